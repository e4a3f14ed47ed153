/*
 * Reads the vertical angle once, without the retry helper, and returns -1 when the read leaves va
 * empty.
 */
package com.rentalix.command.hard.angle

import com.rentalix.command.BaseHardCommand
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.core.bean.BasicValue
import com.rentalix.core.device.slave.Angle

//读取垂直角度，读取失败时返回-1
class ReadVaAngleCommand : BaseHardCommand<Int>() {
    override fun execute(iProvider: IProvider): Int {
        val vaSlave: Angle = iProvider.queryDevice(Angle.VerAngle::class.java)
        val va = BasicValue<Int>()
        vaSlave.readValue(va)
        // The inherited delay field is set to 20 only after the read.
        delay = 20;
        return va.value ?: -1
    }
}
