/*
 * Stores new tilt zero coefficients and returns whether the write succeeded. They go to the Tilt
 * device when the instrument supports saving tilt parameters, and to the tiltErrorX and tiltErrorY
 * system parameters otherwise.
 */
package com.rentalix.command.hard.tilt

import com.rentalix.command.BaseHardCommand
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.core.bean.tilt.ZeroValue
import com.rentalix.core.device.slave.Tilt
import com.rentalix.core.inst.InstCompatUtil

class TiltSetZeroCeofCommand(val zeroValue: ZeroValue) : BaseHardCommand<Boolean>() {
    override fun execute(provider: IProvider): Boolean {
        val tilt = provider.queryDevice(Tilt::class.java)
        if (InstCompatUtil.isTiltSupportSavePara()) {
            return try {
                // The division changes the caller's ZeroValue in place, so 35 becomes 3.5. This
                // undoes the ×10 applied in TiltGetZeroCeofCommand.
                zeroValue.mX = zeroValue.mX / 10
                zeroValue.mY = zeroValue.mY / 10
                abortIfFailAfterTryBest(provider) {
                    tilt.setZeroCeof(zeroValue)
                }
                true
            } catch (e: Exception) {
                false
            }
        } else {
            // Because && short-circuits, Y is not written if setting X returns false.
            return provider.getSystemPara().tiltPara.setTiltErrorX(zeroValue.mX.toDouble()) &&
                    provider.getSystemPara().tiltPara.setTiltErrorY(zeroValue.mY.toDouble())
        }
    }
}
