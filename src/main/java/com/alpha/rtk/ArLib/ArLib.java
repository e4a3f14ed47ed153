package com.alpha.rtk.ArLib;

// AR中心跟踪库
public class ArLib {
    
    static {
        // Loads the same library as laserProjection and LaserLib; whichever class is used first
        // triggers the load.
        System.loadLibrary("rtkAlgo");
    }
    
    /**
     * Zero means no native instance, either before construction has finished or after destroy.
     */
    private long nativeHandle = 0;

    public ArLib() {
        // The handle is created in the constructor and owned by this object until destroy releases
        // it.
        nativeHandle = nativeCreate();
    }
    
    /**
     * 销毁
     */
    public void destroy() {
        // No zero check here, unlike LaserLib.close, so calling destroy twice passes 0 to
        // nativeDestroy on the second call.
        nativeDestroy(nativeHandle);
        // Cleared so that getNativeHandle reports 0 once the native instance is gone.
        nativeHandle = 0;
    }

    /**
     * 获取原生句柄
     * @return 原生句柄
     */
    public long getNativeHandle() {
        // Every public native method takes this handle explicitly, so callers pass
        // getNativeHandle() on each call.
        return nativeHandle;
    }

    //*****************************************Native函数*****************************************

    /**
     * 创建ArLib实例
     * @return ArLib实例的原生句柄
     */
    private native long nativeCreate();

    /**
     * 销毁
     * @param nativeHandle 原生句柄
     */
    private native void nativeDestroy(long nativeHandle);

    /**
     * 相机内参初始化
     * @param nativeHandle 原生句柄
     * @param width 图像宽度
     * @param height 图像高度
     * @param fx 相机内参
     * @param fy 相机内参
     * @param cx 相机内参
     * @param cy 相机内参
     * @param k1 相机内参
     * @param k2 相机内参
     * @param p1 相机内参
     * @param p2 相机内参
     * @param k3 相机内参
     */
    public native void camCalibrationParamInit(long nativeHandle, int width, int height, double fx, double fy, double cx, double cy, double k1, double k2, double p1, double p2, double k3);


/**
     * 外参标定参数初始化
     * @param nativeHandle 原生句柄
     * @param pitch 外参标定参数
     * @param b 外参标定参数
     * @param l 外参标定参数
     * @param h 外参标定参数
     * @param rotate 外参标定参数
     */
    public native void extrinsicParamInit(long nativeHandle, double pitch, double[] b, double[] l, double[] h, double[] rotate);

    /**
     * 计算AR位置
     * @param nativeHandle 原生句柄
     * @param offset INS的时间偏移
     * @param width 输出图像宽度
     * @param height 输出图像高度
     * @param pos AR位置
     * @return 0: 成功, 其他: 错误ID
     */
    public native int calculateArPos(long nativeHandle, double offset, int width, int height, int[] pos);


    /**
     * 获取记录数据
     * @param nativeHandle 原生句柄
     * @param records 存储记录数据的数组
     */
    public native void getRecordData(long nativeHandle, double[] records);
    

    /**
     * 更新当前INS数据
     * @param nativeHandle 原生句柄
     * @param currentout 当前时间戳（s）、滚转(roll)、俯仰(pitch)、航向（yaw），角度制
     * @param insOut INS数据
     */
    public native void updateCurrentInsData(long nativeHandle, double[] currentout, double[] insOut);


    /**
     *      // INPUT: 目标位置，双精度数组
     *      // [0]: 纬度(B, 单位：°), [1]: 经度(L, 单位：°), [2]: 高程(H, 单位：m)
     * @param nativeHandle 原生句柄
     * @param targetBLH 目标纬度、经度、高程
     */
    public native void setTargetBlh(long nativeHandle, double[] targetBLH);


}
