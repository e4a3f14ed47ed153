package com.melvilor.device.io;

import android.content.Context;

import com.melvilor.device.command.DeviceLinkType;

/**
 * Remote Bluetooth link built on BluetoothChannel, reporting its own link type.
 */
public class RemoteBluetoothSouthConnection extends BluetoothChannel
{
    public RemoteBluetoothSouthConnection(Context context)
    {
        super(context);
    }

    @Override
    public DeviceLinkType getType()
    {
        return DeviceLinkType.REMOTE_BLUETOOTH_SOUTH;
    }
}
