package com.rentalix.aidl.bean;

/**
 * Array result of checkPower: index 0 the battery percent, index 1 the external power flag.
 */
public class LongArrayBean {
    public long[] array;
}
