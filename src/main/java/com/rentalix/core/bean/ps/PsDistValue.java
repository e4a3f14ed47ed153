/*
 * Holds one distance reading as a public int field, default zero.
 */
package com.rentalix.core.bean.ps;

public class PsDistValue {
    public int mDistance; // ps->int16
}
