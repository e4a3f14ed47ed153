/*
 * Lists the span types an electric survey record can carry, each with an int code used in the byte
 * form and a label for display. Codes are assigned while the constants are built. A constant with
 * an argument takes that number, and the argument-less constants after it count up from it. As a
 * result each constant's code equals the number in its name, and SPAN_TYPE_NULL gets 0. fromCode
 * maps a stored code back to its constant, and getDisplayName joins the code with a fixed voltage
 * text or a string resource.
 */
package com.melvilor.survey.electric.dh;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.StringUtils;

public enum SpanType{
    /**
     * Gets code 0, and fromCode also returns it for any code that has no constant.
     */
    SPAN_TYPE_NULL,  		// 未设置

    /**
     * The explicit 30 moves the counter to 31, so SPAN_TYPE_31 to SPAN_TYPE_39 get codes 31 to 39.
     */
    SPAN_TYPE_30			(30),   //220V低压线路
    SPAN_TYPE_31,           //380V低压线路
    SPAN_TYPE_32,           //10kV线路
    SPAN_TYPE_33,           //35kV线路
    SPAN_TYPE_34,           //110kV线路
    SPAN_TYPE_35,           //220kV线路
    SPAN_TYPE_36,           //330kV线路
    SPAN_TYPE_37,           //500kV线路
    SPAN_TYPE_38,           //66kV线路
    SPAN_TYPE_39,           //154kV线路

    SPAN_TYPE_40,
    SPAN_TYPE_41,
    SPAN_TYPE_42,
    SPAN_TYPE_43,
    SPAN_TYPE_44,
    SPAN_TYPE_45,
    SPAN_TYPE_46,
    SPAN_TYPE_47,
    /**
     * The explicit 49 skips 48, which no constant carries; 50 to 59 follow it.
     */
    SPAN_TYPE_49			(49),

    SPAN_TYPE_50,
    SPAN_TYPE_51,
    SPAN_TYPE_52,
    SPAN_TYPE_53,
    SPAN_TYPE_54,
    SPAN_TYPE_55,
    SPAN_TYPE_56,
    SPAN_TYPE_57,
    SPAN_TYPE_58,
    SPAN_TYPE_59,
    /**
     * Skips 60; SPAN_TYPE_62 to SPAN_TYPE_68 get 62 to 68.
     */
    SPAN_TYPE_61			(61),

    SPAN_TYPE_62,
    SPAN_TYPE_63,
    SPAN_TYPE_64,
    SPAN_TYPE_65,
    SPAN_TYPE_66,
    SPAN_TYPE_67,
    SPAN_TYPE_68,
    /**
     * Skips 69 and 70, and SPAN_TYPE_72 then gets 72; SPAN_TYPE_81 below likewise skips 73 to 80.
     */
    SPAN_TYPE_71		    (71),

    SPAN_TYPE_72,
    SPAN_TYPE_81			(81),

    SPAN_TYPE_82,
    SPAN_TYPE_83,
    SPAN_TYPE_84,
    /**
     * Skips 85 to 87, so SPAN_TYPE_89 gets 89.
     */
    SPAN_TYPE_88			(88),
    SPAN_TYPE_89;

    /**
     * The running code lives in a nested class because an enum constructor may not use a static
     * field of its own enum. A nested class's static field is allowed, and it starts at 0 before
     * the first constant is built.
     */
    private static class SpanTypeCounter	//枚举类型计算顺序值
    {
        private static int	 nextCode = 0;
    }

    /**
     * The value stored in record bytes; it is not the ordinal, since the codes have gaps.
     */
    private final int code;

    public static SpanType fromCode(int value) {
        // Looks first at the constant whose index equals value, and accepts it only when that
        // constant's code matches. With the present list, only 0 passes this check, so every other
        // code goes to the linear scan below.
        SpanType[] elements = SpanType.class.getEnumConstants();

        // The bounds checks come before the array access, so negative or large codes skip straight
        // to the scan.
        if (value < elements.length && value >= 0 && elements[value].code == value) {
            return elements[value];
        }
        for (SpanType t : elements) {
            if (t.code == value) {
                return t;
            }
        }
        // An unlisted code returns SPAN_TYPE_NULL instead of throwing, so
        // ElectricDhRecord.parseBytes does not fail on one.
        return SPAN_TYPE_NULL;
    }

    public String getDisplayName() {
        String result = "";

        switch (this) {
            // SPAN_TYPE_NULL returns empty text directly and gets no code prefix.
            case SPAN_TYPE_NULL:
            {
                return "";
            }
            // Codes 30 to 39 use fixed voltage text; every later constant takes its label from an
            // app string resource through AppUtils.
            case SPAN_TYPE_30:
                result = "220V";
                break;
            case SPAN_TYPE_31:
                result = "380V";
                break;
            case SPAN_TYPE_32:
                result = "10kV";
                break;
            case SPAN_TYPE_33:
                result = "35kV";
                break;
            case SPAN_TYPE_34:
                result = "110kV";
                break;
            case SPAN_TYPE_35:
                result = "220kV";
                break;
            case SPAN_TYPE_36:
                result = "330kV";
                break;
            case SPAN_TYPE_37:
                result = "500kV";
                break;
            case SPAN_TYPE_38:
                result = "66kV";
                break;
            case SPAN_TYPE_39:
                result = "154kV";
                break;
            case SPAN_TYPE_40:
                result = AppUtils.getStringRes(R.string.string_electric_dh_span_type_40);
                break;
            case SPAN_TYPE_41:
                result = AppUtils.getStringRes(R.string.string_electric_dh_span_type_41);
                break;
            case SPAN_TYPE_42:
                result = AppUtils.getStringRes(R.string.string_electric_dh_span_type_42);
                break;
            case SPAN_TYPE_43:
                result = AppUtils.getStringRes(R.string.string_electric_dh_span_type_43);
                break;
            case SPAN_TYPE_44:
                result = AppUtils.getStringRes(R.string.string_electric_dh_span_type_44);
                break;
            case SPAN_TYPE_45:
                result = AppUtils.getStringRes(R.string.string_electric_dh_span_type_45);
                break;
            case SPAN_TYPE_46:
                result = AppUtils.getStringRes(R.string.string_electric_dh_span_type_46);
                break;
            case SPAN_TYPE_47:
                result = AppUtils.getStringRes(R.string.string_electric_dh_span_type_47);
                break;
            case SPAN_TYPE_49:
                result = AppUtils.getStringRes(R.string.string_electric_dh_span_type_49);
                break;
            case SPAN_TYPE_50:
                result = AppUtils.getStringRes(R.string.string_electric_dh_span_type_50);
                break;
            case SPAN_TYPE_51:
                result = AppUtils.getStringRes(R.string.string_electric_dh_span_type_51);
                break;
            case SPAN_TYPE_52:
                result = AppUtils.getStringRes(R.string.string_electric_dh_span_type_52);
                break;
            case SPAN_TYPE_53:
                result = AppUtils.getStringRes(R.string.string_electric_dh_span_type_53);
                break;
            case SPAN_TYPE_54:
                result = AppUtils.getStringRes(R.string.string_electric_dh_span_type_54);
                break;
            case SPAN_TYPE_55:
                result = AppUtils.getStringRes(R.string.string_electric_dh_span_type_55);
                break;
            case SPAN_TYPE_56:
                result = AppUtils.getStringRes(R.string.string_electric_dh_span_type_56);
                break;
            case SPAN_TYPE_57:
                result = AppUtils.getStringRes(R.string.string_electric_dh_span_type_57);
                break;
            case SPAN_TYPE_58:
                result = AppUtils.getStringRes(R.string.string_electric_dh_span_type_58);
                break;
            case SPAN_TYPE_59:
                result = AppUtils.getStringRes(R.string.string_electric_dh_span_type_59);
                break;
            case SPAN_TYPE_61:
                result = AppUtils.getStringRes(R.string.string_electric_dh_span_type_61);
                break;
            case SPAN_TYPE_62:
                result = AppUtils.getStringRes(R.string.string_electric_dh_span_type_62);
                break;
            case SPAN_TYPE_63:
                result = AppUtils.getStringRes(R.string.string_electric_dh_span_type_63);
                break;
            case SPAN_TYPE_64:
                result = AppUtils.getStringRes(R.string.string_electric_dh_span_type_64);
                break;
            case SPAN_TYPE_65:
                result = AppUtils.getStringRes(R.string.string_electric_dh_span_type_65);
                break;
            case SPAN_TYPE_66:
                result = AppUtils.getStringRes(R.string.string_electric_dh_span_type_66);
                break;
            case SPAN_TYPE_67:
                result = AppUtils.getStringRes(R.string.string_electric_dh_span_type_67);
                break;
            case SPAN_TYPE_68:
                result = AppUtils.getStringRes(R.string.string_electric_dh_span_type_68);
                break;
            case SPAN_TYPE_71:
                result = AppUtils.getStringRes(R.string.string_electric_dh_span_type_71);
                break;
            case SPAN_TYPE_72:
                result = AppUtils.getStringRes(R.string.string_electric_dh_span_type_72);
                break;
            case SPAN_TYPE_81:
                result = AppUtils.getStringRes(R.string.string_electric_dh_span_type_81);
                break;
            case SPAN_TYPE_82:
                result = AppUtils.getStringRes(R.string.string_electric_dh_span_type_82);
                break;
            case SPAN_TYPE_83:
                result = AppUtils.getStringRes(R.string.string_electric_dh_span_type_83);
                break;
            case SPAN_TYPE_84:
                result = AppUtils.getStringRes(R.string.string_electric_dh_span_type_84);
                break;
            case SPAN_TYPE_88:
                result = AppUtils.getStringRes(R.string.string_electric_dh_span_type_88);
                break;
            case SPAN_TYPE_89:
                result = AppUtils.getStringRes(R.string.string_electric_dh_span_type_89);
                break;
            // Every constant has its own case, so this branch only leaves result empty.
            default:
                break;
        }
        // Puts the code in front of the label using the pattern "%d---%s"; for example,
        // SPAN_TYPE_32 passes 32 and "10kV".
        return StringUtils.format2("%d---%s", this.getCode(), result);
    }

    /**
     * Takes the counter's current value and advances it, so declaration order decides each code.
     * Adding an argument-less constant shifts every later code up to the next explicit one, which
     * changes the values that ElectricDhRecord writes.
     */
    private SpanType(){
        this.code = SpanType.SpanTypeCounter.nextCode++;
    }

    /**
     * Sets the counter to value + 1 so the argument-less constants that follow continue from this
     * number.
     */
    private SpanType(int value) {
        this.code = value;
        SpanType.SpanTypeCounter.nextCode = value + 1;
    }

    /**
     * The number ElectricDhRecord.toBytes writes and fromCode matches against.
     */
    public int getCode() {
        return code;
    }
}
