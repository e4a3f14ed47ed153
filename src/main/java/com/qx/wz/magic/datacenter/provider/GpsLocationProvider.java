/*
 * Bridges Android location services and Asdk: platform GPS fixes, satellite signal statistics and
 * NMEA sentences go into Asdk, and Asdk's results come back through AlgoCallback to the
 * LocationCallback given in init. init must run first, since it sets the context, callback,
 * handler and LocationManager and initialises Asdk. requestLocationUpdate then registers the
 * listeners, starts the sensors and starts Asdk; removeLocationUpdate reverses those steps in
 * matching branches and then stops Asdk. The GNSS status callback keeps the static satellite count
 * and mean C/N0 that travel with each fix sent to Asdk, and close drops the manager and has Asdk
 * clean up.
 */
package com.qx.wz.magic.datacenter.provider;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.OnNmeaMessageListener;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.qx.wz.common.bean.QxLocation;
import com.qx.wz.common.config.Config;
import com.qx.wz.loggerx.Logger;
import com.qx.wz.magic.location.Options;
import com.qx.wz.xutils.ObjectUtil;
import com.qx.wz.xutils.StringUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class GpsLocationProvider extends AbLocationProvider implements LocationListener {
    /**
     * Holds the single instance; volatile makes the double-checked locking in getInstance publish
     * a fully constructed object to other threads.
     */
    private static volatile GpsLocationProvider sInstance;

    private static final String KEY_RANDOM_DEVICE_ID = "qx_key_random_device_id";
    private LocationManager mLocationManager;
    private String mMyProvider = LocationManager.GPS_PROVIDER;
    private static String TAG = "GpsLocationProvider";

    /**
     * Set only by getAccoutFromXml; until then each is null.
     */
    private String myAppkey;
    private String myAppSecret;
    private String myDeviceId;
    private String myDeviceType;

    /**
     * Constant true, so init, requestLocationUpdate and removeLocationUpdate always run their
     * sensor steps.
     */
    private final static boolean IMU_SUPPORT = true;
    private static Location mSystemLocation;
    /**
     * Static so the static sendLocation can read them; written by mStatusCallback on each
     * satellite update and 0 until the first one.
     */
    private static float mAvgCn0 = 0;
    private static int mSatNums = 0;
    private static boolean mReportSystemLocation = false;
    /**
     * Replaced by a new QxHandler on every init.
     */
    private static Handler mHandler = null;
    /**
     * Message code handled by QxHandler, which sets mReportSystemLocation when it arrives.
     */
    private static final int SET_SYSTEM_LOCATION_REPORT_DELAY = 200;
    private static final int WAIT_SYSTEM_LOCATION_REPORT_TIMEOUT = 3000;

    private AlgoCallback mAlgoCallback = new AlgoCallback();
    private GpsStatus.Listener mGpsStatusListener;

    private GpsLocationProvider() {
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static GpsLocationProvider getInstance() {
        if (sInstance == null) {
            synchronized (GpsLocationProvider.class) {
                if (sInstance == null) {
                    sInstance = new GpsLocationProvider();
                }
            }
        }
        return sInstance;
    }

    @Override
    public final void requestLocationUpdate() {
        int sdk = Build.VERSION.SDK_INT;
        Logger.d("GpsLocationProvider requestLocationUpdate mLocationManager == " + mLocationManager);
        // Without fine location permission the method returns silently: nothing is registered and
        // Asdk is not started.
        if (mContext.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (mLocationManager != null) {
            // When Config.sIsQxGlp is set, no platform fixes or NMEA sentences are requested here;
            // positions can still reach Asdk through the static sendLocation.
            if (!Config.sIsQxGlp) {
                // Asks for a fix at most every 1000 ms with a 0 m minimum distance, so fixes
                // arrive even when the device is still.
                mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0f, this);
            }
            // From Android N (API 24) the GnssStatus callback is used, and it is what updates
            // mSatNums and mAvgCn0; the older GpsStatus listener stores nothing, so on earlier
            // releases both stay 0.
            if (sdk >= Build.VERSION_CODES.N) {
                mLocationManager.registerGnssStatusCallback(mStatusCallback);
            } else {
                mGpsStatusListener = new GpsStatus.Listener() {
                    @Override
                    public void onGpsStatusChanged(int event) {
                        GpsStatus gpsStatus = mLocationManager.getGpsStatus(null);
                        int maxsatellites = gpsStatus.getMaxSatellites();
                    }
                };
                mLocationManager.addGpsStatusListener(mGpsStatusListener);
            }
        }
        // OnNmeaMessageListener requires Android N, so older releases get no NMEA sentences from
        // this provider.
        if (sdk >= Build.VERSION_CODES.N) {
            if (!Config.sIsQxGlp) {
                mLocationManager.addNmeaListener(nmeaListener);
            }
        }
        if (IMU_SUPPORT) {
            startSensor();
        }
        Asdk.getInstance().start_();
    }

    @Override
    public final void removeLocationUpdate() {
        int sdk = Build.VERSION.SDK_INT;
        Logger.d("GpsLocationProvider removeLocationUpdate");
        if (mLocationManager != null) {
            // Uses the same Config.sIsQxGlp and SDK branches as requestLocationUpdate, so the flag
            // must keep its value between the two calls for each removal to match a registration.
            if (!Config.sIsQxGlp) {
                mLocationManager.removeUpdates(this);
            }
            // The pre-N GpsStatus listener is kept in a field and removed here.
            if (sdk >= Build.VERSION_CODES.N) {
                mLocationManager.unregisterGnssStatusCallback(mStatusCallback);
            } else {
                mLocationManager.removeGpsStatusListener(mGpsStatusListener);
            }
        }
        if (IMU_SUPPORT) {
            stopSensor();
        }
        if (sdk >= Build.VERSION_CODES.N) {
            if (!Config.sIsQxGlp) {
                mLocationManager.removeNmeaListener(nmeaListener);
            }
        }

        Asdk.getInstance().stop_();
    }

    /**
     * Only SET_SYSTEM_LOCATION_REPORT_DELAY is handled; any other message code is ignored.
     */
    private final class QxHandler extends Handler {
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case SET_SYSTEM_LOCATION_REPORT_DELAY:
                    mReportSystemLocation = true;
                    break;
            }
        }
    }

    @Override
    public final void init(Builder builder) {
        Logger.d("GpsLocationProvider init");
        Options options = builder.options;
        // With null options the inherited fields keep their earlier values, so mContext must
        // already be set or the manager lookup below throws.
        if (options != null) {
            mContext = options.getContext();
            mAppKey = options.getAppKey();
            mAppSecret = options.getAppSecret();
            mDeviceId = options.getDeviceId();
            mDeviceType = options.getDeviceType();
            mSerialPath = options.getSerialPath();
            mLogPath = options.getLogPath();
            mType = options.getType();
            mScenario = options.getScenario();
        }
        mLocationCallback = builder.locationCallback;
        // The no-argument Handler binds to the calling thread's Looper, so init must run on a
        // thread that has one; otherwise the constructor throws.
        mHandler = new QxHandler();
        // The manager is fetched once from the application context and kept across init calls
        // until close clears it.
        if (mLocationManager == null) {
            mLocationManager = (LocationManager) mContext.getApplicationContext()
                    .getSystemService(Context.LOCATION_SERVICE);
        }
        // Asdk gets the same options, possibly null, and AlgoCallback, through which its results
        // reach mLocationCallback.
        Asdk.getInstance().initAsdk(options, mAlgoCallback);
        if (IMU_SUPPORT) {
            initSensors();
        }
    }

    @Override
    public final void onLocationChanged(Location location) {
        // Each fix goes to Asdk together with the latest satellite count, mean C/N0 and the
        // inherited mHdop.
        Asdk.getInstance().sendLocation_(location, mSatNums, mAvgCn0, mHdop);
    }

    /**
     * Static entry with the same effect as onLocationChanged, for positions obtained outside this
     * class's LocationManager registration.
     */
    public static void sendLocation(Location location) {
        Asdk.getInstance().sendLocation_(location, mSatNums, mAvgCn0, mHdop);
    }

    /**
     * Matches substrings anywhere in the sentence, so "$GNGGA,..." and "$GPRMC,..." give true,
     * while "$GPGSV,..." and null give false.
     */
    public static boolean isQxSdkSupportNmea(String nmea) {
        if (nmea != null && (nmea.contains("GGA") || nmea.contains("RMC") || nmea.contains("ACCUR"))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * timeStamp is not used, and the sentence only goes to parseNmea; unlike nmeaListener it is
     * never relayed to mLocationCallback.
     */
    public static void sendNmea(String nmea, long timeStamp) {
        parseNmea(nmea);
    }

    @Override
    public final void updateNetState(int connect) {
        Logger.d("GpsLocationProvider updateNetState: " + connect);
        Asdk.getInstance().updateConnStatus_(connect);
    }

    @Override
    public final void setPostionMode(int mode, int value) {
        Asdk.getInstance().setPositionMode_(mode, value);
    }

    @Override
    public final void close() {
        Logger.d("GpsLocationProvider close");
        // Only the manager reference is dropped here; nothing is unregistered from it, and the
        // next init fetches a fresh manager.
        if (mLocationManager != null) {
            mLocationManager = null;
        }
        Asdk.getInstance().cleanUp_();
    }

    /**
     * Calls the hidden android.os.SystemProperties.set by reflection; set is static, so the
     * receiver passed to invoke is not used. Any failure is printed and swallowed.
     */
    private void setSystemProperty(String property, String regvalue) {
        try {
            Class<?> classd = Class.forName("android.os.SystemProperties");
            Method method_set = classd.getMethod("set", String.class, String.class);
            method_set.invoke(classd, property, regvalue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a system property through the hidden android.os.SystemProperties.get by reflection;
     * when a reflection step fails, the trace is printed and an empty string is returned.
     */
    private String getSystemProperties(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Object instance = properties.newInstance();
            Method method_get = properties.getDeclaredMethod("get", String.class);
            return (String) method_get.invoke(instance, key);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return "";
    }

    private void getAccoutFromXml() {
        BufferedReader reader = null;
        try {
            String xmlPath = "/data/account.xml";
            // Reads key=value lines into the four my* fields; if the file is absent the fields
            // keep their values.
            if (!new File(xmlPath).exists()) {
                return;
            }
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(xmlPath)));
            String line;
            while ((line = reader.readLine()) != null) {
                // split("=") cuts the value at a second '=', so "appsecret=ab=c" stores "ab"; keys
                // are not trimmed, so "appkey = x" has key "appkey " and is skipped. A repeated
                // key keeps the last line's value.
                String[] args = line.split("=");
                if (args.length >= 2) {
                    switch (args[0]) {
                        case "appkey":
                            myAppkey = args[1].trim();
                            break;
                        case "appsecret":
                            myAppSecret = args[1].trim();
                            break;
                        case "deviceid":
                            myDeviceId = args[1].trim();
                            break;
                        case "devicetype":
                            myDeviceType = args[1].trim();
                            break;
                    }
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the file even when a read fails.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Receives Asdk's results and forwards each one to mLocationCallback, dropping it when no
     * callback was set in init.
     */
    private final class AlgoCallback implements LocationCallback {

        public final void onLocationChanged(QxLocation qxLocation) {
            if (ObjectUtil.nonNull(mLocationCallback)) {
                mLocationCallback.onLocationChanged(qxLocation);
            }
        }

        public final void onNmeaChanged(String nmea) {
            if (ObjectUtil.nonNull(mLocationCallback)) {
                if (nmea != null) {
                    // Rewrites the talker prefix, e.g. with mGGAType "$GNGGA" the text
                    // "$GPGGA,..." becomes "$GNGGA,..."; every occurrence is replaced. Because of
                    // the else-if, when the GGA rename applies, any $GPRMC in the same string is
                    // left as it is.
                    if (nmea.contains("$GPGGA") && StringUtil.isNotBlank(mGGAType) && !"$GPGGA".equals(mGGAType)) {
                        nmea = nmea.replace("$GPGGA", mGGAType);
                    } else if (nmea.contains("$GPRMC") && StringUtil.isNotBlank(mRMCType) && !"$GPRMC".equals(mRMCType)) {
                        nmea = nmea.replace("$GPRMC", mRMCType);
                    }
                }
                mLocationCallback.onNmeaChanged(nmea);
            }
        }

        public final void onStatusChanged(int status, String errMsg) {
            if (ObjectUtil.nonNull(mLocationCallback)) {
                mLocationCallback.onStatusChanged(status, errMsg);
            }
        }

        public final void onDeviceIdReceived(String s) {
            if (ObjectUtil.nonNull(mLocationCallback)) {
                mLocationCallback.onDeviceIdReceived(s);
            }
        }
    }

    private final OnNmeaMessageListener nmeaListener = new OnNmeaMessageListener() {
        @Override
        public void onNmeaMessage(String nmea, long timestamp) {
            // Every platform sentence goes to parseNmea before the relay decision below.
            parseNmea(nmea);
            if (!isQxSdkSupportNmea(nmea) && ObjectUtil.nonNull(mLocationCallback)) {
                // Sentences Asdk supports are left out here, because Asdk produces its own
                // versions through AlgoCallback. This call is skipped if no callback was set.
                mLocationCallback.onNmeaChanged(nmea);
            }
            // Logged at warn level for every sentence.
            Log.w(TAG, "onNmeaMessage mHdop: " + mHdop);
        }
    };

    private GnssStatus.Callback mStatusCallback = new GnssStatus.Callback() {
        @Override
        public void onSatelliteStatusChanged(GnssStatus status) {
            if (status == null) {
                return;
            }
            // Averages C/N0 over satellites with a positive reading only: readings 40, 30 and 0
            // give cno 70, availableSatNum 2, mAvgCn0 35 and mSatNums 2, not the full count of 3.
            int satNum = status.getSatelliteCount();
            float cno = 0;
            int availableSatNum = 0;
            for (int i = 0; i < satNum; i++) {
                float signal = 0;
                // A reading that throws stays 0, so that satellite is left out of both the sum and
                // the count.
                try {
                    signal = status.getCn0DbHz(i);
                } catch (Exception e) {
                    Log.i(TAG, "onSatelliteStatusChanged getCn0DbHz Exception:" + e.toString());
                }
                if (signal > 0) {
                    cno += signal;
                    availableSatNum++;
                }
            }
            if (availableSatNum > 0) {
                mAvgCn0 = cno / availableSatNum;
            } else {
                // With no usable satellite the mean resets to 0 instead of dividing by zero.
                mAvgCn0 = 0;
            }
            mSatNums = availableSatNum;
        }

        @Override
        public void onStarted() {
        }

        @Override
        public void onStopped() {
        }

        @Override
        public void onFirstFix(int ttffMillis) {
        }
    };

    /**
     * The remaining LocationListener methods are empty; onLocationChanged is the one used.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public final void setSensorConfig(String model, String randomx, String randomy, String randomz) {
        Asdk.getInstance().setSensorConfig_(model, randomx, randomy, randomz);
    }

    /**
     * Each sensor sample and its time are passed unchanged to Asdk's sendSenser_.
     */
    @Override
    public final void sendSensor(long systemTimeMillis, int type, float x, float y, float z) {
        Asdk.getInstance().sendSenser_(systemTimeMillis, type, x, y, z);
    }
}
