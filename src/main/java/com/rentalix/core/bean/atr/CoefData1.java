/*
 * Pairs an angle with an axis value as two public ints.
 */
package com.rentalix.core.bean.atr;

public class CoefData1 {
    public int mAngle;
    public int mAxis;
}
