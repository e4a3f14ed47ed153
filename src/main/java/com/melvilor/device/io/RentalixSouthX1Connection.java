/*
 * Identifies the Rentalix South X1 local link by its link type and a constant address string. All
 * connection behaviour comes from RentalixTspadDevice.
 */
package com.melvilor.device.io;

import android.content.Context;

import com.melvilor.device.command.DeviceLinkType;

public class RentalixSouthX1Connection extends RentalixTspadDevice
{
	public RentalixSouthX1Connection(Context context)
	{
		super(context);
	}

	@Override
	public DeviceLinkType getType() {
		return DeviceLinkType.LOCAL_RENTALIX_SOUTH_X1;
	}

	@Override
	public String getAddress() {
		return "R/y7qXQTh9cTku7YRwuZvQ==";
	}
};
