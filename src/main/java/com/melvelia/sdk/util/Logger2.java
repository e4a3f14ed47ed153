package com.melvelia.sdk.util;

import android.util.Log;

/**
 * The SDK's log lines, under one tag.
 */
public class Logger2 {
    private static final String TAG = "RtcmSDK";

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }
}
