/*
 * Holds an angle split into degree, minute and second parts, with getters that round the degree
 * and minute parts to whole numbers.
 */
package com.qx.wz.algo.bean;

/**
 * des：度分秒
 */
public class Dms {
    private double d;  //浮点数
    private double m;  //整数 分
    private double s;  //整数  秒

    public Dms() {
    }

    public double getD() {
        return d;
    }

    /**
     * Rounds the magnitude half up and then restores the sign, e.g. d = -12.6 gives 13 and then
     * -13; d = 0 gives 0.
     */
    public int getIntD() {
        return (int) (Math.abs(d) + 0.5) * (d > 0 ? 1 : -1);
    }

    /**
     * Adds 0.5 and truncates, so m = 29.5 gives 30 and m = 29.4 gives 29.
     */
    public int getIntM() {
        return (int) (m + 0.5);
    }

    public double getM() {
        return m;
    }

    public double getS() {
        return s;
    }

    public void setD(double d) {
        this.d = d;
    }

    public void setM(double m) {
        this.m = m;
    }

    public void setS(double s) {
        this.s = s;
    }

    @Override
    public String toString() {
        return "Dms{" +
                "d=" + d +
                ", m=" + m +
                ", s=" + s +
                '}';
    }

    public Dms(double d, double m, double s) {
        this.d = d;
        this.m = m;
        this.s = s;
    }
}
