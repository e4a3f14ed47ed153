/*
 * Asks the Edm device from the provider to switch to targetMode, running the call through
 * abortIfFailAfterTryBest, and reports true once that call returns.
 */
package com.rentalix.command.hard.edm

import com.rentalix.command.BaseHardCommand
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.core.device.slave.Edm

/**
 * @Description: edm切换目标模式
 * @property targetMode 目标模式
 */
class EdmSwitchTargetModeCmd(var targetMode:Int): BaseHardCommand<Boolean>() {

    override fun execute(iProvider: IProvider): Boolean {
        val edm = iProvider.queryDevice(Edm::class.java)
        abortIfFailAfterTryBest(iProvider){
            edm.switchTargetMode(targetMode)
        }
        return true
    }
}
