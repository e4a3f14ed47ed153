/*
 * Holds the fixed EDM,START line as an outgoing message without parameters.
 */
package com.rentalix.serial.function.bean

class VREdmStartMessage : VRSendMessage() {
    companion object {
        private const val EDM_START_FORMAT = ":EDM,START\r\n"
    }

    init {
        data = EDM_START_FORMAT
    }
}
