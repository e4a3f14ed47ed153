/*
 * Android Location subclass adding the "flag" extras key and provider and copy constructors.
 */
package com.qx.wz.locations;

import android.location.Location;

public class QxLocation extends Location {
    public  static final String EXTRA_FLAG = "flag";

    public QxLocation(String provider) {
        super(provider);
    }

    public QxLocation(Location l) {
        super(l);
    }
}
