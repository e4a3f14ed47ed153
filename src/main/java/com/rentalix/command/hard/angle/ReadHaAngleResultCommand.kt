/*
 * Reads the horizontal angle and returns the device's full result object rather than a number, so
 * callers can inspect the outcome themselves.
 */
package com.rentalix.command.hard.angle

import com.rentalix.command.BaseHardCommand
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.core.bean.angle.AngleEnum
import com.rentalix.core.device.SlaveArtInfo
import com.rentalix.core.device.slave.Angle

//读取水平角度
class ReadHaAngleResultCommand : BaseHardCommand<SlaveArtInfo<AngleEnum.ArtAngle>>() {
    override fun execute(iProvider: IProvider): SlaveArtInfo<AngleEnum.ArtAngle> {
        val angle = iProvider.queryDevice(Angle.HorAngle::class.java)
        val readValueResult = angle.readValueResult()
        // The inherited delay field is set to 20 only after the read has been made.
        delay = 20
        return readValueResult
    }
}
