/*
 * Holds a mutable list of DebugPsAtrRtData records as one value.
 */
package com.rentalix.command

import com.rentalix.core.bean.servo.DebugPsAtrRtData

data class AverageAtrMode5(var dataList: List<DebugPsAtrRtData>)
