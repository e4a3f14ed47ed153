/*
 * Plain mutable record of twenty-four fields: seven strings, three longs, six doubles and eight
 * ints, filled through the all-arguments constructor or field by field through setters. No value
 * is validated or converted, and it has no equals or hashCode, so instances compare by identity.
 * Its ak, did, tid, ct and extras fields share names and types with Track's.
 */
package com.qx.wz.common.pop.rpc.dto;

/**
 * 轨迹类
 */
public class Waypoint {

    private String ak;
    private String did;
    private long tid;
    private long ut;
    private double lat;
    private double lon;
    private double al;
    private double sp;
    private double head;
    private long ct;
    private int fs;
    private int siu;
    private int biu;
    private int cn40;
    private double hd;
    private int da;
    private String qf;
    private String ef;
    private int gc;
    private int ic;
    private int lc;
    private String ps;
    private String acu;
    /**
     * A single String, unlike the map of extras in SentenceServerConfig, so any structure inside
     * it is left to the code that writes and reads it.
     */
    private String extras;

    /**
     * Leaves the seven strings null and every numeric field at zero, so a zero in a number field
     * looks the same as a value that was never set.
     */
    public Waypoint() {
    }

    public String getAcu() {
        return acu;
    }

    public String getAk() {
        return ak;
    }

    public double getAl() {
        return al;
    }

    public int getBiu() {
        return biu;
    }

    public int getCn40() {
        return cn40;
    }

    public long getCt() {
        return ct;
    }

    public int getDa() {
        return da;
    }

    public String getDid() {
        return did;
    }

    public String getEf() {
        return ef;
    }

    public String getExtras() {
        return extras;
    }

    public int getFs() {
        return fs;
    }

    public int getGc() {
        return gc;
    }

    public double getHd() {
        return hd;
    }

    public double getHead() {
        return head;
    }

    public int getIc() {
        return ic;
    }

    public double getLat() {
        return lat;
    }

    public int getLc() {
        return lc;
    }

    public double getLon() {
        return lon;
    }

    public String getPs() {
        return ps;
    }

    public String getQf() {
        return qf;
    }

    public int getSiu() {
        return siu;
    }

    public double getSp() {
        return sp;
    }

    public long getTid() {
        return tid;
    }

    public long getUt() {
        return ut;
    }

    public void setAcu(String acu) {
        this.acu = acu;
    }

    public void setAk(String ak) {
        this.ak = ak;
    }

    public void setAl(double al) {
        this.al = al;
    }

    public void setBiu(int biu) {
        this.biu = biu;
    }

    public void setCn40(int cn40) {
        this.cn40 = cn40;
    }

    public void setCt(long ct) {
        this.ct = ct;
    }

    public void setDa(int da) {
        this.da = da;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setEf(String ef) {
        this.ef = ef;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public void setFs(int fs) {
        this.fs = fs;
    }

    public void setGc(int gc) {
        this.gc = gc;
    }

    public void setHd(double hd) {
        this.hd = hd;
    }

    public void setHead(double head) {
        this.head = head;
    }

    public void setIc(int ic) {
        this.ic = ic;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLc(int lc) {
        this.lc = lc;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setPs(String ps) {
        this.ps = ps;
    }

    public void setQf(String qf) {
        this.qf = qf;
    }

    public void setSiu(int siu) {
        this.siu = siu;
    }

    public void setSp(double sp) {
        this.sp = sp;
    }

    public void setTid(long tid) {
        this.tid = tid;
    }

    public void setUt(long ut) {
        this.ut = ut;
    }

    @Override
    public String toString() {
        // Prints all twenty-four fields in declaration order, with strings in single quotes so
        // null shows as 'null'. Doubles use Java's default formatting: 0.5 prints as 0.5, but
        // values below 0.001 switch to scientific notation, so 0.0001 prints as 1.0E-4.
        return "Waypoint{" +
                "ak='" + ak + '\'' +
                ", did='" + did + '\'' +
                ", tid=" + tid +
                ", ut=" + ut +
                ", lat=" + lat +
                ", lon=" + lon +
                ", al=" + al +
                ", sp=" + sp +
                ", head=" + head +
                ", ct=" + ct +
                ", fs=" + fs +
                ", siu=" + siu +
                ", biu=" + biu +
                ", cn40=" + cn40 +
                ", hd=" + hd +
                ", da=" + da +
                ", qf='" + qf + '\'' +
                ", ef='" + ef + '\'' +
                ", gc=" + gc +
                ", ic=" + ic +
                ", lc=" + lc +
                ", ps='" + ps + '\'' +
                ", acu='" + acu + '\'' +
                ", extras='" + extras + '\'' +
                '}';
    }

    /**
     * Takes all twenty-four values by position in declaration order. Runs of the same type, such
     * as the doubles in positions 5 to 9, the ints in 11 to 14 and 19 to 21, and the longs at 3
     * and 4, still compile when arguments are swapped, so callers must check each slot against
     * this signature.
     */
    public Waypoint(String ak, String did, long tid, long ut, double lat, double lon, double al, double sp, double head, long ct, int fs, int siu, int biu, int cn40, double hd, int da, String qf, String ef, int gc, int ic, int lc, String ps, String acu, String extras) {
        this.ak = ak;
        this.did = did;
        this.tid = tid;
        this.ut = ut;
        this.lat = lat;
        this.lon = lon;
        this.al = al;
        this.sp = sp;
        this.head = head;
        this.ct = ct;
        this.fs = fs;
        this.siu = siu;
        this.biu = biu;
        this.cn40 = cn40;
        this.hd = hd;
        this.da = da;
        this.qf = qf;
        this.ef = ef;
        this.gc = gc;
        this.ic = ic;
        this.lc = lc;
        this.ps = ps;
        this.acu = acu;
        this.extras = extras;
    }
}
