/*
 * Starts the servo's debug driver with the given string through the base class's try-best wrapper,
 * and returns true when the call does not abort.
 */
package com.rentalix.command.hard.servo

import com.rentalix.command.BaseHardCommand
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.core.device.slave.Servo

class ServoStartDebugDriver (var para: String) : BaseHardCommand<Boolean>() {


    override fun execute(iProvider: IProvider): Boolean {
        val device = iProvider.queryDevice(Servo::class.java)
        abortIfFailAfterTryBest(iProvider) {
            device.startDebugDriver(para)
        }
        return true
    }


}
