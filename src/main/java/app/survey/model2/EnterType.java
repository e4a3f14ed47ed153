/*
 * Lists the entry modes of an attribute field, numbered 0 to 3 by position, with a localized label
 * for each. fromValue falls back to ENTER_TYPE_NORMAL for numbers it does not know.
 */
package app.survey.model2;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;

public enum EnterType {
    /**
     * Starting at 0 gives REQUIRED 1, DISABLED 2 and HIDE 3, so stored numbers equal positions.
     */
    ENTER_TYPE_NORMAL(0),
    ENTER_TYPE_REQUIRED,
    ENTER_TYPE_DISABLED,
    ENTER_TYPE_HIDE;

    private final int value;

    private EnterType(int value) {
        this.value = value;
        OrdinalCounter.counter = value + 1;
    }
    private EnterType() {
        this.value = OrdinalCounter.counter++;
    }
    private static class OrdinalCounter {
        private static int counter;
    }
    public static EnterType fromValue(int value) {
        EnterType[] values = EnterType.class.getEnumConstants();
        // Numbers 0 to 3 are found here directly. Anything else, such as 4, scans without a match
        // and returns NORMAL.
        if (value < values.length && value >= 0 && values[value].value == value) {
            return values[value];
        }

        for (EnterType item : values) {
            if (item.value == value)
                return item;
        }

        return EnterType.ENTER_TYPE_NORMAL;
    }

    public String getLabel() {
        switch (this) {
            case ENTER_TYPE_NORMAL:
                return AppUtils.getStringRes(R.string.string_gis_enter_type_0);
            case ENTER_TYPE_REQUIRED:
                return AppUtils.getStringRes(R.string.string_gis_enter_type_1);
            case ENTER_TYPE_DISABLED:
                return AppUtils.getStringRes(R.string.string_gis_enter_type_2);
            case ENTER_TYPE_HIDE:
                return AppUtils.getStringRes(R.string.string_gis_enter_type_3);
        }

        return "unknown";
    }

    public int getValue() {
        return value;
    }
}
