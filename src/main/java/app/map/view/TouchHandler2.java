package app.map.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Turns a view's touch events into the calls of a TouchHandler: touch down, move and up, a
 * one-finger drag (position and the move since the last event), a double tap, and a two-finger
 * pinch (the middle point and the scale since the last event).
 */
public class TouchHandler2 implements View.OnTouchListener {
    private static final long DOUBLE_TAP_TIMEOUT = 300;
    private static final float DOUBLE_TAP_SLOP = 40.0f;

    private TouchHandler handler = null;

    private float lastX = 0.0f;
    private float lastY = 0.0f;
    private float lastSpan = 0.0f;
    private boolean zooming = false;

    private long lastTapTime = 0;
    private float lastTapX = 0.0f;
    private float lastTapY = 0.0f;

    public void setGestureListener(TouchHandler handler) {
        this.handler = handler;
    }

    public void setListener(TouchHandler handler) { setGestureListener(handler); }
    public void setCallback(TouchHandler handler) { setGestureListener(handler); }
    public void setTouchHandler(TouchHandler handler) { setGestureListener(handler); }
    public void setTouchListener(TouchHandler handler) { setGestureListener(handler); }
    public void setTouchCallback(TouchHandler handler) { setGestureListener(handler); }

    private static float span(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (handler == null) {
            return false;
        }

        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                lastX = x;
                lastY = y;
                zooming = false;
                long now = event.getEventTime();
                if (now - lastTapTime <= DOUBLE_TAP_TIMEOUT
                        && Math.abs(x - lastTapX) <= DOUBLE_TAP_SLOP
                        && Math.abs(y - lastTapY) <= DOUBLE_TAP_SLOP) {
                    lastTapTime = 0;
                    handler.onDoubleTap(x, y);
                    return true;
                }
                lastTapTime = now;
                lastTapX = x;
                lastTapY = y;
                handler.onTouchDown(x, y);
                return true;
            }
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    lastSpan = span(event);
                    zooming = true;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (zooming && event.getPointerCount() >= 2) {
                    float newSpan = span(event);
                    if (lastSpan > 0.0f && newSpan > 0.0f) {
                        float focusX = (event.getX(0) + event.getX(1)) / 2.0f;
                        float focusY = (event.getY(0) + event.getY(1)) / 2.0f;
                        handler.onZoom(focusX, focusY, newSpan / lastSpan);
                    }
                    lastSpan = newSpan;
                    return true;
                }
                if (!zooming) {
                    handler.onTouchMove(x, y);
                    handler.onDrag(x, y, x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                }
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                return true;
            case MotionEvent.ACTION_UP:
                zooming = false;
                handler.onTouchUp(x, y);
                return true;
            case MotionEvent.ACTION_CANCEL:
                zooming = false;
                return true;
            default:
                return false;
        }
    }
}
