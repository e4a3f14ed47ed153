/*
 * Maps integer NTRIP type codes to short string keys, and getNtripValue looks up a key by its
 * code.
 */
package com.qx.wz.device.bean;

/**
 * ntrip信息常量
 */
public enum Ntrip {
    QX_OSS(1, "qx_oss"),
    QX_NTRIP(2, "qx_ntrip"),
    CM_NTRIP(3, "cm_ntrip"),
    SIXTENTS_NTRIP(4, "se_ntrip"),
    PROVINCE_NTRIP(5, "p_ntrip"),
    OTHER_NTRIP(6, "other_ntrip"),
    UNKNOWN(-1, "unknown");

    private int code;
    private String value;

    Ntrip(int code, String value) {
        this.code = code;
        this.value = value;
    }

    public int getCode() {
        return code;
    }

    /**
     * Enum constants are shared by the whole program, so a change made here changes what
     * getNtripValue matches for every caller.
     */
    public void setCode(int code) {
        this.code = code;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Scans values() in declaration order and returns the first match: 3 gives "cm_ntrip", while 0
     * or 7 match nothing and fall through to UNKNOWN's key.
     */
    public static String getNtripValue(int ntripType) {
        Ntrip[] values = Ntrip.values();
        for (int i = 0 ; i < values.length ; i++) {
            if (values[i].getCode() == ntripType) {
                return values[i].getValue();
            }
        }
        return Ntrip.UNKNOWN.getValue();
    }
}
