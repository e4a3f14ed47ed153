/*
 * Reads the window search's real-time data into one PsSearchRtData and returns it. Unlike the
 * next-prism read, a failure here does not stop the servo.
 */
package com.rentalix.command.hard.servo

import com.rentalix.command.BaseHardCommand
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.core.bean.servo.PsSearchRtData
import com.rentalix.core.device.slave.Servo

/**
 * 连续读窗口搜索状态
 */
class ServoPsWindowSearchRead() : BaseHardCommand<PsSearchRtData>() {


    override fun execute(provider: IProvider): PsSearchRtData {
        // Allows 20 tries at a 200 ms delay before the read aborts.
        tryTimes = 20
        delay = 200L
        val rtData = PsSearchRtData()
        provider.queryDevice(Servo::class.java).let { device ->
            abortIfFailAfterTryBest(provider) {
                device.getPowerSearchWindowRtData(rtData)
            }
        }
       return rtData

    }


}
