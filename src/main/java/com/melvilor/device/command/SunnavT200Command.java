/*
 * Drives a receiver whose corrections arrive on the local serial device ttyS4 at 115200 baud
 * instead of through queued commands. Rover setup writes one link-selection line straight to that
 * port. It keeps the port open with a receive callback only for UHF, so incoming bytes are
 * forwarded as corrections, and it stores the chosen link in the shared work state. Startup later
 * reads that stored link type to reopen the port for UHF. Most capability queries return false and
 * most command builders return empty lists.
 */
package com.melvilor.device.command;

import android.content.Context;
import android.os.BatteryManager;
import android.os.Build;

import com.singular.survey.R;

import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.device.io.ComChannel;
import com.melvilor.device.io.IoCallback;
import com.melvilor.device.io.IoListener;
import com.melvilor.device.io.ReceiveCallback;
import com.melvilor.device.setting.DeviceConfigManager;
import com.melvilor.software.SoftwareLicense;

import app.device.config.AntennaHeightSettings;
import app.device.config.BaseSettings;
import app.device.config.CommandContext;
import app.device.config.DataLinkType;
import app.device.config.NtripConfig;
import app.device.config.OptionFlags;
import app.device.config.RadioConfig;
import app.device.config.RadioConfig2;
import app.device.config.RadioSettings;
import app.device.config.ReceiverProfile;
import app.device.config.ThreeFieldSetting;

import java.util.ArrayList;

public class SunnavT200Command extends DeviceCommand2 {
    /**
     * Shared by rover setup, startup and reset; each opening path first closes a connected port,
     * and reset closes it.
     */
    private ComChannel serialPort = new ComChannel();

    /**
     * Hands each received chunk and its length to the connection manager as correction data; it is
     * attached only when the link is UHF.
     */
    private ReceiveCallback receiverCallback = new ReceiveCallback() {
        @Override
        public void onReceiverCallBack(int nLength, byte[] data) {
            DeviceConnectionManager.getInstance().sendCorrection(nLength, data);
        }
    };

    @Override
    public ArrayList<CommandItem> getRoverCommands(AntennaHeightSettings antennaHeightSettings, RadioSettings radioSettings) {
        // With UHF, frequency 464.5 and protocol code P, the line becomes $PMS,LINK,RF,464.5000,P
        // followed by CR LF; any other link type selects LTE_NTRIP.
        String cmdOpenUhf = "";
        if (radioSettings.linkType == DataLinkType.UHF) {
            cmdOpenUhf = TextFormat.format2("$PMS,LINK,RF,%.4f,%s\r\n",
                    radioSettings.protocolConfig.getFrequencyOrDefault(), radioSettings.protocolConfig.getProtocol().getCode());
        } else {
            cmdOpenUhf = TextFormat.format2("$PMS,LINK,LTE_NTRIP\r\n");
        }

        // A connected port is closed and given 500 ms before the address and callbacks below are
        // set for a fresh open.
        if (serialPort.isConnected()) {
            serialPort.close();

            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        serialPort.parseAddress(TextFormat.format2("%s|%d", "ttyS4", 115200));
        // Without UHF no receiver is set, so nothing read from the port is forwarded.
        serialPort.setReceiver((radioSettings.linkType == DataLinkType.UHF) ? receiverCallback : null);
        // Copied to a final local so the anonymous listener can capture it.
        final String command = cmdOpenUhf;
        serialPort.setListener(new IoListener() {
            @Override
            public void onConnectResult(boolean bConnected) {
                // On a failed open nothing is sent.
                if (!bConnected) {
                    return;
                }

                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                serialPort.sendText(command);
                // For non-UHF links the port carries only this one line, so it is closed 500 ms
                // after sending; for UHF it stays open to stream corrections.
                if (radioSettings.linkType != DataLinkType.UHF)
                {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    serialPort.close();
                }
            }

            @Override
            public void onDisconnected() {
            }
        });



        // The link line is written from the listener's onConnectResult, not directly after this
        // call.
        serialPort.open();

        {
            // Merges the new radio settings into a copy of the work state, writes it back and
            // persists it under the product name; getStartCommands reads the link type from this
            // work state.
            ReceiverProfile profile = new ReceiverProfile();
            profile.copyFrom(AppContext2.getInstance().workState);
            profile.connection.copyFrom(radioSettings);
            AppContext2.getInstance().workState.copyFrom(profile);

            DeviceConfigManager.getInstance().saveGeoConfig(SoftwareLicense.getInstance().getProductName(), profile);
        }

        // Empty because the rover work is done on the serial port above, not through command
        // items.
        return new ArrayList<>();
    }

    @Override
    public String getTitle() {
        // Runs only while connected; otherwise the battery text is left unchanged.
        if (DeviceConnectionManager.getInstance().getConnectState() == IoCallback.ConnectResult.SUCCESS) {
            // The handheld's own battery level is shown as the receiver battery
            int power = 0;
            try {
                BatteryManager batteryManager = (BatteryManager) AppUtils.context.getSystemService(Context.BATTERY_SERVICE);
                // Below API 21 the capacity is not queried and power stays 0, as it also does when
                // the lookup throws, giving the text 0%.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                   power = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
                }
            } catch (Exception exception) {

            }

            AppContext2.getInstance().deviceInfo.batteryText = TextFormat.formatInt(power) + "%";
        }

        // Null is always returned; the method matters for its effect on the battery text.
        return null;
    }

    @Override
    public CommandType getType() {
        return CommandType.TYPE_COMMAND_SUNNAV_T200;
    }

    @Override
    public void reset() {
        // Closing here also stops correction forwarding until the port is reopened.
        serialPort.close();
    }

    public boolean supportsBaseMode() {
        return false;
    }

    @Override
    public boolean supportsStaticRecord() {
        return false;
    }

    public boolean supportsRadioConfig() {
        return false;
    }

    @Override
    public boolean isTiltEnabled() {
        return false;
    }

    public boolean supportsSatelliteConfig() {
        return false;
    }

    @Override
    public int getMaxRetries() {
        return 15;
    }

    @Override
    public ArrayList<CommandItem> getBaseCommands(BaseSettings baseSettings, RadioSettings radioSettings) {
        return new ArrayList<>();
    }

    public ArrayList<CommandItem> buildStartupCommands() {
        return new ArrayList<>();
    }

    @Override
    public ArrayList<CommandItem> getOptionCommands(OptionFlags optionFlags) {
        return new ArrayList<>();
    }

    @Override
    public ArrayList<CommandItem> getConnectCommands(NtripConfig ntripConfig, ThreeFieldSetting threeFieldSetting, CommandContext commandContext) {
        return new ArrayList<>();
    }

    @Override
    public ArrayList<CommandItem> getRadioFrequencyCommands(RadioConfig2 radioConfig) {
        return new ArrayList<>();
    }

    @Override
    public ArrayList<CommandItem> getStaticCommands(RadioConfig radioConfig) {
        return new ArrayList<>();
    }

    @Override
    public ArrayList<CommandItem> getStartCommands() {
        // Called for its effect of refreshing the battery text.
        getTitle();

        ArrayList<CommandItem> commandList = new ArrayList<>();

        {
            CommandItem commandItemLcpPort = new CommandItem();
            // Stops all output, then requests position, second position and heading logs once per
            // second, expecting ACK.
            commandItemLcpPort.command = "unlogall\r\nlog bestposa ontime 1\r\nlog bestpos2a ontime 1\r\nlog headinga ontime 1";
            commandItemLcpPort.responseHeader = "ACK";
            commandItemLcpPort.sendMode = 3;
            commandItemLcpPort.waitMode = -1;
            commandItemLcpPort.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
            commandList.add(commandItemLcpPort);
        }

        {
            CommandItem commandItemLcpPort = new CommandItem();
            // Adds NMEA GSA every second and GSV every 5 seconds.
            commandItemLcpPort.command = "log gpgsa ontime 1\r\nlog gpgsv ontime 5";
            commandItemLcpPort.responseHeader = "ACK";
            commandItemLcpPort.sendMode = 3;
            commandItemLcpPort.waitMode = -1;
            commandItemLcpPort.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
            commandList.add(commandItemLcpPort);
        }

        // Uses the link type stored by getRoverCommands to restore the UHF correction stream; the
        // port is reopened with the receive callback, but no link line is written here.
        if (AppContext2.getInstance().workState.connection.linkType == DataLinkType.UHF) {
            if (serialPort.isConnected()) {
                serialPort.close();

                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            serialPort.parseAddress(TextFormat.format2("%s|%d", "ttyS4", 115200));
            serialPort.setReceiver(receiverCallback);

            serialPort.open();
        }

        return commandList;
    }
}
