/*
 * Gives each horizontal-angle direction an integer code, a reading suffix, a localized label and
 * an angle transform. Codes come from the constructors through a shared counter. An explicit value
 * resets the counter, and each later constant without a value takes the next number.
 */
package app.survey.model;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;

/**
 * Horizontal Direction of Total Station
 */
public enum HorizontalDirection {
    TYPE_RIGHT(0), // 右拨
    TYPE_LEFT;  // 左拨

    private final int code;

    HorizontalDirection() {
        code = HorizontalDirectionCounter.nextOrdinal++;
    }

    /**
     * Sets the counter one past the explicit code, so TYPE_LEFT, the next constant without a
     * value, becomes 1.
     */
    HorizontalDirection(int value) {
        code = value;
        HorizontalDirectionCounter.nextOrdinal = value + 1;
    }

    public static HorizontalDirection fromCode(int param) {
        HorizontalDirection[] elements = HorizontalDirection.class.getEnumConstants();
        // Fast path for codes that equal their declaration index; the loop covers any other
        // layout.
        if (param < elements.length && param >= 0 && elements[param].code == param) {
            return elements[param];
        } else {
            for (HorizontalDirection v : elements) {
                if (v.code == param) {
                    return v;
                }
            }
        }
        // Any code not found, e.g. -1 or 5, gives TYPE_RIGHT.
        return TYPE_RIGHT;
    }

    public int getCode() {
        return code;
    }

    public String getSuffix() {
        switch (this) {
            case TYPE_RIGHT:
                return "";
            case TYPE_LEFT:
                return "[L]";
            default:
                return "";
        }
    }

    public String getLabel(){
        switch (this){
            case TYPE_LEFT:
                return AppUtils.getStringRes(R.string.string_tps_horizontal_left);
            case TYPE_RIGHT:
                return AppUtils.getStringRes(R.string.string_tps_horizontal_right);
            default:
                return "";
        }
    }

    /**
     * Left readings are mirrored around the full circle, e.g. 30 becomes 330; note that 0 becomes
     * 360, not 0.
     */
    public double mirrorAngle(double angle){
        if(TYPE_LEFT == this)
            return 360 - angle;
        return angle;
    }

    /**
     * Kept in a nested class because an enum constructor may not read the enum's own non-constant
     * static fields.
     */
    private static class HorizontalDirectionCounter {
        private static int nextOrdinal;
    }
}
