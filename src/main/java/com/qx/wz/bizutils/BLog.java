/*
 * Writes each log call to two sinks: PLog, and BLogger, whose Android and CSV disk adapters are
 * registered once in the static block before any method can run. Most methods build a
 * comma-separated line of marker, epoch milliseconds, tag and message so disk entries split
 * cleanly as CSV fields; i() writes only tag and message, without marker or time.
 */
package com.qx.wz.bizutils;

import com.qx.wz.common.code.QxSdkStatus;
import com.qx.wz.common.config.Config;
import com.qx.wz.loggerx.AndroidLogAdapter;
import com.qx.wz.loggerx.BLogger;
import com.qx.wz.loggerx.CsvFormatStrategy;
import com.qx.wz.loggerx.DiskLogAdapter;

public final class BLog {

    private static final String DEBUG = "DEBUG";
    private static final String PREFIX = "#";

    static {
        // Runs once when the class loads, so the disk folder is taken from Config.sJavaLogFolder
        // as it is at that moment.
        BLogger.addLogAdapter(new AndroidLogAdapter());
        BLogger.addLogAdapter(new DiskLogAdapter(CsvFormatStrategy.newBuilder()
                .folder(Config.sJavaLogFolder)
                .build()));
    }

    private BLog() {
        throw new IllegalStateException("No instance!");
    }

    public static void d(String tag, String msg) {
        PLog.d(tag, msg);
        // For tag "Net" and msg "ok" at time 123 ms this gives "#DEBUG,123,Net,ok".
        BLogger.d(String.format("%s%s,%s,%s,%s", PREFIX, DEBUG, System.currentTimeMillis(), tag, msg));
    }

    public static void e(String tag, String msg) {
        PLog.e(tag, msg);
        BLogger.e(String.format("%s%s,%s,%s,%s", PREFIX, DEBUG, System.currentTimeMillis(), tag, msg));
    }

    public static void e(int i, String msg) {
        PLog.e(String.valueOf(i), msg);
        BLogger.e(String.format("%s%s,%s,%s,%s", PREFIX, DEBUG, System.currentTimeMillis(), i, msg));
    }

    public static void e(String tag, QxSdkStatus status) {
        // status.toString() throws NullPointerException when status is null, before anything is
        // logged.
        PLog.e(tag, status.toString());
        BLogger.e(String.format("%s%s,%s,%s,%s", PREFIX, DEBUG, System.currentTimeMillis(), tag, status.toString()));
    }

    /**
     * 用 category 替换默认的 DEBUG 标记
     */
    public static void e(String category, String tag, String msg) {
        // The category goes only into the BLogger line in place of DEBUG; PLog still gets just tag
        // and msg.
        PLog.e(tag, msg);
        BLogger.e(String.format("%s%s,%s,%s,%s", PREFIX, category, System.currentTimeMillis(), tag, msg));
    }

    public static void e(String category, int i, String msg) {
        // The PLog tag joins category and number with no separator, e.g. "RTK" and 3 give "RTK3".
        PLog.e(category + i, msg);
        BLogger.e(String.format("%s%s,%s,%s,%s", PREFIX, category, System.currentTimeMillis(), i, msg));
    }

    public static void e(Throwable e, String format, Object... args) {
        PLog.e(e, format, args);
        BLogger.e(e, format, args);
    }

    public static void i(String tag, String msg) {
        PLog.i(tag, msg);
        BLogger.i(String.format("%s,%s", tag, msg));
    }

    public static void w(String tag, String msg) {
        PLog.w(tag, msg);
        BLogger.w(String.format("%s%s,%s,%s,%s", PREFIX, DEBUG, System.currentTimeMillis(), tag, msg));
    }

    /**
     * Registers a further disk adapter with its own folder and tag; the adapter built in the
     * static block is not removed here.
     */
    public static void setAdapterTagAndLogPath(String tag, String path) {
        BLogger.addLogAdapter(new DiskLogAdapter(CsvFormatStrategy.newBuilder()
                .folder(path)
                .tag(tag)
                .build()));
    }

}
