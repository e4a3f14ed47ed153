/*
 * Holds the decoded result of one remote procedure call: a communication-level return code, a
 * function-specific return code, the tag of the call that triggered it, a parameter count and up
 * to nine numeric parameters. It is a plain mutable holder with no validation, filled through
 * setters and read back through getters.
 */
package com.rentalix.serial.geocom;

public class Reply {
    /** RPC的程序返回代码; */
    private int mRC_COM;
    /** 触发应用程序调用的标记; **/
    private Request.TrID mTrID;
    /** 特定功能的返回代码; */
    private int mRC = 0;
    /** 从RPC返回的参数的数目; */
    private int mParaNum = 0;
    /** 通用参数值0; */
    private double mP0 = 0.0;
    /** 通用参数值1; */
    private double mP1 = 0.0;
    /** 通用参数值2; */
    private double mP2 = 0.0;
    /** 通用参数值3; */
    private double mP3 = 0.0;
    /** 通用参数值4; */
    private double mP4 = 0.0;
    /** 通用参数值5; */
    private double mP5 = 0.0;
    /** 通用参数值6; */
    private double mP6 = 0.0;
    /** 通用参数值7; */
    private double mP7 = 0.0;
    /** 通用参数值8; */
    private double mP8 = 0.0;

    /**
     * Parameters that were never set read back as 0.0, so a zero here cannot be told apart from an
     * absent value without checking getParaNum.
     */
    public double getP0() {
        return mP0;
    }

    public double getP1() {
        return mP1;
    }

    public double getP2() {
        return mP2;
    }

    public double getP3() {
        return mP3;
    }

    public double getP4() {
        return mP4;
    }

    public double getP5() {
        return mP5;
    }

    public double getP6() {
        return mP6;
    }

    public double getP7() {
        return mP7;
    }

    public double getP8() {
        return mP8;
    }

    public int getParaNum() {
        return mParaNum;
    }

    public int getRC() {
        return mRC;
    }

    /**
     * Reads 0 until setRC_COM runs, because mRC_COM has no initializer and takes the int field
     * default.
     */
    public int getRC_COM() {
        return mRC_COM;
    }

    /**
     * Returns null until setTrID runs, since mTrID has no initializer, unlike Request, where it
     * starts at kTrID_0.
     */
    public Request.TrID getTrID() {
        return mTrID;
    }

    public void setP0(double p0) {
        mP0 = p0;
    }

    public void setP1(double p1) {
        mP1 = p1;
    }

    public void setP2(double p2) {
        mP2 = p2;
    }

    public void setP3(double p3) {
        mP3 = p3;
    }

    public void setP4(double p4) {
        mP4 = p4;
    }

    public void setP5(double p5) {
        mP5 = p5;
    }

    public void setP6(double p6) {
        mP6 = p6;
    }

    public void setP7(double p7) {
        mP7 = p7;
    }

    public void setP8(double p8) {
        mP8 = p8;
    }

    /**
     * The count is stored as given and is not checked against the nine parameter slots, so readers
     * rely on it to know how many of getP0 to getP8 carry data.
     */
    public void setParaNum(int paraNum) {
        mParaNum = paraNum;
    }

    public void setRC(int RC) {
        mRC = RC;
    }

    public void setRC_COM(int RC_COM) {
        mRC_COM = RC_COM;
    }

    public void setTrID(Request.TrID trID) {
        mTrID = trID;
    }
}
