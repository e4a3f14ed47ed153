/*
 * Builds an outgoing EDMAIM,SET line with target printed in decimal, for example 2 gives
 * :EDMAIM,SET,2.
 */
package com.rentalix.serial.function.bean

class VREdmAimMessage(target: Int) : VRSendMessage() {
    companion object {
        private const val EMD_AIM_FORMAT = ":EDMAIM,SET,%s\r\n"

    }

    init {
        val data = String.format(EMD_AIM_FORMAT, target)
        this.data = data
    }
}
