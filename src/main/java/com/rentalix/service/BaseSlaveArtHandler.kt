/*
 * Turns a slave device's status into a SlaveArtHandleResult for a command. A null status counts as
 * success, and a status that does not report fail() is passed through unchanged. A failed status
 * is mapped by its slave address to a device-specific error. That error's message box type, text,
 * code and retry flag are then copied into the result.
 */
package com.rentalix.service

import com.rentalix.command.Command
import com.rentalix.command.SlaveArtHandleResult
import com.rentalix.command.chain.ISlaveArtHandler
import com.rentalix.command.exception.AngleDeviceError
import com.rentalix.command.exception.EdmDeviceError
import com.rentalix.command.exception.HardCommandError
import com.rentalix.command.exception.LPDMDeviceError
import com.rentalix.command.exception.TPDeviceError
import com.rentalix.command.exception.TiltDeviceError
import com.rentalix.core.device.GeneralArt
import com.rentalix.core.device.SlaveAddr
import com.rentalix.core.device.SlaveArtInfo

class BaseSlaveArtHandler : ISlaveArtHandler {

    override fun handleSlaveArt(command: Command<*>, slaveArt: SlaveArtInfo<*>?): SlaveArtHandleResult {
        if (slaveArt == null) {
            // A null status is answered with a newly built status carrying kArtOk, so the result
            // always holds a status object.
            val okArt = SlaveArtInfo<Any>(Int.MAX_VALUE)
            okArt.art = GeneralArt.kArtOk
            return SlaveArtHandleResult(okArt)
        }
        if (slaveArt.fail()) {
            var hardCommandError: HardCommandError<*>? = null
            // Slave device addresses
            when (slaveArt.addr) {
                // Both angle addresses map to AngleDeviceError, which is the only error here that
                // receives the address.
                SlaveAddr.ADDR_VA -> hardCommandError = AngleDeviceError(slaveArt.addr)
                SlaveAddr.ADDR_HA -> hardCommandError = AngleDeviceError(slaveArt.addr)
                SlaveAddr.ADDR_EDM -> hardCommandError = EdmDeviceError()
                SlaveAddr.ADDR_LPDM -> hardCommandError = LPDMDeviceError()
                SlaveAddr.ADDR_TANDP -> hardCommandError = TPDeviceError()
                SlaveAddr.ADDR_TILT -> hardCommandError = TiltDeviceError()
            }

            if (hardCommandError == null) {
                // An address outside the table gives an information box with the fixed text for an
                // unknown device, and no error code or retry flag.
                return SlaveArtHandleResult(slaveArt, HardCommandError.MsgBoxType.MSG_BOX_TYPE_INFORMATION, "未知设备")
            }
            // handle(slaveArt) runs before the error's fields are read into the result.
            hardCommandError.handle(slaveArt)
            return SlaveArtHandleResult(
                slaveArt,
                hardCommandError.msgBoxType,
                hardCommandError.errorStr,
                hardCommandError.errorStringCode,
                hardCommandError.isCanRetry
            )
        }
        return SlaveArtHandleResult(slaveArt)
    }
}
