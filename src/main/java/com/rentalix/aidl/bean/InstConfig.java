package com.rentalix.aidl.bean;

/**
 * Instrument settings. The units and modes are stored as plain int codes.
 */
public class InstConfig {
    //仪器配置参数
     public boolean isHighQuality;

    public double prismConst;

    public double ppm;
    //棱镜高
    public double prismH;
    //距离单位
    public int disUnit;
    //角度单位
    public int angleUnit;
    //北东顺序
    public int neOrder;
    //竖直零方向
    public int vaZero;
    //倾斜改正
    public int tilt ;
    //左右角方向
    public int angleLOrR;
}
