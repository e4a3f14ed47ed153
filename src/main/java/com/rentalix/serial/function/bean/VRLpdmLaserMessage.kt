/*
 * Builds an outgoing LPDMLASER line with order in decimal, for example 0 gives :LPDMLASER,0.
 */
package com.rentalix.serial.function.bean

class VRLpdmLaserMessage(order: Int) : VRSendMessage() {
    companion object {

        private const val EMD_LPDM_FORMAT = ":LPDMLASER,%s\r\n"
    }

    init {
        val data = String.format(EMD_LPDM_FORMAT, order)
        this.data = data
    }
}
