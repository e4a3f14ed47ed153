package com.melvelia.sdk.core.wrapper;

import android.os.Handler;

import com.melvelia.sdk.core.IRtcmSDKAuditDSKCallback;

/**
 * Forwards the result to the Handler's thread so the wrapped callback is only invoked there.
 */
public class RtcmSDKAuditDSKCallback {

    private final Handler mHandler;
    private final IRtcmSDKAuditDSKCallback mCallback;

    public RtcmSDKAuditDSKCallback(Handler handler, IRtcmSDKAuditDSKCallback callback) {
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
