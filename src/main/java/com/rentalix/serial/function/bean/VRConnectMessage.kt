/*
 * Holds the fixed CONNECT line as an incoming message with no parameters.
 */
package com.rentalix.serial.function.bean

class VRConnectMessage : VRReceiveMessage() {
    companion object {
        private const val CONNECT_FORMAT = ":CONNECT,\r\n"
    }

    init {
        data = CONNECT_FORMAT
    }
}
