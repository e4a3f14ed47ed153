/*
 * Builds an outgoing KEYBOARD line for key num released, for example 5 gives :KEYBOARD,5,UP.
 */
package com.rentalix.serial.function.bean

class VRKeyBoardUpMessage(num: Int) : VRSendMessage() {
    companion object {
        private const val KEYBOARD_UP_FORMAT = ":KEYBOARD,%s,UP\r\n"
    }

    init {
        val data = String.format(KEYBOARD_UP_FORMAT, num)
        this.data = data
    }
}
