package com.baidu.mapapi.model;

/**
 * Stand-in for the Baidu Map SDK's LatLng (vendor SDK, not served): a latitude/longitude pair.
 */
public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
