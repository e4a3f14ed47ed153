/*
 * Contract that the adapter and SerialIOManager use for an on-board serial port. The adapter sets
 * the listener and calls init before open, then asks isSerialEnable whether open left a usable
 * descriptor. The reader loop calls read, the adapter calls write with a millisecond timeout, and
 * the adapter calls close on disconnect.
 */
package com.qx.wz.deviceadapter.internalserial;

import com.qx.wz.deviceadapter.QxDeviceListener;
import com.qx.wz.deviceadapter.usb.UsbDeviceOption;

import java.io.IOException;

public interface InternalSerialPort {


    public void init(UsbDeviceOption option);

    public void open() throws IOException;

    public void close() throws IOException;

    public int read(final byte[] dest, final int timeoutMillis) throws IOException;

    public int write(final byte[] src, final int timeoutMillis) throws IOException;


    public void setSerialPath(String path);

    public void setDefaultBaudrate(int baudrate);

    public void setRealBaudrate(int baudrate);

    public void setListener(QxDeviceListener mListener);

    public void setVendor(String vendor);

    public void setProduct(String product);


    public String getSerialPath();

    public int getDefaultBaudrate();

    public int getRealBaudrate();


    public String getVendor();

    public String getProduct();


    public boolean isSerialEnable();

}
