/*
 * Lists the outcomes BlueConnection passes to ConnectionListener.onStateChanged.
 */
package com.belretec.blue;

//蓝牙状态类
public enum  BlueState {
    BLUE_STATE_NULL,BLUE_STATE_CONNECT_SUCCEED,
    BLUE_STATE_DISCONNECT_SUCCEED,BLUE_STATE_SERVER_DISCONNECT,BLUE_STATE_EXCEPTION,
    BLUE_STATE_CONNECT_FAILLD,BLUE_STATE_SEND_DATE_FAIL,BLUE_ADDRESS_FAILE,
    BLUE_INIT_FAIL;
}
