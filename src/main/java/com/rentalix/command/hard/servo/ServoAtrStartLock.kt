/*
 * Stops the servo, starts ATR lock, and returns true once the lock start succeeds.
 */
package com.rentalix.command.hard.servo

import com.rentalix.command.BaseHardCommand
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.core.device.slave.Servo

class ServoAtrStartLock : BaseHardCommand<Boolean>() {
    override fun execute(provider: IProvider): Boolean {
        val servo = provider.queryDevice(Servo::class.java)
        // Only startAtrLock goes through the retry wrapper; this stop does not.
        servo.stop()
        abortIfFailAfterTryBest(provider) {
            servo.startAtrLock()
        }
        return true
    }
}
