/*
 * Exposes the SDK's operations as a process-wide singleton that forwards each call to native code
 * through JNIWrapper on a dedicated HandlerThread. A public method checks its arguments, packs
 * them into a Message, posts it to the RtcmService handler and blocks on a per-operation RtcmLock
 * until the handler stores the native return code in that lock and notifies it. init must run
 * first, because it builds the callback handler and the worker thread; until then most methods
 * return -4. Asynchronous results reach the caller's callbacks through wrapper objects bound to
 * mCallbackHandler, so they run on the looper given in the init config. cleanup tears the worker
 * down again, after which init can rebuild it.
 */
package com.melvelia.sdk.core;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.melvelia.sdk.config.InitConfig;
import com.melvelia.sdk.config.InitConfig2;
import com.melvelia.sdk.config.OssConfig;
import com.melvelia.sdk.config.ServerConfig2;
import com.melvelia.sdk.util.AppContextHolder;
import com.melvelia.sdk.util.Logger2;
import com.melvelia.sdk.core.wrapper.RtcmSDKActivateCallback;
import com.melvelia.sdk.core.wrapper.RtcmSDKAuditDSKCallback;
import com.melvelia.sdk.core.wrapper.RtcmSDKCallback;
import com.melvelia.sdk.core.wrapper.RtcmSDKEncConfigCallback;
import com.melvelia.sdk.core.wrapper.RtcmSDKFileUploadCallback;
import com.melvelia.sdk.core.wrapper.RtcmSDKGetCoordSysCallback;
import com.melvelia.sdk.core.wrapper.RtcmSDKSetCoordCallback;
import com.melvelia.sdk.types.BdsFormat;

import java.util.List;

public class RtcmSDKManager implements IRtcmSDKManager {
    /**
     * Message what codes handled by RtcmService, each paired with its own lock below; a code the
     * handler's switch does not list falls to the default branch and is ignored.
     */
    private static final int MSG_INIT = 0;
    private static final int MSG_AUTH = 1;
    private static final int MSG_START = 2;
    private static final int MSG_STOP = 3;
    private static final int MSG_SEND_GGA = 4;
    private static final int MSG_CLEAN_UP = 5;
    private static final int MSG_ACTIVATE = 6;
    private static final int MSG_SET_COORD = 7;
    private static final int MSG_GET_COORD = 8;
    private static final int MSG_AUDIT_DSK = 10;
    private static final int MSG_ENC_CONFIG = 11;
    private static final int MSG_UPLOAD_FILE = 12;
    /**
     * Bundle key under which uploadFile stores the FileConfig and the handler reads it back.
     */
    private static final String KEY_CONFIG = "config";
    /**
     * Lazily created singleton, guarded by the class lock taken in getInstance.
     */
    private static RtcmSDKManager sRtcmSDKManager;
    /**
     * One lock per operation: it is both the monitor the caller waits on and the carrier of that
     * operation's return code in its ret field, so results of different operations never overwrite
     * each other.
     */
    private final RtcmLock initLock = new RtcmLock("init");
    private final RtcmLock authLock = new RtcmLock("auth");
    private final RtcmLock startLock = new RtcmLock("start");
    private final RtcmLock stopLock = new RtcmLock("stop");
    private final RtcmLock sendGgaLock = new RtcmLock("sendGga");
    private final RtcmLock cleanupLock = new RtcmLock("cleanup");
    private final RtcmLock activateLock = new RtcmLock("activate");
    private final RtcmLock setCoordLock = new RtcmLock("setcoord");
    private final RtcmLock getCoordLock = new RtcmLock("getcoord");
    private final RtcmLock auditDSKLock = new RtcmLock("auditDSK");
    private final RtcmLock encConfigDSKLock = new RtcmLock("encConfig");
    private final RtcmLock uploadFileLock = new RtcmLock("fileUpload");
    /**
     * Created by init and quit by a successful cleanup; its looper drives rtcmService.
     */
    private HandlerThread workerThread;

    /**
     * Handler on the looper supplied in the init config; every callback wrapper posts to it, so
     * user callbacks run there rather than on the worker thread.
     */
    private Handler mCallbackHandler;
    /**
     * Doubles as the initialised flag: null means init has not built the worker yet or cleanup has
     * torn it down, which makes most calls return -4.
     */
    private Handler rtcmService;

    private RtcmSDKManager() {
    }

    /**
     * Every call stores the given context in AppContextHolder, even when the singleton already
     * exists, so the latest context is kept; a null context throws before anything is stored.
     */
    public synchronized static RtcmSDKManager getInstance(Context context) {
        if (context == null) {
            throw new RuntimeException("context must be not NULL");
        }
        if (context == null) {
            throw new RuntimeException("context must be not null");
        }
        AppContextHolder.appContext = context;

        if (sRtcmSDKManager == null) {
            sRtcmSDKManager = new RtcmSDKManager();
        }

        return sRtcmSDKManager;
    }

    /**
     * Posts the message to the worker thread and waits up to 30 seconds for its result.
     */
    private int invokeNativeMethodSync(Message msg, RtcmLock lock) {
        // The caller takes the lock before posting, and the handler must take the same lock to set
        // ret and notify, so the notify cannot happen before this thread is waiting and be lost.
        synchronized (lock) {
            rtcmService.sendMessage(msg);
            try {
                // wait releases the monitor, letting the worker thread enter its synchronized
                // block; it returns on notify or after 30 seconds.
                lock.wait(30000L);
            } catch (InterruptedException e) {
                Logger2.error("Error on waiting init, e:" + e);
                // An interrupt reports -1 and restores the thread's interrupt flag, which catching
                // InterruptedException clears.
                lock.ret = -1;
                Thread.currentThread().interrupt();
            }
            return lock.ret;
        }
    }

    @Override
    public int activate(int[] capabilities, IRtcmSDKActivateCallback callback) {
        // Argument errors give -2 and are checked before the -4 not-initialised check, so a null
        // callback yields -2 even before init.
        if (capabilities == null || callback == null) {
            return -2;
        }

        if (rtcmService == null) {
            return -4;
        }

        // The callback rides in msg.obj and the capability array in the data Bundle; the handler
        // wraps the callback so results are posted to mCallbackHandler.
        Message msg = rtcmService.obtainMessage(MSG_ACTIVATE, callback);
        Bundle b = new Bundle();
        b.putIntArray("caps", capabilities);
        msg.setData(b);
        return invokeNativeMethodSync(msg, activateLock);
    }

    @Override
    public int auditDSK(String certId, String deviceId, IRtcmSDKAuditDSKCallback callback) {
        // TextUtils.isEmpty rejects both null and empty strings; the byte-length limits are
        // enforced later on the worker thread and also report -2.
        if (TextUtils.isEmpty(certId) || TextUtils.isEmpty(deviceId) || callback == null) {
            return -2;
        }

        if (rtcmService == null) {
            return -4;
        }

        Message msg = rtcmService.obtainMessage(MSG_AUDIT_DSK, callback);
        Bundle b = new Bundle();
        b.putString("name", certId);
        b.putString("id", deviceId);
        msg.setData(b);
        return invokeNativeMethodSync(msg, auditDSKLock);
    }

    @Override
    public int auth() {
        // Nothing to validate, so only the -4 not-initialised case is handled before posting.
        if (rtcmService == null) {
            return -4;
        }

        Message msg = rtcmService.obtainMessage(MSG_AUTH);
        return invokeNativeMethodSync(msg, authLock);
    }

    /**
     * Clean up all the resources
     */
    @Override
    public int cleanup() {
        int ret;
        if (rtcmService != null) {
            final Message message = rtcmService.obtainMessage(MSG_CLEAN_UP);
            ret = invokeNativeMethodSync(message, cleanupLock);
            // Only a zero native result tears the worker down; on any other result the thread and
            // handler stay, so cleanup can be called again.
            if (ret == 0) {
                // Dropping pending messages first keeps queued operations from reaching native
                // code after cleanup; nulling the fields then makes later calls return -4 and lets
                // init build a fresh worker.
                rtcmService.removeCallbacksAndMessages(null);
                workerThread.quit();
                rtcmService = null;
                workerThread = null;
            }
        } else {
            ret = -4;
        }

        return ret;
    }

    @Override
    public Account getAccount() {
        // Without a worker an Account carrying error code -4 is returned instead of null;
        // otherwise the query goes straight to JNIWrapper on the calling thread, not through the
        // worker.
        if (rtcmService == null) {
            Account account = new Account();
            account.setErrorCode(-4);
            return account;
        }

        return JNIWrapper.getAccount();
    }

    @Override
    public List<CapInfo> getCapsInfo() {
        // Calls native code directly on the caller's thread, with no initialisation check.
        return JNIWrapper.getCapsInfo();
    }

    @Override
    public int getCoordSys(IRtcmSDKGetCoordSysCallback callback) {
        if (callback == null) {
            return -2;
        }

        if (rtcmService == null) {
            return -4;
        }

        // Setting obj after obtaining the message has the same effect as passing the callback to
        // obtainMessage.
        Message msg = rtcmService.obtainMessage(MSG_GET_COORD);
        msg.obj = callback;
        return invokeNativeMethodSync(msg, getCoordLock);
    }

    /**
     * Call this function firstly before any others
     *
     * @param config SDK config
     * @return error code
     */
    @Override
    public final int init(InitConfig2 config) {
        // A null config throws rather than returning a code, unlike the other entry points.
        if (config == null) {
            throw new RuntimeException("SDK config can not be null.");
        }

        // The worker and native configuration are set up only on the first call or after cleanup;
        // a repeated init reuses the existing worker and callback handler and goes straight to
        // re-registering the callback and sending MSG_INIT.
        if (rtcmService == null) {
            InitConfig2.SdkConfigParts sdkConfigParts = config.params;
            ServerConfig2 serverConfig = sdkConfigParts.serverConfig;
            OssConfig ossConfig = sdkConfigParts.ossConfig;
            BdsFormat bdsFormat = sdkConfigParts.bdsFormat;

            // Built before the native setters run, so it exists even when a setter fails below.
            mCallbackHandler = new Handler(config.params.callbackLooper);

            if (serverConfig != null) {
                ServerConfig2.ServerConfigParams serverParams = serverConfig.params;
                // Each setter runs only when its config part is present, and the first negative
                // code is returned at once; the worker thread is then never started, so
                // rtcmService stays null and init can be called again.
                int setServerConfig = JNIWrapper.setServerConfig(serverParams.serviceHost, serverParams.servicePort, serverParams.authHost, serverParams.authPort);
                if (setServerConfig < 0) {
                    return setServerConfig;
                }
            }
            if (ossConfig != null) {
                OssConfig.OssConfigParams ossParams = ossConfig.params;
                int setOssConfig = JNIWrapper.setOssConfig(ossParams.endpoint, ossParams.bucket);
                if (setOssConfig < 0) {
                    return setOssConfig;
                }
            }
            if (bdsFormat != null) {
                int setBdsFormat = JNIWrapper.setBdsFormat(bdsFormat.getValue());
                if (setBdsFormat < 0) {
                    return setBdsFormat;
                }
            }

            // Started only after all native configuration succeeded; getLooper blocks until the
            // thread's looper is ready.
            workerThread = new HandlerThread("rtcm_service");
            workerThread.start();

            rtcmService = new RtcmService(workerThread.getLooper());
        }

        // The general callback is registered on every init call, wrapped to post onto
        // mCallbackHandler.
        JNIWrapper.registerCallback(new RtcmSDKCallback(mCallbackHandler, config.params.callback));
        InitConfig initConfig = config.params.sdkAccount;
        // The account settings travel in msg.obj; the handler reads key type, app key, app secret,
        // device id and device type from them and passes them to initSDK.
        Message message = rtcmService.obtainMessage(MSG_INIT, initConfig);
        return invokeNativeMethodSync(message, initLock);
    }

    @Override
    public int sendCmd(int type, byte[] data, IRtcmSDKEncConfigCallback callback) {
        // Only the callback is validated; type and data are passed through unchecked.
        if (callback == null) {
            return -2;
        }

        if (rtcmService == null) {
            return -4;
        }

        Message msg = rtcmService.obtainMessage(MSG_ENC_CONFIG, callback);
        Bundle b = new Bundle();
        b.putInt("type", type);
        b.putByteArray("data", data);
        msg.setData(b);
        return invokeNativeMethodSync(msg, encConfigDSKLock);
    }

    @Override
    public int sendGga(String location) {
        // Unlike the other methods, the not-initialised check comes first here, and an empty or
        // null sentence gives -202 rather than -2.
        if (rtcmService == null) {
            return -4;
        }

        if (TextUtils.isEmpty(location)) {
            return -202;
        } else {
            Message msg = rtcmService.obtainMessage(MSG_SEND_GGA, location);
            return invokeNativeMethodSync(msg, sendGgaLock);
        }
    }

    @Override
    public int setCoordSys(int coordSys, IRtcmSDKSetCoordCallback callback) {
        if (callback == null) {
            return -2;
        }

        if (rtcmService == null) {
            return -4;
        }

        Message msg = rtcmService.obtainMessage(MSG_SET_COORD);
        // The coordinate system goes in arg1, so no boxing is needed, while the callback goes in
        // obj.
        msg.arg1 = coordSys;
        msg.obj = callback;
        return invokeNativeMethodSync(msg, setCoordLock);
    }

    /**
     * Start the specified capability service
     *
     * @param cap capability id
     */
    @Override
    public int start(int cap) {
        if (rtcmService == null) {
            return -4;
        }

        // cap is autoboxed into msg.obj and unboxed again by the handler's Integer cast.
        Message msg = rtcmService.obtainMessage(MSG_START, cap);
        return invokeNativeMethodSync(msg, startLock);
    }

    /**
     * Stop the specified capability service
     *
     * @param cap capability id
     */
    @Override
    public int stop(int cap) {
        if (rtcmService == null) {
            return -4;
        }

        Message msg = rtcmService.obtainMessage(MSG_STOP, cap);
        return invokeNativeMethodSync(msg, stopLock);
    }

    @Override
    public int uploadFile(FileConfig config, IRtcmSDKFileUploadCallback callback) {
        if (config == null || callback == null) {
            return -2;
        }

        if (rtcmService == null) {
            return -4;
        }

        // The FileConfig travels as a Parcelable in the data Bundle under KEY_CONFIG, next to the
        // callback in obj.
        Message msg = rtcmService.obtainMessage(MSG_UPLOAD_FILE, callback);
        Bundle b = new Bundle();
        b.putParcelable(KEY_CONFIG, config);
        msg.setData(b);
        return invokeNativeMethodSync(msg, uploadFileLock);
    }

    @Override
    public final String getSDKVersion() {
        return "1.4.3";
    }

    /**
     * Runs on workerThread, so native calls execute one at a time in posting order; each branch
     * stores the native result in the matching lock's ret and notifies the caller blocked in
     * invokeNativeMethodSync.
     */
    private class RtcmService extends Handler {

        public RtcmService(Looper loop) {
            super(loop);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_INIT:
                    InitConfig config = (InitConfig) msg.obj;
                    // The result is written and notify called while holding the lock, which the
                    // caller gave up in wait; calling notify without holding it would throw
                    // IllegalMonitorStateException.
                    synchronized (initLock) {
                        initLock.ret = JNIWrapper.initSDK(
                                config.params.keyType.getValue(),
                                config.params.appKey,
                                config.params.appSecret,
                                config.params.deviceId,
                                config.params.deviceType
                        );
                        initLock.notify();
                    }
                    break;
                case MSG_ACTIVATE:
                    synchronized (activateLock) {
                        int[] caps = msg.getData().getIntArray("caps");
                        // The user callback is wrapped with mCallbackHandler so native activation
                        // results are posted to the callback looper.
                        activateLock.ret = JNIWrapper.activate(caps, new RtcmSDKActivateCallback(mCallbackHandler, (IRtcmSDKActivateCallback) msg.obj));
                        activateLock.notify();
                    }
                    break;
                case MSG_AUTH:
                    synchronized (authLock) {
                        authLock.ret = JNIWrapper.auth();
                        authLock.notify();
                    }
                    break;
                case MSG_START:
                    int cap1 = (Integer) msg.obj;
                    synchronized (startLock) {
                        startLock.ret = JNIWrapper.start(cap1);
                        startLock.notify();
                    }
                    break;
                case MSG_STOP:
                    int cap2 = (Integer) msg.obj;
                    synchronized (stopLock) {
                        stopLock.ret = JNIWrapper.stop(cap2);
                        stopLock.notify();
                    }
                    break;
                case MSG_SEND_GGA:
                    String location = (String) msg.obj;
                    synchronized (sendGgaLock) {
                        sendGgaLock.ret = JNIWrapper.sendGga(location);
                        sendGgaLock.notify();
                    }
                    break;
                case MSG_CLEAN_UP:
                    synchronized (cleanupLock) {
                        cleanupLock.ret = JNIWrapper.cleanUpSDK();
                        cleanupLock.notify();
                    }
                    break;
                case MSG_SET_COORD:
                    synchronized (setCoordLock) {
                        setCoordLock.ret = JNIWrapper.setCoordSys(msg.arg1, new RtcmSDKSetCoordCallback(mCallbackHandler, (IRtcmSDKSetCoordCallback) msg.obj));
                        setCoordLock.notify();
                    }
                    break;
                case MSG_GET_COORD:
                    synchronized (getCoordLock) {
                        getCoordLock.ret = JNIWrapper.getCoordSys(new RtcmSDKGetCoordSysCallback(mCallbackHandler, (IRtcmSDKGetCoordSysCallback) msg.obj));
                        getCoordLock.notify();
                    }
                    break;
                case MSG_AUDIT_DSK:
                    synchronized (auditDSKLock) {
                        String certChainPem = msg.getData().getString("name");
                        String deviceId = msg.getData().getString("id");
                        // The name may take at most 255 bytes and the id at most 18
                        if (certChainPem.getBytes().length > 255 || deviceId.getBytes().length > 18) {
                            auditDSKLock.ret = -2;
                        } else {
                            auditDSKLock.ret = JNIWrapper.auditDSK(certChainPem.getBytes(), deviceId.getBytes(), new RtcmSDKAuditDSKCallback(mCallbackHandler, (IRtcmSDKAuditDSKCallback) msg.obj));
                        }
                        auditDSKLock.notify();
                    }
                    break;
                case MSG_ENC_CONFIG:
                    synchronized (encConfigDSKLock) {
                        int type = msg.getData().getInt("type");
                        byte[] data = msg.getData().getByteArray("data");
                        encConfigDSKLock.ret = JNIWrapper.sendCmd(type, data, new RtcmSDKEncConfigCallback(mCallbackHandler, (IRtcmSDKEncConfigCallback) msg.obj));
                        encConfigDSKLock.notify();
                    }
                    break;
                case MSG_UPLOAD_FILE:
                    synchronized (uploadFileLock) {
                        // Six FileConfig fields are unpacked into separate arguments for the
                        // native upload call.
                        FileConfig config1 = msg.getData().getParcelable(KEY_CONFIG);
                        uploadFileLock.ret = JNIWrapper.uploadFile(config1.getName(), config1.getSize(), config1.getType(), config1.getBeginTime(), config1.getEndTime(), config1.getFlag(), new RtcmSDKFileUploadCallback(mCallbackHandler, (IRtcmSDKFileUploadCallback) msg.obj));
                        uploadFileLock.notify();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
