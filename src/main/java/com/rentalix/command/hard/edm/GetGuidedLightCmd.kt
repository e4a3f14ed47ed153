/*
 * Reads the Edm guiding-light state as an integer through abortIfFailAfterTryBest and maps it onto
 * a SetEnum.GuidingLightState value.
 */
package com.rentalix.command.hard.edm

import com.rentalix.command.BaseHardCommand
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.core.bean.BasicValue
import com.rentalix.core.device.slave.Edm
import com.rentalix.service.core.fram.para.SetEnum

class GetGuidedLightCmd : BaseHardCommand<SetEnum.GuidingLightState?>() {
    override fun execute(provider: IProvider): SetEnum.GuidingLightState {

        val state = BasicValue<Int>()
        abortIfFailAfterTryBest(provider) {
            provider.queryDevice(Edm::class.java).getGuidingLightState(state)
        }
        // Mapping is 0 off, 1 twinkling, 2 on; an unset value or any other code, such as 3, falls
        // back to kGuidingLightOff rather than failing.
        return if (state.value != null) {
            when (state.value) {
                0 -> SetEnum.GuidingLightState.kGuidingLightOff
                1 -> SetEnum.GuidingLightState.kGuidingLightTwinking
                2 -> SetEnum.GuidingLightState.kGuidingLightOn
                else -> SetEnum.GuidingLightState.kGuidingLightOff
            }
        } else SetEnum.GuidingLightState.kGuidingLightOff
    }
}
