/*
 * Carries a distance reading, two light intensities and an error string that starts null.
 */
package com.rentalix.core.bean.lpdm;

public class LpdmDistValue {
    public String artError = null;
    public int mDistValue;
    public int mExternalLightPathIntensity; //satq-外部光强
    public int mInnerLightPathIntensity; //satq-内部光强
}
