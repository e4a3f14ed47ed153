/*
 * Builds an outgoing SETSTN,BSPT line from angles, station N, E, Z, and bsn, bse, bsz coordinates
 * plus both heights.
 */
package com.rentalix.serial.function.bean

class VRBsptMessage(
        ha: String,
        bsa: String,
        n: String,
        e: String,
        z: String,
        bsn: String,
        bse: String,
        bsz: String,
        instheigh: String,
        prismheigh: String,
) : VRSendMessage() {
    companion object {
        private const val BSPT_FORMAT = ":SETSTN,BSPT,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s\r\n"
    }

    init {
        // Ten arguments fill the ten %s slots in order, and the heights come last.
        val data = String.format(
                BSPT_FORMAT, ha, bsa, n, e, z, bsn, bse, bsz, instheigh,
                prismheigh
        )
        this.data = data
    }
}
