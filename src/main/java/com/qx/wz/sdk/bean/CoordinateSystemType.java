package com.qx.wz.sdk.bean;

/**
 * 点坐标的坐标系类型.
 */
public enum CoordinateSystemType {
    GEODETIC_COORDINATE(0, "大地坐标");

    private final int code;
    private final String description;

    CoordinateSystemType(int code, String description) {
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
