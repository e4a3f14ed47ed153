/*
 * Converts stored values to display strings and back: temperatures are kept in Celsius, pressures
 * in hPa, distances times 10000 in metres, and angles in tenths of an arcsecond (36000 per
 * degree). Each toString overload formats for display and each parseDouble overload reads text
 * back. Several toString overloads reuse a parseDouble conversion by first turning the value into
 * a string with toString(double). Input commas are read as decimal points.
 */
package com.rentalix.core.util;

import com.rentalix.core.correct.BaseCal;
import com.rentalix.core.correct.CalConstant;
import com.rentalix.service.core.fram.para.SetEnum;

import java.math.BigDecimal;

public class UnitUtil {

    /**
     * Converts the truncated angle to radians with BaseCal.TenthDegreeToRadian and returns its
     * tangent as a two-decimal percentage, or dashes when the tangent lies outside [-1, 1].
     */
    public static String convertAngleToPerStr(double dAngle) {
        int angle = (int) dAngle;
        String s = String.valueOf(BaseCal.TenthDegreeToRadian(angle)).replace(',', '.');
        double tempD = Math.tan(Double.valueOf(s));
        // Above 6480000 (180 × 36000) the result is made zero or negative, otherwise zero or
        // positive.
        if (dAngle > 64800.0*100 ? tempD > 0.0 : tempD < 0.0) {
            tempD = -tempD;
        }
        return ((tempD >= -1.0 && tempD <= 1.0)?(String.format("%.2f", tempD * 100)):"--------")+"%";
    }

    /**
     * Reads degree-minute-second text with ASCII or prime marks into tenths of an arcsecond:
     * 12°33'30.5" gives (12 + 33/60 + 30.5/3600) × 36000 = 452105. Text not splitting into exactly
     * three parts returns -1, and non-numeric parts throw NumberFormatException.
     */
    public static double convertToDeciseconds(String angleText) throws IllegalArgumentException {
        // 根据角度格式分割字符串
        String[] parts = angleText.split("[°'\"]");
        if (parts.length != 3) {
            parts = angleText.split("[°′″]");
            if (parts.length != 3) {
                return -1;
            }
        }

        // 提取度、分、秒部分
        double degrees = Double.parseDouble(parts[0]);
        double minutes = Double.parseDouble(parts[1]);
        double seconds = Double.parseDouble(parts[2]);

        // 计算总度数
        double decimalDegrees = degrees + (minutes / 60.0) + (seconds / 3600.0);

        // 转换为分秒（1度 = 36000分秒）
        return decimalDegrees * 36000.0;
    }

    /**
     * Uses the default locale, so the separator may be a comma, which several callers replace with
     * a dot.
     */
    public static String format(double value, int precision) {
        String format = "%." + precision + "f";
        return String.format(format, value);
    }

    public static String formatPpmToStr(double dPpm) {
        dPpm = Math.abs(dPpm) < 0.00005 ? 0.000001: dPpm;
        return String.format("%.1f", dPpm);
    }

    /**
     * Parse double.
     *
     * @param str the str
     * @param from      the unit type
     * @param to        the to
     * @return the double
     */
    public static double parseDouble(String str, SetEnum.TemperatureUnit from, SetEnum.TemperatureUnit to) {
        return parseDoubleFromTargetToC(str, from, to);
    }

    // 先按第一个单位换算为摄氏度，再换算为第二个单位
    public static double parseDoubleFromTargetToC(String str, SetEnum.TemperatureUnit to, SetEnum.TemperatureUnit from) {
        double value = parseDouble(str.contains(",") ? str.replace(',', '.') : str);
        double converted = 0;
        switch (to)
        {
            case TEMPERATURE_UNIT_F:
                converted = (value - 32) / 1.8;
                break;
            case TEMPERATURE_UNIT_C:
                converted = value;
                break;
            default:
                break;
        }
        switch (from)
        {
            case TEMPERATURE_UNIT_F:
                value = converted * 1.8 + 32;
                break;
            case TEMPERATURE_UNIT_C:
                value = converted;
                break;
            default:
                break;
        }
        return value;
    }

    /**
     * Any unit other than F or C yields 0.
     */
    public static double parseDoubleToC(String str, SetEnum.TemperatureUnit from) {
        double value = parseDouble(str.contains(",") ? str.replace(',', '.') : str);
        switch (from)
        {
            case TEMPERATURE_UNIT_F:
                value = (value - 32) / 1.8;
                break;
            case TEMPERATURE_UNIT_C:
                break;
            default:
                value = 0;
                break;
        }
        return value;
    }

    public static String toString(double value, SetEnum.TemperatureUnit unit) {
        return format(
                parseDouble(
                        toString(value),
                        SetEnum.TemperatureUnit.TEMPERATURE_UNIT_C,
                        unit),
                1);
    }

    public static String toString(double value, SetEnum.DistUnit unit, SetEnum.DistPrecision precision) {
        if (Double.isNaN(value)) {
            return "";
        }
        // Scales to metres and adds 0.0000005, so 12345 becomes 1.2345005, printed 1.2345 at
        // DIST_PRECISION_01 and 1.235 otherwise.
        value = value / 10000;
        value = value + 0.0000005;
        value = Math.abs(value) < 0.00005 ? 0.000001: value;
        if (unit == SetEnum.DistUnit.DIST_UNIT_FT) {
            value = value * 3.280839895013;
        }
        String ret;
        if (precision == SetEnum.DistPrecision.DIST_PRECISION_01) {
            ret = format(value, 4);
            ret = ret.equals("-0.0000")?"0.0000":ret;
        } else {
            ret = format(value, 3);
            ret = ret.equals("-0.000")?"0.000":ret;
        }
        return ret;
    }

    public static double parseDouble(String str, SetEnum.DistUnit from, SetEnum.DistUnit to) {
        // Returns the target unit times 10000; feet are first divided back to metres, so 10 ft
        // gives 30480 for metres. Any other source counts as metres.
        double value = parseDouble(str.contains(",") ? str.replace(',', '.') : str)*10000;
        double converted = value;
        switch ( from ) {
            case DIST_UNIT_FT:
                converted = value / 3.280839895013;
                break;
        }
        switch (to) {
            case DIST_UNIT_METER:
                value = converted;
                break;
            case DIST_UNIT_FT:
                value = converted * 3.280839895013;
                break;
        }
        return value;
    }

    public static double parseDouble(String str, SetEnum.PressureUnit from, SetEnum.PressureUnit to) {
        // Divides by the source factor to reach hPa, then multiplies by the target's, so 760 mmHg
        // gives about 1013.25 hPa.
        double value = parseDouble(str.contains(",") ? str.replace(',', '.') : str);
        switch (from)
        {
            case PRESSURE_UNIT_MMHG:
                value = value / 0.750062;
                break;
            case PRESSURE_UNIT_INHG:
                value = value / 0.02953;
                break;
            case PRESSURE_UNIT_HPA:
                break;
        }
        switch (to)
        {
            case PRESSURE_UNIT_MMHG:
                value = value * 0.750062;
                break;
            case PRESSURE_UNIT_INHG:
                value = value * 0.02953;
                break;
            case PRESSURE_UNIT_HPA:
                break;
        }
        return value;
    }

    /**
     * Shows the absolute value, so negative pressures print without a sign.
     */
    public static String toString(double value, SetEnum.PressureUnit unit) {
        return format(
                Math.abs(parseDouble(toString(value),
                            SetEnum.PressureUnit.PRESSURE_UNIT_HPA,
                            unit)),
                1);
    }

    public static String toString(double value, SetEnum.AngleUnit unit, SetEnum.AnglePrecision precision) {
        String angleStr = "0°00′00.0″";
        BigDecimal bigDecimal = BigDecimal.valueOf(value);
        // Half-even rounding sends 2.5 to 2 and 3.5 to 4; the sign waits in unitStr until return,
        // and a value equal to lC360 prints as zero.
        int valI = bigDecimal.setScale(0, BigDecimal.ROUND_HALF_EVEN).intValue();
        int _value = valI < 0? -valI: valI;
        String unitStr = "";
        _value = _value == CalConstant.lC360? 0: _value;
        if (valI < 0) {
            unitStr = "-";
        }
        switch (unit) {
            case ANGLE_UNIT_DEGREE_60: {
                angleStr = "0°00′00.0″";
                if (_value == 0) {
                    return precision == SetEnum.AnglePrecision.ANGLE_PRECISION_1?"0°00′00″":angleStr;
                }
                // Integer division splits out degrees (36000) and minutes (600), leaving tenths of
                // a second: 452105 gives 12°33′30.5″, or 12°33′30″ at ANGLE_PRECISION_1.
                int degree = (int) Math.floor(_value / (36000));// 度
                _value = _value - degree * 36000;
                int min = (int) Math.floor(_value / 600);
                _value = _value - min * 600;
                double sec = (int) Math.floor(_value);
                sec = sec/10.0;
                String minStr = "" + min;
                if (min < 10) {
                    minStr = "0" + minStr;
                }
                String secStr = "" + sec;
                if (precision == SetEnum.AnglePrecision.ANGLE_PRECISION_1 ) {
                    secStr = "" + (int) sec;
                }
                if (sec < 10) {
                    secStr = "0" + secStr;
                }
                angleStr = degree + "°" + minStr + "′" + secStr + "″";
                angleStr = angleStr.equals("-0°00′00″")?"0°00′00″":angleStr;
                angleStr = angleStr.equals("-0°00′00.0″")?"0°00′00.0″":angleStr;
                break;
            }
            case ANGLE_UNIT_MIL_6000: {
                // 16.66666666 per degree is about 6000 mils per 360 degrees.
                double milValue = Double.valueOf(_value * 16.66666666 / 36000);
                angleStr = precision == SetEnum.AnglePrecision.ANGLE_PRECISION_1?format(milValue, 3):format(milValue, 4);
                angleStr = angleStr.replace(',', '.');
                break;
            }
            case ANGLE_UNIT_MIL: {
                // This unit gives about 6400 mils per 360 degrees.
                double milValue = Double.valueOf(_value * 17.77777777 / 36000); //10800000/607500
                angleStr = precision == SetEnum.AnglePrecision.ANGLE_PRECISION_1?format(milValue, 3):format(milValue, 4);
                angleStr = angleStr.replace(',', '.');
                break;
            }
            case ANGLE_UNIT_DEGREE_DECIMAL: {
                if (_value == 0) {
                    return precision == SetEnum.AnglePrecision.ANGLE_PRECISION_1?"0.0000":"0.00000";
                } else {
                    int degree = (int) Math.floor(_value / (36000));// 度
                    _value = _value - degree * 36000;
                    int min = (int) Math.floor(_value / 600);
                    _value = _value - min * 600;
                    int sec = (int) Math.floor(_value);
                    // Packs the value as dd.mmsss: 452105 gives 12 + 0.33 + 0.00305 = 12.33305,
                    // which parseDouble reads back to 452105.
                    double degreeFloat = (degree + min / 100.0 + sec / 100000.0);
                    angleStr = precision == SetEnum.AnglePrecision.ANGLE_PRECISION_1?format(degreeFloat, 4):format(degreeFloat, 5);
                    angleStr = angleStr.replace(',', '.');
                }
                break;
            }
            case ANGLE_UNIT_GON: {
                // 1.111111 per degree is about 400 gon per 360 degrees.
                double milValue = Double.valueOf(_value * 1.111111 / 36000);
                angleStr = precision == SetEnum.AnglePrecision.ANGLE_PRECISION_1?format(milValue, 4):format(milValue, 5);
                angleStr = angleStr.replace(',', '.');
                break;
            }
        }
        return unitStr + angleStr;
    }

    /**
     * Returns tenths of an arcsecond wrapped into [0, lC360); empty text counts as 0.
     */
    public static double parseDouble(String str, SetEnum.AngleUnit unit) {
        if (str.equals("")) {
            str = "0.0";
        } else if (str.contains(",")) {
            str = str.replace(",", ".");
        }
        double value = Double.parseDouble(str);
        long _value = 0;
        switch (unit)
        {
            case ANGLE_UNIT_DEGREE_60: {
                long degree = (long) Math.floor(value);
                // Reads dd.mmsss, the 0.0000001 nudge guarding against a fraction like .33305
                // flooring one short: the last three digits are tenth-seconds, so 12.33305 gives
                // 432000 + 19800 + 305 = 452105.
                long min = (long) Math.floor((value - degree + (0.0000001)) * 100000);
                long sec = min % 1000;
                min = min / 1000;
                _value = degree * 36000 + min * 600 + sec;

                break;
            }
            case ANGLE_UNIT_MIL: {
                // One mil is 2025 tenth-seconds (6400 × 2025 = 12960000); the 6000-mil unit uses
                // 2160 and gon 32400.
                long degreeFloat = (long) (value * 202.5 *10);
                _value = degreeFloat;
                break;
            }
            case ANGLE_UNIT_MIL_6000: {
                int degreeFloat = (int) (value * 216 *10);
                _value = degreeFloat;
                break;
            }
            case ANGLE_UNIT_DEGREE_DECIMAL: {
                long degree = (long) Math.floor(value);
                long min = (long) Math.floor((value - degree + (0.0000001)) * 100000);
                long sec = min % 1000;
                min = min / 1000;
                _value = degree * 36000 + min * 600 + sec;
                break;
            }
            case ANGLE_UNIT_GON:{
                long degreeFloat = (long) (value * 3240 *10);
                _value = degreeFloat;
                break;
            }
        }
        while (_value >= CalConstant.lC360) {
            _value = _value - CalConstant.lC360;
        }
        while (_value < 0) {
            _value = _value + CalConstant.lC360;
        }
        return _value;
    }

    /**
     * Text Double.parseDouble rejects prints a stack trace and reads as 0.0 instead of throwing.
     */
    public static double parseDouble(String str) {
        try {
            return Double.parseDouble(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0.0;
    }

    public static String toString(double value, SetEnum.AngleUnit unit, SetEnum.AnglePrecision precision, SetEnum.VaDisplayMode vaDisplayMode) {
        // Zenith-zero mode truncates to int and converts through BaseCal.convertVAngFromHToV
        // first.
        value = SetEnum.VaDisplayMode.VA_DISPLAY_MODE_ZENITH_ZERO == vaDisplayMode?BaseCal.convertVAngFromHToV((int)value):value;
        return toString(value, unit, precision);
    }

    public static String toString(double value1, double value2, SetEnum.AngleUnit unit, SetEnum.AnglePrecision precision, SetEnum.VaDisplayMode vaDisplayMode) {
        double value = value1 + value2;
        value = SetEnum.VaDisplayMode.VA_DISPLAY_MODE_ZENITH_ZERO == vaDisplayMode?BaseCal.convertVAngFromHToV((int)value1) + BaseCal.convertVAngFromHToV((int)value2):value;
        // Sums above 360 × 37000 lose one 360 × 36000.
        value = (value > 360*37000)?value-360*36000:value;
        return toString(value, unit, precision);
    }

    /**
     * String.valueOf ignores locale, so the round trips always see a dot.
     */
    public static String toString(double value) {
        return String.valueOf(value);
    }
}
