/*
 * Maps integer point codes to enum constants and back, and turns each constant into a display
 * string made of a localized resource text and its number. Codes are assigned as the constants are
 * constructed, in declaration order. A constant with an explicit number stores it and sets a
 * nested counter to that number plus one. Each constant without a number takes the counter's value
 * and advances it. fromCode reverses the mapping by trying the array position first, then
 * scanning, and falls back to POINT_CODE_NULL; getLabel reads the number through getCode, so
 * labels show the code the counter produced.
 */
package com.melvilor.survey.electric.dh;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.StringUtils;

/**
 * Declaration order is part of the data: inserting, removing or reordering a constant after
 * POINT_CODE_13 shifts the code of every later constant without an explicit number, which changes
 * what fromCode returns for stored numbers and what getLabel shows.
 */
public enum PointCode {

    /**
     * Code 0 is also the fallback result of fromCode for any unmatched value, and this is the one
     * constant whose label is empty.
     */
    POINT_CODE_NULL(0),
    /**
     * The explicit 13 sets the counter to 14, so the next constant stores 14, the one after it 15,
     * and so on; with 79 constants declared, the implicit codes run from 14 to 90 without gaps.
     */
    POINT_CODE_13(13),
    /**
     * Takes its code from the counter left by the previous constant, here 14, and leaves 15 for
     * the next one.
     */
    POINT_CODE_21,
    POINT_CODE_31,
    POINT_CODE_40,
    POINT_CODE_41,
    POINT_CODE_42,
    POINT_CODE_43,
    POINT_CODE_44,
    POINT_CODE_45,
    POINT_CODE_46,
    POINT_CODE_47,
    POINT_CODE_48,
    POINT_CODE_51,
    POINT_CODE_52,
    POINT_CODE_53,
    POINT_CODE_60,
    POINT_CODE_66,
    POINT_CODE_70,
    POINT_CODE_76,
    POINT_CODE_80,
    POINT_CODE_89,
    POINT_CODE_93,
    POINT_CODE_94,
    POINT_CODE_95,
    POINT_CODE_96,
    POINT_CODE_97,
    POINT_CODE_98,
    POINT_CODE_120,
    POINT_CODE_175,
    POINT_CODE_249,
    POINT_CODE_251,
    POINT_CODE_254,
    POINT_CODE_307,
    POINT_CODE_308,
    POINT_CODE_309,
    POINT_CODE_310,
    POINT_CODE_312,
    POINT_CODE_313,
    POINT_CODE_317,
    POINT_CODE_319,
    POINT_CODE_320,
    POINT_CODE_321,
    POINT_CODE_326,
    POINT_CODE_328,
    POINT_CODE_329,
    POINT_CODE_332,
    POINT_CODE_333,
    POINT_CODE_921,
    POINT_CODE_922,
    POINT_CODE_924,
    POINT_CODE_925,
    POINT_CODE_926,
    POINT_CODE_927,
    POINT_CODE_928,
    POINT_CODE_929,
    POINT_CODE_931,
    POINT_CODE_932,
    POINT_CODE_933,
    POINT_CODE_935,
    POINT_CODE_936,
    POINT_CODE_937,
    POINT_CODE_938,
    POINT_CODE_941,
    POINT_CODE_942,
    POINT_CODE_943,
    POINT_CODE_945,
    POINT_CODE_946,
    POINT_CODE_947,
    POINT_CODE_948,
    POINT_CODE_950,
    POINT_CODE_981,
    POINT_CODE_982,
    POINT_CODE_993,
    POINT_CODE_994,
    POINT_CODE_995,
    POINT_CODE_996,
    POINT_CODE_997,
    POINT_CODE_998;

    /**
     * Number used for lookup and display; final and set exactly once by whichever constructor
     * built the constant, so it cannot change after class initialization.
     */
    private final int 				code;

    // Constructor for enum: takes the next code after the previous constant
    private PointCode()
    {
        // Post-increment stores the current counter and then advances it, so consecutive constants
        // without numbers always receive consecutive codes. CodeCounter is a separate class,
        // initialized on first use by either constructor, which is why its field can be touched
        // here while the enum's own static fields cannot.
        this.code = CodeCounter.next++;
    }

    /**
     * Returns the constant whose stored code equals the value, or POINT_CODE_NULL when none
     * matches, including negative and too-large values; it never returns null.
     */
    public static PointCode fromCode(int value)
    {
        // getEnumConstants gives the constants in declaration order, so each array index equals
        // that constant's ordinal.
        PointCode[] enumArray = PointCode.class.getEnumConstants();

        // Fast path: when the value is a valid index and the constant at that position carries the
        // same code, it is returned without scanning. The bounds are checked before indexing, so
        // negative or large values cannot throw. With the numbering above, only index 0 passes the
        // code check, because the constant at index k holds 12 + k for k of 1 or more; for
        // example, value 14 reads index 14, whose code is 26, and falls through to the scan.
        if(value < enumArray.length && value >= 0 && enumArray[value].code == value){
            return enumArray[value];
        }

        // Linear scan over all 79 constants; codes 0 and 13 to 90 are unique, so at most one
        // constant matches. For example, 14 returns the third declared constant.
        for (PointCode pointCode : enumArray) {
            if(pointCode.code == value){
                return pointCode;
            }
        }

        // Reached by any value outside 0 and 13 to 90, such as -1, 5 or 91.
        return POINT_CODE_NULL;
    }

    /**
     * Builds the display string: empty for POINT_CODE_NULL, otherwise the localized resource text
     * for the constant followed by its stored code in parentheses.
     */
    public String getLabel()
    {
        String sLabel = "";
        // Every constant has its own case, so each one except POINT_CODE_NULL leaves the switch
        // with a resource string assigned to sLabel.
        switch (this)
        {
            // Returns at once, so the null entry shows neither a name nor the number 0, unlike
            // every other constant, which goes through the formatting below.
            case POINT_CODE_NULL:
                return "";

            // Each case reads one string resource through AppUtils. The resource is chosen by the
            // constant name, while the number appended afterwards is the stored code.
            case POINT_CODE_13:
                sLabel = AppUtils.getStringRes(R.string.string_electric_dh_point_code_13);
                break;
            case POINT_CODE_21:
                sLabel = AppUtils.getStringRes(R.string.string_electric_dh_point_code_21);
                break;
            case POINT_CODE_31:
                sLabel = AppUtils.getStringRes(R.string.string_electric_dh_point_code_31);
                break;
            case POINT_CODE_40:
                sLabel = AppUtils.getStringRes(R.string.string_electric_dh_point_code_40);
                break;
            case POINT_CODE_41:
                sLabel = AppUtils.getStringRes(R.string.string_electric_dh_point_code_41);
                break;
            case POINT_CODE_42:
                sLabel = AppUtils.getStringRes(R.string.string_electric_dh_point_code_42);
                break;
            case POINT_CODE_43:
                sLabel = AppUtils.getStringRes(R.string.string_electric_dh_point_code_43);
                break;
            case POINT_CODE_44:
                sLabel = AppUtils.getStringRes(R.string.string_electric_dh_point_code_44);
                break;
            case POINT_CODE_45:
                sLabel = AppUtils.getStringRes(R.string.string_electric_dh_point_code_45);
                break;
            case POINT_CODE_46:
                sLabel = AppUtils.getStringRes(R.string.string_electric_dh_point_code_46);
                break;
            case POINT_CODE_47:
                sLabel = AppUtils.getStringRes(R.string.string_electric_dh_point_code_47);
                break;
            case POINT_CODE_48:
                sLabel = AppUtils.getStringRes(R.string.string_electric_dh_point_code_48);
                break;
            case POINT_CODE_51:
                sLabel = AppUtils.getStringRes(R.string.string_electric_dh_point_code_51);
                break;
            case POINT_CODE_52:
                sLabel = AppUtils.getStringRes(R.string.string_electric_dh_point_code_52);
                break;
            case POINT_CODE_53:
                sLabel = AppUtils.getStringRes(R.string.string_electric_dh_point_code_53);
                break;
            case POINT_CODE_60:
                sLabel = AppUtils.getStringRes(R.string.string_electric_dh_point_code_60);
                break;
            case POINT_CODE_66:
                sLabel = AppUtils.getStringRes(R.string.string_electric_dh_point_code_66);
                break;
            case POINT_CODE_70:
                sLabel = AppUtils.getStringRes(R.string.string_electric_dh_point_code_70);
                break;
            case POINT_CODE_76:
                sLabel = AppUtils.getStringRes(R.string.string_electric_dh_point_code_76);
                break;
            case POINT_CODE_80:
                sLabel = AppUtils.getStringRes(R.string.string_electric_dh_point_code_80);
                break;
            case POINT_CODE_89:
                sLabel = AppUtils.getStringRes(R.string.string_electric_dh_point_code_89);
                break;
            case POINT_CODE_93:
                sLabel = AppUtils.getStringRes(R.string.string_electric_dh_point_code_93);
                break;
            case POINT_CODE_94:
                sLabel = AppUtils.getStringRes(R.string.string_electric_dh_point_code_94);
                break;
            case POINT_CODE_95:
                sLabel = AppUtils.getStringRes(R.string.string_electric_dh_point_code_95);
                break;
            case POINT_CODE_96:
                sLabel = AppUtils.getStringRes(R.string.string_electric_dh_point_code_96);
                break;
            case POINT_CODE_97:
                sLabel = AppUtils.getStringRes(R.string.string_electric_dh_point_code_97);
                break;
            case POINT_CODE_98:
                sLabel = AppUtils.getStringRes(R.string.string_electric_dh_point_code_98);
                break;
            case POINT_CODE_120:
                sLabel = AppUtils.getStringRes(R.string.string_electric_dh_point_code_120);
                break;
            case POINT_CODE_175:
                sLabel = AppUtils.getStringRes(R.string.string_electric_dh_point_code_175);
                break;
            case POINT_CODE_249:
                sLabel = AppUtils.getStringRes(R.string.string_electric_dh_point_code_249);
                break;
            case POINT_CODE_251:
                sLabel = AppUtils.getStringRes(R.string.string_electric_dh_point_code_251);
                break;
            case POINT_CODE_254:
                sLabel = AppUtils.getStringRes(R.string.string_electric_dh_point_code_254);
                break;
            case POINT_CODE_307:
                sLabel = AppUtils.getStringRes(R.string.string_electric_dh_point_code_307);
                break;
            case POINT_CODE_308:
                sLabel = AppUtils.getStringRes(R.string.string_electric_dh_point_code_308);
                break;
            case POINT_CODE_309:
                sLabel = AppUtils.getStringRes(R.string.string_electric_dh_point_code_309);
                break;
            case POINT_CODE_310:
                sLabel = AppUtils.getStringRes(R.string.string_electric_dh_point_code_310);
                break;
            case POINT_CODE_312:
                sLabel = AppUtils.getStringRes(R.string.string_electric_dh_point_code_312);
                break;
            case POINT_CODE_313:
                sLabel = AppUtils.getStringRes(R.string.string_electric_dh_point_code_313);
                break;
            case POINT_CODE_317:
                sLabel = AppUtils.getStringRes(R.string.string_electric_dh_point_code_317);
                break;
            case POINT_CODE_319:
                sLabel = AppUtils.getStringRes(R.string.string_electric_dh_point_code_319);
                break;
            case POINT_CODE_320:
                sLabel = AppUtils.getStringRes(R.string.string_electric_dh_point_code_320);
                break;
            case POINT_CODE_321:
                sLabel = AppUtils.getStringRes(R.string.string_electric_dh_point_code_321);
                break;
            case POINT_CODE_326:
                sLabel = AppUtils.getStringRes(R.string.string_electric_dh_point_code_326);
                break;
            case POINT_CODE_328:
                sLabel = AppUtils.getStringRes(R.string.string_electric_dh_point_code_328);
                break;
            case POINT_CODE_329:
                sLabel = AppUtils.getStringRes(R.string.string_electric_dh_point_code_329);
                break;
            case POINT_CODE_332:
                sLabel = AppUtils.getStringRes(R.string.string_electric_dh_point_code_332);
                break;
            case POINT_CODE_333:
                sLabel = AppUtils.getStringRes(R.string.string_electric_dh_point_code_333);
                break;
            case POINT_CODE_921:
                sLabel = AppUtils.getStringRes(R.string.string_electric_dh_point_code_921);
                break;
            case POINT_CODE_922:
                sLabel = AppUtils.getStringRes(R.string.string_electric_dh_point_code_922);
                break;
            case POINT_CODE_924:
                sLabel = AppUtils.getStringRes(R.string.string_electric_dh_point_code_924);
                break;
            case POINT_CODE_925:
                sLabel = AppUtils.getStringRes(R.string.string_electric_dh_point_code_925);
                break;
            case POINT_CODE_926:
                sLabel = AppUtils.getStringRes(R.string.string_electric_dh_point_code_926);
                break;
            case POINT_CODE_927:
                sLabel = AppUtils.getStringRes(R.string.string_electric_dh_point_code_927);
                break;
            case POINT_CODE_928:
                sLabel = AppUtils.getStringRes(R.string.string_electric_dh_point_code_928);
                break;
            case POINT_CODE_929:
                sLabel = AppUtils.getStringRes(R.string.string_electric_dh_point_code_929);
                break;
            case POINT_CODE_931:
                sLabel = AppUtils.getStringRes(R.string.string_electric_dh_point_code_931);
                break;
            case POINT_CODE_932:
                sLabel = AppUtils.getStringRes(R.string.string_electric_dh_point_code_932);
                break;
            case POINT_CODE_933:
                sLabel = AppUtils.getStringRes(R.string.string_electric_dh_point_code_933);
                break;
            case POINT_CODE_935:
                sLabel = AppUtils.getStringRes(R.string.string_electric_dh_point_code_935);
                break;
            case POINT_CODE_936:
                sLabel = AppUtils.getStringRes(R.string.string_electric_dh_point_code_936);
                break;
            case POINT_CODE_937:
                sLabel = AppUtils.getStringRes(R.string.string_electric_dh_point_code_937);
                break;
            case POINT_CODE_938:
                sLabel = AppUtils.getStringRes(R.string.string_electric_dh_point_code_938);
                break;
            case POINT_CODE_941:
                sLabel = AppUtils.getStringRes(R.string.string_electric_dh_point_code_941);
                break;
            case POINT_CODE_942:
                sLabel = AppUtils.getStringRes(R.string.string_electric_dh_point_code_942);
                break;
            case POINT_CODE_943:
                sLabel = AppUtils.getStringRes(R.string.string_electric_dh_point_code_943);
                break;
            case POINT_CODE_945:
                sLabel = AppUtils.getStringRes(R.string.string_electric_dh_point_code_945);
                break;
            case POINT_CODE_946:
                sLabel = AppUtils.getStringRes(R.string.string_electric_dh_point_code_946);
                break;
            case POINT_CODE_947:
                sLabel = AppUtils.getStringRes(R.string.string_electric_dh_point_code_947);
                break;
            case POINT_CODE_948:
                sLabel = AppUtils.getStringRes(R.string.string_electric_dh_point_code_948);
                break;
            case POINT_CODE_950:
                sLabel = AppUtils.getStringRes(R.string.string_electric_dh_point_code_950);
                break;
            case POINT_CODE_981:
                sLabel = AppUtils.getStringRes(R.string.string_electric_dh_point_code_981);
                break;
            case POINT_CODE_982:
                sLabel = AppUtils.getStringRes(R.string.string_electric_dh_point_code_982);
                break;
            case POINT_CODE_993:
                sLabel = AppUtils.getStringRes(R.string.string_electric_dh_point_code_993);
                break;
            case POINT_CODE_994:
                sLabel = AppUtils.getStringRes(R.string.string_electric_dh_point_code_994);
                break;
            case POINT_CODE_995:
                sLabel = AppUtils.getStringRes(R.string.string_electric_dh_point_code_995);
                break;
            case POINT_CODE_996:
                sLabel = AppUtils.getStringRes(R.string.string_electric_dh_point_code_996);
                break;
            case POINT_CODE_997:
                sLabel = AppUtils.getStringRes(R.string.string_electric_dh_point_code_997);
                break;
            case POINT_CODE_998:
                sLabel = AppUtils.getStringRes(R.string.string_electric_dh_point_code_998);
                break;

            default:
                break;
        }

        // The number comes from getCode, not from the constant name, so for the constant at index
        // 2 the result is its resource text followed by (14).
        return StringUtils.format2("%s(%d)", sLabel, getCode());
    }

    // Accessor for the 'Code' variable
    public int getCode()
    {
        // Codes are unique, so fromCode(getCode()) returns this same constant.
        return code;
    }

    // Constructor for enum
    private PointCode(int code)
    {
        // An explicit number does not come from the counter, so a constant declared this way can
        // start a new run of codes at any value.
        this.code = code;
        CodeCounter.next = code+1;		// following constants continue from this code
    }

    // Holds the next automatic code; enum constructors cannot use the enum's own static fields
    private static class CodeCounter
    {
        /**
         * Starts at the default 0. Each explicit constructor overwrites it and each implicit one
         * increments it. After the last constant it holds 91, and since it is read only by the
         * constructors, it is not used again.
         */
        private static int next;
    }

}
