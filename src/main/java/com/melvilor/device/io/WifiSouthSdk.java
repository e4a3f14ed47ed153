/*
 * Link with its own type. Its address is only the text before the first '|' of the string it is
 * given.
 */
package com.melvilor.device.io;

import com.melvilor.device.command.DeviceLinkType;

public class WifiSouthSdk extends BluetoothSdkIo
{
    private String responseText = "";

    public WifiSouthSdk()
    {
    }

    @Override
    public DeviceLinkType getType()
    {
        return DeviceLinkType.WIFI_SOUTH_SDK;
    }

    @Override
    public String getAddress()
    {
        return responseText;
    }

    @Override
    public boolean parseAddress(String strText)
    {
        // String.split always yields at least one element, so input without '|' is kept whole, and
        // true is always returned.
        String[] info = strText.split("\\|");
        if (info != null && info.length >= 1)
        {
            responseText = info[0];
        }

        return true;
    }

}
