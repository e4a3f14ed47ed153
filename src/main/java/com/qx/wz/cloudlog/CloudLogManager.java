/*
 * A singleton that collects log entries into local storage and uploads them on a repeating timer.
 * All of its work runs on one HandlerThread. The public methods only post messages, and
 * WorkHandlerCallback dispatches those messages to the do* methods one at a time, so mState and
 * the other fields change in queue order. The expected order is init, then startUpload; inserts
 * handled before init are dropped. Each upload pass schedules the next MSG_UPLOAD_NEXT, and the
 * server configuration fetched by CloudLogUploader returns as MSG_SERVER_CONFIG to adjust the
 * delay between passes and the hourly insert cap.
 */
package com.qx.wz.cloudlog;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.qx.wz.cloudlog.api.ServerConfig;
import com.qx.wz.cloudlog.beans.CloudLog;
import com.qx.wz.cloudlog.db.CloudLogDO;
import com.qx.wz.common.code.SdkType;
import com.qx.wz.common.config.Config;
import com.google.gson.Gson;
import com.qx.wz.loggerx.Logger;

import java.util.ArrayList;
import java.util.List;

public class CloudLogManager {

    private static final String TAG = "$CLOUDLOG";
    private static final int MSG_INIT = 10;
    private static final int MSG_START_UPLOAD = 11;
    private static final int MSG_INSERT_CLOUD_LOG = 12;
    private static final int MSG_UPLOAD_NEXT = 13;
    private static final int MSG_CLOSE = 14;
    /**
     * This is public because CloudLogUploader posts MSG_SERVER_CONFIG to this manager's handler
     * when the configuration request succeeds.
     */
    public static final int MSG_SERVER_CONFIG = 15;
    public static final int MSG_UPLOAD_SUCESS = 16;

    /**
     * The lifecycle is NONE until doInit succeeds, INITIALIZED until doStartUpload runs, and
     * STARTED_UPLOAD while the timed loop runs. doClose returns the state to NONE.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_INITIALIZED = 1;
    private static final int STATE_STARTED_UPLOAD = 2;

    /**
     * The field is volatile so that the double-checked locking in getInstance sees a fully built
     * instance.
     */
    private static volatile CloudLogManager sCloudLogManager;

    private HandlerThread mWorkThread;
    private Handler mWorkHandler;

    private InitParams mInitParams;
    private int mState = STATE_NONE;

    private CloudLogProvider mCloudLogProvider;
    private CloudLogUploader mCloudLogUploader;
    private long mTrackId;
    private ServerConfig mServerConfig;
    /**
     * This batch size is used when InitParams gives a limit of zero or less.
     */
    private static final int DEFAULT_LIMIT = 20;

    /**
     * doClose clears the handler's queue but does not quit this thread, so init can be posted
     * again after a close.
     */
    private CloudLogManager() {
        mWorkThread = new HandlerThread("cloud-log");
        mWorkThread.start();
        mWorkHandler = new Handler(mWorkThread.getLooper(), new WorkHandlerCallback());
    }

    private void doClose() {
        if (mState == STATE_NONE){
            (new IllegalStateException("init should be called first")).printStackTrace();
            return;
        }
        // 当前 SDK 类型与初始化时不同则不关闭
        if (Config.sCurrentSdkType != mInitParams.getSdkType()){
            return;
        }

        // Removing every pending message also drops the scheduled MSG_UPLOAD_NEXT, which ends the
        // upload loop.
        if (mWorkHandler != null) {
            mWorkHandler.removeCallbacksAndMessages(null);
        }

        // Stored logs that have not been uploaded are deleted before the database is closed.
        if (mCloudLogProvider != null) {
            mCloudLogProvider.deleteAllCloudLogs();
            mCloudLogProvider.close();
        }

        if (mCloudLogUploader!=null){
            mCloudLogUploader.close();
        }
        updateState(STATE_NONE);
    }

    /**
     * Only runs from STATE_NONE, so a second init without a close in between is ignored. Null
     * params and params for an SDK type other than Config.sCurrentSdkType are dropped without
     * changing state.
     */
    private void doInit(InitParams initParams) {
        if (mState != STATE_NONE) {
            return;
        }
        if( initParams == null){
            return;
        }
        SdkType sdkType = initParams.getSdkType();
        if (Config.sCurrentSdkType != sdkType){
            return;
        }
        mInitParams = initParams;
        Context context = initParams.getContext();
        String appKey = initParams.getAppKey();
        String appSecret = initParams.getAppSecret();
        String deviceId   = initParams.getDeviceId();
        mTrackId = initParams.getTrackId();
        // Constructing the uploader also starts the configuration request. Its result arrives
        // later as MSG_SERVER_CONFIG and is handled by setServerConfig.
        mCloudLogUploader = new CloudLogUploader(mWorkHandler,context, appKey, appSecret, deviceId,sdkType.name());
        // The hourly insert cap falls back to 500. If the configuration has not arrived yet, 500
        // applies until setServerConfig updates the provider.
        int count = 500;
        if (mCloudLogUploader.getCurrentServerConfig()!=null){
            count =  mCloudLogUploader.getCurrentServerConfig().getCloudLogOneHourCount();
        }
        mCloudLogProvider = new CloudLogProvider(context, appKey, deviceId, mTrackId, count);
        updateState(STATE_INITIALIZED);
    }

    /**
     * Messages are handled in order, so an insert posted after init is stored. One handled before
     * init, or after close, is silently discarded.
     */
    private void doInsertCloudLog(String code, String log) {
        if (mState == STATE_NONE) {
            return;
        }

        mCloudLogProvider.insertCloudLog(code, log);
    }

    /**
     * Only the first startUpload after init starts the loop. Moving to STARTED_UPLOAD turns later
     * calls into no-ops, so a single MSG_UPLOAD_NEXT chain runs.
     */
    private void doStartUpload() {
        if (mState != STATE_INITIALIZED) {
            return;
        }
        updateState(STATE_STARTED_UPLOAD);
        uploadNext();
    }

    /**
     * One pass reads up to the limit of stored rows, deletes the rows it cannot use, hands the
     * rest to the uploader, and then schedules the next pass.
     */
    private void doUpload() {
        try {
            if (mState != STATE_STARTED_UPLOAD) {
                return;
            }
            // A nonzero Config.RESULTCODE skips this pass but still reschedules, so the loop
            // resumes once the code returns to zero.
            if (Config.RESULTCODE !=0){
                uploadNext();
                return;
            }

            int limit = mInitParams.getLimit();
            if (limit <=0){
                limit = DEFAULT_LIMIT;
            }
            List<CloudLogDO> cloudLogs = mCloudLogProvider.selectCloudLogs(limit);
            Gson gson = new Gson();
            if (cloudLogs != null && !cloudLogs.isEmpty()) {
                List<CloudLog> needUploadCloudLogs = new ArrayList<>();
                List<CloudLogDO> needDeleteCloudLogDOs = new ArrayList<>();

                for (int i = 0; i < cloudLogs.size(); i++) {
                    CloudLogDO cloudLogDO = cloudLogs.get(i);
                    if (cloudLogDO == null) {
                        continue;
                    }

                    // A row whose JSON produces no object is deleted so that it is not selected
                    // again on every pass.
                    CloudLog cloudLog = gson.fromJson(cloudLogDO.getJsonValue(), CloudLog.class);
                    if (cloudLog == null){
                        needDeleteCloudLogDOs.add(cloudLogDO);
                        continue;
                    }

                    // Only rows carrying this session's track id are uploaded. Rows with any other
                    // tid are deleted.
                    if (cloudLog.getTid() == mTrackId) {
                        needUploadCloudLogs.add(cloudLog);
                    }else {
                        needDeleteCloudLogDOs.add(cloudLogDO);
                    }
                }

                if (!needDeleteCloudLogDOs.isEmpty()){
                    mCloudLogProvider.deleteCloudLogs(needDeleteCloudLogDOs);
                }

                logd("-99997", "needUploadCloudLogs: " + needUploadCloudLogs);
                // The uploader deletes the whole selected list, cloudLogs, only in its success
                // callback. A failed or skipped upload therefore leaves the rows to be selected
                // again on a later pass.
                mCloudLogUploader.upload(mCloudLogProvider,needUploadCloudLogs, cloudLogs);
            }
            uploadNext();
        }catch (Throwable e){
            loge("-99999",e.getMessage());
        }
    }

    public static CloudLogManager getInstance() {
        if (sCloudLogManager == null) {
            synchronized (CloudLogManager.class) {
                if (sCloudLogManager == null) {
                    sCloudLogManager = new CloudLogManager();
                }
            }
        }
        return sCloudLogManager;
    }

    /**
     * For example, code "-99999" and log "x" at time T produce "$CLOUDLOG,T,-99999,x".
     */
    private String getLog(String resultCode,String log){
        return String.format("$CLOUDLOG," + System.currentTimeMillis() + ",%s,%s",resultCode,log);
    }

    private void logd(String resultCode,String log){
        Logger.d(getLog(resultCode,log));
    }

    private void loge(String resultCode,String log){
        Logger.e(getLog(resultCode,log));
    }

    private void updateState(int state) {
        mState = state;
    }

    /**
     * The delay is getUploadLogSecond from the server configuration, or 60 seconds when there is
     * none. For example, a value of 30 gives a 30000 ms delay.
     */
    private void uploadNext() {

        Message message = mWorkHandler.obtainMessage();
        message.what = MSG_UPLOAD_NEXT;

        long seconds = 60;
        ServerConfig serverConfig =  mCloudLogUploader.getCurrentServerConfig();
        if (serverConfig != null){
           seconds = serverConfig.getUploadLogSecond();
        }
        mWorkHandler.sendMessageDelayed(message, seconds * 1000L);
    }

    public void close() {
        if (mWorkHandler == null) {
            return;
        }
        // Removing an unhandled close first means repeated calls collapse into a single queued
        // close.
        mWorkHandler.removeMessages(MSG_CLOSE);
        Message.obtain(mWorkHandler, MSG_CLOSE).sendToTarget();
    }

    public void init(InitParams initParams) {
        if (mWorkHandler == null) {
            return;
        }
        // Any init still waiting in the queue is replaced, so only the latest params are handled.
        mWorkHandler.removeMessages(MSG_INIT);
        Message.obtain(mWorkHandler, MSG_INIT, initParams).sendToTarget();
    }

    /**
     * The code and the text are packed into a two-element list, which the callback unpacks by
     * index 0 and 1. Inserts are not coalesced, so each call queues one entry.
     */
    public void insertCloudLog(String resultCode,String log){
        if (mWorkHandler == null) {
            return;
        }

        List<String> list = new ArrayList<>(2);
        list.add(resultCode);
        list.add(log);
        Message.obtain(mWorkHandler, MSG_INSERT_CLOUD_LOG, list).sendToTarget();
    }

    /**
     * Runs on the worker thread. Throwables are caught and logged so that a failing message does
     * not end the thread. Returning false lets the Handler's own handleMessage run afterwards, and
     * that method does nothing for a plain Handler.
     */
    private class WorkHandlerCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case MSG_INIT:
                        doInit((InitParams) msg.obj);
                        break;
                    case MSG_START_UPLOAD:
                        doStartUpload();
                        break;
                    case MSG_INSERT_CLOUD_LOG:
                        List<String> tempList = (List<String>) msg.obj;
                        doInsertCloudLog(tempList.get(0), tempList.get(1));
                        break;
                    case MSG_UPLOAD_NEXT:
                        doUpload();
                        break;
                    case MSG_SERVER_CONFIG:
                        setServerConfig((ServerConfig)msg.obj);
                        break;
                    case MSG_CLOSE:
                        doClose();
                        break;
                    default:
                        break;
                }
            }catch (Throwable e){
                loge("-99999",e.getMessage());
            }

            return false;
        }
    }

    /**
     * Reached through MSG_SERVER_CONFIG on the worker thread. It pushes the server's hourly insert
     * cap into the provider, with 500 as the fallback, and the new cap applies from the next
     * insert.
     */
    public void setServerConfig(ServerConfig serverConfig){
        mServerConfig = serverConfig;

        int count = 500;
        if (mCloudLogUploader.getCurrentServerConfig()!=null){
            count =  mServerConfig.getCloudLogOneHourCount();
        }

        mCloudLogProvider.setCount(count);

    }

    public void startUpload() {
        if (mWorkHandler == null) {
            return;
        }
        // A pending start is replaced rather than duplicated, and doStartUpload ignores any start
        // after the first.
        mWorkHandler.removeMessages(MSG_START_UPLOAD);
        Message.obtain(mWorkHandler, MSG_START_UPLOAD).sendToTarget();
    }


}
