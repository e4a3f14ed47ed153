/*
 * Holds an object's three attitude angles (heading, pitch and roll) as plain doubles that start at
 * 0. They are only set, read and printed, with no unit or range enforced.
 */
package com.qx.wz.opengeo.bean;

/**
 * 物体姿态角<br>
 */
public class Posture {
    /**
     * 航向角<br>
     */
    private double headAng = 0.;

    /**
     * 俯仰角<br>
     */
    private double pitchAng = 0.;

    /**
     * 横滚角<br>
     */
    private double rollAng = 0.;

    public double getHeadAng() {
        return headAng;
    }

    public double getPitchAng() {
        return pitchAng;
    }

    public double getRollAng() {
        return rollAng;
    }

    public void setHeadAng(double headAng) {
        this.headAng = headAng;
    }

    public void setPitchAng(double pitchAng) {
        this.pitchAng = pitchAng;
    }

    public void setRollAng(double rollAng) {
        this.rollAng = rollAng;
    }

    @Override
    public String toString() {
        // Prints the three angles in heading, pitch, roll order.
        return "Posture{" +
                "headAng=" + headAng +
                ", pitchAng=" + pitchAng +
                ", rollAng=" + rollAng +
                '}';
    }
}
