/*
 * Defines the SDK's integer codes as compile-time constants. Error codes are negative and grouped
 * in bands of hundreds by area, and status codes are non-negative. The file also holds single-bit
 * cap IDs and small enumerations for activation method, cap state and encrypted-config request
 * type. Values are unique only within a group, not across the file: zero is used by STAT_OK,
 * AUDIT_PASSED, CAP_ACT_METHOD_AUTO, CAP_STATE_INSERVICE and TYPE_ENC_CONF_SET, so a bare int only
 * has meaning next to the call that produced it.
 */
package com.melvelia.sdk.core;

/**
 * Every member is a static final primitive with a constant initializer, so Java inlines the values
 * into referencing code; changing a value here takes effect in other classes only after they are
 * recompiled.
 */
public class Constants {

    // Error codes
    public static final int QXWZ_SDK_ERR_UNKNOWN                           = -99999;
    /**
     * The general band runs without gaps from -1 to -24. The value -1 is also the number
     * DefaultPersist returns on failure.
     */
    public static final int QXWZ_SDK_ERR_FAIL                              = -1;
    public static final int QXWZ_SDK_ERR_INVALID_PARAM                     = -2;
    public static final int QXWZ_SDK_ERR_INVALID_CONFIG                    = -3;
    public static final int QXWZ_SDK_ERR_NOT_INITED                        = -4;
    public static final int QXWZ_SDK_ERR_NOT_AUTHED                        = -5;
    public static final int QXWZ_SDK_ERR_NOT_STARTED                       = -6;
    public static final int QXWZ_SDK_ERR_AUTHING                           = -7;
    public static final int QXWZ_SDK_ERR_STARTING                          = -8;
    public static final int QXWZ_SDK_ERR_ALREADY_INITED                    = -9;
    public static final int QXWZ_SDK_ERR_ALREADY_AUTHED                    = -10;
    public static final int QXWZ_SDK_ERR_ALREADY_STARTED                   = -11;
    public static final int QXWZ_SDK_ERR_GETTING_COORD_SYS                 = -12;
    public static final int QXWZ_SDK_ERR_SETTING_COORD_SYS                 = -13;
    public static final int QXWZ_SDK_ERR_QUERYING_EXEC_STRATEGY            = -14;
    public static final int QXWZ_SDK_ERR_INVALID_SERV_CONF                 = -15;
    public static final int QXWZ_SDK_ERR_INVALID_OSS_CONF                  = -16;
    public static final int QXWZ_SDK_ERR_INVALID_BDS3_FMT_CONF             = -17;
    public static final int QXWZ_SDK_ERR_INVALID_BROADCAST_INTERVAL        = -18;
    public static final int QXWZ_SDK_ERR_ACTIVATING                        = -19;
    public static final int QXWZ_SDK_ERR_RESUMING_DSK                      = -20;
    public static final int QXWZ_SDK_ERR_IN_PROGRESS                       = -21;
    public static final int QXWZ_SDK_ERR_ONLY_AVAILABLE_IN_DSK_MODE        = -22;
    public static final int QXWZ_SDK_ERR_ACCOUNT_ALREADY_SET               = -23;
    public static final int QXWZ_SDK_ERR_ACCOUNT_NOT_READY                 = -24;

    /**
     * The only code in the 1xx band.
     */
    public static final int QXWZ_SDK_ERR_NETWORK_UNAVAILABLE               = -101;

    /**
     * Codes -203 to -219 run in order here; -201 and -202 belong to the same band but are declared
     * after -219, so the band is complete from -201 to -219.
     */
    public static final int QXWZ_SDK_ERR_CAP_START_FAIL                    = -203;
    public static final int QXWZ_SDK_ERR_CAP_GET_CONF_FAIL                 = -204;
    public static final int QXWZ_SDK_ERR_CAP_NOT_FOUND                     = -205;
    public static final int QXWZ_SDK_ERR_CAP_NOT_IN_SERVICE                = -206;
    public static final int QXWZ_SDK_ERR_CAP_MANUAL_ACT_REQUIRED           = -207;
    public static final int QXWZ_SDK_ERR_CAP_ACT_ON_TERM_REQUIRED          = -208;
    public static final int QXWZ_SDK_ERR_CAP_ALREADY_ACTIVATED             = -209;
    public static final int QXWZ_SDK_ERR_CAP_CANNOT_ACT_ON_TERM            = -210;
    public static final int QXWZ_SDK_ERR_CAP_SYSTEM_ERROR                  = -211;
    public static final int QXWZ_SDK_ERR_CAP_NOT_INCLUDE                   = -212;
    public static final int QXWZ_SDK_ERR_CAP_PAUSE                         = -213;
    public static final int QXWZ_SDK_ERR_CAP_ACT_FAIL                      = -214;
    public static final int QXWZ_SDK_ERR_GGA_OUT_OF_CONTROL_AREA           = -215;
    public static final int QXWZ_SDK_ERR_CAP_INACTIVE                      = -216;
    public static final int QXWZ_SDK_ERR_CAP_EXPIRED                       = -217;
    public static final int QXWZ_SDK_ERR_CAP_DISABLED                      = -218;
    public static final int QXWZ_SDK_ERR_CAP_NEED_AUDIT_DSK                = -219;
    public static final int QXWZ_SDK_ERR_GGA_OUT_OF_SERVICE_AREA           = -201;
    public static final int QXWZ_SDK_ERR_INVALID_GGA                       = -202;
    /**
     * The 3xx band covers -301 to -317 with no gaps, but not in declaration order: -302, -313 and
     * -304 appear further down, so look a code up by value rather than by position.
     */
    public static final int QXWZ_SDK_ERR_AUTH_FAIL                         = -301;
    public static final int QXWZ_SDK_ERR_MANUAL_BIND_REQUIRED              = -303;
    public static final int QXWZ_SDK_ERR_UNMATCH_DID_DSK                   = -305;
    public static final int QXWZ_SDK_ERR_DSK_NOT_EXIST                     = -306;
    public static final int QXWZ_SDK_ERR_ACC_NOT_BIND                      = -307;
    public static final int QXWZ_SDK_ERR_ACC_EXPIRED                       = -308;
    public static final int QXWZ_SDK_ERR_ACC_NOT_ENOUGH                    = -309;
    public static final int QXWZ_SDK_ERR_ACC_UNSUPPORT_OP                  = -310;
    public static final int QXWZ_SDK_ERR_INVAL_KEY                         = -311;
    public static final int QXWZ_SDK_ERR_ACC_INACTIVE                      = -312;
    public static final int QXWZ_SDK_ERR_NO_AVAIL_ACC                      = -302;
    public static final int QXWZ_SDK_ERR_LOCAL_AUTH_FAIL                   = -314;
    public static final int QXWZ_SDK_ERR_INVAL_QID                         = -315;
    public static final int QXWZ_SDK_ERR_INVAL_ACCESS_TOKEN                = -316;
    public static final int QXWZ_SDK_ERR_PARSE_KEY_FAIL                    = -317;
    public static final int QXWZ_SDK_ERR_ACC_DUPLICATED                    = -313;
    public static final int QXWZ_SDK_ERR_ACC_BEING_PROCESSED               = -304;

    /**
     * -401 and -402 are the only codes in the 4xx band.
     */
    public static final int QXWZ_SDK_ERR_CALL_API_FAIL                     = -401;
    public static final int QXWZ_SDK_ERR_INVAL_API_RESP                    = -402;

    /**
     * This band has two runs, -901 to -905 and -921 to -923, leaving -906 to -920 unused. Both
     * runs are declared before the 8xx band below.
     */
    public static final int QXWZ_SDK_ERR_DD_INTERVAL_TIMEOUT               = -901;
    public static final int QXWZ_SDK_ERR_DD_INTERVAL_NOT_SUPPORT           = -902;
    public static final int QXWZ_SDK_ERR_DD_INTERVAL_SET_FAIL              = -903;
    public static final int QXWZ_SDK_ERR_DD_INTERVAL_OUT_OF_RANGE          = -904;
    public static final int QXWZ_SDK_ERR_DD_INTERVAL_INTERNAL_ERR          = -905;

    public static final int QXWZ_SDK_ERR_NOSR_DATA_FMT_TIMEOUT             = -921;
    public static final int QXWZ_SDK_ERR_NOSR_DATA_FMT_NOT_SUPPORT         = -922;
    public static final int QXWZ_SDK_ERR_NOSR_DATA_FMT_SET_FAIL            = -923;

    public static final int QXWZ_SDK_ERR_NO_STRATEGY_FOUND                 = -801;
    public static final int QXWZ_SDK_ERR_DSK_CHECK_FAIL                    = -802;

    /**
     * -501 to -509 are all present but declared out of order (-508 and -509 come before -507, -505
     * and -506).
     */
    public static final int QXWZ_SDK_ERR_OUT_OF_MEMORY                     = -501;
    public static final int QXWZ_SDK_ERR_OUT_OF_STORAGE                    = -502;
    public static final int QXWZ_SDK_ERR_FILE_NOT_FOUND                    = -503;
    public static final int QXWZ_SDK_ERR_FILE_NO_ACCESS                    = -504;
    public static final int QXWZ_SDK_ERR_FILE_OPEN_FAIL                    = -508;
    public static final int QXWZ_SDK_ERR_FILE_SEEK_FAIL                    = -509;
    public static final int QXWZ_SDK_ERR_NOSR_SERVICE_STOP                 = -507;
    public static final int QXWZ_SDK_ERR_INTERNAL_ERROR                    = -505;
    public static final int QXWZ_SDK_ERR_SERV_FAULT                        = -506;

    /**
     * The decoder codes -601 to -611 are contiguous.
     */
    public static final int QXWZ_SDK_ERR_DEC_INIT_FAIL                     = -601;
    public static final int QXWZ_SDK_ERR_DEC_INVALID_DATA                  = -602;
    public static final int QXWZ_SDK_ERR_DEC_DECODE_FAIL                   = -603;
    public static final int QXWZ_SDK_ERR_DEC_CRC_CHECK_FAIL                = -604;
    public static final int QXWZ_SDK_ERR_DEC_DECRYPT_FAIL                  = -605;
    public static final int QXWZ_SDK_ERR_DEC_XOR_CHECK_FAIL                = -606;
    public static final int QXWZ_SDK_ERR_DEC_INTERNAL_ERR                  = -607;
    public static final int QXWZ_SDK_ERR_DEC_INVALID_KEY                   = -608;
    public static final int QXWZ_SDK_ERR_DEC_GET_KEY_FAIL                  = -609;
    public static final int QXWZ_SDK_ERR_DEC_UNSUPP_TYPE                   = -610;
    public static final int QXWZ_SDK_ERR_DEC_INCOMP_DATA                   = -611;
    /**
     * Despite its DEC prefix, -700 sits in the 7xx band with the ALG codes -701 to -705, so
     * grouping by name prefix and grouping by hundreds disagree here.
     */
    public static final int QXWZ_SDK_ERR_DEC_UNKNOWN                       = -700;
    public static final int QXWZ_SDK_ERR_ALG_INST_FAIL                     = -701;
    public static final int QXWZ_SDK_ERR_ALG_UNINST_FAIL                   = -702;
    public static final int QXWZ_SDK_ERR_ALG_START_FAIL                    = -703;
    public static final int QXWZ_SDK_ERR_ALG_STOP_FAIL                     = -704;
    public static final int QXWZ_SDK_ERR_ALG_DECRYPT_FAIL                  = -705;

    /**
     * Zero here is not an error and equals QXWZ_SDK_STAT_OK, so a zero result reads as success
     * under either name. The audit failures that follow run contiguously from -1000 to -1014.
     */
    public static final int QXWZ_SDK_ERR_AUDIT_PASSED                      = 0;
    public static final int QXWZ_SDK_ERR_AUDIT_INVALID_PARAM               = -1000;
    public static final int QXWZ_SDK_ERR_AUDIT_PERMISSION_ERR              = -1001;
    public static final int QXWZ_SDK_ERR_AUDIT_INTERNAL_ERR                = -1002;
    public static final int QXWZ_SDK_ERR_AUDIT_ID_AGE_ERR                  = -1003;
    public static final int QXWZ_SDK_ERR_AUDIT_SERVICE_UNAVAILABLE         = -1004;
    public static final int QXWZ_SDK_ERR_AUDIT_ID_CENTER_UNAVAILABLE       = -1005;
    public static final int QXWZ_SDK_ERR_AUDIT_AUDIT_FAILED                = -1006;
    public static final int QXWZ_SDK_ERR_AUDIT_NAME_ID_UNMATCH             = -1007;
    public static final int QXWZ_SDK_ERR_AUDIT_ID_UNAVAILABLE              = -1008;
    public static final int QXWZ_SDK_ERR_AUDIT_USER_LOG_OFF                = -1009;
    public static final int QXWZ_SDK_ERR_AUDIT_USER_NOT_EXIST              = -1010;
    public static final int QXWZ_SDK_ERR_AUDIT_ID_ALEADY_EXISTED           = -1011;
    public static final int QXWZ_SDK_ERR_AUDIT_ID_FORMAT_ERROR             = -1012;
    public static final int QXWZ_SDK_ERR_AUDIT_NAME_FORMAT_ERROR           = -1013;
    public static final int QXWZ_SDK_ERR_AUDIT_GETTING                     = -1014;
    /**
     * These two are positive limits (255 for a name, 18 for an ID), not result codes, so a test
     * like code < 0 keeps them apart from the surrounding errors. Their unit is not fixed here.
     */
    public static final int QXWZ_SDK_MAX_AUDIT_NAME_LEN                    = 255;
    public static final int QXWZ_SDK_MAX_AUDIT_ID_LEN                      = 18;

    /**
     * -1200 is alone in its band and is declared before the -1100 band.
     */
    public static final int QXWZ_SDK_ERR_UPLOADX_SERVER_ERROR              = -1200;

    /**
     * The encrypted-config codes run contiguously from -1100 to -1105.
     */
    public static final int QXWZ_SDK_ERR_ENC_CONF_DECODE_FAIL              = -1100;
    public static final int QXWZ_SDK_ERR_ENC_CONF_ENCODE_FAIL              = -1101;
    public static final int QXWZ_SDK_ERR_ENC_CONF_CHECK_FAIL               = -1102;
    public static final int QXWZ_SDK_ERR_ENC_CONF_ACCOUNT_NOT_SAME         = -1103;
    public static final int QXWZ_SDK_ERR_ENC_CONF_INVALID_OFFLINE_INFO_TYPE       = -1104;
    public static final int QXWZ_SDK_ERR_ENC_CONF_INVALID_OFFLINE_INFO_CONTENT   = -1105;

    // Status codes
    public static final int QXWZ_SDK_STAT_OK                         = 0;
    public static final int QXWZ_SDK_STAT_UNKNOWN                    = 999;

    /**
     * Status bands follow the error bands' hundreds: 1xx for cap start and activation, 2xx for
     * auth, 3xx for upload.
     */
    public static final int QXWZ_SDK_STAT_CAP_START_SUCC             = 101;
    public static final int QXWZ_SDK_STAT_CAP_ACT_SUCC               = 102;

    public static final int QXWZ_SDK_STAT_AUTH_SUCC                  = 201;
    public static final int QXWZ_SDK_STAT_LOCAL_AUTH_SUCC            = 202;

    public static final int QXWZ_SDK_STAT_UPLOAD_FILE_COMP           = 301;
    public static final int QXWZ_SDK_STAT_UPLOAD_FILE_IN_PROGRESS    = 302;

    /**
     * 901 is declared before 310 to 318, which extend the 3xx band after 301 and 302, leaving 303
     * to 309 unused.
     */
    public static final int QXWZ_SDK_STAT_DD_INTERVAL_SUCC           = 901;
    public static final int QXWZ_SDK_STAT_ENC_CONF_ACCOUNT_CMD       = 310;
    public static final int QXWZ_SDK_STAT_ENC_CONF_ACCOUNT           = 311;
    public static final int QXWZ_SDK_STAT_ENC_CONF_CAP_CMD           = 312;
    public static final int QXWZ_SDK_STAT_ENC_CONF_LOCAL_CAP         = 313;
    public static final int QXWZ_SDK_STAT_ENC_CONF_ONLINE_CAP        = 314;
    public static final int QXWZ_SDK_STAT_ENC_CONF_NOTIFY            = 315;
    public static final int QXWZ_SDK_STAT_ENC_CONF_SET_ACCOUNT_OK    = 316;
    public static final int QXWZ_SDK_STAT_ENC_CONF_SET_CAP_OK        = 317;
    public static final int QXWZ_SDK_STAT_ENC_CONF_SET_NOTIFY        = 318;

    // Cap IDs
    public static final int QXWZ_SDK_CAP_ID_NOSR                     = 0x01;
    public static final int QXWZ_SDK_CAP_ID_NSSR                     = 0x02;
    public static final int QXWZ_SDK_CAP_ID_LSSR                     = 0x04;
    public static final int QXWZ_SDK_CAP_ID_PDR                      = 0x08;
    public static final int QXWZ_SDK_CAP_ID_VDR                      = 0x10;
    public static final int QXWZ_SDK_CAP_ID_EPH                      = 0x20;
    public static final int QXWZ_SDK_CAP_ID_QXSUPL                   = 0x40;
    /**
     * Bit 0x80 is skipped and UPLOADX is 0x100 (256). A mask of all eight IDs is therefore 0x7F |
     * 0x100 = 0x17F, which does not fit in a byte.
     */
    public static final int QXWZ_SDK_CAP_ID_UPLOADX                  = 0x100;

    // Cap activation methods
    public static final int QXWZ_SDK_CAP_ACT_METHOD_AUTO             = 0;
    public static final int QXWZ_SDK_CAP_ACT_METHOD_MANUAL           = 1;
    public static final int QXWZ_SDK_CAP_ACT_METHOD_TERMINAL         = 2;

    // Cap states
    public static final int QXWZ_SDK_CAP_STATE_INSERVICE             = 0;
    public static final int QXWZ_SDK_CAP_STATE_INACTIVE              = 1;
    public static final int QXWZ_SDK_CAP_STATE_SUSPENDED             = 2;
    public static final int QXWZ_SDK_CAP_STATE_EXPIRED               = 3;
    public static final int QXWZ_SDK_CAP_STATE_DISABLED              = 9;

    /**
     * Request types run contiguously from 0 to 4. 0 is the single set type, and 1 to 4 alternate
     * CMD and non-CMD names, first for account and then for cap.
     */
    public static final int QXWZ_SDK_TYPE_ENC_CONF_SET             = 0;
    public static final int QXWZ_SDK_TYPE_ENC_CONF_GET_ACCOUNT_CMD = 1;
    public static final int QXWZ_SDK_TYPE_ENC_CONF_GET_ACCOUNT     = 2;
    public static final int QXWZ_SDK_TYPE_ENC_CONF_GET_CAP_CMD     = 3;
    public static final int QXWZ_SDK_TYPE_ENC_CONF_GET_CAP         = 4;

    /**
     * 10001 is above every status code (the highest is 999) and outside every negative band, so it
     * cannot be confused with any other value declared here.
     */
    public static final int QXWZ_SDK_NOSR_UPLOAD_GGA               = 10001;

}
