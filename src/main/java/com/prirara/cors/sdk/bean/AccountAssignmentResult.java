package com.prirara.cors.sdk.bean;

/**
 * The server's answer to an account request: error code (0 when the request went through),
 * result word, message and the assigned account.
 */
public class AccountAssignmentResult {
    private int errorCode;
    private String result;
    private String msg;
    private AccountAssignment accountInfo;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public AccountAssignment getAccountInfo() {
        return accountInfo;
    }

    public void setAccountInfo(AccountAssignment accountInfo) {
        this.accountInfo = accountInfo;
    }
}
