/*
 * Exposes instrument adjustment values as typed properties backed by the angle and tilt groups of
 * the shared SystemParaProxy. Each getter reads the group's current data field and each setter
 * forwards to that group's setter, so this class keeps no copy of its own. setVaZeroToFram makes
 * the property write and then a direct call to the angle group, and returns that call's Boolean
 * result; reset changes nothing.
 */
package com.rentalix.core.para.setting

import com.rentalix.core.SystemParaProxy
import com.rentalix.core.para.IParaFromFram

class AdjustPara(private val mSystemParaProxy: SystemParaProxy) :
    IParaFromFram<AdjustPara> {

    /**
     * These references are taken once at construction, so they keep pointing at the group objects
     * the proxy held at that moment.
     */
    val dp = mSystemParaProxy.distCoordPara
    val ap = mSystemParaProxy.anglePara
    val tp = mSystemParaProxy.tiltPara

    var vaZeroError: Double
        get() = ap.vaZeroError.data
        set(value) {
            ap.setVaZeroError(value)
        }

    var tiltErrorY: Double
        get() = tp.tiltErrorY.data
        set(value) {
            tp.setTiltErrorY(value)
        }
    var tiltErrorX: Double
        get() = tp.tiltErrorX.data
        set(value) {
            tp.setTiltErrorX(value)
        }

    var hiLoError: Int
        get() = ap.hiLoError.data
        set(value) {
            ap.setHiLoError(value)
        }

    var haCError: Int
        get() = ap.ha2CError.data
        set(value) {
            ap.setHa2CError(value)
        }

    fun setVaZeroToFram(vaZeroError: Double): Boolean {
        this.vaZeroError = vaZeroError
        return mSystemParaProxy.anglePara.setVaZeroError(vaZeroError)
    }

    companion object {
        /**
         * 天顶角最小值
         */
        private val MIN_VA_ZERO_ERROR: Double = -540000.0
        /**
         * 天顶角最大值
         */
        private val MAX_VA_ZERO_ERROR: Double = 540000.0
        /**
         * 补偿器最小值
         */
        private val MIN_TILT_ERROR: Double = -36000.0
        /**
         * 补偿器最大值
         */
        private val MAX_TILT_ERROR: Double = 36000.0
    }

    override fun reset() {
    }

}
