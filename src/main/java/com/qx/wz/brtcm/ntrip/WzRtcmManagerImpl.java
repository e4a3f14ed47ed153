/*
 * Manages a live RTCM correction stream for registered listeners. The constructor prepares the
 * NTRIP settings, a private HandlerThread and a network-change callback. requestRtcmUpdate
 * registers a listener, checks the lifecycle status and posts a retrying runnable that starts an
 * NtripAlgorithm once a network is available. sendGGA forwards validated GGA sentences to that
 * algorithm. The algorithm reports back through onRtcmDatachanged, which drops data unless a GGA
 * was sent recently and otherwise hands it to the handler thread, where handleResult passes it to
 * every listener. Network changes and bindNtripSocket restart the request when no algorithm
 * exists, and close tears everything down on the handler thread.
 */
package com.qx.wz.brtcm.ntrip;

import android.content.Context;
import android.location.Location;
import android.net.LinkProperties;
import android.net.Network;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.cyrenex.android.old_net.WzSdkSwitcher;
import com.qx.wz.bizutils.BLog;
import com.qx.wz.bizutils.PLog;
import com.qx.wz.cbexception.WzException;
import com.qx.wz.common.bean.WzOutLocation;
import com.qx.wz.common.pop.PopApiServiceFactory;
import com.qx.wz.common.pop.rpc.dto.NtripAccount;
import com.qx.wz.common.pop.rpc.result.Result;
import com.google.gson.Gson;
import com.qx.wz.ntripx.NtripAlgorithm;
import com.qx.wz.ntripx.NtripChangedCallback;
import com.qx.wz.ntripx.NtripSnippet;
import com.qx.wz.ntripx.WzNtripSetting;
import com.qx.wz.parser.GGAParser;
import com.qx.wz.wznativeglue.WzNativeGlueUtil;
import com.qx.wz.xutils.ObjectUtil;
import com.qx.wz.xutils.network.NetworkChangedCallback;
import com.qx.wz.xutils.network.NetworkManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Implements the manager and both callback interfaces, so one instance receives NTRIP stream
 * events and connectivity changes. State is touched from the caller's thread, the handler thread
 * and callback threads, which is why mStatus and mLastRtcmUpdate are volatile and the listener set
 * is copy-on-write.
 */
@SuppressWarnings({"unchecked", "ResultOfMethodCallIgnored"})
public class WzRtcmManagerImpl implements WzRtcmManager, NtripChangedCallback, NetworkChangedCallback {

    private static final String TAG = "WzRtcmManagerImpl";

    public static final int CONNECT_STEP_SOURCETABLE = 0;
    public static final int CONNECT_STEP_RTCM_STD = 1;

    // Lifecycle codes are compared by numeric order, not only by equality. requestRtcmUpdate
    // rejects anything <= RTCMNOFLAG, and sendGGA rejects anything below RTCMREQUESTUPDATE. So a
    // manager still at RTCMINIT (1) may request updates but may not send GGA yet.
    final int RTCMNOFLAG = 0;
    final int RTCMINIT = 1;
    final int RTCMREQUESTUPDATE = 2;
    final int RTCMSEND = 3;
    final int RTCMREMOVEUPDATE = 4;
    final int RTCMCLOSE = 5;

    // These are used as Message.what values, and they overlap the lifecycle codes:
    // ACTIONUSERLOCATION equals RTCMSEND (3). For that reason handleResult also checks that the
    // payload is an RtcmSnippet before treating a message as RTCM data.
    final int ACTIONCLOUDLOG = 1; //云日志

    final int ACTIONERROR = 2;//错误流

    final int ACTIONUSERLOCATION = 3;

    final int ACTIONUSERSTATUS = 4;
    final int ACTIONWAYPOINT = 5;
    PopApiServiceFactory mService;
    volatile int mStatus = RTCMNOFLAG;
    // Set each time a GGA sentence parses successfully. onRtcmDatachanged measures against it to
    // decide whether incoming RTCM is still fresh enough to deliver.
    volatile long mLastRtcmUpdate = 0;
    boolean mConnected = false;
    private boolean doesSendGGASuccessfully;
    boolean isSaveTrackSuccess;
    boolean isForceBindNetWork;
    NetworkManager mNetworkManager;
    ServerConfig mServerConfig;
    WzRtcmListener mLatestRtcmLister;
    // Listeners are added and removed on caller threads while the handler thread iterates the set,
    // hence copy-on-write. close sets this field to null, so every reader copies it into a local
    // and null-checks that copy.
    Set<WzRtcmListener> mRtcmListeners = new CopyOnWriteArraySet<WzRtcmListener>();
    boolean isDefaultConfig;
    private long mTrackId;
    // Set in the finally block of the request runnable, so it becomes true after the first network
    // check whether or not an algorithm was created. onNetworkChanged and bindNtripSocket use it
    // to decide whether to restart.
    private boolean isStartedRtcmSdk;
    // Stored in milliseconds. onRtcmDatachanged compares against it directly, so with 25 * 1000 the
    // cutoff is 25,000 ms.
    private long mUserSetGgaTime = 25 * 1000; //传入的gga时间间隔
    private long mLastGGASend = 0;
    private boolean isClosed = true;
    private Map<String, String> extras;
    private Context mApplicationContext;
    private String mAppKey, mAppSecret;
    private String mDeviceId, mDeviceType;
    private final String VERSION = "2.1.7";
    private final String URL = "rtd.ntrip.melvelia.com";
    private final String MOUNT_POINT = "RTCM32_RTD_15";
    private final String FORMAT = "RTCM3";
    private WzRtcmAccount mRtcmAccount;
    private WzNtripSetting mWzNtripSetting;
    NtripAlgorithm mNtripAlgorithm;
    Network mNetwork;
    // Remembered so that restarts triggered by network events reuse the coordinates of the last
    // request.
    private double mInitLat = 0, mInitLng = 0;
    private HandlerThread handlerThread;
    private Handler mHandler;

    // deviceId and deviceType must be non-null, because they are trimmed. The handler thread is
    // named after the package, and all RTCM delivery and teardown run on its looper.
    public WzRtcmManagerImpl(final Context context, String appKey, String appSecret, String deviceId,
                             String deviceType, WzNtripSetting wzNtripSetting) throws WzException {
        mStatus = RTCMINIT;
        isClosed = false;
        mApplicationContext = context.getApplicationContext();
        mAppKey = appKey;
        mAppSecret = appSecret;
        mDeviceId = deviceId.trim();
        mDeviceType = deviceType.trim();
        // Must come after the device fields are assigned, because the setting's deviceInfo is
        // built from mDeviceId and mDeviceType.
        initWzNtripSetting(wzNtripSetting);
        handlerThread = new HandlerThread(context.getPackageName());
        handlerThread.start();
        mHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                handleResult(msg);
            }
        };
        // The NetworkManager singleton is initialised before it is fetched. Registering this
        // instance is what makes onNetworkChanged fire.
        NetworkManager.init(context);
        mNetworkManager = NetworkManager.getIntance();
        mNetworkManager.registerCallback(this);
    }

    private WzNtripAccount getNtripUser(String appKey, String deviceId) {
        return getNtripUserByStrategy(appKey, deviceId);
    }

    // Calls acquireDsk and retries only on WzExceptions whose code is not in the list below, for
    // at most six attempts (counter 0 through 5). A successful call returns at once, whether or
    // not data came back. Each listed code notifies listeners and returns null. Exceptions that
    // are not WzException are not caught here.
    private WzNtripAccount getNtripUserByStrategy(String appKey, String deviceId) {
        int old_net_times = 0;
        WzNtripAccount wzNtripAccount = null;
        NtripAccount sdkNtrip = null;
        while (old_net_times <= 5) {
            try {
                Result<NtripAccount> result = mService.getSdkService().acquireDsk(appKey, deviceId);
                ResultUtil.checkApiResult(result);
                sdkNtrip = result.getData();
                //校验通过后拿到返回对象，然后去做判断
                if (sdkNtrip != null) {
                    // An account that is about to expire only triggers a warning to listeners; the
                    // account is still built and returned.
                    if (sdkNtrip.isToExpire()) {
                        //账户即将到期的状态message，用于通知用户
                        WzRtcmCode code = WzRtcmCode.QXWZ_STATUS_OPENAPI_ACCOUNT_WILL_EXPIRE;
                        onStatusToUser(code.getCode(), code.getMessage());
                    }

                    //构造WzNtripAccount，保存并返回给调用者
                    wzNtripAccount = new WzNtripAccount(sdkNtrip.getId(), sdkNtrip.getName(), sdkNtrip.getPassword(),
                            sdkNtrip.getExpireTime(), sdkNtrip.isToExpire());
                    BLog.d("NtripAccount", "NAME = " + sdkNtrip.getName() + " ID = " + sdkNtrip.getId());
                    // Caches the credentials, so that getRtcmAccount later exposes the user name,
                    // password and expiry.
                    setRtmcAccount(wzNtripAccount);
                    return wzNtripAccount;
                }
                return wzNtripAccount;
            } catch (WzException e) {
                old_net_times = old_net_times + 1;
                if (e.getCode() == WzRtcmCode.QXWZ_STATUS_NTRIP_USER_MAX.getCode()) {
                    onStatusToUser(WzRtcmCode.QXWZ_STATUS_NTRIP_USER_MAX.getCode(),
                            WzRtcmCode.QXWZ_STATUS_NTRIP_USER_MAX.getMessage());
                    return wzNtripAccount;
                } else if (e.getCode() == WzRtcmCode.QXWZ_STATUS_ILLEGAL_APP_KEY.getCode()) {
                    onStatusToUser(WzRtcmCode.QXWZ_STATUS_ILLEGAL_APP_KEY.getCode(),
                            WzRtcmCode.QXWZ_STATUS_ILLEGAL_APP_KEY.getMessage());
                    return wzNtripAccount;
                } else if (e.getCode() == WzRtcmCode.QXWZ_STATUS_OPENAPI_DISABLED_ACCOUNT.getCode()) {
                    onStatusToUser(WzRtcmCode.QXWZ_STATUS_OPENAPI_DISABLED_ACCOUNT.getCode(),
                            WzRtcmCode.QXWZ_STATUS_OPENAPI_DISABLED_ACCOUNT.getMessage());
                    return wzNtripAccount;
                } else if (e.getCode() == WzRtcmCode.QXWZ_STATUS_OPENAPI_NO_AVAILABLE_ACCOUNT
                        .getCode()) {
                    onStatusToUser(WzRtcmCode.QXWZ_STATUS_OPENAPI_NO_AVAILABLE_ACCOUNT
                            .getCode(), WzRtcmCode.QXWZ_STATUS_OPENAPI_NO_AVAILABLE_ACCOUNT
                            .getMessage());
                    return wzNtripAccount;
                } else if (e.getCode() == WzRtcmCode.QXWZ_STATUS_OPENAPI_ACCOUNT_EXPIRE
                        .getCode()) {
                    onStatusToUser(WzRtcmCode.QXWZ_STATUS_OPENAPI_ACCOUNT_EXPIRE.getCode(),
                            WzRtcmCode.QXWZ_STATUS_OPENAPI_ACCOUNT_EXPIRE.getMessage());
                    return wzNtripAccount;
                }
            }
        }
        return wzNtripAccount;
    }

    // Catches Throwable so that native link errors are reported as QXWZ_STATUS_SO_LOADED_FAILURE;
    // in that case it returns null.
    private String getSignatureSoVersion() {
        String libVersion = null;
        try {
            libVersion = WzNativeGlueUtil.getVersion();
        } catch (Throwable e) {
            onStatusToUser(WzRtcmCode.QXWZ_STATUS_SO_LOADED_FAILURE.getCode(),
                    WzRtcmCode.QXWZ_STATUS_SO_LOADED_FAILURE.getMessage());
        }
        return libVersion;
    }

    // Same pattern as getSignatureSoVersion, but returns false when the native call throws.
    private boolean isSignatureSoLoaded() {
        boolean libLoadedSuccess = false;
        try {
            libLoadedSuccess = WzNativeGlueUtil.isLibLoadedSuccess();
        } catch (Throwable e) {
            //库没有加载成功，只回调,不再向后走
            onStatusToUser(WzRtcmCode.QXWZ_STATUS_SO_LOADED_FAILURE.getCode(),
                    WzRtcmCode.QXWZ_STATUS_SO_LOADED_FAILURE.getMessage());

        }
        return libLoadedSuccess;
    }

    // Creates the account object lazily and copies user name, password and expiry into it. A null
    // argument leaves the cached account untouched.
    private void setRtmcAccount(WzNtripAccount wzNtripAccount) {
        if (wzNtripAccount != null) {
            if (mRtcmAccount == null) {
                mRtcmAccount = new WzRtcmAccount();
            }
            mRtcmAccount.setWzNtripUserName(wzNtripAccount.getWzNtripUserName());
            mRtcmAccount.setWzNtripPassword(wzNtripAccount.getWzNtrippd());
            mRtcmAccount.setExpireTime(wzNtripAccount.getExpireTime());
        }
    }

    // Creates and starts the algorithm only when none exists, so repeated requests do not start a
    // second stream. With force binding and no known network, nothing is created. The request is
    // then retried from bindNtripSocket or onNetworkChanged once a network is reported.
    private void startRtcmFetchAlgorithm() throws Exception {
        PLog.w("WzRtcmManagerImpl", "requestRtcmUpdate   startRtcmFetchAlgorithm    " + mNtripAlgorithm + "     " + isForceBindNetWork + "     " + mNetwork);
        if (mNtripAlgorithm == null) {
            if (isForceBindNetWork) {
                if (ObjectUtil.nonNull(mNetwork)) {
                    mNtripAlgorithm =
                            new NtripAlgorithm(mApplicationContext, mWzNtripSetting, mInitLat, mInitLng, mNetwork, isForceBindNetWork);
                }
            } else {
                // Without force binding, a known network is still passed to the algorithm, but
                // with the force flag false. With no network, the plain constructor is used.
                if (ObjectUtil.nonNull(mNetwork)) {
                    mNtripAlgorithm =
                            new NtripAlgorithm(mApplicationContext, mWzNtripSetting, mInitLat, mInitLng, mNetwork, false);
                } else {
                    mNtripAlgorithm =
                            new NtripAlgorithm(mApplicationContext, mWzNtripSetting, mInitLat, mInitLng);
                }
            }
            PLog.w("WzRtcmManagerImpl", "GGA,startRtcmFetchAlgorithm mNtripAlgorithm=" + mNtripAlgorithm);
            if (ObjectUtil.nonNull(mNtripAlgorithm)) {
                mNtripAlgorithm.start();
            }
        }
    }

    @Override
    public void bindNtripSocket(Network network, LinkProperties properties, Map<String, Object> extras) {
        mNetwork = network;
        try {
            // After the SDK has started but the algorithm was never created, a newly bound network
            // restarts the request with the stored initial coordinates and extras.
            if (isStartedRtcmSdk && mNtripAlgorithm == null) {
                requestRtcmUpdate(mLatestRtcmLister, mInitLat, mInitLng, this.extras, network, isForceBindNetWork);
            } else {
                mNtripAlgorithm.bindNtripSocket(network, properties, extras);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void close() {
        // Posted to the front of the handler queue, so teardown runs before pending RTCM messages
        // and retry runnables, on the same thread as handleResult. The order matters. The
        // algorithm stops first. The listeners are then dropped, so later status and data
        // callbacks find no one. Pending callbacks, including the network retry runnable, are
        // cleared before the looper quits. After this, requestRtcmUpdate fails its isClosed check.
        mHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                try {
                    mConnected = false;
                    mStatus = RTCMCLOSE;
                    if (mNtripAlgorithm != null) {
                        mNtripAlgorithm.stop();
                    }
                    PLog.w("WzRtcmManagerImpl", "GGA,close ???");
                    mNtripAlgorithm = null;
                    isStartedRtcmSdk = false;
                    mRtcmListeners = null;
                    mHandler.removeCallbacksAndMessages(null);
                    mNetworkManager.unregisterCallback(WzRtcmManagerImpl.this);
                    mHandler.getLooper().quit();
                    isClosed = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public WzRtcmAccount getRtcmAccount() {
        if (mRtcmAccount == null) {
            mRtcmAccount = new WzRtcmAccount();
        }
        mRtcmAccount.setWzAppkey(mAppKey);
        mRtcmAccount.setWzDeviceID(mDeviceId);
        mRtcmAccount.setWzDeviceType(mDeviceType);
        return mRtcmAccount;
    }

    @Override
    public void getGGA(final String lastGga) {
    }

    /**
     * 获取服务配置，获取失败时使用默认配置
     */
    void getServerConfig() {
        // Synchronized so that concurrent callers do not fetch at the same time. A remote fetch is
        // attempted when no config exists or only the default is held. If it fails, the embedded
        // JSON defaults are parsed with Gson and isDefaultConfig is set, so the next call tries
        // the remote source again.
        synchronized (this) {
            if (mServerConfig == null || isDefaultConfig == true) {
                try {
                    mServerConfig = (ServerConfig) mService.getServerConfigService().getConfigByAllConditions(mDeviceId,
                            mAppKey, WzSdkType.ANDROID_RTCM_SDK.name(), ServerConfig.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (mServerConfig == null) {
                    isDefaultConfig = true;
                    String defaultConfig = "{\"needUploadLocation\":true,\"needUploadLog\":true," +
                            "\"quickUploadLocationSecond\":10,\"slowUploadLocationSecond\":30," +
                            "\"uploadLocationSecond\":60,\"uploadLogLevel\":\"DEBUG\",\"uploadLogSecond\":60," +
                            "\"quickUploadMinDistance\":50,\"slowUploadMinDistance\":100," +
                            "\"waypointSendTime\":300,\"cloudLogSendTime\":300,\"networkFlowSendTime\":300," +
                            "\"sendGGASendTime\":60,\"isUploadWaypoint\":true,\"locationUploadMinTime\":10," +
                            "\"locationUploadMinDistance\":50,\"isUploadCloudLog\":true," +
                            "\"isUploadNetworkFlow\":true,\"isUploadWarning\":true," +
                            "\"userSetGGATime\":120}";
                    mServerConfig = new Gson().fromJson(defaultConfig, ServerConfig.class);
                } else {
                    isDefaultConfig = false;
                }
            }
        }
    }

    // Runs on the handler thread. Only RTCMSEND messages carrying an RtcmSnippet reach listeners.
    // An exception from one listener ends delivery of that snippet to the remaining listeners and
    // is swallowed.
    void handleResult(final Message msg) {
        try {
            switch (msg.what) {
                case RTCMSEND:
                    if (msg.obj instanceof RtcmSnippet) {
                        // Local copy, because close may set the field to null between the check
                        // and the loop.
                        Set<WzRtcmListener> listeners = mRtcmListeners;
                        if (listeners != null && !listeners.isEmpty()) {
                            for (WzRtcmListener listener : listeners) {
                                listener.onRtcmDatachanged((RtcmSnippet) msg.obj);
                            }
                        }
                    }
                default:
                    break;
            }
        } catch (Exception e) {
        }
    }

    // A setting supplied by the caller is changed in place: its SDK type, version, service, device
    // and client info are overwritten, but its own mountpoint and format are kept. For null, a new
    // setting is built with MOUNT_POINT and FORMAT. If the port were 8002, serviceInfo would read
    // "gnss|1.0.0|8002|RTCM32_RTD_15".
    public void initWzNtripSetting(WzNtripSetting wzNtripSetting) {
        int port = WzSdkSwitcher.getInstance().getDefault_port();
        if (wzNtripSetting != null) {
            mWzNtripSetting = wzNtripSetting;
            mWzNtripSetting.setSdkType(WzSdkType.ANDROID_RTCM_SDK.name());
            mWzNtripSetting.setSdkVersion(VERSION);
            mWzNtripSetting.setServiceInfo("gnss|1.0.0" + "|" + port + "|" + MOUNT_POINT);
            mWzNtripSetting.setDeviceInfo(mDeviceId + "|" + mDeviceType);
            mWzNtripSetting.setClientInfo("Android_rtcm_Client|" + VERSION);
        } else {
            mWzNtripSetting =
                    new WzNtripSetting.Builder().sdkType(WzSdkType.ANDROID_RTCM_SDK.name()).sdkVersion(VERSION).serviceInfo("gnss|1.0.0" + "|" + port
                            + "|" + MOUNT_POINT).deviceInfo(mDeviceId + "|" + mDeviceType).clientInfo("Android_rtcm_Client|" + VERSION).mountpoint(MOUNT_POINT).format(FORMAT).build();
        }
    }

    // Tells listeners first and then throws, so the calling method stops. requestRtcmUpdate adds
    // the listener before its status checks, so that listener also receives the code.
    public void notifyUserAndStop(int code, String message) throws WzException {
        onStatusToUser(code, message);
        throw new WzException(code, code + ":" + message);
    }

    @Override
    public void onErrorChanged(String sender, WzException exception) {
        try {
            if (mHandler != null) {
                if (exception != null) {
                    Message message = Message.obtain();
                    message.what = ACTIONERROR;
                    message.obj = exception;
                    mHandler.sendMessage(message);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onNetworkChanged(boolean isNetConnected) {
        BLog.d("WzRtcmManagerImpl", "ntrip-onNetworkChanged-isNetConnect: " +
                isNetConnected + " isStartedRtcmSdk : " + isStartedRtcmSdk + " mNtripAlgorithm : " + mNtripAlgorithm + " mNetwork : " + mNetwork);
        if (isNetConnected) {
            if (isStartedRtcmSdk) {
                if (mNtripAlgorithm == null) {
                    try {
                        if (ObjectUtil.nonNull(mNetwork)) {
                            requestRtcmUpdate(mLatestRtcmLister, mInitLat, mInitLng, extras, mNetwork, isForceBindNetWork);
                        } else {
                            requestRtcmUpdate(mLatestRtcmLister, mInitLat, mInitLng, extras);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    getServerConfig();
                }

            }
        } else {
            WzRtcmCode code = WzRtcmCode.QXWZ_STATUS_NETWORK_UNAVAILABLE;
            onStatusToUser(code.getCode(), code.getMessage());
        }

    }

    @Override
    public void onRtcmDatachanged(NtripSnippet expandRtcm) {
        //如果当前时间距离上次发送GGA的时间大于 mUserSetGgaTime 之后
        //不再回调给用户RTCM流， 防止用户拿到脏数据
        if (System.currentTimeMillis() - mLastRtcmUpdate > mUserSetGgaTime) {
            return;
        }
        if (expandRtcm == null || mHandler == null) {
            return;
        }
        RtcmSnippet rtcmSnippet =
                new RtcmSnippet(expandRtcm.getBuffer(), expandRtcm.getOffset(),
                        expandRtcm.getCount());

        Message message = Message.obtain();
        message.what = RTCMSEND;
        message.obj = rtcmSnippet;
        mHandler.sendMessage(message);
    }

    @Override
    public void onStatusChanged(int code, String msg) {
        PLog.w(TAG, "startRtcm code: " + code + " extras: " + msg);
        onStatusToUser(code, msg);
    }

    // Runs on whichever thread reports the status, not on the handler thread. Empty extras are
    // replaced with identifying text. For appKey "k" and deviceId "d", listeners receive
    // "appKey:k,deviceId:d".
    public void onStatusToUser(int code, String extras) {
        Set<WzRtcmListener> listeners = mRtcmListeners;
        if (listeners != null && !listeners.isEmpty()) {
            String extrasInfo = extras;
            if (TextUtils.isEmpty(extras)) {
                extrasInfo = "appKey:" + mAppKey + ",deviceId:" + mDeviceId;
            }
            for (WzRtcmListener rtcmListener : listeners) {

                rtcmListener.onStatusChanaged(code, extrasInfo);

            }
        }
    }

    @Override
    public void removeUpdate(WzRtcmListener rtcmListener) {
        try {
            if (mRtcmListeners != null && !mRtcmListeners.isEmpty()) {
                mRtcmListeners.remove(rtcmListener);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void requestRtcmUpdate(final WzRtcmListener rtcmListener, final double initLat,
                                  final double initLng, final Map<String, String> extras) throws Exception {
        if (rtcmListener == null) {
            //提醒用户，listener不合法，停止后当前面流程
            WzRtcmCode code = WzRtcmCode.QXWZ_STATUS_ILLEGAL_RTCM_LISTENER;
            notifyUserAndStop(code.getCode(), code.getMessage());
        }
        mLatestRtcmLister = rtcmListener;
        // close sets the set to null, so it is recreated here before adding.
        if (mRtcmListeners == null) {
            mRtcmListeners = new CopyOnWriteArraySet<>();
        }
        mRtcmListeners.add(rtcmListener);
        if (mStatus <= RTCMNOFLAG) {
            //提醒用户，WzBrtcmManager没有init
            WzRtcmCode code = WzRtcmCode.QXWZ_STATUS_RTCM_INITIAL_FAILURE;
            notifyUserAndStop(code.getCode(), code.getMessage());
        }
        if (mStatus == RTCMCLOSE || isClosed) {
            //提醒用户，WzBrtcmManager 已经close， 请重新init
            WzRtcmCode code = WzRtcmCode.QXWZ_STATUS_RTCM_ALREADY_CLOSE;
            notifyUserAndStop(code.getCode(), code.getMessage());
        }
        try {
            // Raised before the runnable runs, so sendGGA is accepted at once even though the
            // algorithm may not exist yet.
            mStatus = RTCMREQUESTUPDATE;
            this.extras = extras;
            mInitLat = initLat;
            mInitLng = initLng;
            // networkNoCounter belongs to this runnable instance, so each request counts its own
            // retries. With no network, the checks run at about 1 to 6 seconds: the counter goes 0
            // to 5 over five reposts, and the sixth failed check notifies NETWORK_UNAVAILABLE and
            // stops retrying.
            Runnable networkListRunnable = new Runnable() {
                int networkNoCounter = 0;

                void noNetwork() {
                    if (networkNoCounter == 5) {
                        WzRtcmCode code = WzRtcmCode.QXWZ_STATUS_NETWORK_UNAVAILABLE;
                        onStatusToUser(code.getCode(), code.getMessage());
                    } else {
                        networkNoCounter++;
                        mHandler.postDelayed(this, 1000);
                    }
                }

                @Override
                public void run() {
                    try {
                        BLog.d("WzRtcmManagerImpl", "ntirp-isNetworkAvailable ： " + mNetworkManager.isNetworkAvailable());
                        if (!mNetworkManager.isNetworkAvailable()) {
                            noNetwork();
                            return;
                        }
                        mConnected = true;
                        startRtcmFetchAlgorithm();
                        // If startRtcmFetchAlgorithm created nothing, this throws and is caught
                        // below.
                        mNtripAlgorithm.setChangedCallback(WzRtcmManagerImpl.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // This also runs after the early return in the no-network branch, so
                        // isStartedRtcmSdk becomes true on the first check even without a network.
                        // That lets onNetworkChanged restart the request later.
                        isStartedRtcmSdk = true;
                    }
                }
            };
            mHandler.postDelayed(networkListRunnable, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // The status check is numeric, so any status from RTCMREQUESTUPDATE upward passes, RTCMCLOSE
    // (5) included. An empty sentence is reported to listeners but still passed on;
    // sendGGAAndStoreLocation drops it if GGAParser throws.
    @Override
    public void sendGGA(String gga) throws Exception {
        if (mStatus < RTCMREQUESTUPDATE) {
            //提醒用户，尚未请求RTCM更新
            WzRtcmCode code = WzRtcmCode.QXWZ_STATUS_RTCM_INITIAL_FAILURE;
            notifyUserAndStop(code.getCode(), code.getMessage());
        }
        if (TextUtils.isEmpty(gga)) {
            WzRtcmCode code = WzRtcmCode.QXWZ_STATUS_ILLEGAL_GGA;
            onStatusToUser(code.getCode(), code.getMessage());
        }
        sendGGAAndStoreLocation(gga);
    }

    // Parsing serves only as validation. An invalid sentence is logged and leaves mLastRtcmUpdate
    // unchanged, so it does not extend the RTCM delivery window. A valid one refreshes the
    // timestamp even when no algorithm exists yet. The algorithm reference is copied locally
    // because close may set the field to null on the handler thread.
    void sendGGAAndStoreLocation(String gga) throws Exception {
        try {
            GGAParser parser = new GGAParser(gga);
            parser.getPosition();
        } catch (Exception e) {
            PLog.e("RtcmManager", "gga is invalid:" + e.getMessage());
            return;
        }
        mLastRtcmUpdate = System.currentTimeMillis();
        NtripAlgorithm algorithm = mNtripAlgorithm;
        if (algorithm != null) {
            algorithm.sendGGA(gga.trim());
            doesSendGGASuccessfully = algorithm.getSendGGAStatus();
        }
    }

    @Override
    public void setServerConfig(ServerConfig serverConfig) {
        mServerConfig = serverConfig;
    }

    // Wraps the platform Location and, when a parser is given, adds GGA quality fields. Each
    // getter sits in its own try, so one failing field does not skip the rest. The remaining keys
    // are filled with fixed values. The result is queued on the handler thread as an
    // ACTIONWAYPOINT message.
    void storeLocation(GGAParser ggaParser, Location location) throws Exception {
        WzOutLocation wzOutLocation = new WzOutLocation(location);
        if (ggaParser != null) {
            if (wzOutLocation.getExtraMap() == null) {
                wzOutLocation.setExtraMap(new HashMap<String, String>());
            }
            try {
                wzOutLocation.getExtraMap().put(WzOutLocation.FIX_QUALITY,
                        String.valueOf(String.valueOf(ggaParser.getFixQuality()
                                .toInt())));
            } catch (Exception e) {
            }
            try {
                wzOutLocation.getExtraMap().put(WzOutLocation.SATELLITES_IN_USE,
                        String.valueOf(ggaParser.getSatelliteCount()));
            } catch (Exception e) {
            }
            try {
                wzOutLocation.getExtraMap().put(WzOutLocation.HORIZONTAL_DILUTION,
                        String.valueOf(ggaParser.getHorizontalDOP()));
            } catch (Exception e) {
            }
            try {
                wzOutLocation.getExtraMap().put(WzOutLocation.DGPS_AGE,
                        String.valueOf(ggaParser.getDgpsAge()));
            } catch (Exception e) {
            }
            try {
                wzOutLocation.getExtraMap().put(WzOutLocation.QUALITY_FLAG,
                        String.valueOf(ggaParser.getFixQuality().toInt()));
            } catch (Exception e) {
            }
            wzOutLocation.getExtraMap().put(WzOutLocation.BEIDOU_IN_USE, "");
            wzOutLocation.getExtraMap().put(WzOutLocation.CN0_GREAT_THAN_40, "");
            wzOutLocation.getExtraMap().put(WzOutLocation.ERROR_FLAG, "00");
            wzOutLocation.getExtraMap().put(WzOutLocation.GNSS_CPU, "");
            wzOutLocation.getExtraMap().put(WzOutLocation.INS_CPU, "");
            wzOutLocation.getExtraMap().put(WzOutLocation.LIVE_COUNT, "");
            wzOutLocation.getExtraMap().put(WzOutLocation.ACCURACY_RANGE, "");
            wzOutLocation.setTech(5);
        }
        if (mHandler != null) {
            Message message2 = Message.obtain();
            message2.what = ACTIONWAYPOINT;
            message2.obj = wzOutLocation;
            mHandler.sendMessage(message2);
        }
    }

    @Override
    public void requestRtcmUpdate(final WzRtcmListener rtcmListener, double initLat,
                                  final double initLng, final Map<String, String> extras,
                                  final Network network) throws Exception {
        BLog.w("WzRtcmManagerImpl", " ntrip-requestRtcmUpdate  network " + network.toString());
        mNetwork = network;
        requestRtcmUpdate(rtcmListener, initLat, initLng, extras);
    }

    @Override
    public void requestRtcmUpdate(final WzRtcmListener rtcmListener, double initLat,
                                  final double initLng, final Map<String, String> extras,
                                  final Network network, boolean isForceBindNetWork) throws Exception {
        mNetwork = network;
        this.isForceBindNetWork = isForceBindNetWork;
        requestRtcmUpdate(rtcmListener, initLat, initLng, extras);
    }
}
