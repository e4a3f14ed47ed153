package com.qx.wz.nlp.utils;

import java.util.List;

/**
 * Arithmetic on request intervals.
 */
public final class MathUtil {

    private MathUtil() {
        throw new IllegalStateException("No instance!");
    }

    /**
     * Greatest common divisor of the first n values, so one period serves every interval
     * (e.g. 2000 and 3000 give 1000).
     */
    public static long getMoreBigDiv(List<Long> values, int n) {
        long div = 0;
        for (int i = 0; i < n && i < values.size(); i++) {
            div = gcd(div, Math.abs(values.get(i)));
        }
        return div;
    }

    private static long gcd(long a, long b) {
        while (b != 0) {
            long t = a % b;
            a = b;
            b = t;
        }
        return a;
    }
}
