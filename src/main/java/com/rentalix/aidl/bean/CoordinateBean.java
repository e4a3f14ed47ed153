/*
 * Mutable holder for one measured point: E, N, Z, hd, vd, sd and two integer angles.
 */
package com.rentalix.aidl.bean;

public class CoordinateBean implements ICanReg {
    public double E;
    public double N;
    public double Z;
    public double hd;
    public double vd;
    public double sd;
    public int horAngle;
    public int verAngle;
}
