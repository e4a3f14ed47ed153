/*
 * Draws a small schematic whose shape is picked by deviceMode: mode 4 gives three ringed points on
 * a horizontal line, and every other value gives a five-sided outline with a ringed apex point
 * plus up to two ringed points inside it. Every position and radius is a fraction of the canvas's
 * shorter side, measured from its centre, so the figure scales with the view and stays centred.
 * setDeviceMode stores the mode and invalidates, so the next onDraw uses it.
 */
package com.melvilor.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.melvilor.base.AppUtils;

public class CustomPilingModelView extends View {
	
	/**
	 * Created on the first draw and then reused, so style, colour and stroke width carry over
	 * between calls; each drawing step sets what it needs before it draws.
	 */
	private Paint	paint = null;
	/**
	 * Mode 4 picks the line layout and 0 to 3 pick the interior points and labels of the outline.
	 * Any other value draws only the outline, the apex point and "P".
	 */
	private int	deviceMode = 0;

	public void setDeviceMode(int deviceMode) {
		this.deviceMode = deviceMode;

		invalidate();
	}

	public CustomPilingModelView(Context context) {
		super(context);
	}

	public CustomPilingModelView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomPilingModelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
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
		// Scale unit s: a 400 x 300 canvas gives s = 300, centre (200, 150), point radius 0.075 *
		// 300 = 22.5 and line ends at x = 95 and 305.
		float instance = Math.min(canvas.getWidth(), canvas.getHeight());
		if (deviceMode == 4) {
			paint.setStrokeWidth(AppUtils.dpToPx(2));
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.BLUE);
			// The line is drawn first so that the white discs drawn next cover its ends.
			canvas.drawLine(canvas.getWidth()*0.5f -(0.35f *instance), (canvas.getHeight() * 0.5f),canvas.getWidth()*0.5f+(0.35f *instance), (canvas.getHeight() * 0.5f),paint);
			paint.setColor(Color.WHITE);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawCircle(canvas.getWidth()*0.5f, (canvas.getHeight() * 0.5f), 0.075f*instance,paint);
			canvas.drawCircle(canvas.getWidth()*0.5f -(0.35f *instance), (canvas.getHeight() * 0.5f), 0.075f*instance,paint);
			canvas.drawCircle(canvas.getWidth()*0.5f+(0.35f *instance), (canvas.getHeight() * 0.5f), 0.075f*instance,paint);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.GREEN);
			canvas.drawCircle(canvas.getWidth()*0.5f, (canvas.getHeight() * 0.5f), 0.075f*instance,paint);
			paint.setColor(Color.BLACK);
			canvas.drawCircle(canvas.getWidth()*0.5f -(0.35f *instance), (canvas.getHeight() * 0.5f), 0.075f*instance,paint);
			canvas.drawCircle(canvas.getWidth()*0.5f+(0.35f *instance), (canvas.getHeight() * 0.5f), 0.075f*instance,paint);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.BLUE);
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setTextSize(0.1f*instance);
			// Labels are centred horizontally on each point; a baseline 0.04s below the point's
			// centre, with a text size of 0.1s, roughly centres the glyphs inside the ring.
			canvas.drawText("A",canvas.getWidth()*0.5f -(0.35f *instance), (canvas.getHeight() * 0.5f)+0.04f*instance,paint);
			paint.setColor(Color.GRAY);
			canvas.drawText("B",canvas.getWidth()*0.5f+(0.35f *instance), (canvas.getHeight() * 0.5f)+0.04f*instance,paint);
			paint.setColor(Color.RED);
			canvas.drawText("P",canvas.getWidth()*0.5f, (canvas.getHeight() * 0.5f)+0.04f*instance,paint);
		}
		else{
			// Outline corners are the apex (0, -0.35s), the shoulders (±0.3s, -0.1s) and the base
			// corners (±0.3s, +0.45s), closed by a final lineTo back to the apex.
			Path path = new Path();
			path.moveTo(canvas.getWidth() * 0.5f,(canvas.getHeight() * 0.5f)-0.35f*instance);
			path.lineTo(canvas.getWidth() * 0.5f + 0.3f*instance, (canvas.getHeight() * 0.5f)-0.1f*instance);
			path.lineTo(canvas.getWidth() * 0.5f + 0.3f*instance, (canvas.getHeight() * 0.5f)+0.45f*instance);
			path.lineTo(canvas.getWidth() * 0.5f - 0.3f*instance, (canvas.getHeight() * 0.5f)+0.45f*instance);
			path.lineTo(canvas.getWidth() * 0.5f - 0.3f*instance, (canvas.getHeight() * 0.5f)-0.10f*instance);
			path.lineTo(canvas.getWidth() * 0.5f,(canvas.getHeight() * 0.5f)-0.35f*instance);
			paint.setStrokeWidth(AppUtils.dpToPx(2));
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.BLUE);
			canvas.drawPath(path, paint);
			paint.setColor(Color.WHITE);
			paint.setStyle(Paint.Style.FILL);
			// Only the apex point is filled white; the interior points drawn below are bare black
			// rings.
			canvas.drawCircle(canvas.getWidth() * 0.5f, (canvas.getHeight() * 0.5f)-0.35f*instance, 0.075f*instance,paint);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.GREEN);
			canvas.drawCircle(canvas.getWidth() * 0.5f, (canvas.getHeight() * 0.5f)-0.35f*instance, 0.075f*instance,paint);
			paint.setColor(Color.BLACK);

			// Modes 0 and 1 draw two rings side by side on the lower row (+0.3s) at x = ±0.15s.
			// Mode 2 stacks two on the left, at +0.3s and on the centre line, and mode 3 does the
			// same on the right.
			switch (deviceMode)
			{
				case 0:
				case 1:
					canvas.drawCircle(canvas.getWidth() * 0.5f -0.15f*instance, (canvas.getHeight() * 0.5f)+0.3f*instance, 0.075f*instance,paint);
					canvas.drawCircle(canvas.getWidth() * 0.5f +0.15f*instance, (canvas.getHeight() * 0.5f)+0.3f*instance, 0.075f*instance,paint);
					break;
				case 2:
					canvas.drawCircle(canvas.getWidth() * 0.5f -0.15f*instance, (canvas.getHeight() * 0.5f)+0.3f*instance, 0.075f*instance,paint);
					canvas.drawCircle(canvas.getWidth() * 0.5f -0.15f*instance, (canvas.getHeight() * 0.5f), 0.075f*instance,paint);
					break;
				case 3:
					canvas.drawCircle(canvas.getWidth() * 0.5f +0.15f*instance, (canvas.getHeight() * 0.5f)+0.3f*instance, 0.075f*instance,paint);
					canvas.drawCircle(canvas.getWidth() * 0.5f +0.15f*instance, (canvas.getHeight() * 0.5f), 0.075f*instance,paint);
					break;
				default:
					break;
			}
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.BLUE);
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setTextSize(0.1f*instance);
			// Mode 1 swaps the sides of "A" and "B" used by mode 0. Mode 2 puts "A" on the lower
			// left ring and "B" on the upper one; mode 3 puts "A" on the upper right ring and "B"
			// on the lower one.
			switch (deviceMode)
			{
				case 0:
					canvas.drawText("A",canvas.getWidth() * 0.5f -0.15f*instance, (canvas.getHeight() * 0.5f)+0.34f*instance,paint);
					paint.setColor(Color.GRAY);
					canvas.drawText("B",canvas.getWidth() * 0.5f +0.15f*instance, (canvas.getHeight() * 0.5f)+0.34f*instance,paint);
					break;
				case 1:
					canvas.drawText("A",canvas.getWidth() * 0.5f +0.15f*instance, (canvas.getHeight() * 0.5f)+0.34f*instance,paint);
					paint.setColor(Color.GRAY);
					canvas.drawText("B",canvas.getWidth() * 0.5f -0.15f*instance, (canvas.getHeight() * 0.5f)+0.34f*instance,paint);
					break;
				case 2:
					canvas.drawText("A",canvas.getWidth() * 0.5f -0.15f*instance, (canvas.getHeight() * 0.5f)+0.34f*instance,paint);
					paint.setColor(Color.GRAY);
					canvas.drawText("B",canvas.getWidth() * 0.5f -0.15f*instance, (canvas.getHeight() * 0.5f)+0.04f*instance,paint);
					break;
				case 3:
					canvas.drawText("A",canvas.getWidth() * 0.5f +0.15f*instance, (canvas.getHeight() * 0.5f)+0.04f*instance,paint);
					paint.setColor(Color.GRAY);
					canvas.drawText("B",canvas.getWidth() * 0.5f +0.15f*instance, (canvas.getHeight() * 0.5f)+0.34f*instance,paint);
					break;
				default:
					break;
			}
			paint.setColor(Color.RED);
			// Drawn at the apex in every mode except 4, with its baseline 0.05s below the apex
			// centre.
			canvas.drawText("P",canvas.getWidth()*0.5f, (canvas.getHeight() * 0.5f)-0.3f*instance,paint);
		}
	}
}
