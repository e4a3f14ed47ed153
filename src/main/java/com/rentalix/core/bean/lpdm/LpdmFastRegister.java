/*
 * Public int fields grouping temperature, voltage, distance, two light intensities, mode and
 * mLeftMeasCount in one snapshot.
 */
package com.rentalix.core.bean.lpdm;

public class LpdmFastRegister {
    public int mTemperature;
    public int mVoltageValue;
    public int mDistValue;
    public int mExternalLightPathIntensity;
    public int mInnerLightPathIntensity;
    public int mMode;
    public int mLeftMeasCount;

}
