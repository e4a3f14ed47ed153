package com.qx.wz.loggerx;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Formats a message ("format" with its args, plus a throwable's stack trace) and hands it to
 * every registered adapter that accepts it. Logger and BLogger each keep one.
 */
class LoggerPrinter {

    private final List<LogAdapter> logAdapters = new CopyOnWriteArrayList<>();

    void addAdapter(LogAdapter adapter) {
        logAdapters.add(adapter);
    }

    void clearLogAdapters() {
        logAdapters.clear();
    }

    void log(int priority, Throwable throwable, String message, Object... args) {
        String text = message == null ? "" : (args == null || args.length == 0 ? message : String.format(message, args));
        if (throwable != null) {
            StringWriter sw = new StringWriter();
            throwable.printStackTrace(new PrintWriter(sw));
            text = text + " : " + sw;
        }
        if (text.length() == 0) {
            text = "Empty/NULL log message";
        }
        for (LogAdapter adapter : logAdapters) {
            if (adapter.isLoggable(priority, null)) {
                adapter.log(priority, null, text);
            }
        }
    }

}
