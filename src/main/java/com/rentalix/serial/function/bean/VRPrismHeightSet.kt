/*
 * Builds an outgoing PRISMHEIGH,SET line carrying the height string exactly as given, ending in CR
 * LF.
 */
package com.rentalix.serial.function.bean

class VRPrismHeightSet(height: String) : VRSendMessage() {
    companion object {
        private const val PRISMHEIGH_SET_FORMAT = ":PRISMHEIGH,SET,%s\r\n"
    }

    init {
        val data = String.format(PRISMHEIGH_SET_FORMAT, height)
        this.data = data
    }
}
