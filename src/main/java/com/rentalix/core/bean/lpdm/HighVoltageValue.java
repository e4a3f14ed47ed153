/*
 * Mutable holder with a single public int field, mValue, defaulting to zero.
 */
package com.rentalix.core.bean.lpdm;

public class HighVoltageValue {

    public int mValue;

}
