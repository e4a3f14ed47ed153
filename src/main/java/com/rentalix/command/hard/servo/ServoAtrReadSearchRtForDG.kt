/*
 * Polls the servo's ATR search real-time data until `time` refreshed samples are collected, then
 * averages the horizontal and vertical angles. It throws VarianceOverException if either spread
 * value exceeds `diff`. Each pass reads into one reused SearchRtData, checks the timeout, and
 * waits 200 ms. A failed reading ends sampling early and is returned without averaging. The servo
 * is stopped before returning, and onExecutedFail also stops it.
 */
package com.rentalix.command.hard.servo

import android.os.SystemClock

import com.rentalix.command.BaseHardCommand
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.command.exception.VarianceOverException
import com.rentalix.core.bean.servo.SearchRtData
import com.rentalix.core.correct.BaseCal
import com.rentalix.core.device.Common
import com.rentalix.core.device.slave.Servo
import com.rentalix.core.util.LogUtil
import com.rentalix.core.util.AngleFormat
import com.rentalix.service.core.fram.para.SetEnum

import java.util.concurrent.TimeoutException

/**
 * With the defaults, timeout is 5 * 1000 * 2 = 10000 ms, so five refreshed samples must arrive
 * within ten seconds of the start.
 */
class ServoAtrReadSearchRtForDG(
    val time: Int = 5,
    val diff: Int = 30,
    val timeout: Int = time * 1000 * 2
) :
    BaseHardCommand<SearchRtData>() {
    val TAG: String = "ServoAtrReadSearchRtForDG"

    override fun onExecutedFail(provider: IProvider) {
        super.onExecutedFail(provider)
        val servo: Servo = provider.queryDevice(Servo::class.java)
        try {
            // Any exception from this stop is caught and printed, so it does not propagate out of
            // onExecutedFail.
            abortIfFailAfterTryBest(provider) {
                 servo.stop()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun execute(iProvider: IProvider): SearchRtData {
        var count = 0
        val list = arrayListOf<SearchRtData>()
        val atrRtData = SearchRtData()
        var data = SearchRtData()
        val startTime = SystemClock.uptimeMillis()
        while (count < time) {
            val servo: Servo = iProvider.queryDevice(Servo::class.java)
            abortIfFailAfterTryBest(iProvider) {
                servo.getAtrSearchRtDataWithRefreshFlag(atrRtData)
            }
            // The check runs after every read, so readings that are unrefreshed, or neither
            // successful nor failed, still use up the time limit.
            val prevTime = SystemClock.uptimeMillis() - startTime
            if (prevTime > timeout) {
                throw TimeoutException()
            }
            Common.delayTime(200)
            if (atrRtData.isSuccess) {
                // Unrefreshed readings do not advance count.
                if (atrRtData.isRefresh) {
                    // A copy is stored because atrRtData is overwritten by the next read.
                    list.add(SearchRtData(atrRtData.state,
                        atrRtData.mAtrHa,
                        atrRtData.mAtrVa,
                        atrRtData.isRefresh,
                        atrRtData.taskFailReason))
                    LogUtil.i("$TAG:已刷新第${count}次:artHa:${
                        AngleFormat.tenthSecondToStr(
                            atrRtData.mAtrHa,
                            SetEnum.AngleUnit.ANGLE_UNIT_DEGREE_60,
                            SetEnum.AnglePrecision.ANGLE_PRECISION_01,
                            AngleFormat.State.STATE_SIGNED
                        )
                    },atrVa:${
                        AngleFormat.tenthSecondToStr(
                            atrRtData.mAtrVa,
                            SetEnum.AngleUnit.ANGLE_UNIT_DEGREE_60,
                            SetEnum.AnglePrecision.ANGLE_PRECISION_01,
                            AngleFormat.State.STATE_SIGNED
                        )
                    }")
                    // data aliases the reused atrRtData, so after the loop it holds the last
                    // reading's state, and the averaged angles are written into that same object.
                    data = atrRtData
                    ++count
                } else continue
            } else if (atrRtData.isFail) {
                // On failure, count stays below time, so the averaging is skipped and the failed
                // reading is returned after the stop.
                data = atrRtData
                break
            }
        }
        if (count == time) {
            val calHRawDataList = list.map {
                it.mAtrHa.toDouble()
            }
            // Index 0 of the result is used as the averaged angle, and index 1 as the spread value
            // that is logged and compared with diff.
            val calHData = BaseCal.calNTimesAverage(calHRawDataList)
            val calVRawDataList = list.map {
                it.mAtrVa.toDouble()
            }
            val calVData = BaseCal.calNTimesAverage(calVRawDataList)
            LogUtil.i("$TAG:ATR水平方差值:${
                AngleFormat.tenthSecondToStr(
                    calHData[1].toInt(),
                    SetEnum.AngleUnit.ANGLE_UNIT_DEGREE_60,
                    SetEnum.AnglePrecision.ANGLE_PRECISION_01,
                    AngleFormat.State.STATE_SIGNED
                )
            }")
            LogUtil.i("$TAG:ATR垂直方差值:${
                AngleFormat.tenthSecondToStr(
                    calVData[1].toInt(),
                    SetEnum.AngleUnit.ANGLE_UNIT_DEGREE_60,
                    SetEnum.AnglePrecision.ANGLE_PRECISION_01,
                    AngleFormat.State.STATE_SIGNED
                )
            }")
            LogUtil.i("$TAG:平均后结果值:artHa:${
                AngleFormat.tenthSecondToStr(
                    calHData[0].toInt(),
                    SetEnum.AngleUnit.ANGLE_UNIT_DEGREE_60,
                    SetEnum.AnglePrecision.ANGLE_PRECISION_01,
                    AngleFormat.State.STATE_SIGNED
                )
            },atrVa:${
                AngleFormat.tenthSecondToStr(
                    calVData[0].toInt(),
                    SetEnum.AngleUnit.ANGLE_UNIT_DEGREE_60,
                    SetEnum.AnglePrecision.ANGLE_PRECISION_01,
                    AngleFormat.State.STATE_SIGNED
                )
            }")
            // With the default diff of 30, a horizontal value of 31 throws, and the message shows
            // 3.1. Either exception skips the servo stop below.
            if (calHData[1] > diff) {
                throw VarianceOverException("atrH方差超限!当前方差(s):${(calHData[1]) / 10.0}")
            }
            data.mAtrHa = calHData[0].toInt()
            if (calVData[1] > diff) {
                throw VarianceOverException("artV方差超限!当前方差(s):${(calVData[1]) / 10.0}")
            }
            data.mAtrVa = calVData[0].toInt()
        }
        // This stop runs whether sampling ended by reaching count or by a failure.
        val servo: Servo = iProvider.queryDevice(Servo::class.java)
        abortIfFailAfterTryBest(iProvider) {
            servo.stop()
        }
        return data
    }
}
