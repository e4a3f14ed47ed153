/*
 * Sokkia BLE link that supplies BleFmiConnection with this device's service, notify and write
 * UUIDs and its link type.
 */
package com.melvilor.device.io;

import android.content.Context;

import com.melvilor.device.command.DeviceLinkType;

import java.util.UUID;

public class SokkiaBleIo extends BleFmiConnection {
    public SokkiaBleIo(Context context) {
        super(context);
    }

	@Override
	protected UUID getDefaultServiceUuid() {
		return UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
	}

    /**
     * Notify and write return the same UUID, so replies and commands share one characteristic.
     */
    @Override
    protected UUID getNotifyUuid() {
        return UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");	
	}

    @Override
    protected UUID getWriteUuid() {
        return UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");	
	}
	
	@Override
	public DeviceLinkType getType() {
		return DeviceLinkType.BLUETOOTH_BLE_SOKKIA_NEW;
	}
}
