/*
 * Queries the Edm laser state into a BasicValue through abortIfFailAfterTryBest and reports it as
 * a Boolean.
 */
package com.rentalix.command.hard.edm

import com.rentalix.command.BaseHardCommand
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.core.bean.BasicValue
import com.rentalix.core.device.slave.Edm

class GetEdmLaserOnOffStateCmd : BaseHardCommand<Boolean?>() {
    override fun execute(provider: IProvider): Boolean {
        val curState = BasicValue<Int>() //当前状态
        abortIfFailAfterTryBest(provider) {
            provider.queryDevice(Edm::class.java).getLaserState(curState)
        }
        // Exactly 1 means true; null, 0 or any other value returns false.
        return if (curState.value != null) curState.value == 1 else false
    }
}
