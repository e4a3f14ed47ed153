/*
 * Carries one corrected angle reading: the face, the corrected and raw horizontal and vertical
 * angles as integers with their radian forms, and the tilt components. AngleCorrect fills every
 * field except atrHa, atrVa and mOverXY. The class is Serializable and has public fields as well
 * as getters and setters, so callers may read it either way.
 */
package com.rentalix.core.correct.angle;

import com.rentalix.core.KeepNotProguard;
import com.rentalix.service.core.fram.para.SetEnum;

import java.io.Serializable;

@KeepNotProguard
public class AngleResult implements Serializable {

    //盘位
    public SetEnum.SideFlag mSideFlag = SetEnum.SideFlag.SIDE_FLAG_I;

    /**
     * Corrected angles, as AngleCorrect stores them after wrapping to 0–360°.
     */
    public int mHa = 0;
    public int mVa = 0;

    /**
     * Raw readings as passed in, before any correction or wrapping.
     */
    public int mHaBasic = 0;
    public int mVaBasic = 0;

    /**
     * Radian forms of the same values, so trigonometry needs no reconversion.
     */
    public double mHaRadian = 0;
    public double mVaRadian = 0;

    public double mHaBasicRadian = 0;
    public double mVaBasicRadian = 0;

    //电子气泡
    public int mTiltHa = 0;
    /**
     * Tilt components as supplied by the tilt reading, stored even when tilt correction is off.
     */
    public int mTiltVa = 0;

    public double mTiltHaRadian = 0;
    public double mTiltVaRadian = 0;

    /**
     * Neither set by AngleCorrect nor carried over by copy.
     */
    public int atrHa;
    public int atrVa;

    public boolean mOverXY = false;

    public AngleResult(){}

    /**
     * Overwrites this object with every field of other except atrHa and atrVa, which keep their
     * values. It returns this, so the call can be chained or used as an expression.
     */
    public AngleResult copy(AngleResult other) {
        this.mSideFlag = other.getSideFlag();
        this.mHa = other.getHa();
        this.mVa = other.getVa();
        this.mHaBasic = other.getHaBasic();
        this.mVaBasic = other.getVaBasic();
        this.mHaRadian = other.getHaRadian();
        this.mVaRadian = other.getVaRadian();
        this.mHaBasicRadian = other.getHaBasicRadian();
        this.mVaBasicRadian = other.getVaBasicRadian();
        this.mTiltHa = other.getTiltHa();
        this.mTiltVa = other.getTiltVa();
        this.mTiltHaRadian = other.getTiltHaRadian();
        this.mTiltVaRadian = other.getTiltVaRadian();
        this.mOverXY = other.ismOverXY();
        return this;
    }

    public int getHa() {
        return mHa;
    }

    public int getHaBasic() {
        return mHaBasic;
    }

    public double getHaBasicRadian() {
        return mHaBasicRadian;
    }

    public double getHaRadian() {
        return mHaRadian;
    }

    public SetEnum.SideFlag getSideFlag() {
        return mSideFlag;
    }

    public int getTiltHa() {
        return mTiltHa;
    }

    public double getTiltHaRadian() {
        return mTiltHaRadian;
    }

    public int getTiltVa() {
        return mTiltVa;
    }

    public double getTiltVaRadian() {
        return mTiltVaRadian;
    }

    public int getVa() {
        return mVa;
    }

    public int getVaBasic() {
        return mVaBasic;
    }

    public double getVaBasicRadian() {
        return mVaBasicRadian;
    }

    public double getVaRadian() {
        return mVaRadian;
    }

    public boolean ismOverXY() {
        return mOverXY;
    }

    public void setHa(int mHa) {
        this.mHa = mHa;
    }

    public void setHaBasic(int mHaBasic) {
        this.mHaBasic = mHaBasic;
    }

    public void setHaBasicRadian(double mHaBasicRadian) {
        this.mHaBasicRadian = mHaBasicRadian;
    }

    public void setHaRadian(double mHaRadian) {
        this.mHaRadian = mHaRadian;
    }

    public void setSideFlag(SetEnum.SideFlag mSideFlag) {
        this.mSideFlag = mSideFlag;
    }

    public void setTiltHa(int mTiltHa) {
        this.mTiltHa = mTiltHa;
    }

    public void setTiltHaRadian(double mTiltHaRadian) {
        this.mTiltHaRadian = mTiltHaRadian;
    }

    public void setTiltVa(int mTiltVa) {
        this.mTiltVa = mTiltVa;
    }

    public void setTiltVaRadian(double mTiltVaRadian) {
        this.mTiltVaRadian = mTiltVaRadian;
    }

    public void setVa(int mVa) {
        this.mVa = mVa;
    }

    public void setVaBasic(int mVaBasic) {
        this.mVaBasic = mVaBasic;
    }

    public void setVaBasicRadian(double mVaBasicRadian) {
        this.mVaBasicRadian = mVaBasicRadian;
    }

    public void setVaRadian(double mVaRadian) {
        this.mVaRadian = mVaRadian;
    }

    public void setmOverXY(boolean mOverXY) {
        this.mOverXY = mOverXY;
    }
}
