/*
 * Wraps a receiver reached through an SDK link. parseAddress splits an "address|name" string into
 * two fields, and getAddress joins them back together. open refuses to connect while the name is
 * empty and reports the failure to the listener. Once connected, the connection state, frame
 * writes and text messages all go through static ReceiverControl calls instead of per-instance
 * state.
 */
package com.melvilor.device.io;

import com.melvilor.base.TextFormat;
import com.melvilor.device.command.DeviceLinkType;
import com.melvilor.device.location.ReceiverControl;

public class BluetoothSdkIo extends AbstractDeviceIo{

    String      deviceAddress = "";
    String      deviceName = "";

    protected void connectSdk(boolean useWifi)
    {
    }

    @Override
    public void open() {
        // getAddress yields empty whenever deviceName is empty, even if deviceAddress was set, so
        // an unparsed address ends here with onConnectResult(false).
        if (getAddress().isEmpty())
        {
            if (this.listener != null) {
                this.listener.onConnectResult(false);
            }
            return;
        }

        // getType in this class returns BLUETOOTH_SOUTH_SDK, so the flag passed is false unless a
        // subclass overrides getType to return WIFI_SOUTH_SDK.
        connectSdk(getType() == DeviceLinkType.WIFI_SOUTH_SDK);
    }

    @Override
    public void close() {

    }

    @Override
    public String getAddress() {
        if (this.deviceName.isEmpty()) {
            return "";
        }

        return TextFormat.format2("%s|%s", this.deviceAddress, deviceName);
    }

    @Override
    public DeviceLinkType getType() {
        return DeviceLinkType.BLUETOOTH_SOUTH_SDK;
    }

    @Override
    public boolean isConnected() {
        return ReceiverControl.isConnected();
    }

    @Override
    public boolean writeBytes(int nLength, byte[] bytes) {
        if (!isConnected()) {
            return false;
        }

        return ReceiverControl.parseFrame(nLength, bytes);
    }

    @Override
    public boolean sendText(String strText) {
        if (!isConnected()) {
            return false;
        }

        ReceiverControl.logMessage(strText);
        return true;
    }

    /**
     * Example: "A1|Rover" gives deviceAddress "A1" and deviceName "Rover". "a|b|c", text with no
     * bar, and "a|" (split drops the trailing empty part) all return false and leave both fields
     * unchanged.
     */
    @Override
    public boolean parseAddress(String addressText) {
        String[] items = addressText.split("\\|");

        if (items.length == 2) {
            this.deviceAddress = items[0];
            this.deviceName = items[1];

            return true;
        }

        return false;
    }
}
