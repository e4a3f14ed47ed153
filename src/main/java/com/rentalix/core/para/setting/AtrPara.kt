/*
 * Presents the ATR search range and search mode from the proxy's psAtrPara group. The stored
 * search-type enum is turned into a Boolean, and the two range values are passed straight through.
 * reset writes the defaults from the companion object and selects window search.
 */
package com.rentalix.core.para.setting

import com.rentalix.core.SystemParaProxy
import com.rentalix.core.para.IParaFromFram
import com.rentalix.service.core.fram.para.SetEnum

class AtrPara(private val mSystemParaProxy: SystemParaProxy) :
    IParaFromFram<AtrPara> {

    companion object {
        const val DEFAULT_ATR_RANGE_H = 288000
        const val DEFAULT_ATR_RANGE_V = 144000
    }


    /**
     * Reads true only for ATR_SEARCH_IN_FILD_OF_VIEW; any other stored type reads false, and
     * writing false always stores ATR_SEARCH_WINDOW.
     */
    var isAtrSearchInFieldOfView: Boolean
        get() = mSystemParaProxy.psAtrPara.atrSearchType.data == SetEnum.AtrSearchType.ATR_SEARCH_IN_FILD_OF_VIEW
        set(isAtrSearchInFieldOfView) {
            if (isAtrSearchInFieldOfView) {
                mSystemParaProxy.psAtrPara.setAtrSearchType(
                    SetEnum.AtrSearchType.ATR_SEARCH_IN_FILD_OF_VIEW
                )
            } else {
                mSystemParaProxy.psAtrPara.setAtrSearchType(SetEnum.AtrSearchType.ATR_SEARCH_WINDOW)
            }
        }


    var atrRangeV: Int
        get() = mSystemParaProxy.psAtrPara.atrRangeV.data
        set(value) {
            mSystemParaProxy.psAtrPara.setAtrRangeV(value)
        }

    var atrRangeHz: Int
        get() = mSystemParaProxy.psAtrPara.atrRangeHz.data
        set(value) {
            mSystemParaProxy.psAtrPara.setAtrRangeHz(value)
        }

    override fun reset() {
        atrRangeHz = DEFAULT_ATR_RANGE_H
        atrRangeV = DEFAULT_ATR_RANGE_V
        isAtrSearchInFieldOfView = false
    }


}
