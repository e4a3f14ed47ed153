/*
 * Formats an angle given in degrees in one of twelve display styles and parses such text back into
 * degrees. Each constant carries an integer index that fromIndex maps back to the constant.
 * formatAngleDetail does all the formatting. The many public format methods only fill in its
 * decimal count, hemisphere mode, compact flag and trimZero flag, and some of them take the
 * decimal count from SettingsStore. parse works the other way: it strips hemisphere letters and a
 * leading minus first, reads the style's text and puts the sign back last.
 */
package com.melvilor.base;

import com.singular.survey.R;
import com.melvilor.software.settings.SettingsStore;

public enum AngleFormat2
{
    /**
     * Passing 0 explicitly resets the counter, so each later constant takes the next number in
     * declaration order. The index therefore equals the ordinal, 0 through 11.
     */
    FORMAT_ANGLE_DECIMAL_DU(0),
    FORMAT_ANGLE_RADIAN,
    FORMAT_ANGLE_DU_FEN_MIAO_UNIT,
    FORMAT_ANGLE_DU_FENMIAO,
    FORMAT_ANGLE_DU_FEN_MIAO_COLON,
    FORMAT_ANGLE_DU_FEN_MIAO_dms,
    FORMAT_ANGLE_G,
    FORMAT_ANGLE_G_C_CC,
    FORMAT_ANGLE_C,
    FORMAT_ANGLE_DU_FEN,
    FORMAT_ANGLE_MIL,
    FORMAT_ANGLE_MIL_RU;

    private final int index;

    /**
     * Values for the lonLatType argument. 1 and 2 make the colon, unit and dms styles write an E/W
     * or N/S letter instead of a minus sign. 3 pads whole degrees, or whole 0.9° units, to three
     * digits. 0 adds neither.
     */
    public static int HEMISPHERE_NONE = 0;
    public static int HEMISPHERE_LONGITUDE = 1;
    public static int HEMISPHERE_LATITUDE = 2;
    public static int HEMISPHERE_PAD_DEGREES = 3;

    /** The same modes under the names part of the code uses. */
    public static int FORMAT_DEFAULT = 0;
    /**
     * Only 0, 1 and 2 appear among these aliases; none of them equals HEMISPHERE_PAD_DEGREES.
     */
    public static int DEFAULT_STYLE = 0;
    public static int LONGITUDE = 1;
    public static int LATITUDE = 2;
    public static int LONGITUDE_FORMAT = 1;
    public static int LATITUDE_FORMAT = 2;
    public static int LONGITUDE_FORMAT_HEMISPHERE = 1;
    public static int LATITUDE_FORMAT_HEMISPHERE = 2;
    public static int DEFAULT_FORMAT = 0;
    public static int LONGITUDE_TYPE = 1;
    public static int LATITUDE_TYPE = 2;

    /**
     * The counter lives in a nested holder because an enum constructor may not read a non-constant
     * static field of its own enum. The holder is initialized on first use, while the constants
     * are being built.
     */
    private static class IndexCounter {
        private static int nextIndex = 0;
    }

    AngleFormat2() {
        this.index = IndexCounter.nextIndex++;
    }

    AngleFormat2(int index) {
        this.index = index;
        IndexCounter.nextIndex = index + 1;
    }

    /**
     * Tries the array slot equal to index first, then scans every constant. An index that matches
     * none, such as -1 or 12, returns FORMAT_ANGLE_DU_FENMIAO rather than the first constant.
     */
    public static AngleFormat2 fromIndex(int index) {
        AngleFormat2[] values = AngleFormat2.class.getEnumConstants();
        if (index < values.length && index >= 0 && values[index].index == index)
            return values[index];
        for (AngleFormat2 type : values) {
            if (type.index == index)
                return type;
        }
        return FORMAT_ANGLE_DU_FENMIAO;
    }

    /**
     * Same as formatAngleDetail with trimZero false, so any hemisphere letter goes in front of the
     * number.
     */
    public String formatAngleCompact(double degrees, int lonLatType, int decimalLevel, boolean compact) {
        return formatAngleDetail(degrees, lonLatType, decimalLevel, compact, false);
    }

    public String formatAngleDetail(double degrees, int lonLatType, int decimalLevel, boolean compact, boolean trimZero) {
        // Only values below -1e-10 count as negative, so a tiny negative such as -1e-12 prints
        // without a sign. Every branch below then works on the absolute value.
        boolean isNegative = (degrees < 1.0e-10 && Math.abs(degrees) > 1.0e-10);
        degrees = Math.abs(degrees);

        String value = "";
        switch (this) {

            case FORMAT_ANGLE_DU_FENMIAO:

            case FORMAT_ANGLE_DU_FEN_MIAO_COLON:

            case FORMAT_ANGLE_DU_FEN_MIAO_UNIT:

            case FORMAT_ANGLE_DU_FEN_MIAO_dms: {
                // Splits the absolute value into whole degrees, whole minutes and fractional
                // seconds; for example, 12.0917361 gives 12, 5 and about 30.25.
                int wholeDeg = (int) Math.floor(degrees);
                double remainder = (degrees - wholeDeg) * 60.0;
                int wholeMin = (int) Math.floor(remainder);
                double sec = (remainder - wholeMin) * 60.0;

                // Carries seconds that would round up to 60 at the chosen precision. With
                // decimalLevel 2 the threshold is 59.995, so 59.996 becomes the next minute with 0
                // seconds instead of printing 60.00. The 0.0001 floor holds the threshold at
                // 59.9999 for five or more decimals, and a minute that reaches 60 carries into the
                // degrees.
                if (sec >= 60.0 - Math.max(0.0001, 0.5 * Math.pow(10, -decimalLevel))) {
                    wholeMin++;
                    if (Math.abs(wholeMin - 60.0) < 0.0001) {
                        wholeDeg++;
                        wholeMin = 0;
                        sec = 0;
                    } else {
                        sec = 0;
                    }
                }
                // Also folds seconds within 1e-5 of 60 into the minutes, and 60 minutes into the
                // degrees, so neither field prints as 60.
                if (Math.abs(sec - 60.0) < 0.00001) {
                    wholeMin++;
                    sec = 0;
                }
                if (Math.abs(wholeMin - 60.0) < 0.00001) {
                    wholeDeg++;
                    wholeMin = 0;
                }

                String secStr = StringUtils.formatDecimals(sec, decimalLevel, compact);
                // A single integer digit is padded to two, so 5.25 becomes 05.25 and 7 becomes 07,
                // keeping the seconds field two digits wide before its decimals.
                if ((secStr.indexOf('.') == 1 || secStr.length() <= 1))
                    secStr = "0" + secStr;

                // Pad mode 3 prints three-digit degrees, so 5 becomes 005.
                String degStr = StringUtils.format2(HEMISPHERE_PAD_DEGREES == lonLatType ? "%03d" : "%d", wholeDeg);

                // when a hemisphere letter is added it carries the sign, so no leading minus
                if (FORMAT_ANGLE_DU_FEN_MIAO_COLON == this) {
                    // Gives text such as 12:05:30.25. With lonLatType 1 or 2, a trimZero of true
                    // appends the letter (12:05:30.25W) and false prefixes it (W12:05:30.25).
                    value = StringUtils.format2("%s:%02d:%s", degStr, wholeMin, secStr);
                    if (HEMISPHERE_LONGITUDE == lonLatType) {
                        if (trimZero)
                            value += (isNegative ? "W" : "E");
                        else
                            value = (isNegative ? "W" : "E") + value;
                        isNegative = false;
                    } else if (HEMISPHERE_LATITUDE == lonLatType) {
                        if (trimZero)
                            value += (isNegative ? "S" : "N");
                        else
                            value = (isNegative ? "S" : "N") + value;
                        isNegative = false;
                    }
                } else if (FORMAT_ANGLE_DU_FEN_MIAO_UNIT == this) {
                    // Same letter handling with degree, prime and double-prime marks, for example
                    // 12°05′30.25″.
                    value = StringUtils.format2("%s°%02d′%s″", degStr, wholeMin, secStr);
                    if (HEMISPHERE_LONGITUDE == lonLatType) {
                        if (trimZero)
                            value += (isNegative ? "W" : "E");
                        else
                            value = (isNegative ? "W" : "E") + value;
                        isNegative = false;
                    } else if (HEMISPHERE_LATITUDE == lonLatType) {
                        if (trimZero)
                            value += (isNegative ? "S" : "N");
                        else
                            value = (isNegative ? "S" : "N") + value;
                        isNegative = false;
                    }
                } else if (FORMAT_ANGLE_DU_FEN_MIAO_dms == this) {
                    // Same letter handling with d, m and s markers, for example 12d05m30.25s.
                    value = StringUtils.format2("%sd%02dm%ss", degStr, wholeMin, secStr);
                    if (HEMISPHERE_LONGITUDE == lonLatType) {
                        if (trimZero)
                            value += (isNegative ? "W" : "E");
                        else
                            value = (isNegative ? "W" : "E") + value;
                        isNegative = false;
                    } else if (HEMISPHERE_LATITUDE == lonLatType) {
                        if (trimZero)
                            value += (isNegative ? "S" : "N");
                        else
                            value = (isNegative ? "S" : "N") + value;
                        isNegative = false;
                    }
                } else {
                    // This style drops the point from the seconds and runs minutes and seconds
                    // together after one point. With two decimals, 12°05′30.25″ becomes 12.053025,
                    // the form parse reads back. No hemisphere letter is added here, so a negative
                    // value keeps its minus. compact selects formatTrimmed instead of format2.
                    secStr = secStr.replace(".", "");
                    if (compact)
                        value = StringUtils.formatTrimmed("%s.%02d%s", degStr, wholeMin, secStr);
                    else
                        value = StringUtils.format2("%s.%02d%s", degStr, wholeMin, secStr);
                }
            }
            break;

            case FORMAT_ANGLE_DECIMAL_DU:
                // The decimal styles print decimalPlaces() plus decimalLevel digits, for example 4
                // + 2 = 6 for decimal degrees.
                value = StringUtils.formatDecimals(degrees, this.decimalPlaces() + decimalLevel, compact);
                break;

            case FORMAT_ANGLE_RADIAN:
                // Radians: 180° becomes π, printed with 6 + decimalLevel decimals.
                degrees = degrees * Math.PI / 180.0;
                value = StringUtils.formatDecimals(degrees, this.decimalPlaces() + decimalLevel, compact);
                break;

            case FORMAT_ANGLE_G: {
                // One unit here is 0.9°, 400 to a full circle, so 90° prints as 100.
                degrees = degrees / 0.9;
                value = StringUtils.formatDecimals(degrees, this.decimalPlaces() + decimalLevel, compact);
            }
            break;

            case FORMAT_ANGLE_MIL:

                // Here 1 mil is 0.05625° (6400 per circle), while MIL_RU below uses 0.06° (6000 per
                // circle).
                degrees = degrees / 0.05625;
                value = StringUtils.formatDecimals(degrees, this.decimalPlaces() + decimalLevel, compact);
                break;

            case FORMAT_ANGLE_MIL_RU:
                degrees = degrees / 0.06;
                value = StringUtils.formatDecimals(degrees, this.decimalPlaces() + decimalLevel, compact);
                break;

            case FORMAT_ANGLE_C:
                // 0.009° is one hundredth of the 0.9° unit, 40000 to a circle, so 90° prints as
                // 10000.
                degrees = degrees / 0.009;
                value = StringUtils.formatDecimals(degrees, this.decimalPlaces() + decimalLevel, compact);
                break;

            case FORMAT_ANGLE_DU_FEN: {
                // Writes whole degrees, then decimal minutes, with no separator. 12.0916667° with
                // decimalLevel 2 gives 5.50 minutes, padded to 05.50, so the text is 1205.50.
                // Minutes at or above 59.995 (for two decimals) carry into the degrees.
                int wholeDeg = (int) Math.floor(degrees);
                double min = (degrees - wholeDeg) * 60.0;
                if (min >= 60.0 - 0.5 * Math.pow(10, -decimalLevel)) {
                    wholeDeg++;
                    min = 0;
                }
                String minStr = StringUtils.formatDecimals(min, decimalLevel, compact);
                if ((minStr.indexOf('.') == 1 || minStr.length() <= 1))
                    minStr = "0" + minStr;

                if (compact)
                    value = StringUtils.formatTrimmed("%d%s", wholeDeg, minStr);
                else
                    value = StringUtils.format2("%d%s", wholeDeg, minStr);
            }
            break;

            case FORMAT_ANGLE_G_C_CC: {
                // Converts to 0.9° units and splits the result into whole units, hundredths (c)
                // and hundredths of those (cc). For example, 45.2259° gives about 50.251, printed
                // as 50g25c10cc with no decimals. This style adds no hemisphere letter.
                double gon = degrees / 0.9;
                int wholeGon = (int) Math.floor(gon);
                double cRemainder = (gon - wholeGon) * 100.0;
                int wholeC = (int) Math.floor(cRemainder);
                String ccStr = StringUtils.formatDecimals((cRemainder - wholeC) * 100.0, decimalLevel + decimalPlaces(), compact);
                if ((ccStr.indexOf('.') == 1 || ccStr.length() <= 1))
                    ccStr = "0" + ccStr;

                value = HEMISPHERE_PAD_DEGREES == lonLatType ? StringUtils.format2("%03dg%02dc%scc", wholeGon, wholeC, ccStr) : StringUtils.format2("%dg%02dc%scc", wholeGon, wholeC, ccStr);
            }
            break;
        }
        // Only styles that wrote no hemisphere letter still have isNegative set at this point.
        if (isNegative) {
            value = "-" + value;
        }

        return value;
    }

    /**
     * No hemisphere letter, decimals taken from settings, and trimZero true.
     */
    public String formatDefault(double degrees) {
        return formatWithMode(degrees, HEMISPHERE_NONE);
    }

    /**
     * The decimal count comes from SettingsStore for the given mode. trimZero false puts any
     * hemisphere letter in front.
     */
    public String formatWithSettings(double value, int mode, boolean compact) {
        return formatAngleDetail(value, mode, SettingsStore.getInstance().getDecimalByMode(mode), compact, false);
    }

    public String formatWithSettingsSuffix(double value, int mode, boolean compact, boolean trimZero) {
        return formatAngleDetail(value, mode, SettingsStore.getInstance().getDecimalByMode(mode), compact, trimZero);
    }

    public String formatDefaultSettings(double degrees, boolean compact) {
        return formatWithSettings(degrees, HEMISPHERE_NONE, compact);
    }

    /**
     * Base decimal count that the decimal styles and G_C_CC add to decimalLevel. Styles not
     * listed, including every degree-minute-second style and G_C_CC, get 0.
     */
    public int decimalPlaces() {
        switch (this) {
            case FORMAT_ANGLE_DECIMAL_DU:
                return 4;
            case FORMAT_ANGLE_DU_FEN:
                return 2;
            case FORMAT_ANGLE_RADIAN:
                return 6;
            case FORMAT_ANGLE_G:
                return 4;
            case FORMAT_ANGLE_MIL:
            case FORMAT_ANGLE_MIL_RU:
                return 3;

            case FORMAT_ANGLE_C:
                return 2;
        }

        return 0;
    }

    /**
     * Display names come from string resources. MIL_RU reuses the mil label with a [ru] suffix.
     */
    public String getLabel() {
        switch (this) {
            case FORMAT_ANGLE_DECIMAL_DU:
                return AppUtils.getStringRes(R.string.string_angle_format_dd_dddddd);
            case FORMAT_ANGLE_DU_FENMIAO:
                return AppUtils.getStringRes(R.string.string_angle_format_dd_mmssss);
            case FORMAT_ANGLE_DU_FEN_MIAO_COLON:
                return AppUtils.getStringRes(R.string.string_angle_format_dd_mm_ssss);
            case FORMAT_ANGLE_DU_FEN_MIAO_UNIT:
                return AppUtils.getStringRes(R.string.string_angle_format_dd_mm_ssss_);
            case FORMAT_ANGLE_DU_FEN_MIAO_dms:
                return AppUtils.getStringRes(R.string.string_angle_format_dd_mm_ssss_2);
            case FORMAT_ANGLE_DU_FEN:
                return AppUtils.getStringRes(R.string.string_angle_format_dd_mmmmmm);
            case FORMAT_ANGLE_RADIAN:
                return AppUtils.getStringRes(R.string.string_angle_format_radian);
            case FORMAT_ANGLE_G:
                return AppUtils.getStringRes(R.string.string_angle_format_g);
            case FORMAT_ANGLE_MIL:
                return AppUtils.getStringRes(R.string.string_angle_format_mil);
            case FORMAT_ANGLE_MIL_RU:
                return AppUtils.getStringRes(R.string.string_angle_format_mil)+"[ru]";

            case FORMAT_ANGLE_G_C_CC:
                return AppUtils.getStringRes(R.string.string_angle_format_g_c_cc);

            case FORMAT_ANGLE_C:
                return AppUtils.getStringRes(R.string.string_angle_format_c);
        }

        return "";
    }

    /**
     * Reverses formatAngleDetail for this style and returns degrees. Null or empty text gives 0.
     */
    public double parse(String value) {
        if (value == null || value.isEmpty()) return 0.0;
        double deg = 0.0;
        value = value.replace(" ", "");
        // A hemisphere letter after the first character is removed, and W or S also makes the
        // value negative, so 120.5W becomes -120.5. A letter in the first position is not touched
        // here.
        if (value.indexOf('N') > 0) value = value.replace("N", "");
        if (value.indexOf('E') > 0) value = value.replace("E", "");
        if (value.indexOf('W') > 0) value = "-" + value.replace("W", "");
        if (value.indexOf('S') > 0) value = "-" + value.replace("S", "");

        // Text made only of spaces is empty at this point and gives 0.
        if (value.isEmpty()) return 0.0;

        // The sign is taken off so each case parses a magnitude, and it is applied again on
        // return.
        boolean isNegative = value.charAt(0) == '-';
        if (isNegative) value = value.substring(1);

        switch (this) {
            case FORMAT_ANGLE_DU_FENMIAO: {
                double raw = CadPoint.parseDouble(value);
                // Magnitudes up to 1e-10 give 0. Otherwise the packed form is read: 12.053025
                // gives 12 degrees, 5 minutes, 30 seconds and 0.25 of a second, so 12 + 5/60 +
                // 30/3600 + 25/360000 ≈ 12.0917361. The 1e-13 nudges keep a value stored slightly
                // low, such as 5.30249999, from truncating to the wrong digit. The final cast cuts
                // the result to 12 decimals.
                if (Math.abs(raw) > 1.0e-10) {
                    double shifted = raw + 1.0e-13;
                    double d = (int) shifted;
                    double minPart = (shifted - d) * 100.0 + 1.0e-13;
                    double f = (int) minPart;
                    double secPart = (minPart - f) * 100.0 + 1.0e-13;
                    double m = (int) secPart;
                    deg = (long) ((d + f / 60.0 + m / 3600.0 + (secPart - m) * 100.0 / 360000.0) * 1.0e12) * 1.0e-12;
                }
            }
            break;

            case FORMAT_ANGLE_DU_FEN_MIAO_UNIT:
                // The unit style falls through to the dms and colon cases, so its marks, and then
                // any d, m or s letters, become colons. For example, 12°05′30.25″ becomes
                // 12:05:30.25 and is split below.
                value = value.replace("°", ":").replace("′", ":").replace("'", ":").replace("″", "").replace("\"", "");
            case FORMAT_ANGLE_DU_FEN_MIAO_dms:
                value = value.replace("d", ":").replace("m", ":").replace("s", "");
            case FORMAT_ANGLE_DU_FEN_MIAO_COLON: {
                // A W or S still present, one that came first in the text, becomes a minus in the
                // degree part. That makes the minutes and seconds subtract too, so W12:30:00 gives
                // -12.5.
                value = value.replace("W", "-").replace("S", "-").replace("E", "").replace("N", "");
                final String[] part = value.split(":");
                // Any missing field becomes an empty string and is still passed to
                // CadPoint.parseDouble.
                String hour = (part.length > 0) ? part[0] : "";
                String minute = (part.length > 1) ? part[1] : "";
                String second = (part.length > 2) ? part[2] : "";
                deg = hour.indexOf('-') >= 0 ? (CadPoint.parseDouble(hour) - CadPoint.parseDouble(minute) / 60.0 - CadPoint.parseDouble(second) / 3600.0) : (CadPoint.parseDouble(hour) + CadPoint.parseDouble(minute) / 60.0 + CadPoint.parseDouble(second) / 3600.0);
            }
            break;

            case FORMAT_ANGLE_DECIMAL_DU:
                deg = CadPoint.parseDouble(value);
                break;

            case FORMAT_ANGLE_DU_FEN:
                // Needs at least three characters before the point. All but the last two integer
                // digits are degrees and the rest are minutes, so 1205.50 gives 12 + 5.5/60. Text
                // with no point, or with the point at index 2 or less, leaves 0.
                if (value.indexOf('.') > 2) {
                    String min = value.substring(0, value.indexOf('.') - 2);
                    String sec = value.substring(value.indexOf('.') - 2);
                    deg = CadPoint.parseInt(min) + CadPoint.parseDouble(sec) / 60.0;
                }
                break;

            case FORMAT_ANGLE_RADIAN:
                deg = CadPoint.parseDouble(value) * 180.0 / Math.PI;
                break;

            case FORMAT_ANGLE_G:
                deg = CadPoint.parseDouble(value) * 0.9;
                break;

            case FORMAT_ANGLE_MIL:
                deg = CadPoint.parseDouble(value) * 0.05625;
                break;

            case FORMAT_ANGLE_MIL_RU:
                deg = CadPoint.parseDouble(value) * 0.06;
                break;

            case FORMAT_ANGLE_C:
                deg = CadPoint.parseDouble(value) * 0.009;
                break;

            case FORMAT_ANGLE_G_C_CC:
                // Turns 50g25c10cc into 50.2510 by dropping the c markers and making g the point,
                // then scales by 0.9 to give 45.2259°. This relies on the c and cc fields being
                // two digits each, as formatAngleDetail writes them.
                value = value.replace("cc", "").replace("c", "").replace("g", ".");
                deg = CadPoint.parseDouble(value) * 0.9;
                break;
        }

        return isNegative ? deg * (-1) : deg;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Most shorthand overloads below route here. Decimals come from settings, output is not
     * compact, and trimZero is true, so a hemisphere letter is appended, as in 12:05:30.25W.
     */
    public String formatWithMode(double degrees, int mode) {
        return formatAngleDetail(degrees, mode, SettingsStore.getInstance().getDecimalByMode(mode), false, true);
    }

    /**
     * The caller chooses the decimals, and any hemisphere letter goes in front.
     */
    public String formatWithDecimals(double degrees, int mode, int decimals) {
        return formatAngleDetail(degrees, mode, decimals, false, false);
    }

    public String formatCoordinate(double degrees, int mode, int decimals) {
        return formatWithDecimals(degrees, mode, decimals);
    }

    /**
     * format, formatAngle, formatLatLon and formatWithHemisphere are aliases. The two-argument
     * forms go to formatWithMode and the one-argument forms go to formatDefault.
     */
    public String format(double degrees, int mode) {
        return formatWithMode(degrees, mode);
    }

    public String format(double degrees) {
        return formatDefault(degrees);
    }

    public String formatAngle(double degrees, int mode) {
        return formatWithMode(degrees, mode);
    }

    public String formatAngle(double degrees) {
        return formatDefault(degrees);
    }

    public String formatAngle(double degrees, int mode, int decimals, boolean compact) {
        return formatAngleCompact(degrees, mode, decimals, compact);
    }

    public String formatWithDecimals(double degrees, int mode, int decimals, boolean compact) {
        return formatAngleCompact(degrees, mode, decimals, compact);
    }

    public String formatLatLon(double degrees, int mode) {
        return formatWithMode(degrees, mode);
    }

    public String formatWithHemisphere(double degrees, int mode) {
        return formatWithMode(degrees, mode);
    }

    /**
     * getValue, fromId and getName are aliases of getIndex, fromIndex and getLabel.
     */
    public int getValue() {
        return getIndex();
    }

    public static AngleFormat2 fromId(int index) {
        return fromIndex(index);
    }

    public String getName() {
        return getLabel();
    }
}
