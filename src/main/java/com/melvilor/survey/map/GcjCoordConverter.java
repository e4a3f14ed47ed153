/*
 * Static formulas that convert latitude/longitude between GCJ-02 and BD-09 and from WGS-84 to
 * GCJ-02, returning Play services LatLng values. The WGS-84 path returns its input unchanged when
 * the app region is not China. Otherwise it adds a latitude and longitude offset built from
 * polynomial and sine terms, then scaled onto the ellipsoid given by the two static fields.
 */
package com.melvilor.survey.map;

import com.google.android.gms.maps.model.LatLng;
import com.melvilor.base.AppUtils;

/**
 * 坐标转换工具：BD-09 与 GCJ-02 互转，以及 WGS-84 转 GCJ-02。
 *
 */
public class GcjCoordConverter {

    /**
     * These are the ellipsoid parameters read by transformLatLng. They are public and not final,
     * so changing them alters every later conversion.
     */
    public static double semiMajorAxis = 6378245;
    public static double eccentricitySquared = 0.006693421622965943;

    /**
     * 百度坐标类型 to 高德坐标类型
     */
    public static LatLng bd09ToGcj02(double lat, double lon) {
        final double X_PI = Math.PI * 3000.0 / 180.0;
        // The fixed BD-09 shift is removed first, then the small radius and angle perturbations
        // are undone in polar form.
        double x = lon - 0.0065;
        double y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        double toLat = z * Math.sin(theta);
        double toLon = z * Math.cos(theta);
        return new LatLng(toLat, toLon);
    }

    /**
     * 高德坐标类型 to 百度坐标类型
     *
     */
    public static LatLng gcj02ToBd09(double lat, double lon) {
        final double X_PI = Math.PI * 3000.0 / 180.0;
        // The forward perturbation is applied in polar form: the radius grows by
        // 0.00002·sin(lat·X_PI) and the angle by 0.000003·cos(lon·X_PI), then the offsets 0.006
        // and 0.0065 are added.
        double z = Math.sqrt(lat * lat + lon * lon) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lon) + 0.000003 * Math.cos(lon * X_PI);
        double toLat = z * Math.sin(theta) + 0.006;
        double toLon = z * Math.cos(theta) + 0.0065;
        return new LatLng(toLat, toLon);
    }

    /**
     * WGS坐标系转为GCJ坐标系
     */
    public static LatLng convertLatLng(double wgsLat, double wgsLon) {

        //判断是否国外
        if (isOverseas(wgsLat, wgsLon)) {
            // Outside China the coordinates pass through unchanged.
            return new LatLng(wgsLat, wgsLon);
        }

        //坐标转换
        return transformLatLng(wgsLon, wgsLat);
    }

    /**
     * 是否海外
     *
     */
    private static boolean isOverseas(double lat, double lon) {

        // The result depends only on the app's region setting; lat and lon are not consulted.
        return !AppUtils.isChinaRegion();
    }

    /**
     * 纬度和经度坐标转换
     */
    private static LatLng transformLatLng(double wgsLon, double wgsLat) {

        // Both offset polynomials are evaluated on coordinates shifted to be relative to longitude
        // 105 and latitude 35.
        double dLat = transformLat(wgsLon - 105.0, wgsLat - 35.0);
        double dLng = transformLng(wgsLon - 105.0, wgsLat - 35.0);
        double radLat = wgsLat / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        // denominator is 1 − e²·sin²(lat). The raw offsets become degrees by dividing by the
        // meridian radius a(1−e²)/denominator^1.5 and by the parallel radius
        // (a/√denominator)·cos(lat).
        double denominator = 1 - eccentricitySquared * magic * magic;
        double sqrtDenominator = Math.sqrt(denominator);
        dLat = (dLat * 180.0) / (((semiMajorAxis * (1 - eccentricitySquared)) / (denominator * sqrtDenominator)) * Math.PI);
        dLng = (dLng * 180.0) / ((semiMajorAxis / sqrtDenominator) * Math.cos(radLat) * Math.PI);

        return new LatLng(wgsLat + dLat, wgsLon + dLng);
    }

    /**
     * 纬度转换
     */
    private static double transformLat(double lon, double lat) {

        // This is a quadratic in the shifted coordinates plus three groups of sine terms, each
        // group scaled by 2/3. transformLng below has the same structure with its own
        // coefficients.
        double lat2 = -100.0 + 2.0 * lon + 3.0 * lat + 0.2 * lat * lat + 0.1 * lon * lat + 0.2 * Math.sqrt(Math.abs(lon));
        lat2 += (20.0 * Math.sin(6.0 * lon * Math.PI) + 20.0 * Math.sin(2.0 * lon * Math.PI)) * 2.0 / 3.0;
        lat2 += (20.0 * Math.sin(lat * Math.PI) + 40.0 * Math.sin(lat / 3.0 * Math.PI)) * 2.0 / 3.0;
        lat2 += (160.0 * Math.sin(lat / 12.0 * Math.PI) + 320 * Math.sin(lat * Math.PI / 30.0)) * 2.0 / 3.0;

        return lat2;
    }

    /**
     * 经度转换
     */
    private static double transformLng(double lon, double lat) {

        double lng2 = 300.0 + lon + 2.0 * lat + 0.1 * lon * lon + 0.1 * lon * lat + 0.1 * Math.sqrt(Math.abs(lon));
        lng2 += (20.0 * Math.sin(6.0 * lon * Math.PI) + 20.0 * Math.sin(2.0 * lon * Math.PI)) * 2.0 / 3.0;
        lng2 += (20.0 * Math.sin(lon * Math.PI) + 40.0 * Math.sin(lon / 3.0 * Math.PI)) * 2.0 / 3.0;
        lng2 += (150.0 * Math.sin(lon / 12.0 * Math.PI) + 300.0 * Math.sin(lon / 30.0 * Math.PI)) * 2.0 / 3.0;

        return lng2;
    }
}
