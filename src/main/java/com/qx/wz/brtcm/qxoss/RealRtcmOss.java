/*
 * Drives one RTCM correction session through RtcmSDKManager and reports progress to listeners as
 * QxSdkStatus codes. doStart checks the options, builds a DSK-keyed SDK config with this object as
 * the callback, then calls init and auth; the SDK answers later through onAuth, onStart, onData
 * and onStatus. The inherited mStatus field tracks the stage: 0 or below not initialised, 1 auth
 * requested, 2 authenticated, 3 stream started, and sendGga forwards packets only at 3. What
 * follows a successful auth depends on the option's request type: activation, DSK audit,
 * capability query, or setting the coordinate system and starting the stream. doStop stops and
 * cleans up the SDK and returns mStatus to 0.
 */
package com.qx.wz.brtcm.qxoss;

import android.content.Context;
import android.net.LinkProperties;
import android.net.Network;
import android.util.Log;

import com.qx.wz.bizutils.BLog;
import com.qx.wz.bizutils.CloudLogUtil;
import com.qx.wz.bizutils.PLog;
import com.qx.wz.brtcm.Option;
import com.qx.wz.brtcm.RealRtcm;
import com.qx.wz.brtcm.RtcmListener;
import com.qx.wz.brtcm.ntrip.RtcmSnippet;
import com.qx.wz.common.bean.QxRtcmAccount;
import com.qx.wz.common.code.QxSdkStatus;
import com.google.gson.Gson;
import com.qx.wz.xutils.CollectionUtil;
import com.qx.wz.xutils.ObjectUtil;
import com.qx.wz.xutils.StringUtil;
import com.melvelia.sdk.config.InitConfig;
import com.melvelia.sdk.config.InitConfig2;
import com.melvelia.sdk.core.ActivateResult;
import com.melvelia.sdk.core.CapInfo;
import com.melvelia.sdk.core.IRtcmSDKActivateCallback;
import com.melvelia.sdk.core.IRtcmSDKAuditDSKCallback;
import com.melvelia.sdk.core.IRtcmSDKCallback;
import com.melvelia.sdk.core.IRtcmSDKSetCoordCallback;
import com.melvelia.sdk.core.RtcmSDKManager;
import com.melvelia.sdk.types.KeyType;

import java.util.List;
import java.util.Map;

/**
 * <p>
 * 连接oss服务是使用
 * </p>
 *
 */
public class RealRtcmOss extends RealRtcm implements IRtcmSDKCallback {

    private static final String TAG = "RealRtcmOss";
    /**
     * Last capability with id 1 seen in a capability list; refreshed by onAuth and by the
     * request-type 3 and 5 branches, and read as JSON by getNorsCapInfo.
     */
    private CapInfo mNorsCapInfo;// 标注能力

    /**
     * In this code only the request-type 5 branch of onAuth calls this, on its background thread;
     * CapRtcmOss overrides it to cancel its timeout and stop.
     */
    @Override
    public void ossAuthSuccess(){
        //auth 成功后的动作，由子类实现，目的是供GetCap使用，移除超时自动取消的message
    }

    @Override
    public void close() {
        // Releases the SDK after the parent's close; doStop also calls cleanup, so it may already
        // have run.
        super.close();
        RtcmSDKManager.getInstance(mContext).cleanup();
    }

    @Override
    public void doStart(Option options, RtcmListener rtcmListener) {
        CloudLogUtil.saveAlways("10300", "options: " + options);
        PLog.e("10300", "options: " + options);
        // Cleared before validation, so even a rejected start leaves the session marked
        // disconnected.
        setConnected(false);
        // Invalid options end the start here; checkOptions has already reported the first missing
        // value when it could.
        if (checkOptions(options)) {
            // Any positive stage means a session is pending or running, so a second start is
            // refused with ALREADY_START and nothing is re-initialised.
            if (mStatus > 0) {
                QxSdkStatus err = QxSdkStatus.QXWZ_STATUS_REALRTCM_ALREADY_START;
                IllegalStateException e = new IllegalStateException(err.toString());
                e.printStackTrace();
                broadcastStatus(err);
                return;
            }
            // do the real login.
            try {
                // 组装账号与SDK配置，缺少必要字段时抛出异常
                KeyType keyType = KeyType.QXWZ_SDK_KEY_TYPE_DSK;
                InitConfig2.SdkConfigParts configParts = new InitConfig2.SdkConfigParts();
                InitConfig.InitParams2 accountParams = new InitConfig.InitParams2();
                // The key type is fixed to DSK, so the device id and device type checks below
                // always apply; checkOptions has already rejected blank values for both.
                accountParams.keyType = keyType;
                accountParams.appKey = options.getAppKey();
                accountParams.appSecret = options.getAppSecret();
                accountParams.deviceId = options.getDeviceId();
                accountParams.deviceType = options.getDeviceType();
                if (accountParams.keyType == null) {
                    throw new RuntimeException("Key type must be set!");
                }
                if (accountParams.keyType != KeyType.QXWZ_SDK_KEY_TYPE_EXTERNAL) {
                    if (accountParams.deviceId == null) {
                        throw new RuntimeException("Device id must be set!");
                    }
                    if (accountParams.deviceType == null) {
                        throw new RuntimeException("Device type must be set!");
                    }
                }
                configParts.sdkAccount = new InitConfig(accountParams);
                configParts.callback = this;
                RtcmSDKManager manager = RtcmSDKManager.getInstance(mContext);
                if (configParts.sdkAccount == null) {
                    throw new RuntimeException("Account Info must be set!");
                }
                if (configParts.callback == null) {
                    throw new RuntimeException("Rtcm sdk callback must be set!");
                }
                // init runs before auth; the auth outcome arrives later through onAuth, not as a
                // return value.
                manager.init(new InitConfig2(configParts));
                RtcmSDKManager.getInstance(mContext).auth();
                // INITIAL_SUCCESS and stage 1 mean auth was requested, not granted; onAuth raises
                // the stage to 2.
                QxSdkStatus status = QxSdkStatus.QXWZ_STATUS_REALRTCM_INITIAL_SUCCESS;
                BLog.e("10301", status);
                broadcastStatus(status);
                mStatus = 1;
            } catch (Exception e) {
                QxSdkStatus err = QxSdkStatus.QXWZ_STATUS_REALRTCM_INITIAL_FAILURE;
                Exception exception = new Exception(err.toString());
                exception.printStackTrace();
                BLog.e("70200", err);
                CloudLogUtil.saveOnlyOneException("70200", e);
                broadcastStatus(err);
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean isStarted() {
        // Returns the flag that onStart sets on type 101; the parent's result is ignored.
        super.isStarted();
        return isStart;
    }

    @Override
    public void doStop() {
        CloudLogUtil.saveAlways("10304", null);
        BLog.e("10304", "doStop");
        try {
            // Stopping before any start is ignored with no broadcast, and this return also skips
            // the isFirstRtcm reset at the end.
            if (mStatus <= 0) {
                QxSdkStatus err = QxSdkStatus.QXWZ_STATUS_REALRTCM_NOT_INITIAL;
                IllegalStateException e = new IllegalStateException(err.toString());
                e.printStackTrace();
                return;
            }
            if (RtcmSDKManager.getInstance(mContext) != null) {
                // stop(1) matches the start(1) issued from onAuth; cleanup then releases the SDK
                // and the stage drops to 0.
                RtcmSDKManager.getInstance(mContext).stop(1);
                RtcmSDKManager.getInstance(mContext).cleanup();
                mStatus = 0;
            }
            CloudLogUtil.saveAlways("10305", null);
            QxSdkStatus status = QxSdkStatus.QXWZ_STATUS_REALRTCM_STOP_SUCCESS;
            BLog.e("10305", status);
            broadcastStatus(status);
        } catch (Exception e) {
            QxSdkStatus err = QxSdkStatus.QXWZ_STATUS_REALRTCM_STOP_FAILURE;
            Exception exception = new Exception(err.toString());
            exception.printStackTrace();
            broadcastStatus(err);
            CloudLogUtil.saveOnlyOneException("70202", e);
            BLog.e("70202", e.toString());
            e.printStackTrace();
        }
        // Re-arms the one-time REQUEST_RTCM_DATA_SUCCESS report so the next session's first data
        // chunk announces itself again.
        isFirstRtcm = true;
    }

    @Override
    public QxRtcmAccount getRtcmAccount() {
        // No account object exists for this connection type, so this always returns null after the
        // parent call.
        super.getRtcmAccount();
        return null;
    }

    @Override
    public void sendGga(String ggaPacket) {
        super.sendGga(ggaPacket);
        // do send gga
        if (mStatus <= 0) {
            QxSdkStatus err = QxSdkStatus.QXWZ_STATUS_REALRTCM_NOT_INITIAL;
            IllegalStateException e = new IllegalStateException(err.toString());
            e.printStackTrace();
            return;
        }
        if (mStatus < 2) {
            IllegalStateException e =
                    new IllegalStateException("OSS SDK auth no callback");
            e.printStackTrace();
            return;
        }
        if (mStatus < 3) {
            IllegalStateException e =
                    new IllegalStateException("OSS SDK start no callback");
            e.printStackTrace();
            return;
        }
        if (RtcmSDKManager.getInstance(mContext) != null) {
            try {
                // Send errors are logged under 70201 but never broadcast to the listener, and the
                // packet is not retried.
                RtcmSDKManager.getInstance(mContext).sendGga(ggaPacket);
                CloudLogUtil.saveOnlyOne("10303", null);
            } catch (Exception e) {
                Exception exception = new Exception(QxSdkStatus.QXWZ_STATUS_SEND_GGA_FAILURE.toString());
                exception.printStackTrace();
                CloudLogUtil.saveOnlyOneException("70201", e);
                BLog.e("70201", e.toString());
            }
        }
    }

    /**
     * Returns true only when every required value is present; checks run in the order listener,
     * context, app key, secret, device type, device id, and only the first failure is reported.
     * The listener checked is the mRtcmListener field, not one carried in the options, and when it
     * is null nothing can be reported, so only a stack trace is printed.
     */
    private boolean checkOptions(Option options) {
        if (ObjectUtil.isNull(options)) {
            IllegalArgumentException e = new IllegalArgumentException("RtcmOptions == null");
            e.printStackTrace();
            return false;
        }
        Context appContext = options.getContext();
        String appKey = options.getAppKey();
        String appSecret = options.getAppSecret();
        String deviceType = options.getDeviceType();
        String deviceId = options.getDeviceId();
        if (ObjectUtil.isNull(mRtcmListener)) {
            IllegalArgumentException e =
                    new IllegalArgumentException(QxSdkStatus.QXWZ_STATUS_ILLEGAL_LISTENER.toString());
            e.printStackTrace();
            return false;
        }
        if (ObjectUtil.isNull(appContext)) {
            mRtcmListener.onStatusChanged(QxSdkStatus.QXWZ_STATUS_NULL_CONTEXT.getCode(),
                    QxSdkStatus.QXWZ_STATUS_NULL_CONTEXT.getMessage());
            return false;
        } else if (StringUtil.isBlank(appKey)) {
            mRtcmListener.onStatusChanged(QxSdkStatus.QXWZ_STATUS_NULL_APP_KEY.getCode(),
                    QxSdkStatus.QXWZ_STATUS_NULL_APP_KEY.getMessage());
            return false;
        } else if (StringUtil.isBlank(appSecret)) {
            mRtcmListener.onStatusChanged(QxSdkStatus.QXWZ_STATUS_NULL_APP_SECRET.getCode(),
                    QxSdkStatus.QXWZ_STATUS_NULL_APP_SECRET.getMessage());
            return false;
        } else if (StringUtil.isBlank(deviceType)) {
            mRtcmListener.onStatusChanged(QxSdkStatus.QXWZ_STATUS_NULL_DEVICE_TYPE.getCode(),
                    QxSdkStatus.QXWZ_STATUS_NULL_DEVICE_TYPE.getMessage());
            return false;
        } else if (StringUtil.isBlank(deviceId)) {
            mRtcmListener.onStatusChanged(QxSdkStatus.QXWZ_STATUS_NULL_DEVICE_ID.getCode(),
                    QxSdkStatus.QXWZ_STATUS_NULL_DEVICE_ID.getMessage());
            return false;
        }
        return true;
    }


    /**
     * A null status or a null listener makes this a no-op, so callers need not check either.
     */
    private void broadcastStatus(QxSdkStatus status) {
        if (ObjectUtil.isNull(status)) {
            return;
        }
        if (ObjectUtil.nonNull(mRtcmListener)) {
            mRtcmListener.onStatusChanged(status.getCode(), status.getMessage());
        }
    }

    @Override
    public void bindNtripSocket(Network network, LinkProperties linkProperties, Map<String, Object> bindSocketParams) {
    }

    @Override
    public void onStart(int type, int keyType) {
        // Only start type 101 counts as success; any other type leaves the stage and flags
        // unchanged, and keyType is not used.
        if (type == 101) {
            BLog.d(TAG, "start successfully.");
            setConnected(true);
            mStatus = 3;
            isStart = true;
        }
    }

    @Override
    public void onData(int type, byte[] data) {
        // Every chunk marks the link connected and is forwarded whole as one snippet from offset 0
        // to data.length.
        Log.d(TAG, "rtcm data received, data length is " + data.length);
        setConnected(true);
        if (mRtcmListener != null) {
            mRtcmListener.onRtcmDataChanged(new RtcmSnippet(data, 0, data.length));
            // While the flag is set, the chunk also reports REQUEST_RTCM_DATA_SUCCESS once; if
            // mRtcmListener is null the data is dropped and the flag stays set.
            if (isFirstRtcm) {
                QxSdkStatus status = QxSdkStatus.QXWZ_STATUS_REQUEST_RTCM_DATA_SUCCESS;
                BLog.d(TAG, "onStatusChanged :" + status.getCode());
                mRtcmListener.onStatusChanged(status.getCode(), status.getMessage());
                isFirstRtcm = false;
            }
        }
    }

    @Override
    public void onStatus(int statusCode) {
        if (mRtcmListener != null) {
            // SDK status codes are passed through unchanged with an empty message.
            mRtcmListener.onStatusChanged(statusCode, "");
        }
    }

    /**
     * 鉴权结果回调，成功后按请求类型执行后续操作
     */
    @Override
    public void onAuth(final int status, final List<CapInfo> capInfoList) {
        Log.d(TAG, "onAuth " + status + " caps : " + capInfoList);
        // 201 is the only success code; anything else goes to the failure branch below.
        if (status == 201) {
            BLog.d(TAG, "auth successfully.");
            // Stage 2: authenticated but no stream yet, so sendGga still refuses packets.
            mStatus = 2;
            setConnected(true);
            // If several entries carry capability id 1, the last one wins.
            for (CapInfo capInfo : capInfoList) {
                PLog.d(TAG, "capInfo:" + capInfo.toString());
                if (capInfo.getCapId() == 1) { // NORS Capability
                    mNorsCapInfo = capInfo;
                }
            }
            // The follow-up SDK calls run on a new thread, so onAuth returns without waiting for
            // them.
            new Thread() {
                @Override
                public void run() {
                    // Without options there is no request type, so nothing follows auth, not even
                    // the stream start.
                    if (ObjectUtil.isNull(mOption)) {
                        return;
                    }
                    // Request type 3 activates capability 1 and reports the activation result to
                    // the listener carried by the options, not to mRtcmListener.
                    if (mOption.getRequstType() == 3) {
                        int[] activateList = new int[1];
                        activateList[0] = 1;
                        RtcmSDKManager.getInstance(mContext).activate(activateList,
                                new IRtcmSDKActivateCallback() {
                                    @Override
                                    public void onResult(int status, List<ActivateResult> list) {
                                        PLog.e(TAG, "activate: status " + status + "  ActivateResult  " + list);
                                        if (ObjectUtil.nonNull(mOption) && ObjectUtil.nonNull(mOption.getRtcmListener())) {
                                            // When the result list has no entries, the overall
                                            // activate status is reported instead, with no
                                            // capability JSON.
                                            if (CollectionUtil.notEmpty(list)) {
                                                for (int index = 0; index < list.size(); index++) {
                                                    ActivateResult activateResult = list.get(index);
                                                    if (ObjectUtil.nonNull(activateResult)) {
                                                        PLog.d(TAG, "activate: getCapId:" + activateResult.getCapId() + "  getResult: " + activateResult.getResult());
                                                        // Only the first result for capability 1 is
                                                        // reported; the capability is re-read from the SDK's
                                                        // current list, and if none is found the earlier
                                                        // mNorsCapInfo is kept.
                                                        if (activateResult.getCapId() == 1) {
                                                            List<CapInfo> caps = RtcmSDKManager.getInstance(mContext).getCapsInfo();
                                                            PLog.d(TAG, "activate: getCapId:" + activateResult.getCapId() + "  caps: " + caps);
                                                            for (CapInfo capInfo : caps) {
                                                                if (capInfo.getCapId() == 1) {
                                                                    mNorsCapInfo = capInfo;
                                                                }
                                                            }
                                                            if (ObjectUtil.nonNull(mNorsCapInfo)) {
                                                                PLog.d(TAG, "activate:onStatusChanged getCapId:" + activateResult.getResult() + "  mCurrCapInfo: " + new Gson().toJson(mNorsCapInfo));
                                                                mOption.getRtcmListener().onStatusChanged(
                                                                        activateResult.getResult(),
                                                                        new Gson().toJson(mNorsCapInfo));
                                                            } else {
                                                                mOption.getRtcmListener().onStatusChanged(activateResult.getResult(), null);
                                                            }
                                                            break;
                                                        }
                                                    }
                                                }
                                            } else {
                                                mOption.getRtcmListener().onStatusChanged(status, null);
                                            }
                                        }
                                    }
                                });
                    } else if (mOption.getRequstType() == 4) {
                        // Request type 4 submits the auth name and id for a DSK audit and passes
                        // the raw result code on.
                        RtcmSDKManager.getInstance(mContext).auditDSK(mOption.getAuthName(), mOption.getAuthId(), new IRtcmSDKAuditDSKCallback() {
                            @Override
                            public void onResult(int status) {
                                PLog.e(TAG, "auditDSK: IRtcmSDKActivateCallback  status " + status);
                                if (ObjectUtil.nonNull(mOption) && ObjectUtil.nonNull(mOption.getRtcmListener())) {
                                    mOption.getRtcmListener().onStatusChanged(status, null);
                                }
                            }
                        });
                    } else if (mOption.getRequstType() == 5) {
                        // Request type 5 only reads the capability list, reports it under
                        // REQUEST_ACTIVE_STATUS and then fires ossAuthSuccess; it never starts the
                        // stream.
                        List<CapInfo> caps = RtcmSDKManager.getInstance(mContext).getCapsInfo();
                        for (CapInfo capInfo : caps) {
                            if (capInfo.getCapId() == 1) {
                                mNorsCapInfo = capInfo;
                            }
                        }
                        // No report is sent when capability 1 was never found, but ossAuthSuccess
                        // still runs.
                        if (ObjectUtil.nonNull(mNorsCapInfo) && ObjectUtil.nonNull(mOption.getRtcmListener())) {
                            mOption.getRtcmListener().onStatusChanged(QxSdkStatus.QXWZ_STATUS_REQUEST_ACTIVE_STATUS.getCode(),new Gson().toJson(mNorsCapInfo));
                        }
                        ossAuthSuccess();
                    } else {
                        // Any other request type sets the coordinate system index and starts the
                        // stream once the SDK answers; start(1) is called whatever status comes
                        // back, and onStart then moves the stage to 3.
                        RtcmSDKManager.getInstance(mContext).setCoordSys(mOption.getCoordSysIndex(), new IRtcmSDKSetCoordCallback() {
                            @Override
                            public void onResult(int status) {
                                Log.w(TAG, "setCoordSys onResult---->>>" + status);
                                PLog.w(TAG, "setCoordSys onResult---->>>" + status);
                                RtcmSDKManager.getInstance(mContext).start(1);
                            }
                        });
                    }
                }
            }.start();
        } else {
            // Only code -101 clears the connected flag; other auth failures leave it as it was.
            if (status == -101) {
                setConnected(false);
            }
            BLog.d(TAG, "failed to auth, code is " + status);
            // The failure code goes to both the options' listener with a null message and
            // mRtcmListener with fixed text.
            if (ObjectUtil.nonNull(mOption) && ObjectUtil.nonNull(mOption.getRtcmListener())) {
                mOption.getRtcmListener().onStatusChanged(status, null);
            }
            if (mRtcmListener != null) {
                mRtcmListener.onStatusChanged(status, "failed to auth");
            }
        }
    }

    @Override
    public String getNorsCapInfo() {
        // Returns capability 1 as JSON, or an empty string when none has been seen yet.
        if (mNorsCapInfo != null) {
            return new Gson().toJson(mNorsCapInfo);
        }
        return "";
    }

}
