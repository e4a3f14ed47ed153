/*
 * Lists the results BlueConnection.send reports through onSendStateChanged.
 */
package com.belretec.blue;

public enum SendState {
    SEND_STATE_NULL,SEND_STATE_TXD_FAIL,SEND_STATE_TXD,SEND_STATE_DISUC;
}
