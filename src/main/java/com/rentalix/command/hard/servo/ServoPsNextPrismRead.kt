/*
 * Reads the next-prism search's real-time data into a fresh PsSearchRtData and returns that same
 * object, stopping the servo when execution fails.
 */
package com.rentalix.command.hard.servo

import com.rentalix.command.BaseHardCommand
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.core.bean.servo.PsSearchRtData
import com.rentalix.core.device.slave.Servo

/**
 * 读取下一棱镜搜索的实时数据，失败时停止伺服
 */
class ServoPsNextPrismRead() : BaseHardCommand<PsSearchRtData>() {


    override fun onExecutedFail(provider: IProvider) {
        super.onExecutedFail(provider)
        provider.queryDevice(Servo::class.java).let {
            it.stop()
        }
    }

    override fun execute(provider: IProvider): PsSearchRtData {
        // Allows 50 tries at a 200 ms delay, compared with 5 for starting the search.
        tryTimes = 50
        delay = 200L
        val rtData = PsSearchRtData()
        provider.queryDevice(Servo::class.java).let { device ->

            abortIfFailAfterTryBest(provider) {
                device.getPowerSearchNextPrismRtData(rtData)
            }
        }
        return rtData

    }


}
