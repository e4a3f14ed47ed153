/*
 * Command that reads the Efm dif value into a BasicValue holder under abortIfFailAfterTryBest and
 * returns the filled Int.
 */
package com.rentalix.command.hard.efm

import com.rentalix.command.BaseHardCommand
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.core.bean.BasicValue
import com.rentalix.core.device.slave.Efm

class ReadDifValue : BaseHardCommand<Int>() {
    override fun execute(provider: IProvider): Int {
        val value = BasicValue<Int>()
        val efm = provider.queryDevice(Efm::class.java)
        abortIfFailAfterTryBest(provider) {
            efm.readDifValue(value)
        }
        // Read only after readDifValue has filled the holder.
        return value.value
    }
}
