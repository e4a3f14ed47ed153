/*
 * Builds an AngleResult that includes ATR drift. When the provider's ATRSearchingData reports
 * aiming, its drift values and its own HV angles replace the queried angles; otherwise drift stays
 * 0. An over-range tilt never throws here and only sets mOverXY.
 */
package com.rentalix.command.hard.angle

import android.util.Log
import com.rentalix.command.ATRSearchingData
import com.rentalix.command.BaseHardCommand
import com.rentalix.command.HVAngleBean
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.core.correct.angle.AngleCorrect
import com.rentalix.core.correct.angle.AngleCorrectConfig
import com.rentalix.core.correct.angle.AngleResult
import com.rentalix.core.correct.tilt.TiltCorrect
import com.rentalix.core.correct.tilt.TiltResult

class AngleCorrectRealityCommand(
      val config : AngleCorrectConfig) : BaseHardCommand<AngleResult>(){

  override fun execute(provider: IProvider): AngleResult {
    var hvAngleBean = queryNonNullResult(provider, HVAngleBean::class.java)

    var tiltResult = queryNullableResult(provider, TiltResult::class.java)
    // No tilt result means a default one is used.
    if (null == tiltResult){
      tiltResult = TiltResult()
    }
    var searchData = queryNullableResult(provider, ATRSearchingData::class.java)
    var horDrift = 0
    var verDrift = 0
    searchData?.let {
      if (it.isAimed){
        val rtData = it.searchRtData
        horDrift = rtData.mAtrHa
        verDrift = rtData.mAtrVa
        Log.e("atrCorrevt","atrHa:" + horDrift + "atrVa:" + verDrift)
        // Drift and angles then both come from the search data.
        hvAngleBean = it.hvAngleBean
      }
    }

    val angleCorrect = AngleCorrect(config)
    val angleResult =angleCorrect.correct(hvAngleBean.horAngle, hvAngleBean.verAngle, horDrift, verDrift, tiltResult)
    // The result keeps the drift actually applied, which is 0 when not aimed.
    angleResult.atrHa = horDrift
    angleResult.atrVa = verDrift

    provideResult(provider, angleCorrect)

    //是否超出最大范围
    angleResult.mOverXY = (TiltCorrect.isOver(tiltResult.tiltHa, tiltResult.tiltVa) != TiltResult.TiltResultState.TILT_RESULT_STATE_OK)
    return angleResult
  }

}
