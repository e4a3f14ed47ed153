/*
 * Carries one record of seven fields, shaped like CloudLog but with cate and fz where CloudLog has
 * code, cc and msg. It is filled by the full constructor or by setters, and toString prints every
 * field in declaration order.
 */
package com.qx.wz.common.pop.rpc.dto;

public class NetworkFlow {
    private String ak;
    private String did;
    private long tid;
    private long ct;
    private String cate;
    private long fz;
    private String extras;

    public NetworkFlow() {
    }

    public String getAk() {
        return ak;
    }

    public String getCate() {
        return cate;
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

    public long getFz() {
        return fz;
    }

    public long getTid() {
        return tid;
    }

    public void setAk(String ak) {
        this.ak = ak;
    }

    public void setCate(String cate) {
        this.cate = cate;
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

    public void setFz(long fz) {
        this.fz = fz;
    }

    public void setTid(long tid) {
        this.tid = tid;
    }

    @Override
    public String toString() {
        // String fields are single-quoted and longs are not; cate "a" with fz 512 prints as
        // cate='a', fz=512, and an unset String prints as 'null'.
        return "NetworkFlow{" +
                "ak='" + ak + '\'' +
                ", did='" + did + '\'' +
                ", tid=" + tid +
                ", ct=" + ct +
                ", cate='" + cate + '\'' +
                ", fz=" + fz +
                ", extras='" + extras + '\'' +
                '}';
    }

    /**
     * tid, ct and fz are all long, with tid and ct adjacent, so a swapped argument compiles
     * unnoticed.
     */
    public NetworkFlow(String ak, String did, long tid, long ct, String cate, long fz, String extras) {

        this.ak = ak;
        this.did = did;
        this.tid = tid;
        this.ct = ct;
        this.cate = cate;
        this.fz = fz;
        this.extras = extras;
    }
}
