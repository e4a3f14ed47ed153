/*
 * Runs the inherited ATR search read every 100 ms until the result reports stop. It then reads the
 * current angle and binds both under "atr_read", together with isContinue, where
 * ServoAtrUpdateSearchRt later looks them up.
 */
package com.rentalix.command.hard.servo

import com.rentalix.command.ATRSearchingData
import com.rentalix.command.PackTask
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.command.hard.angle.ReadAngleCommand
import com.rentalix.core.bean.servo.SearchRtData
import com.rentalix.core.device.Common
import com.rentalix.core.device.slave.Servo

class ServoAtrSearchBlockAndFixAngle(val isContinue: Boolean) : ServoAtrReadSearchRt() {

    override fun onExecutedFail(provider: IProvider) {
        super.onExecutedFail(provider)
        // The servo is queried as nullable and stopped only if it is present.
        val servo: Servo? = provider.queryDevice(Servo::class.java)
        servo?.stop()
    }
    
    override fun execute(provider: IProvider): SearchRtData {
        var rtData: SearchRtData
        do {
            Common.delayTime(100)
            rtData = super.execute(provider)
        } while (!rtData.isStop)
        val angleBean = PackTask.doCommand(ReadAngleCommand(), provider)
        provider.bindValue("atr_read",
            ATRSearchingData(rtData.isSuccess, rtData, angleBean, isContinue))
        return rtData
    }

}
