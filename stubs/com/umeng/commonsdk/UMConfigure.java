package com.umeng.commonsdk;

import android.content.Context;

/**
 * Stand-in for Umeng's UMConfigure (a vendor analytics service, not served, not rebuilt): keeps
 * the settings it is given; nothing is sent anywhere.
 */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static final int DEVICE_TYPE_BOX = 2;

    private static String s_appKey;
    private static String s_channel;
    private static boolean s_processEvent;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        s_appKey = appKey;
        s_channel = channel;
    }

    public static void setProcessEvent(boolean enable) {
        s_processEvent = enable;
    }
}
