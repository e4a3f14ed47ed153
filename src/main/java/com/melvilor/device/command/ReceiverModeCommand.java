/*
 * Builds the NMEA-style configuration sentences this receiver accepts and wraps outgoing raw bytes
 * in binary frames. Text commands come from toNmeaCommand, which appends an XOR checksum, and each
 * is wrapped in a CommandItem carrying the expected response header and a description string. The
 * base and rover builders emit a mode sentence, then the data-link sentences from
 * buildDataLinkCommands, then a JCSB,1 sentence. They record the chosen mode and settings in the
 * shared DeviceCommandBase work state as soon as the list is built, before any reply arrives.
 * encodeCommand drains the receiveBuffer field in bounded chunks and hands each one to packFrame.
 */
package com.melvilor.device.command;

import android.content.Context;
import android.os.BatteryManager;
import android.os.Build;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.TextFormat;
import com.melvilor.device.io.IoCallback;
import com.melvilor.software.setting.SoftwareSettings;

import java.util.ArrayList;

import app.device.config.AntennaHeightSettings;
import app.device.config.BaseSettings;
import app.device.config.CommandContext;
import app.device.config.DataLinkType;
import app.device.config.HeightMeasureMode;
import app.device.config.NtripConfig;
import app.device.config.OptionFlags;
import app.device.config.PowerLevel2;
import app.device.config.RadioConfig;
import app.device.config.RadioConfig2;
import app.device.config.RadioSettings;
import app.device.config.ThreeFieldSetting;
import app.device.config.WorkMode2;
import app.device.control.EventDispatcher;

public class ReceiverModeCommand extends DeviceCommand2 {

    /**
     * Holds bytes appended by encodeCommand that have not yet been framed; it persists across
     * calls, so a large input is sent over several calls.
     */
    protected ByteBufferReader receiveBuffer = new ByteBufferReader();


    /**
     * Produces "$" + body + "*" + two uppercase hex digits of the XOR of every byte of body, using
     * the platform default charset; for example, body "A" (0x41) gives "$A*41". The leading "$" is
     * not included in the checksum.
     */
    public static String toNmeaCommand(String body) {
        byte[] bytes = body.getBytes();
        byte checksum = 0;
        for (int i = 0; i < bytes.length; i++) {
            // The compound assignment narrows the int result back to a byte, so the checksum stays
            // within one byte.
            checksum ^= bytes[i] & 0xFF;
        }
        return TextFormat.format2("$%s*%02X", body, checksum);
    }


    /**
     * XORs only the first len bytes of data, so the caller decides which prefix of a larger array
     * is covered.
     */
    private byte xorChecksum(byte[] data, int len) {
        byte checksum = 0;
        for (int i = 0; i < len; i++) {
            checksum ^= data[i];
        }
        return checksum;
    }

    @Override
    public CommandType getType() {
        return CommandType.TYPE_COMMAND_DO_DAO;
    }

    @Override
    public byte[] encodeCommand(byte[] chunk, int length) {
        // A zero or negative length adds nothing, so the call only drains bytes that are already
        // buffered.
        if (length > 0) {
            receiveBuffer.append(chunk, length);
        }

        if (receiveBuffer.available() > 0) {
            int maxFrameSize = 1024;

            int bytesToRead = receiveBuffer.available();
            if (bytesToRead >= maxFrameSize - 10) {
                bytesToRead = maxFrameSize - 10;
            }
            byte[] plainData = new byte[bytesToRead];

            if (receiveBuffer.readBytes(plainData, bytesToRead) > 0) {
                return packFrame(plainData, bytesToRead);
            }
        }
        // An empty array, not null, signals that there was nothing to send.
        return new byte[0];
    }

    @Override
    public boolean isEnabledH() {
        return true;
    }

    @Override
    public boolean isEnabledX() {
        return true;
    }

    @Override
    public boolean isEnabledT() {
        return false;
    }

    @Override
    public boolean hasCutAngle() {
        return false;
    }

    /**
     * Frame layout is "$$GI", a two-byte little-endian count equal to length + 1 (the type byte
     * plus the payload), the type byte 2, the payload, an XOR checksum, then CR LF; for a 3-byte
     * payload the frame is 13 bytes with bytes 4 and 5 equal to 4 and 0.
     */
    protected byte[] packFrame(byte[] data, int length) {
        if (data != null && length > 0) {
            byte[] frame = new byte[length + 10];
            frame[0] = '$';
            frame[1] = '$';
            frame[2] = 'G';
            frame[3] = 'I';
            frame[4] = (byte)((length + 1) & 0xFF);
            frame[5] = (byte)((length + 1) >> 8 & 0xFF);
            frame[6] = 2;
            System.arraycopy(data, 0, frame, 7, length);
            // The checksum covers every preceding byte of the frame, including the "$$GI" header,
            // the count and the type byte.
            frame[length + 7] = this.xorChecksum(frame, length + 7);
            frame[length + 8] = 13;
            frame[length + 9] = 10;
            return frame;
        } else {
            // Returns null for null data or a non-positive length, unlike encodeCommand, which
            // returns an empty array.
            return null;
        }
    }

    /**
     * Returns one sentence for UHF, serial-port or network links and an empty list for any other
     * link type; isBase selects the first NZDT field, with 2 for a base and 1 for a rover.
     */
    protected ArrayList<CommandItem> buildDataLinkCommands(RadioSettings radioSettings, boolean isBase) {
        ArrayList<CommandItem> commandItems = new ArrayList<>();
        if (radioSettings.linkType == DataLinkType.UHF) {
            // High maps to 2, Medium to 1 and Low to 0, and any other level stays 0.
            int power = 0;
            PowerLevel2 powerLevel = radioSettings.protocolConfig.getPower();
            if (powerLevel == PowerLevel2.High) {
                power = 2;
            } else if (powerLevel == PowerLevel2.Medium) {
                power = 1;
            } else if (powerLevel == PowerLevel2.Low) {
                power = 0;
            }
            // If the configured frequency differs from the default by more than 1e-5, the
            // configuration is reset to the default and the default string is saved, so the
            // sentence and the stored settings agree.
            if (Math.abs(radioSettings.protocolConfig.getFrequency() - radioSettings.protocolConfig.getFrequencyOrDefault()) > 1e-5) {
                radioSettings.protocolConfig.setFrequency(radioSettings.protocolConfig.getFrequencyOrDefault());
                SoftwareSettings.getInstance().setDefaultFrequencyString(radioSettings.protocolConfig.formatFrequencies());
                SoftwareSettings.getInstance().saveConfig();
            }
            // The frequency is multiplied by 1000 and truncated to an int, so 463.125 becomes
            // 463125.
            String command1 = toNmeaCommand(TextFormat.format2("NZDT,%d,%d,%d,%d,%d", isBase ? 2 : 1, (int)(radioSettings.protocolConfig.getFrequencyOrDefault() * 1000), radioSettings.protocolConfig.getChannel(), power, radioSettings.protocolConfig.getProtocol().getCode()));
            CommandItem commandItem1 = new CommandItem();
            commandItem1.command = command1;
            commandItem1.responseHeader = "$NZDT";
            commandItem1.sendMode = 3;
            commandItem1.waitMode = 9;
            commandItem1.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_uhf);
            commandItems.add(commandItem1);
        } else if (radioSettings.linkType == DataLinkType.ExtendSerialPort) {
            String command1 = toNmeaCommand(TextFormat.format2("WZDT,1"));
            CommandItem commandItem2 = new CommandItem();
            commandItem2.command = command1;
            commandItem2.responseHeader = "$WZDT";
            commandItem2.sendMode = 3;
            commandItem2.waitMode = 9;
            commandItem2.description = AppUtils.getStringRes(R.string.command_function_set_cur_datalink_ext);
            commandItems.add(commandItem2);
        } else if (radioSettings.linkType == DataLinkType.ExtendSource) {
            // Fields go in the order host, port, secret, mountpoint, user; the values are inserted
            // as they are, without any escaping.
            String command1 = toNmeaCommand(TextFormat.format2("SBCF,%s,%d,%s,%s,%s", radioSettings.networkConfig.host, radioSettings.networkConfig.port, radioSettings.networkConfig.secret, radioSettings.networkConfig.mountpoint, radioSettings.networkConfig.user));
            CommandItem commandItem3 = new CommandItem();
            commandItem3.command = command1;
            commandItem3.responseHeader = "$SBCF";
            commandItem3.sendMode = 3;
            commandItem3.waitMode = 9;
            commandItem3.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_network);
            commandItems.add(commandItem3);
        }
        return commandItems;
    }

    @Override
    public ArrayList<CommandItem> getBaseCommands(BaseSettings baseSettings, RadioSettings radioSettings) {
        ArrayList<CommandItem> commandItems = new ArrayList<>();
        // Positional fields are 1, 1, interval, minSpacing to three decimals, antenna height times
        // 1e5 truncated (1.5 becomes 150000), a fixed 1, the format code, latitude and longitude
        // to ten decimals, height to four decimals, and 1 if repeat is enabled, else 2.
        String command = toNmeaCommand(
                TextFormat.format2("rtk_base,%d,%d,%d,%.3f,%d,1,%d,%.10f,%.10f,%.4f,%d",
                        1,
                        1,
                        baseSettings.interval,
                        baseSettings.minSpacing,
                        (int)(baseSettings.antenna.getHeight() * 1e5),
                        baseSettings.dataFormat.equalsIgnoreCase("CMR") ? 1 : (
                                baseSettings.dataFormat.equalsIgnoreCase("sCMRx") ? 2 : (
                                        baseSettings.dataFormat.equalsIgnoreCase("RTCM30") ? 4 : (
                                                baseSettings.dataFormat.equalsIgnoreCase("RTCM32") ? 17 : 4))),
                        baseSettings.baseCoord.getLatitude(),
                        baseSettings.baseCoord.getLongitude(),
                        baseSettings.baseCoord.getHeight(),
                        baseSettings.repeatEnabled ? 1 : 2)
        );
        CommandItem commandItem1 = new CommandItem();
        commandItem1.command = command;
        commandItem1.responseHeader = "$rtk_base";
        commandItem1.sendMode = 3;
        commandItem1.waitMode = 9;
        commandItem1.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
        commandItems.add(commandItem1);
        commandItems.addAll(buildDataLinkCommands(radioSettings, true));
        String command2 = toNmeaCommand("JCSB,1");
        CommandItem commandItem3 = new CommandItem();
        commandItem3.command = command2;
        commandItem3.responseHeader = "$JCSB";
        commandItem3.sendMode = 3;
        commandItem3.waitMode = 9;
        commandItem3.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commandItems.add(commandItem3);
        // The work state is updated while the list is built, so it reflects the requested mode
        // even if the device later rejects the commands.
        DeviceCommandBase.getInstance().workState.workMode = WorkMode2.Base;
        DeviceCommandBase.getInstance().workState.baseSetting.copyFrom(baseSettings);
        DeviceCommandBase.getInstance().workState.connection.copyFrom(radioSettings);
        return commandItems;
    }

    /**
     * Resends the rover sentence built from the stored roverSetting, not from new input, followed
     * by YQPZ,1, and marks the work state as Rover.
     */
    public ArrayList<CommandItem>  buildStopRoverCommands() {
        ArrayList<CommandItem> commandItems = new ArrayList<>();
        AntennaHeightSettings roverSettings = DeviceCommandBase.getInstance().workState.roverSetting;
        String command1 = toNmeaCommand(TextFormat.format2("rtk_rover,%d,%d,%d,%.3f,%d,%d", 1, 1, roverSettings.precision, roverSettings.factor, 0, !roverSettings.enabled ? 2 : 1));
        CommandItem commandItem = new CommandItem();
        commandItem.command = command1;
        commandItem.responseHeader = "$rtk_rover";
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_base_stop);
        commandItems.add(commandItem);
        String command2 = toNmeaCommand("YQPZ,1");
        CommandItem commandItem2 = new CommandItem();
        commandItem2.command = command2;
        commandItem2.responseHeader = "$YQPZ";
        commandItem2.sendMode = 3;
        commandItem2.waitMode = 9;
        commandItem2.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commandItems.add(commandItem2);
        DeviceCommandBase.getInstance().workState.workMode = WorkMode2.Rover;
        return commandItems;
    }

    @Override
    public String getTitle() {
        // The title is always empty; the call is used only for its side effect of refreshing the
        // battery text, and only when a local connection has succeeded.
        if (DeviceConnectionManager.getInstance().getConnectionType().isLocal() && DeviceConnectionManager.getInstance().getConnectState() == IoCallback.ConnectResult.SUCCESS) {
            int batteryLevel = 0;
            try {
                // The capacity property needs API 21 or later; on older devices, or if the lookup
                // throws, the level stays 0 and the text becomes "0%".
                BatteryManager batteryManager = (BatteryManager)AppUtils.context.getSystemService(Context.BATTERY_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    batteryLevel = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
                }
            } catch (Exception e) {
            }
            DeviceCommandBase.getInstance().deviceInfo.batteryLevelText = TextFormat.formatInt(batteryLevel) + "%";
        }
        return "";
    }

    /**
     * Builds the command that sets the antenna height; only the new height is sent.
     *
     * @return ArrayList<CommandItem>.
     */
    @Override
    public ArrayList<CommandItem> getAntennaCommands(HeightMeasureMode measureMode, double oldHeight, double newHeight) {
        ArrayList<CommandItem> commandItems = new ArrayList<>();
        // measureMode and oldHeight do not affect the sentence.
        String command = toNmeaCommand(TextFormat.format2("antenna_height,%s", TextFormat.formatWithPrecision(newHeight, true)));
        CommandItem commandItem = new CommandItem();
        commandItem.command = command;
        commandItem.responseHeader = "$antenna_height";
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_ant_height);
        commandItems.add(commandItem);
        return commandItems;
    }

    @Override
    public ArrayList<CommandItem> getRoverCommands(AntennaHeightSettings antennaHeightSettings, RadioSettings radioSettings) {
        ArrayList<CommandItem> commandItems = new ArrayList<>();
        // The fifth field is fixed at 0, and the last field is 2 when the settings are disabled
        // and 1 when enabled, the same encoding that buildStopRoverCommands uses.
        String command = toNmeaCommand(TextFormat.format2("rtk_rover,%d,%d,%d,%.3f,%d,%d", 1, 1, antennaHeightSettings.precision, antennaHeightSettings.factor, 0, !antennaHeightSettings.enabled ? 2 : 1));
        CommandItem commandItem1 = new CommandItem();
        commandItem1.command = command;
        commandItem1.responseHeader = "$rtk_rover";
        commandItem1.sendMode = 3;
        commandItem1.waitMode = 9;
        commandItem1.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
        commandItems.add(commandItem1);

        commandItems.addAll(buildDataLinkCommands(radioSettings, false));

        String command2 = toNmeaCommand("JCSB,1");
        CommandItem commandItem2 = new CommandItem();
        commandItem2.command = command2;
        commandItem2.responseHeader = "$JCSB";
        commandItem2.sendMode = 3;
        commandItem2.waitMode = 9;
        commandItem2.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commandItems.add(commandItem2);

        // The stored roverSetting written here is what buildStopRoverCommands later reads back.
        DeviceCommandBase.getInstance().workState.workMode = WorkMode2.Rover;
        DeviceCommandBase.getInstance().workState.roverSetting.copyFrom(antennaHeightSettings);
        DeviceCommandBase.getInstance().workState.connection.copyFrom(radioSettings);
        return commandItems;
    }

    @Override
    public ArrayList<CommandItem> getRadioFrequencyCommands(RadioConfig2 radioConfig) {
        ArrayList<CommandItem> commandItems = new ArrayList<>();
        String frequencies = radioConfig.formatFrequencies();
        DeviceCommandBase.getInstance().workState.connection.protocolConfig.parseFrequencies(frequencies);
        SoftwareSettings.getInstance().setDefaultFrequencyString(frequencies);
        SoftwareSettings.getInstance().saveConfig();
        EventDispatcher.postConnected();
        return commandItems;
    }

    @Override
    public int getMaxRetries() {
        // Zero retries, so a command whose reply is not received is not resent by this class.
        return 0;
    }

    @Override
    public ArrayList<CommandItem> getConnectCommands(NtripConfig ntripConfig, ThreeFieldSetting threeFieldSetting, CommandContext commandContext) {
        // Returns null rather than a list, so callers must handle null here and in
        // getStaticCommands.
        return null;
    }

    @Override
    public ArrayList<CommandItem> getStaticCommands(RadioConfig radioConfig) {
        return null;
    }

    @Override
    public ArrayList<CommandItem> getEmptyCommands() {
        return new ArrayList<>();
    }

    @Override
    public ArrayList<CommandItem> getOptionCommands(OptionFlags optionFlags) {
        return new ArrayList<>();
    }

    /**
     * Refreshes the battery text first, then queues three queries in order: YQPZ,1, get_features
     * and get_antenna, each matched by its own response header.
     */
    @Override
    public ArrayList<CommandItem> getStartCommands() {
        ArrayList<CommandItem> commandItems = new ArrayList<>();
        getTitle();
        String command = toNmeaCommand("YQPZ,1");
        CommandItem commandItem1 = new CommandItem();
        commandItem1.command = command;
        commandItem1.responseHeader = "$YQPZ";
        commandItem1.sendMode = 3;
        commandItem1.waitMode = 9;
        commandItem1.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commandItems.add(commandItem1);
        // This sentence is built by GartaTorCommand.buildSentence rather than by toNmeaCommand,
        // unlike the other two.
        String cmdFeatures = GartaTorCommand.buildSentence("get_features,");
        CommandItem commandItem2 = new CommandItem();
        commandItem2.command = cmdFeatures;
        commandItem2.responseHeader = "$get_features,";
        commandItem2.sendMode = 3;
        commandItem2.waitMode = 9;
        commandItem2.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commandItems.add(commandItem2);
        String cmdAntenna = ReceiverModeCommand.toNmeaCommand("get_antenna,");
        CommandItem commandItem3 = new CommandItem();
        commandItem3.command = cmdAntenna;
        commandItem3.responseHeader = "$get_antenna";
        commandItem3.sendMode = 3;
        commandItem3.waitMode = 9;
        commandItem3.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commandItems.add(commandItem3);
        return commandItems;
    }
}
