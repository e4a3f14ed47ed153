/*
 * Mutable settings object read from the server, covering location upload, log upload and GGA
 * timing. ConfigCallback builds it with Gson from a nested JSON string. Callers then read it
 * through getters and can override values with setters. Several fields carry defaults in their
 * initializers. Those defaults survive wherever a field is not supplied, whether through the
 * no-arg constructor or the full constructor.
 */
package com.qx.wz.cloudlog.api;

public class ServerConfig extends BaseServerConfig {

    /**
     * 是否需要上报定位
     */
    private boolean needUploadLocation;

    /**
     * 快速上传定位的间隔(s)
     */
    private long quickUploadLocationSecond;

    /**
     * 慢速上传定位的间隔(s)
     */
    private long slowUploadLocationSecond;

    /**
     * 上传定位的间隔(s)
     */
    private long uploadLocationSecond;

    /**
     * 是否需要上传日志
     */
    private boolean needUploadLog;

    /**
     * 日志上传的间隔(s)
     */
    private long uploadLogSecond = 60 * 1L;

    /**
     * 日志上传的级别
     */
    private LogLevel uploadLogLevel;

    /**
     * 开启快速上传定位的最小距离(m)
     */
    private float quickUploadMinDistance;

    /**
     * 开启慢速上传定位的最小距离(m)
     */
    private float slowUploadMinDistance;


    /**
     * 用户设置的发送GGA间隔
     */
    private long userSetGGATime = 5 * 1000L;

    /**
     * Has no initializer and is not a constructor parameter, so it stays 0 until
     * setSendGGASendTime is called.
     */
    private long sendGGASendTime;

    /**
     * 设置1小时能上传的日志条数,默认为500
     */
    private int cloudLogOneHourCount = 500;

    /**
     * 上报级别,默认为2
     */
    private int cloudLogUploadLevel = 2;

    /**
     * Keeps every field initializer: uploadLogSecond 60, userSetGGATime 5000, cloudLogOneHourCount
     * 500 and cloudLogUploadLevel 2. Gson uses a no-arg constructor when one exists, so JSON that
     * omits these keys leaves these defaults in place.
     */
    public ServerConfig() {
    }

    /**
     * Sets eleven fields in parameter order. cloudLogUploadLevel is not a parameter and keeps its
     * default of 2, and sendGGASendTime stays 0. Parameters are stored as given with no range or
     * null checks, so a null uploadLogLevel or a negative interval is accepted.
     */
    public ServerConfig(boolean needUploadLocation, long quickUploadLocationSecond,
                        long slowUploadLocationSecond, long uploadLocationSecond,
                        boolean needUploadLog, long uploadLogSecond,
                        LogLevel uploadLogLevel, float quickUploadMinDistance,
                        float slowUploadMinDistance, long userSetGGATime,
                        int cloudLogOneHourCount) {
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
        this.cloudLogOneHourCount = cloudLogOneHourCount;
    }

    public int getCloudLogOneHourCount() {
        return cloudLogOneHourCount;
    }

    /**
     * Plain int, held apart from the LogLevel enum returned by getUploadLogLevel. Setting one
     * never changes the other.
     */
    public int getCloudLogUploadLevel() {
        return cloudLogUploadLevel;
    }

    public long getQuickUploadLocationSecond() {
        return quickUploadLocationSecond;
    }

    public float getQuickUploadMinDistance() {
        return quickUploadMinDistance;
    }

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

    /**
     * May return null when neither the JSON nor a setter supplied a level, because the field has
     * no initializer.
     */
    public LogLevel getUploadLogLevel() {
        return uploadLogLevel;
    }

    /**
     * Seconds per the field comment; 60 unless replaced, since the initializer is 60 * 1L.
     */
    public long getUploadLogSecond() {
        return uploadLogSecond;
    }

    /**
     * Defaults to 5 * 1000L = 5000; the unit is not stated in this class.
     */
    public long getUserSetGGATime() {
        return userSetGGATime;
    }

    public boolean isNeedUploadLocation() {
        return needUploadLocation;
    }

    public boolean isNeedUploadLog() {
        return needUploadLog;
    }

    public void setCloudLogOneHourCount(int cloudLogOneHourCount) {
        this.cloudLogOneHourCount = cloudLogOneHourCount;
    }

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
        // Builds a debug string field by field. cloudLogOneHourCount is not included, and
        // uploadLogLevel prints through the enum's name or as null.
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
                ", cloudLogUploadLevel = " + cloudLogUploadLevel +
                '}';
    }

    /**
     * Constants are declared from ERROR to DEBUG, so ordinal() gives ERROR 0, WARN 1, INFO 2 and
     * DEBUG 3, and compareTo follows that order.
     */
    public enum LogLevel {
        ERROR, WARN, INFO, DEBUG
    }
}
