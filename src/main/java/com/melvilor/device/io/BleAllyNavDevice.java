/*
 * Adapts the shared Bluetooth LE link for one device type: it reports its link type and names a
 * default service. During characteristic discovery it also remembers a second characteristic that
 * is used for a one-byte ping. When the base class claims a characteristic, that answer is passed
 * through. Otherwise this class answers false, after storing the ping characteristic on an exact
 * match. sendPing queues the byte on the base write thread, and close forgets the stored
 * characteristic.
 */
package com.melvilor.device.io;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;

import com.melvilor.device.command.DeviceLinkType;

import java.util.UUID;

public class BleAllyNavDevice extends BluetoothLeIo {
	public BleAllyNavDevice(Context vContext) {
		super(vContext);
	}

	public static final String serviceUuid = "0000ffe0-0000-1000-8000-00805f9b34fb";
	public static final String characteristicUuid = "0000ffe3-0000-1000-8000-00805f9b34fb";

	@Override
	public DeviceLinkType getType() {
		return DeviceLinkType.BLUETOOTH_ALLY_NAV_BLE;
	}

	@Override
	protected UUID getDefaultServiceUuid() {
		return UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
	}

	@Override
	protected boolean selectCharacteristic(String serviceUuidString, String characteristicUuidString,
			BluetoothGattCharacteristic bluetoothGattCharacteristic) {
		if (super.selectCharacteristic(serviceUuidString, characteristicUuidString, bluetoothGattCharacteristic)) {
			return true;
		}

		// The check is exact, case-sensitive string equality, so the discovered UUID strings must
		// match these lowercase constants character for character.
		if (serviceUuidString.equals(serviceUuid) && characteristicUuidString.equals(characteristicUuid)) {
			pingCharacteristic = bluetoothGattCharacteristic;
		}

		return false;
	}

	/**
	 * The result is true in every case, including when there is no write thread or when the write
	 * throws.
	 */
	public boolean sendPing() {
		try {
			if (null != writeThread && !writeThread.isInterrupted()) {
				byte[] ping = {(byte) 0x88};
				// If no ping characteristic was found, this line throws and the catch below
				// swallows it.
				pingCharacteristic.setValue(ping);
				writeThread.enqueue(ping, pingCharacteristic);
			}
		} catch (Exception e) {
		}

		return true;
	}

	@Override
	public void close() {
		super.close();

		pingCharacteristic = null;
	}

	private BluetoothGattCharacteristic pingCharacteristic = null;

}
