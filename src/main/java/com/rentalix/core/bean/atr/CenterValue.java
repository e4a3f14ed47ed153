/*
 * Holds a single X, Y pair as public int fields.
 */
package com.rentalix.core.bean.atr;

public class CenterValue {
    public int mX;
    public int mY;
}
