/*
 * Callbacks for connection state and received data; only onStringMessage has a default, empty
 * body.
 */
package com.rentalix.bluetooth.base.core

interface LongBluetoothListener {
    fun onOpen()

    fun onClose()

    fun onDisconnect()

    fun onMessage(data: ByteArray)

    fun onStringMessage(data: String) {}
}
