/*
 * Sets tryTimes to 20 and delay to 200, then has the Servo device fill a new SearchRtData via
 * getAtrSearchRtData and returns it. The class is open for subclassing.
 */
package com.rentalix.command.hard.servo

import com.rentalix.command.BaseHardCommand
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.core.bean.servo.SearchRtData
import com.rentalix.core.device.slave.Servo

open class ServoAtrReadSearchRt : BaseHardCommand<SearchRtData>() {
    override fun execute(provider: IProvider): SearchRtData {
        tryTimes = 20
        delay = 200
        val data = SearchRtData()
        val servo = provider.queryDevice(Servo::class.java)
        abortIfFailAfterTryBest(provider) { servo.getAtrSearchRtData(data) }
        return data
    }
}
