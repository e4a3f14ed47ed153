/*
 * Console logging gate: only dd writes, through android.util.Log, and only while isDebug is true;
 * every other overload has an empty body, so BLog's calls into them produce no output.
 */
package com.qx.wz.bizutils;

import android.util.Log;

import com.qx.wz.common.code.QxSdkStatus;

public final class PLog {

    /**
     * Public and mutable; defaults to false, so dd stays silent until a caller sets it.
     */
    public static boolean isDebug = false;

    private PLog() {
        throw new IllegalStateException("No instance!");
    }

    public static void d(String tag, String msg) {
    }

    public static void dd(String tag, String msg) {
        if (isDebug)
            Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
    }

    public static void e(String tag, QxSdkStatus status) {
    }

    public static void e(String category, String tag, String msg) {
    }

    public static void e(int i, String msg) {
    }

    public static void e(String tag, int i, String msg) {
    }

    public static void e(Throwable e, String format, Object... args) {

    }

    public static void i(String tag, String msg) {
    }

    public static void w(String tag, String msg) {
    }

}
