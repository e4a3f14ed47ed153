package com.rentalix.command.hard.angle

import com.rentalix.command.BaseHardCommand
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.core.bean.BasicValue
import com.rentalix.core.device.slave.Angle

//读取I角，读取失败时返回0
class ReadIAngleCommand : BaseHardCommand<Int>() {
    override fun execute(iProvider: IProvider): Int {
        val vaSlave: Angle = iProvider.queryDevice(Angle.VerAngle::class.java)
        val angleValue = BasicValue<Int>()
        // The read status is ignored; an empty holder yields 0, which callers cannot tell apart
        // from a real zero angle.
        vaSlave.getIAngle(angleValue)
        return angleValue.value ?: 0
    }
}
