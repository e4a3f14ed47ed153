/*
 * Builds an outgoing INSTHEIGH,SET line carrying the height string exactly as given, ending in CR
 * LF.
 */
package com.rentalix.serial.function.bean

class VRInstheighSet(height: String) : VRSendMessage() {
    companion object {
        private const val INSTHEIGH_SET_FORMAT = ":INSTHEIGH,SET,%s\r\n"
    }

    init {
        val data = String.format(INSTHEIGH_SET_FORMAT, height)
        this.data = data
    }
}
