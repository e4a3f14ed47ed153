/*
 * Builds the text command lists that configure a GNSS receiver over a serial link and also records
 * what was configured in shared application state. Each public builder returns an ordered list of
 * CommandItem objects: a command string checksummed by withChecksum, the response prefix expected
 * back (beginning with the "@" returned by getCommandHeader), send and wait values passed through
 * unchanged, and a localized description. Most builders also copy the chosen settings into
 * AppContext2's workState or modeSetting, or into SoftwareSettings, as soon as the list is built
 * and before any command is sent. Rover, base and static setups share one antenna-height scheme: a
 * mode code from 0 to 4 and heights in whole millimetres. Raw data is wrapped by encodeCommand,
 * which computes the same CRC directly over the frame bytes.
 */
package com.melvilor.device.command;

import android.util.Base64;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.device.ntrip.NtripConnectType;
import com.melvilor.software.settings.AntennaConfig;
import com.melvilor.software.settings.MeasureMode2;
import com.melvilor.software.settings.SoftwareSettings;

import app.device.config.AntennaHeightSettings;
import app.device.config.BaseSettings;
import app.device.config.BaseStartMode;
import app.device.config.HeightMeasureMode;
import app.device.config.CommandContext;
import app.device.config.NtripConfig;
import app.device.config.NtripSetting;
import app.device.config.OptionFlags;
import app.device.config.PowerLevel2;
import app.device.config.RadioConfig;
import app.device.config.RadioConfig2;
import app.device.config.RadioSettings;
import app.device.config.ReceiverProfile;
import app.device.config.TiltSensorType;
import app.device.config.ThreeFieldSetting;
import app.device.config.WorkMode2;

import java.util.ArrayList;

public class QuectelCommandBuilder extends DeviceCommand2 {
    // CRC-16 (polynomial 0x1021, initial value 0x1D0F) over the first len bytes
    private static int crc16(byte[] bytes, int len)
    {
        // The register starts at 0x1D0F rather than 0, and the result is never inverted, so an
        // empty input (len 0) gives 0x1D0F.
        int crc = 0x1D0F;
        int polynomial = 0x1021;
        for (int index = 0; index < len; ++index)
        {
            byte b = bytes[index];
            // Each input byte is masked to 0..255 before shifting, so a negative Java byte such as
            // 0xFF is treated as 255 and does not sign-extend into the upper bits.
            crc ^= (((int)b & 0x00ff) << 8);
            for (int i = 0; i < 8; ++i)
            {
                // crc is never masked inside the loop, so bits above bit 15 pile up and may
                // overflow the int. That does no harm: left shifts only move bits upward and the
                // XOR touches the low 16 bits, so nothing above bit 15 ever flows back into the
                // result.
                if ((crc & 0x8000) > 0)
                    crc = (crc << 1) ^ polynomial;
                else
                    crc = (crc << 1);
            }
        }

        // Only the low 16 bits form the CRC, so the result is always in the range 0..0xFFFF.
        return crc & 0xffff;
    }

    /**
     * Produces the framed form "body*XXXX". The CRC covers the body bytes only, not the '*' and
     * not any line ending. A CRC of 0xA3, for example, gives the suffix "*00A3".
     */
    public static String withChecksum(String body) {
        // getBytes() uses the platform default charset. Any non-ASCII text in body changes both
        // the bytes that are summed and the bytes the receiver must check.
        byte[] bodyBytes = body.getBytes();
        return TextFormat.format2("%s*%04X", body, crc16(bodyBytes, bodyBytes.length));
    }

    @Override
    public CommandType getType() {
        return CommandType.TYPE_COMMAND_QUECTEL;
    }

    /**
     * Matches the leading "@" on every responseHeader set in this class.
     */
    @Override
    public String getCommandHeader() {
        return "@";
    }

    /**
     * The capability queries up to isBaseHeightAtArp each return a fixed constant, so the answers
     * never depend on the arguments or on device state.
     */
    @Override
    public boolean hasCutAngle() {
        return true;
    }

    @Override
    public boolean hasBasePdopLimit() {
        return false;
    }

    @Override
    public boolean hasBaseStartDelay() {
        return false;
    }

    @Override
    public boolean isEnabledT() {
        return true;
    }

    @Override
    public boolean isEnabledH() {
        return true;
    }

    @Override
    public boolean hasPdopLimit() {
        return false;
    }


    @Override
    public boolean isEnabledJ() {
        return true;
    }

    @Override
    public boolean isEnabledN() {
        return true;
    }

    @Override
    public boolean hasAutoRecord() {
        return true;
    }

    @Override
    public boolean isEnabledX() {
        return true;
    }

    @Override
    public boolean hasApn() {
        return true;
    }

    @Override
    public boolean isBaseHeightAtArp() {
        return true;
    }

    @Override
    public ArrayList<CommandItem> getCommands(String password) {
        // Registration is a write followed by a read of the validity flag. The read comes second
        // so that its reply reflects the password that was just written.
        ArrayList<CommandItem> commandItemList = new ArrayList<>();
        //要发送的指令
        CommandItem registerCmdItem = new CommandItem();
        // The password goes into the command as given, with no encoding, so a comma in it would
        // add an extra field.
        registerCmdItem.command = withChecksum(TextFormat.format2("++WR,DEV_REGISTER,%s", password));
        registerCmdItem.responseHeader = "@DEV_REGISTER,";
        registerCmdItem.sendMode = 3;
        registerCmdItem.waitMode = 9;
        registerCmdItem.description = AppUtils.getStringRes(R.string.command_function_instrument_registering);
        commandItemList.add(registerCmdItem);

        // Reuses the "get all output" description string rather than one specific to registration.
        CommandItem readRegIsvalid = new CommandItem();
        readRegIsvalid.command = withChecksum("++RD,DEV_REGVALID");
        readRegIsvalid.responseHeader = "@DEV_REGVALID,";
        readRegIsvalid.sendMode = 3;
        readRegIsvalid.waitMode = 9;
        readRegIsvalid.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commandItemList.add(readRegIsvalid);
        return commandItemList;
    }

    @Override
    public ArrayList<CommandItem> getStartCommands() {

        // Start-up reads the full device state first and then the battery level.
        ArrayList<CommandItem> commandItemList = new ArrayList<>();
        CommandItem commandItem = new CommandItem();

        commandItem.command = withChecksum("++RD,ALL");
        commandItem.responseHeader = "@ALL,";

        commandItem.sendMode = 3;
        commandItem.waitMode = 9;

        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);

        commandItemList.add(commandItem);

        CommandItem commandItemBattery = new CommandItem();
        commandItemBattery.command = withChecksum("++RD,DEV_BATTERY");
        commandItemBattery.responseHeader = "@DEV_BATTERY,";

        commandItemBattery.sendMode = 3;
        // The battery read is the only item here with waitMode -1. Every other item in this
        // builder uses 9, except the source-table read.
        commandItemBattery.waitMode = -1;

        commandItemBattery.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);

        commandItemList.add(commandItemBattery);
        return commandItemList;
    }

    @Override
    public ArrayList<CommandItem> getConnectCommands(NtripConfig ntrip, ThreeFieldSetting apn, CommandContext options) {
        // Returns the APN write and then a source-table read. As a side effect, the APN is also
        // stored in workState.
        ArrayList<CommandItem> commandItemList = new ArrayList<>();
        // 设定APN命令
        CommandItem commandItemLinkNetApn = new CommandItem();
        // The first APN field is sent as plain text. The second and third are Base64-encoded with
        // NO_WRAP, so commas or line breaks in them cannot split the command; Base64 output never
        // contains a comma.
        commandItemLinkNetApn.command = withChecksum(TextFormat.format2("++WR,LINK_NET_APN,%s,%s,%s",
                apn.first,
                Base64.encodeToString(apn.second.getBytes(), Base64.NO_WRAP),
                Base64.encodeToString(apn.third.getBytes(), Base64.NO_WRAP)));
        commandItemLinkNetApn.responseHeader = "@LINK_NET_APN,";
        commandItemLinkNetApn.sendMode = 3;
        commandItemLinkNetApn.waitMode = 9;
        commandItemLinkNetApn.description = AppUtils.getStringRes(R.string.command_function_set_apn);

        commandItemList.add(commandItemLinkNetApn);

        // 读取源列表
        CommandItem commandItemSourceTable = new CommandItem();
        // Host and port are sent as plain text, while mountpoint and user are Base64 like the APN
        // fields. %d needs ntrip.port to be an integer type.
        commandItemSourceTable.command = withChecksum(TextFormat.format2("++RD,LINK_NTRIPCASTER_SOURCETABLE,%s,%d,%s,%s",
                ntrip.host,
                ntrip.port,
                Base64.encodeToString(ntrip.mountpoint.getBytes(), Base64.NO_WRAP),
                Base64.encodeToString(ntrip.user.getBytes(), Base64.NO_WRAP)));
        commandItemSourceTable.responseHeader = "@LINK_NTRIPCASTER_SOURCETABLE,";
        // This item uses sendMode 30 and waitMode 90, ten times the 3 and 9 used by the other
        // items.
        commandItemSourceTable.sendMode = 30;
        commandItemSourceTable.waitMode = 90;
        commandItemSourceTable.description = AppUtils.getStringRes(R.string.command_function_set_start_get_mount_point);

        commandItemList.add(commandItemSourceTable);

        // Works on a copy of workState and writes it back at the end, so workState is changed in
        // one copyFrom call and not field by field.
        ReceiverProfile config = new ReceiverProfile();
        config.copyFrom(AppContext2.getInstance().workState);
        config.connection.defaultRadio.apn.first = apn.first;
        config.connection.defaultRadio.apn.second = apn.second;
        config.connection.defaultRadio.apn.third = apn.third;
        // The APN is written to both the default radio and the effective radio. Either one read
        // later then returns the new values.
        config.connection.getEffectiveRadio().apn.first = apn.first;
        config.connection.getEffectiveRadio().apn.second = apn.second;
        config.connection.getEffectiveRadio().apn.third = apn.third;
        AppContext2.getInstance().workState.copyFrom(config);
        return commandItemList;
    }

    @Override
    public String getTitle() {
        // Unlike the CommandItem strings, these one-shot strings carry their own CRLF terminator.
        return withChecksum("++RD,DEV_BATTERY") + "\r\n";
    }

    @Override
    public String getExtra() {
        return withChecksum("++RD,ALL") + "\r\n";
    }

    public String getSelfTestCommand() {
        return withChecksum("++EX,DEV_SELFTEST,ALL") + "\r\n";
    }

    @Override
    public String getPrefix() {
        return withChecksum("++EX,DEV_POWEROFF") + "\r\n";
    }

    @Override
    public ArrayList<CommandItem> getRtkResetCommands() {
        // A single command clears the ephemeris, with no prior state read and no change to
        // workState.
        ArrayList<CommandItem> commandItemList = new ArrayList<>();

        CommandItem commandItem = new CommandItem();
        commandItem.command = withChecksum("++EX,GNSS_RESETEPHEM");
        commandItem.responseHeader = "@GNSS_RESETEPHEM,";
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);

        commandItemList.add(commandItem);
        return commandItemList;
    }

    @Override
    public ArrayList<CommandItem> getRadioFrequencyCommands(RadioConfig2 cfg)
    {
        // No commands are produced: the list is always empty. The formatted frequency list is only
        // stored locally.
        ArrayList<CommandItem> commandItemList = new ArrayList<CommandItem>();
        String frequencies = cfg.formatFrequencies();
        // The same string goes both to the live connection settings and to the saved default.
        // saveConfig persists it immediately.
        AppContext2.getInstance().workState.connection.protocolConfig.setFrequencyList(frequencies);
        SoftwareSettings.getInstance().setDefaultFrequencyString(frequencies);
        SoftwareSettings.getInstance().saveConfig();
        return commandItemList;
    }

    @Override
    public ArrayList<CommandItem> getOptionCommands(OptionFlags cfg) {
        ArrayList<CommandItem> commandItemList = new ArrayList<>();
        // Builds a bitmask: GPS 1, GLONASS 2, BeiDou 4, Galileo 8, locked 16, QZSS 32. GPS, BeiDou
        // and Galileo together give 1 + 4 + 8 = 13, which is sent as "++WR,GNSS_SYSTEM,13".
        int config = 0;
        if (cfg.isGpsEnabled()) {
            config += 1;
        }
        if (cfg.glonass) {
            config += 2;
        }
        if (cfg.beidou) {
            config += 4;
        }
        if (cfg.galileo) {
            config += 8;
        }
        if (cfg.locked) {
            config += 16;
        }
        if (cfg.isQzssEnabled()) {
            config += 32;
        }

        // 向设备发送命令
        CommandItem commandItem = new CommandItem();
        // With no flags set, config is 0 and "++WR,GNSS_SYSTEM,0" is still sent.
        commandItem.command = withChecksum(TextFormat.format2("++WR,GNSS_SYSTEM,%d", config));
        commandItem.responseHeader = "@GNSS_SYSTEM,";
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);

        commandItemList.add(commandItem);
        // modeSetting takes the flags when the list is built, whether or not the device later
        // accepts the command.
        AppContext2.getInstance().modeSetting.copyFrom(cfg);
        return commandItemList;
    }

    @Override
    public ArrayList<CommandItem> getAntennaCommands(HeightMeasureMode measureMode, double rawHeight, double extendPoleCorrection) {
        // Returns an empty list unless the valid coordinate sensor mode is INS. In that case it
        // returns one rover antenna write.
        ArrayList<CommandItem> commandItemList = new ArrayList<>();
        if (SoftwareSettings.getInstance().getValidCoordinateSensorMode() == MeasureMode2.MODE_SENSOR_INS) {
            int modeType = 0;
            int poleHeight = 0;

            double antennaHeight = rawHeight;
            // Measure modes map to codes 1 through 4. Any other mode, including null, falls to
            // code 0.
            if (measureMode == HeightMeasureMode.UPRIGHT_DEVICE_BOTTON) {
                antennaHeight = rawHeight;
                modeType = 1;
                poleHeight = 0;
            } else if (measureMode == HeightMeasureMode.UPRIGHT_FORM_MEASEURING_LINE) {
                antennaHeight = rawHeight;
                modeType = 2;
                poleHeight = 0;
            } else if (measureMode == HeightMeasureMode.SLANTING_FORM_MEASEURING_LINE) {
                antennaHeight = rawHeight;
                modeType = 3;
                poleHeight = 0;
            } else if (measureMode == HeightMeasureMode.SLANTING_FORM_ALTIMETRY) {
                antennaHeight = rawHeight;
                modeType = 4;
                // Only the slanting altimetry mode sends a pole length, taken from
                // SoftwareSettings rather than from the arguments. For example, 0.35 m becomes
                // 350.
                poleHeight = (int) Math.round(SoftwareSettings.getInstance().getExtendPoleLength() * 1000.0);
            } else {
                // In the fallback case rawHeight is ignored and extendPoleCorrection is sent as
                // the height.
                antennaHeight = extendPoleCorrection;
                modeType = 0;
                poleHeight = 0;
            }

            CommandItem commandItem = new CommandItem();
            // The first field 1 targets the rover antenna; base uses 0 and static record uses 2.
            // Heights go out as whole millimetres, rounded: 1.8 m becomes 1800, and 2.03 m
            // becomes 2030.
            commandItem.command = withChecksum(TextFormat.format2("++WR,DEV_ANTENNA,1,%d,%d,%d", (int) Math.round(antennaHeight * 1000.0), modeType, poleHeight));
            commandItem.responseHeader = "@DEV_ANTENNA,";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_ant_height);

            commandItemList.add(commandItem);
        }
        return commandItemList;
    }

    @Override
    public ArrayList<CommandItem> getRoverCommands(AntennaHeightSettings rover, RadioSettings radio) {
        ArrayList<CommandItem> commandItemList = new ArrayList<CommandItem>();
        // 向设备发送命令
        CommandItem commandItem = new CommandItem();
        // Sends rover.precision as the cut-off angle value.
        commandItem.command = withChecksum(TextFormat.format2("++WR,GNSS_CUTANGLE,%d", rover.precision));
        commandItem.responseHeader = "@GNSS_CUTANGLE,";
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_cut_off_angle);

        commandItemList.add(commandItem);
        // transform holds the LINK_CURRENT code for the chosen link: UHF 2, Network 3,
        // ExtendSource 4, PPP 8. Any other link type leaves it at -1, and then no LINK_CURRENT
        // command is added.
        int transform =-1;
        switch (radio.linkType) {
            case UHF: {
                transform = 2;
                CommandItem commandItemRadio = new CommandItem();

                // The leading 2 differs from the 1 in the base UHF command. Power is 1 only for
                // PowerLevel2.High. The frequency has five decimals, so 463.125 is sent as
                // 463.12500.
                commandItemRadio.command = withChecksum(TextFormat.format2("++WR,LINK_RADIO_SETTING,2,%d,%d,%d,%.5f,1",
                        radio.protocolConfig.getProtocol().getIndex(),
                        radio.protocolConfig.baudRate,
                        radio.protocolConfig.power == PowerLevel2.High ? 1 : 0,
                        radio.protocolConfig.getFrequency()));
                commandItemRadio.responseHeader = "@LINK_RADIO_SETTING,";
                commandItemRadio.sendMode = 3;
                commandItemRadio.waitMode = 9;
                commandItemRadio.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);

                commandItemList.add(commandItemRadio);
            }
            break;
            case Network: {
                transform =3;

                // 向设备发送命令
                CommandItem commandItemLinkNetRover = new CommandItem();
                // Connection mode is 1 for TCP_CLIENT and 0 for any other type. Mountpoint and
                // user are Base64, host and secret are plain text, and the version field is fixed
                // at v1.
                commandItemLinkNetRover.command = withChecksum(TextFormat.format2("++WR,LINK_NET_CONFIG_ROVER,%d,%s,%s,%s,%d,%s,v1",
                        radio.defaultRadio.mode == NtripConnectType.TCP_CLIENT ? 1 : 0,
                        Base64.encodeToString(radio.defaultRadio.mountpoint.getBytes(), Base64.NO_WRAP),
                        Base64.encodeToString(radio.defaultRadio.user.getBytes(), Base64.NO_WRAP),
                        radio.defaultRadio.host,
                        radio.defaultRadio.port,
                        radio.defaultRadio.secret));
                commandItemLinkNetRover.responseHeader = "@LINK_NET_CONFIG_ROVER,";
                commandItemLinkNetRover.sendMode = 3;
                commandItemLinkNetRover.waitMode = 9;
                commandItemLinkNetRover.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);

                commandItemList.add(commandItemLinkNetRover);

                // 向设备发送命令
                CommandItem commandItemLinkNetApn = new CommandItem();
                commandItemLinkNetApn.command = withChecksum(TextFormat.format2("++WR,LINK_NET_APN,%s,%s,%s",
                        radio.defaultRadio.apn.first,
                        Base64.encodeToString(radio.defaultRadio.apn.second.getBytes(), Base64.NO_WRAP),
                        Base64.encodeToString(radio.defaultRadio.apn.third.getBytes(), Base64.NO_WRAP)));
                commandItemLinkNetApn.responseHeader = "@LINK_NET_APN,";
                commandItemLinkNetApn.sendMode = 3;
                commandItemLinkNetApn.waitMode = 9;
                commandItemLinkNetApn.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);

                commandItemList.add(commandItemLinkNetApn);
            }
            break;
            case PPP: {
                transform =8;

                CommandItem commandItemPPP = new CommandItem();
                // The value sent is ntripConfig.second, so it must be an integer type to satisfy
                // %d.
                commandItemPPP.command = withChecksum(TextFormat.format2("++WR,LINK_PPP_SETTING,%d",
                        radio.ntripConfig.second));
                commandItemPPP.responseHeader = "@LINK_PPP_SETTING,";

                commandItemPPP.sendMode = 3;
                commandItemPPP.waitMode = 9;

                commandItemPPP.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
                commandItemList.add(commandItemPPP);
            }
            break;

            // ExtendSource selects link 4 but sends no link-specific settings.
            case ExtendSource:
                transform = 4;
                break;
        }
        // LINK_CURRENT follows the link's own settings, so the receiver is configured for the link
        // before it switches to it.
        if (transform >=0)
        {
            CommandItem commandItemLink = new CommandItem();
            commandItemLink.command = withChecksum(TextFormat.format2("++WR,LINK_CURRENT,%d", transform));
            commandItemLink.responseHeader = "@LINK_CURRENT,";
            commandItemLink.sendMode = 3;
            commandItemLink.waitMode = 9;
            commandItemLink.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);

            commandItemList.add(commandItemLink);
        }

        CommandItem commandItemSw = new CommandItem();
        // The work-mode switch comes last, after the cut angle and the link have been set.
        commandItemSw.command = withChecksum("++WR,DEV_WORKMODE,1");
        commandItemSw.responseHeader = "@DEV_WORKMODE,";
        commandItemSw.sendMode = 3;
        commandItemSw.waitMode = 9;
        commandItemSw.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);

        commandItemList.add(commandItemSw);

        // workState is updated as soon as the list is built: workMode becomes Rover and the rover
        // settings and connection are copied in.
        ReceiverProfile config = new ReceiverProfile();
        config.copyFrom(AppContext2.getInstance().workState);
        config.workMode = WorkMode2.Rover;
        config.roverSetting.copyFrom(rover);
        // This mutates the caller's radio argument. The effective radio's APN takes the default
        // radio's APN before the connection is copied, so the stored connection carries that APN.
        radio.getEffectiveRadio().apn.copyFrom(radio.defaultRadio.apn);
        config.connection.copyFrom(radio);
        AppContext2.getInstance().workState.copyFrom(config);
        return commandItemList;
    }

    @Override
    public ArrayList<CommandItem> getBaseCommands(BaseSettings baseSetting, RadioSettings rss) {
        ArrayList<CommandItem> commandItemList = new ArrayList<CommandItem>();
        // 向设备发送命令
        CommandItem commandItem = new CommandItem();
        // Sends baseSetting.interval as the cut-off angle value.
        commandItem.command = withChecksum(TextFormat.format2("++WR,GNSS_CUTANGLE,%d", baseSetting.interval));
        commandItem.responseHeader = "@GNSS_CUTANGLE,";
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_cut_off_angle);

        commandItemList.add(commandItem);

        // The PDOP threshold is sent only when hasBasePdopLimit() is true. For this builder it returns
        // false.
        if (hasBasePdopLimit()) {
            CommandItem commandItemDop = new CommandItem();
            commandItemDop.command = withChecksum(TextFormat.format2("++WR,GNSS_PDOPTHRESHOLD,%.4f",
                    baseSetting.minSpacing));
            commandItemDop.responseHeader = "@GNSS_PDOPTHRESHOLD,";

            commandItemDop.sendMode = 3;
            commandItemDop.waitMode = 9;

            commandItemDop.description = AppUtils.getStringRes(R.string.command_function_set_pdop_limit);
            commandItemList.add(commandItemDop);
        }

        //天线高
        int extendLength = 0;
        // Height handling matches the rover code, except that the fallback mode code 0 still sends
        // antenna.getHeight() and has no separate correction value.
        int modeType = 0;
        double rawHeight = 0.0;
        rawHeight = baseSetting.antenna.getHeight();
        if (baseSetting.antenna.getMeasureModeType() == HeightMeasureMode.UPRIGHT_DEVICE_BOTTON) {
            rawHeight = baseSetting.antenna.getHeight();
            modeType = 1;
            extendLength = 0;
        } else if (baseSetting.antenna.getMeasureModeType() == HeightMeasureMode.UPRIGHT_FORM_MEASEURING_LINE) {
            rawHeight = baseSetting.antenna.getHeight();
            modeType = 2;
            extendLength = 0;
        } else if (baseSetting.antenna.getMeasureModeType() == HeightMeasureMode.SLANTING_FORM_MEASEURING_LINE) {
            rawHeight = baseSetting.antenna.getHeight();
            modeType = 3;
            extendLength = 0;
        } else if (baseSetting.antenna.getMeasureModeType() == HeightMeasureMode.SLANTING_FORM_ALTIMETRY) {
            rawHeight = baseSetting.antenna.getHeight();
            modeType = 4;
            // The pole length is rounded to whole millimetres, like the height.
            extendLength = (int) Math.round(SoftwareSettings.getInstance().getExtendPoleLength() * 1000.0);
        } else {
            rawHeight = baseSetting.antenna.getHeight();
            modeType = 0;
            extendLength = 0;
        }

        // 设定天线高
        CommandItem commandItemAntennaHeight = new CommandItem();
        // Field 0 targets the base antenna. Millimetres are rounded in the same way as for the
        // rover.
        commandItemAntennaHeight.command = withChecksum(TextFormat.format2("++WR,DEV_ANTENNA,0,%d,%d,%d",
                (int) Math.round(rawHeight * 1000.0),
                modeType,
                extendLength));
        commandItemAntennaHeight.responseHeader = "@DEV_ANTENNA,";
        commandItemAntennaHeight.sendMode = 3;
        commandItemAntennaHeight.waitMode = 9;
        commandItemAntennaHeight.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);

        commandItemList.add(commandItemAntennaHeight);

        // 向设备发送命令如何已连接之前从当前连接中切换
        int transform = -1;
        // Unlike getRoverCommands, this uses the effective radio for network settings.
        // ExtendSource sends nothing and leaves transform at -1, and PPP is not handled here.
        switch (rss.linkType) {
            case Network: {
                transform = 3;
                NtripSetting config = rss.getEffectiveRadio();

                // 设定网络基准站命令
                CommandItem commandItemLinkNetBase = new CommandItem();
                // The last field is v2 only when sourceIndex is 2 and v1 otherwise. The sixth
                // field is config.getRemark(), sent as plain text.
                commandItemLinkNetBase.command = withChecksum(TextFormat.format2("++WR,LINK_NET_CONFIG_BASE,%d,%s,%s,%s,%d,%s,%s",
                        config.mode == NtripConnectType.TCP_CLIENT ? 1 : 0,
                        Base64.encodeToString(config.mountpoint.getBytes(), Base64.NO_WRAP),
                        Base64.encodeToString(config.user.getBytes(), Base64.NO_WRAP),
                        config.host,
                        config.port,
                        config.getRemark(),
                        config.sourceIndex == 2 ? "v2" : "v1"));

                commandItemLinkNetBase.responseHeader = "@LINK_NET_CONFIG_BASE,";

                commandItemLinkNetBase.sendMode = 3;
                commandItemLinkNetBase.waitMode = 9;

                commandItemLinkNetBase.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
                commandItemList.add(commandItemLinkNetBase);

                // 设定APN命令
                CommandItem commandItemLinkNetApn = new CommandItem();
                commandItemLinkNetApn.command = withChecksum(TextFormat.format2("++WR,LINK_NET_APN,%s,%s,%s",
                        config.apn.first,
                        Base64.encodeToString(config.apn.second.getBytes(), Base64.NO_WRAP),
                        Base64.encodeToString(config.apn.third.getBytes(), Base64.NO_WRAP)));
                commandItemLinkNetApn.responseHeader = "@LINK_NET_APN,";
                commandItemLinkNetApn.sendMode = 3;
                commandItemLinkNetApn.waitMode = 9;
                commandItemLinkNetApn.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);

                commandItemList.add(commandItemLinkNetApn);
            }
            break;
            case UHF: {
                transform = 2;

                // 设定电台
                CommandItem commandItemRadio = new CommandItem();
                // Same layout as the rover UHF command except that the leading field is 1.
                commandItemRadio.command = withChecksum(TextFormat.format2("++WR,LINK_RADIO_SETTING,1,%d,%d,%d,%.5f,1",
                        rss.protocolConfig.getProtocol().getIndex(),
                        rss.protocolConfig.baudRate,
                        rss.protocolConfig.power == PowerLevel2.High ? 1 : 0,
                        rss.protocolConfig.getFrequency()));
                commandItemRadio.responseHeader = "@LINK_RADIO_SETTING,";
                commandItemRadio.sendMode = 3;
                commandItemRadio.waitMode = 9;
                commandItemRadio.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);

                commandItemList.add(commandItemRadio);
            }
            break;

            // No link command and no LINK_CURRENT switch: transform stays -1.
            case ExtendSource:
            break;

            // Serial output selects link 5 and sends only the baud rate.
            case ExtendSerialPort: {
                transform = 5;

                CommandItem commandItemSerial = new CommandItem();
                commandItemSerial.command = withChecksum(TextFormat.format2("++WR,LINK_RADIO2_SETTING,%d",
                        rss.serialConfig.baudRate));
                commandItemSerial.responseHeader = "@LINK_RADIO2_SETTING,";

                commandItemSerial.sendMode = 3;
                commandItemSerial.waitMode = 9;

                commandItemSerial.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);

                commandItemList.add(commandItemSerial);
            }
            break;
        }

        // Skipped for ExtendSource and for any link type not listed in the switch.
        if (transform >= 0) {
            CommandItem commandItemLink = new CommandItem();
            commandItemLink.command = withChecksum(TextFormat.format2("++WR,LINK_CURRENT,%d",
                    transform));
            commandItemLink.responseHeader = "@LINK_CURRENT,";
            commandItemLink.sendMode = 3;
            commandItemLink.waitMode = 9;
            commandItemLink.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);

            commandItemList.add(commandItemLink);
        }

        //基站工作模式
        CommandItem commandItemBase = new CommandItem();
        // Mode is 0 for REPEAT and 1 for any other start mode. Latitude and longitude have eight
        // decimals. Height is scaled to millimetres but keeps three decimals, so 12.3456 m is sent
        // as 12345.600.
        commandItemBase.command = withChecksum(TextFormat.format2("++WR,BASESTATION_MODE,%d,%.8f,%.8f,%.3f",
                baseSetting.mode == BaseStartMode.REPEAT ? 0 : 1,
                baseSetting.baseCoord.getLatitude(),
                baseSetting.baseCoord.getLongitude(),
                baseSetting.baseCoord.getHeight() * 1000.0));
        commandItemBase.responseHeader = "@BASESTATION_MODE,";
        commandItemBase.sendMode = 3;
        commandItemBase.waitMode = 9;
        commandItemBase.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);

        commandItemList.add(commandItemBase);

        CommandItem commandItemSw = new CommandItem();
        // Work mode 0 is written last, after the base position has been set.
        commandItemSw.command = withChecksum("++WR,DEV_WORKMODE,0");
        commandItemSw.responseHeader = "@DEV_WORKMODE,";
        commandItemSw.sendMode = 3;
        commandItemSw.waitMode = 9;
        commandItemSw.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);

        commandItemList.add(commandItemSw);

        // workState records Base mode and the base settings as soon as the list is built.
        ReceiverProfile config = new ReceiverProfile();
        config.copyFrom(AppContext2.getInstance().workState);
        config.workMode = WorkMode2.Base;
        config.baseSetting.copyFrom(baseSetting);
        // Copies the APN from the effective radio to the default radio, the opposite direction
        // from getRoverCommands. This also mutates the caller's rss.
        rss.defaultRadio.apn.copyFrom(rss.getEffectiveRadio().apn);

        config.connection.copyFrom(rss);
        AppContext2.getInstance().workState.copyFrom(config);

        return commandItemList;
    }

    @Override
    public ArrayList<CommandItem> getStaticCommands(RadioConfig rcs) {
        ArrayList<CommandItem> commandItemList = new ArrayList<CommandItem>();

        // Height handling matches the other setups, but the target field is 2 and the fallback
        // mode code 0 uses antenna.getCurrentHeight().
        int extendLength = 0;
        int modeType = 0;
        double rawHeight = 0.0;
        rawHeight = rcs.antenna.getHeightValue();
        if (rcs.antenna.getMeasureMode() == HeightMeasureMode.UPRIGHT_DEVICE_BOTTON) {
            rawHeight = rcs.antenna.getHeightValue();
            modeType = 1;
            extendLength = 0;
        } else if (rcs.antenna.getMeasureMode() == HeightMeasureMode.UPRIGHT_FORM_MEASEURING_LINE) {
            rawHeight = rcs.antenna.getHeightValue();
            modeType = 2;
            extendLength = 0;
        } else if (rcs.antenna.getMeasureMode() == HeightMeasureMode.SLANTING_FORM_MEASEURING_LINE) {
            rawHeight = rcs.antenna.getHeightValue();
            modeType = 3;
            extendLength = 0;
        } else if (rcs.antenna.getMeasureMode() == HeightMeasureMode.SLANTING_FORM_ALTIMETRY) {
            rawHeight = rcs.antenna.getHeightValue();
            modeType = 4;
            extendLength = (int) Math.round(SoftwareSettings.getInstance().getExtendPoleLength() * 1000.0);
        } else {
            rawHeight = rcs.antenna.getCurrentHeight();
            modeType = 0;
            extendLength = 0;
        }

        // 设定天线高
        CommandItem commandItemAntennaHeight = new CommandItem();
        commandItemAntennaHeight.command = withChecksum(TextFormat.format2("++WR,DEV_ANTENNA,2,%d,%d,%d",
                (int) Math.round(rawHeight * 1000.0),
                modeType,
                extendLength));
        commandItemAntennaHeight.responseHeader = "@DEV_ANTENNA,";
        commandItemAntennaHeight.sendMode = 3;
        commandItemAntennaHeight.waitMode = 9;
        commandItemAntennaHeight.description = AppUtils.getStringRes(R.string.command_function_set_static_parameter);

        commandItemList.add(commandItemAntennaHeight);

        // Sends rcs.reconnectTimes as the cut-off angle value.
        CommandItem commandItemCutoff = new CommandItem();

            commandItemCutoff.command = withChecksum(TextFormat.format2("++WR,GNSS_CUTANGLE,%d",
                    rcs.reconnectTimes));
            commandItemCutoff.responseHeader = "@GNSS_CUTANGLE,";
            commandItemCutoff.sendMode = 3;
            commandItemCutoff.waitMode = 9;
            commandItemCutoff.description = AppUtils.getStringRes(R.string.command_function_set_cut_off_angle);


        commandItemList.add(commandItemCutoff);
        // The PDOP threshold is sent only when hasPdopLimit() is true. For this builder it returns
        // false.
        if (hasPdopLimit()) {
            CommandItem commandItemDOP = new CommandItem();
            commandItemDOP.command = withChecksum(TextFormat.format2("++WR,GNSS_PDOPTHRESHOLD,%.4f",
                    rcs.interval));
            commandItemDOP.responseHeader = "@GNSS_PDOPTHRESHOLD,";
            commandItemDOP.sendMode = 3;
            commandItemDOP.waitMode = 9;
            commandItemDOP.description = AppUtils.getStringRes(R.string.command_function_set_pdop_limit);

            commandItemList.add(commandItemDOP);
        }
        // 设定记录点参数
        CommandItem commandItemPointName = new CommandItem();
        // Sends rcs.frequency divided by 60 using integer division, so 900 becomes 15, 90 becomes
        // 1 and anything below 60 becomes 0.
        commandItemPointName.command =  withChecksum(TextFormat.format2("++WR,RECORD_POINT,%s,%d,%d,%d",
                rcs.pin,
                rcs.timeout,
                rcs.mode,
                rcs.frequency/60));
        commandItemPointName.responseHeader = "@RECORD_POINT,";
        commandItemPointName.sendMode = 3;
        commandItemPointName.waitMode = 9;
        commandItemPointName.description = AppUtils.getStringRes(R.string.command_function_set_static_parameter);

        commandItemList.add(commandItemPointName);

        CommandItem commandItemRecord = new CommandItem();
        // Recording starts only after the antenna, cut angle and point parameters have been
        // written.
        commandItemRecord.command =  withChecksum("++EX,RECORD_SWITCH,1");
        commandItemRecord.responseHeader = "@RECORD_SWITCH,";

        commandItemRecord.sendMode = 3;
        commandItemRecord.waitMode = 9;

        commandItemRecord.description = AppUtils.getStringRes(R.string.command_function_set_static_parameter);
        commandItemList.add(commandItemRecord);

        ReceiverProfile config = new ReceiverProfile();
        config.copyFrom(AppContext2.getInstance().workState);
        // This mutates the caller's rcs: enabled is set to true before it is copied into
        // staticSetting.
        rcs.enabled = true;
        config.staticSetting.copyFrom(rcs);
        AppContext2.getInstance().workState.copyFrom(config);
        return commandItemList;
    }

    @Override
    public ArrayList<CommandItem> getStopRecordingCommands() {
        ArrayList<CommandItem> commandItemList = new ArrayList<CommandItem>();
        // 向设备发送停止记录命令
        CommandItem commandItem = new CommandItem();
        // Stops recording and clears staticSetting.enabled right away, before the device replies.
        commandItem.command = withChecksum("++EX,RECORD_SWITCH,0");

        commandItem.responseHeader = "@RECORD_SWITCH,";
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;

        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_stop_record);

        commandItemList.add(commandItem);
        AppContext2.getInstance().workState.staticSetting.enabled = false;
        return commandItemList;
    }

    @Override
    public ArrayList<CommandItem> getStopBaseCommands() {
        ArrayList<CommandItem> commandItemList = new ArrayList<CommandItem>();
        // 向设备发送命令
        CommandItem commandItem = new CommandItem();
        // Ending base mode writes work mode 1, the same value getRoverCommands sends. The link and
        // antenna settings are left as they are.
        commandItem.command = withChecksum("++WR,DEV_WORKMODE,1");
        commandItem.responseHeader = "@DEV_WORKMODE,";
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_base_stop);

        commandItemList.add(commandItem);

        // Only workMode changes. The base settings held in workState are kept.
        AppContext2.getInstance().workState.workMode = WorkMode2.Rover;
        return commandItemList;
    }

    @Override
    public byte[] encodeCommand(byte[] sendBuffer, int length) {
        // A length of zero or less gives an empty array, with no frame and no CRC.
        if (length <= 0)
            return (new byte[] {});

        // The payload length goes into the header in decimal. A 3-byte payload, for example, gets
        // the header "++EX,BOOK_SENDDATA,0,0,1,0,3,".
        byte[] cmd = TextFormat.format2("++EX,BOOK_SENDDATA,0,0,1,0,%d,", length).getBytes();
        // The extra 7 bytes hold exactly "*XXXX\r\n": the 2 covers the CRLF and the 5 covers '*'
        // plus four hex digits. sendBuffer must hold at least length bytes, or the arraycopy below
        // throws.
        byte[] reply = new byte[cmd.length + length + 2 + 5];

        System.arraycopy(cmd, 0, reply, 0, cmd.length);
        System.arraycopy(sendBuffer, 0, reply, cmd.length, length);
        // crc:
        byte[] crc = TextFormat.format2("*%04X\r\n", crc16(reply, cmd.length + length)).getBytes();
        // The CRC covers the header and payload bytes in reply, computed before the suffix is
        // copied in, so the suffix fills the last 7 bytes.
        System.arraycopy(crc, 0, reply, cmd.length + length, crc.length);

        return reply;
    }

    @Override
    public ArrayList<CommandItem> getSensorCommands() {
        ArrayList<CommandItem> commandItemList = new ArrayList<CommandItem>();

        // Outside a tilt survey, or when not in rover mode, the sensor mode is reset to NULL and
        // no commands are returned.
        if (AppContext2.getInstance().getSurveyType() != TiltSensorType.TiltSurvey ||
                AppContext2.getInstance().workState.workMode != WorkMode2.Rover) {
            SoftwareSettings.getInstance().setCoordinateSensorMode(MeasureMode2.MODE_SENSOR_NULL);
            return commandItemList;
        }

        // In INS mode the IMU is switched on first. The rover antenna write from
        // getAntennaCommands follows, built from the current AntennaConfig height, mode and
        // corrected height.
        if (SoftwareSettings.getInstance().getValidCoordinateSensorMode() == MeasureMode2.MODE_SENSOR_INS) {
            CommandItem commandItem = new CommandItem();
            commandItem.command = withChecksum(TextFormat.format2("++EX,IMU_WORK,%d", 1));
            commandItem.responseHeader = "@IMU_WORK,";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);

            commandItemList.add(commandItem);


            //Rover永远是当前天线高
            //根据不同天线高模式，发送天线杆模式和长度
            commandItemList.addAll(getAntennaCommands(AntennaConfig.getInstance().getMeasureModeType(),
                    AntennaConfig.getInstance().getHeight(),
                    AntennaConfig.getInstance().getCorrectedHeight()));
        }
        // The list is empty when the valid sensor mode is not INS, although the sensor mode itself
        // is then left unchanged.
        return commandItemList;
    }
}
