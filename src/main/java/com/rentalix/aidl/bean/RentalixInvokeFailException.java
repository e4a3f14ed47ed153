package com.rentalix.aidl.bean;

/**
 * @desc Api调用失败
 */
public class RentalixInvokeFailException extends RuntimeException {
    public RentalixInvokeFailException(String message, Throwable cause) {
        super(message, cause);
    }
}
