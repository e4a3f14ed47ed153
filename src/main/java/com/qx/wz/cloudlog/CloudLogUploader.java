/*
 * Sends stored logs to the server over QxHttp and, once at construction, fetches the server
 * configuration that sets the upload interval and the hourly insert cap. The constructor builds
 * signed SignOptions from the keys and posts the configuration request. On success, that request
 * keeps the result and forwards it to the manager's worker handler as MSG_SERVER_CONFIG. upload
 * reuses the same SignOptions with another api name and other params, sends the batch as JSON, and
 * deletes the batch's rows through the provider only in the success callback. Errors are logged
 * and passed to ResultUtil.checkApiResult.
 */
package com.qx.wz.cloudlog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.qx.wz.biznet.Feed;
import com.qx.wz.biznet.QxHttp;
import com.qx.wz.biznet.builder.PostFormBuilder;
import com.qx.wz.biznet.callback.GsonCallBack;
import com.qx.wz.biznet.exception.QxException;
import com.qx.wz.biznet.util.HttpUtil;
import com.qx.wz.cloudlog.api.ServerConfig;
import com.qx.wz.cloudlog.beans.CloudLog;
import com.qx.wz.cloudlog.callback.ConfigCallback;
import com.qx.wz.cloudlog.db.CloudLogDO;
import com.qx.wz.cloudlog.utils.ResultUtil;
import com.qx.wz.cbexception.WzException;
import com.google.gson.Gson;
import com.qx.wz.loggerx.Logger;
import com.qx.wz.sign.SignOptions;
import com.qx.wz.xutils.NetUtil;
import com.qx.wz.xutils.ObjectUtil;
import com.qx.wz.xutils.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class CloudLogUploader {

    private static final String TAG = "$CLOUDLOG";
    private String url;
    private SignOptions options;
    private Context mContext;
    private Handler mWorkHandler;
    /**
     * Written by the configuration callback and read by the manager through
     * getCurrentServerConfig. It stays null until the request succeeds, and stays null if the
     * request fails.
     */
    private ServerConfig mServerConfig;

    CloudLogUploader(Handler workHandler, Context context, String appKey, String appSecret, String deviceId, String sdkType) {

        ObjectUtil.checkNonNull(workHandler, "mWorkHandler is null!");
        ObjectUtil.checkNonNull(context, "Context is null!");
        StringUtil.checkNotBlank(appKey, "appkey is null!");
        StringUtil.checkNotBlank(appSecret, "appSecret is null!");
        StringUtil.checkNotBlank(deviceId, "deviceId is null!");
        StringUtil.checkNotBlank(sdkType, "sdkType is null!");

        mContext = context;
        mWorkHandler = workHandler;
        options = new SignOptions.Builder().api("sdk.core.getSdkServerConfig").appKey(appKey).appSecret(appSecret).deviceId(deviceId).sdkType(sdkType).build();

        try {
            Map<String,String > paramsMap = new HashMap<>();

            paramsMap.put("sdkType",sdkType);
            paramsMap.put("contextAppKey",appKey);
            paramsMap.put("contextDeviceId",deviceId);

            // The same map is signed into the URL by HttpUtil.getUrl and also sent as the form
            // params, so the signature covers exactly what is posted.
            options.setmParams(paramsMap);
            String url =  HttpUtil.getUrl(options);
            PostFormBuilder builder = QxHttp.SERVICE.post().url(url);
            builder.params(paramsMap).build().execute(new ConfigCallback<ServerConfig>() {
                @Override
                public void onError(QxException e) {
                    Log.e("ServerConfig errorMsg==", e.getMsg());
                }

                @Override
                public void onSuccess(ServerConfig serverConfig) {

                    // The configuration is not applied to the provider here. It is forwarded by
                    // message so that CloudLogManager.setServerConfig runs on the worker thread
                    // along with every other state change.
                    mServerConfig = serverConfig;
                    Message message = Message.obtain(mWorkHandler, CloudLogManager.MSG_SERVER_CONFIG, mServerConfig);
                    message.sendToTarget();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private String getLog(String resultCode, String log){
        return String.format("$CLOUDLOG," + System.currentTimeMillis() + ",%s,%s",resultCode,log);
    }

    private void loge(String resultCode,String log){
        Logger.e(getLog(resultCode,log));
    }
    ServerConfig getCurrentServerConfig() {
        return mServerConfig;
    }


    /**
     * Returns true as soon as the request is handed to QxHttp, not when it succeeds. It returns
     * false for an empty list, for no network, or when something throws. Stored rows are deleted
     * only in onSuccess, so in every other case they remain for a later pass.
     */
    boolean upload(final CloudLogProvider provider, List<CloudLog> list, final List<CloudLogDO> needUploadCloudLogDOs) {

        if (list == null || list.size() <= 0){
            return false;
        }

        //1.网络监测
        //2.发送请求

        try {
            if (!NetUtil.isNetConnected(mContext)) {
                return false;
            }

            Gson gson = new Gson();

            String json = gson.toJson(list);

            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("cloudLogs", json);

            // options is the instance the constructor created. Its params and api are overwritten
            // here, so from the first upload on it describes the upload call rather than the
            // configuration call.
            options.setmParams(paramsMap);
            options.setApi("sdk.cloudLog.createCloudLogs");
            try {
                url = HttpUtil.getUrl(options);
            } catch (Exception e) {
                e.printStackTrace();
            }

            QxHttp.SERVICE.post().url(url).addParams("cloudLogs", json).build().execute(new GsonCallBack<Feed>() {
                @Override
                public void onError(QxException e) {
                    String errorMsg = e.getMsg();
                    loge("uploadCloudLogs failed: ",errorMsg);

                    try {
                        ResultUtil.checkApiResult(e.getCode(), e.getMsg());
                    } catch (WzException e1) {
                        e1.printStackTrace();
                    }
                }

                @Override
                public void onSuccess(Feed feed) {
                    Logger.d("-99996", "isSucceed: true");

                    // Deletes the full selected list handed over by the manager, which can include
                    // rows that were already deleted before the upload.
                    long deleteCount = provider.deleteCloudLogs(needUploadCloudLogDOs);

                    Logger.d("-99995","deleteCount: " + deleteCount);
                }
            });

            return true;


        } catch (Throwable e) {
            loge("uploadCloudLogs failed: ",e.getMessage());
            return false;
        }


    }

    public void close() {
    }
}
