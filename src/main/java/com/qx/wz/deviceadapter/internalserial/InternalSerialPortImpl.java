/*
 * Base serial port backed by the native SerialPort, holding the path, the default and real baud
 * rates and the listener set through init or the setters. open first opens the device at the
 * default baud rate, runs the sendCommands hook, then calls realOpen, which reopens the device at
 * the real baud rate when one is set and differs. A failure to get a descriptor is reported to the
 * listener as an open-serial-failure status rather than thrown. read and write go through the
 * SerialPort streams and report failure as -1. setConfig and sendCommands are empty here and can
 * be overridden.
 */
package com.qx.wz.deviceadapter.internalserial;

import com.qx.wz.common.code.QxSdkStatus;
import com.qx.wz.deviceadapter.QxDeviceListener;
import com.qx.wz.deviceadapter.usb.UsbDeviceOption;

import java.io.IOException;

public class InternalSerialPortImpl implements InternalSerialPort {

    private final String TAG = InternalSerialPortImpl.class.getName();

    /**
     * Null until open constructs a SerialPort, and again after close; isSerialEnable, read and
     * write all test it.
     */
    public SerialPort mSerialPort;
    public String mSerialPath = "";
    public int mDefaultBaudrate = 0;
    public int mRealBaudrate = 0;
    public String mVendor = "";
    public String mProduct = "";
    protected QxDeviceListener mListener;
    public UsbDeviceOption mUsbDeviceOption;

    @Override
    public synchronized void close() throws IOException {
        // getOutputStream and getInputStream create their streams on first call while a descriptor
        // exists, so these checks may build a stream only to close it.
        if (mSerialPort != null) {
            if (mSerialPort.getOutputStream() != null)
                mSerialPort.getOutputStream().close();
            if (mSerialPort.getInputStream() != null)
                mSerialPort.getInputStream().close();
            if (mSerialPort.getFd() != null)
                mSerialPort.close();
            // Clearing the field makes isSerialEnable false and lets the next open build a fresh
            // SerialPort.
            mSerialPort = null;
        }
    }

    @Override
    public int getDefaultBaudrate() {
        return mDefaultBaudrate;
    }

    public QxDeviceListener getListener() {
        return mListener;
    }

    @Override
    public String getProduct() {
        return mProduct;
    }

    @Override
    public int getRealBaudrate() {
        return mRealBaudrate;
    }

    @Override
    public String getSerialPath() {
        return mSerialPath;
    }

    @Override
    public String getVendor() {
        return mVendor;
    }

    @Override
    public void init(UsbDeviceOption option) {
        if (option != null) {
            mUsbDeviceOption = option;

            setSerialPath(option.getSerialPath());

            // setConfig runs before the option baud rates are applied, so a nonzero rate in the
            // options overrides one set there; a zero rate in the options keeps the current value.
            setConfig();

            if (option.getDefaultBaudRate() != 0) {
                setDefaultBaudrate(option.getDefaultBaudRate());
            }

            if (option.getRealBaudRate() != 0) {
                setRealBaudrate(option.getRealBaudRate());
            }
        }
    }

    public void setConfig() {
    }

    @Override
    public boolean isSerialEnable() {
        if (mSerialPort == null || mSerialPort.getFd() == null)
            return false;
        return true;
    }

    @Override
    public void open() throws IOException {

        try {

            // An existing SerialPort is reused, so calling open again without close does not
            // reopen the device, though sendCommands and realOpen still run.
            if (mSerialPort == null) {

                // Flow control is off; any exception is logged and leaves mSerialPort null, which
                // the check below reports.
                mSerialPort = new SerialPort(getSerialPath(), getDefaultBaudrate(), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mSerialPort == null || mSerialPort.getFd() == null) {
            // The failure is reported to the listener, if any, and the method returns without
            // running sendCommands and realOpen.
            if (mListener != null) {
                mListener.onStatusChanged(QxSdkStatus.QXWZ_STATUS_OPEN_SERIAL_FAILURE.getCode(), QxSdkStatus.QXWZ_STATUS_OPEN_SERIAL_FAILURE.getMessage() + ",Path: " + getSerialPath() + ",Baudrate: " + getDefaultBaudrate());
            }
            return;
        }

        // sendCommands runs on the descriptor opened at the default rate, before realOpen may
        // switch to the real rate.
        sendCommands();

        realOpen();
    }

    @Override
    public int read(byte[] dest, int timeoutMillis) throws IOException {

        try {

            SerialPort port = mSerialPort;
            if (port != null && port.getInputStream() != null) {

                // timeoutMillis is unused; this is a plain stream read of up to dest.length bytes,
                // returning -1 at end of stream, and also when there is no port or an exception is
                // caught.
                return port.getInputStream().read(dest);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return -1;
    }

    public void realOpen() throws IOException {
        //真实波特率与默认波特率不一致，则需要将fd关闭并且重开串口
        if (getRealBaudrate() != 0 && getDefaultBaudrate() != (getRealBaudrate())) {
            // close sets mSerialPort to null, which is why the null test below passes and a new
            // SerialPort is built.
            close();
            try {
                if (mSerialPort == null) {

                    mSerialPort = new SerialPort(getSerialPath(), getRealBaudrate(), false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // On failure isSerialEnable reports false, and the adapter then does not start its
            // reader.
            if (mSerialPort == null || mSerialPort.getFd() == null) {
                if (mListener != null) {
                    mListener.onStatusChanged(QxSdkStatus.QXWZ_STATUS_OPEN_SERIAL_FAILURE.getCode(), QxSdkStatus.QXWZ_STATUS_OPEN_SERIAL_FAILURE.getMessage() + ",Path: " + getSerialPath() + ",Baudrate: " + getRealBaudrate());
                }
            }
        }
    }

    public void sendCommands() {

    }

    @Override
    public void setDefaultBaudrate(int baudrate) {

        mDefaultBaudrate = baudrate;
    }

    @Override
    public void setListener(QxDeviceListener listener) {
        mListener = listener;
    }


    @Override
    public void setProduct(String product) {
        mProduct = product;
    }

    @Override
    public void setRealBaudrate(int baudrate) {
        mRealBaudrate = baudrate;
    }

    @Override
    public void setSerialPath(String serialPath) {
        mSerialPath = serialPath;
    }

    @Override
    public void setVendor(String vendor) {
        mVendor = vendor;
    }

    @Override
    public synchronized int write(final byte[] src, final int timeoutMillis) throws IOException {

        boolean isReadSuccess = false;
        try {
            if (mSerialPort != null && mSerialPort.getOutputStream() != null) {
                mSerialPort.getOutputStream().write(src);
                isReadSuccess = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (isReadSuccess) {
            return src.length;
        } else {
            return -1;
        }
    }

}
