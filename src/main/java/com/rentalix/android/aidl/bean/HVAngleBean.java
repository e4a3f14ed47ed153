package com.rentalix.android.aidl.bean;

/**
 * @desc 角度数据
 */
public class HVAngleBean implements ICanReg {
    /**
     * 水平角单位:秒
     */
    public int mHorAngle;
    /**
     * 垂直角单位:秒
     */
    public int mVerAngle;

    /**
     * 双轴倾斜数据[单位:秒?]
     * 倾斜状态：0-倾斜关闭，1-单轴倾斜补偿，2-双轴倾斜补偿
     */
    public String mTiltValue = "**";

    /**高精度-距离*/
    public boolean isHighDistPrecision;
}
