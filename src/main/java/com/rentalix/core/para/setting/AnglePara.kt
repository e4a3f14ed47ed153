/*
 * Wraps the angle group of SystemParaProxy as read-write properties for angle display and
 * correction switches, reading each value from the group's data field and writing through its
 * setter. reset restores four of them: angle precision, vertical-angle display mode and both error
 * switches. The gyroscope values, the tilt switch and haSetting keep whatever is stored.
 */
package com.rentalix.core.para.setting

import com.rentalix.core.SystemParaProxy
import com.rentalix.core.para.IParaFromFram
import com.rentalix.service.core.fram.para.SetEnum

class AnglePara(private val mSystemParaProxy: SystemParaProxy) :
    IParaFromFram<AnglePara> {

    val ap = mSystemParaProxy.anglePara

    /**
     * The Boolean?, Int? and Double? properties accept null only in their type: their setters
     * apply !!, so assigning null throws NullPointerException before the proxy is called.
     */
    var isOpen2CSwitch: Boolean?
        get() = ap.isOpen2CSwitch.data
        set(value) {
            ap.setIsOpen2CSwitch(value!!)
        }

    var userGyroscope: Int?
        get() = ap.userGyroscope.data
        set(value) {
            ap.setUserGyroscope(value!!)
        }
    var facGyroscope: Int?
        get() = ap.facGyroscope.data
        set(value) {
            ap.setFacGyroscope(value!!)
        }

    var vaDisplayMode: SetEnum.VaDisplayMode
        get() = ap.vaDisplayMode.data
        set(value) {
            ap.setVaDisplayMode(value)
        }

    var tiltSwitch: SetEnum.TiltSwitch
        get() = ap.tiltSwitch.data
        set(value) {
            ap.setTiltSwitch(value)
        }

    var anglePrecision: SetEnum.AnglePrecision
        get() = ap.anglePrecision.data
        set(value) {
            ap.setAnglePrecision(value)
        }

    var isOpenHiLoErrorSwitch: Boolean?
        get() = ap.isOpenHiLoErrorSwitch.data
        set(value) {
            ap.setIsOpenHiLoErrorSwitch(value!!)
        }

    var haSetting: Double?
        get() = ap.haSetting.data
        set(value) {
            ap.setHaSetting(value!!)
        }

    override fun reset() {
        anglePrecision = SetEnum.AnglePrecision.ANGLE_PRECISION_01
        vaDisplayMode = SetEnum.VaDisplayMode.VA_DISPLAY_MODE_ZENITH_ZERO
        isOpen2CSwitch = true
        isOpenHiLoErrorSwitch = true
    }

}
