package com.qx.wz.biznet.exception;

/**
 * An RTCM account check failed (RtcmAccountUtil): the SDK status code and message.
 */
public class RtcmException extends QxException {

    public RtcmException(int code, String msg) {
        super(code, msg);
    }
}
