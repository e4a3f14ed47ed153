package com.melvilor.serialportlib;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the handheld's own JNI serial-port library (com.melvilor.serialportlib, a native
 * library of the device, not rebuilt): connect() opens the device node for reading and writing as
 * the native open does; the line settings (baud rate, flags) that the native code would apply with
 * termios are only kept, and the module power switch (powerh8) has no hardware to drive here.
 */
public class SerialPort {
    private final File device;
    private final int baudRate;
    private final int flags;
    private FileInputStream inputStream;
    private FileOutputStream outputStream;

    public SerialPort(String devicePath, int baudRate, int flags) {
        this.device = new File(devicePath);
        this.baudRate = baudRate;
        this.flags = flags;
    }

    /** Switches the power of the built-in GNSS module (1 on, 0 off): no such line on this host. */
    public static void powerh8(int on) {
    }

    public boolean connect() {
        try {
            inputStream = new FileInputStream(device);
            outputStream = new FileOutputStream(device);
            return true;
        } catch (IOException | SecurityException e) {
            close();
            return false;
        }
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public OutputStream getOutputStream() {
        return outputStream;
    }

    public void close() {
        try {
            if (inputStream != null) {
                inputStream.close();
            }
            if (outputStream != null) {
                outputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        inputStream = null;
        outputStream = null;
    }
}
