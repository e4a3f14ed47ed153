package com.rentalix.core.bean.angle;

/**
 * 读取ccd角度值
 */
public class CcdAngleValue {
    /**
     * One angle per CCD, numbered 0 to 3; every value is 0 until assigned.
     */
    public int mAngle0;// 0号Ccd值
    public int mAngle1;// 1号Ccd值
    public int mAngle2;// 2号Ccd值
    public int mAngle3;// 3号Ccd值
}
