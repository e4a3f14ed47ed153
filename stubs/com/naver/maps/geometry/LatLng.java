package com.naver.maps.geometry;

/**
 * Stand-in for the Naver Map SDK's LatLng (vendor SDK, only in Naver's own repository): a
 * latitude/longitude pair. Shrunk name: c = distanceTo (great-circle metres on a sphere).
 */
public class LatLng {
    private static final double EARTH_RADIUS = 6378137.0;

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double c(LatLng other) {
        double lat1 = Math.toRadians(latitude);
        double lat2 = Math.toRadians(other.latitude);
        double sinLat = Math.sin((lat2 - lat1) / 2);
        double sinLng = Math.sin(Math.toRadians(other.longitude - longitude) / 2);
        double h = sinLat * sinLat + Math.cos(lat1) * Math.cos(lat2) * sinLng * sinLng;
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
