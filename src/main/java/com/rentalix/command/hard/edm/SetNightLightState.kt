/*
 * Command that reads the Edm night light into a NightLightState holder, then calls the toggle only
 * when that state differs from isOn, returning true afterwards.
 */
package com.rentalix.command.hard.edm

import com.rentalix.command.BaseHardCommand
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.core.bean.edm.NightLightState
import com.rentalix.core.device.slave.Edm

class SetNightLightState(val isOn: Boolean) :
    BaseHardCommand<Boolean>() {
    override fun execute(provider: IProvider): Boolean {
        // getNightLightState fills this holder, and mState is checked only after that.
        val curState = NightLightState()
        abortIfFailAfterTryBest(provider) {
            provider.queryDevice(Edm::class.java).getNightLightState(curState)
        }
        // The device only offers a toggle, so switch only when the current state differs
        if (curState.mState == 0 && isOn || curState.mState == 1 && !isOn) {
            // Examples: mState 0 with isOn true toggles, mState 1 with isOn true skips, and any
            // mState other than 0 or 1 never toggles.
            abortIfFailAfterTryBest(provider) {
                provider.queryDevice(Edm::class.java).nightLightOnOff()
            }
        }
        // true is returned whether or not a toggle was sent.
        return true
    }
}
