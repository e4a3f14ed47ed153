/*
 * Singleton location provider that links an external GNSS receiver to the app and relays the
 * receiver's positions, NMEA sentences and status codes to mLocationCallback. switchConnect picks
 * a mock (type 0), Bluetooth (type 5) or Wi‑Fi (type 3) adapter, hands it to QxLocationSManager
 * and starts the link. initReceiver should run first, because it sets the starter and tail markers
 * used to cut command sentences out of incoming text. Device bytes reach
 * LocationSListener.onDeviceDataChanged, which decodes RTCM or frames sentences and sends decoded
 * results through handleCmdResult to QxReceiver. Connection state is held in volatile flags plus
 * mHandler messages: a heartbeat timeout, a delayed connect-success report and a 30-second
 * reconnect that replays the last type and option.
 */
package com.qx.wz.magic.datacenter.provider;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.qx.wz.bizutils.BLog;
import com.qx.wz.bizutils.CloudLogUtil;
import com.qx.wz.bizutils.PLog;
import com.qx.wz.brtcm.MountPoint;
import com.qx.wz.brtcm.Option;
import com.qx.wz.common.bean.QxLocation;
import com.qx.wz.common.code.QxSdkStatus;
import com.qx.wz.common.config.Config;
import com.qx.wz.deviceadapter.DeviceAdapter;
import com.qx.wz.deviceadapter.bluetooth.BtDeviceOption;
import com.qx.wz.deviceadapter.bluetooth.ClassicBtDeviceAdapter;
import com.qx.wz.deviceadapter.mock.MockDeviceAdapter;
import com.qx.wz.deviceadapter.mock.MockDeviceOption;
import com.qx.wz.deviceadapter.util.DeviceUtils;
import com.qx.wz.deviceadapter.wifi.WifiDeviceAdapter;
import com.qx.wz.deviceadapter.wifi.WifiDeviceOption;
import com.qx.wz.deviceadapter.wifi.WifiUtil;
import com.qx.wz.locations.QxLocationSListener;
import com.qx.wz.locations.QxLocationSManager;
import com.qx.wz.loggerx.BLogger;
import com.qx.wz.magic.receiver.Commad;
import com.qx.wz.magic.receiver.Protocol;
import com.qx.wz.magic.receiver.QxReceiver;
import com.qx.wz.magic.receiver.bean.BaseStation;
import com.qx.wz.magic.receiver.bean.CmdResult;
import com.qx.wz.magic.receiver.bean.Device;
import com.qx.wz.magic.receiver.bean.Gnss;
import com.qx.wz.magic.receiver.bean.GnssRtcm;
import com.qx.wz.magic.receiver.bean.Imu;
import com.qx.wz.magic.receiver.bean.Ionoinhi;
import com.qx.wz.magic.receiver.bean.Link;
import com.qx.wz.magic.receiver.bean.Occr;
import com.qx.wz.magic.receiver.bean.Options;
import com.qx.wz.magic.receiver.bean.Ota;
import com.qx.wz.magic.receiver.bean.Ots;
import com.qx.wz.magic.receiver.bean.Record;
import com.qx.wz.magic.util.GeoRtcmConvertV2;
import com.qx.wz.xutils.CollectionUtil;
import com.qx.wz.xutils.HexDump;
import com.qx.wz.xutils.ObjectUtil;
import com.qx.wz.xutils.StringUtil;

import java.io.File;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 接收机类
 */
public final class ReceiverDataProvider extends AbLocationProvider {
    static final String TAG = "ReceiverDataProvider";

    /**
     * 接收机数据提供者
     */
    private String mMyProvider = "receiver";
    /**
     * 当前接收机
     */
    public volatile Commad.Device mCurrentDevice;

    private Option ntripRtcmOption;

    /**
     * Marker that opens a device sentence, read from Asdk in initReceiver; the framing loop in
     * onDeviceDataChanged searches mReadBuffer for it.
     */
    private volatile String currDeviceStarter = "";

    /**
     * Marker that closes a sentence; a framed sentence runs from the starter up to, but not
     * including, this marker.
     */
    private volatile String currDeviceTail = "";
    /**
     * 是否连接
     */
    private volatile boolean isConnected = false;
    /**
     * P1初始命令线程是否已开启
     */
    private boolean isP1InitialCmdThreadStarted = false;

    private volatile boolean tryConnecting = false;

    /**
     * Holds received text that has not yet formed a complete starter-to-tail sentence. It keeps
     * growing across calls until a sentence is cut off its front; text with no starter is dropped.
     */
    private volatile String mReadBuffer = "";

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile ReceiverDataProvider sInstance;
    /**
     * 允许重连
     */
    private volatile boolean allowReconnet = false;

    /**
     * 异常断开连接
     */
    private volatile boolean isAbnormalDisconnected = false;

    /**
     * 6003 判定 自动断开连接
     */
    private volatile boolean isDisconnetBySR6Kick = false;

    /**
     * Type code from the last switchConnect call, replayed by switchReConnect; it defaults to 0,
     * and a value of 0 alone is enough to make isQxDev true.
     */
    private int mCurrentConenctType;

    /**
     * Option object from the last switchConnect call; getCurrentDeviceName reads it and
     * switchReConnect passes it back unchanged.
     */
    private Object mCurrentConnectOption;

    /**
     * 状态
     */
    private volatile int latestStatus;

    /**
     * 开始连接中
     */
    private volatile boolean isConnecting = false;


    /**
     * 连接等待时间
     */
    private static final int CONNECTING_WIAT_TIMEOUT = 5 * 1000;

    /**
     * 心跳超时 10s
     */
    private static final int HEARTBEAT_DELAY_TIMEOUT = 10 * 1000;

    /**
     * 收到长连接连接成功 ，但是未收到后续状态
     */
    private static final int EVENT_STATUS_6003_TIMEOUT = 5 * 1000;

    /**
     * 重新连接延迟
     */
    private static final int RECONNECT_DELAY_TIMEOUT = 30 * 1000;

    /**
     * Delay of one second before a connect-success status is forwarded by
     * sendDelayConnectedStatus.
     */
    private static final int STATUS_DELAY_TIMEOUT = 1000;

    /**
     * 心跳应答超时
     */
    private static final int MSG_HEARTBEAT_RSP_TIMEOUT = 1;

    /**
     * 6003状态
     */
    private static final int MSG_EVENT_STATUS_6003 = 2;

    /**
     * 重新连接
     */
    private static final int MSG_START_RECONNECT = 3;

    /**
     * 连接中
     */
    private static final int MSG_CONNECTTING_WAIT = 4;

    /**
     * 连接成功，稍微延迟发送连接成功
     */
    private static final int MSG_CONNECTED_SEND_DELAY = 0;


    /**
     * 接收机请求通用回调
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The handler is built during construction without an explicit looper, so it is bound
            // to the looper of the thread that first calls getInstance, and these cases run on
            // that thread.
            switch (msg.what) {
                // Delivers the report queued by sendDelayConnectedStatus; the "message" extra
                // holds the current device name.
                case MSG_CONNECTED_SEND_DELAY:
                    Bundle data = msg.getData();
                    int anInt = data.getInt("status");
                    String extras = data.getString("message");
                    if (ObjectUtil.nonNull(mLocationCallback)) {
                        mLocationCallback.onStatusChanged(anInt, extras);
                    }
                    break;
                // Fires only if nothing removed this timeout within 10 seconds of it being queued;
                // the code goes to the listener registered with QxLocationSManager, and
                // LocationSListener.onStatusChanged treats it as a failure that disconnects and
                // schedules a reconnect.
                case MSG_HEARTBEAT_RSP_TIMEOUT:
                    QxLocationSListener qxLocationSListener = QxLocationSManager.getInstance()
                            .getQxLocationSListener();
                    if (qxLocationSListener != null){
                        qxLocationSListener.onStatusChanged(QxSdkStatus.QXWZ_SDK_STATUS_DEVICE_BREAKHEART_TIMEOUT.getCode(),
                                QxSdkStatus.QXWZ_SDK_STATUS_DEVICE_BREAKHEART_TIMEOUT.getMessage());
                    }
                    break;
                case MSG_START_RECONNECT:
                    // Queued by onStatusChanged after a failure code, 30 seconds earlier.
                    BLog.w(TAG, "switchConnect ## Staring ReConnect ## ");
                    switchReConnect();
                    break;
            }
            // Returning false makes Handler also call its own handleMessage, which does nothing
            // for a plain Handler.
            return false;
        }
    });

    /**
     * 心跳线程
     */
    private class heartbeatThread extends Thread {
        @Override
        public void run() {
            // Loops once per second for as long as isConnected stays true; it is started only on
            // connect success for QX devices, and disConnect ends it by clearing the flag.
            while (isConnected) {
                try {
                    Thread.sleep(1 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // For QX devices the status query is sent each pass; handleDeviceInfo clears the
                // pending timeouts when a reply carrying a status is decoded.
                if (isQxDev()){
                    WifiUtil.saveLogsForTroubleShootingWifi(true);
                    QxReceiver.getInstance().getQxDevStatus();
                }
                // Each pass adds another timeout without removing earlier ones, and removeMessages
                // drops every queued copy at once, so a single timely reply clears them all, while
                // ten seconds of silence lets the oldest one fire.
                if (mHandler != null && isConnected) {
                    mHandler.sendEmptyMessageDelayed(MSG_HEARTBEAT_RSP_TIMEOUT,
                            HEARTBEAT_DELAY_TIMEOUT);
                }
            }
        }
    }

    /**
     * 初始化ReceiverDataProvider
     */
    private ReceiverDataProvider() {
    }

    /**
     * 单例
     */

    public static ReceiverDataProvider getInstance() {
        // Double-checked locking: the unsynchronized test skips the lock once the instance exists,
        // and the second test inside the lock stops two racing threads from both constructing one.
        if (sInstance == null) {
            synchronized (ReceiverDataProvider.class) {
                if (sInstance == null) {
                    sInstance = new ReceiverDataProvider();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void init(Builder builder) {
        // Fields are copied only when options are present, but the callback is replaced either
        // way, so init with null options leaves a null callback if the builder has none.
        com.qx.wz.magic.location.Options options = builder.options;
        if (options != null) {
            this.mContext = options.getContext();
            this.mAppKey = options.getAppKey();
            this.mAppSecret = options.getAppSecret();
            this.mDeviceId = options.getDeviceId();
            this.mDeviceType = options.getDeviceType();
            this.mSerialPath = options.getSerialPath();
            this.mLogPath = options.getLogPath();
            this.mType = options.getType();
            this.mScenario = options.getScenario();
            this.mDataSource = options.getDataSource();
            this.mExtra = options.getExtra();
            this.mConnect = options.getConnect();

        }
        this.mLocationCallback = builder.locationCallback;
        CloudLogUtil.saveAlways("11300", null);
        BLog.w("11300", "ReceiverDataProvider init" + getExtras());
        // Clearing the kick flag and the connecting window lets a fresh init start a new
        // connection at once.
        this.isDisconnetBySR6Kick = false;
        this.isConnecting = false;
    }

    @Override
    public void requestLocationUpdate() {

    }

    @Override
    public void setPostionMode(int back, int turn) {

    }

    @Override
    public void removeLocationUpdate() {
        CloudLogUtil.saveAlways("11311", null);
        BLog.w("11311", "removeLocationUpdate");
        // The link is dropped here and any pending reconnect is cancelled. Local flags are reset
        // when the resulting disconnect status arrives in onStatusChanged.
        if (mHandler != null) {
            mHandler.removeMessages(MSG_START_RECONNECT);
        }
        QxLocationSManager.getInstance().disconnect();
    }

    @Override
    public void close() {
        // Every pending handler message is dropped, including reconnects and heartbeat timeouts,
        // but the connection flags are left as they are.
        CloudLogUtil.saveAlways("11312", null);
        BLog.e("11312", "ReceiverDataProvider  close");
        QxLocationSManager.getInstance().close();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void updateNetState(int netModel) {

    }

    /**
     * 初始化接收机
     *
     * @param device
     * @param context
     */
    public void initReceiver(Commad.Device device, Context context) {
        // Nothing changes unless the package passes the whitelist; that check reads mContext as
        // set by init or an earlier call, because the context argument is stored only after it.
        if (device != null && checkAndPassedPackageWhiteList()) {
            mCurrentDevice = device;
            Asdk.getInstance().initReceiver(device.getCode(), false);
            // The starter and tail are fetched after the device code is given to Asdk, so they
            // match the device just set.
            currDeviceStarter = Asdk.getInstance().getStarter(false).getContent();
            currDeviceTail = Asdk.getInstance().getTail(false).getContent();
            Asdk.getInstance().setRawStarter(Asdk.getInstance().getRawStarter(false));
            BLog.w(TAG, "initReceiver CurrentDevice " + mCurrentDevice.getCode());
        }
        if (context != null) {
            mContext = context;
        }
    }

    /**
     * 获取当前接收机
     *
     * @return 当前接收机
     */
    public Commad.Device getCurrentDevice() {
        return mCurrentDevice;
    }

    /**
     * 是否是QX接收机，或以类型0连接
     *
     * @return QX接收机
     */
    public boolean isQxDev() {
        // True for a QX device, and also for any connection made with type 0 (mock), whatever
        // device is set.
        return (ObjectUtil.nonNull(mCurrentDevice) && mCurrentDevice.getCode() == Commad.Device.QX.getCode())
                || mCurrentConenctType == 0;
    }

    /**
     * 是否是LiteRtk接收机
     *
     * @return LiteRtk接收机
     */
    public boolean isLiteRtk() {
        return (ObjectUtil.nonNull(mCurrentDevice) && mCurrentDevice.getCode() == Commad.Device.LITRTK.getCode());
    }

    /**
     * 是否是p1接收机
     *
     * @return p1接收机
     */
    public boolean isP1Dev() {
        return (ObjectUtil.nonNull(mCurrentDevice) && mCurrentDevice.getCode() == Commad.Device.P1.getCode());
    }

    /**
     * 是否是nmea接收机
     *
     * @return nmea接收机
     */
    public boolean isNmeaDev() {
        return (ObjectUtil.nonNull(mCurrentDevice) && mCurrentDevice.getCode() == Commad.Device.NMEA.getCode());
    }

    /**
     * 是否是geo接收机
     *
     * @return geo接收机
     */
    public boolean isGeoDev() {
        return (ObjectUtil.nonNull(mCurrentDevice) && mCurrentDevice.getCode() == Commad.Device.GEO.getCode());
    }

    /**
     * 是否是本地接收机
     *
     * @return 本地接收机
     */
    public boolean isLocalDev() {
        return (ObjectUtil.nonNull(mCurrentDevice) && mCurrentDevice.getCode() == Commad.Device.LOCAL.getCode());
    }

    /**
     * 获取oem包名对应appKey
     */

    public String getOemAppKey(String packageName) {
        if (ObjectUtil.nonNull(packageName)) {
            // Passes the package name and its length; returns null when the name is null or Asdk
            // returns no content or blank content.
            CmdResult appKey = Asdk.getInstance().getAppKey(packageName, packageName.length());
            if (ObjectUtil.nonNull(appKey) && StringUtil.isNotBlank(appKey.getContent())) {
                return appKey.getContent();
            }
        }
        return null;
    }

    /**
     * 获取oem包名对应密钥
     */

    public String getOemAppSecret(String packageName) {
        if (ObjectUtil.nonNull(packageName)) {
            CmdResult appSecret = Asdk.getInstance().getAppSecret(packageName, packageName.length());
            if (ObjectUtil.nonNull(appSecret) && StringUtil.isNotBlank(appSecret.getContent())) {
                return appSecret.getContent();
            }
        }
        return null;
    }

    /**
     * 获取openssl加密字符串
     */
    public String getOpensslCryptoString (int type, String appKey, String appSecret, String deviceId, String timeStamp){
        return Asdk.getInstance().getOpensslCryptoString(type, appKey, appSecret, deviceId, timeStamp);
    }

    /**
     * 检测当前包名初始化是否通过;
     */


    private boolean checkAndPassedPackageWhiteList() {
        // Returns false when there is no context or the package name is blank; the first whitelist
        // call only feeds the log, and the second call's result is the one returned.
        boolean isPassed = false;
        if (ObjectUtil.nonNull(mContext)) {
            String packageName = mContext.getPackageName();
            if (StringUtil.isNotBlank(packageName)) {
                //如果当前包名,未通过,则不执行初始化
                boolean b = Asdk.getInstance().passedPackageWhiteList(packageName,false);
                String extras = getExtras();
                PLog.w(TAG, "initReceiver passedPackageWhiteList: " + b + extras);
                isPassed = Asdk.getInstance().passedPackageWhiteList(packageName,false);
                if (isPassed) {
                    return true;
                }
            }
        }
        return isPassed;
    }

    /**
     * 处理接收机返回的命令结果
     */
    private void handleCmdResult(CmdResult result) {
        // Chooses the bean by the class of the protocol's template object; id 999 and ids with no
        // Protocol are ignored, and results that match none of these classes go to
        // updateNoHandleData.
        if (result == null) {
            return;
        }
        int cmdId = result.getCmdId();
        if (cmdId == 999) {
            return;
        }
        Protocol protocol = Protocol.getProtocol(cmdId);
        if (protocol == null) {
            return;
        }
        Object object = protocol.getObject();
        if (object instanceof Device) {
            Device device = new Device();
            device.fillData(protocol, result);
            // The device is pushed unless it has a download bean whose output stream is null;
            // handleDeviceInfo still runs in every case.
            if (!ObjectUtil.nonNull(device) || !ObjectUtil.nonNull(device.getDownloadBean())
                    || ObjectUtil.nonNull(device.getDownloadBean())
                    && ObjectUtil.nonNull(device.getDownloadBean().getOutStream())) {
                QxReceiver.getInstance().updateDeviceData(device);
            }
            handleDeviceInfo(device);
        } else if (object instanceof Gnss) {
            Gnss gnss = new Gnss();
            gnss.fillData(protocol, result);
            QxReceiver.getInstance().updateGnssData(gnss);
        } else if (object instanceof Imu) {
            Imu imu = new Imu();
            imu.fillData(protocol, result);
            QxReceiver.getInstance().updateImuData(imu);
        } else if (object instanceof Link) {
            Link link = new Link();
            link.fillData(protocol, result);
            QxReceiver.getInstance().updateLinkData(link);
        } else if (object instanceof BaseStation) {
            BaseStation station = new BaseStation();
            station.fillData(protocol, result);
            QxReceiver.getInstance().updateBaseStationData(station);
        } else if (object instanceof Record) {
            Record record = new Record();
            record.fillData(protocol, result);
            QxReceiver.getInstance().updateRecordData(record);
        } else if (object instanceof Ots) {
            Ots ots = new Ots();
            ots.fillData(protocol, result);
            QxReceiver.getInstance().updateOtsData(ots);
        } else if (object instanceof Ota) {
            Ota ota = new Ota();
            ota.fillData(protocol, result);
            QxReceiver.getInstance().updateOtaData(ota);
        } else if (object instanceof GnssRtcm) {
            GnssRtcm rtcm = new GnssRtcm();
            rtcm.fillData(protocol, result);
            QxReceiver.getInstance().updateGnssRtcmData(rtcm);
        } else if (object instanceof Occr) {
            Occr occr = new Occr();
            occr.fillData(protocol, result);
            // Pushed unless the file and its get-data part both exist and that part's output
            // stream is null.
            if (!ObjectUtil.nonNull(occr) || !ObjectUtil.nonNull(occr.getFile())
                    || !ObjectUtil.nonNull(occr.getFile().getGetData())
                    || ObjectUtil.nonNull(occr.getFile().getGetData().getOutStream())) {
                QxReceiver.getInstance().updateOccrData(occr);
            }
        } else if (object instanceof Ionoinhi) {
            Ionoinhi ionoinhi = new Ionoinhi();
            ionoinhi.fillData(protocol, result);
            QxReceiver.getInstance().updateIonoinhiData(ionoinhi);
        } else {
            QxReceiver.getInstance().updateNoHandleData(result);
        }
    }

    /**
     * 处理设备信息，收到6003时断开连接
     */
    private void handleDeviceInfo(Device device) {
        // A "6003" event status disconnects and marks the link as kicked; separately, any status
        // other than Integer.MAX_VALUE counts as a heartbeat reply and clears pending timeouts.
        if (device == null) {
            return;
        }
        if (device.getEvent() != null && device.getEvent().getStatus() != null
                && "6003".equals(device.getEvent().getStatus().getCode())) {
            BLog.w(TAG, "handleDeviceInfo event.status =" + device.getEvent().getStatus() + getExtras());
            // Set before disConnect so that onStatusChanged suppresses the resulting disconnect
            // report, and so that a connect success arriving before the next startConnect is
            // dropped at once.
            isDisconnetBySR6Kick = true;
            disConnect();
        }
        if (device.getStatus() != Integer.MAX_VALUE && mHandler != null) {
            stopHeartBeat();
        }
    }

    /**
     * 发送命令给接收机
     *
     * @param protocol
     * @param action
     * @param data
     */
    public CmdResult sendCommand(Protocol protocol, Commad.Action action, String data) {
        // Sends only for QX-type links (see isQxDev); other links get null, and a QX link that is
        // unconfigured or not connected reports that status and also returns null.
        if (isQxDev()) {
            if (isConnected && mCurrentDevice != null) {
                return Asdk.getInstance().sendCommand(protocol.getCode(), action.getCode(), data);
            } else if (mCurrentDevice == null){
                mLocationCallback.onStatusChanged(QxSdkStatus.QXWZ_SDK_STATUS_DEVICE_UNCONFIG.getCode(),
                        QxSdkStatus.QXWZ_SDK_STATUS_DEVICE_UNCONFIG.getMessage());
            }else {
                mLocationCallback.onStatusChanged(QxSdkStatus.QXWZ_SDK_STATUS_DEVICE_UNCONNECTED.getCode(),
                        QxSdkStatus.QXWZ_SDK_STATUS_DEVICE_UNCONNECTED.getMessage());
            }
        }
        return null;
    }

    /**
     * 发送命令给接收机
     *
     * @param protocol
     * @param action
     * @param data
     */
    public CmdResult sendFullDeviceCmd(Protocol protocol, Commad.Action action, String data) {
        // The mirror of sendCommand: QX-type links always get null here, and only other devices
        // are sent the command.
        if (isQxDev()) {
            return null;
        }
        if (isConnected && mCurrentDevice != null) {
            return Asdk.getInstance().sendCommand(protocol.getCode(), action.getCode(), data);
        } else if (mCurrentDevice == null){
            mLocationCallback.onStatusChanged(QxSdkStatus.QXWZ_SDK_STATUS_DEVICE_UNCONFIG.getCode(),
                    QxSdkStatus.QXWZ_SDK_STATUS_DEVICE_UNCONFIG.getMessage());
        } else {
            mLocationCallback.onStatusChanged(QxSdkStatus.QXWZ_SDK_STATUS_DEVICE_UNCONNECTED.getCode(),
                    QxSdkStatus.QXWZ_SDK_STATUS_DEVICE_UNCONNECTED.getMessage());
        }
        return null;
    }

    /**
     * 连接接收机
     *
     * @param type
     * @param object
     */

    public void switchConnect(int type, Object object) {
        // Order: whitelist check, busy check, store type and option, handle a null option or an
        // existing link, open a 5-second connecting window, build the adapter for the type,
        // connect.
        BLog.w(TAG, "switchConnect type =" + type + " object: " + object + getExtras());
        if (!checkAndPassedPackageWhiteList()) {
            PLog.e(TAG,"packname 未注册！" + getExtras());
            return;
        }
        BLog.w(TAG, "##switchConnect check Passed ##  switchConnect isConnecting =" + isConnecting + getExtras());

        // Within the 5-second window a real option is turned away with a connecting status; a null
        // option gets past this check, so a disconnect request still works while connecting.
        if (isConnecting && object != null) {
            if (ObjectUtil.nonNull(mLocationCallback)){
                mLocationCallback.onStatusChanged(QxSdkStatus.QXWZ_SDK_STATUS_DEVICE_CONNECTING.getCode(),
                getCurrentDeviceName() + " " + QxSdkStatus.QXWZ_SDK_STATUS_DEVICE_CONNECTING.getMessage());
            }
            return;
        }
        // Stored before the checks below, so even a call that returns early as already connected
        // replaces what a later reconnect will replay.
        mCurrentConenctType = type;
        mCurrentConnectOption = object;
        //蓝牙 wifi
        DeviceAdapter mDeviceAdapter = QxLocationSManager.getInstance().getDeviceAdapter();
        BLog.w(TAG, "switchConnect deviceAdapter =" + mDeviceAdapter + " object: " + object + getExtras());
        if (mDeviceAdapter != null) {
            // A null option means disconnect: with an adapter present the link is torn down, and
            // either way the disconnect status is reported.
            if (object == null) {
                disConnect();

                if (ObjectUtil.nonNull(mLocationCallback)) {
                    mLocationCallback.onStatusChanged(QxSdkStatus.QXWZ_STATUS_DEVICE_DISCONNECT.getCode()
                            , QxSdkStatus.QXWZ_STATUS_DEVICE_DISCONNECT.getMessage());
                }
                return;
            } else if (isConnected) {
                return;
            }
        } else {
            if (object == null) {
                if (ObjectUtil.nonNull(mLocationCallback)) {
                    mLocationCallback.onStatusChanged(QxSdkStatus.QXWZ_STATUS_DEVICE_DISCONNECT.getCode()
                            , QxSdkStatus.QXWZ_STATUS_DEVICE_DISCONNECT.getMessage());
                }
                return;
            }
        }
        // Both the window and the 500 ms sleep happen on the caller's thread; a type other than 0,
        // 5 or 3 only opens the window.
        setConnectingStatus();
        sleepTimes(500);
        if (type == 0) {
            initForMockDevice((Options.Mock) object);
            startConnect();
        } else if (type == 5) {
            initForBtDevice((Options.Bluetooth) object);
            startConnect();
        } else if (type == 3) {
            initForWifiDevice((Options.Wifi) object);
            startConnect();
        }
    }

    private void sleepTimes(int times) {
        try {
            Thread.sleep(times);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private String getExtras() {

        // Log suffix made of process id, thread id and user id, separated by hyphens.
        return "  getExtras" +
                "  " +
                android.os.Process.myPid() +
                "-" +
                android.os.Process.myTid() +
                "-" +
                android.os.Process.myUid();
    }

    /**
     * 初始化蓝牙设备实例
     */
    private void initForBtDevice(Options.Bluetooth btConfig) {
        // Builds the Bluetooth option from name, MAC, timeout and retry count, then re-initializes
        // QxLocationSManager with a new LocationSListener, so each connect gets a fresh listener
        // instance.
        Bundle extra = new Bundle();//name and mac
        extra.putString("BTNAME", btConfig.getName());
        extra.putString("BTMAC", btConfig.getMac());
        BtDeviceOption.Builder builder = new BtDeviceOption.Builder()
                .context(mContext)
                .module("RECEIVER")
                .ic("QIANXUN")
                .disconnectTime(btConfig.getTimeOut())
                .tryConnectCount(btConfig.getReConnectCount())
                .firstConnectFailAction(0)
                .dataSource(mDataSource)
                .extra(extra);

        BtDeviceOption options = builder.build();
        String deviceXurl = Config.sLogFolder + File.separator + mContext.getPackageName();
        options.setPath(deviceXurl);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date(System.currentTimeMillis());
        // The file name is built from the string form of mCurrentDevice, which is "null" when no
        // device is set.
        options.setFileName(mCurrentDevice + "_mock_01");
        com.qx.wz.locations.Options builder1 = new com.qx.wz.locations.Options.Builder()
                .context(this.mContext)
                .appKey(mAppKey)
                .appSecret(mAppSecret)
                .deviceId(mDeviceId)
                .deviceType(mDeviceType)
                .isUseInternalRtcm(false)
                .looper(Looper.myLooper())
                .qxLocationSListener(new LocationSListener())
                .build();

        // Looper.myLooper() is the looper of the thread calling switchConnect, and is null if that
        // thread has none.
        QxLocationSManager.getInstance().init(builder1);
        ClassicBtDeviceAdapter mockDeviceAdapter = new ClassicBtDeviceAdapter(options);
        QxLocationSManager.getInstance().setDeviceAdapter(mockDeviceAdapter);
    }

    /**
     * 初始化模拟设备实例
     */
    private void initForMockDevice(Options.Mock mock) {
        // A null config reports status 0 and builds nothing, so startConnect then runs on whatever
        // adapter is already installed.
        if (mock != null) {
            PLog.w(TAG, "initForMockDevice,mock: " + mock.toString() + getExtras());
            MockDeviceOption options = new MockDeviceOption();
            options.setPath(mock.getPath());
            options.setFileName(mock.getFileName());
            options.setAppVersion(mock.getAppVersion());
            options.setDataVersion(mock.getDataVersion());
            options.setMockType(mock.getMockType());
            options.setModule(mock.getDevice());
            options.setLat(mock.getLat());
            options.setLon(mock.getLon());
            options.setHeight(mock.getHeight());
            options.setPostionFreq(mock.getPostionFreq());
            // Unlike the Bluetooth path, this builder and the Wi‑Fi one pass no device id.
            com.qx.wz.locations.Options builder1 = new com.qx.wz.locations.Options.Builder()
                    .context(this.mContext)
                    .appKey(mAppKey)
                    .appSecret(mAppSecret)
                    .deviceType(mDeviceType)
                    .isUseInternalRtcm(false)
                    .looper(Looper.myLooper())
                    .qxLocationSListener(new LocationSListener())
                    .build();

            QxLocationSManager.getInstance().init(builder1);
            PLog.w(TAG, "initForMockDevice,mockDeviceOption: " + options.toString() + getExtras());
            MockDeviceAdapter mockDeviceAdapter = new MockDeviceAdapter(options);
            QxLocationSManager.getInstance().setDeviceAdapter(mockDeviceAdapter);
        } else {
            mLocationCallback.onStatusChanged(0, "Parameter exral lost!");
        }
    }

    /**
     * 初始化wifi设备实例
     */
    private void initForWifiDevice(Options.Wifi wifiConfig) {
        // Uses IP, port, SSID, device type, timeout and retry count from the config; a null config
        // reports status 0 as in the mock path.
        if (wifiConfig != null) {
            String host = wifiConfig.getIp();
            String inputSsid = wifiConfig.getSsid();
            int port = wifiConfig.getPort();
            int locationMode = wifiConfig.getDeviceType();
            WifiDeviceOption.Builder builder = new WifiDeviceOption.Builder()
                    .ip(host)
                    .port(port)
                    .context(mContext)
                    .deviceType(locationMode)
                    .SSID(inputSsid)
                    .disconnectTime(wifiConfig.getTimeOut())
                    .tryConnectCount(wifiConfig.getReConnectCount())
                    .firstConnectFailAction(0)
                    .dataSource(mDataSource);
            WifiDeviceOption options = builder.build();
            String deviceXurl = Config.sLogFolder + File.separator + mContext.getPackageName();
            options.setPath(deviceXurl);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            Date date = new Date(System.currentTimeMillis());
            options.setFileName(mCurrentDevice + "_mock_01");
            com.qx.wz.locations.Options builder1 = new com.qx.wz.locations.Options.Builder()
                    .context(this.mContext)
                    .appKey(mAppKey)
                    .appSecret(mAppSecret)
                    .deviceType(mDeviceType)
                    .isUseInternalRtcm(false)
                    .looper(Looper.myLooper())
                    .qxLocationSListener(new LocationSListener())
                    .build();

            QxLocationSManager.getInstance().init(builder1);
            WifiDeviceAdapter wifiDeviceAdapter = new WifiDeviceAdapter(options);
            QxLocationSManager.getInstance().setDeviceAdapter(wifiDeviceAdapter);
            BLog.w(TAG, "switchConnect wifiDeviceAdapter =" + wifiDeviceAdapter);
        } else {
            mLocationCallback.onStatusChanged(0, "Parameter exral lost!");
        }
    }

    /**
     * 重新连接
     */
    private void switchReConnect() {
        // Goes through every switchConnect guard again; during the connecting window, for example,
        // the replay only reports a connecting status.
        switchConnect(mCurrentConenctType, mCurrentConnectOption);
    }

    /**
     * 连接成功但未收到后续状态，主动触发一次6003状态码
     */
    private void throw6003StatusCode() {
        Device device = new Device();
        Device.Event event = new Device.Event();
        Device.Event.Status status = new Device.Event.Status();
        status.setCode("6003");
        status.setInfo("connect success,but no responce from Sr6!");
        event.setStatus(status);
        device.setEvent(event);
        QxReceiver.getInstance().updateDeviceData(device);
    }

    /**
     * 连接接收机
     */

    private void startConnect() {
        // Clearing every handler message drops any queued reconnect, heartbeat timeout and
        // connect-success report before the new attempt starts.
        isConnected = false;
        isDisconnetBySR6Kick = false;

        PLog.w(TAG, "startConnect " + getExtras());

        if (mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
        }
        QxLocationSManager.getInstance().connect();

    }

    /**
     * 断开连接接收机
     */
    private void disConnect() {
        // Flags are reset before the manager disconnects, so the heartbeat thread stops on its
        // next pass.
        resetConnectStatus();
        QxLocationSManager.getInstance().disconnect();
    }

    /**
     * 清理标志
     */
    private void resetConnectStatus() {
        // Drops a connect-success report that is still waiting, so no success is delivered after a
        // disconnect.
        if (mHandler != null && mHandler.hasMessages(MSG_CONNECTED_SEND_DELAY)) {
            mHandler.removeMessages(MSG_CONNECTED_SEND_DELAY);
        }
        isConnecting = false;
        isConnected = false;
        stopHeartBeat();
    }

    /**
     * 停止心跳
     */
    private void stopHeartBeat() {
        if (mHandler != null) {
            mHandler.removeMessages(MSG_HEARTBEAT_RSP_TIMEOUT);
        }
    }

    private String getCurrentDeviceName() {
        // Returns the SSID, Bluetooth name or mock name depending on the option's class, and an
        // empty string for null or any other class.
        if (mCurrentConnectOption == null) {
            return "";
        } else if (mCurrentConnectOption instanceof Options.Wifi) {
            return ((Options.Wifi) mCurrentConnectOption).getSsid();
        } else if (mCurrentConnectOption instanceof Options.Bluetooth) {
            return ((Options.Bluetooth) mCurrentConnectOption).getName();
        } else if (mCurrentConnectOption instanceof Options.Mock) {
            return ((Options.Mock) mCurrentConnectOption).getName();
        } else {
            return "";
        }
    }

    /**
     * 延迟发送连接成功的message
     *
     * @param status
     * @param msg
     */
    private void sendDelayConnectedStatus(int status, String msg) {
        // The message text sent is the current device name; any earlier pending report is removed
        // first, so only the latest one fires, one second later.
        Bundle bundle = new Bundle();
        bundle.putInt("status", status);
        bundle.putString("message", getCurrentDeviceName());
        Message message = Message.obtain();
        message.what = MSG_CONNECTED_SEND_DELAY;
        message.setData(bundle);
        PLog.w(TAG, "onStatusChanged sendMessageDelayed =1000" + getExtras());
        if (mHandler != null) {
            mHandler.removeMessages(MSG_CONNECTED_SEND_DELAY);
            mHandler.sendMessageDelayed(message, STATUS_DELAY_TIMEOUT);
        }
    }

    /**
     * 检测设备IO状态
     */
    private boolean checkIoStatus() {
        DeviceAdapter deviceAdapter = QxLocationSManager.getInstance().getDeviceAdapter();
        if (deviceAdapter instanceof WifiDeviceAdapter) {
            return ((WifiDeviceAdapter) deviceAdapter).isIoNormal();
        } else if (deviceAdapter instanceof ClassicBtDeviceAdapter) {
            return ((ClassicBtDeviceAdapter) deviceAdapter).isIoNormal();
        }
        return false;

    }

    /**
     * 设置5秒连接等待时间
     */
    private void setConnectingStatus() {
        // The background thread clears the flag after 5 seconds whatever the outcome; connect
        // success and resetConnectStatus can clear it sooner, and a thread from an earlier call
        // may clear a later window early.
        isConnecting = true;
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    Thread.sleep(CONNECTING_WIAT_TIMEOUT);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    isConnecting = false;
                }

            }
        }).start();
    }

    /**
     * Bridges QxLocationSManager callbacks into this provider; a new instance is created for each
     * adapter init.
     */
    private final class LocationSListener implements QxLocationSListener {


        @Override
        public void onNmeaChanged(String nmea) {
            if (mLocationCallback != null) {
                mLocationCallback.onNmeaChanged(nmea);
            }
        }

        @Override
        public synchronized void onDeviceDataChanged(byte[] data, int bytes) {
            if (data == null) {
                return;
            }
            // For non-QX devices any incoming data counts as a heartbeat reply.
            if (!isQxDev() && mHandler != null && mHandler.hasMessages(MSG_HEARTBEAT_RSP_TIMEOUT)) {
                mHandler.removeMessages(MSG_HEARTBEAT_RSP_TIMEOUT);
            }
            // 类型5为RTCM数据
            if (bytes == 5) {
                // RTCM is decoded for command results and then forwarded raw; this path returns
                // without touching mReadBuffer.
                CmdResult cmdResult = Asdk.getInstance().decodeRtcm(data, data.length);
                if (ObjectUtil.nonNull(cmdResult)) {
                    handleCmdResult(cmdResult);
                }
                if (isQxDev()) {
                    String hex = HexDump.toHexString(data);
                    if (StringUtil.isNotBlank(hex)) {
                        // The length is in hex characters, two per byte, so 10 RTCM bytes are sent
                        // with length 20 as one part (total 1, index 0).
                        int bytesToRecv = hex.length();
                        Gnss.Rtcm rtcmData = new Gnss.Rtcm();
                        rtcmData.setData(hex);
                        rtcmData.setType(0);
                        rtcmData.setDestination(0);
                        rtcmData.setTotal(1);
                        rtcmData.setIndex(0);
                        rtcmData.setLength(bytesToRecv);
                        QxReceiver.exeQxGnssSendData(rtcmData);
                        BLogger.d("send rtcm to rev: " + bytesToRecv);
                    }
                } else if (isGeoDev()) {
                    // GEO devices get the data repacked by GeoRtcmConvertV2 before hex encoding.
                    String hex = HexDump.toHexString(GeoRtcmConvertV2.GeoRtcmPack(data));
                    QxReceiver.exeQxOemGnssSendData(hex);
                    BLogger.d("send rtcm to rev: " + hex.length());
                }
                return;
            }

            String buff = data != null && data.length > 0 ? new String(data, Charset.forName("UTF-8")) : "";
            // Text is appended before framing so that a sentence split across reads can be
            // completed by a later call.
            mReadBuffer += buff;
            // Raw text goes to QxReceiver before any framing or filtering.
            QxReceiver.getInstance().updateRawData(buff);
            while (true) {
                // Without a starter from initReceiver no framing or NMEA handling is done.
                if (!ObjectUtil.nonNull(mReadBuffer) || currDeviceStarter == null) return;
                int start = mReadBuffer.indexOf(currDeviceStarter);
                if (start >= 0) {
                    int end = mReadBuffer.indexOf(currDeviceTail, start);
                    // Requiring the tail after the starter means an incomplete sentence falls
                    // through and waits in the buffer for more data.
                    if (end > start) {
                        // With starter "<" and tail ">", buffer "ab<cmd>de" gives start 2, end 6,
                        // sentence "<cmd" and leaves ">de"; the tail stays at the front, and the
                        // next search skips it.
                        String sentence = mReadBuffer.substring(start, end);
                        mReadBuffer = mReadBuffer.substring(end);
                        // Blank sentences and those containing "@GESNR" are dropped, though they
                        // have already left the buffer.
                        if (StringUtil.isNotBlank(sentence) && !sentence.contains("@GESNR")) {
                            if (isQxDev()) {
                                CmdResult cmdResult = Asdk.getInstance().handleRawData(sentence, 0);
                                printCmdLog(cmdResult, sentence);
                                handleCmdResult(cmdResult);
                            } else {
                                // Non-QX sentences are passed on undecoded, tagged with the device
                                // code.
                                QxReceiver.getInstance().updateCommandData(sentence, mCurrentDevice.getCode());
                            }
                        }
                        // Loops to pull any further complete sentences out of the same buffer.
                        continue;
                    }
                }

                if (start < 0 || currDeviceStarter.isEmpty()) {
                    // With no starter found, only the last starter-length-minus-one characters are
                    // kept, so a starter split across reads still matches; for a 4-character
                    // starter, "abcdefg" becomes "efg". When a starter is found but no tail, the
                    // buffer is kept whole.
                    mReadBuffer = mReadBuffer.substring(Math.max(0,
                            mReadBuffer.length() - Math.max(0, currDeviceStarter.length() - 1)));
                }

                // NMEA lines are split from this call's text only, not from mReadBuffer, and
                // processing stops when there are none.
                List<String> messages = DeviceUtils.splitNmeasFromString(buff);
                if (CollectionUtil.isEmpty(messages)) return;
                String initGga = "";

                if (messages != null && messages.size() > 0) {
                    for (int i = 0; i < messages.size(); i++) {
                        // Every GGA line is sent to the manager, and the last one seen decides
                        // whether a location is built below.
                        if (messages.get(i).contains("GGA")) {
                            initGga = messages.get(i);
                            QxLocationSManager.getInstance().sendGga(initGga);
                        }
                        if (isGeoDev()) {
                            // For GEO devices, lines containing GESNR, GST, ZDA or GEINS are kept
                            // from the callback, but all lines still go to QxReceiver.
                            if (!messages.get(i).contains("GESNR") && !messages.get(i).contains("GST") && !messages.get(i).contains("ZDA") && !messages.get(i).contains("GEINS")) {
                                if (mLocationCallback != null) {
                                    mLocationCallback.onNmeaChanged(messages.get(i));
                                }
                            }
                            QxReceiver.getInstance().updateNmeaData(messages.get(i));

                        } else if (isQxDev()) {

                            if (mLocationCallback != null) {
                                mLocationCallback.onNmeaChanged(messages.get(i));
                            }

                        } else {
                            if (mLocationCallback != null) {
                                mLocationCallback.onNmeaChanged(messages.get(i));
                            }
                        }
                    }


                }

                if (StringUtil.isNotBlank(initGga)) {
                    QxLocation location;
                    // A set non-QX device gets a location merged from all lines of this read; a QX
                    // device or no device uses the GGA line alone.
                    if (ObjectUtil.nonNull(mCurrentDevice) && mCurrentDevice.getCode() != Commad.Device.QX.getCode()) {
                        location = DeviceUtils.transferLocationFromNmeas(messages);
                    } else {
                        location = DeviceUtils.getLocationFromGga(initGga);
                    }
                    location.setProvider(mMyProvider);
                    // Calls this listener's own onLocationChanged, which forwards to
                    // mLocationCallback.
                    onLocationChanged(location);

                }
                return;
            }

        }

        private void printCmdLog(CmdResult cmdResult, String rawData) {
            if (cmdResult != null) {
                // Logs the raw sentence for every decoded result except position and satellite
                // results.
                if (cmdResult.getCmdId()!= Protocol.QX_GNSS_POSITION.getCode()){
                    if (cmdResult.getCmdId()!= Protocol.QX_GNSS_SATELLITE.getCode()){
                        PLog.dd("QxCommand", rawData);
                    }

                }
            }

        }

        @Override
        public void onSourceTableChanged(List<MountPoint> list) {

        }

        @Override
        public void onLocationChanged(QxLocation qxLocation) {
            if (mLocationCallback != null) {
                mLocationCallback.onLocationChanged(qxLocation);
            }

        }

        @Override
        public void onStatusChanged(int code, String msg) {
            // Maps manager codes onto the provider's flags, then forwards, delays or suppresses
            // the report; latestStatus changes only when a code reaches the end of this method.
            BLog.w(TAG, "onStatusChanged status before=    " + code + " extras: " + msg + getExtras());
            BLog.w(TAG, "onStatusChanged isDisconnetBySR6Kick=" + isDisconnetBySR6Kick + getExtras() + "  CurrentDevice " + (mCurrentDevice != null ? String.valueOf(mCurrentDevice.getCode()) : "null"));
            if (code == QxSdkStatus.QXWZ_STATUS_DEVICE_CONNECT_SUCESS.getCode()) {
                // Initial commands are sent before the kick check, so they go out even on a
                // connection that is closed again at once.
                Asdk.getInstance().sendMustInitialCommand(true, mCurrentConenctType);
                isConnecting = false;
                // A success that follows a "6003" kick is torn down without being reported.
                if (isDisconnetBySR6Kick) {
                    disConnect();
                    return;
                }
                isConnected = true;
                isAbnormalDisconnected = false;
                isDisconnetBySR6Kick = false;

                // Only QX links get the heartbeat thread; other devices rely on incoming data
                // clearing timeouts.
                if (isQxDev()) {
                    new heartbeatThread().start();
                }
            } else if (code == QxSdkStatus.QXWZ_SDK_STATUS_DEVICE_SOCKET_CLOSE.getCode()
                    || code == QxSdkStatus.QXWZ_SDK_STATUS_DEVICE_NOT_FOUND.getCode()
                    || code == QxSdkStatus.QXWZ_SDK_STATUS_DEVICE_CONNECT_FAIL.getCode()
                    || code == QxSdkStatus.QXWZ_STATUS_DEVICE_CONNECT_FAIL_DO_NOTHING.getCode()
                    || code == QxSdkStatus.QXWZ_STATUS_DEVICE_CONNECT_FAIL_WAITING_DEVICE_ATTACH.getCode()
                    || code == QxSdkStatus.QXWZ_SDK_STATUS_DEVICE_CONNECT_TIMEOUT.getCode()
                    || code == QxSdkStatus.QXWZ_SDK_STATUS_DEVICE_BREAKHEART_TIMEOUT.getCode()
                    || code == QxSdkStatus.QXWZ_SDK_STATUS_DEVICE_WRITE_FAIL.getCode()
                    || code == QxSdkStatus.QXWZ_SDK_STATUS_DEVICE_READ_FAIL.getCode()
                    || code == QxSdkStatus.QXWZ_SDK_STATUS_DEVICE_WIFI_POWEROFF.getCode()
            ) {
                // Any failure disconnects and schedules one reconnect 30 seconds out, replacing
                // any that is already pending.
                disConnect();
                if (mHandler != null) {
                    PLog.w(TAG, "MSG_START_RECONNECT wait :30000" + getExtras());
                    mHandler.removeMessages(MSG_START_RECONNECT);
                    BLog.w(TAG, "switchConnect ## try ReConnect  ## " + code);
                    mHandler.sendEmptyMessageDelayed(MSG_START_RECONNECT, RECONNECT_DELAY_TIMEOUT);
                }

                // Repeated failures are reported only once as an abnormal disconnect;
                // isAbnormalDisconnected stays set until the next connect success, and these early
                // returns leave latestStatus unchanged.
                if (latestStatus == QxSdkStatus.QXWZ_STATUS_DEVICE_DISCONNECT.getCode()) {

                    return;
                } else if (isAbnormalDisconnected) {
                    return;
                } else {
                    isAbnormalDisconnected = true;
                    code = QxSdkStatus.QXWZ_STATUS_DEVICE_DISCONNECT_ABNORMAL.getCode();
                    msg = QxSdkStatus.QXWZ_STATUS_DEVICE_DISCONNECT_ABNORMAL.getMessage();
                }
            } else if (code != QxSdkStatus.QXWZ_SDK_STATUS_DEVICE_CONNECT_RECOVERY.getCode()
                    && code == QxSdkStatus.QXWZ_STATUS_DEVICE_DISCONNECT.getCode()) {
                // A plain disconnect closes the manager and resets flags without reporting
                // anything or updating latestStatus.
                QxLocationSManager.getInstance().close();
                resetConnectStatus();
                return;
            }
            
            if (code == QxSdkStatus.QXWZ_STATUS_DEVICE_CONNECT_SUCESS.getCode()
                    && mHandler != null) {
                // A second success in a row is dropped; a first one is forwarded one second later
                // through the handler.
                if (latestStatus == code) {
                    return;
                }
                sendDelayConnectedStatus(code, msg);
            } else {
                //被6003踢掉时不上报断开状态
                if (code == QxSdkStatus.QXWZ_STATUS_DEVICE_DISCONNECT.getCode()
                        || code == QxSdkStatus.QXWZ_STATUS_DEVICE_DISCONNECT_ABNORMAL.getCode()) {
                    PLog.w(TAG, "onStatusChanged isDisconnetBySR6Kick =" + isDisconnetBySR6Kick + getExtras());
                    // After a "6003" kick, both plain and abnormal disconnects stay unreported.
                    if (isDisconnetBySR6Kick) {
                        return;
                    }
                }
                if (ObjectUtil.nonNull(mLocationCallback)) {
                    mLocationCallback.onStatusChanged(code, msg);
                }
            }
            // Records the code just forwarded or queued; the success check above compares against
            // it to drop duplicates.
            latestStatus = code;
        }
    }
}
