/*
 * Builds an outgoing TILT,SET line from the tilt integer and also keeps that integer.
 */
package com.rentalix.serial.function.bean

class VRTiltSetMessage(tilt: Int) : VRSendMessage() {
    companion object {
        private const val TILT_SET_FORMAT = ":TILT,SET,%s\r\n"
    }

    var tilt: Int = 0

    init {
        val data = String.format(TILT_SET_FORMAT, tilt)
        this.data = data
        // Keeps the tilt readable as a number, since data holds only the formatted text.
        this.tilt = tilt
    }
}
