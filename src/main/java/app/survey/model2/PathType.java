/*
 * Distinguishes two path kinds, PHOTO_SKETCH stored as 0 and PATH stored as 1, each with a
 * localized label.
 */
package app.survey.model2;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;

public enum PathType {
    PHOTO_SKETCH(0),
    PATH;

    private final int value;

    private PathType(int value) {
        this.value = value;
        OrdinalCounter.counter = value + 1;
    }
    private PathType() {
        this.value = OrdinalCounter.counter++;
    }
    private static class OrdinalCounter {
        private static int counter;
    }
    public static PathType fromValue(int value) {
        PathType[] values = PathType.class.getEnumConstants();
        // 0 and 1 return here directly; anything else scans without a match.
        if (value < values.length && value >= 0 && values[value].value == value) {
            return values[value];
        }

        for (PathType item : values) {
            if (item.value == value)
                return item;
        }

        // Unknown numbers such as 2 or -1 become PATH, not PHOTO_SKETCH.
        return PathType.PATH;
    }

    public String getLabel() {
        switch (this) {
            case PATH:
                return AppUtils.getStringRes(R.string.string_file_path);
            case PHOTO_SKETCH:
                return AppUtils.getStringRes(R.string.title_photo_sketch);
        }

        return "unknown";
    }

    public int getValue() {
        return value;
    }
}
