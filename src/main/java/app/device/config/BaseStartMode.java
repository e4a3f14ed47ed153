/*
 * Lists base-station start-up modes with numeric codes, labels, and lookups by name and by code.
 * Codes follow declaration order from 0 (SINGLE) to 8 (DYNAMIC); CUSTOM_ICE_1 sets the code to 16
 * and CUSTOM_ICE_2 follows at 17. Both lookups fall back to SINGLE when nothing matches.
 */
package app.device.config;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;

public enum BaseStartMode {
    SINGLE(0),
    REPEAT,
    SURVEY_POINT,
    SMARTBASE,
    HP,
    SMART_BASE_SERVICE,
    SURVEY_IN,
    FIXED,
    DYNAMIC,
    CUSTOM_ICE_1(16),
    CUSTOM_ICE_2;

    private final int code;

    private BaseStartMode() {
        this.code = BaseStartMode.OrdinalCounter.nextOrdinal++;
    }

    /**
     * An explicit code also moves the shared counter to code + 1; this is how CUSTOM_ICE_2 gets
     * 17.
     */
    private BaseStartMode(int code) {
        this.code = code;
        BaseStartMode.OrdinalCounter.nextOrdinal = code + 1;
    }

    /**
     * Matches the constant name ignoring case, e.g. "survey_in" gives SURVEY_IN, and unknown names
     * give SINGLE. The name must not be null, because equalsIgnoreCase is called on it.
     */
    public static BaseStartMode fromName(String name) {
        BaseStartMode[] baseStartModes = BaseStartMode.class.getEnumConstants();
        for (BaseStartMode baseStartMode : baseStartModes) {
            if (name.equalsIgnoreCase(baseStartMode.toString())) {
                return baseStartMode;
            }
        }

        return SINGLE;
    }

    public static BaseStartMode fromCode(int code)
    {
        BaseStartMode[] baseStartModes = BaseStartMode.class.getEnumConstants();
        // The index shortcut works only while the code equals the position, which holds for 0 to
        // 8. For 16 the length (11) is exceeded and the scan finds CUSTOM_ICE_1. For 9 the slot
        // holds CUSTOM_ICE_1 (code 16), the scan finds nothing and SINGLE is returned.
        if (code >= baseStartModes.length || code < 0 || baseStartModes[code].code != code) {
            for (BaseStartMode baseStartMode : baseStartModes) {
                if (baseStartMode.code == code) {
                    return baseStartMode;
                }
            }

            return SINGLE;
        }

        return baseStartModes[code];
    }

    public String getLabel() {
        String string = "";
        switch (this) {
            case SINGLE:
                string = AppUtils.getStringRes(R.string.string_base_start_up_single);
                break;
            case REPEAT:
                string = AppUtils.getStringRes(R.string.string_base_start_up_repeat);
                break;
            case SURVEY_POINT:
                string = AppUtils.getStringRes(R.string.string_base_start_up_survey_point);
                break;
            case SMARTBASE:
                string = AppUtils.getStringRes(R.string.string_base_start_up_baselink);
                break;
            case HP:
                string = AppUtils.getStringRes(R.string.string_base_start_up_high_precision);
                break;
            case SMART_BASE_SERVICE:
                string = AppUtils.getStringRes(R.string.string_base_start_up_situoli_base_service);
                break;
            case DYNAMIC:
                string = AppUtils.getStringRes(R.string.string_base_start_up_dynamic);
                break;
            // These four labels come from literals, not from string resources.
            case SURVEY_IN:
                string = "Survey-in";
                break;
            case FIXED:
                string = "Fixed";
                break;
            case CUSTOM_ICE_1:
                string = "差分标定";
                break;
            case CUSTOM_ICE_2:
                string = "自动收敛";
                break;
        }

        return string;
    }

    public int getCode() {
        return this.code;
    }

    private static class OrdinalCounter {
        private static int nextOrdinal = 0;
    }
}
