/*
 * Immutable data class carrying one coordinate payload as a string.
 */
package com.rentalix.serial.bean

data class CoordinateEventBean(val data: String)
