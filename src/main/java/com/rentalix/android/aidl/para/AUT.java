package com.rentalix.android.aidl.para;

/**
 * @description 马达转向
 */
public class AUT {

    /**
     * Direction signs: +1 for clockwise, -1 for anticlockwise.
     */
    public static final int AUT_CLOCKWISE = 1;
    public static final int AUT_ANTICLOCKWISE = -1;
    /**
     * 轴数量
     */
     public static final short MOT_AXES = 2;

    public enum ADJMode {
        AUT_NORM_MODE,
        AUT_POINT_MODE,
        AUT_DEFINE_MODE,
    }

    /**
     * Codes "0" to "2" follow the declaration order; anything else falls back to AUT_NORM_MODE. A
     * null string throws NullPointerException.
     */
    public static ADJMode stringConvertToADJMode(String str){
        switch (str){
            case "0":
                return ADJMode.AUT_NORM_MODE;
            case "1":
                return ADJMode.AUT_POINT_MODE;
            case "2":
                return ADJMode.AUT_DEFINE_MODE;
        }
        return ADJMode.AUT_NORM_MODE;
    }

    public enum PosMode {
        AUT_NORMAL,         /**< normal mode */
        AUT_PRECISE,        /**< precise mode */
        AUT_FAST,           /**< fast mode */
    }

    /**
     * Codes "0" to "2" follow the declaration order; unknown text gives AUT_NORMAL, and null
     * throws.
     */
    public static PosMode stringConvertToPosMode(String str){
        switch (str){
            case "0":
                return PosMode.AUT_NORMAL;
            case "1":
                return PosMode.AUT_PRECISE;
            case "2":
                return PosMode.AUT_FAST;
        }
        return PosMode.AUT_NORMAL;
    }

    public enum ATRMode {
        AUT_POSISION,
        AUT_TARTGET,
    }

    /**
     * Only "1" selects AUT_TARTGET; any other text gives AUT_POSISION, and null throws.
     */
    public static ATRMode stringConvertToATRMode(String str){
        switch (str){
            case "0":
                return ATRMode.AUT_POSISION;
            case "1":
                return ATRMode.AUT_TARTGET;
        }
        return ATRMode.AUT_POSISION;
    }

    /**
     * 搜索区
     */
    public class SearchArea {
        /**
         * TRUE: search area enabled, FALSE: disabled
         */
        public boolean  bEnabled;
        /**
         * center of search area in horizontal direction
         */
        public double dCenterHz;
        /**
         * center of search area in vertical direction
         */
        public double dCenterV;
        /**
         * extent of search area in horizontal direction
         */
        public double dRangeHz;
        /**
         * extent of search area in vertical direction
         */
        public double dRangeV;
    }

    /**
     * 搜索轮
     */
    public static class SearchSpiral {
        public double dRangeHz;   // extent of search area in horizontal direction
        public double dRangeV;    // extent of search area in vertical direction

        public SearchSpiral(double dRangeHz, double dRangeV) {
            this.dRangeHz = dRangeHz;
            this.dRangeV = dRangeV;
        }

        public SearchSpiral() {
        }
    }

    /**
     * 定位允许误差
     */
    public static class PosTol {
        public double hzTol;//方位角允许误差
        public double vTol;//高度角允许误差

        public PosTol(double hzTol, double vTol) {
            this.hzTol = hzTol;
            this.vTol = vTol;
        }

        public PosTol() {
        }
    }

    /**
     * 超时
     */
    public static class TimeOut {
        public double hzTimeOut;//	方位角超时警告[unit seconds].
        public double vTimeOut;//	高度角超时警告[unit seconds]

        public TimeOut(double hzTimeOut, double vTimeOut) {
            this.hzTimeOut = hzTimeOut;
            this.vTimeOut = vTimeOut;
        }

        public TimeOut() {
        }
    }

    /**
     * These are ints, unlike the double angles in the other helpers here.
     */
    public static class AtrAngleInner{
        public int dAtrHa;
        public int dAtrVa;
        public int state;
    }

    /**
     * This is an inner class, not static, so it needs an enclosing AUT instance to be created.
     */
    public class Detent
    {
        /**
         * 是否锁定，true 锁定；false 解锁
         */
        public boolean    bActive;
        /**
         * 以死角度[负方向]，单位：秒
         */
        public double dNegativeDetent;
        /**
         * 以死角度[正方向]，单位：秒
         */
        public double dPositiveDetent;
    }
}
