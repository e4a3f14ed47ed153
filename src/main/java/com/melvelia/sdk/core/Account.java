package com.melvelia.sdk.core;

/**
 * Account information returned by getAccount; errorCode is an SDK code from Constants (0 when the
 * account could be read).
 */
public class Account {
    private int errorCode;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
