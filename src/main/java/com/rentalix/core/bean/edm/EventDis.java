/*
 * Serializable result of one EDM measurement, holding N, E, Z coordinates, distances, angles, a
 * measurement count, a diff value and a public AngleResult.
 */
package com.rentalix.core.bean.edm;

import com.rentalix.core.KeepNotProguard;
import com.rentalix.core.correct.angle.AngleResult;

import java.io.Serializable;

/**
 * EDM测距的结果
 * 包含了N E Z ，HD、SD、VD、Ha、Va，
 * 当前测量次数
 */
@KeepNotProguard
public class EventDis implements Serializable {

    /**
     * diffValue and currentMeaTimes have no accessors here and are package-private, so only
     * same-package code can reach them.
     */
    double diffValue;
    private static final long serialVersionUID = 1L;
    //相对N坐标系
    double n;
    //相对E坐标系
    double e;
    //相对Z坐标系
    double z;
    //水平距离
    double hd;
    //斜距
    double sd;
    //高差
    double vd;
    //水平角
    double ha;
    //垂直角
    double va;
    //当前测量次数
    int currentMeaTimes;

    /**
     * angleResult is public and stays null after both the default constructor and NAN().
     */
    public AngleResult angleResult;

    /**
     * Builds a sentinel with all eight coordinate, distance and angle fields set to NaN; diffValue
     * and currentMeaTimes stay 0 and angleResult stays null.
     */
    public static EventDis NAN() {
        EventDis eventDis = new EventDis();
        eventDis.n = Double.NaN;
        eventDis.e = Double.NaN;
        eventDis.z = Double.NaN;
        eventDis.hd = Double.NaN;
        eventDis.sd = Double.NaN;
        eventDis.vd = Double.NaN;
        eventDis.ha = Double.NaN;
        eventDis.va = Double.NaN;
        return eventDis;
    }

    public double getE() {
        return e;
    }

    public double getHa() {
        return ha;
    }

    public double getHd() {
        return hd;
    }

    public double getN() {
        return n;
    }

    public double getSd() {
        return sd;
    }

    public double getVa() {
        return va;
    }

    public double getVd() {
        return vd;
    }

    public double getZ() {
        return z;
    }

    /**
     * Checks only n, so an object with just n set to NaN counts as NaN, while one with a real n
     * and other NaN fields does not.
     */
    public boolean isNaN() {
        if (Double.isNaN(n)) {
            return true;
        } else {
            return false;
        }
    }

    public void setE(double e) {
        this.e = e;
    }

    public void setHa(double ha) {
        this.ha = ha;
    }

    public void setHd(double hd) {
        this.hd = hd;
    }

    public void setN(double n) {
        this.n = n;
    }

    public void setSd(double sd) {
        this.sd = sd;
    }

    public void setVa(double va) {
        this.va = va;
    }

    public void setVd(double vd) {
        this.vd = vd;
    }

    public void setZ(double z) {
        this.z = z;
    }
}
