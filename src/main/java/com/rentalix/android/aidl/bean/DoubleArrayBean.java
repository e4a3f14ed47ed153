/*
 * Wraps a double array so it can travel as a Response payload.
 */
package com.rentalix.android.aidl.bean;

public class DoubleArrayBean {
    public double[] array;
}
