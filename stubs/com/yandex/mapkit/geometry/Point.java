package com.yandex.mapkit.geometry;

/**
 * Stand-in for Yandex MapKit's Point (vendor SDK, not served): a latitude/longitude pair.
 */
public class Point {
    private final double latitude;
    private final double longitude;

    public Point(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
