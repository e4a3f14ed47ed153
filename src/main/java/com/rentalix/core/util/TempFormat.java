/*
 * Converts temperatures between Celsius, the stored value, and a chosen display unit: CoToStr
 * formats a Celsius value in that unit to one decimal, and StrToCo reads typed text in that unit
 * back into Celsius.
 */
package com.rentalix.core.util;

import com.rentalix.service.core.fram.para.SetEnum;

public class TempFormat {

    private static double CToOtherByUnit(double dValue, SetEnum.TemperatureUnit unit)
    {
        switch (unit)
        {
            case TEMPERATURE_UNIT_F:
                dValue = dValue * 1.8 + 32;
                break;
            case TEMPERATURE_UNIT_C:
                break;
            default:
                break;
        }

        return dValue;
    }

    public static String CoToStr(double dTempC, SetEnum.TemperatureUnit nTempUnit)
    {
        // Values within 0.00005 of zero become 0.000001, so -0.00001 prints 0.0 rather than -0.0.
        dTempC = Math.abs(dTempC) < 0.00005 ? 0.000001: dTempC;
        dTempC = nTempUnit == SetEnum.TemperatureUnit.TEMPERATURE_UNIT_F ? CToOtherByUnit(dTempC, nTempUnit) : dTempC;
        return String.format("%.1f", dTempC);
    }

    public static double StrToCo(String str, SetEnum.TemperatureUnit nTempUnit)
    {
        double dTemp = !str.equals("") && !str.equals("-") ? Double.parseDouble(str) : 0.0;
        dTemp = nTempUnit == SetEnum.TemperatureUnit.TEMPERATURE_UNIT_F ? (dTemp - 32) / 9.0 * 5.0 : dTemp;
        return dTemp;
    }

}
