/*
 * Command that writes a focus value to the Efm device and returns whether the write reported
 * success.
 */
package com.rentalix.command.hard.efm

import com.rentalix.command.BaseHardCommand
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.core.device.slave.Efm

class FocusWrite(private val value: Int) : BaseHardCommand<Boolean>() {
    override fun execute(provider: IProvider): Boolean {
        // No abortIfFailAfterTryBest wrapper here, so a failed write comes back as false.
        return provider.queryDevice(Efm::class.java)
            .focusWrite(value).success()
    }

}
