package com.melvelia.sdk.core.wrapper;

import android.os.Handler;

import com.melvelia.sdk.core.IRtcmSDKSetCoordCallback;

/**
 * Forwards the result to the Handler's thread so the wrapped callback is only invoked there.
 */
public class RtcmSDKSetCoordCallback {

    private final Handler mHandler;
    private final IRtcmSDKSetCoordCallback mCallback;

    public RtcmSDKSetCoordCallback(Handler handler, IRtcmSDKSetCoordCallback callback) {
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
