/*
 * Callback that receives one parsed point message per call.
 */
package com.rentalix.serial.function.reality

import com.rentalix.serial.function.bean.VRPointMessage

interface ReceivePointListener {
    fun receiveMessage(vrPointMessage: VRPointMessage)
}
