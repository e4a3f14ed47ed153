/*
 * Turns degrees of longitude and latitude into planar coordinates in three stages. It projects on
 * fixed constants, applies a plane transform and grid file picked by gridType, then adds a
 * correction interpolated from that grid at the transformed point. Results are kept in fields and
 * read through the getters after toGrid returns 0.
 */
package com.melvilor.setting.coordsystem;

/**
 * 计算投影平面坐标
 */
class GridPointCalculator {
    private double easting;
    private double northing;

    public int toGrid(double longitude, double latitude, int gridType) {
        MapProjection projection = new MapProjection(GridConstants.semiMajorAxis, GridConstants.inverseFlattening);
        double lonRad = longitude * Math.PI / 180.0;
        double latRad = latitude * Math.PI / 180.0;
        projection.project(lonRad, latRad);

        double northingTemp = projection.getNorthing();
        double eastingTemp = projection.getEasting();
        // Only gridType 70 and 30 set easting, northing and gridFile. Any other value leaves both
        // fields as an earlier call set them (0.0 on a fresh object) and gridFile as initialised
        // here.
        String gridFile = "";

        // 固定数值 70
        if (gridType == 70) {
            PlaneTransform transformA = new PlaneTransform(GridConstants.lonOffsetA, GridConstants.latOffsetA, GridConstants.rotationA, GridConstants.rotationB);
            transformA.transform(eastingTemp, northingTemp);
            easting = transformA.getX();
            northing = transformA.getY();
            gridFile = GridConstants.krasovschiGrid;
        }

        // 固定数值 30
        if (gridType == 30) {
            PlaneTransform transformB = new PlaneTransform(GridConstants.translationX, GridConstants.translationY, GridConstants.translationZ, GridConstants.scaleParamA);
            transformB.transform(eastingTemp, northingTemp);
            easting = transformB.getX();
            northing = transformB.getY();
            gridFile = GridConstants.stereo30Grid;
        }
        // 格网改正，基于当前保存的平面坐标
        DualGeoidInterpolator geoidInterp = new DualGeoidInterpolator(easting, northing, gridFile);
        // On success the two interpolated values are added to easting and northing. On failure -1
        // is returned with the uncorrected transformed values still in the fields.
        if (geoidInterp.interpolate() == 0) {
            double anomaly1 = geoidInterp.getFirstHeight();
            double anomaly2 = geoidInterp.getSecondHeight();
            easting += anomaly1;
            northing += anomaly2;
            return 0;
        } else{
            return -1;
        }

    }

    public double getEasting() {
        return easting;
    }

    public double getNorthing() {
        return northing;
    }
}
