/*
 * Wraps an incoming POINT coordinate line, storing the given message text unchanged as data.
 */
package com.rentalix.serial.function.bean

/**
 * Note: 点坐标
 */
class VRPointMessage(message: String) : VRReceiveMessage() {
    companion object {
        private const val POINT_FORMAT = ":POINT,%s,N,E,Z\r\n"
    }

    init {
        data = message
    }
}
