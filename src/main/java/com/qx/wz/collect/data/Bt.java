/*
 * Plain record pairing a MAC string with an int rssi; toString prints both fields.
 */
package com.qx.wz.collect.data;

public class Bt {
    public String MAC;
    public int rssi;

    @Override
    public String toString() {
        return "Bt{" +
                "MAC=" + MAC +
                ", rssi=" + rssi +
                '}';
    }
}
