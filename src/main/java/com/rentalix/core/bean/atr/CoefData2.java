/*
 * Holds three coefficients, named A, B and C, as public ints.
 */
package com.rentalix.core.bean.atr;

public class CoefData2 {
    public int mA;
    public int mB;
    public int mC;
}
