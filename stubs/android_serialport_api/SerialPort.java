package android_serialport_api;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for android_serialport_api's SerialPort (a JNI serial-port library, not published):
 * opens the device node for reading and writing as the JNI open() does; the line settings
 * (baud rate) that the native code would apply with termios are only kept.
 */
public class SerialPort {
    private final File device;
    private final int baudRate;
    private FileInputStream inputStream;
    private FileOutputStream outputStream;

    public SerialPort(String devicePath, int baudRate) {
        this.device = new File(devicePath);
        this.baudRate = baudRate;
    }

    public boolean connect() {
        try {
            inputStream = new FileInputStream(device);
            outputStream = new FileOutputStream(device);
            return true;
        } catch (IOException | SecurityException e) {
            disconnect();
            return false;
        }
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public OutputStream getOutputStream() {
        return outputStream;
    }

    public void disconnect() {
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
