/*
 * Maps integer pole-type codes to enum constants and formats each one as its number with a fixed
 * short designation. POLE_TYPE_NULL and POLE_TYPE_1 take the explicit codes 0 and 1, and the
 * counter gives the rest 2 to 41 in declaration order, so every constant's code equals its
 * ordinal. fromCode returns POLE_TYPE_NULL for unmatched values. getLabel joins getCode with a
 * literal string chosen per constant.
 */
package com.melvilor.survey.electric.dh;

import com.melvilor.base.StringUtils;

public enum PoleType
{
    POLE_TYPE_NULL(0),
    /**
     * Sets the counter to 2, so POLE_TYPE_2 gets 2 and each later constant one more, ending with
     * POLE_TYPE_41 at 41.
     */
    POLE_TYPE_1(1),
    POLE_TYPE_2,
    POLE_TYPE_3,
    POLE_TYPE_4,
    POLE_TYPE_5,
    POLE_TYPE_6,
    POLE_TYPE_7,
    POLE_TYPE_8,
    POLE_TYPE_9,
    POLE_TYPE_10,
    POLE_TYPE_11,
    POLE_TYPE_12,
    POLE_TYPE_13,
    POLE_TYPE_14,
    POLE_TYPE_15,
    POLE_TYPE_16,
    POLE_TYPE_17,
    POLE_TYPE_18,
    POLE_TYPE_19,
    POLE_TYPE_20,
    POLE_TYPE_21,
    POLE_TYPE_22,
    POLE_TYPE_23,
    POLE_TYPE_24,
    POLE_TYPE_25,
    POLE_TYPE_26,
    POLE_TYPE_27,
    POLE_TYPE_28,
    POLE_TYPE_29,
    POLE_TYPE_30,
    POLE_TYPE_31,
    POLE_TYPE_32,
    POLE_TYPE_33,
    POLE_TYPE_34,
    POLE_TYPE_35,
    POLE_TYPE_36,
    POLE_TYPE_37,
    POLE_TYPE_38,
    POLE_TYPE_39,
    POLE_TYPE_40,
    POLE_TYPE_41;

    /**
     * Assigned once during construction; fromCode relies on the codes being unique across
     * constants.
     */
    private final int code;

    // Constructor for enum: takes the next code after the previous constant
    private PoleType()
    {
        this.code = CodeCounter.next++;
    }

    public static PoleType fromCode(int value)
    {
        PoleType[] enumArray = PoleType.class.getEnumConstants();

        // With codes equal to ordinals, every value from 0 to 41 is resolved here by direct
        // indexing; the scan below runs only for other values and finds no match there.
        if(value < enumArray.length && value >= 0 && enumArray[value].code == value){
            return enumArray[value];
        }

        for (PoleType poleType : enumArray) {
            if(poleType.code == value){
                return poleType;
            }
        }

        // Values such as -1 or 42 end here, as does any value the scan cannot match.
        return POLE_TYPE_NULL;
    }

    /**
     * Returns an empty string for POLE_TYPE_NULL, otherwise the code, two dashes and the
     * designation in square brackets.
     */
    public String getLabel()
    {
        String sLabel = "";
        switch (this)
        {
            // The early return keeps the null entry from being formatted with its code 0 and an
            // empty designation.
            case POLE_TYPE_NULL:
                return "";
            case POLE_TYPE_1:
                sLabel = "I";
                break;
            case POLE_TYPE_2:
                sLabel = "IJ";
                break;
            case POLE_TYPE_3:
                sLabel = "IJJ";
                break;
            case POLE_TYPE_4:
                sLabel = "LIJ";
                break;
            case POLE_TYPE_5:
                sLabel = "LIJJ";
                break;
            case POLE_TYPE_6:
                sLabel = "LLIJJ";
                break;
            case POLE_TYPE_7:
                sLabel = "T";
                break;
            case POLE_TYPE_8:
                sLabel = "T2";
                break;
            case POLE_TYPE_9:
                sLabel = "T3";
                break;
            case POLE_TYPE_10:
                sLabel = "T4";
                break;
            case POLE_TYPE_11:
                sLabel = "T6";
                break;
            case POLE_TYPE_12:
                sLabel = "T8";
                break;
            case POLE_TYPE_13:
                sLabel = "T111";
                break;
            case POLE_TYPE_14:
                sLabel = "T000";
                break;
            case POLE_TYPE_15:
                sLabel = "F";
                break;
            case POLE_TYPE_16:
                sLabel = "F22";
                break;
            case POLE_TYPE_17:
                sLabel = "F32";
                break;
            case POLE_TYPE_18:
                sLabel = "F42";
                break;
            case POLE_TYPE_19:
                sLabel = "F44";
                break;
            case POLE_TYPE_20:
                sLabel = "F84";
                break;
            case POLE_TYPE_21:
                sLabel = "F88";
                break;
            case POLE_TYPE_22:
                sLabel = "F1113";
                break;
            case POLE_TYPE_23:
                sLabel = "F1114";
                break;
            case POLE_TYPE_24:
                sLabel = "F0003";
                break;
            case POLE_TYPE_25:
                sLabel = "F0004";
                break;
            case POLE_TYPE_26:
                sLabel = "E";
                break;
            case POLE_TYPE_27:
                sLabel = "E442";
                break;
            case POLE_TYPE_28:
                sLabel = "E882";
                break;
            case POLE_TYPE_29:
                sLabel = "E888";
                break;
            case POLE_TYPE_30:
                sLabel = "Y";
                break;
            case POLE_TYPE_31:
                sLabel = "S";
                break;
            case POLE_TYPE_32:
                sLabel = "H";
                break;
            case POLE_TYPE_33:
                sLabel = "HH";
                break;
            case POLE_TYPE_34:
                sLabel = "ZL";
                break;
            case POLE_TYPE_35:
                sLabel = "B";
                break;
            case POLE_TYPE_36:
                sLabel = "SHL";
                break;
            case POLE_TYPE_37:
                sLabel = "YT4";
                break;
            case POLE_TYPE_38:
                sLabel = "YT2";
                break;
            case POLE_TYPE_39:
                sLabel = "SH";
                break;
            case POLE_TYPE_40:
                sLabel = "HL";
                break;
            case POLE_TYPE_41:
                sLabel = "MT";
                break;
            default:
                break;
        }

        // Example: POLE_TYPE_7 gives 7--[T] and POLE_TYPE_41 gives 41--[MT]. The number comes from
        // getCode, so it follows the stored code rather than the constant name.
        return StringUtils.format2("%d--[%s]", getCode(), sLabel);
    }

    // Accessor for the 'Code' variable
    public int getCode()
    {
        return code;
    }

    // Constructor for enum
    private PoleType(int code)
    {
        this.code = code;
        CodeCounter.next = code+1;		// following constants continue from this code
    }

    // Holds the next automatic code; enum constructors cannot use the enum's own static fields
    private static class CodeCounter
    {
        /**
         * Starts at the default 0, is set to 2 by POLE_TYPE_1 and ends at 42 after the last
         * constant; it is read only during construction.
         */
        private static int next;
    }
}
