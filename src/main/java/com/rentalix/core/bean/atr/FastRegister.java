/*
 * Snapshot of position, measurement and algorithm modes, frame rate, exposure and unit.
 */
package com.rentalix.core.bean.atr;

public class FastRegister {
    public int mX;
    public int mY;
    public int mMeasMode;
    public int mAlgorithmMode;
    public int mFrameRateFlag;
    public int mExposureFlag;
    public int mUnit;
}
