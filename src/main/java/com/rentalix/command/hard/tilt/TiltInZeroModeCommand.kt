/*
 * Asks the Tilt device to enter zero-setting mode and returns whether the device reported success.
 */
package com.rentalix.command.hard.tilt

import com.rentalix.command.BaseHardCommand
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.core.device.slave.Tilt

class TiltInZeroModeCommand : BaseHardCommand<Boolean>() {
    override fun execute(provider: IProvider): Boolean {
        val tilt = provider.queryDevice(Tilt::class.java)
        return tilt.inSetZeroMode().success()
    }
}
