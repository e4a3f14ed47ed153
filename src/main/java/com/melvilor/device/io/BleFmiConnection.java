/*
 * A BLE link with a fixed service UUID that uses one characteristic UUID for both notifications
 * and writes, so data travels both ways on the same characteristic.
 */
package com.melvilor.device.io;

import android.content.Context;

import com.melvilor.device.command.DeviceLinkType;

import java.util.UUID;

public class BleFmiConnection extends BluetoothLeIo
{
    @Override
    protected UUID getDefaultServiceUuid()
    {
        return UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    }

    @Override
    protected UUID getNotifyUuid()
    {
        return UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    }

    @Override
    protected UUID getWriteUuid()
    {
        return UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    }

    public BleFmiConnection(Context context)
    {
        super(context);
    }

    @Override
    public DeviceLinkType getType()
    {
        return DeviceLinkType.BLUETOOTH_BLE_FMI;
    }

}
