/*
 * Keeps at most one NtripMountPointAlgo in a static field shared by all manager instances. Each
 * valid request stops the current one and starts a fresh one at position 0, 0; a request missing
 * the listener, context or setting only stops the current one, as close() does.
 */
package com.qx.wz.ntripx;

import android.content.Context;
import android.net.Network;

import com.qx.wz.cbexception.WzException;
import com.qx.wz.xutils.ObjectUtil;

public class NtripMountPointManagerImpl implements NtripMountPointManager {

    private static final String TAG = "QxMountPointManagerImpl";
    /**
     * Static, so every manager instance replaces and stops the same algo.
     */
    private static volatile NtripMountPointAlgo mNtripMountPointAlgo;

    /**
     * If stop() throws, the exception is only printed and the field keeps its old value.
     */
    private void doStopNtripMountPointAlgo() {
        try {
            if (ObjectUtil.nonNull(mNtripMountPointAlgo)) {
                mNtripMountPointAlgo.stop();
                mNtripMountPointAlgo = null;
            }
        } catch (WzException e) {
            e.printStackTrace();
        }

    }

    /**
     * The previous algo is stopped first; a failure while building the new one is printed, leaving
     * the field as set before the failure.
     */
    private void startNtripMountPointAlgo(Context context, WzNtripSetting wzNtripSetting, Network network, boolean isForceBindNetWork, NtripMountPointListener ntripMountPointListener) {
        try {
            doStopNtripMountPointAlgo();
            mNtripMountPointAlgo = new NtripMountPointAlgo(context.getApplicationContext(), wzNtripSetting, 0, 0, network, isForceBindNetWork, ntripMountPointListener);
            mNtripMountPointAlgo.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void close() {
        doStopNtripMountPointAlgo();
    }

    @Override
    public void requestMountPointUpdate(Context context, WzNtripSetting wzNtripSetting, Network network, boolean isForceBindNetWork, NtripMountPointListener ntripMountPointListener) {
        if (ObjectUtil.nonNull(ntripMountPointListener) && ObjectUtil.nonNull(context) && ObjectUtil.nonNull(wzNtripSetting)) {
            startNtripMountPointAlgo(context, wzNtripSetting, network, isForceBindNetWork, ntripMountPointListener);
        } else {
            doStopNtripMountPointAlgo();
        }
    }
}
