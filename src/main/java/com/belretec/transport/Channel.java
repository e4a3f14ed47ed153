/*
 * Names the link kinds a driver reports through DeviceDriver.getKind.
 */
package com.belretec.transport;

public class Channel {

    public enum Kind {
        WIFI,
        BLUETOOTH,
        SERIALPORT,
        LOCAL,
        UNKNOWN
    }
}
