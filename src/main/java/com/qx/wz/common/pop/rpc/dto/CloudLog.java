/*
 * Carries one log record in eight fields, set either through the full constructor or one by one
 * with setters after the no-argument constructor. Accessors neither check nor change values, and
 * toString prints every field in declaration order.
 */
package com.qx.wz.common.pop.rpc.dto;

public class CloudLog {
    private String ak;
    private String did;
    private long tid;
    private long ct;
    private String code;
    private int cc;
    private String msg;
    private String extras;

    public CloudLog(){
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

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and numbers are not; with only ak set to "x"
        // and tid to 7, output begins CloudLog{ak='x', did='null', tid=7, ct=0, so an unset String
        // and the text null look alike.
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

    /**
     * Parameters follow field order; tid and ct are adjacent longs, so swapping them compiles
     * unnoticed.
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
}
