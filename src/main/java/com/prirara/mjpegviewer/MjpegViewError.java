package com.prirara.mjpegviewer;

/**
 * An error of the MJPEG stream: what failed and the exception behind it, if any.
 */
public class MjpegViewError {
    public static final int ERROR_CONNECT = 1;
    public static final int ERROR_STREAM = 2;

    private final int code;
    private final String message;
    private final Exception exception;

    public MjpegViewError(int code, String message, Exception exception) {
        this.code = code;
        this.message = message;
        this.exception = exception;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Exception getException() {
        return exception;
    }
}
