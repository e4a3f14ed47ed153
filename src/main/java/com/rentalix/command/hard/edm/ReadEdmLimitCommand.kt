package com.rentalix.command.hard.edm

import com.rentalix.command.BaseHardCommand
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.core.bean.BasicValue
import com.rentalix.core.device.slave.Edm

/**
 * Description: 读取Edm限值命令
 *
 */
class ReadEdmLimitCommand : BaseHardCommand<Int>() {

    /**
     * Reads the limit through an out-parameter, since edm.readEdmLimit fills valueBack and the
     * method returns that holder's value.
     */
    override fun execute(provider: IProvider): Int {
        val edm = provider.queryDevice<Edm>(Edm::class.java)
        // Set before the read, so the wrapped call below runs with it already in place.
        delay = 200
        val valueBack = BasicValue<Int>()
        abortIfFailAfterTryBest(provider) { edm.readEdmLimit(valueBack) }
        return valueBack.value
    }

}
