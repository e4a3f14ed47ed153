/*
 * Wraps android.util.Log behind one static switch that starts on and can be changed by init; while
 * it is off, every method does nothing.
 */
package com.prirara.cors.sdk;

import android.util.Log;

/**
 * 日志管理类
 */
public class TXLog {
    private static boolean isShow;

    static {
        isShow= true;
    }

    /**
     * Applies to all tags and levels at once; there is no per-level filter.
     */
    public static void init(boolean isLe){
        isShow=isLe;
    }

    public static boolean isShow(){
        return isShow;
    }

    /**
     * 打印debug级别日志
     */
    public static void d(String tag, String msg) {
        if (isShow) {
            Log.d(tag, msg);
        }
    }

    /**
     * 打印error级别日志
     */
    public static void e(String tag, String msg) {
        if (isShow) {
            Log.e(tag, msg);
        }
    }

    /**
     * 打印info级别日志
     */
    public static void i(String tag, String msg) {
        if (isShow) {
            Log.i(tag, msg);
        }
    }

    /**
     * 打印verbose级别日志
     */
    public static void v(String tag, String msg) {
        if (isShow) {
            Log.v(tag, msg);
        }
    }

    /**
     * 打印warn级别日志
     */
    public static void w(String tag, String msg) {
        if (isShow) {
            Log.w(tag, msg);
        }
    }

    /**
     * 打印error级别日志，并打印Throwable信息
     */
    public static void e(String tag, String msg, Throwable tr) {
        if (isShow) {
            Log.e(tag, msg);
            // The stack trace goes to standard error through printStackTrace, not through Log.
            tr.printStackTrace();
        }
    }
}
