/*
 * Queries the ATR device, has getCenter fill a fresh CenterValue inside abortIfFailAfterTryBest,
 * and returns that filled object to the caller.
 */
package com.rentalix.command.hard.atr

import com.rentalix.command.BaseHardCommand
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.core.bean.atr.CenterValue
import com.rentalix.core.device.slave.ATR

class ATRGetCenter : BaseHardCommand<CenterValue>() {
    override fun execute(iProvider: IProvider): CenterValue {
        val atr = iProvider.queryDevice(ATR::class.java)
        val value = CenterValue()
        abortIfFailAfterTryBest(iProvider) { atr.getCenter(value) }
        return value
    }
}
