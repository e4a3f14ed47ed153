/*
 * Stores the latest sensor event with its type, a location, a GNSS measurement event and an NMEA
 * string through public setters. The getters are private, so the values are read only inside this
 * class.
 */
package com.qx.wz.magic.location;

import android.hardware.SensorEvent;
import android.location.GnssMeasurementsEvent;
import android.location.Location;

public class QxRtd {
    private int mType;
    private SensorEvent mEvent;
    private Location mLocation;
    private GnssMeasurementsEvent mMeasurement;
    private String mNmea;

    private SensorEvent getEvent() {
        return mEvent;
    }

    private GnssMeasurementsEvent getMeasurement() {
        return mMeasurement;
    }

    private String getNmea() {
        return mNmea;
    }

    private int getSensorType() {
        return mType;
    }

    private Location getmLocation() {
        return mLocation;
    }

    /**
     * The type is stored together with the event and replaced with it on each call.
     */
    public void setEvent(int type, SensorEvent event) {
        mType = type;
        mEvent = event;
    }

    public void setLocation(Location location) {
        mLocation = location;
    }

    public void setMeasurement(GnssMeasurementsEvent event) {
        mMeasurement = event;
    }

    public void setNmea(String nmea) {
        mNmea = nmea;
    }
}
