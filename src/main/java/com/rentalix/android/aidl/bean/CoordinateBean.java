/*
 * Carries one measurement's hd, vd and sd values, the N, E and Z values, horizontal and vertical
 * angles, and two precision flags; CoordDataBean and DistDataBean build themselves by copying from
 * it.
 */
package com.rentalix.android.aidl.bean;

/**
 * @desc 坐标以及角度数据。
 */
public class CoordinateBean implements ICanReg{
    /**
     * 水平距离
     */
    public double hd;
    /**
     * 竖直距离
     */
    public double vd;
    /**
     * 斜距
     */
    public double sd;

    /**
     * 北坐标
     */
    public double N;
    /**
     * 东坐标
     */
    public double E;

    public double Z;
    /**
     * 水平角单位:秒
     */
    public int horAngle;
    /**
     * 垂直角单位:秒
     */
    public int verAngle;

    public boolean isHighDistPrecision;//距离是否高精度
    public boolean isHighAnglePrecision;//角度是否高精度

    @Override
    public String toString() {
        // Both precision flags are left out of this text, so two beans that differ only in those
        // flags print the same.
        return "CoordinateBean{" +
                "hd=" + hd +
                ", vd=" + vd +
                ", sd=" + sd +
                ", N=" + N +
                ", E=" + E +
                ", Z=" + Z +
                ", horAngle=" + horAngle +
                ", verAngle=" + verAngle +
                '}';
    }
}
