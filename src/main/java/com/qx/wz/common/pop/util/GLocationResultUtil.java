/*
 * Checks a server Result and passes any non-zero code through unchanged in a WzException with the
 * server's message; a null result fails with RESULT_IS_NULL.
 */
package com.qx.wz.common.pop.util;

import com.qx.wz.cbexception.WzException;
import com.qx.wz.common.pop.common.ServerErrorCode;
import com.qx.wz.common.pop.rpc.result.Result;

public class GLocationResultUtil {

    public static void checkApiResult(Result result) throws WzException {
        if(result == null){
            throw new WzException(ServerErrorCode.RESULT_IS_NULL.getCode(),"The result gets from server is null.");
        }else{
            checkApiResult(result.getCode(),result.getMessage());
        }
    }

    //正常状态码为0
    public static void checkApiResult(int code ,String msg) throws WzException {
        // Negative codes count as failures too: only exactly 0 returns normally.
        if(code != 0){
            throw new WzException(code,msg);
        }
    }
}
