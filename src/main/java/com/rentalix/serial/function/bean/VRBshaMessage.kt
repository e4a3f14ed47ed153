/*
 * Builds an outgoing SETSTN,BSPT line from the angle strings, station N, E, Z and the two heights,
 * with three middle fields left empty.
 */
package com.rentalix.serial.function.bean

class VRBshaMessage(
        ha: String,
        bsa: String,
        n: String,
        e: String,
        z: String,
        instheigh: String,
        prismheigh: String,
) : VRSendMessage() {
    companion object {
        private const val BSHA_FORMAT = ":SETSTN,BSPT,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s\r\n"
    }

    init {
        // The three empty strings fill the slots that VRBsptMessage uses for bsn, bse and bsz, so
        // field positions match.
        val data =
                String.format(BSHA_FORMAT, ha, bsa, n, e, z, "", "", "", instheigh, prismheigh)
        this.data = data
    }
}
