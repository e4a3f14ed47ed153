/*
 * BLE link that gives the BluetoothLeIo base a fixed service UUID, notify UUID and write UUID, and
 * reports its own DeviceLinkType constant. The base class uses these UUIDs to reach the device;
 * the rest of the BLE handling is inherited unchanged.
 */
package com.melvilor.device.io;

import android.content.Context;

import com.melvilor.device.command.DeviceLinkType;

import java.util.UUID;

public class BluetoothIcegpsBleIo extends BluetoothLeIo {
    public BluetoothIcegpsBleIo(Context context) {
        super(context);
    }

    /**
     * Each of the three getters parses its fixed string into a new UUID object on every call.
     */
    @Override
    protected UUID getDefaultServiceUuid() {
        return UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    }

    @Override
    protected UUID getNotifyUuid() {
        return UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    }

    @Override
    protected UUID getWriteUuid() {
        return UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    }

    @Override
    public DeviceLinkType getType() {
        return DeviceLinkType.BLUETOOTH_ICEGPS_BLE;
    }
}
