/*
 * Pairs an intensity with a ruler value, both ints starting at 0, set and read through accessors.
 */
package com.rentalix.core.bean.edm;

public class MeasRuler {
    private int mIntensity = 0;
    private int mMeasRulerValue = 0;

    public int getIntensity() {
        return mIntensity;
    }

    public int getMeasRulerValue() {
        return mMeasRulerValue;
    }

    public void setIntensity(int intensity) {
        mIntensity = intensity;
    }

    public void setMeasRulerValue(int measRulerValue) {
        mMeasRulerValue = measRulerValue;
    }
}
