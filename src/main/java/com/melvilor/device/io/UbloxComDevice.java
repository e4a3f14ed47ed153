/*
 * Serial channel with its own link type that otherwise uses ComChannel's open and close. After
 * opening, it calls isConnected and discards the result.
 */
package com.melvilor.device.io;

import com.melvilor.device.command.DeviceLinkType;

public class UbloxComDevice extends ComChannel
{
    @Override
    public void close()
    {
        super.close();
    }

    @Override
    public DeviceLinkType getType()
    {
        return DeviceLinkType.COM_UBLOX_8P;
    }

    @Override
    protected void openPort()
    {
        super.openPort();

        this.isConnected();
    }
}
