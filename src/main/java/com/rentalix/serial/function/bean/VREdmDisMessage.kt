/*
 * Wraps an incoming EDM,DIS line, storing the given message text unchanged as data.
 */
package com.rentalix.serial.function.bean

class VREdmDisMessage(message: String) : VRReceiveMessage() {
    companion object {
        private const val EDM_DIS_FORMAT = ":EDM,DIS,%s,%s,%s,%s,%s,%s\r\n"
    }

    init {
        data = message
    }
}
