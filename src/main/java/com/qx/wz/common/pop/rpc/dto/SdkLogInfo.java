/*
 * Holds one log entry in twelve fields: nine strings plus the longs id, logTime and trackId.
 * Unlike CloudLog and NetworkFlow it declares no constructor and no toString, so the implicit
 * constructor leaves strings null and longs 0, and printing an instance falls back to
 * Object.toString, showing the class name and a hash code instead of field values.
 */
package com.qx.wz.common.pop.rpc.dto;

public class SdkLogInfo {
    private String appKey;
    private String appPackName;
    private String appVersion;
    private String deviceId;
    private String deviceSysVersion;
    private String extras;
    private long id;
    private String logContent;
    /**
     * A plain long with no unit fixed here; it stays 0 until set, which reads the same as a real
     * zero.
     */
    private long logTime;
    private String logType;
    private String model;
    /**
     * Independent of id; nothing here links the two or checks either for uniqueness.
     */
    private long trackId;

    public String getAppKey() {
        return appKey;
    }

    public String getAppPackName() {
        return appPackName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceSysVersion() {
        return deviceSysVersion;
    }

    public String getExtras() {
        return extras;
    }

    public long getId() {
        return id;
    }

    public String getLogContent() {
        return logContent;
    }

    public long getLogTime() {
        return logTime;
    }

    public String getLogType() {
        return logType;
    }

    public String getModel() {
        return model;
    }

    public long getTrackId() {
        return trackId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAppPackName(String appPackName) {
        this.appPackName = appPackName;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceSysVersion(String deviceSysVersion) {
        this.deviceSysVersion = deviceSysVersion;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLogContent(String logContent) {
        this.logContent = logContent;
    }

    public void setLogTime(long logTime) {
        this.logTime = logTime;
    }

    public void setLogType(String logType) {
        this.logType = logType;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setTrackId(long trackId) {
        this.trackId = trackId;
    }
}
