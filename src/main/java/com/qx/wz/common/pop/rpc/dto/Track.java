/*
 * Plain mutable record of eleven fields, nine strings and the two longs tid and ct, filled through
 * the all-arguments constructor or one setter at a time. It has no equals or hashCode, so two
 * instances with the same values are still different objects to collections. Its ak, did, tid, ct
 * and extras fields have the same names and types as those in Waypoint.
 */
package com.qx.wz.common.pop.rpc.dto;

/**
 * 车次注册类
 */
public class Track {
    private String ak;
    private String did;
    private long tid;
    private long ct;
    private String st;
    private String sv;
    private String on;
    private String ov;
    private String model;
    private String au;
    private String extras;

    @Override
    public String toString() {
        // Prints every field in declaration order and wraps each string in single quotes, so an
        // empty string shows as '' and a null one as 'null', while the two longs print bare.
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
     * Takes all eleven values by position in declaration order; nine share the String type, so
     * swapped arguments still compile and callers must match this order exactly.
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

    /**
     * Leaves every string null and both longs at zero, so the object can be filled through
     * setters.
     */
    public Track() {

    }
}
