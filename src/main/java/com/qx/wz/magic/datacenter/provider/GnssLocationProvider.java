/*
 * Feeds the platform GNSS stack into Asdk: raw measurements, IMU samples arriving through
 * sendSensor, and positions built from GGA/RMC NMEA together with the latest satellite count and
 * mean C/N0. Asdk results come back through AlgoCallback to the app callback. init rebuilds a
 * HandlerThread whose handler hands measurement and sensor batches to Asdk away from the callback
 * threads, resets the sensor-pairing state, copies options and initializes Asdk.
 * requestLocationUpdate registers the platform listeners and starts Asdk and the sensors, and
 * removeLocationUpdate undoes this. init must precede requestLocationUpdate, because the
 * LocationManager is obtained there.
 */
package com.qx.wz.magic.datacenter.provider;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.GnssClock;
import android.location.GnssMeasurement;
import android.location.GnssMeasurementsEvent;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.OnNmeaMessageListener;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.qx.wz.bizutils.BLog;
import com.qx.wz.common.bean.QxLocation;
import com.qx.wz.deviceadapter.util.DeviceUtils;
import com.qx.wz.magic.location.Options;
import com.qx.wz.xutils.ObjectUtil;
import com.qx.wz.xutils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统 GNSS 定位提供：向 Asdk 发送观测量、传感器数据以及由 Nmea 生成的位置
 * 回调链　：　AlgoCallback -> LocationCallback
 * 支持Nmea强制替换（needCorrectNmea）
 */

public class GnssLocationProvider extends AbLocationProvider {

	private static String TAG = "GnssLocationProvider";

	/**
	 * Given to Asdk in place of the app callback, so that NMEA can be rewritten before it is
	 * forwarded.
	 */
	private AlgoCallback mAlgoCallback = new AlgoCallback();
	/**
	 * Reset on each requestLocationUpdate and set by the first non-null measurement event, so the
	 * "GnssMeasurement OK!" status is sent once per session.
	 */
	private boolean isGnssMeasSupport = false;

	/**
	 * When true, AlgoCallback replaces the default GGA or RMC header in forwarded NMEA.
	 */
	private boolean needCorrectNmea = false;
	private List<String> mGgaRmc = new ArrayList<>();
	private List<String> mNmeas = new ArrayList<>();

	/**
	 * Static and shared: written by the status callback and read by the NMEA listener when it
	 * sends a location.
	 */
	private static int mSatNums;
	private static float mAvgCn0;

	/**
	 * No rewrite happens while these equal the defaults they replace.
	 */
	private static String mGGAType = "$GPGGA";
	private static String mRMCType = "$GPRMC";

	/**
	 * Caller-supplied timestamp of the last sent sensor batch; 0 means no sample has been seen
	 * yet.
	 */
	private long lastUpdatedTime = 0;

	private Handler mHandler;
	/**
	 * Set when an accelerometer (index 1) or gyroscope (index 2) sample has been stored since the
	 * last batch.
	 */
	private boolean acc_ready = false, gyr_ready = false;

	/**
	 * Slot 0 holds 1 for the accelerometer and slot 1 holds 2 for the gyroscope. datas keeps
	 * accelerometer xyz in 0 to 2 and gyroscope xyz in 3 to 5.
	 */
	private int[] indexs = new int[2];
	private float[] datas = new float[6];

	private long totalCount = 0, timeOutCount = 0;

    private static final int MSG_SEND_SENSOR_DATA = 100;
    private static final int MSG_SEND_MEASUREMENT_DATA = 101;

	private static volatile GnssLocationProvider sInstance;
    private LocationManager manager;

	private static final boolean IMU_SUPPORT = true; // imu开关

	/**
	 * Zeros both buffers in place and keeps the same array instances.
	 */
	private void cleanArray() {
		if (indexs != null) {
			for (int i = 0; i < indexs.length; i++) {
				indexs[i] = 0;
			}
		}
		if (datas != null) {
			for (int i = 0; i < datas.length; i++) {
				datas[i] = (float) 0;
			}
		}
	}

    public static GnssLocationProvider getInstance() {
		if (sInstance == null) {
			synchronized (GnssLocationProvider.class) {
				if (sInstance == null)
					sInstance = new GnssLocationProvider();
			}
		}
		return sInstance;
	}

	@Override
	public void close() {
		Asdk.getInstance().cleanUp_();
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	public void init(Builder builder) {
		Options options = builder.options;
		// Quits the previous handler thread so repeated init calls do not pile up threads.
		// Messages still queued there are dropped.
		if (mHandler != null) {
			mHandler.getLooper().quit();
		}
		HandlerThread handlerThread = new HandlerThread(TAG);
		handlerThread.start();
		// List order must match the producers: sensors send [elapsed time, int[], float[]], and
		// measurements send [clock, measurement list, elapsed time]. Returning false also lets the
		// Handler's own handleMessage run.
		mHandler = new Handler(handlerThread.getLooper(), new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
					case MSG_SEND_SENSOR_DATA:
						List<Object> sensors = (List<Object>) msg.obj;
						long time = (long) sensors.get(0);
						int[] mInts = (int[]) sensors.get(1);
						float[] mFloat = (float[]) sensors.get(2);
						Log.w(TAG, "MSG_SEND_SENSOR_DATA time: " + (time));
						Asdk.getInstance().sendSensers_(time, mInts, mFloat);
						break;
					case MSG_SEND_MEASUREMENT_DATA:
						List<Object> lists = (List<Object>) msg.obj;
						GnssClock clock = (GnssClock) lists.get(0);
						List<GnssMeasurement> meas = (List<GnssMeasurement>) lists.get(1);
						long sys_time = (long) lists.get(2);
						Log.w(TAG, "MSG_SEND_MEASUREMENT_DATA sys_time: " + (sys_time));
						Asdk.getInstance().sendMeaMsgs_(clock, meas, null, sys_time);
						break;
				}
				return false;
			}
		});
		// Clears the sensor-pairing state so a new session does not pair with samples left from
		// the previous one.
		lastUpdatedTime = 0;
		acc_ready = false;
		gyr_ready = false;
		totalCount = 0;
		timeOutCount = 0;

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

		// Fetched only once; the first init needs a non-null mContext.
		if (manager == null) {
            manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		}

		Asdk.getInstance().initAsdk(options, mAlgoCallback);

		// 惯导
		if (IMU_SUPPORT)
			initSensors();
	}

    LocationListener mLocationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {

		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}

		@Override
		public void onProviderEnabled(String provider) {

		}

		@Override
		public void onProviderDisabled(String provider) {

		}
	};

	@RequiresApi(api = Build.VERSION_CODES.N)
	@Override
	public void removeLocationUpdate() {
		if (manager != null) {
			Log.w(TAG, "removeLocationUpdate");
			manager.removeUpdates(mLocationListener);
			manager.unregisterGnssMeasurementsCallback(mGnssMeasureCallback);
			manager.unregisterGnssStatusCallback(mStatusCallback);
			manager.removeNmeaListener(nmeaListener);
		}
		Asdk.getInstance().stop_();
		if (IMU_SUPPORT)
			stopSensor();
	}

    @RequiresApi(api = Build.VERSION_CODES.N)
	@SuppressLint("MissingPermission")
	@Override
	public void requestLocationUpdate() {
		Log.w(TAG, "requestLocationUpdate");
		isGnssMeasSupport = false;
        // Fixes every 1000 ms with no distance filter. The listener ignores them, because
        // positions come from NMEA and Asdk instead.
        manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, mLocationListener);
        manager.registerGnssMeasurementsCallback(mGnssMeasureCallback);
        // 拿最新一条Nmea去判断 GGA or RMC
        manager.addNmeaListener(nmeaListener);
        // 为获取卫星数与平均载噪比，使用 registerGnssStatusCallback
        manager.registerGnssStatusCallback(mStatusCallback);

		// Asdk starts after the platform callbacks are registered, and the sensors start last.
		Asdk.getInstance().start_();

		if (mLocationCallback != null) {
			mLocationCallback.onStatusChanged(0, "waiting for GnssMeasurement......");
		}
        if (IMU_SUPPORT)
			startSensor();
	}

	@Override
	public void setPostionMode(int elevationMask, int hdop) {
		Asdk.getInstance().setPositionMode_(elevationMask, hdop);
	}


	@Override
	public void setSensorConfig(String rwArw, String rwVrw, String accNoiseModel, String gyrNoiseModel) {
		Asdk.getInstance().setSensorConfig_(rwArw, rwVrw, accNoiseModel, gyrNoiseModel);
	}

	@Override
	public void updateNetState(int netstate) {
		Asdk.getInstance().updateConnStatus_(netstate);
	}

    /**
     * 由 GGA + RMC 的 nmea 生成位置并发送给 Asdk
     */
	private final OnNmeaMessageListener nmeaListener = new OnNmeaMessageListener() {
		@Override
		public void onNmeaMessage(String nmeaString, long timestamp) {
            // Runs for every sentence, before the GGA/RMC filter below.
            parseNmea(nmeaString);

			if (StringUtil.isNotBlank(nmeaString)) {

				if (!nmeaString.contains("GGA") && !nmeaString.contains("RMC")) {
					return;
				}
				Log.w(TAG, "getLocationFromGga nmea : " + nmeaString);

				// 从nmea中取最新的一条GGA or RMC对
				if (mNmeas != null) {
					// Holds only the newest sentence, so syncGgaAndRmc always receives a
					// one-element list.
					mNmeas.clear();
					mNmeas.add(nmeaString); // 当前为最新一条
				}

				mGgaRmc = DeviceUtils.syncGgaAndRmc(mNmeas);

				// A location is produced only when at least two synced sentences come back.
				if (mGgaRmc != null && mGgaRmc.size() >= 2) {

					// 根据获取到的当前第一条时间戳同步的 GGA + RMC 的nmea
					final QxLocation AgpsLocation = DeviceUtils.transferLocationFromNmeas(mGgaRmc);

					mGgaRmc.clear();
					if (AgpsLocation != null) {
						// 这里肯定要在 Location 生成后再使用载噪比去赋值
						Asdk.getInstance().sendLocation_(AgpsLocation, mSatNums, mAvgCn0, mHdop);
					} else {
						// A failed conversion still reaches Asdk, as an empty Location with zero
						// satellites, C/N0 and HDOP.
						Asdk.getInstance().sendLocation_(new Location(""), 0, 0,0);
					}

				}
			}
		}
	};

    /**
     * 载噪比 && 卫星数
     */
	private GnssStatus.Callback mStatusCallback = new GnssStatus.Callback() {
		@Override
		public void onSatelliteStatusChanged(GnssStatus status) {
			if (status == null) {
				return;
			}
			final int length = status.getSatelliteCount();
			int svCount = 0;
			float cn0DbHz = 0;
			float totalCn0DbHz = 0;
			// Only satellites with a positive C/N0 count. For readings of 30, 40 and 0, svCount is
			// 2 and the mean is 35.
			for (int i = 0; i < length; i++) {
				try {
					cn0DbHz = status.getCn0DbHz(i);
				} catch (Exception ex) {
					// 取值异常时按 0 处理
					cn0DbHz = 0.0f;
					BLog.i(TAG, "onSatelliteStatusChanged getCn0DbHz Exception:" + ex.toString());
				}
				if (cn0DbHz > 0) {
					totalCn0DbHz += cn0DbHz;
					svCount++;
				}
			}
			if (svCount > 0) {
				mAvgCn0 = totalCn0DbHz / svCount;
			} else {
				mAvgCn0 = 0;
			}
			mSatNums = svCount;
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

	GnssMeasurementsEvent.Callback mGnssMeasureCallback = new GnssMeasurementsEvent.Callback() {
		@RequiresApi(api = Build.VERSION_CODES.N)
		@Override
		public void onGnssMeasurementsReceived(GnssMeasurementsEvent eventArgs) {
			super.onGnssMeasurementsReceived(eventArgs);
			BLog.w(TAG, "onGnssMeasurementsReceived eventArgs:" + eventArgs.toString());

			// Sent before the null check, and only until the first non-null event sets the flag.
			if (!isGnssMeasSupport && (eventArgs != null) && (mLocationCallback != null)) {
				mLocationCallback.onStatusChanged(0, " GnssMeasurement OK!");
			}

			if (eventArgs == null) {
				return;
			}

			isGnssMeasSupport = true;

			final int measurementSize = eventArgs.getMeasurements().size();

			// Copies the measurements into a list owned by this message before it crosses to the
			// handler thread.
			List<GnssMeasurement> measurementList = new ArrayList(measurementSize);
			measurementList.addAll(eventArgs.getMeasurements());

			List<Object> lists = new ArrayList<>(5);
			lists.add(eventArgs.getClock());
			lists.add(measurementList);
			// The receipt time in elapsed-realtime milliseconds travels with the batch; the GNSS
			// clock is sent separately.
			long sys_time = android.os.SystemClock.elapsedRealtime();
			lists.add(sys_time);
			Log.w(TAG, "sendMeaMsgs send sys_time: ");
            Message.obtain(mHandler, MSG_SEND_MEASUREMENT_DATA, lists).sendToTarget();
		}

		@Override
		public void onStatusChanged(int status) {
			Log.w(TAG, "onStatusChanged status:" + status);
			super.onStatusChanged(status);
		}
	};

	@Override
	public void sendSensor(long time, int index, float x, float y, float z) {
		// The first sample seeds the timer, so the first batch waits at least 20 time units.
		if (lastUpdatedTime == 0) {
			lastUpdatedTime = time;
		}
		// Index values other than 1 and 2 are ignored.
		if (index == 1) {
			acc_ready = true;
			indexs[0] = index;
			datas[0] = x;
			datas[1] = y;
			datas[2] = z;
		} else if (index == 2) {
			gyr_ready = true;
			indexs[1] = index;
			datas[3] = x;
			datas[4] = y;
			datas[5] = z;
		}
		if (acc_ready && gyr_ready) {
			// A batch goes out only when both sensors are ready and 20 or more units have passed.
			// Example: last send at 1000, accelerometer at 1010, gyroscope at 1015 gives 15, so
			// nothing is sent and the flags stay set. A later accelerometer sample at 1021
			// overwrites the stored values and gives 21, so the batch is sent, the timer becomes
			// 1021 and both flags clear.
			if (time - lastUpdatedTime >= 20) {
				List<Object> mTemps = new ArrayList<>(3);
				// The message carries the current elapsed realtime, not the caller's time.
				mTemps.add((android.os.SystemClock.elapsedRealtime()));
				// Cloned because the shared buffers are overwritten by later samples before the
				// handler thread reads them.
				mTemps.add(indexs.clone());
				mTemps.add(datas.clone());
                Message msg = Message.obtain(mHandler, MSG_SEND_SENSOR_DATA, mTemps);
				msg.sendToTarget();
				lastUpdatedTime = time;
				acc_ready = false;
				gyr_ready = false;
			}
		}
	}

	/**
	 * Relays Asdk results to the app callback while one is set.
	 */
	private final class AlgoCallback implements LocationCallback {

		@Override
		public final void onDeviceIdReceived(String id) {
			if (ObjectUtil.nonNull(mLocationCallback)) {
				mLocationCallback.onDeviceIdReceived(id);
			}
		}

		@Override
		public final void onLocationChanged(QxLocation qxLoc) {
			if (ObjectUtil.nonNull(mLocationCallback)) {
				mLocationCallback.onLocationChanged(qxLoc);
			}
		}

		@Override
		public final void onNmeaChanged(String nmea) {
			if (ObjectUtil.nonNull(mLocationCallback)) {
				if (needCorrectNmea && nmea != null) // Nmea强制替换模式，需要手动开启
                {
					// Only one header per sentence is rewritten, and GGA is checked first. With
					// mGGAType set to "$GNGGA", "$GPGGA,..." becomes "$GNGGA,...".
					if (nmea.contains("$GPGGA")
							&& StringUtil.isNotBlank(mGGAType) && !mGGAType.equals("$GPGGA")) {
						nmea = nmea.replace("$GPGGA", mGGAType);
					} else if (nmea.contains("$GPRMC")
							&& StringUtil.isNotBlank(mRMCType) && !mRMCType.equals("$GPRMC")) {
						nmea = nmea.replace("$GPRMC", mRMCType);
					}
				}
				mLocationCallback.onNmeaChanged(nmea);
			}
		}

		@Override
		public final void onStatusChanged(int code, String msg) {
			if (ObjectUtil.nonNull(mLocationCallback)) {
				if (isGnssMeasSupport) {
				}
			}
		}
	}
}
