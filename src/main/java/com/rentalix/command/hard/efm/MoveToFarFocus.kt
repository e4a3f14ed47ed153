/*
 * Command that calls move on the Efm device and returns true without checking what the call
 * reports.
 */
package com.rentalix.command.hard.efm

import com.rentalix.command.BaseHardCommand
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.core.device.slave.Efm

class MoveToFarFocus : BaseHardCommand<Boolean>() {
    override fun execute(provider: IProvider): Boolean {
        provider.queryDevice(Efm::class.java).move()
        return true
    }
}
