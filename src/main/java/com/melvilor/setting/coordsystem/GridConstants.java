/*
 * Shared static values for grid handling: grid file names, a selected index that picks one of
 * them, and ellipsoid, offset and transformation figures. Every field is static and non-final, so
 * any class in the package can change them, and each later reader sees the change.
 */
package com.melvilor.setting.coordsystem;

/**
 * 格网数据的常量定义
 */
class GridConstants {

    /** 当前选择的格网索引 */
    static int selectedIndex = 0;

    // ===== 格网文件名（Grid File Name）=====
    static String egg97V102Grid = "EGG97_QGRJ_V102.GRD";
    static String egg97V103Grid = "EGG97_QGRJ_V103.GRD";
    static String egg97V106Grid = "EGG97_QGRJ_V106.GRD";
    static String zitabucxGrid  = "zitabucx.grd";
    static String romgeoGrid    = "romgeo.grd";
    static String krasovschiGrid = "ETRS89_KRASOVSCHI42_2DJ.GRD";
    static String stereo30Grid  = "ETRS89_Stereo30_2DJ.GRD";

    /**
     * 根据当前选择的格网索引返回对应的格网文件名
     */
    static String getCurrentGridFileName() {
        // Only 0, 1, 2, 11 and 12 have their own names. Any other index falls to the default: for
        // example selectedIndex = 5 returns EGG97_QGRJ_V102.GRD, the same as index 0.
        switch (selectedIndex) {
            case 0:
                return egg97V102Grid;
            case 1:
                return egg97V103Grid;
            case 2:
                return egg97V106Grid;
            case 11:
                return zitabucxGrid;
            case 12:
                return romgeoGrid;
            default:
                return egg97V102Grid;
        }
    }

    // ===== 椭球参数 =====
    // 长半轴 6378137.0 米  扁率 1/298.257222101
    static double semiMajorAxis   = 6378137.0;
    static double inverseFlattening = 298.257222101;

    static double lonOffsetA = 119.7358;
    static double latOffsetA = 31.8051;
    static double rotationA   = 0.11559991;
    static double rotationB   = -0.22739706;

    /**
     * Each value here is its counterpart above with the sign flipped.
     */
    static double negLonOffsetA = -119.7358;
    static double negLatOffsetA = -31.8051;
    static double negRotationA  = -0.11559991;
    static double negRotationB  = 0.22739706;

    static double translationX = -32701.361;
    static double translationY = 13962.1632;
    static double translationZ = 13.97707176;
    static double scaleParamA = -1006.26886396;
    static double scaleParamB = 32768.6284;
    static double scaleParamC = -13802.2702;
    static double scaleParamD = -13.97689927;
    static double scaleParamE = 1006.26886393;
}
