/*
 * Estimates the server's current time. init fetches the server clock once over HTTP and blocks
 * until the request ends. When the reply arrives it records both the server value and the local
 * elapsed-realtime reading. getTime then adds the local elapsed time since that reading to the
 * server value. clear resets both fields, so getTime returns NO_GET_SERVER_TIME until a later init
 * succeeds.
 */
package com.qx.wz.biznet.util;

import android.content.Context;
import android.os.SystemClock;

import com.qx.wz.biznet.QxHttp;
import com.qx.wz.biznet.callback.StringCallback;
import com.qx.wz.biznet.exception.QxException;
import com.qx.wz.xutils.NetUtil;
import com.qx.wz.xutils.ObjectUtil;
import com.qx.wz.xutils.StringUtil;

import java.util.concurrent.CountDownLatch;

/**
 * 获取服务器当前时间
 *
 */
public class ServerTimeUtil {

    public static final long NO_GET_SERVER_TIME = -1l;

    /**
     * Local SystemClock.elapsedRealtime reading taken when serviceTime was received; it is the
     * base for computing elapsed time.
     */
    private static volatile long sUbootTime = NO_GET_SERVER_TIME;

    private static volatile long serviceTime = NO_GET_SERVER_TIME;

    /**
     * 清除保留的服务时间
     */
    public static void clear() {
        serviceTime = NO_GET_SERVER_TIME;
        sUbootTime = NO_GET_SERVER_TIME;
    }

    /**
     * 获取服务器时间
     *
     * @return 返回服务器时间, 如果失败返回 {@link #NO_GET_SERVER_TIME}
     */
    public static long getTime() {
        if (serviceTime == NO_GET_SERVER_TIME || sUbootTime == NO_GET_SERVER_TIME) {
            return NO_GET_SERVER_TIME;
        }

        // Example: the server reports 1000000 when elapsed time is 5000, so at elapsed time 8000
        // this returns 8000 - 5000 + 1000000 = 1003000. Elapsed realtime is not affected by
        // changes to the wall clock.
        return SystemClock.elapsedRealtime() - sUbootTime + serviceTime;
    }

    /**
     * 初始化
     *
     * @param appKey appKey
     */
    public static boolean init(Context context, String appKey) {
        ObjectUtil.checkNonNull(context, "Context is null!");
        StringUtil.checkNotBlank(appKey, "ak is null!");
        // Clearing first means a failed init leaves no stale time from an earlier call.
        clear();
        boolean isResult = false;
        if (!NetUtil.isNetConnected(context)) {
            return isResult;
        }
        final CountDownLatch countDownLatch = new CountDownLatch(1);

        StringBuilder url = new StringBuilder();
        url.append("http://openapi.sdkservice.example");
        url.append("/rest/");
        url.append("sys.time").append("/").append("sik");
        url.append("/").append(appKey);

        try {
            QxHttp.SERVICE.get().url(url.toString())
                    .build().execute(new StringCallback() {
                @Override
                public void onError(QxException e) {
                    countDownLatch.countDown();
                }

                @Override
                public void onSuccess(String result) {
                    // Only a non-blank numeric reply is stored. Otherwise both fields stay -1 and
                    // init returns false.
                    if (StringUtil.isNotBlank(result) && StringUtil.isNumeric(result)) {
                        serviceTime = Long.parseLong(result);
                        sUbootTime = SystemClock.elapsedRealtime();
                    }
                    countDownLatch.countDown();
                }
            });
        } catch (Exception e) {
            // If building or sending the request throws, the latch is released here so that await
            // does not wait for a callback that never comes.
            countDownLatch.countDown();
        }
        try {
            // Blocks the calling thread until a callback or the catch above counts down. There is
            // no timeout.
            countDownLatch.await();
        } catch (InterruptedException e) {
            // An interrupt is only printed, so the result depends on whether the fields were
            // already set.
            e.printStackTrace();
        }

        if (serviceTime != NO_GET_SERVER_TIME && sUbootTime != NO_GET_SERVER_TIME) {
            isResult = true;
        }

        return isResult;
    }
}
