package com.melvelia.sdk.core.wrapper;

import android.os.Handler;

import com.melvelia.sdk.core.CoordSysInfo;
import com.melvelia.sdk.core.IRtcmSDKGetCoordSysCallback;

/**
 * Forwards the result to the Handler's thread so the wrapped callback is only invoked there.
 */
public class RtcmSDKGetCoordSysCallback {

    private final Handler mHandler;
    private final IRtcmSDKGetCoordSysCallback mCallback;

    public RtcmSDKGetCoordSysCallback(Handler handler, IRtcmSDKGetCoordSysCallback callback) {
        mHandler = handler;
        mCallback = callback;
    }

    public void onResult(final int status, final CoordSysInfo coordSysInfo) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onResult(status, coordSysInfo);
            }
        });
    }
}
