/*
 * Sends receiver bytes to the phone's own GPS provider through the location manager's
 * extra-command call instead of through a port.
 */
package com.melvilor.device.io;

import android.content.Context;
import android.os.Bundle;

import com.melvilor.device.command.DeviceLinkType;

public class LocalSouthGpsIo extends ContextIoBase {
    private Bundle      extraBundle = new Bundle();

    public LocalSouthGpsIo(Context context) {
        super(context);
    }

    @Override
    public DeviceLinkType getType() {
        return DeviceLinkType.LOCAL_SOUTH;
    }

    @Override
    public boolean writeBytes(int dataLength, byte[] bytes) {
        // Copies only the first dataLength bytes so the command carries no spare buffer space; a
        // dataLength above bytes.length throws. The Bundle is reused, so each call overwrites the
        // previous "buffer" entry, and the result is true in every case.
        byte[] gpsBytes = new byte[dataLength];
        System.arraycopy(bytes, 0, gpsBytes, 0, dataLength);
        extraBundle.putByteArray("buffer", gpsBytes);
        locationManager.sendExtraCommand("gps", "ops_gpsctl", extraBundle);

        return true;
    }
}
