/*
 * Command that asks the servo for horizontal speed hRpm and vertical speed vRpm through
 * abortIfFailAfterTryBest. It returns true once that call completes.
 */
package com.rentalix.serverlib.command.hard.servo

import com.rentalix.command.BaseHardCommand
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.core.device.slave.Servo

class ServoRotateWithSpeed(var hRpm:Int,var vRpm:Int): BaseHardCommand<Boolean>(){

    override fun execute(provider: IProvider): Boolean {
        val servo: Servo = provider.queryDevice(Servo::class.java)
        abortIfFailAfterTryBest(provider) {servo.setSpeed(hRpm,vRpm)}
        return true
    }
}
