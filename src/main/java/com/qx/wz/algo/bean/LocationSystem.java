/*
 * Wraps a LocationSystemEnum choice, which defaults to CGCS2000 when the object is built with the
 * no-argument constructor.
 */
package com.qx.wz.algo.bean;

import com.qx.wz.algo.LocationSystemEnum;

/**
 * des：坐标系统
 */
public class LocationSystem {
    private LocationSystemEnum mSystem = LocationSystemEnum.CGCS2000;

    public LocationSystem(LocationSystemEnum system) {
        mSystem = system;
    }

    public LocationSystemEnum getSystem() {
        return mSystem;
    }

    public void setSystem(LocationSystemEnum system) {
        mSystem = system;
    }

    /**
     * Calls mSystem.toString() directly, so it throws NullPointerException if a null system was
     * passed in or set.
     */
    @Override
    public String toString() {
        return "LocationSystem{" +
                "mSystem=" + mSystem.toString() +
                '}';
    }

    public LocationSystem() {

    }


}
