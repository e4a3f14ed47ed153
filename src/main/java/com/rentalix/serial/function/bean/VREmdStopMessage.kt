/*
 * Holds the fixed EDM,STOP line as an outgoing message without parameters.
 */
package com.rentalix.serial.function.bean

class VREmdStopMessage : VRSendMessage() {
    companion object {
        private const val EDM_STOP_FORMAT = ":EDM,STOP\r\n"
    }

    init {
        data = EDM_STOP_FORMAT
    }
}
