package com.rentalix.command.hard.edm

import com.rentalix.command.BaseHardCommand
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.core.device.slave.Edm

/**
 * Sets the night light's luminance on the EDM board.
 */
class SetNightLightLum(val value: Int) :
    BaseHardCommand<Boolean>() {
    override fun execute(provider: IProvider): Boolean {
        abortIfFailAfterTryBest(provider) {
            provider.queryDevice(Edm::class.java).setNightLightLum(value)
        }
        return true
    }
}
