/*
 * Thin wrapper around a serial device that native code opens into a FileDescriptor, with Java file
 * streams built lazily on that descriptor. A failed open leaves the descriptor null and is only
 * logged, so callers check getFd before use. It also has helpers that write a UART port id to a
 * sysfs switch file and record it as a Java system property.
 */
package com.qx.wz.deviceadapter.internalserial;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SerialPort {

    private static final String TAG = "SerialPort";

    private FileDescriptor mFd;

    private FileInputStream mFileInputStream;
    private FileOutputStream mFileOutputStream;

    private String UART_PATHS = "/sys/devices/platform/battery/uart_switch";

    /**
     * A device that cannot be opened raises no exception here; the failure shows only as a null
     * getFd.
     */
    public SerialPort(String device, int baudrate, boolean flowcon) throws SecurityException, IOException {
        mFd = open(device, baudrate, flowcon);
        if (mFd == null) {
            Log.e("qxsdk", "SerialPort open fail,path : " + device + " baudrate: " + baudrate + " debug: " + flowcon);
        }
    }

    //打开串口
    private native FileDescriptor open(String path, int baudrate, boolean flowcon);

    //关闭串口
    public native int close();

    //发送指令
    public native void sendCommand(int fd);

    public FileDescriptor getFd() {
        return mFd;
    }

    public InputStream getInputStream() {
        // Created once per descriptor and cached; null while there is no descriptor.
        if (null == mFileInputStream && mFd != null) {
            mFileInputStream = new FileInputStream(mFd);
        }
        return mFileInputStream;
    }


    public OutputStream getOutputStream() {
        if (null == mFileOutputStream && mFd != null) {
            mFileOutputStream = new FileOutputStream(mFd);
        }
        return mFileOutputStream;
    }

    // 初始化Uart串口
    public void initUartPort() {
        System.setProperty("persist.sys.uart.port.id", Integer.toString(0));

        String value = System.getProperty("persist.sys.uart.port.id", "0");

        if ("1".equals(value)) {
            teSetUartPortWrite(1);

        } else {
            teSetUartPortWrite(0);
        }
    }

    /**
     * Writes id as decimal text to UART_PATHS and records it in a process-local Java system
     * property; returns 0 on success and -1 when the file cannot be opened or written, and the
     * writer is closed either way.
     */
    public int teSetUartPortWrite(int id) {
        BufferedWriter write = null;
        try {
            write = new BufferedWriter(new FileWriter(UART_PATHS));
            write.write(Integer.toString(id));

            System.setProperty("persist.sys.uart.port.id", Integer.toString(id));

        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        } finally {
            if (write != null) {
                try {
                    write.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return 0;
    }

}
