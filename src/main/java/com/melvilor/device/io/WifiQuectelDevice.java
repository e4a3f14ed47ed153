/*
 * A TCP client over Wi-Fi that connects to a fixed host and port only while the phone is joined to
 * the network named in the address, with a 5000 ms read timeout.
 */
package com.melvilor.device.io;

import com.melvilor.device.command.DeviceLinkType;
import com.melvilor.device.connect.WifiConnectHelper;

public class WifiQuectelDevice extends WifiTcpClient {
	protected String serverName = "";

	@Override
	public DeviceLinkType getType() {
		return DeviceLinkType.WIFI_QUECTEL;
	}

	@Override
	protected int getReadTimeout() {
		return 5000;
	}

	@Override
	public void open() {
		// If the current network is not serverName, failure is reported through notifyStatus and
		// no connection is attempted.
		if (!WifiConnectHelper.isCurrentSsid(serverName, true)) {
			notifyStatus(false);
			return;
		}

		super.open();
	}

	@Override
	public boolean parseAddress(String address) {
		String[] splitText = address.split("\\|");
		if (null != splitText && splitText.length >= 1) {
			serverName = splitText[0];
		}

		// Host and port are set to these fixed values whatever the address holds; only the text
		// before the first "|" is kept, as the network name.
		host = "192.168.192.1";
		port = 258;
		
		return true;
	}

	@Override
	public String getAddress() {
		return serverName;
	}
}
