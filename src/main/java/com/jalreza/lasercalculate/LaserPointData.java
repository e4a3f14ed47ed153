/*
 * Mutable holder for one laser sample: position as lat, lon and alt, the laser range, and the
 * three attitude angles, where row holds roll. Lists or arrays of these go to
 * LaserCalculate.setPoints. No field is range-checked or unit-checked, and each is a plain double
 * with a getter and setter.
 */
package com.jalreza.lasercalculate;

public class LaserPointData {
    /**
     * 纬度
     */
    private double lat;

    /**
     * 经度
     */
    private double lon;

    /**
     * 高度
     */
    private double alt;

    /**
     * 激光测距
     */

    private double laserDis;

    /**
     * roll
     */
    private double row;

    /**
     * pitch
     */
    private double pitch;

    /**
     * 航向角
     */

    private double yaw;

    /**
     * All seven parameters are doubles in the order lat, lon, alt, laserDis, row, pitch, yaw, so
     * swapping two arguments still compiles and is only visible in the results.
     */
    public LaserPointData(double lat, double lon, double alt, double laserDis, double row, double pitch, double yaw) {
        this.lat = lat;
        this.lon = lon;
        this.alt = alt;
        this.laserDis = laserDis;
        this.row = row;
        this.pitch = pitch;
        this.yaw = yaw;
    }

    public double getAlt() {
        return alt;
    }

    public double getLaserDis() {
        return laserDis;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public double getPitch() {
        return pitch;
    }

    public double getRow() {
        return row;
    }

    public double getYaw() {
        return yaw;
    }

    public void setAlt(double alt) {
        this.alt = alt;
    }

    public void setLaserDis(double laserDis) {
        this.laserDis = laserDis;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setPitch(double pitch) {
        this.pitch = pitch;
    }

    public void setRow(double row) {
        this.row = row;
    }

    public void setYaw(double yaw) {
        this.yaw = yaw;
    }
}
