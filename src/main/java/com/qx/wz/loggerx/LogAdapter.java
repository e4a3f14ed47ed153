package com.qx.wz.loggerx;

/**
 * One output of the logger (logcat, disk): decides whether to log and hands the line on.
 */
public interface LogAdapter {

    boolean isLoggable(int priority, String tag);

    void log(int priority, String tag, String message);
}
