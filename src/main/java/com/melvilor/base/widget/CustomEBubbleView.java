/*
 * Draws a bubble level: a translucent dial with ticks every 15 degrees and labels every 90, and a
 * green bubble placed from pitch and roll with the tilt drawn on it. setAngles stores the angles
 * and invalidates. onDraw creates the paint and the text and stroke sizes on its first run and
 * reuses them after.
 */
package com.melvilor.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.vividsolutions.jts.math.Vector2D;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;

public class CustomEBubbleView extends View {
	/**
	 * Angles are in degrees; onDraw converts them to radians.
	 */
	private double pitch = 0.0;
	private double roll = 0.0;

	private Paint paint = null;

	private float bubbleTextSize   = 0;
	private float degreeTextSize   = 0;
	private float thickStroke      = 0;
	private float thinStroke      = 0;


	public CustomEBubbleView(Context context) {
		super(context);
	}

	public void setAngles(double pitch, double roll)
	{
		this.pitch = pitch;
		this.roll = roll;

		this.invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (null == this.paint)
		{
			this.paint = new Paint();
			this.paint.setAntiAlias(true);
		}

		if (this.degreeTextSize <= 0 || this.bubbleTextSize <= 0)
		{
			this.degreeTextSize = AppUtils.dpToPxStroke(12);
			this.bubbleTextSize = AppUtils.dpToPxStroke(16);
		}
		if (this.thickStroke <= 0 || this.thinStroke <= 0)
		{
			this.thickStroke = AppUtils.dpToPx(2);
			this.thinStroke = AppUtils.dpToPx(1);
		}

		// The radius is 80% of half the shorter side, for example 400×300 gives 120.
		float fRadius = Math.min(canvas.getWidth(), canvas.getHeight()) / 2.0f * 0.8f;

		// Integer division comes before the float conversion, so a width of 401 gives 200.
		float fCenterX = canvas.getWidth() / 2;
		float fCenterY = canvas.getHeight() / 2;


		this.paint.setStrokeWidth(Math.min(canvas.getWidth(), canvas.getHeight())  / 70.0f);

		this.paint.setColor((0xB0FFFFFF));
		this.paint.setStyle(Paint.Style.FILL);
		canvas.drawCircle(fCenterX, fCenterY, fRadius, this.paint);

		this.paint.setColor(Color.GRAY);
		this.paint.setStyle(Paint.Style.STROKE);
		canvas.drawCircle(fCenterX, fCenterY, fRadius,  this.paint);

		// Draws 24 ticks; multiples of 90 are thick and labelled, the others are 4px wide.
		for (int degree = 0; degree < 360; degree += 15) {
			if ((degree % 90) == 0) {
				this.paint.setStrokeWidth(Math.min(canvas.getWidth(), canvas.getHeight())  / 70.0f);
			} else {
				this.paint.setStrokeWidth(4);
			}

			this.paint.setStyle(Paint.Style.STROKE);

			canvas.save();
			// Rotating the canvas about the center lets one vertical segment, from the radius in
			// to 0.9 of it, serve every angle; restore undoes the rotation.
			canvas.rotate(degree, fCenterX, fCenterY);

			this.paint.setColor(Color.GRAY);
			canvas.drawLine(fCenterX, fCenterY - fRadius, fCenterX, fCenterY - fRadius * 0.9f, paint);
			canvas.restore();

			if ((degree % 90) == 0) {

				this.paint.setStyle(Paint.Style.FILL);
				this.paint.setTextSize(degreeTextSize);
				// The label sits at 0.8 of the radius above the center, rotated by the tick angle,
				// and is centered by half its width and shifted down by a third of the text size.
				Vector2D ptText = new Vector2D(0, 0 - fRadius * 0.8f);
				ptText = ptText.rotate(degree * Math.PI / 180.0);

				float fX2 = (float) ptText.getX() + fCenterX;
				float fY2 = (float) ptText.getY() + fCenterY;
				String text = "" + degree;
				float fTextWidth = this.paint.measureText(text);
				canvas.drawText(text + "°", fX2 - fTextWidth / 2, fY2 + this.paint.getTextSize() / 3, this.paint);
			}
		}

		double sita = roll * Math.PI / 180.0;
		double fi = pitch * Math.PI / 180.0;

		// 计算中心大地坐标
		double ux = Math.cos(0) * Math.sin(sita) * Math.cos(fi) + Math.sin(0) * Math.sin(fi);

		double uy = Math.sin(0) * Math.sin(sita) * Math.cos(fi) - Math.cos(0) * Math.sin(fi);

		double uz = Math.cos(sita) * Math.cos(fi);

		double angle = 0;
		// When ux and uy are both essentially zero, the direction angle stays at 0.
		if (Math.abs(ux) > 1.e-15 || Math.abs(uy) > 1.e-15) {
			// For ux = 0.5 and uy = 0, atan2 gives 0, so angle is -180 and the bubble is drawn
			// straight below the center.
			angle = (Math.atan2(uy, ux) * 180.0 / Math.PI) - 180.0;
		}
		// The total tilt from vertical, 30 degrees in the example above.
		double dL = (Math.acos(uz) * 180.0 / Math.PI);

		float fMax = 0.1f * fRadius;
		float fMax2 = fRadius - fMax;

		// Scaled so a 60 degree tilt puts the bubble center exactly at fMax2; larger tilts are
		// clamped there, which keeps the bubble inside the rim. Example: radius 120 gives fMax 12,
		// fMax2 108 and fRadius2 ≈ 124.7, so a 30 degree tilt gives an offset of about 62.4.
		float fRadius2 = (float) (fMax2 / Math.sin(60 * Math.PI / 180.0));

		this.paint.setColor(Color.GREEN);
		float fTemp = (float) (fRadius2 * Math.sin(dL * Math.PI / 180.0));
		float fTemp2 = fTemp;
		if (fTemp2 > fMax2) {
			fTemp2 = fMax2;
		}

		// Angle 0 points up, and larger angles turn clockwise because screen y grows downward.
		float fX = fCenterX + (float) (fTemp2 * Math.sin(angle * Math.PI / 180.0));
		float fY = fCenterY - (float) (fTemp2 * Math.cos(angle * Math.PI / 180.0));

		this.paint.setStyle(Paint.Style.FILL);
		canvas.drawCircle(fX, fY, fMax, this.paint);

		// The same point as the bubble center, so the tilt text is centered on the bubble.
		float fX4 = fCenterX + (float) (fTemp2 * Math.sin(angle * Math.PI / 180.0));
		float fY4 = fCenterY - (float) (fTemp2 * Math.cos(angle * Math.PI / 180.0));

		this.paint.setStyle(Paint.Style.FILL);
		this.paint.setColor(Color.RED);
		this.paint.setTextSize(this.bubbleTextSize);
		String szText4 = TextFormat.formatFixed(dL, 1) + "°";
		canvas.drawText(szText4, fX4 - this.paint.measureText(szText4) / 2, fY4 + this.paint.getTextSize() / 3, this.paint);
	}

	public CustomEBubbleView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomEBubbleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
