/*
 * Holds server-side settings for location upload, log upload and GGA sending as a plain mutable
 * bean with no logic of its own. Values come in through the ten-argument constructor or one setter
 * at a time, and go out through the matching getters. Nothing here checks ranges or ties one field
 * to another. Two fields are not among the constructor arguments: sendGGASendTime and
 * cloudLogUploadLevel change only through their setters.
 */
package com.qx.wz.brtcm.ntrip;

/**
 * No method locks and no field is volatile, so any sharing of one instance across threads depends
 * on the caller.
 */
public class ServerConfig {

	private boolean needUploadLocation; //是否需要上传位置给服务器
	private long quickUploadLocationSecond;//当位移大于一定阈值时 ，快速上传定位的时间间隔，单位:second
	private long slowUploadLocationSecond;//当位移小于一定阈值时 ，慢速上传定位的时间间隔，单位:second
	private long uploadLocationSecond;//默认上传定位的时间间隔，单位:second

	private boolean needUploadLog;//是否需要上传日志
	private long uploadLogSecond;//上传的时间间隔，单位:second
	private LogLevel uploadLogLevel;//上传的日志级别

	/**
	 * Both distance thresholds are stored as given; nothing requires quickUploadMinDistance to be
	 * larger than slowUploadMinDistance.
	 */
	private float quickUploadMinDistance;//超过位移多大定义为位移大
	private float slowUploadMinDistance;//超过位移多大定义为位移小

	/**
	 * 5 * 1000 is evaluated as the int 5000 and widened to long; read with the trailing comment,
	 * this field counts milliseconds, unlike the *Second fields.
	 */
	private long userSetGGATime = 5 * 1000;//用户设置定位的时间间隔，默认5秒
	/**
	 * Starts at 0 and changes only through setSendGGASendTime.
	 */
	private long sendGGASendTime;//发送gga给后台的时间间隔
	/**
	 * Not a constructor argument, so even a fully constructed instance holds 2 until
	 * setCloudLogUploadLevel runs; no code here links this int to uploadLogLevel.
	 */
	private int cloudLogUploadLevel = 2;//上传云日志的级别

	/**
	 * Leaves booleans false, numbers zero and uploadLogLevel null, apart from userSetGGATime at
	 * 5000 and cloudLogUploadLevel at 2.
	 */
	public ServerConfig() {
	}

	/**
	 * Copies every argument unchanged, including a null uploadLogLevel or a negative interval; the
	 * userSetGGATime argument replaces the 5000 default.
	 */
	public ServerConfig(boolean needUploadLocation,
	                    long quickUploadLocationSecond,
	                    long slowUploadLocationSecond,
	                    long uploadLocationSecond,
	                    boolean needUploadLog,
	                    long uploadLogSecond,
	                    LogLevel uploadLogLevel,
	                    float quickUploadMinDistance,
	                    float slowUploadMinDistance,
	                    long userSetGGATime) {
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

	/**
	 * Declared from ERROR to DEBUG, so ordinal 0 is ERROR and ordinal 3 is DEBUG.
	 */
	public enum LogLevel {
		ERROR,
		WARN,
		INFO,
		DEBUG
	}

	/**
	 * Concatenates all twelve fields into one line; a null uploadLogLevel prints as the text null
	 * instead of throwing.
	 */
	@Override
	public String toString() {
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
				"}";
	}
}
