/*
 * Packs the distance values, both angles and the tilt state for one measurement; the second
 * constructor merges a CoordinateBean's readings with the tilt setting of an InstConfig, while the
 * echo, ppm and mirror strings keep their initial "**".
 */
package com.rentalix.android.aidl.bean;

/**
 * @desc 距离，角度数据包装类，包含：平距、高差、斜距、水平角、垂直角数据
 */
public class DistDataBean implements ICanReg{
    /**
     * 平距
     */
    public double hd;
    /**
     * 高差
     */
    public double vd;
    /**
     * 斜距
     */
    public double sd;
    /**
     * 垂直角
     */
    public int mVerAngle;
    /**
     * 水平角
     */
    public int mHorAngle;
    /**
     * 倾斜状态
     */
    public int tiltState;
    /***********************************VISION*************************************/
    /**
     * 回波信号
     */
    public String echoSignal = "**";
    /**
     * ppm
     */
    public String ppm = "**";
    /**
     * 镜站模式
     */
    public String mirrorPara = "**";
    /**距离-高精度*/
    public boolean isHighDistPrecision;
    /**角度-高精度*/
    public boolean isHighAnglePrecision;

    public DistDataBean(){
    }

    /**
     * Both arguments are dereferenced, so neither may be null; N, E and Z are not carried over,
     * only distances, angles and precision flags.
     */
    public DistDataBean(CoordinateBean coordinateBean, InstConfig config){
        this.hd = coordinateBean.hd;
        this.vd = coordinateBean.vd;
        this.sd = coordinateBean.sd;
        this.mHorAngle = coordinateBean.horAngle;
        this.mVerAngle = coordinateBean.verAngle;

        // config.tilt is copied unchanged, so whatever code the configuration holds reaches
        // tiltState.
        this.tiltState = config.tilt;// 0-倾斜关闭,1-单轴倾斜补偿,2-双轴倾斜补偿

        this.isHighDistPrecision = coordinateBean.isHighDistPrecision;
        this.isHighAnglePrecision = coordinateBean.isHighAnglePrecision;
    }

}
