/*
 * Date helpers on yyyy-MM-dd strings: the whole-day difference between two dates, and today's date
 * in that format.
 */
package com.prirara.cors.sdk.util;

import com.prirara.cors.sdk.TXLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 日期时间类
 */
public class CSDateTimeUtils {
    private static final String TAG = "CSDateTimeUtils";

    /**
     * 计算时间差
     *
     * @param thisDay 当前日期
     * @param oldday  起始日期
     * @return 之间天数
     */
    public static int calculateTimeDiff(String thisDay, String oldday) {
        int day = 0;
        try {
            SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd");
            // Parsing both dates in UTC avoids daylight-saving shifts, so every difference is an
            // exact multiple of 86,400,000 ms.
            myFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = myFormatter.parse(thisDay);
            Date mydate = myFormatter.parse(oldday);
            long hour = (date.getTime() - mydate.getTime());
            // Division truncates toward zero; dates ten days apart give 10, and a thisDay earlier
            // than oldday gives a negative count.
            day = (int) (hour / (24 * 60 * 60 * 1000));
        } catch (Exception e) {
            // On unparsable input, day stays 0, which cannot be told apart from two equal dates.
            TXLog.d(TAG, "计算时间差出错");
        }
        return day;
    }

    /**
     * 获取当前系统时间
     *
     * @return 当前系统时间
     */
    public static String getThisNowDate() {
        Date d = new Date(System.currentTimeMillis());
        // Formats in the device's default time zone, unlike the UTC parsing in calculateTimeDiff.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(d);
    }

}
