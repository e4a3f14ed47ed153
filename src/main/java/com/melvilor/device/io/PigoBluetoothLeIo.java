/*
 * BLE link variant that swaps in its own service, notify and write UUIDs and raises the send
 * threshold to 13 loop passes. Its getMtu() reports -1 under the PIGO_V2 command type once the
 * negotiated payload reaches 500. That stops handleWrite from chaining sendNext, and it reaches
 * readPacket(), while writeBytes still chunks by the mtu field.
 */
package com.melvilor.device.io;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;

import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceLinkType;

import java.util.UUID;

/**
 * 蓝牙BLE
 * 
 *
 */
public class PigoBluetoothLeIo extends BluetoothLeIo
{
  public PigoBluetoothLeIo(Context context)
  {
    super(context);
  }

  @Override
  protected UUID getDefaultServiceUuid()
  {
    return UUID.fromString("00003a20-0000-1000-8000-00805f9b34fb");
  }

  @Override
  protected int getMtu()
  {
    // The -1 marks large-MTU PIGO_V2 links; for example, a granted 512 stores 509, which returns
    // -1.
    if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_PIGO_V2 && super.getMtu() >= 500)
    {
      return -1;
    }

    return super.getMtu();
  }

  @Override
  protected UUID getNotifyUuid()
  {
    return UUID.fromString("00003a22-0000-1000-8000-00805f9b34fb");
  }
  
  @Override
  protected UUID getWriteUuid()
  {
    return UUID.fromString("00003a21-0000-1000-8000-00805f9b34fb");
  }

  @Override
  protected boolean handleWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int state)
  {
    // MTU为-1时不调用writeThread线程
    if (getMtu() > 0)
    {
      // This chaining is skipped whenever getMtu() is -1, leaving sends to the SendThread loop.
      if (null != writeThread)
      {
        writeThread.sendNext();
      }
    }

    if (this.getWriteUuid().equals(characteristic.getUuid()))
    {
      return true;
    }
    logDebug("writeUUID:" + characteristic.getUuid().toString());

    return false;
  }

 @Override
  public DeviceLinkType getType()
  {
    return DeviceLinkType.BLUETOOTH_BLE_PIGO;
  }

  
  @Override
  protected int getSendThreshold() { return 13; }
}
