package com.qx.wz.biznet.internal;

import com.qx.wz.biznet.exception.QxException;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * Turns whatever a call failed with into the QxException its callback receives.
 */
public final class ErrorHandler {

    public static final int UNKNOWN_ERROR = -1;
    public static final int NETWORK_ERROR = -2;
    public static final int TIMEOUT_ERROR = -3;
    public static final int PARSE_ERROR = -4;

    private ErrorHandler() {
        throw new IllegalStateException("No instance!");
    }

    public static QxException createQxException(Exception e) {
        if (e instanceof QxException) {
            return (QxException) e;
        }
        String msg = String.valueOf(e.getMessage());
        if (e instanceof SocketTimeoutException) {
            return new QxException(TIMEOUT_ERROR, msg);
        }
        if (e instanceof UnknownHostException || e instanceof IOException) {
            return new QxException(NETWORK_ERROR, msg);
        }
        if (e instanceof com.google.gson.JsonParseException) {
            return new QxException(PARSE_ERROR, msg);
        }
        return new QxException(UNKNOWN_ERROR, msg);
    }
}
