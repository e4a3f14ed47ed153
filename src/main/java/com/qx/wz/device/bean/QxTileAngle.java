/*
 * Wraps only the tilt angle taken from a Gnss.Position; no other position data is kept, and a null
 * position leaves the angle at 0.0.
 */
package com.qx.wz.device.bean;

import com.qx.wz.magic.receiver.bean.Gnss;

public class QxTileAngle extends Status{
    private double tiltAngle;

    public QxTileAngle() {
    }

    public QxTileAngle(Gnss.Position position){
        if(position == null){
            return;
        }
        tiltAngle = position.getTiltAngle();
    }

    public double getTiltAngle() {
        return tiltAngle;
    }

    public void setTiltAngle(double tiltAngle) {
        this.tiltAngle = tiltAngle;
    }

    @Override
    public String toString() {
        return "QxTileAngle{" +
                "tiltAngle=" + tiltAngle +
                '}';
    }
}
