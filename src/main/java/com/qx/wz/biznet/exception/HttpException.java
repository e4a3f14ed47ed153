package com.qx.wz.biznet.exception;

/**
 * A response whose HTTP status is not 2xx; the code is the HTTP status.
 */
public class HttpException extends QxException {

    public HttpException(int code, String msg) {
        super(code, msg);
    }
}
