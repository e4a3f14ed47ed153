package com.qx.wz.device.util;

/**
 * 卫星系统 of a talker id; the name is the system label satellites carry (GPS, GLO, GAL, BDS, QZS).
 */
public enum GnssType {
    GPS("GPS"),
    GLN("GLO"),
    GALILEO("GAL"),
    BEIDOU("BDS"),
    QZSS("QZS"),
    UNKNOWN("UNKNOWN");

    private final String name;

    GnssType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
