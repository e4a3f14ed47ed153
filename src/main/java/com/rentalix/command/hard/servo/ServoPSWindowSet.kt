/*
 * Sends a PsWindowPara to the servo with the try-best retry helper, using three tries and a delay
 * of 1, and returns true if it did not abort.
 */
package com.rentalix.command.hard.servo

import com.rentalix.command.BaseHardCommand
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.core.bean.servo.PsWindowPara
import com.rentalix.core.device.slave.Servo

/**
 * 设置PS窗口参数
 */
class ServoPSWindowSet(val para: PsWindowPara) : BaseHardCommand<Boolean>() {
    override fun execute(provider: IProvider): Boolean {
        // tryTimes and delay are set before the retry helper runs, so they apply to this call.
        tryTimes = 3

        delay = 1

        val servo = provider.queryDevice(Servo::class.java)

        abortIfFailAfterTryBest(provider) { servo.setPsWindow(para) }

        return true
    }
}
