/*
 * Contract for a VR message controller: start and stop it, query its state, pass messages in,
 * request one distance result, and set connection and point listeners.
 */
package com.rentalix.serial.function.reality

import com.rentalix.core.bean.edm.EventDis
import com.rentalix.serial.function.bean.VRMessage

interface IReality {

    fun isConnected(): Boolean

    @Throws(InterruptedException::class)
    fun offerDisMessage(): EventDis?

    fun offerMessage(vrMessage: VRMessage)

    fun setConnectChangeListener(connectChangeListener: ConnectChangeListener?)

    fun setReceivePointListener(receivePointListener: ReceivePointListener?)

    fun start()

    fun stop()

}
