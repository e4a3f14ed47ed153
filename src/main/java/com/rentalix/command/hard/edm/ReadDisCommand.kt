/*
 * Reads one distance into a DistValue through abortIfFailAfterTryBest, bounding the attempt count
 * by timeout, then increments the mea_time counter bound in the provider.
 */
package com.rentalix.command.hard.edm

import com.rentalix.command.BaseHardCommand
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.core.bean.edm.DistValue
import com.rentalix.core.device.slave.Edm

class ReadDisCommand @JvmOverloads constructor(var timeout: Long = 120 * 1000L) : BaseHardCommand<DistValue?>() {
    init {
         tryTimes = (120 * 1000 / 100).toInt()
    }

    override fun execute(provider: IProvider): DistValue {
        val value = DistValue()
        val edm = provider.queryDevice(Edm::class.java)
        this.delay = 100
        //timeout时候限制了 尝试次数
        if (timeout < 120 * 1000) {
            tryTimes = (timeout / delay).toInt()
        }
        abortIfFailAfterTryBest(provider) { edm.readDistValue(value) }
         // mea_time must already be bound, otherwise the !! throws; each completed read adds 1.
         val time = provider.getBindValue<Int>("mea_time")
                 provider.bindValue("mea_time", time!! + 1)
        return value
    }

}
