/*
 * Abstract Location base that subclasses complete by supplying a numeric tech id, a string extra
 * map and the source location. It adds Serializable and raw Comparable contracts.
 */
package com.qx.wz.common.bean;

import android.location.Location;

import java.io.Serializable;
import java.util.Map;

public abstract class WzLocation extends Location implements Serializable, Comparable {

    public WzLocation(String provider) {
        super(provider);
    }

    public WzLocation(Location l) {
        super(l);
    }

    public abstract int getTech();

    public abstract Map<String, String> getExtraMap();

    /**
     * @return original location obtained from other location provider
     */
    public abstract Location getOriginalLocation();
}
