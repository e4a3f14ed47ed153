/*
 * Holds one angle in several forms at once: the degree, minute and second parts inherited from
 * Dms, plus a decimal-degree value ddd, an ms value and radians. Each form is stored exactly as
 * passed, and nothing converts one form into another. Dms is not Serializable, so Java
 * serialization keeps only ddd, ms and radian; when an Angle is read back, Dms() runs and d, m and
 * s come back as 0.
 */
package com.qx.wz.algo.bean;

import java.io.Serializable;

/**
 * des：角度的结构体
 */
public class Angle extends Dms implements Serializable {
    private double ddd;  //浮点数
    private double ms;  //整数 毫秒/10000
    private double radian;  // 弧度

    /**
     * Dms() runs implicitly here, so the inherited d, m and s stay at 0.
     */
    public Angle(double ddd, double ms, double radian) {
        this.ddd = ddd;
        this.ms = ms;
        this.radian = radian;
    }

    public double getDdd() {
        return ddd;
    }

    public double getMs() {
        return ms;
    }

    public double getRadian() {
        return radian;
    }

    public void setDdd(double ddd) {
        this.ddd = ddd;
    }

    public void setMs(double ms) {
        this.ms = ms;
    }

    public void setRadian(double radian) {
        this.radian = radian;
    }

    @Override
    public String toString() {
        return "Angle{" +
                "ddd=" + ddd +
                ", ms=" + ms +
                ", radian=" + radian +
                "} " + super.toString();
    }

    /**
     * Sets the Dms parts first through super(d, m, s), then the three local forms.
     */
    public Angle(double d, double m, double s, double ddd, double ms, double radian) {
        super(d, m, s);
        this.ddd = ddd;
        this.ms = ms;
        this.radian = radian;
    }
}
