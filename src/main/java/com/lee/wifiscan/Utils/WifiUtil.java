package com.lee.wifiscan.Utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Wi-Fi scan checks: whether the system is MIUI (its ROM keeps scan results back until the user
 * grants location access), and whether that access is still missing.
 */
public class WifiUtil {
    public static boolean isMIUI() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** True when the location permission a MIUI scan needs has not been granted yet. */
    public static boolean checkMIwifiPermission(Activity activity) {
        return activity.checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED;
    }
}
