/*
 * Mutable holder for an aimed flag, a SearchRtData, an HVAngleBean and a continue-read flag that
 * defaults to false.
 */
package com.rentalix.command

import com.rentalix.core.bean.servo.SearchRtData

data class ATRSearchingData(
    var isAimed: Boolean,
    var searchRtData: SearchRtData,
    var hvAngleBean: HVAngleBean,
    var isNeedContinueRead: Boolean = false
)
