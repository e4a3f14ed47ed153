/*
 * Abstract callback with two hooks, one taking an on/off flag and one signalling completion.
 */
package app.map.view;

public abstract class OverlayCallback {
    public abstract void onToggled(boolean enabled);
    public abstract void onCompleted();
}
