/*
 * Draws the stakeout overlay for a camera-backed image view. onDraw shows a "camera starting"
 * banner until an image or an image size is known. After that it takes the current stake result
 * from DisplayItemText and passes it to drawStakeout. With an ArViewBase converter attached,
 * drawStakeout projects the setup position, the target and optional nearby line nodes into view
 * coordinates, draws links, the target icon, direction arrows, labels and text hints, and drives
 * beep intervals and spoken prompts through promptState. Without a converter it draws a flat
 * compass dial using the rotationOffset and tiltAngle from setOrientation. When
 * DrawLaserBitmapView.captureRequested is set, the same drawing is repeated offscreen and stored
 * as JPEG bytes.
 */
package com.melvilor.survey.ar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.singular.survey.R;
import com.melvilor.base.AppIdType;
import com.melvilor.base.AppUtils;
import com.melvilor.base.DebugFileManager;
import com.melvilor.base.GeoMath;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.ImageBitmapView;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.laser.DrawLaserBitmapView;
import com.melvilor.device.location.HeadingCalculator;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.lineroadlib.VectorNodeNE;
import com.melvilor.lineroadlib.tagNodeNE;
import com.melvilor.lineroadlib.tagRect;
import com.melvilor.lineroadlib.tagStakeNode;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.StakeoutConfig;
import com.melvilor.software.setting.SpeechHelper;
import com.melvilor.survey.WaveAlarmController;
import com.melvilor.survey.WorkModeManager;
import com.melvilor.survey.curve.CurveStakeout;
import com.melvilor.survey.function.DisplayItemText;
import com.melvilor.survey.road.RoadStakeState;
import com.melvilor.survey.stakeout.LineStakeout;
import com.melvilor.survey.stakeout.RoadStakeoutManager;
import com.melvilor.survey.stakeout.StakeoutLineManager;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * Reuses the inherited paint, viewRect, scaleToFit, centered and rotateAngle fields and the
 * image-to-view mapping helpers; the overlay state below is private to this instance and changes
 * only through the setters and drawing calls.
 */
public class DrawPanelCameraView extends ImageBitmapView {
	/**
	 * Converter between survey coordinates and image points. While it is null, drawStakeout uses
	 * the compass-dial branch, and setScaleToFit and setCentered ignore the caller's value in
	 * favour of the orientation rule.
	 */
	private ArViewBase convert = null;
	/**
	 * Fallback image size set by setImageSize and returned by getImageWidth/getImageHeight while
	 * no bitmap is loaded; both must be positive for onDraw to leave the start-up banner.
	 */
	private int imageWidth = 0;
	private int imageHeight = 0;
	/**
	 * Last distance band announced by speech: 3 near the target, 2 within twice the prompt range,
	 * 1 within three times, 0 after a deviation warning. Starting at 100 keeps the deviation
	 * warning silent until a band has been entered once, because that warning fires only for
	 * nonzero values below 10.
	 */
	private int promptState = 100;
	/**
	 * When non-empty, this text replaces the point-the-camera prompt and is drawn centred four
	 * text heights from the top.
	 */
	private String debugValue = "";

	// 罗盘旋转角（度）
	private float rotationOffset = 0.0f;
	// 设备倾斜角（度）
	private float tiltAngle = 0.0f;

	/**
	 * Pole marker decoded on the first AR draw and kept. Once it is loaded it replaces the drawn
	 * pole shape, changes the pointer colour over the target and makes the distance label carry
	 * the point name.
	 */
	private Bitmap markerBitmap = null;

	/**
	 * targetBitmap is decoded only for apps using the target icon and targetV2Bitmap only for the
	 * V2 style; whichever is non-null decides how the target is drawn and sized.
	 */
	private Bitmap targetBitmap = null;
	private Bitmap targetV2Bitmap = null;
	/**
	 * Arrow image decoded with either target style; while it is null the direction arrows are
	 * drawn as coloured paths instead.
	 */
	private Bitmap arrowBitmap = null;

	/**
	 * Paint shared by every drawStakeout step and kept between frames. Each step sets only what it
	 * needs, so colour, alpha, stroke width, style, alignment and path effect carry over from
	 * earlier steps unless they are reset.
	 */
	private Paint paint3 = null;

	/**
	 * Code-only constructor; both constructors set a black background, so areas the image does not
	 * cover stay dark.
	 */
	public DrawPanelCameraView(Context context) {
		super(context);

		setBackgroundColor(Color.BLACK);
	}

	/**
	 * Layout-inflation constructor with the same black background.
	 */
	public DrawPanelCameraView(Context context, AttributeSet attrs) {
		super(context, attrs);

		setBackgroundColor(Color.BLACK);
	}

	@Override
	public void setScaleToFit(boolean bScaleToFit) {
		// The caller's choice is kept only for a full-size AR view in apps that keep AR view
		// settings; otherwise scale-to-fit is forced on whenever isOrientationDiffer returns true.
		if (convert != null && !convert.isCompactView() && AppUtils.getAppId().keepsArViewSettings()) {
			scaleToFit = bScaleToFit;
		} else {
			scaleToFit = isOrientationDiffer() ? true : bScaleToFit;
		}
	}

	@Override
	public void setCentered(boolean bCentered) {
		// Same gate as setScaleToFit. Outside it, centring is allowed only when
		// isOrientationDiffer is true and is forced off otherwise.
		if (convert != null && !convert.isCompactView() && AppUtils.getAppId().keepsArViewSettings()) {
			centered = bCentered;
		} else {
			centered = isOrientationDiffer() ? bCentered : false;
		}
	}

	@Override
	public int getImageHeight() {
		// Falls back to the size from setImageSize while no bitmap is set, so onDraw can leave the
		// start-up banner as soon as a size is known.
		return imageBitmap == null ? imageHeight : super.getImageHeight();
	}

	@Override
	public int getImageWidth() {
		return imageBitmap == null ? imageWidth : super.getImageWidth();
	}

	@SuppressLint({ "DrawAllocation", "WrongCall" })
	@Override
	public void onDraw(Canvas canvas) {
		// The inherited drawing runs first so that the overlay is painted on top of it.
		super.onDraw(canvas);

		// Until there is a bitmap or a positive size from setImageSize, only the start-up banner
		// is drawn and the overlay is skipped.
		if (imageBitmap == null && (imageWidth <= 0 || imageHeight <= 0)) {
			Rect rect = canvas.getClipBounds();

			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.parseColor("#A0C9CACB"));
			// The banner is 0.6 × the shorter side tall and 0.8 × the shorter side wide, centred
			// on the canvas.
			final float fMinSide = Math.min(rect.width(), rect.height());
			// Example: for a 1080 × 1920 clip, fMinSide is 1080 and fSpace is 324, giving an 864 ×
			// 648 box.
			final float fSpace = fMinSide * 0.3f;
			canvas.drawRoundRect(new RectF(rect.centerX() - fMinSide * 0.4f, rect.centerY() - fSpace,
					rect.centerX() + fMinSide * 0.4f, rect.centerY() + fSpace), 20, 20, paint);

			paint.setColor(Color.RED);
			paint.setTextSize(AppUtils.dpToPxStroke(22));
			paint.setTextAlign(Paint.Align.CENTER);
			// The baseline is pushed down by 0.2 of the text size so the line looks vertically
			// centred in the box.
			canvas.drawText(AppUtils.getStringRes(R.string.toast_camera_starting_up), rect.centerX(),
					rect.centerY() + paint.getTextSize() * 0.2f, paint);

			return;
		}

		final tagStakeResult stakeResult = DisplayItemText.getInstance().getStakeResult();
		// Without a stake result there is nothing to stake out, so only the inherited drawing
		// appears.
		if (stakeResult == null) {
			return;
		}

		// 绘制内容
		drawStakeout(canvas, stakeResult);

		// 把当前视图转为图片
		if (DrawLaserBitmapView.captureRequested) {
			// The flag is cleared before drawing, so each request produces a single snapshot.
			DrawLaserBitmapView.captureRequested = false;

			// 输出图片
			Bitmap panelBitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(),
					Bitmap.Config.RGB_565);
			// The offscreen canvas repeats the inherited drawImage pass and then the overlay, in
			// the same order as on screen, so the saved picture holds both layers.
			Canvas bitmapCanvas = new Canvas(panelBitmap);

			drawImage(bitmapCanvas);
			drawStakeout(bitmapCanvas, stakeResult);

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// JPEG bytes at quality 100 are handed over through the static snapshotJpeg field. The
			// bitmap is recycled right away because only the bytes are kept.
			panelBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			DrawLaserBitmapView.snapshotJpeg = baos.toByteArray();

			if (!panelBitmap.isRecycled()) {
				panelBitmap.recycle();
			}
		}
	}

	public void setArCameraConvert(ArViewBase arCameraConvert) {
		// Attaching a converter switches drawStakeout to the AR branch and resets the inherited
		// rotateAngle to -1.
		convert = arCameraConvert;
		rotateAngle = -1.0f;
	}

	public void setDebugValue(String strValue) {
		debugValue = strValue;

		// invalidate schedules a redraw so the new debug text appears without waiting for another
		// trigger.
		invalidate();
	}

	public void setImageSize(int nImageWidth, int nImageHeight) {
		// No redraw is requested here; the new size takes effect on the next draw.
		imageWidth = nImageWidth;
		imageHeight = nImageHeight;
	}

	public void setOrientation(float rotationOffset, float tiltAngle) {
		// Read only by the compass-dial branch of drawStakeout. rotationOffset turns the arc and
		// the N/E/S/W letters, and tiltAngle sets the pole line length and squashes the centre
		// arrow. No redraw is requested.
		this.rotationOffset = rotationOffset;
		this.tiltAngle = tiltAngle;
	}

	/**
	 * Called for the screen canvas and again for a snapshot canvas, so every size is derived from
	 * the canvas passed in and not from the view.
	 */
	private void drawStakeout(Canvas canvas, tagStakeResult stakeResult) {
		// Every size scales with the shorter canvas side. Example: 1080 × 1920 gives an
		// fStrokeRatio of 4.5 and a base text size fApertureLength of 63 px.
		float fStrokeRatio = (float) (Math.min(canvas.getWidth(), canvas.getHeight()) / 240.0);
		float fApertureLength = fStrokeRatio * 14.0f;

		// Created once and reused. Text size, fill style and red colour are reset at the start of
		// every call.
		if (paint3 == null) {
			paint3 = new Paint();
			paint3.setAntiAlias(true);
		}
		paint3.setTextSize(fApertureLength);
		paint3.setStyle(Paint.Style.FILL);
		paint3.setColor(Color.RED);

		// 测量单位
		UnitType lengthUnit = ProjectManager.getInstance().getLengthUnit();

		// 方位角，也用于右上角罗盘
		double headingAngle;

		if (convert != null) {
			// With tilt state 0 and a converter that needs INS, only the not-ready message is
			// drawn; everything else is skipped, including the prompts.
			if (LocationManager2.getInstance().getTiltState() == 0 && convert.isInsRequired()) {
				canvas.drawText(AppUtils.getStringRes(R.string.string_ins_status_not_Ready), canvas.getWidth() / 2, paint3.getTextSize(), paint3);
				return;
			}

			if (AppUtils.getAppId() == AppIdType.APP_ID_SURVEY_K_PAD)
			{
				// For this app id, a panel at mid-left shows the current north, east and elevation
				// in the project length unit, over a translucent white box sized to the wider of
				// the north and east lines.
				paint3.setTextAlign(Paint.Align.LEFT);	
				paint3.setColor(0x8fffffff);
				
				//显示当前位置信息
				tagNEhCoord location = LocationManager2.getInstance().getCurrentCoord();
				
				String strLocationNorth = StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.label_point_detail_north), 
						StringUtils.formatDefault(lengthUnit.convertFromMeters(location.getNorth()))
						+ lengthUnit.getSymbol());
				strLocationNorth = StringUtils.format2(strLocationNorth);
				
				String strLocationEast = StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.label_point_detail_east), 
						StringUtils.formatDefault(lengthUnit.convertFromMeters(location.getEast()))
						+ lengthUnit.getSymbol());
				strLocationEast = StringUtils.format2(strLocationEast);
				
				String strLocationElevation = StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.label_point_detail_elevation), 
						StringUtils.formatDefault(lengthUnit.convertFromMeters(location.getElevation()))
						+ lengthUnit.getSymbol());
				strLocationElevation = StringUtils.format2(strLocationElevation);
				
				// The box runs from 2.2 text sizes above the vertical centre to 1.8 below it,
				// which holds three lines spaced 1.2 text sizes apart around the centre.
				canvas.drawRect(paint3.getTextSize() * 0.5f, 
						canvas.getHeight() / 2 - paint3.getTextSize() * 2.2f, 
						paint3.getTextSize() * 1.5f + Math.max(paint3.measureText(strLocationNorth), paint3.measureText(strLocationEast)), 
						canvas.getHeight() / 2 + paint3.getTextSize() * 1.8f, paint3);
				
				paint3.setColor(Color.RED);
				canvas.drawText(strLocationNorth, paint3.getTextSize(), canvas.getHeight() / 2 - paint3.getTextSize() * 1.2f, paint3);
				canvas.drawText(strLocationEast, paint3.getTextSize(), canvas.getHeight() / 2, paint3);
				canvas.drawText(strLocationElevation, paint3.getTextSize(), canvas.getHeight() / 2 + paint3.getTextSize() * 1.2f, paint3);
			}
			
			// Bitmaps are decoded on first use and kept in fields for later frames.
			if (markerBitmap == null)
			{
				markerBitmap = BitmapFactory.decodeResource(AppUtils.appContext.getResources(), R.drawable.icon_ar_ploe);
			}
			
			if (AppUtils.getAppId().usesArTargetIcon()) {
				if (targetBitmap == null) {
					targetBitmap = BitmapFactory.decodeResource(AppUtils.appContext.getResources(), R.drawable.icon_ar_target);
				}
				if (arrowBitmap == null) {
					arrowBitmap = BitmapFactory.decodeResource(AppUtils.appContext.getResources(), R.drawable.icon_ar_arrow);
				}
			} else if (AppUtils.getAppId().usesArTargetV2Style()) {
				if (targetV2Bitmap == null) {
					targetV2Bitmap = BitmapFactory.decodeResource(AppUtils.appContext.getResources(), R.drawable.icon_ar_target_v2);
				}
				if (arrowBitmap == null) {
					arrowBitmap = BitmapFactory.decodeResource(AppUtils.appContext.getResources(), R.drawable.icon_ar_arrow);
				}
			}

			paint3.setColor(Color.RED);
			paint3.setTextAlign(Paint.Align.CENTER);

			// 当前测杆位置
			PointF pointTarget = imageToViewPointAtAngle(convert.getTargetPoint(), convert.getHeading());

			// 当前测站位置
			PointF pointSetupPosition = imageToViewPointAtAngle(convert.getPosition(), convert.getHeading());
			// Once past this check, pointSetupPosition is non-null for the rest of the AR branch.
			if (pointSetupPosition == null) {
				return;
			}

			// 相机方位角
			double fCameraAzimuth = convert.getHeightOffset();
			
			if (fCameraAzimuth >= -0.0001) {
				// 转到北向
				double fpdaYaw = fCameraAzimuth + HeadingCalculator.pdaCompass;
				while (fpdaYaw > 180.0) {
					fpdaYaw -= 360.0;
				}
				while (fpdaYaw < -180.0) {
					fpdaYaw += 360.0;
				}

				if (!debugValue.isEmpty()) {
					canvas.drawText(debugValue, canvas.getWidth() / 2, paint3.getTextSize() * 4, paint3);
				} else if (Math.abs(fpdaYaw) > 45.0) {
					float fFontSize = paint3.getTextSize();
					paint3.setTextSize(fFontSize * 1.2f);
					// The wrap width is the canvas width, or the image view width if that is
					// narrower. A view narrower than half the canvas uses 0.8 × the base font
					// instead of 1.2 ×, and the base size is restored afterwards.
					float fValueLength = canvas.getWidth();
					float fWidthLength = getImageViewWidth();
					if (fWidthLength < fValueLength) {
						if (fWidthLength < canvas.getWidth() / 2) {
							paint3.setTextSize(fFontSize * 0.8f);
						}
						fValueLength = fWidthLength;
					}
					drawWrappedText(canvas, AppUtils.getStringRes(R.string.string_prompt_camera_stakeout_direction),
							canvas.getWidth() / 2, fFontSize * 4, fValueLength, paint3);
					paint3.setTextSize(fFontSize);
				}
		        
		        // While AppUtils.CollectionUtil2 is non-empty, each frame appends the yaw,
		        // azimuth, getMinElevation value and compass value to a log file. The file name is
		        // made by replacing Debug with AR and .dbg with .txt in that value.
		        if (!AppUtils.CollectionUtil2.isEmpty()) { 
		        	String strText = StringUtils.format2("Angle:%.1f, CameraAzimuth:%.1f(%.1f), CompassAngle:%.1f", 
		        				fpdaYaw,
		        				fCameraAzimuth,
		        				DeviceCommandBase.getInstance().getMinElevation(),
		        				HeadingCalculator.pdaCompass);
		        	DebugFileManager.writeLogLine(AppUtils.CollectionUtil2.replace("Debug", "AR").replace(".dbg", ".txt"), strText);
		        }
			} else if (!debugValue.isEmpty()) {
				canvas.drawText(debugValue, canvas.getWidth() / 2, paint3.getTextSize() * 4, paint3);
			}

			// When the target is off view, only the pole marker at the setup point is drawn.
			// Arrows, labels, the compass and prompts are all skipped for this frame.
			if (pointTarget == null) {
				// 测杆在视图之外
				if (pointSetupPosition != null && markerBitmap != null)
				{
					final Rect srcRect = new Rect(0, 0, markerBitmap.getWidth(), markerBitmap.getHeight());
					
					// The marker is 140 strokes tall, and its width keeps the bitmap's aspect
					// ratio in integer pixels. It hangs down from the setup point; with a ratio of
					// 4.5 it is 630 px tall.
					final int height = (int) (140 * fStrokeRatio);
					final int width = markerBitmap.getWidth() * height / markerBitmap.getHeight();
					Rect dstRect = new Rect((int)(pointSetupPosition.x - width / 2), (int)pointSetupPosition.y, (int)(pointSetupPosition.x + width / 2), (int)(pointSetupPosition.y + height));
					canvas.drawBitmap(markerBitmap, srcRect, dstRect, paint3);
				}

				return;
			}

			if (convert.isShowNearbyLines()) {
				// 显示周围点线
				tagRect stakeoutRect = new tagRect();
				stakeoutRect.setMinNorth(stakeResult.getTargetNorth() - 10.0);
				stakeoutRect.setMaxNorth(stakeResult.getTargetNorth() + 10.0);
				stakeoutRect.setMinEast(stakeResult.getTargetEast() - 10.0);
				stakeoutRect.setMaxEast(stakeResult.getTargetEast() + 10.0);

				VectorNodeNE vectorNE = new VectorNodeNE();
				ArrayList<tagStakeNode> stakeList = new ArrayList<tagStakeNode>();
				// The work mode picks the source of the lines and stake points. Any other mode
				// leaves both lists empty, so nothing extra is drawn.
				switch (WorkModeManager.getInstance().getWorkMode()) {
				case WORK_MODE_STAKEOUT_LINE:
					LineStakeout.getInstance().collectLineNodes(stakeoutRect, convert.getNodeSpacing(), vectorNE);
					LineStakeout.getInstance().getStakeNodes(stakeList);
					break;
				case WORK_MODE_STAKEOUT_MOUNTAIN:
					StakeoutLineManager.getInstance().collectLineNodes(stakeoutRect, convert.getNodeSpacing(), vectorNE);
					StakeoutLineManager.getInstance().getStakeNodes(stakeList);
					break;
				case WORK_MODE_STAKEOUT_CURVE:
					CurveStakeout.getInstance().collectLineNodes(stakeoutRect, convert.getNodeSpacing(), vectorNE);
					CurveStakeout.getInstance().getStakeNodes(stakeList);
					break;
				case WORK_MODE_STAKEOUT_OBJECT:
					RoadStakeoutManager.getInstance().collectLineNodes(stakeoutRect, convert.getNodeSpacing(), vectorNE);
					RoadStakeoutManager.getInstance().getStakeNodes(stakeList);
					break;
				case WORK_MODE_STAKEOUT_ROAD:
					RoadStakeState.getInstance().collectLineNodes(stakeoutRect, convert.getNodeSpacing(), vectorNE);
					RoadStakeState.getInstance().getStakeNodes(stakeList);
					break;
				default:
					break;
				}

				// At least two nodes are needed to form a segment.
				if (vectorNE.size() >= 2) {
					ArrayList<tagNEhCoord> pointArrayList = new ArrayList<tagNEhCoord>();
					for (int i = 0; i < vectorNE.size(); ++i) {
						tagNodeNE nodePoint = vectorNE.get(i);

						tagNEhCoord point = new tagNEhCoord();
						point.setNorth(nodePoint.getNorth());
						point.setEast(nodePoint.getEast());
						// Every node is placed at the target height so the line lies at the
						// target's elevation when projected.
						point.setElevation(stakeResult.getTargetHeight());
						pointArrayList.add(point);
					}

					// All points are converted in one call. A null result skips both the line and
					// the mileage link.
					PointF[] pointViewList = imageToViewPoints(convert.toImagePoints(pointArrayList), convert.getHeading());

					if (pointViewList != null) {
						// The line turns green when the lateral offset is under 0.02 and is blue
						// otherwise.
						paint3.setColor((Math.abs(stakeResult.getLateralOffset()) < 0.02) ? Color.GREEN : Color.BLUE);
						paint3.setStrokeWidth(AppUtils.dpToPxStroke(4));
						for (int i = 1; i < pointViewList.length; ++i) {
							canvas.drawLine(pointViewList[i - 1].x, pointViewList[i - 1].y, pointViewList[i].x, pointViewList[i].y, paint3);
						}

						if (stakeResult.hasMileagePoint()) {
							PointF pointViewMileage = imageToViewPointAtAngle(
									convert.toImagePoint(stakeResult.getMileageEast(), stakeResult.getMileageNorth(), stakeResult.getTargetHeight()), convert.getHeading());
							paint3.setColor(Color.RED);
							// Dashed red link from the mileage point to the target. The effect is
							// cleared straight after because paint3 is shared and later strokes
							// must be solid.
							paint3.setPathEffect(new DashPathEffect(new float[] { 40, 40 }, 0));
							if (pointViewMileage != null) {
								canvas.drawLine(pointViewMileage.x, pointViewMileage.y, pointTarget.x, pointTarget.y, paint3);
							}
							paint3.setPathEffect(null);
						}
					}
				}

				if (stakeList.size() > 0) {
					paint3.setColor(Color.RED);
					for (int i = 0; i < stakeList.size(); ++i) {
						tagStakeNode node = stakeList.get(i);
						// Stake points outside the square are skipped before projection.
						if (node.getNorth() < stakeoutRect.getMinNorth() || node.getNorth() > stakeoutRect.getMaxNorth() || node.getEast() < stakeoutRect.getMinEast()
								|| node.getEast() > stakeoutRect.getMaxEast()) {
							continue;
						}

						PointF stakePointView = imageToViewPointAtAngle(
								convert.toImagePoint(node.getEast(), node.getNorth(), stakeResult.getTargetHeight()), convert.getHeading());
						if (stakePointView != null) {
							canvas.drawCircle(stakePointView.x, stakePointView.y, AppUtils.dpToPxStroke(4), paint3);
						}
					}
				}
			}

			headingAngle = convert.getRelativeAzimuth();
			double distanceOffset = stakeResult.getTargetAzimuth() - headingAngle;

			// The difference between the target azimuth and the converter's relative azimuth is
			// stored in the static HeadingCalculator.pdaAzimuth.
			HeadingCalculator.pdaAzimuth = distanceOffset;

			if (stakeResult.getDistance() > 0.1) {
				// Direction text appears only beyond 0.1. The bands are tested in order, so
				// overlaps go to the earlier one: a heading of 157 shows turn back, not
				// back-right. The side and back-side hints also need more than 0.2 or 0.5 of
				// distance.
				paint3.setColor(Color.RED);

				// 方向指示
				if (headingAngle > 155 && headingAngle < 205) {
					// 向后转
					canvas.drawText(AppUtils.getStringRes(R.string.speak_stakeout_direction_back),
							canvas.getWidth() / 2, paint3.getTextSize(), paint3);
				} else if (headingAngle > 105 && headingAngle < 160 && stakeResult.getDistance() > 0.2) {
					// 右后转
					canvas.drawText(AppUtils.getStringRes(R.string.speak_stakeout_direction_back_right),
							canvas.getWidth() / 2, paint3.getTextSize(), paint3);
				} else if (headingAngle > 200 && headingAngle < 255 && stakeResult.getDistance() > 0.2) {
					// 左后转
					canvas.drawText(AppUtils.getStringRes(R.string.speak_stakeout_direction_back_left),
							canvas.getWidth() / 2, paint3.getTextSize(), paint3);
				} else if (headingAngle > 80 && headingAngle < 110 && stakeResult.getDistance() > 0.5) {
					// 右转
					canvas.drawText(AppUtils.getStringRes(R.string.speak_stakeout_direction_right),
							canvas.getWidth() / 2, paint3.getTextSize(), paint3);
				} else if (headingAngle > 250 && headingAngle < 280 && stakeResult.getDistance() > 0.5) {
					// 左转
					canvas.drawText(AppUtils.getStringRes(R.string.speak_stakeout_direction_left),
							canvas.getWidth() / 2, paint3.getTextSize(), paint3);
				} else if (pointSetupPosition.y > canvas.getHeight()) {
					// 测站在镜头前
					if (pointTarget.x > canvas.getWidth()) {
						// 向右转
						canvas.drawText(AppUtils.getStringRes(R.string.speak_stakeout_direction_right),
								canvas.getWidth() / 2, paint3.getTextSize(), paint3);
					} else if (pointTarget.x < 0) {
						// 向左转
						canvas.drawText(AppUtils.getStringRes(R.string.speak_stakeout_direction_left),
								canvas.getWidth() / 2, paint3.getTextSize(), paint3);
					} else if (pointTarget.y < 0) {
						// 向上走
						canvas.drawText(AppUtils.getStringRes(R.string.string_display_bar_to_up),
								canvas.getWidth() / 2, paint3.getTextSize(), paint3);
					} else if (pointTarget.y > canvas.getHeight()) {
						// 向后走
						canvas.drawText(AppUtils.getStringRes(R.string.string_display_bar_to_down),
								canvas.getWidth() / 2, paint3.getTextSize(), paint3);
					}

					// 目标在屏幕上的方位角
					final double fTempAngle = Math.atan2(pointTarget.x - canvas.getWidth() / 2, 2
							* canvas.getHeight() - pointTarget.y)
							* 180.0 / Math.PI;

					// When the setup point is below the bottom edge, headingAngle becomes the
					// on-screen bearing of the target, seen from the point at half the width and
					// twice the canvas height, normalised to 0..360. A target at the centre gives
					// 0, and one to the right gives a positive angle.
					headingAngle = GeoMath.normalizeAngle360(fTempAngle);
				}
			}

			// 测站
			canvas.drawCircle(pointSetupPosition.x, pointSetupPosition.y, fStrokeRatio, paint3);

			// 显示距离
			String text = StringUtils.formatDefault(lengthUnit.convertFromMeters(stakeResult.getDistance())) + lengthUnit.getSymbol();

			// 目标图标尺寸
			float scale;
			// Within 0.05 the target is shown as reached, as a translucent green disc of 20
			// strokes with a dark red ring of 6. scale is set to 9 strokes for placing the label
			// further down.
			if (stakeResult.getDistance() < 0.05) {	
				//打点
				paint3.setColor(0x7f00ff00);
				paint3.setStyle(Paint.Style.FILL);
				canvas.drawCircle(pointTarget.x, pointTarget.y, fStrokeRatio * 20.0f, paint3);
				paint3.setColor(Color.rgb(0x88, 0, 0x15));
				paint3.setStrokeWidth(fStrokeRatio * 6.0f);
				paint3.setStyle(Paint.Style.STROKE);
				canvas.drawCircle(pointTarget.x, pointTarget.y, fStrokeRatio * 6.0f, paint3);
				paint3.setStrokeWidth(1.0f);
				scale = fStrokeRatio * 9.0f;
			} else {
				// 绘制到目标点的连接线
				if (AppUtils.getAppId().usesArTargetV2Style()) {
					paint3.setColor(Color.rgb(0x8c, 0xc9, 0x93));//淡绿色
				} else {
					paint3.setColor(Color.rgb(0x28, 0x8a, 0xef));
				}
				paint3.setStrokeWidth(AppUtils.dpToPxStroke(3));
				// Dashed link from setup to target, 15 px on and 10 px off. The effect is cleared
				// afterwards for the same shared-paint reason.
				paint3.setPathEffect(new DashPathEffect(new float[] { 15, 10 }, 0));
				canvas.drawLine(pointSetupPosition.x, pointSetupPosition.y, pointTarget.x, pointTarget.y, paint3);
				paint3.setPathEffect(null);
				// Pixel length of the setup-to-target link. It sizes the target and decides how
				// many arrow pieces fit and whether the distance label fits.
				final float fDistanceView = (float) Math.sqrt((pointTarget.x - pointSetupPosition.x) * (pointTarget.x - pointSetupPosition.x) + (pointTarget.y - pointSetupPosition.y)
						* (pointTarget.y - pointSetupPosition.y));
				paint3.setColor(Color.rgb(0x88, 0, 0x15));
				paint3.setStrokeWidth(1);
				paint3.setStyle(Paint.Style.FILL);
				
				{
					//绘制目标
					if (convert.isCompactView()) {
						// The target radius is 4 strokes in compact view, and 10 when far (over
						// 0.6 × the canvas height) or when the V2 icon is used. Otherwise it is
						// linear between 4 and 10; at 0.3 × the height it is 7 strokes.
						scale = fStrokeRatio * 4.0f;
					} else if (fDistanceView > canvas.getHeight() * 0.6 || targetV2Bitmap != null) {
						scale = fStrokeRatio * 10.0f;
					} else {
						scale = (4.0f + fDistanceView / (canvas.getHeight() * 0.6f) * 6.0f) * fStrokeRatio;
					}
					if (targetBitmap != null) {
						final Rect srcRect = new Rect(0, 0, targetBitmap.getWidth(), targetBitmap.getHeight());
						Rect dstRect = new Rect((int)(pointTarget.x - scale), (int)(pointTarget.y - scale), (int)(pointTarget.x + scale), (int)(pointTarget.y + scale));
						canvas.drawBitmap(targetBitmap, srcRect, dstRect, paint3);
					} else if (targetV2Bitmap != null){
						// The V2 pin is three times taller and stands on the target point: its
						// bottom edge is at pointTarget.y and its width keeps the aspect ratio.
						scale *= 3.0f;
						final Rect srcRect = new Rect(0, 0, targetV2Bitmap.getWidth(), targetV2Bitmap.getHeight());
						final float width = targetV2Bitmap.getWidth() * scale / targetV2Bitmap.getHeight();
						Rect dstRect = new Rect((int)(pointTarget.x - width / 2), (int)(pointTarget.y - scale), (int)(pointTarget.x + width / 2), (int)pointTarget.y);
						canvas.drawBitmap(targetV2Bitmap, srcRect, dstRect, paint3);
					} else {
						canvas.drawCircle(pointTarget.x, pointTarget.y, scale, paint3);
					}

					//绘制箭头表示方向
					final double fAngleDiff = Math.atan2(pointSetupPosition.x - pointTarget.x, pointSetupPosition.y - pointTarget.y) * 180.0 / Math.PI;
					double fAngle = fAngleDiff;
					while (fAngle > 180.0) {
						fAngle -= 360.0;
					}

					while (fAngle < -180.0) {
						fAngle += 360.0;
					}

					// Arrows are drawn only when the target is within 135 degrees of straight up
					// from the setup point and more than 12 strokes away. The positive link length
					// also lets the shrinking loop below end.
					if (Math.abs(fAngle) < 135.0 && fDistanceView > fStrokeRatio * 12.0f) {
						// For the TX command type the arrows are orange path chevrons; otherwise
						// the bitmap or the coloured path style further down is used.
						if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TX) {
							paint3.setColor(Color.rgb(0xff, 0x57, 0x22));
							// setAlpha comes after setColor because setColor replaces the alpha as
							// well.
							paint3.setAlpha(175);
							
							// The chevron unit shrinks by 0.8 until the link holds 3.5 units.
							// Example: a 100 px link with a unit of 36 shrinks to 28.8 and then to
							// 23.04, since 3.5 × 23.04 = 80.6 < 100.
							float arrowHeight = fStrokeRatio * 8.0f;
							while (fDistanceView < arrowHeight * 3.5f) {
								arrowHeight *= 0.8f;
							}
							
							float offset = 0.0f;
							// In compact view with the setup point below the screen, if the target
							// is also off screen on both axes, three large chevrons at the view
							// centre point toward it. The unit is then enlarged to 16 × its size.
							if (convert.isCompactView() && pointSetupPosition.y > canvas.getHeight()) {
								if ((pointTarget.x < 0 || pointTarget.x > canvas.getWidth())
										&& (pointTarget.y < 0 || pointTarget.y > canvas.getHeight())) {
									//测站在镜头前, 目标点在屏幕之外 
									final double fAngleH = Math.atan2(canvas.getWidth() / 2 - pointTarget.x, canvas.getHeight() / 2
											- pointTarget.y)
											* 180.0 / Math.PI;
									canvas.save();

									// 指示目标方向
									// 坐标系中心点移动到view的中心
									canvas.translate(canvas.getWidth() / 2, canvas.getHeight() / 2);
									canvas.rotate((float) -fAngleH);

									Path arrowPath = new Path();
									float x0 = 0;
									float y0 = 0;
									float fhegiht = 4 * arrowHeight;
									arrowPath.moveTo(x0, y0 - 1 * fhegiht);
									arrowPath.lineTo(x0 - 1 * fhegiht, y0 - 0.2f * fhegiht);
									arrowPath.lineTo(x0, y0 - 0.5f * fhegiht);
									arrowPath.lineTo(x0 + 1 * fhegiht, y0 - 0.2f * fhegiht);
									arrowPath.close();
									canvas.drawPath(arrowPath, paint3);
									arrowPath = new Path();
									arrowPath.moveTo(x0, y0 - 1.80f * fhegiht);
									arrowPath.lineTo(x0 - 0.80f * fhegiht, y0 - 1.1f * fhegiht);
									arrowPath.lineTo(x0, y0 - 1.35f * fhegiht);
									arrowPath.lineTo(x0 + 0.80f * fhegiht, y0 - 1.1f * fhegiht);
									arrowPath.close();
									canvas.drawPath(arrowPath, paint3);
									arrowPath = new Path();
									arrowPath.moveTo(x0, y0 - 2.5f * fhegiht);
									arrowPath.lineTo(x0 - 0.6f * fhegiht, y0 - 1.9f * fhegiht);
									arrowPath.lineTo(x0, y0 - 2.15f * fhegiht);
									arrowPath.lineTo(x0 + 0.6f * fhegiht, y0 - 1.9f * fhegiht);
									arrowPath.close();
									canvas.drawPath(arrowPath, paint3);

									arrowHeight = fhegiht * 4;
									canvas.restore();
								}

								// offset is negative here because the setup point lies below the
								// bottom edge. As y0 it moves the chevrons forward along the arrow
								// axis, and added to fDistanceView it shrinks the room tested for
								// each piece.
								offset = canvas.getHeight() - pointSetupPosition.y - arrowHeight * 2.0f;
							}

							// 坐标系中心点移动到箭头尾部
							canvas.save();
							// The canvas origin moves to the setup point and rotates so the arrow
							// runs along -y toward the target.
							canvas.translate(pointSetupPosition.x, pointSetupPosition.y);
							canvas.rotate((float) -fAngle);
							Path arrowPath = new Path();

							float x0 = 0;
							float y0 = offset;
	
							// Each chevron is a six-point shape one unit deep. The first piece is
							// drawn with more than 3.5 units of room, the second with more than
							// 5.5 and the third with more than 7.5.
							arrowPath.moveTo(x0, y0 - 2f * arrowHeight);
							arrowPath.lineTo(x0 - 1.5f * arrowHeight, y0 - 0.5f * arrowHeight);
							arrowPath.lineTo(x0 - 1.5f * arrowHeight, y0 - 1.5f * arrowHeight);
							arrowPath.lineTo(x0, y0 - 3f * arrowHeight);
							arrowPath.lineTo(x0 + 1.5f * arrowHeight, y0 - 1.5f * arrowHeight);
							arrowPath.lineTo(x0 + 1.5f * arrowHeight, y0 - 0.5f * arrowHeight);
							arrowPath.close();
							if (fDistanceView + offset > 3.5f * arrowHeight) {
								canvas.drawPath(arrowPath, paint3);
							}

							// 箭身2
							if (fDistanceView + offset > 5.5f * arrowHeight) {
								arrowPath = new Path();
								arrowPath.moveTo(x0, y0 - 4f * arrowHeight);
								arrowPath.lineTo(x0 - 1.5f * arrowHeight, y0 - 2.5f * arrowHeight);
								arrowPath.lineTo(x0 - 1.5f * arrowHeight, y0 - 3.5f * arrowHeight);

								arrowPath.lineTo(x0, y0 - 5f * arrowHeight);
								arrowPath.lineTo(x0 + 1.5f * arrowHeight, y0 - 3.5f * arrowHeight);
								arrowPath.lineTo(x0 + 1.5f * arrowHeight, y0 - 2.5f * arrowHeight);
								arrowPath.close();
								canvas.drawPath(arrowPath, paint3);

								// 箭身3
								if (fDistanceView + offset > 7.5f * arrowHeight) {
									arrowPath = new Path();
									arrowPath.moveTo(x0, y0 - 6f * arrowHeight);
									arrowPath.lineTo(x0 - 1.5f * arrowHeight, y0 - 4.5f * arrowHeight);
									arrowPath.lineTo(x0 - 1.5f * arrowHeight, y0 - 5.5f * arrowHeight);
									arrowPath.lineTo(x0, y0 - 7f * arrowHeight);
									arrowPath.lineTo(x0 + 1.5f * arrowHeight, y0 - 5.5f * arrowHeight);
									arrowPath.lineTo(x0 + 1.5f * arrowHeight, y0 - 4.5f * arrowHeight);
									arrowPath.close();
									canvas.drawPath(arrowPath, paint3);
								}
							}

							// 显示距离文字
							float fTextLength = paint3.measureText(text);

							if (fDistanceView + offset > fTextLength * 1.2f + 8f * arrowHeight) {
								canvas.save();
								// The label sits beyond the third chevron and is turned -90
								// degrees so it reads along the arrow. The pill is 1.2 × the text
								// long, with the text centred at 0.6 ×.
								canvas.translate(0, y0 - 7.8f * arrowHeight);
								canvas.rotate(-90.0f);

								paint3.setColor(Color.rgb(0x28, 0x8a, 0xef));
								// Alpha 207 is set after the colour, which would otherwise reset
								// it.
								paint3.setAlpha(200 + 7);
								canvas.drawRoundRect(new RectF(0, -paint3.getTextSize() * 0.75f, fTextLength * 1.2f, paint3.getTextSize() * 0.75f), 90, 90,
										paint3);
								paint3.setColor(Color.WHITE);
								canvas.drawText(text, fTextLength * 0.6f, paint3.getTextSize() * 0.4f, paint3);

								canvas.restore();
							}
							canvas.restore();
						} else {
							canvas.save();

							// 坐标系中心点移动到测站
							canvas.translate(pointSetupPosition.x, pointSetupPosition.y);
							canvas.rotate((float) -fAngle);

							// The arrow length is 35 strokes. When the link is shorter than half
							// the canvas height it scales down in proportion, but not below 15
							// strokes; with a ratio of 4.5, a height of 1920 and a 480 px link it
							// is 78.75 px.
							float fArrowLength = fStrokeRatio * 35.0f;
							if (fDistanceView < canvas.getHeight() * 0.5f) {
								fArrowLength = fDistanceView / (canvas.getHeight() * 0.5f) * 35.0f * fStrokeRatio;
								if (fArrowLength < fStrokeRatio * 15.0f) {
									fArrowLength = fStrokeRatio * 15.0f;
								}
							}

							if (arrowBitmap == null)
							{
								// 方向反向的时候颜色变色
								if (Math.abs(fAngle) < 30.0) {  
									paint3.setColor(Color.GREEN);
								}
								else if (Math.abs(fAngle) < 90.0) {
									paint3.setColor(Color.YELLOW);
								}
								else {
									paint3.setColor(Color.RED);
								}
								paint3.setAlpha(143);
			
								final float x0 = 0;
								final float y0 = 0;
								
								final Path arrowPath = new Path();
								
								arrowPath.moveTo(x0, y0 - 1 * fArrowLength);
								arrowPath.lineTo(x0 - 1 * fArrowLength, y0 - 0.2f * fArrowLength);
								arrowPath.lineTo(x0, y0 - 0.5f * fArrowLength);
								arrowPath.lineTo(x0 + 1 * fArrowLength, y0 - 0.2f * fArrowLength);
								arrowPath.close();
			
								canvas.drawPath(arrowPath, paint3);
								
								// The second and third chevrons appear once the link exceeds two
								// and three arrow lengths.
								if (fDistanceView > fArrowLength * 2){
									final Path arrowPath2 = new Path();
									arrowPath2.moveTo(x0, y0 - 1.80f * fArrowLength);
									arrowPath2.lineTo(x0 - 0.80f * fArrowLength, y0 - 1.1f * fArrowLength);
									arrowPath2.lineTo(x0, y0 - 1.35f * fArrowLength);
									arrowPath2.lineTo(x0 + 0.80f * fArrowLength, y0 - 1.1f * fArrowLength);
									arrowPath2.close();
			
									canvas.drawPath(arrowPath2, paint3);
			
									if (fDistanceView > fArrowLength * 3){
										final Path arrowPath3 = new Path();
										arrowPath3.moveTo(x0, y0 - 2.5f * fArrowLength);
										arrowPath3.lineTo(x0 - 0.6f * fArrowLength, y0 - 1.9f * fArrowLength);
										arrowPath3.lineTo(x0, y0 - 2.15f * fArrowLength);
										arrowPath3.lineTo(x0 + 0.6f * fArrowLength, y0 - 1.9f * fArrowLength);
										arrowPath3.close();
			
										canvas.drawPath(arrowPath3, paint3);
									}
								}
							}
							else
							{
								// Bitmap arrows fill stacked slots one arrow length tall, at
								// [-0.8, 0.2], [-1.8, -0.8] and [-2.8, -1.8] arrow lengths. Each
								// slot's width keeps the bitmap's aspect ratio.
								final float width = arrowBitmap.getWidth() * fArrowLength / arrowBitmap.getHeight();
								final Rect srcRect = new Rect(0, 0, arrowBitmap.getWidth(), arrowBitmap.getHeight());
								final int left = (int) (-width / 2.0f);
								final int top1 = (int) (-fArrowLength * 0.8f);
								final int right = (int) (width / 2.0f);
								Rect dstRect = new Rect(left, top1, right, (int) (fArrowLength * 0.2f));
								canvas.drawBitmap(arrowBitmap, srcRect, dstRect, paint3);

								if (fDistanceView > fArrowLength * 2.0f) {
									//箭头2
									final int top2 = (int) (1.8f * -fArrowLength);
									dstRect = new Rect(left, top2, right, top1);
									canvas.drawBitmap(arrowBitmap, srcRect, dstRect, paint3);
									
									if (fDistanceView > 3.0f * fArrowLength) {
										//箭头3
										dstRect = new Rect(left, (int) (-fArrowLength * 2.8f), right, top2);
										canvas.drawBitmap(arrowBitmap, srcRect, dstRect, paint3);
									}
								}
							}
			
							// 显示距离文字
							float fTextLength = paint3.measureText(text);
			
							// The label needs room for 1.2 × the text plus 2.8 arrow lengths, and
							// it starts at 2.7 arrow lengths, just beyond the third slot.
							if (fDistanceView > fTextLength * 1.2f + 2.8f * fArrowLength) {
								canvas.save();
			
								canvas.translate(0, -fArrowLength * 2.7f);
								canvas.rotate(-90.0f);
								
								paint3.setAlpha(200 + 7);
								
								if (AppUtils.getAppId().usesArTargetV2Style()) {
									paint3.setColor(Color.rgb(0x8c, 0xc9, 0x93));//淡绿色
									canvas.drawRoundRect(new RectF(0, -paint3.getTextSize() * 0.75f, fTextLength * 1.2f, paint3.getTextSize() * 0.75f), 30, 30, paint3);
								} else {
									paint3.setColor(Color.rgb(0x28, 0x8a, 0xef));
									canvas.drawRoundRect(new RectF(0, -paint3.getTextSize() * 0.75f, fTextLength * 1.2f, paint3.getTextSize() * 0.75f), 90, 90, paint3);
								}

								paint3.setColor(Color.WHITE);
								canvas.drawText(text, fTextLength * 0.6f, paint3.getTextSize() * 0.4f, paint3);
			
								canvas.restore();
							}
			
							canvas.restore();
						}
					}
				}	
			}
			
			// The full view draws a pole at the setup point. It is either the marker bitmap
			// hanging 140 strokes down, or a black upper trapezoid reaching 50 strokes and a grey
			// lower one reaching 130.
			if (!convert.isCompactView()) {
				if (markerBitmap != null)
				{
					final Rect srcRect = new Rect(0, 0, markerBitmap.getWidth(), markerBitmap.getHeight());
					final int height = (int) (140 * fStrokeRatio);
					final int width = markerBitmap.getWidth() * height / markerBitmap.getHeight();
					Rect dstRect = new Rect((int)(pointSetupPosition.x - width / 2), (int)pointSetupPosition.y, (int)(pointSetupPosition.x + width / 2), (int)(pointSetupPosition.y + height));
					canvas.drawBitmap(markerBitmap, srcRect, dstRect, paint3);
				}
				else
				{
					// 测杆
					paint3.setColor(Color.BLACK);
					paint3.setStyle(Paint.Style.FILL);
					
					// 斜杆
					{
						canvas.drawCircle(pointSetupPosition.x, pointSetupPosition.y + fStrokeRatio * 1.5f, fStrokeRatio * 1.5f, paint3);
						final Path arrowPath = new Path();
						arrowPath.moveTo(pointSetupPosition.x + fStrokeRatio * 1.5f, pointSetupPosition.y + fStrokeRatio * 1.5f);
						arrowPath.lineTo(pointSetupPosition.x - fStrokeRatio * 1.5f, pointSetupPosition.y + fStrokeRatio * 1.5f);
						arrowPath.lineTo(pointSetupPosition.x - fStrokeRatio * 12.0f, pointSetupPosition.y + fStrokeRatio * 50.0f);
						arrowPath.lineTo(pointSetupPosition.x + fStrokeRatio * 12.0f, pointSetupPosition.y + fStrokeRatio * 50.0f);
						arrowPath.close();
						canvas.drawPath(arrowPath, paint3);
						
						paint3.setColor(Color.GRAY);
						final Path arrowPath2 = new Path();
						arrowPath2.moveTo(pointSetupPosition.x + fStrokeRatio * 12.0f, pointSetupPosition.y + fStrokeRatio * 50.0f);
						arrowPath2.lineTo(pointSetupPosition.x - fStrokeRatio * 12.0f, pointSetupPosition.y + fStrokeRatio * 50.0f);
						arrowPath2.lineTo(pointSetupPosition.x - fStrokeRatio * 20.0f, pointSetupPosition.y + fStrokeRatio * 130.0f);
						arrowPath2.lineTo(pointSetupPosition.x + fStrokeRatio * 20.0f, pointSetupPosition.y + fStrokeRatio * 130.0f);
						arrowPath2.close();
						canvas.drawPath(arrowPath2, paint3);
					}
				}
			}

			// 当前定位点
			paint3.setStyle(Paint.Style.FILL);

			final float fCorner;
			// A downward pointer 20 strokes tall is drawn above the target, except when the V2 pin
			// is shown and the target is not yet reached. fCorner lifts the label above this
			// pointer; when it is 0 the label sits right above the pin.
			if (targetV2Bitmap == null || stakeResult.getDistance() < 0.05) {
				fCorner = fStrokeRatio * 20;

				// 上缩头
				if (markerBitmap != null){
					paint3.setAlpha(0xff);
					paint3.setColor(Color.rgb(0x0, 0x81, 0xcc));
				} else {
					paint3.setAlpha(0xff - 0x30);
					paint3.setColor(Color.rgb(40, 138, 239));
				}
				
				Path arrowPath = new Path();
				// The pointer tip sits 1.2 × scale above the target. The head is 16 strokes wide
				// and 9 deep, and the shaft is 10 wide and reaches up to fCorner.
				arrowPath.moveTo(pointTarget.x, pointTarget.y - scale * 1.2f);
				arrowPath.lineTo(pointTarget.x - fStrokeRatio * 8.0f, pointTarget.y - scale * 1.2f - fStrokeRatio * 9.0f);
				arrowPath.lineTo(pointTarget.x - fStrokeRatio * 5.0f, pointTarget.y - scale * 1.2f - fStrokeRatio * 9.0f);
				arrowPath.lineTo(pointTarget.x - fStrokeRatio * 5.0f, pointTarget.y - scale * 1.2f - fCorner);
				arrowPath.lineTo(pointTarget.x + fStrokeRatio * 5.0f, pointTarget.y - scale * 1.2f - fCorner);
				arrowPath.lineTo(pointTarget.x + fStrokeRatio * 5.0f, pointTarget.y - scale * 1.2f - fStrokeRatio * 9.0f);
				arrowPath.lineTo(pointTarget.x + fStrokeRatio * 8.0f, pointTarget.y - scale * 1.2f - fStrokeRatio * 9.0f);
				arrowPath.close();
				canvas.drawPath(arrowPath, paint3);
			} else {
				fCorner = 0.0f;
			}

			// 显示距离
			paint3.setTextSize(fApertureLength);
			if (AppUtils.getAppId().usesArTargetV2Style()) {
				paint3.setColor(Color.rgb(0x8c, 0xc9, 0x93));//淡绿色
				paint3.setAlpha(191);
			} else {
				paint3.setColor(Color.rgb(40, 138, 239));
				paint3.setAlpha(127);
			}

			// The point name is prefixed only when the marker bitmap is loaded and the name is
			// non-empty.
			if (markerBitmap != null && !stakeResult.getPointName().isEmpty())
			{
				text = stakeResult.getPointName() + ":" + text;
			}
			
			float fTextLength = paint3.measureText(text);
			
			// The pill is 1.2 × the text wide and 1.4 text sizes tall, and it ends 0.2 of a text
			// size above the pointer top.
			canvas.drawRoundRect(new RectF(pointTarget.x - fTextLength * 0.6f, pointTarget.y - scale * 1.2f - fCorner - paint3.getTextSize() * 1.6f, pointTarget.x + fTextLength * 0.6f,
					pointTarget.y - scale * 1.2f - fCorner - paint3.getTextSize() * 0.2f), 80, 80, paint3);

			paint3.setColor(Color.WHITE);
			canvas.drawText(text, pointTarget.x, pointTarget.y - scale * 1.2f - fCorner - paint3.getTextSize() * 0.5f,
					paint3);
			
			// The text differs from the plain distance only when the name was prefixed. In that
			// case the name is also shown in red at the bottom centre.
			if (!text.equals(StringUtils.formatDefault(lengthUnit.convertFromMeters(stakeResult.getDistance())) + lengthUnit.getSymbol()))
			{
				if (!stakeResult.getPointName().isEmpty())
				{
					paint3.setColor(Color.RED);
					canvas.drawText(stakeResult.getPointName(), canvas.getWidth() / 2, canvas.getHeight() - paint3.getTextSize(), paint3);
				}
			}
			
			// 根据偏移距离启动各种提示
			double fPromptRange = StakeoutConfig.getInstance().getPromptRange();
			
			//判断是否打点
			if (stakeResult.getDistance() < StakeoutConfig.getInstance().getStakeoutRecordRange()) {
				//打点
				
				int nInterval = 500;
				// The reached-target interval shortens as the target gets closer: 3500 beyond
				// 0.05, 2500 beyond 0.02, 1500 beyond 0.01, otherwise 500.
				if (stakeResult.getDistance() > 0.05)	{
					nInterval = 3500;
				} else if (stakeResult.getDistance() > 0.02) {
					nInterval = 2500;
				} else if (stakeResult.getDistance() > 0.01) {
					nInterval = 1500;
				}
				WaveAlarmController.getInstance().playCurrentAfterInterval(nInterval);
				
			} else if (stakeResult.getDistance() < fPromptRange) {
				//已经接近目标点
				
				int nInterval = 2500;
				// The near-target beep interval is 10000 beyond 0.5, 6000 beyond 0.2, 4500 beyond
				// 0.1, 3500 beyond 0.05, otherwise 2500.
				if (stakeResult.getDistance() > 0.5)	{
					nInterval = 10000;
				} else if (stakeResult.getDistance() > 0.2) {
					nInterval = 6000;
				} else if (stakeResult.getDistance() > 0.1) {
					nInterval = 4500;
				} else if (stakeResult.getDistance() > 0.05) {
					nInterval = 3500;
				}
				WaveAlarmController.getInstance().playBeepAfterInterval(nInterval);
				
				// Speech is queued only on entering a band, as tracked by promptState, so staying
				// in one band does not repeat it every frame.
				if (promptState != 3) {
					SpeechHelper.getInstance().queueSpeech(AppUtils.getStringRes(R.string.speak_stakeout_close_to_target));
				}
				
				promptState = 3;
			} else if (stakeResult.getDistance() < 2 * fPromptRange) {
				if (promptState != 2) {
					String strPromptString = AppUtils.getStringRes(R.string.string_speak_stakeout_into);
					
					// The spoken radius is the converted 2 × range, concatenated with Java's
					// default double formatting, followed by the unit symbol.
					strPromptString += lengthUnit.convertFromMeters(2 * fPromptRange) + lengthUnit.getSymbol() + AppUtils.getStringRes(R.string.string_stakeout_prompt_range);
					SpeechHelper.getInstance().queueSpeech(strPromptString);
				}
				
				promptState = 2;
			} else if (stakeResult.getDistance() < 3 * fPromptRange) {
				if (promptState != 1) {
					String strPromptString = AppUtils.getStringRes(R.string.string_speak_stakeout_into);
					strPromptString += lengthUnit.convertFromMeters(3 * fPromptRange) + lengthUnit.getSymbol() + AppUtils.getStringRes(R.string.string_stakeout_prompt_range);
					SpeechHelper.getInstance().queueSpeech(strPromptString);
				}
				
				promptState = 1;
			} else {
				// The deviation warning is spoken only after band 1, 2 or 3 was reached; the
				// initial value 100 and the value 0 skip it.
				if (promptState != 0 && promptState < 10) {
					SpeechHelper.getInstance().queueSpeech(AppUtils.getStringRes(R.string.speak_stakeout_deviate_target));
					promptState = 0;
				}
				
				// 提示转向
				if (StakeoutConfig.getInstance().isPromptDirectionEnabled()) {
					SpeechHelper.getInstance().speakDirection(stakeResult.getForwardOffset(), stakeResult.getRightOffset());
				} else {
					SpeechHelper.getInstance().speakAzimuth(stakeResult.getAzimuthToTarget(), stakeResult.getHorizontalDistance());
				}
			}
		} else {
			// Without a converter, a blue ring with a radius of 40 strokes sits centred 1.4 radii
			// above the bottom edge.
			paint3.setColor(Color.BLUE);
			paint3.setStyle(Paint.Style.STROKE);
			paint3.setStrokeWidth(AppUtils.dpToPxStroke(2));
			float fRadius = fStrokeRatio * 40;
			PointF pointCenter = new PointF();
			pointCenter.x = (float) (canvas.getWidth() / 2);
			pointCenter.y = (float) (canvas.getHeight() - 1.4f * fRadius);

			canvas.drawCircle(pointCenter.x, pointCenter.y, fRadius, paint3);

			double lfPdaAzimuth = 0.0;
			double fpdaYaw = 0.0;
			if (stakeResult != null) {
				// headingAngle sums the target azimuth, its difference from the move azimuth and
				// rotationOffset, then wraps to (-180, 180].
				lfPdaAzimuth = stakeResult.getTargetAzimuth();
				fpdaYaw = lfPdaAzimuth - stakeResult.getMoveAzimuth();
			}

			// 转到北向
			headingAngle = lfPdaAzimuth + fpdaYaw + rotationOffset;
			while (headingAngle > 180.0) {
				headingAngle -= 360.0;
			}

			while (headingAngle <= -180.0) {
				headingAngle += 360.0;
			}

			// Same colour bands as the AR arrows: under 30 degrees green, under 90 yellow,
			// otherwise red.
			if (Math.abs(headingAngle) < 30.0) {
				paint3.setColor(Color.GREEN);
			} else if (Math.abs(headingAngle) < 90.0) {
				paint3.setColor(Color.YELLOW);
			} else {
				paint3.setColor(Color.RED);
			}

			// The arc starts at the top (-90) and sweeps headingAngle degrees, clockwise for
			// positive values.
			canvas.drawArc(new RectF(pointCenter.x - fRadius, pointCenter.y - fRadius, pointCenter.x + fRadius,
					pointCenter.y + fRadius), -90, (float) headingAngle, false, paint3);

			paint3.setStyle(Paint.Style.FILL);

			// 零值指示
			paint3.setTextAlign(Paint.Align.CENTER);
			paint3.setStrokeWidth(AppUtils.dpToPxStroke(1));

			canvas.save();
			canvas.translate(pointCenter.x, pointCenter.y);

			paint3.setColor(Color.RED);
			paint3.setTextSize(fApertureLength);
			// The N letter is turned by rotationOffset, and E, S and W follow at 90-degree steps
			// from there.
			canvas.rotate(rotationOffset);
			canvas.drawText(AppUtils.getStringRes(R.string.string_eswn_n), 0, -fRadius * 1.1f, paint3);

			paint3.setColor(Color.BLUE);
			paint3.setTextSize(fStrokeRatio * 12.0f);
			canvas.rotate(90);
			canvas.drawText(AppUtils.getStringRes(R.string.string_eswn_e), 0, -fRadius * 1.07f, paint3);
			canvas.rotate(90);
			canvas.drawText(AppUtils.getStringRes(R.string.string_eswn_s), 0, -fRadius * 1.07f, paint3);
			canvas.rotate(90);
			canvas.drawText(AppUtils.getStringRes(R.string.string_eswn_w), 0, -fRadius * 1.07f, paint3);

			canvas.restore();

			// 指示测杆方向
			float fLength;
			// The pole line length depends on tilt. Below -30 it spans the longer side; otherwise
			// it scales the distance by cos(tilt + k) / 1.2. Example: tilt 0 and distance 1.2 give
			// a factor of cos 30 = 0.866, so the length is pointCenter.y - h/2 + 0.866 × h/2.
			if (tiltAngle < -30.0f) {
				fLength = Math.max(canvas.getWidth(), canvas.getHeight());
			} else if (tiltAngle < 10.0f) {
				fLength = pointCenter.y - canvas.getHeight() / 2 + (float) (canvas.getHeight() / 2
						* stakeResult.getDistance() / (1.2 / Math.cos((tiltAngle + 30.0f) * Math.PI / 180.0)));
			} else if (tiltAngle < 20.0f) {
				fLength = pointCenter.y - canvas.getHeight() * 3 / 5 + (float) (canvas.getHeight() * 3 / 5
						* stakeResult.getDistance() / (1.2 / Math.cos((tiltAngle + 30.0f) * Math.PI / 180.0)));
			} else if (tiltAngle < 30.0f) {
				fLength = pointCenter.y - canvas.getHeight() * 2 / 3 + (float) (canvas.getHeight() * 2 / 3
						* stakeResult.getDistance() / (1.2 / Math.cos((tiltAngle + 30.0f) * Math.PI / 180.0)));
			} else if (tiltAngle < 50.0f) {
				fLength = (float) (pointCenter.y
						* stakeResult.getDistance() / (1.2 / Math.cos((tiltAngle + 25.0f) * Math.PI / 180.0)));
			} else if (tiltAngle < 65.0f) {
				fLength = (float) (pointCenter.y
						* stakeResult.getDistance() / (1.2 / Math.cos((tiltAngle + 20.0f) * Math.PI / 180.0)));
			} else if (tiltAngle < 75.0f) {
				fLength = (float) (pointCenter.y
						* stakeResult.getDistance() / (1.2 / Math.cos((tiltAngle + 15.0f) * Math.PI / 180.0)));
			} else {
				fLength = (float) (pointCenter.y * stakeResult.getDistance() / (1.2 / Math.cos(tiltAngle * Math.PI / 180.0)));
			}

			// The length is capped at the longer canvas side.
			if (fLength > Math.max(canvas.getWidth(), canvas.getHeight())) {
				fLength = Math.max(canvas.getWidth(), canvas.getHeight());
			}

			paint3.setColor(Color.RED);
			paint3.setStrokeWidth(AppUtils.dpToPxStroke(2));
			PointF pointLineEnd = new PointF();
			// The end point lies along headingAngle, measured clockwise from straight up.
			pointLineEnd.x = pointCenter.x + (float) Math.sin(headingAngle * Math.PI / 180.0) * fLength;
			pointLineEnd.y = pointCenter.y - (float) Math.cos(headingAngle * Math.PI / 180.0) * fLength;
			canvas.drawLine(pointCenter.x, pointCenter.y, pointLineEnd.x, pointLineEnd.y, paint3);

			// 偏向扇体指示
			if (Math.abs(headingAngle) < 30.0) {
				paint3.setColor(Color.GREEN);
			} else if (Math.abs(headingAngle) < 90.0) {
				paint3.setColor(Color.YELLOW);
			} else {
				paint3.setColor(Color.RED);
			}

			paint3.setAlpha(127);

			paint3.setStyle(Paint.Style.FILL);

			final Path arrowPath = new Path();

			float x0 = 0;
			final float y0 = 0;
			
			// cos(tilt) squashes the centre arrow vertically; at a 60-degree tilt it is half its
			// height.
			float fHeight = (float) Math.cos(tiltAngle * Math.PI / 180.0);
			arrowPath.moveTo(pointCenter.x, pointCenter.y - 0.8f * fRadius * fHeight);
			arrowPath.lineTo(pointCenter.x - 0.6f * fRadius, pointCenter.y + 0.6f * fRadius * fHeight);
			arrowPath.lineTo(pointCenter.x, pointCenter.y + 0.2f * fRadius * fHeight);
			arrowPath.lineTo(pointCenter.x + 0.6f * fRadius, pointCenter.y + 0.6f * fRadius * fHeight);
			arrowPath.close();
			canvas.drawPath(arrowPath, paint3);
			
			//偏角小于90度时显示外侧箭头
			if (Math.abs(headingAngle) < 90.0) {
				canvas.save();

				canvas.translate(pointCenter.x, pointCenter.y);
				canvas.rotate((float) headingAngle);
			
				x0 = 0;
				final float fArrowSize = -fRadius;
	
				final Path arrowPath1 = new Path();
				arrowPath1.moveTo(x0, y0 + 3 * fArrowSize);
				arrowPath1.lineTo(x0 - 1 * fRadius, y0 + 2.2f * fArrowSize);
				arrowPath1.lineTo(x0, y0 + 2.5f * fArrowSize);
				arrowPath1.lineTo(x0 + 1 * fRadius, y0 + 2.2f * fArrowSize);
				arrowPath1.close();
				canvas.drawPath(arrowPath1, paint3);
				
				final Path arrowPath2 = new Path();
				arrowPath2.moveTo(x0, y0 + 3.8f * fArrowSize);
				arrowPath2.lineTo(x0 - 0.8f * fRadius, y0 + 3.1f * fArrowSize);
				arrowPath2.lineTo(x0, y0 + 3.35f * fArrowSize);
				arrowPath2.lineTo(x0 + 0.8f * fRadius, y0 + 3.1f * fArrowSize);
				arrowPath2.close();
				canvas.drawPath(arrowPath2, paint3);
				
				final Path arrowPath3 = new Path();
				arrowPath3.moveTo(x0, y0 + 4.5f * fArrowSize);
				arrowPath3.lineTo(x0 - 0.6f * fRadius, y0 + 3.9f * fArrowSize);
				arrowPath3.lineTo(x0, y0 + 4.15f * fArrowSize);
				arrowPath3.lineTo(x0 + 0.6f * fRadius, y0 + 3.9f * fArrowSize);
				arrowPath3.close();
				canvas.drawPath(arrowPath3, paint3);

				canvas.restore();
			}
			
			// 测杆标识
			paint3.setAlpha(0xff);
			// The flag is placed so that the point 0.15 of its width from the left and 0.8 of its
			// height down sits on the line end.
			final Bitmap smallFlagBitmap = BitmapFactory.decodeResource(AppUtils.appContext.getResources(), R.drawable.stakeout_flag_red_48);
			canvas.drawBitmap(smallFlagBitmap, pointLineEnd.x  - smallFlagBitmap.getWidth() * 0.15f
					, pointLineEnd.y - smallFlagBitmap.getHeight() * 0.8f, paint3);

			paint3.setColor(Color.RED);
			paint3.setStyle(Paint.Style.FILL);
			paint3.setTextAlign(Paint.Align.CENTER);
			paint3.setTextSize(fStrokeRatio * 12.0f);
			// The point name is drawn inside the ring below its centre, and the distance above the
			// ring.
			canvas.drawText(stakeResult.getPointName(), pointCenter.x, pointCenter.y + fRadius * 0.8f, paint3);

			paint3.setTextSize(fApertureLength);
			canvas.drawText(StringUtils.formatDefault(lengthUnit.convertFromMeters(stakeResult.getDistance())) + lengthUnit.getSymbol(), pointCenter.x,
					pointCenter.y - 1.5f * fRadius, paint3);
		}

		// Both branches end with a small compass at the top right once the target is more than
		// 0.05 away. In the AR branch headingAngle is the relative azimuth or the replacement
		// on-screen bearing.
		if (stakeResult.getDistance() > 0.05) {
			// 手机指南针模拟显示
			{
				// The inherited paint's stroke width is saved here and restored further down,
				// because that paint is shared with the base class.
				float lStrokeRatio = paint.getStrokeWidth();

				// The radius is 0.12 of the shorter view side, and the centre is 1.1 radii in from
				// the right edge and 2.2 radii down; a view 1080 px wide gives a radius of 129.6.
				float fRadius = Math.min(viewRect.width(), viewRect.height()) * 0.12f;
				float fCenterX = viewRect.right - fRadius * 1.1f;
				float fCenterY = fRadius * 2.2f;

				paint.setColor(Color.WHITE);
				paint.setColor(0x30888888);
				paint.setStyle(Paint.Style.FILL);

				// 罗盘圆圈
				canvas.drawCircle(fCenterX, fCenterY, fRadius, paint);

				// Wrapped to [-180, 180] so the 25-degree test works on relative azimuths in
				// 0..360; for example 350 becomes -10 and shows green.
				while (headingAngle > 180.0) {
					headingAngle -= 360.0;
				}

				while (headingAngle < -180.0) {
					headingAngle += 360.0;
				}

				if (Math.abs(headingAngle) < 25.0) {
					paint.setColor(0x6000FF00);
				} else {
					paint.setColor(0x60FF0000);
				}

				final RectF oval = new RectF(fCenterX - fRadius, fCenterY - fRadius, fCenterX + fRadius,
						fCenterY + fRadius);

				// 画扇形区域
				Path arrowPath2 = new Path();
				arrowPath2.moveTo(fCenterX, fCenterY);
				// arcTo from 295 back by 50 degrees covers 245 to 295. That is 25 degrees either
				// side of straight up (270 in canvas angles), matching the two blue lines and the
				// green threshold.
				arrowPath2.arcTo(oval, 295, -50);
				arrowPath2.close();
				canvas.drawPath(arrowPath2, paint);

				paint.setColor(Color.BLUE);
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(fRadius * 0.04f);

				canvas.save();
				canvas.rotate(-25.0f, fCenterX, fCenterY);
				canvas.drawLine(fCenterX, fCenterY, fCenterX, fCenterY - fRadius, paint);
				canvas.restore();

				canvas.save();
				canvas.rotate(25.0f, fCenterX, fCenterY);
				canvas.drawLine(fCenterX, fCenterY, fCenterX, fCenterY - fRadius, paint);
				canvas.restore();

				paint.setColor(Color.WHITE);
				paint.setStrokeWidth(0.03f * fRadius);
				canvas.drawCircle(fCenterX, fCenterY, fRadius, paint);
				paint.setStrokeWidth(0.01f * fRadius);
				canvas.drawCircle(fCenterX, fCenterY, fRadius * 0.2f, paint);
				paint.setStyle(Paint.Style.FILL);
				canvas.drawCircle(fCenterX, fCenterY, fRadius * 0.05f, paint);
				paint.setStrokeWidth(lStrokeRatio);

				{
					// 指北针
					canvas.save();
					// The target dot turns with headingAngle around the centre and sits distance ×
					// radius from it, capped at 0.8 radii; a distance of 0.3 places it 0.3 radii
					// out.
					canvas.rotate((float) headingAngle, fCenterX, fCenterY);

					paint.setStyle(Paint.Style.FILL);
					paint.setColor(Color.RED);

					// 加上距离信息，如果距离信息比较远，就大概指示一下就行了
					float fDistance = (float) stakeResult.getDistance();
					
					if (fDistance > 0.8f) {
						fDistance = 0.8f;
					}

					canvas.drawCircle(fCenterX, fCenterY - fDistance * fRadius, fRadius * 0.075f, paint);

					// 恢复
					canvas.restore();
				}
			}
		}
	}

	/**
	 * Word-wraps at spaces to maxWidth, moving each line down by one font height from baseline y.
	 * A single word wider than maxWidth gets its own line rather than being split. Text without
	 * any space goes to drawTextLines, which breaks at the canvas width instead.
	 */
	private void drawWrappedText(Canvas canvas, String text, float x, float y, float maxWidth, Paint paint) {
		int i = text.indexOf(' ');
		if (i < 0) {
			drawTextLines(canvas, text, x, y, paint);
			return;
		}
		String[] words = text.split(" ");
		StringBuilder sb = new StringBuilder();
		// The line height is the full font extent from top to bottom, so consecutive lines never
		// overlap.
		float lineHeight = paint.getFontMetrics().bottom - paint.getFontMetrics().top;
		for (String word : words) {
			String test = (sb.length() == 0) ? word : sb + " " + word;
			// The sb.length() > 0 check stops an oversized first word from producing an empty
			// line.
			if (paint.measureText(test) > maxWidth && sb.length() > 0) {
				// 绘制已满的一行
				canvas.drawText(sb.toString(), x, y, paint);
				y += lineHeight;
				sb = new StringBuilder(word); // 新一行从当前word开始
			} else {
				sb.append(sb.length() == 0 ? "" : " ").append(word);
			}
		}
		if (sb.length() > 0) {
			canvas.drawText(sb.toString(), x, y, paint);
		}
	}

	/**
	 * Breaks the text into runs that fit the canvas width using Paint.breakText and draws each run
	 * one font height lower.
	 */
	private void drawTextLines(Canvas canvas, String text, float x, float y, Paint paint) {
		float lineHeight = paint.getFontMetrics().bottom - paint.getFontMetrics().top;
		int start = 0, len = text.length();
		while (start < len) {
			int count = paint.breakText(text, start, len, true, canvas.getWidth(), null);
			// A count of 0 means not even one character fits, so the loop stops instead of
			// spinning forever.
			if (count <= 0) break;
			canvas.drawText(text.substring(start, start + count), x, y, paint);
			start += count;
			y += lineHeight;
		}
	}
}
