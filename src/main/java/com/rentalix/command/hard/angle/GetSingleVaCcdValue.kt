/*
 * Passes the given EventCCdValue to the vertical angle device's single-CCD read and returns
 * whether that device call succeeded.
 */
package com.rentalix.command.hard.angle

import com.rentalix.command.BaseHardCommand
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.core.bean.angle.EventCCdValue
import com.rentalix.core.device.slave.Angle

class GetSingleVaCcdValue(var eventCCdValue: EventCCdValue): BaseHardCommand<Boolean>() {
    override fun execute(iProvider: IProvider): Boolean {
        return iProvider.queryDevice(Angle.VerAngle::class.java).getSingleCcdValue(eventCCdValue).success()
    }
}
