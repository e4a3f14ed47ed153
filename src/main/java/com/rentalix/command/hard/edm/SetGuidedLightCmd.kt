/*
 * Command that turns a guiding-light state into a numeric code and sends it to the Edm device
 * through abortIfFailAfterTryBest, returning true once that block finishes.
 */
package com.rentalix.command.hard.edm

import com.rentalix.command.BaseHardCommand
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.core.device.slave.Edm
import com.rentalix.service.core.fram.para.SetEnum

/**
 * 功能：设置引导灯
 *
 */
class SetGuidedLightCmd(val state: SetEnum.GuidingLightState) :
    BaseHardCommand<Boolean>() {
    override fun execute(provider: IProvider): Boolean {
        abortIfFailAfterTryBest(provider) {
            provider.queryDevice(Edm::class.java)
                .setGuidingLightState(
                    when (state) {
                        SetEnum.GuidingLightState.kGuidingLightTwinking -> 1
                        SetEnum.GuidingLightState.kGuidingLightOn -> 2
                        else -> 0
                    }
                )
        }
        // The result of setGuidingLightState is not passed on; reaching here always yields true.
        return true
    }


}
