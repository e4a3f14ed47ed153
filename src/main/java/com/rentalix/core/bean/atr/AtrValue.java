/*
 * Holds an X, Y pair with its unit and an exposure flag as public ints.
 */
package com.rentalix.core.bean.atr;

public class AtrValue {
    public int mX;
    public int mY;
    public int mUnit;
    public int mExposureFlag;
}
