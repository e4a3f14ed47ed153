/*
 * Runs a short-lived capability query on top of RealRtcmOss: starting arms a five-second timeout,
 * and whichever comes first, the timeout or the auth-success hook, clears pending messages and
 * stops the session.
 */
package com.qx.wz.brtcm.qxoss;

import android.os.Handler;
import android.os.Message;

import com.qx.wz.brtcm.Option;
import com.qx.wz.brtcm.RtcmListener;

/**
 * <p>
 * 获取能力
 * 1、获取能力，超时没有回调，主动释放这次sdk
 * </p>
 *
 */
public class CapRtcmOss extends RealRtcmOss {

    public static final int MSG_TIME_OUT = 1;

    public Handler mHandler = new Handler() {
        public void handleMessage(Message message) {
            if (message.what == MSG_TIME_OUT) {
                mHandler.removeCallbacksAndMessages(null);
                stop();
            }
        }
    };

    @Override
    public void ossAuthSuccess() {
        mHandler.removeCallbacksAndMessages(null);
        stop();
    }

    @Override
    public void startRtcm(Option options, RtcmListener rtcmListener) {
        // 5 * 1000 ms, armed before super.startRtcm runs.
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_TIME_OUT), 5 * 1000);
        super.startRtcm(options, rtcmListener);
    }
}
