/*
 * Enumerates the value kinds an attribute can have, each tied to a stored integer rather than its
 * ordinal. Each kind maps to a localized label and to a new attribute object of the matching
 * class. fromValue turns a stored number back into a constant, and getValue gives the number to
 * store. The two constructors share a counter, so constants without an explicit number continue
 * from the last one.
 */
package app.survey.model2;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;

public enum AttributeStyle {
    /**
     * Its -1 sets the counter to 0, so the constants after it take 0 through 7 in declaration
     * order: INT32 is 0, TEXT is 2 and FILE is 7.
     */
    ENTITY_ATTRIBUTE_STYLE_NULL(-1),
    ENTITY_ATTRIBUTE_STYLE_INT32,
    ENTITY_ATTRIBUTE_STYLE_DOUBLE,
    ENTITY_ATTRIBUTE_STYLE_TEXT,
    ENTITY_ATTRIBUTE_STYLE_MENU,
    ENTITY_ATTRIBUTE_STYLE_CHECK_BOX,
    ENTITY_ATTRIBUTE_STYLE_MUL_CHECK_BOX,
    ENTITY_ATTRIBUTE_STYLE_DATETIME,
    ENTITY_ATTRIBUTE_STYLE_FILE;

    private final int value;

    private AttributeStyle(int value) {
        this.value = value;
        OrdinalCounter.counter = value + 1;
    }
    private AttributeStyle() {
        this.value = OrdinalCounter.counter++;
    }
    /**
     * Holds the next number to hand out. It sits in a nested class because Java does not let an
     * enum constructor read the enum's own non-constant static fields.
     */
    private static class OrdinalCounter {
        private static int counter;
    }
    public static AttributeStyle fromValue(int value) {
        AttributeStyle[] values = AttributeStyle.class.getEnumConstants();
        // Positions and values never line up here, because NULL at position 0 holds -1, so every
        // lookup reaches the scan. For example, 3 misses TEXT at position 3, and the scan then
        // finds MENU.
        if (value < values.length && value >= 0 && values[value].value == value) {
            return values[value];
        }

        for (AttributeStyle item : values) {
            if (item.value == value)
                return item;
        }

        // Unmatched numbers such as 8 or 100 map to the NULL style.
        return AttributeStyle.ENTITY_ATTRIBUTE_STYLE_NULL;
    }

    public String getLabel() {
        switch (this) {
            case ENTITY_ATTRIBUTE_STYLE_INT32:
                return AppUtils.getStringRes(R.string.string_attribute_style_int);
            case ENTITY_ATTRIBUTE_STYLE_DOUBLE:
                return AppUtils.getStringRes(R.string.string_attribute_style_double);
            case ENTITY_ATTRIBUTE_STYLE_TEXT:
                return AppUtils.getStringRes(R.string.string_attribute_style_text);
            case ENTITY_ATTRIBUTE_STYLE_CHECK_BOX:
                return AppUtils.getStringRes(R.string.string_attribute_style_check_box);
            case ENTITY_ATTRIBUTE_STYLE_MUL_CHECK_BOX:
                return AppUtils.getStringRes(R.string.string_attribute_style_mul_check_box);
            case ENTITY_ATTRIBUTE_STYLE_MENU:
                return AppUtils.getStringRes(R.string.string_attribute_style_menu);
            case ENTITY_ATTRIBUTE_STYLE_DATETIME:
                return AppUtils.getStringRes(R.string.string_attribute_style_datetime);
            case ENTITY_ATTRIBUTE_STYLE_FILE:
                return AppUtils.getStringRes(R.string.string_attribute_style_file);
        }

        // ENTITY_ATTRIBUTE_STYLE_NULL has no case and ends here.
        return "unknown";
    }

    public AbstractAttribute createEditor() {
        switch (this) {
            case ENTITY_ATTRIBUTE_STYLE_INT32:
                return new IntAttribute();
            case ENTITY_ATTRIBUTE_STYLE_DOUBLE:
                return new DoubleAttribute();
            case ENTITY_ATTRIBUTE_STYLE_TEXT:
                return new TextEntity();
            case ENTITY_ATTRIBUTE_STYLE_CHECK_BOX:
                return new CheckBoxAttribute();
            case ENTITY_ATTRIBUTE_STYLE_MUL_CHECK_BOX:
                return new MultiTextEntity();
            case ENTITY_ATTRIBUTE_STYLE_MENU:
                return new MenuAttribute();
            case ENTITY_ATTRIBUTE_STYLE_DATETIME:
                return new DateTimeAttribute();
            case ENTITY_ATTRIBUTE_STYLE_FILE:
                return new FileAttribute();
        }

        // Reached for ENTITY_ATTRIBUTE_STYLE_NULL, so callers get null and must check for it.
        return null;
    }

    public int getValue() {
        return value;
    }
}
