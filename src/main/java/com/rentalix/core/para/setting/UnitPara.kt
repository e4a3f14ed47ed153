/*
 * Exposes the angle, distance, pressure and temperature units as SetEnum-typed properties. Angle
 * is stored on anglePara and the other three on distCoordPara. Getters cast data to the enum type,
 * so null or another type throws. reset() writes one fixed default for each unit.
 */
package com.rentalix.core.para.setting

import com.rentalix.core.SystemParaProxy
import com.rentalix.core.para.IParaFromFram
import com.rentalix.service.core.fram.para.SetEnum

class UnitPara(private val mSystemParaProxy: SystemParaProxy) : IParaFromFram<UnitPara> {


    /**
     * 获取，设置 角度单位（60进制，360进制，400进制） 设置
     */
    var angleUnit: SetEnum.AngleUnit
        get() = mSystemParaProxy.anglePara.angleUnit.data as SetEnum.AngleUnit
        set(value) {
            mSystemParaProxy.anglePara.setAngleUnit(value)
        }


    /**
     * 获取，设置 距离单位
     */
    var distUnit: SetEnum.DistUnit
        get() = mSystemParaProxy.distCoordPara.distUnit.data as SetEnum.DistUnit
        set(value) {
            mSystemParaProxy.distCoordPara.setDistUnit(value)
        }

    /**
     * 获取，设置 气压单位
     */
    var pressureUnit: SetEnum.PressureUnit
        get() = mSystemParaProxy.distCoordPara.pressureUnit.data as SetEnum.PressureUnit
        set(value) {
            mSystemParaProxy.distCoordPara.setPressureUnit(value)
        }

    /**
     * 获取，设置 温度单位
     */
    var temperatureUnit: SetEnum.TemperatureUnit
        get() = mSystemParaProxy.distCoordPara.temperatureUnit.data as SetEnum.TemperatureUnit
        set(value) {
            mSystemParaProxy.distCoordPara.setTemperatureUnit(value)
        }

    /**
     * 恢复出厂设置
     */
    override fun reset() {
        // Pressure is written last, unlike the property order; each write is separate, so a
        // failure leaves the earlier units already changed.
        angleUnit = SetEnum.AngleUnit.ANGLE_UNIT_DEGREE_60
        distUnit = SetEnum.DistUnit.DIST_UNIT_METER
        temperatureUnit = SetEnum.TemperatureUnit.TEMPERATURE_UNIT_C
        pressureUnit = SetEnum.PressureUnit.PRESSURE_UNIT_HPA
    }
}
