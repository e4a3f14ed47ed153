package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu Map SDK's UiSettings (vendor SDK, not served): gesture switches.
 */
public class UiSettings {
    boolean overlookingGestures = true;
    boolean rotateGestures = true;

    public void setOverlookingGesturesEnabled(boolean enabled) {
        overlookingGestures = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
    }
}
