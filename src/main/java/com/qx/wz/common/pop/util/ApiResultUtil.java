/*
 * Checks a server Result and turns any non-zero code into a WzException, translating the server's
 * numeric codes into ServerErrorCode values while keeping the server's message.
 */
package com.qx.wz.common.pop.util;

import com.qx.wz.cbexception.WzException;
import com.qx.wz.common.pop.common.ServerErrorCode;
import com.qx.wz.common.pop.rpc.result.Result;

public class ApiResultUtil {

    /**
     * A null result fails with RESULT_IS_NULL before any code is read; otherwise the result's code
     * and message go to the overload below.
     */
    public static void checkApiResult(Result result) throws WzException {
        if(result == null){
            throw new WzException(ServerErrorCode.RESULT_IS_NULL.getCode(),"The result gets from server is null.");
        }else{
            checkApiResult(result.getCode(),result.getMessage());
        }
    }

    public static void checkApiResult(int code ,String msg) throws WzException {
        // Only 0 returns normally. For example, 4001 throws with MISSING_PARAM's code, and 5001,
        // -1 and -500 all map to INTERNAL_ERROR. A code not listed, such as 3000, falls to
        // UNKNOWN_ERROR, so the server's own number is not kept in the exception.
        switch (code){
            case 0:
                break;
            case -1:
            case -500:
                throw new WzException(ServerErrorCode.INTERNAL_ERROR.getCode(),msg);
            case 4001:
                throw new WzException(ServerErrorCode.MISSING_PARAM.getCode(),msg);
            case 5001:
                throw new WzException(ServerErrorCode.INTERNAL_ERROR.getCode(),msg);
            case 1009:
                throw new WzException(ServerErrorCode.POP_USER_ID_NOT_MACTH_APP_ID.getCode(),msg);
            case 1016:
                throw new WzException(ServerErrorCode.MAX_NTRIP_USER_NUM_ERROR.getCode(),msg);
            case 2001:
                throw new WzException(ServerErrorCode.TRACK_ID_NOT_EXIST.getCode(),msg);
            case 1030:
                throw new WzException(ServerErrorCode.LOG_INFO_ALREADY_EXIST.getCode(),msg);
            case 1031:
                throw new WzException(ServerErrorCode.LOG_INFO_SAVE_ERROR.getCode(),msg);
            case 1032:
                throw new WzException(ServerErrorCode.LOG_INFO_TYPE_NOT_EXIST.getCode(),msg);
            default:
                throw new WzException(ServerErrorCode.UNKNOWN_ERROR.getCode(),msg);
        }
    }
}
