/*
 * Reads the Edm auto-collimating state into a BasicValue through abortIfFailAfterTryBest and turns
 * it into a Boolean.
 */
package com.rentalix.command.hard.edm

import com.rentalix.command.BaseHardCommand
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.core.bean.BasicValue
import com.rentalix.core.device.slave.Edm

class GetAutoCollCmd : BaseHardCommand<Boolean?>() {
    override fun execute(provider: IProvider): Boolean {
        // 获取自动照准状态
        val state = BasicValue<Int>()
        abortIfFailAfterTryBest(provider) { provider.queryDevice(Edm::class.java).getAutoCollimatingState(state) }
        // Only 1 yields true; an unset value or any other number yields false.
        return if (state.value != null) state.value == 1 else false
    }
}
