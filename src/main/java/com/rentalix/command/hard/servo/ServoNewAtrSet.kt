/*
 * Sets the servo's ATR work state and lock work state through one setNormalState call, retried by
 * the base command's try-best rule, and returns true if it did not abort.
 */
package com.rentalix.command.hard.servo

import com.rentalix.command.BaseHardCommand
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.core.device.slave.Servo

/**
 * 命令 - 设置atr工作状态
 */
class ServoNewAtrSet
/**
 * @param atrWorkState       atr工作状态
 * @param lockWorkState      锁定工作状态
 */
(var atrWorkState: Int, var lockWorkState: Int) : BaseHardCommand<Boolean>() {

    override fun execute(provider: IProvider): Boolean {
        val servo = provider.queryDevice(Servo::class.java)

        abortIfFailAfterTryBest(provider) {
            servo.setNormalState(atrWorkState, lockWorkState)
        }

        return true
    }
}
