package com.qx.wz.deviceadapter.usb.usbserial.driver;

import android.hardware.usb.UsbDeviceConnection;

import java.io.IOException;

/**
 * One serial port of a USB device (a receiver on the USB cable).
 */
public interface UsbSerialPort {

    int PARITY_NONE = 0;
    int PARITY_ODD = 1;
    int PARITY_EVEN = 2;

    int STOPBITS_1 = 1;
    int STOPBITS_1_5 = 3;
    int STOPBITS_2 = 2;

    UsbSerialDriver getDriver();

    /**
     * Claims the port's interfaces on an opened connection.
     */
    void open(UsbDeviceConnection connection) throws IOException;

    void close() throws IOException;

    /**
     * @param stopBits STOPBITS_1, STOPBITS_1_5 or STOPBITS_2
     * @param parity   PARITY_NONE, PARITY_ODD or PARITY_EVEN
     */
    void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException;

    /**
     * Reads what arrives within timeoutMillis into dest; 0 when nothing came.
     */
    int read(byte[] dest, int timeoutMillis) throws IOException;

    /**
     * Writes all of src; returns the count written.
     */
    int write(byte[] src, int timeoutMillis) throws IOException;
}
