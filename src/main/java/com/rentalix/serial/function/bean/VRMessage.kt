/*
 * Base message: data holds the line text, and toString returns it, or an empty string when null.
 */
package com.rentalix.serial.function.bean

open class VRMessage {
    var data: String? = null
    override fun toString(): String {
        return if (data == null) {
            ""
        } else data!!
    }
}
