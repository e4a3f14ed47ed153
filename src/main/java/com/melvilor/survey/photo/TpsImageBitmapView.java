/*
 * A zoomable image view that draws a picture, or a blank area of a hinted size when no bitmap is
 * loaded, and overlays sighting aids on it. drawImage first picks the source window and the
 * destination rectangle. The target offset moves the source window as far as the zoom margin
 * allows, and whatever is left over moves the crosshair instead. When targetIndex is above 1 and a
 * target point exists, it works out the horizontal and vertical angle gaps between the
 * instrument's current reading and the target. On model family 1 it also projects the target,
 * nearby stake points or stakeout lines into the image through VisualCalculate.toPixel and
 * imageToViewPointAtAngle. All state set through the setters is read again on each draw.
 */
package com.melvilor.survey.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.singular.survey.R;
import com.prirara.visualcalculate.VisualCalculate;
import com.melvilor.base.AppUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.widget.ImageBitmapView;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.device.location.SurveyLocationTracker;
import com.melvilor.lineroadlib.VectorNodeNE;
import com.melvilor.lineroadlib.tagNodeNE;
import com.melvilor.lineroadlib.tagRect;
import com.melvilor.lineroadlib.tagStakeNode;
import com.melvilor.project.data.StakeoutManager;
import com.melvilor.software.settings.TpsAntennaConfig;
import com.melvilor.software.settings.TpsOrientationSetup;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.WorkModeManager;
import com.melvilor.survey.curve.CurveStakeout;
import com.melvilor.survey.function.DisplayItemText;
import com.melvilor.survey.road.RoadStakeState;
import com.melvilor.survey.stakeout.LineStakeout;
import com.melvilor.survey.stakeout.RoadStakeoutManager;
import com.melvilor.survey.stakeout.StakeoutLineManager;

import java.util.ArrayList;

import app.cad.element.PointElement;
import app.cad.element.PointEntity;
import app.survey.model.VerticalAngleMode;

public class TpsImageBitmapView extends ImageBitmapView {

	/**
	 * -1 hides the crosshair, any value from 0 up draws it, and values above 1 also turn on the
	 * target angle hints and overlays.
	 */
	private int targetIndex = -1;
	/**
	 * Crosshair offset in source-image pixels; drawImage takes up as much of it as it can by
	 * moving the source window and shows only the rest as a crosshair shift.
	 */
	private float offsetX = 0.0f;
	private float offsetY = 0.0f;
	
	/**
	 * Used as the image size while no bitmap is set, so layout and overlays still work without a
	 * picture.
	 */
	private int imageWidthHint = 0;
	private int imageHeightHint = 0;
		
	/**
	 * Decoded lazily the first time a target hint is drawn, then kept for later frames.
	 */
	private Bitmap arrowBitmap = null;

	public TpsImageBitmapView(Context context) {
		super(context);
	}

	public TpsImageBitmapView(Context context, @Nullable AttributeSet set) {
		super(context, set);
	}

	@Override
	protected void initView()
	{
		super.initView();
		
		// With scaleToFit on, drawImage crops a source window with the view's aspect ratio so the
		// image fills the view, instead of letterboxing the whole image.
		scaleToFit = true;
		setZoomEnabled(true);
	}
	
	/**
	 * Only stores the values; they apply on the next draw, and nothing here requests a redraw.
	 */
	public void setTargetOffset(int index, float x, float y)
	{
		targetIndex = index;
		offsetX = x;
		offsetY = y;
	}
	
	public void setImageSize(int width, int height)
	{
		this.imageWidthHint = width;
		this.imageHeightHint = height;
	}
	
	@Override
	public int getImageHeight()
	{
		// Falls back to the hint so that callers sizing the view get a value before any bitmap is
		// set.
		if (null == imageBitmap)
		{
			return imageHeightHint;
		}
		else
		{
			return super.getImageHeight();
		}
	}
	
	@Override
	public int getImageWidth()
	{
		if (null == imageBitmap)
		{
			return imageWidthHint;
		}
		else
		{
			return super.getImageWidth();
		}
	}
	
	@Override
	protected void drawImage(Canvas canvas) {
		// Nothing to lay out when there is neither a bitmap nor a positive size hint.
		if ((null == imageBitmap) && (imageWidthHint <= 0 || imageHeightHint <= 0))
		{
			return;
		}

		float imageWidth = (null == imageBitmap || imageBitmap.isRecycled()) ? getImageWidth() : imageBitmap.getWidth();
		float imageHeight = (null == imageBitmap || imageBitmap.isRecycled()) ? getImageHeight() : imageBitmap.getHeight();
		// Guards the divisions by image size that follow.
		if (imageWidth < 0.0001 || imageHeight < 0.0001)
		{
			return;
		}
		viewRect = canvas.getClipBounds();

		// size of the image area on the view
		float viewWidth = viewRect.width();
		float viewHeight = viewRect.height();

		// size of the source region of the image
		float w;
		float h;

		// compute view scale to fit the image
		if (scaleToFit)
		{
			// Example: a 1000x800 image in a 500x500 view gives scale = min(2, 1.6) = 1.6, so an
			// 800x800 source window is cropped from the image.
			float scale = Math.min(imageWidth * 1.0f / viewWidth, imageHeight * 1.0f / viewHeight);
			w = scale * viewWidth;
			h = scale * viewHeight;
		}
		else
		{
			// Letterbox branch: the view size shrinks to the image's aspect ratio and the whole
			// image is the source.
			float scale = Math.min(viewRect.width() * 1.0f / imageWidth, viewRect.height() * 1.0f / imageHeight);
			viewWidth = scale * imageWidth;
			viewHeight = scale * imageHeight;
			w = imageWidth;
			h = imageHeight;
		}

		// ----- draw here -----
		// rotate canvas
		canvas.save();
		// Only the bitmap is drawn inside this rotated state; the overlays further down are mapped
		// through imageToViewPointAtAngle with rotateAngle instead.
		canvas.rotate(rotateAngle, viewRect.centerX(), viewRect.centerY());

		float dx = horizontalOffset(imageWidth, w);
		float dy = verticalOffset(imageHeight, h);
		float offsetX = this.offsetX;
		float offsetY = this.offsetY;

		// The room the source window may move toward the offset: half the extent hidden by zoom,
		// plus dx. Example: zoom 2 and w = 800 give (2-1)*800/2/2 = 200 plus dx.
		float fTranslateX = (getImageZoomScale() - 1) * w / 2 / getImageZoomScale() + dx;
		float fTranslateY = (getImageZoomScale() - 1) * h / 2 / getImageZoomScale() + dy;

		// At a 180-degree rotation the offset is negated and the window moves the other way, so
		// the shift still looks correct after the canvas turns.
		if(Math.abs(rotateAngle - 180) < 0.0001)
		{
			offsetX *= -1;
			offsetY *= -1;
			float fDeltaX = Math.min(fTranslateX, Math.abs(offsetX)) * (offsetX < 0? -1: +1);
			float fDeltaY = Math.min(fTranslateY, Math.abs(offsetY)) * (offsetY < 0? -1: +1);
			
			dx -= fDeltaX;

			offsetX -= fDeltaX;
			
			dy -= fDeltaY;

			offsetY -= fDeltaY;
		}
		else
		{
			// Example: offsetX = 300 and fTranslateX = 200 give a delta of 200. The window moves
			// by 200 and offsetX keeps the remaining 100 for the crosshair.
			float fDeltaX = Math.min(fTranslateX, Math.abs(offsetX)) * (offsetX < 0? -1: +1);
			float fDeltaY = Math.min(fTranslateY, Math.abs(offsetY)) * (offsetY < 0? -1: +1);
			
			dx += fDeltaX;

			offsetX -= fDeltaX;
			
			dy += fDeltaY;

			offsetY -= fDeltaY;
		}

		// The +0.5 rounds the window edges to the nearest pixel for non-negative values.
		srcRect = new Rect((int) (dx + 0.5), (int) (dy + 0.5), (int) (dx + w + 0.5), (int) (dy + h + 0.5));
		
		float fXCenter = (viewRect.left + viewRect.right) / 2.0f;
		float fYCenter = (viewRect.top + viewRect.bottom) / 2.0f;
		
		// Centred on the view and grown by the zoom factor, so when zoomed it reaches past the
		// view and the canvas clips it.
		destRect = new RectF(fXCenter - viewWidth * getImageZoomScale() / 2, fYCenter - viewHeight * getImageZoomScale() / 2,
				fXCenter + viewWidth * getImageZoomScale() / 2, fYCenter + viewHeight * getImageZoomScale() / 2);
		
		// View pixels per source pixel, used to turn the leftover offset into a crosshair shift.
		// Example: dest width 1000 over src width 500 gives 2, so 100 left over becomes 200 view
		// pixels.
		float fDisplayRatio = destRect.width() * 1.0f / srcRect.width();
		
		float fTranX = offsetX * fDisplayRatio;
		float fTranY = offsetY * fDisplayRatio;
			
		// A missing or recycled bitmap leaves the area blank, but the overlays below are still
		// drawn.
		if (null != imageBitmap && !imageBitmap.isRecycled())
		{
			canvas.drawBitmap(imageBitmap, srcRect, destRect, paint);
		}
		// Everything after this point is drawn without the canvas rotation.
		canvas.restore();
		
		// 目标坐标
		double hdCollimate = 0.0, vdCollimateLR = 0.0;
		// 左右/上下提示的阈值，目标点画到图上后使用更小的值
		double dHintThreshold = 0.5;
		// The two angle gaps stay 0 and the hint threshold stays 0.5 unless a target is found. The
		// threshold drops to 0.01 only after the target has been projected onto the image.
		PointEntity pointCollimateTarget = null;
		if(targetIndex > 1)
		{
			pointCollimateTarget = DisplayItemText.getInstance().getTargetPoint();
			if(pointCollimateTarget != null)
			{
				// The station's x is used as north and y as east throughout, matching
				// node.getNorth()/getEast() further down.
				PointEntity coord = TpsOrientationSetup.getInstance().coord;
				// 视向方位角
				double dViewAzimuthLeft = GeoMath.azimuth(coord.x, coord.y, pointCollimateTarget.x, pointCollimateTarget.y);
				// The current sighting direction is the horizontal reading plus the coordinate
				// setting's NEH offset, normalised to 0-360.
				double dViewHourOrigin = SurveyLocationTracker.getInstance().getSurveyRecord().coord.horizontalAngle 
						+ SurveyLocationTracker.getInstance().getSurveyRecord().getCoordSetting().getNehOffset();

				dViewHourOrigin = GeoMath.normalizeAngle360(dViewHourOrigin);

				// A positive gap means the target lies clockwise of the sight line and gives the
				// right-turn hint. Example: azimuth 30 and direction 350 give -320, which the wrap
				// below turns into +40.
				hdCollimate = dViewAzimuthLeft - dViewHourOrigin;
									
				// Adds 180 when flipped and face-left are both true or both false, which is the
				// case where flipped differs from the negated face-left flag.
				if(TpsOrientationSetup.getInstance().flipped != !SurveyLocationTracker.getInstance().getSurveyRecord().coord.isFaceLeft())
				{
					hdCollimate += 180;
				}
				// Wraps the gap into the range (-180, 180].
				while(hdCollimate > 180)
				{
					hdCollimate-=360;
				}
				while(hdCollimate < -180)
				{
					hdCollimate+=360;
				}

				// 水平视线高程
				double dViewHeightTarget = coord.z;
				// Sight-line height is the station z plus m_fAntennaHeight minus the configured
				// target height.
				dViewHeightTarget += TpsOrientationSetup.getInstance().m_fAntennaHeight;
				dViewHeightTarget -= TpsAntennaConfig.getInstance().getTargetHeight();

				
				// Elevation in degrees, then turned into a zenith angle. Example: 10 up over 10
				// across gives 45 degrees of elevation and a zenith of 45.
				double dVertAngleLR = Math.atan2(pointCollimateTarget.z - dViewHeightTarget,GeoMath.distance2d(coord.x, coord.y, pointCollimateTarget.x, pointCollimateTarget.y)) * 180 / Math.PI;
				dVertAngleLR = GeoMath.normalizeAngle360(90 - dVertAngleLR);

				double dVAngle = SurveyLocationTracker.getInstance().getSurveyRecord().coord.zenithAngle;
				// Both angles are compared in the TYPE_VERTICAL_LR display form; a positive result
				// leads to the move-down hint.
				vdCollimateLR = VerticalAngleMode.TYPE_VERTICAL_LR.toDisplayAngle(dVertAngleLR) - VerticalAngleMode.TYPE_VERTICAL_LR.toDisplayAngle(dVAngle);


				// Image projection runs only for model family 1; other models still get the angle
				// hints and the dial.
				int nDeviceType = DeviceModel.getModelFamily();
				if(nDeviceType == 1)
				{
					// 视线目标的像方坐标
					double []fOriginCoord = new double[] {0, 0, 0};
					double []fViewCoord = new double[3];

					// Camera-frame input is east, north and height offsets from the station, which
					// sits at the origin.
					fViewCoord[0] = fOriginCoord[0] + (pointCollimateTarget.y - coord.y);
					fViewCoord[1] = fOriginCoord[1] + (pointCollimateTarget.x - coord.x);
					fViewCoord[2] = fOriginCoord[2] + (pointCollimateTarget.z - dViewHeightTarget);

					double []fViewPixel = VisualCalculate.getInstance().toPixel(fViewCoord, fOriginCoord, dVAngle, dViewHourOrigin);

					// 视线目标的像素点
					// 转换到目标图像上
					PointF pointView = imageToViewPointAtAngle(new PointF((float)fViewPixel[0], (float)fViewPixel[1]), rotateAngle);
					
					// When projection fails, no overlays are drawn and the hint threshold stays at
					// 0.5.
					if(pointView != null)
					{
						// 绘制单个点
						float fPointRadius = Math.min(viewRect.width(), viewRect.height()) * 0.03f;
						
						// 加载放样点坐标
						tagRect rectPoint = new tagRect();
						// Query window of plus or minus 100 coordinate units around the target for
						// collecting line nodes.
						rectPoint.setMinE(pointCollimateTarget.y - 100.0f);
						rectPoint.setMaxE(pointCollimateTarget.y + 100.0f);
						rectPoint.setMinN(pointCollimateTarget.x - 100.0f);
						rectPoint.setMaxN(pointCollimateTarget.x + 100.0f);
						
						VectorNodeNE vectorNode = new VectorNodeNE();
						ArrayList<tagStakeNode>	pointStakes = new ArrayList<tagStakeNode>();
						// Line-type modes fill vectorNode with a polyline and pointStakes with
						// stake nodes; point mode draws its neighbours directly; any other mode
						// leaves both empty.
						switch (WorkModeManager.getInstance().getWorkMode())
						{
						case WORK_MODE_STAKEOUT_POINT:
							// 点放样
							// 绘制周边放样点
							ArrayList<PointElement> listPoint = StakeoutManager.getInstance().getStakePoints();
							for (int i = 0; i < listPoint.size(); ++i) 
							{
								PointElement point = listPoint.get(i);
								// A reference comparison, so only the target object itself is
								// skipped.
								if(point == pointCollimateTarget)
									continue;
								
								double dViewAzimuth = GeoMath.azimuth(coord.x, coord.y, point.x, point.y) - dViewHourOrigin;
								if(TpsOrientationSetup.getInstance().flipped != !SurveyLocationTracker.getInstance().getSurveyRecord().coord.isFaceLeft())
								{
									dViewAzimuth += 180;
								}

								while(dViewAzimuth > 180)
								{
									dViewAzimuth-=360;
								}
								while(dViewAzimuth < -180)
								{
									dViewAzimuth+=360;
								}

								// Only points within 7 degrees horizontally and 3.5 degrees
								// vertically of the sight line are projected.
								if(Math.abs(dViewAzimuth)  > 7.0)
									continue;

								// 水平视线高程
								double dViewHeight = coord.z;
								dViewHeight += TpsOrientationSetup.getInstance().m_fAntennaHeight;
								dViewHeight -= TpsAntennaConfig.getInstance().getTargetHeight();
								
								double dVertAngle = Math.atan2(point.z - dViewHeight, GeoMath.distance2d(coord.x, coord.y, point.x, point.y)) * 180 / Math.PI;
								dVertAngle = GeoMath.normalizeAngle360(90 - dVertAngle);
								if(Math.abs(VerticalAngleMode.TYPE_VERTICAL_LR.toDisplayAngle(dVertAngle) - VerticalAngleMode.TYPE_VERTICAL_LR.toDisplayAngle(dVAngle))  > 3.5 )
										continue;
								
								fViewCoord[0] = fOriginCoord[0] + (point.y - coord.y);
								fViewCoord[1] = fOriginCoord[1] + (point.x - coord.x);
								fViewCoord[2] = fOriginCoord[2] + (point.z - dViewHeight);

								fViewPixel = VisualCalculate.getInstance().toPixel(fViewCoord, fOriginCoord, dVAngle, dViewHourOrigin);

								PointF pixelPoint = imageToViewPointAtAngle(new PointF((float)fViewPixel[0], (float)fViewPixel[1]), rotateAngle);

								// 绘制单个点
								if(point.isFilled3())
									paint.setColor(0xFF00FF00);
								else
									paint.setColor(0xFFFF0000);
								paint.setStyle(Style.FILL);
								canvas.drawCircle(pixelPoint.x, pixelPoint.y, fPointRadius * 0.2f, paint);
								// Text uses whatever alignment the shared paint last held.
								canvas.drawText(point.pointName, pixelPoint.x, pixelPoint.y - paint.getTextSize() * 0.2f, paint);
							}
							break;

						case WORK_MODE_STAKEOUT_LINE:
							// 标准线放样 --加载规划线
							LineStakeout.getInstance().collectLineNodes(rectPoint, 1, vectorNode);
							LineStakeout.getInstance().fillStakeNodes(pointStakes);
							break;
							
						case WORK_MODE_STAKEOUT_MOUNTAIN:
							// 山区精密放样 --加载规划线
							// 绘制轨迹线
							StakeoutLineManager.getInstance().buildPolylineNodes(rectPoint, 1, vectorNode);
							StakeoutLineManager.getInstance().collectNodes(pointStakes);
							break;

						case WORK_MODE_STAKEOUT_CURVE:		// 曲线放样
							// 查询放样曲线
							CurveStakeout.getInstance().queryNodes(rectPoint, 1, vectorNode);
							CurveStakeout.getInstance().copyStakeNodes(pointStakes);

							break;

						case WORK_MODE_STAKEOUT_OBJECT:		// 单体放样
							// 绘制轨迹线
							RoadStakeoutManager.getInstance().queryNodes(rectPoint, 1, vectorNode);
							RoadStakeoutManager.getInstance().copyPointStakes(pointStakes);
							break;

						case WORK_MODE_STAKEOUT_ROAD:		// 道路放样
							// 绘制轨迹线
							RoadStakeState.getInstance().fillVisibleNodes(rectPoint, 1, vectorNode);
							RoadStakeState.getInstance().fillStakeNodes(pointStakes);
							break;
						}
						
						// A polyline needs at least two nodes.
						if(vectorNode.size() >= 2)
						{
							int nPointCount = (int) vectorNode.size();
							PointF []pointCurve = new PointF[nPointCount];
							for(int i = 0; i < vectorNode.size(); ++i)
							{
								pointCurve[i] = new PointF();
								tagNodeNE node = vectorNode.get(i);

								// 水平视线高程
								double dHeight = coord.z;
								dHeight += TpsOrientationSetup.getInstance().m_fAntennaHeight;
								dHeight -= TpsAntennaConfig.getInstance().getTargetHeight();
								
								// Nodes carry no height here, so each one is projected at the
								// target's height relative to the sight line.
								double dH = pointCollimateTarget.z - dHeight;


								// 视线目标的像素点
								fViewCoord[0] = fOriginCoord[0] + (node.getEast() - coord.y);
								fViewCoord[1] = fOriginCoord[1] + (node.getNorth() - coord.x);
								fViewCoord[2] = fOriginCoord[2] + dH;

								fViewPixel = VisualCalculate.getInstance().toPixel(fViewCoord, fOriginCoord, dVAngle, dViewHourOrigin);

								// 坐标点
								pointCurve[i] = imageToViewPointAtAngle(new PointF((float)fViewPixel[0], (float)fViewPixel[1]), rotateAngle);
							}

							// 绘制放样线--Begin
							// 绘制线
							paint.setColor(Color.BLUE);
							paint.setStrokeWidth(AppUtils.dpToPxStroke(4));
							// Consecutive nodes are joined; the line is not closed back to the
							// first node.
							for(int i = 1; i < nPointCount; ++i)
							{
								canvas.drawLine(pointCurve[i - 1].x, pointCurve[i - 1].y, pointCurve[i].x, pointCurve[i].y, paint);
							}
							// 绘制放样线--End

						}
						
						// 绘制放样点--Begin
						if(pointStakes.size() > 0)
						{
							paint.setColor(Color.RED);
							
							for(int i = 0; i < pointStakes.size(); ++i)
							{
								tagStakeNode node = pointStakes.get(i);
								// Arguments are passed as north then east, in the same order as
								// the station coordinates.
								double dViewAzimuth = GeoMath.azimuth(coord.x, coord.y, node.getNorth(), node.getEast()) - dViewHourOrigin;
								if(TpsOrientationSetup.getInstance().flipped != !SurveyLocationTracker.getInstance().getSurveyRecord().coord.isFaceLeft())
								{
									dViewAzimuth += 180;
								}

								while(dViewAzimuth > 180)
								{
									dViewAzimuth-=360;
								}
								while(dViewAzimuth < -180)
								{
									dViewAzimuth+=360;
								}

								if(Math.abs(dViewAzimuth)  > 7)
									continue;
								
								// 水平视线高程
								double dViewHeight = coord.z;
								dViewHeight += TpsOrientationSetup.getInstance().m_fAntennaHeight;
								dViewHeight -= TpsAntennaConfig.getInstance().getTargetHeight();

								// Stake nodes also take the target's height, since only their plan
								// position is used.
								double dVertAngle = Math.atan2(pointCollimateTarget.z - dViewHeight, GeoMath.distance2d(coord.x, coord.y, node.getNorth(), node.getEast())) * 180 / Math.PI;
								dVertAngle = GeoMath.normalizeAngle360(90 - dVertAngle);

								if(Math.abs(VerticalAngleMode.TYPE_VERTICAL_LR.toDisplayAngle(dVertAngle) - VerticalAngleMode.TYPE_VERTICAL_LR.toDisplayAngle(dVAngle))  > 3.5 )
									continue;

								// 视线目标的像素点
								fViewCoord[0] = fOriginCoord[0] + (node.getEast() - coord.y);
								fViewCoord[1] = fOriginCoord[1] + (node.getNorth() - coord.x);
								fViewCoord[2] = fOriginCoord[2] + (pointCollimateTarget.z - dViewHeight);

								fViewPixel = VisualCalculate.getInstance().toPixel(fViewCoord, fOriginCoord, dVAngle, dViewHourOrigin);

								// 坐标点
								PointF pointLeft = imageToViewPointAtAngle(new PointF((float)fViewPixel[0], (float)fViewPixel[1]), rotateAngle);

								// Stake nodes use a fixed 4 dp dot whatever the view size.
								float fRadius = AppUtils.dpToPxStroke(4);
								canvas.drawCircle(pointLeft.x, pointLeft.y, fRadius, paint);

							}
						}
						// 绘制放样点--End

						// 绘制单个点--Begin
						// 绘制放样点
						paint.setColor(Color.RED);
						paint.setStyle(Style.STROKE);
						// The target is drawn last so it sits on top. Its ring has a radius of 3%
						// of the smaller view side, its dot 20% of that, and its name sits above
						// the ring.
						canvas.drawCircle(pointView.x, pointView.y, fPointRadius, paint);

						// 绘制设计点
						paint.setStyle(Style.FILL);
						paint.setTextAlign(Align.CENTER);
						canvas.drawCircle(pointView.x, pointView.y, fPointRadius * 0.2f, paint);
						canvas.drawText(pointCollimateTarget.pointName, pointView.x, pointView.y - fPointRadius - paint.getTextSize() * 0.2f, paint);
						// 绘制单个点--End

						dHintThreshold = 0.01;
					}
				}

			}
			// In point stakeout mode the dial is drawn whenever targetIndex is above 1, even
			// without a target. It is placed near the top-right corner, with Y measured from 0
			// rather than viewRect.top.
			if (WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_STAKEOUT_POINT)
			{
				paint.setColor(Color.BLACK);
				paint.setStyle(Style.STROKE);
				// 绘制指北仪
				float radius = Math.min(viewRect.width(), viewRect.height()) * 0.12f;
				float X, Y;
				X = viewRect.right - radius * 1.1f;
				Y = radius * 1.2f;
				canvas.drawCircle(X, Y, radius, paint);
				canvas.drawCircle(X, Y, radius * 0.2f, paint);
				paint.setStyle(Style.FILL);
				canvas.drawCircle(X, Y, radius * 0.05f, paint);

				// A translucent fill drawn over the rings, after them.
				paint.setColor(0x30888888);
				paint.setStyle(Style.FILL);
				canvas.drawCircle(X, Y, radius, paint);

				paint.setStyle(Style.FILL);

				paint.setColor(Color.RED);
				float arrowRadius = radius * 0.075f;
				// A fixed red dot at the top of the dial.
				canvas.drawCircle(X, Y - radius, arrowRadius, paint);
				// 绘制指向目标的箭头
				if (pointCollimateTarget != null)
				{
					canvas.save();
					// The triangle starts pointing up and is turned by -hdCollimate degrees about
					// the dial centre; Canvas.rotate turns clockwise for positive angles.
					canvas.rotate((float)(-hdCollimate), X, Y);
					Path path = new Path();
					path.moveTo(X, Y - radius);
					path.lineTo(X - arrowRadius, Y);
					path.lineTo(X + arrowRadius, Y);
					path.close();
					canvas.drawPath(path, paint);

					canvas.drawCircle(X, Y, arrowRadius, paint);
					canvas.restore();
				}
			}
		}
		else
		{
			// Without a target overlay, model family 1 draws every stakeout point inside the same
			// 7 and 3.5 degree cone in blue with its name.
			if (DeviceModel.getModelFamily() == 1)
			{
				// 绘制非目标的点
				PointEntity coord = TpsOrientationSetup.getInstance().coord;
				double dViewHourOrigin = SurveyLocationTracker.getInstance().getSurveyRecord().coord.horizontalAngle + SurveyLocationTracker.getInstance()
						.getSurveyRecord().getCoordSetting().getNehOffset();
				dViewHourOrigin = GeoMath.normalizeAngle360(dViewHourOrigin);

				double dVAngle = SurveyLocationTracker.getInstance().getSurveyRecord().coord.zenithAngle;

				// 视线目标的像方坐标
				double[] fOriginCoord = new double[]{0, 0, 0};
				double[] fViewCoord = new double[3];
				double[] fPixelPoint = null;
				PointF pointView = null;

				// 绘制单个点
				float fPointRadius = Math.min(viewRect.width(), viewRect.height()) * 0.03f;
				// 绘制周边放样点
				ArrayList<PointEntity> listPoint = StakeoutManager.getInstance().getPoints();
				for (int i = 0; i < listPoint.size(); ++i)
				{
					PointEntity point = listPoint.get(i);
					double dViewAzimuth = GeoMath.azimuth(coord.x, coord.y, point.x, point.y) - dViewHourOrigin;
					if (TpsOrientationSetup.getInstance().flipped != !SurveyLocationTracker.getInstance().getSurveyRecord().coord.isFaceLeft())
					{
						dViewAzimuth += 180;
					}

					while (dViewAzimuth > 180)
					{
						dViewAzimuth -= 360;
					}
					while (dViewAzimuth < -180)
					{
						dViewAzimuth += 360;
					}

					if (Math.abs(dViewAzimuth) > 7.0)
						continue;

					// 水平视线高程
					double dViewHeight = coord.z;
					dViewHeight += TpsOrientationSetup.getInstance().m_fAntennaHeight;
					dViewHeight -=  TpsAntennaConfig.getInstance().getTargetHeight();

					double dVertangle = Math.atan2(point.z - dViewHeight,
							GeoMath.distance2d(coord.x, coord.y, point.x, point.y))
							* 180 / Math.PI;
					dVertangle = GeoMath.normalizeAngle360(90 - dVertangle);
					if (Math.abs(VerticalAngleMode.TYPE_VERTICAL_LR.toDisplayAngle(dVertangle) - VerticalAngleMode.TYPE_VERTICAL_LR.toDisplayAngle(dVAngle)) > 3.5)
						continue;

					fViewCoord[0] = fOriginCoord[0] + (point.y - coord.y);
					fViewCoord[1] = fOriginCoord[1] + (point.x - coord.x);
					fViewCoord[2] = fOriginCoord[2] + (point.z - dViewHeight);

					fPixelPoint = VisualCalculate.getInstance().toPixel(fViewCoord, fOriginCoord, dVAngle, dViewHourOrigin);

					pointView = imageToViewPointAtAngle(new PointF((float) fPixelPoint[0], (float) fPixelPoint[1]), rotateAngle);

					// 绘制单个点
					paint.setColor(Color.BLUE);
					paint.setStyle(Style.FILL);
					canvas.drawCircle(pointView.x, pointView.y, fPointRadius * 0.2f, paint);
					canvas.drawText(point.pointName, pointView.x, pointView.y - paint.getTextSize() * 0.2f, paint);
				}
			}
		}
		
		// The crosshair follows the destination centre plus the leftover offset, and its radius is
		// 30% of the smaller view side.
		if(targetIndex >= 0)
		{
			// ================ 绘制中心准心
			// 绘制准星
			paint.setColor(Color.BLACK);
			paint.setStyle(Style.STROKE);
			paint.setStrokeWidth(AppUtils.dpToPxStroke(2));

			// 绘制目标
			float fCollimateRadius = Math.min(viewRect.width(), viewRect.height()) * 0.3f;

			float fX = destRect.centerX() + fTranX;
			float fY = destRect.centerY() + fTranY;
			canvas.drawCircle(fX, fY, fCollimateRadius, paint);
			paint.setStrokeWidth(AppUtils.dpToPxStroke(1));
			canvas.drawLine(fX - fCollimateRadius, fY, fX + fCollimateRadius,
					fY, paint);
			canvas.drawLine(fX, fY - fCollimateRadius, fX, fY
					+ fCollimateRadius, paint);

			if(pointCollimateTarget != null)
			{
				if(arrowBitmap == null)
					arrowBitmap = BitmapFactory.decodeResource(AppUtils.appContext.getResources(), R.drawable.icon_ar_arrow);
				paint.setStyle(Style.FILL);
				// Text size and style stay set on the shared paint for any drawing after this
				// method.
				paint.setTextSize(AppUtils.dpToPxStroke(20));
				// Hints appear only when a gap is beyond the threshold, which is 0.01 once the
				// target is projected and 0.5 otherwise.
				if (Math.abs(hdCollimate) > dHintThreshold) 
				{
					if (hdCollimate > 0) 
					{
						// 右转
						paint.setTextAlign(Align.LEFT);
						canvas.drawText(AppUtils.getStringRes(R.string.string_display_bar_right),
								// 右移
								fX + fCollimateRadius + paint.getTextSize() * 0.2f,
								fY + paint.getTextSize() * 0.3f, paint);
					} 
					else 
					{
						// 左转
						paint.setTextAlign(Align.RIGHT);
						canvas.drawText(AppUtils.getStringRes(R.string.string_display_bar_left),
								// 左移
								fX - fCollimateRadius - paint.getTextSize() * 0.2f,
								fY + paint.getTextSize() * 0.3f, paint);

					}

					// Turning by 90 or 270 degrees about the crosshair puts the arrow pair on the
					// right or left side of the ring. The two arrows are stacked inward from the
					// ring.
					canvas.save();
					if(hdCollimate > 0)
					{
						canvas.rotate(90, fX, fY);
					}
					else
					{
						canvas.rotate(270, fX, fY);
					}

					float fArrowHeight = 0.25f * fCollimateRadius;
					// The width keeps the bitmap's aspect ratio. Example: a 40x80 bitmap with a
					// radius of 300 gives a height of 75 and a width of 37.5.
					float fArrowWidth = arrowBitmap.getWidth() * fArrowHeight / arrowBitmap.getHeight();
					Rect rectSrc = new Rect(0, 0, arrowBitmap.getWidth(), arrowBitmap.getHeight());
					Rect rectDest = new Rect((int)(fX - fArrowWidth / 2), (int)(fY - fCollimateRadius), 
							(int)(fX + fArrowWidth / 2), (int)(fY - fCollimateRadius + fArrowHeight));
					canvas.drawBitmap(arrowBitmap, rectSrc, rectDest, paint);
					
					rectDest = new Rect((int)(fX - fArrowWidth / 2), (int)(fY - fCollimateRadius + fArrowHeight), 
							(int)(fX + fArrowWidth / 2), (int)(fY - fCollimateRadius + fArrowHeight * 2));
					canvas.drawBitmap(arrowBitmap, rectSrc, rectDest, paint);
					
					canvas.restore();
				}

				if (Math.abs(vdCollimateLR) > dHintThreshold) 
				{
					if (vdCollimateLR > 0) 
					{
						// 向下
						paint.setTextAlign(Align.CENTER);
						canvas.drawText(AppUtils.getStringRes(R.string.string_display_bar_to_down_move), fX, fY + fCollimateRadius
								+ paint.getTextSize() * 0.9f, paint);
					} 
					else 
					{
						// 向上
						paint.setTextAlign(Align.CENTER);
						canvas.drawText(AppUtils.getStringRes(R.string.string_display_bar_to_up_move), fX, fY - fCollimateRadius
								- paint.getTextSize() * 0.4f, paint);
					}


					canvas.save();
					// A 180-degree turn puts the arrows at the bottom for the move-down hint, and
					// 0 keeps them at the top for move-up.
					if(vdCollimateLR > 0)
					{
						canvas.rotate(180, fX, fY);
					}
					else
					{
						canvas.rotate(0, fX, fY);
					}

					float fArrowHeight = 0.25f * fCollimateRadius;
					float fArrowWidth = arrowBitmap.getWidth() * fArrowHeight / arrowBitmap.getHeight();
					Rect rectSrc = new Rect(0, 0, arrowBitmap.getWidth(), arrowBitmap.getHeight());
					Rect rectDest = new Rect((int)(fX - fArrowWidth / 2), (int)(fY - fCollimateRadius), 
							(int)(fX + fArrowWidth / 2), (int)(fY - fCollimateRadius + fArrowHeight));
					canvas.drawBitmap(arrowBitmap, rectSrc, rectDest, paint);
					
					rectDest = new Rect((int)(fX - fArrowWidth / 2), (int)(fY - fCollimateRadius + fArrowHeight), 
							(int)(fX + fArrowWidth / 2), (int)(fY - fCollimateRadius + fArrowHeight * 2));
					canvas.drawBitmap(arrowBitmap, rectSrc, rectDest, paint);
					
					canvas.restore();
				}
			}			
		}
	}

}
