package com.naver.maps.map.util;

import androidx.annotation.NonNull;

import com.naver.maps.geometry.LatLng;
import com.naver.maps.geometry.LatLngBounds;

/**
 * 지도 설정 기본값을 가진 클래스입니다.
 */
@com.naver.maps.map.internal.c
public class MapDefaults {

    private MapDefaults() {}

    /**
     * A zoom factor constant with the value 4.
     */
    public static final double DEFAULT_ZOOM_FACTOR = 4;

    /**
     * 한반도 주변의 경계를 나타내는 범위입니다.
     */
    @NonNull
    public static final LatLngBounds KOREA_BOUNDS = new LatLngBounds(new LatLng(31.43, 122.37),
            new LatLng(44.35, 132));

}
