/*
 * Waits for the servo driver state to report a finished read, then reads debug driver data for
 * commandCount into a new ServoDriverData.
 */
package com.rentalix.command.hard.servo

import com.rentalix.command.BaseHardCommand
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.core.bean.servo.CommandCount
import com.rentalix.core.bean.servo.ServoDriverData
import com.rentalix.core.bean.servo.ServoDriverState
import com.rentalix.core.device.Common
import com.rentalix.core.device.slave.Servo

class ServoGetDebugDriverData(var commandCount: CommandCount) :
    BaseHardCommand<ServoDriverData>() {

    override fun execute(iProvider: IProvider): ServoDriverData {
        val servo: Servo = iProvider.queryDevice(Servo::class.java)
        val data = ServoDriverData()
        var rwBean = queryNonNullResult(iProvider, ServoDriverState::class.java)
        val startTime = System.currentTimeMillis()
        // Polls every 100 ms and refreshes the state result each time. It stops once rwEndFlag is
        // 1 and retType is 3, or after 5000 ms. On timeout the loop simply exits and the read
        // below still runs.
        while ((rwBean.rwEndFlag != 1 || rwBean.retType != 3) && System.currentTimeMillis() - startTime <= 5 * 1000) {
            Common.delayTime(100)
            iProvider.updateResult(ServoDriverState::class.java)
            rwBean = queryNonNullResult(iProvider, ServoDriverState::class.java)
        }
        abortIfFailAfterTryBest(iProvider) {
            servo.getDebugDriver2(data, commandCount)
        }
        return data
    }
}
