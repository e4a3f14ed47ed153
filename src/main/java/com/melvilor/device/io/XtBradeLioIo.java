/*
 * LongBluetoothIo variant for the XTTOTALSTATION channel, which exchanges CRLF-terminated Base64
 * text lines instead of raw bytes. Its link type stays BLUETOOTH_WLT_SERVER.
 */
package com.melvilor.device.io;

import com.rentalix.bluetooth.base.emmu.LongBluetoothType;

public class XtBradeLioIo extends LongBluetoothIo {

    @Override
    protected LongBluetoothType getBluetoothType() {
        return LongBluetoothType.XTTOTALSTATION;
    }

    @Override
    public com.melvilor.device.command.DeviceLinkType getType() {
        return com.melvilor.device.command.DeviceLinkType.BLUETOOTH_WLT_SERVER;
    }
}
