/*
 * Cell subclass adding mnc, tac, cid, age, psc and ta ints to the inherited type, mcc and rssi;
 * toString prints all nine fields on one line.
 */
package com.qx.wz.collect.data;

public class Lte extends Cell {
    public int mnc;
    public int tac;
    public int cid;
    public int age;
    public int psc;
    public int ta;

    @Override
    public String toString() {
        return "Lte{" +
                "type=" + type +
                ", mcc=" + mcc +
                ", mnc=" + mnc +
                ", tac=" + tac +
                ", cid=" + cid +
                ", age=" + age +
                ", rssi=" + rssi +
                ", psc=" + psc +
                ", ta=" + ta +
                '}';
    }
}
