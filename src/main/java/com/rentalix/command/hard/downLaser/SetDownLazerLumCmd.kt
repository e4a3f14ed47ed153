/*
 * Applies a DownLaserLuminance level to the DownLaser device and returns true. No result from
 * setLaserLuminance is checked, so true does not confirm the change.
 */
package com.rentalix.command.hard.downLaser

import com.rentalix.command.BaseHardCommand
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.core.device.simple.DownLaser
import com.rentalix.service.core.fram.para.SetEnum

/**
 * @Description:设置激光器亮度
 **/
class SetDownLazerLumCmd(val level: SetEnum.DownLaserLuminance) : BaseHardCommand<Boolean>() {
    override fun execute(provider: IProvider): Boolean {
        val device = provider.queryDevice(DownLaser::class.java)
        device.setLaserLuminance(level)
        return true
    }
}
