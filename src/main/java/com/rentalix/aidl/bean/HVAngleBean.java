/*
 * Mutable holder for a pair of integer horizontal and vertical angles.
 */
package com.rentalix.aidl.bean;

public class HVAngleBean implements ICanReg {
    public int mHorAngle;
    public int mVerAngle;

}
