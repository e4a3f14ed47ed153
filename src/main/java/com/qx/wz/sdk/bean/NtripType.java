/*
 * Lists NTRIP account types, each carrying an int code, a short string value and a display
 * description. The static lookups scan values() in declaration order and return the first match.
 * When nothing matches, they fall back to UNKNOW or its fields.
 */
package com.qx.wz.sdk.bean;

public enum NtripType {
    QX_OSS(1, "qx_oss", "千寻知寸"), QX_NTRIP(2, "qx_ntrip", "千寻NTRIP"), CM_NTRIP(3, "cm_ntrip", "移动NTRIP"),
    /**
     * UNKNOW carries code -1, so looking up -1 finds UNKNOW through the normal scan rather than
     * through the fallback.
     */
    SIXTENTS_NTRIP(4, "se_ntrip", "六分NTRIP"), PROVINCE_NTRIP(5, "p_ntrip", "区域NTRIP"),OTHER_NTRIP(6, "other_ntrip", "地方NTRIP"),UNKNOW(-1, "unknow", "未知");

    NtripType(int code, String value, String desc) {
        this.code = code;
        this.value = value;
        this.desc = desc;
    }

    public int getCode() {
        return code;
    }

    /**
     * Enum constants are single shared instances, so this setter and the other setters change the
     * data every caller and every lookup sees for the rest of the process.
     */
    public void setCode(int code) {
        this.code = code;
    }

    private int code;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    private String desc;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    private String value;

    /**
     * getNtripDesc(4) returns SIXTENTS_NTRIP's desc, while an unmatched code such as 0 falls
     * through and returns UNKNOW's desc.
     */
    public static String getNtripDesc(int code) {
        for (NtripType type : NtripType.values()) {
            if (type.getCode() == code) {
                return type.getDesc();
            }
        }
        return NtripType.UNKNOW.getDesc();
    }

    public static NtripType getNtripType(int code) {
        for (NtripType type : NtripType.values()) {
            if (type.getCode() == code) {
                return type;
            }
        }
        return NtripType.UNKNOW;
    }

    /**
     * Matching uses String.equals and is case-sensitive, so "QX_OSS" or a null argument matches
     * nothing and yields UNKNOW.
     */
    public static NtripType getNtripType(String value) {
        for (NtripType type : NtripType.values()) {
            if (type.getValue().equals(value)) {
                return type;
            }
        }
        return NtripType.UNKNOW;
    }

    /**
     * Mirrors getNtripDesc but returns the short value, for example "cm_ntrip" for code 3.
     */
    public static String getNtripValue(int code) {
        for (NtripType type : NtripType.values()) {
            if (type.getCode() == code) {
                return type.getValue();
            }
        }
        return NtripType.UNKNOW.getValue();
    }

}
