package com.qx.wz.sdk.bean;

/**
 * 天线高量取方式 of a DeviceConfig; the codes are the device MeasureMode codes.
 */
public enum MeasureMode {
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
