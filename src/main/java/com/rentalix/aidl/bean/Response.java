/*
 * Result wrapper for service calls: isSuccess is true only when errorCode is zero, and data holds
 * the payload.
 */
package com.rentalix.aidl.bean;

public class Response<T> {
    public int errorCode;
    public String errorMsg;
    public T data;

    public boolean isSuccess() {
        return errorCode == 0;
    }
}
