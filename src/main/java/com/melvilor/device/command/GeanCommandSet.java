/*
 * Builds the ordered receiver command lists for rover, base, static, constellation, registration
 * and sync operations, each entry a CommandItem holding the command text, the expected response
 * header, send and wait modes and a localized description. The builders read shared singleton
 * state, chiefly DeviceCommandBase's workState and deviceInfo.hardwareCode plus SoftwareSettings
 * and AntennaConfig, and branch on data link type, hardware code and sensor type. They splice in
 * shared pieces from buildUhfLinkCommands and getAntennaCommands. getRoverCommands,
 * getBaseCommands and getStaticCommands also write the new profile back into workState and persist
 * it while the list is built, before any command is sent. getSyncCommands replays a saved profile
 * through those builders when no work mode is known.
 */
package com.melvilor.device.command;

import android.content.Context;
import android.os.BatteryManager;
import android.os.Build;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.device.io.IoCallback;
import com.melvilor.device.ntrip.NtripConnectType;
import com.melvilor.device.setting.DeviceConfigManager;
import com.melvilor.software.settings.AntennaConfig;
import com.melvilor.software.settings.CorsParamConfig;
import com.melvilor.software.settings.MeasureMode2;
import com.melvilor.software.settings.SoftwareSettings;
import app.device.config.AntennaHeightSettings;
import app.device.config.BaseSettings;
import app.device.config.BaseStartMode;
import app.device.config.CommandContext;
import app.device.config.DataLinkType;
import app.device.config.HeightMeasureMode;
import app.device.config.NtripConfig;
import app.device.config.NtripSetting;
import app.device.config.OptionFlags;
import app.device.config.ProtocolInfo;
import app.device.config.RadioConfig;
import app.device.config.RadioConfig2;
import app.device.config.RadioSettings;
import app.device.config.ReceiverProfile;
import app.device.config.ThreeFieldSetting;
import app.device.config.TiltSensorType;
import app.device.config.WorkMode2;

import java.util.ArrayList;

public class GeanCommandSet extends DeviceCommand2 {

    /**
     * Returns an empty list whatever the NTRIP settings, APN or context, so a connect with this
     * command set adds no setup commands from here.
     */
    @Override
    public ArrayList<CommandItem> getConnectCommands(NtripConfig ntripConfig, ThreeFieldSetting apn, CommandContext context) {
        return new ArrayList<>();
    }

    /**
     * Builds the full rover setup in a fixed order: port and mode preparation, link-specific
     * commands, sensor and antenna commands, log reset, rover parameters, NMEA outputs,
     * hardware-specific COM3 outputs, PPP, PPK and SAVECONFIG. After the list is complete it
     * overwrites workState with a Rover profile built from antenna and linkConfig and persists it.
     * Calling it twice therefore changes what the second call sees: the Static checks near the top
     * read the mode left by the previous call.
     */
    @Override
    public ArrayList<CommandItem> getRoverCommands(AntennaHeightSettings antenna, RadioSettings linkConfig) {
        ArrayList<CommandItem> output = new ArrayList<>();
        // The work mode is read before this method replaces it with Rover at the end, so these two
        // COM2 commands are added only when the receiver was last set to Static mode.
        boolean hasBothPorts = DeviceCommandBase.getInstance().workState.workMode == WorkMode2.Static;
        if (hasBothPorts) {
            CommandItem cmd = new CommandItem();
            cmd.command = "UNLOGALL COM2";
            cmd.responseHeader = "@GEAN00;";
            cmd.sendMode = 3;
            // These two COM2 commands use waitMode -1, unlike the waitMode 9 used by most items in
            // this method.
            cmd.waitMode = -1;
            cmd.description =
                    AppUtils.getStringRes(R.string.command_function_set_rover_mode);
            output.add(cmd);
            CommandItem cmd2 = new CommandItem();
            cmd2.command = "CONFIG COM2 115200";
            cmd2.responseHeader = "@GEAN00;";
            cmd2.sendMode = 3;
            cmd2.waitMode = -1;
            cmd2.description =
                    AppUtils.getStringRes(R.string.command_function_set_rover_mode);
            output.add(cmd2);
        }
        // SET UART CONFIG and MODE0 are added for every link type; the two are sent again after
        // the link commands.
        CommandItem cmd3 = new CommandItem();
            cmd3.command = "SET UART CONFIG";
            cmd3.responseHeader = "@GEAN00;";
            cmd3.sendMode = 3;
            cmd3.waitMode = 9;
            cmd3.description =
                    AppUtils.getStringRes(R.string.command_function_set_rover_mode);
            output.add(cmd3);
            CommandItem cmd4 = new CommandItem();
        cmd4.command = "MODE0";
        cmd4.responseHeader = "@GEAN00;";
        cmd4.sendMode = 3;
        cmd4.waitMode = 9;
        cmd4.description =
                AppUtils.getStringRes(R.string.command_function_set_rover_mode);
        output.add(cmd4);
        // Same Static test as above, read again from workState; it still holds the previous mode
        // here, since the write-back happens only at the end.
        if (DeviceCommandBase.getInstance().workState.workMode == WorkMode2.Static) {
            CommandItem cmd6 = new CommandItem();
            cmd6.command = "SETCOM2BUAD115200";
            cmd6.responseHeader = "@GEAN00;";
            cmd6.sendMode = 3;
            cmd6.waitMode = 9;
            cmd6.description =
                    AppUtils.getStringRes(R.string.command_function_set_rover_mode);
            output.add(cmd6);
        }
        CommandItem cmd7 = new CommandItem();
        // The flag is 1 only for a UHF link: a UHF linkConfig gives "DTON1", while Network, PPP or
        // any other type gives "DTON0".
        cmd7.command = TextFormat.format("DTON%d", linkConfig.linkType == DataLinkType.UHF ? 1 : 0);
        cmd7.responseHeader = "@GEAN00;";
        cmd7.sendMode = 3;
        cmd7.waitMode = 9;
        cmd7.description =
                AppUtils.getStringRes(R.string.command_function_set_rover_mode);
        output.add(cmd7);
        // COM4 gets 38400 for UHF. For any other link it is set to 115200 only if the current
        // connection lists Network in supportedLinks; otherwise no COM4 command is added at all.
        if (linkConfig.linkType == DataLinkType.UHF) {
            CommandItem cmd9 = new CommandItem();
            cmd9.command = "SETCOM4BUAD38400";
            cmd9.responseHeader = "@GEAN00;";
            cmd9.sendMode = 3;
            cmd9.waitMode = 9;
            cmd9.description =
                    AppUtils.getStringRes(R.string.command_function_set_rover_mode);
            output.add(cmd9);
        } else {
            if (DeviceCommandBase.getInstance().workState.connection.supportedLinks.contains(DataLinkType.Network)) {
                CommandItem cmd12 = new CommandItem();
                cmd12.command = "SETCOM4BUAD115200";
                cmd12.responseHeader = "@GEAN00;";
                cmd12.sendMode = 3;
                cmd12.waitMode = 9;
                cmd12.description =
                        AppUtils.getStringRes(R.string.command_function_set_rover_mode);
                output.add(cmd12);
            }
        }
        // CONCOM45 is followed by a SAVE LIST that expects "@GEAN0103;" instead of the usual
        // "@GEAN00;" header.
        CommandItem cmd8 = new CommandItem();
        cmd8.command = "CONCOM45";
        cmd8.responseHeader = "@GEAN00;";
        cmd8.sendMode = 3;
        cmd8.waitMode = 9;
        cmd8.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
        output.add(cmd8);
        CommandItem cmd10 = new CommandItem();
        cmd10.command = "SAVE LIST";
        cmd10.responseHeader = "@GEAN0103;";
        cmd10.sendMode = 3;
        cmd10.waitMode = 9;
        cmd10.description =
                AppUtils.getStringRes(R.string.command_function_set_rover_mode);
        output.add(cmd10);
        // The link-specific block goes between this SAVE LIST and the second SET UART CONFIG.
        // Passing false selects rover values inside buildUhfLinkCommands, such as ATS101=2 and
        // ATS132=0 for radios, or SETG3UPCOORD10 and sourceName for NTRIP.
        output.addAll(buildUhfLinkCommands(linkConfig, false));
        CommandItem cmd11 = new CommandItem();
        cmd11.command = "SET UART CONFIG";
        cmd11.responseHeader = "@GEAN00;";
        cmd11.sendMode = 3;
        cmd11.waitMode = 9;
        cmd11.description =
                AppUtils.getStringRes(R.string.command_function_set_rover_mode);
        output.add(cmd11);
        CommandItem cmd131 = new CommandItem();
        // Rover uses SETMODE4; getBaseCommands sends SETMODE3 in the same position.
        cmd131.command = TextFormat.format("SETMODE%d", 4);
        cmd131.responseHeader = "@GEAN00;";
        cmd131.sendMode = 3;
        cmd131.waitMode = 9;
        cmd131.description =
                AppUtils.getStringRes(R.string.command_function_set_rover_mode);
        output.add(cmd131);
        // Unlike the earlier SAVE LIST, this one expects "@GEAN00;" and uses waitMode 2.
        CommandItem saveListCmd = new CommandItem();
        saveListCmd.command = "SAVE LIST";
        saveListCmd.responseHeader = "@GEAN00;";
        saveListCmd.sendMode = 3;
        saveListCmd.waitMode = 2;
        saveListCmd.description =
                AppUtils.getStringRes(R.string.command_function_set_rover_mode);
        output.add(saveListCmd);
        // At most one sensor command is added, chosen by getFmiType(); each of the four tested
        // types pairs an enabling command for INS coordinate mode with a disabling one otherwise,
        // and any other type adds nothing. getSyncCommands repeats this same selection.
        if (DeviceCommandBase.getInstance().getFmiType() == DeviceType3.TYPE_POLE) {
            CommandItem cmd14 = new CommandItem();
            if (SoftwareSettings.getInstance().getValidCoordinateSensorMode() == MeasureMode2.MODE_SENSOR_INS) {
                cmd14.command = "AT+SETSURVEY";
            } else {
                cmd14.command = "AT+SET_SURVEY=OFF";
            }
            cmd14.responseHeader = "@GEAN00;";
            cmd14.sendMode = 3;
            cmd14.waitMode = 9;
            cmd14.description =
                    AppUtils.getStringRes(R.string.command_function_set_getall_output);
            output.add(cmd14);
        } else if (DeviceCommandBase.getInstance().getFmiType() == DeviceType3.TYPE_ALLYNAV) {
            CommandItem cmd15 = new CommandItem();
            if (SoftwareSettings.getInstance().getValidCoordinateSensorMode() == MeasureMode2.MODE_SENSOR_INS) {
                cmd15.command = "SET GYRO START";
            } else {
                cmd15.command = "SET GYRO STOP";
            }
            cmd15.responseHeader = "@GEAN00;";
            cmd15.sendMode = 3;
            cmd15.waitMode = 9;
            cmd15.description =
                    AppUtils.getStringRes(R.string.command_function_set_getall_output);
            output.add(cmd15);
        } else if (DeviceCommandBase.getInstance().getFmiType() == DeviceType3.TYPE_UNICORE) {
            CommandItem cmd15 = new CommandItem();
            if (SoftwareSettings.getInstance().getValidCoordinateSensorMode() == MeasureMode2.MODE_SENSOR_INS) {
                cmd15.command = "CONFIG INS SLANTMEAS";
            } else {
                cmd15.command = "CONFIG INS DISABLE";
            }
            cmd15.responseHeader = "@GEAN00;";
            cmd15.sendMode = 3;
            cmd15.waitMode = 9;
            cmd15.description =
                    AppUtils.getStringRes(R.string.command_function_set_getall_output);
            output.add(cmd15);
        } else if (DeviceCommandBase.getInstance().getFmiType() == DeviceType3.TYPE_FMI) {
            // For this type INS mode first adds AT+FAST_MODE=ENABLE with waitMode 5, then the
            // filter command. The filter flag runs opposite to INS mode: INS gives
            // FILTER_STOP=DISABLE and non-INS gives FILTER_STOP=ENABLE.
            if (SoftwareSettings.getInstance().getValidCoordinateSensorMode() == MeasureMode2.MODE_SENSOR_INS) {
                CommandItem commandFastMode = new CommandItem();
                commandFastMode.sendMode = 3;
                commandFastMode.waitMode = 5;
                commandFastMode.command = "AT+FAST_MODE=ENABLE";
                commandFastMode.responseHeader = "@GEAN00;";
                commandFastMode.description =
                        AppUtils.getStringRes(R.string.command_function_set_getall_output);
                output.add(commandFastMode);
            }

            CommandItem cmd15 = new CommandItem();
            if (SoftwareSettings.getInstance().getValidCoordinateSensorMode() == MeasureMode2.MODE_SENSOR_INS) {
                cmd15.command = "AT+FILTER_STOP=DISABLE";
            } else {
                cmd15.command = "AT+FILTER_STOP=ENABLE";
            }
            cmd15.responseHeader = "@GEAN00;";
            cmd15.sendMode = 3;
            cmd15.waitMode = 9;
            cmd15.description =
                    AppUtils.getStringRes(R.string.command_function_set_getall_output);
            output.add(cmd15);
        }
        // Antenna commands take measure mode, offset and height from the AntennaConfig singleton,
        // not from the antenna argument. getAntennaCommands returns an empty list unless INS
        // coordinate mode is active.
        output.addAll(getAntennaCommands(AntennaConfig.getInstance().getMeasureModeType(), AntennaConfig.getInstance().getAntennaOffset(), AntennaConfig.getInstance().getHeight()));
        CommandItem cmd17 = new CommandItem();
        // The RTK reset and the UNLOGALL commands for COM1, COM2 and COM3 come before MODE ROVER
        // and before every LOG command below, so the outputs configured afterwards are the ones
        // left on those ports.
        cmd17.command = "RTKCOMMAND RESET";
        cmd17.responseHeader = "@GEAN00;";
        cmd17.sendMode = 3;
        cmd17.waitMode = 9;
        cmd17.description =
                AppUtils.getStringRes(R.string.command_function_set_rover_mode);
        output.add(cmd17);
        CommandItem cmd19 = new CommandItem();
        cmd19.command = "UNLOGALL COM1";
        cmd19.responseHeader = "@GEAN00;";
        cmd19.sendMode = 3;
        cmd19.waitMode = 9;
        cmd19.description =
                AppUtils.getStringRes(R.string.command_function_set_rover_mode);
        output.add(cmd19);
        CommandItem cmd21 = new CommandItem();
        cmd21.command = "UNLOGALL COM2";
        cmd21.responseHeader = "@GEAN00;";
        cmd21.sendMode = 3;
        cmd21.waitMode = 9;
        cmd21.description =
                AppUtils.getStringRes(R.string.command_function_set_rover_mode);
        output.add(cmd21);
        CommandItem cmd23 = new CommandItem();
        cmd23.command = "UNLOGALL COM3";
        cmd23.responseHeader = "@GEAN00;";
        cmd23.sendMode = 3;
        cmd23.waitMode = 9;
        cmd23.description =
                AppUtils.getStringRes(R.string.command_function_set_rover_mode);
        output.add(cmd23);
        CommandItem cmd25 = new CommandItem();
        cmd25.command = "MODE ROVER";
        cmd25.responseHeader = "@GEAN00;";
        cmd25.sendMode = 3;
        cmd25.waitMode = 9;
        cmd25.description =
                AppUtils.getStringRes(R.string.command_function_set_rover_mode);
        output.add(cmd25);
        CommandItem cmd27 = new CommandItem();
        // The cutoff is antenna.precision inserted as an integer; a precision of 10 gives "MASK
        // 10".
        cmd27.command = TextFormat.format("MASK %d", antenna.precision);
        cmd27.responseHeader = "@GEAN00;";
        cmd27.sendMode = 3;
        cmd27.waitMode = 9;
        cmd27.description =
                AppUtils.getStringRes(R.string.command_function_set_rover_mode);
        output.add(cmd27);
        CommandItem cmd29 = new CommandItem();
        // The RTK and DGPS timeouts are fixed at 20 and do not depend on any setting.
        cmd29.command = "RTKTIMEOUT 20";
        cmd29.responseHeader = "@GEAN00;";
        cmd29.sendMode = 3;
        cmd29.waitMode = 9;
        cmd29.description =
                AppUtils.getStringRes(R.string.command_function_set_rover_mode);
        output.add(cmd29);
        CommandItem cmd31 = new CommandItem();
        cmd31.command = "DGPSTIMEOUT 20";
        cmd31.responseHeader = "@GEAN00;";
        cmd31.sendMode = 3;
        cmd31.waitMode = 9;
        cmd31.description =
                AppUtils.getStringRes(R.string.command_function_set_rover_mode);
        output.add(cmd31);
        CommandItem cmd33 = new CommandItem();
        cmd33.command =
                "HEADINGMODE LOWDYNAMIC";
        cmd33.responseHeader = "@GEAN00;";
        cmd33.sendMode = 3;
        cmd33.waitMode = 9;
        cmd33.description =
                AppUtils.getStringRes(R.string.command_function_set_rover_mode);
        output.add(cmd33);
        CommandItem cmd35 = new CommandItem();
        cmd35.command = "CONFIG UNDULATION Auto";
        cmd35.responseHeader = "@GEAN00;";
        cmd35.sendMode = 3;
        cmd35.waitMode = 9;
        cmd35.description =
                AppUtils.getStringRes(R.string.command_function_set_rover_mode);
        output.add(cmd35);
        CommandItem cmd37 = new CommandItem();
        // Rover selects NMEA0183 V41; getBaseCommands selects V31 on non-serial links.
        cmd37.command = "CONFIG NMEA0183 V41";
        cmd37.responseHeader = "@GEAN00;";
        cmd37.sendMode = 3;
        cmd37.waitMode = 9;
        cmd37.description =
                AppUtils.getStringRes(R.string.command_function_set_rover_mode);
        output.add(cmd37);
        CommandItem cmd39 = new CommandItem();
        // The GGA interval is the GGA frequency setting divided by 1000.0 and then formatted by
        // formatWithPrecision. A setting of 500 gives 0.5 and 1000 gives 1.0 before formatting.
        cmd39.command = TextFormat.format("LOG COM2 GPGGA ONTIME %s", TextFormat.formatWithPrecision(SoftwareSettings.getInstance().getGgaFrequency() / 1000.0, true));
        cmd39.responseHeader = "@GEAN00;";
        cmd39.sendMode = 3;
        cmd39.waitMode = 9;
        cmd39.description =
                AppUtils.getStringRes(R.string.command_function_set_data_output);
        output.add(cmd39);
        CommandItem cmd41 = new CommandItem();
        cmd41.command = "LOG COM2 GNGSA ONTIME 1";
        cmd41.responseHeader = "@GEAN00;";
        cmd41.sendMode = 3;
        cmd41.waitMode = 9;
        cmd41.description =
                AppUtils.getStringRes(R.string.command_function_set_data_output);
        output.add(cmd41);
        CommandItem cmd43 = new CommandItem();
        // Each test on hardwareCode below checks the length first, so a short or empty code takes
        // the default branch instead of throwing from substring or charAt.
        String hardware = DeviceCommandBase.getInstance().deviceInfo.hardwareCode;
        // A length above 8 guarantees characters 4 to 6 exist. Codes with 081, 079, 096 or 086
        // there get the short "SATSINFOB COM2 5" form; for example "AB12081XYZ" has "081" at
        // positions 4 to 6. Every other code gets the LOG form.
        if (hardware.length() > 8 && ("081".equals(hardware.substring(4, 7)) || "079".equals(hardware.substring(4, 7)) ||
                "096".equals(hardware.substring(4, 7)) || "086".equals(hardware.substring(4, 7)))) {
            cmd43.command = "SATSINFOB COM2 5";
        } else {
            cmd43.command = "LOG COM2 SATINFOB ONTIME 5";
        }
        cmd43.responseHeader = "@GEAN00;";
        cmd43.sendMode = 3;
        cmd43.waitMode = 9;
        cmd43.description =
                AppUtils.getStringRes(R.string.command_function_set_data_output);
        output.add(cmd43);
        CommandItem cmd45 = new CommandItem();
        cmd45.command = "GPGST COM2 1";
        cmd45.responseHeader = "@GEAN00;";
        cmd45.sendMode = 3;
        cmd45.waitMode = 9;
        cmd45.description =
                AppUtils.getStringRes(R.string.command_function_set_data_output);
        output.add(cmd45);
        CommandItem cmd47 = new CommandItem();
        cmd47.command = "LOG COM2 GPVTG ONTIME 1";
        cmd47.responseHeader = "@GEAN00;";
        cmd47.sendMode = 3;
        cmd47.waitMode = 9;
        cmd47.description =
                AppUtils.getStringRes(R.string.command_function_set_data_output);
        output.add(cmd47);
        CommandItem cmd49 = new CommandItem();
        cmd49.command = "LOG COM2 GPZDA ONTIME 1";
        cmd49.responseHeader = "@GEAN00;";
        cmd49.sendMode = 3;
        cmd49.waitMode = 9;
        cmd49.description =
                AppUtils.getStringRes(R.string.command_function_set_data_output);
        output.add(cmd49);
        CommandItem cmd51 = new CommandItem();
        cmd51.command = "LOG COM2 REFSTATIONA ONTIME 10";
        cmd51.responseHeader = "@GEAN00;";
        cmd51.sendMode = 3;
        cmd51.waitMode = 9;
        cmd51.description =
                AppUtils.getStringRes(R.string.command_function_set_data_output);
        output.add(cmd51);
        // The second-to-last character of hardwareCode selects extra COM3 output. '1' adds PSRVELB
        // and BESTPOSB at ONTIME 0.1 plus a POSITIVE PPS setup; '6' adds those at 0.2 plus GPGGA
        // on COM3 and a NEGATIVE PPS setup. A code ending in "10" takes the first branch; any
        // other character adds nothing.
        if (hardware.length() > 2 && hardware.charAt(hardware.length() - 2) == '1') {
            CommandItem cmd53 = new CommandItem();
            cmd53.command =
                    "LOG COM3 PSRVELB ONTIME 0.1";
            cmd53.responseHeader = "@GEAN00;";
            cmd53.sendMode = 3;
            cmd53.waitMode = 9;
            cmd53.description =
                    AppUtils.getStringRes(R.string.command_function_set_data_output);
            output.add(cmd53);
            CommandItem cmd55 = new CommandItem();
            cmd55.command =
                    "LOG COM3 BESTPOSB ONTIME 0.1";
            cmd55.responseHeader = "@GEAN00;";
            cmd55.sendMode = 3;
            cmd55.waitMode = 9;
            cmd55.description =
                    AppUtils.getStringRes(R.string.command_function_set_data_output);
            output.add(cmd55);
            CommandItem cmd57 = new CommandItem();
            cmd57.command =
                    "CONFIG PPS ENABLE2 GPS POSITIVE 5000 1000 0 0";
            cmd57.responseHeader = "@GEAN00;";
            cmd57.sendMode = 3;
            cmd57.waitMode = 9;
            cmd57.description =
                    AppUtils.getStringRes(R.string.command_function_set_data_output);
            output.add(cmd57);
        } else if (hardware.length() > 2 && hardware.charAt(hardware.length() - 2) == '6') {
            CommandItem cmd53 = new CommandItem();
            cmd53.command =
                    "LOG COM3 PSRVELB ONTIME 0.2";
            cmd53.responseHeader = "@GEAN00;";
            cmd53.sendMode = 3;
            cmd53.waitMode = 9;
            cmd53.description =
                    AppUtils.getStringRes(R.string.command_function_set_data_output);
            output.add(cmd53);
            CommandItem cmd55 = new CommandItem();
            cmd55.command =
                    "LOG COM3 BESTPOSB ONTIME 0.2";
            cmd55.responseHeader = "@GEAN00;";
            cmd55.sendMode = 3;
            cmd55.waitMode = 9;
            cmd55.description =
                    AppUtils.getStringRes(R.string.command_function_set_data_output);
            output.add(cmd55);
            CommandItem cmd56 = new CommandItem();
            cmd56.command =
                    "LOG COM3 GPGGA ONTIME 0.2";
            cmd56.responseHeader = "@GEAN00;";
            cmd56.sendMode = 3;
            cmd56.waitMode = 9;
            cmd56.description =
                    AppUtils.getStringRes(R.string.command_function_set_data_output);
            output.add(cmd56);
            CommandItem cmd57 = new CommandItem();
            cmd57.command =
                    "CONFIG PPS ENABLE2 GPS NEGATIVE 500000 1000 0 0";
            cmd57.responseHeader = "@GEAN00;";
            cmd57.sendMode = 3;
            cmd57.waitMode = 9;
            cmd57.description =
                    AppUtils.getStringRes(R.string.command_function_set_data_output);
            output.add(cmd57);
        }
        // A PPP link adds a six-command block that configures the receiver for PPP; every other
        // link type sends CONFIG PPP DISABLE instead.
        if (linkConfig.linkType == DataLinkType.PPP) {
            CommandItem cmdSysConfig = new CommandItem();
            cmdSysConfig.command = "SYS CONFIG";
            cmdSysConfig.responseHeader = "@GEAN00;";
            cmdSysConfig.sendMode = 3;
            cmdSysConfig.waitMode = 9;
            cmdSysConfig.description =
                    AppUtils.getStringRes(R.string.command_function_south_set_network_ppp);
            output.add(cmdSysConfig);
            CommandItem cmdSetConcom = new CommandItem();
            cmdSetConcom.command = "SET CONCOM 12";
            cmdSetConcom.responseHeader = "@GEAN00;";
            cmdSetConcom.sendMode = 3;
            cmdSetConcom.waitMode = 9;
            cmdSetConcom.description =
                    AppUtils.getStringRes(R.string.command_function_south_set_network_ppp);
            output.add(cmdSetConcom);
            CommandItem cmdSetMode = new CommandItem();
            cmdSetMode.command = "SET MODE 0";
            cmdSetMode.responseHeader = "@GEAN00;";
            cmdSetMode.sendMode = 3;
            cmdSetMode.waitMode = 9;
            cmdSetMode.description =
                    AppUtils.getStringRes(R.string.command_function_south_set_network_ppp);
            output.add(cmdSetMode);
            CommandItem cmdSetSignalGroup = new CommandItem();
            // findSelected() on linkConfig.ntripConfig is called separately for each of the two
            // commands. A value of 1 gives "CONFIG SIGNALGROUP 3 6" and B2b-PPP; any other value
            // gives "CONFIG SIGNALGROUP 2" and E6-HAS, so the two choices always match.
            if (linkConfig.ntripConfig.findSelected().getValue() == 1) {
                cmdSetSignalGroup.command = "CONFIG SIGNALGROUP 3 6";
            } else {
                cmdSetSignalGroup.command = "CONFIG SIGNALGROUP 2";
            }
            cmdSetSignalGroup.responseHeader = "@GEAN00;";
            cmdSetSignalGroup.sendMode = 3;
            cmdSetSignalGroup.waitMode = 9;
            cmdSetSignalGroup.description =
                    AppUtils.getStringRes(R.string.command_function_south_set_network_ppp);
            output.add(cmdSetSignalGroup);
            CommandItem cmdQxWhdmLoadPath = new CommandItem();
            if (linkConfig.ntripConfig.findSelected().getValue() == 1) {
                cmdQxWhdmLoadPath.command = "CONFIG PPP ENABLE B2b-PPP";
            } else {
                cmdQxWhdmLoadPath.command = "CONFIG PPP ENABLE E6-HAS";
            }
            cmdQxWhdmLoadPath.responseHeader = "@GEAN00;";
            cmdQxWhdmLoadPath.sendMode = 3;
            cmdQxWhdmLoadPath.waitMode = 9;
            cmdQxWhdmLoadPath.description =
                    AppUtils.getStringRes(R.string.command_function_south_set_network_ppp);
            output.add(cmdQxWhdmLoadPath);
            CommandItem cmdConstellOption = new CommandItem();
            // The converge parameters 15 and 25 are fixed and do not depend on the link or service
            // choice.
            cmdConstellOption.command = "CONFIG PPP CONVERGE 15 25";
            cmdConstellOption.responseHeader = "@GEAN00;";
            cmdConstellOption.sendMode = 3;
            cmdConstellOption.waitMode = 9;
            cmdConstellOption.description =
                    AppUtils.getStringRes(R.string.command_function_south_set_network_ppp);
            output.add(cmdConstellOption);
        } else {
            // Non-PPP links still send an explicit disable, so a PPP configuration left from an
            // earlier PPP setup does not stay active.
            CommandItem cmdDisablePpp = new CommandItem();
            cmdDisablePpp.command = "CONFIG PPP DISABLE";
            cmdDisablePpp.responseHeader = "@GEAN00;";
            cmdDisablePpp.sendMode = 3;
            cmdDisablePpp.waitMode = 9;
            cmdDisablePpp.description =
                    AppUtils.getStringRes(R.string.command_function_south_set_network_ppp);
            output.add(cmdDisablePpp);
        }
        // isPpkSupported() returns true in this class, so SET PPK is added here with ENABLE or
        // DISABLE taken from antenna.enabled.
        if (isPpkSupported()) {
            CommandItem cmd58 = new CommandItem();
            cmd58.command = TextFormat.format("SET PPK %s", antenna.enabled ? "ENABLE" : "DISABLE");
            cmd58.responseHeader = "@GEAN00;";
            cmd58.sendMode = 3;
            cmd58.waitMode = 9;
            cmd58.description =
                    AppUtils.getStringRes(R.string.command_function_set_data_output);
            output.add(cmd58);
        }
        CommandItem cmd59 = new CommandItem();
        // SAVECONFIG is the last receiver command in the rover list, after every mode, log, PPP
        // and PPK setting above.
        cmd59.command = "SAVECONFIG";
        cmd59.responseHeader = "@GEAN00;";
        cmd59.sendMode = 3;
        cmd59.waitMode = 9;
        cmd59.description =
                AppUtils.getStringRes(R.string.command_function_set_data_output);
        output.add(cmd59);
        // The new profile starts as a copy of the current workState, so fields not touched by
        // rover setup, such as the base and static settings, are carried over. Only workMode,
        // roverSetting and connection are replaced before the copy is written back.
        ReceiverProfile profile = new ReceiverProfile();
        profile.copyFrom(DeviceCommandBase.getInstance().workState);
        profile.workMode = WorkMode2.Rover;
        profile.roverSetting.copyFrom(antenna);
        profile.connection.copyFrom(linkConfig);
        // From here on workState reports Rover, which is why the Static checks earlier in this
        // method had to run first.
        DeviceCommandBase.getInstance().workState.copyFrom(profile);
        // The link type is also stored in CorsParamConfig and saved, and the whole profile is
        // saved under the current deviceId, which getSyncCommands later reads back with
        // loadGeoConfig.
        CorsParamConfig.getInstance().setDataLinkType(linkConfig.linkType);
        CorsParamConfig.getInstance().saveDefault();
        DeviceConfigManager.getInstance().saveGeoConfig(DeviceCommandBase.getInstance().deviceInfo.deviceId, profile);
        return output;
    }

    /**
     * Returns the link-specific commands for one of three paths. A UHF link supported by the
     * connection gets radio AT commands; a supported Network link gets module SETG3 commands; an
     * ExtendSource link on a network-capable board gets a fixed SETG3 block. Any other combination
     * gives an empty list. isBaseMode switches role-specific values for both rover and base
     * callers.
     */
    protected ArrayList<CommandItem> buildUhfLinkCommands(RadioSettings config, boolean isBaseMode) {
        ArrayList<CommandItem> list = new ArrayList<>();
        // Starting index 4 survives only one path: radio type 4 or 5, a protocol code below 256
        // and a baud rate of exactly 19200. Every other path assigns its own value.
        int baudIndex = 4;
        // The link must be both selected in config and listed in the current connection's
        // supportedLinks; a UHF choice on a receiver without UHF falls through to the final else
        // and produces no radio commands.
        if (config.linkType == DataLinkType.UHF
                && DeviceCommandBase.getInstance().workState.connection.supportedLinks.contains(DataLinkType.UHF)) {
            // If the stored frequency differs from getFrequencyOrDefault() by more than 1e-05, the
            // caller's protocolConfig is changed in place to that value and the formatted list is
            // saved as the default. Later reads of config, including the ATP0 command below, then
            // see the corrected frequency.
            if (Math.abs(config.protocolConfig.getFrequency() - config.protocolConfig.getFrequencyOrDefault()) > 1e-05) {
                RadioConfig2 radio = config.protocolConfig;
                radio.setFrequency(radio.getFrequencyOrDefault());
                SoftwareSettings.getInstance().setDefaultFrequencyString(config.protocolConfig.formatFrequencies());
                SoftwareSettings.getInstance().saveConfig();
            }
            String hardware = DeviceCommandBase.getInstance().deviceInfo.hardwareCode;
            // radio module type taken from the hardware code, 0 when unknown
            int radioType;
            // The type is read from the two characters just before the last two, and only when the
            // code is longer than 10. For example "ABCDEFGH1600" has "16" at positions 8 and 9,
            // giving type 2. "15" gives 1, "17" 3, "18" 4, "11" 5, and anything else 0.
            if (hardware.length() > 10 && hardware.substring(hardware.length() - 4, hardware.length() - 2).equals("15")) {
                radioType = 1;
            } else {
                if (hardware.length() > 10 && hardware.substring(hardware.length() - 4, hardware.length() - 2).equals("16")) {
                    radioType = 2;
                } else if (hardware.length() > 10 && hardware.substring(hardware.length() - 4, hardware.length() - 2).equals("17")) {
                    radioType = 3;
                } else if (hardware.length() > 10 && hardware.substring(hardware.length() - 4, hardware.length() - 2).equals("18")) {
                    radioType = 4;
                } else if (hardware.length() > 10 && hardware.substring(hardware.length() - 4, hardware.length() - 2).equals("11")) {
                    radioType = 5;
                } else {
                    radioType = 0;
                }
                // The empty command, which expects "*****" with waitMode 1, and the "+++" item
                // with sendMode 4 are added for every radio type except 1, because type 1 is
                // assigned before this else is reached.
                CommandItem cmdWait = new CommandItem();
                cmdWait.command = "";
                cmdWait.sendMode = 3;
                cmdWait.waitMode = 1;
                cmdWait.responseHeader = "*****";
                cmdWait.description = "";
                list.add(cmdWait);
                CommandItem cmdEnterAt = new CommandItem();
                cmdEnterAt.command = "+++";
                cmdEnterAt.responseHeader = "@GEAN00;";
                cmdEnterAt.sendMode = 4;
                cmdEnterAt.waitMode = 2;
                cmdEnterAt.description =
                        AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_uhf);
                list.add(cmdEnterAt);
            }
            // ATS101 is sent only for types 1 and 2, with 0 for a base and 2 for a rover.
            if (radioType == 1 || radioType == 2) {
                CommandItem cmdAts101 = new CommandItem();
                cmdAts101.command = TextFormat.format("ATS101=%d", isBaseMode ? 0 : 2);
                cmdAts101.responseHeader = "@GEAN00;";
                cmdAts101.sendMode = 3;
                cmdAts101.waitMode = 9;
                cmdAts101.description =
                        AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_uhf);
                list.add(cmdAts101);
            }
            CommandItem cmdAtp0 = new CommandItem();
            // The first field is 01 only for a base with radio type 0, otherwise 00, and the
            // frequency is written twice with five decimals. For example a rover at 463.125 gives
            // "ATP0=00 463.12500 463.12500".
            cmdAtp0.command = TextFormat.format("ATP0=%02d %.5f %.5f", isBaseMode && radioType == 0 ? 1 : 0,
                    config.protocolConfig.getFrequencyOrDefault(), config.protocolConfig.getFrequencyOrDefault());
            cmdAtp0.responseHeader = "@GEAN00;";
            cmdAtp0.sendMode = 3;
            cmdAtp0.waitMode = 9;
            cmdAtp0.description =
                    AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_uhf);
            list.add(cmdAtp0);
            // A base sends ATS131, with 1 for radio type 0 and 0 for every other type; a rover
            // always sends ATS132=0.
            if (isBaseMode) {
                CommandItem cmdAts131 = new CommandItem();
                cmdAts131.command = TextFormat.format("ATS131=%d", radioType == 0 ? 1 : 0);
                cmdAts131.responseHeader = "@GEAN00;";
                cmdAts131.sendMode = 3;
                cmdAts131.waitMode = 9;
                cmdAts131.description =
                        AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_uhf);
                list.add(cmdAts131);
            } else {
                CommandItem cmdAts132 = new CommandItem();
                cmdAts132.command = TextFormat.format("ATS132=%d", 0);
                cmdAts132.responseHeader = "@GEAN00;";
                cmdAts132.sendMode = 3;
                cmdAts132.waitMode = 9;
                cmdAts132.description =
                        AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_uhf);
                list.add(cmdAts132);
            }
            // The protocol is looked up for the role being configured, so a base and a rover built
            // from the same protocolConfig can use different protocol codes below.
            ProtocolInfo protocol = config.protocolConfig.getProtocolForRole(isBaseMode ? WorkMode2.Base : WorkMode2.Rover);
            // Type 5 skips ATS186. The value keeps only the low 8 bits of the protocol code: code
            // 259 (0x103) sends "ATS186=3" and code 3 also sends 3. The higher bits are used only
            // by the baud and label tests below.
            if (radioType != 5) {
                CommandItem cmdAts186 = new CommandItem();
                cmdAts186.responseHeader = "@GEAN00;";
                cmdAts186.sendMode = 3;
                cmdAts186.waitMode = 9;
                cmdAts186.command = TextFormat.format("ATS186=%d", protocol.getCode() & 0xff);
                cmdAts186.description =
                        AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_uhf);
                list.add(cmdAts186);
            }
            // Baud index by type: 2 gives 1, 0 gives 2, 1 gives -1, and 3 gives 2 below code 256
            // or 5 from 256 up. Types 4 and 5 below 256 map 19200 to 4, 4800 to 0 and any other
            // rate to 2. From 256 up they map 18000 to 8, 15000 to 7, 12000 to 6 and any other
            // rate to 5.
            if (radioType != 4 && radioType != 5) {
                if (radioType != 3) {
                    if (radioType == 2) {
                        baudIndex = 1;
                    } else if (radioType == 0) {
                        baudIndex = 2;
                    } else {
                        baudIndex = -1;
                    }
                } else if (protocol.getCode() < 256) {
                    baudIndex = 2;
                } else {
                    baudIndex = 5;
                }
            } else if (protocol.getCode() < 256) {
                if (config.protocolConfig.baudRate.intValue() != 19200) {
                    if (config.protocolConfig.baudRate.intValue() == 4800) {
                        baudIndex = 0;
                    } else {
                        baudIndex = 2;
                    }
                }
            } else if (config.protocolConfig.baudRate.intValue() == 18000) {
                baudIndex = 8;
            } else if (config.protocolConfig.baudRate.intValue() == 15000) {
                baudIndex = 7;
            } else if (config.protocolConfig.baudRate.intValue() == 12000) {
                baudIndex = 6;
            } else {
                baudIndex = 5;
            }
            // A negative index, which only radio type 1 produces, means no ATS103 command is
            // added.
            if (baudIndex >= 0) {
                CommandItem cmdAts103 = new CommandItem();
                cmdAts103.command = TextFormat.format("ATS103=%d", baudIndex);
                cmdAts103.responseHeader = "@GEAN00;";
                cmdAts103.sendMode = 3;
                cmdAts103.waitMode = 9;
                cmdAts103.description =
                        AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_uhf);
                list.add(cmdAts103);
            }
            // Protocol codes of 512 and above also send protocolConfig.label through ATS104; lower
            // codes send no label.
            if (protocol.getCode() >= 512) {
                CommandItem cmdAts104 = new CommandItem();
                cmdAts104.command = TextFormat.format("ATS104=%s", config.protocolConfig.label);
                cmdAts104.responseHeader = "@GEAN00;";
                cmdAts104.sendMode = 3;
                cmdAts104.waitMode = 9;
                cmdAts104.description =
                        AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_uhf);
                list.add(cmdAts104);
            }
            CommandItem cmdSaveRadio = new CommandItem();
            // AT&W comes after every radio setting so it follows all parameter commands. ATA is
            // then added for every type except 1, with waitMode -1.
            cmdSaveRadio.command = "AT&W";
            cmdSaveRadio.responseHeader = "@GEAN00;";
            cmdSaveRadio.sendMode = 3;
            cmdSaveRadio.waitMode = 9;
            cmdSaveRadio.description =
                    AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_uhf);
            list.add(cmdSaveRadio);
            if (radioType != 1) {
                CommandItem cmdAta = new CommandItem();
                cmdAta.command = "ATA";
                cmdAta.responseHeader = "@GEAN00;";
                cmdAta.sendMode = 3;
                cmdAta.waitMode = -1;
                cmdAta.description =
                        AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_uhf);
                list.add(cmdAta);
            }
        } else if (config.linkType == DataLinkType.Network
                && DeviceCommandBase.getInstance().workState.connection.supportedLinks.contains(DataLinkType.Network)) {
            CommandItem cmdSetNewCommand = new CommandItem();
            cmdSetNewCommand.command = "SETG3CONFIG";
            cmdSetNewCommand.responseHeader = "@GEAN00;";
            cmdSetNewCommand.sendMode = 3;
            cmdSetNewCommand.waitMode = 9;
            cmdSetNewCommand.description =
                    AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_network);
            list.add(cmdSetNewCommand);
            CommandItem cmdSetNewCommand2 = new CommandItem();
            CommandContext apn = config.networkConfig.apn;
            // The APN name, user and password are each wrapped in double quotes as given. Name
            // "apn1", user "u1" and password "p1" give SETG3APN "apn1" "u1" "p1".
            cmdSetNewCommand2.command = TextFormat.format("SETG3APN \"%s\" \"%s\" \"%s\"", apn.name, apn.user, apn.password);
            cmdSetNewCommand2.responseHeader = "@GEAN00;";
            cmdSetNewCommand2.sendMode = 3;
            cmdSetNewCommand2.waitMode = 9;
            cmdSetNewCommand2.description =
                    AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_network);
            list.add(cmdSetNewCommand2);
            NtripConfig ntrip = config.networkConfig;
            NtripConnectType connectType = ntrip.mode;
            // Any connect type other than the three NTRIP variants uses SETG3MODE2 with only the
            // address and port from networkConfig. The NTRIP variants use SETG3MODE1 and also send
            // mount point, user and source.
            if (connectType != NtripConnectType.NTRIP && connectType != NtripConnectType.NTRIP_ALLYNAV
                    && connectType != NtripConnectType.CORS_CONNECT_MODE_NTRIP) {
                CommandItem cmdSetMode = new CommandItem();
                cmdSetMode.command = "SETG3MODE2";
                cmdSetMode.responseHeader = "@GEAN00;";
                cmdSetMode.sendMode = 3;
                cmdSetMode.waitMode = 9;
                cmdSetMode.description =
                        AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_network);
                list.add(cmdSetMode);
                CommandItem cmdSetIp = new CommandItem();
                cmdSetIp.command = TextFormat.format("SETG3IP0%s", config.networkConfig.address);
                cmdSetIp.responseHeader = "@GEAN00;";
                cmdSetIp.sendMode = 3;
                cmdSetIp.waitMode = 9;
                cmdSetIp.description =
                        AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_network);
                list.add(cmdSetIp);
                CommandItem cmdSetPort = new CommandItem();
                // The port follows the slot digit 0 directly, so port 2101 becomes
                // "SETG3PORT02101"; the address is appended the same way after "SETG3IP0".
                cmdSetPort.command = TextFormat.format("SETG3PORT0%d", config.networkConfig.port);
                cmdSetPort.responseHeader = "@GEAN00;";
                cmdSetPort.sendMode = 3;
                cmdSetPort.waitMode = 9;
                cmdSetPort.description =
                        AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_network);
                list.add(cmdSetPort);
            } else {
                String tempIp = ntrip.address;
                int tempPort = ntrip.port;
                String tempMountPoint = ntrip.mountpoint;
                String tempUserName = ntrip.userName;
                // For NTRIP_ALLYNAV the configured address, port, mount point and user name are
                // ignored and replaced by the fixed values below; the other two NTRIP types use
                // ntrip's own fields.
                if (connectType == NtripConnectType.NTRIP_ALLYNAV) {
                    tempPort = 40599;
                    tempIp = "203.0.113.10";
                    tempUserName = "DEMO";
                    tempMountPoint = "DEMO";
                }
                CommandItem cmdSetMode2 = new CommandItem();
                cmdSetMode2.command = "SETG3MODE1";
                cmdSetMode2.responseHeader = "@GEAN00;";
                cmdSetMode2.sendMode = 3;
                cmdSetMode2.waitMode = 9;
                cmdSetMode2.description =
                        AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_network);
                list.add(cmdSetMode2);
                CommandItem cmdSetIp2 = new CommandItem();
                cmdSetIp2.command = TextFormat.format("SETG3IP0%s", tempIp);
                cmdSetIp2.responseHeader = "@GEAN00;";
                cmdSetIp2.sendMode = 3;
                cmdSetIp2.waitMode = 9;
                cmdSetIp2.description =
                        AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_network);
                list.add(cmdSetIp2);
                CommandItem cmdSetPort2 = new CommandItem();
                cmdSetPort2.command = TextFormat.format("SETG3PORT0%d", tempPort);
                cmdSetPort2.responseHeader = "@GEAN00;";
                cmdSetPort2.sendMode = 3;
                cmdSetPort2.waitMode = 9;
                cmdSetPort2.description =
                        AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_network);
                list.add(cmdSetPort2);
                CommandItem cmdSetMountPoint = new CommandItem();
                // Mount point and user name are joined with a colon, so mount "MP1" and user "u1"
                // give "SETG3NAMEMP1:u1". No password field is sent in this branch.
                cmdSetMountPoint.command = TextFormat.format("SETG3NAME%s:%s", tempMountPoint, tempUserName);
                cmdSetMountPoint.responseHeader = "@GEAN00;";
                cmdSetMountPoint.sendMode = 3;
                cmdSetMountPoint.waitMode = 9;
                cmdSetMountPoint.description =
                        AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_network);
                list.add(cmdSetMountPoint);
                // Only a rover adds SETG3UPCOORD10; a base skips it.
                if (!isBaseMode) {
                    CommandItem cmdSetUpCoord = new CommandItem();
                    cmdSetUpCoord.command = "SETG3UPCOORD10";
                    cmdSetUpCoord.responseHeader = "@GEAN00;";
                    cmdSetUpCoord.sendMode = 3;
                    cmdSetUpCoord.waitMode = 9;
                    cmdSetUpCoord.description =
                            AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_network);
                    list.add(cmdSetUpCoord);
                }
                CommandItem cmdSetSource = new CommandItem();
                NtripSetting setting = config.defaultRadio;
                // The source string comes from config.defaultRadio: getRemark() for a base and
                // sourceName for a rover.
                cmdSetSource.command = TextFormat.format("SETG3SOUR%s", isBaseMode ? setting.getRemark() : setting.sourceName);
                cmdSetSource.responseHeader = "@GEAN00;";
                cmdSetSource.sendMode = 3;
                cmdSetSource.waitMode = 9;
                cmdSetSource.description =
                        AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_network);
                list.add(cmdSetSource);
            }
            CommandItem cmdSetQuitCommand = new CommandItem();
            cmdSetQuitCommand.command = "SETG3QUIT";
            cmdSetQuitCommand.responseHeader = "@GEAN0301;";
            cmdSetQuitCommand.sendMode = 3;
            cmdSetQuitCommand.waitMode = 9;
            cmdSetQuitCommand.description =
                    AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_network);
            list.add(cmdSetQuitCommand);
        } else {
            // Of the remaining link types only ExtendSource passes this test. PPP,
            // ExtendSerialPort, or UHF and Network links not listed in supportedLinks leave the
            // list empty.
            if (config.linkType != DataLinkType.ExtendSerialPort && config.linkType == DataLinkType.ExtendSource) {
                boolean hasNetwork = DeviceCommandBase.getInstance().workState.connection.supportedLinks.contains(DataLinkType.Network);
                String hardware = DeviceCommandBase.getInstance().deviceInfo.hardwareCode;
                // The board test needs a code longer than 10 with "31", "A3" or "C6" at positions
                // 2 and 3; "AB31CDEFGHIJ" passes. Either that or a Network entry in supportedLinks
                // enables the block.
                boolean networkBoard = hardware.length() > 10
                        && (hardware.substring(2, 4).equals("31") || hardware.substring(2, 4).equals("A3")
                        || "C6".equals(hardware.substring(2, 4)));
                if (networkBoard || hasNetwork) {
                    // The block uses module mode 1 and writes an empty address and port 0 into
                    // both slot 0 and slot 1, then quits with the same "@GEAN0301;" header as the
                    // network path.
                    CommandItem cmdSetSouthMode2 = new CommandItem();
                    cmdSetSouthMode2.command = "SETG3CONFIG";
                    cmdSetSouthMode2.responseHeader = "@GEAN00;";
                    cmdSetSouthMode2.sendMode = 3;
                    cmdSetSouthMode2.waitMode = 9;
                    cmdSetSouthMode2.description =
                            AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_network);
                    list.add(cmdSetSouthMode2);
                    CommandItem cmdSetSouthMode3 = new CommandItem();
                    cmdSetSouthMode3.command = "SETG3MODE1";
                    cmdSetSouthMode3.responseHeader = "@GEAN00;";
                    cmdSetSouthMode3.sendMode = 3;
                    cmdSetSouthMode3.waitMode = 9;
                    cmdSetSouthMode3.description =
                            AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_network);
                    list.add(cmdSetSouthMode3);
                    CommandItem cmdSetSouthIp2 = new CommandItem();
                    cmdSetSouthIp2.command = TextFormat.format("SETG3IP0%s", "");
                    cmdSetSouthIp2.responseHeader = "@GEAN00;";
                    cmdSetSouthIp2.sendMode = 3;
                    cmdSetSouthIp2.waitMode = 9;
                    cmdSetSouthIp2.description =
                            AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_network);
                    list.add(cmdSetSouthIp2);
                    CommandItem cmdSetSouthPort3 = new CommandItem();
                    cmdSetSouthPort3.command = TextFormat.format("SETG3PORT0%d", 0);
                    cmdSetSouthPort3.responseHeader = "@GEAN00;";
                    cmdSetSouthPort3.sendMode = 3;
                    cmdSetSouthPort3.waitMode = 9;
                    cmdSetSouthPort3.description =
                            AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_network);
                    list.add(cmdSetSouthPort3);
                    CommandItem cmdSetSouthPortIp2 = new CommandItem();
                    cmdSetSouthPortIp2.command = TextFormat.format("SETG3IP1%s", "");
                    cmdSetSouthPortIp2.responseHeader = "@GEAN00;";
                    cmdSetSouthPortIp2.sendMode = 3;
                    cmdSetSouthPortIp2.waitMode = 9;
                    cmdSetSouthPortIp2.description =
                            AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_network);
                    list.add(cmdSetSouthPortIp2);
                    CommandItem cmdSetSouthPort4 = new CommandItem();
                    cmdSetSouthPort4.command = TextFormat.format("SETG3PORT1%d", 0);
                    cmdSetSouthPort4.responseHeader = "@GEAN00;";
                    cmdSetSouthPort4.sendMode = 3;
                    cmdSetSouthPort4.waitMode = 9;
                    cmdSetSouthPort4.description =
                            AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_network);
                    list.add(cmdSetSouthPort4);
                    CommandItem cmdSetQuitCommand3 = new CommandItem();
                    cmdSetQuitCommand3.command = "SETG3QUIT";
                    cmdSetQuitCommand3.responseHeader = "@GEAN0301;";
                    cmdSetQuitCommand3.sendMode = 3;
                    cmdSetQuitCommand3.waitMode = 9;
                    cmdSetQuitCommand3.description =
                            AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_network);
                    list.add(cmdSetQuitCommand3);
                }
            }
        }
        // The result can be empty, and both callers add it with addAll, so an empty result just
        // leaves the surrounding commands adjacent.
        return list;
    }

    /**
     * Returns a single RESET command; unlike the other builders it sets no description.
     */
    @Override
    public ArrayList<CommandItem> getRtkResetCommands() {
        ArrayList<CommandItem> list = new ArrayList<>();
        CommandItem cmd = new CommandItem();
        cmd.command = "RESET";
        cmd.responseHeader = "@GEAN00;";
        cmd.sendMode = 3;
        cmd.waitMode = 9;
        list.add(cmd);
        return list;
    }

    /**
     * Sends one UNMASK or MASK per constellation from the flags as they stand: active for GPS,
     * isModeOne() for BDS, visible for GLO, reverse for GAL and locked for QZSS. It then adds the
     * SBAS setting and SAVECONFIG, copies config into modeSetting and saves it per device. A true
     * flag gives UNMASK, false gives MASK.
     */
    @Override
    public ArrayList<CommandItem> getOptionCommands(OptionFlags config) {
        ArrayList<CommandItem> output = new ArrayList<>();
        CommandItem cmd1 = new CommandItem();
        cmd1.command = (config.active ? "UNMASK" : "MASK") + " GPS";
        cmd1.responseHeader = "@GEAN00;";
        cmd1.sendMode = 3;
        cmd1.waitMode = 9;
        cmd1.description =
                AppUtils.getStringRes(R.string.command_function_set_used_gps);
        output.add(cmd1);
        CommandItem cmd = new CommandItem();
        cmd.command = (config.isModeOne() ? "UNMASK" : "MASK") + " BDS";
        cmd.responseHeader = "@GEAN00;";
        cmd.sendMode = 3;
        cmd.waitMode = 9;
        cmd.description =
                AppUtils.getStringRes(R.string.command_function_set_used_beidou);
        output.add(cmd);
        CommandItem cmd3 = new CommandItem();
        cmd3.command = (config.visible ? "UNMASK" : "MASK") + " GLO";
        cmd3.responseHeader = "@GEAN00;";
        cmd3.sendMode = 3;
        cmd3.waitMode = 9;
        cmd3.description =
                AppUtils.getStringRes(R.string.command_function_set_used_glonass);
        output.add(cmd3);
        CommandItem cmd5 = new CommandItem();
        cmd5.command = (config.reverse ? "UNMASK" : "MASK") + " GAL";
        cmd5.responseHeader = "@GEAN00;";
        cmd5.sendMode = 3;
        cmd5.waitMode = 9;
        cmd5.description =
                AppUtils.getStringRes(R.string.command_function_set_used_galileo);
        output.add(cmd5);
        CommandItem cmd7 = new CommandItem();
        cmd7.command = (config.locked ? "UNMASK" : "MASK") + " QZSS";
        cmd7.responseHeader = "@GEAN00;";
        cmd7.sendMode = 3;
        cmd7.waitMode = 9;
        cmd7.description =
                AppUtils.getStringRes(R.string.command_function_set_used_qzss);
        output.add(cmd7);
        CommandItem cmd9 = new CommandItem();
        // With a non-empty output list, a nonzero level enables SBAS using
        // resolveItem().getCode(), for example "CONFIG SBAS ENABLE " followed by that code, and
        // level 0 disables it. With an empty list only isLevelOne() is checked, giving "ENABLE
        // AUTO" or "DISABLE".
        if (DeviceCommandBase.getInstance().getOutputList().size() > 0) {
            cmd9.command = TextFormat.format("CONFIG SBAS %s", config.level != 0 ? TextFormat.format("ENABLE %s", config.resolveItem().getCode()) : "DISABLE");
        } else {
            cmd9.command = TextFormat.format("CONFIG SBAS %s", config.isLevelOne() ? "ENABLE AUTO" : "DISABLE");
        }
        cmd9.responseHeader = "@GEAN00;";
        cmd9.sendMode = 3;
        cmd9.waitMode = 9;
        cmd9.description =
                AppUtils.getStringRes(R.string.command_function_set_used_sbas);
        output.add(cmd9);
        CommandItem cmd10 = new CommandItem();
        cmd10.command = "SAVECONFIG";
        cmd10.responseHeader = "@GEAN00;";
        cmd10.sendMode = 3;
        cmd10.waitMode = 9;
        cmd10.description =
                AppUtils.getStringRes(R.string.command_function_set_data_output);
        output.add(cmd10);
        // The state update and save happen while the list is built, before any command is
        // acknowledged; getSyncCommands reads this saved config back with loadSateConfig.
        DeviceCommandBase.getInstance().modeSetting.copyFrom(config);
        DeviceConfigManager.getInstance().saveSateConfig(DeviceCommandBase.getInstance().deviceInfo.deviceId, config);
        return output;
    }

    /**
     * Builds the static-mode setup. Boards with "31", "A3" or "C6" at positions 2 and 3 of
     * hardwareCode get the cutoff, name, frequency, auto flag and antenna parameters; every board
     * gets MODE5, SAVE LIST and RESET CPU. workState is then set to Static and saved.
     */
    @Override
    public ArrayList<CommandItem> getStaticCommands(RadioConfig config) {
        ArrayList<CommandItem> output = new ArrayList<>();
        CommandItem cmd2 = new CommandItem();
        cmd2.command = "SET UART CONFIG";
        cmd2.responseHeader = "@GEAN00;";
        cmd2.sendMode = 3;
        cmd2.waitMode = 9;
        cmd2.description =
                AppUtils.getStringRes(R.string.command_function_set_static_mode_output);
        output.add(cmd2);
        String hardware = DeviceCommandBase.getInstance().deviceInfo.hardwareCode;
        // Same board test as supportsStaticSettings: a length above 5 is enough for substring(2,
        // 4), a looser length limit than the one used in buildUhfLinkCommands.
        if (hardware.length() > 5 && ("31".equals(hardware.substring(2, 4)) || "A3".equals(hardware.substring(2, 4)) ||
                "C6".equals(hardware.substring(2, 4)))) {
            CommandItem cmd4 = new CommandItem();
            // The static cutoff is taken from config.reconnectTimes as an integer.
            cmd4.command = TextFormat.format("MASK %d", config.reconnectTimes);
            cmd4.responseHeader = "@GEAN00;";
            cmd4.sendMode = 3;
            cmd4.waitMode = 9;
            cmd4.description =
                    AppUtils.getStringRes(R.string.command_function_set_getall_output);
            output.add(cmd4);
            CommandItem cmd6 = new CommandItem();
            // The static name comes from config.pin, and this item uses waitMode -1.
            cmd6.command = TextFormat.format("SET STATIC NAME %s", config.pin);
            cmd6.responseHeader = "@GEAN00;";
            cmd6.sendMode = 3;
            cmd6.waitMode = -1;
            cmd6.description =
                    AppUtils.getStringRes(R.string.command_function_set_static_mode_output);
            output.add(cmd6);
            // The timeout value is mapped to a frequency index by exact match: 100 gives 1, 200 2,
            // 500 3, 1000 4, 2000 5, 5000 6, 10000 7, 15000 8, 30000 9 and 60000 10. Any other
            // value, such as 3000, keeps the default 4, the same index as 1000.
            int staticFreq = 4;
            if (config.timeout == 100) {
                staticFreq = 1;
            } else if (config.timeout == 200) {
                staticFreq = 2;
            } else if (config.timeout == 500) {
                staticFreq = 3;
            } else if (config.timeout == 1000) {
                staticFreq = 4;
            } else if (config.timeout == 2000) {
                staticFreq = 5;
            } else if (config.timeout == 5000) {
                staticFreq = 6;
            } else if (config.timeout == 10000) {
                staticFreq = 7;
            } else if (config.timeout == 15000) {
                staticFreq = 8;
            } else if (config.timeout == 30000) {
                staticFreq = 9;
            } else if (config.timeout == 60000) {
                staticFreq = 10;
            }
            CommandItem cmd8 = new CommandItem();
            cmd8.command = TextFormat.format("SET STATIC FREQ %d", staticFreq);
            cmd8.responseHeader = "@GEAN00;";
            cmd8.sendMode = 3;
            cmd8.waitMode = 9;
            cmd8.description =
                    AppUtils.getStringRes(R.string.command_function_set_static_mode_output);
            output.add(cmd8);
            CommandItem cmd10 = new CommandItem();
            // The auto flag is sent as 1 or 0 from config.autoRetry.
            cmd10.command = TextFormat.format("SET STATIC AUTO %d", config.autoRetry ? 1 : 0);
            cmd10.responseHeader = "@GEAN00;";
            cmd10.sendMode = 3;
            cmd10.waitMode = 9;
            cmd10.description =
                    AppUtils.getStringRes(R.string.command_function_set_static_mode_output);
            output.add(cmd10);
            // Height measure modes map to 0 to 4 in the order tested below; a mode matching none
            // of them is sent as 0, the same as UPRIGHT_FORM_MEASEURING_LINE.
            int staticDeviceType = 0;
            HeightMeasureMode value = config.antenna.getMeasureMode();
            if (value == HeightMeasureMode.UPRIGHT_FORM_MEASEURING_LINE) {
                staticDeviceType = 0;
            } else if (value == HeightMeasureMode.UPRIGHT_DEVICE_BOTTON) {
                staticDeviceType = 1;
            } else if (value == HeightMeasureMode.SLANTING_FORM_MEASEURING_LINE) {
                staticDeviceType = 2;
            } else if (value == HeightMeasureMode.SLANTING_FORM_ALTIMETRY) {
                staticDeviceType = 3;
            } else if (value == HeightMeasureMode.PHASE_CENTER) {
                staticDeviceType = 4;
            }
            CommandItem cmd12 = new CommandItem();
            // The four fields are the mode index, the antenna height, the extend pole length from
            // SoftwareSettings and deviceInfo.position.heightOffset, each rendered by
            // formatDecimals with 4 decimals.
            cmd12.command = TextFormat.format("SET ANT PARA %d %s %s %s", staticDeviceType,
                    TextFormat.formatDecimals(config.antenna.getHeight(), 4, true),
                    TextFormat.formatDecimals(SoftwareSettings.getInstance().getExtendPoleLength(), 4, true),
                    TextFormat.formatDecimals(DeviceCommandBase.getInstance().deviceInfo.position.heightOffset, 4, true));
            cmd12.responseHeader = "@GEAN00;";
            cmd12.sendMode = 3;
            cmd12.waitMode = 9;
            cmd12.description =
                    AppUtils.getStringRes(R.string.command_function_set_static_mode_output);
            output.add(cmd12);
        }

        CommandItem cmd12 = new CommandItem();
        // MODE5, a SAVE LIST that expects "@GEAN0103;" and RESET CPU with waitMode -1 are added
        // for every board, so RESET CPU is always the last command.
        cmd12.command = TextFormat.format("MODE%d", 5);
        cmd12.responseHeader = "@GEAN00;";
        cmd12.sendMode = 3;
        cmd12.waitMode = 9;
        cmd12.description =
                AppUtils.getStringRes(R.string.command_function_set_static_mode_output);
        output.add(cmd12);
        CommandItem cmd38 = new CommandItem();
        cmd38.command = "SAVE LIST";
        cmd38.responseHeader = "@GEAN0103;";
        cmd38.sendMode = 3;
        cmd38.waitMode = 9;
        cmd38.description =
                AppUtils.getStringRes(R.string.command_function_set_static_mode_output);
        output.add(cmd38);
        CommandItem cmd14 = new CommandItem();
        cmd14.command = "RESET CPU";
        cmd14.responseHeader = "@GEAN00;";
        cmd14.sendMode = 3;
        cmd14.waitMode = -1;
        cmd14.description =
                AppUtils.getStringRes(R.string.command_function_set_static_mode_output);
        output.add(cmd14);
        // The profile copies current workState, switches it to Static and stores config as
        // staticSetting; rover, base and connection settings carry over unchanged.
        ReceiverProfile profile = new ReceiverProfile();
        profile.copyFrom(DeviceCommandBase.getInstance().workState);
        profile.workMode = WorkMode2.Static;
        profile.staticSetting.copyFrom(config);
        DeviceCommandBase.getInstance().workState.copyFrom(profile);
        DeviceConfigManager.getInstance().saveGeoConfig(DeviceCommandBase.getInstance().deviceInfo.deviceId, profile);
        return output;
    }

    /**
     * Returns "SET SAMPLE <str> DISABLE" ending in CRLF only when roverSetting.enabled is set in
     * workState and isPpkSupported() is true; otherwise it returns an empty string.
     */
    @Override
    public String getInfoCommand(String str, String str2, int i) {
        String strCommand = "";
        if (DeviceCommandBase.getInstance().workState.roverSetting.enabled && isPpkSupported()) {
            // The height is read here but not used in the disable command; only getStartCommand
            // puts a height into its string.
            AntennaConfig.getInstance().getHeight();
            strCommand = strCommand + TextFormat.format("SET SAMPLE %s DISABLE\r\n", str);
        }
        return strCommand;
    }

    /**
     * Returns "SET SAMPLE <str> <height> ENABLE" ending in CRLF under the same two conditions as
     * getInfoCommand, with the AntennaConfig height to three decimals; a height of 1.8 gives
     * "1.800". Otherwise it returns an empty string.
     */
    @Override
    public String getStartCommand(int index, String str, String str2, int i2) {
        String strCommand = "";
        if (DeviceCommandBase.getInstance().workState.roverSetting.enabled && isPpkSupported()) {
            return strCommand + TextFormat.format("SET SAMPLE %s %.3f ENABLE\r\n", str, AntennaConfig.getInstance().getHeight());
        }
        return strCommand;
    }

    /**
     * Returns a new empty list on every call.
     */
    public ArrayList<CommandItem> getExtraCommands() {
        return new ArrayList<>();
    }

    /**
     * Returns 0 when the two characters before the last two of a code longer than 10 are "11", the
     * same test that gives radio type 5 in buildUhfLinkCommands; every other code defers to the
     * superclass value.
     */
    @Override
    public int getMode() {
        String hardware = DeviceCommandBase.getInstance().deviceInfo.hardwareCode;
        if (hardware.length() > 10 && hardware.substring(hardware.length() - 4, hardware.length() - 2).equals("11")) {
            return 0;
        }
        return super.getMode();
    }

    @Override
    public CommandType getType() {
        return CommandType.TYPE_COMMAND_ALLYNAV;
    }

    @Override
    public ArrayList<CommandItem> getCommands(String str) {
        ArrayList<CommandItem> list = new ArrayList<>();
        CommandItem cmdSetAuthCode = new CommandItem();
        cmdSetAuthCode.command = TextFormat.format("SET AUTHCODE %s", str);
        cmdSetAuthCode.responseHeader = "@GEAN010E;";
        cmdSetAuthCode.sendMode = 3;
        cmdSetAuthCode.waitMode = 9;
        cmdSetAuthCode.description =
                AppUtils.getStringRes(R.string.command_function_instrument_registering);
        list.add(cmdSetAuthCode);
        CommandItem cmdSaveList = new CommandItem();
        cmdSaveList.command = "SAVE LIST";
        cmdSaveList.responseHeader = "@GEAN0103;";
        cmdSaveList.sendMode = 3;
        cmdSaveList.waitMode = 9;
        cmdSaveList.description =
                AppUtils.getStringRes(R.string.command_function_set_getall_output);
        list.add(cmdSaveList);
        return list;
    }

    /**
     * getTitle() is called only for its side effect of refreshing deviceInfo.batteryLevel; its
     * empty return value is dropped. The list itself holds a single SAVE LIST.
     */
    @Override
    public ArrayList<CommandItem> getStartCommands() {
        getTitle();
        ArrayList<CommandItem> list = new ArrayList<>();
        CommandItem cmdSaveList = new CommandItem();
        cmdSaveList.command = "SAVE LIST";
        cmdSaveList.responseHeader = "@GEAN0103;";
        cmdSaveList.sendMode = 3;
        cmdSaveList.waitMode = 9;
        cmdSaveList.description =
                AppUtils.getStringRes(R.string.command_function_set_getall_output);
        list.add(cmdSaveList);
        return list;
    }

    // 更新电池电量信息
    @Override
    public String getTitle() {
        // The level is updated only for a local connection whose state is SUCCESS; otherwise
        // batteryLevel keeps its old value. The method returns an empty string in every case.
        if (DeviceConnectionManager.getInstance().getConnectionType().isLocal() && DeviceConnectionManager.getInstance().getConnectState() == IoCallback.ConnectResult.SUCCESS) {
            // batteryPercent stays 0 on API levels below LOLLIPOP or if the system call throws, so
            // those cases store "0%" rather than leaving the old value.
            int batteryPercent = 0;
            try {
                BatteryManager batteryManager = (BatteryManager) AppUtils.appContext.getSystemService(Context.BATTERY_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Integer property 4 is read from the system BatteryManager; the result is
                    // then formatted and given a "%" suffix.
                    batteryPercent = batteryManager.getIntProperty(4);
                }
            } catch (Exception ignored) {
            }
            DeviceCommandBase.getInstance().deviceInfo.batteryLevel = TextFormat.formatInt(batteryPercent) + "%";
        }
        return "";
    }

    /**
     * Asks the shared DeviceCommand2 instance rather than this object, so the answer follows
     * whichever command set that singleton holds. It is true whenever that getMode() is nonzero.
     */
    public boolean isModeSupported() {
        return DeviceCommand2.getInstance().getMode() != 0;
    }

    /**
     * Returns height setup commands only in INS coordinate mode, and only for the four device
     * types tested; any other mode or type gives an empty list. Every item uses waitMode -1, and
     * the height is rendered by formatWithPrecision.
     */
    @Override
    public ArrayList<CommandItem> getAntennaCommands(HeightMeasureMode measureMode, double offset, double height) {
        ArrayList<CommandItem> list = new ArrayList<>();
        if (SoftwareSettings.getInstance().getValidCoordinateSensorMode() == MeasureMode2.MODE_SENSOR_INS) {
            if (DeviceCommandBase.getInstance().getFmiType() == DeviceType3.TYPE_POLE) {
                CommandItem cmdSetSensorHeight = new CommandItem();
                // The height goes in the third component after two fixed 0.00 values; this type
                // also adds AT+START_INIT after it.
                cmdSetSensorHeight.command = TextFormat.format("AT+CLUB_VECTOR=0.00,0.00,%s", TextFormat.formatWithPrecision(height, true));
                cmdSetSensorHeight.responseHeader = "@GEAN00;";
                cmdSetSensorHeight.sendMode = 3;
                cmdSetSensorHeight.waitMode = -1;
                cmdSetSensorHeight.description =
                        AppUtils.getStringRes(R.string.command_function_set_ant_height);
                list.add(cmdSetSensorHeight);
                CommandItem cmdStartInit = new CommandItem();
                cmdStartInit.command = "AT+START_INIT";
                cmdStartInit.responseHeader = "@GEAN00;";
                cmdStartInit.sendMode = 3;
                cmdStartInit.waitMode = -1;
                cmdStartInit.description =
                        AppUtils.getStringRes(R.string.command_function_set_ant_height);
                list.add(cmdStartInit);
            } else if (DeviceCommandBase.getInstance().getFmiType() == DeviceType3.TYPE_ALLYNAV) {
                CommandItem cmdSetGyroHeight = new CommandItem();
                cmdSetGyroHeight.command = TextFormat.format("SET GYRO HGT %s", TextFormat.formatWithPrecision(height, true));
                cmdSetGyroHeight.responseHeader = "@GEAN00;";
                cmdSetGyroHeight.sendMode = 3;
                cmdSetGyroHeight.waitMode = -1;
                cmdSetGyroHeight.description =
                        AppUtils.getStringRes(R.string.command_function_set_ant_height);
                list.add(cmdSetGyroHeight);
            } else if (DeviceCommandBase.getInstance().getFmiType() == DeviceType3.TYPE_UNICORE) {
                CommandItem cmdSetInsAntennaHeight = new CommandItem();
                cmdSetInsAntennaHeight.command = TextFormat.format("CONFIG ANTENNADELTAHEN %s", TextFormat.formatWithPrecision(height, true));
                cmdSetInsAntennaHeight.responseHeader = "@GEAN00;";
                cmdSetInsAntennaHeight.sendMode = 3;
                cmdSetInsAntennaHeight.waitMode = -1;
                cmdSetInsAntennaHeight.description =
                        AppUtils.getStringRes(R.string.command_function_set_ant_height);
                list.add(cmdSetInsAntennaHeight);
            } else if (DeviceCommandBase.getInstance().getFmiType() == DeviceType3.TYPE_FMI) {
                CommandItem cmdSetSensorHeight = new CommandItem();
                cmdSetSensorHeight.command = TextFormat.format("AT+CLUB_VECTOR=0.00,0.00,%s", TextFormat.formatWithPrecision(height, true));
                cmdSetSensorHeight.responseHeader = "@GEAN00;";
                cmdSetSensorHeight.sendMode = 3;
                cmdSetSensorHeight.waitMode = -1;
                cmdSetSensorHeight.description =
                        AppUtils.getStringRes(R.string.command_function_set_ant_height);
                list.add(cmdSetSensorHeight);
            }
        }
        return list;
    }

    /**
     * Builds the base setup in a fixed order: port preparation, mode and link commands, output
     * reset, the base position, correction output in the chosen format, status NMEA, PPK,
     * SAVECONFIG and RESET CPU. ExtendSerialPort links are routed through COM1 and skip the
     * link-module block; every other link uses COM2 and buildUhfLinkCommands. workState is
     * switched to Base and saved at the end.
     */
    @Override
    public ArrayList<CommandItem> getBaseCommands(BaseSettings config, RadioSettings networkConfig) {
        ArrayList<CommandItem> output = new ArrayList<>();
        // As in getRoverCommands, the mode is read before this method overwrites it with Base, so
        // these COM2 commands appear only when the previous mode was Static.
        boolean hasBothPorts = DeviceCommandBase.getInstance().workState.workMode == WorkMode2.Static;
        if (hasBothPorts) {
            CommandItem cmd = new CommandItem();
            cmd.command = "UNLOGALL COM2";
            cmd.responseHeader = "@GEAN00;";
            cmd.sendMode = 3;
            cmd.waitMode = -1;
            cmd.description =
                    AppUtils.getStringRes(R.string.command_function_set_base_mode);
            output.add(cmd);
            CommandItem cmd2 = new CommandItem();
            cmd2.command = "CONFIG COM2 115200";
            cmd2.responseHeader = "@GEAN00;";
            cmd2.sendMode = 3;
            cmd2.waitMode = -1;
            cmd2.description =
                    AppUtils.getStringRes(R.string.command_function_set_base_mode);
            output.add(cmd2);
        }
        // A serial link clears COM1 and sets it to serialConfig.baudRate; for example 9600 gives
        // "CONFIG COM1 9600" here and "SETCOM1BUAD9600" below.
        if (networkConfig.linkType == DataLinkType.ExtendSerialPort) {
            CommandItem cmd3 = new CommandItem();
            cmd3.command = "UNLOGALL COM1";
            cmd3.responseHeader = "@GEAN00;";
            cmd3.sendMode = 3;
            cmd3.waitMode = -1;
            cmd3.description =
                    AppUtils.getStringRes(R.string.command_function_set_base_mode);
            output.add(cmd3);
            CommandItem cmd5 = new CommandItem();
            cmd5.command = TextFormat.format("CONFIG COM1 %d", networkConfig.serialConfig.baudRate);
            cmd5.responseHeader = "@GEAN00;";
            cmd5.sendMode = 3;
            cmd5.waitMode = -1;
            cmd5.description =
                    AppUtils.getStringRes(R.string.command_function_set_base_mode);
            output.add(cmd5);
        }
        CommandItem cmd7 = new CommandItem();
        cmd7.command = "SET UART CONFIG";
        cmd7.responseHeader = "@GEAN00;";
        cmd7.sendMode = 3;
        cmd7.waitMode = 9;
        cmd7.description =
                AppUtils.getStringRes(R.string.command_function_set_base_mode);
        output.add(cmd7);
        // Serial links use SETMODE0 plus the COM1 baud; all other links send MODE0 instead.
        if (networkConfig.linkType == DataLinkType.ExtendSerialPort) {
            CommandItem cmd9 = new CommandItem();
            cmd9.command = TextFormat.format("SETMODE%d", 0);
            cmd9.responseHeader = "@GEAN00;";
            cmd9.sendMode = 3;
            cmd9.waitMode = 9;
            cmd9.description =
                    AppUtils.getStringRes(R.string.command_function_set_base_mode);
            output.add(cmd9);
            CommandItem cmd10 = new CommandItem();
            cmd10.command = TextFormat.format("SETCOM1BUAD%d", networkConfig.serialConfig.baudRate);
            cmd10.responseHeader = "@GEAN00;";
            cmd10.sendMode = 3;
            cmd10.waitMode = 9;
            cmd10.description =
                    AppUtils.getStringRes(R.string.command_function_set_base_mode);
            output.add(cmd10);
        } else {
            CommandItem cmd11 = new CommandItem();
            cmd11.command = "MODE0";
            cmd11.responseHeader = "@GEAN00;";
            cmd11.sendMode = 3;
            cmd11.waitMode = 9;
            cmd11.description =
                    AppUtils.getStringRes(R.string.command_function_set_base_mode);
            output.add(cmd11);
        }
        if (DeviceCommandBase.getInstance().workState.workMode == WorkMode2.Static) {
            CommandItem cmd13 = new CommandItem();
            cmd13.command = "SETCOM2BUAD115200";
            cmd13.responseHeader = "@GEAN00;";
            cmd13.sendMode = 3;
            cmd13.waitMode = 9;
            cmd13.description =
                    AppUtils.getStringRes(R.string.command_function_set_base_mode);
            output.add(cmd13);
        }
        CommandItem cmd15 = new CommandItem();
        cmd15.command = TextFormat.format("DTON%d", networkConfig.linkType == DataLinkType.UHF ? 1 : 0);
        cmd15.responseHeader = "@GEAN00;";
        cmd15.sendMode = 3;
        cmd15.waitMode = 9;
        cmd15.description =
                AppUtils.getStringRes(R.string.command_function_set_base_mode);
        output.add(cmd15);
        // The COM4 baud choice is the same as in getRoverCommands: 38400 for UHF, 115200 only when
        // Network is listed in supportedLinks, otherwise none.
        if (networkConfig.linkType == DataLinkType.UHF) {
            CommandItem cmd17 = new CommandItem();
            cmd17.command = "SETCOM4BUAD38400";
            cmd17.responseHeader = "@GEAN00;";
            cmd17.sendMode = 3;
            cmd17.waitMode = 9;
            cmd17.description =
                    AppUtils.getStringRes(R.string.command_function_set_rover_mode);
            output.add(cmd17);
        } else {
            if (DeviceCommandBase.getInstance().workState.connection.supportedLinks.contains(DataLinkType.Network)) {
                CommandItem cmd20 = new CommandItem();
                cmd20.command = "SETCOM4BUAD115200";
                cmd20.responseHeader = "@GEAN00;";
                cmd20.sendMode = 3;
                cmd20.waitMode = 9;
                cmd20.description =
                        AppUtils.getStringRes(R.string.command_function_set_rover_mode);
                output.add(cmd20);
            }
        }
        // Serial links add CONCOM25 and skip straight to the shared SAVE LIST. Other links add
        // CONCOM45, SAVE LIST, the base-role link commands, SET UART CONFIG and a mode command.
        if (networkConfig.linkType == DataLinkType.ExtendSerialPort) {
            CommandItem cmd19 = new CommandItem();
            cmd19.command = "CONCOM25";
            cmd19.responseHeader = "@GEAN00;";
            cmd19.sendMode = 3;
            cmd19.waitMode = 9;
            cmd19.description =
                    AppUtils.getStringRes(R.string.command_function_set_base_mode);
            output.add(cmd19);
        } else {
            CommandItem cmdPort45 = new CommandItem();
            cmdPort45.command = "CONCOM45";
            cmdPort45.responseHeader = "@GEAN00;";
            cmdPort45.sendMode = 3;
            cmdPort45.waitMode = 9;
            cmdPort45.description =
                    AppUtils.getStringRes(R.string.command_function_set_base_mode);
            output.add(cmdPort45);
            CommandItem cmdSaveList = new CommandItem();
            cmdSaveList.command = "SAVE LIST";
            cmdSaveList.responseHeader = "@GEAN0103;";
            cmdSaveList.sendMode = 3;
            cmdSaveList.waitMode = 9;
            cmdSaveList.description =
                    AppUtils.getStringRes(R.string.command_function_set_base_mode);
            output.add(cmdSaveList);
            output.addAll(buildUhfLinkCommands(networkConfig, true));
            CommandItem cmdSetUart = new CommandItem();
            cmdSetUart.command = "SET UART CONFIG";
            cmdSetUart.responseHeader = "@GEAN00;";
            cmdSetUart.sendMode = 3;
            cmdSetUart.waitMode = 9;
            cmdSetUart.description =
                    AppUtils.getStringRes(R.string.command_function_set_base_mode);
            output.add(cmdSetUart);
            CommandItem cmdSetMode = new CommandItem();
            // Inside this branch the link type is never ExtendSerialPort, so the command sent is
            // always "SETMODE3".
            cmdSetMode.command = TextFormat.format("SETMODE%d", networkConfig.linkType == DataLinkType.ExtendSerialPort ? 0 : 3);
            cmdSetMode.responseHeader = "@GEAN00;";
            cmdSetMode.sendMode = 3;
            cmdSetMode.waitMode = 9;
            cmdSetMode.description =
                    AppUtils.getStringRes(R.string.command_function_set_base_mode);
            output.add(cmdSetMode);
        }
        // This SAVE LIST, expecting "@GEAN0103;", is added on both paths; on non-serial links it
        // is the second one.
        CommandItem cmdSaveList2 = new CommandItem();
        cmdSaveList2.command = "SAVE LIST";
        cmdSaveList2.responseHeader = "@GEAN0103;";
        cmdSaveList2.sendMode = 3;
        cmdSaveList2.waitMode = 9;
        cmdSaveList2.description =
                AppUtils.getStringRes(R.string.command_function_set_base_mode);
        output.add(cmdSaveList2);
        // MODE3SETGPS1 here and MODE3SETGPS0 near the end bracket the log and position setup; both
        // are added only for non-serial links and both use waitMode -1.
        if (networkConfig.linkType != DataLinkType.ExtendSerialPort) {
            CommandItem cmd31 = new CommandItem();
            cmd31.command = "MODE3SETGPS1";
            cmd31.responseHeader = "@GEAN00;";
            cmd31.sendMode = 3;
            cmd31.waitMode = -1;
            cmd31.description =
                    AppUtils.getStringRes(R.string.command_function_set_base_mode);
            output.add(cmd31);
            CommandItem cmdSetNmea = new CommandItem();
            cmdSetNmea.command = "CONFIG NMEA0183 V31";
            cmdSetNmea.responseHeader = "@GEAN00;";
            cmdSetNmea.sendMode = 3;
            cmdSetNmea.waitMode = 9;
            cmdSetNmea.description =
                    AppUtils.getStringRes(R.string.command_function_set_rover_mode);
            output.add(cmdSetNmea);
        }
        CommandItem cmd33 = new CommandItem();
        cmd33.command = "UNLOGALL COM1";
        cmd33.responseHeader = "@GEAN00;";
        cmd33.sendMode = 3;
        cmd33.waitMode = 9;
        cmd33.description =
                AppUtils.getStringRes(R.string.command_function_set_base_mode);
        output.add(cmd33);
        // COM1 is cleared on every path, but COM2 only when the corrections do not go to COM1
        // through the serial link.
        if (networkConfig.linkType != DataLinkType.ExtendSerialPort) {
            CommandItem cmdUnlogCom = new CommandItem();
            cmdUnlogCom.command = "UNLOGALL COM2";
            cmdUnlogCom.responseHeader = "@GEAN00;";
            cmdUnlogCom.sendMode = 3;
            cmdUnlogCom.waitMode = 9;
            cmdUnlogCom.description =
                    AppUtils.getStringRes(R.string.command_function_set_rover_mode);
            output.add(cmdUnlogCom);
        }
        CommandItem cmd36 = new CommandItem();
        cmd36.command = "MODE ROVER";
        cmd36.responseHeader = "@GEAN00;";
        cmd36.sendMode = 3;
        cmd36.waitMode = 9;
        cmd36.description =
                AppUtils.getStringRes(R.string.command_function_set_base_mode);
        output.add(cmd36);
        CommandItem cmd38 = new CommandItem();
        // The base cutoff is config.interval inserted as an integer.
        cmd38.command = TextFormat.format("MASK %d", config.interval);
        cmd38.responseHeader = "@GEAN00;";
        cmd38.sendMode = 3;
        cmd38.waitMode = 9;
        cmd38.description =
                AppUtils.getStringRes(R.string.command_function_set_base_mode);
        output.add(cmd38);
        // SINGLE starts the base with a bare "MODE BASE". Any other start mode sets the undulation
        // to 0.0 and sends baseCoord latitude, longitude and altitude with 10, 10 and 4 decimals;
        // 30.5, 114.25 and 20 give "MODE BASE 30.5000000000 114.2500000000 20.0000".
        if (config.mode == BaseStartMode.SINGLE) {
            CommandItem cmd40 = new CommandItem();
            cmd40.command = "MODE BASE";
            cmd40.responseHeader = "@GEAN00;";
            cmd40.sendMode = 3;
            cmd40.waitMode = 9;
            cmd40.description =
                    AppUtils.getStringRes(R.string.command_function_set_data_output);
            output.add(cmd40);
        } else {
            CommandItem cmdUnDulation = new CommandItem();
            cmdUnDulation.command = "CONFIG UNDULATION 0.0";
            cmdUnDulation.responseHeader = "@GEAN00;";
            cmdUnDulation.sendMode = 3;
            cmdUnDulation.waitMode = 9;
            cmdUnDulation.description =
                    AppUtils.getStringRes(R.string.command_function_set_base_mode);
            output.add(cmdUnDulation);
            CommandItem cmd42 = new CommandItem();
            cmd42.command = TextFormat.format("MODE BASE %.10f %.10f %.4f", config.baseCoord.getLatitude(), config.baseCoord.getLongitude(), config.baseCoord.getAltitude());
            cmd42.responseHeader = "@GEAN00;";
            cmd42.sendMode = 3;
            cmd42.waitMode = 9;
            cmd42.description =
                    AppUtils.getStringRes(R.string.command_function_set_base_mode);
            output.add(cmd42);
        }
        // Corrections go to COM1 for a serial link and to COM2 otherwise; the status NMEA logs
        // further down always use COM2.
        String port = networkConfig.linkType == DataLinkType.ExtendSerialPort ? "COM1" : "COM2";
        // dataFormat is compared case-insensitively: "CMR", "RTCM32" and "DGPS" select their
        // blocks, and any other string, including an unrecognized one, gets the default RTCM set.
        if (config.dataFormat.equalsIgnoreCase("CMR")) {
            CommandItem cmdCmrRef = new CommandItem();
            cmdCmrRef.command = TextFormat.format("LOG %s CMRREF ONTIME 5", port);
            cmdCmrRef.responseHeader = "@GEAN00;";
            cmdCmrRef.sendMode = 3;
            cmdCmrRef.waitMode = 9;
            cmdCmrRef.description =
                    AppUtils.getStringRes(R.string.command_function_set_base_mode);
            output.add(cmdCmrRef);
            CommandItem cmdCmrObs = new CommandItem();
            cmdCmrObs.command = TextFormat.format("LOG %s CMROBS ONTIME 1", port);
            cmdCmrObs.responseHeader = "@GEAN00;";
            cmdCmrObs.sendMode = 3;
            cmdCmrObs.waitMode = 9;
            cmdCmrObs.description =
                    AppUtils.getStringRes(R.string.command_function_set_base_mode);
            output.add(cmdCmrObs);
            CommandItem cmdCmrGloObs = new CommandItem();
            cmdCmrGloObs.command = TextFormat.format("LOG %s CMRGLOOBS ONTIME 1", port);
            cmdCmrGloObs.responseHeader = "@GEAN00;";
            cmdCmrGloObs.sendMode = 3;
            cmdCmrGloObs.waitMode = 9;
            cmdCmrGloObs.description =
                    AppUtils.getStringRes(R.string.command_function_set_base_mode);
            output.add(cmdCmrGloObs);
        } else if (config.dataFormat.equalsIgnoreCase("RTCM32")) {
            CommandItem cmdRtcm1074 = new CommandItem();
            // Observation messages use a 2 interval when AppUtils.isLowRateOutput() is true and 1
            // otherwise; the station messages in each block use a fixed 10.
            cmdRtcm1074.command = TextFormat.format("LOG %s RTCM1074 ONTIME %d", port, AppUtils.isLowRateOutput() ? 2 : 1);
            cmdRtcm1074.responseHeader = "@GEAN00;";
            cmdRtcm1074.sendMode = 3;
            cmdRtcm1074.waitMode = 9;
            cmdRtcm1074.description =
                    AppUtils.getStringRes(R.string.command_function_set_base_mode);
            output.add(cmdRtcm1074);
            CommandItem cmdRtcm1084 = new CommandItem();
            cmdRtcm1084.command = TextFormat.format("LOG %s RTCM1084 ONTIME %d", port, AppUtils.isLowRateOutput() ? 2 : 1);
            cmdRtcm1084.responseHeader = "@GEAN00;";
            cmdRtcm1084.sendMode = 3;
            cmdRtcm1084.waitMode = 9;
            cmdRtcm1084.description =
                    AppUtils.getStringRes(R.string.command_function_set_base_mode);
            output.add(cmdRtcm1084);
            CommandItem cmdRtcm1094 = new CommandItem();
            cmdRtcm1094.command = TextFormat.format("LOG %s RTCM1094 ONTIME %d", port, AppUtils.isLowRateOutput() ? 2 : 1);
            cmdRtcm1094.responseHeader = "@GEAN00;";
            cmdRtcm1094.sendMode = 3;
            cmdRtcm1094.waitMode = 9;
            cmdRtcm1094.description =
                    AppUtils.getStringRes(R.string.command_function_set_base_mode);
            output.add(cmdRtcm1094);
            CommandItem cmdRtcm1124 = new CommandItem();
            // The negated test gives the same result as the other lines: 1 normally, 2 at low
            // rate.
            cmdRtcm1124.command = TextFormat.format("LOG %s RTCM1124 ONTIME %d", port, !AppUtils.isLowRateOutput() ? 1 : 2);
            cmdRtcm1124.responseHeader = "@GEAN00;";
            cmdRtcm1124.sendMode = 3;
            cmdRtcm1124.waitMode = 9;
            cmdRtcm1124.description =
                    AppUtils.getStringRes(R.string.command_function_set_base_mode);
            output.add(cmdRtcm1124);
            CommandItem cmdRtcm1006 = new CommandItem();
            cmdRtcm1006.command = TextFormat.format("LOG %s RTCM1006 ONTIME 10", port);
            cmdRtcm1006.responseHeader = "@GEAN00;";
            cmdRtcm1006.sendMode = 3;
            cmdRtcm1006.waitMode = 9;
            cmdRtcm1006.description =
                    AppUtils.getStringRes(R.string.command_function_set_base_mode);
            output.add(cmdRtcm1006);
            CommandItem cmd52 = new CommandItem();
            cmd52.command = TextFormat.format("LOG %s RTCM1033 ONTIME 10", port);
            cmd52.responseHeader = "@GEAN00;";
            cmd52.sendMode = 3;
            cmd52.waitMode = 9;
            cmd52.description =
                    AppUtils.getStringRes(R.string.command_function_set_base_mode);
            output.add(cmd52);
        } else if (config.dataFormat.equalsIgnoreCase("DGPS")) {
            CommandItem cmdRtcm1819 = new CommandItem();
            cmdRtcm1819.command = TextFormat.format("LOG %s RTCM1819 ONTIME 1", port);
            cmdRtcm1819.responseHeader = "@GEAN00;";
            cmdRtcm1819.sendMode = 3;
            cmdRtcm1819.waitMode = 9;
            cmdRtcm1819.description =
                    AppUtils.getStringRes(R.string.command_function_set_base_mode);
            output.add(cmdRtcm1819);
            CommandItem cmdRtcm24 = new CommandItem();
            cmdRtcm24.command = TextFormat.format("LOG %s RTCM24 ONTIME 10", port);
            cmdRtcm24.responseHeader = "@GEAN00;";
            cmdRtcm24.sendMode = 3;
            cmdRtcm24.waitMode = 9;
            cmdRtcm24.description =
                    AppUtils.getStringRes(R.string.command_function_set_base_mode);
            output.add(cmdRtcm24);
        } else {
            CommandItem cmdRtcm1033 = new CommandItem();
            cmdRtcm1033.command = TextFormat.format("LOG %s RTCM1033 ONTIME 10", port);
            cmdRtcm1033.responseHeader = "@GEAN00;";
            cmdRtcm1033.sendMode = 3;
            cmdRtcm1033.waitMode = 9;
            cmdRtcm1033.description =
                    AppUtils.getStringRes(R.string.command_function_set_base_mode);
            output.add(cmdRtcm1033);
            CommandItem cmdRtcm1004 = new CommandItem();
            cmdRtcm1004.command = TextFormat.format("LOG %s RTCM1004 ONTIME %d", port, AppUtils.isLowRateOutput() ? 2 : 1);
            cmdRtcm1004.responseHeader = "@GEAN00;";
            cmdRtcm1004.sendMode = 3;
            cmdRtcm1004.waitMode = 9;
            cmdRtcm1004.description =
                    AppUtils.getStringRes(R.string.command_function_set_base_mode);
            output.add(cmdRtcm1004);
            CommandItem cmdRtcm1005 = new CommandItem();
            cmdRtcm1005.command = TextFormat.format("LOG %s RTCM1005 ONTIME %d", port, AppUtils.isLowRateOutput() ? 2 : 1);
            cmdRtcm1005.responseHeader = "@GEAN00;";
            cmdRtcm1005.sendMode = 3;
            cmdRtcm1005.waitMode = 9;
            cmdRtcm1005.description =
                    AppUtils.getStringRes(R.string.command_function_set_base_mode);
            output.add(cmdRtcm1005);
            CommandItem cmdRtcm1012 = new CommandItem();
            cmdRtcm1012.command = TextFormat.format("LOG %s RTCM1012 ONTIME %d", port, AppUtils.isLowRateOutput() ? 2 : 1);
            cmdRtcm1012.responseHeader = "@GEAN00;";
            cmdRtcm1012.sendMode = 3;
            cmdRtcm1012.waitMode = 9;
            cmdRtcm1012.description =
                    AppUtils.getStringRes(R.string.command_function_set_base_mode);
            output.add(cmdRtcm1012);
            CommandItem cmdRtcm1104 = new CommandItem();
            cmdRtcm1104.command = TextFormat.format("LOG %s RTCM1104 ONTIME %d", port, !AppUtils.isLowRateOutput() ? 1 : 2);
            cmdRtcm1104.responseHeader = "@GEAN00;";
            cmdRtcm1104.sendMode = 3;
            cmdRtcm1104.waitMode = 9;
            cmdRtcm1104.description =
                    AppUtils.getStringRes(R.string.command_function_set_base_mode);
            output.add(cmdRtcm1104);
        }
        // GGA, GSV and GSA go to COM2 at fixed intervals on every link type.
        CommandItem cmd60 = new CommandItem();
        cmd60.command = "LOG COM2 GPGGA ONTIME 1";
        cmd60.responseHeader = "@GEAN00;";
        cmd60.sendMode = 3;
        cmd60.waitMode = 9;
        cmd60.description =
                AppUtils.getStringRes(R.string.command_function_set_base_mode);
        output.add(cmd60);
        CommandItem cmd62 = new CommandItem();
        cmd62.command = "LOG COM2 GPGSV ONTIME 5";
        cmd62.responseHeader = "@GEAN00;";
        cmd62.sendMode = 3;
        cmd62.waitMode = 9;
        cmd62.description =
                AppUtils.getStringRes(R.string.command_function_set_base_mode);
        output.add(cmd62);
        CommandItem cmd63 = new CommandItem();
        cmd63.command = "LOG COM2 GPGSA ONTIME 1";
        cmd63.responseHeader = "@GEAN00;";
        cmd63.sendMode = 3;
        cmd63.waitMode = 9;
        cmd63.description =
                AppUtils.getStringRes(R.string.command_function_set_base_mode);
        output.add(cmd63);
        // isPpkSupported() returns true in this class, so SET PPK follows config.repeatEnabled.
        if (isPpkSupported()) {
            CommandItem cmd65 = new CommandItem();
            cmd65.command = TextFormat.format("SET PPK %s", config.repeatEnabled ? "ENABLE" : "DISABLE");
            cmd65.responseHeader = "@GEAN00;";
            cmd65.sendMode = 3;
            cmd65.waitMode = 9;
            cmd65.description =
                    AppUtils.getStringRes(R.string.command_function_set_data_output);
            output.add(cmd65);
        }
        if (networkConfig.linkType != DataLinkType.ExtendSerialPort) {
            CommandItem cmd66 = new CommandItem();
            cmd66.command = "MODE3SETGPS0";
            cmd66.responseHeader = "@GEAN00;";
            cmd66.sendMode = 3;
            cmd66.waitMode = -1;
            cmd66.description =
                    AppUtils.getStringRes(R.string.command_function_set_base_mode);
            output.add(cmd66);
        }
        // SAVECONFIG precedes RESET CPU, and RESET CPU uses waitMode -1 as the final command, the
        // same ending as getStaticCommands.
        CommandItem cmdSaveConfig = new CommandItem();
        cmdSaveConfig.command = "SAVECONFIG";
        cmdSaveConfig.responseHeader = "@GEAN00;";
        cmdSaveConfig.sendMode = 3;
        cmdSaveConfig.waitMode = 9;
        cmdSaveConfig.description =
                AppUtils.getStringRes(R.string.command_function_set_base_mode);
        output.add(cmdSaveConfig);
        CommandItem cmdResetCpu = new CommandItem();
        cmdResetCpu.command = "RESET CPU";
        cmdResetCpu.responseHeader = "@GEAN00;";
        cmdResetCpu.sendMode = 3;
        cmdResetCpu.waitMode = -1;
        cmdResetCpu.description =
                AppUtils.getStringRes(R.string.command_function_set_base_mode);
        output.add(cmdResetCpu);
        // Only workMode, baseSetting and connection change in the copied profile, which is then
        // written to workState and saved per deviceId, as in getRoverCommands.
        ReceiverProfile profile = new ReceiverProfile();
        profile.copyFrom(DeviceCommandBase.getInstance().workState);
        profile.workMode = WorkMode2.Base;
        profile.baseSetting.copyFrom(config);
        profile.connection.copyFrom(networkConfig);
        DeviceCommandBase.getInstance().workState.copyFrom(profile);
        DeviceConfigManager.getInstance().saveGeoConfig(DeviceCommandBase.getInstance().deviceInfo.deviceId, profile);
        return output;
    }

    /**
     * True when the code is 8 characters or shorter, or when positions 4 to 6 are anything but
     * "096"; "AB12096XYZ" returns false.
     */
    public boolean isNot096Board() {
        String hardware = DeviceCommandBase.getInstance().deviceInfo.hardwareCode;
        return hardware.length() <= 8 || !"096".equals(hardware.substring(4, 7));
    }

    /**
     * Sends nothing to the receiver: the formatted frequencies are parsed into workState's
     * protocolConfig and saved as the default frequency string, and an empty list is returned.
     * buildUhfLinkCommands later reads the frequency back through protocolConfig.
     */
    @Override
    public ArrayList<CommandItem> getRadioFrequencyCommands(RadioConfig2 config) {
        ArrayList<CommandItem> list = new ArrayList<>();
        String formatFrequencies = config.formatFrequencies();
        DeviceCommandBase.getInstance().workState.connection.protocolConfig.parseFrequencies(formatFrequencies);
        SoftwareSettings.getInstance().setDefaultFrequencyString(formatFrequencies);
        SoftwareSettings.getInstance().saveConfig();
        return list;
    }

    /**
     * Uses the same board test as getStaticCommands, so it is true exactly when that method adds
     * its board-specific static commands.
     */
    public boolean supportsStaticSettings() {
        String hardware = DeviceCommandBase.getInstance().deviceInfo.hardwareCode;
        return hardware.length() > 5 && ("31".equals(hardware.substring(2, 4)) || "A3".equals(hardware.substring(2, 4)) ||
                "C6".equals(hardware.substring(2, 4)));
    }

    /**
     * Rebuilds commands from stored state. With no work mode yet, it replays the saved rover
     * profile and constellation settings, which also writes Rover into workState. With Rover mode
     * and TiltSurvey it resends only the sensor and antenna commands. Any other state gives only
     * the optional SAVE LIST below.
     */
    public ArrayList<CommandItem> getSyncCommands() {
        ArrayList<CommandItem> output = new ArrayList<>();
        if (DeviceCommandBase.getInstance().workState.workMode == WorkMode2.NULL) {
            // loadGeoConfig reads the profile saved under the same deviceId used by saveGeoConfig
            // in the rover, base and static builders.
            ReceiverProfile profile = DeviceConfigManager.getInstance().loadGeoConfig(DeviceCommandBase.getInstance().deviceInfo.deviceId);
            output.addAll(getRoverCommands(profile.roverSetting, profile.connection));
            output.addAll(getOptionCommands(DeviceConfigManager.getInstance().loadSateConfig(DeviceCommandBase.getInstance().deviceInfo.deviceId)));
        } else if (DeviceCommandBase.getInstance().workState.workMode == WorkMode2.Rover && DeviceCommandBase.getInstance().getSurveyType() == TiltSensorType.TiltSurvey) {
            if (DeviceCommandBase.getInstance().getFmiType() == DeviceType3.TYPE_POLE) {
                CommandItem cmdSetSurvey = new CommandItem();
                if (SoftwareSettings.getInstance().getValidCoordinateSensorMode() == MeasureMode2.MODE_SENSOR_INS) {
                    cmdSetSurvey.command = "AT+SETSURVEY";
                } else {
                    cmdSetSurvey.command = "AT+SET_SURVEY=OFF";
                }
                cmdSetSurvey.responseHeader = "@GEAN00;";
                cmdSetSurvey.sendMode = 3;
                cmdSetSurvey.waitMode = 9;
                cmdSetSurvey.description =
                        AppUtils.getStringRes(R.string.command_function_set_getall_output);
                output.add(cmdSetSurvey);
            } else if (DeviceCommandBase.getInstance().getFmiType() == DeviceType3.TYPE_ALLYNAV) {
                CommandItem cmdSetSurvey2 = new CommandItem();
                if (SoftwareSettings.getInstance().getValidCoordinateSensorMode() == MeasureMode2.MODE_SENSOR_INS) {
                    cmdSetSurvey2.command = "SET GYRO START";
                } else {
                    cmdSetSurvey2.command = "SET GYRO STOP";
                }
                cmdSetSurvey2.responseHeader = "@GEAN00;";
                cmdSetSurvey2.sendMode = 3;
                cmdSetSurvey2.waitMode = 9;
                cmdSetSurvey2.description =
                        AppUtils.getStringRes(R.string.command_function_set_getall_output);
                output.add(cmdSetSurvey2);
            } else if (DeviceCommandBase.getInstance().getFmiType() == DeviceType3.TYPE_UNICORE) {
                CommandItem cmdSetSurvey3 = new CommandItem();
                if (SoftwareSettings.getInstance().getValidCoordinateSensorMode() == MeasureMode2.MODE_SENSOR_INS) {
                    cmdSetSurvey3.command = "CONFIG INS SLANTMEAS";
                } else {
                    cmdSetSurvey3.command = "CONFIG INS DISABLE";
                }
                cmdSetSurvey3.responseHeader = "@GEAN00;";
                cmdSetSurvey3.sendMode = 3;
                cmdSetSurvey3.waitMode = 9;
                cmdSetSurvey3.description =
                        AppUtils.getStringRes(R.string.command_function_set_getall_output);
                output.add(cmdSetSurvey3);
            } else if (DeviceCommandBase.getInstance().getFmiType() == DeviceType3.TYPE_FMI) {
                CommandItem cmdSetSurvey4 = new CommandItem();
                if (SoftwareSettings.getInstance().getValidCoordinateSensorMode() == MeasureMode2.MODE_SENSOR_INS) {
                    cmdSetSurvey4.command = "AT+FILTER_STOP=DISABLE";
                } else {
                    cmdSetSurvey4.command = "AT+FILTER_STOP=ENABLE";
                }
                cmdSetSurvey4.responseHeader = "@GEAN00;";
                cmdSetSurvey4.sendMode = 3;
                cmdSetSurvey4.waitMode = 9;
                cmdSetSurvey4.description =
                        AppUtils.getStringRes(R.string.command_function_set_getall_output);
                output.add(cmdSetSurvey4);
            }
            // The antenna commands come from AntennaConfig again and are empty outside INS
            // coordinate mode, matching the rover path.
            output.addAll(getAntennaCommands(AntennaConfig.getInstance().getMeasureModeType(), AntennaConfig.getInstance().getAntennaOffset(), AntennaConfig.getInstance().getHeight()));
        }
        // An empty hardware code adds a SAVE LIST expecting "@GEAN0103;"; any other code adds
        // nothing here, whichever branch ran above.
        if (DeviceCommandBase.getInstance().deviceInfo.hardwareCode.isEmpty()) {
            CommandItem commandSaveList = new CommandItem();
            commandSaveList.command = "SAVE LIST";
            commandSaveList.responseHeader = "@GEAN0103;";
            commandSaveList.sendMode = 3;
            commandSaveList.waitMode = 9;
            commandSaveList.description =
                    AppUtils.getStringRes(R.string.command_function_set_getall_output);
            output.add(commandSaveList);
        }
        return output;
    }

    /**
     * The overrides below return fixed values that do not depend on workState or hardwareCode: no
     * retries, tilt, APN, restart and both J and K flags enabled, and no base PDOP limit, base
     * start delay, PPK interval or PPK point name.
     */
    @Override
    public int getMaxRetries() {
        return 0;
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
    public boolean hasBasePdopLimit() {
        return false;
    }

    @Override
    public boolean hasBaseStartDelay() {
        return false;
    }

    @Override
    public String getPrefix() {
        // Ends with CRLF, the same line ending used by the SET SAMPLE strings from getInfoCommand
        // and getStartCommand.
        return "SHUTDOWN\r\n";
    }

    @Override
    public boolean canRestart() {
        return true;
    }

    @Override
    public boolean isEnabledJ() {
        return true;
    }

    @Override
    public boolean isEnabledK() {
        return true;
    }

    @Override
    public boolean hasPpkInterval() {
        return false;
    }

    @Override
    public boolean hasPpkPointName() {
        return false;
    }

    /**
     * Because this returns true, the PPK branches in getRoverCommands, getBaseCommands,
     * getInfoCommand and getStartCommand depend only on their own flags for this class.
     */
    @Override
    public boolean isPpkSupported() {
        return true;
    }
}
