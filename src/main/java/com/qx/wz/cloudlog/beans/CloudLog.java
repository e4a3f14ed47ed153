/*
 * Plain data bean for one log record. It is filled through the eight-argument constructor or the
 * setters, and its toString lists every field. It holds no logic, so any check on values happens
 * wherever instances are built.
 */
package com.qx.wz.cloudlog.beans;

/**
 * 上报的对应日志的bean
 */
public class CloudLog {
    private String ak;
    private String did;
    private long tid;
    /**
     * 时间戳
     */
    private long ct;
    /**
     * 日志对应的错误码
     */
    private String code;
    /**
     * code对应的次数
     */
    private int cc;
    /**
     * 日志内容
     */
    private String msg;
    /**
     * 额外字段
     */
    private String extras;

    public CloudLog() {
    }

    /**
     * Arguments map one-to-one onto fields in declaration order; nothing is validated or
     * defaulted.
     */
    public CloudLog(String ak, String did, long tid, long ct, String code, int cc, String msg, String extras) {
        this.ak = ak;
        this.did = did;
        this.tid = tid;
        this.ct = ct;
        this.code = code;
        this.cc = cc;
        this.msg = msg;
        this.extras = extras;
    }

    public String getAk() {
        return ak;
    }

    public int getCc() {
        return cc;
    }

    public String getCode() {
        return code;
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

    public String getMsg() {
        return msg;
    }

    public long getTid() {
        return tid;
    }

    public void setAk(String ak) {
        this.ak = ak;
    }

    public void setCc(int cc) {
        this.cc = cc;
    }

    public void setCode(String code) {
        this.code = code;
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

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTid(long tid) {
        this.tid = tid;
    }

    /**
     * Quotes the string fields but not the numeric ones. A null string field prints as 'null'
     * inside quotes, so it cannot be told apart from the literal text null.
     */
    @Override
    public String toString() {
        return "CloudLog{" +
                "ak='" + ak + '\'' +
                ", did='" + did + '\'' +
                ", tid=" + tid +
                ", ct=" + ct +
                ", code='" + code + '\'' +
                ", cc=" + cc +
                ", msg='" + msg + '\'' +
                ", extras='" + extras + '\'' +
                '}';
    }
}
