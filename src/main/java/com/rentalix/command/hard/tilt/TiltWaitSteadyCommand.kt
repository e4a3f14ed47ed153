/*
 * Waits for tilt readings to settle by checking a sliding window of five TiltValue samples. The x
 * and y values of each window are averaged with BaseCal.calNTimesAverage. The wait stops once
 * element 1 of both results is below 50 in absolute value, or after five windows have been
 * checked.
 */
package com.rentalix.command.hard.tilt

import android.util.Log
import com.rentalix.command.BaseHardCommand
import com.rentalix.command.Empty
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.core.bean.tilt.TiltValue
import com.rentalix.core.correct.BaseCal
import java.util.LinkedList
import kotlin.math.abs

/**
 * 等待倾角仪稳定
 * */
class TiltWaitSteadyCommand : BaseHardCommand<Empty>() {
    val historyValue: LinkedList<TiltValue> = LinkedList()
    override fun execute(iProvider: IProvider): Empty {
        val value = queryNonNullResult(iProvider, TiltValue::class.java)
        historyValue.clear()
        historyValue.add(value)

        var i = 0
        while (i < 5) {
            iProvider.updateResult(TiltValue::class.java)
            val newValue = queryNonNullResult(iProvider, TiltValue::class.java)
            historyValue.add(newValue)
            // The window first holds 5 samples after four refreshes. Each failed check removes the
            // oldest sample, so at most eight refreshes run in total.
            if (historyValue.size == 5) {
                val xValue = BaseCal.calNTimesAverage(historyValue.map { it.x.toDouble() })
                val yValue = BaseCal.calNTimesAverage(historyValue.map { it.y.toDouble() })

                i++
                if (abs(xValue[1]) < 50 && abs(yValue[1]) < 50) {
                    break
                } else {
                    historyValue.pop()
                }
            }
        }
        if (i == 5) {
            Log.e("TiltWaitSteadyCommand", "等待稳定失败")
        }
        return Empty()
    }
}
