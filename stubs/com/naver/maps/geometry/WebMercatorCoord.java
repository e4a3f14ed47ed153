package com.naver.maps.geometry;

/**
 * Stand-in for the Naver Map SDK's WebMercatorCoord (vendor SDK, only in Naver's own repository):
 * a point of the spherical Web Mercator plane in metres (a = x, easting; b = y, northing).
 * Shrunk names: e = valueOf(LatLng), d = distanceTo.
 */
public class WebMercatorCoord {
    private static final double EARTH_RADIUS = 6378137.0;

    public final double a;
    public final double b;

    public WebMercatorCoord(double x, double y) {
        this.a = x;
        this.b = y;
    }

    public static WebMercatorCoord e(LatLng latLng) {
        double lat = Math.toRadians(latLng.latitude);
        return new WebMercatorCoord(EARTH_RADIUS * Math.toRadians(latLng.longitude),
                EARTH_RADIUS * Math.log(Math.tan(Math.PI / 4 + lat / 2)));
    }

    public double d(WebMercatorCoord other) {
        return Math.hypot(a - other.a, b - other.b);
    }
}
