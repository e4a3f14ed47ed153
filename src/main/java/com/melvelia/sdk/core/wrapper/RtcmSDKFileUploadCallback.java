package com.melvelia.sdk.core.wrapper;

import android.os.Handler;

import com.melvelia.sdk.core.IRtcmSDKFileUploadCallback;

/**
 * Forwards the result to the Handler's thread so the wrapped callback is only invoked there.
 */
public class RtcmSDKFileUploadCallback {

    private final Handler mHandler;
    private final IRtcmSDKFileUploadCallback mCallback;

    public RtcmSDKFileUploadCallback(Handler handler, IRtcmSDKFileUploadCallback callback) {
        mHandler = handler;
        mCallback = callback;
    }

    public void onResult(final int status) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onResult(status);
            }
        });
    }
}
