/*
 * Holds the integer angle-layout codes shared by DFUtil.formatAngle and DPUtil.parseAngle, plus
 * the same validity check DFUtil keeps privately.
 */
package com.qx.wz.sdk.util;

public class DataModel {


    //度分秒符号
    public static int ANG_DMS_SYMBOL = 0;

    //度:分:秒
    public static int ANG_DMS_COLON = 1;

    //（度)+“.”+（分秒 某一位）+小数1位+小数2位+......
    public static int ANG_DMS_DIGIT = 2;

    //完全的度
    public static int ANG_DDD = 3;

    //秒
    public static int ANG_S = 4;

    //弧度
    public static int ANG_RADIAN = 5;

    public static int ANG_DMM = 6;

    public static boolean isDoubleInvalid(double value) {
        return Double.isNaN(value) || Double.isInfinite(value) || value == Double.MAX_VALUE;
    }

}
