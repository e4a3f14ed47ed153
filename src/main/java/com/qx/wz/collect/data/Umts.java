/*
 * Cell subclass adding mnc, cid, age and lac ints to the inherited type, mcc and rssi fields.
 */
package com.qx.wz.collect.data;

public class Umts extends Cell{
    public int mnc;
    public int cid;
    public int age;
    public int lac;

    @Override
    public String toString() {
        return "Umts{" +
                "mnc=" + mnc +
                ", cid=" + cid +
                ", age=" + age +
                ", lac=" + lac +
                '}';
    }
}
