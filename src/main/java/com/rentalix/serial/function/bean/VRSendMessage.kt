/*
 * Marker subtype for outgoing messages; it adds no members to VRMessage.
 */
package com.rentalix.serial.function.bean

open class VRSendMessage : VRMessage()
