/*
 * Builds an outgoing SETHA line from the ha string, for example 90 gives :SETHA,90 plus CR LF.
 */
package com.rentalix.serial.function.bean

class VRSetHaMessage(ha: String) : VRSendMessage() {
    companion object {
        private const val SET_HA_FORMAT = ":SETHA,%s\r\n"
    }

    init {
        val data = String.format(SET_HA_FORMAT, ha)
        this.data = data
    }
}
