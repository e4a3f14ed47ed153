/*
 * Mutable holder for one returned item, which can carry a sensor event, a GNSS measurement or a
 * location, together with an int type. Nothing in the class ties the type value to which of those
 * fields is filled.
 */
package com.qx.wz.magic.location;

import android.hardware.SensorEvent;
import android.location.GnssMeasurement;
import android.location.Location;

public class QxDrRtd {

    /**
     * {Function:RTD数据返回类型
     * 定义了返回观测量，加速度，陀螺仪的内容
     * }
     */

    private SensorEvent event;
    /**
     * No type values are defined here; every field starts as null or 0 until it is set.
     */
    private int type;
    private GnssMeasurement measuremen;
    private Location mLocation;

    public SensorEvent getEvent() {
        return event;
    }

    public GnssMeasurement getMeasuremen() {
        return measuremen;
    }

    public int getType() {
        return type;
    }

    public Location getmLocation() {
        return mLocation;
    }

    public void setEvent(SensorEvent event) {
        this.event = event;
    }

    public void setMeasuremen(GnssMeasurement measuremen) {
        this.measuremen = measuremen;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setmLocation(Location mLocation) {
        this.mLocation = mLocation;
    }
}
