package com.qx.wz.biznet.exception;

/**
 * A failed network call: a numeric code and its message.
 */
public class QxException extends Exception {

    private final int code;
    private final String msg;

    public QxException(int code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "QxException{code=" + code + ", msg='" + msg + "'}";
    }
}
