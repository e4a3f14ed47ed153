/*
 * Holds the N, E and Z values, a horizontal angle and three flags; the second constructor fills
 * them by copying from a CoordinateBean.
 */
package com.rentalix.android.aidl.bean;

/**
 * 坐标数据
 */
public class CoordDataBean implements ICanReg{
    public double N;
    public double E;
    public double Z;

    public int mHorAngle;
    public boolean isHighDistPrecision;
    public boolean isLongSize;
    public boolean isHighAnglePrecision;


    public CoordDataBean(){}
    public CoordDataBean(CoordinateBean coordinateBean) {
        this.N = coordinateBean.N;
        this.E = coordinateBean.E;
        this.Z = coordinateBean.Z;
        this.mHorAngle = coordinateBean.horAngle;

        this.isHighDistPrecision = coordinateBean.isHighDistPrecision;
        // isLongSize has no counterpart in CoordinateBean, so it is always false after this copy.
        this.isLongSize = false;
        this.isHighAnglePrecision = coordinateBean.isHighAnglePrecision;
    }
}
