/*
 * Stores log entries as Gson JSON through WzDBHelper and reads them back in batches for upload.
 * Every database call is wrapped so that a failure is logged and returned as -1 or null instead of
 * being thrown. Inserts are limited by a one-hour window: the first insert after the previous
 * window expires opens a new one, and at most mCount entries are accepted inside it.
 */
package com.qx.wz.cloudlog;

import android.content.Context;

import com.qx.wz.cloudlog.beans.CloudLog;
import com.qx.wz.cloudlog.db.CloudLogDO;
import com.qx.wz.cloudlog.db.WzDBHelper;
import com.qx.wz.common.config.Config;
import com.google.gson.Gson;
import com.qx.wz.loggerx.Logger;

import java.util.Date;
import java.util.List;

class CloudLogProvider {
    private Context mContext;

    private String mAppKey;

    private String mDeviceId;
    private long mTrackId;
    private int mCount;    // 1小时内日志的可容纳次数
    /**
     * This starts at zero, so the first insert always opens a new window.
     */
    private long mFirstInsertTime;
    private int mCurCount;
    private final long TIME = 1000 * 60 * 60;    //1小时
    private Gson mGson;

    private static final String TAG = "$CLOUDLOG";

    public CloudLogProvider(Context context, String appKey, String deviceId, long trackId, int count) {
        mAppKey = appKey;
        mDeviceId = deviceId;
        mContext = context;
        mTrackId = trackId;
        mCount = count;
        mGson = new Gson();
    }

    private String getLog(String resultCode,String log){
        return String.format("$CLOUDLOG," + System.currentTimeMillis() + ",%s,%s",resultCode,log);
    }

    private void loge(String resultCode,String log){
        Logger.e(getLog(resultCode,log));
    }

    public void close() {
        try {
            WzDBHelper.getInstance(mContext).close();
        }catch (Throwable e){
            loge("-99999",e.getMessage());
        }
    }

    public void deleteAllCloudLogs() {
        try {
            WzDBHelper.getInstance(mContext).deleteAll();
        }catch (Throwable e){
            loge("-99999",e.getMessage());
        }
    }

    /**
     * Returns whatever count WzDBHelper reports, or -1 when the call throws.
     */
    public long deleteCloudLogs(List<CloudLogDO> list) {
        try {
            return WzDBHelper.getInstance(mContext).deleteCloudLogs(list);
        }catch (Throwable e){
            loge("-99999",e.getMessage());
            return -1L;
        }

    }

    /**
     * With mCount 500, a 501st insert within the hour after the window opened returns -1 without
     * writing anything. The counter resets on the first insert made an hour or more after that
     * opening time. Each entry is stamped with the track id fixed at construction, which the
     * manager later compares before uploading.
     */
    public long insertCloudLog(String code, String log) {
        try {
            long currentTime = System.currentTimeMillis();
            if (currentTime - mFirstInsertTime >= TIME) {
                mFirstInsertTime = currentTime;
                mCurCount = 0;
            }
            if (mCurCount >= mCount) {
                return -1;
            }


            Logger.d(String.format("$CLOUDLOG," + System.currentTimeMillis() + ",%s,%s", code, log));
            mCurCount++;

            long tid = mTrackId;

            CloudLog cloudLog = new CloudLog(mAppKey, mDeviceId, tid, new Date().getTime(), code, 1, log, null);
            String json = mGson.toJson(cloudLog);
            return WzDBHelper.getInstance(mContext).insertCloudLog(json);
        }catch (Throwable e){
            loge("-99999",e.getMessage());
            return -1L;
        }
    }

    /**
     * Returns null both when Config.RESULTCODE is nonzero and when the query throws, so callers
     * must treat null like an empty batch.
     */
    public List<CloudLogDO> selectCloudLogs(int limit){
        try {
            long resultCode = Config.RESULTCODE;
            if (resultCode != 0){//结果码非0时不读库
                loge("-99998","resultcode = "+resultCode);
                return null;
            }
            return WzDBHelper.getInstance(mContext).selectCloudLogs(limit);
        }catch (Throwable e){
            loge("-99999",e.getMessage());
        }
        return null;
    }

    /**
     * Takes effect from the next insert. The count already used in the current window is not
     * reset.
     */
    public void setCount(int mCount) {
        this.mCount = mCount;
    }
}
