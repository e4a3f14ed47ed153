/*
 * Starts both angle axes with one shared AngleStartPara and returns true only when the horizontal
 * and vertical starts both succeed.
 */
package com.rentalix.command.hard.angle

import com.rentalix.command.BaseHardCommand
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.core.bean.angle.AngleStartPara
import com.rentalix.core.device.slave.Angle

class AngleStartCommand: BaseHardCommand<Boolean>() {

    override fun execute(provider: IProvider): Boolean {
        val startPara = AngleStartPara()
        startPara.mUnit = 1
        startPara.mMode = 1
        val res1 = provider.queryDevice(Angle.HorAngle::class.java).start(startPara)
        // Runs even if the horizontal start failed, because both results are combined afterwards.
        val res2 = provider.queryDevice(Angle.VerAngle::class.java).start(startPara)
        return res1.success() && res2.success()
    }
}
