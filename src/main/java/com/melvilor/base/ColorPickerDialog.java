/*
 * Shows a dialog with a hue ring sized from the display, and below it an optional custom view that
 * is first detached from any earlier parent. Touching the ring sets the fill color of a center
 * circle from the touch angle. A press that is inside the center when released passes that color
 * and the constructor's tag to the listener, then dismisses the dialog. During a press, the view's
 * touch flags decide which outline onDraw puts around the center.
 */
package com.melvilor.base;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.singular.survey.R;
import com.melvilor.base.widget.MessageDialog;

public class ColorPickerDialog extends Dialog
{

	Context context;
	/**
	 * The interface for colors picked.
	 *
	 */
	public interface ColorListener
	{
		void onColorSelected(int color, int tag);
	}

	private ColorListener listener;

	/**
	 * Holds the constructor's tag, handed back as the second argument of onColorSelected.
	 */
	private int selectedColor = 0xFFFFFFFF;

	/**
	 * Starting fill color of the center circle.
	 */
	private int color;

	private View customView = null;

	public ColorPickerDialog(Context context, int initialColor, ColorListener listener, int tag)
	{
		super(context, R.style.CommonDialog);
		this.context = context;
		this.listener = listener;
		this.color = initialColor;
		this.selectedColor = tag;
	}

	public void setCustomView(View v)
	{
		customView = v;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		WindowManager wm = this.getWindow().getWindowManager();
		// The wheel uses the smaller of half the display height and 70% of its width; on 1080x1920
		// that is min(960, 756) = 756.
		int wheelHeight = (int) (wm.getDefaultDisplay().getHeight() * 0.5f);
		int wheelWidth = (int) (wm.getDefaultDisplay().getWidth() * 0.7f);
		int wheelDiameter = Math.min(wheelHeight, wheelWidth);

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);

		View v = new ColorWheelView(context, wheelDiameter, wheelDiameter);
		layout.addView(v);

		if (customView != null)
		{
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.CENTER;
			v.setLayoutParams(lp);
			// A view can have only one parent in Android, so it is removed from a previous
			// RelativeLayout or LinearLayout before being added here.
			if (customView.getParent() != null && customView.getParent() instanceof RelativeLayout)
			{
				((RelativeLayout) customView.getParent()).removeAllViews();
			}
			if (customView.getParent() != null && customView.getParent() instanceof LinearLayout)
			{
				((LinearLayout) customView.getParent()).removeAllViews();
			}
			customView.setLayoutParams(lp);
			layout.addView(customView);
		}

		setContentView(layout);
		setTitle(R.string.dialog_title_color_picker);
	}

	private class ColorWheelView extends View
	{

		private Paint wheelPaint;
		private Paint centerPaint;
		private float radius;
		private float innerRadius;
		private final int[] colors;
		private boolean touchingWheel = true;
		private boolean pressedInside;
		private boolean pressedOutside;
		private int width;
		private int height;

		public ColorWheelView(Context context, int height, int width)
		{
			super(context);
			this.height = height;
			this.width = width;
			setMinimumHeight(height);
			setMinimumWidth(width);
			// The seventh stop repeats the first so the sweep has no seam where the angle wraps.
			colors = new int[7];
			colors[0] = 0xFFFF0000;
			colors[1] = 0xFFFF00FF;
			colors[2] = 0xFF0000FF;
			colors[3] = 0xFF00FFFF;
			colors[4] = 0xFF00FF00;
			colors[5] = 0xFFFFFF00;
			colors[6] = colors[0];
			// The gradient is centered at the origin because onDraw translates the canvas to the
			// view center.
			SweepGradient sweepGradient = new SweepGradient(0, 0, colors, null);
			wheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

			wheelPaint.setShader(sweepGradient);
			wheelPaint.setStyle(Paint.Style.STROKE);
			wheelPaint.setStrokeWidth(AppUtils.dip2px(context, 35));
			// Taking half the stroke off keeps the ring's outer edge at 35% of the width (width /
			// 2 is integer division).
			radius = ((width / 2 * 0.7f)) - (wheelPaint.getStrokeWidth() * 0.5f);

			centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			centerPaint.setColor(color);
			centerPaint.setStrokeWidth(5);
			innerRadius = ((radius - wheelPaint.getStrokeWidth() / 2) * 0.7f);
		}

		private int interpolate(int a, int b, float proportion)
		{
			return (int) (a + Math.round(proportion * (b - a)));
		}

		/**
		 * Maps 0..1 onto the stop segments; 0.25 gives p = 1.5, so colors[1] and colors[2] are
		 * blended half and half per channel.
		 */
		private int colorAt(int[] colors, float position)
		{
			if (position <= 0)
				return colors[0];
			if (position >= 1)
				return colors[colors.length - 1];

			float p = position * (colors.length - 1);
			int i = (int) p;
			p -= i;

			int c0 = colors[i];
			int c1 = colors[i + 1];

			int a = interpolate(Color.alpha(c0), Color.alpha(c1), p);
			int r = interpolate(Color.red(c0), Color.red(c1), p);
			int g = interpolate(Color.green(c0), Color.green(c1), p);
			int b = interpolate(Color.blue(c0), Color.blue(c1), p);

			return Color.argb(a, r, g, b);
		}

		@SuppressLint("DrawAllocation")
		@Override
		protected void onDraw(Canvas canvas)
		{
			canvas.translate(width / 2, height / 2);
			canvas.drawCircle(0, 0, innerRadius, centerPaint);
			// An outline drawn in the chosen color marks the press, fully opaque while the finger
			// is over the center and at alpha 0x90 after it slides out; the color saved beforehand
			// undoes the alpha change.
			if (pressedInside || pressedOutside)
			{
				int oldColor = centerPaint.getColor();
				centerPaint.setStyle(Paint.Style.STROKE);
				if (pressedInside)
				{
					centerPaint.setAlpha(0xFF);
				}
				else if (pressedOutside)
				{
					centerPaint.setAlpha(0x90);
				}
				canvas.drawCircle(0, 0, innerRadius + centerPaint.getStrokeWidth(), centerPaint);
				centerPaint.setStyle(Paint.Style.FILL);
				centerPaint.setColor(oldColor);
			}
			RectF r = new RectF(-radius, -radius, radius, radius);
			canvas.drawOval(r, wheelPaint);
			super.onDraw(canvas);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
		{
			super.onMeasure(width, height);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event)
		{
			// Touch coordinates are shifted so the wheel center is the origin, matching onDraw.
			float x = event.getX() - width / 2;
			float y = event.getY() - height / 2;
			boolean inColorWheel = isInsideRing(x, y, radius + wheelPaint.getStrokeWidth() / 2, radius - wheelPaint.getStrokeWidth() / 2);
			boolean inCenter = isInsideCircle(x, y, innerRadius);
			switch (event.getAction())
			{
			// The down event alone decides whether this press tracks the ring and whether it began
			// in the center.
			case MotionEvent.ACTION_DOWN:
				touchingWheel = inColorWheel;
				pressedInside = inCenter;
				break;
			case MotionEvent.ACTION_MOVE:
				break;
			case MotionEvent.ACTION_UP:
				// Selection needs the press flag still set and the finger over the center; the
				// dialog is dismissed only when a listener exists.
				if (pressedInside && inCenter)
				{
					if (listener != null)
					{
						listener.onColorSelected(centerPaint.getColor(), selectedColor);
						dismiss();
						MessageDialog.hideMainActivityBars();
					}
				}
				if (touchingWheel)
				{
					touchingWheel = false;
				}
				if (pressedInside)
				{
					pressedInside = false;
				}
				if (pressedOutside)
				{
					pressedOutside = false;
				}
				invalidate();
				return true;
			default:
				return true;
			}
			if (touchingWheel && inColorWheel)
			{
				// atan2 divided by 2π gives -0.5..0.5 and negatives are shifted up by 1, so a
				// touch straight below center, at angle π/2, gives 0.25.
				float p = (float) ((float) Math.atan2(y, x) / (2 * Math.PI));
				float color = p < 0 ? p + 1 : p;
				centerPaint.setColor(colorAt(colors, color));
			}
			// A press that began in the center toggles between inside and outside as the finger
			// moves, while a press that began elsewhere never sets either flag.
			if (pressedInside && inCenter || (pressedOutside && inCenter))
			{
				this.pressedInside = true;
				this.pressedOutside = false;
			}
			else
			{
				if (pressedInside || pressedOutside)
				{
					this.pressedInside = false;
					this.pressedOutside = true;
				}
				else
				{
					this.pressedInside = false;
					this.pressedOutside = false;
				}
			}
			invalidate();
			return true;
		}

		private boolean isInsideCircle(float x, float y, float radius)
		{
			double r = radius;
			// Comparing areas is the same as comparing the squared distance with the squared
			// radius.
			return (x * x + y * y) * Math.PI < r * Math.PI * r;
		}

		private boolean isInsideRing(float x, float y, float outerRadius, float innerRadius)
		{
			double o = outerRadius;
			double i = innerRadius;
			double r = (x * x + y * y) * Math.PI;
			// Both bounds are strict, so points exactly on either ring edge are outside.
			return r < o * Math.PI * o && r > i * Math.PI * i;
		}
	}
}
