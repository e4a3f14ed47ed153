/*
 * Exposes the location service as a process-wide singleton whose calls mostly forward to one
 * ManagerService, after writing cloud and local log entries tagged with numeric codes for init,
 * device adapter, connect, disconnect, close and device ID changes. The ManagerService and the
 * mount point algorithm live in static volatile fields, so every instance shares them. close()
 * drops the singleton reference, and the next getInstance() builds a new instance whose
 * constructor replaces the ManagerService. Mount point updates run apart from ManagerService:
 * requestMountPointUpdate starts a fresh NtripMountPointAlgo or stops the current one.
 */
package com.qx.wz.locations;

import android.content.Context;
import android.net.LinkProperties;
import android.net.Network;

import com.qx.wz.bizutils.BLog;
import com.qx.wz.bizutils.CloudLogUtil;
import com.qx.wz.bizutils.PLog;
import com.qx.wz.brtcm.Option;
import com.qx.wz.cbexception.WzException;
import com.qx.wz.common.bean.QxRtcmAccount;
import com.qx.wz.deviceadapter.DeviceAdapter;
import com.qx.wz.locations.internal.ManagerService;
import com.qx.wz.ntripx.NtripMountPointAlgo;
import com.qx.wz.ntripx.NtripMountPointListener;
import com.qx.wz.ntripx.WzNtripSetting;
import com.qx.wz.xutils.ObjectUtil;

import java.util.Map;

/**
 * 线程安全需要在使用的时候注意.
 */
public final class QxLocationSManager {
    /**
     * At most one algorithm is kept; starting a new one stops and drops the previous one first.
     */
    private static volatile NtripMountPointAlgo mNtripMountPointAlgo;
    private static volatile QxLocationSManager sInstance;
    private static volatile ManagerService mManagerService;


    /**
     * Assigns the shared static field, so each new singleton replaces the service used by all
     * forwarding methods.
     */
    private QxLocationSManager() {
        mManagerService = new ManagerService();
    }


    private void doStopNtripMountPointAlgo() {
        try {
            // Nothing to stop when no algorithm is held. If stop() throws WzException, the field
            // is not cleared and the old object stays referenced.
            if (!ObjectUtil.nonNull(mNtripMountPointAlgo)) {
                return;
            }
            mNtripMountPointAlgo.stop();
            mNtripMountPointAlgo = null;
        } catch (WzException e) {
            e.printStackTrace();
        }
    }

    public static QxLocationSManager getInstance() {
        // Double-checked locking: the unsynchronized read keeps the common path lock-free, and the
        // volatile field makes a second thread see a fully constructed instance.
        if (sInstance == null) {
            synchronized (QxLocationSManager.class) {
                if (sInstance == null) {
                    sInstance = new QxLocationSManager();
                }
            }
        }
        return sInstance;
    }

    private void startNtripMountPointAlgo(Context context, WzNtripSetting ntripSetting, Network network, boolean allowDefBlockHandler, NtripMountPointListener ntripMountPointListener) {
        try {
            // Stopping first keeps a single running algorithm when updates are requested
            // repeatedly.
            doStopNtripMountPointAlgo();
            // Built on the application context, with the two 0.0 arguments passed as fixed values.
            // Exceptions from construction or start() are only printed, so callers see no error,
            // and a throw from start() leaves the new object in the field.
            mNtripMountPointAlgo = new NtripMountPointAlgo(context.getApplicationContext(), ntripSetting, 0.0D, 0.0D, network, allowDefBlockHandler, ntripMountPointListener);
            mNtripMountPointAlgo.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void bindNtripSocket(Network network, LinkProperties properties, Map<String, Object> params) {
        if (mManagerService != null) {
            mManagerService.bindNtripSocket(network, properties, params);
        }
    }

    public final void close() {
        CloudLogUtil.saveAlways("10004", null);
        BLog.e("10004", "close");

        if (mManagerService != null) {
            mManagerService.close();
        }
        // The ManagerService is not cleared here; only the next getInstance() call replaces it
        // through the constructor.
        sInstance = null;
    }

    public final void connect() {

        CloudLogUtil.saveAlways("10002", null);
        BLog.w("10002", "connect");

        if (mManagerService != null) {
            mManagerService.connect();
        }
    }

    public final void disconnect() {

        CloudLogUtil.saveAlways("10003", null);
        BLog.w("10003", "disconnect");

        if (mManagerService != null) {
            mManagerService.disconnect();
        }
    }

    public final DeviceAdapter getDeviceAdapter() {
        if (mManagerService != null) {
            return mManagerService.getDeviceAdapter();
        }
        return null;
    }


    public final void getOssInfo(Option option) {

        if (mManagerService != null) {
            mManagerService.getOssInfo(option);
        }
    }

    public final QxLocationSListener getQxLocationSListener() {
        if (mManagerService != null) {
            return mManagerService.getLocationSListener();
        }
        return null;
    }

    /**
     * Returns an empty string rather than null when no service is present, unlike the other
     * getters.
     */
    public final String getQxNorsCapInfo() {

        if (mManagerService != null) {
            return mManagerService.getQxNorsCapInfo();
        }
        return "";
    }

    public final QxRtcmAccount getRtcmAccount() {

        if (mManagerService != null) {
            return mManagerService.getRtcmAccount();
        }
        return null;
    }

    public final void init(Options options) {

        CloudLogUtil.saveAlways("10000", "options: " + options);
        PLog.e("10000", "options: " + options);

        if (mManagerService != null) {
            mManagerService.init(options);
        }
    }

    public final void requestMountPointUpdate(Context context, WzNtripSetting ntripSetting, Network network, boolean allowDefBlockHandler, NtripMountPointListener ntripMountPointListener) {
        // Network may be null; a missing listener, context or setting turns the request into a
        // stop of the current algorithm.
        if (ObjectUtil.nonNull(ntripMountPointListener) && ObjectUtil.nonNull(context) && ObjectUtil.nonNull(ntripSetting)) {
            startNtripMountPointAlgo(context, ntripSetting, network, allowDefBlockHandler, ntripMountPointListener);
        } else {
            doStopNtripMountPointAlgo();
        }
    }

    public final void sendGga(String gga) {

        if (mManagerService != null) {
            mManagerService.sendGga(gga);
        }
    }

    public final void sendRawData(byte[] deviceData, int length) {

        // Logged with saveOnlyOne instead of the saveAlways used by the other logged calls.
        CloudLogUtil.saveOnlyOne("10007", "data: " + deviceData);

        if (mManagerService != null) {
            mManagerService.sendRawData(deviceData, length);
        }
    }

    public final void setDeviceAdapter(DeviceAdapter adapter) {

        CloudLogUtil.saveAlways("10001", "deviceAdapter: " + adapter);
        BLog.e("10001", "deviceAdapter: " + adapter);

        if (mManagerService != null) {
            mManagerService.setDeviceAdapter(adapter);
        }
    }

    public final void setDeviceId(String deviceId) {

        CloudLogUtil.saveAlways("10005", "deviceId: " + deviceId);
        PLog.e("10005", "deviceId: " + deviceId);

        if (mManagerService != null) {
            mManagerService.setDeviceId(deviceId);
        }
    }

    public final void startRtcm(Option option) {

        if (mManagerService != null) {
            mManagerService.startRtcm(option);
        }
    }

    public final void stopRtcm(Option option) {

        if (mManagerService != null) {
            mManagerService.stopRtcm(option);
        }
    }
}
