/*
 * Lists date and time display formats keyed by stored numbers, with pattern text for each. It also
 * tells whether a format carries a date part, a time part or both, and unknown numbers fall back
 * to TYPE_DATE_YMD.
 */
package app.survey.model2;

public enum DateTimeFormat {
    TYPE_DATETIME_YMD_HMS(0),
    /**
     * Numbering jumps to 16 here and to 24 below, so MDY is 17, DMY is 18 and TIME_12 is 25.
     */
    TYPE_DATE_YMD(16),
    TYPE_DATE_MDY,
    TYPE_DATE_DMY,
    TYPE_TIME_24(24),
    TYPE_TIME_12;

    private final int value;

    private DateTimeFormat(int value) {
        this.value = value;
        OrdinalCounter.counter = value + 1;
    }
    private DateTimeFormat() {
        this.value = OrdinalCounter.counter++;
    }
    private static class OrdinalCounter {
        private static int counter;
    }
    public static DateTimeFormat fromValue(int value) {
        DateTimeFormat[] values = DateTimeFormat.class.getEnumConstants();
        // Only 0 matches here. Numbers from 16 to 25 exceed the six-entry array and go straight to
        // the scan, and 1 to 5 miss and scan without a match.
        if (value < values.length && value >= 0 && values[value].value == value) {
            return values[value];
        }

        for (DateTimeFormat item : values) {
            if (item.value == value)
                return item;
        }

        return DateTimeFormat.TYPE_DATE_YMD;
    }

    public String getPattern() { return getPatternText(); }

    public String getPatternText() {
        switch (this) {
            case TYPE_DATETIME_YMD_HMS:
                return "yyyy-MM-dd HH:mm:ss";
            case TYPE_DATE_YMD:
                return "yyyy-MM-dd";
            case TYPE_DATE_MDY:
                return "MM-dd-yyyy";
            case TYPE_DATE_DMY:
                return "dd-MM-yyyy";
            case TYPE_TIME_24:
                return "HH:mm:ss";
            case TYPE_TIME_12:
                return "hh:mm:ss a";
        }

        return "unknown";
    }

    //是否包含日期
    public boolean hasDate() {
        // True for 0, 16, 17 and 18, which are the combined and date-only formats.
        return (getValue() < 24);
    }

    //是否包含时间
    public boolean hasTime() {
        // True for 0, 24 and 25, so the combined format reports both a date and a time.
        return (getValue() < 16 || getValue() >= 24);
    }

    public int getValue() {
        return value;
    }
}
