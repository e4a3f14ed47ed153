/*
 * Turns hand-wheel operation on or off on the servo and returns true once the call has been made.
 */
package com.rentalix.command.hard.servo

import com.rentalix.command.BaseHardCommand
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.core.device.slave.Servo

class ServoHandWheelStateSet
/**
 * 手轮使能
 * @param state true  - 允许手轮工作, false - 不允许手轮工作
 */
    (val state: Boolean) : BaseHardCommand<Boolean>() {

    override fun execute(provider: IProvider): Boolean {
        tryTimes = 50
        delay = 200
        // The Boolean is sent as 1 for allowed and 0 for not allowed.
        provider.queryDevice(Servo::class.java).setHandWheelState(if (state) 1 else 0)
        return true

    }
}
