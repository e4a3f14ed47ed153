/*
 * Relays SDK events onto the thread of a given Handler. Each method captures its arguments in a
 * Runnable and posts it. The Runnable later calls the same-named method on the wrapped
 * IRtcmSDKCallback, so the listener never runs on the thread that raised the event.
 */
package com.melvelia.sdk.core.wrapper;

import android.os.Handler;

import com.melvelia.sdk.core.CapInfo;
import com.melvelia.sdk.core.IRtcmSDKCallback;

import java.util.List;

public class RtcmSDKCallback {

    /**
     * Picks the thread whose queue runs every posted callback; calls posted from one thread are
     * delivered in the order they were posted.
     */
    private final Handler mHandler;
    private final IRtcmSDKCallback mIRtcmSDKCallback;

    public RtcmSDKCallback(Handler handler, IRtcmSDKCallback rtcmSDKCallback) {
        mHandler = handler;
        mIRtcmSDKCallback = rtcmSDKCallback;
    }

    public void onAuth(final int code, final List<CapInfo> caps) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mIRtcmSDKCallback.onAuth(code, caps);
            }
        });
    }

    public void onData(final int dataType, final byte[] data) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mIRtcmSDKCallback.onData(dataType, data);
            }
        });
    }

    public void onStart(final int code, final int capId) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mIRtcmSDKCallback.onStart(code, capId);
            }
        });
    }

    public void onStatus(final int code) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mIRtcmSDKCallback.onStatus(code);
            }
        });
    }

}
