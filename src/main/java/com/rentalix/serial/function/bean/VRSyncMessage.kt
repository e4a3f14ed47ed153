/*
 * Holds the fixed SYNC line as an incoming message without parameters.
 */
package com.rentalix.serial.function.bean

class VRSyncMessage : VRReceiveMessage() {
    companion object {
        private const val SYNC_FORMAT = ":SYNC,\r\n"
    }

    init {
        data = SYNC_FORMAT
    }
}
