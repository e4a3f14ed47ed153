/*
 * Carries the identifiers, the wzNtrippd string and the expiry state of one NTRIP account as a
 * plain data holder with getters and setters. Its four field constructors each fill a different
 * subset of the nine fields. Any field a constructor skips keeps its Java default of 0, null or
 * false until a setter runs.
 */
package com.qx.wz.brtcm.ntrip;

public class WzNtripAccount {
	private long wzPOPUserId;
	private String deviceId;
	private long wzAppId;
	private long wzNtripUserId;
	private String wzNtripUserName;
	private String wzNtrippd;
	private int wzNtripUserType;

	private long expireTime;//失效时间
	private boolean toExpire;//是否即将失效

	/**
	 * Leaves all nine fields at their defaults, so callers must fill it through the setters.
	 */
	public WzNtripAccount() {

	}

	public String getDeviceId() {
		return deviceId;
	}

	public long getExpireTime() {
		return expireTime;
	}

	public long getWzAppId() {
		return wzAppId;
	}

	public long getWzNtripUserId() {
		return wzNtripUserId;
	}

	public String getWzNtripUserName() {
		return wzNtripUserName;
	}

	public int getWzNtripUserType() {
		return wzNtripUserType;
	}

	public String getWzNtrippd() {
		return wzNtrippd;
	}

	public long getWzPOPUserId() {
		return wzPOPUserId;
	}

	public boolean isToExpire() {
		return toExpire;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}

	public void setToExpire(boolean toExpire) {
		this.toExpire = toExpire;
	}

	public void setWzAppId(long wzAppId) {
		this.wzAppId = wzAppId;
	}

	public void setWzNtripUserId(long wzNtripUserId) {
		this.wzNtripUserId = wzNtripUserId;
	}

	public void setWzNtripUserName(String wzNtripUserName) {
		this.wzNtripUserName = wzNtripUserName;
	}

	public void setWzNtripUserType(int wzNtripUserType) {
		this.wzNtripUserType = wzNtripUserType;
	}

	public void setWzNtrippd(String wzNtrippd) {
		this.wzNtrippd = wzNtrippd;
	}

	public void setWzPOPUserId(long wzPOPUserId) {
		this.wzPOPUserId = wzPOPUserId;
	}

	/**
	 * Sets only the NTRIP id, user name and wzNtrippd; wzPOPUserId, wzAppId, wzNtripUserType and
	 * expireTime stay 0, deviceId stays null and toExpire stays false.
	 */
	public WzNtripAccount(long wzNtripUserId, String wzNtripUserName, String wzNtrippd) {
		this.wzNtripUserId = wzNtripUserId;
		this.wzNtripUserName = wzNtripUserName;
		this.wzNtrippd = wzNtrippd;
	}

	/**
	 * Sets the same three values plus expireTime and toExpire; wzPOPUserId, deviceId, wzAppId and
	 * wzNtripUserType stay at their defaults.
	 */
	public WzNtripAccount(long wzNtripUserId, String wzNtripUserName, String wzNtrippd, long expireTime, boolean toExpire) {
		this.wzNtripUserId = wzNtripUserId;
		this.wzNtripUserName = wzNtripUserName;
		this.wzNtrippd = wzNtrippd;
		this.expireTime = expireTime;
		this.toExpire = toExpire;
	}

	/**
	 * Sets the seven identity fields but not expiry, so expireTime reads 0 and isToExpire reads
	 * false until the setters change them.
	 */
	public WzNtripAccount(long wzPOPUserId, String deviceId, long wzAppId, long wzNtripUserId, String wzNtripUserName, String wzNtrippd, int wzNtripUserType) {
		this.wzPOPUserId = wzPOPUserId;
		this.deviceId = deviceId;
		this.wzAppId = wzAppId;
		this.wzNtripUserId = wzNtripUserId;
		this.wzNtripUserName = wzNtripUserName;
		this.wzNtrippd = wzNtrippd;
		this.wzNtripUserType = wzNtripUserType;
	}

	/**
	 * The only constructor that sets all nine fields.
	 */
	public WzNtripAccount(long wzPOPUserId, String deviceId, long wzAppId, long wzNtripUserId, String wzNtripUserName, String wzNtrippd, int wzNtripUserType, long expireTime, boolean toExpire) {
		this.wzPOPUserId = wzPOPUserId;
		this.deviceId = deviceId;
		this.wzAppId = wzAppId;
		this.wzNtripUserId = wzNtripUserId;
		this.wzNtripUserName = wzNtripUserName;
		this.wzNtrippd = wzNtrippd;
		this.wzNtripUserType = wzNtripUserType;
		this.expireTime = expireTime;
		this.toExpire = toExpire;
	}
}
