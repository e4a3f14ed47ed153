/*
 * Holds the fixed EDM,FAIL line as an incoming message without parameters.
 */
package com.rentalix.serial.function.bean

class VREdmFailMessage : VRReceiveMessage() {
    companion object {

        private const val EDM_DIS_FAIL = ":EDM,FAIL\r\n"

    }

    init {
        data = EDM_DIS_FAIL
    }
}
