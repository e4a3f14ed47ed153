/*
 * Data bean for one reported track event. It carries identity, timestamp, SDK and OS details,
 * device model, the action and extras. It is filled through the eleven-argument constructor or
 * setters and printed by toString. There are no checks or defaults: string fields start as null
 * and tid and ct as 0 until set.
 */
package com.qx.wz.cloudlog.beans;

/**
 * 上报的对应track的bean类
 */
public class Track {
    /**
     * 上报的ak
     */
    private String ak;
    /**
     * 上报的did
     */
    private String did;
    /**
     * 上报的tid
     */
    private long tid;
    /**
     * 上报的时间戳
     */
    private long ct;
    /**
     * 上报的sdkType
     */
    private String st;
    /**
     * 上报的sdkVersion
     */
    private String sv;
    /**
     * 上报的osName
     */
    private String on;
    /**
     * 上报的osVersion
     */
    private String ov;
    /**
     * 上报的手机型号
     */
    private String model;
    /**
     * 上报的track的action
     */
    private String au;
    /**
     * 上报的track的附加信息
     */
    private String extras;

    public Track() {
    }

    /**
     * Eleven arguments in field declaration order. Nine are strings and only tid and ct are longs,
     * so adjacent string arguments such as st and sv, or on and ov, can be swapped without a
     * compile error.
     */
    public Track(String ak, String did, long tid, long ct, String st, String sv, String on, String ov, String model, String au, String extras) {
        this.ak = ak;
        this.did = did;
        this.tid = tid;
        this.ct = ct;
        this.st = st;
        this.sv = sv;
        this.on = on;
        this.ov = ov;
        this.model = model;
        this.au = au;
        this.extras = extras;
    }

    public String getAk() {
        return ak;
    }

    public String getAu() {
        return au;
    }

    public long getCt() {
        return ct;
    }

    public String getDid() {
        return did;
    }

    public String getExtras() {
        return extras;
    }

    public String getModel() {
        return model;
    }

    public String getOn() {
        return on;
    }

    public String getOv() {
        return ov;
    }

    public String getSt() {
        return st;
    }

    public String getSv() {
        return sv;
    }

    public long getTid() {
        return tid;
    }

    public void setAk(String ak) {
        this.ak = ak;
    }

    public void setAu(String au) {
        this.au = au;
    }

    public void setCt(long ct) {
        this.ct = ct;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOn(String on) {
        this.on = on;
    }

    public void setOv(String ov) {
        this.ov = ov;
    }

    public void setSt(String st) {
        this.st = st;
    }

    public void setSv(String sv) {
        this.sv = sv;
    }

    public void setTid(long tid) {
        this.tid = tid;
    }

    /**
     * Prints every field in declaration order. The string fields are single-quoted and tid and ct
     * are bare numbers; null strings appear as 'null'.
     */
    @Override
    public String toString() {
        return "Track{" +
                "ak='" + ak + '\'' +
                ", did='" + did + '\'' +
                ", tid=" + tid +
                ", ct=" + ct +
                ", st='" + st + '\'' +
                ", sv='" + sv + '\'' +
                ", on='" + on + '\'' +
                ", ov='" + ov + '\'' +
                ", model='" + model + '\'' +
                ", au='" + au + '\'' +
                ", extras='" + extras + '\'' +
                '}';
    }
}
