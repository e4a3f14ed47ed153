/*
 * Draws a sky plot: a polar chart with azimuth clockwise from the top and elevation running from
 * 0° at the outer circle to 90° at the center. onMeasure sets the center, half extent and radius
 * that onDraw relies on. setResource hands in the satellite list and asks for a redraw.
 * setSystemsVisible picks which systems are drawn, and loadIcons supplies bitmaps. Satellites with
 * a loaded icon are drawn as that icon with a PRN tag, and the rest as a colored circle with their
 * name.
 */
package com.melvilor.device.gnssinfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.StringUtils;
import com.melvilor.nmeaparse.SatelliteState;
import com.melvilor.nmeaparse.tagSatelliteInfo;
import com.melvilor.nmeaparse.tagVectorSatelliteInfoList;

@SuppressLint("DrawAllocation") 
public class SateMapView extends View {
	
	/**
	 * Per-system colors, public so that SateItemView colors its PRN badges the same way;
	 * COLOR_INVISIBLE is the gray used for satellites not shown as locked.
	 */
	public static final int COLOR_GPS   = Color.parseColor("#9fc5e8");
	public static final int COLOR_BDS   = Color.parseColor("#00d42a");
	public static final int COLOR_GLONASS   = Color.parseColor("#e38c8c");
	public static final int COLOR_GALILEO   = Color.parseColor("#ff82ab");
	public static final int COLOR_DEFAULT   = Color.parseColor("#16944c");
	public static final int COLOR_INVISIBLE   = Color.parseColor("#a9a9a9");
	private final int labelTextSize = (int) AppUtils.dpToPxStroke(12);

	/**
	 * All icons stay null until loadIcons runs; until then onDraw falls back to drawing circles
	 * for every system.
	 */
	private Bitmap bdsIcon = null;
	private Bitmap gpsIcon = null;
	private Bitmap glonassIcon = null;
	private Bitmap galileoIcon = null;
	private Bitmap sbasIcon = null;
	private Bitmap qzssIcon = null;
	private Bitmap irnssIcon = null;
	/**
	 * textBaseline, touchRect and fontMetrics are scratch values overwritten for each satellite in
	 * onDraw; touchRect is left holding the box of the last satellite drawn.
	 */
	private int textBaseline;
	private Rect touchRect;
	private Paint.FontMetricsInt fontMetrics;
	
	private ColorMatrixColorFilter grayFilter = null;
	private boolean showGps = true;
	private boolean showBds = true;
	private boolean showGlonass = true;
	private boolean showGalileo = true;
	private boolean showOther = true;
	private boolean showQzss = true;
	private boolean showIrnss = true;
	/**
	 * Half the shorter side of the view, set in onMeasure; text and icon sizes in onDraw are
	 * fractions of it.
	 */
	private int halfExtent;

	Paint   ringPaint = new Paint();
	Paint   labelPaint = new Paint();
	Paint   satellitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	Paint   nameTextPaint = new Paint();
	Paint 	highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private tagVectorSatelliteInfoList satellites = null;
	private Point   center = null;
	/**
	 * Radius of the outer circle, which is 0° elevation, in pixels: halfExtent minus a 20 px
	 * margin for the compass labels.
	 */
	public int radius = 0;

	public SateMapView(Context context) {
		super(context);
	}

	public SateMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Loads all seven icons together but checks only bdsIcon, so repeated calls load nothing more.
	 */
	public void loadIcons() {
		if (null == bdsIcon) {
			bdsIcon = AppUtils.getBitmap(R.drawable.icon_bds);
			gpsIcon = AppUtils.getBitmap(R.drawable.icon_gps);
			glonassIcon = AppUtils.getBitmap(R.drawable.icon_gln);
			galileoIcon = AppUtils.getBitmap(R.drawable.icon_gal);
			sbasIcon = AppUtils.getBitmap(R.drawable.icon_sbas);
			qzssIcon = AppUtils.getBitmap(R.drawable.icon_qzss);
			irnssIcon = AppUtils.getBitmap(R.drawable.icon_irnss);
		}
	}

	/**
	 * Takes effect on the next draw; this method does not request one.
	 */
	public void setSystemsVisible(boolean showBds, boolean showGps, boolean showGlonass, boolean showGalileo, boolean showOther, boolean showQzss, boolean showIrnss) {
		this.showGps = showGps;
		this.showBds = showBds;
		this.showGlonass = showGlonass;
		this.showGalileo = showGalileo;
		this.showOther = showOther;
		this.showQzss = showQzss;
		this.showIrnss = showIrnss;
	}	
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// center is created in onMeasure, so nothing is drawn before the first measure pass.
		if (null == center) {
			return;
		}
	 
		labelPaint.setColor(Color.BLUE);
		ringPaint.setAntiAlias(true);
		labelPaint.setTypeface(Typeface.DEFAULT_BOLD);
		labelPaint.setTextSize(labelTextSize);
		ringPaint.setColor(Color.BLACK);
		ringPaint.setStyle(Paint.Style.STROKE);
		
		// Rings are at radius·(1 - 60/90) and radius·(1 - 30/90), the same linear scale as the
		// satellites; e.g. radius 200 gives rings at 66 and 133 px.
		canvas.drawCircle(center.x, center.y, (int)((double)radius * (1 - 60.0 / 90)), ringPaint);
		canvas.drawCircle(center.x, center.y, (int)((double)radius * (1 - 30.0 / 90)), ringPaint);
		
		canvas.drawCircle(center.x, center.y, radius, ringPaint);

		// Each spoke is a full diameter, labeled at both ends with azimuths 180° apart; the fixed
		// pixel offsets push the labels outside the circle.
		canvas.drawLine(center.x, center.y - radius, center.x, center.y + radius, ringPaint);
		canvas.drawText("0°", center.x - 5,
				center.y - radius - 5, labelPaint);
		canvas.drawText("180°", center.x - 18,
				center.y + radius + 20, labelPaint);
		canvas.drawLine(center.x - radius, center.y, center.x + radius, center.y, ringPaint);
		canvas.drawText("90°", center.x + radius - 15, center.y + 5, labelPaint);
		canvas.drawText("270°", center.x - radius - 18, center.y + 5,  labelPaint);
		
		// The 30°/210° spoke runs from (radius·sin 30°, radius·cos 30°) above and right of center
		// to the mirrored point. With radius 200 that is (+100, -173) to (-100, +173) px from
		// center, since screen y grows downward.
		canvas.drawLine(center.x + (int) ((double) radius * Math.sin((Math.PI / 6))), center.y
				- (int) ((double) radius * Math.cos((Math.PI / 6))), center.x
				- (int) ((double) radius * Math.sin((Math.PI / 6))), center.y
				+ (int) ((double) radius * Math.cos((Math.PI / 6))), ringPaint);
		canvas.drawText("30°", center.x + (int) ((double) radius * Math.sin((Math.PI / 6))),
				center.y - (int) ((double) radius * Math.cos((Math.PI / 6))), labelPaint);
		canvas.drawText("210°", center.x - (int) ((double) radius * Math.sin((Math.PI / 6))) - 42,
				center.y + (int) ((double) radius * Math.cos((Math.PI / 6))) + 20, labelPaint);
		canvas.drawLine(center.x + (int) ((double) radius * Math.sin((Math.PI / 3))), center.y
				- (int) ((double) radius * Math.cos((Math.PI / 3))), center.x
				- (int) ((double) radius * Math.sin((Math.PI / 3))), center.y
				+ (int) ((double) radius * Math.cos((Math.PI / 3))), ringPaint);
		canvas.drawText("60°", center.x + (int) ((double) radius * Math.sin((Math.PI / 3))),
				center.y - (int) ((double) radius * Math.cos((Math.PI / 3))), labelPaint);
		canvas.drawText("240°", center.x - (int) ((double) radius * Math.sin((Math.PI / 3))) - 45,
				center.y + (int) ((double) radius * Math.cos((Math.PI / 3))) + 20, labelPaint);
		// Swapping the x signs mirrors the earlier spokes about the vertical axis, giving the
		// 330°/150° and 300°/120° diameters.
		canvas.drawLine(center.x - (int) ((double) radius * Math.sin((Math.PI / 6))), center.y
				- (int) ((double) radius * Math.cos((Math.PI / 6))), center.x
				+ (int) ((double) radius * Math.sin((Math.PI / 6))), center.y
				+ (int) ((double) radius * Math.cos((Math.PI / 6))), ringPaint);
		canvas.drawText("150°", center.x + (int) ((double) radius * Math.sin((Math.PI / 6))),
				center.y + (int) ((double) radius * Math.cos((Math.PI / 6))) + 15, labelPaint);
		canvas.drawText("330°", center.x - (int) ((double) radius * Math.sin((Math.PI / 6))) - 40,
				center.y - (int) ((double) radius * Math.cos((Math.PI / 6))), labelPaint);
		canvas.drawLine(center.x - (int) ((double) radius * Math.sin((Math.PI / 3))), center.y
				- (int) ((double) radius * Math.cos((Math.PI / 3))), center.x
				+ (int) ((double) radius * Math.sin((Math.PI / 3))), center.y
				+ (int) ((double) radius * Math.cos((Math.PI / 3))), ringPaint);
		canvas.drawText("120°", center.x + (int) ((double) radius * Math.sin((Math.PI / 3))),
				center.y + (int) ((double) radius * Math.cos((Math.PI / 3))) + 15, labelPaint);
		canvas.drawText("300°", center.x - (int) ((double) radius * Math.sin((Math.PI / 3))) - 40,
				center.y - (int) ((double) radius * Math.cos((Math.PI / 3))), labelPaint);
		
		// Elevation labels sit just above the inner rings on the vertical axis: 60° on the
		// radius/3 ring and 30° on the 2·radius/3 ring.
		canvas.drawText("60°", center.x - 10,
				center.y - (int) ((double) radius * (1 - 60.0 / 90)) - 5, labelPaint);
		canvas.drawText("30°", center.x - 10,
				center.y - (int) ((double) radius * (1 - 30.0 / 90)) -5, labelPaint);	
		
		try {
			// Sizes scale with halfExtent: with halfExtent 240 the text is 16 px and
			// ICON_HALF_EXTENT is 20, so each satellite gets a 40 px square.
			satellitePaint.setTextSize(halfExtent / 15);
			satellitePaint.setTextAlign(Paint.Align.LEFT);
			satellitePaint.setTypeface(Typeface.DEFAULT_BOLD);
			highlightPaint.setTextSize(halfExtent / 15);
			highlightPaint.setTextAlign(Paint.Align.LEFT);
			highlightPaint.setTypeface(Typeface.DEFAULT_BOLD);
			if (null != satellites) {
				final int ICON_HALF_EXTENT = halfExtent / 12;
			    for (int i = 0; i < satellites.size(); i++) {
					tagSatelliteInfo satelliteInfo = satellites.get(i);
					// Skips satellites with no positive PRN and those with both azimuth and
					// elevation at or below 0; a satellite at azimuth 0 and elevation 0 falls
					// under this rule too.
					if (satelliteInfo.getPrn() <= 0 || (satelliteInfo.getAzimuth() <= 0f && satelliteInfo.getElevation() <= 0f)) {
						continue;
					}
					//判断是否需要隐藏卫星
					Bitmap bitmap = null;
					int colorSatellite = Color.BLUE;
					String strSatelliteName = "";
					// Hidden systems leave the loop here; otherwise the type picks the name
					// prefix, icon and circle color. Only Galileo pads the PRN to two digits, e.g.
					// E05 but G5.
					switch (satelliteInfo.getType()) {
					case SATSYS_GPS:
						if (!showGps) {
							continue;
						}
						strSatelliteName = StringUtils.format2("G%d", satelliteInfo.getPrn());
						bitmap = gpsIcon;
						colorSatellite = COLOR_GPS;
						break;
					case SATSYS_GLONASS:
						if (!showGlonass) {
							continue;
						}
						strSatelliteName = StringUtils.format2("R%d", satelliteInfo.getPrn());
						bitmap = glonassIcon;
						colorSatellite = COLOR_GLONASS;
						break;
					case SATSYS_BD:
						if (!showBds) {
							continue;
						}
						strSatelliteName = StringUtils.format2("C%d", satelliteInfo.getPrn());
						bitmap = bdsIcon;
						colorSatellite = COLOR_BDS;
						break;
					case SATSYS_QZSS:
						if (!showQzss) {
							continue;
						}
						strSatelliteName = StringUtils.format2("Q%d", satelliteInfo.getPrn());
						bitmap = qzssIcon;
						colorSatellite = COLOR_DEFAULT;
						break;					
					case SATSYS_IRNSS:
						if (!showIrnss) {
							continue;
						}
						strSatelliteName = StringUtils.format2("I%d", satelliteInfo.getPrn());
						bitmap = irnssIcon;
						colorSatellite = COLOR_DEFAULT;
						break;
					case SATSYS_GALILEO:
						if (!showGalileo) {
							continue;
						}
						strSatelliteName = StringUtils.format2("E%02d", satelliteInfo.getPrn());
						bitmap = galileoIcon;
						colorSatellite = COLOR_GALILEO;
						break;
					default:
						if (!showOther) {
							continue;
						}
						strSatelliteName = StringUtils.format2("%d", satelliteInfo.getPrn());
						bitmap = sbasIcon;
						colorSatellite = COLOR_DEFAULT;
						break;
					}
					
					// 计算坐标
					double rs = (double) satelliteInfo.getElevation() / 90;
					int distancePointX = (int) ((double) radius * Math.sin(satelliteInfo.getAzimuth() * Math.PI / 180) * (1 - rs));
					int distancePointY = (int) ((double) radius * Math.cos(satelliteInfo.getAzimuth() * Math.PI / 180) * (1 - rs));
					
					double disPN = Math.sqrt(
							Math.pow(distancePointX, 2) + Math.pow(distancePointY, 2));
					// Negative elevations put the point outside the circle. With radius 200, an
					// elevation of -5 gives about 211 px, beyond the 203 px allowed, so that
					// satellite is skipped.
					if (disPN > radius +3) {
						// 卫星在图区域之外
						continue;
					} 
					
					int centerX = center.x + distancePointX;
					// Subtracted because screen y grows downward while the north component points
					// up.
					int centerY = center.y - distancePointY;

					// Square of side 2·ICON_HALF_EXTENT centered on the satellite; the icon is
					// scaled into it, and the circle fallback centers its name in it.
					touchRect = new Rect((int) (centerX - ICON_HALF_EXTENT),
							(int) (centerY - ICON_HALF_EXTENT),
							(int) (centerX + ICON_HALF_EXTENT),
							(int) (centerY + ICON_HALF_EXTENT));
		                 if (null != bitmap) {
		                     //绘制卫星图标
		                     //绘制卫星状态（Bitmap是否满饱和度）
		                     String name =
		                             StringUtils.format2("%d", satelliteInfo.getPrn());
		                     // Satellites with status SATSTA_VISIBLE are drawn in grayscale; the
		                     // saturation-0 filter is built once and reused.
		                     if (satelliteInfo.getStatus() == SatelliteState.SATSTA_VISIBLE) {
		                         if (null == grayFilter) {
		                             ColorMatrix cm = new ColorMatrix();
		                             cm.setSaturation(0);
		                             grayFilter = new ColorMatrixColorFilter(cm);
		                         }
		                         satellitePaint.setColorFilter(grayFilter);
		                     } 

		                     canvas.drawBitmap(
		                             bitmap,
		                             new Rect(0, 0, bitmap.getWidth(),
		                                     bitmap.getHeight()),
		                             touchRect, satellitePaint);
		                     // Cleared right after the icon so that the tag background, its text
		                     // and later satellites are not drawn gray.
		                     satellitePaint.setColorFilter(null);
		                     satellitePaint.setTextSize(halfExtent / 14);
		                     satellitePaint.setColor(Color.WHITE);
		                     float w = (float) satellitePaint
		                             .measureText(name);
		                     fontMetrics = satellitePaint.getFontMetricsInt();
		                    	// White box behind the PRN, starting at the icon's center x and as
		                    	// wide as the measured text. Its height spans the font's top to
		                    	// bottom around a baseline 0.75·ICON_HALF_EXTENT below the icon
		                    	// center.
		                    	canvas.drawRect(
		                                 centerX,
		                                 0.75f * (float) ICON_HALF_EXTENT
		                                         + centerY + fontMetrics.top,
		                                 w + centerX,
		                                 0.75f * (float) ICON_HALF_EXTENT
		                                         + centerY + fontMetrics.bottom,
		                                 satellitePaint);
		                    	 satellitePaint.setColor(Color.BLACK);
		                    	 canvas.drawText(
		                                 name, centerX,
		                                 0.75f * (float) ICON_HALF_EXTENT
		                                         + centerY, satellitePaint);
		                     
		                 } else {
		                     // Circle fallback: SATSTA_VISIBLE satellites use gray, others their
		                     // system color.
		                     colorSatellite = satelliteInfo.getStatus() == SatelliteState.SATSTA_VISIBLE ? COLOR_INVISIBLE
		                             : colorSatellite;
		                     satellitePaint.setColor(colorSatellite);
		                     canvas.drawCircle(centerX, centerY, ICON_HALF_EXTENT, satellitePaint);
		                     highlightPaint.setColor(Color.CYAN);
		                     // Alpha 0 makes the following rectangle draw nothing visible.
		                     highlightPaint.setAlpha(0);
		                     canvas.drawRect(touchRect, highlightPaint);
		                     fontMetrics = satellitePaint.getFontMetricsInt();
		                     // Centers the text vertically in touchRect. For example, box top 100,
		                     // height 40, font top -15 and bottom 4 give 100 + (40 - 19)/2 + 15 =
		                     // 125 with integer division.
		                     textBaseline = touchRect.top
		                             + (touchRect.bottom - touchRect.top
		                                     - fontMetrics.bottom + fontMetrics.top)
		                             / 2 - fontMetrics.top;
		                     nameTextPaint.setTextSize(halfExtent / 14);
		                     nameTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
		                     nameTextPaint.setTextAlign(Paint.Align.CENTER);
		                     nameTextPaint.setColor(Color.BLACK);
		                     canvas.drawText(strSatelliteName, touchRect.centerX(),
		                             textBaseline, nameTextPaint);
		                 }    						
				}
			}
		} catch (Exception e) {
			// Any exception while drawing satellites is printed, and the remaining satellites in
			// this frame are not drawn.
			e.printStackTrace();
		}
	}	
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// 计算坐标中心
		int nWidth = MeasureSpec.getSize(widthMeasureSpec);
		// Uses the spec sizes directly; e.g. 480 × 600 gives center (240, 300), halfExtent 240 and
		// radius 220.
		int nHigh = MeasureSpec.getSize(heightMeasureSpec);
		if (null == center) {
			center = new Point();
		}
		center.set(nWidth / 2, nHigh / 2);

		// 获取正方形边长的一半
		halfExtent = Math.min(nWidth / 2, nHigh / 2);
		radius = halfExtent - 20;
	}	
	
	/**
	 * Stores the list reference and schedules onDraw; passing null draws only the chart.
	 */
	public void setResource(tagVectorSatelliteInfoList satellites) {

		this.satellites = satellites;
		
		invalidate();
	}
}
