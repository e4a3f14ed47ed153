/*
 * A BluetoothChannel that differs only in reporting the REMOTE_BLUETOOTH link type.
 */
package com.melvilor.device.io;

import android.content.Context;

import com.melvilor.device.command.DeviceLinkType;

public class RemoteBluetoothConnection extends BluetoothChannel
{
    public RemoteBluetoothConnection(Context context)
    {
        super(context);

    }

    @Override
    public DeviceLinkType getType()
    {
        return DeviceLinkType.REMOTE_BLUETOOTH;
    }

}
