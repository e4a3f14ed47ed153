package com.melvilor.device.io;

import android.content.Context;

import com.melvilor.device.command.DeviceLinkType;

/**
 * Bluetooth link of the custom type; reconnecting is not supported.
 */
public class BluetoothClassicIo extends ContextIoBase {

    public BluetoothClassicIo(Context context) {
        super(context);
    }

    @Override
    public DeviceLinkType getType() {
        return DeviceLinkType.BLUETOOTH_CUSTOM;
    }

    @Override
    protected boolean reconnect()
    {
        return false;
    }
}
