/*
 * Holds one byte value and two long values as public fields.
 */
package com.rentalix.core.bean.edm;

public class CrystalFrequencyValue {
    public byte mOriginalvalue;
    public long mAppDispValue;
    public long mDebugDispValue;
}
