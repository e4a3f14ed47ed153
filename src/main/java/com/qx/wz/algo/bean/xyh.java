package com.qx.wz.algo.bean;

import com.qx.wz.algo.LocationSystemEnum;

import java.io.Serializable;

/**
 * 平面坐标: x (north), y (east) in meters and height h in meters, in a coordinate system.
 */
public class xyh extends LocationSystem implements Serializable {
    private double x;
    private double y;
    private double h;

    public xyh(double x, double y, double h) {
        super();
        this.x = x;
        this.y = y;
        this.h = h;
    }

    public xyh(LocationSystemEnum system, double x, double y, double h) {
        super(system);
        this.x = x;
        this.y = y;
        this.h = h;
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

    public double getH() {
        return h;
    }

    public void setH(double h) {
        this.h = h;
    }

    @Override
    public String toString() {
        return "xyh{" + "x=" + x + ", " + "y=" + y + ", " + "h=" + h + ", system=" + getSystem() + '}';
    }
}
