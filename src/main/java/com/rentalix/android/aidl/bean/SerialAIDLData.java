/*
 * Pairs an AIDLData payload with a long serial ID; both can be changed through public fields or
 * setters.
 */
package com.rentalix.android.aidl.bean;

import com.rentalix.android.aidl.AIDLData;

/**
 * @desc 对一些连续的、多次调用的任务，需设置序列号serialID,
 * 当调用情况发生变化，如：更换仪器类型、启动其他应用服务程序时，
 * 更改序列号，以结束之前的任务
 */
public class SerialAIDLData {
    public AIDLData aidlData;
    public long serialID;
    public SerialAIDLData(AIDLData aidlData, long serialID){
        this.aidlData = aidlData;
        this.serialID = serialID;
    }

    public AIDLData getAidlData() {
        return aidlData;
    }

    public long getSerialID() {
        return serialID;
    }

    public void setAidlData(AIDLData aidlData) {
        this.aidlData = aidlData;
    }

    public void setSerialID(long serialID) {
        this.serialID = serialID;
    }

    /**
     * Leaves aidlData null and serialID zero until the setters or fields are assigned.
     */
    public SerialAIDLData() {
    }
}
