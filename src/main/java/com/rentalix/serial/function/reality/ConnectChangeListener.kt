/*
 * Callback interface that receives a connection state as a boolean through onChanged.
 */
package com.rentalix.serial.function.reality

interface ConnectChangeListener {
    fun onChanged(isConnect: Boolean)
}
