/*
 * Carries location and log upload settings: two on/off flags, four second-valued intervals, two
 * minimum distances, a log level from the nested enum, two GGA timing values and an int cloud log
 * level. It can be built empty and filled through setters, or in one step through the ten-argument
 * constructor. That constructor never touches sendGGASendTime or cloudLogUploadLevel, so those
 * keep 0 and 2 unless their setters are called. No value is validated.
 */
package com.qx.wz.common.pop.rpc.dto;

public class ServerConfig extends BaseServerConfig {

    /**
     * Declaration order fixes the ordinals, ERROR 0 through DEBUG 3, for any code that compares
     * levels by ordinal; a field of this type is null until set.
     */
    public enum LogLevel{
        ERROR,WARN,INFO,DEBUG
    }

    //是否上传轨迹
    private boolean needUploadLocation;
    //是否上传日志
    private boolean needUploadLog;
    //轨迹快速上传间隔
    private long quickUploadLocationSecond;
    //轨迹慢速上传间隔
    private long slowUploadLocationSecond;
    //上传间隔
    private long uploadLocationSecond;
    //日志上传间隔
    private long uploadLogSecond;
    //快速上传最小距离
    private float quickUploadMinDistance;
    //慢速上传最小距离
    private float slowUploadMinDistance;
    //日志上传等级
    private LogLevel uploadLogLevel;
    //用户设置GGA上传时间
    private long userSetGGATime = 5000;
    //GGA发送时间
    private long sendGGASendTime;
    //云端日志上传等级
    private int cloudLogUploadLevel = 2;

    /**
     * Keeps the field initializers, so userSetGGATime starts at 5000 and cloudLogUploadLevel at 2,
     * while every other field is zero, false or null.
     */
    public ServerConfig() {
    }

    public int getCloudLogUploadLevel() {
        return cloudLogUploadLevel;
    }

    /**
     * Parameter order differs from field order: needUploadLog comes after the three location
     * intervals, and uploadLogLevel comes before the two distances, so positional callers must
     * follow this signature. Initializers run before the body, so the argument replaces the 5000
     * default for userSetGGATime.
     */
    public ServerConfig(boolean needUploadLocation, long quickUploadLocationSecond, long slowUploadLocationSecond, long uploadLocationSecond, boolean needUploadLog, long uploadLogSecond, LogLevel uploadLogLevel, float quickUploadMinDistance, float slowUploadMinDistance,long userSetGGATime) {
        this.needUploadLocation = needUploadLocation;
        this.quickUploadLocationSecond = quickUploadLocationSecond;
        this.slowUploadLocationSecond = slowUploadLocationSecond;
        this.uploadLocationSecond = uploadLocationSecond;
        this.needUploadLog = needUploadLog;
        this.uploadLogSecond = uploadLogSecond;
        this.uploadLogLevel = uploadLogLevel;
        this.quickUploadMinDistance = quickUploadMinDistance;
        this.slowUploadMinDistance = slowUploadMinDistance;
        this.userSetGGATime = userSetGGATime;
    }

    public long getQuickUploadLocationSecond() {
        return quickUploadLocationSecond;
    }

    public float getQuickUploadMinDistance() {
        return quickUploadMinDistance;
    }

    /**
     * Returns zero unless setSendGGASendTime has been called, since neither constructor assigns
     * it.
     */
    public long getSendGGASendTime() {
        return sendGGASendTime;
    }

    public long getSlowUploadLocationSecond() {
        return slowUploadLocationSecond;
    }

    public float getSlowUploadMinDistance() {
        return slowUploadMinDistance;
    }

    public long getUploadLocationSecond() {
        return uploadLocationSecond;
    }

    public LogLevel getUploadLogLevel() {
        return uploadLogLevel;
    }

    public long getUploadLogSecond() {
        return uploadLogSecond;
    }

    public long getUserSetGGATime() {
        return userSetGGATime;
    }

    public boolean isNeedUploadLocation() {
        return needUploadLocation;
    }

    public boolean isNeedUploadLog() {
        return needUploadLog;
    }

    /**
     * Accepts any int; this int level and the enum uploadLogLevel are stored separately, and
     * neither setter changes the other.
     */
    public void setCloudLogUploadLevel(int cloudLogUploadLevel) {
        this.cloudLogUploadLevel = cloudLogUploadLevel;
    }

    public void setNeedUploadLocation(boolean needUploadLocation) {
        this.needUploadLocation = needUploadLocation;
    }

    public void setNeedUploadLog(boolean needUploadLog) {
        this.needUploadLog = needUploadLog;
    }

    public void setQuickUploadLocationSecond(long quickUploadLocationSecond) {
        this.quickUploadLocationSecond = quickUploadLocationSecond;
    }

    public void setQuickUploadMinDistance(float quickUploadMinDistance) {
        this.quickUploadMinDistance = quickUploadMinDistance;
    }

    public void setSendGGASendTime(long sendGGASendTime) {
        this.sendGGASendTime = sendGGASendTime;
    }

    public void setSlowUploadLocationSecond(long slowUploadLocationSecond) {
        this.slowUploadLocationSecond = slowUploadLocationSecond;
    }

    public void setSlowUploadMinDistance(float slowUploadMinDistance) {
        this.slowUploadMinDistance = slowUploadMinDistance;
    }

    public void setUploadLocationSecond(long uploadLocationSecond) {
        this.uploadLocationSecond = uploadLocationSecond;
    }

    public void setUploadLogLevel(LogLevel uploadLogLevel) {
        this.uploadLogLevel = uploadLogLevel;
    }

    public void setUploadLogSecond(long uploadLogSecond) {
        this.uploadLogSecond = uploadLogSecond;
    }

    public void setUserSetGGATime(long userSetGGATime) {
        this.userSetGGATime = userSetGGATime;
    }

    @Override
    public String toString() {
        // Lists all twelve fields, following the constructor's order rather than declaration
        // order, with sendGGASendTime and cloudLogUploadLevel last. A null uploadLogLevel prints
        // as null. The cloudLogUploadLevel entry has spaces around its equals sign, unlike the
        // other entries.
        return "ServerConfig{" +
                "needUploadLocation=" + needUploadLocation +
                ", quickUploadLocationSecond=" + quickUploadLocationSecond +
                ", slowUploadLocationSecond=" + slowUploadLocationSecond +
                ", uploadLocationSecond=" + uploadLocationSecond +
                ", needUploadLog=" + needUploadLog +
                ", uploadLogSecond=" + uploadLogSecond +
                ", uploadLogLevel=" + uploadLogLevel +
                ", quickUploadMinDistance=" + quickUploadMinDistance +
                ", slowUploadMinDistance=" + slowUploadMinDistance +
                ", userSetGGATime=" + userSetGGATime +
                ", sendGGASendTime=" + sendGGASendTime +
                ", cloudLogUploadLevel = " + cloudLogUploadLevel+
                '}';
    }
}
