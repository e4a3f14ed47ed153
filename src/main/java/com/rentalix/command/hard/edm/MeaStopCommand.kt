/*
 * Stops the current Edm measurement, marks the device as stopped and binds mea_state to false in
 * the provider so later steps see the measurement as ended.
 */
package com.rentalix.command.hard.edm

import com.rentalix.command.BaseHardCommand
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.core.device.slave.Edm

class MeaStopCommand : BaseHardCommand<Boolean>() {
    override fun execute(provider: IProvider): Boolean {
        provider.queryDevice(Edm::class.java).stop(false)
        provider.queryDevice(Edm::class.java).setHasStop(true)
        /*测量状态置为停止*/
        provider.bindValue("mea_state", false)
        return true
    }
}
