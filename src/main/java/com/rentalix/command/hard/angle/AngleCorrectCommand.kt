/*
 * Turns the queried horizontal and vertical angles into a tilt-corrected AngleResult. A missing
 * TiltResult counts as zero tilt. Over-range tilt is zeroed when external is true; otherwise
 * TiltOverException aborts. The AngleCorrect used is then provided back to the provider.
 */
package com.rentalix.command.hard.angle

import com.rentalix.command.BaseHardCommand
import com.rentalix.command.HVAngleBean
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.command.exception.TiltOverException
import com.rentalix.core.correct.angle.AngleCorrect
import com.rentalix.core.correct.angle.AngleCorrectConfig
import com.rentalix.core.correct.angle.AngleResult
import com.rentalix.core.correct.tilt.TiltCorrect
import com.rentalix.core.correct.tilt.TiltResult
import com.rentalix.service.core.fram.para.SetEnum

class AngleCorrectCommand(
      val config : AngleCorrectConfig,
      val external : Boolean = false,
      var machineType: SetEnum.MachineType = SetEnum.MachineType.TS_340B) : BaseHardCommand<AngleResult>(){

  override fun execute(provider: IProvider): AngleResult {
    var hvAngleBean = queryNonNullResult(provider, HVAngleBean::class.java)

    var tiltResult = queryNullableResult(provider, TiltResult::class.java)
    if (tiltResult == null) {
      tiltResult = TiltResult() //没有，则为0
    }
    //检测是否超限
    if(TiltCorrect.isOver(tiltResult.tiltHa, tiltResult.tiltVa) != TiltResult.TiltResultState.TILT_RESULT_STATE_OK){
      if (external){
        // External mode corrects with zero tilt rather than failing.
        tiltResult.tiltHa = 0
        tiltResult.tiltVa = 0
      }else{
        throw TiltOverException()
      }
    }

    val angleCorrect = AngleCorrect(config)
    // Only TS_A1 uses correctForA1; every other machine type, including the default TS_340B, uses
    // correct, both with zero drift.
    val result = if(machineType == SetEnum.MachineType.TS_A1){
      angleCorrect.correctForA1(hvAngleBean.horAngle, hvAngleBean.verAngle, 0, 0, tiltResult)
    }else{
      angleCorrect.correct(hvAngleBean.horAngle, hvAngleBean.verAngle, 0, 0, tiltResult)
    }

    // No ATR drift enters this correction, so both ATR fields are cleared.
    result.atrHa = 0
    result.atrVa = 0

    provideResult(provider, angleCorrect)
    return result
  }
}
