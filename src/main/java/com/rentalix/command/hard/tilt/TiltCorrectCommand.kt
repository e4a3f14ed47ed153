/*
 * Corrects the TiltValue already held by the provider, using a TiltCorrectConfig built from the
 * system parameters. The config's update is overridden so that correctX and correctY are zero when
 * the instrument can save tilt parameters, and come from the base update otherwise.
 */
package com.rentalix.command.hard.tilt

import com.rentalix.command.BaseHardCommand
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.core.bean.tilt.TiltValue
import com.rentalix.core.correct.tilt.TiltCorrect
import com.rentalix.core.correct.tilt.TiltCorrectConfig
import com.rentalix.core.correct.tilt.TiltResult
import com.rentalix.core.inst.InstCompatUtil

class TiltCorrectCommand : BaseHardCommand<TiltResult>() {
    override fun execute(provider: IProvider): TiltResult {
        // This command does no device read of its own; it uses the TiltValue the provider already
        // holds.
        val tiltValue = queryNonNullResult(provider, TiltValue::class.java)
        val calculate =
            object : TiltCorrectConfig(provider.getSystemPara()) {
                override fun update() {
                    if (InstCompatUtil.isTiltSupportSavePara()) {
                        correctX = 0
                        correctY = 0
                    } else {
                        super.update()
                    }
                }
            }

        return TiltCorrect(calculate).correct(tiltValue)
    }
}
