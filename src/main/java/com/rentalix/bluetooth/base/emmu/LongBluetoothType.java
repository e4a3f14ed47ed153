package com.rentalix.bluetooth.base.emmu;

//长距离蓝牙设备类型

public enum LongBluetoothType {
    WLTHANDBOOK,   //WLT手簿
    WLTTOTALSTATION,    //WLT全站仪
    WL41BRADELIO,
    XTHANDBOOK, //XT手簿
    XTTOTALSTATION,
}
