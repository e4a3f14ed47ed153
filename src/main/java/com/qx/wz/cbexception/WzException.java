package com.qx.wz.cbexception;

/**
 * An SDK error with its numeric code (ExceptionCode, ServerErrorCode, WzRtcmCode ...) and message.
 */
public class WzException extends RuntimeException {

    private final int code;
    private final String msg;

    public WzException(int code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }

    public WzException(int code, String msg, Throwable cause) {
        super(msg, cause);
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
        return "WzException{code=" + code + ", msg='" + msg + "'}";
    }
}
