package com.qx.wz.loggerx;

/**
 * Formats one log line and writes it to its destination.
 */
public interface FormatStrategy {

    void log(int priority, String tag, String message);
}
