/*
 * Lists the numeric error codes that WzException carries, with a reverse lookup from a number to
 * its constant.
 */
package com.qx.wz.cbexception;

public enum ExceptionCode {

    //400: 必要参数缺失
    MISSING_PARAM(400),

    //401: 无效参数
     INVALID_PARAM(401),

    //500: sdk内部错误
     INTERNAL_ERROR(500),

    //501: 未知错误
    UNKNOWN_ERROR(501),

    //700: 网络连接错误
     NETWORK_CONNECT_ERROR(700);


    private int code;

    ExceptionCode(int code) {
        this.code = code;
    }

    /**
     * Does a linear scan over values() and returns null for any number with no constant, for
     * example 402.
     */
    public  static ExceptionCode getExceptionCode(int code){
        ExceptionCode[] exceptionCodes = values();
        for (ExceptionCode exceptionCode : exceptionCodes) {
            if (code == exceptionCode.getCode()){
                return exceptionCode;
            }
        }
        return null;
    }

    public final int getCode() {
        return code;
    }
}
