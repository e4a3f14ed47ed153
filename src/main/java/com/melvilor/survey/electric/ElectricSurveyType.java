package com.melvilor.survey.electric;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;

import java.util.HashMap;

/**
 * 电力测量数据类型: none, the two built-in record layouts (DH, SW) and the user's custom functions.
 * Custom function n (0-based in ElectricFunctionLibrary) has the code SURVEY_TYPE_CUSTOM + n, so
 * there is one instance per code; fromCode hands back the same instance for the same code and
 * callers compare with ==.
 */
public final class ElectricSurveyType {

    private static final HashMap<Integer, ElectricSurveyType> types = new HashMap<Integer, ElectricSurveyType>();

    public static final ElectricSurveyType SURVEY_TYPE_NULL   = of(-1);
    public static final ElectricSurveyType SURVEY_TYPE_DH     = of(0);
    public static final ElectricSurveyType SURVEY_TYPE_SW     = of(1);
    public static final ElectricSurveyType SURVEY_TYPE_CUSTOM = of(2);

    private final int code;

    private ElectricSurveyType(int code) {
        this.code = code;
    }

    private static synchronized ElectricSurveyType of(int code) {
        ElectricSurveyType type = types.get(code);
        if (type == null) {
            type = new ElectricSurveyType(code);
            types.put(code, type);
        }
        return type;
    }

    /**
     * Codes below SURVEY_TYPE_NULL's are unknown and read as SURVEY_TYPE_NULL.
     */
    public static ElectricSurveyType fromCode(int code) {
        return code < SURVEY_TYPE_NULL.code ? SURVEY_TYPE_NULL : of(code);
    }

    public int getCode() {
        return code;
    }

    public boolean isCustom() {
        return code >= SURVEY_TYPE_CUSTOM.code;
    }

    public String getDescription() {
        if (isCustom()) {
            ElectricSurveyItem item = ElectricFunctionLibrary.getInstance().getCustomFunction(code - SURVEY_TYPE_CUSTOM.code);
            return item == null ? "" : item.getName();
        }
        if (this == SURVEY_TYPE_DH) {
            return AppUtils.getStringRes(R.string.string_electric_survey_type_dh);
        }
        if (this == SURVEY_TYPE_SW) {
            return AppUtils.getStringRes(R.string.string_electric_survey_type_sw);
        }
        return AppUtils.getStringRes(R.string.string_electric_survey_type_null);
    }
}
