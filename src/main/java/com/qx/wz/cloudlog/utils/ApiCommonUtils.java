package com.qx.wz.cloudlog.utils;

import com.qx.wz.cbexception.WzException;

/**
 * Server API common methods
 *
 */
public class ApiCommonUtils {
    /**
     * Check param
     * @param paramObj
     * @param paramName
     * @throws WzException
     */
    public static void validateParams(Object paramObj, String paramName) throws WzException {
        // Only null is rejected; empty strings and other values pass.
        if (paramObj == null) {
            throw new WzException(ServerErrorCode.MISSING_PARAM.getCode(), paramName + " can't be null.");
        }
    }
}
