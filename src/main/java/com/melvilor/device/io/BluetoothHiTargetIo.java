/*
 * Classic Bluetooth link that keeps all of BluetoothChannel's connection and transfer behaviour
 * and only reports its own DeviceLinkType constant from getType.
 */
package com.melvilor.device.io;

import android.content.Context;

import com.melvilor.device.command.DeviceLinkType;

public class BluetoothHiTargetIo extends BluetoothChannel {
    public BluetoothHiTargetIo(Context context) {
        super(context);
    }

    @Override
    public DeviceLinkType getType() {
        return DeviceLinkType.BLUETOOTH_HI_TARGET;
    }
}
