/*
 * Holds an int state and two byte luminance values as public fields.
 */
package com.rentalix.core.bean.edm;

public class NightLightState {
    public int mState;
    public byte mCenterLuminance;
    public byte mRelativeLuminance;
}
