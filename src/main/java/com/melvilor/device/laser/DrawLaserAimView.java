/*
 * Shows a photo through PhotoOverlay, with a distance label on top and a marker. When aimX and
 * aimY are both non-negative it draws a movable aim cursor; otherwise it draws the selected point
 * or, with autoAim on, an automatically captured point. Touches go through TouchHandler2 to
 * LaserAimTouchListener, which places, moves and clears the aim; AimDelayHandler confirms the
 * target point on a long press. Aim values are screen pixels, while selectPoint and ImageMarkUtil
 * values are image coordinates converted with imageToScreen.
 */
package com.melvilor.device.laser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.device.setting.ImageMarkUtil;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.photo.PhotoOverlay;

import app.map.view.TouchHandler;
import app.map.view.TouchHandler2;

public class DrawLaserAimView extends View
{
	TouchHandler	touchCallback			= new LaserAimTouchListener(this);
	
	private TouchHandler2				touchDetector		= new TouchHandler2();

	PhotoOverlay		imageView		= new PhotoOverlay();
	
	/// 选中的目标点
	private float[]		selectPoint		=	null;
	
	private Paint				paint									= null;
	private Paint				aimPaint							= null;
	
	AimTouchCallback				touchListener			= null;

	/**
	 * Null until the first onDraw after the aim is placed, and again after resetAim(); the
	 * listener pans the image when this is null.
	 */
	@Nullable
	final PointF getCatchPointer()
	{
		return catchPoint;
	}

	/**
	 * -1 means no aim cursor; moveAimBy refuses to move it in that state.
	 */
	private float aimX = -1;
	private float aimY = -1;

	/**
	 * The target point, offset up and to the left of the finger so the finger does not cover it;
	 * created or updated only in drawAimCursor.
	 */
	private PointF catchPoint = null;

	/**
	 * While true, LaserAimTouchListener returns from onTouchMove before placing an aim, and onDraw
	 * shows the ImageMarkUtil point.
	 */
	boolean autoAim = false;
	
	public interface AimTouchCallback {
		void onPointConfirmed(float[] points);
		void onPointMoved(float[] points);
	}

	private void drawAimCursor(Canvas canvas) 
	{
		if(aimPaint == null)
		{
			aimPaint = new Paint();
			aimPaint.setAntiAlias(true);
		}

		// Every size comes from a 2 dp unit: cursor radius 16 dp and target offset 40 dp left and
		// 80 dp up; at a density of 2, that is 32 px and (-80, -160) px.
		float lineSize = AppUtils.dpToPx(2);
		aimPaint.setStrokeWidth(1.2f * lineSize);

		float cursorR = 8.0f * lineSize;
		// Clamps the cursor center so its circle stays on the canvas; the clamped value is written
		// back, so later moves start from it.
		if (aimX < cursorR) {
			aimX = cursorR;
		}
		if (aimX > canvas.getWidth() - cursorR) {
			aimX = canvas.getWidth() - cursorR;
		}
		if (aimY < cursorR) {
			aimY = cursorR;
		}
		if (aimY > canvas.getHeight() - cursorR) {
			aimY = canvas.getHeight() - cursorR;
		}

		float catchX = aimX - 20 * lineSize;
		float catchY = aimY - 40 * lineSize;

		if(catchPoint == null)
		{
			catchPoint = new PointF(catchX, catchY);
		}
		else
		{
			// 更新标点位置
			catchPoint.x = catchX;
			catchPoint.y = catchY;
		}

		// 画虚拟指针
		aimPaint.setColor(Color.RED);
		canvas.drawLine(aimX, aimY, catchPoint.x, catchPoint.y, aimPaint);

		// 画靶标
		aimPaint.setStyle(Paint.Style.STROKE);
		canvas.drawLine(catchPoint.x - cursorR, catchPoint.y, catchPoint.x + cursorR, catchPoint.y, aimPaint);
		canvas.drawLine(catchPoint.x, catchPoint.y - cursorR, catchPoint.x, catchPoint.y + cursorR, aimPaint);
		canvas.drawCircle(catchPoint.x, catchPoint.y, cursorR, aimPaint);

		// 画指针
		aimPaint.setStyle(Paint.Style.STROKE);
		canvas.drawCircle(aimX, aimY, cursorR + 1.5f * lineSize, aimPaint);
		aimPaint.setColor(0xAF000000);
		aimPaint.setStyle(Paint.Style.FILL);
		canvas.drawCircle(aimX, aimY, cursorR, aimPaint);
	}

	final boolean resetAim()
	{
		aimX = -1;
		aimY = -1;
		catchPoint = null;
		return true;
	}

	/**
	 * Always false, so placeAim always succeeds.
	 */
	public boolean isAimLocked()
	{
		return false;
	}

	/**
	 * Each constructor calls this, so every instance routes its touch events to
	 * LaserAimTouchListener.
	 */
	private void bindTouchListener()
	{
		touchDetector.setTouchCallback(touchCallback);
		setOnTouchListener(touchDetector);
	}

	public DrawLaserAimView(Context context)
	{
		super(context);
		bindTouchListener();
	}

	public DrawLaserAimView(Context context, @Nullable AttributeSet attrs)
	{
		super(context, attrs);
		bindTouchListener();
	}

	public DrawLaserAimView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) 
	{
		super(context, attrs, defStyleAttr);
		bindTouchListener();
	}

	final boolean moveAimBy(float dx, float dy)
	{
		// Returns false with no aim, leaving catchPoint null so the caller pans the image instead.
		if(aimX < 0 || aimY < 0) {
			return false;
		}

		aimX += dx;
		aimY += dy;

		return true;
	}

	final boolean placeAim(float x, float y)
	{
		if(isAimLocked()) {
			return false;
		}

		aimX = x;
		aimY = y;
		return true;
	}
	
	public int getImageHeight()
	{
		return imageView.getImageHeight();
	}
	
	 public int getImageWidth()
	 {
		 return imageView.getImageWidth();
	 }
	 
	 public float[] getSelectPoint() 
	 {
		 return selectPoint;
	 }
	
	 public void setAutoAim(boolean auto) {
		autoAim = auto;
	 }


	/// 释放缓存的图片
	public void releaseImage()
	{
		imageView.release();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		if (paint == null)
		{
			paint = new Paint();
			paint.setAntiAlias(true);
		}

		Rect bounds = canvas.getClipBounds();

		// Placeholder card inset 10% on each side, showing the camera start-up text.
		if (imageView == null)
		{
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.parseColor("#A0C9CACB"));
			canvas.drawRoundRect(bounds.left + bounds.width() * 0.1f, bounds.top + bounds.height() * 0.1f, bounds.right - bounds.width() * 0.1f, bounds.bottom - bounds.height() * 0.1f, 20, 20, paint);

			paint.setColor(Color.RED);
			paint.setTextSize(AppUtils.dpToPxStroke(22));
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(AppUtils.getStringRes(R.string.toast_camera_starting_up), bounds.centerX(), bounds.centerY() + paint.getTextSize() * 0.2f, paint);
			return;
		}

		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(bounds, paint);
		imageView.draw(canvas, paint);

		// 显示测距信息
		if(LocationManager2.laserDistance > 0.0001)
		{
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setColor(Color.WHITE);
			paint.setTextSize(AppUtils.dpToPxStroke(20));

			UnitType unit = ProjectManager.getInstance().getLengthUnit();
			String str = StringUtils.formatDefault(unit.convertFromMeters(LocationManager2.laserDistance)) + unit.getSymbol();

			// Age of the reading in whole seconds; only 1 to 9 is shown, e.g. 3.5 s gives "[3]",
			// while 0 or 10 and above adds nothing.
			int nTimeGap = (int) ((System.currentTimeMillis() - LocationManager2.lastLaserTime) / 1000);

			if (nTimeGap <= 0 || nTimeGap >= 10) {
				// 测距时间无效或已过期
			} else {
				str += StringUtils.format2("[%d]", nTimeGap);
			}

			float textWidth = paint.measureText(str);
			// A rounded background 1.2 times the text width, centered, drawn in white before the
			// text color is set.
			canvas.drawRoundRect(bounds.centerX() - textWidth * 0.6f, paint.getTextSize() * 0.1f, bounds.centerX() + textWidth * 0.6f, paint.getTextSize() * 1.3f, 80, 80, paint);

			paint.setColor(SoftwareSettings.getInstance().getPromptTextColor());
			canvas.drawText(str, bounds.centerX(), paint.getTextSize() * 1.1f, paint);

		}

		// An aim cursor takes precedence over both the selected point and the automatic point.
		if(aimX < 0 || aimY < 0)
		{
			if(selectPoint != null)
			{
				paint.setStrokeWidth(AppUtils.dpToPx(2));
				float[] pointView = imageView.imageToScreen(selectPoint[0], selectPoint[1]);

				paint.setColor(Color.GREEN);
				canvas.drawLine(pointView[0], pointView[1] - AppUtils.dpToPxStroke(16), pointView[0], pointView[1] + AppUtils.dpToPxStroke(16), paint);
				canvas.drawLine(pointView[0] - AppUtils.dpToPxStroke(16), pointView[1], pointView[0] + AppUtils.dpToPxStroke(16), pointView[1], paint);

				paint.setColor(Color.RED);
				canvas.drawCircle(pointView[0], pointView[1], AppUtils.dpToPxStroke(2), paint);
				paint.setStyle(Paint.Style.STROKE);
				canvas.drawCircle(pointView[0], pointView[1], AppUtils.dpToPxStroke(16), paint);
			}
			else if(autoAim)
			{
				///  自动捕获目标点
				if(ImageMarkUtil.scaleX > 0.0f && ImageMarkUtil.scaleY > 0.0f)
				{
					float[] pointView = imageView.imageToScreen(ImageMarkUtil.scaleX, ImageMarkUtil.scaleY);
					if (pointView != null)
					{
						paint.setStrokeWidth(AppUtils.dpToPx(2));
						paint.setStyle(Paint.Style.STROKE);

						paint.setColor(Color.RED);
						float selectR = AppUtils.dpToPx(6);
						canvas.drawCircle(pointView[0], pointView[1], selectR, paint);
						canvas.drawLine(pointView[0] - selectR * 0.5f, pointView[1], pointView[0] - 3 * selectR, pointView[1],
										paint);
						canvas.drawLine(pointView[0] + selectR * 0.5f, pointView[1], pointView[0] + 3 * selectR, pointView[1],
										paint);
						canvas.drawLine(pointView[0], pointView[1] - selectR * 0.5f, pointView[0], pointView[1] - 3 * selectR,
										paint);
						canvas.drawLine(pointView[0], pointView[1] + selectR * 0.5f, pointView[0], pointView[1] + 3 * selectR,
										paint);
					}
				}
			}
		} else {
			drawAimCursor(canvas);
		}

	}

	public void setImageBitmap(Bitmap bitmap)
	{
		imageView.setBitmapAndMarks(bitmap, null);
	}

	public void setRotateAngle(float angle)
	{
		imageView.setRotation(angle);
	}

	/**
	 * Passing null hides the marker; the redraw is requested here.
	 */
	public void setSelectPoint(float[] point)
	{
		selectPoint = point;
		invalidate();
	}

	public void setViewTouchListener(AimTouchCallback listener)
	{
		// 设置触摸监听
		touchListener = listener;
	}
}
