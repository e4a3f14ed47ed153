/*
 * A TiltBleDevice variant that reports the GDM link type, returns null for the environment UUID,
 * reports no extended status and reports TiltSensorType.None as its tilt type.
 */
package com.melvilor.device.io;

import android.content.Context;

import app.device.config.TiltSensorType;
import com.melvilor.device.command.DeviceLinkType;

import java.util.UUID;

public class BleGdmConnection  extends TiltBleDevice
{
    public BleGdmConnection(Context context)
    {
        super(context);
    }

    @Override
    public DeviceLinkType getType()
    {
        return DeviceLinkType.BLUETOOTH_BLE_GDM;
    }

    @Override
    protected UUID getEnvironmentUuid()
    {
        return null;
    }

    @Override
    public boolean hasExtendedStatus()
    {
        return false;
    }

    @Override
    public TiltSensorType getTiltType()
    {
        return TiltSensorType.None;
    }

}
