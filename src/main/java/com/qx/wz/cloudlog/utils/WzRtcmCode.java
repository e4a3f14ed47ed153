/*
 * Maps each status of the correction-data session to a fixed integer code and a readable message,
 * and turns a raw integer back into its constant. The constants fall into three numeric ranges:
 * 10001 to 10003, 1000 to 1038, and 2001 to 2016. Each code belongs to exactly one constant.
 * getWzRtcmCode scans the whole list for the first match and returns null for any code that has no
 * constant.
 */
package com.qx.wz.cloudlog.utils;

public enum WzRtcmCode {
    /**
     * Declaration order is not numeric order, since the 10001 range comes first. Lookup does not
     * depend on this order because no code appears twice.
     */
    QXWZ_STATUS_CHANGE_RTK_TO_RTD(10001, "Change Rtk To Rtd"),
    QXWZ_STATUS_CHANGE_HOST_FAILURE(10002, "Change Host Failure"),

    QXWZ_STATUS_ALREADY_USE_RTD(10003, "Already Use Rtd"),

    QXWZ_STATUS_NTRIP_CONNECTED(1000, "Ntrip Connected"),

    QXWZ_STATUS_NTRIP_DISCONNECTED(1001, "Ntrip Disconnected"),

    QXWZ_STATUS_APPKEY_IDENTIFY_FAILURE(1002, "Appkey Identify Failure"),

    QXWZ_STATUS_APPKEY_IDENTIFY_SUCCESS(1003, "Appkey Identify Success"),

    QXWZ_STATUS_NETWORK_UNAVAILABLE(1004, "Network Unavailable"),

    QXWZ_STATUS_NTRIP_USER_MAX(1005, "Ntrip User Max"),

    QXWZ_STATUS_NTRIP_USER_NOT_EXIST(1006, "Ntrip User Not Exist"),

    QXWZ_STATUS_NTRIP_USER_IDENTIFY_SUCCESS(1007, "Ntrip User Identify Success"),

    /**
     * Codes 1008 to 1010 have no constant, so getWzRtcmCode(1009) returns null.
     */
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

    /**
     * Codes 1027 to 1029 are also unassigned.
     */
    QXWZ_STATUS_RTCM_ALREADY_CLOSE(1030, "Rtcm Manager Already Close"),

    QXWZ_STATUS_ILLEGAL_RTCM_LISTENER(1031, "Null Rtcm Listener "),

    QXWZ_STATUS_RTCM_INITIAL_FAILURE(1032, "Rtcm Initial Failure"),

    QXWZ_STATUS_SO_LOADED_FAILURE(1033, "libqxsignature.so Loaded Failure"),

    QXWZ_STATUS_MOUNTPOINT_IS_NULL(1034, "Mountpoint is null."),

    QXWZ_STATUS_DEFAULT_MOUNTPOINT(1035, "Use default mountpoint."),

    QXWZ_STATUS_RTCM_MANAGER_NOT_START(1036, "Rtcm manager does not start."),

    QXWZ_STATUS_USER_IS_ALREADY_ACTIVATED(1037, "Ntrip User is already activated."),

    QXWZ_STATUS_USER_ACTIVATE_FAILURE(1038, "Fail to activate Ntrip User."),

    /**
     * The 2001 to 2016 range skips 2009, which likewise resolves to null.
     */
    QXWZ_STATUS_OPENAPI_PARAM_MISSING(2001, "Param Missing"),

    QXWZ_STATUS_OPENAPI_ACCOUNT_NOT_EXIST(2002, "Account Not Exist"),

    QXWZ_STATUS_OPENAPI_DUPLICATE_ACCOUNT(2003, "Duplicate Account"),

    QXWZ_STATUS_OPENAPI_INCORRECT_PASSWORD(2004, "Incorrect Password"),

    QXWZ_STATUS_OPENAPI_UNACTIVATED_ACCOUNT(2005, " The account is not activated, please goto www.provider.example to enable your subscription"),

    QXWZ_STATUS_OPENAPI_NO_AVAILABLE_ACCOUNT(2006, "There is no avaiable account, please goto www.provider.example  to bind you deviceID"),

    QXWZ_STATUS_OPENAPI_NO_RELATED_POPUSER(2007, "No Related Popuser"),

    QXWZ_STATUS_OPENAPI_SYSTEM_ERROR(2008, "System Error"),

    QXWZ_STATUS_OPENAPI_ACCOUNT_EXPIRE(2010, "Account Expire"),

    QXWZ_STATUS_OPENAPI_ACCOUNT_WILL_EXPIRE(2011, "Account Will Expire"),

    QXWZ_STATUS_OPENAPI_BINDMODEMISMATCH_EXPIRE(2012, "The current account does not automatically binding"),

    QXWZ_STATUS_OPENAPI_PARAM_ERROR(2013, "Param error"),

    QXWZ_STATUS_OPENAPI_ACCOUNT_ACTIVABLE(2014, "The current account can be activated in terminal device"),

    QXWZ_STATUS_OPENAPI_ALREADY_ACTIVATED(2015, "The current account has been activated"),

    QXWZ_STATUS_OPENAPI_TERM_ACT_NOT_ALLOWED(2016, "The current account is activated automatically");

    /**
     * Both fields are set only by the constructor, and no setter is shown, so each constant's pair
     * stays fixed after class loading.
     */
    private int code;
    private String message;

    WzRtcmCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Does a linear scan of values(), which returns a new array of all 51 constants on each call.
     * A lookup therefore costs up to 51 comparisons; for example, 2016 is matched last.
     */
    public static WzRtcmCode getWzRtcmCode(int status) {
        for (WzRtcmCode wzRtcmStatus : WzRtcmCode.values()) {
            if (status == wzRtcmStatus.getCode()) {
                return wzRtcmStatus;
            }
        }
        // Reached for any code outside the table, such as 0, negative numbers or the gaps. Callers
        // must check for null before calling getCode or getMessage.
        return null;
    }

    public final int getCode() {
        return code;
    }

    public final String getMessage() {
        return message;
    }
}
