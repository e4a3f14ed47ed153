/*
 * Runs one upload of a device and app profile on its own thread. run calls saveTrack, which
 * gathers details through TrackUtils and Build, wraps them in AppInfo and Track, signs the request
 * URL and posts the track JSON. The outcome reaches the supplied Handler as a Message with what
 * 0x18 and a Boolean obj: true on success, false on a request error or a caught exception. Both
 * the constructor and saveTrack compare the global Config.sCurrentSdkType with this thread's SDK
 * type and do nothing when they differ.
 */
package com.qx.wz.track;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.qx.wz.biznet.Feed;
import com.qx.wz.biznet.QxHttp;
import com.qx.wz.biznet.callback.GsonCallBack;
import com.qx.wz.biznet.exception.QxException;
import com.qx.wz.biznet.util.HttpUtil;
import com.qx.wz.common.code.SdkType;
import com.qx.wz.common.config.Config;
import com.google.gson.Gson;
import com.qx.wz.sign.SignOptions;
import com.qx.wz.sign.SignUtil;
import com.qx.wz.xutils.ObjectUtil;
import com.qx.wz.xutils.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class TrackThread extends Thread{
    /**
     * Value of Message.what for every result this thread posts. The Handler's owner must switch on
     * the same number.
     */
    private static final int MSG_TRACK_RESULT = 0x18;
    private String mDeviceId;
    private String mDeviceType;
    private SdkType mSdkType;
    private String mSdkVersionName;
    private String mAppKey;
    Context mApplicationContext;
    /**
     * Passed through unchanged as high_accuracy_flag inside the extras JSON.
     */
    private int mFlag = 0;
    /**
     * Starts false and is set by the HTTP callback. saveTrack sends nothing once it is true.
     */
    boolean isSaveTrackSuccess;
    private TrackService mTrackService;
    private String mAppSecret;
    /**
     * Receives the result messages and must not be null when a result is posted, since
     * Message.obtain binds the message to it.
     */
    private Handler mHandler;
    private long mTrackId;
    private Gson gson;

    /**
     * Return signature_so version, or null if it cannot be read
     */
    private String getSignatureSoVersion() {
        String soVersion;
        // Catches Throwable, not just Exception, so Errors raised by the SignUtil call also end up
        // as a null version.
        try {
            soVersion = SignUtil.getSoVersion();
        } catch (Throwable t) {
            soVersion = null;
        }
        return soVersion;
    }


    /**
     * The non-null and non-blank checks run before the SDK-type comparison, so bad arguments fail
     * even when the type does not match. On a mismatch the constructor returns before any field is
     * assigned.
     */
    public TrackThread(Context applicationContext, String appKey, final String appSecret, String deviceId, String deviceType, String sdkVersionName, SdkType sdkType, long trackId, int flag, Handler handler) {
        ObjectUtil.checkNonNull(applicationContext, "Context is null!");
        StringUtil.checkNotBlank(appKey, "appkey is null!");
        StringUtil.checkNotBlank(appSecret, "appSecret is null!");
        StringUtil.checkNotBlank(deviceId, "deviceId is null!");
        StringUtil.checkNotBlank(deviceType, "devicetype is null!");
        if (Config.sCurrentSdkType != sdkType) {
            return;
        }
        mSdkVersionName = sdkVersionName;
        // Only reached when sdkType already equals the current global type.
        mSdkType = ObjectUtil.requireNonNull(sdkType, "sdkType == null");
        // Keeps the application-wide context, not whatever narrower context was passed in, since
        // the thread holds it for its whole run.
        mApplicationContext = applicationContext.getApplicationContext();


        mAppKey = appKey;
        mAppSecret = appSecret;
        // Only the device id and device type are trimmed. The app key and secret are stored
        // exactly as passed.
        mDeviceId = deviceId.trim();
        mDeviceType = deviceType.trim();
        mTrackId = trackId;
        mFlag = flag;
        mHandler = handler;
        gson = new Gson();


    }

    /**
     * Gson writes these field names as keys: signature_so_version, high_accuracy_flag, sdk_version
     * and hw_info. The getter names play no part in the JSON.
     */
    private class ExtrasInfo {
        private String signature_so_version = "";
        private int high_accuracy_flag = 0;
        private int sdk_version = 0;
        private String hw_info = "";

        public int getHigh_accuracy_flag() {
            return high_accuracy_flag;
        }

        public String getHw_version() {
            return hw_info;
        }

        public int getSdk_version() {
            return sdk_version;
        }

        public String getSignature_so_version() {
            return signature_so_version;
        }

        public void setHigh_accuracy_flag(int high_accuracy_flag) {
            this.high_accuracy_flag = high_accuracy_flag;
        }

        public void setHw_info(String hw_info) {
            this.hw_info = hw_info;
        }

        public void setSdk_version(int sdk_version) {
            this.sdk_version = sdk_version;
        }

        public void setSignature_so_version(String signature_so_version) {
            this.signature_so_version = signature_so_version;
        }
    }

    /**
     * 保存轨迹信息
     */
    private void saveTrack() {
        // Checked again at run time because Config.sCurrentSdkType is global and can change
        // between construction and run.
        if (Config.sCurrentSdkType != mSdkType) {
            return;
        }


        try {
            // With a track id of zero or less, or after a success, nothing is sent and no message
            // is posted. For example, trackId 0 leaves the Handler silent.
            if (!isSaveTrackSuccess && mTrackId > 0) {
                //  应用版本 是 getVersionCode、getVersionName
                AppInfo appInfo = new AppInfo();
                appInfo.setAppVersionCode(TrackUtils.getVersionCode(mApplicationContext));
                appInfo.setAppVersionName(TrackUtils.getVersionName(mApplicationContext));
                appInfo.setAppPackageName(TrackUtils.getAppPackageName(mApplicationContext));
                appInfo.setPhoneNumber("");
                appInfo.setImei(TrackUtils.getIMEI(mApplicationContext));
                appInfo.setOperator(TrackUtils.getOperator(mApplicationContext));
                appInfo.setPhoneType(TrackUtils.getPhoneType(mApplicationContext));
                appInfo.setCellIdList(TrackUtils.getCellIdList(mApplicationContext));

                ExtrasInfo extrasInfo = new ExtrasInfo();
                // A null or empty version becomes "", so the key is always present in the extras
                // JSON.
                extrasInfo.setSignature_so_version(!TextUtils.isEmpty(getSignatureSoVersion()) ? getSignatureSoVersion() : "");
                extrasInfo.setHigh_accuracy_flag(mFlag);
                extrasInfo.setSdk_version(Build.VERSION.SDK_INT);
                extrasInfo.setHw_info(Build.HARDWARE);
                // The extras object is stored as a JSON string, not a nested object. For example,
                // it becomes "extras":"{\"sdk_version\":...}" inside the AppInfo JSON.
                appInfo.setExtras(gson.toJson(extrasInfo));

                final String appInfoJson = gson.toJson(appInfo);
                // The last argument is the AppInfo JSON, which lands in Track.extras.
                Track track = new Track(mAppKey, mDeviceId, mTrackId, System.currentTimeMillis(), mSdkType.name(), mSdkVersionName, "Android", Build.VERSION.RELEASE, Build.MODEL, null, appInfoJson);

                final String trackStr = new Gson().toJson(track);
                Map<String, String> params = new HashMap<>();
                params.put("track", trackStr);
                // The signer receives a params map whose "track" entry is the same trackStr that
                // is posted below, so the signed and sent values match.
                String url = HttpUtil.getUrl(new SignOptions.Builder()
                        .api(ApiUtil.CRAETE_TRACK)
                        .appKey(mAppKey)
                        .appSecret(mAppSecret)
                        .deviceId(mDeviceId)
                        .params(params)
                        .build());
                QxHttp.SERVICE.post()
                        .url(url)
                        .addParams("track", trackStr)
                        .build()
                        .execute(new GsonCallBack<Feed>() {
                            @Override
                            public void onError(QxException e) {
                                // Request failures arrive through this callback; exceptions thrown
                                // while building the request are caught below and also report a
                                // failed result.
                                isSaveTrackSuccess = false;
                                // Sends a false result so the Handler learns of request errors the
                                // same way as of exceptions caught below.
                                Message.obtain(mHandler, MSG_TRACK_RESULT, false).sendToTarget();
                            }

                            @Override
                            public void onSuccess(Feed response) {
                                isSaveTrackSuccess = true;
                                // Also writes to global Config fields, so the last successful
                                // thread's AppInfo JSON is what other code sees there.
                                Config.RESULTCODE = 0L;
                                Config.RESULT_MESSAGE = appInfoJson;
                                Message.obtain(mHandler, MSG_TRACK_RESULT, true).sendToTarget();
                            }
                        });
            }
        } catch (Exception e) {
            // Only Exception is caught here. An Error, such as the one TrackUtils.getVersionCode
            // throws, escapes run without a result message.
            e.printStackTrace();
            Message.obtain(mHandler, MSG_TRACK_RESULT, false).sendToTarget();
        }
    }

    @Override
    public void run() {
        // Thread.run does nothing here because no Runnable was given. The upload only runs on a
        // new thread when start() is called, not run().
        super.run();
        saveTrack();
    }
}
