/*
 * Holds the fixed DISCONNECT,OK line as an outgoing message with no parameters.
 */
package com.rentalix.serial.function.bean

class VRDisConnectOkMessage : VRSendMessage() {
    companion object {
        private const val DISCONNECT_OK_FORMAT = ":DISCONNECT,OK\r\n"
    }

    init {
        data = DISCONNECT_OK_FORMAT
    }
}
