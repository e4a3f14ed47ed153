/*
 * Builds an outgoing EDMLASER line with order in decimal, for example 1 gives :EDMLASER,1.
 */
package com.rentalix.serial.function.bean

class VREdmLaserMessage(order: Int) : VRSendMessage() {
    companion object {
        private const val EDM_LASER_FORMAT = ":EDMLASER,%s\r\n"

    }

    init {
        val data = String.format(EDM_LASER_FORMAT, order)
        this.data = data
    }
}
