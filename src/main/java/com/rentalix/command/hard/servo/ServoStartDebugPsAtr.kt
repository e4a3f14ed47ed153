/*
 * Starts the servo debug mode selected by psAtrMode and returns true on success.
 */
package com.rentalix.command.hard.servo

import com.rentalix.command.BaseHardCommand
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.command.exception.IDeviceException
import com.rentalix.core.device.slave.Servo

class ServoStartDebugPsAtr(var psAtrMode: Int) : BaseHardCommand<Boolean>() {


    override fun execute(iProvider: IProvider): Boolean {
        val device = iProvider.queryDevice(Servo::class.java)
        try {
            abortIfFailAfterTryBest(iProvider) { device.startDebugPsAtr(psAtrMode) }
        } catch (e: Exception) {
            // Only mode 5 combined with an IDeviceException becomes a RuntimeException asking to
            // aim at the prism and retry. Any other exception is rethrown unchanged.
            if (psAtrMode == 5 && e is IDeviceException) {
                throw RuntimeException("瞄准棱镜后重试！")
            } else {
                throw e
            }
        }

        return true
    }


}
