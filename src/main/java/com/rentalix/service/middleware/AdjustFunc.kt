/*
 * Extension helpers that rescale a distance result's six length fields with
 * BaseCal.tenthMillimeter2meter and pass the vertical angle of angle and distance results through
 * BaseCal.convertVAngFromHToV.
 */
package com.rentalix.service.middleware

import com.rentalix.core.correct.BaseCal
import com.rentalix.core.correct.angle.AngleResult
import com.rentalix.core.correct.edm.DistResult
import com.rentalix.service.core.fram.FramReadResult
import com.rentalix.service.core.fram.para.SetEnum

/**
 * Changes the receiver itself and returns it so calls can chain, so calling it twice rescales the
 * values twice.
 */
fun DistResult.adjustToM():DistResult{
    sd= BaseCal.tenthMillimeter2meter(sd)
    vd= BaseCal.tenthMillimeter2meter(vd)
    hd= BaseCal.tenthMillimeter2meter(hd)
    n= BaseCal.tenthMillimeter2meter(n)
    e= BaseCal.tenthMillimeter2meter(e)
    z= BaseCal.tenthMillimeter2meter(z)
    return this
}



fun AngleResult.adjustVaDisplayMode(vaDisplayMode: FramReadResult<SetEnum.VaDisplayMode>):AngleResult{
    va= BaseCal.convertVAngFromHToV(va)

    return this
}

fun DistResult.adjustVaDisplayMode():DistResult{
    va= BaseCal.convertVAngFromHToV(va)
    return this

}
