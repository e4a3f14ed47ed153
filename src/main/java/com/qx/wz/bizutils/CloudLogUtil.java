/*
 * Sends log entries to CloudLogManager, but only after setNeedCloudLog(true); while the volatile
 * flag is false every public method except getStackTraceString and setNeedCloudLog returns at
 * once. Entries are either sent on each call (saveAlways*) or once per tag (saveOnlyOne*), the
 * latter tracked in a shared LRU cache of up to MAX tags that close() clears. Exceptions become
 * stack-trace text and objects become Gson JSON before being sent.
 */
package com.qx.wz.bizutils;

import android.util.LruCache;

import com.qx.wz.cloudlog.CloudLogManager;
import com.qx.wz.cloudlog.InitParams;
import com.qx.wz.common.config.Config;
import com.google.gson.Gson;
import com.qx.wz.xutils.StringUtil;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * @Description 上传云端日志工具类
 */
public final class CloudLogUtil {

    /**
     * Holds tags already sent by the saveOnlyOne* methods; past 100 distinct tags the least
     * recently used one is dropped and may be sent again.
     */
    public static LruCache<String, Byte> sLruCache;
    private static Gson mGson = new Gson();
    public static final int MAX = 100;
    private static volatile boolean isNeedCloudLog = false;

    static {
        sLruCache = new LruCache<String, Byte>(MAX);
    }

    public static void close() {
        if (!isNeedCloudLog) return;
        sLruCache.evictAll();
        CloudLogManager.getInstance().close();
    }

    public static String getStackTraceString(Throwable tr) {
        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            tr.printStackTrace(pw);
            pw.close();
            return sw.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // Returning an empty string lets callers still send an entry when printing the trace
            // fails.
            return "";
        }
    }

    public static void init(InitParams initParams) {
        if (initParams == null || !isNeedCloudLog) return;
        // RESULTCODE is reset before the manager is initialised and starts uploading; a null
        // initParams skips all three steps.
        Config.RESULTCODE = -1;
        CloudLogManager.getInstance().init(initParams);
        CloudLogManager.getInstance().startUpload();
    }

    /**
     * 没有上传过，就可以进行上传
     */
    private static boolean isCanSave(String tag) {
        // Blank tags are never recorded and so never sent by the saveOnlyOne* methods; the first
        // call for a tag marks it and returns true, repeats return false until eviction or
        // close().
        if (StringUtil.isNotBlank(tag)) {
            if (sLruCache.get(tag) == null) {
                sLruCache.put(tag, (byte) 1);
                return true;
            }
        }
        return false;
    }

    public static void saveAlways(String tag, String message) {
        if (!isNeedCloudLog) return;
        if (StringUtil.isNotBlank(tag)) {
            CloudLogManager.getInstance().insertCloudLog(tag, message);
        }
    }

    public static void saveAlwaysException(String tag, Throwable tr) {
        if (!isNeedCloudLog) return;
        saveAlways(tag, tr == null ? "Exception" : getStackTraceString(tr));
    }

    public static <T> void saveAlwaysObject(String tag, T object) {
        if (!isNeedCloudLog) return;
        // A null object is passed on as a null message rather than the text "null".
        saveAlways(tag, object == null ? null : mGson.toJson(object));
    }

    public static void saveOnlyOne(String tag, String message) {
        if (!isNeedCloudLog) return;
        if (isCanSave(tag)) saveAlways(tag, message);
    }

    public static void saveOnlyOneException(String tag, Throwable tr) {
        if (!isNeedCloudLog) return;
        if (isCanSave(tag)) saveAlways(tag, tr == null ? "Exception" : getStackTraceString(tr));

    }

    public static <T> void saveOnlyOneObject(String tag, T object) {
        if (!isNeedCloudLog) return;
        if (isCanSave(tag)) saveAlways(tag, object == null ? null : mGson.toJson(object));
    }

    public static void setNeedCloudLog(boolean needCloudLog) {
        isNeedCloudLog = needCloudLog;
    }

    public static void saveAlways(String tag, int message) {
        if (!isNeedCloudLog) return;
        // Unlike the String overload this skips the blank-tag check, and a null tag is sent as the
        // text "null".
        CloudLogManager.getInstance().insertCloudLog(String.valueOf(tag), String.valueOf(message));
    }

    public static void saveOnlyOne(String tag, int message) {
        if (!isNeedCloudLog) return;
        if (isCanSave(tag)) saveAlways(tag, message);
    }
}
