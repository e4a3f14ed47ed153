/*
 * Formats metre distances as text in metres or feet, and parses text in either unit back to
 * metres, using 3.280839895013 feet per metre in both directions.
 */
package com.rentalix.core.util;

import com.rentalix.service.core.fram.para.SetEnum;

public class DistFormat
{
    public static String meterToStr(double dist, SetEnum.DistUnit pUnit, SetEnum.DistPrecision pDistPrecision) {
        // Adds a small bias before rounding. Values within 0.00005 of zero become a tiny positive
        // number, so they print as zeros, never "-0.000". DIST_PRECISION_01 gives 4 decimals and
        // any other precision gives 3, using the default locale.
        dist += 0.0000005;
        if(Math.abs(dist) < 0.00005)
        {
            dist = 0.000001;
        }

        if(pUnit == SetEnum.DistUnit.DIST_UNIT_FT)
            dist *= 3.280839895013;

        String distString;
        if(pDistPrecision == SetEnum.DistPrecision.DIST_PRECISION_01)
        {
            distString = String.format("%.4f",dist);
        }
        else
        {
            distString = String.format("%.3f",dist);
        }
        return distString;
    }

    public static double strToMeter(String dist,SetEnum.DistUnit pUnit)
    {
        double distValue = 0;
        // Empty or unparsable text becomes 0 instead of throwing; feet are then divided back into
        // metres.
        if(!dist.equals(""))
        {
            try
            {
                distValue = Double.parseDouble(dist);
            }
            catch (Exception ex)
            {
                distValue = 0;
            }
        }

        switch (pUnit)
        {
            case DIST_UNIT_FT:
            {
                distValue /= 3.280839895013;
            }
            break;

            default:
                break;
        }
        return distValue;
    }
}
