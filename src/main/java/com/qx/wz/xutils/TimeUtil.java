/*
 * Static helpers that check a duration and turn it into whole milliseconds, zero-pad small numbers
 * for display, format epoch milliseconds as a compact timestamp, and parse "yyyy-MM-dd HH:mm:ss"
 * text into epoch milliseconds. The private constructor throws, so the class is only used through
 * its static methods.
 */
package com.qx.wz.xutils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public final class TimeUtil {

    private TimeUtil() {
        throw new IllegalStateException("No instance!");
    }

    /**
     * Shared by every getString2 call; the pattern gives two-digit year through three-digit
     * milliseconds with no separators.
     */
    private final static SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyMMddHHmmssSSS");

    public static int checkDuration(String name, long duration, TimeUnit unit) {
        if (duration < 0)
            throw new IllegalArgumentException(name + " < 0");

        if (unit == null)
            throw new NullPointerException("unit == null");

        long millis = unit.toMillis(duration);
        if (millis > (long) Integer.MAX_VALUE)
            throw new IllegalArgumentException(name + " too large.");

        // A positive duration below one millisecond, such as 500 microseconds, truncates to 0 and
        // is rejected rather than returned as zero.
        if (millis == 0 && duration > 0)
            throw new IllegalArgumentException(name + " too small.");

        return (int) millis;
    }

    public static String formatMillisecond(int millisecond) {
        // Three-digit values lose their last digit, so 123 becomes "12", 5 becomes "05" and 45
        // stays "45".
        if (millisecond > 99)
            return String.valueOf(millisecond / 10);
        else if (millisecond <= 9)
            return "0" + millisecond;
        else
            return String.valueOf(millisecond);
    }

    public static String formatNum(int number) {
        if (number < 10)
            return "0" + number;
        else
            return String.valueOf(number);
    }

    public static String getString2(long time){
        String ll = String.valueOf(time);
        try{
            Date d = new Date(time);
            // If formatting fails, the decimal text of the raw time is returned instead.
            ll = dateFormat2.format(d);
        }catch (Exception e){

        }
        return ll;
    }

    /**
     * 从yyyy-MM-dd HH:mm:ss字符串获取毫秒数
     */
    public static long getTimeMillis(String time) {
        DateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        Date date;
        // A string that fails to parse yields 0.
        long millionSeconds = 0;
        try {
            date = dateFormat.parse(time);
            millionSeconds = date.getTime();
        } catch (ParseException e) {
        }
        return millionSeconds;
    }
}
