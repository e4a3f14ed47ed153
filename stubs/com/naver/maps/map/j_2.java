package com.naver.maps.map;

/**
 * Stand-in for the Naver Map SDK's map-ready callback under its shrunk name (vendor SDK, only in
 * Naver's own repository): a(map) = onMapReady(map).
 */
public interface j_2 {
    void a(NaverMap naverMap);
}
