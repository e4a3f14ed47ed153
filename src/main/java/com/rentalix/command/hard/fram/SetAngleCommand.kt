/*
 * Shifts the stored horizontal angle setting so the current horizontal reading will equal the
 * requested angle, then writes it back to the system parameters and returns whether the write
 * succeeded.
 */
package com.rentalix.command.hard.fram

import com.rentalix.command.BaseHardCommand
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.core.correct.BaseCal
import com.rentalix.core.correct.angle.AngleResult

class SetAngleCommand(angle: Int) : BaseHardCommand<Boolean>() {
    var result: Boolean = false
    var angle: Int = angle

    override fun execute(provider: IProvider): Boolean {
        val fram = provider.systemPara

        val angleResult: AngleResult =
            queryNonNullResult(provider, AngleResult::class.java) as AngleResult

        // For example, with a reading of 100, a target of 90 and a stored setting of 5, the
        // difference is 10 and the new setting is 15; the sum is cut to an integer before it is
        // wrapped into 0..360.
        val diff = angleResult.mHa - angle
        return fram.anglePara.setHaSetting(
            BaseCal.FormatAngleTo0_360(
                (diff +
                        fram.anglePara.haSetting.data).toInt()
            ).toDouble()
        )
    }
}
