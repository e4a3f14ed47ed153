/*
 * Stores one area in four units side by side. Each value is set on its own through the constructor
 * or a setter, and nothing derives one unit from another, so a caller that changes one value must
 * update the others itself.
 */
package com.qx.wz.algo.bean;

/**
 * des：面积
 */
public class Area {
    private double m;  //平米
    private double hm2;  //公顷
    private double m2;  //平方米
    private double mu;  //亩

    /**
     * Arguments go in field order m, hm2, m2, mu; m and m2 are both commented as square metres but
     * are kept as separate fields.
     */
    public Area(double m, double hm2, double m2, double mu) {
        this.m = m;
        this.hm2 = hm2;
        this.m2 = m2;
        this.mu = mu;
    }

    /**
     * 公顷
     *
     * @return
     */
    public double getHm2() {
        return hm2;
    }

    /**
     * 平米
     *
     * @return
     */
    public double getM() {
        return m;
    }

    /**
     * 平方米
     *
     * @return
     */
    public double getM2() {
        return m2;
    }

    /**
     * 亩
     *
     * @return
     */
    public double getMu() {
        return mu;
    }

    public void setHm2(double hm2) {
        this.hm2 = hm2;
    }

    public void setM(double m) {
        this.m = m;
    }

    public void setM2(double m2) {
        this.m2 = m2;
    }

    public void setMu(double mu) {
        this.mu = mu;
    }

    @Override
    public String toString() {
        return "Area{" +
                "m=" + m +
                ", hm2=" + hm2 +
                ", m2=" + m2 +
                ", mu=" + mu +
                '}';
    }

    /**
     * Leaves all four values at 0 until setters fill them.
     */
    public Area() {

    }
}
