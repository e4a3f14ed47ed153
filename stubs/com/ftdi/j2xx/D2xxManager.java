package com.ftdi.j2xx;

import java.io.IOException;

/**
 * Stand-in for the FTDI D2XX Android driver's D2xxManager (FTDI's d2xx.jar is in no registry):
 * only its exception and the per-device information node that the EEPROM classes read.
 */
public class D2xxManager {

    /** A failure of the driver, e.g. an EEPROM word that cannot be read. */
    public static class D2xxException extends IOException {
        public D2xxException(String message) {
            super(message);
        }
    }

    /** What the driver knows of one attached device. */
    public static class FtDeviceInfoListNode {
        /** The device's release number (bcdDevice of its USB device descriptor). */
        public short bcdDevice;
    }
}
