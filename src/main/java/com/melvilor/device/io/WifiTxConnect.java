/*
 * Wi-Fi TCP link to a device at a fixed host and port. It opens only when the phone's current SSID
 * matches the device name taken from the address.
 */
package com.melvilor.device.io;

import com.melvilor.device.command.DeviceLinkType;
import com.melvilor.device.connect.WifiConnectHelper;

public class WifiTxConnect extends WifiTcpClient {
    protected String deviceName = "";

    public WifiTxConnect()
    {
        super();
    }

    @Override
    public void open()
    {
        if (!WifiConnectHelper.isCurrentSsid(deviceName, true))
        {
            // Failure goes to notifyStatus(false), and no socket is opened.
            notifyStatus(false);
            return;
        }

        super.open();
    }

    @Override
    public String getAddress()
    {
        return deviceName;
    }

    @Override
    public DeviceLinkType getType()
    {
        return DeviceLinkType.WIFI_TX;
    }

    @Override
    public boolean parseAddress(String strText)
    {
        // Only the part before the first '|' is kept as the name. Host and port are fixed whatever
        // the input, and true is always returned.
        String[] info = strText.split("\\|");
        if (info != null && info.length >= 1)
        {
            deviceName = info[0];
        }

        host = "192.168.10.1";
        port = 9000;

        return true;
    }
}
