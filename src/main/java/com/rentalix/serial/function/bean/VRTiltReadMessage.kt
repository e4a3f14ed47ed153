/*
 * Builds an outgoing TILT,READ line with state in decimal, for example 1 gives :TILT,READ,1.
 */
package com.rentalix.serial.function.bean

class VRTiltReadMessage(state: Int) : VRSendMessage() {
    companion object {
        private const val TILT_STATE_FORMAT = ":TILT,READ,%s\r\n"
    }

    init {
        val data = String.format(TILT_STATE_FORMAT, state)
        this.data = data
    }
}
