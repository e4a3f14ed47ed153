/*
 * Flattens one cell-tower record from the collect layer into a single JSON-ready bean. There is
 * one constructor per radio kind; each sets type 1 to 4 and copies only the fields that kind
 * carries. Fields a kind lacks stay 0, and a null argument leaves every field 0, including type.
 * toString serializes through a shared Gson instance, and because the TYPE_ constants are
 * transient, Gson leaves them out of the JSON.
 */
package com.qx.wz.nlp.bean;

import com.qx.wz.collect.data.Cdma;
import com.qx.wz.collect.data.Gsm;
import com.qx.wz.collect.data.Lte;
import com.qx.wz.collect.data.Umts;
import com.google.gson.Gson;

public class CellIdsBean {

    private final transient int TYPE_GSM = 1;
    private final transient int TYPE_CDMA = 2;
    private final transient int TYPE_UMTS = 3;
    private final transient int TYPE_LTE = 4;

    //1：GSM，2：CDMA，3：UMTS，4：LTE
    private int type;
    private int cid;
    private int lac;
    //国家代码：中国460 美国310
    private int mcc;
    //运营商代码
    private int mnc;
    private int bid;
    private int nid;
    private int sid;
    private int tac;
    /**
     * No constructor sets this field; it stays 0 unless setTime is called.
     */
    private long time;

    /**
     * Static and shared by every instance; Gson skips static fields, so this instance is never
     * serialized itself.
     */
    public static Gson gson = new Gson();

    public CellIdsBean(Gsm gsm) {
        if (gsm != null) {
            setType(TYPE_GSM);
            setCid(gsm.cid);
            setLac(gsm.lac);
            setMcc(gsm.mcc);
            setMnc(gsm.mnc);
        }
    }

    /**
     * CDMA has no cid, lac or mnc here. It fills bid, nid and sid plus mcc, so the other fields
     * stay 0.
     */
    public CellIdsBean(Cdma cdma) {
        if (cdma != null) {
            setType(TYPE_CDMA);
            setMcc(cdma.mcc);
            setBid(cdma.bid);
            setNid(cdma.nid);
            setSid(cdma.sid);
        }
    }

    public CellIdsBean(Umts umts) {
        if (umts != null) {
            setType(TYPE_UMTS);
            setCid(umts.cid);
            setLac(umts.lac);
            setMcc(umts.mcc);
            setMnc(umts.mnc);
        }
    }

    /**
     * LTE uses tac in place of lac, so lac stays 0 for this type.
     */
    public CellIdsBean(Lte lte) {
        if (lte != null) {
            setType(TYPE_LTE);
            setCid(lte.cid);
            setTac(lte.tac);
            setMnc(lte.mnc);
            setMcc(lte.mcc);
        }
    }

    public int getBid() {
        return bid;
    }

    public int getCid() {
        return cid;
    }

    public int getLac() {
        return lac;
    }

    public int getMcc() {
        return mcc;
    }

    public int getMnc() {
        return mnc;
    }

    public int getNid() {
        return nid;
    }

    public int getSid() {
        return sid;
    }

    public int getTac() {
        return tac;
    }

    public long getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public void setBid(int bid) {
        this.bid = bid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setLac(int lac) {
        this.lac = lac;
    }

    public void setMcc(int mcc) {
        this.mcc = mcc;
    }

    public void setMnc(int mnc) {
        this.mnc = mnc;
    }

    public void setNid(int nid) {
        this.nid = nid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public void setTac(int tac) {
        this.tac = tac;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return gson.toJson(this);
    }
}
