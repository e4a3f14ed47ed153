/*
 * Converts between user-facing text and numeric survey values, using the unit, precision and
 * vertical-angle display settings held in the four constructor parameters. The convert methods
 * hand text and the configured unit to UnitUtil for parsing. The format methods take the unit and
 * precision either from the settings or from their arguments and pass the work to UnitUtil or
 * NewUnitUtil. Settings are read from the parameter objects on each call rather than cached, so
 * changes to them show on the next call. Many format methods return NAN_STRING for NaN input
 * before any formatting is done.
 */
package com.rentalix.core.util

import com.rentalix.core.para.LocalSharePara
import com.rentalix.core.para.setting.AnglePara
import com.rentalix.core.para.setting.DistPara
import com.rentalix.core.para.setting.UnitPara
import com.rentalix.service.core.fram.para.SetEnum.AnglePrecision
import com.rentalix.service.core.fram.para.SetEnum.AngleUnit
import com.rentalix.service.core.fram.para.SetEnum.DistPrecision
import com.rentalix.service.core.fram.para.SetEnum.DistUnit
import com.rentalix.service.core.fram.para.SetEnum.PressureUnit
import com.rentalix.service.core.fram.para.SetEnum.TemperatureUnit
import com.rentalix.service.core.fram.para.SetEnum.VaDisplayMode
import kotlin.math.abs

class SystemFormat(
    val anglePara: AnglePara,
    val unitPara: UnitPara,
    val localSharePara: LocalSharePara,
    val distPara: DistPara
) {
    companion object {
        /**
         * Placeholder returned in place of a formatted value when the input is NaN.
         */
        val NAN_STRING = ""
    }

    fun convertAngle(string: String) = UnitUtil.parseDouble(string, unitPara.angleUnit)

    /**
     * Unlike convertAngle, the distance, pressure and temperature parsers also pass UnitUtil a
     * fixed unit (meter, hPa, °C) alongside the configured one.
     */
    fun convertDis(string: String) = UnitUtil.parseDouble(string, unitPara.distUnit, DistUnit.DIST_UNIT_METER)

    fun convertPressure(string: String) =
        UnitUtil.parseDouble(string, unitPara.pressureUnit, PressureUnit.PRESSURE_UNIT_HPA)

    fun convertTemperature(string: String) =
        UnitUtil.parseDouble(string, unitPara.temperatureUnit, TemperatureUnit.TEMPERATURE_UNIT_C)

    /**
     * The two Celsius parsers differ only in which UnitUtil method they call; both use the
     * configured temperature unit.
     */
    fun convertTemperatureFromTargetToC(string: String) = UnitUtil.parseDoubleFromTargetToC(
        string, unitPara.temperatureUnit, TemperatureUnit.TEMPERATURE_UNIT_C
    )

    fun convertTemperatureToC(string: String) = UnitUtil.parseDoubleToC(string, unitPara.temperatureUnit)

    /**
     * 根据单位和精度格式化面积
     *
     * @param value
     * @return
     */
    fun formatArea(value: Double): String {
        var value = value
        // Adds a tiny offset before rounding, then forces near-zero results to a small positive
        // value. For example, -0.00003 becomes -0.0000295, which is below 0.00005 in magnitude, so
        // it is replaced by 0.000001 and prints as "0.0000" rather than "-0.0000".
        value += 0.0000005
        if (abs(value) < 0.00005) {
            value = 0.000001
        }
        if (unitPara.distUnit == DistUnit.DIST_UNIT_FT) {
            // Scales the area by a fixed factor only when the configured distance unit is feet;
            // other units are formatted unchanged.
            value *= 10.763867361111108
        }
        // DIST_PRECISION_01 gives four decimal places; every other precision gives three.
        return if (distPara.distPrecision == DistPrecision.DIST_PRECISION_01) {
            String.format("%.4f", value)
        } else {
            String.format("%.3f", value)
        }
    }

    /**
     * 返回长度的字符串，根据预置内单位换算
     *
     * @param value 单位：米
     * @return
     */
    fun formatDis(value: Double): String {
        if (value.isNaN()) return NAN_STRING
        // Replaces any comma in UnitUtil's output with a dot, so the result always uses a dot as
        // the decimal separator.
        return UnitUtil.toString(value, unitPara.distUnit, distPara.distPrecision).replace(',', '.')
    }

    /**
     * 返回长度的字符串，根据预置内单位换算,精度使用0.1m
     *
     * @param value 单位：米
     * @return
     */
    fun formatDisHighPrecision(value: Double): String {
        // Ignores distPara.distPrecision and always uses DIST_PRECISION_01; NaN is not checked
        // here and goes straight to UnitUtil.
        return UnitUtil.toString(value, unitPara.distUnit, DistPrecision.DIST_PRECISION_01).replace(',', '.')
    }

    fun formatFraction(value: Double): String {
        if (value.isNaN()) return NAN_STRING
        if (value == 0.0) return "0"
        // Rounds the reciprocal to the nearest integer. For example, 0.0025 gives 400, shown as
        // "1/400", and 0.003 gives 333.3, shown as "1/333".
        val denominator = Math.round(1.0 / value).toInt()
        // The result rounds to 0 when the reciprocal's magnitude is under 0.5, e.g. a value of 3
        // gives round(0.333) = 0, so "0" is returned instead of "1/0".
        return if (denominator == 0) "0" else "1/$denominator"
    }

    /**
     * 返回格式化后的水平角度（包括单位）
     *
     * @param value
     * @return
     */
    fun formatHAngle(value: Double): String {
        if (value.isNaN()) return NAN_STRING
        // Horizontal angles pass no display mode; the vertical formatters below also pass a
        // VaDisplayMode.
        return UnitUtil.toString(value, unitPara.angleUnit, anglePara.anglePrecision)
    }

    /**
     * 返回格式化后的水平角度（包括单位）
     *
     * @param value
     * @param angleUnit 输出的单位
     * @return
     */
    fun formatHAngleWithUnit(value: Double, angleUnit: AngleUnit): String {
        if (value.isNaN()) return NAN_STRING
        return UnitUtil.toString(
            value, angleUnit, anglePara.anglePrecision
        )
    }

    /**
     * 返回格式化后的水平角度（包括单位）
     *
     * @param value
     * @param angleUnit 输出的单位
     * @return
     */
    fun formatHAngleWithUnitHighPrecision(value: Double, angleUnit: AngleUnit): String {
        if (value.isNaN()) return NAN_STRING
        return UnitUtil.toString(
            value, angleUnit, AnglePrecision.ANGLE_PRECISION_01
        )
    }

    /**
     * 返回格式化后的水平角度（包括单位）
     *
     * @param value
     * @param angleUnit 输出的单位
     * @param anglePrecision 输出的精度
     * @return
     */
    fun formatHAngleWithUnitPrecision(
        value: Double,
        angleUnit: AngleUnit,
        anglePrecision: AnglePrecision
    ): String {
        if (value.isNaN()) return NAN_STRING
        return UnitUtil.toString(value, angleUnit, anglePrecision)
    }

    fun formatHorLRAngle(horAngle: Double): String {
        // When angleLOrR is set, the angle is subtracted from the constant 360000 * 36, mirroring
        // its direction. NaN is not checked here.
        return UnitUtil.toString(
            if (localSharePara.angleLOrR) 360000 * 36 - horAngle else horAngle,
            unitPara.angleUnit, anglePara.anglePrecision
        )
    }

    /**
     * 格式化为常用的常数单位
     *
     * @param value
     * @return
     */
    fun formatNewUnit(value: Double): String {
        return NewUnitUtil.toString(value)
    }

    /**
     * 格式化ppm
     *
     * @param value
     * @return
     */
    fun formatPpm(value: Double): String {
        return UnitUtil.formatPpmToStr(value)
    }

    /**
     * 格式化气压
     *
     * @param value
     * @return
     */
    fun formatPressure(value: Double): String {
        return UnitUtil.toString(value, unitPara.pressureUnit)
    }

    /**
     * 格式化温度
     *
     * @param value
     * @return
     */
    fun formatTemperature(value: Double): String {
        return UnitUtil.toString(value, unitPara.temperatureUnit)
    }

    /**
     * 返回格式化后的竖直角度（包括单位）
     *
     * @param value
     * @return
     */
    fun formatVAngle(value: Double): String {
        if (value.isNaN()) return NAN_STRING
        return UnitUtil.toString(
            value, unitPara.angleUnit, anglePara.anglePrecision,
            anglePara.vaDisplayMode
        )
    }

    /**
     * NaN in either operand yields NAN_STRING; otherwise both values go to UnitUtil's two-value
     * overload with the configured unit, precision and mode.
     */
    fun formatVAngleAdd(
        data1: Double,
        data2: Double
    ): String {
        if (data1.isNaN() || data2.isNaN()) return NAN_STRING
        return UnitUtil.toString(
            data1, data2, unitPara.angleUnit, anglePara.anglePrecision,
            anglePara.vaDisplayMode
        )
    }

    /**
     * NaN is not checked here and goes straight to UnitUtil.
     */
    fun formatVAnglePercent(paAngle: Double): String {
        return UnitUtil.convertAngleToPerStr(paAngle)
    }

    /**
     * 返回格式化后的竖直角度（包括单位）
     *
     * @param value
     * @param angleUnit 输出的单位
     * @return
     */
    fun formatVAngleWithUnitInLeveZeroHighPrecision(
        value: Double,
        angleUnit: AngleUnit,
        vaDisplayMode: VaDisplayMode
    ): String {
        if (value.isNaN()) return NAN_STRING
        // Precision is fixed at ANGLE_PRECISION_01, while the display mode comes from the caller.
        return UnitUtil.toString(
            value, angleUnit, AnglePrecision.ANGLE_PRECISION_01,
            vaDisplayMode
        )
    }

    /**
     * 返回格式化后的竖直角度（包括单位）
     *
     * @param value
     * @return
     */
    fun formatVAngleWithUnitInLeveZeroHighPrecisionReality(
        value: Double,
        angleUnit: AngleUnit
    ): String {
        if (value.isNaN()) return NAN_STRING
        // Same as the method above, but with the display mode fixed to VA_DISPLAY_MODE_LEVEL_ZERO.
        return UnitUtil.toString(
            value, angleUnit, AnglePrecision.ANGLE_PRECISION_01,
            VaDisplayMode.VA_DISPLAY_MODE_LEVEL_ZERO
        )
    }

    /**
     * 返回格式化后的竖直角度（包括单位）
     *
     * @param value
     * @param angleUnit 输出的单位
     * @return
     */
    fun formatVAngleWithUnitPrecision(
        value: Double,
        angleUnit: AngleUnit,
        anglePrecision: AnglePrecision
    ): String {
        if (value.isNaN()) return NAN_STRING
        return UnitUtil.toString(
            value, angleUnit, anglePrecision,
            anglePara.vaDisplayMode
        )
    }

    /**
     * 返回格式化后的竖直角度（包括单位）,显示模式不变
     *
     * @param value
     * @param angleUnit
     * @return
     */
    fun formatVAngleWithoutMode(
        value: Double,
        angleUnit: AngleUnit
    ): String {
        if (value.isNaN()) return NAN_STRING
        // Keeps the configured vaDisplayMode and fixes the precision at ANGLE_PRECISION_01. This
        // matches formatVAngleWithUnitInLeveZeroHighPrecision when it is called with
        // anglePara.vaDisplayMode.
        return UnitUtil.toString(
            value, angleUnit, AnglePrecision.ANGLE_PRECISION_01,
            anglePara.vaDisplayMode
        )
    }
}
