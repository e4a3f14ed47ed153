/*
 * Refreshes the ATR aim state bound under "atr_read". With nothing bound or the target not aimed,
 * it returns a blank not-aimed result. If the current angle has moved too far, it marks the target
 * lost. Otherwise it may reread the search data to update isAimed.
 */
package com.rentalix.command.hard.servo

import com.rentalix.command.ATRSearchingData
import com.rentalix.command.BaseHardCommand
import com.rentalix.command.HVAngleBean
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.core.bean.servo.SearchRtData
import com.rentalix.core.device.slave.Servo
import kotlin.math.abs

class ServoAtrUpdateSearchRt : BaseHardCommand<ATRSearchingData>() {

    /**
     * Returns true when either axis differs by more than 100. For example, horizontal 1000 against
     * 1150 differs by 150.
     */
    fun isOver(d1: HVAngleBean, d2: HVAngleBean): Boolean {
        return abs(d1.horAngle - d2.horAngle) > 100
                || abs(d1.verAngle - d2.verAngle) > 100
    }

    override fun execute(provider: IProvider): ATRSearchingData {
        val searchData: ATRSearchingData? = provider.getBindValue("atr_read") as ATRSearchingData?
        if (searchData == null || !searchData.isAimed) return ATRSearchingData(false,
            SearchRtData(),
            HVAngleBean(0, 0), false)
        // The current angle comes from the provider's stored HVAngleBean result, not from a new
        // servo read.
        val beforeHvAngle = queryNonNullResult(provider, HVAngleBean::class.java)
        if (isOver(searchData.hvAngleBean, beforeHvAngle)) {
            searchData.isAimed = false
        } else if (searchData.isNeedContinueRead) {
            val servo: Servo = provider.queryDevice(Servo::class.java)
            val rtData = SearchRtData()
            servo.getAtrSearchRtData(rtData)
            searchData.searchRtData = rtData
            searchData.isAimed = rtData.isSuccess
        }
        return searchData
    }

}
