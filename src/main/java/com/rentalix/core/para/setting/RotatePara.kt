/*
 * Maps the rotation accuracy entry to an Int property, looking up psAtrPara on every access, and
 * reset() writes DEFAULT_ROTATE_ACCURACY (50) back through the setter.
 */
package com.rentalix.core.para.setting

import com.rentalix.core.SystemParaProxy
import com.rentalix.core.para.IParaFromFram

class RotatePara(private val mSystemParaProxy: SystemParaProxy) : IParaFromFram<RotatePara> {
    companion object {
        const val DEFAULT_ROTATE_ACCURACY = 50
    }

    /**
     * 获取，设置 精调精度
     */
    var rotateAccuracy: Int
        get() = (mSystemParaProxy.psAtrPara.rotationAccuracy.data as Number).toInt()
        set(value) {
            mSystemParaProxy.psAtrPara.setRotationAccuracy(value)
        }


    /**
     * 恢复出厂设置
     */
    override fun reset() {
        rotateAccuracy = DEFAULT_ROTATE_ACCURACY
    }

}
