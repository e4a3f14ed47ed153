/*
 * Describes one outgoing remote procedure call: the procedure number, a caller tag from the nested
 * TrID enum, a parameter count and up to eight parameters kept as strings. Like Reply, it is a
 * mutable holder without validation, and the TrID chosen here is the same type that Reply carries
 * in its own tag field.
 */
package com.rentalix.serial.geocom;

public class Request {

    /** RPC执行的编号; */
    private int mRPC = 0;
    /** 触发应用程序调用的标记; **/
    private TrID mTrID = TrID.kTrID_0;
    /** 从RPC返回的参数的数量; */
    private int mParaNum = 0;
    /** 通用参数值0; */
    private String mP0;
    /** 通用参数值1; */
    private String mP1;
    /** 通用参数值2; */
    private String mP2;
    /** 通用参数值3; */
    private String mP3;
    /** 通用参数值4; */
    private String mP4;
    /** 通用参数值5; */
    private String mP5;
    /** 通用参数值6; */
    private String mP6;
    /** 通用参数值7; */
    private String mP7;
    private Object Para;

    /**
     * Eight tags, kTrID_0 through kTrID_7; a new Request starts with kTrID_0 until setTrID changes
     * it.
     */
    public enum TrID {
        kTrID_0,kTrID_1,kTrID_2,kTrID_3,kTrID_4,kTrID_5,kTrID_6,kTrID_7
    }

    /**
     * String parameters start as null, not empty, until their setter runs.
     */
    public String getP0() {
        return mP0;
    }

    public String getP1() {
        return mP1;
    }

    public String getP2() {
        return mP2;
    }

    public String getP3() {
        return mP3;
    }

    public String getP4() {
        return mP4;
    }

    public String getP5() {
        return mP5;
    }

    public String getP6() {
        return mP6;
    }

    public String getP7() {
        return mP7;
    }

    public int getParaNum() {
        return mParaNum;
    }

    public int getRPC() {
        return mRPC;
    }

    public TrID getTrID() {
        return mTrID;
    }

    public void setP0(String p0) {
        mP0 = p0;
    }

    public void setP1(String p1) {
        mP1 = p1;
    }

    public void setP2(String p2) {
        mP2 = p2;
    }

    public void setP3(String p3) {
        mP3 = p3;
    }

    public void setP4(String p4) {
        mP4 = p4;
    }

    public void setP5(String p5) {
        mP5 = p5;
    }

    public void setP6(String p6) {
        mP6 = p6;
    }

    public void setP7(String p7) {
        mP7 = p7;
    }

    /**
     * Stored as given; nothing ties this count to how many of setP0 to setP7 were actually called.
     */
    public void setParaNum(int paraNum) {
        mParaNum = paraNum;
    }

    /**
     * The procedure number defaults to 0 when it is never set.
     */
    public void setRPC(int RPC) {
        mRPC = RPC;
    }

    public void setTrID(TrID trID) {
        mTrID = trID;
    }
}
