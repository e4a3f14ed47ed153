package com.rentalix.core.jni;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the instrument's JNI serial port (the native library is part of the device and not
 * rebuilt): opens the device node for reading and writing as the native open does; the line
 * settings (baud rate, data bits, stop bits, parity) that the native code would apply with termios
 * are only kept.
 */
public class SerialPort {
    private final File device;
    private final int baudRate;
    private final int dataBits;
    private final int stopBits;
    private final char parity;
    private FileInputStream inputStream;
    private FileOutputStream outputStream;

    public SerialPort(File device, int baudRate, int dataBits, int stopBits, char parity) throws IOException {
        this.device = device;
        this.baudRate = baudRate;
        this.dataBits = dataBits;
        this.stopBits = stopBits;
        this.parity = parity;
        inputStream = new FileInputStream(device);
        try {
            outputStream = new FileOutputStream(device);
        } catch (IOException | SecurityException e) {
            inputStream.close();
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public OutputStream getOutputStream() {
        return outputStream;
    }

    public void close() throws IOException {
        try {
            inputStream.close();
        } finally {
            outputStream.close();
        }
    }
}
