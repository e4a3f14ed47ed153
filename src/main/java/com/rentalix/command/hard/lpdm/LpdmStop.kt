/*
 * Sends one stop request to the Lpdm slave without retrying and returns whether the slave reported
 * success.
 */
package com.rentalix.command.hard.lpdm

import com.rentalix.command.BaseHardCommand
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.core.device.slave.Lpdm

class LpdmStop : BaseHardCommand<Boolean>() {
    override fun execute(iProvider: IProvider): Boolean {
        return iProvider.queryDevice(Lpdm::class.java).stop().success()
    }
}
