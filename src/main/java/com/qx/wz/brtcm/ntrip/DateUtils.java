/*
 * Formats and parses dates through SimpleDateFormat. The shorter overloads pass null for the
 * pattern, time zone or locale, and they all end in the three-argument parse or the four-argument
 * format. A null pattern falls back to a shared default in the pattern yyyyMMddHHmmssSSSZ with US
 * locale, which is cloned on each call. parseDateToYMD_HMS stands apart and builds its own
 * formatter every time.
 */
package com.qx.wz.brtcm.ntrip;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

    public static final String DEFAULT_DATE_FORMAT_STR = "yyyyMMddHHmmssSSSZ";
    /**
     * Only ever cloned, never used directly, because SimpleDateFormat keeps mutable parsing state
     * between calls.
     */
    private static SimpleDateFormat DEFAULT_FORMAT = new SimpleDateFormat(DEFAULT_DATE_FORMAT_STR, Locale.US);

    private DateUtils() {
    }

    public static String format(Date date) {
        return format(date, null);
    }

    public static Date parse(String str) throws ParseException {
        return parse(str, null);
    }

    /**
     * 解析格式 yyyy-MM-dd HH:mm:ss
     * @param dateTime
     * @return
     */
    public static String parseDateToYMD_HMS(long dateTime) {
        // Zero or negative millis give an empty string instead of the epoch instant.
        if (dateTime <= 0L) {
            return "";
        }
        Date date = new Date(dateTime);
        // Uses the device's default locale and time zone, so the same millis can print differently
        // on devices set to different zones.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }

    public static String format(Date date, String str) {
        return format(date, str, null, null);
    }

    public static Date parse(String str, String parsePatterns)
            throws ParseException {
        return parse(str, parsePatterns, null);
    }

    public static String format(Date date, String parsePatterns, TimeZone timeZone) {
        return format(date, parsePatterns, timeZone, null);
    }

    public static Date parse(String str, String parsePatterns,
                             TimeZone timeZone) throws ParseException {
        // A null string returns null instead of throwing; a string that does not match the pattern
        // throws ParseException.
        if (str == null)
            return null;
        SimpleDateFormat df = null;
        if (parsePatterns != null) {
            // A caller-given pattern uses the default locale, unlike the US-locale fallback.
            df = new SimpleDateFormat(parsePatterns);
        } else {
            df = (SimpleDateFormat) DEFAULT_FORMAT.clone();
        }
        if (timeZone != null)
            df.setTimeZone(timeZone);

        return df.parse(str);
    }

    public static String format(Date date, String formatStr, TimeZone timeZone,
                                Locale locale) {
        // A null date gives null rather than an empty string.
        if (date == null) {
            return null;
        }

        SimpleDateFormat df = null;
        if (formatStr != null) {
            // The locale is applied only together with an explicit pattern; with a null pattern it
            // is ignored and the US-locale default is used.
            if (locale != null)
                df = new SimpleDateFormat(formatStr, locale);
            else
                df = new SimpleDateFormat(formatStr);
        } else {
            df = (SimpleDateFormat) DEFAULT_FORMAT.clone();
        }
        if (timeZone != null)
            df.setTimeZone(timeZone);
        return df.format(date);
    }

}
