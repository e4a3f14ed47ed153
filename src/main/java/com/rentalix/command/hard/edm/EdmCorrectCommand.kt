/*
 * Produces the corrected distance for one measurement. It takes AngleResult and DistValue from
 * earlier results, an optional TpValue, and the shot count bound under mea_time (0 if unbound),
 * then hands them to DistanceCorrect.
 */
package com.rentalix.command.hard.edm

import com.rentalix.command.BaseHardCommand
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.core.bean.edm.DistValue
import com.rentalix.core.bean.tp.TpValue
import com.rentalix.core.correct.BaseCal
import com.rentalix.core.correct.angle.AngleResult
import com.rentalix.core.correct.edm.DistCorrectConfig
import com.rentalix.core.correct.edm.DistResult
import com.rentalix.core.correct.edm.DistanceCorrect
import com.rentalix.service.core.fram.para.SetEnum

/**
 * @Description: edm 最终修正值 命令
 **/
open class EdmCorrectCommand(val config: DistCorrectConfig) : BaseHardCommand<DistResult>() {
    override fun execute(provider: IProvider): DistResult {
        val meaTime = provider.getBindValue<Int>("mea_time") ?: 0
        val ar: AngleResult = queryNonNullResult(provider, AngleResult::class.java)
        val distV: DistValue = queryNonNullResult(provider, DistValue::class.java)
        val mTpValue: TpValue = queryNullableResult(provider, TpValue::class.java) ?: TpValue()
        // In N-times mode with averaging on, the raw distance is replaced by the result of
        // calNTimesAverage over this series. The series is kept under mea_history_dist_values
        // between calls.
        if (config.distMode == SetEnum.DistMode.DIST_MODE_N && config.distAverageSwitch) {
            var averLst = provider.getBindValue<ArrayList<Double>>("mea_history_dist_values")
            if (averLst == null) averLst = ArrayList()
            // A count of 1 marks the first shot of a series, so older history is dropped. For
            // example, shots of 1000 and 1002 leave the history as [1000.0, 1002.0].
            if (meaTime == 1) averLst.clear()
            averLst.add(distV.mDistance.toDouble())
            val dl = BaseCal.calNTimesAverage(averLst)
            // Only the first element of the averaging result is used, truncated to Long.
            distV.mDistance = dl[0].toLong()
            provider.bindValue("mea_history_dist_values", averLst)
        }
        val result = DistanceCorrect(config).correct(distV.mDistance, meaTime, ar, mTpValue)
        return result
    }

}
