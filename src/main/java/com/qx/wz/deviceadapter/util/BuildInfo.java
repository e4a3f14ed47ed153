package com.qx.wz.deviceadapter.util;

/**
 * Settings of the device read loops shared by every IO manager.
 */
public final class BuildInfo {

    /**
     * Pause in milliseconds between two reads of a device stream; location providers change it.
     */
    public static volatile int READ_SERIAL_TIME_GAP = 10;

    private BuildInfo() {
        throw new IllegalStateException("No instance!");
    }
}
