/*
 * TCP client link that opens only while the phone is on the Wi-Fi network named by the first part
 * of the address text. The socket host and port are fixed in parseAddress. Read packets and
 * readiness both come from DeviceCommand's default command.
 */
package com.melvilor.device.io;

import com.melvilor.device.command.DeviceCommand;
import com.melvilor.device.command.DeviceLinkType;
import com.melvilor.device.connect.WifiConnectHelper;

public class WifiHiTargetIo extends WifiTcpClient {

    protected String hostName = "";
    @Override
    protected byte[] readPacket() {
        return DeviceCommand.createDefault().getPacket(-1);
    }

    @Override
    public void open() {
        // A different or absent network reports failure through notifyStatus, and no socket is
        // opened.
        if (!WifiConnectHelper.isCurrentSsid(hostName, true))
        {
            notifyStatus(false);
            return;
        }

        super.open();
    }

    @Override
    protected boolean checkReady() {
        return DeviceCommand.createDefault().isSupported();
    }
    @Override
    public String getAddress() {
        return hostName;
    }

    @Override
    public DeviceLinkType getType() {
        return DeviceLinkType.WIFI_HI_TARGET;
    }

    @Override
    public boolean parseAddress(String addressText) {
        String[] items = addressText.split("\\|");

        // split returns at least one element here, so the first part is always taken; empty text
        // gives an empty hostName, and the network check in open then decides.
        if (null != items && items.length >= 1) {
            hostName = items[0];
        }

        // The socket target is fixed regardless of the text, so getAddress reports the network
        // name rather than the host.
        host = "192.168.20.1";
        port = 4545;

        return true;
    }
}
