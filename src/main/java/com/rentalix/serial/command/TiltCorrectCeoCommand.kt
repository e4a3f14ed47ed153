/*
 * Turns the provider's raw TiltValue into a corrected TMC.Incline. It requires both the raw value
 * and a Tilt device, or it returns only an error code. TiltCorrect runs with a config built from
 * the system parameters. That config forces the X and Y corrections to zero when InstCompatUtil
 * reports that tilt para can be saved. The corrected tenth-degree values are converted to radians
 * with a current timestamp.
 */
package com.rentalix.serial.command

import com.rentalix.android.aidl.bean.Response
import com.rentalix.android.aidl.para.TMC
import com.rentalix.command.BaseHardCommand
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.core.bean.tilt.TiltValue
import com.rentalix.core.correct.BaseCal
import com.rentalix.core.correct.tilt.TiltCorrect
import com.rentalix.core.correct.tilt.TiltCorrectConfig
import com.rentalix.core.device.slave.Tilt
import com.rentalix.core.inst.InstCompatUtil

class TiltCorrectCeoCommand : BaseHardCommand<Response<TMC.Incline>>() {

    override fun execute(provider: IProvider): Response<TMC.Incline> {
        val response = Response<TMC.Incline>()
        //获取校准传感器数据
        val calcValue = queryNullableResult(
            provider,
            TiltValue::class.java
        )
        val tiltHelper = provider.queryDevice(
            Tilt::class.java
        )
        // If either one is missing, errorCode is 4 and data is left unset. tiltHelper is only
        // checked for presence.
        if (calcValue == null || tiltHelper == null) {
            response.errorCode = 4
            return response
        }
        val correct: TiltCorrect =
            TiltCorrect(object : TiltCorrectConfig(provider.systemPara) {
                // When InstCompatUtil reports that tilt para can be saved, both corrections are
                // zero and super.update is skipped. Otherwise the base config's update runs.
                override fun update() {
                    if (InstCompatUtil.isTiltSupportSavePara()) {
                        correctY = (0)
                        correctX = 0
                    } else {
                        super.update()
                    }
                }
            })
        val correctResult = correct.correct(calcValue)
        val incline: TMC.Incline = TMC.Incline()
        incline.dAccuracyIncline = (0.0)
        // Same mapping as the angle command: tiltVa gives the length incline and tiltHa gives the
        // cross incline. Accuracy is fixed at 0.0.
        incline.dLengthIncline = (BaseCal.TenthDegreeToRadian(correctResult.tiltVa))
        incline.dCrossIncline = (BaseCal.TenthDegreeToRadian(correctResult.tiltHa))
        incline.InclineTime = (System.currentTimeMillis())
        response.errorCode = 0
        response.data = incline
        return response
    }
}
