/*
 * Gives IRtcm a base that, on startRtcm, stores the application context, option and listener and
 * then hands control to the subclass's doStart, while stop forwards to doStop. Public state fields
 * such as mStatus, isStart and isConnected are left for subclasses to update, with END_INIT,
 * END_AUTH and END_START naming the status steps noted beside mStatus. The default bodies make
 * getRtcmAccount return null and isStarted return false, and sendGga and close do nothing. A
 * nested receiver logs connectivity broadcasts.
 */
package com.qx.wz.brtcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.qx.wz.bizutils.BLog;
import com.qx.wz.common.bean.QxRtcmAccount;

/**
 * @file RealRtcm.java
 * @brief 真正实现类
 */
public abstract class RealRtcm implements IRtcm {
	private static final String TAG = "RealRtcm";

    public boolean isStart = false;
    public Context mContext;
    public Option mOption;
    public RtcmListener mRtcmListener;

    public int mStatus = 0;/*0 未初始化，1初始化，2鉴权ok，3start*/
    public boolean isFirstRtcm = true;
    public static final int END_INIT = 1;
    public static final int END_AUTH = 2;
    public static final int END_START = 3;
    private NetBroadcastReceiver myNetReceiver = new NetBroadcastReceiver();
	/**
	 * Cleared only by setConnected(true); the receiver reads it just for its log line.
	 */
	private boolean isConnectLost = false;
    public boolean isConnected = false;
	public boolean isRtcmRequest = false;

    /**
     * 网络广播
     */
    public class NetBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //如果相等的话就说明网络状态发生了变化
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                BLog.w(TAG, "CONNECTIVITY_ACTION  " + "isConnectLost: " + isConnectLost);
            }

        }
    }

    public QxRtcmAccount getRtcmAccount() {
        return null;
    }

    public void sendGga(String gga) {

    }

    private void registerSnb() {
        //实例化过滤器并设置要过滤的广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        //注册广播
        if (myNetReceiver != null && mContext != null) {
            mContext.registerReceiver(myNetReceiver, intentFilter);
        }
    }

    private void unRegisterSnb() {
        //注销广播
        if (myNetReceiver != null && mContext != null) {
            // Once startRtcm has run, mContext already holds the application context, so this
            // unregisters on the same context registerSnb used.
            mContext.getApplicationContext().unregisterReceiver(myNetReceiver);
        }
    }

    public boolean isConnected() {
        return isConnected;
    }

    /**
     * Passing true clears isConnectLost; passing false leaves it as it was.
     */
    public void setConnected(boolean connected) {
        this.isConnected = connected;
        if (isConnected) {
            isConnectLost = false;
        }
    }

    @Override
    public void startRtcm(Option option, RtcmListener rtcmListener) {
        // The application context is kept rather than the caller's context, so the instance does
        // not hold on to an activity.
        mContext = option.getContext().getApplicationContext();
        mOption = option;
        this.mRtcmListener = rtcmListener;

        // The fields are assigned first so the subclass can already read mContext, mOption and
        // mRtcmListener inside doStart.
        doStart(option, rtcmListener);
    }

    @Override
    public void stop() {
        doStop();
    }

	@Override
    public boolean isStarted() {
        return false;
    }

	@Override
    public void close() {

    }

    public abstract void ossAuthSuccess();

    public abstract void doStart(Option option, RtcmListener rtcmStateListener);

    public abstract void doStop();
}
