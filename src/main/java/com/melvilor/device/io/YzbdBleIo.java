/*
 * BLE link that gives BluetoothLeIo this device's service, notify and write characteristic UUIDs
 * and its link type. Here notify and write use two different characteristics, so incoming and
 * outgoing data travel on separate characteristics of the same service.
 */
package com.melvilor.device.io;

import android.content.Context;

import com.melvilor.device.command.DeviceLinkType;

import java.util.UUID;

public class YzbdBleIo extends BluetoothLeIo {
	public YzbdBleIo(Context context) {
		super(context);
	}

	@Override
	protected UUID getDefaultServiceUuid() {
		return UUID.fromString("6E400001-B5A3-F393-E0A9-E50E24DCCA9E");
	}

	@Override
	protected UUID getNotifyUuid() {
		return UUID.fromString("6E400002-B5A3-F393-E0A9-E50E24DCCA9E");
	}

	@Override
	protected UUID getWriteUuid() {
		return UUID.fromString("6E400003-B5A3-F393-E0A9-E50E24DCCA9E");
	}

	@Override
	public DeviceLinkType getType() {
		return DeviceLinkType.BLUETOOTH_BLE_YZBD;
	}
}
