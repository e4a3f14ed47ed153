/*
 * Writes an EdmLimit to the Edm device and returns true once abortIfFailAfterTryBest completes.
 * delay is set to 200 before that call, so it is in place while the call runs.
 */
package com.rentalix.command.hard.edm

import com.rentalix.command.BaseHardCommand
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.core.bean.edm.EdmEnum
import com.rentalix.core.device.slave.Edm

class EdmSetLimitCommand(var limit: EdmEnum.EdmLimit) : BaseHardCommand<Boolean>() {
    override fun execute(provider: IProvider): Boolean {
        val edm = provider.queryDevice(Edm::class.java)
        delay = 200
        abortIfFailAfterTryBest(provider) {
            edm.setEdmLimit(limit)
        }
        return true
    }
}
