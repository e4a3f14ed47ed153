/*
 * Contract for handling a command against an optional slave art, returning a handle result.
 */
package com.rentalix.command.chain

import com.rentalix.command.Command
import com.rentalix.command.SlaveArtHandleResult
import com.rentalix.core.device.SlaveArtInfo

interface ISlaveArtHandler {
  fun handleSlaveArt(command : Command<*>, slaveArt: SlaveArtInfo<*>?) : SlaveArtHandleResult
}
