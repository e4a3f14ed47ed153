package com.melvelia.sdk.core;

import android.text.TextUtils;

import com.melvelia.sdk.core.wrapper.RtcmSDKActivateCallback;
import com.melvelia.sdk.core.wrapper.RtcmSDKAuditDSKCallback;
import com.melvelia.sdk.core.wrapper.RtcmSDKCallback;
import com.melvelia.sdk.core.wrapper.RtcmSDKEncConfigCallback;
import com.melvelia.sdk.core.wrapper.RtcmSDKFileUploadCallback;
import com.melvelia.sdk.core.wrapper.RtcmSDKGetCoordSysCallback;
import com.melvelia.sdk.core.wrapper.RtcmSDKSetCoordCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the RTCM correction SDK's native library (the JNI bridge to the vendor's
 * correction-service client; not published). The vendor's authentication and correction servers
 * are not rebuilt here: this keeps the SDK's configuration checks and call order (init, then auth,
 * then start) and answers the one request that goes to the service, auth, with
 * QXWZ_SDK_ERR_NETWORK_UNAVAILABLE through the registered callback. No account, capability, key
 * or correction data is ever granted, so every later step reports QXWZ_SDK_ERR_NOT_AUTHED.
 */
public class JNIWrapper {

    private static RtcmSDKCallback sCallback;
    private static boolean sInited;

    public static synchronized int setServerConfig(String serviceHost, int servicePort, String authHost, int authPort) {
        if (TextUtils.isEmpty(serviceHost) || TextUtils.isEmpty(authHost)
                || servicePort <= 0 || servicePort > 65535 || authPort <= 0 || authPort > 65535) {
            return Constants.QXWZ_SDK_ERR_INVALID_SERV_CONF;
        }
        return Constants.QXWZ_SDK_STAT_OK;
    }

    public static synchronized int setOssConfig(String endpoint, String bucket) {
        if (TextUtils.isEmpty(endpoint) || TextUtils.isEmpty(bucket)) {
            return Constants.QXWZ_SDK_ERR_INVALID_OSS_CONF;
        }
        return Constants.QXWZ_SDK_STAT_OK;
    }

    public static synchronized int setBdsFormat(int format) {
        if (format != 0x00 && format != 0x01) {
            return Constants.QXWZ_SDK_ERR_INVALID_BDS3_FMT_CONF;
        }
        return Constants.QXWZ_SDK_STAT_OK;
    }

    public static synchronized void registerCallback(RtcmSDKCallback callback) {
        sCallback = callback;
    }

    public static synchronized int initSDK(int keyType, String key, String secret, String deviceId, String deviceType) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(secret)) {
            return Constants.QXWZ_SDK_ERR_INVALID_PARAM;
        }
        sInited = true;
        return Constants.QXWZ_SDK_STAT_OK;
    }

    /**
     * The request is accepted; its result, "no service", arrives through the callback.
     */
    public static synchronized int auth() {
        if (!sInited) {
            return Constants.QXWZ_SDK_ERR_NOT_INITED;
        }
        if (sCallback != null) {
            sCallback.onAuth(Constants.QXWZ_SDK_ERR_NETWORK_UNAVAILABLE, new ArrayList<CapInfo>());
        }
        return Constants.QXWZ_SDK_STAT_OK;
    }

    private static int notAuthed() {
        return sInited ? Constants.QXWZ_SDK_ERR_NOT_AUTHED : Constants.QXWZ_SDK_ERR_NOT_INITED;
    }

    public static synchronized int activate(int[] caps, RtcmSDKActivateCallback callback) {
        return notAuthed();
    }

    public static synchronized int start(int cap) {
        return notAuthed();
    }

    public static synchronized int stop(int cap) {
        return sInited ? Constants.QXWZ_SDK_ERR_NOT_STARTED : Constants.QXWZ_SDK_ERR_NOT_INITED;
    }

    public static synchronized int sendGga(String gga) {
        return notAuthed();
    }

    public static synchronized int setCoordSys(int index, RtcmSDKSetCoordCallback callback) {
        return notAuthed();
    }

    public static synchronized int getCoordSys(RtcmSDKGetCoordSysCallback callback) {
        return notAuthed();
    }

    public static synchronized int auditDSK(byte[] name, byte[] id, RtcmSDKAuditDSKCallback callback) {
        return notAuthed();
    }

    public static synchronized int sendCmd(int type, byte[] data, RtcmSDKEncConfigCallback callback) {
        return notAuthed();
    }

    public static synchronized int uploadFile(String name, int size, String type, String beginTime, String endTime,
                                              int flag, RtcmSDKFileUploadCallback callback) {
        return notAuthed();
    }

    public static synchronized int cleanUpSDK() {
        sInited = false;
        sCallback = null;
        return Constants.QXWZ_SDK_STAT_OK;
    }

    public static synchronized Account getAccount() {
        Account account = new Account();
        account.setErrorCode(notAuthed());
        return account;
    }

    public static synchronized List<CapInfo> getCapsInfo() {
        return new ArrayList<CapInfo>();
    }
}
