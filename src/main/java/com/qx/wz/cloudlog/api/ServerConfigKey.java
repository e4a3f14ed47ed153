/*
 * Value key built from device id, app key and SDK type. It overrides equals and hashCode over the
 * same three fields, so it behaves consistently as a HashMap key or set element. Each field may be
 * null, and two nulls in the same position count as equal.
 */
package com.qx.wz.cloudlog.api;

public class ServerConfigKey {
    private String appKey;

    private String deviceId;

    private String sdkType;

    public ServerConfigKey() {
    }

    public String getAppKey() {
        return appKey;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getSdkType() {
        return sdkType;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setSdkType(String sdkType) {
        this.sdkType = sdkType;
    }

    /**
     * The argument order is deviceId, appKey, sdkType, which differs from the field declaration
     * order; swapping arguments silently builds a different key.
     */
    public ServerConfigKey(String deviceId, String appKey, String sdkType) {
        this.deviceId = deviceId;
        this.appKey = appKey;
        this.sdkType = sdkType;
    }

    /**
     * Compares the class exactly rather than with instanceof, so a subclass instance never equals
     * a ServerConfigKey.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        ServerConfigKey config = (ServerConfigKey) obj;
        if (this.deviceId == null) {
            if (config.getDeviceId() != null) {
                return false;
            }
        } else if (!this.deviceId.equals(config.getDeviceId())) {
            return false;
        }
        if (this.appKey == null) {
            if (config.getAppKey() != null) {
                return false;
            }
        } else if (!this.appKey.equals(config.getAppKey())) {
            return false;
        }
        if (this.sdkType == null) {
            if (config.getSdkType() != null) {
                return false;
            }
        } else if (!this.sdkType.equals(config.getSdkType())) {
            return false;
        }
        return true;
    }

    /**
     * Null fields count as 0 in a 31-multiplier fold. With all three fields null the result is 0.
     */
    @Override
    public int hashCode() {
        int result = this.deviceId == null ? 0 : this.deviceId.hashCode();
        result = 31 * result + (this.appKey == null ? 0 : this.appKey.hashCode());
        result = 31 * result + (this.sdkType == null ? 0 : this.sdkType.hashCode());
        return result;
    }
}
