/*
 * Turns Edm auto-collimating on or off, sending 1 when isOn is true and 0 otherwise, through
 * abortIfFailAfterTryBest, and returns true when that call comes back.
 */
package com.rentalix.command.hard.edm

import com.rentalix.command.BaseHardCommand
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.core.device.slave.Edm

class SetAutoCollState(val isOn: Boolean) : BaseHardCommand<Boolean?>() {
    override fun execute(provider: IProvider): Boolean {
        //设置为自动照准状态
        val state =  if (isOn) 1 else 0
        abortIfFailAfterTryBest(provider) {
            provider.queryDevice(Edm::class.java).setAutoCollimatingState(state)
        }
       return true
    }
}
