/*
 * Turns NMEA-style text records into cached GNSS state held by one shared instance. parse() picks
 * a handler by substring match on the record type and stores that type in mParseState. The
 * handlers write position, accuracy and DOP values into mQxPosition, INS flags into mQxSensor and
 * base-station data into mQxBSLocation; GSV fills per-talker satellite lists and GESNR fills
 * per-satellite signal strengths. GNGSA records fill a combined used-PRN list that later GSV
 * records read, so used flags depend on GNGSA arriving before GSV. When a GSV run ends, an
 * SV_UPDATE message goes through mHandler to the registered listeners, and getSatellites() joins
 * the GSV lists with the GESNR signal map.
 */
package com.qx.wz.device.nmea;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.qx.wz.device.QxDeviceManager;
import com.qx.wz.device.bean.QXBaseLocation;
import com.qx.wz.device.bean.QxPosition;
import com.qx.wz.device.bean.QxSatellites;
import com.qx.wz.device.bean.QxSensor;
import com.qx.wz.device.bean.QxSignal;
import com.qx.wz.device.bean.Satellite;
import com.qx.wz.device.util.GnssType;
import com.qx.wz.magic.receiver.bean.Gnss;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

public class GeoNmeaParser {

    /**
     * The instance is built when Sr3NmeaParserFactory is first touched, which class initialisation
     * does exactly once, so every caller shares one parser and its caches.
     */
    public static GeoNmeaParser getInstance() {
        return GeoNmeaParser.Sr3NmeaParserFactory.instance;
    }

    /**
     * Seeds mSatelInfoList with an empty list per code in mTalker, so getSatelliteList returns a
     * list for each of them; getSatellites loops over those lists without a null check. Field
     * initialisers, including mTalker and mHandler, run before this body, and mHandler is created
     * with no Looper argument, so it binds to the Looper of the thread that first calls
     * getInstance.
     */
    private GeoNmeaParser() {
        for (String t : mTalker) {
            ArrayList list = new ArrayList();
            mSatelInfoList.put(t, list);
        }
    }

    /**
     * Empty text gives 0, and unparseable text is logged and gives 0, so a bad field does not
     * abort the record. Leading '0' characters are cut first: "0123.5" becomes "123.5" and "0.5"
     * becomes ".5", both of which Double.parseDouble accepts. The argument must not be null, since
     * equals is called on it before the try.
     */
    public double parseDouble(String str) {
        if (str.equals("")) return 0;

        String trimmedString = removeFirstZero(str);
        double value = 0.;
        try {
            value = Double.parseDouble(trimmedString);
        } catch (Exception e) {
            Log.d("nmeaParser", "parseDouble:" + e);
        }
        return value;
    }

    /**
     * Works like parseDouble but through Integer.valueOf: "007" gives 7 and "000" gives 0, while
     * "12*4F" or "1.5" fail and give 0.
     */
    public int parseInt(String str) {
        if (str.equals("")) return 0;

        String trimmedString = removeFirstZero(str);
        int value = 0;
        try {
            value = Integer.valueOf(trimmedString);
        } catch (Exception e) {
            Log.d("nmeaParser", "parseDouble:" + e);
        }
        return value;
    }

    /**
     * String.split drops trailing empty strings, so "$GPGSA,A,1,,,," yields only three elements.
     * Handlers that index past the end throw, and parse catches that for each record.
     */
    public String[] split(String data) {
        String[] parts = null;
        try {
            parts = data.split("[,]");
        } catch (Exception e) {
            Log.d("nmeaParser", "split:" + e);
        }
        return parts;
    }

    /**
     * Returns the talker code that directly follows the '$'. If none matches, the result is
     * "none".
     */
    private String checkTalker(String record) {
        // Matching starts just after the first '$'; with no '$', indexOf gives -1 and matching
        // starts at 0. The codes are distinct two-letter strings, so at most one can match and
        // HashSet order does not change the result. For example, "$GPGGA,..." gives "GP" while
        // "$GNGGA,..." gives "none".
        Iterator iterator = mTalker.iterator();

        String talker;
        while (iterator.hasNext()) {
            talker = (String) iterator.next();
            if (record.startsWith(talker, record.indexOf("$") + 1)) {
                return talker;
            }
        }

        talker = "none";
        return talker;
    }

    /**
     * Checks only that both '$' and '*' occur and that the first '*' comes after the first '$'.
     */
    private boolean checkNMEAData(String nmeaData){
        int startIndex = nmeaData.indexOf("$");
        int endIndex = nmeaData.indexOf("*");

        boolean isVaild = startIndex != -1 && endIndex != -1 && endIndex > startIndex;

        return isVaild;
    }

    /**
     * The order of checks matters because matching is by substring: GNGSA contains "GSA", so it
     * must be caught before the generic GSA branch. GEINS records skip the '$'/'*' check entirely.
     * Each handler runs inside its own try, so an exception drops only that record, possibly after
     * some fields were already written.
     */
    public synchronized void parse(String nmeaData) {
        if(!nmeaData.contains("GEINS") && !checkNMEAData(nmeaData)) {
            log("parse: nmea data error");

            return;
        }

        log("parse:" + nmeaData);

        // GEINS is handled here only while the sensor is open; otherwise the record falls through
        // and is tested against the later record types.
        if (QxDeviceManager.getInstance().isSensorOpened() && nmeaData.contains("GEINS")) {


            mParseState = STATE_PARSE_GEINS;
            try {
                parseGEINS(nmeaData);
            } catch (Exception e) {
                log("Exception in parseGEINS()");
            }

            return;
        }

        if (nmeaData.contains("GEPOSE")) {


            mParseState = STATE_PARSE_GEPOSE;
            try {
                parseGEPOSE(nmeaData);
            } catch (Exception e) {
                log("Exception in parseGEPOSE()");
            }

            return;
        }

        if (nmeaData.contains("GEDOP")) {

            mParseState = STATE_PARSE_GEDOP;
            try {
                parseGEDOP(nmeaData);
            } catch (Exception e) {
                log("Exception in parseGEDOP()");
            }

            return;
        }

        if (nmeaData.contains("GESNR")) {


            mParseState = STATE_PARSE_GESNR;
            try {
                parseGESNR(nmeaData);
            } catch (Exception e) {
                log("Exception in parseGEDOP()");
            }

            return;
        }

        if (nmeaData.contains("GNGSA")) {

            // Consecutive GNGSA records, one per constellation, accumulate into
            // mTotalFixedSatelliteList; the first GNGSA after any other record type starts the
            // list afresh.
            if (mParseState != STATE_PARSE_GNGSA) {
                mTotalFixedSatelliteList.clear();
            }

            mParseState = STATE_PARSE_GNGSA;
            try {
                parseGNGSA(nmeaData);
            } catch (Exception e) {
                log("Exception in parseGNGSA()");
            }

            return;
        }

        if (nmeaData.contains("GEREF")) {

            mParseState = STATE_PARSE_GEREF;
            try {
                parseGEREF(nmeaData);

                Log.d("ConfigCache",nmeaData+"");

            } catch (Exception e) {
                log("Exception in parseGEREF()");
            }

            return;
        }

        // Only records that get past the vendor and GNGSA checks update mCurrentTalker, so the
        // GNGSA and GE* handlers see the talker of the last standard record.
        mCurrentTalker = checkTalker(nmeaData);

        // Marks the end of a GSV run: the first later record that reaches this point and is not
        // GSV posts one SV_UPDATE. If GNGSA or a GE* record handled above follows the run
        // directly, it overwrites mParseState first, so no update is posted for that run.
        if (mParseState == STATE_PARSE_GSV && !nmeaData.contains("GSV")) {
            sendMessage(SV_UPDATE);
        }


        // The first matching substring wins, in the order RMC, GSA, GGA, GSV, GST, ZDA.
        if (nmeaData.contains("RMC")) {

            mParseState = STATE_PARSE_RMC;
            try {
                parseRMC(nmeaData);
            } catch (Exception e) {
                log("Exception in parseRMC()");
            }

        } else if (nmeaData.contains("GSA")) {

            mParseState = STATE_PARSE_GSA;
            try {
                parseGSA(nmeaData);
            } catch (Exception e) {
                log("Exception in parseGSA()" + e);
            }

        } else if (nmeaData.contains("GGA")) {

            mParseState = STATE_PARSE_GGA;
            try {
                parseGGA(nmeaData);
            } catch (Exception e) {
                log("Exception in parseGGA()" + e);
            }

        } else if (nmeaData.contains("GSV")) {

            mParseState = STATE_PARSE_GSV;
            try {
                parseGSV(nmeaData);
            } catch (Exception e) {
                log("Exception in parseGSV()" + e);
            }

        } else if (nmeaData.contains("GST")) {

            mParseState = STATE_PARSE_GST;
            try {
                parseGST(nmeaData);
            } catch (Exception e) {
                log("Exception in parseGST()" + e);
            }

        } else if (nmeaData.contains("ZDA")) {

            mParseState = STATE_PARSE_GPZDA;
            try {
                parseGPZDA(nmeaData);
            } catch (Exception e) {
                log("Exception in parseZDA()" + e);
            }
        } else {
            mParseState = STATE_PARSE_OTHERS;
        }
    }

    /**
     * Field 2 is the fix mode. A value of "1" means no fix, so the used flags are cleared and
     * nothing else happens. Fields 3 to 14 are read as PRN slots. The total fixed list is not
     * cleared here; parse empties it at the first GNGSA of each run, as do clearSatelliteInfo and
     * clearCacheSatellites.
     */
    private synchronized void parseGNGSA(String record) {
        String[] data = split(record);

        if (data.length >= 17) {
            if (data[2].equals("1")) {
                clearSatelliteListUsed(mCurrentTalker);
                return;
            }

            for (int i = 3; i < 3 + 12; ++i) {
                int prn = parseInt(data[i]);
                // Each PRN goes both into the used list of mCurrentTalker, which GNGSA does not
                // update, and into the combined list that parseGSV reads; repeats are kept as
                // duplicates.
                if (prn > 0) {
                    addUsedFixId(prn);
                    mTotalFixedSatelliteList.add(prn);
                }
            }
        }
    }

    /**
     * Builds a string like "2024-3-7 123519.00" and parses it with the "yyyy-MM-dd HHmmss"
     * pattern, in UTC. If any date part is 0 or the time is blank, the
     * method returns without changing anything. If parsing fails, the UTC time is set to 0.
     */
    private synchronized void parseGPZDA(String record) {
        String[] data = split(record);
        // ZDA layout as read here: data[1] is the time, data[2] the day, data[3] the month and
        // data[4] the year.
        int intDay = parseInt(data[2]);
        int intMonth = parseInt(data[3]);
        int year = parseInt(data[4]);
        long timeInMillis = 0;
        String utcTime = data[1];

        if (year == 0 || intMonth == 0 || intDay == 0) {
            return;
        } else {

            if(TextUtils.isEmpty(utcTime)){
                return;
            }

            StringBuilder builder = new StringBuilder();
            builder.append(year).append("-").append(intMonth).append("-").append(intDay);
            builder.append(" ").append(utcTime);

            // DateFormat.parse(String) reads from the start and may stop before the end, so the
            // ".00" fraction after the six time digits is left unread and does not fail the parse.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HHmmss");
            format.setTimeZone(TimeZone.getTimeZone("UTC"));

            try {
                Date date_GPS = format.parse(builder.toString());

                timeInMillis = date_GPS.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (mQxPosition != null) {
                mQxPosition.setUtcTime(timeInMillis);
            }
        }
    }

    /**
     * GEINS layout as read here: data[2] to data[4] hold latitude, longitude and altitude already
     * in degrees, so they skip transferLatAndLon; data[8] to data[10] hold pitch, roll and
     * heading; data[19] holds the yaw std; data[20] holds a status bit mask.
     */
    private synchronized void parseGEINS(String record) {
        String[] data = split(record);
        double lat = parseDouble(data[2]);
        double log = parseDouble(data[3]);
        double alt = parseDouble(data[4]);
        double pitch = parseDouble(data[8]);
        double roll = parseDouble(data[9]);
        double heading = parseDouble(data[10]);
        double tilt_angle = parseDouble(data[13]);
        double yawStd = parseDouble(data[19]);
        int workState = parseInt(data[20]);

        // intTo32BitBinary returns the most significant bit first, so reversing it puts bit i at
        // charArray[i]. For example, workState 6 (binary 110) gives fInit 0, isReady 1 and
        // inaccurate 1; only bits 0 to 10 are read.
        String state = intTo32BitBinary(workState);
        StringBuffer buffer = new StringBuffer(state);
        state = buffer.reverse().toString();
        char[] charArray = state.toCharArray();
        String[] start_cmd = data[data.length - 1].split("\\*");
        float anInt = parseFloat(start_cmd[0]);
        int fInit = Integer.parseInt(String.valueOf(charArray[0]));
        int isReady = Integer.parseInt(String.valueOf(charArray[1]));
        int inaccurate = Integer.parseInt(String.valueOf(charArray[2]));

        int tiltReject = Integer.parseInt(String.valueOf(charArray[3]));
        int gnssReject = Integer.parseInt(String.valueOf(charArray[4]));
        int gyrOverRange = Integer.parseInt(String.valueOf(charArray[5]));
        int needMoving = Integer.parseInt(String.valueOf(charArray[6]));

        int gnssLost = Integer.parseInt(String.valueOf(charArray[7]));
        int accOverRange = Integer.parseInt(String.valueOf(charArray[8]));
        int memsOnly = Integer.parseInt(String.valueOf(charArray[9]));
        int magEnvChange = Integer.parseInt(String.valueOf(charArray[10]));

        // Sensor flags, yaw and yaw deviation are updated on each GEINS record that parses this
        // far, whatever isReady says.
        mQxSensor.setfInit(fInit);
        mQxSensor.setIsReady(isReady);
        mQxSensor.setInaccurate(inaccurate);

        mQxSensor.setTiltReject(tiltReject);
        mQxSensor.setGnssReject(gnssReject);
        mQxSensor.setGyrOverRange(gyrOverRange);
        mQxSensor.setNeedMoving(needMoving);

        mQxSensor.setGnssLost(gnssLost);
        mQxSensor.setAccOverRange(accOverRange);
        mQxSensor.setMemsOnly(memsOnly);
        mQxSensor.setMagEnvChange(magEnvChange);

        mQxSensor.setYaw(heading);
        mQxSensor.setYawDeviation(yawStd);

        if (mQxPosition != null) {
            // Position, attitude and heading are overwritten only when bit 1 (isReady) is set;
            // otherwise earlier values stay unless another record type writes them.
            if (isReady == 1) {
                mQxPosition.setLatitude(lat);
                mQxPosition.setLongitude(log);
                mQxPosition.setAltitude(alt);
                mQxPosition.setPitch(pitch);
                mQxPosition.setRoll(roll);
                mQxPosition.setHeading(heading);
            }
        }
    }

    /**
     * GEPOSE fields as read here: data[2] pitch, data[3] roll, data[4] tilt angle and data[5]
     * heading. They are written whatever the sensor state, so they can overwrite attitude set by
     * GEINS.
     */
    private synchronized void parseGEPOSE(String record) {
        String[] data = split(record);
        double roll = parseDouble(data[3]);
        double pitch = parseDouble(data[2]);
        double tilt_angle = parseDouble(data[4]);
        double heading = parseDouble(data[5]);

        if (mQxPosition != null) {
            mQxPosition.setRoll(roll);
            mQxPosition.setPitch(pitch);
            mQxPosition.setTiltAngle(tilt_angle);
            mQxPosition.setHeading(heading);
        }
    }

    public class SVExtraInfro {
        public String mPdop = "";
        public String mHdop = "";
        public String mVdop = "";
        public String mfixtype = "";

        private SVExtraInfro() {
        }
    }

    /**
     * DOPs come from data[1] to data[4]. parseGSA also writes PDOP, HDOP and VDOP, so whichever
     * record arrives last sets them.
     */
    private synchronized void parseGEDOP(String record) {
        String[] data = split(record);
        double pdop = parseDouble(data[1]);
        double hdop = parseDouble(data[2]);
        double vdop = parseDouble(data[3]);
        double tdop = parseDouble(data[4]);

        if (mQxPosition != null) {
            mQxPosition.setPdop(pdop);
            mQxPosition.setHdop(hdop);
            mQxPosition.setVdop(vdop);
            mQxPosition.setTdop(tdop);
        }
    }

    /**
     * Per-talker lists of PRNs reported as used by GSA or GNGSA, keyed by mCurrentTalker at the
     * time; each list is created on first use.
     */
    private HashMap<String, ArrayList<Integer>> mUsedFixIdMapList = new HashMap();

    /**
     * Creates the list for the current talker if it is missing and otherwise empties it, so
     * parseGSA starts each record from an empty used set.
     */
    private void clearUsedFixList() {
        Object idList = mUsedFixIdMapList.get(mCurrentTalker);
        if (idList == null) {
            idList = new ArrayList();
            mUsedFixIdMapList.put(mCurrentTalker, (ArrayList<Integer>) idList);
        } else {
            ((ArrayList) idList).clear();
        }

    }

    /**
     * Scans the current talker's used list linearly; a talker with no list gets an empty one
     * stored, and the answer is false.
     */
    private boolean isUsedInFix(int prn) {
        Object idList = mUsedFixIdMapList.get(mCurrentTalker);
        if (idList == null) {
            idList = new ArrayList();
            mUsedFixIdMapList.put(mCurrentTalker, (ArrayList<Integer>) idList);
            return false;
        } else {
            Iterator iterator = ((ArrayList) idList).iterator();

            int id;
            do {
                if (!iterator.hasNext()) {
                    return false;
                }

                id = ((Integer) iterator.next()).intValue();
            } while (prn != id);

            return true;
        }
    }

    /**
     * Appends without checking for duplicates, creating the talker's list if needed.
     */
    private void addUsedFixId(int prn) {
        Object usedFixList = mUsedFixIdMapList.get(mCurrentTalker);
        if (usedFixList == null) {
            usedFixList = new ArrayList();
            mUsedFixIdMapList.put(mCurrentTalker, (ArrayList<Integer>) usedFixList);
        }

        ((ArrayList) usedFixList).add(prn);
    }

    private synchronized void parseGESNR(String record) {

        // The map is emptied on every GESNR record, so it holds only the satellites of the most
        // recent one.
        satelliteSingleMap.clear();

        String[] data = split(record);

        int pos = 2;
        // Reads groups of four fields starting at data[2]: an ID, then three CN0 values stored as
        // signals named "l1", "l2" and "l5" in that order, with any "*checksum" cut off the last
        // field. The loop stops when fewer than four fields remain; for example, fields
        // "205,40,38,35*6A" give ID 205 with 40, 38 and 35.
        while (pos + 3 < data.length) {
            int satelliteId = parseInt(data[pos++]);
            int singleL5 = parseInt(data[pos++]);
            int singleLL2 = parseInt(data[pos++]);
            int singleLL1;
            if (data[pos].contains("*")) {

                singleLL1 = parseInt(data[pos].split("\\*")[0]);
                pos++;
            } else {
                singleLL1 = parseInt(data[pos++]);
            }


            QxSignal signalG = new QxSignal();
            signalG.setCn0(singleL5);
            signalG.setName("l1");
            QxSignal signalL1 = new QxSignal();
            signalL1.setCn0(singleLL2);
            signalL1.setName("l2");

            QxSignal signalL2 = new QxSignal();
            signalL2.setCn0(singleLL1);
            signalL2.setName("l5");

            ArrayList<QxSignal> singleList = new ArrayList();
            singleList.add(signalG);
            singleList.add(signalL1);
            singleList.add(signalL2);

            // A repeated ID within one record replaces the earlier entry. getSatellites matches
            // this key against the GSV PRN plus a per-system offset.
            satelliteSingleMap.put(satelliteId, singleList);
        }
    }

    /**
     * GGA layout as read here: data[2] and data[3] hold latitude and hemisphere, data[4] and
     * data[5] longitude and hemisphere, and data[6] is stored as type. data[9] is stored as
     * altitude, data[11] as undulation and data[13] as age.
     */
    private synchronized void parseGGA(String record) {
        String[] data = split(record);
        double lat = parseDouble(data[2]);
        double log = parseDouble(data[4]);
        int mMode = parseInt(data[6]);
        double mSVs = parseDouble(data[9]);
        double hor = parseDouble(data[11]);
        double mAltitudeML = parseDouble(data[13]);
        // Any hemisphere other than "N" or "E", including an empty field, makes the value negative
        // before conversion.
        if (!data[3].equals("N")) {
            lat = -lat;
        }
        if (!data[5].equals("E")) {
            log = -log;
        }
        if (mQxPosition != null) {
            // While the sensor is open, coordinates and altitude are left to parseGEINS and
            // undulation is forced to 0; type and age are set either way.
            if (!QxDeviceManager.getInstance().isSensorOpened()) {
                mQxPosition.setLatitude(transferLatAndLon(lat));
                mQxPosition.setLongitude(transferLatAndLon(log));

                mQxPosition.setAltitude(mSVs);
                mQxPosition.setUndulation(hor);
            } else {
                mQxPosition.setUndulation(0);
            }

            mQxPosition.setType(mMode);
            mQxPosition.setAge(mAltitudeML);
        }
    }

    /**
     * Converts NMEA ddmm.mmmm (or dddmm.mmmm) to decimal degrees, e.g. 3113.5 gives 31 + 13.5/60 =
     * 31.225. The degree part is truncated toward zero, so a negative input such as -3113.5 gives
     * -31.225.
     */
    private double transferLatAndLon(double latAndLon) {
        return (int) (latAndLon / 100) + latAndLon % 100 / 60;
    }

    /**
     * Zeroes the existing base location in place, whereas clearCacheBasePosition swaps in a new
     * object; readers get clones from getBSLocation.
     */
    public void clearBSlocation() {

        if (mQxBSLocation != null) {
            mQxBSLocation.setLat(0);
            mQxBSLocation.setLongt(0);
            mQxBSLocation.setAlt(0);
            mQxBSLocation.setId(0);
        }
    }

    /**
     * The key is the ID from GESNR, and the value holds that satellite's three signals.
     */
    private HashMap<Integer, ArrayList<QxSignal>> satelliteSingleMap = new HashMap();

    private synchronized void parseGSA(String record) {
        String[] data = split(record);


        // The used list is emptied before the length check, so even a short or no-fix GSA leaves
        // the talker with no used PRNs.
        clearUsedFixList();

        if (mQxPosition != null && data.length >= 17) {
            if (data[2].equals("1")) {
                clearSatelliteListUsed(mCurrentTalker);
                return;
            }

            // Unlike parseGNGSA, this puts PRNs only into the per-talker used list and not into
            // mTotalFixedSatelliteList, so GSA alone does not set used flags in parseGSV.
            for (int i = 3; i < 3 + 12; ++i) {
                int prn = parseInt(data[i]);
                if (prn > 0) {
                    addUsedFixId(prn);
                }
            }

            // DOPs come from data[15] to data[17].
            mQxPosition.setPdop(parseDouble(data[15]));
            mQxPosition.setHdop(parseDouble(data[16]));
            mQxPosition.setVdop(parseDouble(data[17]));
        } else {
            // Short records, or a null position, clear the used flags of the current talker's
            // satellites.
            clearSatelliteListUsed(mCurrentTalker);
        }
    }

    /**
     * GST layout as read here: data[6], data[7] and data[8] are stored as latitude, longitude and
     * altitude std, with the checksum cut off the last one.
     */
    private synchronized void parseGST(String record) {
        String[] data = split(record);
        int StdSemiMajor = 6;
        int StdSemiMinor = 7;
        int StdAltitude = 8;
        double latStd = parseDouble(data[StdSemiMajor]);
        double lonStd = parseDouble(data[StdSemiMinor]);

        double altStd = parseDouble(data[StdAltitude].split("\\*")[0]);
        // Horizontal RMS combines the two values: 0.3 and 0.4 give sqrt(0.09 + 0.16) = 0.5.
        // Vertical RMS is the altitude std itself.
        double hRms = Math.sqrt(latStd * latStd + lonStd * lonStd);

        if (mQxPosition != null) {
            mQxPosition.setLatitudeStd(latStd);
            mQxPosition.setLongitudeStd(lonStd);
            mQxPosition.setAltitudeStd(altStd);
            mQxPosition.setHrms(hRms);
            mQxPosition.setVrms(altStd);
        }
    }

    /**
     * Maps a talker code to a fixed ARGB color; "GB" and unlisted codes share the fallback.
     */
    private int checkTalkerColor(String talker){

        if(talker.equals("GP")){
            return 0xff00ffff;
        }else if(talker.equals("GL")){
            return 0xffffff00;
        }else if(talker.equals("GA")){
            return 0xffffffff;
        }else if(talker.equals("BD")){
            return 0xff0000ff;
        }else {
            return 0xffff0000;
        }
    }

    private synchronized void parseGSV(String record) {
        log("parseGSV: " + record + " Current mNmeaParser:" + Sr3NmeaParserFactory.instance);


        String[] data = split(record);

        // svList is null for "none" or any talker not seeded in the constructor, and the record is
        // then dropped.
        ArrayList<GeoNmeaParser.SatelliteInfo> svList = getSatelliteList(mCurrentTalker);
        if (svList == null) {
            log("parseGSV get SVlist Error" + svList + " Current Talker:" + mCurrentTalker);
            return;
        }
        // data[1] is the number of messages in the set and data[2] is this message's index.
        // Message 1 of a set empties the talker's list, and later messages append to it.
        int mTotalMessage = parseInt(data[1]);
        int mIndexMessage = parseInt(data[2]);
        if (mTotalMessage > 0 && mIndexMessage == 1) {
            svList.clear();
            mSatelInfoList.put(mCurrentTalker, svList);
        }

        // Satellite groups of four fields start at data[4]. For example,
        // "$GPGSV,3,1,11,03,03,111,00,04,15,270,00,06,01,010,00,13,06,292,00*74" splits into 20
        // fields with groups at 4, 8, 12 and 16, and the last SNR "00*74" is cut to "00" and
        // parses to 0.
        int pos = 4;
        while (pos + 3 < data.length) {
            int mPrn = parseInt(data[pos++]);
            float mElevation = parseFloat(data[pos++]);
            float mAzimuth = parseFloat(data[pos++]);
            float mSNR;
            if (data[pos].contains("*")) {
                String[] anInt = data[pos].split("\\*");
                mSNR = parseFloat(anInt[0]);
                pos++;
            } else {
                mSNR = parseFloat(data[pos++]);
            }
            // PRN 0 and PRNs already in the list are skipped.
            if (!isSatelliteInList(mPrn, svList)) {
                if (mPrn > 0) {
                    //get system name
                    String system = checkTalkerType(mCurrentTalker).getName();
                    GeoNmeaParser.SatelliteInfo satelliteInfo = new GeoNmeaParser.SatelliteInfo(mPrn, system);
                    satelliteInfo.mSnr = mSNR;

                    satelliteInfo.mElevation = mElevation;
                    satelliteInfo.mAzimuth = mAzimuth;

                    // The combined list holds bare PRNs with no system, so a PRN used by any
                    // constellation marks a satellite of this talker with the same number.
                    if (mTotalFixedSatelliteList.contains(mPrn)) {
                        satelliteInfo.mUsedInFix = true;
                    }
                    svList.add(satelliteInfo);
                }
            }
        }

        // The list is changed in place, so getSatellites sees partial sets before the last message
        // arrives; this put stores the same reference again.
        if (mTotalMessage == mIndexMessage) {
            mSatelInfoList.put(mCurrentTalker, svList);
        }
    }

    /**
     * "BD"/"GB" and "QZ"/"GQ" are treated as alternative codes for the same system; "none" and
     * other codes give UNKNOWN.
     */
    private GnssType checkTalkerType(String talker){

        GnssType type = GnssType.UNKNOWN;
        if(talker.equals("GP")){
            type = GnssType.GPS;
        }else if(talker.equals("GL")){
            type = GnssType.GLN;
        }else if(talker.equals("GA")){
            type = GnssType.GALILEO;
        }else if(talker.equals("BD") || talker.equals("GB")){
            type = GnssType.BEIDOU;
        }else if(talker.equals("QZ") || talker.equals("GQ")){
            type = GnssType.QZSS;
        }else {
            type = GnssType.UNKNOWN;
        }

        return type;
    }

    private boolean isSatelliteInList(int prn, List<GeoNmeaParser.SatelliteInfo> list) {
        if (list != null && !list.isEmpty()) {
            Iterator iterator = list.iterator();

            GeoNmeaParser.SatelliteInfo satelliteInfo;
            do {
                if (!iterator.hasNext()) {
                    return false;
                }

                satelliteInfo = (GeoNmeaParser.SatelliteInfo) iterator.next();
            } while (satelliteInfo.mPrn != prn);

            return true;
        } else {
            return false;
        }
    }

    /**
     * Unlike checkTalker, this accepts a talker code anywhere in the record, not only right after
     * '$'.
     */
    private boolean isSatelliteSystem(String record) {
        Iterator iterator = mTalker.iterator();

        String talker;
        do {
            if (!iterator.hasNext()) {
                return false;
            }

            talker = (String) iterator.next();
        } while (!record.contains(talker));

        return true;
    }

    /**
     * Empties each list but keeps the map keys, so getSatelliteList still returns a list for every
     * talker and getSatellites does not meet null.
     */
    private void clearSatelliteList() {
        Iterator iterator = mSatelInfoList.values().iterator();

        while (iterator.hasNext()) {
            ArrayList list = (ArrayList) iterator.next();
            list.clear();
        }

    }

    /**
     * Resets only mUsedInFix, so satellites stay in the list; unseeded talkers such as "none" are
     * ignored.
     */
    private void clearSatelliteListUsed(String talker) {
        ArrayList list = getSatelliteList(talker);
        if (list != null) {
            Iterator iterator = list.iterator();

            while (iterator.hasNext()) {
                GeoNmeaParser.SatelliteInfo info = (GeoNmeaParser.SatelliteInfo) iterator.next();
                info.mUsedInFix = false;
            }
        }
    }

    private ArrayList<GeoNmeaParser.SatelliteInfo> getSatelliteList(String talker) {
        ArrayList list;
        if (mSatelInfoList.containsKey(talker)) {
            list = mSatelInfoList.get(talker);
        } else {
            log("No this talker " + talker + " SV exist");
            list = null;
        }

        return list;
    }

    /**
     * RMC layout as read here: data[2] is the status; data[3] to data[6] hold latitude,
     * hemisphere, longitude and hemisphere; data[7] is speed in knots and data[8] is bearing.
     */
    private synchronized void parseRMC(String record) {
        String[] items = split(record);
        String strValid = items[2];
        String strLat = items[3];
        String strLatDir = items[4];
        String strLong = items[5];
        String strLonDir = items[6];
        double speedInKnots = parseDouble(items[7]);
        double bearing = parseDouble(items[8]);
        double lat = 0;
        double lon = 0;
        double speed = -2;

        int navMode = 0;

        // With an empty latitude or longitude, both stay 0, and a status "A" record then writes 0
        // to the position.
        if (strLong.length() > 0 && strLat.length() > 0) {
            lon = parseDouble(strLong);
            if (!strLonDir.equals("E")) {
                lon = -lon;
            }

            lat = parseDouble(strLat);
            if (!strLatDir.equals("N")) {
                lat = -lat;
            }
        } else {
            log("Error with lat or long");
        }

        if (bearing > 0) {
            try {
                bearing = parseDouble(items[8]);
            } catch (Exception e) {
                bearing = 0;
            }
        }

        // Converts knots to km/h: 10 knots gives 18.52. A speed of 0 or a missing field leaves
        // speed at -2, which maps to navMode -1.
        if (speedInKnots > 0) {
            speed = speedInKnots * 1.852D;
        }

        if (speed < 0) {
            navMode = -1;
        } else if (speed == 0) {
            navMode = 0;
        } else {
            navMode = 1;
        }

        // Only latitude and longitude reach the position, and only for status "A"; any other
        // status keeps the previous coordinates.
        if (strValid.equals("A")) {
            if (mQxPosition != null) {
                mQxPosition.setLatitude(transferLatAndLon(lat));
                mQxPosition.setLongitude(transferLatAndLon(lon));
            }
        }
    }

    /**
     * Cuts leading '0' characters (character code 48): "0045" gives "45", "-05" stays unchanged
     * because it starts with '-', and "000" gives "0". An empty string is returned as is.
     */
    private String removeFirstZero(String record) {
        log("parseGSV: removeFirstZero record" + record);

        String finalRecord = record;

        try {
            int index = 0;

            for (int size = record.length(); index < size; ++index) {
                if (record.charAt(index) != 48) {
                    break;
                }
            }

            if (index != 0) {
                // a record of zeros only keeps its last zero
                finalRecord = record.substring(index < record.length() ? index : index - 1);
            }
        } catch (Exception e) {
            log("Exception in removeFirstZero()" + e);
        }

        return finalRecord;
    }

    /**
     * Follows the same rules as parseDouble, but through Float.parseFloat.
     */
    private float parseFloat(String value) {
        if (value.equals("")) return 0;

        String finalValue = removeFirstZero(value);
        float var = 0.F;
        try {
            var = Float.parseFloat(finalValue);
        } catch (Exception e) {
            Log.d("nmeaParser", "parseFloat:" + e);
        }
        return var;
    }

    /**
     * Message.obtain reuses a pooled message, and the handler runs reportSVupdate later on its
     * Looper's thread, not on the thread calling parse.
     */
    private void sendMessage(int what) {
        Message mMessage = Message.obtain();
        mMessage.what = what;
        mHandler.sendMessage(mMessage);
    }

    /**
     * Any message code other than SV_UPDATE only reaches log(), which does nothing.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SV_UPDATE:
                    GeoNmeaParser.this.reportSVupdate();
                    break;
                default:
                    GeoNmeaParser.this.log("WARNING: unknown handle event recv!!");
            }

        }
    };

    /**
     * Clears only the combined used-PRN list. Satellites already built by parseGSV keep their
     * mUsedInFix flags until their talker's next GSV set rebuilds them.
     */
    public void clearSatelliteInfo() {
        mTotalFixedSatelliteList.clear();
    }

    /**
     * GEREF layout as read here: data[1] latitude, data[2] longitude, data[3] altitude and data[4]
     * ID, all written into the current base location object.
     */
    private synchronized void parseGEREF(String record) {

        String[] data = split(record);
        int idx = 1;
        double lat = this.parseDouble(data[idx++]);
        double longt = this.parseDouble(data[idx++]);
        double alt = this.parseDouble(data[idx++]);
        int id = this.parseInt(data[idx++]);

        mQxBSLocation.setId(id);
        mQxBSLocation.setLat(lat);
        mQxBSLocation.setLongt(longt);
        mQxBSLocation.setAlt(alt);
    }

    /**
     * Listeners are called while holding mListener's lock, on the handler's thread.
     */
    private void reportSVupdate() {
        synchronized (mListener) {
            int size = mListener.size();

            for (int index = 0; index < size; ++index) {
                GeoNmeaParser.NmeaUpdateViewListener listener = mListener.get(index);
                listener.onViewupdateNotify();
            }
        }
    }

    /**
     * The body is empty, so every log(...) call here has no effect; only the direct Log.d calls
     * produce output.
     */
    private void log(String info) {
    }

    private void transferReport(int a, int b, int c, int d) {
    }

    /**
     * Collects bits from the least significant up, using the unsigned shift so negative values
     * also give 32 digits, then reverses them so the most significant bit comes first. For
     * example, 5 gives 29 zeros followed by "101".
     */
    private String intTo32BitBinary(int n) {

        StringBuffer buffer = new StringBuffer();

        for (int i = 0; i < 32; i++) {
            int moveBitOutput = n & 1;

            buffer.append(moveBitOutput);

            n = n >>> 1;
        }

        buffer = buffer.reverse();//反转
        return buffer.toString();
    }
    /**
     * clearCachePosition replaces this object, and handlers read the field each time, so they
     * write into whichever object is current.
     */
    private Gnss.Position mQxPosition = (new Gnss.Position()).resetToZero();
    private QXBaseLocation mQxBSLocation = new QXBaseLocation();
    private QxSensor mQxSensor = new QxSensor();
    private static final String DELIMITER = ",";
    private final HashSet<String> mTalker = new HashSet(Arrays.asList(new String[]{"GP", "GL", "GA", "BD", "GB",
            "QZ", "GQ"}));
    /**
     * Holds "none" until the first standard record; checkTalker also returns "none" for unlisted
     * codes such as "GN".
     */
    private String mCurrentTalker = "none";

    private static final int SV_UPDATE = 0;
    /**
     * Starts at the value of STATE_UNINIT.
     */
    private int mParseState = -1;
    private final ArrayList<GeoNmeaParser.NmeaUpdateViewListener> mListener = new ArrayList();
    /**
     * Maps each talker code to its GSV list of SatelliteInfo; the constructor fixes the keys, and
     * lists are cleared rather than removed.
     */
    private HashMap<String, ArrayList> mSatelInfoList = new HashMap();
    /**
     * Holds bare PRNs from GNGSA across constellations; parseGSV reads it to set mUsedInFix.
     */
    private ArrayList<Integer> mTotalFixedSatelliteList = new ArrayList();

    /**
     * These values are only compared for equality and returned by getmParseState; their numbers
     * carry no order.
     */
    public static final int STATE_UNINIT = -1;
    public static final int STATE_PARSE_GGA = 1;
    public static final int STATE_PARSE_GSA = 2;
    public static final int STATE_PARSE_GSV = 3;
    public static final int STATE_PARSE_RMC = 4;
    public static final int STATE_PARSE_GST = 5;
    public static final int STATE_PARSE_GEPOSE = 6;
    public static final int STATE_PARSE_GEDOP = 7;
    public static final int STATE_PARSE_GESNR = 8;
    public static final  int STATE_PARSE_GPZDA = 9;
    public static final int STATE_PARSE_GEINS = 10;
    public static final int STATE_PARSE_GNGSA = 11;
    public static final int STATE_PARSE_GEREF = 12;

    public static final int STATE_PARSE_OTHERS = 123;

    public void clearCacheBasePosition() {
        mQxBSLocation = new QXBaseLocation();
    }

    public QXBaseLocation getBSLocation() {
        return this.mQxBSLocation.clone();
    }

    public int getmParseState() {
        return mParseState;
    }

    /**
     * Returns the live object that parseGEINS keeps updating, not a snapshot.
     */
    public QxSensor getmQxSensor() {
        return mQxSensor;
    }


    //satellite
    public class SatelliteInfo {
        /**
         * Holds the PRN as given in GSV; getSatellites adds a per-system offset only when looking
         * up signals.
         */
        int mPrn;
        float mSnr = 0.0F;
        float mElevation = 0.0F;
        float mAzimuth = 0.0F;
        boolean mUsedInFix = false;
        int mColor = -1;
        String mSystem;

        public SatelliteInfo(int satID, String strsys) {
            this.mPrn = satID;
            this.mSystem = strsys;
        }

        /**
         * Leaves mSystem null; parseGSV uses only the other constructor.
         */
        public SatelliteInfo(int satID, int color) {
            this.mPrn = satID;
            this.mColor = color;
        }

        @Override
        public String toString() {
            return "[" + this.mPrn + ", " + this.mSnr + ", " + this.mElevation + ", " + this.mAzimuth + ", " + this.mSystem + ", " + this.mUsedInFix + "]";
        }
    }

    /**
     * reportSVupdate calls this on mHandler's thread once per finished GSV run.
     */
    public interface NmeaUpdateViewListener {
        void onViewupdateNotify();
    }

    /**
     * Holder class whose static field is initialised on first use, which gives lazy, once-only
     * creation.
     */
    private static final class Sr3NmeaParserFactory {
        private static GeoNmeaParser instance = new GeoNmeaParser();

        private Sr3NmeaParserFactory() {
        }
    }

    public QxPosition getPosition() {
        return new QxPosition(mQxPosition);
    }

    public void clearCachePosition() {
        // Starts a fresh all-zero position that later records fill again.
        mQxPosition = (new Gnss.Position()).resetToZero();
    }

    /**
     * Clears the GSV lists, the GESNR signal map and the combined used list; the per-talker used
     * lists in mUsedFixIdMapList are left alone.
     */
    public void clearCacheSatellites() {
        clearSatelliteList();
        satelliteSingleMap.clear();
        mTotalFixedSatelliteList.clear();
    }

    public QxSatellites getSatellites() {
        QxSatellites qxSatellites = new QxSatellites();
        List<Satellite> totalSatelliteList = new ArrayList<>();


        // Talkers come from a HashSet, so the order of constellations in the result is not fixed.
        Iterator talIterator = mTalker.iterator();
        while (talIterator.hasNext()) {
            String talker = (String) talIterator.next();
            ArrayList<SatelliteInfo> satelliteList = getSatelliteList(talker);
            List<Satellite> singleSatList = new ArrayList<>();

            for (SatelliteInfo info : satelliteList) {
                Satellite satellite = new Satellite();
                satellite.setPrn(info.mPrn);
                satellite.setSystem(info.mSystem);
                satellite.setAzimuth(info.mAzimuth);
                satellite.setElevationAngle(info.mElevation);
                satellite.setLock(info.mUsedInFix ? 1 : 0);
                int signalPrn = info.mPrn;

                // The signal key is the PRN plus an offset chosen by system name: "BDS" adds 200,
                // "GAL" adds 160, "QZS" adds 280 and others add nothing. For example, a "BDS"
                // satellite with PRN 5 is looked up as 205.
                if (info.mSystem.equals("BDS")) {
                    signalPrn = signalPrn + 200;
                } else if (info.mSystem.equals("GAL")) {
                    signalPrn = signalPrn + 160;
                }else if(info.mSystem.equals("QZS")){
                    signalPrn = signalPrn + 280;
                }
                ArrayList<QxSignal> singleList = satelliteSingleMap.get(signalPrn);

                // Satellites with no GESNR entry are left out, so without a GESNR record the
                // result is empty even when the GSV lists are full.
                if (singleList != null) {
                    satellite.setSignals(singleList);
                    singleSatList.add(satellite);
                }
            }
            totalSatelliteList.addAll(singleSatList);
        }


        qxSatellites.setSatellites(totalSatelliteList);
        // The available count is the number of satellites kept, and the work count below is how
        // many of them have lock 1.
        qxSatellites.setAvailableNumber(totalSatelliteList.size());// 可见卫星数

        int usedSatNum = 0;
        for (Satellite satellite : totalSatelliteList) {
            if (satellite.getLock() == 1) {
                usedSatNum++;
            }
        }
        qxSatellites.setWorkNumber(usedSatNum);// 工作卫星数

        return qxSatellites;
    }

}
