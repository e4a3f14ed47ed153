/*
 * Plain holder for one CCD's number, angle, PWM and signal readings, with a boolean error flag.
 */
package com.rentalix.core.bean.angle;

/**
 * 倾斜快速状态寄存器
 */
public class AngleFastRegister1 {
    public int mCcdNum;
    public int mCcdAngeValue;
    public int mPwmValue;
    public int mCcdSignalAmplitude;
    public int mCcdSignalMean;
    public int mCcdSignalCycle;
    public boolean mIsError;
}
