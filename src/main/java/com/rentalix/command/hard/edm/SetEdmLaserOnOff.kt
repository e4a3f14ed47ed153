/*
 * Brings the Edm laser to the wanted isOn state by reading the current state, then calling
 * laserOnOff only when it differs, logging the thread and results along the way.
 */
package com.rentalix.command.hard.edm

import android.util.Log
import com.rentalix.command.BaseHardCommand
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.core.bean.BasicValue
import com.rentalix.core.device.slave.Edm

class SetEdmLaserOnOff(val isOn: Boolean) : BaseHardCommand<Boolean?>() {

    override fun execute(provider: IProvider): Boolean {

        val curState = BasicValue<Int>() //当前状态
        abortIfFailAfterTryBest(provider) {
            Log.w(SetEdmLaserOnOff::class.java.simpleName, "start getLaserState Thread = "+Thread.currentThread().toString())
            val b = provider.queryDevice(Edm::class.java).getLaserState(curState)
            Log.w(SetEdmLaserOnOff::class.java.simpleName, "end getLaserState = "+b.success().toString())
            // The lambda's last expression, the getLaserState result, is what
            // abortIfFailAfterTryBest receives.
            b
        }
         // laserOnOff takes no target, so it is called only on a mismatch, 0 with isOn true or 1
         // with isOn false; a null or other value skips it.
         if ((curState.value == 0 && isOn) || (curState.value == 1 && !isOn)) {
            abortIfFailAfterTryBest(provider) {
                val info = provider.queryDevice(Edm::class.java).laserOnOff()
                Log.w(SetEdmLaserOnOff::class.java.simpleName, "laserOnOff = "+info)
                info
            }
        }
        return true
    }
}
