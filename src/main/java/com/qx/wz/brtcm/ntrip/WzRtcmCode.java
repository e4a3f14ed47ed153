/*
 * Defines status constants, each pairing a distinct int code with a fixed English message.
 * getWzRtcmCode turns a number back into its constant by scanning the constants in order. Because
 * no two constants share a code, at most one can match, and an unlisted number gives null.
 */
package com.qx.wz.brtcm.ntrip;

public enum WzRtcmCode {

    /**
     * Constants are grouped by range rather than listed in numeric order: 1000x first, then the
     * 10xx block, then 20xx, then 2001x. values() order is therefore not sorted by code.
     */
    QXWZ_STATUS_CHANGE_RTK_TO_RTD(10001, "Change Rtk To Rtd"),
    QXWZ_STATUS_CHANGE_HOST_FAILURE(10002, "Change Host Failure"),
    QXWZ_STATUS_ALREADY_USE_RTD(10003, "Already Use Rtd"),

    /**
     * The block has gaps: 1008 to 1010 and 1027 to 1029 belong to no constant, so looking them up
     * returns null.
     */
    QXWZ_STATUS_NTRIP_CONNECTED(1000, "Ntrip Connected"),
    QXWZ_STATUS_NTRIP_DISCONNECTED(1001, "Ntrip Disconnected"),
    QXWZ_STATUS_APPKEY_IDENTIFY_FAILURE(1002, "Appkey Identify Failure"),
    QXWZ_STATUS_APPKEY_IDENTIFY_SUCCESS(1003, "Appkey Identify Success"),
    QXWZ_STATUS_NETWORK_UNAVAILABLE(1004, "Network Unavailable"),
    QXWZ_STATUS_NTRIP_USER_MAX(1005, "Ntrip User Max"),
    QXWZ_STATUS_NTRIP_USER_NOT_EXIST(1006, "Ntrip User Not Exist"),
    QXWZ_STATUS_NTRIP_USER_IDENTIFY_SUCCESS(1007, "Ntrip User Identify Success"),
    QXWZ_STATUS_ILLEGAL_GGA(1011, "Illegal GGA"),
    QXWZ_STATUS_GGA_SEND_TIMEOUT(1012, "GGA Send Timeout"),
    QXWZ_STATUS_NTRIP_CONNECTING(1013, "Ntrip Connecting"),
    QXWZ_STATUS_NTRIP_RECEIVING_DATA(1014, "Ntrip Receiving Data"),

    QXWZ_STATUS_ILLEGAL_APP_KEY(1015, "Illegal App Key"),
    QXWZ_STATUS_ILLEGAL_APP_SECRET(1016, "Illegal APP SECRET"),
    QXWZ_STATUS_ILLEGAL_DEVICE_TYPE(1017, "Illegal Device type"),
    QXWZ_STATUS_ILLEGAL_DEVICE_ID(1018, "Illegal Device id"),
    QXWZ_STATUS_ACQUIRE_NTRIP_USER_FAILURE(1019, "Acquire Ntrip User Failure"),
    QXWZ_STATUS_SDK_INTERNAL_ERROR(1020, "SDK Internal Error"),
    QXWZ_STATUS_NTRIP_RTCM_SUCCESS(1021, "Ntrip Rtcm Success"),
    QXWZ_STATUS_NTRIP_UNAUTHORIZED(1022, "Ntrip Unauthorized"),
    QXWZ_STATUS_NULL_APP_KEY(1023, "Null AppKey"),
    QXWZ_STATUS_NULL_APP_SECRET(1024, "Null AppSecret"),
    QXWZ_STATUS_NULL_DEVICE_TYPE(1025, "Null DeviceType"),
    QXWZ_STATUS_NULL_DEVICE_ID(1026, "Null DeviceId"),

    QXWZ_STATUS_RTCM_ALREADY_CLOSE(1030, "Rtcm Manager Already Close"),
    QXWZ_STATUS_ILLEGAL_RTCM_LISTENER(1031, "Null Rtcm Listener "),
    QXWZ_STATUS_RTCM_INITIAL_FAILURE(1032, "Rtcm Initial Failure"),
    QXWZ_STATUS_SO_LOADED_FAILURE(1033, "libqxsignature.so Loaded Failure"),

    /**
     * No constant uses 2009, so getWzRtcmCode(2009) returns null.
     */
    QXWZ_STATUS_OPENAPI_PARAM_MISSING(2001, "Param Missing"),//缺少必选参数
    QXWZ_STATUS_OPENAPI_ACCOUNT_NOT_EXIST(2002, "Account Not Exist"),//账号不存在
    QXWZ_STATUS_OPENAPI_DUPLICATE_ACCOUNT(2003, "Duplicate Account"),//账号重复
    QXWZ_STATUS_OPENAPI_INCORRECT_PASSWORD(2004, "Incorrect Password"),//密码错误
    QXWZ_STATUS_OPENAPI_DISABLED_ACCOUNT(2005, " The account is not activated, please goto www.provider.example to enable your subscription"),//该账户未激活
    QXWZ_STATUS_OPENAPI_NO_AVAILABLE_ACCOUNT(2006, "There is no avaiable account, please goto www.provider.example  to bind you deviceID"),//暂时没有可用的账户
    QXWZ_STATUS_OPENAPI_NO_RELATED_POPUSER(2007, "No Related Popuser"),//这个帐号没有关联POP用户
    QXWZ_STATUS_OPENAPI_SYSTEM_ERROR(2008, "System Error"),//系统错误
    QXWZ_STATUS_OPENAPI_ACCOUNT_EXPIRE(2010, "Account Expire"),//账号到期
    QXWZ_STATUS_OPENAPI_ACCOUNT_WILL_EXPIRE(2011, "Account Will Expire"),//账号即将到期
    QXWZ_STATUS_OPENAPI_BINDMODEMISMATCH_EXPIRE(2012, "The current account does not automatically binding"),//当前登录帐号不是自动绑定

    /**
     * These messages are the literal NTRIP response lines, such as "ICY 200 OK" and "HTTP/1.0 401
     * Unauthorized". Their five-digit codes from 20013 upward are separate from the four-digit
     * 2001 to 2012 group.
     */
    QXWZ_STATUS_NTRIP_AUTH_OK(20013, "ICY 200 OK"),
    QXWZ_STATUS_NTRIP_SOURCETABLE_OK(20014, "SOURCETABLE 200 OK"),
    QXWZ_STATUS_NTRIP_AUTH_FAIL(20015, "HTTP/1.0 401 Unauthorized"),

    QXWZ_STATUS_NTRIP_REQUEST_TIMEOUT(20016, "Ntrip request timeout！"),
    QXWZ_STATUS_NTRIP_REQUEST_FAIL(20017, "Ntrip request fail！");

    /**
     * Assigned once in the constructor and read only through the final getters below.
     */
    private int code;
    private String message;

    private WzRtcmCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Walks values() in declaration order and returns the first constant whose code equals
     * codeValue. For example, 1012 yields QXWZ_STATUS_GGA_SEND_TIMEOUT, while 1008 matches nothing
     * and yields null, which callers must check before calling getMessage. values() builds a new
     * array on each call.
     */
    public static WzRtcmCode getWzRtcmCode(int codeValue) {

        for (WzRtcmCode code : values()) {
            if (codeValue == code.getCode()) {
                return code;
            }
        }

        return null;
    }

    public final int getCode() {
        return this.code;
    }

    public final String getMessage() {
        return this.message;
    }
}
