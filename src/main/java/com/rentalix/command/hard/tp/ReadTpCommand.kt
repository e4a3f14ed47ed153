/*
 * Reads temperature and pressure from the TPSlave device found through the provider, retrying
 * before aborting, and returns the filled TpValue.
 */
package com.rentalix.command.hard.tp

import com.rentalix.command.BaseHardCommand
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.core.bean.tp.TpValue
import com.rentalix.core.device.slave.TPSlave

class ReadTpCommand : BaseHardCommand<TpValue>() {

    /**
     * This one instance is returned on every execute call of the same command.
     */
    val tpValue = TpValue()

    override fun execute(provider: IProvider): TpValue {
        val slave = provider.queryDevice(TPSlave::class.java)
        //执行命令，多次尝试均失败则抛出异常
        abortIfFailAfterTryBest(provider) {
            slave.readTp(tpValue)
        }
        return tpValue
    }

}
