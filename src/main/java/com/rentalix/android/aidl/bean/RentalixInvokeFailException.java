/*
 * Unchecked exception that keeps both a message and the underlying cause.
 */
package com.rentalix.android.aidl.bean;

/**
 * @desc Api调用失败
 */
public class RentalixInvokeFailException extends RuntimeException {
    public RentalixInvokeFailException(String message, Throwable cause) {
        super(message, cause);
    }
}
