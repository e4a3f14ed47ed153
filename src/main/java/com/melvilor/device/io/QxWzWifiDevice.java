/*
 * Switches the vendor device SDK to a Wi-Fi link named by an SSID taken from the address text.
 * open reports failure at once for an empty SSID. Otherwise it only hands a WifiOption to the
 * SDK's send handler and reports no result itself. writeBytes refuses all data.
 */
package com.melvilor.device.io;

import com.qx.wz.device.QxDeviceManager;
import com.qx.wz.device.bean.WifiOption;
import com.qx.wz.device.util.ControllerModel;
import com.melvilor.device.command.DeviceLinkType;

public class QxWzWifiDevice extends BluetoothQxwzSdkChannel {
	@Override
	public void open() {
		// 判断SSID有效
		if (this.ssid.isEmpty()) {
			if (null != this.listener) {
				// 发送联接结果广播
				this.listener.onConnectResult(false);
			}
			return;
		}

		WifiOption wifiOption = new WifiOption();
		// The IP and port are fixed values passed to the SDK; only the SSID comes from the
		// address.
		wifiOption.setIp("1.1.1.1");
		wifiOption.setPort(15158);
		wifiOption.setSsid(this.ssid);
		wifiOption.setDeviceType(ControllerModel.getWifiDeviceType());
		QxDeviceManager.getInstance().getSendHandler().switchToWifiConnent(wifiOption);
	}

	@Override
	public boolean writeBytes(int dataLength, byte[] data) {
		return false;
	}

	@Override
	public boolean parseAddress(String parameter) {
		// The SSID is the text before the first "|", so "abc|x" gives "abc". True is answered even
		// for empty text, and that empty SSID later makes open report failure.
		String[] splitText = parameter.split("\\|");
		if (null != splitText && splitText.length >= 1) {
			this.ssid = splitText[0];
		}
		return true;
	}

	@Override
	public String getAddress() {
		return this.ssid;
	}

	@Override
	public DeviceLinkType getType() {
		return DeviceLinkType.WIFI_QXWZ_SDK;
	}

	private String ssid = "";
}
