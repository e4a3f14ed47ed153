/*
 * Pairs an AIDLData payload with a long serialID; both can be set through the constructor or
 * changed later with the setters.
 */
package com.rentalix.aidl.bean;

import com.rentalix.aidl.AIDLData;

public class SerialAIDLData{
   public AIDLData aidlData;
   public long serialID;
    /**
     * Leaves aidlData null and serialID at zero until the setters run.
     */
    public SerialAIDLData(){}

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

    public SerialAIDLData(AIDLData aidlData, long serialID) {
        this.aidlData = aidlData;
        this.serialID = serialID;
    }
}
