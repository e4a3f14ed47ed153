package com.naver.maps.geometry;

/**
 * Stand-in for the Naver Map SDK's LatLngBounds (vendor SDK, only in Naver's own repository): the
 * box between a south-west and a north-east corner. Shrunk name: o = the four corners.
 */
public class LatLngBounds {
    private final LatLng southWest;
    private final LatLng northEast;

    public LatLngBounds(LatLng southWest, LatLng northEast) {
        this.southWest = southWest;
        this.northEast = northEast;
    }

    public LatLng[] o() {
        return new LatLng[]{
                southWest,
                new LatLng(northEast.latitude, southWest.longitude),
                northEast,
                new LatLng(southWest.latitude, northEast.longitude)
        };
    }
}
