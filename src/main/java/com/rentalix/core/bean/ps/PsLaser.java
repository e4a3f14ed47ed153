/*
 * Mutable wrapper for one int laser value, zero until set.
 */
package com.rentalix.core.bean.ps;

public class PsLaser {
    private int mValue;

    public int getValue() {
        return mValue;
    }

    public void setValue(int value) {
        mValue = value;
    }
}
