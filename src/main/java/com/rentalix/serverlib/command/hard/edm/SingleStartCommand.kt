/*
 * Starts a single EDM measurement. It writes mea_time 0 and mea_state true into the provider and
 * turns the stored precision, target and range-strengthen settings into numeric unit and mode
 * codes on an EdmStartPara. If the EDM is not flagged as stopped, it stops the EDM and pauses
 * first. It then starts the EDM through abortIfFailAfterTryBest and clears the stopped flag.
 */
package com.rentalix.serverlib.command.hard.edm

import com.rentalix.command.BaseHardCommand
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.core.bean.edm.EdmStartPara
import com.rentalix.core.device.Common
import com.rentalix.core.device.slave.Edm
import com.rentalix.service.core.fram.para.SetEnum.DistMode
import com.rentalix.service.core.fram.para.SetEnum.DistPrecision
import com.rentalix.service.core.fram.para.SetEnum.DistRangeStrengthenSwitch
import com.rentalix.service.core.fram.para.SetEnum.DistTarget

class SingleStartCommand : BaseHardCommand<Boolean>(){

    override fun execute(provider: IProvider): Boolean {

        provider.bindValue("mea_time", 0)
        provider.bindValue("mea_state", true)

        val para = provider.getSystemPara()
        val stEDMSetPara = EdmStartPara()
        // Precision 1 maps to unit 2 and precision 0.1 maps to unit 1. A null precision leaves the
        // unit at its EdmStartPara default.
        when (para.distCoordPara.distPrecision.data) {
            DistPrecision.DIST_PRECISION_1 -> stEDMSetPara.unit = 2
            DistPrecision.DIST_PRECISION_01 -> stEDMSetPara.unit = 1
            null -> {
            }
        }
        // Only the matched branches set the mode; otherwise the default of EdmStartPara is kept
        when (DistMode.DIST_MODE_N) {
            // Normal and series codes: prism with strengthen off gives 1, prism with strengthen on
            // gives 7, no prism gives 2 and reflex gives 3. A null target or switch leaves the
            // mode unchanged.
            DistMode.DIST_MODE_N, DistMode.DIST_MODE_SERIES -> {
                val distTarget = para.distCoordPara.distTarget.data
                when (distTarget) {
                    DistTarget.DIST_TARGET_PRISM -> when (val distRangeStrengthenSwitch: DistRangeStrengthenSwitch? = para.distCoordPara.distRangeStrengthenSwitch.data) {
                        DistRangeStrengthenSwitch.DIST_RANGE_STRENGTHEN_SWITCH_OFF -> stEDMSetPara.mode = 1
                        DistRangeStrengthenSwitch.DIST_RANGE_STRENGTHEN_SWITCH_ON -> stEDMSetPara.mode = 7
                        null -> {
                        }
                    }
                    DistTarget.DIST_TARGET_NO_PRISM -> stEDMSetPara.mode = 2
                    DistTarget.DIST_TARGET_REFLEX -> stEDMSetPara.mode = 3
                    null -> {
                    }
                }
            }
            // Track codes: prism with strengthen off gives 4, prism with strengthen on gives 8, no
            // prism gives 5 and reflex gives 6.
            DistMode.DIST_MODE_TRACK -> when (val distTarget: DistTarget? = para.distCoordPara.distTarget.data) {
                DistTarget.DIST_TARGET_PRISM -> when (val distRangeStrengthenSwitch: DistRangeStrengthenSwitch? = para.distCoordPara.distRangeStrengthenSwitch.data) {
                    DistRangeStrengthenSwitch.DIST_RANGE_STRENGTHEN_SWITCH_OFF -> stEDMSetPara.mode = 4
                    DistRangeStrengthenSwitch.DIST_RANGE_STRENGTHEN_SWITCH_ON -> stEDMSetPara.mode = 8
                    null -> {
                    }
                }
                DistTarget.DIST_TARGET_NO_PRISM -> stEDMSetPara.mode = 5
                DistTarget.DIST_TARGET_REFLEX -> stEDMSetPara.mode = 6
                null -> {
                }
            }
            else -> {
            }
        }
        // One repetition makes this a single measurement.
        stEDMSetPara.times = 1
        val edm = provider.queryDevice(Edm::class.java)
        // A measurement that may still be running is stopped and given Common.delayTime(200)
        // before the new start is sent.
        if(!edm.isHasStop){
            edm.stop(false)
            Common.delayTime(200)
        }
        abortIfFailAfterTryBest(provider) {edm.start(stEDMSetPara,false)}
        // Clearing the flag after the start makes the next start command stop this measurement
        // first.
        edm.isHasStop = false
        return true
    }
}
