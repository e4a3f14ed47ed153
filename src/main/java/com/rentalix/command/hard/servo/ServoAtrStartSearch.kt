/*
 * Starts an ATR search over the given horizontal and vertical ranges after stopping the servo. At
 * construction it also estimates how long the search may take and stores that estimate in time.
 */
package com.rentalix.command.hard.servo

import com.rentalix.command.BaseHardCommand
import com.rentalix.command.Empty
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.core.bean.servo.AtrSearchPara
import com.rentalix.core.bean.servo.ServoEnum
import com.rentalix.core.device.SlaveArtInfo
import com.rentalix.core.device.slave.Servo
import com.rentalix.service.core.fram.para.SetEnum

class ServoAtrStartSearch(
    var haRange: Int, var vaRange: Int,
    var type: SetEnum.AtrSearchType
) : BaseHardCommand<Empty>() {
    var time: Long = 30 * 60 * 1000

    var threshold = 1.6

    /**
     * time is computed only here, so later changes to haRange or vaRange do not update it.
     */
    init {
        calTime()
    }

    fun isCanRetryIfNoRefresh() = false

    // Estimated search duration in milliseconds, plus one minute of margin
    private fun calTime() {
        // Example: haRange 30 and vaRange 9 give roundCount (3.0 + 0.5).toInt() + 1 = 4 and round
        // 240 + 36 = 276. That yields 8 + 11.5 + 3 = 22.5 s, which becomes 82500 ms with the
        // margin. Two ranges at or below 1.6 give 63000 ms.
        time = if (haRange <= threshold) {
            if (vaRange <= threshold) 3.0 else 4 + vaRange / 24.0
        } else {
            if (vaRange <= threshold) 4 + haRange / 24.0
            else {
                val roundCount = (vaRange / 3.0 + 0.5).toInt() + 1
                val round = roundCount * 2.0 * haRange + roundCount * 3 * (roundCount - 1)
                roundCount * 2 + round / 24 + 3.0
            }
        }.times(1000).toLong()
        time += 60 * 1000
    }

    override fun onExecutedFail(provider: IProvider) {
        provider.queryDevice(Servo::class.java).stop()
    }

    override fun execute(provider: IProvider): Empty {
        val servo = provider.queryDevice(Servo::class.java)
        servo.stop()
        val info: SlaveArtInfo<ServoEnum.Art> =
            servo.startAtrSearch(AtrSearchPara(haRange, vaRange, type.ordinal + 1))
        abortIfFail(provider, info)
        return Empty()
    }
}
