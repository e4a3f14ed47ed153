/*
 * When isNeedSet is true, clears the continue-reading flag on the searching data bound under
 * "atr_read", binds it back under that key, then stops the servo; when false it does nothing, and
 * both paths return Empty.
 */
package com.rentalix.command.hard.angle

import com.rentalix.command.ATRSearchingData
import com.rentalix.command.BaseHardCommand
import com.rentalix.command.Empty
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.core.device.slave.Servo

class ATRAutoStopAndSetHistoryValue(val isNeedSet : Boolean): BaseHardCommand<Empty>(){
    override fun execute(iProvider: IProvider): Empty {
        if (isNeedSet){
            val atrSearchingData = iProvider.getBindValue("atr_read") as ATRSearchingData?
            //设置不再继续找靶
            atrSearchingData?.isNeedContinueRead = false
            iProvider.bindValue("atr_read", atrSearchingData)

            iProvider.queryDevice(Servo::class.java).stop()
        }
        return Empty()
    }


}
