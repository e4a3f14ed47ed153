/*
 * Shows a direction either as an azimuth or as a bearing from north or south toward east or west,
 * and converts a bearing plus its quadrant back to an azimuth. Despite the parameter name rad,
 * every method handles its angle in degrees, wrapping at 360 and splitting at 90, 180 and 270.
 * formatBearing chains normalizeAngle and quadrant, passes the number to AngleFormat2 with no
 * hemisphere mode, and then adds the letters.
 */
package com.melvilor.base;

import com.singular.survey.R;

public enum BearingMode
{
    /**
     * The explicit 0 resets the counter, so MODE_BEARING gets 1.
     */
    MODE_AZIMUTH(0),
    MODE_BEARING,
    ;

    private final int index;

    private static class IndexCounter {
        private static int nextIndex = 0;
    }

    BearingMode() {
        this.index = IndexCounter.nextIndex++;
    }

    BearingMode(int index) {
        this.index = index;
        IndexCounter.nextIndex = index + 1;
    }

    /**
     * An unknown index falls back to azimuth.
     */
    public static BearingMode fromIndex(int index)
    {
        BearingMode[] values = BearingMode.class.getEnumConstants();
        if(index < values.length && index >= 0 && values[index].index == index)
            return values[index];

        for(BearingMode modeType : values)
        {
            if(modeType.index == index)
                return modeType;
        }
        return MODE_AZIMUTH;
    }

    /**
     * In bearing mode, 300 folds to 60 in quadrant 4 and prints between N and W. 200 becomes 20 in
     * quadrant 3 (S…W), 120 becomes 60 in quadrant 2 (S…E), and 0 to 90 stays N…E. Exactly 360
     * lands in quadrant 4 and prints as 0 between N and W.
     */
    public String formatBearing(AngleFormat2 anglefmt,  double rad, int decimalPlaces) {
        String value = anglefmt.formatWithDecimals(normalizeAngle(rad), AngleFormat2.HEMISPHERE_NONE, decimalPlaces);
        if (MODE_BEARING == this) {
            int quadrantValue = quadrant(rad);
            if (quadrantValue == 4) {
                value = "N" + value + "W";
            } else if (quadrantValue == 3) {
                value = "S" + value + "W";
             } else if (quadrantValue == 2) {
                value = "S" + value + "E";
            } else {
                value = "N" + value + "E";
            }
        }
        return value;
    }

    public double normalizeAngle(double rad)
    {
        switch (this)
        {
            case MODE_BEARING:
                while (rad > 360.0) rad -= 360.0;
                while (rad < 0.0) rad += 360.0;

                if (rad > 270.0) rad = 360.0 - rad;
                else if (rad > 180.0) rad -= 180.0;
                else if (rad > 90.0) rad = 180.0 - rad;
                break;

            case MODE_AZIMUTH:
            default: {
                while (rad > 360.0) rad -= 360.0;
                while (rad < 0.0) rad += 360.0;
            }
            break;
        }

        return rad;
    }

    public int quadrant(double rad)
    {
        switch (this)
        {
            case MODE_BEARING: {
                while (rad > 360.0) rad -= 360.0;
                while (rad < 0.0) rad += 360.0;
                if (rad > 270.0) return 4;
                if (rad > 180.0) return 3;
                if (rad > 90.0) return 2;
                return 1;
            }

            // Azimuth mode has no quadrant and returns 0.
            case MODE_AZIMUTH:
            default: {

            }
            break;
        }

        return 0;
    }

    /**
     * Inverse of the bearing fold: 60 in quadrant 4 gives 300, 20 in quadrant 3 gives 200, and 60
     * in quadrant 2 gives 180 - 60 = 120. Quadrant 1 or below only wraps into 0 to 360.
     */
    public double normalizeToQuadrant(double rad, int quadrantValue)
    {
        if (quadrantValue > 1)
        {
            while (rad > 90.0) rad -= 90.0;
            while (rad < 0.0) rad += 90.0;
            if (quadrantValue == 4) {
                rad = 360.0 - rad;
            } else if (quadrantValue == 3) {
                rad += 180.0;
            } else if (quadrantValue == 2) {
                rad = 180.0 - rad;
            }
        } else {
            while (rad > 360.0) rad -= 360.0;
            while (rad < 0.0) rad += 360.0;
        }
        return rad;
    }

    public String getTitle()
    {
        switch (this)
        {
            case MODE_AZIMUTH:
                return StringUtils.format2("%s(0°~360°)", AppUtils.getStringRes(R.string.string_azimuth));
            case MODE_BEARING:
                return StringUtils.format2("%s(0°~90°)", AppUtils.getStringRes(R.string.string_bearing));
            default:
                return "";
        }

    }

    public int getIndex() {
        return index;
    }

    /**
     * Fixed at 2 decimals.
     */
    public String formatBearingDefault(AngleFormat2 format, double rad)
    {
        return formatBearing(format, rad, 2);
    }
}
