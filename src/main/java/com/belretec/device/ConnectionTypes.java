/*
 * Transport kinds a CommDevice reports through getType.
 */
package com.belretec.device;

public class ConnectionTypes {
    public enum ConnectionType {
        WIFI,
        BLUETOOTH,
        SERIALPORT,
        LOCAL,
        UNKNOWN
    }
}
