/*
 * Turns minute, second and epoch-millisecond counts into Chinese duration text or local-time
 * milliseconds, each method working on its own.
 */
package com.qx.wz.sdk.util;

import java.util.TimeZone;

/**
 * @Description 时间转化类
 */

public class TimeTransformUtil {
    private static final int SS = 1;
    private static final int MI = 60;
    private static final int HH = 60 * 60;
    private static final int DD = 60 * 60 * 24;


    /**
     * Inputs of 60 or more become fractional hours, e.g. 90 gives 1.5 for DFUtil.D1 to format;
     * smaller values, including negatives, print as minutes.
     */
    public static String formartBatteryTime(long min) {
        if (min >= 60) {
            float hour = min / 60.0F;
            return DFUtil.D1.format(hour) + "小时";
        }
        return min + "分钟";
    }

    /**
     * Integer split, e.g. 125 gives "2小时5分钟"; the hour part is dropped when zero, so 45 gives
     * "45分钟".
     */
    public static String formartTime(long min) {
        StringBuilder sb = new StringBuilder();
        long hour = min / 60;
        long minute = min % 60;
        if (hour > 0) {
            sb.append(hour).append("小时");
        }
        sb.append(minute).append("分钟");
        return sb.toString();
    }


    /**
     * Unboxing a null totalSeconds throws NullPointerException; e.g. 90061 gives 1天1小时1分1秒, and
     * zero units still print.
     */
    public static String formatTime(Long totalSeconds) {
        Long d = (totalSeconds / DD);
        Long h = ((totalSeconds - d * DD) / HH);
        Long m = ((totalSeconds - d * DD - h * HH) / MI);
        Long s = ((totalSeconds - d * DD - h * HH - m * MI) / SS);

        StringBuffer sb = new StringBuffer();
        sb.append(d + "天");
        sb.append(h + "小时");
        sb.append(m + "分");
        sb.append(s + "秒");

        return sb.toString();
    }

    public static long utcFormat(long date) {
        // The offset, DST included, is taken at that instant, e.g. +28,800,000 ms in a UTC+8 zone,
        // shifting UTC millis to local wall-clock millis.
        long utc = TimeZone.getDefault().getOffset(date);
        return date + utc;
    }

}
