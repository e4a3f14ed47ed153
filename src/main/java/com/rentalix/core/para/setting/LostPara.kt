/*
 * Maps the two target-lost settings stored in the proxy's psAtrPara object to properties. They
 * read its stored data and write through its set methods, holding no state of their own.
 */
package com.rentalix.core.para.setting

import com.rentalix.core.SystemParaProxy
import com.rentalix.core.para.IParaFromFram
import com.rentalix.service.core.fram.para.SetEnum

class LostPara(private val mSystemParaProxy: SystemParaProxy) :
    IParaFromFram<LostPara> {
    var targetLostHandler: SetEnum.TargetLostHandler
        get() {
            return mSystemParaProxy.psAtrPara.targetLostHandler.data as SetEnum.TargetLostHandler
        }
        set(value) {
            mSystemParaProxy.psAtrPara.setTargetLostHandler(value)
        }
    var targetLostWaitTime: SetEnum.TargetLostWaitTime
        get() {
            return mSystemParaProxy.psAtrPara.targetLostWaitTime.data as SetEnum.TargetLostWaitTime
        }
        set(value) {
            mSystemParaProxy.psAtrPara.setTargetLostWaitTime(value)
        }

    /**
     * Writes the wait time first and then the handler, storing TARGET_LOST_WAIT_TIME_5_SECOND and
     * TARGET_LOST_HANDLER_STOP_SEARCH through the setters above.
     */
    override fun reset() {
        targetLostWaitTime = SetEnum.TargetLostWaitTime.TARGET_LOST_WAIT_TIME_5_SECOND
        targetLostHandler = SetEnum.TargetLostHandler.TARGET_LOST_HANDLER_STOP_SEARCH
    }
}
