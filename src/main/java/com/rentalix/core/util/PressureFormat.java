/*
 * Converts pressures between hPa and mmHg or inHg. hPaToStr formats an hPa value in the chosen
 * unit, and strToHPaByUnit parses text back to hPa by dividing by the same factors, 0.750062 and
 * 0.02953. Any other unit passes through as hPa.
 */
package com.rentalix.core.util;

import com.rentalix.service.core.fram.para.SetEnum;

public class PressureFormat
{
    public static String hPaToStr(double pressure, SetEnum.PressureUnit pUnit) {
        // Near-zero values become a tiny positive number. The text is built from the absolute
        // value with one decimal, so the sign is always dropped: 1013.25 hPa prints "760.0" in
        // mmHg and "29.9" in inHg.
        if(Math.abs(pressure) < 0.00005)
        {
            pressure = 0.000001;
        }
        if(pUnit == SetEnum.PressureUnit.PRESSURE_UNIT_MMHG)
            pressure = hPaToStrByUnit(pressure,SetEnum.PressureUnit.PRESSURE_UNIT_MMHG);
        if(pUnit == SetEnum.PressureUnit.PRESSURE_UNIT_INHG)
            pressure = hPaToStrByUnit(pressure,SetEnum.PressureUnit.PRESSURE_UNIT_INHG);
        return String.format("%.1f",Math.abs(pressure));
    }

    private static double hPaToStrByUnit(double pressure,SetEnum.PressureUnit pUnit)
    {
        switch (pUnit)
        {
            case PRESSURE_UNIT_MMHG:
            {
                pressure = pressure * 0.750062;
            }
            break;

            case PRESSURE_UNIT_INHG:
            {
                pressure = pressure * 0.02953;
            }
            break;

            default:
                break;
        }
        return pressure;
    }

    public static double strToHPaByUnit(String pressureStr,SetEnum.PressureUnit pUnit)
    {
        double pressure = 0;
        // Empty text and a lone "-" parse as 0; any other non-numeric text throws
        // NumberFormatException.
        if(!pressureStr.equals("") && !pressureStr.equals("-"))
        {
            pressure = Double.parseDouble(pressureStr);
        }

        switch (pUnit)
        {
            case PRESSURE_UNIT_MMHG:
            {
                pressure = pressure / 0.750062;
            }
            break;

            case PRESSURE_UNIT_INHG:
            {
                pressure = pressure / 0.02953;
            }
            break;

            default:
                break;
        }
        return pressure;
    }
}
