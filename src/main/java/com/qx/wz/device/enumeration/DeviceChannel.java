/*
 * Lists the data-link channels a device can use, each pairing a numeric type with a Chinese
 * description read by getDeviceName. The setters change the shared enum constant, so any edit is
 * seen by every user in the process.
 */
package com.qx.wz.device.enumeration;

/**
*@Description: 设备渠道
*/
public enum DeviceChannel {
    NO_NETWORK(0, "无数据链使用"),
    RADIO_INNER(1, "内置电台"),
    MOVE_STATION_NET(2, "4G网络连接FindCM服务"),
    CONTROLLER_NET(3, "手簿网络"),
    RADIO_OUTER(4, "外挂电台"),
    STAR_STATION(5, "星基");

    private int type;
    private String deviceName;

    DeviceChannel(int type, String des) {
        this.type = type;
        this.deviceName = des;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getType() {
        return type;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setType(int type) {
        this.type = type;
    }
}
