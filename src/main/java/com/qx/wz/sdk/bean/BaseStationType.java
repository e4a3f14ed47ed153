package com.qx.wz.sdk.bean;

/**
 * 设备类型 of a DeviceConfig; the codes are the DeviceWorkMode types.
 */
public enum BaseStationType {
    MOVING_STATION(1, "移动站"),
    REFERENCE_STATION(2, "基准站"),
    STATIC_STATION(3, "静态站");

    private final int code;
    private final String description;

    BaseStationType(int code, String description) {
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
