/*
 * Stops the servo and returns true. The device call's result is not inspected, so only an
 * exception from stop ends it differently.
 */
package com.rentalix.command.hard.servo

import com.rentalix.command.BaseHardCommand
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.core.device.slave.Servo

class ServoStop() :
    BaseHardCommand<Boolean>() {

    override fun execute(
        provider: IProvider
    ): Boolean {
        provider.queryDevice(Servo::class.java).stop()
        return true
    }
}
