/*
 * Passes the coordinate output order and coordinate result state of the proxy's distCoordPara
 * group through as enum properties, reading the current data and writing through the group's
 * setters.
 */
package com.rentalix.core.para.setting

import com.rentalix.core.SystemParaProxy
import com.rentalix.core.para.IParaFromFram
import com.rentalix.service.core.fram.para.SetEnum

class CoordPara(private val mSystemParaProxy: SystemParaProxy) :
    IParaFromFram<CoordPara> {

    var coordinateOrder: SetEnum.CoordinateOrder
        get() = mSystemParaProxy.distCoordPara.coordinateOrder.data
        set(value) {
            mSystemParaProxy.distCoordPara.setCoordinateOrder(value)
        }

    var coordinateResultState: SetEnum.CoordinateResultState
        get() = mSystemParaProxy.distCoordPara.coordinateResultState.data
        set(value) {
            mSystemParaProxy.distCoordPara.setCoordinateResultState(value)
        }

    /**
     * The defaults are NEZ ordering and COORDINATE_RESULT_STATE_RL_SAME.
     */
    override fun reset() {
        coordinateOrder = SetEnum.CoordinateOrder.COORDINATE_ORDER_NEZ
        coordinateResultState = SetEnum.CoordinateResultState.COORDINATE_RESULT_STATE_RL_SAME
    }
}
