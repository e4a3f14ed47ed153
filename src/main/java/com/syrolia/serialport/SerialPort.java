/*
 * Opens a serial device through native code and exposes the returned descriptor as input and
 * output streams. It also switches accessory power, either through a native call or by writing to
 * a device file. The constructor throws IOException when native open returns null, so a
 * constructed object always has both streams. accPowerByPadType picks the power path from the pad
 * type held by a shared repository, and readGpioValue reads a single digit from a sysfs file.
 */
package com.syrolia.serialport;

import android.util.Log;

import com.rentalix.bluetooth.base.core.LongBluetoothRepository;
import com.rentalix.bluetooth.base.emmu.PadType;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SerialPort {

    private static final String TAG = "SerialPort";

    public static final String GPIO1_PATH = "/sys/devices/virtual/bj_dev/func/bluetooth_1" ;
    public static final String GPIO2_PATH = "/sys/devices/virtual/bj_dev/func/bluetooth_2" ;
    private FileDescriptor mFd;
    private FileInputStream mFileInputStream;
    private FileOutputStream mFileOutputStream;

    public SerialPort(File device, int baudrate, int flags) throws SecurityException, IOException {

        /* Opening device */
        {
            mFd = open(device.getAbsolutePath(), baudrate, flags);
            if (mFd == null) {
                Log.e(TAG, "native open returns null");
                throw new IOException();
            }
            // Both streams wrap the same descriptor, so reads and writes go to the same device.
            mFileInputStream = new FileInputStream(mFd);
            mFileOutputStream = new FileOutputStream(mFd);
        }
    }

    // Getters
    public InputStream getInputStream() {
        return mFileInputStream;
    }

    public OutputStream getOutputStream() {
        return mFileOutputStream;
    }

    public static final String GNSS_POWER_PATH = "/sys/class/bj_dev/func/power_5v";
    public static final String P7_POWER_PATH = "/dev/bt_power";

    /**
     * Native power switch; accPowerByPadType returns its result unchanged.
     */
    private native int accPower(String path,int power);

    //P7 设备文件方式上下电
    private int accPowerByFile(String path, int power) {
        try {

            // 打开设备文件
            try (BufferedWriter bw = new BufferedWriter(new FileWriter(path))) {
                // Writes the power value as decimal text, so 1 becomes "1"; try-with-resources
                // closes the writer even when the write fails.
                bw.write(String.valueOf(power));
                bw.flush();
            }
            // Returns 0 on success and -1 on any IOException, the same codes accPowerByPadType
            // documents.
            return 0;
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * 读取GPIO引脚的值
     * @param gpioPath GPIO引脚的路径
     */
    public static int readGpioValue(String gpioPath) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(gpioPath);
            byte[] buffer = new byte[1];
            // Reads exactly one byte, so only single-digit values parse; a file holding "1\n"
            // gives 1, while an empty file, a read failure or a non-digit ends at -1.
            if (fis.read(buffer) == buffer.length) {
                return Integer.parseInt(new String(buffer).trim());
            }
        } catch (IOException e) {
            // 读取失败，返回-1
        } catch (NumberFormatException e) {
            // 解析失败，返回-1
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    // 忽略关闭错误
                }
            }
        }
        return -1;
    }

    /**
     * 根据设备类型进行gps 开关机
     *
     * @param power 上电或下电（ACC_POWER_ON / ACC_POWER_OFF）
     * @return　0:成功  -1：失败
     */
    public int accPowerByPadType(int power) {
        // A null pad type falls back to the native GPIO path, as does the one type checked by
        // name; any other type writes to the device file.
        if(LongBluetoothRepository.getInstance().getPadType() != null) {
            if (LongBluetoothRepository.getInstance().getPadType() == PadType.JUNMENG) {
                return accPower(GNSS_POWER_PATH, power);
            }
            return accPowerByFile(P7_POWER_PATH, power);
        }else{
            return accPower(GNSS_POWER_PATH, power);  //默认使用gpio给gps上下电
        }
    }

    // JNI 方法
    private static native FileDescriptor open(String path, int baudrate, int flags);
    public native void close();

    /**
     * Values passed as power: 1 switches on and 0 switches off.
     */
    public static final int ACC_POWER_ON = 1;
    public static final int ACC_POWER_OFF = 0;

    static {
        // Runs once during class initialisation; if the library is missing, UnsatisfiedLinkError
        // is thrown here.
        System.loadLibrary("libSerialPort");
    }
}
