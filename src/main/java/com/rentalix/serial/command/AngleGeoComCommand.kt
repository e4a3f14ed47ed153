/*
 * Builds a TMC.Angle response from the provider. It first checks the queried tilt against
 * TiltCorrect.isOver to choose an error code. Then AngleCorrectCommand computes corrected angles,
 * and the project's va display mode is applied. The angle and tilt values are converted with
 * TenthDegreeToRadian into a face, two angles and an incline. The error code never stops the angle
 * from being computed and returned.
 */
package com.rentalix.serial.command

import com.rentalix.android.aidl.bean.Response
import com.rentalix.android.aidl.para.TMC
import com.rentalix.command.BaseHardCommand
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.command.hard.angle.AngleCorrectCommand
import com.rentalix.core.correct.BaseCal
import com.rentalix.core.correct.angle.AngleCorrectConfig
import com.rentalix.core.correct.tilt.TiltCorrect
import com.rentalix.core.correct.tilt.TiltResult
import com.rentalix.service.core.fram.para.SetEnum
import com.rentalix.service.middleware.adjustVaDisplayMode

class AngleGeoComCommand(
    config: AngleCorrectConfig,
    external: Boolean = false,
    var machineType: SetEnum.MachineType = SetEnum.MachineType.TS_340B
) :
    BaseHardCommand<Response<TMC.Angle>>() {
    /**
     * The constructor arguments are passed through unchanged. machineType defaults to TS_340B.
     */
    private val realCorrectCommand = AngleCorrectCommand(config, external, machineType)
    public override fun execute(iProvider: IProvider): Response<TMC.Angle> {
        val response: Response<TMC.Angle> = Response<TMC.Angle>()


        // A null tilt skips the range check and leaves the error code at 0.
        var tiltValue: TiltResult? = queryNullableResult(iProvider, TiltResult::class.java)


        if (tiltValue != null) {
            val lPos: TiltResult.TiltResultState = TiltCorrect.isOver(
                tiltValue.tiltHa,
                tiltValue.tiltVa
            )

            // Comparing enum constants by identity is reliable because each constant is a single
            // instance. When out of range, the queried object's own tilt fields are set to zero.
            if (TiltResult.TiltResultState.TILT_RESULT_STATE_OK !== lPos) {
                tiltValue.tiltHa = (0)
                tiltValue.tiltVa = (0)
                response.errorCode = 1283
            } else {
                response.errorCode = (0)
            }
        } else {
            response.errorCode = (0)
        }

        val angle = realCorrectCommand.execute(iProvider)
        val tmcAngle: TMC.Angle = TMC.Angle()

        val vaDisplayMode = iProvider.systemPara.projectPara.vaDisplayMode

        // The mode is applied before the conversion, so dV reflects the configured display mode.
        angle.adjustVaDisplayMode(vaDisplayMode)

        // Any side flag other than SIDE_FLAG_I maps to face 2.
        if (angle.sideFlag == SetEnum.SideFlag.SIDE_FLAG_I)
            tmcAngle.face = TMC.Face.TMC_FACE_1
        else
            tmcAngle.face = TMC.Face.TMC_FACE_2
        tmcAngle.dHz = BaseCal.TenthDegreeToRadian(angle.ha)
        tmcAngle.dV = BaseCal.TenthDegreeToRadian(angle.va)
        tmcAngle.AngleTime = System.currentTimeMillis()

        val incline: TMC.Incline = TMC.Incline()
        // incline is attached first, so writes through either incline or tmcAngle.incline fill the
        // same object. Length comes from mTiltVa and cross from mTiltHa.
        tmcAngle.incline = incline

        incline.dAccuracyIncline = (0.0)
        incline.dLengthIncline = (BaseCal.TenthDegreeToRadian(angle.mTiltVa))
        tmcAngle.incline.dCrossIncline = (BaseCal.TenthDegreeToRadian(angle.mTiltHa))
        // Taken separately from AngleTime, so the two timestamps can differ slightly.
        tmcAngle.incline.InclineTime = (System.currentTimeMillis())

        response.data = (tmcAngle)

        return response
    }
}
