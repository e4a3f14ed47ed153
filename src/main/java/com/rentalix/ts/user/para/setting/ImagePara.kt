/*
 * Wraps the proxy's image parameter block as four integer settings; each getter converts the
 * stored data to Int and each setter writes through the block's matching method.
 */
package com.rentalix.ts.user.para.setting

import com.rentalix.core.SystemParaProxy
import com.rentalix.core.para.IParaFromFram

class ImagePara(private val mySystemParaProxy: SystemParaProxy) : IParaFromFram<ImagePara> {
    /**
     * Fetched once at construction; all four properties go through this stored reference
     * afterwards, not through the proxy again.
     */
    var ip = mySystemParaProxy.imagePara

    /**
     * 基准像点X坐标(内方位元素修正Y)
     */
    var sideIDx: Int
        get() = ip.sideIDX.data.toInt()
        set(value) {
            ip.setSideIDX(value)
        }

    /**
     * 基准像点YY坐标(内方位元素修正X)
     */
    var sideIDy: Int
        get() = ip.sideIDY.data.toInt()
        set(value) {
            ip.setSideIDY(value)
        }

    /**
     * 基准像点n1坐标(内方位元素修正X)
     */
    var sideIIDx: Int
        get() = ip.sideIIDX.data.toInt()
        set(value) {
            ip.setSideIIDX(value)
        }

    /**
     * 基准像点n2坐标(内方位元素修正Y)
     */
    var sideIIDy: Int
        get() = ip.sideIIDY.data.toInt()
        set(value) {
            ip.setSideIIDY(value)
        }

    override fun reset() {

    }
}
