/*
 * Closes the DownLaser device found through the provider and returns true without checking any
 * status.
 */
package com.rentalix.command.hard.downLaser

import com.rentalix.command.BaseHardCommand
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.core.device.simple.DownLaser

/**
 * @Description:关闭激光
 **/
class CloseDownLazerCmd : BaseHardCommand<Boolean>() {

    override fun execute(iProvider: IProvider): Boolean {
        val device = iProvider.queryDevice(DownLaser::class.java)
        device.close()
        return true
    }
}
