/*
 * Holds one SERVICE instance with the shared OkHttpClient, a main-thread delivery Executor, a
 * timestamp string and a canceled flag. get, post and postJson hand out request builders.
 * cancelAll and cancelTag cancel calls through the client's dispatcher and set the flag. The
 * fields are volatile, so a write made on one thread is visible on others without locks.
 */
package com.qx.wz.biznet;

import com.qx.wz.biznet.builder.GetBuilder;
import com.qx.wz.biznet.builder.PostFormBuilder;
import com.qx.wz.biznet.builder.PostJsonBuilder;
import com.qx.wz.biznet.util.OkHttpUtil;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import com.qx.wz.xutils.ObjectUtil;

import java.util.concurrent.Executor;

public enum QxHttp {
    SERVICE;

    private volatile Executor mExecutor;
    private volatile OkHttpClient mOkHttpClient;
    private volatile String mCurrentTimestamp;
    private volatile boolean canceled;

    /**
     * Runs once, on first use of SERVICE. The timestamp is the epoch milliseconds at that moment,
     * such as "1700000000000", until setTimestamp replaces it.
     */
    QxHttp() {
        mCurrentTimestamp = String.valueOf(System.currentTimeMillis());
        mExecutor = new MainThreadExecutor();
        mOkHttpClient = OkHttpUtil.buildClient();
    }

    public final void cancelAll() {
        ObjectUtil.checkNonNull(getOkHttpClient(), "The mOkHttpClient is null!");
        // The flag stays true after this call; only setCanceled(false) clears it.
        setCanceled(true);

        // 取消队列中挂起的请求
        for (Call call : getOkHttpClient().dispatcher().queuedCalls()) {
            call.cancel();
        }

        // 取消队列中正在运行的请求
        for (Call call : getOkHttpClient().dispatcher().runningCalls()) {
            call.cancel();
        }
    }

    public final void cancelTag(Object tag) {
        ObjectUtil.checkNonNull(getOkHttpClient(), "The mOkHttpClient is null!");
        ObjectUtil.checkNonNull(tag, "The tag is null in method of cancleTag!");
        setCanceled(true);

        // 取消队列中具有指定标记的挂起请求
        for (Call call : getOkHttpClient().dispatcher().queuedCalls()) {
            // Calling equals on the argument rather than on the request tag means a request with a
            // null tag simply compares false. For example, cancelTag("page1") skips untagged calls
            // instead of throwing.
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }

        // 取消队列中具有指定标记的正在运行的请求
        for (Call call : getOkHttpClient().dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public final GetBuilder get() {
        return new GetBuilder();
    }

    public final Executor getDelivery() {
        return mExecutor;
    }

    public final OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public final String getTimestamp() {
        return mCurrentTimestamp;
    }

    public final boolean isCanceled() {
        return canceled;
    }

    public final PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public final PostJsonBuilder postJson() {
        return new PostJsonBuilder();
    }

    public final void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    public final void setTimestamp(String mCurrentTimestamp) {
        this.mCurrentTimestamp = mCurrentTimestamp;
    }

}
