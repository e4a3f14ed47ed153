/*
 * Command that reads the Efm focus step into a BasicValue holder under abortIfFailAfterTryBest and
 * returns the filled Int.
 */
package com.rentalix.command.hard.efm

import com.rentalix.command.BaseHardCommand
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.core.bean.BasicValue
import com.rentalix.core.device.slave.Efm

class ReadCurStep : BaseHardCommand<Int>() {
    override fun execute(provider: IProvider): Int {
        val value = BasicValue<Int>()
        val efm = provider.queryDevice(Efm::class.java)
        abortIfFailAfterTryBest(provider) {
            efm.readFocusStep(value)
        }
        // Read only after readFocusStep has filled the holder.
        return value.value
    }
}
