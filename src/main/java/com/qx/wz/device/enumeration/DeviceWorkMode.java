package com.qx.wz.device.enumeration;

/**
 * 设备工作模式; type is the receiver work-mode value (QX_DEV_WORKMODE).
 */
public enum DeviceWorkMode {
    DEFAULT(0, "默认"),
    MOVING_STATION(1, "移动站"),
    REFERENCE_STATION(2, "基准站"),
    STATIC_STATION(3, "静态站");

    private final int type;
    private final String description;

    DeviceWorkMode(int type, String description) {
        this.type = type;
        this.description = description;
    }

    public int getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }
}
