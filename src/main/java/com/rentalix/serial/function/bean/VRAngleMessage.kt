/*
 * Builds an outgoing ANG line from two angle strings; a null angle is written as the text null.
 */
package com.rentalix.serial.function.bean

class VRAngleMessage(haAngle: String?, vaAngle: String?) : VRSendMessage() {
    companion object {
        private const val ANGLE_FORMAT = ":ANG,%s,%s\r\n"
    }

    init {
        val data = String.format(ANGLE_FORMAT, haAngle, vaAngle)
        this.data = data
    }
}
