/*
 * Lists target kinds with integer codes and localized labels, and looks up a constant from its
 * code. Codes start at 0 and count up in declaration order through the counter, so TYPE_PRISM_360
 * is 1 and TYPE_REFLECTOR is 2.
 */
package app.survey.model;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;

public enum PrismType {
    TYPE_PRISM_ROUND(0),
    TYPE_PRISM_360,
    TYPE_REFLECTOR;

    private final int code;

    PrismType() {
        code = PrismTypeCounter.nextOrdinal++;
    }

    PrismType(int value) {
        code = value;
        PrismTypeCounter.nextOrdinal = value + 1;
    }

    public static PrismType fromCode(int param) {
        PrismType[] elements = PrismType.class.getEnumConstants();
        // Codes equal positions here, so valid codes return from the index check and the loop only
        // runs for out-of-range input.
        if (param < elements.length && param >= 0 && elements[param].code == param) {

            return elements[param];
        } else {
            for (PrismType v : elements) {
                if (v.code == param) {
                    return v;
                }
            }
        }
        // Negative or unknown codes map to the round prism.
        return TYPE_PRISM_ROUND;
    }

    public String getLabel() {
        switch (this) {
            case TYPE_PRISM_ROUND:
                return AppUtils.getStringRes(R.string.string_tps_prism_round);
            case TYPE_PRISM_360:
                return AppUtils.getStringRes(R.string.string_tps_prism_360);
            case TYPE_REFLECTOR:
                return AppUtils.getStringRes(R.string.string_tps_prism_reflector);
            default:
                return "";
        }
    }

    public int getCode() {
        return code;
    }

    /**
     * Lives in a nested class because enum constructors cannot touch the enum's own static fields.
     */
    private static class PrismTypeCounter {
        private static int nextOrdinal;
    }
}
