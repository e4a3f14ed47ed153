/*
 * Wraps the two down-laser luminance settings held in the proxy's downLaserPara object as
 * properties. Each one reads that object's stored data and writes through its set methods, keeping
 * no copy here.
 */
package com.rentalix.core.para.setting

import com.rentalix.core.SystemParaProxy
import com.rentalix.core.para.IParaFromFram
import com.rentalix.service.core.fram.para.SetEnum

class DownLaserPara(private val mSystemParaProxy: SystemParaProxy) : IParaFromFram<DownLaserPara> {
    var distDownLaserLuminance: SetEnum.DownLaserLuminance
        get() {
            return mSystemParaProxy.downLaserPara.distDownLaserLuminance.data as SetEnum.DownLaserLuminance
        }
        set(value) {
            mSystemParaProxy.downLaserPara.setDistDownLaserLuminance(value)
        }

    var downLaserLuminance: SetEnum.DownLaserLuminance
        get() {
            return mSystemParaProxy.downLaserPara.downLaserLuminance.data as SetEnum.DownLaserLuminance
        }
        set(value) {
            mSystemParaProxy.downLaserPara.setDownLaserLuminance(value)
        }

    /**
     * Puts both luminance settings back to DOWN_LASER_LUMINANCE_0 through the setters above, first
     * the plain one and then the distance one.
     */
    override fun reset() {
        downLaserLuminance = SetEnum.DownLaserLuminance.DOWN_LASER_LUMINANCE_0
        distDownLaserLuminance = SetEnum.DownLaserLuminance.DOWN_LASER_LUMINANCE_0
    }
}
