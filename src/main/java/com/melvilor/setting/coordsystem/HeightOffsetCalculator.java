/*
 * Computes ellipsoid height minus the geoid height interpolated from the current grid file, e.g.
 * 120.0 - 25.5 = 94.5, returning 0, or -1 with heightOffset unchanged.
 */
package com.melvilor.setting.coordsystem;

/**
 * 计算高程偏移量（椭球高 - 大地水准面高）
 */
class HeightOffsetCalculator {
    private double heightOffset;

    public int computeOffset(double longitude, double latitude, double ellipsoidHeight) {
        GeoidInterpolator geoidInterpolator = new GeoidInterpolator(longitude, latitude, GridConstants.getCurrentGridFileName());
        if (geoidInterpolator.interpolate() == 0) {
            heightOffset = ellipsoidHeight - geoidInterpolator.getGeoidHeight();
            return 0;
        }
        return -1;
    }

    public double getOffset() {
        return heightOffset;
    }
}
