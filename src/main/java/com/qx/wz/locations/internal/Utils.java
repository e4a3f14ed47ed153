/*
 * Static helpers: initLogger registers a console adapter and then a disk adapter with Logger, and
 * clearLogger removes all adapters. Both convert2CloudlogMsg overloads build the same "code=...,
 * message=..." text.
 */
package com.qx.wz.locations.internal;

import com.qx.wz.loggerx.AndroidLogAdapter;
import com.qx.wz.loggerx.DiskLogAdapter;
import com.qx.wz.loggerx.Logger;

public class Utils {
    private static final String TAG = "Utils";

    public static void clearLogger() {
        Logger.clearLogAdapters();
    }

    public static String convert2CloudlogMsg(int code, String message) {
        return "code=" + code + ", message=" + message;
    }

    public static String convert2CloudlogMsg(String code, String message) {
        return "code=" + code + ", message=" + message;
    }

    public static void initLogger() {
        Logger.addLogAdapter(new AndroidLogAdapter());
        Logger.addLogAdapter(new DiskLogAdapter());
    }
}
