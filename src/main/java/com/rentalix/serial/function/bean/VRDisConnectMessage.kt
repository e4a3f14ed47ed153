/*
 * Holds the fixed DISCONNECT line as an incoming message with no parameters.
 */
package com.rentalix.serial.function.bean

class VRDisConnectMessage : VRReceiveMessage() {
    companion object {
        private const val DISCONNECT_FORMAT = ":DISCONNECT,\r\n"
    }

    init {
        data = DISCONNECT_FORMAT
    }
}
