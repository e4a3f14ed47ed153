/*
 * Bluetooth channel variant that reports its link type as BLUETOOTH_ZHD and overrides createSocket
 * to open an RFCOMM socket to a fixed service-record UUID on the given device.
 */
package com.melvilor.device.io;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import com.melvilor.device.command.DeviceLinkType;

import java.io.IOException;
import java.util.UUID;

public class BluetoothZhdDevice extends BluetoothChannel{

    @Override
    public DeviceLinkType getType()
    {
        return DeviceLinkType.BLUETOOTH_ZHD;
    }

    //  获取蓝牙链接
    @Override
    protected BluetoothSocket createSocket(BluetoothDevice device)
    {
        BluetoothSocket socket = null;
        // 蓝牙通信需要的UUID
        UUID uuid = UUID.fromString("0000110E-0000-1000-8000-00805F9B34FB");
        // 通过UUID建立连接取到用来通信的btSocket
        try
        {
            // If socket creation throws IOException, the method returns null instead of passing
            // the exception on, so callers must check for null before using the socket.
            socket = device.createRfcommSocketToServiceRecord(uuid);
        } catch (IOException e)
        {
            return null;
        }
        return socket;
    }

    public BluetoothZhdDevice(Context context) {
        super(context);
    }
}
