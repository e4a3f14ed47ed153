/*
 * Supplies the service, write and notify UUIDs and the link type that BleFmiConnection uses for
 * this BLE device.
 */
package com.melvilor.device.io;

import android.content.Context;

import com.melvilor.device.command.DeviceLinkType;

import java.util.UUID;

public class BluetoothBleSokkiaChannel extends BleFmiConnection {
  public BluetoothBleSokkiaChannel(Context context) {
    super(context);
  }

  @Override
  protected UUID getServiceUuid() {
    return UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
  }

  @Override
  protected UUID getWriteUuid() {
    return UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
  }

  @Override
  protected UUID getNotifyUuid() {
    // Unlike BleRadarIo, notifications come from a characteristic separate from the write one.
    return UUID.fromString("0000ffe2-0000-1000-8000-00805f9b34fb");
  }

  @Override
  public DeviceLinkType getType() {
    return DeviceLinkType.BLUETOOTH_BLE_SOKKIA;
  }
}
