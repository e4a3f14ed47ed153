/*
 * Identifies the Rentalix South X2 local link by its link type and a constant address string. All
 * connection behaviour comes from RentalixTspadDevice.
 */
package com.melvilor.device.io;

import android.content.Context;

import com.melvilor.device.command.DeviceLinkType;

public class RentalixSouthX2Connection extends RentalixTspadDevice
{
	public RentalixSouthX2Connection(Context context)
	{
		super(context);
	}

	@Override
	public DeviceLinkType getType() {
		return DeviceLinkType.LOCAL_RENTALIX_SOUTH_X2;
	}

	@Override
	public String getAddress() {
		return "O504lfCKBaKFilKuhwsi6w==";
	}
};
