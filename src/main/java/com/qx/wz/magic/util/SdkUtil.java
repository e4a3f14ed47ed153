/*
 * Collects static helpers for the SDK: log and scratch paths under Config roots, a device
 * identifier, NMEA GGA parsing and checks, GNSS satellite status text, and logger setup. The path
 * fields are computed from Config.ROOT_PATH when the class loads. getLogPath recomputes LOG_PATH
 * so that later root changes take effect, while JAVA_LOG_PATH keeps its load-time value.
 * getAutoDeviceId falls back to getDeviceIdFromFile, which stores a random UUID so later calls can
 * read it back. initLogger and clearLogger add and remove the Logger adapters.
 */
package com.qx.wz.magic.util;

import android.Manifest;
import android.content.Context;
import android.location.GnssStatus;
import android.location.Location;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.annotation.RequiresApi;

import com.qx.wz.common.config.Config;
import com.qx.wz.loggerx.AndroidLogAdapter;
import com.qx.wz.loggerx.DiskLogAdapter;
import com.qx.wz.loggerx.Logger;
import com.qx.wz.parser.GGAParser;
import com.qx.wz.parser.util.Position;
import com.qx.wz.xutils.FileUtil;
import com.qx.wz.xutils.StringUtil;

import java.io.File;
import java.util.Random;
import java.util.UUID;

import javax.crypto.IllegalBlockSizeException;

public final class SdkUtil {
    private static final String TAG = "SdkUtil";
    private static final String WORK_DIR = ".magic";//工作目录
    /**
     * Left non-final because getLogPath reassigns it from the current Config.ROOT_PATH.
     */
    public static String LOG_PATH = Config.ROOT_PATH + File.separator + WORK_DIR;
    public static final String JAVA_LOG_DIR = "asdk_log";
    public static final String JAVA_LOG_PATH = LOG_PATH + File.separator + JAVA_LOG_DIR;//日志存放路径
    public static final String SD_ROOT_DIR = Config.ROOT_PATH;
    public static int GLOBAL_SDK_STATUS = 0x00;//全局sdk运行状态
    public static void clearLogger() {
        Logger.clearLogAdapters();
    }
    /**
     * Only a caller passing the literal "QXSDKAUTO" gets a resolved id; any other value, null
     * included, is returned unchanged. On API 26+ the order is IMEI, then subscriber id, then the
     * file; below 26 it is getDeviceId, then subscriber id, then the file.
     */
    public static String getAutoDeviceId(Context context, String deviceId) {
        if ("QXSDKAUTO".equals(deviceId)) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                try {
                    if (Build.VERSION.SDK_INT >= 26) {
                        // A result other than 0 (PERMISSION_GRANTED) means the telephony getters
                        // would be refused, so the file-based id is returned without calling them.
                        if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != 0) {
                            return getDeviceIdFromFile();
                        }
                        if (StringUtil.isNotBlank(telephonyManager.getImei())) {
                            deviceId = telephonyManager.getImei();
                        } else if (StringUtil.isNotBlank(telephonyManager.getSubscriberId())) {
                            deviceId = telephonyManager.getSubscriberId();
                        } else {
                            deviceId = getDeviceIdFromFile();
                        }
                    } else if (StringUtil.isNotBlank(telephonyManager.getDeviceId())) {
                        deviceId = telephonyManager.getDeviceId();
                    } else if (StringUtil.isNotBlank(telephonyManager.getSubscriberId())) {
                        deviceId = telephonyManager.getSubscriberId();
                    } else {
                        deviceId = getDeviceIdFromFile();
                    }
                } catch (SecurityException e) {
                    deviceId = getDeviceIdFromFile();
                }
            } else {
                deviceId = getDeviceIdFromFile();
            }
        }

        return deviceId;
    }
    /**
     * Reads the id from ".deviceid" in Config.sLogFolder. A blank read, or a read that threw
     * IllegalBlockSizeException, produces a fresh UUID that is written back and returned, even if
     * that write does not succeed.
     */
    private static String getDeviceIdFromFile() {
        String deviceId = null;
        try {
            deviceId = FileUtil.readString(Config.sLogFolder + "/.deviceid");
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        if (StringUtil.isBlank(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            if (StringUtil.isNotBlank(deviceId))
                FileUtil.writeString(Config.sLogFolder + "/.deviceid", deviceId);
        }
        return deviceId;
    }

    /**
     * Creates ten files named "0" to "9" in the cache directory and marks each readable, writable
     * and executable. createNewFile returns false for a file that already exists, so repeated
     * calls reuse the same paths. I/O failures propagate to the caller.
     */
    public static String[] getFilePathForSo(Context context) throws Exception {
        String basePath = context.getCacheDir() + File.separator;
        String[] filePath = new String[10];
        for (int i = 0; i < 10; i++) {
            filePath[i] = basePath + i;
            File file = new File(filePath[i]);
            file.createNewFile();
            file.setExecutable(true);
            file.setReadable(true);
            file.setWritable(true);
        }
        return filePath;
    }
    /**
     * Returns a Location with an empty provider. Its coordinates stay at defaults when the text
     * lacks "GGA", splits into 14 or fewer fields, or the parser throws. A sentence with 15 fields
     * passes the count check.
     */
    public static Location getLocationFromGga(String gga) {
        Location location = new Location("");
        if (StringUtil.isNotBlank(gga) && gga.contains("GGA")) {
            try {
                String[] results = gga.split(",");
                // String.split drops trailing empty strings, so a sentence whose last fields are
                // empty can count as short here.
                if (results == null || results.length <= 14)
                    return location;
                GGAParser parser = new GGAParser(gga);
                Position pos = parser.getPosition();
                if (pos != null) {
                    location.setLatitude(pos.getLatitude());
                    location.setLongitude((pos.getLongitude()));
                    location.setAltitude(pos.getAltitude());
                }
            } catch (Exception e) {
                // unparsable sentence: return the empty location
            }
        }
        return location;
    }
    public static String getLogPath() {
        LOG_PATH = Config.ROOT_PATH + File.separator + WORK_DIR;
        return LOG_PATH;
    }

    /**
     * Picks 10 characters uniformly from the 62-character alphabet, then appends the current epoch
     * milliseconds. The result is 10 characters followed by the timestamp digits.
     */
    private String getRamdomString() {
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < 10; i++) {
            String str = "zxcvbnmlkjhgfdsaqwertyuiopQWERTYUIOPASDFGHJKLZXCVBNM1234567890";
            int number = random.nextInt(62);
            sb.append(str.charAt(number));
        }
        sb.append(System.currentTimeMillis());
        return sb.toString();
    }
    /**
     * Prefers "/qxsdk/so_log" under the external storage root and uses the cache directory only
     * when that root is null. The context is still required up front.
     */
    public static String getSoLogPath(Context context) {
        if (context == null)
            throw new IllegalArgumentException("context == null");
        File file = FileUtil.getExternalStorageRootDirectory();
        return file != null ? file.getAbsolutePath() + "/qxsdk/so_log" : context.getCacheDir().getAbsolutePath();
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public static String gnssStatusToString(GnssStatus gnssStatus) {
        // Below N this returns an empty string instead of calling GnssStatus methods that don't
        // exist there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Emits one line per satellite index from 0 to getSatelliteCount() - 1, each ending in
            // a newline, then closes with "]".
            StringBuilder sb = new StringBuilder("SATELLITE_STATUS | [Satellites:\n");
            for (int i = 0; i < gnssStatus.getSatelliteCount(); i++) {
                sb.append("Constellation = ")
                        .append(getConstellationName(gnssStatus.getConstellationType(i)))
                        .append(", ")
                        .append("Svid = ")
                        .append(gnssStatus.getSvid(i))
                        .append(", ")
                        .append("Cn0DbHz = ")
                        .append(gnssStatus.getCn0DbHz(i))
                        .append(", ")
                        .append("Elevation = ")
                        .append(gnssStatus.getElevationDegrees(i))
                        .append(", ")
                        .append("Azimuth = ")
                        .append(gnssStatus.getAzimuthDegrees(i))
                        .append(", ")
                        .append("hasEphemeris = ")
                        .append(gnssStatus.hasEphemerisData(i))
                        .append(", ")
                        .append("hasAlmanac = ")
                        .append(gnssStatus.hasAlmanacData(i))
                        .append(", ")
                        .append("usedInFix = ")
                        .append(gnssStatus.usedInFix(i))
                        .append("\n");
            }
            sb.append("]");
            return sb.toString();
        }
        return "";
    }
    /**
     * Registers a console adapter and a disk adapter; clearLogger removes all adapters again.
     */
    public static void initLogger() {
        Logger.addLogAdapter(new AndroidLogAdapter());
        Logger.addLogAdapter(new DiskLogAdapter());
    }

    /**
     * Looser than getLocationFromGga: it needs more than 10 fields and non-blank fields 1 and 2,
     * which are UTC time and latitude in a GGA sentence. A sentence with 11 to 14 fields therefore
     * passes here yet yields an empty Location there.
     */
    public static boolean isValidGga(String gga) {
        if (StringUtil.isNotBlank(gga) && gga.contains("GGA")) {
            String[] results = gga.split(",");
            if (results != null && results.length > 10) {
                if (!StringUtil.isBlank(results[1]) && !StringUtil.isBlank(results[2])) {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Any constellation value not listed, including newer system constants, maps to "UNKNOWN".
     */
    public static String getConstellationName(int constellationType) {
        switch (constellationType) {
            case GnssStatus.CONSTELLATION_BEIDOU:
                return "BEIDOU";
            case GnssStatus.CONSTELLATION_GALILEO:
                return "GALILEO";
            case GnssStatus.CONSTELLATION_GLONASS:
                return "GLONASS";
            case GnssStatus.CONSTELLATION_GPS:
                return "GPS";
            case GnssStatus.CONSTELLATION_QZSS:
                return "QZSS";
            case GnssStatus.CONSTELLATION_SBAS:
                return "SBAS";
            case GnssStatus.CONSTELLATION_UNKNOWN:
            default:
                return "UNKNOWN";
        }
    }
}
