/*
 * Status codes and messages that the mount point code reports through
 * NtripMountPointListener.onStatusChanged, each pairing a number with a fixed text.
 */
package com.qx.wz.ntripx;

public enum WzNtripCode {
    QXWZ_STATUS_NETWORK_UNAVAILABLE(1004, "Network Unavailable"),
    QXWZ_STATUS_NTRIP_AUTH_OK(20013, "ICY 200 OK"),
    QXWZ_STATUS_NTRIP_SOURCETABLE_OK(20014, "SOURCETABLE 200 OK"),
    QXWZ_STATUS_NTRIP_AUTH_FAIL(20015, "HTTP/1.0 401 Unauthorized"),
    QXWZ_STATUS_NTRIP_REQUEST_TIMEOUT(20016, "Ntrip request timeout！"),
    QXWZ_STATUS_NTRIP_REQUEST_FAIL(20017, "Ntrip request fail！"),
    QXWZ_STATUS_NTRIP_NO_ICY_OK(20018, "NO NTRIP_ICY_200_OK");

    private int code;
    private String message;

    WzNtripCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public final int getCode() {
        return code;
    }

    public final String getMessage() {
        return message;
    }

    /**
     * Scans all constants in order; for example 20017 gives QXWZ_STATUS_NTRIP_REQUEST_FAIL, while
     * a code with no match gives null.
     */
    public static WzNtripCode getWzRtcmCode(int code){
        for (WzNtripCode wzNtripCode: WzNtripCode.values()){
            if(code == wzNtripCode.getCode()){
                return wzNtripCode;
            }
        }
        return null;
    }
}
