/*
 * Sends prism-search distance parameters to the servo in one call. The device result is not
 * checked, so it returns true unless setPsDist throws.
 */
package com.rentalix.command.hard.servo

import com.rentalix.command.BaseHardCommand
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.core.bean.servo.PsDistPara
import com.rentalix.core.device.slave.Servo

class ServoPsRangeSet(var para: PsDistPara) : BaseHardCommand<Boolean>() {

    override fun execute(provider: IProvider): Boolean {
        provider.queryDevice(Servo::class.java).setPsDist(para)
        return true
    }
}
