/*
 * Carries a set of measured quantities: 2D and 3D distance, height difference, slope ratio, an
 * Angle for the azimuth, and two deviations. It only stores values: they arrive through setters or
 * the five-argument constructor and are read back through the matching getters. It is
 * Serializable, and its Angle field is Serializable too, so the azimuth is serialized with it.
 */
package com.qx.wz.algo.bean;

import java.io.Serializable;

public class CoordinateReverse implements Serializable {
    private double d2d;
    private double d3d;
    private double dh;
    private double slopeRatio;
    private Angle getAzimuth;
    private double deviationX;
    private double deviationY;

    /**
     * Leaves every number at 0 and the azimuth null.
     */
    public CoordinateReverse() {
    }

    /**
     * 2d距离  单位m
     *
     * @return
     */
    public double getD2d() {
        return d2d;
    }


    /**
     * 3d距离  单位m
     *
     * @return
     */
    public double getD3d() {
        return d3d;
    }

    public double getDeviationX() {
        return deviationX;
    }

    public double getDeviationY() {
        return deviationY;
    }


    /**
     * 高差  单位m
     *
     * @return
     */
    public double getDh() {
        return dh;
    }

    /**
     * 获取四个角度
     *
     * @return
     */
    public Angle getGetAzimuth() {
        return getAzimuth;
    }

    /**
     * 坡比 返回值1代表1:1
     *
     * @return
     */
    public double getSlopeRatio() {
        return slopeRatio;
    }

    public void setD2d(double d2d) {
        this.d2d = d2d;
    }

    public void setD3d(double d3d) {
        this.d3d = d3d;
    }

    public void setDeviationX(double deviationX) {
        this.deviationX = deviationX;
    }

    public void setDeviationY(double deviationY) {
        this.deviationY = deviationY;
    }

    public void setDh(double dh) {
        this.dh = dh;
    }

    public void setGetAzimuth(Angle getAzimuth) {
        this.getAzimuth = getAzimuth;
    }

    public void setSlopeRatio(double slopeRatio) {
        this.slopeRatio = slopeRatio;
    }

    /**
     * Embeds the Angle's own toString; string concatenation prints "null" when no azimuth was set.
     */
    @Override
    public String toString() {
        return "CoordinateReverse{" +
                "d2d=" + d2d +
                ", d3d=" + d3d +
                ", dh=" + dh +
                ", slopeRatio=" + slopeRatio +
                ", getAzimuth=" + getAzimuth +
                ", deviationX=" + deviationX +
                ", deviationY=" + deviationY +
                '}';
    }

    /**
     * Leaves deviationX and deviationY at 0, so they must be set separately through their setters.
     */
    public CoordinateReverse(double d2d, double d3d, double dh, double slopeRatio, Angle getAzimuth) {
        this.d2d = d2d;
        this.d3d = d3d;
        this.dh = dh;
        this.slopeRatio = slopeRatio;
        this.getAzimuth = getAzimuth;
    }
}
