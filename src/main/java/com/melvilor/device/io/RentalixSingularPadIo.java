/*
 * Singular Pad link that reuses RentalixTspadDevice, giving its own link type and a fixed address.
 */
package com.melvilor.device.io;

import android.content.Context;

import com.melvilor.device.command.DeviceLinkType;

public class RentalixSingularPadIo extends RentalixTspadDevice {

    public RentalixSingularPadIo(Context context) {
        super(context);
    }

    @Override
    public DeviceLinkType getType() {
        return DeviceLinkType.LOCAL_RENTALIX_SINGULAR_PAD;
    }

    @Override
    public String getAddress() {
        // A constant, so every instance reports the same address.
        return "0000000011111111";
    }

}
