/*
 * Integer codes for connection kinds: none, Wi-Fi, classic Bluetooth and BLE.
 */
package com.qx.wz.sdk.util;

public class ConnectOptions
{
    /**
     * none
     * */
    public static final int NONE = 0;
    /**
     * wifi
     * */
    public static final int WIFI = 1;
    /**
     * 经典蓝牙
     */
    public static final int CLC_BT = 2;
    /**
     * BLE蓝牙
     */
    public static final int BLE_BT = 3;
}
