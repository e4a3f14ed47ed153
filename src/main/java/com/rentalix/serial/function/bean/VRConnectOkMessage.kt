/*
 * Holds the fixed CONNECT,OK line as an outgoing message with no parameters.
 */
package com.rentalix.serial.function.bean

class VRConnectOkMessage : VRSendMessage() {
    companion object {
        private const val CONNECT_OK_FORMAT = ":CONNECT,OK\r\n"
    }

    init {
        data = CONNECT_OK_FORMAT
    }
}
