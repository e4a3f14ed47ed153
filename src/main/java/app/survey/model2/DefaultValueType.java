/*
 * Lists the default-value kinds an attribute can carry, stored as the numbers 0 to 4, with a
 * localized label for each. fromValue falls back to DEFAULT_TYPE_NULL for numbers it does not
 * know.
 */
package app.survey.model2;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;

public enum DefaultValueType {
    /**
     * Starting at 0 makes each number equal its declaration position: ENTER is 1, LAST is 2, REAL
     * is 3 and CAL is 4.
     */
    DEFAULT_TYPE_NULL(0),
    DEFAULT_TYPE_ENTER,
    DEFAULT_TYPE_LAST,
    DEFAULT_TYPE_REAL,
    DEFAULT_TYPE_CAL;

    private final int value;

    private DefaultValueType(int value) {
        this.value = value;
        OrdinalCounter.counter = value + 1;
    }
    private DefaultValueType() {
        this.value = OrdinalCounter.counter++;
    }
    private static class OrdinalCounter {
        private static int counter;
    }
    public static DefaultValueType fromValue(int value) {
        DefaultValueType[] values = DefaultValueType.class.getEnumConstants();
        // Because numbers match positions, every number from 0 to 4 returns here without the scan.
        if (value < values.length && value >= 0 && values[value].value == value) {
            return values[value];
        }

        for (DefaultValueType item : values) {
            if (item.value == value)
                return item;
        }

        // Numbers outside 0 to 4, such as -1 or 9, become DEFAULT_TYPE_NULL.
        return DefaultValueType.DEFAULT_TYPE_NULL;
    }

    public String getLabel() {
        switch (this) {
            case DEFAULT_TYPE_NULL:
                return AppUtils.getStringRes(R.string.string_default_type_0);
            case DEFAULT_TYPE_ENTER:
                return AppUtils.getStringRes(R.string.string_default_type_1);
            case DEFAULT_TYPE_LAST:
                return AppUtils.getStringRes(R.string.string_default_type_2);
            case DEFAULT_TYPE_REAL:
                return AppUtils.getStringRes(R.string.string_default_type_3);
            case DEFAULT_TYPE_CAL:
                return AppUtils.getStringRes(R.string.string_default_type_4);
        }

        return "unknown";
    }

    public int getValue() {
        return value;
    }
}
