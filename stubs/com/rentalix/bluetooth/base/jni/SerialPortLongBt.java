package com.rentalix.bluetooth.base.jni;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the long-range Bluetooth module's JNI serial port (native library of the device, not
 * rebuilt): opens the device node for reading and writing; the line settings that the native code
 * applies with termios are only kept, and closeGpio (power the module off, close the port) closes
 * the streams.
 */
public class SerialPortLongBt {
    private final File device;
    private final int baudrate;
    private final int stopBit;
    private final int dataBit;
    private final int parity;
    private final int flowCon;
    private final FileInputStream inputStream;
    private final FileOutputStream outputStream;

    public SerialPortLongBt(File device, int baudrate, int stopBit, int dataBit, int parity, int flowCon, int flags)
            throws IOException {
        this.device = device;
        this.baudrate = baudrate;
        this.stopBit = stopBit;
        this.dataBit = dataBit;
        this.parity = parity;
        this.flowCon = flowCon;
        inputStream = new FileInputStream(device);
        try {
            outputStream = new FileOutputStream(device);
        } catch (IOException e) {
            inputStream.close();
            throw e;
        }
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public OutputStream getOutputStream() {
        return outputStream;
    }

    public void closeGpio() {
        try {
            inputStream.close();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
