package com.rentalix.android.aidl.bean;

/**
 * @desc 仪器配置参数，预留扩展
 */
public class InstConfig {
    /**棱镜常数**/
    public double prismConst;
    /**加差**/
    public double ppm;
    /**单位**/
    public int disUnit;
    /**
     * Unlike disUnit, the class gives no encoding for this unit code.
     */
    public int angleUnit;
    /**1/50米分MM**/
    public boolean isHighQuality;
    /**竖角盘方向左右**/
    public int angleLOrR;
    /**N E次序**/
    public int neOrder;
    /**0-倾斜关闭,1-单轴倾斜补偿,2-双轴倾斜补偿**/
    public int tilt;
    /**三脚架高**/
    public double prismH;
    /**0-关闭 ,1-设置【竖角0】（过坐标定向），2-自动化**/
    public int vaZero;
}
