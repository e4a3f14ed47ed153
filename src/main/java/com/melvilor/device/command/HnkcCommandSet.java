/*
 * Builds the text command lists that configure and query a GNSS receiver over the #HNKC protocol.
 * Each builder returns a new ArrayList of CommandItem, and each item holds the command text
 * (several commands may be joined by CRLF), the reply prefix expected back, send and wait values,
 * and a localized description. The mode builders getBaseCommands, getRoverCommands, getListJ and
 * getStaticCommands reuse two shared helpers: getAntennaCommands for antenna height, and
 * buildDataLinkCommands for the correction link. buildDataLinkCommands in turn branches to the
 * network, UHF, serial-port and Bluetooth builders. Settings are read from the SoftwareSettings,
 * AntennaConfig and DeviceCommandBase singletons, and buildDataOutputCommands and buildUhfCommands
 * also write values back into shared objects while the list is being built.
 */
package com.melvilor.device.command;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.software.settings.AntennaConfig;
import com.melvilor.software.settings.MeasureMode2;
import com.melvilor.software.settings.SoftwareSettings;

import app.device.config.AntennaHeightSettings;
import app.device.config.BaseSettings;
import app.device.config.BaseStartMode;
import app.device.config.CommandContext;
import app.device.config.HeightMeasureMode;
import app.device.config.NtripConfig;
import app.device.config.NtripSetting;
import app.device.config.OptionFlags;
import app.device.config.PowerLevel2;
import app.device.config.RadioConfig;
import app.device.config.RadioConfig2;
import app.device.config.RadioSettings;
import app.device.config.SerialConfig;
import app.device.config.TiltSensorType;
import app.device.config.ThreeFieldSetting;

import java.util.ArrayList;

/**
 * Command set for the HNKC dialect, built on DeviceCommand2. Every builder here creates a fresh
 * list and fresh CommandItem objects on each call, so editing a returned list does not affect the
 * next call. Items are appended in the order the device should receive them, and several builders
 * depend on that order.
 */
public class HnkcCommandSet extends DeviceCommand2 {

    @Override
    public CommandType getType() {
        return CommandType.TYPE_COMMAND_HNKC;
    }

    /**
     * No title is supplied; the method returns null rather than an empty string.
     */
    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getDescription() {
        // The description carries the leading "@" form, which also begins some of the reply
        // headers below, such as the one for the NMEA-off item.
        return "@HNKC";
    }

    public String getTerminator() {
        return "";
    }

    @Override
    public String getPrefix() {
        // The prefix is a complete power-off command that already ends in CRLF, not a fragment to
        // be combined with other text.
        return "#HNKC,,SET,DEVICE.POWEROFF\r\n";
    }

    @Override
    public ArrayList<CommandItem> getCommands(String strPSN) {
        ArrayList<CommandItem> commandItemArrayList = new ArrayList<>();

        //register
        CommandItem commandItem2 = new CommandItem();
        commandItem2.command = TextFormat.format2("#HNKC,,SET,DEVICE.REGI,%s", strPSN);
        commandItem2.responseHeader = TextFormat.format2("HNKC,,SET,DEVICE.REGI,%s,OK", strPSN);
        commandItem2.sendMode = 3;
        commandItem2.waitMode = 9;
        commandItem2.description = AppUtils.getStringRes(R.string.title_instrument_register);
        commandItemArrayList.add(commandItem2);

        //Check for expiration date
        CommandItem commandItem3 = new CommandItem();
        commandItem3.command = TextFormat.format2("#HNKC,,GET,DEVICE.EXPIRE_DATE");
        commandItem3.responseHeader = TextFormat.format2("HNKC,,GET,DEVICE.EXPIRE_DATE,OK");
        commandItem3.sendMode = 3;
        commandItem3.waitMode = 9;
        commandItem3.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commandItemArrayList.add(commandItem3);

        return commandItemArrayList;
    }

    /**
     * The capability flags from here down return constants. All of them report true except
     * hasTiltHeading, so this set advertises every feature asked about here apart from tilt
     * heading.
     */
    @Override
    public boolean isEnabledH() {
        return true;
    }

    @Override
    public boolean isBaseHeightAtArp() {
        return true;
    }

    @Override
    public boolean hasApn() {
        return true;
    }

    @Override
    public boolean hasBaseId() {
        return true;
    }

    @Override
    public boolean isEnabledT() {
        return true;
    }

    @Override
    public boolean canRestart() {
        return true;
    }

    @Override
    public boolean isEnabledR() {
        return true;
    }

    @Override
    public boolean isEnabledN() {
        return true;
    }

    @Override
    public boolean isEnabledK() {
        return true;
    }

    @Override
    public boolean hasAutoRecord() {
        return true;
    }

    @Override
    public boolean hasRecordStatus() {
        return true;
    }

    @Override
    protected boolean hasTiltHeading() {
        return false;
    }

    @Override
    public boolean hasPpk() {
        return true;
    }

    @Override
    public ArrayList<CommandItem> getStartCommands() {
        ArrayList<CommandItem> commandItemArrayList = new ArrayList<>();

        // query the functions available on the device
        CommandItem commandItem1 = new CommandItem();
        commandItem1.command = "#HNKC,,GET,DEVICE.AVAILABLE_FUNCTION";
        commandItem1.responseHeader = "HNKC,,GET,DEVICE.AVAILABLE_FUNCTION,OK";
        commandItem1.sendMode = 3;
        commandItem1.waitMode = -1;
        commandItem1.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commandItemArrayList.add(commandItem1);

        return commandItemArrayList;
    }

    /**
     * Reconfigures streamed output and then reads state back. All NMEA and PSIC sentences are
     * turned off first, then either the NMEA set or SICPST is enabled depending on the GGA rate,
     * SICGSI and SICBSI are set, and tilt settings are added when a tilt survey is active. The
     * query lists are appended last, so every read follows every write in the returned list.
     */
    public ArrayList<CommandItem> buildDataOutputCommands() {
        ArrayList<CommandItem> commandItemArrayList = new ArrayList<>();

        // close nmea
        CommandItem commandItem0 = new CommandItem();
        // Turning everything off first means that only the sentences enabled by the following
        // items stay on. The two commands share one item, and the header names only the NMEA
        // reply.
        commandItem0.command = "#HNKC,,SET,GNSS.NMEA.ALL,OFF\r\n#HNKC,,SET,GNSS.PSIC.ALL,OFF";
        commandItem0.responseHeader = "@HNKC,,SET,GNSS.NMEA.ALL,OFF,OK";
        commandItem0.sendMode = 3;
        commandItem0.waitMode = 9;
        commandItem0.description = AppUtils.getStringRes(R.string.command_function_set_data_output);

        commandItemArrayList.add(commandItem0);

        //open nmea GGA Output
        if (SoftwareSettings.getInstance().getGgaFrequency() < 1000) {
            CommandItem commandItem1 = new CommandItem();
            commandItem1.command = TextFormat.format2("#HNKC,,SET,GNSS.NMEA.GGA,%s\r\n#HNKC,,SET,GNSS.NMEA.GSA,1\r\n#HNKC,,SET,GNSS.NMEA.ZDA,1\r\n#HNKC,,SET,GNSS.NMEA.GST,1", TextFormat.formatWithPrecision((double) (SoftwareSettings.getInstance().getGgaFrequency()) / 1000.0, true));
            // The expected reply repeats the same formatted rate as the command. Command and
            // header must therefore use identical formatting, or the header no longer matches the
            // value that was sent.
            commandItem1.responseHeader = TextFormat.format2("HNKC,,SET,GNSS.NMEA.GGA,%s,OK", TextFormat.formatWithPrecision((double) (SoftwareSettings.getInstance().getGgaFrequency()) / 1000.0, true));
            commandItem1.sendMode = 3;
            commandItem1.waitMode = 9;
            commandItem1.description = AppUtils.getStringRes(R.string.command_function_set_data_output);

            commandItemArrayList.add(commandItem1);
        } else {
            CommandItem commandItem1 = new CommandItem();
            commandItem1.command = "#HNKC,,SET,GNSS.PSIC.SICPST,1";
            commandItem1.responseHeader = "HNKC,,SET,GNSS.PSIC.SICPST,1,OK";
            commandItem1.sendMode = 3;
            commandItem1.waitMode = 9;
            commandItem1.description = AppUtils.getStringRes(R.string.command_function_set_data_output);

            commandItemArrayList.add(commandItem1);
        }

        CommandItem commandItem2 = new CommandItem();
        // SICGSI and SICBSI are both set to 5 in one item, but only the SICGSI reply is named in
        // the header.
        commandItem2.command = "#HNKC,,SET,GNSS.PSIC.SICGSI,5\r\n#HNKC,,SET,GNSS.PSIC.SICBSI,5";
        commandItem2.responseHeader = "HNKC,,SET,GNSS.PSIC.SICGSI,5,OK";
        commandItem2.sendMode = 3;
        commandItem2.waitMode = 9;
        commandItem2.description = AppUtils.getStringRes(R.string.command_function_set_data_output);

        commandItemArrayList.add(commandItem2);

        // tilt survey
        if (DeviceCommandBase.getInstance().getSurveyType() == TiltSensorType.TiltSurvey) {
            CommandItem commandItem3 = new CommandItem();
            if (SoftwareSettings.getInstance().getValidCoordinateSensorMode() == MeasureMode2.MODE_SENSOR_INS) {
                commandItem3.command = "#HNKC,,SET,GNSS.PSIC.SICTCM,1";
                commandItem3.responseHeader = "@HNKC,,SET,GNSS.PSIC.SICTCM,1,OK";
            } else {
                commandItem3.command = "#HNKC,,SET,GNSS.PSIC.SICTCM,OFF";
                commandItem3.responseHeader = "@HNKC,,SET,GNSS.PSIC.SICTCM,OFF,OK";
            }
            commandItem3.sendMode = 3;
            commandItem3.waitMode = 5;
            commandItem3.description = AppUtils.getStringRes(R.string.command_function_set_data_output);

            commandItemArrayList.add(commandItem3);

            // Both height arguments passed here are the configured AntennaConfig height. The two
            // workState writes that follow happen while the list is being built, before this
            // method returns it, so the stored antenna state changes whatever the device later
            // answers.
            commandItemArrayList.addAll(getAntennaCommands(AntennaConfig.getInstance().getHeightMeasureMode(), AntennaConfig.getInstance().getHeight(), AntennaConfig.getInstance().getHeight()));

            // keep the device's antenna state in sync with the configured antenna
            DeviceCommandBase.getInstance().workState.staticSetting.antenna.setHeight(AntennaConfig.getInstance().getHeight());
            DeviceCommandBase.getInstance().workState.staticSetting.antenna.setMeasureMode(AntennaConfig.getInstance().getHeightMeasureMode());
        }

        // Queries are appended in this order: device information, then data link, auto-record,
        // UHF, base and network settings, and finally the satellite-system switches.
        commandItemArrayList.addAll(buildQueryCommandsDeviceInfo());

        commandItemArrayList.addAll(buildQueryCommands());

        commandItemArrayList.addAll(buildSatelliteQueryCommands());


        return commandItemArrayList;
    }

    @Override
    public ArrayList<CommandItem> getListJ(RadioConfig config) {
        ArrayList<CommandItem> commandItemArrayList = new ArrayList<>();

        // record point name
        CommandItem commandItem1 = new CommandItem();
        // Sets the point name and reads it straight back in the same item. The header ends at the
        // comma after the key, so it does not depend on the name value.
        commandItem1.command = TextFormat.format2("#HNKC,,SET,DEVICE.RECORD.POINT_NAME,%s\r\n#HNKC,,GET,DEVICE.RECORD.POINT_NAME", config.pin);
        commandItem1.responseHeader = "HNKC,,SET,DEVICE.RECORD.POINT_NAME,";
        commandItem1.sendMode = 3;
        commandItem1.waitMode = 9;
        commandItem1.description = AppUtils.getStringRes(R.string.command_function_set_point_name);
        commandItemArrayList.add(commandItem1);

        //Static recording time, satellite mask angle, PDOP threshold set to record format
        String strHour = TextFormat.formatWithPrecision((double) config.timeout / 1000.0, true);
        int nMask = config.reconnectTimes;
        String strPDOP = TextFormat.formatDefault(config.interval);

        // record interval, cut-off angle and PDOP
        CommandItem commandItem2 = new CommandItem();
        // Three settings share one item, and the header names only the interval reply. The cut-off
        // angle goes through %d, while the interval and PDOP are inserted as strings that were
        // formatted beforehand.
        commandItem2.command = TextFormat.format2("#HNKC,,SET,DEVICE.RECORD.INTERVAL,%s\r\n#HNKC,,SET,GNSS.CUTANGLE,%d\r\n#HNKC,,SET,GNSS.PDOP,%s", strHour, nMask, strPDOP);
        commandItem2.responseHeader = "HNKC,,SET,DEVICE.RECORD.INTERVAL";
        commandItem2.sendMode = 3;
        commandItem2.waitMode = 9;
        commandItem2.description = AppUtils.getStringRes(R.string.command_function_set_static_mode_output);
        commandItemArrayList.add(commandItem2);

        // The antenna item takes its measure mode, height and current height from config.antenna.
        commandItemArrayList.addAll(getAntennaCommands(config.antenna.getMeasureMode(), config.antenna.getHeight(), config.antenna.getCurrentHeight()));

        // Start Logging
        CommandItem commandItem3 = new CommandItem();
        // Recording starts last, so the device already has the point name, interval and antenna
        // height when it begins.
        commandItem3.command = "#HNKC,,SET,DEVICE.RECORD.START_RECORD";
        commandItem3.responseHeader = "HNKC,,SET,DEVICE.RECORD.START_RECORD";
        commandItem3.sendMode = 3;
        commandItem3.waitMode = 9;
        commandItem3.description = AppUtils.getStringRes(R.string.command_function_set_start_record);
        commandItemArrayList.add(commandItem3);

        return commandItemArrayList;
    }

    @Override
    public ArrayList<CommandItem> getStopBaseCommands() {
        ArrayList<CommandItem> commandItemArrayList = new ArrayList<>();

        CommandItem commandItem4 = new CommandItem();
        commandItem4.command = "#HNKC,,SET,DEVICE.RECORD.STOP_RECORD";
        commandItem4.responseHeader = "HNKC,,SET,DEVICE.RECORD.STOP_RECORD";
        commandItem4.sendMode = 3;
        commandItem4.waitMode = 9;
        commandItem4.description = AppUtils.getStringRes(R.string.command_function_set_stop_record);

        commandItemArrayList.add(commandItem4);

        return commandItemArrayList;
    }


    @Override
    public ArrayList<CommandItem> getBaseCommands(BaseSettings baseItem, RadioSettings staticRadio) {
        ArrayList<CommandItem> commandItemArrayList = new ArrayList<>();

        // Open the base station mode
        CommandItem commandItem1 = new CommandItem();
        commandItem1.command = "#HNKC,,SET,DEVICE.CUR_SYSMODE,BASE";
        commandItem1.responseHeader = "HNKC,,SET,DEVICE.CUR_SYSMODE";
        commandItem1.sendMode = 3;
        commandItem1.waitMode = 9;
        commandItem1.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
        commandItemArrayList.add(commandItem1);

        CommandItem commandItem0 = new CommandItem();
        // The cut-off angle is taken from baseItem.interval and inserted with %d.
        commandItem0.command = TextFormat.format2("#HNKC,,SET,GNSS.CUTANGLE,%d", baseItem.interval);
        commandItem0.responseHeader = "HNKC,,SET,GNSS.CUTANGLE";
        commandItem0.sendMode = 3;
        commandItem0.waitMode = 9;
        commandItem0.description = AppUtils.getStringRes(R.string.command_function_set_cut_off_angle);

        commandItemArrayList.add(commandItem0);

        // repeatEnabled chooses between two recording paths. When true, it sends the point name
        // (from baseItem.password), the interval (sampleRate divided by 1000), RTK record ON and
        // START_RECORD. When false, it sends STOP_RECORD and RTK record OFF.
        if (baseItem.repeatEnabled) {
            // Set static data record file name
            CommandItem commandItem2 = new CommandItem();
            commandItem2.command = TextFormat.format2("#HNKC,,SET,DEVICE.RECORD.POINT_NAME,%s\r\n#HNKC,,GET,DEVICE.RECORD.POINT_NAME", baseItem.password);
            commandItem2.responseHeader = "HNKC,,SET,DEVICE.RECORD.POINT_NAME";
            commandItem2.sendMode = 3;
            commandItem2.waitMode = 9;
            commandItem2.description = AppUtils.getStringRes(R.string.command_function_set_point_name);
            commandItemArrayList.add(commandItem2);

            //static data interval settings
            String strHour = TextFormat.formatWithPrecision((double) baseItem.sampleRate / 1000.0, true);
            CommandItem commandItem3 = new CommandItem();
            commandItem3.command = TextFormat.format2("#HNKC,,SET,DEVICE.RECORD.INTERVAL,%s", strHour);
            commandItem3.responseHeader = "HNKC,,SET,DEVICE.RECORD.INTERVAL";
            commandItem3.sendMode = 3;
            commandItem3.waitMode = 9;
            commandItem3.description = AppUtils.getStringRes(R.string.command_function_set_static_mode_output);
            commandItemArrayList.add(commandItem3);

            // enable RTK recording
            CommandItem commandItem4 = new CommandItem();
            commandItem4.command = "#HNKC,,SET,DEVICE.RECORD.RTK_RECORD,ON";
            commandItem4.responseHeader = "HNKC,,SET,DEVICE.RECORD.RTK_RECORD";
            commandItem4.sendMode = 3;
            commandItem4.waitMode = 9;
            commandItem4.description = AppUtils.getStringRes(R.string.command_function_set_network_reset);

            commandItemArrayList.add(commandItem4);


            // Start Logging
            CommandItem commandItem5 = new CommandItem();
            commandItem5.command = "#HNKC,,SET,DEVICE.RECORD.START_RECORD";
            commandItem5.responseHeader = "HNKC,,SET,DEVICE.RECORD.START_RECORD";
            commandItem5.sendMode = 3;
            commandItem5.waitMode = 9;
            commandItem5.description = AppUtils.getStringRes(R.string.command_function_set_start_record);
            commandItemArrayList.add(commandItem5);
        } else {
            // Set raw data to be disabled
            CommandItem commandItem2 = new CommandItem();
            commandItem2.command = "#HNKC,,SET,DEVICE.RECORD.STOP_RECORD";
            commandItem2.responseHeader = "HNKC,,SET,DEVICE.RECORD.STOP_RECORD";
            commandItem2.sendMode = 3;
            commandItem2.waitMode = 9;
            commandItem2.description = AppUtils.getStringRes(R.string.command_function_south_unlog_raw_data);
            commandItemArrayList.add(commandItem2);

            // disable RTK recording
            CommandItem commandItem3 = new CommandItem();
            commandItem3.command = "#HNKC,,SET,DEVICE.RECORD.RTK_RECORD,OFF";
            commandItem3.responseHeader = "HNKC,,SET,DEVICE.RECORD.RTK_RECORD";
            commandItem3.sendMode = 3;
            commandItem3.waitMode = 9;
            commandItem3.description = AppUtils.getStringRes(R.string.command_function_set_network_reset);

            commandItemArrayList.add(commandItem3);
        }

        // base start mode: REPEAT or SINGLE
        CommandItem commandItem0_0 = new CommandItem();
        commandItem0_0.sendMode = 3;
        commandItem0_0.waitMode = 9;
        // Every mode other than REPEAT falls into the default branch and sends SINGLE. The header
        // is the same in both branches and stops before the value.
        switch (baseItem.mode) {
            case REPEAT:
                commandItem0_0.command = "#HNKC,,SET,GNSS.BASE.START_MODE,REPEAT";
                commandItem0_0.responseHeader = "HNKC,,SET,GNSS.BASE.START_MODE";
                break;

            default:
                commandItem0_0.command = "#HNKC,,SET,GNSS.BASE.START_MODE,SINGLE";
                commandItem0_0.responseHeader = "HNKC,,SET,GNSS.BASE.START_MODE";
                break;
        }
        commandItem0_0.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
        commandItemArrayList.add(commandItem0_0);

        // Only a REPEAT start sends antenna height and a fixed start position. The position joins
        // latitude, longitude and altitude with "|"; latitude and longitude get ten decimals and
        // altitude four, so a latitude of 31.5 is written as 31.5000000000.
        if (BaseStartMode.REPEAT == baseItem.mode) {
            commandItemArrayList.addAll(getAntennaCommands(baseItem.antenna.getMeasureModeType(), baseItem.antenna.getHeight(), baseItem.antenna.getAdjustedHeight()));

            CommandItem commandItem3 = new CommandItem();
            commandItem3.command = TextFormat.format2("#HNKC,,SET,GNSS.BASE.START_POSITION,%.10f|%.10f|%.4f", baseItem.baseCoord.getLatitude(), baseItem.baseCoord.getLongitude(), baseItem.baseCoord.getAltitude());
            commandItem3.responseHeader = "HNKC,,SET,GNSS.BASE.START_POSITION";
            commandItem3.sendMode = 3;
            commandItem3.waitMode = 9;
            commandItem3.description = AppUtils.getStringRes(R.string.command_function_set_base_delay_start);
            commandItemArrayList.add(commandItem3);
        }

        // Base Station Settings
        CommandItem commandItem4 = new CommandItem();
        // The four base parameters are filled from these fields: azimuthLimit goes to DELAY_START
        // via %d, chooseFormat() to DIFFTYPE, minSpacing to PDOP with two decimals (1.5 becomes
        // 1.50), and stationName to SITE_ID. Only the DELAY_START reply is named in the header.
        commandItem4.command = TextFormat.format2("#HNKC,,SET,GNSS.BASE.DELAY_START,%d\r\n#HNKC,,SET,GNSS.BASE.DIFFTYPE,%s\r\n#HNKC,,SET,GNSS.BASE.PDOP,%.2f\r\n#HNKC,,SET,GNSS.BASE.SITE_ID,%s",
                baseItem.azimuthLimit, baseItem.chooseFormat(), baseItem.minSpacing, baseItem.stationName);
        commandItem4.responseHeader = "HNKC,,SET,GNSS.BASE.DELAY_START";
        commandItem4.sendMode = 3;
        commandItem4.waitMode = 9;
        commandItem4.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
        commandItemArrayList.add(commandItem4);

        //open base station
        CommandItem commandItem5 = new CommandItem();
        // START_BASE is sent only after every base parameter above, so the base starts with the
        // new mode, position and parameters.
        commandItem5.command = "#HNKC,,SET,GNSS.BASE.START_BASE";
        commandItem5.responseHeader = "HNKC,,SET,GNSS.BASE.START_BASE";
        commandItem5.sendMode = 3;
        commandItem5.waitMode = 9;
        commandItem5.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
        commandItemArrayList.add(commandItem5);

        //Communication link settings
        commandItemArrayList.addAll(buildDataLinkCommands(staticRadio, true));

        return commandItemArrayList;
    }


    @Override
    public ArrayList<CommandItem> getRoverCommands(AntennaHeightSettings staticItem, RadioSettings staticRadio) {
        ArrayList<CommandItem> commandItemArrayList = new ArrayList<>();

        CommandItem commandItem0 = new CommandItem();
        commandItem0.command = "#HNKC,,SET,DEVICE.CUR_SYSMODE,ROVER";
        commandItem0.responseHeader = "HNKC,,SET,DEVICE.CUR_SYSMODE";
        commandItem0.sendMode = 3;
        commandItem0.waitMode = 9;
        commandItem0.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);

        commandItemArrayList.add(commandItem0);

        //Set the cut-off angle
        CommandItem commandItem7 = new CommandItem();
        commandItem7.command = TextFormat.format2("#HNKC,,SET,GNSS.CUTANGLE,%d", staticItem.precision);
        commandItem7.responseHeader = "HNKC,,SET,GNSS.CUTANGLE";
        commandItem7.sendMode = 3;
        commandItem7.waitMode = 9;
        commandItem7.description = AppUtils.getStringRes(R.string.command_function_set_cut_off_angle);

        commandItemArrayList.add(commandItem7);

        // enabled chooses between the same two recording paths as getBaseCommands. Here
        // staticItem.code is the point name, and duration divided by 1000 is the interval (1000
        // gives 1).
        if (staticItem.enabled) {
            // Set static data record file name
            CommandItem commandItem2 = new CommandItem();
            commandItem2.command = TextFormat.format2("#HNKC,,SET,DEVICE.RECORD.POINT_NAME,%s\r\n#HNKC,,GET,DEVICE.RECORD.POINT_NAME", staticItem.code);
            commandItem2.responseHeader = "HNKC,,SET,DEVICE.RECORD.POINT_NAME";
            commandItem2.sendMode = 3;
            commandItem2.waitMode = 9;
            commandItem2.description = AppUtils.getStringRes(R.string.command_function_set_point_name);
            commandItemArrayList.add(commandItem2);

            //static data interval settings
            String strHour = TextFormat.formatWithPrecision((double) staticItem.duration / 1000.0, true);
            CommandItem commandItem3 = new CommandItem();
            commandItem3.command = TextFormat.format2("#HNKC,,SET,DEVICE.RECORD.INTERVAL,%s", strHour);
            commandItem3.responseHeader = "HNKC,,SET,DEVICE.RECORD.INTERVAL";
            commandItem3.sendMode = 3;
            commandItem3.waitMode = 9;
            commandItem3.description = AppUtils.getStringRes(R.string.command_function_set_static_mode_output);
            commandItemArrayList.add(commandItem3);

            // enable RTK recording
            CommandItem commandItem4 = new CommandItem();
            commandItem4.command = "#HNKC,,SET,DEVICE.RECORD.RTK_RECORD,ON";
            commandItem4.responseHeader = "HNKC,,SET,DEVICE.RECORD.RTK_RECORD";
            commandItem4.sendMode = 3;
            commandItem4.waitMode = 9;
            commandItem4.description = AppUtils.getStringRes(R.string.command_function_set_network_reset);

            commandItemArrayList.add(commandItem4);


            // Start Logging
            CommandItem commandItem5 = new CommandItem();
            commandItem5.command = "#HNKC,,SET,DEVICE.RECORD.START_RECORD";
            commandItem5.responseHeader = "HNKC,,SET,DEVICE.RECORD.START_RECORD";
            commandItem5.sendMode = 3;
            commandItem5.waitMode = 9;
            commandItem5.description = AppUtils.getStringRes(R.string.command_function_set_start_record);
            commandItemArrayList.add(commandItem5);
        } else {
            // Set raw data to be disabled
            CommandItem commandItem2 = new CommandItem();
            commandItem2.command = "#HNKC,,SET,DEVICE.RECORD.STOP_RECORD";
            commandItem2.responseHeader = "HNKC,,SET,DEVICE.RECORD.STOP_RECORD";
            commandItem2.sendMode = 3;
            commandItem2.waitMode = 9;
            commandItem2.description = AppUtils.getStringRes(R.string.command_function_south_unlog_raw_data);
            commandItemArrayList.add(commandItem2);

            // disable RTK recording
            CommandItem commandItem3 = new CommandItem();
            commandItem3.command = "#HNKC,,SET,DEVICE.RECORD.RTK_RECORD,OFF";
            commandItem3.responseHeader = "HNKC,,SET,DEVICE.RECORD.RTK_RECORD";
            commandItem3.sendMode = 3;
            commandItem3.waitMode = 9;
            commandItem3.description = AppUtils.getStringRes(R.string.command_function_set_network_reset);

            commandItemArrayList.add(commandItem3);
        }

        //Communication link settings
        commandItemArrayList.addAll(buildDataLinkCommands(staticRadio, false));

        return commandItemArrayList;
    }

    @Override
    public ArrayList<CommandItem> getAntennaCommands(HeightMeasureMode staticHeightMode, double dHeight, double dHeigth2) {
        ArrayList<CommandItem> commandItemArrayList = new ArrayList<>();
        // antenna height in millimetres and measure method
        {
            CommandItem commandItem6 = new CommandItem();
            StringBuilder stringBuilder = new StringBuilder();
            // Metres are rounded to the nearest whole millimetre: 0.57 m becomes 570.
            int height = (int) Math.round(dHeight * 1000);
            stringBuilder.append(TextFormat.format2("#HNKC,,SET,ANTENNA.MEASUREMENT.HEIGHT,%d\r\n", height));
            // The method is sent as the integer returned by the mode's getFlag().
            stringBuilder.append(TextFormat.format2("#HNKC,,SET,ANTENNA.MEASUREMENT.METHOD,%d", staticHeightMode.getFlag()));
            commandItem6.command = stringBuilder.toString();
            commandItem6.responseHeader = "HNKC,,SET,ANTENNA.MEASUREMENT.HEIGHT";
            commandItem6.sendMode = 3;
            commandItem6.waitMode = 9;
            commandItem6.description = AppUtils.getStringRes(R.string.command_function_set_ant_height);
            commandItemArrayList.add(commandItem6);
        }

        return commandItemArrayList;
    }

    @Override
    public ArrayList<CommandItem> getStaticCommands(RadioConfig staticItem) {
        ArrayList<CommandItem> commandItemArrayList = new ArrayList<>();

        // record point name
        CommandItem commandItem1 = new CommandItem();
        // The point name is set before the switch to STATIC mode, and the same reply-header form
        // as in getListJ is used.
        commandItem1.command = TextFormat.format2("#HNKC,,SET,DEVICE.RECORD.POINT_NAME,%s\r\n#HNKC,,GET,DEVICE.RECORD.POINT_NAME", staticItem.pin);
        commandItem1.responseHeader = "HNKC,,SET,DEVICE.RECORD.POINT_NAME,";
        commandItem1.sendMode = 3;
        commandItem1.waitMode = 9;
        commandItem1.description = AppUtils.getStringRes(R.string.command_function_set_point_name);
        commandItemArrayList.add(commandItem1);


        // Set the static mode
        CommandItem commandItem2 = new CommandItem();
        commandItem2.command = "#HNKC,,SET,DEVICE.CUR_SYSMODE,STATIC";
        commandItem2.responseHeader = "HNKC,,SET,DEVICE.CUR_SYSMODE,";
        commandItem2.sendMode = 3;
        commandItem2.waitMode = 9;
        commandItem2.description = AppUtils.getStringRes(R.string.command_function_set_static_mode_output);
        commandItemArrayList.add(commandItem2);

        //Static recording time, satellite mask angle, PDOP threshold set to record format
        String strHour = TextFormat.formatWithPrecision((double) (staticItem.timeout) / 1000.0, true);
        int nMask = staticItem.reconnectTimes;
        String strPDOP = TextFormat.formatDefault(staticItem.interval);

        //static data interval settings
        CommandItem commandItem3 = new CommandItem();
        commandItem3.command = TextFormat.format2("#HNKC,,SET,DEVICE.RECORD.INTERVAL,%s", strHour);
        commandItem3.responseHeader = "HNKC,,SET,DEVICE.RECORD.INTERVAL";
        commandItem3.sendMode = 3;
        commandItem3.waitMode = 9;
        commandItem3.description = AppUtils.getStringRes(R.string.command_function_set_static_mode_output);
        commandItemArrayList.add(commandItem3);

        // cut-off angle
        CommandItem commandItem4 = new CommandItem();
        commandItem4.command = TextFormat.format2("#HNKC,,SET,GNSS.CUTANGLE,%d", nMask);
        commandItem4.responseHeader = "HNKC,,SET,GNSS.CUTANGLE,";
        commandItem4.sendMode = 3;
        commandItem4.waitMode = 9;
        commandItem4.description = AppUtils.getStringRes(R.string.command_function_set_static_mode_output);
        commandItemArrayList.add(commandItem4);

        CommandItem commandItem5 = new CommandItem();
        commandItem5.command = TextFormat.format2("#HNKC,,SET,GNSS.PDOP,%s", strPDOP);
        commandItem5.responseHeader = "HNKC,,SET,GNSS.PDOP,";
        commandItem5.sendMode = 3;
        commandItem5.waitMode = 9;
        commandItem5.description = AppUtils.getStringRes(R.string.command_function_set_static_mode_output);
        commandItemArrayList.add(commandItem5);

        // 天线参数设置
        {
            // The antenna values come from staticItem.antenna in the same way as in getListJ.
            ArrayList<CommandItem> commandItemList2 = getAntennaCommands(staticItem.antenna.getMeasureMode(), staticItem.antenna.getHeight(), staticItem.antenna.getCurrentHeight());
            commandItemArrayList.addAll(commandItemList2);
        }

        CommandItem commandItem6 = new CommandItem();
        // autoRetry true sends ON and false sends OFF; the header stops before the value.
        commandItem6.command = TextFormat.format2("#HNKC,,SET,DEVICE.RECORD.AUTO_REC,%s", staticItem.autoRetry ? "ON" : "OFF");
        commandItem6.responseHeader = "HNKC,,SET,DEVICE.RECORD.AUTO_REC";
        commandItem6.sendMode = 3;
        commandItem6.waitMode = 9;
        commandItem6.description = AppUtils.getStringRes(R.string.command_function_set_auto_record);
        commandItemArrayList.add(commandItem6);

        return commandItemArrayList;
    }

    @Override
    public ArrayList<CommandItem> getOptionCommands(OptionFlags optionFlags) {
        ArrayList<CommandItem> commandItemArrayList = new ArrayList<>();
        //GPS used
        CommandItem commandItem1 = new CommandItem();
        // Each system uses either the ENABLE or the DISABLE key with the value ALL. The header
        // names the key without the value.
        if (optionFlags.active) {
            commandItem1.command = "#HNKC,,SET,GNSS.SATELLITE.ENABLE.GPS,ALL";
            commandItem1.responseHeader = "HNKC,,SET,GNSS.SATELLITE.ENABLE.GPS";
        } else {
            commandItem1.command = "#HNKC,,SET,GNSS.SATELLITE.DISABLE.GPS,ALL";
            commandItem1.responseHeader = "HNKC,,SET,GNSS.SATELLITE.DISABLE.GPS";
        }
        commandItem1.sendMode = 3;
        commandItem1.waitMode = 9;
        commandItem1.description = AppUtils.getStringRes(R.string.command_function_set_used_gps);
        commandItemArrayList.add(commandItem1);

        //GLONASS used
        CommandItem commandItem2 = new CommandItem();
        if (optionFlags.visible) {
            commandItem2.command = "#HNKC,,SET,GNSS.SATELLITE.ENABLE.GLONASS,ALL";
            commandItem2.responseHeader = "HNKC,,SET,GNSS.SATELLITE.ENABLE.GLONASS";
        } else {
            commandItem2.command = "#HNKC,,SET,GNSS.SATELLITE.DISABLE.GLONASS,ALL";
            commandItem2.responseHeader = "HNKC,,SET,GNSS.SATELLITE.DISABLE.GLONASS";
        }
        commandItem2.sendMode = 3;
        commandItem2.waitMode = 9;
        commandItem2.description = AppUtils.getStringRes(R.string.command_function_set_used_glonass);
        commandItemArrayList.add(commandItem2);

        //SBAS used
        CommandItem commandItem3 = new CommandItem();
        if (optionFlags.isLevelOne()) {
            // The command and the expected reply both use the upper-case system name.
            commandItem3.command = "#HNKC,,SET,GNSS.SATELLITE.ENABLE.SBAS,ALL";
            commandItem3.responseHeader = "HNKC,,SET,GNSS.SATELLITE.ENABLE.SBAS";
        } else {
            commandItem3.command = "#HNKC,,SET,GNSS.SATELLITE.DISABLE.SBAS,ALL";
            commandItem3.responseHeader = "HNKC,,SET,GNSS.SATELLITE.DISABLE.SBAS";
        }
        commandItem3.sendMode = 3;
        commandItem3.waitMode = 9;
        commandItem3.description = AppUtils.getStringRes(R.string.command_function_set_used_sbas);
        commandItemArrayList.add(commandItem3);


        //QZSS used
        if (DeviceCommandBase.getInstance().isRoverSupported()) {
            CommandItem commandItem8 = new CommandItem();
            if (optionFlags.locked) {
                commandItem8.command = "#HNKC,,SET,GNSS.SATELLITE.ENABLE.QZSS,ALL";
                commandItem8.responseHeader = "HNKC,,SET,GNSS.SATELLITE.ENABLE.QZSS";
            } else {
                commandItem8.command = "#HNKC,,SET,GNSS.SATELLITE.DISABLE.QZSS,ALL";
                commandItem8.responseHeader = "HNKC,,SET,GNSS.SATELLITE.DISABLE.QZSS";
            }
            commandItem8.sendMode = 3;
            commandItem8.waitMode = 9;
            commandItem8.description = AppUtils.getStringRes(R.string.command_function_set_used_sbas);
            commandItemArrayList.add(commandItem8);
        }

        //BDS used
        CommandItem commandItem6 = new CommandItem();
        if (optionFlags.isModeOne()) {
            commandItem6.command = "#HNKC,,SET,GNSS.SATELLITE.ENABLE.BDS,ALL";
            commandItem6.responseHeader = "HNKC,,SET,GNSS.SATELLITE.ENABLE.BDS";
        } else {
            commandItem6.command = "#HNKC,,SET,GNSS.SATELLITE.DISABLE.BDS,ALL";
            commandItem6.responseHeader = "HNKC,,SET,GNSS.SATELLITE.DISABLE.BDS";
        }
        commandItem6.sendMode = 3;
        commandItem6.waitMode = 9;
        commandItem6.description = AppUtils.getStringRes(R.string.command_function_set_used_beidou);
        commandItemArrayList.add(commandItem6);


        //GALILEO used
        if (DeviceCommandBase.getInstance().isAutoStartSupported()) {
            CommandItem commandItem7 = new CommandItem();
            if (optionFlags.reverse) {
                commandItem7.command = "#HNKC,,SET,GNSS.SATELLITE.ENABLE.GALILEO,ALL";
                // The GALILEO headers include ",ALL,OK", so they are longer than the headers of
                // the other systems.
                commandItem7.responseHeader = "HNKC,,SET,GNSS.SATELLITE.ENABLE.GALILEO,ALL,OK";
            } else {
                commandItem7.command = "#HNKC,,SET,GNSS.SATELLITE.DISABLE.GALILEO,ALL";
                commandItem7.responseHeader = "HNKC,,SET,GNSS.SATELLITE.DISABLE.GALILEO,ALL,OK";
            }
            commandItem7.sendMode = 3;
            commandItem7.waitMode = 9;
            commandItem7.description = AppUtils.getStringRes(R.string.command_function_set_used_galileo);
            commandItemArrayList.add(commandItem7);
        }

        return commandItemArrayList;
    }

    @Override
    public ArrayList<CommandItem> getConnectCommands(NtripConfig ntripConfig, ThreeFieldSetting mount, CommandContext context) {
        ArrayList<CommandItem> commandItemArrayList = new ArrayList<>();

        //Set to network mode
        CommandItem commandItemType = new CommandItem();
        commandItemType.command = "#HNKC,,SET,DEVICE.CUR_DATALINK,CELLULAR_NET";
        commandItemType.responseHeader = "HNKC,,SET,DEVICE.CUR_DATALINK";
        commandItemType.sendMode = 3;
        commandItemType.waitMode = 9;
        commandItemType.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_network);
        commandItemArrayList.add(commandItemType);


        // APN, user and password are rewritten and the cellular module reset only when one of them
        // differs from the cached setting (APN and user ignoring case), which avoids a needless
        // network reset.
        final ThreeFieldSetting settingOld = DeviceCommandBase.getInstance().workState.connection.defaultRadio.mountInfo;
        // Any null field in mount counts as a change, because equalsIgnoreCase and equals return
        // false for a null argument. The cached mountInfo is only read here; this method never
        // updates it.
        if (!settingOld.first.equalsIgnoreCase(mount.first) ||
                !settingOld.second.equalsIgnoreCase(mount.second) ||
                !settingOld.third.equals(mount.third)) {
            // -- ACCESS POINT APN
            CommandItem commandAPN = new CommandItem();
            commandAPN.command = TextFormat.format2("#HNKC,,SET,NETWORK.CELLULAR_NET.APN,%s\r\n#HNKC,,GET,NETWORK.CELLULAR_NET.APN", mount.first);
            commandAPN.responseHeader = "HNKC,,SET,NETWORK.CELLULAR_NET.APN,";
            commandAPN.sendMode = 3;
            commandAPN.waitMode = 9;
            commandAPN.description = AppUtils.getStringRes(R.string.command_function_set_apn_name);
            commandItemArrayList.add(commandAPN);

            // -- ACCESS POINT APN > USER
            CommandItem commandUser = new CommandItem();
            commandUser.command = TextFormat.format2("#HNKC,,SET,NETWORK.CELLULAR_NET.APN_USER,%s\r\n#HNKC,,GET,NETWORK.CELLULAR_NET.APN_USER", mount.second);
            commandUser.responseHeader = "HNKC,,SET,NETWORK.CELLULAR_NET.APN_USER,";
            commandUser.sendMode = 3;
            commandUser.waitMode = 9;
            commandUser.description = AppUtils.getStringRes(R.string.command_function_set_apn_user);
            commandItemArrayList.add(commandUser);

            // -- ACCESS POINT APN > PASSWORD
            CommandItem commandPass = new CommandItem();
            commandPass.command = TextFormat.format2("#HNKC,,SET,NETWORK.CELLULAR_NET.APN_PASSWORD,%s\r\n#HNKC,,GET,NETWORK.CELLULAR_NET.APN_PASSWORD", mount.third);
            commandPass.responseHeader = "HNKC,,SET,NETWORK.CELLULAR_NET.APN_PASSWORD,";
            commandPass.sendMode = 3;
            commandPass.waitMode = 9;
            commandPass.description = AppUtils.getStringRes(R.string.command_function_set_apn_password);
            commandItemArrayList.add(commandPass);


            // -- ACCESS POINT APN > RESET
            CommandItem commandReset = new CommandItem();
            commandReset.command = "#HNKC,,SET,NETWORK.CELLULAR_NET.RESET";
            commandReset.responseHeader = "HNKC,,SET,NETWORK.CELLULAR_NET.RESET";
            commandReset.sendMode = 3;
            commandReset.waitMode = 9;
            commandReset.description = AppUtils.getStringRes(R.string.command_function_set_network_reset);
            commandItemArrayList.add(commandReset);
        }

        // -- NTRIP :: SERVER  NTRIP|IP|PORT|MOUNTPOINT|USER|PASS
        CommandItem commandConnection = new CommandItem();
        // The parameters are joined with "|" in this order: the literal NTRIP, ip, port (via %d),
        // mountpoint, username and password. The set command is followed by a read-back in the
        // same item.
        commandConnection.command = TextFormat.format2("#HNKC,,SET,TRANSPORTATION.NTRIP.WORKPARA,%s|%s|%d|%s|%s|%s\r\n#HNKC,,GET,TRANSPORTATION.NTRIP.WORKPARA",
                "NTRIP", ntripConfig.ip, ntripConfig.port, ntripConfig.mountpoint, ntripConfig.username, ntripConfig.password);
        commandConnection.responseHeader = "HNKC,,SET,TRANSPORTATION.NTRIP.WORKPARA,";
        commandConnection.sendMode = 3;
        commandConnection.waitMode = 9;
        commandConnection.description = AppUtils.getStringRes(R.string.command_function_set_network_param);
        commandItemArrayList.add(commandConnection);


        // -- NTRIP :: MOUNT LIST
        CommandItem commandMount = new CommandItem();
        commandMount.command = TextFormat.format2("#HNKC,,GET,TRANSPORTATION.NTRIP.SOURCETABLE_ENCODE");
        commandMount.responseHeader = "HNKC,,GET,TRANSPORTATION.NTRIP.SOURCETABLE_ENCODE,OK";
        // The source-table request is the only item that uses sendMode 60 and waitMode 180 instead
        // of 3 and 9.
        commandMount.sendMode = 60;
        commandMount.waitMode = 180;
        commandMount.description = AppUtils.getStringRes(R.string.command_function_set_start_get_mount_point);
        commandItemArrayList.add(commandMount);

        return commandItemArrayList;
    }

    public ArrayList<CommandItem> buildSatelliteCleanCommands() {
        // Since canRestart always returns true here, a list is always returned and the null path
        // is never taken.
        if (!canRestart()) {
            return null;
        }

        ArrayList<CommandItem> commandItemArrayList = new ArrayList<>();

        // This item sets no description, unlike the other items in this class.
        CommandItem commandItem8 = new CommandItem();
        commandItem8.command = "#HNKC,,SET,GNSS.CLEAN_SATELLITE";
        commandItem8.responseHeader = "HNKC,,SET,GNSS.CLEAN_SATELLITE,OK";
        commandItem8.sendMode = 3;
        commandItem8.waitMode = 9;
        commandItemArrayList.add(commandItem8);

        return commandItemArrayList;
    }

    public ArrayList<CommandItem> buildRoverModeCommands() {
        // Builds a single item that switches to ROVER, matching the first item of getRoverCommands
        // without the cut-off, recording and link steps.
        ArrayList<CommandItem> commandItemArrayList = new ArrayList<>();

        CommandItem commandItem1 = new CommandItem();
        commandItem1.command = "#HNKC,,SET,DEVICE.CUR_SYSMODE,ROVER";
        commandItem1.responseHeader = "HNKC,,SET,DEVICE.CUR_SYSMODE";
        commandItem1.sendMode = 3;
        commandItem1.waitMode = 9;
        commandItem1.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);

        commandItemArrayList.add(commandItem1);

        return commandItemArrayList;
    }

    public ArrayList<CommandItem> buildBaseStopCommands() {
        // Stops the base. The header includes ",OK", so it names the complete success reply.
        ArrayList<CommandItem> commandItemArrayList = new ArrayList<>();

        // Stop the base station
        CommandItem commandItem3 = new CommandItem();
        commandItem3.command = "#HNKC,,SET,GNSS.BASE.STOP_BASE";
        commandItem3.responseHeader = "HNKC,,SET,GNSS.BASE.STOP_BASE,OK";
        commandItem3.sendMode = 3;
        commandItem3.waitMode = 9;
        commandItem3.description = AppUtils.getStringRes(R.string.command_function_set_base_stop);
        commandItemArrayList.add(commandItem3);

        return commandItemArrayList;
    }

    /**
     * Maps radio.linkType to link commands. Network calls buildNetworkCommands with defaultRadio;
     * SLINK adds a single item; ExtendSerialPort calls the serial builder; UHF calls
     * buildUhfCommands with protocolConfig; ExtendSource calls the Bluetooth builder with false;
     * every other type selects NO_DATALINK. The base flag is passed on only in the Network and UHF
     * branches.
     */
    private ArrayList<CommandItem> buildDataLinkCommands(RadioSettings radio, boolean base) {
        ArrayList<CommandItem> commandItemList = new ArrayList<>();

        CommandItem commandItemType = null;

        switch (radio.linkType) {
            case Network:
                commandItemList.addAll(buildNetworkCommands(radio.defaultRadio, base));
                break;
            case SLINK:
                commandItemType = new CommandItem();
                commandItemType.command = "#HNKC,,SET,DEVICE.CUR_DATALINK,SLINK";
                // The SLINK header includes the value and ",OK", unlike the headers in the other
                // link builders.
                commandItemType.responseHeader = "HNKC,,SET,DEVICE.CUR_DATALINK,SLINK,OK";
                commandItemType.sendMode = 3;
                commandItemType.waitMode = 9;
                commandItemType.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink) + "[SLINK]";
                commandItemList.add(commandItemType);
                break;
            case ExtendSerialPort:
                commandItemList.addAll(buildExtendSerialDataLinkCommands(radio.serialConfig));
                break;
            case UHF:
                commandItemList.addAll(buildUhfCommands(radio.protocolConfig, base));
                break;
            case ExtendSource: //外接蓝牙
                commandItemList.addAll(buildBluetoothDataLinkCommands(false));
                break;
            default:
                // The same local variable is reused in the default branch, so each call still adds
                // exactly one new item.
                commandItemType = new CommandItem();
                commandItemType.command = "#HNKC,,SET,DEVICE.CUR_DATALINK,NO_DATALINK";
                commandItemType.responseHeader = "HNKC,,SET,DEVICE.CUR_DATALINK,NO_DATALINK,OK";
                commandItemType.sendMode = 3;
                commandItemType.waitMode = 9;
                commandItemType.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink) + "[SLINK]";
                commandItemList.add(commandItemType);
                break;
        }

        return commandItemList;
    }

    @Override
    public ArrayList<CommandItem> getRadioFrequencyCommands(RadioConfig2 radioConfig) {
        ArrayList<CommandItem> commandItemArrayList = new ArrayList<>();

        CommandItem commandItem2 = new CommandItem();
        commandItem2.command = TextFormat.format2("#HNKC,,SET,UHF.FREQUENCY,%s", radioConfig.formatFrequencies());
        commandItem2.responseHeader = "HNKC,,SET,UHF.FREQUENCY";
        commandItem2.sendMode = 3;
        commandItem2.waitMode = 9;
        commandItem2.description = AppUtils.getStringRes(R.string.command_function_set_radio_frequency);
        commandItemArrayList.add(commandItem2);

        return commandItemArrayList;
    }

    private ArrayList<CommandItem> buildUhfCommands(RadioConfig2 radioConfig, boolean base) {
        // Switches the data link to UHF and then sets the protocol code, the frequency (only when
        // it has changed), the channel, and, for a base, the transmit power.
        ArrayList<CommandItem> commandItemArrayList = new ArrayList<>();

        // switch the data link to UHF
        CommandItem commandItem1 = new CommandItem();
        commandItem1.command = "#HNKC,,SET,DEVICE.CUR_DATALINK,UHF";
        commandItem1.responseHeader = "HNKC,,SET,DEVICE.CUR_DATALINK";
        commandItem1.sendMode = 3;
        commandItem1.waitMode = 9;
        commandItem1.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_uhf);
        commandItemArrayList.add(commandItem1);

        CommandItem commandItem2 = new CommandItem();
        commandItem2.command = TextFormat.format2("#HNKC,,SET,UHF.PROTOCOL,%s", radioConfig.getProtocol().getCode());
        commandItem2.responseHeader = "HNKC,,SET,UHF.PROTOCOL";
        commandItem2.sendMode = 3;
        commandItem2.waitMode = 9;
        commandItem2.description = AppUtils.getStringRes(R.string.command_function_set_radio_mode);
        commandItemArrayList.add(commandItem2);

        // setup frequency
        if (Math.abs(radioConfig.getFrequency() - radioConfig.getFrequencyOrDefault()) > 0.00001) {
            radioConfig.setFrequency(radioConfig.getFrequencyOrDefault());
            String strFrequency = radioConfig.formatFrequencies();

            //Set the frequency
            CommandItem commandItem4 = new CommandItem();
            commandItem4.command = TextFormat.format2("#HNKC,,SET,UHF.FREQUENCY,%s", strFrequency);
            // The header embeds the same frequency string as the command, so the expected reply
            // follows the value that was sent.
            commandItem4.responseHeader = TextFormat.format2("HNKC,,SET,UHF.FREQUENCY,%s,OK", strFrequency);
            commandItem4.sendMode = 3;
            commandItem4.waitMode = 9;
            commandItem4.description = AppUtils.getStringRes(R.string.command_function_set_radio_frequency);
            commandItemArrayList.add(commandItem4);
        }

        CommandItem commandItem4 = new CommandItem();
        commandItem4.command = TextFormat.format2("#HNKC,,SET,UHF.CUR_CHANNEL,%d", radioConfig.channelIndex);
        commandItem4.responseHeader = "HNKC,,SET,UHF.CUR_CHANNEL";
        commandItem4.sendMode = 3;
        commandItem4.waitMode = 9;
        commandItem4.description = AppUtils.getStringRes(R.string.command_function_set_radio_channel);
        // The channel index is also appended to the description, so channel 3 adds "[3]".
        commandItem4.description += TextFormat.format2("[%d]", radioConfig.channelIndex);
        commandItemArrayList.add(commandItem4);

        // Transmit power is set only for a base, and only when more than one power level is
        // offered; any power other than High or Low is sent as MIDDLE.
        if (base && DeviceCommandBase.getInstance().getRadioPowerLevels().size() > 1) {
            // Transmitting power
            CommandItem commandItem3 = new CommandItem();
            // High sends HIGH and Low sends LOW; every other power level sends MIDDLE.
            if (radioConfig.getPower() == PowerLevel2.High) {
                commandItem3.command = "#HNKC,,SET,UHF.POWER,HIGH";
            } else if (radioConfig.getPower() == PowerLevel2.Low) {
                commandItem3.command = "#HNKC,,SET,UHF.POWER,LOW";
            } else {
                commandItem3.command = "#HNKC,,SET,UHF.POWER,MIDDLE";
            }
            commandItem3.responseHeader = "HNKC,,SET,UHF.POWER";
            commandItem3.sendMode = 3;
            commandItem3.waitMode = 9;
            commandItem3.description = AppUtils.getStringRes(R.string.command_function_set_radio_power);
            commandItemArrayList.add(commandItem3);
        }

        return commandItemArrayList;
    }

    private ArrayList<CommandItem> buildExtendSerialDataLinkCommands(SerialConfig serialConfig) {
        // Selects the external serial link with a single item.
        ArrayList<CommandItem> commandItemArrayList = new ArrayList<>();

        CommandItem commandItem1 = new CommandItem();
        commandItem1.command = "#HNKC,,SET,DEVICE.CUR_DATALINK,EXT";
        commandItem1.responseHeader = "HNKC,,SET,DEVICE.CUR_DATALINK";
        commandItem1.sendMode = 3;
        commandItem1.waitMode = 9;
        commandItem1.description = AppUtils.getStringRes(R.string.command_function_set_cur_datalink_ext);
        commandItemArrayList.add(commandItem1);

        return commandItemArrayList;
    }

    private ArrayList<CommandItem> buildNetworkCommands(NtripSetting ntripSetting, boolean base) {
        // Reconfigures the cellular link in full. It selects cellular, stops NTRIP, writes the
        // APN, user and password, resets the module, sets the work parameters, and then starts
        // NTRIP again. Unlike getConnectCommands, it writes the APN block on every call, without
        // comparing it to the cached values.
        ArrayList<CommandItem> commandItemArrayList = new ArrayList<>();

        //Set to network mode
        CommandItem commandItemType = new CommandItem();
        commandItemType.command = "#HNKC,,SET,DEVICE.CUR_DATALINK,CELLULAR_NET";
        commandItemType.responseHeader = "HNKC,,SET,DEVICE.CUR_DATALINK";
        commandItemType.sendMode = 3;
        commandItemType.waitMode = 9;
        commandItemType.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_network);
        commandItemArrayList.add(commandItemType);

        // -- Disconnect
        CommandItem commandItemStart = new CommandItem();
        // The connection is stopped before the APN and parameters are changed, and restarted only
        // at the end.
        commandItemStart.command = "#HNKC,,SET,TRANSPORTATION.NTRIP.STOP_CONNECT";
        commandItemStart.responseHeader = "HNKC,,SET,TRANSPORTATION.NTRIP.STOP_CONNECT";
        commandItemStart.sendMode = 3;
        commandItemStart.waitMode = 9;
        commandItemStart.description = AppUtils.getStringRes(R.string.command_function_set_disconnect_network);
        commandItemArrayList.add(commandItemStart);

        // -- ACCESS POINT APN
        CommandItem commandAPN = new CommandItem();
        commandAPN.command = TextFormat.format2("#HNKC,,SET,NETWORK.CELLULAR_NET.APN,%s\r\n#HNKC,,GET,NETWORK.CELLULAR_NET.APN", ntripSetting.mountInfo.first);
        commandAPN.responseHeader = "HNKC,,SET,NETWORK.CELLULAR_NET.APN,";
        commandAPN.sendMode = 3;
        commandAPN.waitMode = 9;
        commandAPN.description = AppUtils.getStringRes(R.string.command_function_set_apn_name);
        commandItemArrayList.add(commandAPN);

        // -- ACCESS POINT APN > USER
        CommandItem commandUser = new CommandItem();
        commandUser.command = TextFormat.format2("#HNKC,,SET,NETWORK.CELLULAR_NET.APN_USER,%s\r\n#HNKC,,GET,NETWORK.CELLULAR_NET.APN_USER", ntripSetting.mountInfo.second);
        commandUser.responseHeader = "HNKC,,SET,NETWORK.CELLULAR_NET.APN_USER,";
        commandUser.sendMode = 3;
        commandUser.waitMode = 9;
        commandUser.description = AppUtils.getStringRes(R.string.command_function_set_apn_user);
        commandItemArrayList.add(commandUser);

        // -- ACCESS POINT APN > PASSWORD
        CommandItem commandPass = new CommandItem();
        commandPass.command = TextFormat.format2("#HNKC,,SET,NETWORK.CELLULAR_NET.APN_PASSWORD,%s\r\n#HNKC,,GET,NETWORK.CELLULAR_NET.APN_PASSWORD", ntripSetting.mountInfo.third);
        commandPass.responseHeader = "HNKC,,SET,NETWORK.CELLULAR_NET.APN_PASSWORD,";
        commandPass.sendMode = 3;
        commandPass.waitMode = 9;
        commandPass.description = AppUtils.getStringRes(R.string.command_function_set_apn_password);
        commandItemArrayList.add(commandPass);


        // -- ACCESS POINT APN > RESET
        CommandItem commandReset = new CommandItem();
        commandReset.command = "#HNKC,,SET,NETWORK.CELLULAR_NET.RESET";
        commandReset.responseHeader = "HNKC,,SET,NETWORK.CELLULAR_NET.RESET";
        commandReset.sendMode = 3;
        commandReset.waitMode = 9;
        commandReset.description = AppUtils.getStringRes(R.string.command_function_set_network_reset);
        commandItemArrayList.add(commandReset);


        // -- NTRIP :: SERVER  NTRIP|IP|PORT|MOUNTPOINT|USER|PASS
        CommandItem commandConnection = new CommandItem();
        commandConnection.command = TextFormat.format2("#HNKC,,SET,TRANSPORTATION.NTRIP.WORKPARA,%s|%s|%d|%s|%s|%s\r\n#HNKC,,GET,TRANSPORTATION.NTRIP.WORKPARA",
                "NTRIP", ntripSetting.host, ntripSetting.port, ntripSetting.mountpoint, ntripSetting.user, base? ntripSetting.getRemark(): ntripSetting.secret);
        commandConnection.responseHeader = "HNKC,,SET,TRANSPORTATION.NTRIP.WORKPARA,";
        commandConnection.sendMode = 3;
        commandConnection.waitMode = 9;
        commandConnection.description = AppUtils.getStringRes(R.string.command_function_set_network_param);
        commandItemArrayList.add(commandConnection);


        //Start Connect
        CommandItem commandItemStart2 = new CommandItem();
        // START_CONNECT comes last, after the reset and the new work parameters.
        commandItemStart2.command = "#HNKC,,SET,TRANSPORTATION.NTRIP.START_CONNECT";
        commandItemStart2.responseHeader = "HNKC,,SET,TRANSPORTATION.NTRIP.START_CONNECT";
        commandItemStart2.sendMode = 3;
        commandItemStart2.waitMode = 9;
        commandItemStart2.description = AppUtils.getStringRes(R.string.command_function_set_reconnect_network);
        commandItemArrayList.add(commandItemStart2);

        return commandItemArrayList;
    }

    private ArrayList<CommandItem> buildBluetoothDataLinkCommands(boolean startConnect) {
        // Selects the Bluetooth link with a single item.
        ArrayList<CommandItem> commandItemArrayList = new ArrayList<>();

        // switch the data link to Bluetooth
        CommandItem commandItemType = new CommandItem();
        commandItemType.command = "#HNKC,,SET,DEVICE.CUR_DATALINK,BLUETOOTH";
        commandItemType.responseHeader = "HNKC,,SET,DEVICE.CUR_DATALINK";
        commandItemType.sendMode = 3;
        commandItemType.waitMode = 9;
        commandItemType.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_blue);
        commandItemArrayList.add(commandItemType);

        return commandItemArrayList;
    }

    // Read data link, auto record, UHF, base and network settings
    protected ArrayList<CommandItem> buildQueryCommands() {
        ArrayList<CommandItem> commandItemArrayList = new ArrayList<>();

        //data link
        CommandItem commandItem2 = new CommandItem();
        commandItem2.command = "#HNKC,,GET,DEVICE.CUR_DATALINK";
        // This header begins with "@" and ends with a comma, unlike most other GET headers in this
        // class.
        commandItem2.responseHeader = "@HNKC,,GET,DEVICE.CUR_DATALINK,OK,";
        commandItem2.sendMode = 3;
        commandItem2.waitMode = 9;
        commandItem2.description = AppUtils.getStringRes(R.string.command_function_get_data_link);
        commandItemArrayList.add(commandItem2);

        //Get auto-logging
        CommandItem commandItemReadAutoLog = new CommandItem();
        commandItemReadAutoLog.command = "#HNKC,,GET,DEVICE.RECORD.AUTO_REC";
        commandItemReadAutoLog.responseHeader = "HNKC,,GET,DEVICE.RECORD.AUTO_REC,OK";
        commandItemReadAutoLog.sendMode = 3;
        // The auto-record read uses waitMode 5 instead of 9.
        commandItemReadAutoLog.waitMode = 5;
        commandItemReadAutoLog.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commandItemArrayList.add(commandItemReadAutoLog);

        // 查询UHF
        CommandItem commandItemReadUHF = new CommandItem();
        // Three UHF reads share one item, and the header names only the POWER reply.
        commandItemReadUHF.command = "#HNKC,,GET,UHF.POWER\r\n" +
                "#HNKC,,GET,UHF.CUR_CHANNEL\r\n" +
                "#HNKC,,GET,UHF.PROTOCOL";
        commandItemReadUHF.responseHeader = "HNKC,,GET,UHF.POWER,OK";
        commandItemReadUHF.sendMode = 3;
        commandItemReadUHF.waitMode = 9;
        commandItemReadUHF.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commandItemArrayList.add(commandItemReadUHF);

        CommandItem commandItem5 = new CommandItem();
        // Five base-setting reads share one item; the header names START_MODE and ends with a
        // comma.
        commandItem5.command = "#HNKC,,GET,GNSS.BASE.START_MODE\r\n#HNKC,,GET,GNSS.BASE.DELAY_START\r\n#HNKC,,GET,GNSS.BASE.DIFFTYPE\r\n#HNKC,,GET,GNSS.BASE.PDOP\r\n#HNKC,,GET,GNSS.BASE.SITE_ID";
        commandItem5.responseHeader = "HNKC,,GET,GNSS.BASE.START_MODE,";
        commandItem5.sendMode = 3;
        commandItem5.waitMode = 9;
        commandItem5.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commandItemArrayList.add(commandItem5);

        CommandItem commandItem8 = new CommandItem();
        // Each "\r" at the end of one string joins the "\n" at the start of the next, so the four
        // reads are still separated by CRLF.
        commandItem8.command = "#HNKC,,GET,NETWORK.CELLULAR_NET.APN\r\n#HNKC,,GET,NETWORK.CELLULAR_NET.APN_USER\r" +
                "\n#HNKC,,GET,NETWORK.CELLULAR_NET.APN_PASSWORD\r" +
                "\n#HNKC,,GET,TRANSPORTATION.NTRIP.WORKPARA";
        commandItem8.responseHeader = "HNKC,,GET,TRANSPORTATION.NTRIP.WORKPARA,OK,";
        commandItem8.sendMode = 3;
        commandItem8.waitMode = 9;
        commandItem8.description = AppUtils.getStringRes(R.string.command_function_get_netWork_parameter);
        commandItemArrayList.add(commandItem8);

        return commandItemArrayList;
    }

    private ArrayList<CommandItem> buildQueryCommandsDeviceInfo() {
        // Groups the device-information reads into four items: hardware and expiry, board and GNSS
        // options, recording state, and UHF model and frequency. Each header names only the first
        // read in its group.
        ArrayList<CommandItem> commandItemArrayList = new ArrayList<>();

        CommandItem commandItem1 = new CommandItem();
        commandItem1.command = "#HNKC,,GET,ANTENNA.INFO\r\n#HNKC,,GET,DEVICE.POWER_FREE\r\n#HNKC,,GET,DEVICE.INFO.SN\r\n#HNKC,,GET,DEVICE.INFO.APP_VER\r\n" +
                "#HNKC,,GET,DEVICE.EXPIRE_DATE\r\n#HNKC,,GET,GNSS.INFO.SN";
        commandItem1.responseHeader = "HNKC,,GET,ANTENNA.INFO,OK";
        commandItem1.sendMode = 3;
        commandItem1.waitMode = 9;
        commandItem1.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commandItemArrayList.add(commandItem1);


        CommandItem commandItem2 = new CommandItem();
        // As in buildQueryCommands, a CR at the end of one string joins the LF at the start of the
        // next, so the reads stay CRLF-separated.
        commandItem2.command = "#HNKC,,GET,DEVICE.INFO.BOARD\r\n#HNKC,,GET,GNSS.INFO.FIRMWARE_VER\r\n#HNKC,,GET,GNSS.SLINK.EXPIRE_DATE\r" +
                "\n#HNKC,,GET,GNSS.XFILL.EXPIRE_DATE\r" +
                "\n#HNKC,,GET,GNSS.XFILL.ENABLE\r" +
                "\n#HNKC,,GET,GNSS.PDOP\r" +
                "\n#HNKC,,GET,GNSS.CUTANGLE";
        commandItem2.responseHeader = TextFormat.format2("HNKC,,GET,DEVICE.INFO.BOARD,OK");
        commandItem2.sendMode = 3;
        commandItem2.waitMode = 9;
        commandItem2.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commandItemArrayList.add(commandItem2);

        CommandItem commandItem3 = new CommandItem();
        commandItem3.command = "#HNKC,,GET,DEVICE.RECORD.RTK_RECORD\r\n#HNKC,,GET,DEVICE.RECORD.POINT_NAME\r\n#HNKC,,GET,DEVICE.RECORD.INTERVAL";
        commandItem3.responseHeader = "HNKC,,GET,DEVICE.RECORD.RTK_RECORD,OK";
        commandItem3.sendMode = 3;
        commandItem3.waitMode = 9;
        commandItem3.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commandItemArrayList.add(commandItem3);

        CommandItem commandItem4 = new CommandItem();
        commandItem4.command = "#HNKC,,GET,UHF.INFO.MODEL\r\n#HNKC,,GET,UHF.AVAILABLE_PROTOCOL\r\n#HNKC,,GET,UHF.FREQUENCY";
        commandItem4.responseHeader = "HNKC,,GET,UHF.INFO.MODEL,OK";
        commandItem4.sendMode = 3;
        commandItem4.waitMode = 9;
        commandItem4.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commandItemArrayList.add(commandItem4);

        return commandItemArrayList;
    }


    // Read satellite system switches
    private ArrayList<CommandItem> buildSatelliteQueryCommands() {
        ArrayList<CommandItem> commandItemArrayList = new ArrayList<>();
        //读取卫星开关状态
        CommandItem commandItemSatellite = new CommandItem();
        commandItemSatellite.command = "#HNKC,,GET,GNSS.SATELLITE.ENABLE.GPS\r\n#HNKC,,GET,GNSS.SATELLITE.ENABLE.GLONASS\r\n#HNKC,,GET,GNSS.SATELLITE.ENABLE.BDS\r\n" +
                "#HNKC,,GET,GNSS.SATELLITE.ENABLE.GALILEO\r\n" +
                "#HNKC,,GET,GNSS.SATELLITE.ENABLE.SBAS\r\n" +
                "#HNKC,,GET,GNSS.SATELLITE.ENABLE.QZSS";
        // This header stops after the GPS key, without ",OK".
        commandItemSatellite.responseHeader = "HNKC,,GET,GNSS.SATELLITE.ENABLE.GPS";
        commandItemSatellite.sendMode = 3;
        commandItemSatellite.waitMode = 9;
        commandItemSatellite.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commandItemArrayList.add(commandItemSatellite);

        return commandItemArrayList;
    }

    @Override
    public String getInfoCommand(String pStrName, String pStrCode, int nSolution) {
        String strResult = "";
        if (DeviceCommandBase.getInstance().workState.roverSetting.enabled) {
            strResult = TextFormat.format2("#HNKC,,SET,DEVICE.RECORD.MARK,%s|%d|%d|off\r\n",
                    pStrName, (int) Math.round(AntennaConfig.getInstance().getHeight() * 1000), nSolution);
        }
        return strResult;
    }

    @Override
    public String getStartCommand(int nIndex, String pStrName, String pStrCode, int nSolution) {
        String strResult = "";
        if (DeviceCommandBase.getInstance().workState.roverSetting.enabled) {
            strResult = TextFormat.format2("#HNKC,,SET,ANTENNA.MEASUREMENT.HEIGHT,%d\r\n",
                    (int) Math.round(AntennaConfig.getInstance().getHeight() * 1000)) +
                    TextFormat.format2("#HNKC,,SET,ANTENNA.MEASUREMENT.METHOD,%d\r\n", AntennaConfig.getInstance().getHeightMeasureMode().getFlag()) +
                    TextFormat.format2("#HNKC,,SET,DEVICE.RECORD.MARK,%s|%d|%d|on\r\n",
                            pStrName, (int) Math.round(AntennaConfig.getInstance().getHeight() * 1000), nSolution);
        }
        return strResult;
    }
}
