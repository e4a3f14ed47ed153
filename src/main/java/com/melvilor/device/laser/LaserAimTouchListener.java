/*
 * Turns touch gestures into aim actions for DrawLaserAimView. Down and up both record the press
 * time and schedule a 100 ms long-press check in AimDelayHandler. A move placed once 100 ms have
 * passed, or with no press recorded, sets the aim at the finger and opens a 200 ms window. Drags
 * inside that window clear the aim once they pass 10 px; other drags move the aim, reporting image
 * coordinates, or pan the image when there is no aim. Zooming clears the aim.
 */
package com.melvilor.device.laser;

import android.graphics.PointF;
import android.os.Handler;

import app.map.view.TouchHandler;

class LaserAimTouchListener extends TouchHandler {
	final DrawLaserAimView view;

    LaserAimTouchListener(final DrawLaserAimView parent) {
        view = parent;
    }

    @Override
    public boolean onTouchDown(float x, float y)
    {
        if (view.imageView == null)
        {
            return false;
        }

        this.onDoubleTap(x , y);
        return  true;
    }

    @Override
    public boolean onTouchUp(float x, float y)
    {
        if (view.imageView == null)
        {
            return false;
        }

        this.onDoubleTap(x , y);
        return true;
    }

    /**
     * -1 means no pending press; AimDelayHandler reads and clears it.
     */
    long pressStartTime = -1;
	/**
	 * Time the aim was last placed; it starts the 200 ms window checked in onDrag.
	 */
	long lastTapTime = -1;

    private float gap_x = 0;
    private float gap_y = 0;
	
	private Handler	delayHandler		= new AimDelayHandler(this);

    @Override
    public boolean onTouchMove(float x, float y)
    {
        if (view.imageView == null)
        {
            return true;
        }

        if (view.autoAim)
        {
            return true;
        }

        // With pressStartTime at -1 the difference is the current time plus 1, so the aim is
        // placed.
        if(System.currentTimeMillis() - pressStartTime >= getPressThreshold()) {
            // 固定点坐标
            lastTapTime = System.currentTimeMillis();
            view.placeAim(x, y);
            gap_x = 0;
            gap_y = 0;
            delayHandler.sendEmptyMessageDelayed(0, getTapWindow());
        }
        // Clearing the press also cancels the pending long-press confirm.
        pressStartTime = -1;
        return true;
    }

    @Override
    public boolean onDrag(float x, float y, float dx, float dy)
    {
        if (view.imageView == null)
        {
            return false;
        }

        PointF catchPoint = view.getCatchPointer();

        if(System.currentTimeMillis() - lastTapTime < getTapWindow() && catchPoint != null) {
            gap_x += dx;
            gap_y += dy;

            // Distance is |dx| + |dy| summed over the window; e.g. 4 and 7 give 11, which clears
            // the aim, while smaller totals return without a redraw.
            if(Math.abs(gap_x) + Math.abs(gap_y) > 10) {
                view.resetAim();
            } else {
                return false;
            }
        } else {
            view.moveAimBy(dx, dy);

            PointF target = view.getCatchPointer();

            if (target == null) {
                view.imageView.move(dx, dy);
            } else {
                // 用户移动锚点
                // 传递点在图片中的位置
                float[] point = view.imageView.screenToImage(target.x, target.y);
                if(view.touchListener != null) {
                    view.touchListener.onPointMoved(point);
                }
            }
        }

        view.invalidate();
        return true;
    }

    @Override
    public boolean onDoubleTap(float x, float y)
    {
        if (view.imageView == null)
        {
            return false;
        }

        // 记录按下时间, 延时检查是否长按
        pressStartTime = System.currentTimeMillis();
        delayHandler.sendEmptyMessageDelayed(1, getPressThreshold());

        return true;
    }

    @Override
    public boolean onZoom(float x, float y, float factorToCurrent)
    {
        if (view.imageView == null)
        {
            return false;
        }

        view.resetAim();

        view.imageView.zoom(x, y, factorToCurrent);

        view.invalidate();

        return true;
    }

	private int getPressThreshold() {
        return 100;
    }

    private int getTapWindow() {
        return 200;
    }
}
