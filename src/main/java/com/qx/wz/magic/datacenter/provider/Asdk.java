/*
 * Bridges a set of native libraries to the Java side of the location SDK. A single shared instance
 * is set up by initAsdk, which stores the options and callback, prepares two working directories
 * and passes credentials and those paths to the native init. The public methods ending in an
 * underscore only forward to native methods. The private report methods turn values into log
 * entries, QxLocation objects, status callbacks or raw bytes sent through QxLocationSManager. GGA
 * fix-quality changes are tracked in mLocFlags so each change is reported once, and rawStarter,
 * set through setRawStarter, decides how text data is forwarded.
 */
package com.qx.wz.magic.datacenter.provider;

import android.content.Context;
import android.location.GnssClock;
import android.location.GnssMeasurement;
import android.location.Location;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;

import com.qx.wz.bizutils.BLog;
import com.qx.wz.bizutils.CloudLogUtil;
import com.qx.wz.bizutils.PLog;
import com.qx.wz.common.bean.QxLocation;
import com.qx.wz.common.code.QxSdkStatus;
import com.qx.wz.common.code.SoStatus;
import com.qx.wz.common.config.Config;
import com.qx.wz.locations.QxLocationSManager;
import com.qx.wz.loggerx.Logger;
import com.qx.wz.magic.location.Options;
import com.qx.wz.magic.receiver.bean.CmdResult;
import com.qx.wz.xutils.HexDump;
import com.qx.wz.xutils.ObjectUtil;
import com.qx.wz.xutils.StringUtil;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;

public final class Asdk {
    static final String TAG = "Asdk_java";

    /**
     * Volatile so the double-checked lock in getInstance publishes a fully constructed object to
     * other threads.
     */
    private static volatile Asdk sInstance;

    protected Asdk() {
    }

    /**
     * Creates the single instance lazily; the second null check inside the lock stops two threads
     * that both saw null from each creating one.
     */
    public static Asdk getInstance() {
        if (sInstance == null) {
            synchronized (Asdk.class) {
                if (sInstance == null) {
                    sInstance = new Asdk();
                }
            }
        }
        return sInstance;
    }

    /**
     * Provider name given to every QxLocation built in handleNativeLocation; initAsdk overwrites
     * it with the options' provider, even when that is null.
     */
    private String mProvider = "device";
    private Options mOptions;

    private Context mContext;
    private LocationCallback mLocationCallback;
    /**
     * Last GGA fix-quality value seen by parseNmea; -1 means none yet, so the first mapped value
     * always produces a callback.
     */
    private int mLocFlags = -1;

    /**
     * Marker text searched for in incoming string data; null or blank turns off the hex path in
     * checkAndReportRawData.
     */
    private String rawStarter;
    private long send_location_time = 0;
    private long send_measurement_time = 0;

    /**
     * A null options object leaves everything unset and skips the native init. A non-null one must
     * carry a non-null context, because getApplicationContext is called on it directly and the
     * application context, not the caller's, is what gets stored.
     */
    public final void initAsdk(Options options, LocationCallback locationCallback) {
        if (null == options) {
            return;
        }
        String mAppKey = options.getAppKey();
        String mAppSecret = options.getAppSecret();
        String mDeviceId = options.getDeviceId();
        String mDeviceType = options.getDeviceType();
        int mScenario = options.getScenario();
        Context context = options.getContext();
        context = context.getApplicationContext();
        String mProvider = options.getProvider();

        this.mOptions = options;
        // mContext has to be set before getFolderPathForSo runs, since that method reads the cache
        // directory and package name from it.
        this.mContext = context;
        this.mLocationCallback = locationCallback;
        this.mProvider = mProvider;

        // Null if creating the directories threw; that null is still passed to the native init and
        // printed as "null" in both log lines.
        String[] filteFolder = getFolderPathForSo();

        // Native logging is switched off unconditionally, and this same value is what both log
        // lines report.
        final boolean enableJniLog = false;
        init_(mAppKey, mAppSecret, mDeviceId, mDeviceType, filteFolder, enableJniLog, mScenario);
        // The secret is replaced by asterisks in both the cloud log and the local log; the other
        // credentials are written as given.
        CloudLogUtil.saveAlways("11402", "mAppKey: " + mAppKey + " mAppSecret: ***" + " mDeviceId: " + mDeviceId + " mDeviceType: " + mDeviceType + " filePathForSo: " + Arrays.toString(filteFolder) + " enableJniLog: " + enableJniLog);
        PLog.w("11402", "initJni mAppKey: " + mAppKey + " mAppSecret: ***" + " mDeviceId: " + mDeviceId + " mDeviceType: " + mDeviceType + " filePathForSo: " + Arrays.toString(filteFolder) + " enableJniLog: " + enableJniLog);
    }

    /**
     * Builds two directory paths and creates each if absent. With Config.sIsQxGlp false, the first
     * is the app cache dir plus "/.magic/" and the second is Config.sLogFolder plus "/" plus the
     * package name. With it true, both sit under the system data directory, the second as that dir
     * plus "/.magic" with no trailing separator. Both paths are returned whether or not mkdirs
     * succeeded; only a thrown exception makes the method return null.
     */
    private String[] getFolderPathForSo() {
        String mgaFileFolder = Config.sIsQxGlp ? Environment.getDataDirectory().getPath() : mContext.getCacheDir().getPath();
        String fileSeparator = File.separator;
        String mgaFileDir = mgaFileFolder + fileSeparator + ".magic" + fileSeparator;
        String logFileDir = Config.sIsQxGlp ? Environment.getDataDirectory().getPath() + fileSeparator + ".magic" : Config.sLogFolder + fileSeparator + mContext.getPackageName();
        try {
            File mgaFileFolde = new File(mgaFileDir);
            if (!mgaFileFolde.exists()) {
                mgaFileFolde.mkdirs();
            }
            File logFileFolde = new File(logFileDir);
            if (!logFileFolde.exists()) {
                logFileFolde.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("getFolderPathForSo Fail! \n " + e.toString());
            return null;
        }
        return new String[]{mgaFileDir, logFileDir};
    }

    /**
     * A null result clears the marker, so every later string report falls back to sending the
     * text's own bytes.
     */
    public final void setRawStarter(CmdResult cmdResult) {
        if (ObjectUtil.nonNull(cmdResult)) {
            rawStarter = cmdResult.getContent();
        } else {
            rawStarter = null;
        }
    }

    /**
     * Returns true when the caller needs to do nothing more: the input is blank, or it contains
     * rawStarter. In the second case everything up to and including the first occurrence of the
     * marker is dropped and the rest is decoded as hex text. For example, with marker "AB" and
     * data "xxABff00", "ff00" is decoded and sent. False is returned when no marker is set, the
     * marker is absent or decoding throws.
     */
    private boolean checkAndReportRawData(String data) {
        if (StringUtil.isBlank(data)) {
            return true;
        }
        try {
            if (StringUtil.isNotBlank(rawStarter)) {
                int index = data.indexOf(rawStarter);
                if (index >= 0) {
                    data = data.substring(index + rawStarter.length());
                    byte[] rawData = HexDump.hexStringToByteArray(data);
                    int length = rawData.length;
                    QxLocationSManager.getInstance().sendRawData(rawData, length);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public final void cleanUp_() {
        cleanUp();
    }

    /**
     * Forwards all seven arguments in order, so gguInit arrives as the native enableJniLog flag
     * and scenario as networkType.
     */
    public final void init_(String appKey, String appSecret, String deviceId, String deviceType, String[] filteFolderPath, boolean gguInit, int scenario) {
        init(appKey, appSecret, deviceId, deviceType, filteFolderPath, gguInit, scenario);
    }

    /**
     * Each native method here needs one of the libraries loaded in the static initializer to
     * provide it; if none did, the first call throws UnsatisfiedLinkError.
     */
    public final native void init(String appKey, String appSecret, String deviceId, String deviceType, String[] filteFolderPath, boolean enableJniLog, int networkType);

    public final native void setLogConfig(boolean isLog, String path);
    public final native void sendSenser(long time, int type, float x, float y, float z);
    public final native void sendSensers(long time, int[] type, float [] values);
    public final native void sendLocation(Location location, int posrate, float linear_acceleration, float angular_acceleration);
    public final native void sendMeaMsgs(GnssClock gnssClock, Collection<GnssMeasurement> gnssMeasurements, Location location, long timestamp);
    public final native void updateConnStatus(int status);
    public final native void setSensorConfig(final String mount_xy, final String mount_z, final String static_time, final String static_angular);
    public final native void stop();
    public final native void start();
    public final native void cleanUp();

    public final native CmdResult getType(int localType);
    public final native CmdResult sendCommand(int bit, int bitShift, String command);
    public final native CmdResult getTail(boolean checkTail);
    public final native CmdResult getSupportDevices();
    public final native CmdResult getCheckCodeType();
    public final native CmdResult getStarter(boolean checkStarter);
    public final native CmdResult getRawStarter(boolean checkRawStarter);
    public final native CmdResult decodeRtcm(byte[] data, int length);
    public final native CmdResult getAppKey(String deviceType, int scenario);
    public final native CmdResult getAppSecret(String deviceType, int scenario);
    public final native CmdResult getCheckFlag();
    public final native CmdResult initReceiver(int scenario, boolean gguInit);
    public final native CmdResult handleRawData(String data, int length);
    public final native CmdResult handRowNmea(String data);
    public final native boolean passedPackageWhiteList(String packageName, boolean value);
    public final native void injectGnssData(byte[] bytes, int length);
    public final native void setPositionMode(int positionMode, int priority);
    public final native String getOpensslCryptoString(int decrypt, String appKey, String appSecret, String productDate, String str);
    public final native void sendMustInitialCommand(boolean mustInit, int cmd);

    /**
     * This and the other underscore methods do no checking of their own and return whatever the
     * wrapped native call does.
     */
    public final void setPositionMode_(int positionMode, int priority) {
        setPositionMode(positionMode, priority);
    }

    public final void injectGnssData_(byte[] bytes, int length) {
        injectGnssData(bytes, length);
    }

    public final void sendSenser_(long time, int type, float x, float y, float z) {
        sendSenser(time, type, x, y, z);
    }

    public final void sendSensers_(long time, int[] type, float [] values) {
        sendSensers(time, type, values);
    }

    public final void sendLocation_(Location location, int posrate, float linear_acceleration, float angular_acceleration) {
        sendLocation(location, posrate, linear_acceleration, angular_acceleration);
    }

    public final void sendMeaMsgs_(GnssClock gnssClock, Collection<GnssMeasurement> gnssMeasurements, Location location, long timestamp) {
        sendMeaMsgs(gnssClock, gnssMeasurements, location, timestamp);
    }

    public final void updateConnStatus_(int status) {
        updateConnStatus(status);
    }

    public final void stop_() {
        stop();
    }

    public final void start_() {
        start();
    }

    public final void setSensorConfig_(String mount_xy, String mount_z, String static_time, String static_angular) {
        setSensorConfig(mount_xy, mount_z, static_time, static_angular);
    }

    public final void setLogConfig_(boolean isLog, String path) {
        setLogConfig(isLog, path);
    }

    /**
     * Logs the id, then hands it to the callback only if one was registered by initAsdk.
     */
    private void reportDeviceId(String deviceId) {

        CloudLogUtil.saveOnlyOne("11410", "deviceId: " + deviceId);
        PLog.w("11410", "deviceId: " + deviceId);
        if (ObjectUtil.nonNull(mLocationCallback)) {
            mLocationCallback.onDeviceIdReceived(deviceId);
        }
    }

    /**
     * Each of the first length bytes is turned into hex text, the strings are converted back to
     * bytes with StringUtil.Strings2Bytes, and the result is sent with the original length. length
     * must not exceed data.length, or the loop throws ArrayIndexOutOfBoundsException; a null array
     * or a length of zero or less is ignored.
     */
    private void reportRawData(byte[] data, int length) {

        if (data == null || length <= 0) {
            return;
        }
        CloudLogUtil.saveOnlyOne("11413", "reportRawData data: " + data);
        String[] msg = new String[length];
        for (int i = 0; i < length; i++) {
            msg[i] = HexDump.toHexString(data[i]);
        }
        byte[] datas = StringUtil.Strings2Bytes(msg);
        QxLocationSManager.getInstance().sendRawData(datas, length);
    }

    private void reportStringData(String data) {
        // Blank strings stop here too, because checkAndReportRawData returns true for them, so
        // getBytes below never runs on null.
        if (checkAndReportRawData(data)) {
            return;
        }
        // Uses the platform default charset, so the byte count can differ from the string length
        // for non-ASCII text.
        byte[] rawData = data.getBytes();
        int length = rawData.length;
        QxLocationSManager.getInstance().sendRawData(rawData, length);
    }

    /**
     * parseNmea runs before the callback, so any status change taken from a GGA sentence reaches
     * the listener ahead of that sentence itself.
     */
    private void reportNmea(String nmea) {
        CloudLogUtil.saveOnlyOne("11408", "nmea: " + nmea);
        parseNmea(nmea);
        if (ObjectUtil.nonNull(mLocationCallback)) {
            mLocationCallback.onNmeaChanged(nmea);
        }
    }

    /**
     * Reports a status only when the GGA fix-quality field (index 6) changes, and mLocFlags holds
     * the last value seen. A sentence with fewer than 7 fields, or a field 6 that is not a number,
     * is ignored. Values that have no mapping, such as 3 or 7, are still stored but produce no
     * callback.
     */
    private void parseNmea(String nmea) {
        if (nmea == null) {
            return;
        }
        // Quick filter on the whole sentence; the stricter check below needs "GGA" in the first
        // comma-separated field.
        if (nmea.contains("GGA")) {
            String items[] = nmea.split(",");
            int length = items.length;
            int flag = -1;
            if (length == 0) {
                return;
            }
            // If the first field lacks "GGA", flag stays -1, so mLocFlags is reset to -1 with no
            // callback and the next valid GGA is reported even if its value is the same as before.
            if (items[0].contains("GGA")) {
                if (length <= 6) {
                    return;
                }
                try {
                    flag = Integer.parseInt(items[6]);
                } catch (NumberFormatException e) {
                    return;
                }
            }
            // Example: after a sentence whose field 6 is "4", mLocFlags is 4; another "4" returns
            // here, while a following "1" stores 1 and reports LOCATION_1.
            if (mLocFlags == flag) {
                return;
            }

            mLocFlags = flag;

            // Without a callback the new value is still stored, so a callback set later only hears
            // about later changes.
            if (ObjectUtil.nonNull(mLocationCallback)) {
                if (flag == 0) { //未定位或则不可用
                    mLocationCallback.onStatusChanged(QxSdkStatus.QXWZ_SDK_STATUS_LOCATION_0.getCode(), QxSdkStatus.QXWZ_SDK_STATUS_LOCATION_0.getMessage());
                } else if (flag == 1) { //1表示无差分定位
                    mLocationCallback.onStatusChanged(QxSdkStatus.QXWZ_SDK_STATUS_LOCATION_1.getCode(), QxSdkStatus.QXWZ_SDK_STATUS_LOCATION_1.getMessage());
                } else if (flag == 2) { //2表示差分定位
                    mLocationCallback.onStatusChanged(QxSdkStatus.QXWZ_SDK_STATUS_LOCATION_2.getCode(), QxSdkStatus.QXWZ_SDK_STATUS_LOCATION_2.getMessage());
                } else if (flag == 4) { //RTK固定解
                    mLocationCallback.onStatusChanged(QxSdkStatus.QXWZ_SDK_STATUS_LOCATION_4.getCode(), QxSdkStatus.QXWZ_SDK_STATUS_LOCATION_4.getMessage());
                } else if (flag == 5) {
                    mLocationCallback.onStatusChanged(QxSdkStatus.QXWZ_SDK_STATUS_LOCATION_5.getCode(), QxSdkStatus.QXWZ_SDK_STATUS_LOCATION_5.getMessage());
                } else if (flag == 6) {
                    mLocationCallback.onStatusChanged(QxSdkStatus.QXWZ_SDK_STATUS_LOCATION_6.getCode(), QxSdkStatus.QXWZ_SDK_STATUS_LOCATION_6.getMessage());
                } else if (flag == 8) {
                    mLocationCallback.onStatusChanged(QxSdkStatus.QXWZ_SDK_STATUS_LOCATION_8.getCode(), QxSdkStatus.QXWZ_SDK_STATUS_LOCATION_8.getMessage());
                }
            }
        }
    }

    /**
     * Only logs and delegates; handleNativeLocation takes the confidences as its last argument
     * rather than its first.
     */
    private void reportLocation(float[] confidences, int flag, double latitude, double longitude, double altitude, float speed, float bearing, float accuracy, long timestamp) {
        CloudLogUtil.saveOnlyOne("11406", "flag:" + flag + " latitude: " + latitude + " longitude: " + longitude + " altitude: " + altitude + " speed: " + speed + " bearing: " + bearing + " accuracy: " + accuracy + " timestamp: " + timestamp);
        PLog.w("11406", "reportLocation: flag:" + flag + " latitude: " + latitude + " longitude: " + longitude + " altitude: " + altitude + " speed: " + speed + " bearing: " + bearing + " accuracy: " + accuracy + " timestamp: " + timestamp);
        handleNativeLocation(flag, latitude, longitude, altitude, speed, bearing, accuracy, timestamp, confidences);
    }

    /**
     * Nothing is built when no callback is set. The time field comes from the caller, while the
     * elapsed-realtime stamp is taken when this method runs.
     */
    private void handleNativeLocation(int flag, double latitude, double longitude, double altitude, float speed, float bearing, float accuracy, long time, float[] confidences) {
        if (ObjectUtil.isNull(mLocationCallback)) {
            return;
        }
        QxLocation location = new QxLocation(mProvider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAltitude(altitude);
        location.setSpeed(speed);
        location.setBearing(bearing);
        location.setAccuracy(accuracy);
        location.setTime(time);
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());

        Bundle bundle = new Bundle();
        bundle.putInt("flag", flag);
        // At least ten values are needed. Index 0 becomes the confidence flag, truncated to int
        // (1.9 gives 1), and indexes 1-3, 4-6 and 7-9 fill the 68, 95 and 99 arrays; any further
        // values are ignored.
        if (confidences != null && confidences.length >= 10) {
            bundle.putInt("confidence_flag", (int) confidences[0]);
            bundle.putFloatArray("confidence_68", new float[]{confidences[1], confidences[2], confidences[3]});
            bundle.putFloatArray("confidence_95", new float[]{confidences[4], confidences[5], confidences[6]});
            bundle.putFloatArray("confidence_99", new float[]{confidences[7], confidences[8], confidences[9]});

        } else {
            // Null or shorter input gives flag 0 and one zero array shared by all three keys.
            float[] confidence = new float[]{0.0f, 0.0f, 0.0f};
            bundle.putInt("confidence_flag", 0);
            bundle.putFloatArray("confidence_68", confidence);
            bundle.putFloatArray("confidence_95", confidence);
            bundle.putFloatArray("confidence_99", confidence);
        }

        bundle.putString("qxwz", "qx");
        location.setExtras(bundle);

        // The callback runs before the location is logged.
        mLocationCallback.onLocationChanged(location);
        CloudLogUtil.saveOnlyOne("11407", "qxLocation: " + location);
        PLog.w("11407", "qxLocation: " + location);
    }

    /**
     * Every status is logged, but five codes (unknown, stop success, cleanup success, GNSS having
     * a position and auth success) are not passed on. Every other status goes to the callback with
     * the message SoStatus maps to it.
     */
    private void reportStatus(int status) {
        CloudLogUtil.saveOnlyOne("11409", "status: " + status);
        PLog.w("11409", "status: " + status);
        if (ObjectUtil.nonNull(mLocationCallback) && status != SoStatus.QXWZ_SDK_STATUS_UNKNOWN.getCode()
                && status != SoStatus.QXWZ_SDK_STATUS_STOP_SUCCESS.getCode()
                && status != SoStatus.QXWZ_SDK_STATUS_CLEANUP_SUCCESS.getCode()
                && status != SoStatus.QXWZ_SDK_STATUS_GNSS_HAVE_POSITION.getCode()
                && status != SoStatus.QXWZ_SDK_STATUS_AUTH_SUCCESS.getCode()) {
            mLocationCallback.onStatusChanged(status, SoStatus.getMessageByCode(status));
        }

    }

    public final void reportCmdResult(CmdResult result) {
    }

    static {
        // Each library is loaded in its own try, so a missing one does not stop the others.
        // Throwable is caught because a failed load raises UnsatisfiedLinkError, which is an Error
        // and not an Exception.
        try {
            System.loadLibrary("Amagic");
        } catch (Throwable e) {
            CloudLogUtil.saveOnlyOneException("71201", e);
            BLog.w("71201", e.toString());
            Log.w(TAG, "Amagic.so is not exist,or loadLibrary fail! \n" + e.getMessage());
        }
        try {
            System.loadLibrary("qxinertial");
        } catch (Throwable e) {
            CloudLogUtil.saveOnlyOneException("71201", e);
            BLog.w("71201", e.toString());
            Log.w(TAG, "qxinertial.so is not exist,or loadLibrary fail! \n" + e.getMessage());
        }
        try {
            System.loadLibrary("qxrtk_hal");
        } catch (Throwable e) {
            CloudLogUtil.saveOnlyOneException("71201", e);
            BLog.w("71201", e.toString());
            Log.w(TAG, "qxrtk_hal.so is not exist,or loadLibrary fail! \n" + e.getMessage());
        }
    }
}
