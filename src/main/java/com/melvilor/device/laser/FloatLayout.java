/*
 * Base for floating windows that inflate a subclass-chosen layout into themselves and can be
 * dragged by touch while move mode is on. The owner must pass the window's LayoutParams through
 * setParams before any drag, since moves change their x and y and push them to the WindowManager.
 */
package com.melvilor.device.laser;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

public abstract class FloatLayout extends FrameLayout
{
	protected boolean			moveMode	= false;
	private long			lastMoveTime	= 0;

	public abstract int getFloatLayout();

	public abstract void stop();

	private WindowManager	windowManager;
	private WindowManager.LayoutParams		layoutParams;
	private float				lastRawX;
	private float				lastRawY;

	public FloatLayout(final Context context)
	{
		this(context, null);
	}

	public FloatLayout(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
		
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// Called from the base constructor, before subclass fields are set, so getFloatLayout must
		// not rely on them.
		LayoutInflater.from(context).inflate(getFloatLayout(), this);

		FloatWindowManager.instance().setFloatState(0);
	}

	public void setParams(final WindowManager.LayoutParams params)
	{
		layoutParams = params;
	}

	public WindowManager.LayoutParams getParams()
	{
		return layoutParams;
	}

	protected void setMoveMode(final boolean enable)
	{
		moveMode = enable;
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event)
	{
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			lastRawX = event.getRawX();
			lastRawY = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!moveMode)
			{
				break;
			}

			// moves are throttled to one every 100 ms
			if (System.currentTimeMillis() - lastMoveTime <= 100)
			{
				break;
			}
			
			lastMoveTime = System.currentTimeMillis();
			
			final float rawX = event.getRawX();
			final float rawY = event.getRawY();
			// lastRawX and lastRawY advance only on applied moves, so skipped movement carries
			// over: down at 100, a skipped move at 150, then 180 shifts x by 80.
			layoutParams.x += (int)(rawX - lastRawX);
			layoutParams.y += (int)(rawY - lastRawY);
			lastRawX = rawX;
			lastRawY = rawY;
			windowManager.updateViewLayout(this, layoutParams);
			return false;
			
		case MotionEvent.ACTION_UP:
			setMoveMode(false);
			break;
		}
		return super.onTouchEvent(event);
	}
}
