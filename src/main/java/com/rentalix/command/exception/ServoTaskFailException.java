/*
 * Runtime exception with no message that carries an integer error code for callers.
 */
package com.rentalix.command.exception;

public class ServoTaskFailException extends RuntimeException {
    int errorCode = 0;

    public ServoTaskFailException(int code) {
        super();
        errorCode = code;
    }

    public int getErrorCode() {
        return errorCode;

    }
}
