/*
 * Bluetooth channel that opens an RFCOMM socket without requiring an authenticated or encrypted
 * link, and reports itself as the insecure link type.
 */
package com.melvilor.device.io;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import com.melvilor.device.command.DeviceLinkType;

import java.io.IOException;
import java.util.UUID;

public class InsecureBluetoothIo extends BluetoothChannel
{
    public InsecureBluetoothIo(Context context)
    {
        super(context);
    }

    @Override
    public DeviceLinkType getType()
    {
        return DeviceLinkType.BLUETOOTH_INSECURE;
    }

    @Override
    protected BluetoothSocket createSocket(BluetoothDevice device)
    {
        try
        {
            // Looks up the fixed service UUID on the device. An IOException gives null in place of
            // a socket.
            return device.createInsecureRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        }
        catch (IOException e)
        {
            return null;
        }
    }
}
