/*
 * Identifies a settings entry by three strings, a device id, an app key and an SDK type, with
 * value-based equals and hashCode so that instances can act as hash keys. Two keys are equal only
 * when all three fields match, and null matches only null.
 */
package com.qx.wz.common.pop.rpc.dto;

public class ServerConfigKey {
    private String deviceId;
    private String appKey;
    private String sdkType;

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

    public ServerConfigKey(String deviceId, String appKey, String sdkType) {
        this.deviceId = deviceId;
        this.appKey = appKey;
        this.sdkType = sdkType;
    }

    public ServerConfigKey() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        // Comparing runtime classes instead of using instanceof means a subclass instance never
        // equals a plain ServerConfigKey.
        if (getClass() != o.getClass()) return false;
        ServerConfigKey serverConfigKey = (ServerConfigKey) o;
        if (deviceId == null) {
            if (serverConfigKey.getDeviceId() != null) return false;
        } else if(!deviceId.equals(serverConfigKey.getDeviceId())) return false;
        if (appKey == null) {
            if (serverConfigKey.getAppKey() != null) return false;
        } else if(!appKey.equals(serverConfigKey.getAppKey())) return false;
        if (sdkType == null) {
            if (serverConfigKey.getSdkType() != null) return false;
        } else if(!sdkType.equals(serverConfigKey.getSdkType())) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the three hashes with the usual 31 multiplier and counts null as 0, so equal
        // keys hash alike; three null fields give 0. The fields have setters, so they must not
        // change while the key sits in a hash collection, because its bucket was chosen from the
        // old hash.
        int result = deviceId == null ? 0 : deviceId.hashCode();
        result = 31 * result + (appKey == null ? 0 : appKey.hashCode());
        result = 31 * result + (sdkType == null ? 0 : sdkType.hashCode());
        return result;
    }
}
