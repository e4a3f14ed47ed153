package com.melvilor.device.io;

import android.content.Context;

import com.melvilor.device.command.DeviceLinkType;

/**
 * Classic Bluetooth serial (SPP) link to a receiver's COM port: the Bluetooth channel under the
 * BLUETOOTH_COM link type.
 */
public class BluetoothComIo extends BluetoothChannel
{
    public BluetoothComIo(Context context)
    {
        super(context);
    }

    @Override
    public DeviceLinkType getType()
    {
        return DeviceLinkType.BLUETOOTH_COM;
    }
}
