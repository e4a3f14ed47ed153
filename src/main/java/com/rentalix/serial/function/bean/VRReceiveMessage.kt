/*
 * Marker subtype for incoming messages; it adds no members to VRMessage.
 */
package com.rentalix.serial.function.bean

open class VRReceiveMessage : VRMessage()
