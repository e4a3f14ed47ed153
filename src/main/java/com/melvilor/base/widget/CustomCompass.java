/*
 * Draws a compass dial or an electronic-bubble level into the view and redraws it as heading,
 * deviation and tilt change. setHeading and setDeviation store values and invalidate. onDraw then
 * reads tilt, sensor type and menu state from shared singletons and takes one of three paths: a
 * deviation bubble over crosshairs when the bubble and the survey menu are both on, a rotating
 * bitmap for the K pad app id, or a drawn dial with a needle and an optional tilt bubble. Paint,
 * text sizes and strokes are built on the first draw, and the bitmap is decoded once and held in a
 * static field.
 */
package com.melvilor.base.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.singular.survey.R;
import com.vividsolutions.jts.math.Vector2D;
import com.melvilor.base.AppId;
import com.melvilor.base.AppUtils;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.ParseType;
import com.melvilor.device.command.TersusProtocol;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.device.tps.command.TpsCommand;
import com.melvilor.device.tps.command.TpsCommandBase;
import com.melvilor.device.tps.setting.TpsEBubbleSettingActivity;
import com.melvilor.nmeaparse.GnssSensorType;
import com.melvilor.software.settings.ArcCurve;
import com.melvilor.software.settings.SettingsStore;
import com.melvilor.survey.function.SurveyMenuHelper;

public class CustomCompass extends View
{
	/**
	 * When false and the app is not the K pad, onDraw skips the tilt lookups, keeps the 80% area
	 * and draws a fixed upright needle with a label; setDeviation turns it back on.
	 */
	private boolean	showDial = true;
	
	/**
	 * 1 selects the regular background and foreground colours from SettingsStore; any other value
	 * selects the MxCad ones.
	 */
	private int		drawBackground = 1;
	
	/**
	 * Time of the last invalidate issued by setHeading, in System.currentTimeMillis milliseconds.
	 */
	private long lastRedrawTime = 0;
	
	/**
	 * Static, so one decoded bitmap is shared by every CustomCompass instance.
	 */
	static private Bitmap compassBitmap = null;
	
	private float heading = 0.0f;
	
	/**
	 * Stored already multiplied by 60 by setDeviation, then compared in onDraw against the tilt
	 * limit from ArcCurve.
	 */
	private float deviationX = 0.0f;
	private float deviationY = 0.0f;
	
	/**
	 * Created on the first draw and reused across frames, so each drawing step sets its own
	 * colour, style and stroke before use.
	 */
	private Paint paint = null;;
	
	/**
	 * Zero until the first onDraw converts fixed dp values to pixels; any value at or below zero
	 * triggers that conversion again.
	 */
	private float textSize = 0.0f;
	private float tickTextSize = 0.0f;
	private float thickStrokeWidth = 0.0f;
	private float thinStrokeWidth = 0.0f;

	public void setShowDial(boolean bShow)
	{
		showDial = bShow;
	}

	public CustomCompass(Context context)
	{
		super(context);

		initClickListener();
	}

	public CustomCompass(Context context, @Nullable AttributeSet attrs)
	{
		super(context, attrs);

		initClickListener();
	}

	public CustomCompass(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		
		initClickListener();
	}
	
	/**
	 * A tap opens TpsEBubbleSettingActivity only when the survey menu helper is enabled and the
	 * current TPS command type reports a pad device; otherwise the click does nothing.
	 */
	private void initClickListener()
	{
		setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(SurveyMenuHelper.getInstance().isEnabled())
				{
					if (TpsCommandBase.getCurrent().getCommandType().isPadDevice())
					{
						AppUtils.startActivity(new Intent(AppUtils.context, TpsEBubbleSettingActivity.class));
					}
				}
			}
		});
	}

	/**
	 * Every call stores the heading, but the repaint is skipped when the view is not visible or
	 * when the last repaint was within 50 ms. The next repaint picks up the newest value. Example:
	 * after a repaint at T, calls at T+30 and T+60 repaint only at T+60.
	 */
	public void setHeading(float f)
	{
		heading = f;

		if (getVisibility() == View.VISIBLE)
		{
			// 50ms刷新一次
			if (System.currentTimeMillis() - lastRedrawTime > 50)
			{
				lastRedrawTime = System.currentTimeMillis();
				invalidate();
			}
		}
	}

	/**
	 * Scales both axes by 60, forces showDial on and always repaints, unlike setHeading, which
	 * throttles.
	 */
	public void setDeviation(float x, float y)
	{
		deviationX = x * 60f;
		deviationY = y * 60f;
		showDial = true;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		
		if (null == paint)
		{
			paint = new Paint();
			paint.setAntiAlias(true);
		}
		
		if(tickTextSize <= 0 || textSize <= 0)
		{
			tickTextSize = AppUtils.dpToPxStroke(10);
			textSize = AppUtils.dpToPxStroke(16);
		}
		if(thickStrokeWidth <= 0 || thinStrokeWidth <= 0)
		{
			thickStrokeWidth = AppUtils.dpToPx(2);
			thinStrokeWidth = AppUtils.dpToPx(1);
		}
		
		// 圆直径=控件短边*0.8
		float rotationWidth	= canvas.getWidth() * 0.8f;
		float rotationHeight	= canvas.getHeight() * 0.8f;
		
		boolean	bBubbleEnable = false;
		double degreeV = 0.0f;
		double degreeH = 0.0f;
		
		if (showDial)
		{
			// The bubble starts enabled if the survey menu is on, or if a bubble-capable sensor
			// reports any tilt. Failing both, a Tersus parse type turns it on and supplies its own
			// angles.
			bBubbleEnable = SurveyMenuHelper.getInstance().isEnabled();
			// Sensor types at or above the bubble type are read for tilt. The 1e-8 sum test treats
			// an angle and azimuth of exactly zero as no tilt.
			if(LocationManager2.getInstance().getSensorType().getValue() >= GnssSensorType.TYPE_SENSOR_BUBBLE.getValue())
			{
				degreeV	= LocationManager2.getInstance().getTiltAngle();
				degreeH	= LocationManager2.getInstance().getTiltAzimuth();

				bBubbleEnable = bBubbleEnable || (Math.abs(degreeV) + Math.abs(degreeH) > 1e-8);
			}

			if(!bBubbleEnable)
			{
				if(DeviceCommandBase.getInstance().getParseType() == ParseType.PARSE_TYPE_TERSUS )
				{
					bBubbleEnable = true;

					degreeV	= TersusProtocol.getTiltAngle();
					degreeH	= TersusProtocol.getTiltAzimuth();
				}
			}
			
			// With a bubble, or always in the K pad app, the drawing area grows from 80% to the
			// full canvas.
			if(bBubbleEnable || AppUtils.getAppId() == AppId.APP_ID_SURVEY_K_PAD)
			{
				rotationWidth	= canvas.getWidth();
				rotationHeight	= canvas.getHeight();
			}
		}
		
		// Example: a 200x100 canvas at 80% gives a 160x80 area, radius 80/2*0.9 = 36 and centre
		// (200-80, 40) = (120, 40), so the dial hugs the right edge and the top.
		float radius = Math.min(rotationWidth, rotationHeight) / 2.0f;
		radius *= 0.9f;
		float centerx	= canvas.getWidth() - rotationWidth / 2.0f;
		float centery	= rotationHeight / 2.0f;

		// 0-360度方向
		float heading = this.heading;

		int backgroundColor = SettingsStore.getInstance().getBackgroundColor();
		if(drawBackground != 1)
		{
			backgroundColor = SettingsStore.getInstance().getMxCadBackgroundColor();
		}
		
		// White only when the background's RGB bits are all zero, otherwise black; the alpha byte
		// is ignored.
		int	color_Foreground	= (backgroundColor & 0xFFFFFF) == 0 ? Color.WHITE : Color.BLACK;

		// Deviation-bubble path: a translucent disc, a ring at half the radius, a dashed crosshair
		// and a thick rim, with a bubble placed from deviationX and deviationY.
		if(bBubbleEnable && SurveyMenuHelper.getInstance().isEnabled())
		{
			// ANDing with 0xB0FFFFFF keeps the RGB and caps alpha at 0xB0, so an opaque background
			// becomes partly see-through.
			int	color_Transparent = (backgroundColor & 0xB0FFFFFF);
			paint.setStrokeWidth(Math.min(rotationWidth, rotationHeight) / 100.0f);
			paint.setColor(color_Transparent);
			paint.setStyle(Style.FILL);
			canvas.drawCircle(centerx, centery, radius, paint);
			paint.setColor(color_Foreground);
			paint.setStyle(Style.STROKE);
			canvas.drawCircle(centerx, centery, radius / 2.0f, paint);
			
			PathEffect pathEffect = new DashPathEffect(new float[] { 6, 6 }, 0);  
			paint.setPathEffect(pathEffect);  
			canvas.drawLine(canvas.getWidth() - rotationWidth, centery, canvas.getWidth(), centery, paint); 
			canvas.drawLine(centerx, 0, centerx, rotationHeight, paint);
			
			paint.setPathEffect(null); 
			
			paint.setStrokeWidth(Math.min(rotationWidth, rotationHeight) / 60.0f);
			canvas.drawCircle(centerx, centery, radius, paint);

			float maxTitleLimit = (float) ArcCurve.getInstance().getTiltLimit();
			// The full radius stands for three times the tilt limit; beyond that, a coordinate is
			// pinned to plus or minus the radius.
			float maxBottleLimit = 3.0f * maxTitleLimit;
	
			
			// Green only when both axes are strictly inside the limit; a value equal to the limit
			// shows red.
			if(Math.abs(deviationX) < maxTitleLimit && Math.abs(deviationY) < maxTitleLimit)
			{
				paint.setColor(Color.GREEN);
			}
			else
			{
				paint.setColor(Color.RED);
			}
			paint.setStyle(Style.FILL);

			// Example: with limit 10, deviationY 15 gives y = 15/3/10*radius = 0.5*radius, and
			// deviationY 40 (above 30) gives y = radius.
			float y = deviationY > maxBottleLimit ? radius : (deviationY < -maxBottleLimit ? -radius :deviationY / 3.0f / (float)maxTitleLimit * radius);
			float x = deviationX > maxBottleLimit ? radius : (deviationX < -maxBottleLimit ? -radius : deviationX / 3.0f / (float)maxTitleLimit * radius);
			
			// atan2(x, y) measures from the vertical axis, so |r·cos| bounds y and |r·sin| bounds
			// x. Clamping each component keeps the bubble centre within the rim. Example: x = y =
			// radius gives 45° and limits of about 0.707·radius, so the bubble sits on the rim,
			// not in the corner.
			float angle = (float)Math.atan2(x, y);
			float ex = (float)Math.abs(radius * Math.cos(angle));
			float ey = (float)Math.abs(radius * Math.sin(angle));

			x = x < -ey ? -ey : x;
			x = x > ey  ? ey : x;
			y = y < -ex ? -ex : y;
			y = y > ex  ? ex : y;

			paint.setAlpha(175);
			// Screen y grows downward, so y is subtracted from centery to move the bubble up for
			// positive values.
			canvas.drawCircle(x + centerx, centery - y, radius * 0.22f, paint);
			paint.setAlpha(255);
			
			// Labels the bubble "ON" whenever TpsCommand reports a mode above zero. The 0.4
			// text-size offset lowers the baseline so the text sits roughly centred on the bubble.
			if (TpsCommand.getInstance().getMode() > 0)
			{
				paint.setColor(Color.WHITE);

				paint.setTextSize(radius * 0.24f);
				paint.setTextAlign(Paint.Align.CENTER);

				canvas.drawText("ON", x + centerx, centery - y + paint.getTextSize() * 0.4f, paint);
			}
		}
		else
		{
			// K pad app: the bitmap is rotated by the heading and stretched over the area from its
			// top-left corner.
			if(AppUtils.getAppId() == AppId.APP_ID_SURVEY_K_PAD)
			{
				canvas.save();
				canvas.rotate(heading, rotationWidth / 2.0f, centery);

				// Decoded on the first K pad draw only; later draws and other instances reuse the
				// static bitmap.
				if (null == compassBitmap)
				{
					compassBitmap = BitmapFactory.decodeResource(AppUtils.context.getResources(), R.drawable.icon_compass);
				}
				
				Rect src = new Rect(0, 0, compassBitmap.getWidth(), compassBitmap.getHeight());  
				Rect dst = new Rect(0, 0, (int)rotationWidth, (int)rotationHeight);  
				canvas.drawBitmap(compassBitmap, src, dst, paint);
				canvas.restore();

				if(bBubbleEnable)
				{
					final float bubbleRudius = radius * 0.22f;
					final float bubbleMoveRudiu = radius - bubbleRudius;

					final float maxLimitAngle = 60.0f;
					// Tilt maps to distance through sin, and maxAngle is chosen so that 60° of
					// tilt puts the bubble at the movable radius. Example: radius 100 gives a
					// bubble of 22, a movable radius of 78 and a maxAngle of about 90.07, so 30°
					// of tilt gives about 45 px.
					float maxAngle = (float)(bubbleMoveRudiu / Math.sin(maxLimitAngle * Math.PI / 180.0f));
					
					double	y = (float)(maxAngle * Math.sin(degreeV * Math.PI / 180.0));
					// bubble distance from the centre, limited to the movable radius
					double	distance = y > bubbleMoveRudiu ? bubbleMoveRudiu : y;
								
					double angle = degreeH * Math.PI / 180.0;
						
					// The azimuth is measured clockwise from up: cos gives the vertical offset and
					// sin the horizontal one.
					y = distance * Math.cos(angle);
					double x = distance * Math.sin(angle);
	
					// The bubble is drawn inside a heading rotation, so it turns with the dial.
					canvas.save();
					canvas.rotate(heading, centerx, centery);

					paint.setColor(0xFF00FF00);
					paint.setStyle(Style.FILL);
					canvas.drawCircle((float)x + centerx, centery - (float)y, bubbleRudius, paint);
	
					canvas.restore();

					// The label reuses the bubble's distance but adds the heading to the angle and
					// draws without canvas rotation, so it lands on the bubble while the text
					// stays upright.
					angle	= (heading + degreeH) * Math.PI / 180.0;
					y = distance * Math.cos(angle);
					x = distance * Math.sin(angle);
	
					paint.setStyle(Style.FILL);
					paint.setColor(0xFFFF0000);
					paint.setTextSize(textSize);
					// The int cast truncates toward zero, e.g. 2.9 becomes "2°".
					String strAngle = ((int)degreeV) + "°";
					canvas.drawText(strAngle, (float)x + centerx - paint.measureText(strAngle) / 2.0f, centery - (float)y + paint.getTextSize() / 3.0f, paint);
				}
			}
			else
			{
				// Drawn dial: a translucent disc, a rim, and a tick plus a degree label at 0, 90,
				// 180 and 270, all turned by the heading.
				if (showDial)
				{
					paint.setStrokeWidth(Math.min(rotationWidth, rotationHeight) / 70.0f);
					paint.setColor((backgroundColor & 0xB0FFFFFF));
					paint.setStyle(Style.FILL);
					canvas.drawCircle(centerx, centery, radius, paint);
					paint.setColor(color_Foreground);
					paint.setStyle(Style.STROKE);
					canvas.drawCircle(centerx, centery, radius, paint);
	
					for (int i = 0; i < 360; i += 90)
					{
						paint.setStyle(Style.STROKE);
						canvas.save();
						canvas.rotate((float)(heading + i), centerx, centery);
	
						paint.setColor(color_Foreground);
						canvas.drawLine(centerx, centery - radius, centerx, centery - radius * 0.9f, paint);
						canvas.restore();
	
						paint.setStrokeWidth(2.0f);
						if (drawBackground == 1)
						{
							paint.setColor(SettingsStore.getInstance().getForegroundColor());
						}
						else
						{
							paint.setColor(SettingsStore.getInstance().getMxCadForegroundColor());
						}
						paint.setStyle(Style.FILL);
						paint.setTextSize(tickTextSize);
	
						// Labels start at 0.7 radius straight up, then the JTS rotate turns them
						// by heading+i. With screen y pointing down this is clockwise, the same
						// direction as canvas.rotate, so each label stays by its tick.
						Vector2D ptTextLocation = new Vector2D(0.0, -radius * 0.7f);
	
						ptTextLocation = ptTextLocation.rotate((heading + i) * Math.PI / 180.0);
						float fX = (float)ptTextLocation.getX();
						float fY = (float)ptTextLocation.getY() + centery;
	
						String strText = "" + i;
						float fTextWidth = paint.measureText(strText);
	
						canvas.drawText(strText + "°", centerx + fX - fTextWidth / 2, fY + paint.getTextSize() / 3.0f, paint);
					}
				}
				else
				{
					// Changes only the local copy: with the dial hidden, the needle and label
					// point straight up, and the stored heading is unchanged.
					heading	= 0;
				}
				
				// Needle half with its tip 0.6 radius above the centre and a base 0.24 radius wide
				// across the centre. It is drawn red at the heading, then in the foreground colour
				// turned 180° as the tail.
				Path path = new Path();
				path.moveTo(centerx, centery - radius * 0.6f);
				path.lineTo(centerx + radius * 0.12f, centery);
				path.lineTo(centerx - radius * 0.12f, centery);
				path.close();

				// 罗盘背景方位
				canvas.save();
				canvas.rotate(heading, centerx, centery);

				paint.setStyle(Style.FILL);
				paint.setColor(0xFFFF0000);
				canvas.drawPath(path, paint);
				if (false == showDial)
				{
					paint.setColor(0xFFFF0000);
					paint.setTextSize(textSize);
					String strText = AppUtils.getStringRes(R.string.string_eswn_n);
					canvas.drawText(strText, centerx - paint.measureText(strText) / 2, centery - radius * 0.78f + paint.getTextSize() / 3.0f, paint);
				}
				canvas.restore();

				// 方向背景
				canvas.save();
				canvas.rotate(180.0f + heading, centerx, centery);
				paint.setColor(color_Foreground);
				canvas.drawPath(path, paint);
				canvas.restore();

				// Tilt overlay for the drawn dial, using the same sin mapping as the K pad path: a
				// fainter disc with alpha capped at 0x60, a dashed ring and the green bubble.
				if(bBubbleEnable)
				{
					paint.setStrokeWidth(Math.min(rotationWidth, rotationHeight) / 70.0f);
					paint.setColor((backgroundColor & 0x60FFFFFF));
					paint.setStyle(Style.FILL);
					canvas.drawCircle(centerx, centery, radius, paint);
	
					final float bubbleRudius = radius * 0.22f;
					final float bubbleMoveRudiu = radius - bubbleRudius;

					float maxAngle = (float)(bubbleMoveRudiu / Math.sin(60.0f * Math.PI / 180.0));
					paint.setPathEffect(new DashPathEffect(new float[] { 6, 6 }, 0));  
					paint.setColor(color_Foreground);
					paint.setStyle(Style.STROKE);
					// The ring radius is the bubble centre's distance at 30° of tilt plus the
					// bubble radius, so the bubble's outer edge touches it at 30°.
					canvas.drawCircle(centerx, centery, (float)(maxAngle * Math.sin(30.0f * Math.PI / 180.0) + bubbleRudius), paint);
					paint.setPathEffect(null);  
	
	
					canvas.save();
					canvas.rotate(heading, centerx, centery);
					paint.setColor(0xFF00FF00);
					
					
					double	y = (float)(maxAngle * Math.sin(degreeV * Math.PI / 180.0));
					// bubble distance from the centre, limited to the movable radius
					double	distance = y > bubbleMoveRudiu ? bubbleMoveRudiu : y;
							
					double angle = degreeH * Math.PI / 180.0;
									
					y = distance * Math.cos(angle);
					double x = distance * Math.sin(angle);
	
					paint.setStyle(Style.FILL);
					canvas.drawCircle((float)x + centerx, centery - (float)y, bubbleRudius, paint);
	
					canvas.restore();
	
					angle	= (heading + degreeH) * Math.PI / 180.0;
					y = distance * Math.cos(angle);
					x = distance * Math.sin(angle);
	
					paint.setStyle(Style.FILL);
					paint.setColor(0xFFFF0000);
					paint.setTextSize(textSize);
					String strAngle = ((int)degreeV) + "°";
					canvas.drawText(strAngle, (float)x + centerx - paint.measureText(strAngle) / 2.0f, centery - (float)y + paint.getTextSize() / 3.0f, paint);
				}
			}
		}
	}
	
	public void setDrawBackground(int drawBackground)
	{
		this.drawBackground = drawBackground;
	}
}
