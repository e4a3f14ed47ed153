/*
 * Builds the ordered command lists that configure and query a receiver through text lines: HSET
 * items change a setting and HLOG items read one back, tagged with the "<SET " or "<LOG " response
 * header and a send/wait mode pair. The rover, base, static, reset, option and start builders each
 * return a new list, and the rover and base builders share buildDataLinkCommands with isPollMode
 * false and true respectively. Several builders read shared singleton state: DeviceCommandBase's
 * workState (static settings, connection, work mode), rate and frequency when that singleton is a
 * HiTargetCommand, plus AntennaConfig and SoftwareSettings. Separately, wrapFrame builds a
 * checksummed binary frame and encodeCommand drains buffered bytes in chunks of at most 800. The
 * boolean and string overrides at the end report fixed capabilities and fixed command texts for
 * this receiver type.
 */
package com.melvilor.device.command;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.TextFormat;
import com.melvilor.device.ntrip.NtripConnectType;
import com.melvilor.software.settings.AntennaConfig;
import com.melvilor.software.settings.SoftwareSettings;
import app.device.config.AntennaHeightSettings;
import app.device.config.BaseSettings;
import app.device.config.CommandContext;
import app.device.config.DataLinkType;
import app.device.config.HeightMeasureMode;
import app.device.config.NtripConfig;
import app.device.config.OptionFlags;
import app.device.config.RadioConfig;
import app.device.config.RadioConfig2;
import app.device.config.RadioSettings;
import app.device.config.ThreeFieldSetting;
import app.device.config.WorkMode2;
import app.device.control.EventDispatcher;

import java.util.ArrayList;

/**
 * Each list builder here creates its CommandItems fresh on every call, so callers may add to or
 * reorder a returned list without affecting later calls.
 */
public class HiTargetV300CommandSet extends DeviceCommand2 {
    /**
     * Holds bytes handed to encodeCommand across calls until they are drained; any bytes beyond
     * the 800 a single call returns stay here for the next call.
     */
    protected ByteBufferReader receiveBuffer = new ByteBufferReader();

    /**
     * XORs the first length bytes of data together; a length of 0 returns 0. Example: bytes 0x24,
     * 0x24 give 0x00, and 0x24, 0x47 give 0x63.
     */
    private byte xorChecksum(byte[] data, int length) {
        byte checksum = 0;
        for (int i = 0; i < length; i++) {
            checksum ^= data[i];
        }
        return checksum;
    }

    /**
     * Returns two items in order: the APN setting first, then the HLOG MTP request with the NTRIP
     * host and port, whose reply is expected to start with "<LOG".
     */
    @Override
    public ArrayList<CommandItem> getConnectCommands(NtripConfig config, ThreeFieldSetting selectedApn,
                                                     CommandContext context) {
        ArrayList<CommandItem> commandList = new ArrayList<>();

        CommandItem commandItem = new CommandItem();
        // The three APN parts are inserted in first, second, third order as separate
        // space-separated tokens, so any part containing a space would change how many tokens the
        // line carries.
        commandItem.command = TextFormat.format2("HSET APN %s %s %s", selectedApn.first, selectedApn.second, selectedApn.third);
        commandItem.responseHeader = "<SET ";
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_apn);
        commandList.add(commandItem);

        commandItem = new CommandItem();
        commandItem.command = TextFormat.format2("HLOG MTP %s %d", config.host, config.port);
        // Uses sendMode 30 and waitMode 90, far larger than the 3/9 pair used by most items in
        // this class.
        commandItem.sendMode = 30;
        commandItem.waitMode = 90;
        commandItem.responseHeader = "<LOG";
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_start_get_mount_point);
        commandList.add(commandItem);

        return commandList;
    }

    /**
     * Produces the rover sequence: set and read the ELM value, switch to ROVER mode, configure the
     * data link, optionally enable tilt and pole height, set or clear PPK, then read back MODE,
     * DLK and PPK so replies reflect the applied state.
     */
    @Override
    public ArrayList<CommandItem> getRoverCommands(
            AntennaHeightSettings config,
            RadioSettings radioSettings) {
        ArrayList<CommandItem> commandList = new ArrayList<>();

        CommandItem commandItem = new CommandItem();
        // The ELM value sent here is config.precision, formatted as an integer.
        commandItem.command = TextFormat.format2("HSET ELM %d", config.precision);
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.responseHeader = "<SET ";
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_cut_off_angle);
        commandList.add(commandItem);

        commandItem = new CommandItem();
        commandItem.command = "HLOG ELM";
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.responseHeader = "<LOG ";
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commandList.add(commandItem);

        commandItem = new CommandItem();
        commandItem.command = "HSET MODE ROVER";
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.responseHeader = "<SET ";
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
        commandList.add(commandItem);

        // isPollMode false makes UHF power and the last UHF field "AUTO", and leaves an empty
        // NTRIP mount point empty instead of replacing it with "base".
        commandList.addAll(buildDataLinkCommands(radioSettings, false));

        // Tilt and pole-height items are added only when the link is not PPP; a PPP rover gets no
        // tilt or antenna-height commands from this method.
        if (radioSettings.linkType != DataLinkType.PPP) {
            commandItem = new CommandItem();
            commandItem.command = "HSET CFG TILT ON";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.responseHeader = "<SET ";
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
            commandList.add(commandItem);

            // Pole height comes from the AntennaConfig singleton, not from the config argument, so
            // it reflects whatever AntennaConfig holds at the time the list is built.
            commandList.addAll(getAntennaCommands(
                    AntennaConfig.getInstance().getMeasureModeType(),
                    AntennaConfig.getInstance().getHeight(),
                    AntennaConfig.getInstance().getAdjustedHeight()));
        }

        DeviceCommandBase commandBase = DeviceCommandBase.getInstance();
        // The PPK antenna height and measure mode come from workState.staticSetting, not from the
        // method arguments.
        RadioConfig radioConfig = commandBase.workState.staticSetting;
        commandItem = new CommandItem();
        if (config.enabled) {
            // The PIN token is normalised: an empty note becomes "AUTO", a note longer than four
            // characters keeps its first four (e.g. "123456" becomes "1234"), and one to four
            // characters pass through unchanged.
            String pin = config.note;
            if (pin.isEmpty()) {
                pin = "AUTO";
            } else if (pin.length() > 4) {
                pin = pin.substring(0, 4);
            }
            // The duration is divided by 1000.0 before formatting (e.g. 5000 becomes 5.0), and the
            // antenna height is printed with four decimals, e.g. 1.8 becomes "1.8000".
            commandItem.command = TextFormat.format2("HSET PPK %s %s %.4f %s",
                    TextFormat.formatWithPrecision(config.duration / 1000.0, true),
                    pin,
                    radioConfig.antenna.getHeightValue(),
                    radioConfig.antenna.getMeasureMode().getShortName());
        } else {
            commandItem.command = TextFormat.format2("HSET PPK OFF");
        }
        // sendMode 5 here differs from the 3 used by the surrounding items; the PPK item in
        // getBaseCommands uses the same 5/9 pair.
        commandItem.sendMode = 5;
        commandItem.waitMode = 9;
        commandItem.responseHeader = "<SET ";
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_static_mode_output);
        commandList.add(commandItem);

        commandItem = new CommandItem();
        commandItem.command = "HLOG MODE";
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.responseHeader = "<LOG ";
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commandList.add(commandItem);

        commandItem = new CommandItem();
        // The VRS form of the data-link query is used only for a Network link in NTRIP mode; every
        // other link type or network mode gets the plain "HLOG DLK".
        if (radioSettings.linkType == DataLinkType.Network && radioSettings.defaultRadio.mode == NtripConnectType.NTRIP) {
            commandItem.command = "HLOG DLK VRS";
        } else {
            commandItem.command = "HLOG DLK";
        }
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.responseHeader = "<LOG ";
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commandList.add(commandItem);

        commandItem = new CommandItem();
        commandItem.command = "HLOG PPK";
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.responseHeader = "<LOG ";
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commandList.add(commandItem);

        return commandList;
    }

    /**
     * Frame layout for a payload of L bytes: "$$GI", a two-byte little-endian length of L+1, the
     * type byte 0x02, the payload, an XOR checksum, then CR LF. Null payload or a non-positive
     * length returns null.
     */
    protected byte[] wrapFrame(byte[] payload, int length) {
        if (null == payload || length <= 0) {
            return null;
        }

        // L+10 bytes exactly fit 7 header bytes, L payload bytes, 1 checksum and 2 terminator
        // bytes. Example: a 3-byte payload gives a 13-byte frame with the checksum at index 10 and
        // CR LF at 11 and 12.
        byte[] buffer = new byte[length + 10];
        buffer[0] = '$';
        buffer[1] = '$';
        buffer[2] = 'G';
        buffer[3] = 'I';
        // After this increment length is L+1, so the length field counts the 0x02 type byte plus
        // the payload, and the copy below must use length - 1 to copy exactly L payload bytes.
        length += 1;
        // Low byte first: a length of 300 (0x012C) is stored as 0x2C then 0x01; values above 65535
        // lose their upper bits.
        buffer[4] = (byte)(length & 0xFF);
        buffer[5] = (byte)((length >> 8) & 0xFF);
        buffer[6] = 0x02;

        System.arraycopy(payload, 0, buffer, 7, length - 1);

        // The checksum covers indices 0 through L+6, that is the "$$GI" marker, length field, type
        // byte and whole payload, and is stored at index L+7 right after them.
        buffer[length + 6] = xorChecksum(buffer, length + 6);

        buffer[length + 7] = 0x0D;
        buffer[length + 8] = 0x0A;
        return buffer;
    }

    /**
     * Appends the first nCount bytes of buffer, when nCount is positive, to receiveBuffer and then
     * returns up to 800 buffered bytes. Example: one call with 2000 bytes returns 800, and two
     * more calls with nCount 0 return 800 and then 400.
     */
    @Override
    public byte[] encodeCommand(byte[] buffer, int nCount) {
        if (nCount > 0) {
            receiveBuffer.append(buffer, nCount);
        }

        if (receiveBuffer.available() > 0) {
            // Caps one returned chunk at 800 bytes; anything more stays buffered for later calls.
            int maxLength = receiveBuffer.available() >= 800 ? 800 : receiveBuffer.available();
            byte[] resultBuffer = new byte[maxLength];
            int availableBytes = receiveBuffer.readBytes(resultBuffer, maxLength);
            // The array is returned whole when the read reports any bytes, so its length is
            // maxLength, not the reported count.
            if (availableBytes > 0) {
                return resultBuffer;
            }
        }

        // An empty array, not null, signals that nothing is buffered or nothing could be read.
        return new byte[0];
    }

    /**
     * Builds the data-link items for the selected link type: UHF, Network, ExtendSerialPort,
     * ExtendSource or PPP, each in its own branch. isPollMode is true when called from
     * getBaseCommands and false from getRoverCommands, and it changes the UHF power and last field
     * and the NTRIP password and mount-point handling.
     */
    protected ArrayList<CommandItem> buildDataLinkCommands(RadioSettings radioSettings, boolean isPollMode) {
        ArrayList<CommandItem> commandList = new ArrayList<>();
        if (radioSettings.linkType == DataLinkType.UHF) {
            // The rate defaults to 100 and is replaced by the singleton's value only when the
            // singleton is a HiTargetCommand; the same rate appears in the FRQ set and read items
            // below.
            int rate = 100;
            DeviceCommandBase commandBase = DeviceCommandBase.getInstance();
            if (commandBase instanceof HiTargetCommand) {
                rate = ((HiTargetCommand) commandBase).getRate();
            }

            CommandItem commandItem = new CommandItem();
            // Fields in order: rate, protocol code, power (the configured power's short name in
            // poll mode, otherwise "AUTO"), the fixed "OFF", and a last field of "OFF" in poll
            // mode or "AUTO" otherwise.
            commandItem.command = TextFormat.format2("HSET DLK UHF %d %d %s %s %s",
                    rate,
                    radioSettings.protocolConfig.getProtocol().getCode(),
                    isPollMode ? radioSettings.protocolConfig.getPower().getShortName() : "AUTO",
                    "OFF",
                    isPollMode ? "OFF": "AUTO");
            commandItem.responseHeader = "<SET ";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_uhf);
            commandList.add(commandItem);

            // -1 stands for "current frequency unknown"; when the singleton is not a
            // HiTargetCommand it stays -1, so the comparison below nearly always sends the
            // frequency items.
            double currentFrequency = -1;
            commandBase = DeviceCommandBase.getInstance();
            if (commandBase instanceof HiTargetCommand) {
                currentFrequency = ((HiTargetCommand) commandBase).getFrequency();
            }

            // The frequency items are added only when the configured and current frequencies
            // differ by more than 0.00001. Example: 463.12500 against 463.12500 skips them, while
            // 463.12500 against 463.15000 adds the set and the read-back.
            if (Math.abs(radioSettings.protocolConfig.getFrequencyOrDefault() - currentFrequency) > 0.00001) {
                commandItem = new CommandItem();
                // Frequency is printed with five decimals, matching the 0.00001 tolerance used in
                // the comparison above.
                commandItem.command = TextFormat.format2("HSET CFG FRQ %d %.5f 0", rate, radioSettings.protocolConfig.getFrequencyOrDefault());
                commandItem.responseHeader = "<SET ";
                // This frequency write uses sendMode 7 and waitMode 13 instead of the 3/9 pair
                // used by the read-back that follows it.
                commandItem.sendMode = 7;
                commandItem.waitMode = 13;
                commandItem.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_uhf);
                commandList.add(commandItem);

                commandItem = new CommandItem();
                commandItem.command = TextFormat.format2("HLOG CFG FRQ %d", rate);
                commandItem.responseHeader = "<LOG ";
                commandItem.sendMode = 3;
                commandItem.waitMode = 9;
                commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
                commandList.add(commandItem);
            }
        } else if (radioSettings.linkType == DataLinkType.Network) {
            CommandItem commandItem = new CommandItem();
            String mountPoint;
            // The CMCC network mode sends the coordinate system name and the node type's RTCM name
            // instead of host, port, credentials and mount point.
            if (radioSettings.defaultRadio.mode == NtripConnectType.CMCC_HI_TARGET) {
                commandItem.command = TextFormat.format2("HSET DLK SVRS CMCC %s %s",
                        radioSettings.defaultRadio.coordSystem.getName(),
                        radioSettings.defaultRadio.nodeType.getRtcmName());
                commandItem.responseHeader = "<SET ";
                commandItem.sendMode = 3;
                commandItem.waitMode = 9;
                commandItem.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_network);
                commandList.add(commandItem);
            } else {
                mountPoint = radioSettings.defaultRadio.mountpoint;
                // An empty mount point is replaced with "base" only in poll mode; a rover with an
                // empty mount point sends it as an empty token.
                if (mountPoint.isEmpty() && isPollMode) {
                    mountPoint = "base";
                }
                // Fields in order: host, port, then getRemark() in poll mode or secret otherwise,
                // then the mount point and the user name.
                commandItem.command = TextFormat.format2("HSET DLK VRS %s %d %s %s %s",
                        radioSettings.defaultRadio.host,
                        radioSettings.defaultRadio.port,
                        isPollMode ? radioSettings.defaultRadio.getRemark() : radioSettings.defaultRadio.secret,
                        mountPoint,
                        radioSettings.defaultRadio.user);
                commandItem.responseHeader = "<SET ";
                commandItem.sendMode = 3;
                commandItem.waitMode = 9;
                commandItem.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_network);
                commandList.add(commandItem);
            }

            // Both network branches are followed by the APN setting and its read-back, so every
            // Network link configures the APN after the data-link line.
            commandItem = new CommandItem();
            commandItem.command = TextFormat.format2("HSET APN %s %s %s",
                    radioSettings.defaultRadio.apn.first,
                    radioSettings.defaultRadio.apn.second,
                    radioSettings.defaultRadio.apn.third);
            commandItem.responseHeader = "<SET ";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_apn);
            commandList.add(commandItem);

            commandItem = new CommandItem();
            commandItem.command = "HLOG APN";
            commandItem.responseHeader = "<LOG ";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
            commandList.add(commandItem);

        } else if (radioSettings.linkType == DataLinkType.ExtendSerialPort) {
            // The serial-port, external-source and PPP links each need one fixed command with no
            // parameters and no read-back here.
            CommandItem commandItem = new CommandItem();
            commandItem.command = "HSET DLK ETL";
            commandItem.responseHeader = "<SET ";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_cur_datalink_ext);
            commandList.add(commandItem);

        } else if (radioSettings.linkType == DataLinkType.ExtendSource) {
            CommandItem commandItem = new CommandItem();
            commandItem.command = "HSET DLK HPC";
            commandItem.responseHeader = "<SET ";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_network);
            commandList.add(commandItem);
        } else if (radioSettings.linkType == DataLinkType.PPP) {
            CommandItem commandItem = new CommandItem();
            commandItem.command = "HSET DLK PPP SAT";
            commandItem.responseHeader = "<SET ";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_network);
            commandList.add(commandItem);
        }

        // A link type matching none of the branches yields an empty list, and callers then add no
        // data-link items.
        return commandList;
    }

    /**
     * Returns the reset item followed by the COM1 GNPOS output item.
     */
    @Override
    public ArrayList<CommandItem> getRtkResetCommands() {
        ArrayList<CommandItem> commandList = new ArrayList<>();

        CommandItem commandItem = new CommandItem();
        commandItem.command = "HSET RST CSD";
        commandItem.sendMode = 3;
        // The reset uses waitMode -1, unlike the 9 used elsewhere, while still being tagged with
        // the "<LOG " response header.
        commandItem.waitMode = -1;
        commandItem.responseHeader = "<LOG ";
        commandItem.description = AppUtils.getStringRes(R.string.main_menu_device_reset);
        commandList.add(commandItem);

        // 设置数据频率
        commandItem = new CommandItem();
        // The GGA frequency setting is divided by 1000.0 before formatting, e.g. 1000 becomes 1.0
        // and 200 becomes 0.2; the same line is built at the end of getStartCommands.
        commandItem.command = TextFormat.format2("HLOG %s GNPOS %s",
                "COM1",
                TextFormat.formatWithPrecision(SoftwareSettings.getInstance().getGgaFrequency() / 1000.0, true));
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.responseHeader = "<LOG ";
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output);
        commandList.add(commandItem);

        return commandList;
    }

    /**
     * Emits one TRACK item per constellation, each ON or OFF, followed by a single HLOG TRACK
     * read-back of all of them.
     */
    @Override
    public ArrayList<CommandItem> getOptionCommands(OptionFlags config) {
        ArrayList<CommandItem> commandList = new ArrayList<>();

        CommandItem commandItem = new CommandItem();

        // Flag-to-constellation mapping used by this method: active for GPS, isModeOne() for BDS,
        // visible for GLO, reverse for GAL, isLevelOne() for SBAS, locked for QZSS and alarm for
        // IRNSS.
        commandItem.command = TextFormat.format2("HSET TRACK GPS %s", config.active ? "ON" : "OFF");
        commandItem.responseHeader = "<SET ";
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_used_gps);
        commandList.add(commandItem);

        commandItem = new CommandItem();
        commandItem.command = TextFormat.format2("HSET TRACK BDS %s", config.isModeOne() ? "ON" : "OFF");
        commandItem.responseHeader = "<SET ";
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_used_beidou);
        commandList.add(commandItem);

        commandItem = new CommandItem();
        commandItem.command = TextFormat.format2("HSET TRACK GLO %s", config.visible ? "ON" : "OFF");
        commandItem.responseHeader = "<SET ";
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_used_glonass);
        commandList.add(commandItem);

        commandItem = new CommandItem();
        commandItem.command = TextFormat.format2("HSET TRACK GAL %s", config.reverse ? "ON" : "OFF");
        commandItem.responseHeader = "<SET ";
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_used_galileo);
        commandList.add(commandItem);

        commandItem = new CommandItem();
        commandItem.command = TextFormat.format2("HSET TRACK SBAS %s", config.isLevelOne() ? "ON" : "OFF");
        commandItem.responseHeader = "<SET ";
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_used_sbas);
        commandList.add(commandItem);

        commandItem = new CommandItem();
        commandItem.command = TextFormat.format2("HSET TRACK QZSS %s", config.locked ? "ON" : "OFF");
        commandItem.responseHeader = "<SET ";
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_used_qzss);
        commandList.add(commandItem);

        commandItem = new CommandItem();
        commandItem.command = TextFormat.format2("HSET TRACK IRNSS %s", config.alarm ? "ON" : "OFF");
        commandItem.responseHeader = "<SET ";
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_used_irnss);
        commandList.add(commandItem);

        commandItem = new CommandItem();
        commandItem.command = "HLOG TRACK";
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.responseHeader = "<LOG ";
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commandList.add(commandItem);

        return commandList;
    }

    /**
     * Sets and reads back ELM, then starts static (STC) recording with the timing, PIN, interval,
     * antenna height and height type, and reads back STC mode.
     */
    @Override
    public ArrayList<CommandItem> getStaticCommands(RadioConfig config) {
        ArrayList<CommandItem> commandList = new ArrayList<>();

        CommandItem commandItem = new CommandItem();
        // The ELM value sent here is config.reconnectTimes, formatted as an integer.
        commandItem.command = TextFormat.format2("HSET ELM %d", config.reconnectTimes);
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.responseHeader = "<SET ";
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_cut_off_angle);
        commandList.add(commandItem);

        commandItem = new CommandItem();
        commandItem.command = "HLOG ELM";
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.responseHeader = "<LOG ";
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commandList.add(commandItem);

        // Same PIN rule as the PPK items: empty becomes "AUTO" and longer than four characters is
        // cut to four.
        String pin = config.pin;
        if (pin.isEmpty()) {
            pin = "AUTO";
        } else if (pin.length() > 4) {
            pin = pin.substring(0, 4);
        }
        double stcAntHeight = config.antenna.getHeightValue();
        String stcAntType = config.antenna.getMeasureMode().getShortName();
        // When the measure mode has an empty short name, the raw getHeight() value replaces
        // getHeightValue() and the type token becomes "Vertical", so the command never carries an
        // empty type token.
        if (stcAntType.isEmpty()) {
            stcAntHeight = config.antenna.getHeight();
            stcAntType = "Vertical";
        }
        commandItem = new CommandItem();
        commandItem.command = TextFormat.format2("HSET MODE STC %s %s %s %.4f %s",
                TextFormat.formatWithPrecision(config.timeout / 1000.0, true),
                pin,
                config.frequency <= 0 ? "NULL" : TextFormat.formatInt(config.frequency / 60),
                stcAntHeight,
                stcAntType);
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.responseHeader = "<SET ";
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_static_mode_output);
        commandList.add(commandItem);

        commandItem = new CommandItem();
        commandItem.command = "HLOG MODE STC";
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.responseHeader = "<LOG ";
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commandList.add(commandItem);

        return commandList;
    }

    /**
     * Leaves base operation by switching the receiver to ROVER mode and then reading the mode
     * back.
     */
    @Override
    public ArrayList<CommandItem> getStopBaseCommands() {
        ArrayList<CommandItem> commandList = new ArrayList<>();

        CommandItem commandItem = new CommandItem();
        commandItem.command = "HSET MODE ROVER";
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.responseHeader = "<SET ";
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_base_stop);
        commandList.add(commandItem);

        commandItem = new CommandItem();
        commandItem.command = "HLOG MODE";
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.responseHeader = "<LOG ";
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commandList.add(commandItem);

        return commandList;
    }

    /**
     * A single STC OFF item ends static recording; no read-back follows it.
     */
    @Override
    public ArrayList<CommandItem> getStopRecordingCommands() {
        ArrayList<CommandItem> commandList = new ArrayList<>();

        // 停止记录数据
        CommandItem commandItem = new CommandItem();
        commandItem.command = "HSET MODE STC OFF";
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.responseHeader = "<SET ";
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_stop_record);
        commandList.add(commandItem);

        return commandList;
    }

    /**
     * Identifies this command set as the V300 variant in CommandType.
     */
    @Override
    public CommandType getType() {
        return CommandType.TYPE_COMMAND_HI_TARGET_V300;
    }

    /**
     * Registers the receiver using the given serial number after a fixed NULL token, then requests
     * device info.
     */
    @Override
    public ArrayList<CommandItem> getCommands(String serialNumber) {
        ArrayList<CommandItem> commandList = new ArrayList<>();

        CommandItem commandItem = new CommandItem();
        commandItem.command = TextFormat.format2("HSET REG HTB NULL %s", serialNumber);
        commandItem.responseHeader = "<SET ";
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.description = AppUtils.getStringRes(R.string.command_function_instrument_registering);
        commandList.add(commandItem);

        // 获取设备信息
        commandItem = new CommandItem();
        commandItem.command = "HLOG DEV INFO";
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.responseHeader = "<LOG ";
        commandItem.description = AppUtils.getStringRes(R.string.command_function_instrument_registering);
        commandList.add(commandItem);

        return commandList;
    }

    /**
     * Queries device, board, radio, ELM, power, mode, data link, antenna, tracking, APN, PPK and
     * tilt settings, then resets COM1 output and sets the GNPOS rate.
     */
    @Override
    public ArrayList<CommandItem> getStartCommands() {
        ArrayList<CommandItem> commandList = new ArrayList<>();

        // 获取设备信息
        CommandItem commandItem = new CommandItem();
        commandItem.command = "HLOG DEV INFO";
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.responseHeader = "<LOG ";
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commandList.add(commandItem);

        commandItem = new CommandItem();
        commandItem.command = "HLOG DEV BRD";
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.responseHeader = "<LOG ";
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commandList.add(commandItem);

        // 获取电台信息
        commandItem = new CommandItem();
        commandItem.command = "HLOG DEV RDO";
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.responseHeader = "<LOG ";
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commandList.add(commandItem);

        // 获取高度角
        commandItem = new CommandItem();
        commandItem.command = "HLOG ELM";
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.responseHeader = "<LOG ";
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commandList.add(commandItem);

        // 获取电量
        commandItem = new CommandItem();
        commandItem.command = "HLOG PWR";
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.responseHeader = "<LOG ";
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commandList.add(commandItem);

        // 获取工作模式
        commandItem = new CommandItem();
        commandItem.command = "HLOG MODE";
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.responseHeader = "<LOG ";
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commandList.add(commandItem);

        // 获取数据链
        commandItem = new CommandItem();
        commandItem.command = "HLOG DLK";
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.responseHeader = "<LOG ";
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commandList.add(commandItem);

        commandItem = new CommandItem();
        commandItem.command = "HLOG ANT GNSS";
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.responseHeader = "<LOG ";
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commandList.add(commandItem);

        // 获取卫星系统跟踪设置
        commandItem = new CommandItem();
        commandItem.command = "HLOG TRACK";
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.responseHeader = "<LOG ";
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commandList.add(commandItem);

        // 获取APN配置
        commandItem = new CommandItem();
        commandItem.command = "HLOG APN";
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.responseHeader = "<LOG ";
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commandList.add(commandItem);

        // 获取PPK配置
        commandItem = new CommandItem();
        commandItem.command = "HLOG PPK";
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.responseHeader = "<LOG ";
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commandList.add(commandItem);

        // 获取倾斜
        commandItem = new CommandItem();
        commandItem.command = "HLOG CFG TILT";
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.responseHeader = "<LOG ";
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commandList.add(commandItem);

        // 停止数据输出
        commandItem = new CommandItem();
        // COM1 output is switched off before the GNPOS item, so GNPOS is the last COM1 output
        // setting applied by this list.
        commandItem.command = TextFormat.format2("HLOG %s OFF", "COM1");
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.responseHeader = "<LOG ";
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commandList.add(commandItem);

        // 设置数据频率
        commandItem = new CommandItem();
        commandItem.command = TextFormat.format2("HLOG %s GNPOS %s",
                "COM1",
                TextFormat.formatWithPrecision(SoftwareSettings.getInstance().getGgaFrequency() / 1000.0, true));
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.responseHeader = "<LOG ";
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output);
        commandList.add(commandItem);

        return commandList;
    }

    /**
     * Returns a single POLEHEIGHT item whose value is value formatted with formatWithPrecision.
     */
    @Override
    public ArrayList<CommandItem> getAntennaCommands(HeightMeasureMode mode, double value, double baseValue) {
        ArrayList<CommandItem> commandList = new ArrayList<>();

        CommandItem commandItem = new CommandItem();
        commandItem.command = TextFormat.format2("HSET PARAMETER POLEHEIGHT %s", TextFormat.formatWithPrecision(value, true));
        commandItem.responseHeader = "<SET ";
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_ant_height);
        commandList.add(commandItem);

        return commandList;
    }

    /**
     * Sets and reads back ELM, sets BASE mode with the base coordinate, configures the data link
     * in poll mode, sets or clears PPK, and reads back BASE mode and the data link.
     */
    @Override
    public ArrayList<CommandItem> getBaseCommands(BaseSettings base, RadioSettings radioSettings) {
        ArrayList<CommandItem> commandList = new ArrayList<>();

        CommandItem commandItem = new CommandItem();
        // The ELM value sent here is base.interval, formatted as an integer.
        commandItem.command = TextFormat.format2("HSET ELM %d", base.interval);
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.responseHeader = "<SET ";
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_cut_off_angle);
        commandList.add(commandItem);

        commandItem = new CommandItem();
        commandItem.command = "HLOG ELM";
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.responseHeader = "<LOG ";
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commandList.add(commandItem);

        commandItem = new CommandItem();
        // Latitude and longitude are converted from degrees to radians and printed with ten
        // decimals, e.g. 30 degrees becomes 0.5235987756; the height keeps four decimals.
        commandItem.command = TextFormat.format2("HSET MODE BASE %.10f %.10f %.4f %s",
                base.baseCoord.getLatitude() * Math.PI / 180.0,
                base.baseCoord.getLongitude() * Math.PI / 180.0,
                base.baseCoord.getHeight(),
                base.chooseFormat());
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.responseHeader = "<SET ";
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
        commandList.add(commandItem);

        // isPollMode true sends the configured UHF power, "OFF" as the last UHF field, getRemark()
        // in place of the NTRIP secret, and "base" for an empty mount point.
        commandList.addAll(buildDataLinkCommands(radioSettings, true));

        DeviceCommandBase commandBase = DeviceCommandBase.getInstance();
        RadioConfig radioConfig = commandBase.workState.staticSetting;
        commandItem = new CommandItem();
        // Uses the same PPK format as the rover list, with base.password as the PIN source and
        // base.sampleRate divided by 1000.0 as the first field.
        if (base.repeatEnabled) {
            String pin = base.password;
            if (pin.isEmpty()) {
                pin = "AUTO";
            } else if (pin.length() > 4) {
                pin = pin.substring(0, 4);
            }
            commandItem.command = TextFormat.format2("HSET PPK %s %s %.4f %s",
                    TextFormat.formatWithPrecision(base.sampleRate / 1000.0, true),
                    pin,
                    radioConfig.antenna.getHeightValue(),
                    radioConfig.antenna.getMeasureMode().getShortName());
        } else {
            commandItem.command = TextFormat.format2("HSET PPK OFF");
        }
        commandItem.sendMode = 5;
        commandItem.waitMode = 9;
        commandItem.responseHeader = "<SET ";
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_static_mode_output);
        commandList.add(commandItem);

        commandItem = new CommandItem();
        commandItem.command = "HLOG MODE BASE";
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.responseHeader = "<LOG ";
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commandList.add(commandItem);

        commandItem = new CommandItem();
        // The VRS read-back is chosen for a Network link in NTRIP mode, matching the rule in
        // getRoverCommands.
        if (radioSettings.linkType == DataLinkType.Network && radioSettings.defaultRadio.mode == NtripConnectType.NTRIP) {
            commandItem.command = "HLOG DLK VRS";
        } else {
            commandItem.command = "HLOG DLK";
        }
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.responseHeader = "<LOG ";
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commandList.add(commandItem);

        return commandList;
    }

    /**
     * Returns an empty list; its effect is local: the formatted frequencies are parsed into the
     * connection's protocol config, stored as the default frequency string and saved, then a
     * connected event is posted.
     */
    @Override
    public ArrayList<CommandItem> getRadioFrequencyCommands(RadioConfig2 config) {
        ArrayList<CommandItem> commandList = new ArrayList<>();

        String frequencies = config.formatFrequencies();
        // Parsing into the live connection happens before the settings are saved, so the in-memory
        // protocol config already holds the new list when the event is posted.
        DeviceCommandBase.getInstance().workState.connection.protocolConfig.parseFrequencies(frequencies);
        SoftwareSettings.getInstance().setDefaultFrequencyString(frequencies);
        SoftwareSettings.getInstance().saveConfig();
        EventDispatcher.postConnected();

        return commandList;
    }

    /**
     * Builds read-back and re-apply items from the current workState: the mode query for Base or
     * Static, or tilt and pole height for any other mode when the link is not PPP, then the VRS
     * query when applicable, and the CFG FRQ query at the end of every list.
     */
    public ArrayList<CommandItem> buildLogCommands() {
        ArrayList<CommandItem> commandList = new ArrayList<>();

        // Base and Static are checked first, so only other work modes reach the tilt and
        // pole-height branch, and a PPP link in those modes adds nothing there.
        if (DeviceCommandBase.getInstance().workState.workMode == WorkMode2.Base) {
            CommandItem commandItem = new CommandItem();
            commandItem.command = "HLOG MODE BASE";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.responseHeader = "<LOG ";
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
            commandList.add(commandItem);

        } else if (DeviceCommandBase.getInstance().workState.workMode == WorkMode2.Static) {
            CommandItem commandItem = new CommandItem();
            commandItem.command = "HLOG MODE STC";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.responseHeader = "<LOG ";
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
            commandList.add(commandItem);
        } else if (DeviceCommandBase.getInstance().workState.connection.linkType != DataLinkType.PPP) {
            CommandItem commandItem = new CommandItem();
            commandItem.command = "HSET CFG TILT ON";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.responseHeader = "<SET ";
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output);
            commandList.add(commandItem);

            commandList.addAll(getAntennaCommands(
                    AntennaConfig.getInstance().getMeasureModeType(),
                    AntennaConfig.getInstance().getHeight(),
                    AntennaConfig.getInstance().getAdjustedHeight()));
        }

        // This check is independent of the work-mode chain above, so a Base or Static receiver on
        // an NTRIP network link also gets the VRS query.
        if (DeviceCommandBase.getInstance().workState.connection.linkType == DataLinkType.Network && DeviceCommandBase.getInstance().workState.connection.defaultRadio.mode == NtripConnectType.NTRIP) {
            CommandItem commandItem = new CommandItem();
            commandItem.command = "HLOG DLK VRS";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.responseHeader = "<LOG ";
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
            commandList.add(commandItem);
        }

        // Same rate rule as in buildDataLinkCommands: 100 unless the singleton is a
        // HiTargetCommand, so this read-back targets the same rate as the frequency setting.
        int rate = 100;
        DeviceCommandBase commandBase = DeviceCommandBase.getInstance();
        if (commandBase instanceof HiTargetCommand) {
            rate = ((HiTargetCommand) commandBase).getRate();
        }

        CommandItem commandItem = new CommandItem();
        commandItem.command = TextFormat.format2("HLOG CFG FRQ %d", rate);
        commandItem.responseHeader = "<LOG ";
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commandList.add(commandItem);

        return commandList;
    }

    /**
     * The capability methods from here to hasPdopLimit return fixed values, so this receiver type
     * reports no PDOP limits and no base start delay but supports tilt, APN, PPK, restart and the
     * H, K, N and T options.
     */
    @Override
    public boolean hasBasePdopLimit() {
        return false;
    }

    @Override
    public boolean hasBaseStartDelay() {
        return false;
    }

    @Override
    public boolean isEnabledH() {
        return true;
    }

    @Override
    public boolean isEnabledK() {
        return true;
    }

    @Override
    public boolean canRestart() {
        return true;
    }

    @Override
    public boolean isEnabledN() {
        return true;
    }

    @Override
    public boolean isTiltEnabled() {
        return true;
    }

    @Override
    public boolean hasApn() {
        return true;
    }

    @Override
    public boolean hasPpk() { return true; }

    @Override
    public boolean isEnabledT() { return true; }

    @Override
    public boolean hasPdopLimit() {
        return false;
    }

    /**
     * Returns a CR LF terminated power query line, the same command text as the HLOG PWR item in
     * getStartCommands.
     */
    @Override
    public String getTitle() {
        return "HLOG PWR\r\n";
    }

    /**
     * Returns "<LOG" without a trailing space, unlike the "<LOG " headers set on the items above.
     */
    @Override
    public String getDescription() {
        return "<LOG";
    }

    /**
     * Returns a complete CR LF terminated HSET line rather than a fragment to prepend.
     */
    @Override
    public String getPrefix() {
        return "HSET DEV HTB OFF\r\n";
    }
}
