package com.naver.maps.map.util;

import android.graphics.PointF;

import androidx.annotation.NonNull;
import androidx.annotation.Px;

import com.naver.maps.geometry.LatLng;
import com.naver.maps.geometry.LatLngBounds;
import com.naver.maps.map.NaverMap;

/**
 * 지정한 좌표 범위가 화면에 모두 표시될 수 있는 가장 큰 줌 레벨을 계산하는 유틸리티 클래스입니다.
 */
@com.naver.maps.map.internal.c
public class ZoomFit {

    /**
     * Natural log of 2, so that Math.log(x) / LOG2 gives log base 2 of x.
     */
    private static final double LOG2 = Math.log(2);

    private ZoomFit() {}

    /**
     * {@code map}의 설정을 기준으로, {@code bounds}가 화면에 모두 표시될 수 있는 가장 큰 줌 레벨을 구합니다.
     *
     * @param map NaverMap 인스턴스
     * @param bounds 좌표 범위
     * @return 가장 큰 줌 레벨
     */
    public static double computeFitZoom(@NonNull NaverMap map, @NonNull LatLngBounds bounds) {
        return computeFitZoomWithInsets(map, bounds, 0, 0, 0, 0);
    }

    /**
     * {@code map}의 설정을 기준으로, {@code bounds}가 화면에 모두 표시될 수 있는 가장 큰 줌 레벨을 구합니다.
     * 네 방향 모두에 같은 여백을 둡니다.
     *
     * @param map NaverMap 인스턴스
     * @param bounds 좌표 범위
     * @param padding 추가할 여백(픽셀 단위)
     * @return 가장 큰 줌 레벨
     */
    public static double computeFitZoomWithPadding(@NonNull NaverMap map,
                                                   @NonNull LatLngBounds bounds,
                                                   @Px int padding) {
        return computeFitZoomWithInsets(map, bounds, padding, padding, padding, padding);
    }

    /**
     * {@code map}의 설정을 기준으로, {@code bounds}가 화면에 모두 표시될 수 있는 가장 큰 줌 레벨을 구합니다.
     * 각각 지정한 {@code inset} 값만큼의 간격을 두고 계산합니다.
     *
     * @param map NaverMap 인스턴스
     * @param bounds 좌표 범위
     * @param left 왼쪽에 공간을 둘 픽셀 수
     * @param top 위쪽에 공간을 둘 픽셀 수
     * @param right 오른쪽에 공간을 둘 픽셀 수
     * @param bottom 아래쪽에 공간을 둘 픽셀 수
     * @return 가장 큰 줌 레벨
     */
    public static double computeFitZoomWithInsets(@NonNull NaverMap map,
                                                  @NonNull LatLngBounds bounds,
                                                  @Px int left, @Px int top, @Px int right, @Px int bottom) {
        double zoom;
        float minX, minY, maxX, maxY;
        // Corners are projected at the current zoom, so the pixel span here is measured at that
        // zoom and the log ratio below is relative to it.
        zoom = map.z().zoom;
        // Infinity sentinels make sure the first projected corner sets all four extremes.
        minX = minY = Float.POSITIVE_INFINITY;
        maxX = maxY = Float.NEGATIVE_INFINITY;
        for (LatLng latLng : bounds.o()) {
            PointF coord = map.e0().j(latLng, zoom, 0, 0, false);
            if (coord.x < minX) {
                minX = coord.x;
            }
            if (coord.y < minY) {
                minY = coord.y;
            }
            if (coord.x > maxX) {
                maxX = coord.x;
            }
            if (coord.y > maxY) {
                maxY = coord.y;
            }
        }
        // Each zoom step doubles the on-screen size, so the zoom changes by log2 of the ratio of
        // usable pixels to projected span. For example, a 1000 px wide view holding a 250 px span
        // gives a change of log2(4) = 2. The tighter axis decides the result. A zero span makes
        // the ratio infinite, and the clamp below then bounds it.
        zoom += Math.log(Math.min((double) (map.F() - left - right) / (maxX - minX),
                                  (double) (map.B() - top - bottom) / (maxY - minY))) / LOG2;
        // Keeps the result within the range given by map.Y() and map.X().
        zoom = com.naver.maps.geometry.d.a(zoom, map.Y(), map.X());
        return zoom;
    }

}
