/*
 * Wraps a long array as a Response payload, as checkPower returns.
 */
package com.rentalix.android.aidl.bean;

public class LongArrayBean {
    public long[] array;
}
