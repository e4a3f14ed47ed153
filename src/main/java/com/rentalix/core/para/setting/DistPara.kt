/*
 * Exposes the distance and coordinate settings held in the proxy's distCoordPara object as typed
 * properties. Each getter reads a stored field's data, and each setter calls the matching set
 * method on that same object, so the values live only there and this class keeps no copy. On/off
 * settings stored as SetEnum constant pairs appear as Booleans, converted in both directions by
 * the accessors. reset() writes a fixed default into each property in turn through those same
 * setters.
 */
package com.rentalix.core.para.setting

import com.rentalix.core.SystemParaProxy
import com.rentalix.core.para.IParaFromFram
import com.rentalix.service.core.fram.para.SetEnum

class DistPara(private val mSystemParaProxy: SystemParaProxy) : IParaFromFram<DistPara> {

    /**
     * The reference is read once, at construction, so every accessor below works on the object the
     * proxy held at that moment; if the proxy later handed out a different distCoordPara object,
     * this class would not see it.
     */
    val dp = mSystemParaProxy.distCoordPara

    /**
     * Reads true only when the stored value equals DIST_AVERAGE_SWITCH_ON; OFF, any other value
     * and null all read false. Writing maps true to the ON constant and false to the OFF constant,
     * and the other switch properties below work the same way.
     */
    var distAverageSwitchOn: Boolean
        get() = dp.distAverageSwitch.data == SetEnum.DistAverageSwitch.DIST_AVERAGE_SWITCH_ON
        set(value) {
            if (value) {
                dp.setDistAverageSwitch(SetEnum.DistAverageSwitch.DIST_AVERAGE_SWITCH_ON)
            } else {
                dp.setDistAverageSwitch(SetEnum.DistAverageSwitch.DIST_AVERAGE_SWITCH_OFF)
            }
        }

    var distMode: SetEnum.DistMode
        get() = dp.distMode.data as SetEnum.DistMode
        set(value) {
            dp.setDistMode(value)
        }

    var distPrecision: SetEnum.DistPrecision
        get() = dp.distPrecision.data as SetEnum.DistPrecision
        set(value) {
            dp.setDistPrecision(value)
        }

    var distRangeStrengthenSwitchOn: Boolean
        get() = dp.distRangeStrengthenSwitch.data == SetEnum.DistRangeStrengthenSwitch.DIST_RANGE_STRENGTHEN_SWITCH_ON
        set(value) {
            if (value) {
                dp.setDistRangeStrengthenSwitch(SetEnum.DistRangeStrengthenSwitch.DIST_RANGE_STRENGTHEN_SWITCH_ON)
            } else {
                dp.setDistRangeStrengthenSwitch(SetEnum.DistRangeStrengthenSwitch.DIST_RANGE_STRENGTHEN_SWITCH_OFF)
            }
        }

    var distTarget: SetEnum.DistTarget
        get() = dp.distTarget.data as SetEnum.DistTarget
        set(value) {
            dp.setDistTarget(value)
        }

    var elevation: Double
        get() = dp.elevation.data as Double
        set(value) {
            dp.setElevation(value)
        }

    var guideLightState: SetEnum.GuidingLightState?
        get() = dp.guidingLightState.data
        set(value) {
            dp.setGuidingLightState(value)
        }

    var kValue: SetEnum.KValue
        get() = dp.kValue.data as SetEnum.KValue
        set(value) {
            dp.setKValue(value)
        }

    /**
     * The stored data can be null when read, but the setter asserts non-null before passing the
     * value on, so callers must assign a real number. The same holds for pressure, prismConst and
     * totalDistTimes below.
     */
    var ppm: Double?
        get() = dp.ppm.data
        set(value) {
            dp.setPpm(value!!)
        }

    var ppmAutoSwitchOn: Boolean
        get() = dp.ppmAutoSwitch.data == SetEnum.PpmAutoSwitch.PPM_AUTO_SWITCH_ON
        set(value) {
            if (value) {
                dp.setPpmAutoSwitch(SetEnum.PpmAutoSwitch.PPM_AUTO_SWITCH_ON)
            } else {
                dp.setPpmAutoSwitch(SetEnum.PpmAutoSwitch.PPM_AUTO_SWITCH_OFF)
            }
        }

    var ppmSwitchOn: Boolean
        get() = dp.ppmSwitch.data == SetEnum.PpmSwitch.PPM_SWITCH_ON
        set(value) {
            if (value) {
                dp.setPpmSwitch(SetEnum.PpmSwitch.PPM_SWITCH_ON)
            } else {
                dp.setPpmSwitch(SetEnum.PpmSwitch.PPM_SWITCH_OFF)
            }
        }

    var pressure: Double?
        get() = dp.pressure.data
        set(value) {
            dp.setPressure(value!!)
        }

    var prismConst: Double?
        get() = dp.prismConst.data
        set(value) {
            dp.setPrismConst(value!!)
        }

    var prismId: Int
        get() = dp.prismId.data as Int
        set(value) {
            dp.setPrismId(value)
        }

    var scale: Double
        get() = dp.scale.data as Double
        set(value) {
            dp.setScale(value)
        }

    var temperature: Double
        get() = dp.temperature.data as Double
        set(value) {
            dp.setTemperature(value)
        }

    var totalDistTimes: Int?
        get() = dp.totalDistTimes.data
        set(value) {
            dp.setTotalDistTimes(value!!)
        }

    /**
     * Each assignment goes through the property setters above, so the defaults are written to the
     * shared distCoordPara object one at a time in the listed order. The Boolean ones are stored
     * as the matching constant; for example, ppmSwitchOn = true stores PPM_SWITCH_ON and
     * distAverageSwitchOn = false stores DIST_AVERAGE_SWITCH_OFF.
     */
    override fun reset() { // 测量目标
         distTarget = SetEnum.DistTarget.DIST_TARGET_NO_PRISM
        // 测距精度
         distPrecision = SetEnum.DistPrecision.DIST_PRECISION_1
        // 比例
         scale = 1.0
        // 目标高
         elevation = 0.0
        // K值
         kValue = SetEnum.KValue.K_VALUE_0_14
        // 气象改正
         ppmSwitchOn = true
        // 自动气象改正
         ppmAutoSwitchOn = false
        // 温度
         temperature = 20.0
        // 气压
         pressure = 1013.0
        // ppm值
         ppm = 0.0
        // 测距模式
         distMode = SetEnum.DistMode.DIST_MODE_N
        // 测距平均开关
         distAverageSwitchOn = false
        // 测距平均次数
         totalDistTimes = 1
        // 棱镜常数
         prismConst = -300.0
        // 反光镜强化开关
         distRangeStrengthenSwitchOn = false
        // 导向激光
         guideLightState = SetEnum.GuidingLightState.kGuidingLightOff
    }

}
