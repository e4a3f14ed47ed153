package com.qx.wz.algo.bean;

import com.qx.wz.algo.LocationSystemEnum;

import java.io.Serializable;

/**
 * 空间直角坐标: geocentric X, Y, Z in meters, in a coordinate system.
 */
public class XYZ extends LocationSystem implements Serializable {
    private double x;
    private double y;
    private double z;

    public XYZ(double x, double y, double z) {
        super();
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public XYZ(LocationSystemEnum system, double x, double y, double z) {
        super(system);
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }

    public double getZ() {
        return z;
    }

    public void setZ(double z) {
        this.z = z;
    }

    @Override
    public String toString() {
        return "XYZ{" + "x=" + x + ", " + "y=" + y + ", " + "z=" + z + ", system=" + getSystem() + '}';
    }
}
