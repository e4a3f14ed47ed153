package com.qx.wz.device.bean;

import com.qx.wz.magic.receiver.bean.BaseStation;

/**
 * 基准站位置: the base station id and its ECEF X/Y/Z in meters.
 */
public class QxBSPosition extends Status {
    private int id;
    private double x;
    private double y;
    private double z;

    public QxBSPosition() {
    }

    public QxBSPosition(BaseStation.Position position) {
        if (position == null) {
            return;
        }
        this.id = position.getId();
        this.x = position.getX();
        this.y = position.getY();
        this.z = position.getZ();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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
        return "QxBSPosition{" + "id=" + id + ", " + "x=" + x + ", " + "y=" + y + ", " + "z=" + z + '}';
    }
}
