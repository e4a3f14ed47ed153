package com.yandex.mapkit;

/**
 * Stand-in for Yandex MapKit's MapKit (vendor SDK, not served): whether the kit is started.
 */
public class MapKit {
    private boolean started = false;

    public void onStart() {
        started = true;
    }

    public void onStop() {
        started = false;
    }
}
