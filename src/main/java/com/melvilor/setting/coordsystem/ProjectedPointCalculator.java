/*
 * Combines HeightOffsetCalculator and GridPointCalculator for one position given in degrees,
 * storing height, easting and northing for the getters.
 */
package com.melvilor.setting.coordsystem;

/**
 * 计算投影平面坐标及高程
 */
class ProjectedPointCalculator {
    private double easting;
    private double northing;
    private double height;

    public int convert(double longitude, double latitude, double ellipsoidHeight, int gridType) {
        // 先计算高程
        HeightOffsetCalculator offsetCalc = new HeightOffsetCalculator();
        if (offsetCalc.computeOffset(longitude, latitude, ellipsoidHeight) == 0) {
            height = offsetCalc.getOffset();
        } else {
            // A failed height step does not stop the planar step. The return value reflects only
            // the planar result, so height is set even when -1 is returned.
            height = -9999.0;  // 无效高程
        }
        // 再计算平面坐标
        GridPointCalculator gridCalc = new GridPointCalculator();
        if (gridCalc.toGrid(longitude, latitude, gridType) == 0) {
            easting = gridCalc.getEasting();
            northing = gridCalc.getNorthing();
            return 0;
        }
        return -1;
    }

    public double getEasting() { return easting; }

    public double getNorthing() { return northing; }

    public double getHeight() { return height; }
}
