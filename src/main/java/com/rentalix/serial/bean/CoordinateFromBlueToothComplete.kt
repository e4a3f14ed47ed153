/*
 * Immutable data class carrying a single success flag, compared by value.
 */
package com.rentalix.serial.bean

data class CoordinateFromBlueToothComplete(val success: Boolean)
