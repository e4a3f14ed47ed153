/*
 * Reads the FPGA version from the Angle.VerAngle device into a BasicValue holder and returns the
 * held integer. The read runs inside abortIfFailAfterTryBest after a Common.delayTime(100) pause.
 */
package com.rentalix.command.hard.angle

import com.rentalix.command.BaseHardCommand
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.core.bean.BasicValue
import com.rentalix.core.device.Common
import com.rentalix.core.device.slave.Angle

/**
 * @Description:读取运行程序版本号
 **/
class VaAngleReadFpgaVersionCommand : BaseHardCommand<Int>() {
    override fun execute(iProvider: IProvider): Int {
        val vaAngle = iProvider.queryDevice(Angle.VerAngle::class.java)
        val vaVersion = BasicValue<Int>()
        Common.delayTime(100)
        abortIfFailAfterTryBest(iProvider) {
            vaAngle.readFpgaVersion(vaVersion)
        }
        return vaVersion.value
    }
}
