/*
 * SDK channel reached over Wi-Fi. open first checks that the current network name matches
 * hostName, reporting failure to the listener if it does not, before deferring to the base open.
 */
package com.melvilor.device.io;

import com.melvilor.device.command.DeviceLinkType;
import com.melvilor.device.connect.WifiConnectHelper;

public class WifiHitargetSdkIo extends BluetoothHitargetSdkChannel {


    private String hostName = "";

    @Override
    protected void connectToDevice()
    {
    }

    @Override
    public void open() {
        // A network mismatch stops here, so the base open never runs.
        if (!WifiConnectHelper.isCurrentSsid(hostName, true))
        {
            if (this.listener != null) {
                this.listener.onConnectResult(false);
            }
            return;
        }

        super.open();
    }


    @Override
    public String getAddress() {
        return hostName;
    }

    @Override
    public DeviceLinkType getType() {
        return DeviceLinkType.WIFI_HITARGET_SDK;
    }

    @Override
    public boolean parseAddress(String config) {
        // Only the first bar-separated part is kept, e.g. "NetA|x" gives "NetA". Text without a
        // bar is taken whole, and true is returned in every case.
        String[] items = config.split("\\|");

        if (null != items && items.length >= 1) {
            hostName = items[0];
        }

        return true;
    }
}
