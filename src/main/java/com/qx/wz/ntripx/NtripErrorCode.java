/*
 * Error categories with numeric codes; NtripAlgorithm.error forwards only NtripRunError, wrapped
 * in a WzException.
 */
package com.qx.wz.ntripx;

/**
 * Ntrip异常码
 *      401开始
 */
public enum NtripErrorCode {
    /// Ntrip 401
    NtripIoError(401),
    NtripWriteIoError(402),
    NtripRunError(403);

    private int code;

    NtripErrorCode(int code) {
        this.code = code;
    }

    public final int getCode() {
        return code;
    }
}
