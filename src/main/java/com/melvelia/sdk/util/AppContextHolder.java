package com.melvelia.sdk.util;

import android.content.Context;

/**
 * The application context the SDK works with; set by RtcmSDKManager.getInstance.
 */
public class AppContextHolder {
    public static Context appContext;
}
