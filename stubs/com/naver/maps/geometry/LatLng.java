package com.naver.maps.geometry;

/**
 * Stand-in for the Naver Map SDK's LatLng (vendor SDK, only in Naver's own repository): a
 * latitude/longitude pair.
 */
public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
