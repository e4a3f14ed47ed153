/*
 * Fills a NightLightState from the Edm through abortIfFailAfterTryBest and reduces it to one
 * Boolean.
 */
package com.rentalix.command.hard.edm

import com.rentalix.command.BaseHardCommand
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.core.bean.edm.NightLightState
import com.rentalix.core.device.slave.Edm

class GetNightLightState : BaseHardCommand<Boolean?>() {
    override fun execute(provider: IProvider): Boolean {
        val state = NightLightState()
        //获取夜光状态
       abortIfFailAfterTryBest(provider) {
            provider.queryDevice(Edm::class.java).getNightLightState(state)
        }
        // Only mState equal to 1 gives true; any other value gives false.
        return state.mState == 1
    }
}
