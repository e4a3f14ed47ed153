package com.naver.maps.map;

import android.location.Location;

/**
 * Stand-in for the Naver Map SDK's location source under its shrunk name (vendor SDK, only in
 * Naver's own repository): a(listener) starts handing locations to the listener, deactivate()
 * stops; g.a is the listener that receives them.
 */
public interface g {
    interface a {
        void onLocationChanged(Location location);
    }

    void a(a listener);

    void deactivate();
}
