/*
 * Passes the lock switch and the ATR continuous switch, in that order, to the servo's
 * setNormalState. The call is retried with the base try-best helper, and the command returns true
 * if it did not abort.
 */
package com.rentalix.command.hard.servo

import com.rentalix.command.BaseHardCommand
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.core.device.slave.Servo

/**
 * 设置atr模式
 */
class ServoOldAtrSet
/**
 * @param lockSwitch          锁定开关状态
 * @param atrContinuousSwitch atr连续跟踪开关状态
 */
(var lockSwitch: Int, var atrContinuousSwitch: Int) : BaseHardCommand<Boolean>() {

    override fun execute(provider: IProvider): Boolean {
        val servo = provider.queryDevice(Servo::class.java)

        abortIfFailAfterTryBest(provider) {
            servo.setNormalState(lockSwitch, atrContinuousSwitch)
        }

        return true
    }
}
