/*
 * Sets horizontal and vertical servo speed in rpm. It aborts if the device reports failure and
 * otherwise returns true.
 */
package com.rentalix.command.hard.servo

import com.rentalix.command.BaseHardCommand
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.core.device.slave.Servo

class ServoSetSpeed(var hRpm:Int,var vRpm:Int) : BaseHardCommand<Boolean>() {

    override fun execute(provider: IProvider): Boolean {
        abortIfFail(provider, res = provider.queryDevice(Servo::class.java).setSpeed(hRpm, vRpm))
        return true

    }
}
