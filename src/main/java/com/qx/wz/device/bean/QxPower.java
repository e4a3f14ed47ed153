/*
 * Holds a power value and an available time, both starting at Integer.MAX_VALUE, and fills them
 * from a BaseStation.Power when one is given.
 */
package com.qx.wz.device.bean;

import com.qx.wz.magic.receiver.bean.BaseStation;

public class QxPower {

    /**
     * Integer.MAX_VALUE stays when the object is built with no argument or with a null source,
     * which sets it apart from any value the source reports, such as 0.
     */
    private int power = Integer.MAX_VALUE;
    private int availableTime = Integer.MAX_VALUE;

    public QxPower() {
    }

    public int getAvailableTime() {
        return availableTime;
    }

    public int getPower() {
        return power;
    }

    public void setAvailableTime(int availableTime) {
        this.availableTime = availableTime;
    }

    public void setPower(int power) {
        this.power = power;
    }

    @Override
    public String toString() {
        return "Power{" +
                "power=" + power +
                ", availableTime=" + availableTime +
                '}';
    }


    public QxPower(BaseStation.Power power){
        // A null source keeps both fields at Integer.MAX_VALUE.
        if(power!=null) {
            this.power=power.getPower();
            availableTime=  power.getAvailableTime();
        }
    }
}
