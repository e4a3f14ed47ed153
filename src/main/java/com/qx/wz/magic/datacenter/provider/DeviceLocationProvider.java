/*
 * Picks an external GNSS receiver transport (internal serial, Bluetooth or USB), registers it with
 * the QxLocationSManager singleton, and relays that manager's callbacks both to the app's location
 * callback and to the Asdk singleton. init copies options into inherited fields, builds the device
 * adapter through initDevice, and only then initializes Asdk with the same options and callback.
 * Besides logging, requestLocationUpdate and removeLocationUpdate just connect or disconnect the
 * manager. Asdk start and stop follow the connection status codes reported through
 * LocationSListener. Receiver bytes tagged with data source 1 are injected into Asdk. close shuts
 * the manager before cleaning up Asdk.
 */
package com.qx.wz.magic.datacenter.provider;

import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;

import com.qx.wz.bizutils.BLog;
import com.qx.wz.bizutils.CloudLogUtil;
import com.qx.wz.brtcm.MountPoint;
import com.qx.wz.common.bean.QxLocation;
import com.qx.wz.common.code.QxSdkStatus;
import com.qx.wz.deviceadapter.bluetooth.BaseBtDeviceAdapter;
import com.qx.wz.deviceadapter.bluetooth.BluetoothProber;
import com.qx.wz.deviceadapter.bluetooth.BtDeviceOption;
import com.qx.wz.deviceadapter.internalserial.InternalSerialAdapter;
import com.qx.wz.deviceadapter.usb.UsbDeviceAdapter;
import com.qx.wz.deviceadapter.usb.UsbDeviceOption;
import com.qx.wz.deviceadapter.util.BuildInfo;
import com.qx.wz.locations.Options;
import com.qx.wz.locations.QxLocationSListener;
import com.qx.wz.locations.QxLocationSManager;
import com.qx.wz.loggerx.Logger;
import com.qx.wz.xutils.ObjectUtil;
import com.qx.wz.xutils.StringUtil;

import java.util.List;

/**
 * <p>
 * 外部设备定位提供，位于Asdk之前，即 datacenter -> device -> asdk
 */
public final class DeviceLocationProvider extends AbLocationProvider {

	static final String TAG = "DeviceLocationProvider";

	/**
	 * Volatile so that the double-checked locking in getInstance never hands another thread a
	 * partly constructed instance.
	 */
	private static volatile DeviceLocationProvider sInstance;

	/**
	 * Provider name written onto every location relayed from the manager in
	 * LocationSListener.onLocationChanged.
	 */
	private String mMyProvider = "device";

	private DeviceLocationProvider() {
	}

	/**
	 * The outer check skips locking once the instance exists. The inner check stops two threads
	 * that both saw null from each creating an instance.
	 */
	public static DeviceLocationProvider getInstance() {
		if (sInstance == null) {
			synchronized (DeviceLocationProvider.class) {
				if (sInstance == null)
					sInstance = new DeviceLocationProvider();
			}
		}
		return sInstance;
	}

	/**
	 * Each initFor* method registers a fresh instance with the manager, together with the Looper
	 * of the thread that called init.
	 */
	private final class LocationSListener implements QxLocationSListener {

		@Override
		public final void onDeviceDataChanged(byte[] uartData, int dataSource) {
			// Only source 1 bytes reach Asdk, and other sources are dropped; uartData must be
			// non-null because its length is read directly.
			if (dataSource == 1) {
				Asdk.getInstance().injectGnssData_(uartData, uartData.length);
			}
		}

		@Override
		public final void onLocationChanged(final QxLocation location) {
			// The incoming object is changed in place: its provider is overwritten before it is
			// passed on.
			if (mLocationCallback == null || location == null) {
				return;
			}
			location.setProvider(mMyProvider);
			mLocationCallback.onLocationChanged(location);
		}

		@Override
		public final void onNmeaChanged(String nmea) {
			if (mLocationCallback != null) {
				mLocationCallback.onNmeaChanged(nmea);
			}
		}

		@Override
		public final void onSourceTableChanged(List<MountPoint> table) {

		}

		@Override
		public final void onStatusChanged(int code, String msg) {
			// Every status is forwarded first. Only connect-success and disconnect also drive
			// Asdk, so Asdk runs only while the device link is up.
			if (ObjectUtil.nonNull(mLocationCallback)) {
				mLocationCallback.onStatusChanged(code, msg);
			}
			// 建立链接
			if (code == QxSdkStatus.QXWZ_STATUS_DEVICE_CONNECT_SUCESS.getCode()) {
				Asdk.getInstance().start_();
			} else if (code == QxSdkStatus.QXWZ_STATUS_DEVICE_DISCONNECT.getCode()) {
				Asdk.getInstance().stop_();
			}
		}
	}

	@Override
	public final void close() {

		CloudLogUtil.saveAlways("11312", null);
		BLog.e("11312", TAG + "  close");

		// The manager is closed before Asdk is cleaned up, so no callback from LocationSListener
		// can restart or feed Asdk after cleanup.
		QxLocationSManager.getInstance().close();
		Asdk.getInstance().cleanUp_();
	}

	@Override
	public final void init(Builder builder) {
		// With null options the inherited fields keep whatever earlier values they had, yet
		// initDevice still runs, and initAsdk receives null.
		com.qx.wz.magic.location.Options options = builder.options;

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
			mDataSource = options.getDataSource();
			mExtra = options.getExtra();
			mConnect = options.getConnect();
		}

		// Must be assigned before initDevice, because initForBleDevice reports a missing adapter
		// through this callback and would throw if it were null.
		mLocationCallback = builder.locationCallback;
		CloudLogUtil.saveAlways("11300", null);
		BLog.w("11300", TAG + " init");

		// 初始化设备
		initDevice();

		// Asdk receives the app callback directly; only device data and device status pass through
		// LocationSListener.
		Asdk.getInstance().initAsdk(options, mLocationCallback);
	}

	@Override
	public final void removeLocationUpdate() {

		CloudLogUtil.saveAlways("11311", null);
		BLog.e("11311", "removeLocationUpdate");
		Logger.e("DeviceLocationProvider" + " removeLocationUpdate");

		// Disconnects without closing the manager or stopping Asdk here; Asdk stops only if the
		// manager then reports the disconnect status.
		QxLocationSManager.getInstance().disconnect();
	}

	@Override
	public final void requestLocationUpdate() {

		CloudLogUtil.saveAlways("11303", null);
		BLog.e("11303", TAG + " requestLocationUpdate");

		// Asdk is not started here; it starts when the connect-success status arrives in
		// LocationSListener.
		QxLocationSManager.getInstance().connect();
	}

	@Override
	public final void setPostionMode(int elevationMask, int hdop) {
		Asdk.getInstance().setPositionMode_(elevationMask, hdop);
	}

	@Override
	public final void updateNetState(int connStatus) {

		// The status value is passed unchanged to Asdk and then logged.
		Asdk.getInstance().updateConnStatus_(connStatus);
		CloudLogUtil.saveAlways("11305", "netState: " + connStatus);
		BLog.e("11305", "netState: " + connStatus);
	}


	/**
	 * Wraps a native solution in a QxLocation with provider "device" and the confidence data in
	 * its extras. It does nothing when no callback is set.
	 */
	private void handleNativeLocation(int algoMode, double lat, double lon, double alt,
									  float speed, float bearing, float acc,
									  long time, float[] confXyu) {

		if (ObjectUtil.isNull(mLocationCallback)) {
			return;
		}

		final QxLocation location = new QxLocation("device");
		location.setLatitude(lat);
		location.setLongitude(lon);
		location.setAltitude(alt);
		location.setSpeed(speed);
		location.setBearing(bearing);
		location.setAccuracy(acc);
		location.setTime(time);
		// The elapsed-realtime stamp is taken when the object is built, while the time argument is
		// used only as the wall-clock time.
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());

		Bundle bundle = new Bundle();
		bundle.putInt("flag", algoMode);

		// Layout: index 0 holds the flag, 1 to 3 the 68% values, 4 to 6 the 95% values, and 7 to 9
		// the 99% values. The flag is truncated by the cast, so 2.9 becomes 2.
		if (confXyu != null && confXyu.length >= 10) { //68、95、99的xyu
			bundle.putInt("confidence_flag", (int) confXyu[0]);

			bundle.putFloatArray("confidence_68", new float[]{
					confXyu[1], confXyu[2], confXyu[3]});
			bundle.putFloatArray("confidence_95", new float[]{
					confXyu[4], confXyu[5], confXyu[6]});
			bundle.putFloatArray("confidence_99", new float[]{
					confXyu[7], confXyu[8], confXyu[9]});
		} else {
			// A null array or one shorter than 10 gives flag 0, and all three keys share this one
			// zeroed array.
			float[] resetConfXyu = new float[]{0, 0, 0};
			bundle.putInt("confidence_flag", 0);
			bundle.putFloatArray("confidence_68", resetConfXyu);
			bundle.putFloatArray("confidence_95", resetConfXyu);
			bundle.putFloatArray("confidence_99", resetConfXyu);
		}

		location.setExtras(bundle);

		mLocationCallback.onLocationChanged(location);
		CloudLogUtil.saveOnlyOne("11307", "qxLocation: " + location);
		BLog.e("11307", "qxLocation: " + location);
	}

	// 如果指定了串口，或连接方式为 4，则数据从内置串口获取；
	// 否则连接方式为 2 时是蓝牙，其余为 USB
	private void initDevice() {

		// A non-blank serial path wins even when mConnect is 2. With a blank path, mConnect 2
		// selects Bluetooth and a value such as 3 selects USB.
		if (StringUtil.isNotBlank(mSerialPath) || mConnect == 4) {
			initForInternalSerial();
		} else {
			if (mConnect == 2) {
				initForBleDevice();
			} else {
				initForUSBDevice();
			}
		}
	}

	private void initForBleDevice() {
		// Only the Bluetooth option carries mExtra.
		BtDeviceOption btDeviceOption = new BtDeviceOption.Builder()
				.context(mContext)
				.module("RECEIVER")
				.ic("QIANXUN")
				.disconnectTime(0)
				.dataSource(mDataSource)
				.extra(mExtra)
				.build();

		// Only the Bluetooth path passes a device id to the manager.
		Options qxLocationSListener = new Options.Builder()
				.context(mContext)
				.appKey(mAppKey)
				.appSecret(mAppSecret)
				.deviceId(mDeviceId)
				.deviceType(mDeviceType)
				.isUseInternalRtcm(false)
				.looper(Looper.myLooper())
				.qxLocationSListener(new LocationSListener())
				.build();

		// The manager is initialized before the adapter lookup. If no adapter is found, it stays
		// initialized but has no adapter.
		QxLocationSManager.getInstance().init(qxLocationSListener);

		BaseBtDeviceAdapter btDeviceAdapter = BluetoothProber.findBleAdapter(btDeviceOption);

		if (btDeviceAdapter == null) {
			// The missing adapter is reported only through the app callback; nothing is thrown,
			// and init goes on to initialize Asdk.
			mLocationCallback.onStatusChanged(QxSdkStatus.QXWZ_SDK_STATUS_DEVICE_ADAPTER_NOT_FOUND.getCode(),
					QxSdkStatus.QXWZ_SDK_STATUS_DEVICE_ADAPTER_NOT_FOUND.getMessage());
		} else {
			QxLocationSManager.getInstance().setDeviceAdapter(btDeviceAdapter);
		}
	}

	private void initForInternalSerial() {

		CloudLogUtil.saveAlways("11301", null);

		// Sets a static, process-wide read gap before the adapter is built. It stays 20 for every
		// later user of BuildInfo.
		BuildInfo.READ_SERIAL_TIME_GAP = 20;

		UsbDeviceOption usbDeviceOption = new UsbDeviceOption.Builder()
				.context(mContext)
				.module("RECEIVER")
				.ic("QIANXUN")
				.serialPath(mSerialPath)
				.disconnectTime(0)
				.dataSource(mDataSource)
				.build();

		Options qxLocationSListener = new Options.Builder()
				.context(mContext)
				.appKey(mAppKey)
				.appSecret(mAppSecret)
				.deviceType(mDeviceType)
				.isUseInternalRtcm(false)
				.looper(Looper.myLooper())
				.qxLocationSListener(new LocationSListener())
				.build();

		QxLocationSManager.getInstance().init(qxLocationSListener);

		// The internal serial adapter reuses the USB option type and gets the serial path from it.
		InternalSerialAdapter usbDeviceAdapter = new InternalSerialAdapter(usbDeviceOption);

		QxLocationSManager.getInstance().setDeviceAdapter(usbDeviceAdapter);
	}

	private void initForUSBDevice() {

		CloudLogUtil.saveAlways("11301", null);

		// Unlike the other two paths, USB fixes both baud rates at 115200 and uses a disconnect
		// time of 10 instead of 0.
		UsbDeviceOption usbDeviceOption = new UsbDeviceOption.Builder()
				.context(mContext)
				.defaultBaudRate(115200)
				.realBaudRate(115200)
				.module("RECEIVER")
				.ic("QIANXUN")
				.disconnectTime(10)
				.dataSource(mDataSource)
				.build();

		Options qxLocationSListener = new Options.Builder()
				.context(mContext)
				.appKey(mAppKey)
				.appSecret(mAppSecret)
				.deviceType(mDeviceType)
				.isUseInternalRtcm(false)
				.looper(Looper.myLooper())
				.qxLocationSListener(new LocationSListener())
				.build();

		QxLocationSManager.getInstance().init(qxLocationSListener);

		UsbDeviceAdapter usbDeviceAdapter = new UsbDeviceAdapter(usbDeviceOption);

		QxLocationSManager.getInstance().setDeviceAdapter(usbDeviceAdapter);
	}
}
