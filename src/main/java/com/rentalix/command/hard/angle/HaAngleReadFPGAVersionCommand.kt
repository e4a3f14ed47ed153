/*
 * Reads the FPGA version from the horizontal angle device after a short fixed pause and returns it
 * as an Int.
 */
package com.rentalix.command.hard.angle

import com.rentalix.command.BaseHardCommand
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.core.bean.BasicValue
import com.rentalix.core.device.Common
import com.rentalix.core.device.slave.Angle

/**
 * 读取fpga的版本
 */
class HaAngleReadFPGAVersionCommand : BaseHardCommand<Int>() {

    /**
     * 返回FPGa版本
     */
    override fun execute(iProvider: IProvider): Int {
        val angle = iProvider.queryDevice(Angle.HorAngle::class.java)
        val haVersion = BasicValue<Int>()
        // The pause always runs before the device is queried.
        Common.delayTime(100)
        abortIfFailAfterTryBest(iProvider) { angle.readFpgaVersion(haVersion) }
        // This cast throws if the read left the value null.
        return haVersion.value as Int
    }

}
