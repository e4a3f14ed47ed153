/*
 * Holds three integer readings, a distance value and two light-path intensities, behind plain
 * getters and setters.
 */
package com.rentalix.core.correct.lpdm;

/**
 * 激光对点器数据结果
 */
public class LpdmResult {
    /**
     * All three start at 0, and nothing shown checks or converts them.
     */
    public int mDistValue = 0;
    public int mExternalLightPathIntensity = 0;
    public int mInnerLightPathIntensity = 0;

    public int getmDistValue() {
        return mDistValue;
    }

    public int getmExternalLightPathIntensity() {
        return mExternalLightPathIntensity;
    }

    public int getmInnerLightPathIntensity(){
        return mInnerLightPathIntensity;
    }

    public void setmDistValue(int mDistValue) {
        this.mDistValue = mDistValue;
    }

    public void setmExternalLightPathIntensity(int mExternalLightPathIntensity) {
        this.mExternalLightPathIntensity = mExternalLightPathIntensity;
    }

    public void setmInnerLightPathIntensity(int mInnerLightPathIntensity) {
        this.mInnerLightPathIntensity = mInnerLightPathIntensity;
    }
}
