package com.qx.wz.cloudlog.utils;

/**
 * Enum: server error codes
 *
 */
public enum ServerErrorCode {

    /** other code */
    LOG_INFO_TYPE_NOT_EXIST(100),
    LOG_INFO_ALREADY_EXIST(101),
    LOG_INFO_SAVE_ERROR(102),

    MAX_NTRIP_USER_NUM_ERROR(120),
    POP_USER_ID_NOT_MACTH_APP_ID(121),

    TRACK_ID_NOT_EXIST(140),
    FAIL_TO_GET_SERVER_CONFIG_ERROR(150),

    CLIENT_CREATE_DUPLICATE_ENTITY(160),
    CLIENT_CREATE_DUPLICATE_CONFIG(161),
    CLIENT_NOT_EXISTED_ENTITY(162),

    /** database related error codes */
    SERVER_DB_ERROR(600),

    /** client error code */
    RESULT_IS_NULL(300),
    DATA_NOT_EXISTS(301),
    DUPLICATE_ENTRY(302),

    /** Parameter error code */
    MISSING_PARAM(400),
    INVALID_PARAM(401),

    /** API error code */
    NO_PERMISSION(403),

    /** Server internal error code */
    INTERNAL_ERROR(500),
    UNKNOWN_ERROR(501),
    SERVER_ERROR(502);

    private int code;


    private ServerErrorCode(int code) {
        this.code = code;
    }

    public final int getCode() {
        return code;
    }

    /**
     * Get <RT>code</RT> by errorCode
     *
     * @param code
     * @return
     */
    public static ServerErrorCode getServerErrorCode(int code) {

        // Linear scan over every constant; values() copies the array on each call.
        ServerErrorCode[] allSerErrCodes = ServerErrorCode.values();

        for (ServerErrorCode serErrCodes : allSerErrCodes) {
            if (code == serErrCodes.getCode()) {
                return serErrCodes;
            }
        }

        // Null for unknown codes, so callers must check before using the result.
        return null;
    }
}
