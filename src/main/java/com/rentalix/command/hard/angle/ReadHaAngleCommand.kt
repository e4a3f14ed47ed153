/*
 * Reads the horizontal angle once, without the retry helper, and returns -1 when the read leaves
 * no value.
 */
package com.rentalix.command.hard.angle

import com.rentalix.command.BaseHardCommand
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.core.bean.BasicValue
import com.rentalix.core.device.slave.Angle

/**
 * 读取水平角度命令，读取失败时返回-1
 */
class ReadHaAngleCommand : BaseHardCommand<Int>() {
    override fun execute(iProvider: IProvider): Int {
        val horSlave: Angle = iProvider.queryDevice(Angle.HorAngle::class.java)
        val ha = BasicValue<Int>()
        // The read's own result is not checked; only whether ha received a value decides the
        // return.
        horSlave.readValue(ha)
        delay = 20;
        return ha.value ?: -1
    }
}
