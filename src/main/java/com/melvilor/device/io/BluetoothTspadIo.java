/*
 * Selects the Bluetooth link for the SouthTsPadDevice base. Before opening, it hands the second
 * part of the parsed "first|second" address to the InstrumentManager as its Bluetooth MAC setting.
 */
package com.melvilor.device.io;

import android.content.Context;

import com.melvilor.device.command.DeviceLinkType;

public class BluetoothTspadIo extends SouthTsPadDevice {

    private String      address = "";
    private String      name = "";

    public BluetoothTspadIo(Context context) {
        super(context);
    }

    @Override
    protected com.belretec.station.LinkType getConnectionType() {
        return com.belretec.station.LinkType.BLUETOOTH;
    }

    /**
     * Exactly two bar-separated parts are needed; anything else returns false and keeps the
     * previous fields.
     */
    @Override
    public boolean parseAddress(String addressText) {

        String[] items = addressText.split("\\|");

        if (items.length == 2) {
            this.address = items[0];
            this.name = items[1];

            return true;
        }

        return false;
    }

    public void powerOn() {
        com.belretec.manage.InstrumentManager.getInstance(context).switchFeature(com.belretec.station.CommandCode.G_POWER, true);
    }

    @Override
    public void open() {
        // Runs before super.open so the manager already has the target when the base connects; the
        // second address part (name), not the first, is what is passed.
        com.belretec.manage.InstrumentManager.getInstance(context).setBluetoothMac(this.name);
        super.open();
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public DeviceLinkType getType() {
        return DeviceLinkType.BLUETOOTH_SOUTH_TSPAD;
    }
}
