package com.qx.wz.device.enumeration;

/**
 * 天线高量取方式; code is the antenna measurement type.
 */
public enum MeasureMode {
    DEFAULT(-1, "默认"),
    ALTITUDE_HEIGHT(0, "直高"),
    TILT_HEIGHT(1, "斜高");

    private final int code;
    private final String description;

    MeasureMode(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
