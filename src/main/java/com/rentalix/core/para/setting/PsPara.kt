/*
 * Exposes the PS settings held by a PsAtrParaProxy as typed Kotlin properties. Getters unwrap each
 * entry's data into an Int, a Boolean or an on/off comparison against SetEnum constants. Setters
 * pass values straight to the proxy's matching setter. No value is cached here, so every read goes
 * through p. reset() restores defaults by assigning all fourteen properties through those same
 * setters, using the companion constants.
 */
package com.rentalix.core.para.setting

import com.rentalix.core.SystemParaProxy
import com.rentalix.core.para.IParaFromFram
import com.rentalix.service.core.fram.para.PsAtrParaProxy
import com.rentalix.service.core.fram.para.SetEnum

class PsPara(private val mSystemParaProxy: SystemParaProxy) : IParaFromFram<PsPara> {
    companion object {
        /**
         * These are only the values reset() writes; no setter clamps to PS_MIN_DIS..PS_MAX_DIS, so
         * any Int reaches the proxy.
         */
        const val PS_MIN_DIS = 0
        const val PS_MAX_DIS = 6000000
        const val DEFAULT_PS_WINDOW_HR_L = 0
        /**
         * The side-angle defaults and the center/range defaults are separate entries; e.g. HR_R
         * 2160000 is twice RANGLE_HZ 1080000, but no code derives one from the other.
         */
        const val DEFAULT_PS_WINDOW_HR_R = 2160000
        const val DEFAULT_PS_WINDOW_VA_U = 0
        const val DEFAULT_PS_WINDOW_VA_D = 1440000
        const val DEFAULT_PS_WINDOW_CENTER_HZ = 0
        const val DEFAULT_PS_WINDOW_CENTER_V = 0
        const val DEFAULT_PS_WINDOW_RANGLE_HZ = 1080000
        const val DEFAULT_PS_WINDOW_RANGLE_V = 720000
    }

    /**
     * Fetched from mSystemParaProxy once at construction, and every property uses this instance.
     * Numeric getters cast data to Number and call toInt(), so a Long is narrowed and null or
     * non-numeric data throws.
     */
    val p: PsAtrParaProxy = mSystemParaProxy.psAtrPara

    /**
     * 获取，设置 搜索窗围绕常规测量指向中心在水平方向顺时针的范围角。
     */
    var psWindowHaR: Int
        get() = (p.psWindowHaR.data as Number).toInt()
        set(value) {
            // The value is forwarded unchanged; it is not checked against psWindowHaL or the
            // center/range values.
            p.setPsWindowHaR(value)
        }

    /**
     * 获取，设置 搜索窗围绕常规测量指向中心在垂直方向下方的范围角。
     */
    var psWindowVaD: Int
        get() = (p.psWindowVaD.data as Number).toInt()
        set(value) {
            p.setPsWindowVaD(value)
        }

    /**
     * PS最大搜索距离
     */
    var psMaxDist: Int
        get() = (p.psMaxDist.data as Number).toInt()
        set(value) {
            // Written independently of psMinDist; no ordering between the two is checked here.
            p.setPsMaxDist(value)
        }

    /**
     * PS最小搜索距离
     */
    var psMinDist: Int
        get() = (p.psMinDist.data as Number).toInt()
        set(value) {
            p.setPsMinDist(value)
        }

    /**
     * 获取，设置 搜索窗围绕常规测量指向中心在水平方向逆时针的范围角。
     */
    var psWindowHaL: Int
        get() = (p.psWindowHaL.data as Number).toInt()
        set(value) {
            p.setPsWindowHaL(value)
        }


    /**
     * 获取，设置 搜索窗围绕常规测量指向中心在垂直方向上方的范围角。
     */
    var psWindowVaU: Int
        get() = (p.psWindowVaU.data as Number).toInt()
        set(value) {
            p.setPsWindowVaU(value)
        }

    /**
     * PS中心点的水平方向
     */
    var psWindowCenterHz: Int
        get() = (p.psWindowCenterHz.data as Number).toInt()
        set(value) {
            p.setPsWindowCenterHz(value)
        }

    /**
     * PS中心点的垂直方向
     */
    var psWindowCenterV: Int
        get() = (p.psWindowCenterV.data as Number).toInt()
        set(value) {
            p.setPsWindowCenterV(value)
        }

    /**
     * PS窗口宽度
     */
    var psWindowRangeHz: Int
        get() = (p.psWindowRangeHz.data as Number).toInt()
        set(value) {
            p.setPsWindowRangeHz(value)
        }

    /**
     * PS窗口高度
     */
    var psWindowRangeV: Int
        get() = (p.psWindowRangeV.data as Number).toInt()
        set(value) {
            p.setPsWindowRangeV(value)
        }

    /**
     * 获取，设置快速搜索模式开关
     */
    var isFastPs: Boolean
        get() = p.isFastPs.data as Boolean
        set(value) {
            // The getter casts data directly to Boolean, so null throws, unlike the three switches
            // below, which compare against SetEnum values.
            p.setIsFastPs(value)
        }

    /**
     * 获取，设置 搜索窗
     */
    var isOpenPsWindow: Boolean
        get() {
            // Any data other than NORMAL_SWITCH_ON, null included, reads as false.
            return p.psSearchWindowSwitch.data == SetEnum.NormalSwitch.NORMAL_SWITCH_ON
        }
        set(value) {
            // Only the two NormalSwitch values are ever written from here.
            if (value) {
                p.setPsSearchWindowSwitch(SetEnum.NormalSwitch.NORMAL_SWITCH_ON)
            } else {
                p.setPsSearchWindowSwitch(SetEnum.NormalSwitch.NORMAL_SWITCH_OFF)
            }
        }


    /**
     * 获取，设置 下一方向选择
     * true 逆时针
     * false 顺时针
     */
    var isPsNextAntiClockwise: Boolean
        get() {
            // Anything but ANTI_CLOCKWISE, null included, reads as false, meaning clockwise.
            return p.psSearchNextOrientation.data == SetEnum.PsSearchNextOrientation.PS_SEARCH_NEXT_ORIENTATION_ANTI_CLOCKWISE
        }
        set(value) {
            if (value) {
                p.setPsSearchNextOrientation(SetEnum.PsSearchNextOrientation.PS_SEARCH_NEXT_ORIENTATION_ANTI_CLOCKWISE)
            } else {
                p.setPsSearchNextOrientation(SetEnum.PsSearchNextOrientation.PS_SEARCH_NEXT_ORIENTATION_CLOCKWISE)
            }

        }

    /**
     * 获取，设置 自动结束 开关
     */
    var isPsNextFlyBack: Boolean
        get() {
            // Any value other than FLYBACK_ON, null included, reads as false.
            return p.psSearchNextFlyBackSwitch.data == SetEnum.PsSearchNextFlyBackSwitch.PS_SEARCH_NEXT_FLYBACK_ON
        }
        set(value) {
            p.setPsSearchNextFlyBackSwitch(if (value) {
                SetEnum.PsSearchNextFlyBackSwitch.PS_SEARCH_NEXT_FLYBACK_ON
            } else {
                SetEnum.PsSearchNextFlyBackSwitch.PS_SEARCH_NEXT_FLYBACK_OFF

            })
        }


    /**
     * 恢复出厂设置
     */
    override fun reset() {
        // Each assignment is a separate proxy write in this order; if one throws, earlier writes
        // have already been sent and the rest are skipped.
        isOpenPsWindow = false
        isPsNextAntiClockwise = false
        isPsNextFlyBack = false
        isFastPs = false
        // For example, psMinDist becomes 0 and psMaxDist becomes 6000000.
        psMinDist = PS_MIN_DIS
        psMaxDist = PS_MAX_DIS
        psWindowCenterHz = DEFAULT_PS_WINDOW_CENTER_HZ
        psWindowCenterV = DEFAULT_PS_WINDOW_CENTER_V
        psWindowRangeHz = DEFAULT_PS_WINDOW_RANGLE_HZ
        psWindowRangeV = DEFAULT_PS_WINDOW_RANGLE_V
        psWindowHaL = DEFAULT_PS_WINDOW_HR_L
        psWindowHaR = DEFAULT_PS_WINDOW_HR_R

        psWindowVaU = DEFAULT_PS_WINDOW_VA_U
        psWindowVaD = DEFAULT_PS_WINDOW_VA_D
    }

}
