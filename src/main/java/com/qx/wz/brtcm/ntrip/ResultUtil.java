/*
 * Turns a server result code into a WzException. Code 0 passes silently, and every other code
 * throws with the code and message of a mapped WzRtcmCode. The Result overload first rejects a
 * null result with ServerErrorCode.RESULT_IS_NULL and then delegates to the code-based check.
 */
package com.qx.wz.brtcm.ntrip;

import com.qx.wz.cbexception.WzException;
import com.qx.wz.common.pop.common.ServerErrorCode;
import com.qx.wz.common.pop.rpc.result.Result;

public class ResultUtil { //根据服务端结果，封装错误原因
    public static void checkApiResult(Result result) throws WzException {
        int wzStatus;
        String wzMessage;
        // A null result throws with a ServerErrorCode value rather than a WzRtcmCode, unlike every
        // other failure.
        if (result == null) {
            wzStatus = ServerErrorCode.RESULT_IS_NULL.getCode();
            wzMessage = "The result gets from server is null.";
            throw new WzException(wzStatus, wzMessage);
        }

        checkApiResult(result.getCode(), result.getMessage());
    }

    /**
     * The server's resultMsg is never used, because the exception carries the mapped code's own
     * message. Several codes share a target: -1, 5001, -500, 29999 and any unlisted code give
     * OPENAPI_SYSTEM_ERROR, 509 and 1016 give NTRIP_USER_MAX, and 21103 and 21107 give
     * DISABLED_ACCOUNT. For example, 21102 throws INCORRECT_PASSWORD.
     */
    public static void checkApiResult(int resultCode, String resultMsg) throws WzException {
        WzRtcmCode wzStatusCode;
        if (resultCode == 0) {
            return;
        }
        switch (resultCode) {
            case -1:
                wzStatusCode = WzRtcmCode.QXWZ_STATUS_OPENAPI_SYSTEM_ERROR;
                break;
            case 404:
                wzStatusCode = WzRtcmCode.QXWZ_STATUS_ILLEGAL_APP_KEY;
                break;
            case 5001:
                wzStatusCode = WzRtcmCode.QXWZ_STATUS_OPENAPI_SYSTEM_ERROR;
                break;
            case 4001:
                wzStatusCode = WzRtcmCode.QXWZ_STATUS_OPENAPI_PARAM_MISSING;
                break;
            case 21002:
                wzStatusCode = WzRtcmCode.QXWZ_STATUS_OPENAPI_PARAM_MISSING;
                break;
            case 509:
                wzStatusCode = WzRtcmCode.QXWZ_STATUS_NTRIP_USER_MAX;
                break;
            case -500:
                wzStatusCode = WzRtcmCode.QXWZ_STATUS_OPENAPI_SYSTEM_ERROR;
                break;
            case 21004:
                wzStatusCode = WzRtcmCode.QXWZ_STATUS_OPENAPI_BINDMODEMISMATCH_EXPIRE;
                break;
            case 21100:
                wzStatusCode = WzRtcmCode.QXWZ_STATUS_OPENAPI_ACCOUNT_NOT_EXIST;
                break;
            case 21101:
                wzStatusCode = WzRtcmCode.QXWZ_STATUS_OPENAPI_DUPLICATE_ACCOUNT;
                break;
            case 21102:
                wzStatusCode = WzRtcmCode.QXWZ_STATUS_OPENAPI_INCORRECT_PASSWORD;
                break;
            case 21103:
                wzStatusCode = WzRtcmCode.QXWZ_STATUS_OPENAPI_DISABLED_ACCOUNT;
                break;
            case 21104:
                wzStatusCode = WzRtcmCode.QXWZ_STATUS_OPENAPI_NO_AVAILABLE_ACCOUNT;
                break;
            case 21105:
                wzStatusCode = WzRtcmCode.QXWZ_STATUS_OPENAPI_NO_RELATED_POPUSER;
                break;
            case 21106:
                wzStatusCode = WzRtcmCode.QXWZ_STATUS_OPENAPI_ACCOUNT_EXPIRE;
                break;
            case 21107:
                wzStatusCode = WzRtcmCode.QXWZ_STATUS_OPENAPI_DISABLED_ACCOUNT;
                break;
            case 1016:
                wzStatusCode = WzRtcmCode.QXWZ_STATUS_NTRIP_USER_MAX;
                break;
            case 29999:
                wzStatusCode = WzRtcmCode.QXWZ_STATUS_OPENAPI_SYSTEM_ERROR;
                break;
            default:
                wzStatusCode = WzRtcmCode.QXWZ_STATUS_OPENAPI_SYSTEM_ERROR;
                break;
        }
        throw new WzException(wzStatusCode.getCode(), wzStatusCode.getMessage());
    }

}
