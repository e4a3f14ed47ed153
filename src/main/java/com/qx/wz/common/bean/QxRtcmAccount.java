/*
 * Holds one differential account's credentials and settings as strings, written through setters
 * and read through getters, with no validation and no defaults beyond null.
 */
package com.qx.wz.common.bean;

public class QxRtcmAccount {
    //差分账户的服务类型
    private String mServiceType;
    //差分账户的认证密钥
    private String mAppkey;
    /**
     * Written by setDeviceID and read by getDeviceId. Like every field here, it stays null until
     * its setter runs.
     */
    private String mDeviceId;
    //设备类型
    private String mDeviceType;
    //过期时间
    private String mExpireTime;
    //ntrip账户的密码
    private String mNtripPassword;
    //ntrip账户的用户名
    private String mNtripUserName;

    /**
     * 获取差分账户的认证密钥
     *
     * @return
     */
    public String getAppkey() {
        return mAppkey;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public String getDeviceType() {
        return mDeviceType;
    }

    /**
     * The expiry is kept as a string, so any parsing or comparison of the time is left to the
     * caller.
     */
    public String getExpireTime() {
        return mExpireTime;
    }

    public String getNtripPassword() {
        return mNtripPassword;
    }

    /**
     * 获取ntrip账户的用户名
     *
     * @return
     */
    public String getNtripUserName() {
        return mNtripUserName;
    }

    /**
     * 获取服务类型
     *
     * @return
     */
    public String getServiceType() {
        return mServiceType;
    }

    /**
     * Setters store the reference as given, so passing null clears the field.
     */
    public void setAppkey(String appkey) {
        this.mAppkey = appkey;
    }

    public void setDeviceID(String deviceid) {
        this.mDeviceId = deviceid;
    }

    public void setDeviceType(String deviceType) {
        mDeviceType = deviceType;
    }

    public void setExpireTime(String expireTime) {
        mExpireTime = expireTime;
    }

    public void setNtripPassword(String ntripPassword) {
        mNtripPassword = ntripPassword;
    }

    public void setNtripUserName(String ntripUserName) {
        mNtripUserName = ntripUserName;
    }

    public void setServiceType(String serviceType) {
        this.mServiceType = serviceType;
    }
}
