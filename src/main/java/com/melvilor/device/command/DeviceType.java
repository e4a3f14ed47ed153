/*
 * Lists device kinds, each with an integer code that fromCode maps back to its constant and that
 * usesSerialLink tests against a fixed subset. Codes run on from the previous constant, while a
 * constant given an explicit code resets the count. As a result, TYPE_NULL through TYPE_GEOSUN
 * take 0 to 17, TYPE_WAR and TYPE_ZX_WAR take 128 and 129, and TYPE_PDA takes 255.
 */
package com.melvilor.device.command;

public enum DeviceType {
    TYPE_NULL(0), TYPE_GEO, TYPE_FMI, TYPE_FMI_, TYPE_TX, TYPE_TX_FMI,

    TYPE_ZX_FAR,

    TYPE_SINGULAR,

    TYPE_GOOD_SURVEY,

    TYPE_HI_TARGET,

    TYPE_SOUTH,

    TYPE_GOOD_SURVEY_LINUX,

    TYPE_TX_V2,

    TYPE_TERSUS,

    TYPE_ALPHA,

    TYPE_QUECTEL,

    TYPE_GREEN,

    TYPE_GEOSUN,

    TYPE_WAR(128),

    TYPE_ZX_WAR,

    TYPE_PDA(255);

    /**
     * Holds the running counter outside the enum because enum constructors may not read the enum's
     * own non-constant static fields.
     */
    private static class CodeCounter {
        private static int next = 0;
    }

    private final int code;

    DeviceType() {
        code = CodeCounter.next++;
    }

    DeviceType(int code) {
        this.code = code;
        CodeCounter.next = code + 1;
    }

    public static DeviceType fromCode(int code) {
        DeviceType[] cacheValues = DeviceType.class.getEnumConstants();
        // For codes 0 to 17 the ordinal equals the code, so direct indexing succeeds; other codes
        // fall back to a linear scan, and unmatched ones such as 18 return TYPE_NULL.
        if (code < cacheValues.length && code >= 0 && cacheValues[code].code == code) {
            return cacheValues[code];
        } else {
            for (DeviceType type : cacheValues) {
                if (type.code == code) {
                    return type;
                }
            }
        }

        return TYPE_NULL;
    }

    public boolean usesSerialLink() {
        switch (this) {
            case TYPE_SINGULAR:
            case TYPE_QUECTEL:
            case TYPE_FMI:
            case TYPE_ZX_FAR:
            case TYPE_TX:
            case TYPE_TX_V2:
            case TYPE_TX_FMI:
            case TYPE_GOOD_SURVEY:
            case TYPE_GOOD_SURVEY_LINUX:
            case TYPE_SOUTH:
            case TYPE_TERSUS:
                return true;
            default:
                return false;
        }
    }

    public int getCode() {
        return code;
    }
}
