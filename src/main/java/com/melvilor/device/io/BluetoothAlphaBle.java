/*
 * Binds the generic BLE link to one fixed GATT service and one characteristic for both writing and
 * notifications, and tags the link as BLUETOOTH_ALPHA_BLE.
 */
package com.melvilor.device.io;

import android.content.Context;

import com.melvilor.device.command.DeviceLinkType;

import java.util.UUID;

public class BluetoothAlphaBle extends BluetoothLeIo
{
    public BluetoothAlphaBle(Context cc)
    {
        super(cc);
    }

    @Override
    protected UUID getDefaultServiceUuid()
    {
        return UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    }

    @Override
    protected UUID getWriteUuid()
    {
        return UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    }


    @Override
    protected UUID getNotifyUuid()
    {
        // Same UUID as getWriteUuid, so commands and replies travel over one characteristic.
        return UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    }

    @Override
    public DeviceLinkType getType()
    {
        return DeviceLinkType.BLUETOOTH_ALPHA_BLE;
    }
}
