package com.qx.wz.device.enumeration;

/**
 * 设备连接方式.
 */
public enum DeviceConnectMode {
    Bluetooth(0, "蓝牙"),
    Wifi(1, "Wi-Fi");

    private final int type;
    private final String description;

    DeviceConnectMode(int type, String description) {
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
