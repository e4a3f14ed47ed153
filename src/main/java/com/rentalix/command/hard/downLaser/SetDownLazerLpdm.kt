/*
 * Sets the laser light intensity state on the Lpdm device and returns whether the reply reports
 * success. A null device or a null reply yields false.
 */
package com.rentalix.command.hard.downLaser

import com.rentalix.command.BaseHardCommand
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.core.device.slave.Lpdm

/**
 *
 * @Description: 设置激光下对点状态
 */
class SetDownLazerLpdm(
        var state:Int
) : BaseHardCommand<Boolean>() {
    override fun execute(iProvider: IProvider): Boolean {
        val downLaser = iProvider.queryDevice(Lpdm::class.java)
        return downLaser?.setLaserLightIntensityState(state)?.success() ?: false
    }
}
