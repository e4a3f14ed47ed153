/*
 * Draws the survey screen's map overlays onto an Android Canvas through static methods: a
 * draggable centre marker with a pointer line, the current-position marker with a speed/heading
 * arrow and blinking state, a compass rose or bitmap pointer, and a stake marker with a preset
 * point and an aim line. Every size is scaled by the shorter canvas side divided by 240, and each
 * Paint is created lazily and then reused across calls. State lives in static fields shared by all
 * callers. These hold the centre-marker position and drag flag, which drawCenterMarker initializes
 * and clamps and which moveCenterBy and setCenter change; the previous target used to measure
 * movement; the blink toggle; and the stored preset point.
 */
package com.melvilor.base.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;

import com.LandaRex.MxFunction;
import com.singular.survey.R;
import com.melvilor.base.AppId;
import com.melvilor.base.AppUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.cad.mxcad.MxCadView;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.device.location.SurveyLocationTracker;
import com.melvilor.device.setting.ImageMarkUtil;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.software.settings.OffsetPointCorrectConfig;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.function.DisplayItemText;
import com.melvilor.survey.record.SurveyRecordPoint;

import java.util.ArrayList;

import app.cad.element.Point3D;
import app.map.view.MapViewport;

/**
 * 测量界面地图叠加图形绘制工具类。
 * <p>
 * 负责绘制可拖动的中心标记、当前位置标记、指北针和放样点标记等。
 * </p>
 */
public class SurveyOverlayDrawer
{

	/**
	 * Set by the first drawCenterMarker call once the centre is placed at the canvas middle;
	 * moveCenterBy does nothing until then, and setCenter does not set it, so a setCenter before
	 * the first draw is overwritten by that recentering.
	 */
	private static boolean positionInitialized = false;

	/**
	 * Time in milliseconds of the last blink toggle; starts at 0, so the first check toggles at
	 * once.
	 */
	private static long blinkTime;

	/**
	 * Flipped by drawLocationOverlay at most once per 950 ms; selects the bright or dim alpha of
	 * the green status colours.
	 */
	private static boolean blinkOn = false;

	/**
	 * Target from the previous drawLocationOverlay call; null until the first call, which only
	 * stores it and draws nothing.
	 */
	private static tagNEhCoord lastCoord = null;

	private static Paint crosshairPaint = null;

	private static Paint ringPaint = null;

	/**
	 * Text size is fixed from the scale of the canvas seen when this paint is created, and does
	 * not follow later canvas size changes.
	 */
	private static Paint paint = null;
	private static Paint linePaint = null;

	/**
	 * Centre-marker screen position in pixels; changed by drags and setCenter, then clamped inside
	 * the canvas on each drawCenterMarker call.
	 */
	private static float centerX;

	private static float centerY;

	/**
	 * Decoded once in the K-PAD branch of drawCompassRose and kept for all later calls.
	 */
	private static Bitmap pointerBitmap;

	public static ArrayList<Point3D> items = new ArrayList<>();

	/**
	 * Set by moveCenterBy and cleared only by resetDragged.
	 */
	private static boolean dragged = false;

	/**
	 * Preset point stored by drawStakeMarker when bStore is true; kept across calls until a call
	 * with a null target clears it.
	 */
	private static tagNEhCoord pendingCoord = null;

	/**
	 * Tip of the centre marker's pointer line; null before the first drawCenterMarker call, after
	 * which the same instance is updated in place, so a reference from getIndicatorPoint sees
	 * later moves.
	 */
	private static PointF indicatorPoint = null;

	/**
	 * 绘制可拖动的中心标记及其指示线。
	 *
	 * @param canvas 画布
	 */
	public static void drawCenterMarker(Canvas canvas)
	{
		if (!positionInitialized)
		{
			// Integer division of the int canvas size, so an odd width such as 481 gives 240.
			centerX = canvas.getWidth() / 2;
			centerY = canvas.getHeight() / 2;
			positionInitialized = true;
		}

		if (crosshairPaint == null)
		{
			crosshairPaint = new Paint();
			crosshairPaint.setAntiAlias(true);
			crosshairPaint.setStrokeWidth(1);
		}

		// Unit size for the marker; a 480x800 canvas gives 480 / 240 = 2.
		float scale = (float) (Math.min(canvas.getWidth(), canvas.getHeight()) / 240.0);
		float radius = 10.0f * scale;

		// 限制在画布内
		if (centerX < radius)
		{
			centerX = radius;
		}
		// Clamping keeps the whole circle on the canvas after any drag; with width 480 and radius
		// 20 (scale 2), a centreX of 475 becomes 460.
		if (centerX > canvas.getWidth() - radius)
		{
			centerX = canvas.getWidth() - radius;
		}

		if (centerY < radius)
		{
			centerY = radius;
		}
		if (centerY > canvas.getHeight() - radius)
		{
			centerY = canvas.getHeight() - radius;
		}

		if (indicatorPoint == null)
		{
			// The tip sits 25 units left and 50 units up from the centre, so the shaft has a 1:2
			// slope.
			indicatorPoint = new PointF(centerX - 25 * scale, centerY - 50 * scale);
		}
		else
		{
			indicatorPoint.x = centerX - 25 * scale;
			indicatorPoint.y = centerY - 50 * scale;
		}

		crosshairPaint.setColor(SoftwareSettings.getInstance().getForegroundColor());
		canvas.drawLine(centerX, centerY, indicatorPoint.x, indicatorPoint.y, crosshairPaint);

		// Save/restore limits the rotation to the two arrowhead strokes, so the circles below are
		// drawn unrotated.
		canvas.save();
		// atan2(1, 2) is about 26.57 degrees, the shaft's angle from vertical. Both head strokes
		// start 10 units below the tip at plus and minus 5 horizontally. Rotating them about the
		// tip by -26.57 degrees lines their axis up with the shaft.
		float rotation = (float) (-(180 * Math.atan2(1, 2) / Math.PI));
		canvas.rotate(rotation, indicatorPoint.x, indicatorPoint.y);
		canvas.drawLine(centerX - 20 * scale, centerY - 40 * scale, indicatorPoint.x, indicatorPoint.y, crosshairPaint);
		canvas.drawLine(centerX - 30 * scale, centerY - 40 * scale, indicatorPoint.x, indicatorPoint.y, crosshairPaint);
		canvas.restore();

		// Outline ring one scale unit larger than the filled disc, so it stays visible around the
		// translucent fill.
		crosshairPaint.setStyle(Paint.Style.STROKE);
		canvas.drawCircle(centerX, centerY, radius + scale, crosshairPaint);
		// Masking with 0x9FFFFFFF caps alpha at 0x9F, so an opaque foreground 0xFF... becomes
		// about 62% opaque; the paint is left in FILL style for the next call.
		crosshairPaint.setColor(SoftwareSettings.getInstance().getForegroundColor() & 0x9FFFFFFF);
		crosshairPaint.setStyle(Paint.Style.FILL);
		canvas.drawCircle(centerX, centerY, radius, crosshairPaint);
	}

	/**
	 * Same drawing as drawLocationOverlay with zero screen rotation, so the movement triangle is
	 * only shown when the target moves more than 0.05 or in eccentric mode.
	 */
	public static void drawTarget(Canvas canvas, MapViewport mapView, tagNEhCoord target, tagNEhCoord coordOrigin)
	{
		drawLocationOverlay(canvas, mapView, target, coordOrigin, 0.0f);
	}

	/**
	 * 绘制当前位置标记、速度方向箭头、移动方向指示及闪烁状态灯等叠加图形。
	 *
	 * @param canvas         画布
	 * @param mapView        地图视口
	 * @param target         当前位置坐标
	 * @param coordOrigin    坐标偏移量，非零时按偏移后的位置绘制
	 * @param fAngleToScreen 屏幕旋转角度（度）
	 */
	public static void drawLocationOverlay(Canvas canvas, MapViewport mapView, tagNEhCoord target, tagNEhCoord coordOrigin, float fAngleToScreen)
	{
		// The first call has no previous point for a movement direction, so it only records the
		// target and draws nothing that frame.
		if (null == lastCoord)
		{
			lastCoord = new tagNEhCoord();
			lastCoord.copyFrom(target);

			return;
		}

		float scale = (float) (Math.min(canvas.getWidth(), canvas.getHeight()) / 240.0);
		tagNEhCoord coordStart = new tagNEhCoord();
		// Snapshot of the previous point taken before lastCoord is overwritten below, so the
		// heading triangle can use the previous-to-current vector.
		coordStart.copyFrom(lastCoord);
		// Planar step length; from N100,E200 to N103,E204 it is 5, which exceeds the 0.05
		// threshold used later for the movement triangle.
		double dStepDistance = Math.sqrt(Math.pow(target.getNorth() - coordStart.getNorth(), 2.0) + Math.pow(target.getEast() - coordStart.getEast(), 2.0));

		// Toggled only when this method runs, so the blink period is 950 ms or the gap between
		// redraws, whichever is longer.
		if (System.currentTimeMillis() - blinkTime >= 950)
		{
			blinkTime = System.currentTimeMillis();
			blinkOn = !blinkOn;
		}

		if (paint == null)
		{
			paint = new Paint();
			paint.setAntiAlias(true);
			paint.setTextAlign(Align.CENTER);
			paint.setTextSize(12 * scale);
		}
		// Updated on every call whatever branch follows, so the next step distance is always
		// measured from this frame's target.
		lastCoord.copyFrom(target);
		paint.setStyle(Style.FILL);
		paint.setColor(Color.RED);

		PointF screenPos = mapView.coordToScreenPoint(target.getNorth(), target.getEast());

		// Three exclusive modes: outline mode draws GPS-to-target links, a non-zero coordOrigin
		// draws an offset marker and pole, and otherwise only a speed arrow at the target.
		if (ImageMarkUtil.showOutline)
		{
			tagNEhCoord coordGPS = LocationManager2.getInstance().getNehCoord();
			PointF screenPosGPS  = mapView.coordToScreenPoint(coordGPS.getNorth(), coordGPS.getEast());
			PointF screenPosGPSShow = screenPosGPS;

			// In eccentric mode the displayed GPS point is pulled toward the target by
			// StakeOffsetX along the line joining them. With the target at N0,E0, the GPS at
			// N10,E0 and an offset of 2, the angle is 0 and the point is shown at N8,E0.
			if (PointSurveyConfig.getInstance().isSingleLineFlag())
			{
				// 如果开启偏心测量
				double dGPSDistoffset = PointSurveyConfig.getInstance().getStakeOffsetX();
				// 根据偏心距离和目标点重新设置 GPS 位置
				double dPointGPSAngle = Math.atan2(coordGPS.getEast() - target.getEast(), coordGPS.getNorth() - target.getNorth());

				screenPosGPSShow = mapView.coordToScreenPoint(
						coordGPS.getNorth() - dGPSDistoffset * Math.cos(dPointGPSAngle),
						coordGPS.getEast() - dGPSDistoffset * Math.sin(dPointGPSAngle));
			}
			else
			{
				// Without eccentric mode the real GPS cross and yellow link below are skipped,
				// while screenPosGPSShow still holds the unshifted GPS point.
				screenPosGPS = null;
			}

			if (screenPosGPSShow != null)
			{
				// 绘制控制点
				float strokeWidth = paint.getStrokeWidth();
				// Stroke width is saved and restored around the small red cross, so its
				// scale-based width does not carry into the later lines.
				paint.setStrokeWidth(scale);
				paint.setColor(Color.RED);
				canvas.drawLine(screenPosGPSShow.x - 3 * scale, screenPosGPSShow.y, screenPosGPSShow.x + 3 * scale, screenPosGPSShow.y, paint);
				canvas.drawLine(screenPosGPSShow.x, screenPosGPSShow.y - 3 * scale, screenPosGPSShow.x, screenPosGPSShow.y + 3 * scale, paint);
				paint.setStrokeWidth(strokeWidth);

				// 绘制测量距离
				{
					paint.setColor(mapView.getScreenHeight());
					canvas.drawLine(screenPos.x, screenPos.y, screenPosGPSShow.x, screenPosGPSShow.y, paint);
					// The distance label is drawn only when the Manhattan screen gap exceeds twice
					// the text size; at text size 24 the ends must be more than 48 px apart.
					if (Math.abs(screenPos.x - screenPosGPSShow.x) + Math.abs(screenPos.y - screenPosGPSShow.y) > paint.getTextSize() * 2.0f)
					{
						paint.setColor(Color.RED);
						// For MxCadView the label is not turned; other views rotate it by
						// fAngleToScreen about the segment midpoint, and the restore below uses
						// the same test, so save and restore stay paired.
						boolean useImageMark = mapView instanceof MxCadView;
						if (!useImageMark)
						{
							canvas.save();
							canvas.rotate(fAngleToScreen, (screenPos.x + screenPosGPSShow.x) / 2, (screenPos.y + screenPosGPSShow.y) / 2);
						}

						// Real GPS-to-target distance in metres. In eccentric mode the offset is
						// subtracted, so the N10 example reads 8 and matches the shifted point.
						double dMeasureDist = Math.sqrt((coordGPS.getEast() - target.getEast()) * (coordGPS.getEast() - target.getEast()) + (coordGPS.getNorth() - target.getNorth()) * (coordGPS.getNorth() - target.getNorth()));
						if (PointSurveyConfig.getInstance().isSingleLineFlag())
						{
							dMeasureDist -= PointSurveyConfig.getInstance().getStakeOffsetX();
						}
						UnitType lengthUnitType = ProjectManager.getInstance().getLengthUnit();
						String strLineDist = TextFormat.formatDefault(lengthUnitType.convertFromMeters(dMeasureDist)) + lengthUnitType.getSymbol();

						// Baseline lowered by 0.6 of the text size so the text sits roughly
						// centred on the segment's midpoint.
						canvas.drawText(strLineDist, (screenPos.x + screenPosGPSShow.x) / 2, (screenPos.y + screenPosGPSShow.y) / 2 + 0.6f * paint.getTextSize(), paint);

						if (!useImageMark)
						{
							canvas.restore();
						}
					}
				}
			}

			// Non-null only in eccentric mode: marks the real GPS position with a dot and cross,
			// and links it in yellow to the shifted point.
			if (screenPosGPS != null)
			{
				paint.setColor(Color.RED);
				canvas.drawCircle(screenPosGPS.x, screenPosGPS.y, 3 * scale, paint);
				paint.setColor(mapView.getScreenHeight());
				canvas.drawLine(screenPosGPS.x - 10 * scale, screenPosGPS.y, screenPosGPS.x + 10 * scale, screenPosGPS.y, paint);
				canvas.drawLine(screenPosGPS.x, screenPosGPS.y - 10 * scale, screenPosGPS.x, screenPosGPS.y + 10 * scale, paint);

				paint.setColor(Color.YELLOW);
				canvas.drawLine(screenPosGPSShow.x, screenPosGPSShow.y, screenPosGPS.x, screenPosGPS.y, paint);
			}
		}
		else if (null != coordOrigin && Math.abs(coordOrigin.getNorth()) + Math.abs(coordOrigin.getEast()) > 0.0001)
		{
			// 存在坐标偏移时，在偏移后的位置绘制 GPS 位置图形
			PointF pointGPS = mapView.coordToScreenPoint(target.getNorth() - coordOrigin.getNorth(), target.getEast() - coordOrigin.getEast());

			// 绘制位置箭头
			double dGpsSpeed = LocationManager2.getInstance().getVelocity();
			// Azimuth from the offset point to the target minus the GPS heading, normalized to the
			// range 0 to 360. For example, azimuth 90 and heading 80 give 10.
			double dGpsAngle = GeoMath.azimuth(target.getNorth() - coordOrigin.getNorth(), target.getEast() - coordOrigin.getEast(), target.getNorth(), target.getEast()) - LocationManager2.getInstance().getHeading();
			dGpsAngle = GeoMath.normalizeAngle360(dGpsAngle);

			// The arrow is drawn only when moving and the heading is within 15 degrees of the
			// offset line, forward or backward: 10 or 185 qualify, while 50 falls to the pole
			// drawing below.
			if (dGpsSpeed > 0.0001 && (dGpsAngle < 15.0 || dGpsAngle > 345.0 || Math.abs(dGpsAngle - 180.0) < 15.0))
			{
				// Heading is converted to radians and used as x = +sin and y = -cos, because
				// screen y grows downward; 0 points up.
				double fArrowAngle = LocationManager2.getInstance().getHeading() * Math.PI / 180.0; // 箭头绘制角度
				// Arrow length is the speed value measured as a map length in the viewport's Y
				// scale, so faster movement draws a longer arrow.
				float fRadius = mapView.toScreenLengthY(dGpsSpeed);

				PointF arrowPoint = new PointF(pointGPS.x + (float) (fRadius * Math.sin(fArrowAngle)), pointGPS.y - (float) (fRadius * Math.cos(fArrowAngle)));
				PointF arrowPoint2 = new PointF(pointGPS.x + (float) (1.30f * fRadius * Math.sin(fArrowAngle)), pointGPS.y - (float) (1.30f * fRadius * Math.cos(fArrowAngle)));

				// When the target's screen position lies between 1.1 and 1.5 arrow lengths from
				// the offset point, the arrow tip snaps onto the target instead of sitting at 1.3
				// lengths.
				if ((float) Math.sqrt((screenPos.x - pointGPS.x) * (screenPos.x - pointGPS.x) + (screenPos.y - pointGPS.y) * (screenPos.y - pointGPS.y)) > 1.1f * fRadius
				    && (float) Math.sqrt((screenPos.x - pointGPS.x) * (screenPos.x - pointGPS.x) + (screenPos.y - pointGPS.y) * (screenPos.y - pointGPS.y)) < 1.5f * fRadius)
				{
					arrowPoint2.set(screenPos.x, screenPos.y);
				}

				// Base of the arrow body, 0.1 lengths behind the offset point. The strokes below
				// form a body 0.8 lengths wide, from this base to one length ahead, capped by a
				// head from its front corners to the tip.
				PointF pointAngleDown = new PointF(pointGPS.x - (float) (0.1f * fRadius * Math.sin(fArrowAngle)), pointGPS.y + (float) (0.1f * fRadius * Math.cos(fArrowAngle)));
				paint.setColor(mapView.getScreenHeight());
				canvas.drawLine(arrowPoint.x + (float) (0.4f * fRadius * Math.sin(fArrowAngle + Math.PI / 2.0)), arrowPoint.y - (float) (0.4f * fRadius * Math.cos(fArrowAngle + Math.PI / 2.0)),
							   				arrowPoint2.x, arrowPoint2.y, paint);
				canvas.drawLine(arrowPoint.x + (float) (0.4f * fRadius * Math.sin(fArrowAngle - Math.PI / 2.0)), arrowPoint.y - (float) (0.4f * fRadius * Math.cos(fArrowAngle - Math.PI / 2.0)),
										arrowPoint2.x, arrowPoint2.y, paint);

				canvas.drawLine(arrowPoint.x + (float) (0.4f * fRadius * Math.sin(fArrowAngle + Math.PI / 2.0)),
							   				arrowPoint.y - (float) (0.4f * fRadius * Math.cos(fArrowAngle + Math.PI / 2.0)),
							   				pointAngleDown.x + (float) (0.4f * fRadius * Math.sin(fArrowAngle + Math.PI / 2.0)),
							   				pointAngleDown.y - (float) (0.4f * fRadius * Math.cos(fArrowAngle + Math.PI / 2.0)), paint);
			  	canvas.drawLine(arrowPoint.x + (float) (0.4f * fRadius * Math.sin(fArrowAngle - Math.PI / 2.0)),
							   				arrowPoint.y - (float) (0.4f * fRadius * Math.cos(fArrowAngle - Math.PI / 2.0)),
							   				pointAngleDown.x + (float) (0.4f * fRadius * Math.sin(fArrowAngle - Math.PI / 2.0)),
							   				pointAngleDown.y - (float) (0.4f * fRadius * Math.cos(fArrowAngle - Math.PI / 2.0)), paint);
			  	canvas.drawLine(pointAngleDown.x + (float) (0.4f * fRadius * Math.sin(fArrowAngle + Math.PI / 2.0)),
							   				pointAngleDown.y - (float) (0.4f * fRadius * Math.cos(fArrowAngle + Math.PI / 2.0)),
							   				pointAngleDown.x + (float) (0.4f * fRadius * Math.sin(fArrowAngle - Math.PI / 2.0)),
							   				pointAngleDown.y - (float) (0.4f * fRadius * Math.cos(fArrowAngle - Math.PI / 2.0)), paint);

				// 绘制定位点
				paint.setColor(0xBF888888);
				// Translucent grey dots at the arrow-body front and at the offset point.
				canvas.drawCircle(arrowPoint.x, arrowPoint.y, 5.0f * scale, paint);
				canvas.drawCircle(pointGPS.x, pointGPS.y, 6.0f * scale, paint);
			}
			else
			{
				// Red triangle with its apex on the offset point and its base 12 units above, so
				// it points down at the position.
				Path path = new Path();
				path.moveTo(pointGPS.x, pointGPS.y);
				path.lineTo(pointGPS.x - 6 * scale, pointGPS.y - 12 * scale);
				path.lineTo(pointGPS.x + 6 * scale, pointGPS.y - 12 * scale);
				path.close();

				paint.setColor(Color.RED);
				canvas.drawPath(path, paint);

				double dA = OffsetPointCorrectConfig.getInstance().getDistance();
				// Pole azimuth from the offset correction settings, converted from degrees to
				// radians.
				double dH = OffsetPointCorrectConfig.getInstance().getAzimuth() * Math.PI / 180.0;

				PointF GPostLocation;
				// With typeFlags 2 the pole end lies dA along the azimuth from the offset point;
				// otherwise it lies the opposite way and gets its own small triangle. With dA 2
				// and azimuth 90, that is 2 east or 2 west.
				if (OffsetPointCorrectConfig.getInstance().typeFlags == 2)
				{
					GPostLocation = mapView.coordToScreenPoint(target.getNorth() - coordOrigin.getNorth() + dA * Math.cos(dH), target.getEast() - coordOrigin.getEast() + dA * Math.sin(dH));
				}
				else
				{
					GPostLocation = mapView.coordToScreenPoint(target.getNorth() - coordOrigin.getNorth() - dA * Math.cos(dH), target.getEast() - coordOrigin.getEast() - dA * Math.sin(dH));

					Path pathGPostTarget = new Path();
					pathGPostTarget.moveTo(GPostLocation.x, GPostLocation.y);
					pathGPostTarget.lineTo(GPostLocation.x - 4 * scale, GPostLocation.y - 8 * scale);
					pathGPostTarget.lineTo(GPostLocation.x + 4 * scale, GPostLocation.y - 8 * scale);
					pathGPostTarget.close();
					canvas.drawPath(pathGPostTarget, paint);
				}

				// 绘制杆身
				canvas.drawLine(GPostLocation.x, GPostLocation.y, pointGPS.x, pointGPS.y, paint);

				// Connects the true target screen position to the offset position, so the shift by
				// coordOrigin is visible.
				paint.setColor(mapView.getScreenHeight());
				canvas.drawLine(screenPos.x, screenPos.y, pointGPS.x, pointGPS.y, paint);
			}

			// 步进距离置零
			dStepDistance = 0.0;
		}
		else
		{
			// 绘制GPS位置到图面的图元
			double dGpsSpeed = LocationManager2.getInstance().getVelocity();
			// Plain mode draws the arrow only while moving faster than 0.0001. It uses the same
			// body and head shape centred on the target, with no tip snapping and a single grey
			// dot.
			if (dGpsSpeed > 0.0001)
			{
				double fArrowAngle = LocationManager2.getInstance().getHeading() * Math.PI / 180.0; // 箭头绘制角度
				float fRadius = mapView.toScreenLengthY(dGpsSpeed);

				PointF pointGPS = screenPos;
				PointF arrowPoint = new PointF(pointGPS.x + (float) (fRadius * Math.sin(fArrowAngle)), pointGPS.y - (float) (fRadius * Math.cos(fArrowAngle)));
				PointF arrowPoint2 = new PointF(pointGPS.x + (float) (1.3f * fRadius * Math.sin(fArrowAngle)), pointGPS.y - (float) (1.3f * fRadius * Math.cos(fArrowAngle)));
				PointF pointAngleDown = new PointF(pointGPS.x - (float) (0.1f * fRadius * Math.sin(fArrowAngle)), pointGPS.y + (float) (0.1f * fRadius * Math.cos(fArrowAngle)));
				paint.setColor(mapView.getScreenHeight());
				canvas.drawLine(arrowPoint.x + (float) (0.4f * fRadius * Math.sin(fArrowAngle + Math.PI / 2.0)), arrowPoint.y - (float) (0.4f * fRadius * Math.cos(fArrowAngle + Math.PI / 2.0)),
								   				arrowPoint2.x, arrowPoint2.y, paint);
				canvas.drawLine(arrowPoint.x + (float) (0.4f * fRadius * Math.sin(fArrowAngle - Math.PI / 2.0)), arrowPoint.y - (float) (0.4f * fRadius * Math.cos(fArrowAngle - Math.PI / 2.0)),
										arrowPoint2.x, arrowPoint2.y, paint);

				canvas.drawLine(arrowPoint.x + (float) (0.4f * fRadius * Math.sin(fArrowAngle + Math.PI / 2.0)),
							   				arrowPoint.y - (float) (0.4f * fRadius * Math.cos(fArrowAngle + Math.PI / 2.0)),
							   				pointAngleDown.x + (float) (0.4f * fRadius * Math.sin(fArrowAngle + Math.PI / 2.0)),
							   				pointAngleDown.y - (float) (0.4f * fRadius * Math.cos(fArrowAngle + Math.PI / 2.0)), paint);
			  	canvas.drawLine(arrowPoint.x + (float) (0.4f * fRadius * Math.sin(fArrowAngle - Math.PI / 2.0)),
							   				arrowPoint.y - (float) (0.4f * fRadius * Math.cos(fArrowAngle - Math.PI / 2.0)),
							   				pointAngleDown.x + (float) (0.4f * fRadius * Math.sin(fArrowAngle - Math.PI / 2.0)),
							   				pointAngleDown.y - (float) (0.4f * fRadius * Math.cos(fArrowAngle - Math.PI / 2.0)), paint);
			  	canvas.drawLine(pointAngleDown.x + (float) (0.4f * fRadius * Math.sin(fArrowAngle + Math.PI / 2.0)),
							   				pointAngleDown.y - (float) (0.4f * fRadius * Math.cos(fArrowAngle + Math.PI / 2.0)),
							   				pointAngleDown.x + (float) (0.4f * fRadius * Math.sin(fArrowAngle - Math.PI / 2.0)),
							   				pointAngleDown.y - (float) (0.4f * fRadius * Math.cos(fArrowAngle - Math.PI / 2.0)), paint);

				// 绘制定位点
				paint.setColor(0xBF888888);
				// Only the arrow-body front gets a dot here; the target itself gets the status
				// disc drawn at the end.
				canvas.drawCircle(arrowPoint.x, arrowPoint.y, 5.0f * scale, paint);

				// 步进距离置零
				dStepDistance = 0.0;
			}
		}

		// 如果图面坐标有改变，则绘制移动方向的矢量箭头
		if (dStepDistance - 0.05 > 0.000001 || Math.abs(fAngleToScreen) > 0.000001 || PointSurveyConfig.getInstance().isSingleLineFlag())
		{
			// Reached when the step exceeds 0.05, the screen is rotated, or eccentric mode is on.
			// Both arrow branches zero the step distance, so a drawn speed arrow suppresses
			// movement detection from the step.
			if (ImageMarkUtil.showOutline)
			{
				// Outline mode draws no triangle here; only the final disc colour blinks.
				paint.setColor(blinkOn ? 0xBF00FF00 : 0x5F00FF00);
			}
			else
			{
				float fCoordAzimuth = 0.0f;

				if (PointSurveyConfig.getInstance().isSingleLineFlag())
				{
					// 画地面矢量
					fCoordAzimuth = (float) (180.0 - LocationManager2.getInstance().getAzimuth());

					// The ground point sits StakeOffsetX behind the GPS along the azimuth plus the
					// grid convergence converted to degrees; azimuth 0, convergence 0 and offset 2
					// put it at N-2 from the target.
					double dAzimuthCenter = LocationManager2.getInstance().getAzimuth() + 180.0 * CoordSystemSetting.getInstance().getGridConvergence() / Math.PI;
					double dGPSDistoffset = PointSurveyConfig.getInstance().getStakeOffsetX();

					PointF screenPosGround = mapView.coordToScreenPoint(target.getNorth() + dGPSDistoffset * Math.cos((dAzimuthCenter + 180.0) * Math.PI / 180.0),
							target.getEast() + dGPSDistoffset * Math.sin((dAzimuthCenter + 180.0) * Math.PI / 180.0));
					paint.setColor(mapView.getScreenHeight());
					canvas.drawLine(screenPosGround.x - 10 * scale, screenPosGround.y, screenPosGround.x + 10 * scale, screenPosGround.y, paint);
					canvas.drawLine(screenPosGround.x, screenPosGround.y - 10 * scale, screenPosGround.x, screenPosGround.y + 10 * scale, paint);
					paint.setColor(Color.YELLOW);
					canvas.drawLine(screenPos.x, screenPos.y, screenPosGround.x, screenPosGround.y, paint);
					paint.setColor(Color.RED);
					canvas.drawCircle(screenPosGround.x, screenPosGround.y, 3.0f * scale, paint);
				}
				else
				{
					// With screen rotation the triangle uses -fAngleToScreen, or 0 on MxCadView.
					// Otherwise it uses the step vector: atan2(dN, dE) in degrees minus 90 gives 0
					// for moving north and -90 for moving east, and the negated rotation then
					// turns the upward triangle to the right.
					if (Math.abs(fAngleToScreen) > 0.000001)
					{
						fCoordAzimuth = mapView instanceof MxCadView ? 0.0f : -fAngleToScreen;
					}
					else
					{
						fCoordAzimuth = (float) (180.0 * Math.atan2(target.getNorth() - coordStart.getNorth(), target.getEast() - coordStart.getEast()) / Math.PI - 90);
					}
				}

				canvas.save();
				// Rotated views add the grid convergence, converted from radians to degrees, so
				// the triangle follows grid rather than screen north.
				canvas.rotate(-(mapView.isRotated() ? (float) (fCoordAzimuth + 180.0 * CoordSystemSetting.getInstance().getGridConvergence() / Math.PI) : fCoordAzimuth), screenPos.x, screenPos.y);
				Path path = new Path();
				// Upward triangle with its apex 12 units above the position; the rotation above
				// turns it to the movement direction.
				path.moveTo(screenPos.x, screenPos.y - 12 * scale);
				path.lineTo(screenPos.x - 6 * scale, screenPos.y);
				path.lineTo(screenPos.x + 6 * scale, screenPos.y);
				path.close();
	
				paint.setColor(0xAF00FF00);
				canvas.drawPath(path, paint);
				// Set before the restore so that the final disc below is filled in blinking green.
				paint.setColor(blinkOn ? Color.GREEN : 0xFF7FFF00);
				canvas.restore();
			}
		}
		else
		{
			// 位置未变化时显示闪烁的状态颜色
			paint.setColor(blinkOn ? 0xBF00FF00 : 0x5F00FF00);
		}
		// Status disc in whichever colour the branches above left on the paint, then a red outline
		// of the same radius.
		canvas.drawCircle(screenPos.x, screenPos.y, 6 * scale, paint);
		paint.setStyle(Style.STROKE);
		paint.setColor(Color.RED);
		// Outline width is max(3, scale/2) halved: scale 2 gives 1.5, scale 10 gives 2.5. This
		// width stays on the shared paint into the next call.
		paint.setStrokeWidth((scale / 2 < 3 ? 3 : scale / 2) / 2);
		canvas.drawCircle(screenPos.x, screenPos.y, 6 * scale, paint);

		paint.setStyle(Style.FILL);
		// Centre dot with radius 1.5 times max(3, scale/2); scale 2 gives 4.5 px. The paint is
		// left red in FILL style.
		canvas.drawCircle(screenPos.x, screenPos.y, 1.5f * (scale / 2 < 3 ? 3 : scale / 2), paint);
	}

	/**
	 * 绘制指北针。
	 * <p>
	 * 显示当前仪器朝向和坐标方位角，颜色指示两者的偏差程度。
	 * </p>
	 *
	 * @param canvas           画布
	 * @param mapView          地图视口
	 * @param target           当前位置坐标
	 * @param coordOrigin      坐标偏移量，非零时按偏移后的位置绘制
	 * @param dInstrumentAngle 仪器朝向角度（弧度）
	 * @param dAzimuthOfCoord  坐标方位角（弧度）
	 * @param dScreenRotation  屏幕旋转角度（度）
	 */
	public static void drawCompassRose(Canvas canvas, MapViewport mapView, tagNEhCoord target, tagNEhCoord coordOrigin, double dInstrumentAngle, double dAzimuthOfCoord,
			double dScreenRotation)
	{
		if (ringPaint == null)
		{
			ringPaint = new Paint();
			ringPaint.setAntiAlias(true);
		}

		// Every compass element is centred on the target's screen position.
		PointF pos = mapView.coordToScreenPoint(target.getNorth(), target.getEast());

		float fScale = (float) (Math.min(canvas.getWidth(), canvas.getHeight()) / 240.0);

		ringPaint.setStyle(Style.FILL);

		// Repeats drawLocationOverlay's outline and offset drawings with ringPaint but never
		// rotates the label. The text-size test below uses whatever size ringPaint kept from an
		// earlier call: 15 or 12 units, or the Paint default on a first call.
		if (ImageMarkUtil.showOutline)
		{
			tagNEhCoord coordGPS = LocationManager2.getInstance().getNehCoord();
			PointF screenPosGPS = mapView.coordToScreenPoint(coordGPS.getNorth(), coordGPS.getEast());
			PointF screenPosGPSShow = screenPosGPS;

			if (PointSurveyConfig.getInstance().isSingleLineFlag())
			{
				// 如果开启偏心测量
				double dGPSDistoffset = PointSurveyConfig.getInstance().getStakeOffsetX();
				// 根据偏心距离和目标点重新设置 GPS 位置
				double dPointGPSAngle = Math.atan2(coordGPS.getEast() - target.getEast(), coordGPS.getNorth() - target.getNorth());

				screenPosGPSShow = mapView.coordToScreenPoint(
						coordGPS.getNorth() - dGPSDistoffset * Math.cos(dPointGPSAngle),
						coordGPS.getEast() - dGPSDistoffset * Math.sin(dPointGPSAngle));
			}
			else
			{
				// Outside eccentric mode the real GPS cross and yellow link are skipped, exactly
				// as in drawLocationOverlay.
				screenPosGPS = null;
			}

			if (screenPosGPSShow != null)
			{
				// 绘制控制点
				float strokeWidth = ringPaint.getStrokeWidth();
				ringPaint.setStrokeWidth(fScale);
				ringPaint.setColor(Color.RED);
				canvas.drawLine(screenPosGPSShow.x - 3 * fScale, screenPosGPSShow.y, screenPosGPSShow.x + 3 * fScale, screenPosGPSShow.y, ringPaint);
				canvas.drawLine(screenPosGPSShow.x, screenPosGPSShow.y - 3 * fScale, screenPosGPSShow.x, screenPosGPSShow.y + 3 * fScale, ringPaint);
				ringPaint.setStrokeWidth(strokeWidth);

				// 绘制测量距离
				{
					ringPaint.setColor(mapView.getScreenHeight());
					canvas.drawLine(pos.x, pos.y, screenPosGPSShow.x, screenPosGPSShow.y, ringPaint);
					if (Math.abs(pos.x - screenPosGPSShow.x) + Math.abs(pos.y - screenPosGPSShow.y) > ringPaint.getTextSize() * 2.0f)
					{
						ringPaint.setColor(Color.RED);

						double dMeasureDist = Math.sqrt((coordGPS.getEast() - target.getEast()) * (coordGPS.getEast() - target.getEast()) + (coordGPS.getNorth() - target.getNorth()) * (coordGPS.getNorth() - target.getNorth()));
						if (PointSurveyConfig.getInstance().isSingleLineFlag())
						{
							dMeasureDist -= PointSurveyConfig.getInstance().getStakeOffsetX();
						}
						UnitType lengthUnitType = ProjectManager.getInstance().getLengthUnit();
						String strLineDist = TextFormat.formatDefault(lengthUnitType.convertFromMeters(dMeasureDist)) + lengthUnitType.getSymbol();

						canvas.drawText(strLineDist, (pos.x + screenPosGPSShow.x) / 2, (pos.y + screenPosGPSShow.y) / 2 + 0.6f * ringPaint.getTextSize(), ringPaint);
					}
				}
			}

			if (screenPosGPS != null)
			{
				ringPaint.setColor(Color.RED);
				canvas.drawCircle(screenPosGPS.x, screenPosGPS.y, 3 * fScale, ringPaint);
				ringPaint.setColor(mapView.getScreenHeight());
				canvas.drawLine(screenPosGPS.x - 10 * fScale, screenPosGPS.y, screenPosGPS.x + 10 * fScale, screenPosGPS.y, ringPaint);
				canvas.drawLine(screenPosGPS.x, screenPosGPS.y - 10 * fScale, screenPosGPS.x, screenPosGPS.y + 10 * fScale, ringPaint);

				ringPaint.setColor(Color.YELLOW);
				canvas.drawLine(screenPosGPSShow.x, screenPosGPSShow.y, screenPosGPS.x, screenPosGPS.y, ringPaint);
			}
		}
		else if (null != coordOrigin && Math.abs(coordOrigin.getNorth()) + Math.abs(coordOrigin.getEast()) > 0.0001)
		{
			// 存在坐标偏移时，在偏移后的位置绘制 GPS 位置图形
			PointF pointGPS = mapView.coordToScreenPoint(target.getNorth() - coordOrigin.getNorth(), target.getEast() - coordOrigin.getEast());

			// Downward red triangle at the offset point, followed by the same two-way pole
			// placement as in drawLocationOverlay.
			Path path = new Path();
			path.moveTo(pointGPS.x, pointGPS.y);
			path.lineTo(pointGPS.x - 6 * fScale, pointGPS.y - 12 * fScale);
			path.lineTo(pointGPS.x + 6 * fScale, pointGPS.y - 12 * fScale);
			path.close();

			ringPaint.setColor(Color.RED);
			canvas.drawPath(path, ringPaint);

			double dA = OffsetPointCorrectConfig.getInstance().getDistance();
			double dH = OffsetPointCorrectConfig.getInstance().getAzimuth() * Math.PI / 180.0;

			PointF GPostLocation;
			// typeFlags 2 puts the pole end along the correction azimuth; any other value puts it
			// opposite and marks it with a smaller triangle.
			if (OffsetPointCorrectConfig.getInstance().typeFlags == 2)
			{
				GPostLocation = mapView.coordToScreenPoint(target.getNorth() - coordOrigin.getNorth() + dA * Math.cos(dH), target.getEast() - coordOrigin.getEast() + dA * Math.sin(dH));
			}
			else
			{
				GPostLocation = mapView.coordToScreenPoint(target.getNorth() - coordOrigin.getNorth() - dA * Math.cos(dH), target.getEast() - coordOrigin.getEast() - dA * Math.sin(dH));

				Path pathGPostTarget = new Path();
				pathGPostTarget.moveTo(GPostLocation.x, GPostLocation.y);
				pathGPostTarget.lineTo(GPostLocation.x - 4 * fScale, GPostLocation.y - 8 * fScale);
				pathGPostTarget.lineTo(GPostLocation.x + 4 * fScale, GPostLocation.y - 8 * fScale);
				pathGPostTarget.close();
				canvas.drawPath(pathGPostTarget, ringPaint);
			}

			// 绘制杆身
			canvas.drawLine(GPostLocation.x, GPostLocation.y, pointGPS.x, pointGPS.y, ringPaint);

			// Links the true target position to the offset position.
			ringPaint.setColor(mapView.getScreenHeight());
			canvas.drawLine(pos.x, pos.y, pointGPS.x, pointGPS.y, ringPaint);
		}

		float fWorldRotation = 0.0f;
		float fSensorRotation = 0.0f;

		// On MxCadView the CAD view angle, and the view rotation plus grid convergence, enter the
		// radian sums below. The screen rotation in degrees also gains the convergence. Other
		// views leave both at zero.
		if (mapView instanceof MxCadView)
		{
			fWorldRotation = (float) MxFunction.getViewAngle();
			fSensorRotation = (float) (MxCadView.getViewRotation() + CoordSystemSetting.getInstance().getGridConvergence());
			dScreenRotation += (180.0 * CoordSystemSetting.getInstance().getGridConvergence() / Math.PI);
		}

		// K-PAD 应用绘制指针图标
		if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_K_PAD)
		{
			// The K-PAD app id draws a rotated bitmap pointer and returns, so the ring, letters
			// and deviation arc are never drawn for it.
			ringPaint.setStyle(Style.FILL);
			ringPaint.setColor(Color.RED);
			ringPaint.setTextSize(15 * fScale);
			ringPaint.setTextAlign(Align.CENTER);

			canvas.drawCircle(pos.x, pos.y, fScale, ringPaint);
			
			canvas.save();
			canvas.translate(pos.x, pos.y);

			// Pointer angle in degrees: the instrument angle minus twice the convergence, minus
			// the world rotation, plus the sensor rotation. The needle in the full compass uses
			// the same expression.
			float fAngle = (float)((dInstrumentAngle - 2.0 * CoordSystemSetting.getInstance().getGridConvergence() - fWorldRotation + fSensorRotation) * 180.0 / Math.PI);
			
			canvas.rotate((float) fAngle);

			if (pointerBitmap == null)
			{
				pointerBitmap = BitmapFactory.decodeResource(AppUtils.context.getResources(), R.drawable.icon_pointer);
			}

			Rect src = new Rect(0, 0, pointerBitmap.getWidth(), pointerBitmap.getHeight());
			// The destination rect is centred on the origin moved to pos, so the bitmap rotates
			// about the position.
			Rect des = new Rect(-pointerBitmap.getWidth() / 2, -pointerBitmap.getHeight() / 2, pointerBitmap.getWidth() / 2, pointerBitmap.getHeight() / 2);
			canvas.drawBitmap(pointerBitmap, src, des, ringPaint);

			tagStakeResult stakeResult = DisplayItemText.getInstance().getStakeResult();
			if (stakeResult != null)
			{
				// With an unrotated map the text is turned back by -fAngle about its own anchor so
				// it reads upright; with a rotated map it turns with the pointer.
				if (Math.abs(mapView.getRotation()) < 0.000001)
				{
					canvas.rotate(-fAngle, 0, pointerBitmap.getHeight() / 2 + ringPaint.getTextSize() * 0.8f);
				}

				UnitType lengthUnitType = ProjectManager.getInstance().getLengthUnit();
				// Stake distance is converted from metres to the project length unit and suffixed
				// with its symbol.
				String strLineDist = TextFormat.formatWithPrecision(lengthUnitType.convertFromMeters(stakeResult.getDistance()), true) + lengthUnitType.getSymbol();
				canvas.drawText(strLineDist, 0, pointerBitmap.getHeight() / 2 + ringPaint.getTextSize() * 0.8f, ringPaint);
			}
			// Matches the save before the translate; the return then skips the full compass.
			canvas.restore();

			return;
		}

		// Caps the scale at 3 so the compass radius is at most 33 * 3 = 99 px; a 1080 px short
		// side would give 4.5 and is capped.
		if (fScale > 3)
		{
			fScale = 3;
		}
		
		// 绘制指北针
		float fRadius = 33 * fScale;

		// 绘制指北针底盘
		ringPaint.setColor(mapView.getScreenWidth() & 0x7FFFFFFF);
		ringPaint.setStyle(Style.FILL);
		ringPaint.setStrokeWidth(1.0f);
		canvas.drawCircle(pos.x, pos.y, fRadius, ringPaint);

		// 绘制指北针刻度环
		DashPathEffect pathEffect = new DashPathEffect(new float[] { 8, 8 }, 0);

		// With fScale capped at 3, fScale/2 truncates to at most 1, so this width is always 3 and
		// the deviation arc is 6.
		int strokeWidth = (int) (fScale / 2);
		strokeWidth = strokeWidth < 3 ? 3 : strokeWidth;
		ringPaint.setStrokeWidth(strokeWidth);
		ringPaint.setColor(mapView.getScreenHeight());
		ringPaint.setStyle(Style.STROKE);
		// Dashes of 8 on and 8 off apply only to the ring; clearing the effect afterwards keeps
		// the letters, arc and needle solid.
		ringPaint.setPathEffect(pathEffect);
		canvas.drawCircle(pos.x, pos.y, fRadius, ringPaint);
		ringPaint.setPathEffect(null);

		ringPaint.setTextSize(12 * fScale);
		ringPaint.setColor(Color.RED);
		ringPaint.setStyle(Style.FILL);
		ringPaint.setTextAlign(Align.CENTER);// 设置文字水平居中
		canvas.save();
		// The letters rotate by the screen rotation in degrees plus (-world - convergence)
		// converted from radians. Each sits 20 units above the centre, with a 90-degree turn
		// between N, E, S and W; only N is red.
		canvas.rotate((float) (dScreenRotation + ((-fWorldRotation - CoordSystemSetting.getInstance().getGridConvergence()) * 180.0 / Math.PI)), pos.x, pos.y);
		canvas.drawText(AppUtils.getStringRes(R.string.string_eswn_n), pos.x, pos.y - 20 * fScale, ringPaint);
		ringPaint.setColor(mapView.getScreenHeight());
		canvas.rotate(90, pos.x, pos.y);
		canvas.drawText(AppUtils.getStringRes(R.string.string_eswn_e), pos.x, pos.y - 20 * fScale, ringPaint);
		canvas.rotate(90, pos.x, pos.y);
		canvas.drawText(AppUtils.getStringRes(R.string.string_eswn_s), pos.x, pos.y - 20 * fScale, ringPaint);
		canvas.rotate(90, pos.x, pos.y);
		canvas.drawText(AppUtils.getStringRes(R.string.string_eswn_w), pos.x, pos.y - 20 * fScale, ringPaint);
		canvas.restore();

		// 根据差值绘制仪器刻度
		double BSAngle = (dAzimuthOfCoord - CoordSystemSetting.getInstance().getGridConvergence()) - fWorldRotation + fSensorRotation;
		// Single-step wrapping into the range 0 to 2π; an input within one turn of that range ends
		// inside it.
		if (BSAngle >= Math.PI * 2.0)
		{
			BSAngle -= Math.PI * 2.0;
		}

		if (BSAngle < 0.0)
		{
			BSAngle += Math.PI * 2.0;
		}

		double fOffsetAngle;
		// Deviation of the instrument from the coordinate azimuth after removing convergence,
		// wrapped to the range -π to π, so the arc takes the short way.
		fOffsetAngle = dInstrumentAngle - CoordSystemSetting.getInstance().getGridConvergence() - dAzimuthOfCoord;
		if (fOffsetAngle > Math.PI)
		{
			fOffsetAngle -= (2 * Math.PI);
		}
		if (fOffsetAngle <= -Math.PI)
		{
			fOffsetAngle += (2 * Math.PI);
		}

		int iColor = 0;
		// Below 30 degrees is green, below 90 yellow, otherwise red; 0.6 rad (about 34 degrees) is
		// yellow.
		if (Math.abs(fOffsetAngle) < Math.PI / 6.0)
		{
			iColor = Color.GREEN;
		}
		else if (Math.abs(fOffsetAngle) < Math.PI / 2.0)
		{
			iColor = Color.YELLOW;
		}
		else
		{
			iColor = Color.RED;
		}

		ringPaint.setColor(iColor);
		ringPaint.setStyle(Style.STROKE);
		ringPaint.setStrokeWidth(2 * strokeWidth);

		// 圆弧起始角减去 90 度，使其从正北方向起算
		float sweep = (float) (fOffsetAngle * 180.0 / Math.PI);
		// drawArc measures from 3 o'clock clockwise, so subtracting 90 makes BSAngle 0 start at
		// the top; the arc runs from the coordinate azimuth toward the instrument direction.
		float start = (float) (BSAngle * 180.0 / Math.PI - 90);
		canvas.drawArc(pos.x - fRadius, pos.y - fRadius, pos.x + fRadius, pos.y + fRadius, start, sweep, false, ringPaint);

		Path path = new Path();
		// Needle apex 18 units above the centre with a base 10 units wide, pointing up before the
		// rotation.
		path.moveTo(pos.x, pos.y - 18 * fScale);
		path.lineTo(pos.x - 5 * fScale, pos.y);
		path.lineTo(pos.x + 5 * fScale, pos.y);
		path.close();

		canvas.save();
		canvas.rotate((float) ((dInstrumentAngle - 2.0 * CoordSystemSetting.getInstance().getGridConvergence() - fWorldRotation + fSensorRotation) * 180.0 / Math.PI), pos.x, pos.y);
		ringPaint.setStyle(Style.FILL);
		// Needle fill takes the deviation colour with alpha masked to at most 0xB0, and gets a
		// solid red outline.
		ringPaint.setColor(iColor & 0xB0FFFFFF);
		canvas.drawPath(path, ringPaint);
		ringPaint.setStyle(Style.STROKE);
		ringPaint.setColor(Color.RED);
		ringPaint.setStrokeWidth(2);
		canvas.drawPath(path, ringPaint);

		// 绘制当前定位点
		ringPaint.setStyle(Style.FILL);
		// Position dot drawn inside the rotated block; being a circle, it looks the same either
		// way.
		ringPaint.setColor(iColor);
		canvas.drawCircle(pos.x, pos.y, 5 * fScale, ringPaint);
		ringPaint.setStyle(Style.STROKE);
		ringPaint.setColor(Color.GRAY);
		ringPaint.setStrokeWidth(strokeWidth);
		canvas.drawCircle(pos.x, pos.y, 5 * fScale, ringPaint);
		
		// Matches the save before the needle rotation.
		canvas.restore();
	}

	/**
	 * 绘制放样点标记及方向线。
	 * @param canvas      画布
	 * @param mapView     地图视口
	 * @param coordOrigin 标记点坐标，为空时使用默认坐标
	 * @param target      预设点坐标，为空时清除预设点
	 * @param bStore      是否保存预设点
	 */
	public static void drawStakeMarker(Canvas canvas, MapViewport mapView, tagNEhCoord coordOrigin, tagNEhCoord target, boolean bStore)
	{
		// Same unit as the other overlays: the shorter canvas side over 240.
		float scale = (float) (Math.min(canvas.getWidth(), canvas.getHeight()) / 240.0);

		if (coordOrigin == null)
		{
			// A null mark position is replaced by a default-constructed coordinate and drawn
			// there.
			coordOrigin = new tagNEhCoord();
		}

		if (linePaint == null)
		{
			linePaint = new Paint();
			linePaint.setAntiAlias(true);
		}

		linePaint.setColor(mapView.getScreenHeight());
		linePaint.setStyle(Style.STROKE);
		linePaint.setStrokeWidth(scale);

		PointF stakePoint = mapView.coordToScreenPoint(coordOrigin.getNorth(), coordOrigin.getEast());

		// Rotating about the mark by the map rotation keeps the box and tripod legs aligned with
		// the map; the restore below repeats the same 0.0001 test, so save and restore stay
		// paired.
		if (Math.abs(mapView.getRotation()) > 0.0001)
		{
			canvas.save();
			canvas.rotate(mapView.getRotation(), stakePoint.x, stakePoint.y);
		}

		// 绘制地图上的点位方框
		canvas.drawRect(stakePoint.x - 4 * scale, stakePoint.y - 4 * scale, stakePoint.x + 4 * scale, stakePoint.y + 4 * scale, linePaint);

		linePaint.setStrokeWidth(2 * scale);
		// Three legs start at the box's bottom edge and run 9 to 10 units down: one straight, two
		// splayed 5 units sideways.
		canvas.drawLine(stakePoint.x, stakePoint.y + 4 * scale, stakePoint.x, stakePoint.y + 13 * scale, linePaint);
		canvas.drawLine(stakePoint.x, stakePoint.y + 4 * scale, stakePoint.x - 5 * scale, stakePoint.y + 14 * scale, linePaint);
		canvas.drawLine(stakePoint.x, stakePoint.y + 4 * scale, stakePoint.x + 5 * scale, stakePoint.y + 14 * scale, linePaint);
		if (Math.abs(mapView.getRotation()) > 0.0001)
		{
			canvas.restore();
		}

		if (target != null)
		{
			// Only a storing call overwrites the preset. A non-storing call with a target still
			// draws the preset stored earlier, or none if none was stored.
			if (bStore)
			{
				if (pendingCoord == null)
				{
					// Created once and then reused; copyFrom overwrites it on each later storing
					// call.
					pendingCoord = new tagNEhCoord();
				}

				pendingCoord.copyFrom(target);
			}

			// 绘制预设点位
			if (pendingCoord != null)
			{
				linePaint.setColor(mapView.getScreenHeight());
				linePaint.setStrokeWidth(scale);

				PointF targetPos = mapView.coordToScreenPoint(pendingCoord.getNorth(), pendingCoord.getEast());

				if (Math.abs(mapView.getRotation()) > 0.0001)
				{
					canvas.save();
					canvas.rotate(mapView.getRotation(), targetPos.x, targetPos.y);
				}

				// Preset box 10 units wide with a red cross 8 units across, drawn in the same
				// map-aligned rotation.
				canvas.drawRect(targetPos.x - 5.0f * scale, targetPos.y - 5.0f * scale, targetPos.x + 5.0f * scale, targetPos.y + 5.0f * scale, linePaint);

				linePaint.setColor(Color.RED);
				linePaint.setStrokeWidth(scale);
				canvas.drawLine(targetPos.x - 4.0f * scale, targetPos.y, targetPos.x + 4.0f * scale, targetPos.y, linePaint);
				canvas.drawLine(targetPos.x, targetPos.y - 4.0f * scale, targetPos.x, targetPos.y + 4.0f * scale, linePaint);

				if (Math.abs(mapView.getRotation()) > 0.0001)
				{
					canvas.restore();
				}

				linePaint.setStrokeWidth(scale);
				linePaint.setColor(mapView.getScreenHeight());
				// Dashes of 10 on and 10 off from the mark to the preset; the effect stays on the
				// paint until it is cleared after this block.
				linePaint.setPathEffect(new DashPathEffect(new float[] { 10, 10 }, 0));
				canvas.drawLine(stakePoint.x, stakePoint.y, targetPos.x, targetPos.y, linePaint);
			}

			if (!bStore)
			{
				// 绘制定位结果
				SurveyRecordPoint surveyRecordPoint = SurveyLocationTracker.getInstance().getSurveyRecord();

				// Aim direction in degrees is the horizontal angle plus getHeightOffset, converted
				// to radians; when the flipped setting differs from the face-left state, the
				// direction turns by π.
				double dAzimuth = (surveyRecordPoint.coord.horizontalAngle + surveyRecordPoint.getHeightOffset()) * Math.PI / 180.0;

				if (surveyRecordPoint.getCoordSetting().flipped != surveyRecordPoint.coord.isFaceLeft())
				{
					dAzimuth += Math.PI;
				}

				// Pixel length is the hypotenuse of (|x| + width) and (|y| + height), at least the
				// canvas diagonal, so the dashed aim line runs off the screen. A mark at 100,200
				// on 480x800 gives about 1156 px.
				double dAzimuthDistance = Math.sqrt(
						(Math.abs(stakePoint.x) + canvas.getWidth()) * (Math.abs(stakePoint.x) + canvas.getWidth()) + (Math.abs(stakePoint.y) + canvas.getHeight()) * (Math.abs(stakePoint.y) + canvas.getHeight()));

				// Converted to map units through the viewport's Y scale, so the end point can be
				// placed in coordinates.
				dAzimuthDistance = mapView.toCoordLengthY((float) dAzimuthDistance);

				// 绘制定位结果
				PointF geoCoordDesPoint = mapView.coordToScreenPoint(coordOrigin.getNorth() + dAzimuthDistance * Math.cos(dAzimuth), coordOrigin.getEast() + dAzimuthDistance * Math.sin(dAzimuth));
				linePaint.setColor(Color.RED);
				linePaint.setStrokeWidth(scale / 2);
				linePaint.setPathEffect(new DashPathEffect(new float[] { 8, 8 }, 0));
				canvas.drawLine(stakePoint.x, stakePoint.y, geoCoordDesPoint.x, geoCoordDesPoint.y, linePaint);
			}
			// Clearing the dash keeps the final dot, and the next call's box, solid.
			linePaint.setPathEffect(null);

		}
		else
		{
			// 清空预设点信息
			pendingCoord = null;

			// 绘制定位结果
			SurveyRecordPoint surveyRecordPoint = SurveyLocationTracker.getInstance().getSurveyRecord();

			// Same aim-line steps as the non-storing case. The preset was just cleared, so a later
			// non-storing call shows no preset until a storing call sets one again.
			double dAzimuth = (surveyRecordPoint.coord.horizontalAngle + surveyRecordPoint.getHeightOffset()) * Math.PI / 180.0;

			if (surveyRecordPoint.getCoordSetting().flipped != surveyRecordPoint.coord.isFaceLeft())
			{
				dAzimuth += Math.PI;
			}

			double dAzimuthDistance = Math.sqrt(
					(Math.abs(stakePoint.x) + canvas.getWidth()) * (Math.abs(stakePoint.x) + canvas.getWidth()) + (Math.abs(stakePoint.y) + canvas.getHeight()) * (Math.abs(stakePoint.y) + canvas.getHeight()));

			dAzimuthDistance = mapView.toCoordLengthY((float) dAzimuthDistance);

			// 绘制定位结果
			PointF geoCoordDesPoint = mapView.coordToScreenPoint(coordOrigin.getNorth() + dAzimuthDistance * Math.cos(dAzimuth), coordOrigin.getEast() + dAzimuthDistance * Math.sin(dAzimuth));
			linePaint.setColor(Color.RED);
			linePaint.setStrokeWidth(scale / 2);
			linePaint.setPathEffect(new DashPathEffect(new float[] { 8, 8 }, 0));
			canvas.drawLine(stakePoint.x, stakePoint.y, geoCoordDesPoint.x, geoCoordDesPoint.y, linePaint);
			linePaint.setPathEffect(null);
		}

		// Red dot of radius 2 units drawn last, on top of the box and lines.
		linePaint.setColor(Color.RED);
		linePaint.setStyle(Style.FILL);
		canvas.drawCircle(stakePoint.x, stakePoint.y, 2.0f * scale, linePaint);
	}

	/**
	 * Always returns true after clearing the flag.
	 */
	public static boolean resetDragged()
	{
		dragged = false;
		return true;
	}

	/**
	 * Returns the shared instance that drawCenterMarker updates in place, or null before the first
	 * draw.
	 */
	public static PointF getIndicatorPoint()
	{
		return indicatorPoint;
	}

	public static boolean isDragged()
	{
		return dragged;
	}

	/**
	 * Uses a fixed 20 px Manhattan distance that ignores the scale; a centre at 240,400 and a
	 * touch at 250,405 give 15, so it returns true.
	 */
	public static boolean isNearCenter(float x, float y)
	{
		if (Math.abs(centerX - x) + Math.abs(centerY - y) < 20)
		{
			return true;
		}

		return false;
	}

	/**
	 * Before the first draw this returns false and changes nothing. Afterwards it adds the deltas
	 * and marks a drag; the next draw clamps the result into the canvas.
	 */
	public static boolean moveCenterBy(float x, float y)
	{
		if (!positionInitialized)
		{
			return false;
		}

		dragged = true;

		centerX += x;
		centerY += y;

		return true;
	}

	/**
	 * Always returns true. It leaves positionInitialized unchanged, and the next draw clamps the
	 * result like a drag.
	 */
	public static boolean setCenter(float x, float y)
	{
		centerX = x;
		centerY = y;

		return true;
	}
	
	public static boolean visible = false;
	public static boolean paused = false;
}
