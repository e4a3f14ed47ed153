/*
 * Passes the held byte array to the Ps device's getSubSlaveVersion through
 * abortIfFailAfterTryBest, and returns true once that call returns.
 */
package com.rentalix.command.hard.ps

import com.rentalix.command.BaseHardCommand
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.core.device.slave.Ps

class ReadSubSlaveVersion(var byteArray: ByteArray) : BaseHardCommand<Boolean>() {

    override fun execute(iProvider: IProvider): Boolean {
        val ps = iProvider.queryDevice(Ps::class.java)
        abortIfFailAfterTryBest(iProvider) { ps.getSubSlaveVersion(byteArray) }
        return true
    }

}
