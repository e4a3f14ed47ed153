package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the Baidu Map SDK's SDKInitializer (vendor SDK, not served; not rebuilt): keeps the
 * privacy consent and whether initialize ran.
 */
public class SDKInitializer {
    private static boolean s_agreePrivacy = false;
    private static boolean s_initialized = false;

    public static void setAgreePrivacy(Context context, boolean agree) {
        s_agreePrivacy = agree;
    }

    public static void initialize(Context context) {
        s_initialized = s_agreePrivacy;
    }
}
