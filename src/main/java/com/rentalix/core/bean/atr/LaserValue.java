/*
 * Wraps a single int value in a public field.
 */
package com.rentalix.core.bean.atr;

public class LaserValue {
    public int mValue;
}
