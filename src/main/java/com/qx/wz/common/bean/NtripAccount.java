/*
 * Holds one account record as plain mutable fields, each with a getter and a setter, plus a
 * toString that prints every field. No constructor is declared, so a new instance starts with zero
 * for numbers, null for strings and false for the flag until its setters run. No setter checks or
 * converts its argument.
 */
package com.qx.wz.common.bean;

public class NtripAccount {

    /**
     * This time value and the gmt fields are kept as raw long numbers, and this class applies no
     * unit, time zone or conversion to them.
     */
    private long expireTime;
    private long gmtModified;
    private String dss;
    private String password;
    private String related;
    private int id;
    private long areaAutolapTime;
    /**
     * Fields such as allowRelated, allowTransfer and dskStatus are free strings: this class keeps
     * whatever text it is given and defines no allowed values.
     */
    private String allowRelated;
    private String deviceType;
    private String ntripAccount;
    private long gmtActivated;
    private String sn;
    private long gmtCreate;
    private int areaCount;
    private String dskStatus;
    private int areaTimesModified;
    private String serviceType;
    private String allowTransfer;
    /**
     * The years, months and days counts are separate ints that are never combined or normalized
     * here. For example, 0 years and 14 months stays as given rather than becoming 1 year and 2
     * months.
     */
    private int months;
    private int days;
    private int popUserId;
    private String dsk;
    private int years;
    private String sik;
    /**
     * This flag is stored on its own, and nothing in this class derives it from expireTime. The
     * two agree only if the caller sets both consistently.
     */
    private boolean toExpire;

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public long getGmtModified() {
        return gmtModified;
    }

    public void setGmtModified(long gmtModified) {
        this.gmtModified = gmtModified;
    }

    public String getDss() {
        return dss;
    }

    public void setDss(String dss) {
        this.dss = dss;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getRelated() {
        return related;
    }

    public void setRelated(String related) {
        this.related = related;
    }

    public int getId() {
        return id;
    }

    /**
     * The id and popUserId are ints, so a value above Integer.MAX_VALUE cannot be held in this
     * record.
     */
    public void setId(int id) {
        this.id = id;
    }

    public long getAreaAutolapTime() {
        return areaAutolapTime;
    }

    public void setAreaAutolapTime(long areaAutolapTime) {
        this.areaAutolapTime = areaAutolapTime;
    }

    public String getAllowRelated() {
        return allowRelated;
    }

    public void setAllowRelated(String allowRelated) {
        this.allowRelated = allowRelated;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getNtripAccount() {
        return ntripAccount;
    }

    public void setNtripAccount(String ntripAccount) {
        this.ntripAccount = ntripAccount;
    }

    public long getGmtActivated() {
        return gmtActivated;
    }

    public void setGmtActivated(long gmtActivated) {
        this.gmtActivated = gmtActivated;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public long getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(long gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public int getAreaCount() {
        return areaCount;
    }

    public void setAreaCount(int areaCount) {
        this.areaCount = areaCount;
    }

    public String getDskStatus() {
        return dskStatus;
    }

    public void setDskStatus(String dskStatus) {
        this.dskStatus = dskStatus;
    }

    public int getAreaTimesModified() {
        return areaTimesModified;
    }

    public void setAreaTimesModified(int areaTimesModified) {
        this.areaTimesModified = areaTimesModified;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getAllowTransfer() {
        return allowTransfer;
    }

    public void setAllowTransfer(String allowTransfer) {
        this.allowTransfer = allowTransfer;
    }

    public int getMonths() {
        return months;
    }

    public void setMonths(int months) {
        this.months = months;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getPopUserId() {
        return popUserId;
    }

    public void setPopUserId(int popUserId) {
        this.popUserId = popUserId;
    }

    public String getDsk() {
        return dsk;
    }

    public void setDsk(String dsk) {
        this.dsk = dsk;
    }

    public int getYears() {
        return years;
    }

    public void setYears(int years) {
        this.years = years;
    }

    public String getSik() {
        return sik;
    }

    public void setSik(String sik) {
        this.sik = sik;
    }

    /**
     * The boolean getter uses the is prefix, so bean-style tools see the property as toExpire.
     */
    public boolean isToExpire() {
        return toExpire;
    }

    public void setToExpire(boolean toExpire) {
        this.toExpire = toExpire;
    }

    /**
     * Builds the text by concatenating every field, password included, in declaration order.
     * String fields are wrapped in single quotes, so a null string shows as 'null', while numbers
     * and the flag appear bare; for example, id 7 with sn unset prints id=7 and sn='null'.
     */
    @Override
    public String toString() {
        return "NtripAccount{" +
                "expireTime=" + expireTime +
                ", gmtModified=" + gmtModified +
                ", dss='" + dss + '\'' +
                ", password='" + password + '\'' +
                ", related='" + related + '\'' +
                ", id=" + id +
                ", areaAutolapTime=" + areaAutolapTime +
                ", allowRelated='" + allowRelated + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", ntripAccount='" + ntripAccount + '\'' +
                ", gmtActivated=" + gmtActivated +
                ", sn='" + sn + '\'' +
                ", gmtCreate=" + gmtCreate +
                ", areaCount=" + areaCount +
                ", dskStatus='" + dskStatus + '\'' +
                ", areaTimesModified=" + areaTimesModified +
                ", serviceType='" + serviceType + '\'' +
                ", allowTransfer='" + allowTransfer + '\'' +
                ", months=" + months +
                ", days=" + days +
                ", popUserId=" + popUserId +
                ", dsk='" + dsk + '\'' +
                ", years=" + years +
                ", sik='" + sik + '\'' +
                ", toExpire=" + toExpire +
                '}';
    }
}
