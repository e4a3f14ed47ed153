/*
 * Samples the angle and tilt time times and averages them into an AdjustGroup. The run is rejected
 * if the instrument is not level, if the second value from calNTimesAverage exceeds diff for tilt
 * x or y, or if 10 s pass. With isAtrCorrect set, each pass also waits for the servo's debug ATR
 * state 5 and collects in-range ATR angles for averaging. Afterwards, and also on failure,
 * startDebugPsAtr(6) is sent. Samples come from the provider after updateResult is asked for each
 * type.
 */
package com.rentalix.command.hard.servo

import android.os.SystemClock
import com.rentalix.command.AdjustGroup
import com.rentalix.command.BaseHardCommand
import com.rentalix.command.HVAngleBean
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.core.bean.servo.DebugPsAtrRtData
import com.rentalix.core.bean.tilt.TiltValue
import com.rentalix.core.correct.BaseCal
import com.rentalix.core.correct.angle.AngleCorrect
import com.rentalix.core.correct.tilt.TiltCorrect
import com.rentalix.core.correct.tilt.TiltResult
import com.rentalix.core.device.Common
import com.rentalix.core.device.slave.Servo
import com.rentalix.core.util.AndroidSystem
import com.rentalix.extension.R
import com.rentalix.service.core.fram.para.SetEnum
import kotlin.math.abs

/**
 * time is the number of accepted samples. diff is the limit for the tilt checks. isAtrCorrect
 * switches on ATR sampling and the closing startDebugPsAtr(6).
 */
class ServoAtrMode5AverageAngle (val time: Int = 5, val diff: Int = 50,val isAtrCorrect:Boolean = false)
    : BaseHardCommand<AdjustGroup>() {

    /**
     * When ATR correction was requested, the failure path repeats the call that ends a successful
     * run. Exceptions from it are printed and swallowed so failure handling still completes.
     */
    override fun onExecutedFail(provider: IProvider) {
        super.onExecutedFail(provider)
        if (isAtrCorrect) {
            val servo: Servo = provider.queryDevice(Servo::class.java)
            try {
                abortIfFailAfterTryBest(provider) { servo.startDebugPsAtr(6) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun execute(iProvider: IProvider): AdjustGroup {
        val angles = mutableListOf<HVAngleBean>()
        val tilts = mutableListOf<TiltValue>()
        val debugPsAtrRtDatas = mutableListOf<DebugPsAtrRtData>()
        var angle = HVAngleBean(0, 0)
        var tilt = TiltValue()
        val result = AdjustGroup(SetEnum.SideFlag.SIDE_FLAG_I, HVAngleBean(0, 0), TiltValue(0, 0), DebugPsAtrRtData())
        val start = SystemClock.uptimeMillis()
        // The time is checked only after a non-5 read and after each accepted sample, before its
        // delay. With the default time=5, the 1 s delays alone use roughly 5 s of the budget.
        fun throwIfTimeOver() {
            if (SystemClock.uptimeMillis() - start > 10000L) {
                throw RuntimeException(
                    AndroidSystem.sContext.resources.getString(R.string.toast_time_over)
                )
            }
        }
        var i = 0
        while (i < time) {
            // Both results are refreshed on every pass, including passes repeated while waiting
            // for state 5.
            iProvider.updateResult(HVAngleBean::class.java)
            iProvider.updateResult(TiltValue::class.java)
            angle = this.queryNonNullResult(iProvider, HVAngleBean::class.java)
            tilt = this.queryNonNullResult(iProvider, TiltValue::class.java)
            if (this.isAtrCorrect) {
                val servo: Servo = iProvider.queryDevice(Servo::class.java)
                // A fresh instance is read on every pass, so each element added to
                // debugPsAtrRtDatas is a separate sample.
                val debugPsAtrRtData = DebugPsAtrRtData()
                this.abortIfFailAfterTryBest(iProvider) { servo.getDebugPsAtrState(debugPsAtrRtData) }
                // Until the ATR reports state 5, the pass is repeated without counting or delay.
                // The 10 s limit from start also applies while waiting for state 5.
                if (debugPsAtrRtData.state == 5) {
                    // A sample with either angle at 72000 or more in magnitude is dropped, but the
                    // pass still counts, so debugPsAtrRtDatas can end up shorter than time, or
                    // empty.
                    if (abs(debugPsAtrRtData.mAtrHa.toDouble()) < 72000.0 && abs(debugPsAtrRtData.mAtrVa.toDouble()) < 72000.0) {
                        debugPsAtrRtDatas.add(debugPsAtrRtData)
                    }
                } else {
                    throwIfTimeOver()
                    continue
                }
            }
            // A tilt that TiltCorrect.isOver does not rate OK aborts the whole run at once rather
            // than skipping the sample.
            if (TiltResult.TiltResultState.TILT_RESULT_STATE_OK != TiltCorrect.isOver(tilt.x, tilt.y)) {
                throw RuntimeException(
                    AndroidSystem.sContext.resources.getString(R.string.toast_instrument_leveling)
                )
            } else {
                angles.add(angle)
                tilts.add(tilt)
                ++i
                throwIfTimeOver()
                Common.delayTime(1000L)
            }
        }
        // Index 0 of the calNTimesAverage result is taken as the average, and toInt truncates it
        // toward zero, so 123.9 becomes 123.
        result.hvAngleBean.horAngle =
                    BaseCal.calNTimesAverage(mutableListOf<Double>().apply {
                        angles.forEach {
                            add(it.horAngle.toDouble())
                        }
                    })[0].toInt()
        result.hvAngleBean.verAngle =
                    BaseCal.calNTimesAverage(mutableListOf<Double>().apply {
                        angles.forEach {
                            add(it.verAngle.toDouble())
                        }
                    })[0].toInt()
        // The side flag comes from the averaged vertical angle, not from each sample.
        result.sideFlag =
                    AngleCorrect.getSideFlag(result.hvAngleBean.verAngle)
        val calXTemp: DoubleArray =
                    BaseCal.calNTimesAverage(mutableListOf<Double>().apply {
                        tilts.forEach {
                            add(it.x.toDouble())
                        }
                    })
        // x and y are checked separately, and y is averaged only after x passes.
        if (calXTemp[1] > this.diff) {
            throw RuntimeException(
                AndroidSystem.sContext.resources.getString(R.string.toast_machine_instability)
            )
        }

        result.tiltValue.x = calXTemp[0].toInt()
        val calYTemp: DoubleArray =
                    BaseCal.calNTimesAverage(mutableListOf<Double>().apply {
                        tilts.forEach { add(it.y.toDouble()) }
                    })
        if (calYTemp[1] > this.diff) {
            throw RuntimeException(
                AndroidSystem.sContext.resources.getString( R.string.toast_machine_instability
                )
            )
        }
        result.tiltValue.y = calYTemp[0].toInt()
        // This also runs when isAtrCorrect is false, in which case debugPsAtrRtDatas is empty.
        val calHaTemp = BaseCal.calNTimesAverage(mutableListOf<Double>().apply {
            debugPsAtrRtDatas.forEach{
                add(it.mAtrHa.toDouble())
            }
        })
        result.debugPsAtrRtData.mAtrHa = calHaTemp[0].toInt()
        val calVaTemp = BaseCal.calNTimesAverage(mutableListOf<Double>().apply {
            debugPsAtrRtDatas.forEach{
                add(it.mAtrVa.toDouble())
            }
        })
        result.debugPsAtrRtData.mAtrVa = calVaTemp[0].toInt()
        // This is reached only after every check has passed. onExecutedFail makes the same call on
        // the failure path.
        if (this.isAtrCorrect) {
            val servox = iProvider.queryDevice(Servo::class.java)
            abortIfFailAfterTryBest(iProvider) {  servox.startDebugPsAtr(6) }
        }
        return  result
    }
}
