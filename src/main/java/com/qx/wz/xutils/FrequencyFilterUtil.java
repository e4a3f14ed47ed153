/*
 * Throttles repeated actions by tag using two static LRU caches of 1000 entries, shared
 * process-wide. One cache marks tags already seen; the other holds the elapsed-realtime time of
 * each tag's last allowed run. onlyOnce and interval both go through isCanSave, which records a
 * tag the first time it appears. interval then compares the stored time with the requested gap.
 */
package com.qx.wz.xutils;

import android.os.SystemClock;
import android.util.LruCache;

/**
 * 功能：上传数据的频率控制类
 */

public class FrequencyFilterUtil {

    private static final byte TRUE = 1;

    private static final int MAX = 1000;

    private static LruCache<String, Byte> sLruCache;

    private static LruCache<String, Long> sTimeLruCache;

    public static void clear(){
        // Only the seen-tag cache is emptied, so after this a tag counts as new again, and
        // interval resets its timestamp on the next call.
        sLruCache.evictAll();
    }

    static {
        sLruCache = new LruCache<>(1000);
        sTimeLruCache = new LruCache<>(1000);
    }

    /**
     * 只启动一次
     *
     * @param tag
     * @return true:表示第一次启动(运行后刷新) false:表示已经启动过一次
     */
    public static boolean onlyOnce(String tag) {
        return isCanSave(tag);
    }

    /**
     * 指定时间启动一次
     *
     * @param tag      标签
     * @param interval 多少毫秒
     * @return ture:指定时间已过
     */
    public static boolean interval(String tag, long interval) {
        if (isCanSave(tag)) {
            sTimeLruCache.put(tag, SystemClock.elapsedRealtime());
            //第一次要启动
            return true;
        }
        //时间检查
        Long timeLong = sTimeLruCache.get(tag);
        // Null when no time was stored for the tag, for example a blank tag or an evicted entry,
        // so the call returns false.
        if (timeLong instanceof Long) {
            long curTime = SystemClock.elapsedRealtime();
            // Example: last run at 10000 ms with an interval of 5000; a call at 14999 returns
            // false, and one at 15000 returns true and stores 15000.
            if (curTime - timeLong >= interval) {
                sTimeLruCache.put(tag, curTime);
                return true;
            }
        }
        //时间未达
        return false;
    }

    /**
     * 保存数据
     *
     * @param tag
     * @return true:表示是第一次存储 false:表示已经有数据
     */
    private static boolean isCanSave(String tag) {
        // Blank tags are never stored, so onlyOnce returns false for them.
        if (StringUtil.isNotBlank(tag)) {
            //过滤只运行一次的逻辑
            if (sLruCache.get(tag) == null) {
                //第一次运行保存标签
                sLruCache.put(tag, TRUE);
                //第一次要启动
                return true;
            }
        }
        return false;
    }

    /**
     * 没有频率控制：表示不过滤
     *
     * @param tag
     * @return
     */
    public static boolean noFilter(String tag) {
        return StringUtil.isNotBlank(tag);
    }
}
