/*
 * Describes the length units the app can show: each has an integer code, a label, a symbol,
 * display decimals and a meters-per-unit factor. fromValue turns a stored code back into a
 * constant and falls back to meters. Lengths move through meters, since convertFromMeters and
 * getFactorToMeter hold each unit's ratio. The many short methods further down only forward to
 * those conversions or to getSymbol, getDisplayName and getDecimalPlaces. Related area and volume
 * units, a finer companion unit and a reduced set of units are each picked per constant by a
 * switch.
 */
package com.melvilor.base;

import com.singular.survey.R;
import com.melvilor.software.settings.SettingsStore;

/**
 * Only meters sets its code. Each later constant takes the previous code plus one, so codes run 0
 * to 12 in declaration order: FEET_USA is 1 and SAZHEN is 12.
 */
public enum UnitType {
    UNIT_TYPE_METER(0),
    UNIT_TYPE_FEET_USA(),
    UNIT_TYPE_FEET_IOS(),
    UNIT_TYPE_CENTIMETER(),
    UNIT_TYPE_MILLIMETER(),
    UNIT_TYPE_KILOMETER(),
    UNIT_TYPE_YARDS(),
    UNIT_TYPE_MILES(),
    UNIT_TYPE_NAUTICAL_MILE(),
    UNIT_TYPE_INCH_IOS(),
    UNIT_TYPE_LINKS(),
    UNIT_TYPE_CHAINS(),
    UNIT_TYPE_SAZHEN();

    private final int value;

    /**
     * Takes the counter left by the previous constant and advances it. The counter sits in a
     * nested class because an enum constructor may not read the enum's own non-constant static
     * fields.
     */
    UnitType() {
        this.value = NextOrdinal.nextValue;
        NextOrdinal.nextValue = this.value + 1;
    }

    /**
     * Sets the code and seeds the counter, so the first no-argument constant after METER(0) gets
     * 1.
     */
    UnitType(int value) {
        this.value = value;
        NextOrdinal.nextValue = value + 1;
    }

    /**
     * Because codes equal declaration indices, any code from 0 to 12 returns on the fast path. The
     * loop runs only for codes outside that range, such as -1 or 13; it finds no match, so meters
     * is returned.
     */
    public static UnitType fromValue(int value) {
        UnitType[] units = values();
        // Fast path when the value matches the declaration index
        if (value < units.length && value >= 0 && units[value].getValue() == value) {
            return units[value];
        }

        for (UnitType unit : units) {
            if (unit.getValue() == value) {
                return unit;
            }
        }
        return UNIT_TYPE_METER;
    }

    public int getValue() {
        return value;
    }

    /**
     * Labels come from string resources, so they follow the app's current language. Meters and any
     * unlisted constant share the default branch.
     */
    public String getDisplayName() {
        switch (this) {
            case UNIT_TYPE_INCH_IOS:
                return AppUtils.getStringRes(R.string.string_unit_type_inch);
            case UNIT_TYPE_CENTIMETER:
                return AppUtils.getStringRes(R.string.string_unit_type_centimeter);
            case UNIT_TYPE_MILLIMETER:
                return AppUtils.getStringRes(R.string.string_unit_type_millimeter);
            case UNIT_TYPE_LINKS:
                return AppUtils.getStringRes(R.string.string_unit_type_links);
            case UNIT_TYPE_CHAINS:
                return AppUtils.getStringRes(R.string.string_unit_type_chains);
            case UNIT_TYPE_KILOMETER:
                return AppUtils.getStringRes(R.string.string_unit_type_kilometer);
            case UNIT_TYPE_MILES:
                return AppUtils.getStringRes(R.string.string_unit_type_miles);
            case UNIT_TYPE_NAUTICAL_MILE:
                return AppUtils.getStringRes(R.string.string_unit_type_nautical_miles);
            case UNIT_TYPE_FEET_USA:
                return AppUtils.getStringRes(R.string.string_unit_type_us_feet);
            case UNIT_TYPE_FEET_IOS:
                return AppUtils.getStringRes(R.string.string_unit_type_feet);
            case UNIT_TYPE_YARDS:
                return AppUtils.getStringRes(R.string.string_unit_type_yards);
            case UNIT_TYPE_SAZHEN:
                return AppUtils.getStringRes(R.string.string_unit_type_sazhen);
            case UNIT_TYPE_METER:
            default:
                return AppUtils.getStringRes(R.string.string_unit_type_meter);
        }
    }

    /**
     * Links, chains and sazhen have an empty symbol, so text built from it shows a bare number.
     * The meter symbol is chosen on each call from AppUtils.isChineseLocale(), so it follows a
     * language change without needing a new instance.
     */
    public String getSymbol() {
        switch (this) {
            case UNIT_TYPE_INCH_IOS:
                return "in";
            case UNIT_TYPE_CENTIMETER:
                return "cm";
            case UNIT_TYPE_MILLIMETER:
                return "mm";
            case UNIT_TYPE_LINKS:
            case UNIT_TYPE_CHAINS:
                return "";
            case UNIT_TYPE_KILOMETER:
                return "km";
            case UNIT_TYPE_MILES:
                return "mi";
            case UNIT_TYPE_NAUTICAL_MILE:
                return "nmi";
            case UNIT_TYPE_FEET_USA:
            case UNIT_TYPE_FEET_IOS:
                return "ft";
            case UNIT_TYPE_YARDS:
                return "yd";
            case UNIT_TYPE_SAZHEN:
                return "";
            case UNIT_TYPE_METER:
            default:
                return AppUtils.isChineseLocale() ? "米" : "m";
        }
    }

    /**
     * Both feet, miles and nautical miles map to inches. Meters, centimeters and millimeters map
     * to centimeters, and inches stay inches. Kilometers, yards, links, chains and sazhen fall to
     * the default, centimeters.
     */
    public UnitType getAlternateUnit() {
        switch (this) {
            case UNIT_TYPE_FEET_USA:
            case UNIT_TYPE_FEET_IOS:
            case UNIT_TYPE_MILES:
            case UNIT_TYPE_NAUTICAL_MILE:
                return UNIT_TYPE_INCH_IOS;
            case UNIT_TYPE_CENTIMETER:
            case UNIT_TYPE_MILLIMETER:
            case UNIT_TYPE_METER:
                return UNIT_TYPE_CENTIMETER;
            case UNIT_TYPE_INCH_IOS:
                return UNIT_TYPE_INCH_IOS;
            default:
                return UNIT_TYPE_CENTIMETER;
        }
    }

    /**
     * Keeps inches, centimeters, millimeters and both feet. Every other unit, for example
     * kilometers or yards, becomes meters.
     */
    public UnitType toSupportedUnit() {
        switch (this) {
            case UNIT_TYPE_INCH_IOS:
            case UNIT_TYPE_CENTIMETER:
            case UNIT_TYPE_MILLIMETER:
            case UNIT_TYPE_FEET_USA:
            case UNIT_TYPE_FEET_IOS:
                return this;
            default:
                return UNIT_TYPE_METER;
        }
    }

    /**
     * Signed per-unit values: centimeters and inches give -2, millimeters -3, links -1, chains 1,
     * and kilometers, miles and nautical miles 3; the rest give 0. For several units this matches
     * the power of ten of getFactorToMeter, for example 0.001 for millimeters and 1000 for
     * kilometers.
     */
    public int getDecimalPlaces() {
        switch (this) {
            case UNIT_TYPE_INCH_IOS:
            case UNIT_TYPE_CENTIMETER:
                return -2;
            case UNIT_TYPE_MILLIMETER:
                return -3;
            case UNIT_TYPE_LINKS:
                return -1;
            case UNIT_TYPE_CHAINS:
                return 1;
            case UNIT_TYPE_KILOMETER:
            case UNIT_TYPE_MILES:
            case UNIT_TYPE_NAUTICAL_MILE:
                return 3;
            default:
                return 0;
        }
    }

    /**
     * Fractional digits used by formatDistance. Inches, links, centimeters, millimeters, chains,
     * kilometers, nautical miles and yards have fixed counts. Meters, both feet, miles and sazhen
     * read the distance-decimal setting from SettingsStore on every call.
     */
    public int getPrecision() {
        switch (this) {
            case UNIT_TYPE_INCH_IOS:
            case UNIT_TYPE_LINKS:
                return 2;
            case UNIT_TYPE_CENTIMETER:
            case UNIT_TYPE_MILLIMETER:
                return 1;
            case UNIT_TYPE_CHAINS:
                return 4;
            case UNIT_TYPE_KILOMETER:
            case UNIT_TYPE_NAUTICAL_MILE:
            case UNIT_TYPE_YARDS:
                return 6;
            default:
                return SettingsStore.getInstance().getDistanceDecimal();
        }
    }

    /**
     * Both feet, miles, nautical miles, kilometers and sazhen have their own square unit. Meters,
     * centimeters, millimeters, inches, yards, links and chains all get square meters.
     */
    public AreaUnit getSquareUnit() {
        switch (this) {
            case UNIT_TYPE_FEET_USA:
            case UNIT_TYPE_FEET_IOS:
                return AreaUnit.UNIT_TYPE_SQUARE_FEET;
            case UNIT_TYPE_MILES:
                return AreaUnit.UNIT_TYPE_SQUARE_MILES;
            case UNIT_TYPE_NAUTICAL_MILE:
                return AreaUnit.UNIT_TYPE_SQUARE_NAUTICAL_MILE;
            case UNIT_TYPE_KILOMETER:
                return AreaUnit.UNIT_TYPE_SQUARE_KILOMETER;
            case UNIT_TYPE_SAZHEN:
                return AreaUnit.UNIT_TYPE_SQUARE_SAZHEN;
            default:
                return AreaUnit.UNIT_TYPE_SQUARE_METER;
        }
    }

    /**
     * Both feet, inches and miles report cubic feet. All others, kilometers included, report cubic
     * meters.
     */
    public VolumeUnit getCubeUnit() {
        switch (this) {
            case UNIT_TYPE_FEET_USA:
            case UNIT_TYPE_FEET_IOS:
            case UNIT_TYPE_INCH_IOS:
            case UNIT_TYPE_MILES:
                return VolumeUnit.UNIT_TYPE_CUBE_FEET;
            default:
                return VolumeUnit.UNIT_TYPE_CUBE_METER;
        }
    }

    /**
     * Meters in one unit, used by convertToMeters. The US survey foot is 1200/3937 m, which gives
     * 0.3048006096012192, while the other foot is exactly 0.3048.
     */
    public double getFactorToMeter() {
        switch (this) {
            case UNIT_TYPE_INCH_IOS:
                return 0.0254;
            case UNIT_TYPE_CENTIMETER:
                return 0.01;
            case UNIT_TYPE_MILLIMETER:
                return 0.001;
            case UNIT_TYPE_KILOMETER:
                return 1000.0;
            case UNIT_TYPE_LINKS:
                return 0.201168;
            case UNIT_TYPE_CHAINS:
                return 20.1168;
            case UNIT_TYPE_FEET_USA:
                return 0.3048006096012192;
            case UNIT_TYPE_FEET_IOS:
                return 0.3048;
            case UNIT_TYPE_YARDS:
                return 0.9144;
            case UNIT_TYPE_MILES:
                return 1609.344;
            case UNIT_TYPE_NAUTICAL_MILE:
                return 1852.0;
            case UNIT_TYPE_SAZHEN:
                return 2.1336;
            default:
                return 1.0;
        }
    }

    /**
     * Inverse of getFactorToMeter. The US survey foot multiplies by 3937 and divides by 1200
     * instead of dividing by the rounded factor, so 1200 m gives 3937 ft. Every other case divides
     * by the same constant getFactorToMeter returns or multiplies by its reciprocal.
     */
    public double convertFromMeters(double meters) {
        switch (this) {
            case UNIT_TYPE_FEET_USA:
                return meters * 3937 / 1200;
            case UNIT_TYPE_FEET_IOS:
                return meters / 0.3048;
            case UNIT_TYPE_INCH_IOS:
                return meters / 0.0254;
            case UNIT_TYPE_CENTIMETER:
                return meters * 100.0;
            case UNIT_TYPE_MILLIMETER:
                return meters * 1000.0;
            case UNIT_TYPE_KILOMETER:
                return meters * 0.001;
            case UNIT_TYPE_LINKS:
                return meters / 0.201168;
            case UNIT_TYPE_CHAINS:
                return meters / 20.1168;
            case UNIT_TYPE_MILES:
                return meters / 1609.344;
            case UNIT_TYPE_NAUTICAL_MILE:
                return meters / 1852.0;
            case UNIT_TYPE_YARDS:
                return meters / 0.9144;
            case UNIT_TYPE_SAZHEN:
                return meters / 2.1336;
            case UNIT_TYPE_METER:
            default:
                return meters;
        }
    }

    public double convertToMeters(double value) {
        // Example: 2.5 miles gives 2.5 × 1609.344 = 4023.36 m, and 10 chains gives 201.168 m.
        return value * getFactorToMeter();
    }

    // Next value handed to constants declared without an explicit value
    // The conversions and labels under the names part of the code uses.

    public String getUnitSymbol() {
        // getUnitSymbol, getUnitName, getUnitLabel and getUnitSuffix all return the short symbol,
        // not the display name. They are therefore empty for links, chains and sazhen and
        // localized only for meters.
        return getSymbol();
    }

    public String getUnitName() {
        return getSymbol();
    }

    public String getUnitLabel() {
        return getSymbol();
    }

    /**
     * Returns the full localized label, unlike getUnitName.
     */
    public String getName() {
        return getDisplayName();
    }

    /**
     * Forwards to getDecimalPlaces, not getPrecision, so it yields the signed per-unit values, for
     * example -3 for millimeters.
     */
    public int getDecimalDigits() {
        return getDecimalPlaces();
    }

    public UnitType getUnitType() {
        return this;
    }

    /** Meters to this unit. */
    public double convert(double meters) {
        return convertFromMeters(meters);
    }

    /**
     * Like convert, every alias from here through convertLength, plus toDisplayUnit below,
     * forwards unchanged to convertFromMeters. For kilometers, 2500 m gives 2.5.
     */
    public double toDisplayValue(double meters) {
        return convertFromMeters(meters);
    }

    public double toDisplay(double meters) {
        return convertFromMeters(meters);
    }

    public double toDisplayLength(double meters) {
        return convertFromMeters(meters);
    }

    public double toUnit(double meters) {
        return convertFromMeters(meters);
    }

    public double convertFromMeter(double meters) {
        return convertFromMeters(meters);
    }

    public double fromMeter(double meters) {
        return convertFromMeters(meters);
    }

    public double fromMeters(double meters) {
        return convertFromMeters(meters);
    }

    public double convertLength(double meters) {
        return convertFromMeters(meters);
    }

    /** This unit to meters. */
    public double fromUnit(double value) {
        return convertToMeters(value);
    }

    public String getUnitSuffix() {
        return getSymbol();
    }

    /**
     * toMeter, fromDisplayValue and toMeters, like fromUnit, forward unchanged to convertToMeters.
     * For yards, 3 gives 2.7432 m.
     */
    public double toMeter(double value) {
        return convertToMeters(value);
    }

    public double fromDisplayValue(double value) {
        return convertToMeters(value);
    }

    public double toDisplayUnit(double meters) {
        return convertFromMeters(meters);
    }

    public double toMeters(double value) {
        return convertToMeters(value);
    }

    /** A length in meters shown in this unit with its decimals. */
    public String formatDistance(double meters) {
        // Converts first, then passes getPrecision() as the digit count, so for meters, feet,
        // miles and sazhen the output changes with the SettingsStore value. Example: 1234.5 m in
        // kilometers is 1.2345, formatted with 6 decimals.
        return TextFormat.formatDecimals(convertFromMeters(meters), getPrecision(), false);
    }

    private static class NextOrdinal {
        /**
         * Starts at 0 by Java's default and is written only by this enum's constructors while the
         * constants are built.
         */
        private static int nextValue;
    }
}
