/*
 * Holds an RTCM account's appkey, device fields, service type, NTRIP user name, password and
 * expiry. Expiry goes in as a long but comes back as text. getExpireTime returns the string built
 * by DateUtils, while toString prints the raw number.
 */
package com.qx.wz.brtcm.ntrip;

public class WzRtcmAccount {
    private String wzAppkey;
    private String wzDeviceID;
    private String wzDeviceType;
    private String wzServiceType;
    private String wzNtripUserName;
    private String wzNtripPassword;
    /**
     * Written only by setExpireTime; no getter returns the long itself.
     */
    private long expireTime;

    /**
     * Formats again on every call through DateUtils.parseDateToYMD_HMS, so the getter returns a
     * String while the setter takes a long; an unset expiry passes 0.
     */
    public String getExpireTime() {
        return DateUtils.parseDateToYMD_HMS(expireTime);
    }

    public String getWzAppkey() {
        return wzAppkey;
    }

    public String getWzDeviceID() {
        return wzDeviceID;
    }

    public String getWzDeviceType() {
        return wzDeviceType;
    }

    public String getWzNtripPassword() {
        return wzNtripPassword;
    }

    public String getWzNtripUserName() {
        return wzNtripUserName;
    }

    public String getWzServiceType() {
        return wzServiceType;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setWzAppkey(String wzAppkey) {
        this.wzAppkey = wzAppkey;
    }

    public void setWzDeviceID(String wzDeviceID) {
        this.wzDeviceID = wzDeviceID;
    }

    public void setWzDeviceType(String wzDeviceType) {
        this.wzDeviceType = wzDeviceType;
    }

    public void setWzNtripPassword(String wzNtripPassword) {
        this.wzNtripPassword = wzNtripPassword;
    }

    public void setWzNtripUserName(String wzNtripUserName) {
        this.wzNtripUserName = wzNtripUserName;
    }

    public void setWzServiceType(String wzServiceType) {
        this.wzServiceType = wzServiceType;
    }

    /**
     * Each string field is wrapped in single quotes, so a null shows as 'null'; expireTime appears
     * as the raw long, not the formatted date.
     */
    @Override
    public String toString() {
        return "WzRtcmAccount{" +
                "wzAppkey='" + wzAppkey + '\'' +
                ", wzDeviceID='" + wzDeviceID + '\'' +
                ", wzDeviceType='" + wzDeviceType + '\'' +
                ", wzServiceType='" + wzServiceType + '\'' +
                ", wzNtripUserName='" + wzNtripUserName + '\'' +
                ", wzNtripPassword='" + wzNtripPassword + '\'' +
                ", expireTime=" + expireTime +
                '}';
    }
}
