/*
 * Carries one corrected tilt reading from TiltCorrect.correct: raw and offset-corrected integer
 * values for two axes, their radian forms and a range state.
 */
package com.rentalix.core.correct.tilt;

public class TiltResult {
    /**
     * XYOVER is reported only when both axes exceed the limit, not as a combination of XOVER and
     * YOVER.
     */
    public enum TiltResultState {
        TILT_RESULT_STATE_OK,
        TILT_RESULT_STATE_XOVER,
        TILT_RESULT_STATE_YOVER,
        TILT_RESULT_STATE_XYOVER,
    }

    /**
     * Null until setTiltResultState is called; correct always sets it before returning.
     */
    private TiltResultState mTiltResultState;

    /**
     * In correct, this receives the Y reading minus correctY, while mTiltVa receives the X reading
     * minus correctX.
     */
    private int mTiltHa = 0;// 水平倾斜数据
    private int mTiltVa = 0;// 垂直倾斜数据
    /**
     * The Basic values are the readings before the offset is subtracted, and they follow the same
     * Y→Ha, X→Va mapping.
     */
    private int mTiltHaBasic = 0;// 原始数据
    private int mTiltVaBasic = 0;// 原始数据

    /**
     * correct derives each radian field from its integer counterpart with
     * BaseCal.TenthDegreeToRadian.
     */
    private double mTiltHaRadian = 0;
    private double mTiltVaRadian = 0;
    private double mTiltHaBasicRadian = 0;
    private double mTiltVaBasicRadian = 0;

    public int getTiltHa() {
        return mTiltHa;
    }

    public int getTiltHaBasic() {
        return mTiltHaBasic;
    }

    public double getTiltHaBasicRadian() {
        return mTiltHaBasicRadian;
    }

    public double getTiltHaRadian() {
        return mTiltHaRadian;
    }

    public TiltResultState getTiltResultState() {
        return mTiltResultState;
    }

    public int getTiltVa() {
        return mTiltVa;
    }

    public int getTiltVaBasic() {
        return mTiltVaBasic;
    }

    public double getTiltVaBasicRadian() {
        return mTiltVaBasicRadian;
    }

    public double getTiltVaRadian() {
        return mTiltVaRadian;
    }

    public void setTiltHa(int pTiltHa) {
        mTiltHa = pTiltHa;
    }

    public void setTiltHaBasic(int pTiltHaBasic) {
        mTiltHaBasic = pTiltHaBasic;
    }

    public void setTiltHaBasicRadian(double pTiltHaBasicRadian) {
        mTiltHaBasicRadian = pTiltHaBasicRadian;
    }

    public void setTiltHaRadian(double pTiltHaRadian) {
        mTiltHaRadian = pTiltHaRadian;
    }

    public void setTiltResultState(TiltResultState pTiltResultState) {
        mTiltResultState = pTiltResultState;
    }

    public void setTiltVa(int pTiltVa) {
        mTiltVa = pTiltVa;
    }

    public void setTiltVaBasic(int pTiltVaBasic) {
        mTiltVaBasic = pTiltVaBasic;
    }

    public void setTiltVaBasicRadian(double pTiltVaBasicRadian) {
        mTiltVaBasicRadian = pTiltVaBasicRadian;
    }

    public void setTiltVaRadian(double pTiltVaRadian) {
        mTiltVaRadian = pTiltVaRadian;
    }

}
