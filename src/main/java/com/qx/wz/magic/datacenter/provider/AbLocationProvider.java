/*
 * Base class for location providers. It holds configuration and callback fields for subclasses to
 * fill from a Builder, and keeps the last NMEA GGA/RMC sentence headers and HDOP in static fields
 * shared by all instances. It also drives the device accelerometer and gyroscope. The constructor
 * starts a background HandlerThread. initSensors needs mContext to be set first; it obtains the
 * SensorManager and reports the sensor names. startSensor then registers a listener on that
 * thread. Each reading reaches the sendSensor hook with a numeric type code, and stopSensor
 * unregisters it.
 */
package com.qx.wz.magic.datacenter.provider;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;

import com.qx.wz.magic.location.Options;
import com.qx.wz.xutils.ObjectUtil;
import com.qx.wz.xutils.StringUtil;

/**
 * 定位提供者抽象类
 */
public abstract class AbLocationProvider {

    /**
     * Distinct integer codes for network kinds, starting at 0 for unknown.
     */
    public static final int NETWORK_TYPE_UNKNOWN = 0;
    public static final int NETWORK_TYPE_NO_NETWORK = 1;
    public static final int NETWORK_TYPE_WIFI = 2;
    public static final int NETWORK_TYPE_GSM = 3;

    private static String TAG = "AbLocationProvider";

    protected Context mContext;
    protected String mAppKey;
    protected String mAppSecret;
    protected String mDeviceId;
    protected String mDeviceType;
    protected String mSerialPath;
    protected String mLogPath;
    protected String mType;
    protected String mModule;
    protected Bundle mExtra;
    protected LocationCallback mLocationCallback;
    protected int mDefaultBaudRate;
    protected int mRealBaudRate;
    protected int mScenario;
    protected int mConnect;
    protected int mDataSource;
    public Sensor mGyroscope;
    public Sensor mAccelerometer;
    public Sensor mMagnetic;
    public Sensor mPressure;
    public SensorManager mSensorManager;
    /**
     * Sampling period passed to registerListener, which takes microseconds, so this asks for one
     * sample every 2 ms (about 500 Hz).
     */
    private static int SENSOR_DELAY = 2 * 1000;
    public SensorListener mSensorListener;

    /**
     * Shared static state: the last seen header of each sentence type and the last HDOP,
     * overwritten by parseNmea from any instance.
     */
    public static String mGGAType = "$GPGGA";
    public static float mHdop = 0.0F;
    public static String mRMCType = "$GPRMC";


    /**
     * A line containing "GGA" is checked first, so it is never treated as RMC even if it also
     * contains "RMC". For example, "$GNGGA,...,1.2,.." with 1.2 in field 8 (GGA's HDOP field)
     * stores "$GNGGA" and 1.2. A blank HDOP field resets mHdop to 0. A non-numeric one throws
     * inside the try, so mGGAType is already updated while mHdop keeps its old value.
     */
    public static void parseNmea(String line) {
        if (line == null) return;
        if (line.contains("GGA")) {
            String[] arr = line.split(",");
            // At least 9 fields are needed so that arr[8] exists.
            if (arr != null && arr.length >= 9) {
                try {
                    mGGAType = arr[0];
                    if (StringUtil.isNotBlank(arr[8])) {
                        mHdop = Float.parseFloat(arr[8]);
                    } else {
                        mHdop = 0;
                    }
                } catch (Exception ignore) {
                }
            }
        } else if (line.contains("RMC")) {
            String[] arr = line.split(",");
            if (arr != null && arr.length > 0) {
                mRMCType = arr[0];
            }
        }
    }

    /**
     * mContext must be non-null before the first call, or getSystemService fails. The
     * SensorManager is fetched once and reused afterwards.
     */
    public void initSensors() {
        if (mSensorManager == null) {
            mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        }

        // 陀螺仪（角速度：rad/s）
        mGyroscope = mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE_UNCALIBRATED);
        if (mGyroscope == null) {
            mGyroscope = mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        }
        // 加速度传感器（重力加速度：m/s²）
        mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER_UNCALIBRATED);
        if (mAccelerometer == null) {
            mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        // 地磁传感器
        mMagnetic = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD_UNCALIBRATED);
        if (mMagnetic == null) {
            mMagnetic = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        }

        String gyroscopeName = mGyroscope == null ? "" : mGyroscope.getName();
        String accelerometerName = mAccelerometer == null ? "" : mAccelerometer.getName();
        String magneticName = mMagnetic == null ? "" : mMagnetic.getName();
        // mPressure is not looked up here, so its name is whatever sensor a subclass stored there,
        // or "" when null.
        String pressureName = mPressure == null ? "" : mPressure.getName();
        setSensorConfig(gyroscopeName, accelerometerName, magneticName, pressureName);
    }

    /**
     * Hook with an empty body; subclasses receive the chosen sensor names here. Missing sensors
     * arrive as "".
     */
    public void setSensorConfig(String gyroscope, String accelerometer, String magnetic, String pressure) {
    }

    /**
     * Does nothing until initSensors has created mSensorManager. Only the accelerometer and
     * gyroscope are registered; the magnetic sensor is not.
     */
    public void startSensor() {
        if (mSensorManager != null) {
            mSensorListener = new SensorListener();
            // registerListener returns false when getDefaultSensor yields null, which triggers the
            // calibrated fallback. Passing mHandler makes callbacks run on the background thread,
            // not the caller's.
            if (!mSensorManager.registerListener(mSensorListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER_UNCALIBRATED), SENSOR_DELAY, mHandler)) {
                mSensorManager.registerListener(mSensorListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SENSOR_DELAY, mHandler);
            }
            if (!mSensorManager.registerListener(mSensorListener, mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE_UNCALIBRATED), SENSOR_DELAY, mHandler)) {
                mSensorManager.registerListener(mSensorListener, mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE), SENSOR_DELAY, mHandler);
            }
        }
    }


    private Handler mHandler;


    /**
     * Unregisters both variants of each sensor, because startSensor may have registered either
     * one.
     */
    public void stopSensor() {
        if (mSensorManager != null && mSensorListener != null) {
            mSensorManager.unregisterListener(mSensorListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER_UNCALIBRATED));
            mSensorManager.unregisterListener(mSensorListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
            mSensorManager.unregisterListener(mSensorListener, mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE_UNCALIBRATED));
            mSensorManager.unregisterListener(mSensorListener, mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE));
        }
    }

    /**
     * Maps sensor events to a small type code and forwards the first three axis values.
     */
    private class SensorListener implements SensorEventListener {

        @Override
        public void onSensorChanged(SensorEvent event) {
            float[] values = event.values;
            int name = event.sensor.getType();
            int type;
            switch (name) {
                // Code 1 means accelerometer and code 2 means gyroscope, whether the source is
                // calibrated or not. Any other sensor type is dropped by the default branch.
                case Sensor.TYPE_ACCELEROMETER_UNCALIBRATED:
                    type = 1;
                    break;
                case Sensor.TYPE_ACCELEROMETER:
                    type = 1;
                    break;
                case Sensor.TYPE_GYROSCOPE_UNCALIBRATED:
                    type = 2;
                    break;
                case Sensor.TYPE_GYROSCOPE:
                    type = 2;
                    break;
                default:
                    return;

            }

            // The timestamp is the elapsed-realtime clock at delivery, not event.timestamp, so it
            // includes any queuing delay.
            sendSensor(SystemClock.elapsedRealtime(), type, values[0], values[1], values[2]);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }

    /**
     * Hook with an empty body; subclasses consume sensor samples here, on the HandlerThread.
     */
    public void sendSensor(long uptimeMills, int type, float x, float y, float z) {

    }

    /**
     * The thread is named after TAG and started before its looper is requested, because getLooper
     * waits for a running thread. The callback returns false, so messages fall through to
     * Handler's default handling. The handler mainly serves as the delivery thread for sensor
     * callbacks.
     */
    protected AbLocationProvider() {
        HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        mHandler = new Handler(thread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                return false;
            }
        });
    }

    /**
     * Subclasses copy their configuration from the builder here.
     */
    public abstract void init(Builder builder);

    public abstract void setPostionMode(int positionMode, int arg);

    public abstract void updateNetState(int type);

    public abstract void requestLocationUpdate();

    public abstract void removeLocationUpdate();

    public abstract void close();

    @Override
    public String toString() {
        return "AbLocationProvider{" +
                "mContext=" + mContext +
                ", mAppKey='" + mAppKey + '\'' +
                ", mAppSecret='" + mAppSecret + '\'' +
                ", mDeviceId='" + mDeviceId + '\'' +
                ", mDeviceType='" + mDeviceType + '\'' +
                ", mSerialPath='" + mSerialPath + '\'' +
                ", mLogPath='" + mLogPath + '\'' +
                ", mType='" + mType + '\'' +
                ", mScenario='" + mScenario + '\'' +
                '}';
    }

    /**
     * Self-typed builder: T lets subclass builders chain their own setters after these without
     * casting. Each setter returns this through an unchecked cast.
     */
    public static class Builder<T extends Builder> {
        protected Context context;
        protected String appKey;
        protected String appSecret;
        protected String deviceId;
        protected String deviceType;
        protected String serialPath;
        protected String logPath;
        protected String type;
        protected int scenario;
        protected Options options;
        protected LocationCallback locationCallback;

        public T context(Context context) {
            // context, appKey, appSecret and deviceType are checked when set, using the given
            // messages. Other fields accept null, and any setter that is never called leaves null
            // or 0.
            this.context = ObjectUtil.requireNonNull(context, "context == null");
            return (T) this;
        }

        public T appKey(String appKey) {
            this.appKey = StringUtil.requireNotBlank(appKey, "appKey is blank");
            return (T) this;
        }

        public T appSecret(String appSecret) {
            this.appSecret = StringUtil.requireNotBlank(appSecret, "appSecret is blank");
            return (T) this;
        }

        public T deviceId(String deviceId) {
            this.deviceId = deviceId;
            return (T) this;
        }

        public T deviceType(String deviceType) {
            this.deviceType = StringUtil.requireNotBlank(deviceType, "deviceType is blank");
            return (T) this;
        }

        public T serialPath(String serialPath) {
            this.serialPath = serialPath;
            return (T) this;
        }

        public T logPath(String logPath) {
            this.logPath = logPath;
            return (T) this;
        }

        public T type(String type) {
            this.type = type;
            return (T) this;
        }

        public T scenario(int scenario) {
            this.scenario = scenario;
            return (T) this;
        }

        public T options(Options options) {
            this.options = options;
            return (T) this;
        }

        public T locationCallback(LocationCallback locationCallback) {
            this.locationCallback = locationCallback;
            return (T) this;
        }
    }
}
