/*
 * A BLE link whose service and characteristic UUIDs are read from a connection config chosen by
 * device type rather than fixed in code. open() loads the four UUID strings from that config. If
 * any string is empty it reports a failed connect; otherwise it hands over to
 * BluetoothLeIo.open(). The UUID getters parse the stored strings with UUID.fromString, which
 * throws IllegalArgumentException for text not in UUID form, so the strings must be filled before
 * the base class asks for them.
 */
package com.melvilor.device.io;

import android.content.Context;

import com.melvilor.device.command.DeviceType2;
import com.melvilor.device.command.DeviceLinkType;
import com.melvilor.software.settings.DeviceConnectConfig;
import com.melvilor.software.settings.ExpandDeviceConnectConfig;
import com.melvilor.software.settings.LocalDeviceConnectConfig;
import com.melvilor.software.settings.SlamDeviceConfig;
import com.melvilor.software.settings.TpsDeviceConnectConfig;

import java.util.UUID;

public class BleCustomConnection extends BluetoothLeIo
{
    /**
     * The one-argument constructor keeps TYPE_GNSS, so resolveConfig falls through to the default
     * DeviceConnectConfig.
     */
    private DeviceType2 type = DeviceType2.TYPE_GNSS;

    private String serviceUuidText = "";
    private String writeUuidText = "";
    private String notifyUuidText = "";
    private String readUuidText = "";

    @Override
    protected UUID getDefaultServiceUuid()
    {
        // Parses serviceUuidText, which open() fills from the config's getBleReadServerUuid.
        return UUID.fromString(serviceUuidText);
    }

    @Override
    protected UUID getServiceUuid()
    {
        // Parses writeUuidText, which open() fills from the config's getBleWriteServerUuid.
        return UUID.fromString(writeUuidText);
    }

    @Override
    protected UUID getNotifyUuid()
    {
        // Parses notifyUuidText, which open() fills from the config's getBleReadUuid.
        return UUID.fromString(notifyUuidText);
    }

    @Override
    protected UUID getWriteUuid()
    {
        // Parses readUuidText, which open() fills from the config's getBleWriteUuid.
        return UUID.fromString(readUuidText);
    }

    public BleCustomConnection(Context context)
    {
        super(context);
    }

    public BleCustomConnection(Context context, DeviceType2 deviceType)
    {
        super(context);
        this.type = deviceType;
    }

    @Override
    public DeviceLinkType getType()
    {
        return DeviceLinkType.BLUETOOTH_BLE_CUSTOM;
    }

    protected DeviceConnectConfig  resolveConfig() {
        // Any type not listed here, including the default TYPE_GNSS, uses the shared
        // DeviceConnectConfig instance.
        switch (type) {
            case TYPE_TPS:
                return TpsDeviceConnectConfig.getInstance();
            case TYPE_SLAM:
                return SlamDeviceConfig.getInstance();
            case TYPE_LOCAL:
                return LocalDeviceConnectConfig.getInstance();
            case TYPE_EXPAND:
                return ExpandDeviceConnectConfig.getInstance();
            default:
                return DeviceConnectConfig.getInstance();
        }
    }

    public String getServiceUuidText()
    {
        return serviceUuidText;
    }

    public String getNotifyUuidText()
    {
        return notifyUuidText;
    }

    public String getWriteUuidText()
    {
        return writeUuidText;
    }

    public String getReadUuidText()
    {
        return readUuidText;
    }

    public void setServiceUuidText(String serviceUuidText)
    {
        this.serviceUuidText = serviceUuidText;
    }

    public void setNotifyUuidText(String notifyUuidText)
    {
        this.notifyUuidText = notifyUuidText;
    }

    public void setWriteUuidText(String writeUuidText)
    {
        this.writeUuidText = writeUuidText;
    }

    public void setReadUuidText(String readUuidText)
    {
        this.readUuidText = readUuidText;
    }

    @Override
    public void open()
    {
        // The config is read on every open, so a changed config takes effect at the next connect.
        DeviceConnectConfig deviceConfig = resolveConfig();
        setServiceUuidText(deviceConfig.getBleReadServerUuid());
        setWriteUuidText(deviceConfig.getBleWriteServerUuid());
        setNotifyUuidText(deviceConfig.getBleReadUuid());
        setReadUuidText(deviceConfig.getBleWriteUuid());

        // With any UUID empty, the base open is never reached and no UUID parsing happens; if no
        // listener is set, the failure goes unreported.
        if(this.serviceUuidText.isEmpty() || this.writeUuidText.isEmpty() || this.notifyUuidText.isEmpty() || this.readUuidText.isEmpty())
        {
            if (listener != null)
            {
                listener.onConnectResult(false);
            }
        }
        else
        {
            super.open();
        }
    }
}
