/*
 * Supplies the GATT service and characteristic UUIDs and the link type that the BluetoothLeIo base
 * uses for this BLE device.
 */
package com.melvilor.device.io;

import android.content.Context;

import com.melvilor.device.command.DeviceLinkType;

import java.util.UUID;

public class BleRadarIo extends BluetoothLeIo {

  public BleRadarIo(Context context) {
    super(context);
  }

  @Override
  protected UUID getDefaultServiceUuid() {
    return UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
  }

  @Override
  protected UUID getNotifyUuid() {
    return UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
  }

  @Override
  protected UUID getWriteUuid() {
    // Returns the same UUID as getNotifyUuid, so writes and notifications share one
    // characteristic.
    return UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
  }

  @Override
  public DeviceLinkType getType() {
    return DeviceLinkType.BLUETOOTH_BLE_RADAR;
  }
}
