/*
 * Holds constants, parameter holders and modes for aiming (准直), with converters that turn digit
 * strings into the enums. Each converter starts from the enum's first constant and overwrites it
 * only on a matching code, so an unknown string falls back to that first constant and a null one
 * throws NullPointerException. Unlike the other converters, target types are coded from "1", not
 * "0".
 */
package com.rentalix.aidl.para;

public class AUT {
    /**
     * 电机轴数
     */
    public static final short MOT_AXES = 2;

    /**
     * 方向--准直
     */
    public static final int AUT_CLOCKWISE= 1;

    /**
     * 方向--准直
     */

    public static final int AUT_ANTICLOCKWISE= -1;

    /**
     * 发送提示--准直
     */
    public static class TimeOut{
        public double hzTimeOut;
        public double vTimeOut;

        public TimeOut(double hzTimeOut, double vTimeOut) {
            this.hzTimeOut = hzTimeOut;
            this.vTimeOut = vTimeOut;
        }

        public TimeOut() {
        }
    }

    /**
     * 发送提示--准直
     */
    public static class PosTol{
        public double hzTol;
        public double vTol;

        public PosTol(double hzTol, double vTol) {
            this.hzTol = hzTol;
            this.vTol = vTol;
        }

        public PosTol() {
        }
    }

    /**
     * 角度限制--准直
     */
    public class Detent{
        public boolean bActive;
        public double dPositiveDetent;
        public double dNegativeDetent;
    }

    /**
     * 发送提示--准直
     */
    public static class AtrAngleInner{
        public int  state; /* 正在搜索标志 */
        public int       dAtrHa; /* 水平角偏差 */
        public int       dAtrVa; /* 垂直角偏差 */
    }

    /* 特殊定义 */
    public static class SearchArea{
        public boolean bEnabled; /* 使能状态 */
        public double dCenterV;  /* 中心角度 */
        public double dCenterHz; /* 中心角度 */
        public double dRangeV;   /* 搜索区域 */
        public double dRangeHz;  /* 搜索区域 */
    }

    /* 特殊定义 */
    public static class SearchSpiral{
        public double dRangeV;   /* 搜索区域 */
        public double dRangeHz;  /* 搜索区域 */

        /**
         * Takes the horizontal range first and the vertical second, the reverse of the field order
         * above.
         */
        public SearchSpiral(double dRangeHz, double dRangeV) {
            this.dRangeHz = dRangeHz;
            this.dRangeV = dRangeV;
        }

        public SearchSpiral() {
        }
    }

    /**
     * 准直目标方式
     */
    public enum ATRMode {
        AUT_POSISION, /* 定位模式 */
        AUT_TARTGET,  /* 追踪模式 */
    }

    /**
     * 准直目标类型
     */
    public enum ATRTargetType {
        AUT_TARGET_PRISM_ROUND,   /* 棱镜 */
        AUT_TARGET_PRISM_360,     /* 360棱镜 */
        AUT_TARGET_REFLECTOR,     /* 反射片 */
    }

    /**
     * 定位模式方式
     */
    public enum PosMode {
        AUT_NORMAL,     /* 正常模式 */
        AUT_PRECISE,    /* 精确模式 */
        AUT_FAST,       /* 快速模式 */
    }

    /**
     * 准直精度类型
     */
    public enum ADJMode {
        AUT_NORM_MODE,  /* 正常模式 */
        AUT_POINT_MODE, /* 准确模式 */
        AUT_DEFINE_MODE,/* 极准模式 */
    }

    // - Convert -

    /**
     * String转换成准直模式
     */
    public static ATRMode stringConvertToATRMode(String s){
        // "0" gives AUT_POSISION and "1" gives AUT_TARTGET; anything else falls back to
        // AUT_POSISION.
        ATRMode dest=ATRMode.AUT_POSISION;
        switch (s){
            case "0":
                dest=ATRMode.AUT_POSISION;
                break;
            case "1":
                dest=ATRMode.AUT_TARTGET;
                break;
        }
        return dest;
    }

    /**
     * String转换成准直目标类型
     */
    public static ATRTargetType stringConvertToATRTargetType(String s){
        // Codes start at "1", so "0", like any unknown string, also yields AUT_TARGET_PRISM_ROUND.
        ATRTargetType dest=ATRTargetType.AUT_TARGET_PRISM_ROUND;
        switch (s){
            case "1":
                dest=ATRTargetType.AUT_TARGET_PRISM_ROUND;
                break;
            case "2":
                dest=ATRTargetType.AUT_TARGET_PRISM_360;
                break;
            case "3":
                dest=ATRTargetType.AUT_TARGET_REFLECTOR;
                break;
        }
        return dest;
    }

    /**
     * String转换成定位模式方式
     */
    public static PosMode stringConvertToPosMode(String s){
        // "0", "1" and "2" map to normal, precise and fast; any other string gives AUT_NORMAL.
        PosMode dest=PosMode.AUT_NORMAL;
        switch (s){
            case "0":
                dest=PosMode.AUT_NORMAL;
                break;
            case "1":
                dest=PosMode.AUT_PRECISE;
                break;
            case "2":
                dest=PosMode.AUT_FAST;
                break;
        }
        return dest;
    }

    /**
     * String转换成准直精度类型
     */
    public static ADJMode stringConvertToADJMode(String s){
        // "0", "1" and "2" map in declaration order; any other string gives AUT_NORM_MODE.
        ADJMode dest=ADJMode.AUT_NORM_MODE;
        switch (s){
            case "0":
                dest=ADJMode.AUT_NORM_MODE;
                break;
            case "1":
                dest=ADJMode.AUT_POINT_MODE;
                break;
            case "2":
                dest=ADJMode.AUT_DEFINE_MODE;
                break;
        }
        return dest;
    }
}
