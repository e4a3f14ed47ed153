/*
 * Cell subclass adding sid, nid, bid and age ints to the inherited type, mcc and rssi fields;
 * toString prints all seven values.
 */
package com.qx.wz.collect.data;

public class Cdma extends Cell {
    public int sid;
    public int nid;
    public int bid;
    public int age;

    @Override
    public String toString() {
        return "Cdma{" +
                "type=" + type +
                ", mcc=" + mcc +
                ", sid=" + sid +
                ", nid=" + nid +
                ", bid=" + bid +
                ", age=" + age +
                ", rssi=" + rssi +
                '}';
    }
}
