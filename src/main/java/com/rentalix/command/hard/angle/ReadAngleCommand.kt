/*
 * Reads the horizontal angle and then the vertical angle, each through abortIfFailAfterTryBest,
 * and returns both as one HVAngleBean.
 */
package com.rentalix.command.hard.angle

import com.rentalix.command.BaseHardCommand
import com.rentalix.command.HVAngleBean
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.core.bean.BasicValue
import com.rentalix.core.device.slave.Angle

/**
 * 读取水平和垂直角度
 */

class ReadAngleCommand : BaseHardCommand<HVAngleBean>() {

    init {
        // Set at construction, so the retry count is already 20 before execute first runs.
        tryTimes = 20
    }

    override fun execute(provider: IProvider): HVAngleBean {
        delay = 50
        val hor: Angle = provider.queryDevice(Angle.HorAngle::class.java)
        val ver: Angle = provider.queryDevice(Angle.VerAngle::class.java)
        val ha = BasicValue<Int>()
        val va = BasicValue<Int>()
        abortIfFailAfterTryBest(provider) { hor.readValue(ha) }
        abortIfFailAfterTryBest(provider) { ver.readValue(va) }
        // Casting through Number accepts any numeric value the reads stored, but a null value
        // makes the cast throw.
        return HVAngleBean((ha.value as Number).toInt(), (va.value as Number).toInt())
    }
}
