package com.yandex.mapkit.map;

/**
 * Stand-in for Yandex MapKit's CameraUpdateReason (vendor SDK, not served).
 */
public enum CameraUpdateReason {
    GESTURES,
    APPLICATION
}
