/*
 * Wraps the proxy's station parameter block as nullable properties, each getter reading a stored
 * field's data and each setter writing through the block's matching method. Every access reads
 * mSystemParaProxy.stationPara again rather than caching it, so replacing mSystemParaProxy
 * redirects all later reads and writes. reset() assigns its defaults through these same setters,
 * so each default is written back to the block.
 */
package com.rentalix.ts.user.para.setting

import com.rentalix.core.SystemParaProxy
import com.rentalix.core.para.IParaFromFram
import com.rentalix.service.core.fram.para.SetEnum

class StationPara(var mSystemParaProxy: SystemParaProxy) : IParaFromFram<StationPara> {

    var currentStnId: Int?
        get() = mSystemParaProxy.stationPara.currentStnId.data
        set(value) {
            // The property is declared nullable to match the getter, but assigning null throws
            // NullPointerException at this non-null assertion; most setters below do the same.
            mSystemParaProxy.stationPara.setCurrentStnId(value!!)
        }


    /**
     * 后视定向格式
     */
    var bsAngleFormat: SetEnum.BackSightFormat?
        get() {
            return mSystemParaProxy.stationPara.backSightForat.data
        }
        set(value) {
            // No non-null assertion here, and none in the sideFlag setter either: null is passed
            // straight to the block.
            mSystemParaProxy.stationPara.setBackSightForat(value)
        }

    /**
     * 设置是否是已设置测站状态
     */
    var isSetStation: Boolean?
        get() {
            return mSystemParaProxy.stationPara.isSetStation.data
        }
        set(value) {
            mSystemParaProxy.stationPara.setIsSetStation(value!!)
        }

    /**
     * 测站坐标N
     */
    var occn: Double?
        get() {
            return mSystemParaProxy.stationPara.occn.data
        }
        set(value) {
            mSystemParaProxy.stationPara.setOCCN(value!!)
        }


    /**
     * 测站坐标E
     */
    var occe: Double?
        get() {
            return mSystemParaProxy.stationPara.occe.data
        }
        set(value) {
            mSystemParaProxy.stationPara.setOCCE(value!!)
        }


    /**
     * 测站坐标Z
     */
    var occz: Double?
        get() {
            return mSystemParaProxy.stationPara.occz.data
        }
        set(value) {
            mSystemParaProxy.stationPara.setOCCZ(value!!)
        }

    /**仪器高 */
    var insHigh: Double?
        get() {
            return mSystemParaProxy.stationPara.insHigh.data
        }
        set(value) {
            mSystemParaProxy.stationPara.setInsHigh(value!!)
        }

    /**目标高 */
    var aimHigh: Double?
        get() {
            return mSystemParaProxy.stationPara.aimHigh.data
        }
        set(value) {
            mSystemParaProxy.stationPara.setAimHigh(value!!)
        }


    /**
     * 定向角
     */
    var bsAngle: Int?
        get() {
            return mSystemParaProxy.stationPara.bsAngle.data
        }
        set(value) {
            mSystemParaProxy.stationPara.setBsAngle(value!!)
        }

    /**
     * 后视点坐标N
     */
    var bsPointCoordN: Double?
        get() {
            return mSystemParaProxy.stationPara.bsPointN.data
        }
        set(value) {
            mSystemParaProxy.stationPara.setBsPointN(value!!)
        }


    /**
     * 后视点坐标E
     */
    var bsPointCoordE: Double?
        get() {
            return mSystemParaProxy.stationPara.bsPointE.data
        }
        set(value) {
            mSystemParaProxy.stationPara.setBsPointE(value!!)
        }


    /**
     * 后视点坐标Z
     */
    var bsPointCoordZ: Double?
        get() {
            return mSystemParaProxy.stationPara.bsPointZ.data
        }
        set(value) {
            mSystemParaProxy.stationPara.setBsPointZ(value!!)
        }

    /**
     *像片转向规则
     */
    var sideFlag: SetEnum.SideFlag?
        get() {
            return mSystemParaProxy.stationPara.sideFlag.data
        }
        set(value) {
            mSystemParaProxy.stationPara.setSideFlag(value)
        }

    /**
     * Clears the station-set flag, zeroes the backsight and station coordinates, both heights and
     * the orientation angle, and selects station id 1. The backsight format and side flag keep
     * their current values.
     */
    override fun reset() {
        isSetStation = false
        bsPointCoordN = 0.0
        bsPointCoordE = 0.0
        bsPointCoordZ = 0.0
        occn = 0.0
        occe = 0.0
        occz = 0.0
        insHigh = 0.0
        aimHigh = 0.0
        bsAngle = 0
        currentStnId = 1
    }

}
