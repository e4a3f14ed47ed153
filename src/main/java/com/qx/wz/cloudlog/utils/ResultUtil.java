/*
 * Turns server results into WzException. A null Feed is reported as RESULT_IS_NULL. An account
 * flagged as about to expire overrides the server code with a private expiry code. The int
 * overload then maps known server codes to WzRtcmCode values and throws. Code 0 and any unlisted
 * code return normally.
 */
package com.qx.wz.cloudlog.utils;

import com.qx.wz.biznet.Feed;
import com.qx.wz.cbexception.WzException;
import com.qx.wz.common.bean.NtripAccount;

public class ResultUtil {

    /**
     * A local code outside the server's numbering, injected when the returned account is about to
     * expire.
     */
    private static final int IS_EXPIRE = 20110;

    public static void checkApiResult(Feed result) throws WzException {
        if (result == null) {
            throw new WzException(ServerErrorCode.RESULT_IS_NULL.getCode(), "The result gets from server is null.");
        }
        int resultCode = result.getCode();

        // The payload must be an NtripAccount or null. Any other type makes this cast throw
        // ClassCastException.
        NtripAccount data = (NtripAccount)result.getData();
        if(data != null && data.isToExpire()) {
            // The override applies even when the server returned 0, so a successful call for an
            // expiring account still throws ACCOUNT_WILL_EXPIRE.
            resultCode = IS_EXPIRE;
        }

        checkApiResult(resultCode, result.getMessage());
    }

    /**
     * Check code, if the code is not SUCCESS, throws WzException by WzRtcmCode
     *
     * @param code
     * @throws WzException
     */
    public static void checkApiResult(int code, String message) throws WzException {
        // Zero is the only success code. Returning here skips the switch entirely.
        if (code == 0) {
            return;
        }


        // Each thrown exception takes its code and text from WzRtcmCode, not from the message
        // argument. Several server codes share one mapping. 4001 and 21002 mean missing
        // parameters. 509, 1016 and 21108 mean the NTRIP user limit. -1, -500, 5001 and 29999 mean
        // a system error.
        switch (code) {
            case 4001:
            case 21002:
                //参数缺失
                throw new WzException(
                        WzRtcmCode.QXWZ_STATUS_OPENAPI_PARAM_MISSING.getCode(),
                        WzRtcmCode.QXWZ_STATUS_OPENAPI_PARAM_MISSING.getMessage());
            case 401:
                throw new WzException(
                        WzRtcmCode.QXWZ_STATUS_ILLEGAL_APP_SECRET.getCode(),
                        WzRtcmCode.QXWZ_STATUS_ILLEGAL_APP_SECRET.getMessage());
            case 404:
                throw new WzException(
                        WzRtcmCode.QXWZ_STATUS_ILLEGAL_APP_KEY.getCode(),
                        WzRtcmCode.QXWZ_STATUS_ILLEGAL_APP_KEY.getMessage());
            case 509:
                throw new WzException(
                        WzRtcmCode.QXWZ_STATUS_NTRIP_USER_MAX.getCode(),
                        WzRtcmCode.QXWZ_STATUS_NTRIP_USER_MAX.getMessage());
            case 1016:
                throw new WzException(
                        WzRtcmCode.QXWZ_STATUS_NTRIP_USER_MAX.getCode(),
                        WzRtcmCode.QXWZ_STATUS_NTRIP_USER_MAX.getMessage());
            case -1:
            case -500:
                //系统未知错误
                throw new WzException(
                        WzRtcmCode.QXWZ_STATUS_OPENAPI_SYSTEM_ERROR.getCode(),
                        WzRtcmCode.QXWZ_STATUS_OPENAPI_SYSTEM_ERROR.getMessage());
            case 21003:
                //参数错误
                throw new WzException(
                        WzRtcmCode.QXWZ_STATUS_OPENAPI_PARAM_ERROR.getCode(),
                        WzRtcmCode.QXWZ_STATUS_OPENAPI_PARAM_ERROR.getMessage());
            case 21004:
                //绑定方式不匹配
                throw new WzException(
                        WzRtcmCode.QXWZ_STATUS_OPENAPI_BINDMODEMISMATCH_EXPIRE.getCode(),
                        WzRtcmCode.QXWZ_STATUS_OPENAPI_BINDMODEMISMATCH_EXPIRE.getMessage());
            case 21100:
                //差分账号不存在
                throw new WzException(
                        WzRtcmCode.QXWZ_STATUS_OPENAPI_ACCOUNT_NOT_EXIST.getCode(),
                        WzRtcmCode.QXWZ_STATUS_OPENAPI_ACCOUNT_NOT_EXIST.getMessage());
            case 21101:
                //差分账号重复
                throw new WzException(
                        WzRtcmCode.QXWZ_STATUS_OPENAPI_DUPLICATE_ACCOUNT.getCode(),
                        WzRtcmCode.QXWZ_STATUS_OPENAPI_DUPLICATE_ACCOUNT.getMessage());
            case 21102:
                //密码错误
                throw new WzException(
                        WzRtcmCode.QXWZ_STATUS_OPENAPI_INCORRECT_PASSWORD.getCode(),
                        WzRtcmCode.QXWZ_STATUS_OPENAPI_INCORRECT_PASSWORD.getMessage());
            case 21103:
                //账号未激活
                throw new WzException(
                        WzRtcmCode.QXWZ_STATUS_OPENAPI_UNACTIVATED_ACCOUNT.getCode(),
                        WzRtcmCode.QXWZ_STATUS_OPENAPI_UNACTIVATED_ACCOUNT.getMessage());
            case 21104:
                //暂无可用的差分账号
                throw new WzException(
                        WzRtcmCode.QXWZ_STATUS_OPENAPI_NO_AVAILABLE_ACCOUNT.getCode(),
                        WzRtcmCode.QXWZ_STATUS_OPENAPI_NO_AVAILABLE_ACCOUNT.getMessage());
            case 21105:
                //app未关联差分服务
                throw new WzException(
                        WzRtcmCode.QXWZ_STATUS_OPENAPI_NO_RELATED_POPUSER.getCode(),
                        WzRtcmCode.QXWZ_STATUS_OPENAPI_NO_RELATED_POPUSER.getMessage());
            case 21106:
                //用户发已到期
                throw new WzException(
                        WzRtcmCode.QXWZ_STATUS_OPENAPI_ACCOUNT_EXPIRE.getCode(),
                        WzRtcmCode.QXWZ_STATUS_OPENAPI_ACCOUNT_EXPIRE.getMessage());
            case 21107:
                //账号无权激活
                throw new WzException(
                        WzRtcmCode.QXWZ_STATUS_OPENAPI_ACCOUNT_ACTIVABLE.getCode(),
                        WzRtcmCode.QXWZ_STATUS_OPENAPI_ACCOUNT_ACTIVABLE.getMessage());
            case 21108:
                //达到最大ntrip账号
                throw new WzException(
                        WzRtcmCode.QXWZ_STATUS_NTRIP_USER_MAX.getCode(),
                        WzRtcmCode.QXWZ_STATUS_NTRIP_USER_MAX.getMessage());
            case 21109:
                //账号已激活
                throw new WzException(
                        WzRtcmCode.QXWZ_STATUS_OPENAPI_ALREADY_ACTIVATED.getCode(),
                        WzRtcmCode.QXWZ_STATUS_OPENAPI_ALREADY_ACTIVATED.getMessage());
            case 21110:
                //禁止执行定向激活
                throw new WzException(
                        WzRtcmCode.QXWZ_STATUS_OPENAPI_TERM_ACT_NOT_ALLOWED.getCode(),
                        WzRtcmCode.QXWZ_STATUS_OPENAPI_TERM_ACT_NOT_ALLOWED.getMessage());
            case 5001:
            case 29999:
                //系统错误
                throw new WzException(
                        WzRtcmCode.QXWZ_STATUS_OPENAPI_SYSTEM_ERROR.getCode(),
                        WzRtcmCode.QXWZ_STATUS_OPENAPI_SYSTEM_ERROR.getMessage());
            case IS_EXPIRE:
                //账号即将过期
                throw new WzException(
                        WzRtcmCode.QXWZ_STATUS_OPENAPI_ACCOUNT_WILL_EXPIRE.getCode(),
                        WzRtcmCode.QXWZ_STATUS_OPENAPI_ACCOUNT_WILL_EXPIRE.getMessage()
                );
            // Any non-zero code not listed above falls through here and returns without an
            // exception. Callers must not treat a normal return as proof of code 0.
            default:
                break;
        }
    }
}
