package com.rentalix.command

import com.rentalix.core.bean.atr.CenterValue
import com.rentalix.core.bean.tilt.ZeroValue

/**
 * Description 暂存旧值用于恢复
 *
 */
data class AdjustOldValue(val centerValue: CenterValue?, val zeroValue: ZeroValue)
