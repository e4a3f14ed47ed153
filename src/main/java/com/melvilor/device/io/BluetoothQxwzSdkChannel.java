/*
 * Hands the Bluetooth connection to QxDeviceManager: open() passes the parsed name and MAC to its
 * send handler, close() passes null, and isConnected() asks the manager. Writes aren't supported
 * here and always return false.
 */
package com.melvilor.device.io;

import com.qx.wz.device.QxDeviceManager;
import com.qx.wz.device.bean.BluetoothOption;
import com.melvilor.base.TextFormat;
import com.melvilor.device.command.DeviceLinkType;

public class BluetoothQxwzSdkChannel extends AbstractDeviceIo {
	String 		 		deviceName 	= "";
	String				deviceMac 	= "";

	@Override
	public void open() {
		
		// Without a MAC from parseAddress, open() returns without reporting any result to the
		// listener.
		if (deviceMac.isEmpty())
		{
			return;
		}

		BluetoothOption btOption = new BluetoothOption();
		btOption.setName(deviceName);
		btOption.setMac(deviceMac);
		QxDeviceManager.getInstance().getSendHandler().switchToBtConnent(btOption);
	}

	@Override
	public boolean isAvailable() {
		return false;
	}

	@Override
	public void close() {
		
		QxDeviceManager.getInstance().getSendHandler().switchToBtConnent(null);
	}
	
	@Override
	public String getAddress() {
		return TextFormat.format2("%s|%s", deviceName, deviceMac);
	}
	
	@Override
	public DeviceLinkType getType() {
		return DeviceLinkType.BLUETOOTH_QXWZ_SDK;
	}
	
	@Override
	public boolean isConnected() {
		return QxDeviceManager.getInstance().isConnected();
	}
	
	@Override
	public boolean writeBytes(int iSize, byte[] bBuffer) {
		return false;
	}


	@Override
	public boolean parseAddress(String strAddress) {
		String[] strTokens = strAddress.split("\\|");
		if (strTokens.length == 2) {
			deviceName = strTokens[0];
			deviceMac = strTokens[1];

			return true;
		}

		return false;
	}

}
