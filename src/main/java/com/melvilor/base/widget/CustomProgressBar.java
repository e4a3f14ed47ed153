/*
 * Draws a bordered horizontal bar filled in proportion to progress, with an optional centred
 * label. maxTimeCount picks the mode: below zero, the fill and the label are a percentage. At
 * zero, the bar stays unfilled and the label shows progress as elapsed time. Above zero, the bar
 * fills to progress / maxTimeCount and the label counts the remaining seconds down. setProgress,
 * setMaxTimeCount and setProgressColor invalidate, so onDraw repaints with the new values.
 */
package com.melvilor.base.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.device.command.CommandBase;
import com.melvilor.device.command.CommandType;

public class CustomProgressBar extends View{

	private int		progress = 0;

	/**
	 * setMaxTimeCount also resets progress to 0, so a new total always starts from an empty bar.
	 */
	private int		maxTimeCount = -1;

	private boolean drawText = true;

	/** Fill colour of the bar (ARGB); 0 keeps the theme's progress colour. */
	private int		progressColor = 0;

	private Paint	paint = null;			//画笔

	public int getProgress() {
		return progress;
	}

	public void setDrawText(boolean draw) {
		drawText = draw;
	}

	/**
	 * Sets the fill colour of the bar (ARGB, e.g. green once a laser sampling run is complete);
	 * 0 goes back to the theme's progress colour.
	 */
	public void setProgressColor(int color) {
		if (progressColor != color) {
			progressColor = color;
			invalidate();
		}
	}

	public void setMaxTimeCount(int staticTime)  {
		maxTimeCount  = staticTime;
		progress = 0;
		invalidate();
	}

	/**
	 * Negative values become 0. The upper clamp applies only when maxTimeCount is positive, so
	 * percentage mode does not cap progress at 100.
	 */
	public void setProgress(int progress)  {
		this.progress  = progress;
		if (this.progress < 0)
		{
			this.progress = 0;
		}
		else if (this.progress > maxTimeCount && maxTimeCount > 0) {
			this.progress = maxTimeCount;
		}
		invalidate();
	}

	public CustomProgressBar(Context context) {
		super(context);
	}

	public CustomProgressBar(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		if (null == paint)		//初始化画笔
		{
			paint = new Paint();
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setAntiAlias(true);					//去掉锯齿,设置抗锯齿
			paint.setStrokeWidth(1.0f);
		}

		//获取控件尺寸
		float width		= (float)this.getWidth();
		float height 	= (float)this.getHeight();

		paint.setStrokeWidth(AppUtils.dpToPx(getContext(), 1));
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.GRAY);
		RectF rect = new RectF(0, 0, width, height);
		canvas.drawRoundRect(rect, 0.0f, 0.0f, paint);		//画边框

		paint.setStyle(Paint.Style.FILL);					//画进度条

		if (maxTimeCount != 0) {
			if (maxTimeCount <= 0) {
				// rect.width() is a float, so this divides in float: a width of 300 with progress
				// 40 gives right = 120 here, or 100 when maxTimeCount is 120.
				rect.right	= rect.left + rect.width() * progress / 100;
			} else {
				rect.right	= rect.left + rect.width() * progress / maxTimeCount;
			}
			if (progressColor != 0) {
				paint.setColor(progressColor);
			} else if (Build.VERSION.SDK_INT >= 23) {
				paint.setColor((int) (AppUtils.appContext.getColor(R.color.color_progress)));
			} else {
				// The 0xBF mask lowers the alpha of this fallback colour to about 75%.
				paint.setColor((int) (Color.rgb(48, 200, 255) & 0xBFFFFFFF));
			}
			canvas.drawRoundRect(rect, 0.0f, 0.0f, paint);
		}

		if (drawText)
		{//画进度字符
			// The text is red unless the current paint colour has a full red channel, in which
			// case it is dark blue. That colour is the fill, or the gray border when nothing was
			// filled.
			if((paint.getColor() & 0xFF0000) != 0xFF0000)
			{
				paint.setColor(Color.RED);
			}
			else
			{
				paint.setColor(Color.rgb(23, 28, 97));
			}

			float textSize = AppUtils.dpToPx(24);
			paint.setTextSize(textSize);

			if (maxTimeCount < 0) {
				canvas.drawText(TextFormat.format2("%d", progress) + "%", width / 2, (height / 2) + textSize / 3, paint);
			} else {
				// A positive maxTimeCount counts down: 3900 with progress 100 leaves 3800 s, shown
				// as 1:03:20. With 0, progress itself is shown.
				int leftSecond = progress;
				if (maxTimeCount > 0) {
					leftSecond = maxTimeCount - progress;
				}
				int nHour = leftSecond / 3600;
				int nMinute = (leftSecond % 3600) / 60;
				int nSecond = leftSecond % 60;

				String strTime = "";
				// For this command type only the minutes field is shown, so 3800 s reads "3 min".
				if (CommandBase.getInstance().getType() == CommandType.TYPE_COMMAND_TERSUS) {
					strTime = TextFormat.format2("%d min", nMinute);
				} else {
					if (progress <= 0) {
						strTime = AppUtils.getStringRes(R.string.SYS_STATIC_PENDING_REC);
					} else if (nHour > 0) {
						strTime = TextFormat.format2("%d:%02d:%02d", nHour, nMinute, nSecond);
					} else {
						strTime = TextFormat.format2("%d:%02d", nMinute, nSecond);
					}
				}
				canvas.drawText(strTime, width / 2, height / 2 + textSize / 3, paint);
			}
		}
	}
}
