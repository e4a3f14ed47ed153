package com.ftdi.j2xx;

import android.hardware.usb.UsbDeviceConnection;

/**
 * Stand-in for the FTDI D2XX Android driver's FT_Device (FTDI's d2xx.jar is in no registry; the
 * device itself is not rebuilt): an opened USB connection, the device's information node filled
 * from its USB device descriptor, and the latency timer value the EEPROM writers save and restore.
 */
public class FT_Device {
    final D2xxManager.FtDeviceInfoListNode mDeviceInfoNode = new D2xxManager.FtDeviceInfoListNode();
    private final UsbDeviceConnection connection;
    private byte latencyTimer = 16;

    public FT_Device(UsbDeviceConnection connection) {
        this.connection = connection;
        byte[] descriptor = connection.getRawDescriptors();
        // The device descriptor comes first; bytes 12 and 13 are bcdDevice, low byte first.
        if (descriptor != null && descriptor.length >= 14) {
            mDeviceInfoNode.bcdDevice = (short) ((descriptor[12] & 0xFF) | (descriptor[13] & 0xFF) << 8);
        }
    }

    UsbDeviceConnection getConnection() {
        return connection;
    }

    public byte getLatencyTimer() {
        return latencyTimer;
    }

    public boolean setLatencyTimer(byte latency) {
        latencyTimer = latency;
        return true;
    }
}
