/*
 * BLE link over BluetoothLeIo for this device's service, where notify and write share one
 * characteristic. Each write completion is delayed by a short pause before the parent handles it.
 */
package com.melvilor.device.io;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;

import com.melvilor.device.command.DeviceLinkType;

import java.util.UUID;

public class ZvBleIo extends BluetoothLeIo {

	public ZvBleIo(Context context) {
		super(context);
	}

	@Override
    protected boolean handleWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {

        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return super.handleWrite(gatt, characteristic, status);
    }	
	
	@Override
	protected UUID getDefaultServiceUuid() {
		return UUID.fromString("0000181A-0000-1000-8000-00805f9b34fb");
	}

	@Override
	protected UUID getNotifyUuid() {
		return UUID.fromString("00002A57-0000-1000-8000-00805f9b34fb");
	}

	@Override
	protected UUID getWriteUuid() {
		return UUID.fromString("00002A57-0000-1000-8000-00805f9b34fb");
	}	

	@Override
	public DeviceLinkType getType() {
		return DeviceLinkType.BLUETOOTH_BLE_ZV;
	}
	
}
