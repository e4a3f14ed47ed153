/*
 * Holds a center point, three coefficients each for X and Y, and three laser values, all public
 * ints.
 */
package com.rentalix.core.bean.atr;

public class CenterAndCoefValue {
    public int mCenterX;
    public int mCenterY;
    public int mCoefXa;
    public int mCoefXb;
    public int mCoefXc;
    public int mCoefYa;
    public int mCoefYb;
    public int mCoefYc;
    public int mLaser1;
    public int mLaser2;
    public int mLaser3;
}
