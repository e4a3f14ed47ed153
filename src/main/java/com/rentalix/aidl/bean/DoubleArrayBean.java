package com.rentalix.aidl.bean;

/**
 * Array result of measureDisAngle, carried as JSON in AIDLData like the other beans.
 */
public class DoubleArrayBean {
    public double[] array;
}
