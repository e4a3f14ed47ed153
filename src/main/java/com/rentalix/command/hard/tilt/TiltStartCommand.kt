/*
 * Starts the Tilt device with units_ and mode_ both set to 1 and returns whether the device
 * reported success.
 */
package com.rentalix.command.hard.tilt

import com.rentalix.command.BaseHardCommand
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.core.bean.tilt.TiltStartPara
import com.rentalix.core.device.slave.Tilt

class TiltStartCommand : BaseHardCommand<Boolean>() {
    override fun execute(provider: IProvider): Boolean {
        val para = TiltStartPara()
        para.units_ = 1
        para.mode_ = 1

        return provider.queryDevice(Tilt::class.java).start(para).success()
    }
}
