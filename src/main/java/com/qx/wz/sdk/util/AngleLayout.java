package com.qx.wz.sdk.util;

/**
 * Angle display format codes; the values 1-5 are the shared identifiers passed to
 * DFUtil.transAngFormat.
 */
public class AngleLayout {
    // 角度类型 XXX°XX′XX.XXXX″
    public static final int DMS1 = 1;
    // 角度类型 XXX°XX.XXXX′
    public static final int DMS2 = 2;
    // 角度类型 XXX.XXXX°
    public static final int DDD = 3;
    // 角度类型 弧度
    public static final int RADIAN = 4;
    // 角度类型 秒
    public static final int SECONDS = 5;

}
