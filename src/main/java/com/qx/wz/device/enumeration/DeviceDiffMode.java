package com.qx.wz.device.enumeration;

/**
 * 差分模式; type is the link-current value sent to the receiver (4, 3, 2 and 6 for THIN_HAND, STAR_MOMENT, RADIO_STATION_INNER and STAR_STAION).
 */
public enum DeviceDiffMode {
    DEFAULT(0, "默认"),
    RADIO_STATION_INNER(2, "内置电台"),
    STAR_MOMENT(3, "星基瞬时"),
    THIN_HAND(4, "手簿网络"),
    RADIO_STATION_OUTER(5, "外挂电台"),
    STAR_STAION(6, "星基站");

    private final int type;
    private final String description;

    DeviceDiffMode(int type, String description) {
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
