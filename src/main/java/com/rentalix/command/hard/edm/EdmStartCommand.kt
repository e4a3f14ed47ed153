/*
 * Builds an EdmStartPara from the distance configuration, starts the Edm device, and then resets
 * the mea_time binding that EdmCorrectCommand reads. The configuration is refreshed first. The
 * shot count and unit come from it, and nested choices on mode, target and range strengthening
 * pick a mode code. When the task reaches Finally, the device is stopped unless isFinallyStop is
 * false.
 */
package com.rentalix.command.hard.edm

import android.util.Log
import com.rentalix.command.BaseHardCommand
import com.rentalix.command.TaskState
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.core.bean.edm.EdmStartPara
import com.rentalix.core.correct.edm.DistCorrectConfig
import com.rentalix.core.device.Common
import com.rentalix.core.device.slave.Edm
import com.rentalix.service.core.fram.para.SetEnum

/**
 * @Description:测距开始命令
 **/
open class EdmStartCommand(val distCorrectConfig: DistCorrectConfig, val isFinallyStop: Boolean = true) : BaseHardCommand<Boolean>() {

    override fun onStateChanged(provider: IProvider, taskState: TaskState) {
        super.onStateChanged(provider, taskState)
        Log.e("EmdTask", taskState.toString())
        // With isFinallyStop false, this command does not stop the device, so measuring is left
        // running after it finishes.
        if (taskState == TaskState.Finally && isFinallyStop) {
            abortIfFailAfterTryBest(provider) {
                val edm = provider.queryDevice(Edm::class.java)
                edm.stop(false)
            }
        }
    }

    override fun execute(provider: IProvider): Boolean {
        // tryTimes is set before the wrapped start call, so that call runs with a value of 2.
        tryTimes = 2
        val edm = provider.queryDevice(Edm::class.java)
        val edmStartPara = EdmStartPara()
        //更新内部的配置参数
        distCorrectConfig.update()
        // This is read after update(), so the count reflects the refreshed configuration.
        edmStartPara.times = distCorrectConfig.totalMeaTimes
        // DIST_PRECISION_1 maps to unit 2 and DIST_PRECISION_01 to unit 1. Any other precision
        // keeps the EdmStartPara default.
        when (distCorrectConfig.distPrecision) {
            SetEnum.DistPrecision.DIST_PRECISION_1 -> edmStartPara.unit = 2
            SetEnum.DistPrecision.DIST_PRECISION_01 -> edmStartPara.unit = 1
            else -> {}
        }
        // N and series modes give 1 or 7 for prism (strengthen off or on), 3 for reflex and 2 for
        // no prism. Track mode gives 4, 8, 6 and 5 for the same cases. Unmatched combinations keep
        // the default mode.
        when (distCorrectConfig.distMode) {
            SetEnum.DistMode.DIST_MODE_N, SetEnum.DistMode.DIST_MODE_SERIES -> {
                when (distCorrectConfig.distTarget) {
                    SetEnum.DistTarget.DIST_TARGET_PRISM -> {
                        when (distCorrectConfig.distRangeStrengthenSwitch) {
                            SetEnum.DistRangeStrengthenSwitch.DIST_RANGE_STRENGTHEN_SWITCH_OFF -> edmStartPara.mode = 1
                            SetEnum.DistRangeStrengthenSwitch.DIST_RANGE_STRENGTHEN_SWITCH_ON -> edmStartPara.mode = 7
                            else -> {}
                        }
                    }
                    SetEnum.DistTarget.DIST_TARGET_REFLEX -> edmStartPara.mode = 3
                    SetEnum.DistTarget.DIST_TARGET_NO_PRISM -> edmStartPara.mode = 2
                    else -> {}
                }
            }
            SetEnum.DistMode.DIST_MODE_TRACK -> {
                when (distCorrectConfig.distTarget) {
                    SetEnum.DistTarget.DIST_TARGET_PRISM -> {
                        when (distCorrectConfig.distRangeStrengthenSwitch) {
                            SetEnum.DistRangeStrengthenSwitch.DIST_RANGE_STRENGTHEN_SWITCH_OFF -> edmStartPara.mode = 4
                            SetEnum.DistRangeStrengthenSwitch.DIST_RANGE_STRENGTHEN_SWITCH_ON -> edmStartPara.mode = 8
                            else -> {}
                        }
                    }
                    SetEnum.DistTarget.DIST_TARGET_REFLEX -> edmStartPara.mode = 6
                    SetEnum.DistTarget.DIST_TARGET_NO_PRISM -> edmStartPara.mode = 5
                    else -> {}
                }
            }
            else -> {}
        }
        // Any mode other than N sends 0xff as the count. For example, track mode with
        // totalMeaTimes 3 still sends 255.
        if (distCorrectConfig.distMode != SetEnum.DistMode.DIST_MODE_N) {
            edmStartPara.times = 0xff
        } else {
            // In N mode without a final stop, one extra shot is requested, so 3 becomes 4.
            if (!isFinallyStop) edmStartPara.times++
        }
        abortIfFailAfterTryBest(provider) {
            val info = edm.start(edmStartPara, false)
            // The value of success() is discarded. The lambda returns info itself for
            // abortIfFailAfterTryBest to judge.
            info.success()
            info
        }
        // The count is reset to 0 after the start call, so EdmCorrectCommand begins from a fresh
        // mea_time.
        provider.bindValue("mea_time", 0)
        // Marks the device as not stopped once measuring has been started.
        edm.setHasStop(false)
        Common.delayTime(100)
        return true
    }


}
