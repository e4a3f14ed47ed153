/*
 * Abstract receiver for touch gestures: each hook takes a position, drag deltas with velocities,
 * or a zoom scale with its focus point, and returns a boolean.
 */
package app.map.view;

public abstract class TouchHandler {
    public abstract boolean onTouchDown(float x, float y);

    public abstract boolean onTouchUp(float x, float y);

    public abstract boolean onTouchMove(float x, float y);

    public abstract boolean onDrag(float dx, float dy, float vx, float vy);

    public abstract boolean onDoubleTap(float x, float y);

    public abstract boolean onZoom(float scale, float focusX, float focusY);
}
