/*
 * Drives the servo to the opposite face. It computes that face's target angles from the measured
 * AngleResult and hands them to ServoMakePos as its destination.
 */
package com.rentalix.command.hard.servo

import com.rentalix.command.chain.provider.IProvider
import com.rentalix.core.bean.servo.TurnRtData
import com.rentalix.core.correct.angle.AngleResult
import com.rentalix.core.correct.turn.AimAngleData
import com.rentalix.core.correct.turn.CalAngleTurnOffset

class ServoChangeFace(turnDiff: Int, allowMaxDiff: Int = turnDiff) :
    ServoMakePos(0, 0, turnDiff, allowMaxDiff) {
    var correctAngleValue: AngleResult? = null
    override fun execute(provider: IProvider): TurnRtData {
        // The angle is queried only on the first execute, so later runs reuse it and aim at the
        // same target.
        if (correctAngleValue == null) {
            correctAngleValue = queryNonNullResult(provider, AngleResult::class.java)
        }
        val hvData: AimAngleData =
            CalAngleTurnOffset.aimToOtherFace(correctAngleValue!!.ha, correctAngleValue!!.va)
        destHa = hvData.aimHa
        destVa = hvData.aimVa
        return super.execute(provider)
    }
}
