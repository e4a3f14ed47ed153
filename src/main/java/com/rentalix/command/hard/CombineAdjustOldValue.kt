/*
 * Collects the provider's ZeroValue, requested as non-null, and its CenterValue, which may be
 * null, into one AdjustOldValue; the centre part may be absent while the zero part is required.
 */
package com.rentalix.command.hard

import com.rentalix.command.AdjustOldValue
import com.rentalix.command.BaseHardCommand
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.core.bean.atr.CenterValue
import com.rentalix.core.bean.tilt.ZeroValue

class CombineAdjustOldValue : BaseHardCommand<AdjustOldValue>(){
  override fun execute(iProvider: IProvider): AdjustOldValue {
    val zeroValue : ZeroValue = queryNonNullResult(iProvider, ZeroValue::class.java)
    val centerValue : CenterValue? = queryNullableResult(iProvider, CenterValue::class.java)
    return AdjustOldValue(centerValue, zeroValue)
  }
}
