/*
 * Mutable holder for two integer angles, horAngle and verAngle.
 */
package com.rentalix.command

data class HVAngleBean(var horAngle:Int,var verAngle:Int)
