package com.qx.wz.algo.bean;

import com.qx.wz.algo.LocationSystemEnum;

import java.io.Serializable;

/**
 * 大地坐标: latitude B and longitude L in degrees, ellipsoidal height H in meters, in a coordinate system.
 */
public class BLH extends LocationSystem implements Serializable {
    private double b;
    private double l;
    private double h;

    public BLH(double b, double l, double h) {
        super();
        this.b = b;
        this.l = l;
        this.h = h;
    }

    public BLH(LocationSystemEnum system, double b, double l, double h) {
        super(system);
        this.b = b;
        this.l = l;
        this.h = h;
    }

    public double getB() {
        return b;
    }

    public void setB(double b) {
        this.b = b;
    }

    public double getL() {
        return l;
    }

    public void setL(double l) {
        this.l = l;
    }

    public double getH() {
        return h;
    }

    public void setH(double h) {
        this.h = h;
    }

    @Override
    public String toString() {
        return "BLH{" + "b=" + b + ", " + "l=" + l + ", " + "h=" + h + ", system=" + getSystem() + '}';
    }
}
