/*
 * Has the Servo device read the ATR lock state into a fresh AtrLockRtData and returns it. The
 * class is open so subclasses can post-process the result.
 */
package com.rentalix.command.hard.servo

import com.rentalix.command.BaseHardCommand
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.core.bean.BasicValue
import com.rentalix.core.bean.servo.AtrLockRtData
import com.rentalix.core.device.slave.Servo

open class ServoAtrLockRead : BaseHardCommand<AtrLockRtData>() {
    override fun execute(provider: IProvider): AtrLockRtData {
        // These base fields are set on every run, which replaces any values assigned before
        // execute.
        tryTimes = 20
        delay = 200
        BasicValue(0.toByte())
        val servo = provider.queryDevice(Servo::class.java)
        val data = AtrLockRtData()
        abortIfFailAfterTryBest(provider) { servo.readAtrLockState(data) }
        return data
    }

}
