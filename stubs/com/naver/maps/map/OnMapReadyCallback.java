package com.naver.maps.map;

/**
 * Stand-in for the Naver Map SDK's OnMapReadyCallback (vendor SDK, only in Naver's own repository).
 */
public interface OnMapReadyCallback {
    void onMapReady(NaverMap naverMap);
}
