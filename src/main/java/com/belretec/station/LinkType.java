/*
 * Two link types, Bluetooth and AIDL, each a bare constant.
 */
package com.belretec.station;

//通信连接类型
public enum  LinkType {
    BLUETOOTH,AIDL;
}
