/*
 * Builds a single numeric track id for the process, created on first use and reused afterwards.
 */
package com.qx.wz.cloudlog.utils;

import java.util.Random;

/**
 * CommonUtil
 *
 */
public final class CommonUtil {
    private static volatile long sTrackId = -1;

    public static long getGlobalTrackId() {
        // Double-checked locking on the volatile field. For example, 7, the time 1234567890123 and
        // 42 give 7123456789012342. That is at most 17 digits, so it fits in a long. If parsing
        // fails the value stays -1, and the next call tries again.
        if (sTrackId == -1L) {
            synchronized(CommonUtil.class) {
                if (sTrackId == -1L) {
                    long ts = System.currentTimeMillis();
                    Random r = new Random();

                    try {
                        // digits of random prefix, timestamp and random suffix joined as text
                        sTrackId = Long.parseLong("" + r.nextInt(100) + ts + r.nextInt(100));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return sTrackId;
    }
}
