/*
 * Plain holder for nineteen int readings of EDM state, such as mode, unit, temperature, voltages,
 * motor positions and light intensities.
 */
package com.rentalix.core.bean.edm;

public class EdmFastRegister {
    public int mMode;
    public int mUnit;
    public int mEdmType;
    public int mLightIntensity;
    public int mTemperature;
    public int mRulerState;
    public int mWorkVoltage;
    public int mHighVoltage;
    public int mModelMotorPos;
    public int mLightMotorPos;
    public int mTempCeof;
    public int mPwmValue;
    public int mHighLightIntensity1;
    public int mHighLightIntensity2;
    public int mVrefValue;
    public int mDACValue;
    public int mNocop;
    /**
     * mLeftMeasCount and mWarning are kept as given; nothing here checks or updates them.
     */
    public int mLeftMeasCount;
    public int mWarning;
}
