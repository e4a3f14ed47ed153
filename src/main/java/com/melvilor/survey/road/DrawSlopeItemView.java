/*
 * Draws a road cross-section slope profile as a chain of segments in a pannable, zoomable view.
 * The items given to setSlopeItems are walked in order from a start point, and each item adds its
 * two extents to a running position that the viewport maps to screen pixels. computeBounds walks
 * the same chain to fit the viewport, either to the whole main chain or to the selected segment
 * alone. Every setter that changes items, offsets or selection refits through refreshBounds, while
 * onDraw gives the viewport its screen rectangle on the first pass and then paints. When left or
 * right offsets are set, a second chain is drawn from its own start point, mirrored in its second
 * coordinate.
 */
package com.melvilor.survey.road;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import app.map.view.DefaultMapProjection;
import app.map.view.MapViewport;
import app.map.view.OverlayCallback;
import app.map.view.TouchHandler;
import app.map.view.TouchHandler2;

import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.base.AppUtils;
import com.melvilor.base.RatioUnit;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.lineroadlib.SectionPartType;
import com.melvilor.lineroadlib.tagSlopeItem;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.SettingsStore;

import java.util.ArrayList;

/**
 * Holds its own item list and a viewport, so all drawing goes through m_viewPort.coordsToScreen;
 * pan and zoom gestures change only the viewport, never the items.
 */
public class DrawSlopeItemView extends View {

	/**
	 * Maps drawing coordinates to screen pixels; it is fitted by refreshBounds and moved by drag
	 * and pinch gestures.
	 */
	private MapViewport m_viewPort = new DefaultMapProjection();
	
	/**
	 * Turns raw touch events into the drag, zoom and tap calls of touchListener; initListeners
	 * installs it as this view's touch listener.
	 */
	private TouchHandler2	m_viewTouch = new TouchHandler2();
	
	/**
	 * Segments are drawn in list order, each starting where the previous one ended; only
	 * setSlopeItems replaces them.
	 */
	private ArrayList<tagSlopeItem>	m_arraySlopeItem = new ArrayList<tagSlopeItem>();
	
	/**
	 * -1 means no selection; an index into m_arraySlopeItem draws that segment red and makes
	 * computeBounds fit to it alone.
	 */
	private int mSlopeItemSelect = -1;//当前选中的节点
	
	/**
	 * Start offsets of the mirrored chain: mOffsetLeft is negated into its second coordinate and
	 * mOffsetRight gives its first; if both are within 0.0001 of zero, that chain is not drawn.
	 */
	private double mOffsetLeft = 0.0;
	private double mOffsetRight = 0.0;
	/**
	 * Start offsets of the main chain: mOffsetOutside is its second coordinate and mOffsetInside,
	 * signed by mbRightSide, its first.
	 */
	private double mOffsetOutside = 0.0;
	private double mOffsetInside = 0.0;
	
	/**
	 * When true, negates each item's height contribution along the first coordinate.
	 */
	private boolean mbEnd = false;
	/**
	 * When false, negates each item's width contribution along the second coordinate, the ditch
	 * inner and bottom widths, and the inside and right start offsets.
	 */
	private boolean mbRightSide = true;
	
	/**
	 * initListeners must run in every constructor, or the view neither pans nor repaints on
	 * viewport changes.
	 */
	public DrawSlopeItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initListeners();
	}
	
	public DrawSlopeItemView(Context context) {
		super(context);
		initListeners();
	}
	
	/**
	 * Fills the one-element out arrays with the drawing-coordinate box of the main chain, and
	 * returns false with the arrays untouched when there are no items. The box starts with the
	 * origin and the start point, then grows by each vertex; a ditch moves the first coordinate by
	 * minus its depth instead of its height. If a segment is selected, the box is reset to that
	 * segment alone and the walk stops. Example with no offsets and default flags, items (width 2,
	 * height 1) and (width 3, height -0.5): vertices (0,0), (1,2), (0.5,5) give x 0..1, y 0..5;
	 * selecting index 1 gives x 0.5..1, y 2..5.
	 */
	private boolean computeBounds(double[] minX, double[] minY, double[] maxX, double[] maxY) {
		if (m_arraySlopeItem.size() <= 0) {
			return false;
		}

		// This is the same start point drawSlopeProfile uses; t0Width holds the first coordinate
		// and t0Height the second.
		double t0Height = mOffsetOutside;
		double t0Width = mOffsetInside * (mbRightSide ? 1 : -1);
		minX[0] = Math.min(0.0, t0Width);
		maxX[0] = Math.max(0.0, t0Width);
		minY[0] = Math.min(0.0, t0Height);
		maxY[0] = Math.max(0.0, t0Height);

		for (int i = 0; i < m_arraySlopeItem.size(); ++i) {
			tagSlopeItem item = m_arraySlopeItem.get(i);
			// An item's width advances the second coordinate and its height the first, matching
			// how drawSlopeProfile builds its point arrays.
			double height = item.getWidth() * (mbRightSide ? 1 : -1);
			double width = item.getHeight() * (mbEnd ? -1 : 1);
			if (item.getType() == SectionPartType.TYPE_DITCH) {
				width = -item.getDitchDepth();
			}

			int selected = mSlopeItemSelect;
			// This replaces the box rather than extending it, so the viewport zooms onto the
			// selected segment.
			if (selected >= 0 && selected == i) {
				double t1Height = height + t0Height;
				double t1Width = width + t0Width;
				minX[0] = Math.min(t1Width, t0Width);
				maxX[0] = Math.max(t1Width, t0Width);
				minY[0] = Math.min(t1Height, t0Height);
				maxY[0] = Math.max(t1Height, t0Height);
				break;
			}

			// The running point moves to the segment's end so the next item starts there.
			t0Height += height;
			t0Width += width;

			minX[0] = Math.min(minX[0], t0Width);
			maxX[0] = Math.max(maxX[0], t0Width);
			minY[0] = Math.min(minY[0], t0Height);
			maxY[0] = Math.max(maxY[0], t0Height);
		}

		return true;
	}
	
	/**
	 * Viewport changes call viewListener, which repaints; raw touches go to m_viewTouch, which
	 * forwards gestures to touchListener.
	 */
	private void initListeners() 
	{
		m_viewPort.setListener(viewListener);
		m_viewTouch.setGestureListener(touchListener);
		this.setOnTouchListener(m_viewTouch);
	}
	
	/**
	 * Repaints whenever the viewport reports a finished change or a toggle.
	 */
	protected OverlayCallback viewListener = new OverlayCallback() {

		@Override
		public void onCompleted() {
			invalidate();
		}

		@Override
		public void onToggled(boolean paramBoolean) {
			invalidate();
		}	
	};

	/**
	 * Drag and pinch move the viewport; the other callbacks only redraw or report whether the
	 * event is handled.
	 */
	TouchHandler touchListener = new TouchHandler() {

		@Override
		public boolean onTouchDown(float x, float y) {
			invalidate();
			return true;
		}

		@Override
		public boolean onTouchUp(float x, float y) {
			return false;
		}

		@Override
		public boolean onTouchMove(float x, float y) {
			return true;
		}

		@Override
		public boolean onDrag(float x1, float y1, float x2, float y2) {
			m_viewPort.panBy(x2, y2);
			return true;
		}

		@Override
		public boolean onZoom(float x, float y, float ratio) {
			m_viewPort.zoomAt(x, y, ratio);
			return true;
		}

		@Override
		public boolean onDoubleTap(float x, float y) {
			return false;
		}
	};
	
	/**
	 * Paints the main chain from its offset start and, when left or right offsets are set, the
	 * mirrored chain from (mOffsetRight, -mOffsetLeft), with signs set by mbRightSide. Each chain
	 * is walked like computeBounds. Every segment is mapped to screen and drawn black, or red at
	 * double stroke when selected, with a dot at its end and a red dot at the first segment's
	 * start. Labels go on one chain only, picked by which half of the canvas the origin falls in.
	 * An empty list draws nothing, not even offset lines.
	 */
	private void drawSlopeProfile(Canvas canvas) {

		if (m_arraySlopeItem.size() <= 0) {
			return;
		}

		// Integer scale from canvas width in 240-pixel steps: a 1080-pixel canvas gives 4 and a
		// text size of 32; widths below 240 give 0.
		int dpi = canvas.getWidth() / 240;

		Paint	paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setAntiAlias(true);
		paint.setTextAlign(Align.CENTER);
		paint.setStyle(Style.FILL);
		paint.setStrokeWidth(AppUtils.dpToPx(1));
		paint.setTextSize(8 * dpi);

		// Selects which chain gets labels; stays true when all four offsets are zero.
		boolean bDrawLabel = true;
		
		double t0Height = mOffsetOutside;
		double t0Width = mOffsetInside * (mbRightSide ? 1 : -1);
		
		double[] pt = new double[4];
		// Entered when any of the four offsets exceeds 0.0001; with only left or right set, the
		// dashed lead line has zero length, but the label side is still decided here.
		if ( Math.abs(mOffsetLeft) > 0.0001 
				|| Math.abs(mOffsetRight) > 0.0001 
				|| Math.abs(mOffsetOutside) > 0.0001
				|| Math.abs(mOffsetInside) > 0.0001 ) {

			pt[0] = 0.0f;
			pt[1] = 0.0f;
			pt[2] = t0Width;
			pt[3] = t0Height;
			float[] screen = m_viewPort.coordsToScreen(pt);

			// 8 pixels on and 8 off; the effect is cleared right after so every later line is
			// solid.
			paint.setPathEffect(new DashPathEffect(new float[] { 8, 8 }, 0));
			canvas.drawLine(screen[0], screen[1], screen[2], screen[3], paint);
			paint.setPathEffect(null);

			// The origin dot is drawn here only for a main-chain offset; the mirrored block draws
			// it in the other case, so it appears once.
			if (Math.abs(mOffsetOutside) > 0.0001 || Math.abs(mOffsetInside) > 0.0001) {
				canvas.drawCircle(screen[0], screen[1], AppUtils.dpToPx(2), paint);
			}

			// Labels go on the main chain only when the origin's screen x is within the left half
			// of the canvas; otherwise the mirrored chain carries them.
			bDrawLabel = screen[0] > canvas.getWidth() / 2 ? false : true;
			if (bDrawLabel) {
				canvas.save();
				// Text sits at the segment midpoint and is rotated along it; the angle is always
				// taken from the left end to the right end, so the rotation stays within plus or
				// minus 90 degrees and text never reads upside down.
				canvas.translate((screen[0] + screen[2]) / 2, (screen[1] + screen[3]) / 2);

				if (screen[0] < screen[2]) {
					canvas.rotate((float) (180.0 * Math.atan2(screen[3] - screen[1], screen[2] - screen[0]) / Math.PI));
				} else {
					canvas.rotate((float) (180.0 * Math.atan2(screen[1] - screen[3], screen[0] - screen[2]) / Math.PI));
				}

				UnitType unitType = ProjectManager.getInstance().getLengthUnit();

				if (Math.abs(mOffsetOutside) > 0.0001) {
					// Outside offset text goes below the line, one text height down; inside offset
					// text goes above it, at 0.4 of a text height.
					canvas.drawText("w=" + StringUtils.formatLength(unitType.toDisplayValue(Math.abs(mOffsetOutside)), true) + unitType.getUnitSymbol(), 0,
							paint.getTextSize(), paint);
				}
				
				if (Math.abs(mOffsetInside) > 0.0001) {
					canvas.drawText("h=" + StringUtils.formatLength(unitType.toDisplayValue(Math.abs(mOffsetInside)), true) + unitType.getUnitSymbol(), 0,
							-paint.getTextSize() * 0.4f, paint);
				}

				canvas.restore();
			}
		}
		
		// Read once per draw for the platform slope labels of both chains.
		RatioUnit ratioUnit = SettingsStore.getInstance().getSlopeRatioUnit();

		for (int i = 0; i < m_arraySlopeItem.size(); ++i) {
			tagSlopeItem item = m_arraySlopeItem.get(i);
			// Same sign rules as computeBounds; the running point (t0Width, t0Height) advances by
			// these after the item is drawn.
			double height = item.getWidth() * (mbRightSide ? 1 : -1);
			double width = item.getHeight() * (mbEnd ? -1 : 1);

			// A ditch is drawn as three lines through four points: down by its depth and across
			// its inner width, along its bottom width, then back to the starting first coordinate
			// at the item's full width along the second coordinate.
			if (item.getType() == SectionPartType.TYPE_DITCH) {
				double[] ptlWidth = {t0Width, t0Height,
						t0Width - item.getDitchDepth(), t0Height + item.getDitchInnerWidth() * (mbRightSide ? 1 : -1),
						t0Width - item.getDitchDepth(), t0Height + (item.getDitchInnerWidth() + item.getDitchBottomWidth()) * (mbRightSide ? 1 : -1),
						t0Width, t0Height + height};

				float[] screen = m_viewPort.coordsToScreen(ptlWidth);

				// The selected segment is stroked red at twice the width, then the paint is
				// restored so later segments stay black.
				if (mSlopeItemSelect == i) {
					float smallW = paint.getStrokeWidth();
					paint.setColor(Color.RED);
					paint.setStrokeWidth(smallW*2.0f);
					canvas.drawLine(screen[0], screen[1], screen[2], screen[3], paint);
					canvas.drawLine(screen[2], screen[3], screen[4], screen[5], paint);
					canvas.drawLine(screen[4], screen[5], screen[6], screen[7], paint);
					paint.setStrokeWidth(smallW);
					paint.setColor(Color.BLACK);

				} else {
					canvas.drawLine(screen[0], screen[1], screen[2], screen[3], paint);
					canvas.drawLine(screen[2], screen[3], screen[4], screen[5], paint);
					canvas.drawLine(screen[4], screen[5], screen[6], screen[7], paint);
				}

				// The end dot is 3dp and the inner ditch corners 2dp; the first item also gets a
				// red start dot.
				canvas.drawCircle(screen[6], screen[7], AppUtils.dpToPx(3), paint);

				if (i == 0) {
					paint.setColor(Color.RED);
					canvas.drawCircle(screen[0], screen[1], AppUtils.dpToPx(3), paint);
					paint.setColor(Color.BLACK);
				}
				canvas.drawCircle(screen[2], screen[3], AppUtils.dpToPx(2), paint);
				canvas.drawCircle(screen[4], screen[5], AppUtils.dpToPx(2), paint);

				// One label per ditch line: inner width and depth, bottom width, then outer width
				// and depth.
				if (bDrawLabel) {
					canvas.save();
					canvas.translate((screen[0] + screen[2]) / 2, (screen[1] + screen[3]) / 2);

					if (screen[0] < screen[2]) {
						canvas.rotate((float) (180.0 * Math.atan2(screen[3] - screen[1], screen[2] - screen[0]) / Math.PI));
					} else {
						canvas.rotate((float) (180.0 * Math.atan2(screen[1] - screen[3], screen[0] - screen[2]) / Math.PI));
					}

					UnitType unitType = ProjectManager.getInstance().getLengthUnit();

					canvas.drawText("w=" + StringUtils.formatLength(unitType.toDisplayValue(Math.abs(item.getDitchInnerWidth())), true) + unitType.getUnitSymbol(), 0, -paint.getTextSize() * 0.4f, paint);
					canvas.drawText("h=" + StringUtils.formatLength(unitType.toDisplayValue(Math.abs(item.getDitchDepth())), true) + unitType.getUnitSymbol(), 0, paint.getTextSize(), paint);
					canvas.restore();
					
					canvas.save();
					canvas.translate((screen[2] + screen[4]) / 2, (screen[3] + screen[5]) / 2);

					if (screen[2] < screen[4]) {
						canvas.rotate((float) (180.0 * Math.atan2(screen[5] - screen[3], screen[4] - screen[2]) / Math.PI));
					} else {
						canvas.rotate((float) (180.0 * Math.atan2(screen[3] - screen[5], screen[2] - screen[4]) / Math.PI));
					}

					canvas.drawText("w=" + StringUtils.formatLength(unitType.toDisplayValue(Math.abs(item.getDitchBottomWidth())), true) + unitType.getUnitSymbol(), 0, paint.getTextSize(), paint);
					canvas.restore();
					
					canvas.save();
					canvas.translate((screen[4] + screen[6]) / 2, (screen[5] + screen[7]) / 2);

					if (screen[4] < screen[6]) {
						canvas.rotate((float) (180.0 * Math.atan2(screen[7] - screen[5], screen[6] - screen[4]) / Math.PI));
					} else {
						canvas.rotate((float) (180.0 * Math.atan2(screen[5] - screen[7], screen[4] - screen[6]) / Math.PI));
					}

					canvas.drawText("w=" + StringUtils.formatLength(unitType.toDisplayValue(Math.abs(item.getDitchOuterWidth())), true) + unitType.getUnitSymbol(), 0, -paint.getTextSize() * 0.4f, paint);
					canvas.drawText("h=" + StringUtils.formatLength(unitType.toDisplayValue(Math.abs(item.getDitchDepth())), true) + unitType.getUnitSymbol(), 0, paint.getTextSize(), paint);
					canvas.restore();
				}

			} else {

				// pt is reused as [x0, y0, x1, y1] for each plain segment.
				pt[0] = t0Width;
				pt[1] = t0Height;
				pt[2] = t0Width + width;
				pt[3] = t0Height + height;
				float[] screen = m_viewPort.coordsToScreen(pt);

				if (mSlopeItemSelect == i) {
					float smallW = paint.getStrokeWidth();
					paint.setColor(Color.RED);
					paint.setStrokeWidth(smallW*2.0f);
					canvas.drawLine(screen[0], screen[1], screen[2], screen[3], paint);
					paint.setStrokeWidth(smallW);
					paint.setColor(Color.BLACK);

				} else {
					canvas.drawLine(screen[0], screen[1], screen[2], screen[3], paint);
				}

				canvas.drawCircle(screen[2], screen[3], AppUtils.dpToPx(3), paint);

				if (i == 0) {
					paint.setColor(Color.RED);
					canvas.drawCircle(screen[0], screen[1], AppUtils.dpToPx(3), paint);
					paint.setColor(Color.BLACK);
				}

				if (bDrawLabel) {
					canvas.save();
					canvas.translate((screen[0] + screen[2]) / 2, (screen[1] + screen[3]) / 2);
					
					if (screen[0] < screen[2]) {
						canvas.rotate((float) (180.0 * Math.atan2(screen[3] - screen[1], screen[2] - screen[0]) / Math.PI));
					} else {
						canvas.rotate((float) (180.0 * Math.atan2(screen[1] - screen[3], screen[0] - screen[2]) / Math.PI));
					}

					// A zero-length segment gets no slope text. Platform slopes are shown in the
					// configured ratio unit, and any other type as 1:n with the absolute slope at
					// four decimals.
					if ( Math.abs(height) > 0.0001 || Math.abs(width) > 0.0001) {
						String str = "";
						if (item.getType() == SectionPartType.TYPE_PLATFORM) {
							str = StringUtils.formatNumber(ratioUnit.toPercentScale(item.getSlope()), ratioUnit.getDecimals(), true) + ratioUnit.getSymbol();
						}
						else {
							str = "1:" + StringUtils.formatNumber(Math.abs(item.getSlope()), 4, true);
						}
						
						canvas.drawText(str, 0, -paint.getTextSize() * 0.4f, paint);
					}

					String	sDimension = "";
					UnitType unitType = ProjectManager.getInstance().getLengthUnit();
					
					// w= appears when the segment moves along the second coordinate and h= when it
					// moves along the first; a segment moving only along the first yields a string
					// with a leading space.
					if (Math.abs(height) > 0.0001) {
						sDimension = "w="
								+ StringUtils.formatLength(unitType.toDisplayValue(Math.abs(item.getWidth())), true)
								+ unitType.getUnitSymbol();
					}
					if ( Math.abs(width) > 0.0001 ) {
						sDimension += " h="
								+ StringUtils.formatLength(unitType.toDisplayValue(Math.abs(item.getHeight())), true)
								+ unitType.getUnitSymbol();
					}
					canvas.drawText(sDimension, 0, paint.getTextSize(), paint);

					canvas.restore();
				}

			}

			// Advances by the item's height along the first coordinate for every type, ditches
			// included.
			t0Height += height;
			t0Width += width;
		}
		
		// The mirrored chain starts at (mOffsetRight, -mOffsetLeft), with signs from mbRightSide,
		// and negates every step along the second coordinate, so it extends the opposite way from
		// the main chain.
		if ( Math.abs(mOffsetLeft) > 0.0001 || Math.abs(mOffsetRight) > 0.0001 ) {
			
			double t1Height = -mOffsetLeft;
			double t1Width = mOffsetRight * (mbRightSide ? 1 : -1);
			
			pt[0] = 0.0f;
			pt[1] = 0.0f;
			pt[2] = t1Width;
			pt[3] = t1Height;
			float[] screen = m_viewPort.coordsToScreen(pt);

			paint.setPathEffect(new DashPathEffect(new float[] { 8, 8 }, 0));
			canvas.drawLine(screen[0], screen[1], screen[2], screen[3], paint);
			paint.setPathEffect(null);
			
			// Origin dot only when the main chain had no offset, so it is not drawn twice.
			if ( Math.abs(mOffsetOutside) < 0.0001 && Math.abs(mOffsetInside) < 0.0001) {
				canvas.drawCircle(screen[0], screen[1], AppUtils.dpToPx(2), paint);
			}
			
			// labels of this side are drawn only when the first side left them out
			if (!bDrawLabel) {
				canvas.save();
				canvas.translate((screen[0] + screen[2]) / 2, (screen[1] + screen[3]) / 2);

				if (screen[0] < screen[2]) {
					canvas.rotate((float) (180.0 * Math.atan2(screen[3] - screen[1], screen[2] - screen[0]) / Math.PI));
				} else {
					canvas.rotate((float) (180.0 * Math.atan2(screen[1] - screen[3], screen[0] - screen[2]) / Math.PI));
				}

				UnitType unitType = ProjectManager.getInstance().getLengthUnit();

				if (Math.abs(mOffsetLeft) > 0.0001) {
					canvas.drawText("w=" + StringUtils.formatLength(unitType.toDisplayValue(Math.abs(mOffsetLeft)), true) + unitType.getUnitSymbol(), 0,
							paint.getTextSize(), paint);
				}
				
				if (Math.abs(mOffsetRight) > 0.0001) {
					canvas.drawText("h=" + StringUtils.formatLength(unitType.toDisplayValue(Math.abs(mOffsetRight)), true) + unitType.getUnitSymbol(), 0,
							-paint.getTextSize() * 0.4f, paint);
				}

				canvas.restore();
			}
			
			for (int i = 0; i < m_arraySlopeItem.size(); ++i) {
				tagSlopeItem item = m_arraySlopeItem.get(i);
				// Negated against the main chain along the second coordinate; the first coordinate
				// keeps the same sign.
				double height = -item.getWidth() * (mbRightSide ? 1 : -1);
				double width = item.getHeight() * (mbEnd ? -1 : 1);

				if (item.getType() == SectionPartType.TYPE_DITCH) {
					// Ditch corners mirror the main chain's: the inner and bottom widths are
					// subtracted instead of added.
					double[] ptlWidth = {t1Width, t1Height,
							t1Width - item.getDitchDepth(), t1Height - item.getDitchInnerWidth() * (mbRightSide ? 1 : -1),
							t1Width - item.getDitchDepth(), t1Height - (item.getDitchInnerWidth() + item.getDitchBottomWidth()) * (mbRightSide ? 1 : -1),
							t1Width, t1Height + height};

					// Reuses the screen array declared for the lead line.
					screen = m_viewPort.coordsToScreen(ptlWidth);

					if (mSlopeItemSelect == i) {
						float smallW = paint.getStrokeWidth();
						paint.setColor(Color.RED);
						paint.setStrokeWidth(smallW*2.0f);
						canvas.drawLine(screen[0], screen[1], screen[2], screen[3], paint);
						canvas.drawLine(screen[2], screen[3], screen[4], screen[5], paint);
						canvas.drawLine(screen[4], screen[5], screen[6], screen[7], paint);
						paint.setStrokeWidth(smallW);
						paint.setColor(Color.BLACK);

					} else {
						canvas.drawLine(screen[0], screen[1], screen[2], screen[3], paint);
						canvas.drawLine(screen[2], screen[3], screen[4], screen[5], paint);
						canvas.drawLine(screen[4], screen[5], screen[6], screen[7], paint);
					}

					canvas.drawCircle(screen[6], screen[7], AppUtils.dpToPx(3), paint);

					if (i == 0) {
						paint.setColor(Color.RED);
						canvas.drawCircle(screen[0], screen[1], AppUtils.dpToPx(3), paint);
						paint.setColor(Color.BLACK);
					}
					canvas.drawCircle(screen[2], screen[3], AppUtils.dpToPx(2), paint);
					canvas.drawCircle(screen[4], screen[5], AppUtils.dpToPx(2), paint);
					
					if (!bDrawLabel) {
						canvas.save();
						canvas.translate((screen[0] + screen[2]) / 2, (screen[1] + screen[3]) / 2);

						if (screen[0] < screen[2]) {
							canvas.rotate((float) (180.0 * Math.atan2(screen[3] - screen[1], screen[2] - screen[0]) / Math.PI));
						} else {
							canvas.rotate((float) (180.0 * Math.atan2(screen[1] - screen[3], screen[0] - screen[2]) / Math.PI));
						}

						UnitType unitType = ProjectManager.getInstance().getLengthUnit();

						canvas.drawText("w=" + StringUtils.formatLength(unitType.toDisplayValue(Math.abs(item.getDitchInnerWidth())), true) + unitType.getUnitSymbol(), 0, -paint.getTextSize() * 0.4f, paint);
						canvas.drawText("h=" + StringUtils.formatLength(unitType.toDisplayValue(Math.abs(item.getDitchDepth())), true) + unitType.getUnitSymbol(), 0, paint.getTextSize(), paint);
						canvas.restore();
						
						canvas.save();
						canvas.translate((screen[2] + screen[4]) / 2, (screen[3] + screen[5]) / 2);

						if (screen[2] < screen[4]) {
							canvas.rotate((float) (180.0 * Math.atan2(screen[5] - screen[3], screen[4] - screen[2]) / Math.PI));
						} else {
							canvas.rotate((float) (180.0 * Math.atan2(screen[3] - screen[5], screen[2] - screen[4]) / Math.PI));
						}

						canvas.drawText("w=" + StringUtils.formatLength(unitType.toDisplayValue(Math.abs(item.getDitchBottomWidth())), true) + unitType.getUnitSymbol(), 0, paint.getTextSize(), paint);
						canvas.restore();
						
						canvas.save();
						canvas.translate((screen[4] + screen[6]) / 2, (screen[5] + screen[7]) / 2);

						if (screen[4] < screen[6]) {
							canvas.rotate((float) (180.0 * Math.atan2(screen[7] - screen[5], screen[6] - screen[4]) / Math.PI));
						} else {
							canvas.rotate((float) (180.0 * Math.atan2(screen[5] - screen[7], screen[4] - screen[6]) / Math.PI));
						}

						canvas.drawText("w=" + StringUtils.formatLength(unitType.toDisplayValue(Math.abs(item.getDitchOuterWidth())), true) + unitType.getUnitSymbol(), 0, -paint.getTextSize() * 0.4f, paint);
						canvas.drawText("h=" + StringUtils.formatLength(unitType.toDisplayValue(Math.abs(item.getDitchDepth())), true) + unitType.getUnitSymbol(), 0, paint.getTextSize(), paint);
						canvas.restore();
					}

				} else {

					pt[0] = t1Width;
					pt[1] = t1Height;
					pt[2] = t1Width + width;
					pt[3] = t1Height + height;
					screen = m_viewPort.coordsToScreen(pt);

					if (mSlopeItemSelect == i) {
						float smallW = paint.getStrokeWidth();
						paint.setColor(Color.RED);
						paint.setStrokeWidth(smallW*2.0f);
						canvas.drawLine(screen[0], screen[1], screen[2], screen[3], paint);
						paint.setStrokeWidth(smallW);
						paint.setColor(Color.BLACK);

					} else {
						canvas.drawLine(screen[0], screen[1], screen[2], screen[3], paint);
					}

					canvas.drawCircle(screen[2], screen[3], AppUtils.dpToPx(3), paint);

					if (i == 0) {
						paint.setColor(Color.RED);
						canvas.drawCircle(screen[0], screen[1], AppUtils.dpToPx(3), paint);
						paint.setColor(Color.BLACK);
					}

					// These labels appear only when the main chain's were left out.
					if (!bDrawLabel) {
						canvas.save();
						canvas.translate((screen[0] + screen[2]) / 2, (screen[1] + screen[3]) / 2);

						if (screen[0] < screen[2]) {
							canvas.rotate((float) (180.0 * Math.atan2(screen[3] - screen[1], screen[2] - screen[0]) / Math.PI));
						} else {
							canvas.rotate((float) (180.0 * Math.atan2(screen[1] - screen[3], screen[0] - screen[2]) / Math.PI));
						}

						if (Math.abs(height) > 0.0001 || Math.abs(width) > 0.0001) {
							String str = "";
							if (item.getType() == SectionPartType.TYPE_PLATFORM) {
								str = StringUtils.formatNumber(ratioUnit.toPercentScale(item.getSlope()), ratioUnit.getDecimals(),	true) + ratioUnit.getSymbol();
							} else {
								str = "1:" + StringUtils.formatNumber(Math.abs(item.getSlope()), 4, true);
							}

							canvas.drawText(str, 0, -paint.getTextSize() * 0.4f, paint);
						}

						String sDimension = "";
						UnitType unitType = ProjectManager.getInstance().getLengthUnit();

						if (Math.abs(height) > 0.0001) {
							sDimension = "w="
									+ StringUtils.formatLength(unitType.toDisplayValue(Math.abs(item.getWidth())), true)
									+ unitType.getUnitSymbol();
						}
						if (Math.abs(width) > 0.0001) {
							sDimension += " h="
									+ StringUtils.formatLength(unitType.toDisplayValue(Math.abs(item.getHeight())), true)
									+ unitType.getUnitSymbol();
						}
						canvas.drawText(sDimension, 0, paint.getTextSize(), paint);

						canvas.restore();
					}

				}

				// Advances the mirrored running point, kept separate from the main chain's.
				t1Height += height;
				t1Width += width;
			}
			
						
		}
	}
	
	/**
	 * Symmetric form of setDimensions: the mirrored offsets copy the main ones, so a nonzero
	 * outside or inside offset also draws the second chain; the view refits afterwards.
	 */
	public void setOffsets(double dOutside, double dInside) {
		mOffsetOutside = dOutside;
		mOffsetInside = dInside;
		mOffsetLeft = dOutside;
		mOffsetRight = dInside;
		refreshBounds();
	}

	/**
	 * Sets both chains' start offsets independently and refits; zero left and right draw only the
	 * main chain.
	 */
	public void setDimensions(double left, double right, double outside, double inside) {
		mOffsetOutside = outside;
		mOffsetInside = inside;
		mOffsetLeft = left;
		mOffsetRight = right;
		refreshBounds();
	}
	
	/**
	 * Repaints with the new sign rules without calling refreshBounds, so the viewport keeps its
	 * current fit.
	 */
	public void setMirrorFlags(boolean bEnd, boolean bRightSide) {
		mbEnd = bEnd;
		mbRightSide = bRightSide;
		invalidate();
	}

	/**
	 * Refits the viewport with a margin to the box from computeBounds, passed as min x, max x, min
	 * y, max y; with no items it does nothing and keeps the previous view. The single-element
	 * arrays act as out parameters.
	 */
	public void refreshBounds() {
		double[] minX = new double[1];
		double[] minY = new double[1];
		double[] maxX = new double[1];
		double[] maxY = new double[1];

		if (computeBounds(minX, minY, maxX, maxY)) {
			m_viewPort.fitRectWithMargin(minX[0], maxX[0], minY[0], maxY[0], false);
		}
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		
		// The viewport has no screen rectangle until the first draw; it takes the canvas clip
		// bounds then and refits, so the box is framed against the actual canvas size.
		if (m_viewPort.getViewBounds() == null) {
			Rect rect = canvas.getClipBounds();
			m_viewPort.setViewBounds(rect);
			refreshBounds();
		}
		
		// The background follows the app setting on every draw.
		setBackgroundColor(SoftwareSettings.getInstance().getBackgroundColor());
		
		drawSlopeProfile(canvas);
	}

	
	/**
	 * -1 clears the selection; refits so the view frames the selected segment, or the whole main
	 * chain when none is selected.
	 */
	public void setSelectPosition(int iSel) {
		mSlopeItemSelect = iSel;
		refreshBounds();
	}
	
	/**
	 * Copies the given elements into the view's own list, so later changes to the caller's list do
	 * not show until this is called again; a null list throws after the old items are cleared.
	 * Refits afterwards.
	 */
	public void setSlopeItems(ArrayList<tagSlopeItem> exchangeCell) {
		m_arraySlopeItem.clear();
		
		m_arraySlopeItem.addAll(exchangeCell);
		
		refreshBounds();
	}

}
