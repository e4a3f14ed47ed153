/*
 * Holds a base station mode with its longitude, latitude and altitude, converting to and from the
 * receiver library's BaseStation.Mode. The converting constructor reads a Mode into fields, and
 * getModews writes the fields into a fresh Mode. toString renders the same four values as
 * comma-separated text.
 */
package com.qx.wz.device.bean;

import com.qx.wz.magic.receiver.bean.BaseStation;

public class QxMode extends Status {
    private int mode;
    private double longitude;
    private double latitude;
    private double altitude;

    public QxMode() {

    }
    public double getAltitude() {
        return altitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getMode() {
        return mode;
    }

    /**
     * Builds a new Mode on each call, so changing the returned object never changes this one.
     */
    public BaseStation.Mode getModews() {
        BaseStation.Mode mws = new BaseStation.Mode();
        mws.setMode(mode);
        mws.setLongitude(longitude);
        mws.setLatitude(latitude);
        mws.setAltitude(altitude);
        return mws;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public String toString() {
        // Values appear as mode,longitude,latitude,altitude with no labels. For example, mode 1,
        // longitude 121.5, latitude 31.2 and altitude 10.0 give "1,121.5,31.2,10.0".
        return mode + "," +
                longitude +
                "," + latitude +
                "," + altitude;
    }


    /**
     * A null mod leaves mode at 0 and all three coordinates at 0.0.
     */
    public QxMode(BaseStation.Mode mod) {
        if (mod == null) {
            return;
        }

        this.mode = mod.getMode();
        this.longitude = mod.getLongitude();
        this.latitude = mod.getLatitude();
        this.altitude = mod.getAltitude();
    }
}
