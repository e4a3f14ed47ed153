/*
 * Holds the hardware, boot and application version numbers.
 */
package com.rentalix.core.bean;

public class VersionValue {
    private int mHardNo, mBootNo, mAppNo;
    /**
     * Each number starts at -1, so a caller can tell which fields no reader has filled in.
     */
    public VersionValue(){
        mHardNo = -1;
        mBootNo = -1;
        mAppNo = -1;
    }

    public int getAppNo() {
        return mAppNo;
    }

    public int getBootNo() {
        return mBootNo;
    }

    public int getHardNo() {
        return mHardNo;
    }

    public void setAppNo(int appNo) {
        mAppNo = appNo;
    }

    public void setBootNo(int bootNo) {
        mBootNo = bootNo;
    }

    public void setHardNo(int hardNo) {
        mHardNo = hardNo;
    }
}
