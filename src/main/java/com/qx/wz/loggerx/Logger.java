package com.qx.wz.loggerx;

import android.util.Log;

/**
 * Static logging entry: messages go to every adapter added with addLogAdapter.
 */
public final class Logger {

    private static final LoggerPrinter printer = new LoggerPrinter();

    private Logger() {
        throw new IllegalStateException("No instance!");
    }

    public static void addLogAdapter(LogAdapter adapter) {
        printer.addAdapter(adapter);
    }

    public static void clearLogAdapters() {
        printer.clearLogAdapters();
    }

    public static void d(String message, Object... args) {
        printer.log(Log.DEBUG, null, message, args);
    }

    /**
     * A tag and its message, logged as "tag,message".
     */
    public static void d(String tag, String message) {
        printer.log(Log.DEBUG, null, tag + "," + message);
    }

    public static void d(Object object) {
        printer.log(Log.DEBUG, null, String.valueOf(object));
    }

    public static void e(String message, Object... args) {
        printer.log(Log.ERROR, null, message, args);
    }

    public static void e(Throwable throwable, String message, Object... args) {
        printer.log(Log.ERROR, throwable, message, args);
    }

    public static void i(String message, Object... args) {
        printer.log(Log.INFO, null, message, args);
    }

    public static void w(String message, Object... args) {
        printer.log(Log.WARN, null, message, args);
    }
}
