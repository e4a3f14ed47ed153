/*
 * Lists measurement modes with wire codes from -2 to 7, their labels, and two checks: whether a
 * mode ranges distance and whether it measures continuously. The two negative constants get
 * explicit codes. MODE_SURVEY_AZIMUTH(0) then resets the counter, so the constants after it run
 * from 1 to 7.
 */
package app.survey.model;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;

public enum SurveyMode {
    MODE_SURVEY_TILT(-2),
    MODE_SURVEY_NULL(-1), // None measure
    MODE_SURVEY_AZIMUTH(0), // Just angle
    MODE_SURVEY_DISTANCE, // Just distance
    MODE_SURVEY_DISTANCE_PRECISION, //Simple A
    MODE_SURVEY_DISTANCE_SKETCHY, //Simple B
    MODE_SURVEY_DISTANCE_TRACKING, //distance tracking
    MODE_SURVEY_DISTANCE_AVERAGE, //distance average
    MODE_SURVEY_DISTANCE_CONTINUE,
    MODE_SURVEY_DISTANCE_AVERAGE_V2;

    private final int code;

    SurveyMode() {
        // Takes the next counter value: MODE_SURVEY_DISTANCE gets 1, and so on up to
        // MODE_SURVEY_DISTANCE_AVERAGE_V2 at 7.
        code = SurveyModeCounter.nextOrdinal++;
    }

    SurveyMode(int value) {
        code = value;
        SurveyModeCounter.nextOrdinal = value + 1;
    }

    public static SurveyMode fromCode(int param) {
        SurveyMode[] elements = SurveyMode.class.getEnumConstants();
        // Codes here sit two below their positions, so the index check fails for every code. For
        // param 2, element 2 is MODE_SURVEY_AZIMUTH with code 0, and the loop then finds
        // MODE_SURVEY_DISTANCE_PRECISION.
        if (param < elements.length && param >= 0 && elements[param].code == param) {

            return elements[param];
        } else {
            for (SurveyMode v : elements) {
                if (v.code == param) {
                    return v;
                }
            }
        }
        // Codes outside -2 to 7 map to no measurement.
        return MODE_SURVEY_NULL;
    }

    public int getCode() {
        return code;
    }

    public String getLabel() {
        switch (this) {
            case MODE_SURVEY_DISTANCE_PRECISION:
                return AppUtils.getStringRes(R.string.string_survey_mode_simple_a);
            case MODE_SURVEY_DISTANCE_SKETCHY:
                return AppUtils.getStringRes(R.string.string_survey_mode_simple_b);
            case MODE_SURVEY_DISTANCE_TRACKING:
                return AppUtils.getStringRes(R.string.string_survey_mode_tracking);
            case MODE_SURVEY_DISTANCE_CONTINUE:
                return AppUtils.getStringRes(R.string.string_survey_mode_continue);
            case MODE_SURVEY_DISTANCE_AVERAGE:
            // Both average variants share one label. Modes without a case, including
            // MODE_SURVEY_DISTANCE and MODE_SURVEY_AZIMUTH, get an empty string.
            case MODE_SURVEY_DISTANCE_AVERAGE_V2:
                return AppUtils.getStringRes(R.string.string_survey_mode_average);
            default:
                return "";
        }
    }

    /**
     * True for the six ranging variants. MODE_SURVEY_DISTANCE, azimuth, null and tilt return
     * false.
     */
    public boolean isDistanceMode() {
        switch (this) {
            case MODE_SURVEY_DISTANCE_TRACKING:
            case MODE_SURVEY_DISTANCE_CONTINUE:
            case MODE_SURVEY_DISTANCE_AVERAGE:
            case MODE_SURVEY_DISTANCE_AVERAGE_V2:
            case MODE_SURVEY_DISTANCE_SKETCHY:
            case MODE_SURVEY_DISTANCE_PRECISION:
                return true;
            default:
                return false;
        }
    }

    /**
     * Only tracking and continue count as continuous; both averaging modes do not.
     */
    public boolean isContinuous() {
        switch (this) {
            case MODE_SURVEY_DISTANCE_TRACKING:
            case MODE_SURVEY_DISTANCE_CONTINUE:
                return true;
            default:
                return false;
        }
    }

    /**
     * Nested because the enum constructors cannot read the enum's own static fields directly.
     */
    private static class SurveyModeCounter {
        private static int nextOrdinal;
    }
}
