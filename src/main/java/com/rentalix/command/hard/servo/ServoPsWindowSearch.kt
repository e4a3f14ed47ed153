/*
 * Starts the servo's power window search, and stops the servo if the command later moves into the
 * Error state.
 */
package com.rentalix.command.hard.servo

import com.rentalix.command.BaseHardCommand
import com.rentalix.command.TaskState
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.core.device.slave.Servo

class ServoPsWindowSearch() : BaseHardCommand<Boolean>() {


    override fun onStateChanged(provider: IProvider, taskState: TaskState) {
        super.onStateChanged(provider, taskState)
        if (taskState == TaskState.Error) {
            provider.queryDevice(Servo::class.java).let {
                it.stop()
            }
        }
    }


    override fun execute(provider: IProvider): Boolean {
        val device = provider.queryDevice(Servo::class.java)
        // No tryTimes or delay is set here, so the base class's current values apply.
        abortIfFailAfterTryBest(provider) { device.startPowerSearchWindow() }
        return true
    }
}
