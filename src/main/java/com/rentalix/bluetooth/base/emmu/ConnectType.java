/*
 * Five connection kinds: four named like the device name prefixes in BluetoothConstant, plus
 * WEBSOCKET.
 */
package com.rentalix.bluetooth.base.emmu;

//连接类型

public enum ConnectType {
    WT41,
    WLT,
    BT,
    XT,
    WEBSOCKET,
}
