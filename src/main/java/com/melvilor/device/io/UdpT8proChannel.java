/*
 * Takes GNSS data over UDP through a NetworkUdpChannel while keeping the inherited GPS location
 * listener registered. Connection events from the UDP link are relayed to this object's listener.
 * Received bytes are cut into lines before they reach this object's receiver, and writes and
 * isConnected() go to the UDP link.
 */
package com.melvilor.device.io;

import android.content.Context;
import android.location.LocationManager;

import com.melvilor.base.ByteBufferReader;
import com.melvilor.device.command.DeviceLinkType;

public class UdpT8proChannel extends ContextIoBase {
    private NetworkUdpChannel udpLink = new NetworkUdpChannel();

    public UdpT8proChannel(Context context) {
        super(context);

        ///数据连接回调接口!
        udpLink.setListener(new IoListener() {
            @Override
            public void onDisconnected() {
                if (listener != null) {
                    listener.onDisconnected();
                }
            }

            @Override
            public void onConnectResult(boolean bResult) {
                if (listener != null) {
                    listener.onConnectResult(bResult);
                }
            }
        });

        udpLink.setReceiver(new ReceiveCallback() {
            private ByteBufferReader byteBufferReader = new ByteBufferReader();
            // Scratch buffer for one chunk; its 2048 bytes hold the 2028-byte cap on unterminated
            // output.
            byte[] vBuffer = new byte[2048];

            @Override
            public void onReceiverCallBack(int iSize, byte[] bBuffer) {
                //数据转接回调接口!
                byteBufferReader.append(bBuffer, iSize);
                // Passes each buffered chunk in turn: up to the first '\n', or else the first '\r'. With
                // no terminator and more than 512 bytes buffered, up to 2028 bytes go out. An
                // unterminated remainder waits for the next packet.
                int iIndex = byteBufferReader.indexOf((byte) '\n');
                // Example: buffered "ab\r\ncd" has '\n' at index 3, so the 4 bytes "ab\r\n" go to
                // the receiver and "cd" stays. '\r' is searched only when no '\n' is buffered.
                if (iIndex == -1) {
                    iIndex = byteBufferReader.indexOf((byte) '\r');
                }
                while (iIndex >= 0 || byteBufferReader.available() > 512) {
                    int iDataSize = byteBufferReader.readBytes(vBuffer, (iIndex < 0) ? 2028 : iIndex + 1);
                    // Stops when nothing could be read, so the loop can't spin on an empty buffer.
                    if (iDataSize <= 0) {
                        break;
                    }
                    if (receiver != null) {
                        receiver.onReceiverCallBack(iDataSize, vBuffer);
                    }
                    iIndex = byteBufferReader.indexOf((byte) '\n');
                    if (iIndex == -1) {
                        iIndex = byteBufferReader.indexOf((byte) '\r');
                    }
                }
            }
        });
    }

    @Override
    public void open() {

        if (locationManager == null) {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager == null) {
                if (listener != null) {
                    listener.onConnectResult(false);
                }
            }
        }

        // bResult depends only on the GPS provider being enabled; a SecurityException from the
        // request is swallowed and still counts as success.
        boolean bResult = false;
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            try {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
            } catch (SecurityException e) {
                //没有打开权限会报错
            }
            bResult = true;
        }

        if (bResult) {
            // Setting nmeaReceived makes the inherited locationListener drop every fix, so
            // positions come only from the UDP data. The connect result comes from udpLink through
            // the relayed listener.
            nmeaReceived = true;
            udpLink.open();
        } else {
            if (listener != null) {
                listener.onConnectResult(bResult);
            }
        }
    }

    @Override
    public void close() {
        if (locationManager != null) {
            //去掉定位监听
            locationManager.removeUpdates(locationListener);
        }

        // When the UDP link isn't connected, onDisconnected is reported here directly.
        if (udpLink.isConnected()) {
            udpLink.close();
        } else {
            if (listener != null) {
                listener.onDisconnected();
            }
        }

    }

    @Override
    public DeviceLinkType getType() {
        return DeviceLinkType.UDP_T8PRO;
    }

    @Override
    public boolean isConnected() {
        return udpLink.isConnected();
    }

    @Override
    public boolean writeBytes(int iSize, byte[] bBuffer) {
        return udpLink.writeBytes(iSize, bBuffer);
    }
}
