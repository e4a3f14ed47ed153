package com.qx.wz.device.enumeration;

/**
 * 基站启动方式.
 */
public enum StartUpType {
    DEFAULT(-1, "默认"),
    AUTO(0, "自动启动"),
    MANUAL(1, "手动启动");

    private final int code;
    private final String description;

    StartUpType(int code, String description) {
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
