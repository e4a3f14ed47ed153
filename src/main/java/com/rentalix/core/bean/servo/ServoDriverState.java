/*
 * Groups three int codes, retType, rwEndFlag and errCode, each defaulting to 0 and exposed by a
 * plain getter and setter.
 */
package com.rentalix.core.bean.servo;

public class ServoDriverState {
    private int retType;
    private int rwEndFlag;
    private int errCode;

    public int getErrCode() {
        return errCode;
    }

    public int getRetType() {
        return retType;
    }

    public int getRwEndFlag() {
        return rwEndFlag;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public void setRetType(int retType) {
        this.retType = retType;
    }

    public void setRwEndFlag(int rwEndFlag) {
        this.rwEndFlag = rwEndFlag;
    }

}
