package com.melvelia.sdk.core.wrapper;

import android.os.Handler;

import com.melvelia.sdk.core.ActivateResult;
import com.melvelia.sdk.core.IRtcmSDKActivateCallback;

import java.util.List;

/**
 * Forwards the result to the Handler's thread so the wrapped callback is only invoked there.
 */
public class RtcmSDKActivateCallback {

    private final Handler mHandler;
    private final IRtcmSDKActivateCallback mCallback;

    public RtcmSDKActivateCallback(Handler handler, IRtcmSDKActivateCallback callback) {
        mHandler = handler;
        mCallback = callback;
    }

    public void onResult(final int status, final List<ActivateResult> results) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onResult(status, results);
            }
        });
    }
}
