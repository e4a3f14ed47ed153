/*
 * Fills a NightLightState from the Edm through abortIfFailAfterTryBest and returns the whole
 * object, where GetNightLightState keeps only whether mState is 1.
 */
package com.rentalix.command.hard.edm

import com.rentalix.command.BaseHardCommand
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.core.bean.edm.NightLightState
import com.rentalix.core.device.slave.Edm

class GetNightLightState2 : BaseHardCommand<NightLightState?>() {
    override fun execute(iProvider: IProvider): NightLightState {
        val state = NightLightState()
        //获取夜光状态
        abortIfFailAfterTryBest(iProvider) {
            iProvider.queryDevice(Edm::class.java).getNightLightState(state)
        }
        // The same instance passed to getNightLightState is returned.
        return state
    }
}
