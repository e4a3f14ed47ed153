package com.qx.wz.device.enumeration;

/**
 * 作业方式: long distance sends the radio at high power.
 */
public enum TaskMode {
    DEFAULT(-1, "默认"),
    LONG_ENDURANCE(0, "长续航"),
    LONG_DISTANCE(1, "长距离");

    private final int code;
    private final String description;

    TaskMode(int code, String description) {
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
