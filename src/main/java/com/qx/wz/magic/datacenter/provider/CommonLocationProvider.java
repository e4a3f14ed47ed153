/*
 * Connects an external or built-in GNSS receiver through QxLocationSManager and relays its output
 * to the provider's callback. init copies the option fields into inherited state, stores the
 * callback and then picks one transport: internal serial, USB or Bluetooth. Each transport path
 * initializes the shared manager with credentials, the calling thread's looper and a new
 * LocationSListener, then registers a device adapter. requestLocationUpdate, removeLocationUpdate
 * and close map to the manager's connect, disconnect and close, so init has to run first.
 */
package com.qx.wz.magic.datacenter.provider;

import android.os.Looper;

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

public final class CommonLocationProvider extends AbLocationProvider {
    static final String TAG = "CommonLocationProvider";

    private String mMyProvider = "common";

    private CommonLocationProvider() {
    }

    /**
     * Volatile so the double-checked lock in getInstance hands other threads a fully constructed
     * provider.
     */
    private static volatile CommonLocationProvider sInstance;

    public static CommonLocationProvider getInstance() {
        if (sInstance == null) {
            synchronized (CommonLocationProvider.class) {
                if (sInstance == null) {
                    sInstance = new CommonLocationProvider();
                }
            }
        }
        return sInstance;
    }

    @Override
    public final void setPostionMode(int positionMode, int priority) {

    }

    @Override
    public final void updateNetState(int state) {

    }

    /**
     * With null options the inherited fields keep their earlier values, yet the callback is still
     * replaced and a device is still set up.
     */
    @Override
    public final void init(AbLocationProvider.Builder builder) {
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
            mDefaultBaudRate = options.getdefaultBaudRate();
            mRealBaudRate = options.getRealBaudRate();
            mModule = options.getModule();
        }

        // Must be non-null whenever the Bluetooth path can run, since a missing adapter is
        // reported through it with no null check.
        mLocationCallback = builder.locationCallback;
        CloudLogUtil.saveAlways("11300", null);
        BLog.w("11300", "DeviceLocationProvider init");
        initDevice();
    }

    private void initDevice() {
        // connect type 4 uses the internal serial port, 1 uses USB, anything else Bluetooth
        if (StringUtil.isNotBlank(mSerialPath) || mConnect == 4) {
            initForInternalSerial();
        } else if (mConnect == 1) {
            initForUSBDevice();
        } else {
            initForBleDevice();
        }

    }

    /**
     * The manager is initialized before the adapter search. It stays initialized even when no
     * adapter is found, and then the not-found status is sent instead of registering an adapter.
     */
    private void initForBleDevice() {
        BtDeviceOption device = (new BtDeviceOption.Builder().context(mContext)
                .module("RECEIVER")
                .ic("QIANXUN")
                .serialPath(mSerialPath)
                .disconnectTime(0L)
                .dataSource(mDataSource)
                .extra(mExtra))
                .build();
        // Looper.myLooper() gives the looper of the thread calling init, or null on a thread
        // without one, and that is what the manager receives.
        Options option = new Options.Builder().context(mContext)
                .appKey(mAppKey)
                .appSecret(mAppSecret)
                .deviceId(mDeviceId)
                .deviceType(mDeviceType)
                .isUseInternalRtcm(true)
                .looper(Looper.myLooper()).qxLocationSListener(new LocationSListener())
                .build();
        QxLocationSManager.getInstance().init(option);
        BaseBtDeviceAdapter adapter = BluetoothProber.findBleAdapter(device);
        if (adapter != null) {
            QxLocationSManager.getInstance().setDeviceAdapter(adapter);
        } else {
            mLocationCallback.onStatusChanged(QxSdkStatus.QXWZ_SDK_STATUS_DEVICE_ADAPTER_NOT_FOUND.getCode(), QxSdkStatus.QXWZ_SDK_STATUS_DEVICE_ADAPTER_NOT_FOUND.getMessage());
        }
    }

    private void initForInternalSerial() {
        CloudLogUtil.saveAlways("11301", null);
        // A static shared across the process, so the value from the most recent init stays in
        // effect: 20 here, 10 on the USB path.
        BuildInfo.READ_SERIAL_TIME_GAP = 20;
        UsbDeviceOption device = (new UsbDeviceOption.Builder().context(mContext)
                .module("RECEIVER")
                .ic("QIANXUN")
                .serialPath(mSerialPath)
                .defaultBaudRate(mDefaultBaudRate)
                .realBaudRate(mRealBaudRate)
                .disconnectTime(0L)
                .dataSource(mDataSource))
                .build();
        Options option = new Options.Builder().context(mContext)
                .appKey(mAppKey)
                .appSecret(mAppSecret)
                .deviceId(mDeviceId)
                .deviceType(mDeviceType)
                .isUseInternalRtcm(true)
                .looper(Looper.myLooper()).qxLocationSListener(new LocationSListener())
                .build();
        QxLocationSManager.getInstance().init(option);
        // Unlike the Bluetooth path there is no lookup; the adapter is built directly from the
        // option and registered.
        InternalSerialAdapter adapter = new InternalSerialAdapter(device);
        QxLocationSManager.getInstance().setDeviceAdapter(adapter);
    }

    private void initForUSBDevice() {
        BuildInfo.READ_SERIAL_TIME_GAP = 10;
        // USB takes its module name from the options instead of the fixed one used by the other
        // two paths, and sets no serial path.
        UsbDeviceOption device = (new UsbDeviceOption.Builder().context(mContext)
                .defaultBaudRate(mDefaultBaudRate)
                .realBaudRate(mRealBaudRate)
                .module(mModule)
                .ic("QIANXUN")
                .disconnectTime(10L)
                .dataSource(mDataSource))
                .build();
        Options option = new Options.Builder().context(mContext)
                .appKey(mAppKey)
                .appSecret(mAppSecret)
                .deviceType(mDeviceType)
                .deviceId(mDeviceId)
                .isUseInternalRtcm(true)
                .looper(Looper.myLooper()).qxLocationSListener(new LocationSListener())
                .build();
        QxLocationSManager.getInstance().init(option);
        UsbDeviceAdapter adapter = new UsbDeviceAdapter(device);
        QxLocationSManager.getInstance().setDeviceAdapter(adapter);
    }

    @Override
    public final void requestLocationUpdate() {
        CloudLogUtil.saveAlways("11303", null);
        BLog.e("11303", "DeviceLocationProvider requestLocationUpdate");
        // Needs init to have initialized the manager and registered an adapter first.
        QxLocationSManager.getInstance().connect();
    }

    @Override
    public final void removeLocationUpdate() {
        CloudLogUtil.saveAlways("11311", null);
        BLog.e("11311", "removeLocationUpdate");
        Logger.e("DeviceLocationProvider removeLocationUpdate");
        QxLocationSManager.getInstance().disconnect();
    }

    @Override
    public final void close() {
        CloudLogUtil.saveAlways("11312", null);
        BLog.e("11312", "CommonLocationProvider  close");
        QxLocationSManager.getInstance().close();
    }

    /**
     * Non-static inner class, so each event reads mLocationCallback at that moment. A later init
     * that replaces the callback also redirects listeners already handed to the manager.
     */
    private final class LocationSListener implements QxLocationSListener {

        @Override
        public final void onLocationChanged(QxLocation qxLocation) {
            // Null locations are dropped. The provider is overwritten with "common" before
            // forwarding, so the callback never sees the name set upstream.
            if (mLocationCallback != null && qxLocation != null) {
                qxLocation.setProvider(mMyProvider);
                mLocationCallback.onLocationChanged(qxLocation);
            }
        }

        @Override
        public final void onNmeaChanged(String nmea) {
            // NMEA text is passed through unchanged, including null.
            if (mLocationCallback != null) {
                mLocationCallback.onNmeaChanged(nmea);
            }
        }

        @Override
        public final void onStatusChanged(int status, String message) {
            if (ObjectUtil.nonNull(mLocationCallback)) {
                mLocationCallback.onStatusChanged(status, message);
            }
        }

        @Override
        public final void onDeviceDataChanged(byte[] data, int length) {
        }

        @Override
        public final void onSourceTableChanged(List<MountPoint> list) {
        }
    }


}
