package com.qx.wz.collect.data;

/**
 * GSM cell identified by mnc, lac and cid on top of the Cell fields; ta is the timing advance.
 */
public class Gsm extends Cell {
    public int mnc;
    public int lac;
    public int cid;
    public int ta;
    public int age;

    @Override
    public String toString() {
        return "Gsm{" +
                "type=" + type +
                ", mcc=" + mcc +
                ", mnc=" + mnc +
                ", lac=" + lac +
                ", cid=" + cid +
                ", ta=" + ta +
                ", age=" + age +
                ", rssi=" + rssi +
                '}';
    }
}
