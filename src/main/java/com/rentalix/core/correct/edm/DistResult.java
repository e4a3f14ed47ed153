/*
 * A plain data holder for one corrected distance measurement. DistanceCorrect.correct fills it:
 * angles copied from the AngleResult, the slope distance, horizontal and vertical distances
 * derived from it, and N/E/Z coordinates. It has no logic of its own; every field is public and
 * also has a getter and setter, so callers may use either route.
 */
package com.rentalix.core.correct.edm;

import com.rentalix.core.correct.angle.AngleResult;
import com.rentalix.service.core.fram.para.SetEnum;

/**
 * 距离数据结果
 */
public class DistResult {
    // 一次测距中，相同测量状态下的测量次数，用于跟踪测量递增测量
    public int mCurMeasTimes = 0;
    /**
     * Integer angles that correct converts to the radian fields below with
     * BaseCal.TenthDegreeToRadian.
     */
    public int mHa = 0;
    public int mVa = 0;

    public int mHaBasic = 0;
    /**
     * Set from BaseCal.RadianToTenthDegree applied to the radian value of Va that is used for the
     * distance formulas.
     */
    public int mVaRecord = 0;

    public double mHaRadian = 0;
    public double mVaRadian = 0;

    public double mHaBasicRadian = 0;
    public double mVaRecordRadian = 0;

    /**
     * After correct returns, Sd, Hd, Vd and N, E, Z are all in 0.1 mm units, because of the final
     * meter2tenthMillimeter pass.
     */
    public double mSd = 0;
    public double mHd = 0;
    public double mVd = 0;

    public double mN = 0;
    public double mE = 0;
    public double mZ = 0;
    /**
     * correct never writes this field; it holds a value only when a caller uses setDiff.
     */
    public double mDiff = 0;


    public SetEnum.SideFlag mSideFlag = SetEnum.SideFlag.SIDE_FLAG_I;

    // 原始数据
    public AngleResult mAngleResult;

    /**
     * correct replaces this default instance with the AngleResult it receives, so the default
     * matters only for objects built elsewhere.
     */
    public DistResult() {
        mAngleResult = new AngleResult();
    }

    public int getCurMeasTimes() {
        return mCurMeasTimes;
    }

    public double getSd() {
        return mSd;
    }

    public double getHd() {
        return mHd;
    }

    public double getVd() {
        return mVd;
    }

    public double getN() {
        return mN;
    }

    public double getE() {
        return mE;
    }

    public double getZ() {
        return mZ;
    }

    public int getHa() {
        return mHa;
    }

    public int getVa() {
        return mVa;
    }

    public int getVaRecord() {
        return mVaRecord;
    }


    public SetEnum.SideFlag getSideFlag() {
        return mSideFlag;
    }

    public AngleResult getAngleResult() {
        return mAngleResult;
    }

    public int getHaBasic() {
        return mHaBasic;
    }

    public void setHaBasic(int pHaBasic) {
        mHaBasic = pHaBasic;
    }

    public double getHaBasicRadian() {
        return mHaBasicRadian;
    }

    public void setHaBasicRadian(double pHaBasicRadian) {
        mHaBasicRadian = pHaBasicRadian;
    }

    public double getHaRadian() {
        return mHaRadian;
    }

    public void setHaRadian(double pHaRadian) {
        mHaRadian = pHaRadian;
    }


    public double getVaRadian() {
        return mVaRadian;
    }

    public void setVaRadian(double pVaRadian) {
        mVaRadian = pVaRadian;
    }

    public double getVaRecordRadian() {
        return mVaRecordRadian;
    }

    public void setVaRecordRadian(double pVaRecordRadian) {
        mVaRecordRadian = pVaRecordRadian;
    }

    public void setSideFlag(SetEnum.SideFlag pSideFlag) {
        mSideFlag = pSideFlag;
    }

    public void setHa(int pHa) {
        mHa = pHa;
    }

    public void setVa(int pVa) {
        mVa = pVa;
    }

    public void setVaRecord(int pVaRecord) {
        mVaRecord = pVaRecord;
    }


    public void setCurMeasTimes(int pCurMeasTimes) {
        mCurMeasTimes = pCurMeasTimes;
    }

    public void setSd(double pSd) {
        mSd = pSd;
    }

    public void setHd(double pHd) {
        mHd = pHd;
    }

    public void setVd(double pVd) {
        mVd = pVd;
    }

    public void setN(double pN) {
        mN = pN;
    }

    public void setE(double pE) {
        mE = pE;
    }

    public void setZ(double pZ) {
        mZ = pZ;
    }

    public void setDiff(double pDiff) {
        mDiff = pDiff;
    }

    public double getDiff() {
        return mDiff;
    }

    public void setAngleResult(AngleResult pAngleResult) {
        mAngleResult = pAngleResult;
    }
}
