/*
 * Result codes for NLP requests, each pairing an integer code with a readable message that getCode
 * and getMessage return. The codes fall into groups: 0 to 17 for request, network, parsing and
 * HTTP outcomes; the AUTH constants (2001 to 2010, and 20011) for authorization outcomes; and
 * 1000001 and 1000002 for module start and release.
 */
package com.qx.wz.nlp;

/**
 * nlp 错误码
 */
public enum QxwzNlpStatus {

    /**
     * success
     */
    QXWZ_STATUS_SUCC(0, "NLP Service request success"),

    /**
     * fail
     */
    QXWZ_STATUS_FAIL(1, "NLP Service request fail"),

    /**
     * network error
     */
    QXWZ_STATUS_NETWORK_ERROR(2, "for example:create network fail"),

    /**
     * network timeout
     */
    QXWZ_STATUS_NETWORK_TIMEOUT(3, "connect service or receive data timeout"),

    /**
     * query fail
     */
    QXWZ_STATUS_QUERY_LOCATION_FAIL(4, "nlp service query location fail"),

    /**
     * parameter is wrong
     */
    QXWZ_STATUS_PARAMETER_WRONG(5, "nlp request parameter is wrong"),

    /**
     * parameter is empty
     */
    QXWZ_STATUS_PARAMETER_EMPTY(6, "nlp request parameter is incomplete"),

    /**
     * input parameter is unsupport
     */
    QXWZ_STATUS_UNSUPPORT(7, "nlp request parameter is not support"),

    /**
     * recv system time fail
     */
    QXWZ_STATUS_RECV_SYSTIME_FAIL(8, "request system timestamp fail "),

    /**
     * receive info is incomplete
     */
    QXWZ_STATUS_RECV_INFO_INCOMPLETE(9, "receive info is incomplete"),

    /**
     * receive info parse error
     */
    QXWZ_STATUS_RECV_INFO_PARSE_ERROR(10, "receive info parse error"),


    /**
     * the accessId and accessToken are not match
     */
    QXWZ_STATUS_HTTP_SECRET_ERROR(11, "using a invalid key or secret"),

    /**
     * http api forbidden
     */
    QXWZ_STATUS_HTTP_API_FORBIDDEN(12, "using key is not support nlp service"), // 密钥无权限使用该服务

    /**
     * the accessId request api is error
     */
    QXWZ_STATUS_HTTP_KEY_ERROR(13, "using a invalid key to request service"),

    /**
     * http Server error
     */
    QXWZ_STATUS_HTTP_SERVER_ERROR(14, "Server internal error"),

    /**
     * http service not available
     */
    QXWZ_STATUS_HTTP_SERVICE_UNAVAILABLE(15, "Service Unavailable"),

    /**
     * http service timeout
     */
    QXWZ_STATUS_HTTP_SERVICE_TIMEOUT(16, "Service timeout"),
    /**
     * Unlike the entries above, this entry and every entry below use their own constant name as
     * the message instead of a descriptive sentence.
     */
    QXWZ_STATUS_UNAUTHORIZED(17, "QXWZ_STATUS_UNAUTHORIZED"),

    /**
     * The authorization codes do not follow on from the 0-17 block, so compare by code value, not
     * by ordinal. For example, AUTH_PARAM_ERROR has ordinal 18 but code 2001.
     */
    QXWZ_STATUS_AUTH_PARAM_ERROR    (2001, "QXWZ_STATUS_AUTH_PARAM_ERROR"),
    QXWZ_STATUS_AUTH_NO_AVAILABLE_ACCT     (2002, "QXWZ_STATUS_AUTH_NO_AVAILABLE_ACCT"),
    QXWZ_STATUS_AUTH_ACCT_NEED_BIND        (2003, "QXWZ_STATUS_AUTH_ACCT_NEED_BIND"),
    QXWZ_STATUS_AUTH_ACCT_BEING_PROCESSED  (2004, "QXWZ_STATUS_AUTH_ACCT_BEING_PROCESSED"),
    QXWZ_STATUS_AUTH_SYSTEM_ERROR   (2005, "QXWZ_STATUS_AUTH_SYSTEM_ERROR"),
    QXWZ_STATUS_AUTH_CAP_NOT_AVAILABLE     (2006, "QXWZ_STATUS_AUTH_CAP_NOT_AVAILABLE"),
    QXWZ_STATUS_AUTH_NEED_MANUAL_ACTIVATION(2007, "QXWZ_STATUS_AUTH_NEED_MANUAL_ACTIVATION"),
    QXWZ_STATUS_AUTH_NEED_TERMINAL_ACTIVATION(2008, "QXWZ_STATUS_AUTH_NEED_TERMINAL_ACTIVATION"),
    QXWZ_STATUS_AUTH_ACCT_EXPIRED   (2009, "QXWZ_STATUS_AUTH_ACCT_EXPIRED"),
    QXWZ_STATUS_AUTH_ACCT_FORBIDDEN (2010, "QXWZ_STATUS_AUTH_ACCT_FORBIDDEN"),
    /**
     * Its code is 20011, outside the 2001-2010 run of the neighbouring AUTH entries, so a range
     * test on 2001..2010 does not match it.
     */
    QXWZ_STATUS_AUTH_UNKNOWN_ERROR  (20011, "QXWZ_STATUS_AUTH_UNKNOWN_ERROR"),

    /**
     * 模块初始化结果
     */
    QXWZ_STATUS_INIT_SUCCESS         (1000001, "QXWZ_STATUS_INIT_SUCCESS"),
    QXWZ_STATUS_RELEASE_COMPLETE     (1000002, "QXWZ_STATUS_RELEASE_COMPLETE");

    /**
     * Assigned only in the constructor and never exposed through a setter, so each constant keeps
     * its code and message.
     */
    private int code;
    private String message;

    /**
     * Enum constructors are implicitly private; each constant above passes its code and message
     * here.
     */
    private QxwzNlpStatus(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * This is the number to compare or send. ordinal() matches it only for codes 0 to 17.
     */
    public final int getCode() {
        return this.code;
    }

    /**
     * Returns the constant's fixed text; for every code from 17 up, this is just the constant's
     * name.
     */
    public final String getMessage() {
        return this.message;
    }

}
