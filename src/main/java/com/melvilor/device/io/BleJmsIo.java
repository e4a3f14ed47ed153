/*
 * Serves the JMS-type BLE link by overriding BluetoothLeIo's service, notify and write UUID hooks
 * with fixed values and reporting BLUETOOTH_BLE_JMS as its type. Each hook builds a new UUID with
 * UUID.fromString on every call, and all other link behaviour is inherited.
 */
package com.melvilor.device.io;

import android.content.Context;

import com.melvilor.device.command.DeviceLinkType;

import java.util.UUID;

/**
 * BLE link of the JMS type, using its own service, notify and write UUIDs.
 */
public class BleJmsIo extends BluetoothLeIo {

    public BleJmsIo(Context context) {
        super(context);
    }

    @Override
    protected UUID getDefaultServiceUuid() {
        return UUID.fromString("49535343-FE7D-4AE5-8FA9-9FAFD205E455");
    }

    @Override
    protected UUID getNotifyUuid() {
        return UUID.fromString("49535343-1E4D-4BD9-BA61-23C647249616");
    }

    @Override
    protected UUID getWriteUuid() {
        return UUID.fromString("49535343-8841-43F4-A8D4-ECBE34729BB3");
    }

    @Override
    public DeviceLinkType getType() {
        return DeviceLinkType.BLUETOOTH_BLE_JMS;
    }
}
