/*
 * Holds the outcome of handling a SlaveArtInfo, with message-box type, hint text, error code and a
 * retry flag.
 */
package com.rentalix.command

import com.rentalix.command.exception.HardCommandError
import com.rentalix.core.device.SlaveArtInfo

data class SlaveArtHandleResult(
    val slaveArtInfo: SlaveArtInfo<*>,

    val msgBoxType: HardCommandError.MsgBoxType =
        HardCommandError.MsgBoxType.MSG_BOX_TYPE_ERROR,

    var hintString: String = "",

    var errorStringCode: String = "",

    var isCanRetry: Boolean = false
) {

    /**
     * Error state comes only from the wrapped info's fail(), not from errorStringCode.
     */
    fun hasError(): Boolean = slaveArtInfo.fail()


}
