/*
 * Returns the current tilt zero coefficients. When the instrument supports saving tilt parameters,
 * they are read from the Tilt device; otherwise they are taken from the tiltErrorX and tiltErrorY
 * system parameters.
 */
package com.rentalix.command.hard.tilt

import android.util.Log
import com.rentalix.command.BaseHardCommand
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.core.bean.tilt.ZeroValue
import com.rentalix.core.device.slave.Tilt
import com.rentalix.core.inst.InstCompatUtil

class TiltGetZeroCeofCommand : BaseHardCommand<ZeroValue>() {
    override fun execute(iProvider: IProvider): ZeroValue {
        val tilt = iProvider.queryDevice(Tilt::class.java)
        val zeroValue = ZeroValue()
        if (InstCompatUtil.isTiltSupportSavePara()) {
            abortIfFailAfterTryBest(iProvider) {
                tilt.getZeroCeof(zeroValue)
            }
            // Device values are scaled up by 10, so a stored 3.5 comes back as 35.
            // TiltSetZeroCeofCommand divides by 10 before writing, which is the inverse.
            zeroValue.mX = zeroValue.mX * 10
            zeroValue.mY = zeroValue.mY * 10
        } else {
            zeroValue.mX = iProvider.getSystemPara().tiltPara.tiltErrorX.data.toFloat()
            zeroValue.mY = iProvider.getSystemPara().tiltPara.tiltErrorY.data.toFloat()
        }
        Log.d("xbInfo", "OLD X:" + zeroValue.mX + ",OLD Y:" + zeroValue.mY)
        return zeroValue
    }
}
