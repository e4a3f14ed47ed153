/*
 * Mutable holder that groups a SetEnum side flag with an HVAngleBean, a TiltValue and a
 * DebugPsAtrRtData reading.
 */
package com.rentalix.command

import com.rentalix.core.bean.servo.DebugPsAtrRtData
import com.rentalix.core.bean.tilt.TiltValue
import com.rentalix.service.core.fram.para.SetEnum

data class AdjustGroup(
    var sideFlag: SetEnum.SideFlag,
    var hvAngleBean: HVAngleBean,
    var tiltValue: TiltValue,
    var debugPsAtrRtData: DebugPsAtrRtData
)
