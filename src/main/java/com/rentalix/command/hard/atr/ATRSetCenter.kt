/*
 * Shifts the ATR crosshair center by an offset: it reads the stored center, adds it to the
 * constructor's center, and writes the sum back.
 */
package com.rentalix.command.hard.atr

import com.rentalix.command.BaseHardCommand
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.core.bean.atr.CenterValue
import com.rentalix.core.device.slave.ATR

/**
 * @Description:设置相机十字丝中心
 * @Notes: 会先读一下原中心 和新坐标相加再写入
 **/
class ATRSetCenter(val center: CenterValue) : BaseHardCommand<Boolean>() {
    override fun execute(iProvider: IProvider): Boolean {
        val atr = iProvider.queryDevice(ATR::class.java)
        return try {
            val value = CenterValue()
            abortIfFailAfterTryBest(iProvider) {
                atr.getCenter(value)
            }
            // This changes the passed-in center in place. For example, a stored mX of 10 plus an
            // offset of 3 leaves center.mX at 13. A second execute would then read 13 and write
            // 26.
            center.mX = value.mX + center.mX
            center.mY = value.mY + center.mY
            abortIfFailAfterTryBest(iProvider) {
                atr.setCenter(center)
            }
            true
        } catch (ex: Exception) {
            false
        }
    }
}
