/*
 * Builds an outgoing KEYBOARD line for key num pressed, for example 5 gives :KEYBOARD,5,DOWN.
 */
package com.rentalix.serial.function.bean

class VRKeyBoardDownMessage(num: Int) : VRSendMessage() {
    companion object {
        private const val KEYBOARD_DOWN_FORMAT = ":KEYBOARD,%s,DOWN\r\n"
    }

    init {
        val data = String.format(KEYBOARD_DOWN_FORMAT, num)
        this.data = data
    }
}
