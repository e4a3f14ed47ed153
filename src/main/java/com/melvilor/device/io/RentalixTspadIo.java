/*
 * TSPad Bluetooth link on RentalixTpsAutoDevice that adds parsing of an "address|password" string
 * into two private fields.
 */
package com.melvilor.device.io;

import android.content.Context;

import com.melvilor.device.command.DeviceLinkType;

public class RentalixTspadIo extends RentalixTpsAutoDevice {
	private String address = "";
	private String password = "";

	public RentalixTspadIo(Context context) {
		super(context);
	}

	@Override
	public DeviceLinkType getType() {
		return DeviceLinkType.BLUETOOTH_RENTALIX_TSPAD;
	}

	@Override
	public boolean parseAddress(String clientName) {
		// Splits on a literal '|'. "AB12|pw" gives address "AB12" and password "pw". "AB12" alone,
		// or three parts, returns false and keeps the previous values.
		String[] buff = clientName.split("\\|");
		if (buff.length == 2) {
			address = buff[0];
			password = buff[1];
			return true;
		}
		return false;
	}
}
