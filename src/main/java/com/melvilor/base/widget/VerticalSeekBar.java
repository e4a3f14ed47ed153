/*
 * Turns a horizontal SeekBar into a vertical one: measuring and sizing swap width and height,
 * drawing rotates the canvas, and touches map Y to progress with the top as maximum.
 */
package com.melvilor.base.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

@SuppressLint("AppCompatCustomView")
public class VerticalSeekBar extends SeekBar
{
	public VerticalSeekBar(Context context)
	{
		super(context);
	}

	@Override
	protected void onDraw(Canvas c)
	{
		// Rotating -90 degrees moves the drawing above the origin; translating by -height brings
		// it back into view.
		c.rotate(-90);
		c.translate(-getHeight(), 0);

		super.onDraw(c);
	}
	
	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Passes the specs swapped and then swaps the result, so the superclass lays out its long
		// axis along this view's height.
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		// The superclass gets its size swapped to match the rotated drawing.
		super.onSizeChanged(h, w, oldh, oldw);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (!isEnabled())
		{
		    return false;
		}

		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_MOVE:
				// Top is max, bottom is 0: with max 100, height 400 and y 100, progress becomes
				// 100 - 25 = 75.
				setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
				break;
		}
		// Consumes every event while enabled, including actions that set no progress.
		return true;
	}
	
	@Override
	public void setProgress(int progress)
	{
		super.setProgress(progress);
		// Re-running the size logic makes the superclass place the thumb again for the new
		// progress.
		onSizeChanged(getWidth(), getHeight(), 0, 0);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
}
