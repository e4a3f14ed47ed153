package com.melvelia.sdk.core.wrapper;

import android.os.Handler;

import com.melvelia.sdk.core.IRtcmSDKEncConfigCallback;

/**
 * Forwards the result to the Handler's thread so the wrapped callback is only invoked there.
 */
public class RtcmSDKEncConfigCallback {

    private final Handler mHandler;
    private final IRtcmSDKEncConfigCallback mCallback;

    public RtcmSDKEncConfigCallback(Handler handler, IRtcmSDKEncConfigCallback callback) {
        mHandler = handler;
        mCallback = callback;
    }

    public void onResult(final int status, final byte[] data) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onResult(status, data);
            }
        });
    }
}
