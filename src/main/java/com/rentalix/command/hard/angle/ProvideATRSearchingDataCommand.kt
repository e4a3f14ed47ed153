/*
 * Takes a fresh reading of both angles and binds it, with the given search data, to the provider
 * under the key "atr_read". If searchRtData is null, nothing is read or bound.
 */
package com.rentalix.command.hard.angle

import com.rentalix.command.ATRSearchingData
import com.rentalix.command.BaseCommand
import com.rentalix.command.Empty
import com.rentalix.command.HVAngleBean
import com.rentalix.command.PackTask
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.core.bean.servo.SearchRtData

class ProvideATRSearchingDataCommand(val searchRtData: SearchRtData?, val isNeedContinue: Boolean) :
    BaseCommand<Empty>() {

    /**
     * The result is always Empty, so callers get the data only through the "atr_read" binding.
     */
    override fun execute(iProvider: IProvider): Empty {
        searchRtData?.let {
            val readAngleCommand = ReadAngleCommand()
            // ReadAngleCommand runs through PackTask.doCommand with this same provider.
            val hvAngleBean: HVAngleBean = PackTask.doCommand(readAngleCommand, iProvider)
            val atrSearchingData = ATRSearchingData(true, it, hvAngleBean,isNeedContinue)
            iProvider.bindValue("atr_read", atrSearchingData)
        }
        return Empty()
    }
}
