/*
 * Draws a small schematic: an instrument on a tripod near the top centre, a figure at the canvas
 * centre joined to it by a black dashed line, and a red flag joined to the figure by a red dashed
 * line. setData stores six readings, marks the view as having data and invalidates. onDraw draws
 * nothing until that first call. The flag's direction is the only part of the picture that depends
 * on the data.
 */
package com.melvilor.device.tps.setting;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.GeoMath;

public class DrawTpsRemoteView extends View
{
	private double		horizontalAngle	= 0.0f;
	private double		zenithAngle		= 0.0f;

	private double		horizontalOffset	= 0.0f;
	private double		verticalOffset		= 0.0;
	private double		rotationAngle		= 0.0f;

	private double		distance		= 0.0;

	/**
	 * Stays false until setData is first called, which keeps onDraw blank before any reading
	 * arrives.
	 */
	private boolean		hasData			= false;

	/**
	 * This Paint is static, so every instance shares it. Each draw sets the colour, style and
	 * stroke it needs, and the dash effect must be cleared at the end, or the next draw of any
	 * instance starts dashed.
	 */
	private static Paint linePaint = null;

	public DrawTpsRemoteView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public DrawTpsRemoteView(Context context)
	{
		super(context);
	}
	
	public void setData(double dHorizontalAngle, double dZenithAngle, double dVerticalCentimeters, double dHorizontalCentimeters, double dRotationAngle, double dDistance)
	{
		horizontalAngle = dHorizontalAngle;
		zenithAngle = dZenithAngle;
		
		horizontalOffset = dVerticalCentimeters;
		verticalOffset = dHorizontalCentimeters;

		rotationAngle = dRotationAngle;

		distance = dDistance;

		hasData = true;

		invalidate();
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		if (!hasData)
			return;

		if (linePaint == null)
		{
			linePaint = new Paint();
			linePaint.setAntiAlias(true);
		}

		// All sizes are multiples of a 2 dp line width, so the figures scale with screen density;
		// the instrument sits 8 line widths below the top edge.
		float fLineWidth = AppUtils.dpToPx(2);

		linePaint.setColor(Color.RED);
		linePaint.setStyle(Style.FILL);
		linePaint.setStrokeWidth(fLineWidth);
		Point ptFrameCenter = new Point(canvas.getWidth() / 2, (int)(fLineWidth * 8.0f));

		canvas.drawCircle(ptFrameCenter.x, ptFrameCenter.y, fLineWidth, linePaint);
		linePaint.setColor(Color.BLACK);
		linePaint.setStyle(Style.STROKE);
		// The black frame extends 3 line widths around the red dot. The three double-width lines
		// below form a tripod: a centre leg straight down and two legs splaying 5 line widths
		// sideways.
		canvas.drawRect(ptFrameCenter.x - fLineWidth * 3.0f, ptFrameCenter.y - fLineWidth * 3.0f, ptFrameCenter.x + fLineWidth * 3.0f, ptFrameCenter.y + fLineWidth * 3.0f, linePaint);

		linePaint.setStrokeWidth(2.0f * fLineWidth);

		canvas.drawLine(ptFrameCenter.x, ptFrameCenter.y + fLineWidth * 3.0f, ptFrameCenter.x, ptFrameCenter.y + fLineWidth * 12.0f, linePaint);
		canvas.drawLine(ptFrameCenter.x, ptFrameCenter.y + fLineWidth * 3.0f, ptFrameCenter.x - fLineWidth * 5.0f, ptFrameCenter.y + fLineWidth * 13.0f, linePaint);
		canvas.drawLine(ptFrameCenter.x, ptFrameCenter.y + fLineWidth * 3.0f, ptFrameCenter.x + fLineWidth * 5.0f, ptFrameCenter.y + fLineWidth * 13.0f, linePaint);
		
		linePaint.setStyle(Style.STROKE);
		linePaint.setStrokeWidth(fLineWidth);
		
		// The canvas centre gets a short red cross and a green figure: a circle of radius 3 line
		// widths, two diagonal strokes and two vertical strokes.
		Point ptMiddle = new Point(canvas.getWidth() / 2, canvas.getHeight() / 2);

		linePaint.setColor(Color.RED);
		canvas.drawLine(ptMiddle.x - fLineWidth * 2.0f, ptMiddle.y, ptMiddle.x + fLineWidth * 2.0f, ptMiddle.y, linePaint);
		canvas.drawLine(ptMiddle.x, ptMiddle.y - fLineWidth * 2.0f, ptMiddle.x, ptMiddle.y + fLineWidth * 2.0f, linePaint);

		linePaint.setStrokeWidth(fLineWidth / 2.0f);
		
		linePaint.setColor(Color.GREEN);
		canvas.drawCircle(ptMiddle.x, ptMiddle.y, fLineWidth * 3.0f, linePaint);
		canvas.drawLine(ptMiddle.x, ptMiddle.y + fLineWidth * 2.0f, ptMiddle.x - fLineWidth * 5.0f, ptMiddle.y + fLineWidth * 7.0f, linePaint);
		canvas.drawLine(ptMiddle.x, ptMiddle.y + fLineWidth * 2.0f, ptMiddle.x + fLineWidth * 5.0f, ptMiddle.y + fLineWidth * 7.0f, linePaint);
		canvas.drawLine(ptMiddle.x - fLineWidth * 2.0f, ptMiddle.y + fLineWidth * 4.0f, ptMiddle.x - fLineWidth * 2.0f, ptMiddle.y + fLineWidth * 10.0f, linePaint);
		canvas.drawLine(ptMiddle.x + fLineWidth * 2.0f, ptMiddle.y + fLineWidth * 4.0f, ptMiddle.x + fLineWidth * 2.0f, ptMiddle.y + fLineWidth * 10.0f, linePaint);

		// dashed line from the middle figure to the instrument
		linePaint.setStrokeWidth(fLineWidth);
		linePaint.setColor(Color.BLACK);
		linePaint.setPathEffect(new DashPathEffect(new float[]{32.0f, 32.0f}, 0.0f));
		canvas.drawLine(ptMiddle.x, ptMiddle.y, ptFrameCenter.x, ptFrameCenter.y, linePaint);

		// target flag placed in the direction given by distance and rotation
		double dAngle = GeoMath.calculateAzimuth(0.0, 0.0, distance, -rotationAngle) * Math.PI / 180.0;
		// The flag sits a third of the canvas height from the centre; with height 600 and angle 0
		// it is 200 px to the right. getHeight()/3 is integer division.
		Point ptTarget = new Point(ptMiddle.x + (int)(canvas.getHeight() / 3 * Math.cos(dAngle)),
				ptMiddle.y + (int)(canvas.getHeight() / 3 * Math.sin(dAngle)));
		Bitmap bitmapFlag = AppUtils.loadBitmap(R.drawable.stakeout_flag_red_48);
		// Offsetting by 15% of the bitmap width and 80% of its height puts the target point near
		// the lower left of the flag image.
		canvas.drawBitmap(bitmapFlag, ptTarget.x - bitmapFlag.getWidth() * 0.15f, ptTarget.y - bitmapFlag.getHeight() * 0.8f, linePaint);

		linePaint.setColor(Color.RED);
		linePaint.setPathEffect(new DashPathEffect(new float[]{16.0f, 16.0f}, 0.0f));
		canvas.drawLine(ptMiddle.x, ptMiddle.y, ptTarget.x, ptTarget.y, linePaint);
		// The dash must be cleared here because linePaint is shared and the first shapes of the
		// next draw do not reset it.
		linePaint.setPathEffect(null);
	}
}
