/*
 * Converts a measurement between units of one kind in two steps: the source unit is mapped to a
 * base value, then the base value is mapped to the target unit. The type code picks the kind: 0
 * distance with metres as base, 1 angle in tenths of a second, 2 area, 3 volume, and 4 temperature
 * in Celsius. format and toString turn results into text with a dot as the decimal separator.
 */
package com.rentalix.core.util;

import java.util.Locale;

public class NewUnitUtil
{
    /**
     * A nonzero ErrFlag reverses the direction, converting from ToUnit into FromUnit. Errvalue is
     * returned as given, without the final offset.
     */
    public static double UnitChangeCal(int type,int  FromUnit,int  ToUnit,double value,double Errvalue,int ErrFlag)
    {
        int unit2;
        if (ErrFlag == 0) {
            unit2 = ToUnit;
        } else {
            unit2 = FromUnit;
            FromUnit = ToUnit;
        }
        // Unknown source units yield 0, unknown target units or types yield Errvalue.
        switch (type) {
            case 1: // angleH
                if (FromUnit == 0) // DMS
                {
                    // Source 0 reads D.MMSS in the same way as AngleFormat.convertAngleStrToMiao:
                    // 12.3045 gives (12*3600 + 30*60 + 45) * 10 = 450450 tenths.
                    long iDegree = (long) value;
                    long f = (long) ((value - iDegree + 0.00001) * 10000);
                    long iMiles = f / 100;
                    long iSecond = f % 100;
                    value = (double) (iDegree * 3600 + iMiles * 60 + iSecond) * 10;
                } else if (FromUnit == 1)  // H
                {
                    // Unit 1 is decimal degrees at 36000 tenths each, and unit 2 is radians at
                    // 6.48e6/π tenths each. Units 3 and 4 use 2025 and 32400 tenths, matching the
                    // target branches below.
                    value = value * 36000;
                } else if (FromUnit == 2)  // G
                {
                    value = value * 6.48e6 / Math.PI;
                } else if (FromUnit == 3) {
                    value = value * 202.5 * 10;
                } else if (FromUnit == 4) {
                    value = value * 3240.0 * 10;
                } else {
                    value = 0;
                }
                if (unit2 == 0)  // DMS
                {
                    // Converts back to D.MMSS by splitting off 36000 tenths per degree and 600 per
                    // minute, then scaling whole seconds by 1/10000; leftover tenths are dropped.
                    // 450455 gives 12, remainder 18455, 30 minutes, 455 tenths, 45 seconds, and so
                    // 12.3045.
                    long iDegree = (long) (value / (36000));
                    double dfSecond = value - iDegree * 36000;
                    long iMiles = (long) (dfSecond / 600);
                    dfSecond = dfSecond - iMiles * 600;
                    dfSecond = ((long) (dfSecond / 10)) / 10000.0;
                    value = iDegree + iMiles / 100.0 + dfSecond;
                } else if (unit2 == 1)  // H
                {
                    value = value / 36000.0;
                } else if (unit2 == 2)  // G
                {
                    value = value * Math.PI / (6.48e6);
                } else if (unit2 == 3) {
                    value = value / 2025.0;
                } else if (unit2 == 4) {
                    value = value / 32400.0;
                } else {
                    return Errvalue;
                }
                break;
            case 2: // area
                // Each area unit has a factor giving how many of it make one base unit (unit 3 has
                // factor 1). The source value is divided by it and the target multiplied. Units 4
                // and 5 use squared linear factors, so 1 of unit 3 gives about 10.7639 of unit 5.
                if (FromUnit == 0) {
                    value = value / 1e-6;
                } else if (FromUnit == 1) {
                    value = value / 1e-4;
                } else if (FromUnit == 2) {
                    value = value / 1e-2;
                } else if (FromUnit == 3) {
                    value = value / 1.0;
                } else if (FromUnit == 4) {
                    value = value / Math.pow(39.3700787, 2);
                } else if (FromUnit == 5) {
                    value = value / Math.pow(3.2808399, 2);
                } else if (FromUnit == 6) {
                    value = value / 1.5e-5;
                } else if (FromUnit == 7) {
                    value = value / 1.5e-3;
                } else {
                    value = 0;
                }

                if (unit2 == 0) {
                    value = value * 1e-6;
                } else if (unit2 == 1) {
                    value = value * 1e-4;
                } else if (unit2 == 2) {
                    value = value * 1e-2;
                } else if (unit2 == 3) {
                    value = value * 1.0;
                } else if (unit2 == 4) {
                    value = value * Math.pow(39.3700787, 2);
                } else if (unit2 == 5) {
                    value = value * Math.pow(3.2808399, 2);
                } else if (unit2 == 6) {
                    value = value * 1.5e-5;
                } else if (unit2 == 7) {
                    value = value * 1.5e-3;
                } else {
                    return Errvalue;
                }
                break;
            case 0: // dist
                // Uses the same divide-in, multiply-out scheme with metres as base, except
                // nautical miles, which multiply by 1852 on the way in and divide on the way out.
                // 1 km gives 1/1e-3 = 1000 m, then 3280.8399 ft.
                if (FromUnit == 0) {    // m
                    value /= 1.0;
                } else if (FromUnit == 1) // km
                {
                    value /= 1.0e-3;
                } else if (FromUnit == 2) // Nautical miles
                {
                    value *= 1852.0;
                } else if (FromUnit == 3) // dm
                {
                    value /= 10.0;
                } else if (FromUnit == 4) // cm
                {
                    value /= 100.0;
                } else if (FromUnit == 5) // inch
                {
                    value /= 39.3700787;
                } else if (FromUnit == 6)  // ft
                {
                    value /= 3.2808399;
                } else if (FromUnit == 7)  // yd
                {
                    value /= 1.0936133;
                } else if (FromUnit == 8)  // mile
                {
                    value /= 0.000621371192;
                } else if (FromUnit == 9)
                {
                    value /= 2.0e-3;
                } else if (FromUnit == 10)
                {
                    value /= 0.3;
                } else if (FromUnit == 11)
                {
                    value /= 3.0003;
                } else {
                    value = 0;
                }

                if (unit2 == 0) {  // m
                    value *= 1.0;
                } else if (unit2 == 1) {  // km
                    value *= 1.0e-3;
                } else if (unit2 == 2)  // Nautical miles
                {
                    value /= 1852.0;
                } else if (unit2 == 3)  // dm
                {
                    value *= 10.0;
                } else if (unit2 == 4)  // cm
                {
                    value *= 100.0;
                } else if (unit2 == 5)  // inch
                {
                    value *= 39.3700787;
                } else if (unit2 == 6)  // ft
                {
                    value *= 3.2808399;
                } else if (unit2 == 7)  // yd
                {
                    value *= 1.0936133;
                } else if (unit2 == 8)  // mile
                {
                    value *= 0.000621371192;
                } else if (unit2 == 9)
                {
                    value *= 2.0e-3;
                } else if (unit2 == 10)
                {
                    value *= 0.3;
                } else if (unit2 == 11)
                {
                    value *= 3.0003;
                } else {
                    return Errvalue;
                }
                break;
            case 4: // temp
                // Celsius is the base: unit 1 uses the Fahrenheit formulas and unit 2 a 273.15
                // offset, so 212 in unit 1 gives 100, then 373.15 in unit 2.
                if (FromUnit == 0) {
                    value = value;
                }
                else if (FromUnit == 1) {
                    value = 5.0 * (value - 32.0) / 9.0;
                }
                else if (FromUnit == 2) {
                    value = value - 273.15;
                }
                else {
                    value = 0;
                }

                if (unit2 == 0) {
                    value = value*1.0;
                }
                else if (unit2 == 1) {
                    value = 9.0 * value / 5.0 + 32.0;
                }
                else if (unit2 == 2) {
                    value = value + 273.15;
                }
                else {
                    return Errvalue;
                }
                break;
            case 3: // volume
                // Divide-in, multiply-out with unit 0 as base. Units 1 and 3 share the factor 1000
                // and units 2 and 4 share 1e6, so within each pair the value is unchanged. For
                // example, 2 of unit 1 gives 0.002 of unit 0, then 2000 of unit 4.
                if (FromUnit == 0) {    // m3
                    value = value / 1.0;
                } else if (FromUnit == 1) // L
                {
                    value = value / 1000.0;
                } else if (FromUnit == 2) // cc
                {
                    value = value / 1e6;
                } else if (FromUnit == 3) // dm3
                {
                    value = value / 1000.0;
                } else if (FromUnit == 4) // cm3
                {
                    value = value / 1.0e6;
                } else if (FromUnit == 5) // in3
                {
                    value = value / 61024.0;
                } else if (FromUnit == 6) // ft3
                {
                    value = value / 35.336;
                } else if (FromUnit == 7) // yd3
                {
                    value = value / 1.3079;
                } else if (FromUnit == 8)
                {
                    value = value / 27.027;
                } else if (FromUnit == 9)
                {
                    value = value / 2.7027e-2;
                } else {
                    value = 0;
                }

                if (unit2 == 0) {
                    value = value * 1.0;
                } else if (unit2 == 1)  // L
                {
                    value = value * 1000.0;
                } else if (unit2 == 2)  // cc
                {
                    value = value * 1e6;
                } else if (unit2 == 3)  // dm3
                {
                    value = value * 1000.0;
                } else if (unit2 == 4)  // cm3
                {
                    value = value * 1.0e6;
                } else if (unit2 == 5)  // in3
                {
                    value = value * 61024.0;
                } else if (unit2 == 6)  // ft3
                {
                    value = value * 35.336;
                } else if (unit2 == 7)  // yd3
                {
                    value = value * 1.3079;
                } else if (unit2 == 8)
                {
                    value = value * 27.027;
                } else if (unit2 == 9)
                {
                    value = value * 2.7027e-2;
                } else {
                    return Errvalue;
                }
                break;
            default:
                return Errvalue;
        }

        // Raises every converted value by 3e-7, including the 0 from an unknown source unit. This
        // lifts a result such as 2.9999998 past the round number before later truncation or
        // formatting.
        return value + 0.0000003;
    }

    public static String format(double value,int pCount)
    {
        // Locale.ENGLISH fixes '.' as the decimal separator whatever the device locale, unlike
        // FormatUtil.getDecimalString.
        return String.format(Locale.ENGLISH, "%." + pCount + "f", value);
    }

    public static String toString(double value)
    {
        // NaN becomes an empty string; any other value gets five decimals, so 3280.8399003 prints
        // "3280.83990".
        if(Double.isNaN(value))
            return "";
        return format(value,5);
    }
}
