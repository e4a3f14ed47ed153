/*
 * Asks the Tilt device to leave zero-setting mode and returns whether the device reported success.
 */
package com.rentalix.command.hard.tilt

import com.rentalix.command.BaseHardCommand
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.core.device.slave.Tilt

class TiltOutZeroModeCommand : BaseHardCommand<Boolean>() {
    override fun execute(provider: IProvider): Boolean {
        return provider.queryDevice(Tilt::class.java).outSetZeroMode().success()
    }
}
