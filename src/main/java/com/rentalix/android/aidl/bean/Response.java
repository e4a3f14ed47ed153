/*
 * isSuccess looks only at errorCode, so data and errorMsg do not affect it.
 */
package com.rentalix.android.aidl.bean;

/**
 * 统一返回格式，errorCode为0表示成功
 * @param <T>
 */
public class Response<T> {

    public int errorCode;
    public String errorMsg;
    public T data;

    public boolean isSuccess() {
        return errorCode == 0;
    }
}
