/*
 * Maps integer gutter-road codes to enum constants and back. getDisplayName builds a label from a
 * string resource plus the group code, fromCode resolves a stored code to a constant, and
 * isSeries200 tests the code range. Each constant here passes its code explicitly, and all codes
 * are distinct, so fromCode finds at most one match. Paired constants with neighbouring codes,
 * 191/192 and 175/176, share one group code and one label.
 */
package com.melvilor.survey.electric.dh;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.StringUtils;

public enum GutterRoadType {
    /**
     * Code -1. This is also what fromCode returns for any code that has no constant, and its
     * display name is the empty string.
     */
    GUTTER_ROAD_NULL(-1),                       //无
    GUTTER_ROAD_184(184),
    GUTTER_ROAD_408(408),
    GUTTER_ROAD_186(186),
    GUTTER_ROAD_183(183),
    GUTTER_ROAD_185(185),
    GUTTER_ROAD_710(710),
    GUTTER_ROAD_191_1(191),
    GUTTER_ROAD_173(173),
    GUTTER_ROAD_175_1(175),
    /**
     * Stored as 192, but getGroupCode and getDisplayName treat it as 191, so it shows the same
     * label and number as GUTTER_ROAD_191_1.
     */
    GUTTER_ROAD_191_2(192),
    /**
     * Stored as 176, and grouped and labelled as 175 in the same way.
     */
    GUTTER_ROAD_175_2(176),
    GUTTER_ROAD_906(906),
    GUTTER_ROAD_905(905),
    GUTTER_ROAD_904(904),
    GUTTER_ROAD_201(201),
    GUTTER_ROAD_203(203),
    GUTTER_ROAD_211(211),
    GUTTER_ROAD_212(212),
    GUTTER_ROAD_213(213),
    GUTTER_ROAD_206(206),
    GUTTER_ROAD_317(317),
    GUTTER_ROAD_1000(1000),
    GUTTER_ROAD_915(915),
    GUTTER_ROAD_914(914),
    GUTTER_ROAD_938(938),
    GUTTER_ROAD_937(937),
    GUTTER_ROAD_0(0),
    GUTTER_ROAD_1(1),
    GUTTER_ROAD_2(2),
    GUTTER_ROAD_3(3),
    /**
     * The name ends in 7 but the code is 4, so fromCode(4) returns this constant, while
     * fromCode(7) matches nothing and returns GUTTER_ROAD_NULL.
     */
    GUTTER_ROAD_7(4),
    GUTTER_ROAD_10(10),
    GUTTER_ROAD_11(11),
    GUTTER_ROAD_12(12),
    GUTTER_ROAD_13(13),
    GUTTER_ROAD_14(14),
    GUTTER_ROAD_15(15),
    GUTTER_ROAD_16(16),
    GUTTER_ROAD_17(17),
    GUTTER_ROAD_18(18),
    GUTTER_ROAD_19(19),
    GUTTER_ROAD_20(20),
    GUTTER_ROAD_21(21),
    GUTTER_ROAD_22(22);



    private final int code;

    /* 自动编码(在前面的自动编码值累加1) */
    GutterRoadType() {
        // Takes the counter left by the previous constructor call. After GUTTER_ROAD_22(22), the
        // next constant declared without a code would get 23.
        code = CodeCounter.nextCode++;
    }

    /* 手动指定 Code 值, 并设置后续自动编码值(累加1) */
    GutterRoadType(int code) {
        this.code = code;
        // Sets the counter so that a following no-argument constant continues from code + 1.
        CodeCounter.nextCode = code+1;
    }

    public int getCode() {
        return code;
    }

    public int getGroupCode() {
        // 191 和 175 的两种形式返回相同的组标识码
        switch (this) {
            case GUTTER_ROAD_191_2:
            case GUTTER_ROAD_191_1:
                return 191;
            case GUTTER_ROAD_175_1:
            case GUTTER_ROAD_175_2:
                return 175;
            default:
                // Constants outside the two pairs, including GUTTER_ROAD_NULL, return their own
                // code, so NULL yields -1.
                return getCode();
        }
    }

    /**
     * Each constant has its own case. A constant added without a case keeps the empty string and
     * renders as only "(code)".
     */
    public String getDisplayName() {
        String str = "";
        switch (this) {
            case GUTTER_ROAD_191_2:
            case GUTTER_ROAD_191_1:
                str = AppUtils.getStringRes(R.string.string_electric_dh_gutter_road_191);
                break;
            case GUTTER_ROAD_175_1:
            case GUTTER_ROAD_175_2:
                str = AppUtils.getStringRes(R.string.string_electric_dh_gutter_road_175);
                break;
            case GUTTER_ROAD_NULL:
                // Returns before formatting, so NULL never gets a "(-1)" suffix.
                return "";
            case GUTTER_ROAD_184:
                str = AppUtils.getStringRes(R.string.string_electric_dh_gutter_road_184);
                break;
            case GUTTER_ROAD_408:
                str = AppUtils.getStringRes(R.string.string_electric_dh_gutter_road_408);
                break;
            case GUTTER_ROAD_186:
                str = AppUtils.getStringRes(R.string.string_electric_dh_gutter_road_186);
                break;
            case GUTTER_ROAD_183:
                str = AppUtils.getStringRes(R.string.string_electric_dh_gutter_road_183);
                break;
            case GUTTER_ROAD_185:
                str = AppUtils.getStringRes(R.string.string_electric_dh_gutter_road_185);
                break;
            case GUTTER_ROAD_710:
                str = AppUtils.getStringRes(R.string.string_electric_dh_gutter_road_710);
                break;
            case GUTTER_ROAD_173:
                str = AppUtils.getStringRes(R.string.string_electric_dh_gutter_road_173);
                break;
            case GUTTER_ROAD_906:
                str = AppUtils.getStringRes(R.string.string_electric_dh_gutter_road_906);
                break;
            case GUTTER_ROAD_905:
                str = AppUtils.getStringRes(R.string.string_electric_dh_gutter_road_905);
                break;
            case GUTTER_ROAD_904:
                str = AppUtils.getStringRes(R.string.string_electric_dh_gutter_road_904);
                break;
            case GUTTER_ROAD_201:
                str = AppUtils.getStringRes(R.string.string_electric_dh_gutter_road_201);
                break;
            case GUTTER_ROAD_203:
                str = AppUtils.getStringRes(R.string.string_electric_dh_gutter_road_203);
                break;
            case GUTTER_ROAD_211:
                str = AppUtils.getStringRes(R.string.string_electric_dh_gutter_road_211);
                break;
            case GUTTER_ROAD_212:
                str = AppUtils.getStringRes(R.string.string_electric_dh_gutter_road_212);
                break;
            case GUTTER_ROAD_213:
                str = AppUtils.getStringRes(R.string.string_electric_dh_gutter_road_213);
                break;
            case GUTTER_ROAD_206:
                str = AppUtils.getStringRes(R.string.string_electric_dh_gutter_road_206);
                break;
            case GUTTER_ROAD_317:
                str = AppUtils.getStringRes(R.string.string_electric_dh_gutter_road_317);
                break;
            case GUTTER_ROAD_1000:
                str = AppUtils.getStringRes(R.string.string_electric_dh_gutter_road_1000);
                break;
            case GUTTER_ROAD_915:
                str = AppUtils.getStringRes(R.string.string_electric_dh_gutter_road_915);
                break;
            case GUTTER_ROAD_914:
                str = AppUtils.getStringRes(R.string.string_electric_dh_gutter_road_914);
                break;
            case GUTTER_ROAD_938:
                str = AppUtils.getStringRes(R.string.string_electric_dh_gutter_road_938);
                break;
            case GUTTER_ROAD_937:
                str = AppUtils.getStringRes(R.string.string_electric_dh_gutter_road_937);
                break;
            case GUTTER_ROAD_0:
                str = AppUtils.getStringRes(R.string.string_electric_dh_gutter_road_0);
                break;
            case GUTTER_ROAD_1:
                str = AppUtils.getStringRes(R.string.string_electric_dh_gutter_road_1);
                break;
            case GUTTER_ROAD_2:
                str = AppUtils.getStringRes(R.string.string_electric_dh_gutter_road_2);
                break;
            case GUTTER_ROAD_3:
                str = AppUtils.getStringRes(R.string.string_electric_dh_gutter_road_3);
                break;
            case GUTTER_ROAD_7:
                str = AppUtils.getStringRes(R.string.string_electric_dh_gutter_road_7);
                break;
            case GUTTER_ROAD_10:
                str = AppUtils.getStringRes(R.string.string_electric_dh_gutter_road_10);
                break;
            case GUTTER_ROAD_11:
                str = AppUtils.getStringRes(R.string.string_electric_dh_gutter_road_11);
                break;
            case GUTTER_ROAD_12:
                str = AppUtils.getStringRes(R.string.string_electric_dh_gutter_road_12);
                break;
            case GUTTER_ROAD_13:
                str = AppUtils.getStringRes(R.string.string_electric_dh_gutter_road_13);
                break;
            case GUTTER_ROAD_14:
                str = AppUtils.getStringRes(R.string.string_electric_dh_gutter_road_14);
                break;
            case GUTTER_ROAD_15:
                str = AppUtils.getStringRes(R.string.string_electric_dh_gutter_road_15);
                break;
            case GUTTER_ROAD_16:
                str = AppUtils.getStringRes(R.string.string_electric_dh_gutter_road_16);
                break;
            case GUTTER_ROAD_17:
                str = AppUtils.getStringRes(R.string.string_electric_dh_gutter_road_17);
                break;
            case GUTTER_ROAD_18:
                str = AppUtils.getStringRes(R.string.string_electric_dh_gutter_road_18);
                break;
            case GUTTER_ROAD_19:
                str = AppUtils.getStringRes(R.string.string_electric_dh_gutter_road_19);
                break;
            case GUTTER_ROAD_20:
                str = AppUtils.getStringRes(R.string.string_electric_dh_gutter_road_20);
                break;
            case GUTTER_ROAD_21:
                str = AppUtils.getStringRes(R.string.string_electric_dh_gutter_road_21);
                break;
            case GUTTER_ROAD_22:
                str = AppUtils.getStringRes(R.string.string_electric_dh_gutter_road_22);
                break;
        }

        // Uses the group code, not the stored code. For example, GUTTER_ROAD_191_2 combines the
        // 191 resource string with 191 in the "%s(%d)" pattern, not 192.
        return StringUtils.format2("%s(%d)", str, getGroupCode());
    }

    public static GutterRoadType fromCode(int type) {
        GutterRoadType[] values = GutterRoadType.class.getEnumConstants();

        // 快速路径：如果 type 直接对应 ordinal
        if (type < values.length && type >= 0 && values[type].code == type) {
            return values[type];
        }

        // 线性查找后备方案
        for (GutterRoadType t : values) {
            if (t.code == type) {
                return t;
            }
        }

        // Unknown codes fall back to NULL instead of returning null, so callers can call
        // getDisplayName on the result without a null check.
        return GutterRoadType.GUTTER_ROAD_NULL;
    }



    public boolean isSeries200() {
        // True only for codes 200 to 299. Here that means 201, 203, 206, 211, 212 and 213, while
        // 317 and 1000 are excluded.
        return (getCode() >= 200 && getCode() < 300);
    }

    // 自动编码计数器（枚举构造函数不能访问本枚举的静态字段）
    private static class CodeCounter {
        /**
         * Starts at 0 and is overwritten by each explicit-code constructor, so its value depends
         * on declaration order.
         */
        private static int nextCode;
    }

}
