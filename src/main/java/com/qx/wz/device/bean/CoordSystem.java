package com.qx.wz.device.bean;

/**
 * 坐标系; type is the receiver coordinate value, the same codes as StationCoordinateType.
 */
public enum CoordSystem {
    DEFAULT(0, "默认"),
    ITRF2008(1, "ITRF2008"),
    WGS84(2, "WGS84"),
    CGCS2000(3, "CGCS2000");

    private final int type;
    private final String description;

    CoordSystem(int type, String description) {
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
