/*
 * Base record holding type, mcc and rssi for its Cdma, Lte and Umts subclasses.
 */
package com.qx.wz.collect.data;

public class Cell {
    public int type;
    public int mcc;
    public int rssi;

}
