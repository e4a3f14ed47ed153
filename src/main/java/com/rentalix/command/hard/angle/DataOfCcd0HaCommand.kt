/*
 * Asks the horizontal angle device for CCD0 data using the given byte array and returns whether
 * that call succeeded.
 */
package com.rentalix.command.hard.angle

import com.rentalix.command.BaseHardCommand
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.core.device.slave.Angle

class DataOfCcd0HaCommand(private val byteArray: ByteArray): BaseHardCommand<Boolean>() {
    override fun execute(iProvider: IProvider): Boolean {
        return iProvider.queryDevice(Angle.HorAngle::class.java).getDataOfCCD0(byteArray).success()
    }
}
