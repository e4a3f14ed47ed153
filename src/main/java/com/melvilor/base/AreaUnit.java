/*
 * Lists area units. Each has a fixed index for lookup and a factor in square meters, which
 * converts values to and from square meters. It also has a display name and a symbol that depend
 * on the language. fromIndex maps a stored index back to a unit and falls back to square meters
 * for an unknown one.
 */
package com.melvilor.base;

import com.singular.survey.R;

public enum AreaUnit
{
    /**
     * The explicit 0 resets the shared counter, so the remaining constants get 1 to 9 in
     * declaration order, matching their ordinals.
     */
    UNIT_TYPE_SQUARE_METER(0),          //平方米
    UNIT_TYPE_HECTARE,                  //公顷
    UNIT_TYPE_ARES,                     //公亩
    UNIT_TYPE_SQUARE_KILOMETER,         //平方公里
    UNIT_TYPE_SQUARE_MILES,             //平方英里
    UNIT_TYPE_ACRES,                    //英亩
    UNIT_TYPE_SQUARE_FEET,              //平方英尺
    UNIT_TYPE_SQUARE_NAUTICAL_MILE,        //平方海里
    UNIT_TYPE_SQUARE_SAZHEN,            //平方萨筋(俄罗斯)
    UNIT_TYPE_CHINESE_MU,               //中国亩

    ;

    private final int index;

    /**
     * The counter sits in a nested holder because enum constructors may not read the enum's own
     * non-constant static fields.
     */
    private static class IndexCounter {
        private static int nextIndex = 0;
    }

    AreaUnit() {
        this.index = IndexCounter.nextIndex++;
    }

    AreaUnit(int index) {
        this.index = index;
        IndexCounter.nextIndex = index + 1;
    }

    /**
     * An index that matches no constant, such as -1 or 10, falls back to square meters.
     */
    public static AreaUnit fromIndex(int index) {
        AreaUnit[] values = AreaUnit.class.getEnumConstants();
        if (index < values.length && index >= 0 && values[index].index == index)
            return values[index];
        for (AreaUnit type : values) {
            if (type.index == index)
                return type;
        }
        return UNIT_TYPE_SQUARE_METER;
    }

    /**
     * Square meters in one unit. Square meters itself is not listed and falls through to the final
     * 1.0. The nautical-mile case is 1852 m squared, 3429904 m², and the mu factor is given to
     * three decimals.
     */
    public double squareMetersPerUnit() {
        switch (this) {
            case UNIT_TYPE_HECTARE:
                return 10000.0;
            case UNIT_TYPE_ARES:
                return 100.0;

            case UNIT_TYPE_SQUARE_KILOMETER:
                return 1000000.0;
            case UNIT_TYPE_SQUARE_MILES:
                return 2.589988110336e6;
            case UNIT_TYPE_ACRES:
                return 4046.864798;
            case UNIT_TYPE_SQUARE_FEET:
                return 0.09290304;
            case UNIT_TYPE_SQUARE_NAUTICAL_MILE:
                return 1852.0 * 1852.0;
            case UNIT_TYPE_SQUARE_SAZHEN:
                return 4.55224896;
            case UNIT_TYPE_CHINESE_MU:
                return 666.667;
        }

        return 1.0;
    }

    /**
     * Divides by the factor: 25000 m² is 2.5 ha, and 4046.864798 m² is 1 acre.
     */
    public double fromSquareMeters(double squareMeters) {
        return squareMeters / squareMetersPerUnit();
    }

    /**
     * Multiplies by the same factor, so 3 ares are 300 m².
     */
    public double toSquareMeters(double value) {
        return value * squareMetersPerUnit();
    }

    /**
     * Names come from string resources. Any constant not listed would get an empty string.
     */
    public String getDisplayName() {
        switch (this) {
            case UNIT_TYPE_SQUARE_METER:
                return AppUtils.getStringRes(R.string.string_unit_type_square_meter);
            case UNIT_TYPE_HECTARE:
                return AppUtils.getStringRes(R.string.string_unit_type_hectare);
            case UNIT_TYPE_ARES:
                return AppUtils.getStringRes(R.string.string_unit_type_ares);

            case UNIT_TYPE_SQUARE_KILOMETER:
                return AppUtils.getStringRes(R.string.string_unit_type_square_kilometer);
            case UNIT_TYPE_SQUARE_MILES:
                return AppUtils.getStringRes(R.string.string_unit_type_square_miles);
            case UNIT_TYPE_ACRES:
                return AppUtils.getStringRes(R.string.string_unit_type_acres);
            case UNIT_TYPE_SQUARE_FEET:
                return AppUtils.getStringRes(R.string.string_unit_type_square_feet);
            case UNIT_TYPE_SQUARE_NAUTICAL_MILE:
                return AppUtils.getStringRes(R.string.string_unit_type_square_mautical_mile);
            case UNIT_TYPE_SQUARE_SAZHEN:
                return AppUtils.getStringRes(R.string.string_unit_type_square_sazhen);

            case UNIT_TYPE_CHINESE_MU:
                return AppUtils.getStringRes(R.string.string_unit_type_chinese_mu);
        }

        return "";
    }

    /**
     * Square meters, hectares, ares, acres and mu get Chinese symbols when AppUtils.isChinese() is
     * true. The other units always use Latin abbreviations.
     */
    public String getSymbol() {
        switch (this) {
            case UNIT_TYPE_SQUARE_METER:
                if(AppUtils.isChinese())
                    return "米²";
                return "m²";
            case UNIT_TYPE_HECTARE:
                if(AppUtils.isChinese())
                    return "公顷";
                return "ha";
            case UNIT_TYPE_ARES:
                if(AppUtils.isChinese())
                    return "公亩";
                return "a";

            case UNIT_TYPE_SQUARE_KILOMETER:
                return "km²";
            case UNIT_TYPE_SQUARE_MILES:
                return "mi²";
            case UNIT_TYPE_ACRES:
                if(AppUtils.isChinese())
                    return "英亩";
                return "ac";
            case UNIT_TYPE_SQUARE_FEET:
                return "ft²";
            case UNIT_TYPE_SQUARE_NAUTICAL_MILE:
                return "nmi²";
            case UNIT_TYPE_SQUARE_SAZHEN:
                return "saz²";

            case UNIT_TYPE_CHINESE_MU:
                if(AppUtils.isChinese())
                    return "亩";
                return "Mu";
        }

        return "";
    }

    public int getIndex() {
        return index;
    }
}
