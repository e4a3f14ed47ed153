package com.qx.wz.deviceadapter.usb.usbserial.driver;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * A USB CDC ACM device (USB class "communications" with a data interface of two bulk endpoints),
 * the way GNSS receivers present their serial port. Line coding and DTR/RTS are set with the CDC
 * class requests SET_LINE_CODING (0x20) and SET_CONTROL_LINE_STATE (0x22).
 */
public class CdcAcmSerialDriver implements UsbSerialDriver {

    private static final int USB_RT_ACM = UsbConstants.USB_TYPE_CLASS | 0x01; // class request to an interface
    private static final int SET_LINE_CODING = 0x20;
    private static final int SET_CONTROL_LINE_STATE = 0x22;
    private static final int USB_CLASS_CDC_DATA = 0x0a;

    private final UsbDevice mDevice;
    private final UsbSerialPort mPort;

    public CdcAcmSerialDriver(UsbDevice device) {
        mDevice = device;
        mPort = new CdcAcmSerialPort();
    }

    /**
     * True when the device has a CDC data interface or a communications interface.
     */
    public static boolean isCdcAcm(UsbDevice device) {
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            int cls = device.getInterface(i).getInterfaceClass();
            if (cls == USB_CLASS_CDC_DATA || cls == UsbConstants.USB_CLASS_COMM) {
                return true;
            }
        }
        return device.getDeviceClass() == UsbConstants.USB_CLASS_COMM;
    }

    @Override
    public UsbDevice getDevice() {
        return mDevice;
    }

    @Override
    public List<UsbSerialPort> getPorts() {
        return Collections.singletonList(mPort);
    }

    @Override
    public String toString() {
        return "CdcAcmSerialDriver{" + mDevice.getDeviceName() + '}';
    }

    private class CdcAcmSerialPort implements UsbSerialPort {
        private UsbDeviceConnection mConnection;
        private UsbInterface mControlInterface;
        private UsbInterface mDataInterface;
        private UsbEndpoint mReadEndpoint;
        private UsbEndpoint mWriteEndpoint;
        private int mControlIndex;

        @Override
        public UsbSerialDriver getDriver() {
            return CdcAcmSerialDriver.this;
        }

        @Override
        public void open(UsbDeviceConnection connection) throws IOException {
            if (mConnection != null) {
                throw new IOException("Already open");
            }
            if (connection == null) {
                throw new IOException("No connection");
            }
            for (int i = 0; i < mDevice.getInterfaceCount(); i++) {
                UsbInterface intf = mDevice.getInterface(i);
                if (intf.getInterfaceClass() == UsbConstants.USB_CLASS_COMM && mControlInterface == null) {
                    mControlInterface = intf;
                    mControlIndex = intf.getId();
                } else if (intf.getInterfaceClass() == USB_CLASS_CDC_DATA && mDataInterface == null) {
                    mDataInterface = intf;
                }
            }
            if (mDataInterface == null && mDevice.getInterfaceCount() > 0) {
                // single-interface devices carry the bulk endpoints on their only interface
                mDataInterface = mDevice.getInterface(0);
            }
            if (mDataInterface == null) {
                throw new IOException("No data interface");
            }
            if (mControlInterface != null && !connection.claimInterface(mControlInterface, true)) {
                throw new IOException("Could not claim control interface");
            }
            if (!connection.claimInterface(mDataInterface, true)) {
                throw new IOException("Could not claim data interface");
            }
            for (int i = 0; i < mDataInterface.getEndpointCount(); i++) {
                UsbEndpoint ep = mDataInterface.getEndpoint(i);
                if (ep.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) {
                    continue;
                }
                if (ep.getDirection() == UsbConstants.USB_DIR_IN) {
                    mReadEndpoint = ep;
                } else {
                    mWriteEndpoint = ep;
                }
            }
            if (mReadEndpoint == null || mWriteEndpoint == null) {
                throw new IOException("No bulk endpoints");
            }
            mConnection = connection;
            // DTR and RTS on
            try {
                sendAcmControl(SET_CONTROL_LINE_STATE, 0x03, null);
            } catch (IOException e) {
                mConnection = null;
                throw e;
            }
        }

        private void sendAcmControl(int request, int value, byte[] buf) throws IOException {
            int len = buf == null ? 0 : buf.length;
            int result = mConnection.controlTransfer(USB_RT_ACM, request, value, mControlIndex, buf, len, 5000);
            if (result < 0) {
                throw new IOException("Control transfer " + request + " failed: " + result);
            }
        }

        @Override
        public void close() throws IOException {
            if (mConnection == null) {
                throw new IOException("Already closed");
            }
            if (mControlInterface != null) {
                mConnection.releaseInterface(mControlInterface);
            }
            mConnection.releaseInterface(mDataInterface);
            mConnection.close();
            mConnection = null;
        }

        @Override
        public void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException {
            if (mConnection == null) {
                throw new IOException("Not open");
            }
            byte charFormat;
            switch (stopBits) {
                case STOPBITS_1:
                    charFormat = 0;
                    break;
                case STOPBITS_1_5:
                    charFormat = 1;
                    break;
                case STOPBITS_2:
                    charFormat = 2;
                    break;
                default:
                    throw new IllegalArgumentException("Bad stop bits: " + stopBits);
            }
            byte[] lineCoding = {
                    (byte) (baudRate & 0xff), (byte) ((baudRate >> 8) & 0xff),
                    (byte) ((baudRate >> 16) & 0xff), (byte) ((baudRate >> 24) & 0xff),
                    charFormat, (byte) parity, (byte) dataBits};
            sendAcmControl(SET_LINE_CODING, 0, lineCoding);
        }

        @Override
        public int read(byte[] dest, int timeoutMillis) throws IOException {
            if (mConnection == null) {
                throw new IOException("Not open");
            }
            int n = mConnection.bulkTransfer(mReadEndpoint, dest, dest.length, timeoutMillis);
            return Math.max(n, 0);
        }

        @Override
        public int write(byte[] src, int timeoutMillis) throws IOException {
            if (mConnection == null) {
                throw new IOException("Not open");
            }
            int offset = 0;
            int packet = Math.max(mWriteEndpoint.getMaxPacketSize(), 1);
            while (offset < src.length) {
                int len = Math.min(src.length - offset, packet);
                byte[] chunk = new byte[len];
                System.arraycopy(src, offset, chunk, 0, len);
                int n = mConnection.bulkTransfer(mWriteEndpoint, chunk, len, timeoutMillis);
                if (n <= 0) {
                    throw new IOException("Wrote " + offset + " of " + src.length + " bytes");
                }
                offset += n;
            }
            return offset;
        }

        @Override
        public String toString() {
            return "CdcAcmSerialPort{" + mDevice.getDeviceName() + '}';
        }
    }
}
