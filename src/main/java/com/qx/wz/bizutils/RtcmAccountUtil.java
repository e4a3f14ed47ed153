/*
 * Maps integer error codes from the server to SDK statuses from ComonCode in three forms:
 * checkRtcmAccount throws an RtcmException for every code but 0, transformException returns the
 * same exception without throwing, and transformCode returns only the numeric status. The three
 * switches map the same codes to the same statuses, so a code added to one belongs in the other
 * two. Codes not listed fall to the default branch and are reported as a system error.
 */
package com.qx.wz.bizutils;

import com.qx.wz.biznet.exception.RtcmException;
import com.qx.wz.common.code.ComonCode;

public final class RtcmAccountUtil {


    /**
     * @param code    服务端的错误码
     * @param message 服务端的信息
     * @throws RtcmException 发生的异常
     */
    public static void checkRtcmAccount(int code, String message) throws RtcmException {
        // Only code 0 returns normally; every other path, the default included, throws. For
        // example 21107 throws an RtcmException carrying the code and text of
        // QXWZ_STATUS_OPENAPI_DISABLED_ACCOUNT, exactly as 21103 does.
        switch (code) {
            case 0:
                break;
            // Fall-through groups map several server codes to one status; here 4001 and 21002 both
            // report a missing parameter.
            case 4001:
            case 21002:
                ComonCode msg = ComonCode.QXWZ_STATUS_OPENAPI_PARAM_MISSING;
                throw new RtcmException(msg.getCode(), msg.getMsg());
            // The negative codes -500 and -1 share this group with 5001 and 29999, all reported
            // with the same system-error status as the default branch.
            case -500:
            case -1:
            case 5001:
            case 29999:
                ComonCode msg2 = ComonCode.QXWZ_STATUS_OPENAPI_SYSTEM_ERROR;
                throw new RtcmException(msg2.getCode(), msg2.getMsg());
            case 404:
                ComonCode msg3 = ComonCode.QXWZ_STATUS_ILLEGAL_APP_KEY;
                throw new RtcmException(msg3.getCode(), msg3.getMsg());
            case 509:
                ComonCode msg4 = ComonCode.QXWZ_STATUS_NTRIP_USER_MAX;
                throw new RtcmException(msg4.getCode(), msg4.getMsg());
            // 1016 reports the same user-limit status as 509; the branches are separate but yield
            // identical exceptions.
            case 1016:
                ComonCode msg5 = ComonCode.QXWZ_STATUS_NTRIP_USER_MAX;
                throw new RtcmException(msg5.getCode(), msg5.getMsg());
            case 21100:
                ComonCode comonCode1 = ComonCode.QXWZ_STATUS_OPENAPI_ACCOUNT_NOT_EXIST;
                throw new RtcmException(comonCode1.getCode(), comonCode1.getMsg());
            case 21101:
                ComonCode comonCode6 = ComonCode.QXWZ_STATUS_OPENAPI_DUPLICATE_ACCOUNT;
                throw new RtcmException(comonCode6.getCode(), comonCode6.getMsg());
            case 21102:
                ComonCode comonCode7 = ComonCode.QXWZ_STATUS_OPENAPI_INCORRECT_PASSWORD;
                throw new RtcmException(comonCode7.getCode(), comonCode7.getMsg());
            case 21104:
                ComonCode comonCode2 = ComonCode.QXWZ_STATUS_OPENAPI_NO_AVAILABLE_ACCOUNT;
                throw new RtcmException(comonCode2.getCode(), comonCode2.getMsg());
            case 21105:
                ComonCode comonCode3 = ComonCode.QXWZ_STATUS_OPENAPI_NO_RELATED_POPUSER;
                throw new RtcmException(comonCode3.getCode(), comonCode3.getMsg());
            case 21103:
            case 21107:
                ComonCode comonCode4 = ComonCode.QXWZ_STATUS_OPENAPI_DISABLED_ACCOUNT;
                throw new RtcmException(comonCode4.getCode(), comonCode4.getMsg());
            case 21106:
                ComonCode comonCode5 = ComonCode.QXWZ_STATUS_OPENAPI_ACCOUNT_EXPIRE;
                throw new RtcmException(comonCode5.getCode(), comonCode5.getMsg());
            // Any unlisted code, e.g. 12345, becomes a system-error exception instead of passing
            // its own value through.
            default:
                ComonCode msg7 = ComonCode.QXWZ_STATUS_OPENAPI_SYSTEM_ERROR;
                throw new RtcmException(msg7.getCode(), msg7.getMsg());
        }
    }

    /**
     * @param code 服务端的错误码
     * @return 转换后的异常
     */
    public static RtcmException transformException(int code) {
        // There is no case for 0 here, so transformException(0) returns a system-error exception;
        // callers that can see 0 need to treat it as success before calling.
        switch (code) {
            case 4001:
            case 21002:
                ComonCode msg = ComonCode.QXWZ_STATUS_OPENAPI_PARAM_MISSING;
                return new RtcmException(msg.getCode(), msg.getMsg());
            case -500:
            case -1:
            case 5001:
            case 29999:
                ComonCode msg2 = ComonCode.QXWZ_STATUS_OPENAPI_SYSTEM_ERROR;
                return new RtcmException(msg2.getCode(), msg2.getMsg());
            case 509:
                ComonCode msg4 = ComonCode.QXWZ_STATUS_NTRIP_USER_MAX;
                return new RtcmException(msg4.getCode(), msg4.getMsg());
            case 1016:
                ComonCode msg5 = ComonCode.QXWZ_STATUS_NTRIP_USER_MAX;
                return new RtcmException(msg5.getCode(), msg5.getMsg());
            case 404:
                ComonCode msg3 = ComonCode.QXWZ_STATUS_ILLEGAL_APP_KEY;
                return new RtcmException(msg3.getCode(), msg3.getMsg());
            case 21100:
                ComonCode comonCode1 = ComonCode.QXWZ_STATUS_OPENAPI_ACCOUNT_NOT_EXIST;
                return new RtcmException(comonCode1.getCode(), comonCode1.getMsg());
            case 21101:
                ComonCode comonCode6 = ComonCode.QXWZ_STATUS_OPENAPI_DUPLICATE_ACCOUNT;
                return new RtcmException(comonCode6.getCode(), comonCode6.getMsg());
            case 21102:
                ComonCode comonCode7 = ComonCode.QXWZ_STATUS_OPENAPI_INCORRECT_PASSWORD;
                return new RtcmException(comonCode7.getCode(), comonCode7.getMsg());
            case 21104:
                ComonCode comonCode2 = ComonCode.QXWZ_STATUS_OPENAPI_NO_AVAILABLE_ACCOUNT;
                return new RtcmException(comonCode2.getCode(), comonCode2.getMsg());
            case 21105:
                ComonCode comonCode3 = ComonCode.QXWZ_STATUS_OPENAPI_NO_RELATED_POPUSER;
                return new RtcmException(comonCode3.getCode(), comonCode3.getMsg());
            case 21103:
            case 21107:
                ComonCode comonCode4 = ComonCode.QXWZ_STATUS_OPENAPI_DISABLED_ACCOUNT;
                return new RtcmException(comonCode4.getCode(), comonCode4.getMsg());
            case 21106:
                ComonCode comonCode5 = ComonCode.QXWZ_STATUS_OPENAPI_ACCOUNT_EXPIRE;
                return new RtcmException(comonCode5.getCode(), comonCode5.getMsg());
            // A new exception is built on each call and returned, not thrown; the caller chooses
            // whether to throw it.
            default:
                ComonCode msg7 = ComonCode.QXWZ_STATUS_OPENAPI_SYSTEM_ERROR;
                return new RtcmException(msg7.getCode(), msg7.getMsg());
        }
    }

    /**
     * 把服务端的错误码转换为 SDK 状态码
     *
     * @param code 服务端返回的状态码
     * @return 转换后的状态码
     */
    public static int transformCode(int code) {

        // Returns ComonCode's numeric status rather than the server code, so e.g. 21106 yields
        // QXWZ_STATUS_OPENAPI_ACCOUNT_EXPIRE.getCode().
        switch (code) {
            case -500:
            case -1:
            case 5001:
            case 29999:
                return ComonCode.QXWZ_STATUS_OPENAPI_SYSTEM_ERROR.getCode();
            case 4001:
            case 21002:
                return ComonCode.QXWZ_STATUS_OPENAPI_PARAM_MISSING.getCode();
            case 21101:
                return ComonCode.QXWZ_STATUS_OPENAPI_DUPLICATE_ACCOUNT.getCode();
            case 21102:
                return ComonCode.QXWZ_STATUS_OPENAPI_INCORRECT_PASSWORD.getCode();
            case 21100:
                return ComonCode.QXWZ_STATUS_OPENAPI_ACCOUNT_NOT_EXIST.getCode();
            case 21103:
            case 21107:
                return ComonCode.QXWZ_STATUS_OPENAPI_DISABLED_ACCOUNT.getCode();
            case 21104:
                return ComonCode.QXWZ_STATUS_OPENAPI_NO_AVAILABLE_ACCOUNT.getCode();
            case 21105:
                return ComonCode.QXWZ_STATUS_OPENAPI_NO_RELATED_POPUSER.getCode();
            case 21106:
                return ComonCode.QXWZ_STATUS_OPENAPI_ACCOUNT_EXPIRE.getCode();
            // 509 and 1016 share one case here, matching the separate branches in the two methods
            // above.
            case 509:
            case 1016:
                return ComonCode.QXWZ_STATUS_NTRIP_USER_MAX.getCode();
            case 404:
                return ComonCode.QXWZ_STATUS_ILLEGAL_APP_KEY.getCode();
            // As in transformException, both 0 and unknown codes return the system-error status.
            default:
                return ComonCode.QXWZ_STATUS_OPENAPI_SYSTEM_ERROR.getCode();
        }
    }
}
