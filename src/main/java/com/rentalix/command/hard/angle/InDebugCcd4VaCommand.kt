/*
 * Puts the vertical angle device into CCD4 debug mode for calibration and returns whether the
 * device reported success.
 */
package com.rentalix.command.hard.angle

import com.rentalix.command.BaseHardCommand
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.core.device.slave.Angle

class InDebugCcd4VaCommand : BaseHardCommand<Boolean>() {
    override fun execute(iProvider: IProvider): Boolean {
        val angle = iProvider.queryDevice(Angle.VerAngle::class.java)
        return angle.inDebugCCD4().success()
    }
}
