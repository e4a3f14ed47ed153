/*
 * Reads one distance from the Lpdm slave after a 200 ms pause. If the read fails, the slave error
 * name goes into artError and the value is still returned, so callers must check artError rather
 * than expect an exception.
 */
package com.rentalix.command.hard.lpdm

import com.rentalix.command.BaseHardCommand
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.core.bean.lpdm.LpdmDistValue
import com.rentalix.core.device.Common
import com.rentalix.core.device.slave.Lpdm

class LpdmRead : BaseHardCommand<LpdmDistValue>() {
    override fun execute(provider: IProvider): LpdmDistValue {
        Common.delayTime(200)
        tryTimes = 50

        val lpdm = provider.queryDevice(Lpdm::class.java)
        val lpdmValue = LpdmDistValue()

        val info = lpdm.readDist(lpdmValue)
        // When the read fails, lpdmValue keeps whatever fields it held, and artError is the only
        // sign of the failure.
        if (!info.success()) {
            lpdmValue.artError = info.getSlaveError().name
        }

        return lpdmValue
    }
}
