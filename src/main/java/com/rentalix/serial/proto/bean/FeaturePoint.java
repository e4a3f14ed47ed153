/*
 * Holds one named point as two angle pairs, its own horizontal and vertical angle and an opposite
 * pair, plus a checked flag, all through plain getters and setters. HV reads both pairs when it
 * matches a measured direction against a list of these points.
 */
package com.rentalix.serial.proto.bean;

import com.rentalix.core.KeepNotProguard;

@KeepNotProguard
public class FeaturePoint {
    double hAngle;
    boolean isChecked;
    /**
     * HV counts a match on this opposite pair the same as a match on hAngle and vAngle;
     * valueInDiffRange reads these two fields directly.
     */
    double oppositeHangle;
    double oppositeVangle;
    String pointName;
    double vAngle;

    public double getOppositeHangle() {
        return this.oppositeHangle;
    }

    public double getOppositeVangle() {
        return this.oppositeVangle;
    }

    public String getPointName() {
        return this.pointName;
    }

    public double gethAngle() {
        return this.hAngle;
    }

    public double getvAngle() {
        return this.vAngle;
    }

    public boolean isChecked() {
        return this.isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public void setOppositeHangle(double oppositeHangle) {
        this.oppositeHangle = oppositeHangle;
    }

    public void setOppositeVangle(double oppositeVangle) {
        this.oppositeVangle = oppositeVangle;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    public void sethAngle(double hAngle) {
        this.hAngle = hAngle;
    }

    public void setvAngle(double vAngle) {
        this.vAngle = vAngle;
    }
}
