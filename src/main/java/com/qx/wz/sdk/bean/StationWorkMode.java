package com.qx.wz.sdk.bean;

/**
 * 差分工作模式 of a DeviceConfig; the codes are the DeviceDiffMode types.
 */
public enum StationWorkMode {
    RADIO_STATION_INNER(2, "内置电台"),
    STAR_MOMENT(3, "星基瞬时"),
    THIN_HAND(4, "手簿网络"),
    RADIO_STATION_OUTER(5, "外挂电台"),
    STAR_STATION(6, "星基站");

    private final int code;
    private final String description;

    StationWorkMode(int code, String description) {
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
