/*
 * A TCP client over Wi-Fi with a fixed host and port. The address gives only the Wi-Fi network
 * name, and open() connects only while the device is on that network, otherwise reporting a failed
 * status.
 */
package com.melvilor.device.io;

import com.melvilor.device.command.DeviceLinkType;
import com.melvilor.device.connect.WifiConnectHelper;

public class WifiZxConnection extends WifiTcpClient
{
    protected String deviceName = "";

    @Override
    public boolean parseAddress(String strAddress)
    {
        // Only the text before the first '|' is kept; host and port are fixed, and the method
        // always returns true.
        String [] addressGroup = strAddress.split("\\|");

        if(addressGroup != null && addressGroup.length >= 1)
        {
            deviceName = addressGroup[0];
        }

        host = "10.10.10.10";
        port = 8200;

        return true;
    }

    @Override
    public void open()
    {
        // If the current Wi-Fi network is not deviceName, notifyStatus(false) reports the failure
        // and no socket is opened.
        if(WifiConnectHelper.isCurrentSsid(deviceName, true))
        {
            super.open();
        }
        else
        {
            this.notifyStatus(false);
        }
    }

    @Override
    public String getAddress()
    {
        return deviceName;
    }

    @Override
    public DeviceLinkType getType()
    {
        return DeviceLinkType.WIFI_ZX;
    }
}
