/*
 * Mutable wrapper for one int constant value, zero until set.
 */
package com.rentalix.core.bean.ps;

public class PsConst {
    private int mValue;

    public int getValue() {
        return mValue;
    }

    public void setValue(int value) {
        mValue = value;
    }
}
