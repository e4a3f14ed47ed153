/*
 * Record of MAC and ssid strings, an int rssi, and float freq and snr; toString prints all five
 * fields.
 */
package com.qx.wz.collect.data;

public class Wifi {
    public String MAC;
    public String ssid ;
    public int rssi ;
    public float freq ;
    public float snr ;

    @Override
    public String toString() {
        return "Wifi{" +
                "MAC=" + MAC +
                ", rssi=" + rssi +
                ", freq=" + freq +
                ", snr=" + snr +
                ", ssid=" + ssid +
                '}';
    }
}
