/*
 * Holds a device's credential and state record, converted from the receiver library's
 * Link.NetWork.FindCM message. The converting constructor copies the string fields directly. It
 * parses the numeric state fields from strings, and any field whose text fails to parse stays at
 * its default. toString prints every field except the secret, which it masks. Getters and setters
 * give plain access to each field, and no field is derived from another.
 */
package com.qx.wz.device.bean;

import com.qx.wz.magic.receiver.bean.Link;

public class QxFindCM extends Status {
    private String deviceId;
    private String deviceType;
    private String key;
    private String secret;
    /**
     * Stays 0 when the source state text is missing or not an integer, because the parse failure
     * is swallowed before this field is assigned.
     */
    private int state = 0;
    private long expireTime = 0;
    private int lssrState;
    //lssr设备密码过期时间
    private long lssrExpireTime;
    //lssr及cm设备密码过期时间
    private String lssrKeyExpireTime;
    private String RandomStr;
    private int occrState;

    public QxFindCM() {
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getKey() {
        return key;
    }

    public long getLssrExpireTime() {
        return lssrExpireTime;
    }

    public String getLssrKeyExpireTime() {
        return lssrKeyExpireTime;
    }

    public int getLssrState() {
        return lssrState;
    }

    public int getOccrState() {
        return occrState;
    }

    public String getRandomStr() {
        return RandomStr;
    }

    public String getSecret() {
        return secret;
    }

    public int getState() {
        return state;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLssrExpireTime(long lssrExpireTime) {
        this.lssrExpireTime = lssrExpireTime;
    }

    public void setLssrKeyExpireTime(String lssrKeyExpireTime) {
        this.lssrKeyExpireTime = lssrKeyExpireTime;
    }

    public void setLssrState(int lssrState) {
        this.lssrState = lssrState;
    }

    public void setOccrState(int occrState) {
        this.occrState = occrState;
    }

    public void setRandomStr(String randomStr) {
        RandomStr = randomStr;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public String toString() {
        // The secret is replaced by a fixed run of asterisks, so printing or logging this object
        // does not show the stored secret value.
        return "QxFindCM{" +
                "deviceId='" + deviceId + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", key='" + key + '\'' +
                ", secret='" + "******" + '\'' +
                ", state=" + state +
                ", expireTime=" + expireTime +
                ", lssrState=" + lssrState +
                ", lssrExpireTime=" + lssrExpireTime +
                ", lssrKeyExpireTime='" + lssrKeyExpireTime + '\'' +
                ", RandomStr='" + RandomStr + '\'' +
                ", occrState=" + occrState +
                '}';
    }

    /**
     * A null source returns early and leaves every field at its default: null for the strings and
     * zero for the numbers.
     */
    public QxFindCM(Link.NetWork.FindCM cm) {
        if (cm == null) {
            return;
        }
        deviceId = cm.getDeviceId();
        deviceType = cm.getDeviceType();
        key = cm.getKey();
        secret = cm.getSecret();
        // Integer.parseInt throws NumberFormatException for null, empty or non-numeric text, and
        // the empty catch keeps state at 0. For example, "3" gives 3, while "abc" leaves 0.
        try {
            state = Integer.parseInt(cm.getState());
        } catch (Exception e) {
        }
        expireTime = cm.getExpireTime();

        // Each parse has its own try block, so a bad lssrState string does not skip the
        // lssrExpireTime, lssrKeyExpireTime, RandomStr and occrState assignments that follow.
        try {
            lssrState = Integer.parseInt(cm.getLssrState());
        } catch (Exception e) {
        }
        try {
            // Parsed as a long, so text such as "5000000000", which is beyond the int range, is
            // still accepted. Unparsable text leaves lssrExpireTime at 0.
            lssrExpireTime = Long.parseLong(cm.getLssrExpireTime());
        } catch (Exception e) {
        }
        // Copied as the raw string, unlike lssrExpireTime, which is parsed into a number.
        lssrKeyExpireTime = cm.getLssrKeyExpireTime();
        RandomStr = cm.getRandomStr();

        try {
            occrState = Integer.parseInt(cm.getOccrState());
        } catch (Exception e) {
        }
    }
}
