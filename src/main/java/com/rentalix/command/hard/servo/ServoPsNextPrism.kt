/*
 * Starts a servo power search for the next prism with the given parameters, halting current motion
 * first and halting the servo again if the command enters the Error state.
 */
package com.rentalix.command.hard.servo

import com.rentalix.command.BaseHardCommand
import com.rentalix.command.TaskState
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.core.bean.servo.PsSearchNextPrismPara
import com.rentalix.core.device.slave.Servo

class ServoPsNextPrism(var para: PsSearchNextPrismPara) : BaseHardCommand<Boolean>() {


    override fun onStateChanged(provider: IProvider, taskState: TaskState) {
        super.onStateChanged(provider, taskState)
        // Only Error triggers the stop. Other states only reach the base handler.
        if (taskState == TaskState.Error) {
            provider.queryDevice(Servo::class.java).let {
                it.stop()
            }
        }
    }


    override fun execute(provider: IProvider): Boolean {
        // 5 tries with a 200 ms delay are set before the wrapped start call.
        tryTimes = 5
        delay = 200L
        val device = provider.queryDevice(Servo::class.java)
        // The servo is stopped before the search starts.
        device.stop()
        abortIfFailAfterTryBest(provider) {
            device.startPowerSearchNextPrism(para)
        }

        return true
    }
}
