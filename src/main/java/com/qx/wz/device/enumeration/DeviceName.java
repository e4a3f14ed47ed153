/*
 * Pairs each device model constant with a numeric type and a display name.
 */
package com.qx.wz.device.enumeration;

public enum DeviceName {
    DEFAULT(0, "DEFAULT"),
    SR6(1, "SR6");

    private int type;
    private String deviceName;

    DeviceName(int type, String des) {
        this.type = type;
        this.deviceName = des;
    }
}
