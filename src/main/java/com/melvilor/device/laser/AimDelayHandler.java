/*
 * Runs the delayed steps of LaserAimTouchListener on the handler's thread. Message 1 is the
 * long-press check: if a press is still recorded it takes the aim's target point, clears the aim
 * and reports that point in image coordinates to the view's callback. Message 0 only redraws.
 */
package com.melvilor.device.laser;

import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;

class AimDelayHandler extends Handler {
    final LaserAimTouchListener listener;

    AimDelayHandler(final LaserAimTouchListener parent) {
        listener = parent;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 1:
                // Only acts while a press is still recorded; setting it to -1 first makes each
                // press confirm at most once.
                if(listener.pressStartTime >= 0) {
                    listener.pressStartTime = -1;

                    // The point is read before resetAim() because resetAim() sets it to null.
                    PointF point = listener.view.getCatchPointer();
                    listener.view.resetAim();

                    if (point != null) {
                        // 长按
                        // 传递点在图片中的位置
                        float[] pointImage = listener.view.imageView.screenToImage(point.x, point.y);

                        if(listener.view.touchListener != null) {
                            listener.view.touchListener.onPointConfirmed(pointImage);
                        }
                    }

                    listener.view.invalidate();
                }
                break;
            case 0:
                listener.view.invalidate();
                break;
        }
    }

};
