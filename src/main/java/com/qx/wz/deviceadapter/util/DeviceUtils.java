/*
 * Turns receiver output into NMEA sentences and then into a QxLocation. splitToNmeaStrings appends
 * each byte chunk to a static buffer, cuts out complete "$...*hh" sentences and keeps any
 * unfinished tail for the next call. syncGgaAndRmc keeps a static pair of one GGA and one RMC
 * sentence whose UTC time fields match. transferLocationFromNmeas merges a list of sentences into
 * one location, taking time, speed and bearing from RMC and position and fix quality from GGA. The
 * static buffers are state shared by every call, so one stream's chunks must be fed through them
 * in order; device model and brand are read from system properties by reflection.
 */
package com.qx.wz.deviceadapter.util;

import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import com.qx.wz.bizutils.BLog;
import com.qx.wz.common.bean.QxLocation;
import com.qx.wz.parser.GGAParser;
import com.qx.wz.parser.RMCParser;
import com.qx.wz.parser.util.Position;
import com.qx.wz.xutils.HexDump;
import com.qx.wz.xutils.StringUtil;

import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceUtils {

    private static final String TAG = "DeviceUtils";

    /**
     * Holds at most two sentences, one GGA and one RMC with equal time fields, and is cleared at
     * the start of syncGgaAndRmc once it holds two.
     */
    private static List<String> mGgaRmcBuffer = new LinkedList<>();
    /**
     * Carry-over text between splitToNmeaStrings calls: a sentence that has arrived without its
     * two checksum characters stays here until the next chunk completes it.
     */
    private static String mNmeasBuffer = "";
    /**
     * Last chunk decoded by parseRawData; it is only written and logged.
     */
    private static String mReadBuffer = "";

    /**
     * Reflective handle to SystemProperties.get(String, String), looked up on first use and then
     * reused.
     */
    private static Method getStringPropMethod;

    /**
     * get type From Nmea
     *
     * @param nmea
     * @return type
     */
    private static String getTagFromNmea(String nmea) {
        if (StringUtil.isBlank(nmea)) {
            return "";
        } else {
            // Returns the address field before the first comma, e.g. "$GPGGA" for
            // "$GPGGA,123519,...". Text with no comma splits into one element, so it yields "".
            String[] split = nmea.split(",");
            if (split != null && split.length > 1) {
                return split[0];
            } else {
                return "";
            }
        }
    }

    /**
     * get time From Nmea
     *
     * @param nmea
     * @return time
     */
    private static String getTimeFromNmea(String nmea) {
        if (StringUtil.isBlank(nmea)) {
            return "";
        } else {
            // Only GGA and RMC carry UTC time as field 1, e.g. "$GNRMC,083559.00,A,..." gives
            // "083559.00"; every other sentence yields "".
            if (nmea.contains("GGA") || nmea.contains("RMC")) {
                String[] split = nmea.split(",");
                if (split.length > 2) {
                    return split[1];
                }
            }

        }
        return "";
    }

    /**
     * check Nmea format
     *
     * @param nmea
     * @return the nmea if its format is right, otherwise an empty string
     */
    private static String checkNmea(String nmea) {
        if (StringUtil.isNotBlank(nmea)) {
            int beginIndex = nmea.lastIndexOf("$");
            int starIndex = nmea.indexOf("*");
            // A valid sentence has its only '$' at index 0 and its first '*' followed by exactly
            // two characters, i.e. '*' at length - 3. The checksum value itself is not compared
            // with the data.
            if (beginIndex == 0 && starIndex > 0 && starIndex == nmea.length() - 3) {
                return nmea;
            } else {
                BLog.w(TAG, "checkNmea invalid nmea : " + nmea);
            }
        }
        return "";
    }

    /**
     * check NMEA sentence
     *
     * @param content
     * @return true if the content is a NMEA sentence.
     */
    private static boolean isNmeaSentence(String content) {
        if (StringUtil.isNotBlank(content)) {
            String tag = getTagFromNmea(content);
            // Matching uses contains on the address field, so any talker prefix passes, e.g.
            // "$GNGGA", "$GPGGA" or "GNGGA" after a split has removed the '$'. A tag is only found
            // when a comma follows it.
            if (tag.contains("GGA")
                    || tag.contains("GLL")
                    || tag.contains("GSA")
                    || tag.contains("GSV")
                    || tag.contains("VTG")
                    || tag.contains("RMC")
                    || tag.contains("GST")
                    || tag.contains("ZDA")
                    || tag.contains("GESNR")
                    || tag.contains("GEINS")
                    || tag.contains("GEREF")
                    || tag.contains("GEDOP")
                    || tag.contains("GEVCV")
                    || tag.contains("GEPOSE")) {
                return true;
            }
        }
        return false;
    }

    /**
     * get device product
     *
     * @return product
     */
    public static String getDeviceProduct() {

        // Returns null when the reflective lookup or call fails.
        return getSystemPropString("ro.product.model", null);
    }

    /**
     * get device vendor
     *
     * @return vendor
     */
    public static String getDeviceVendor() {

        return getSystemPropString("ro.product.brand", null);
    }

    /**
     * get Date from UTC
     *
     * @param utcTime
     * @return date
     */
    public static Date utcToLocal(String utcTime) {
        // Expects "yyyy-MM-dd HH:mm:ss" read as UTC; the formatter is lenient, so the unpadded
        // fields built from RMCParser values, such as month "3", still parse.
        SimpleDateFormat utcFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        utcFormater.setTimeZone(TimeZone.getTimeZone("UTC"));

        Date gpsUtcDate = null;

        try {
            gpsUtcDate = utcFormater.parse(utcTime);

        } catch (ParseException e) {

            e.printStackTrace();
        }
        // Formatting and reparsing with the same default zone gives back the instant from the UTC
        // parse, cut to whole seconds, except in an hour that a daylight-saving change repeats.
        utcFormater.setTimeZone(TimeZone.getDefault());
        String localTime = utcFormater.format(gpsUtcDate.getTime());
        Date datelocal = null;
        try {
            datelocal = utcFormater.parse(localTime);
        } catch (ParseException e) {

            e.printStackTrace();
        }
        return datelocal;
    }

    /**
     * Returns null only for a null list; otherwise a location with extras flag 0 is returned even
     * when no sentence matches. Entries are read in order, so a later valid RMC or GGA overwrites
     * the fields set by an earlier one.
     */
    public static QxLocation transferLocationFromNmeas(List<String> nmeas) {
        QxLocation location = null;
        boolean isFoundRMC = false;
        boolean isFoundGGA = false;
        if (nmeas != null) {
            int size = nmeas.size();
            location = new QxLocation("");
            Bundle b = new Bundle();
            b.putInt("flag", 0);
            location.setExtras(b);
            for (int i = 0; i < size; i++) {
                String nmea = nmeas.get(i);
                if (nmea != null) {
                    if (nmea.contains("GGA") || nmea.contains("RMC")) {
                        String[] rmc = nmea.split(",");
                        // RMC needs at least 13 fields and an address longer than five characters.
                        // Time is built only when field 1 (time) and field 9 (date) are present; a
                        // parse failure skips the rest of this sentence, speed and bearing
                        // included.
                        if (rmc != null && rmc.length >= 13 && rmc[0].length() > 5 && rmc[0].contains("RMC")) {
                            if (StringUtil.isNotBlank(rmc[1]) && StringUtil.isNotBlank(rmc[9])) {
                                RMCParser rmcParser = null;
                                Date date = null;
                                try {
                                    rmcParser = new RMCParser(nmea);
                                    rmcParser.parserTime();
                                    rmcParser.parserDate();
                                    String time = rmcParser.getYear() + "-" + rmcParser.getMonth() + "-" + rmcParser.getDay()
                                            + " " + rmcParser.getHour() + ":" + rmcParser.getMinute() + ":" + rmcParser.getSecond();
                                    date = utcToLocal(time);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    BLog.w(TAG, "invalid RMC nmea : " + nmea);
                                    continue;
                                }
                                if (date != null) {
                                    location.setTime(date.getTime());
                                }
                            }
                            // Status "A" marks a valid fix; only then are speed and bearing taken
                            // and the RMC counted as found.
                            if (rmc[2].equals("A")) {
                                if (StringUtil.isNotBlank(rmc[7])) {
                                    // Knots times 1.852 gives km/h, then times 1000/3600 gives
                                    // m/s, e.g. 10 knots becomes 18.52 km/h, about 5.14 m/s.
                                    float speed = (float) (Float.valueOf(rmc[7]) * 1.852) * 1000 / 3600;
                                    location.setSpeed(speed);
                                }
                                if (StringUtil.isNotBlank(rmc[8])) {
                                    location.setBearing(Float.valueOf(rmc[8]));
                                }
                                isFoundRMC = true;
                            }
                            continue;

                        } else if (rmc != null && rmc.length >= 15 && rmc[0].length() > 5 && rmc[0].contains("GGA")
                                && StringUtil.isNotBlank(rmc[2])) {
                            // GGA needs at least 15 fields and a non-blank latitude in field 2.
                            // Field 6, the fix quality (e.g. "1" for a GPS fix), replaces the
                            // extras bundle before the position is parsed, so a later parse
                            // failure leaves the new flag in place.
                            try {
                                Bundle ggab = new Bundle();
                                ggab.putInt("flag", Integer.valueOf(rmc[6]));
                                location.setExtras(ggab);
                                GGAParser ggaParser = new GGAParser(nmea);
                                Position position = ggaParser.getPosition();
                                if (position != null) {
                                    location.setLatitude(position.getLatitude());
                                    location.setLongitude(position.getLongitude());
                                    location.setAltitude(position.getAltitude());
                                }
                                isFoundGGA = true;
                            } catch (Exception e) {
                                BLog.w(TAG, "transferLocationFromNmeas e: " + e.toString());
                                BLog.w(TAG, "transferLocationFromNmeas invalid nmea : " + nmea);
                            }
                            continue;

                        } else {
                            // A sentence that mentions GGA or RMC but fails both shape checks only
                            // stamps the elapsed realtime; this is the only place that field is
                            // set.
                            Log.w(TAG, "transferLocationFromNmeas invalid nmea : " + nmea);
                            location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
                        }
                    } else {
                        continue;
                    }

                }
                // completion is only checked after a null or an invalid entry
                if (isFoundRMC && isFoundGGA) {
                    break;
                }

            }
        }
        return location;

    }

    /**
     * get current system prop
     *
     * @param property
     * @param fallback
     * @return the property value, or fallback on failure
     */
    private static String getSystemPropString(String property,
                                              String fallback) {
        try {
            // The lookup is cached once it succeeds; after a failure the handle stays null and the
            // next call tries again.
            if (getStringPropMethod == null) {
                Class systemProperties = Class.forName("android.os.SystemProperties");
                getStringPropMethod = systemProperties.getMethod("get", new Class[]{String.class, String.class});
            }
            // SystemProperties.get is static, hence the null receiver.
            return (String) getStringPropMethod.invoke(null, property, fallback);
        } catch (Exception e) {
            e.printStackTrace();
            return fallback;
        }
    }

    /**
     * transfer Location from Gga
     *
     * @param gga
     * @return location
     */
    public static QxLocation getLocationFromGga(String gga) {
        // Always returns a location; with unusable input it has only extras flag 0 and no time.
        QxLocation location = new QxLocation("");
        Bundle b = new Bundle();
        b.putInt("flag", 0);
        location.setExtras(b);
        if (StringUtil.isNotBlank(gga)) {
            String[] rmc = gga.split(",");
            if (rmc != null && rmc.length >= 15 && rmc[0].length() > 5 && rmc[0].contains("GGA")) {
                if (StringUtil.isNotBlank(rmc[2])) {
                    try {
                        // Integer.valueOf throws on a blank or non-numeric quality field, which
                        // skips the position and time but keeps flag 0.
                        b.putInt("flag", Integer.valueOf(rmc[6]));
                        location.setExtras(b);
                        GGAParser ggaParser = new GGAParser(gga);
                        Position position = ggaParser.getPosition();
                        if (position != null) {
                            location.setLatitude(position.getLatitude());
                            location.setLongitude(position.getLongitude());
                            location.setAltitude(position.getAltitude());

                        }
                        // Time is the wall clock when parsing happens, not the UTC time field of
                        // the GGA.
                        location.setTime(System.currentTimeMillis());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return location;

    }

    /**
     * split NMEAS FromRawData For Beijia
     *
     * @param raw
     * @return nmea strings
     */
    public static List<String> splitNmeasFromRawDataForBeijia(byte[] raw) {
        if (raw != null) {
            // The first four bytes are skipped before decoding; the rest is treated as text
            // holding '$'-separated sentences.
            String dataStr = HexDump.bytes2String(raw, 4, raw.length - 4);
            Log.w(TAG, "splitNmeasFromRawData  raw data :" + dataStr);
            // A leading '$' produces an empty first piece, which the loop drops; every other piece
            // gets its '$' back, so the list keeps the input order.
            String[] strs = dataStr.split("\\$");
            List<String> nmeas = new ArrayList<>();
            for (int i = 0; i < strs.length; i++) {

                if (strs[i] == null) {
                    continue;
                } else {
                    if (strs[i].equals("")) {
                        continue;
                    }
                    if (strs[i].contains("GGA")) {
                        nmeas.add("$" + strs[i]);
                    } else {
                        nmeas.add("$" + strs[i]);
                    }
                }
            }
            return nmeas;

        }
        return null;
    }


    /**
     * split NMEAS From String
     *
     * @param dataStr
     * @return nmeas
     */
    public static List<String> splitNmeasFromString(String dataStr) {
        if (StringUtil.isNotBlank(dataStr)) {

            // Splitting on '$' and then '@' means "GPGGA,...*47\r\n@XYZ" yields two candidates;
            // only those whose tag passes isNmeaSentence are kept, each with '$' restored and any
            // trailing line break left in. Blank input gives null.
            String[] strs = dataStr.split("\\$");
            List<String> nmeas = new ArrayList<>();
            for (int i = 0; i < strs.length; i++) {
                String[] strs1 = strs[i].split("\\@");
                for (int j = 0; j < strs1.length; j++) {
                    if (StringUtil.isNotBlank(strs1[j]) && isNmeaSentence(strs1[j])) {
                        nmeas.add("$" + strs1[j]);
                    }
                }

            }
            return nmeas;

        }
        return null;
    }

    /**
     * log the raw data and the match of the product pattern in it
     *
     * @param raw
     * @param product
     * @param vendor
     * @return always null
     */

    public static String parseRawData(byte[] raw, String product, String vendor) {

        mReadBuffer = new String(raw, 0, raw.length).trim();
        BLog.w(TAG, "parseRawData mReadBuffer :" + mReadBuffer);
        List<String> rawDatas = new LinkedList<>();
        if (StringUtil.isNotBlank(mReadBuffer)) {
            // The product text is used as a regex prefix, so with product "M6" a buffer holding
            // "...M6ABC12 ..." matches "M6ABC12"; any regex metacharacters in product change what
            // matches.
            Pattern pattern = Pattern.compile(product + "([0-9a-zA-Z]+)");
            Matcher matcher = null;
            matcher = pattern.matcher(mReadBuffer);
            if (matcher != null && matcher.find()) {
                try {
                    // group() is called only after find() succeeds, so the first match is logged.
                    BLog.w(TAG, "parseRawData result :" + matcher.group());
                } catch (Exception e) {

                }

            }
        }

        return null;
    }


    /**
     * split To NmeaStrings From RawData
     *
     * @param raw
     * @return NMEAS
     */
    public static List<String> splitToNmeaStrings(byte[] raw) {

        // Each chunk is trimmed before it is appended, so a CR LF at a chunk edge is dropped and
        // the checksum-based cuts below must find the sentence end.
        mNmeasBuffer += new String(raw, 0, raw.length).trim();
        Log.w(TAG, "splitToNmeaStrings current data string :" + new String(raw, 0, raw.length).trim());
        List<String> nmeas = new LinkedList<>();
        if (StringUtil.isNotBlank(mNmeasBuffer)) {
            // Each pass either removes junk from the front of the buffer, extracts one candidate
            // sentence, or returns, so the loop ends.
            while (true) {

                if (mNmeasBuffer != null && mNmeasBuffer.contains("$") && mNmeasBuffer.contains("*")) {
                    if (mNmeasBuffer.indexOf("$") < 0) {
                        return nmeas;
                    }
                    // At least two characters must follow the first '*', e.g. "$GPGGA,...*4" waits
                    // in the buffer for the next chunk.
                    if (mNmeasBuffer.length() - 1 < mNmeasBuffer.indexOf("*") + 2) {
                        return nmeas;
                    }
                    Log.w(TAG, "splitToNmeaStrings mNmeasBuffer :" + mNmeasBuffer);
                    int lastBeginIndex = mNmeasBuffer.lastIndexOf("$");
                    int beginIndex = mNmeasBuffer.indexOf("$");
                    int starIndex = mNmeasBuffer.indexOf("*");
                    int endSbuIndex = mNmeasBuffer.indexOf("*") + 2;
                    // The first '*' comes before any '$', as in "12*47$GPRMC,...*5A" (star at 2,
                    // dollar at 5), so the tail of a cut sentence is discarded up to the '$'.
                    if (beginIndex > starIndex) {
                        BLog.w(TAG, "splitToNmeaStrings invalid mNmeasBuffer11 -- beginIndex > starIndex : " + mNmeasBuffer);
                        mNmeasBuffer = mNmeasBuffer.substring(beginIndex);

                    } else if (lastBeginIndex != beginIndex && (lastBeginIndex < starIndex || starIndex == -1)) {
                        // A second '$' before the first '*' means the first sentence was cut
                        // short, e.g. "$GPG$GPRMC,...*5A"; everything before the last '$' is
                        // dropped.
                        BLog.w(TAG, "splitToNmeaStrings invalid mNmeasBuffer -- lastBeginIndex != beginIndex : " + mNmeasBuffer);
                        mNmeasBuffer = mNmeasBuffer.substring(lastBeginIndex);
                    } else {
                        String nmea = "";
                        // With a CR LF present, the candidate runs from the first '$' to the first
                        // CR LF and the buffer resumes after it.
                        if (mNmeasBuffer.contains("\r\n")) {

                            int endStrIndex = mNmeasBuffer.indexOf("\r\n");
                            // A CR LF before the '$' is leftover junk; it is dropped and the loop
                            // starts over.
                            if (endStrIndex < beginIndex) {
                                mNmeasBuffer = mNmeasBuffer.substring(beginIndex);
                                continue;
                            }
                            nmea = mNmeasBuffer.substring(beginIndex, endStrIndex);
                            mNmeasBuffer = mNmeasBuffer.substring(endStrIndex + 2);
                        } else if (mNmeasBuffer.length() - 1 == endSbuIndex) {
                            nmea = mNmeasBuffer.substring(beginIndex);
                            mNmeasBuffer = "";
                        } else if (mNmeasBuffer.length() - 1 > endSbuIndex) {

                            // More text follows the checksum with no CR LF, so the cut is made
                            // right after the two checksum characters, e.g. "$A*12$B..." yields
                            // "$A*12".
                            nmea = mNmeasBuffer.substring(beginIndex, endSbuIndex + 1);
                            mNmeasBuffer = mNmeasBuffer.substring(endSbuIndex + 1);
                        } else {
                            return nmeas;
                        }
                        // A candidate that fails the format check is dropped, and it has already
                        // left the buffer.
                        nmea = checkNmea(nmea);

                        if (StringUtil.isNotBlank(nmea)) {
                            nmeas.add(nmea);
                        }

                    }

                } else {
                    return nmeas;
                }

            }

        }
        // Reached only when the buffer is blank after appending, so callers get null rather than
        // an empty list.
        return null;
    }

    /**
     * sync RMC and GGA
     *
     * @param nmeas
     * @return mGgaRmcBuffer
     */
    public static List<String> syncGgaAndRmc(List<String> nmeas) {

        // A pair completed on an earlier call is discarded, so each call starts collecting anew.
        if (mGgaRmcBuffer != null && mGgaRmcBuffer.size() >= 2) {
            mGgaRmcBuffer.clear();
        }

        if (nmeas != null && nmeas.size() > 0) {
            for (int i = 0; i < nmeas.size(); i++) {
                String nmea = nmeas.get(i);
                if (StringUtil.isNotBlank(nmea) && (nmea.contains("GGA") || nmea.contains("RMC"))) {
                    // The first GGA or RMC starts a candidate pair.
                    if (mGgaRmcBuffer != null && mGgaRmcBuffer.size() == 0) {
                        mGgaRmcBuffer.add(nmea);
                    } else if (mGgaRmcBuffer != null && mGgaRmcBuffer.size() == 1) {
                        // A different time means the held sentence is stale, so the newer one
                        // takes its place.
                        if (!getTimeFromNmea(mGgaRmcBuffer.get(0)).equals(getTimeFromNmea(nmea))) {
                            mGgaRmcBuffer.set(0, nmea);
                        } else if (getTimeFromNmea(mGgaRmcBuffer.get(0)).equals(getTimeFromNmea(nmea))
                                && !getTagFromNmea(mGgaRmcBuffer.get(0)).equals(getTagFromNmea(nmea))) {//same time
                            // Same time and a different full tag completes the pair, e.g.
                            // "$GNGGA,083559.00,..." then "$GNRMC,083559.00,...". A repeat of the
                            // same tag and time is ignored, as is everything after the pair fills.
                            mGgaRmcBuffer.add(nmea);
                        }
                    }

                }

            }
        }
        // The shared buffer itself is returned, so its contents change on the next call.
        return mGgaRmcBuffer;

    }
}
