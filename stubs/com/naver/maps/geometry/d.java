package com.naver.maps.geometry;

/**
 * Stand-in for the Naver Map SDK's geometry math helper under its shrunk name (vendor SDK, only in
 * Naver's own repository): a(value, min, max) clamps value into [min, max].
 */
public class d {
    private d() {
    }

    public static double a(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }
}
