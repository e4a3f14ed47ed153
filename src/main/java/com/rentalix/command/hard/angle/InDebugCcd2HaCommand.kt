/*
 * Puts the horizontal angle device into CCD2 debug mode for calibration and returns whether the
 * device reported success.
 */
package com.rentalix.command.hard.angle

import com.rentalix.command.BaseHardCommand
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.core.device.slave.Angle

//进入角度校准
class InDebugCcd2HaCommand : BaseHardCommand<Boolean>() {
    override fun execute(iProvider: IProvider): Boolean {
        val angle = iProvider.queryDevice(Angle.HorAngle::class.java)
        return angle.inDebugCCD2().success()
    }
}
