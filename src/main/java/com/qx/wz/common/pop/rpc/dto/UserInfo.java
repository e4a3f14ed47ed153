/*
 * Holds one user account record: numeric ids, a user name and password, status values kept as
 * ints, an IP, a MAC address and four Date timestamps, all behind getters and setters with no
 * checks. Status fields such as active, deleted and online are plain ints, so their meaning rests
 * entirely on the values callers store. toString lists all seventeen fields but masks the
 * password.
 */
package com.qx.wz.common.pop.rpc.dto;

import java.util.Date;

public class UserInfo {

    private long id;//用户ID
    /**
     * getPassword returns whatever string was set, unchanged; only toString hides it.
     */
    private String password;//用户密码
    private String userName;//用户名
    private int userTypeId;//用户类型ID
    private String macAddress;//用户ID对应mac地址
    private long popUserId;//用户ID对应popUserId
    private int active;//是否激活
    private int authType;//认证类型
    private int deleted;//是否删除
    /**
     * The four Date fields are stored and returned by reference with no copy, so a caller who
     * mutates a returned Date, for example with setTime, changes this record too.
     */
    private Date modifiedTime;//修改时间
    private Date expireTime;//过期时间
    private Date createTime;//创建时间
    private long appId;//用户ID对应的应用ID
    private String lastLoginIp;//最后登录IP
    private Date lastLoginTime;//最后登录时间
    private int online;//是否在线
    private long trackNum;//车次号

    public int getActive() {
        return active;
    }

    public long getAppId() {
        return appId;
    }

    public int getAuthType() {
        return authType;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public int getDeleted() {
        return deleted;
    }

    public Date getExpireTime() {
        return expireTime;
    }

    public long getId() {
        return id;
    }

    public String getLastLoginIp() {
        return lastLoginIp;
    }

    public Date getLastLoginTime() {
        return lastLoginTime;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public Date getModifiedTime() {
        return modifiedTime;
    }

    public int getOnline() {
        return online;
    }

    public String getPassword() {
        return password;
    }

    public long getPopUserId() {
        return popUserId;
    }

    public long getTrackNum() {
        return trackNum;
    }

    public String getUserName() {
        return userName;
    }

    public int getUserTypeId() {
        return userTypeId;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public void setAuthType(int authType) {
        this.authType = authType;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public void setExpireTime(Date expireTime) {
        this.expireTime = expireTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLastLoginIp(String lastLoginIp) {
        this.lastLoginIp = lastLoginIp;
    }

    public void setLastLoginTime(Date lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setModifiedTime(Date modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPopUserId(long popUserId) {
        this.popUserId = popUserId;
    }

    public void setTrackNum(long trackNum) {
        this.trackNum = trackNum;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserTypeId(int userTypeId) {
        this.userTypeId = userTypeId;
    }

    @Override
    public String toString() {
        // Fields are listed in an order unrelated to declaration order, so readers should go by
        // the labels. The password shows as password='******' when set, whatever its length, and
        // as password='null' when unset, so a log shows whether one exists but not its value or
        // length.
        return "UserInfo{" +
                "trackNum=" + trackNum +
                ", expireTime=" + expireTime +
                ", createTime=" + createTime +
                ", appId=" + appId +
                ", modifiedTime=" + modifiedTime +
                ", macAddress='" + macAddress + '\'' +
                ", userTypeId=" + userTypeId +
                ", password='" + (password == null ? null : "******") + '\'' +
                ", deleted=" + deleted +
                ", online=" + online +
                ", id=" + id +
                ", lastLoginIp='" + lastLoginIp + '\'' +
                ", popUserId=" + popUserId +
                ", active=" + active +
                ", userName='" + userName + '\'' +
                ", authType=" + authType +
                ", lastLoginTime=" + lastLoginTime +
                '}';
    }
}
