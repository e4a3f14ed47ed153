/*
 * Lists volume units with a fixed lookup index, converts cubic meters into the chosen unit, and
 * supplies a name and symbol that depend on the language. An unknown index falls back to cubic
 * meters.
 */
package com.melvilor.base;

import com.singular.survey.R;

public enum VolumeUnit
{
    /**
     * The explicit 0 resets the counter, so UNIT_TYPE_CUBE_FEET gets 1.
     */
    UNIT_TYPE_CUBE_METER(0),            //立方米
    UNIT_TYPE_CUBE_FEET,

    ;

    private final int index;

    private static class IndexCounter {
        private static int nextIndex = 0;
    }

    VolumeUnit() {
        this.index = IndexCounter.nextIndex++;
    }

    VolumeUnit(int index) {
        this.index = index;
        IndexCounter.nextIndex = index + 1;
    }

    public static VolumeUnit fromIndex(int index)
    {
        VolumeUnit[] values = VolumeUnit.class.getEnumConstants();
        if(index < values.length && index >= 0 && values[index].index == index)
            return values[index];

        for(VolumeUnit type : values)
        {
            if(type.index == index)
                return type;
        }
        return UNIT_TYPE_CUBE_METER;
    }

    public int getIndex()
    {
        return index;
    }

    public double fromCubicMeters(double value) {
        switch (this) {

            case UNIT_TYPE_CUBE_FEET:
                // Divides by the cubic meters in one cubic foot, 0.3048 m cubed, so 1 m³ is about
                // 35.3147 ft³.
                return value / 0.028316846592000004;

            case UNIT_TYPE_CUBE_METER:
            default:
                return value;
        }
    }

    public String getDisplayName() {
        switch (this) {
            case UNIT_TYPE_CUBE_METER:
                return AppUtils.getStringRes(R.string.string_unit_type_meter);

            case UNIT_TYPE_CUBE_FEET:
                return AppUtils.getStringRes(R.string.string_unit_type_feet);
        }

        return "";
    }

    public String getSymbol() {
        switch (this) {
            case UNIT_TYPE_CUBE_METER:
                // Only cubic meters has a Chinese symbol; cubic feet always shows ft³.
                if(AppUtils.isChinese())
                    return "米³";
                return "m³";

            case UNIT_TYPE_CUBE_FEET:
                return "ft³";
        }

        return "";
    }
}
