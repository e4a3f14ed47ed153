/*
 * Asks the vertical angle device to leave calibration debug mode and returns whether the device
 * reported success.
 */
package com.rentalix.command.hard.angle

import com.rentalix.command.BaseHardCommand
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.core.device.slave.Angle

/**
 * 退出垂直角度校准
 */
class VaAngleExitDebug : BaseHardCommand<Boolean>() {
    override fun execute(iProvider: IProvider): Boolean {
        val angle = iProvider.queryDevice(Angle.VerAngle::class.java)
        return angle.exitDebug().success()
    }
}
