/*
 * Builds the SIC text commands that configure a GNSS receiver: registration, startup, data output,
 * rover, base and static work, satellite systems, and the radio, network or other data link. Most
 * methods return a new ArrayList of CommandItem, each holding the command text, the reply prefix
 * to wait for, two timing numbers and a display label, with list order as step order. Almost every
 * builder branches on isNewProtocol(), which reads isConnectable() from the shared
 * DeviceCommandBase singleton, and picks one of two key sets, such as DEVICE.CUR_SYSMODE or
 * DEVICE.SYS_MODE. Builders read the AntennaConfig and SoftwareSettings singletons and the
 * singleton's workState. A few also change state: buildDataOutputCommands writes antenna values
 * into workState, and buildUhfDataLinkCommands updates the RadioConfig2 passed in.
 */
package com.melvilor.device.command;

import com.singular.survey.R;
import com.melvilor.base.AppId;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.software.settings.AntennaConfig;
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
import app.device.config.PowerLevel2;
import app.device.config.RadioConfig;
import app.device.config.RadioConfig2;
import app.device.config.RadioSettings;
import app.device.config.SerialConfig;
import app.device.config.ThreeFieldSetting;
import app.device.config.TiltSensorType;
import app.device.config.WorkMode2;

import java.util.ArrayList;

/**
 * Every builder creates a new list on each call and sets CommandItem fields directly; the class
 * has no fields, so each call re-reads the singletons and reflects the current settings. Several
 * #SIC lines joined with \r\n in one command string go out as a single item, and its
 * responseHeader usually names the reply to the first of those lines. Most items use sendMode 3
 * and waitMode 9; places that use other values are noted where they occur.
 */
public class SicCommandSet extends DeviceCommand2 {


    @Override
    public String getCommandHeader() {
        // Every command string in this class starts with this prefix, then an empty field (the
        // double comma), then a verb such as SET, GET, LOG or UNLOG.
        return "#SIC";
    }

    /**
     * Read fresh from the singleton's isConnectable() on every call rather than stored, so lists
     * built before and after a connection change can differ. True selects the dotted key set
     * (CUR_SYSMODE, UHF.*, TRANSPORTATION.NTRIP.*, NETWORK.CELLULAR_NET.*); false selects the
     * older keys (SYS_MODE, RADIO.*, NETWORK.ALLPARA).
     */
    private boolean isNewProtocol() {
        return DeviceCommandBase.getInstance().isConnectable();
    }

    /**
     * This method and supportsExtendedCommands below return constants, false and true, whatever
     * isNewProtocol() reports.
     */
    protected boolean requiresInitSequence() {
        return false;
    }

    public boolean supportsExtendedCommands() {
        return true;
    }

    /**
     * Identifies this builder as the SIC II command set; the value does not depend on
     * isNewProtocol().
     */
    @Override
    public CommandType getType() {
        return CommandType.TYPE_COMMAND_SOUTH_SIC_II;
    }

    @Override
    public String getTitle() {
        // Under isNewProtocol() the title is a ready-to-send DEVICE.POWER_FREE query, already
        // terminated with \r\n, unlike the command strings placed in the lists; otherwise it is
        // the empty string.
        if(isNewProtocol()) {
            return "#SIC,,GET,DEVICE.POWER_FREE\r\n";
        }
        return "";
    }

    /**
     * Empty rather than null, so a caller that appends it adds nothing.
     */
    public String getSuffix() {
        return "";
    }

    /**
     * Constant retry count of five, the same in both dialects.
     */
    @Override
    public int getMaxRetries() {
        return 5;
    }

    /**
     * Two steps in a fixed order: send the activation code, then read back the expiry date.
     * activeCode goes verbatim into both the command and the expected reply, so a code that
     * contains a comma would add extra fields to the command line.
     */
    @Override
    public ArrayList<CommandItem> getCommands(String activeCode) {
        ArrayList<CommandItem> commandList = new ArrayList<>();

        // 发送注册码
        CommandItem commandItem = new CommandItem();
        commandItem.command = TextFormat.format2("#SIC,,SET,DEVICE.REGI,%s", activeCode);
        // The expected reply contains the code itself: ABC123 is sent as
        // #SIC,,SET,DEVICE.REGI,ABC123 and the step waits for SIC,,SET,DEVICE.REGI,ABC123,OK, so a
        // reply that echoes different text does not begin with this header.
        commandItem.responseHeader = TextFormat.format2("SIC,,SET,DEVICE.REGI,%s,OK", activeCode);
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.description = AppUtils.getStringRes(R.string.title_instrument_register);
        commandList.add(commandItem);

        commandItem = new CommandItem();
        // The expiry date is read right after registration in the same sequence. format2 is called
        // with no arguments here, and the text holds no format specifiers.
        commandItem.command = TextFormat.format2("#SIC,,GET,DEVICE.EXPIRE_DATE");
        commandItem.responseHeader = TextFormat.format2("SIC,,GET,DEVICE.EXPIRE_DATE,OK");
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commandList.add(commandItem);

        return commandList;
    }


    /**
     * Startup order: switch the receiver to the SIC_2.0 command version, then query
     * DEVICE.AVAILABLE_FUNCTION, so the query comes after the version switch in the list. Unlike
     * most builders, this list does not branch on isNewProtocol().
     */
    @Override
    public ArrayList<CommandItem> getStartCommands() {
        ArrayList<CommandItem> commandList = new ArrayList<>();

        // 设置为新SIC协议  SIC_2.0
        CommandItem commandItem = new CommandItem();
        commandItem.command = "#SIC,,SET,DEVICE.SIC_VERSION,SIC_2.0";
        commandItem.responseHeader = "SIC,,SET,DEVICE.SIC_VERSION,SIC_2.0,OK";
        commandItem.sendMode = 3;
        commandItem.waitMode = 5;
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commandList.add(commandItem);

        commandItem = new CommandItem();
        commandItem.command = "#SIC,,GET,DEVICE.AVAILABLE_FUNCTION";
        commandItem.responseHeader = "SIC,,GET,DEVICE.AVAILABLE_FUNCTION,OK";
        commandItem.sendMode = 3;
        // This item's waitMode is -1, unlike the 9 or 5 used elsewhere; the value is stored as
        // given.
        commandItem.waitMode = -1;
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commandList.add(commandItem);

        return commandList;
    }


    /**
     * Sets which messages the receiver streams and then reads its state back. Order: output
     * settings for the current dialect, then buildGetAllCommands, buildGetStatusCommands and
     * buildGnssSatelliteQueryCommands. For the customised app id the whole list is discarded and
     * replaced by four queries. Under isNewProtocol() with a tilt survey it also writes the
     * antenna height and measure mode into the singleton's workState while it builds, whether or
     * not the commands are later sent.
     */
    public ArrayList<CommandItem> buildDataOutputCommands() {
        ArrayList<CommandItem> commandList = new ArrayList<>();

        if (isNewProtocol()) {
            CommandItem commandItem = new CommandItem();
            // Turns off all NMEA and all PSIC output in one item before anything is re-enabled, so
            // the later items define the whole output set. Only the NMEA reply is awaited, and its
            // header carries the @ prefix.
            commandItem.command = "#SIC,,SET,GNSS.NMEA.ALL,OFF\r\n#SIC,,SET,GNSS.PSIC.ALL,OFF";
            commandItem.responseHeader = "@SIC,,SET,GNSS.NMEA.ALL,OFF,OK";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output);
            commandList.add(commandItem);

            // The rate is kept in milliseconds and sent in seconds. A GGA frequency of 200 gives
            // 200 / 1000.0 = 0.2, which is formatted and sent for GGA, with GSA, ZDA and GST set
            // to 1. A value of 1000 or more takes the else branch, which enables SICPST instead,
            // so GGA stays off after the ALL,OFF above.
            if (SoftwareSettings.getInstance().getGgaFrequency() < 1000)
            {
                commandItem = new CommandItem();
                commandItem.command = TextFormat.format2("#SIC,,SET,GNSS.NMEA.GGA,%s\r\n#SIC,,SET,GNSS.NMEA.GSA,1\r\n#SIC,,SET,GNSS.NMEA.ZDA,1\r\n#SIC,,SET,GNSS.NMEA.GST,1"
                        , TextFormat.formatWithPrecision(SoftwareSettings.getInstance().getGgaFrequency() / 1000.0, true));
                // The reply header is built from the same formatted rate as the command, and
                // getGgaFrequency() is read again for it, so the echoed value must match the text
                // that was sent.
                commandItem.responseHeader = TextFormat.format2("SIC,,SET,GNSS.NMEA.GGA,%s,OK"
                        , TextFormat.formatWithPrecision(SoftwareSettings.getInstance().getGgaFrequency() / 1000.0, true));
                commandItem.sendMode = 3;
                commandItem.waitMode = 9;
                commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output);
                commandList.add(commandItem);
            }
            else
            {
                commandItem = new CommandItem();
                commandItem.command = "#SIC,,SET,GNSS.PSIC.SICPST,1";
                commandItem.responseHeader = "SIC,,SET,GNSS.PSIC.SICPST,1,OK";
                commandItem.sendMode = 3;
                commandItem.waitMode = 9;
                commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output);
                commandList.add(commandItem);
            }

            // SIC上报参数
            commandItem = new CommandItem();
            // GSI and BSI reports are set to 5 whichever rate branch ran; only the GSI reply is
            // awaited.
            commandItem.command = "#SIC,,SET,GNSS.PSIC.SICGSI,5\r\n#SIC,,SET,GNSS.PSIC.SICBSI,5";
            commandItem.responseHeader = "SIC,,SET,GNSS.PSIC.SICGSI,5,OK";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output);
            commandList.add(commandItem);

            // 惯导系统
            if (DeviceCommandBase.getInstance().getSurveyType() == TiltSensorType.TiltSurvey)
            {
                // Tilt surveys only. SICTCM is set to 1 when the valid coordinate sensor mode is
                // MODE_SENSOR_INS and explicitly OFF for any other mode, so an earlier ON is
                // cleared. These items use waitMode 5 and @-prefixed reply headers.
                commandItem = new CommandItem();
                if(SoftwareSettings.getInstance().getValidCoordinateSensorMode() == MeasureMode2.MODE_SENSOR_INS)
                {
                    commandItem.command = "#SIC,,SET,GNSS.PSIC.SICTCM,1";
                    commandItem.responseHeader = "@SIC,,SET,GNSS.PSIC.SICTCM,1,OK";
                }
                else
                {
                    commandItem.command = "#SIC,,SET,GNSS.PSIC.SICTCM,OFF";
                    commandItem.responseHeader = "@SIC,,SET,GNSS.PSIC.SICTCM,OFF,OK";
                }
                commandItem.sendMode = 3;
                commandItem.waitMode = 5;
                commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output);
                commandList.add(commandItem);

                // 同步对中杆高度信息
                commandList.addAll(getAntennaCommands(AntennaConfig.getInstance().getMeasureModeType(), AntennaConfig.getInstance().getAdjustedHeight(), AntennaConfig.getInstance().getCorrectedHeight()));

                // 同步测量模式信息
                DeviceCommandBase.getInstance().workState.staticSetting.antenna.setHeight(AntennaConfig.getInstance().getAdjustedHeight());
                // This line and the setHeight call before it copy AntennaConfig's adjusted height
                // and measure mode into workState.staticSetting.antenna at build time. They match
                // what the getAntennaCommands items just added will send, and the shared state
                // changes even if those items later fail. The custom app-id branch below clears
                // the list but does not undo these writes.
                DeviceCommandBase.getInstance().workState.staticSetting.antenna.setMeasureMode(AntennaConfig.getInstance().getMeasureModeType());
            }
        }
        else {
            CommandItem commandItem = new CommandItem();
            // Older dialect: raw data logging is stopped first, then each message is turned on
            // with LOG name ONTIME and a trailing number: 1 for GGA, GSA, ZDA and GST, 5 for GSV
            // and 10 for BPQ. Each message is a separate item with its own reply, unlike the
            // batched SET lines in the other branch.
            commandItem.command = "#SIC,,UNLOG,RAWDATA";
            commandItem.responseHeader = "SIC,,UNLOG,RAWDATA,OK";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output);
            commandList.add(commandItem);

            commandItem = new CommandItem();
            commandItem.command = "#SIC,,LOG,GGA,ONTIME,1";
            commandItem.responseHeader = "SIC,,LOG,GGA,ONTIME,1,OK";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output);
            commandList.add(commandItem);

            commandItem = new CommandItem();
            commandItem.command = "#SIC,,LOG,GSA,ONTIME,1";
            commandItem.responseHeader = "SIC,,LOG,GSA,ONTIME,1,OK";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output);
            commandList.add(commandItem);

            commandItem = new CommandItem();
            commandItem.command = "#SIC,,LOG,ZDA,ONTIME,1";
            commandItem.responseHeader = "SIC,,LOG,ZDA,ONTIME,1,OK";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output);
            commandList.add(commandItem);

            commandItem = new CommandItem();
            commandItem.command = "#SIC,,LOG,GST,ONTIME,1";
            commandItem.responseHeader = "SIC,,LOG,GST,ONTIME,1,OK";
            commandItem.sendMode = 3;
            // GST is the only item in this branch with waitMode 0.
            commandItem.waitMode = 0;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output);
            commandList.add(commandItem);

            commandItem = new CommandItem();
            commandItem.command = "#SIC,,LOG,GSV,ONTIME,5";
            commandItem.responseHeader = "SIC,,LOG,GSV,ONTIME,5,OK";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output);
            commandList.add(commandItem);

            commandItem = new CommandItem();
            commandItem.command = "#SIC,,LOG,BPQ,ONTIME,10";
            commandItem.responseHeader = "SIC,,LOG,BPQ,ONTIME,10,OK";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output);
            commandList.add(commandItem);
        }

        // 获取状态列表
        commandList.addAll(buildGetAllCommands());
        // 状态获取
        commandList.addAll(buildGetStatusCommands());

        //获取卫星信息
        commandList.addAll(buildGnssSatelliteQueryCommands());

        // 特殊处理定制版
        if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_CUSTOMIZE_B)
        {
            // For the customised app id everything gathered above is dropped and replaced by four
            // queries: antenna info, serial number, app version and current data link. The
            // branches above have already run, so their reads of the singletons and the workState
            // writes have already taken effect.
            commandList.clear();

            // 获取天线高信息
            CommandItem commandItem = new CommandItem();
            commandItem.command = "#SIC,,GET,ANTENNA.INFO";
            commandItem.responseHeader = "SIC,,GET,ANTENNA.INFO,OK";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
            commandList.add(commandItem);

            commandItem = new CommandItem();
            commandItem.command = TextFormat.format2("#SIC,,GET,DEVICE.INFO.SN");
            commandItem.responseHeader = TextFormat.format2("SIC,,GET,DEVICE.INFO.SN,OK");
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
            commandList.add(commandItem);

            commandItem = new CommandItem();
            commandItem.command = TextFormat.format2("#SIC,,GET,DEVICE.INFO.APP_VER");
            commandItem.responseHeader = TextFormat.format2("SIC,,GET,DEVICE.INFO.APP_VER,OK");
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
            commandList.add(commandItem);

            // 获取当前数据链
            commandItem = new CommandItem();
            commandItem.command = "#SIC,,GET,DEVICE.CUR_DATALINK";
            // The expected reply starts with @ and ends with a comma, so the data link value that
            // follows is not part of the header; buildGetStatusCommands has an identical item.
            commandItem.responseHeader = "@SIC,,GET,DEVICE.CUR_DATALINK,OK,";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_get_data_link);
            commandList.add(commandItem);
        }

        return commandList;
    }

    /**
     * 获取设备端的状态/参数
     */
    protected ArrayList<CommandItem> buildGetStatusCommands()
    {
        // Reads the current data link and auto-record state in both dialects, then radio, base
        // station and network parameters. Under isNewProtocol() these reads are batched into three
        // multi-line items. The older dialect sends one item per key and ends with a LOG,GPXXX
        // item. buildDataOutputCommands appends this list after buildGetAllCommands.
        ArrayList<CommandItem> commandList = new ArrayList<>();

        CommandItem commandItem = new CommandItem();
        commandItem.command = "#SIC,,GET,DEVICE.CUR_DATALINK";
        commandItem.responseHeader = "@SIC,,GET,DEVICE.CUR_DATALINK,OK,";
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.description = AppUtils.getStringRes(R.string.command_function_get_data_link);
        commandList.add(commandItem);

        commandItem = new CommandItem();
        commandItem.command = "#SIC,,GET,DEVICE.RECORD.AUTO_REC";
        commandItem.responseHeader = "SIC,,GET,DEVICE.RECORD.AUTO_REC,OK";
        commandItem.sendMode = 3;
        commandItem.waitMode = 5;
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commandList.add(commandItem);

        if (isNewProtocol())
        {
            commandItem = new CommandItem();
            commandItem.command = "#SIC,,GET,UHF.POWER\r\n#SIC,,GET,UHF.CUR_CHANNEL\r\n#SIC,,GET,UHF.PROTOCOL";
            commandItem.responseHeader = "SIC,,GET,UHF.POWER,OK";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
            commandList.add(commandItem);

            commandItem = new CommandItem();
            // Reads five base station settings in one item. The header stops at START_MODE and a
            // comma instead of an OK. The key here is DIFFTYPE, while the older dialect reads
            // DIFF_TYPE.
            commandItem.command = "#SIC,,GET,GNSS.BASE.START_MODE\r\n#SIC,,GET,GNSS.BASE.DELAY_START\r\n#SIC,,GET,GNSS.BASE.DIFFTYPE\r\n#SIC,,GET,GNSS.BASE.PDOP\r\n#SIC,,GET,GNSS.BASE.SITE_ID";
            commandItem.responseHeader = "SIC,,GET,GNSS.BASE.START_MODE,";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
            commandList.add(commandItem);

            commandItem = new CommandItem();
            // The three APN reads and the NTRIP read go out together, but the header names the
            // NTRIP reply, which is the last line of the batch rather than the first.
            commandItem.command = "#SIC,,GET,NETWORK.CELLULAR_NET.APN\r\n#SIC,,GET,NETWORK.CELLULAR_NET.APN_USER\r\n#SIC,,GET,NETWORK.CELLULAR_NET.APN_PASSWORD\r\n#SIC,,GET,TRANSPORTATION.NTRIP.WORKPARA";
            commandItem.responseHeader = "SIC,,GET,TRANSPORTATION.NTRIP.WORKPARA,OK,";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_get_netWork_parameter);
            commandList.add(commandItem);
        }
        else
        {
            commandItem = new CommandItem();
            // Older dialect: radio and base settings are read one key per item, and most headers
            // end with a comma after the key, leaving the value open.
            commandItem.command = "#SIC,,GET,RADIO.CUR_CHANNEL";
            commandItem.responseHeader = "SIC,,GET,RADIO.CUR_CHANNEL,";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_get_uhf_channel);
            commandList.add(commandItem);

            commandItem = new CommandItem();
            commandItem.command = "#SIC,,GET,RADIO.PROTOCOL";
            commandItem.responseHeader = "SIC,,GET,RADIO.PROTOCOL,";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_get_uhf_protocol);
            commandList.add(commandItem);

            commandItem = new CommandItem();
            commandItem.command = "#SIC,,GET,GNSS.BASE.POSITION";
            commandItem.responseHeader = "SIC,,GET,GNSS.BASE.POSITION,";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
            commandList.add(commandItem);

            commandItem = new CommandItem();
            commandItem.command = "#SIC,,GET,GNSS.BASE.DELAY_START";
            commandItem.responseHeader = "SIC,,GET,GNSS.BASE.DELAY_START,";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
            commandList.add(commandItem);

            commandItem = new CommandItem();
            commandItem.command = "#SIC,,GET,GNSS.BASE.DIFF_TYPE";
            commandItem.responseHeader = "SIC,,GET,GNSS.BASE.DIFF_TYPE,";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
            commandList.add(commandItem);

            commandItem = new CommandItem();
            commandItem.command = "#SIC,,GET,GNSS.BASE.PDOP";
            commandItem.responseHeader = "SIC,,GET,GNSS.BASE.PDOP,";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
            commandList.add(commandItem);

            commandItem = new CommandItem();
            commandItem.command = "#SIC,,GET,GNSS.BASE.SITE_ID";
            commandItem.responseHeader = "SIC,,GET,GNSS.BASE.SITE_ID,";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
            commandList.add(commandItem);

            commandItem = new CommandItem();
            // Reads the whole network setting under the same NETWORK.ALLPARA key that
            // getConnectCommands and buildNetworkDataLinkCommands write in the older dialect.
            commandItem.command = "#SIC,,GET,NETWORK.ALLPARA";
            commandItem.responseHeader = "SIC,,GET,NETWORK.ALLPARA,OK,";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_get_netWork_parameter);
            commandList.add(commandItem);

            commandItem = new CommandItem();
            // Uses the LOG verb and waits for a bare GPXXX header rather than a SIC reply line.
            commandItem.command = "#SIC,,LOG,GPXXX";
            commandItem.responseHeader = "GPXXX";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
            commandList.add(commandItem);
        }

        return commandList;
    }


    /**
     * 获取所有状态变量列表
     */
    private ArrayList<CommandItem> buildGetAllCommands()
    {
        // Reads static device information. The first batch (antenna info, DEVICE.POWER_FREE,
        // serial number, app version, expiry date, GNSS serial) is sent in both dialects.
        // isNewProtocol() adds board, firmware and expiry reads, recording settings and UHF model
        // and frequency data. The older dialect reads the point name, the radio frequency and the
        // combined GNSS.STATIC value.
        ArrayList<CommandItem> commandList = new ArrayList<>();

        CommandItem commandItem = new CommandItem();
        commandItem.command = "#SIC,,GET,ANTENNA.INFO\r\n#SIC,,GET,DEVICE.POWER_FREE\r\n#SIC,,GET,DEVICE.INFO.SN\r\n#SIC,,GET,DEVICE.INFO.APP_VER\r\n#SIC,,GET,DEVICE.EXPIRE_DATE\r\n#SIC,,GET,GNSS.INFO.SN";
        commandItem.responseHeader = "SIC,,GET,ANTENNA.INFO,OK";   //@SIC,,GET,ANTENNA.INFO,OK不需要检查后面
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commandList.add(commandItem);

        if (isNewProtocol())
        {
            commandItem = new CommandItem();
            // Seven reads in one item; only the DEVICE.INFO.BOARD reply is awaited.
            commandItem.command = "#SIC,,GET,DEVICE.INFO.BOARD\r\n#SIC,,GET,GNSS.INFO.FIRMWARE_VER\r\n#SIC,,GET,GNSS.SLINK.EXPIRE_DATE\r\n#SIC,,GET,GNSS.XFILL.EXPIRE_DATE\r\n#SIC,,GET,GNSS.XFILL.ENABLE\r\n#SIC,,GET,GNSS.PDOP\r\n#SIC,,GET,GNSS.CUTANGLE";
            commandItem.responseHeader = TextFormat.format2("SIC,,GET,DEVICE.INFO.BOARD,OK");
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
            commandList.add(commandItem);

            commandItem = new CommandItem();
            commandItem.command = "#SIC,,GET,DEVICE.RECORD.RTK_RECORD\r\n#SIC,,GET,DEVICE.RECORD.POINT_NAME\r\n#SIC,,GET,DEVICE.RECORD.INTERVAL";
            commandItem.responseHeader = "SIC,,GET,DEVICE.RECORD.RTK_RECORD,OK";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
            commandList.add(commandItem);

            commandItem = new CommandItem();
            commandItem.command = "#SIC,,GET,UHF.INFO.MODEL\r\n#SIC,,GET,UHF.AVAILABLE_PROTOCOL\r\n#SIC,,GET,UHF.FREQUENCY";
            commandItem.responseHeader = "SIC,,GET,UHF.INFO.MODEL,OK";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
            commandList.add(commandItem);
        }
        else
        {
            commandItem = new CommandItem();
            // POINTNAME without an underscore is this dialect's key; the other dialect uses
            // POINT_NAME.
            commandItem.command = "#SIC,,GET,DEVICE.RECORD.POINTNAME";
            commandItem.responseHeader = "SIC,,GET,DEVICE.RECORD.POINTNAME,OK";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
            commandList.add(commandItem);

            commandItem = new CommandItem();
            commandItem.command = "#SIC,,GET,RADIO.FREQUENCY";
            commandItem.responseHeader = "SIC,,GET,RADIO.FREQUENCY,OK,";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
            commandList.add(commandItem);

            commandItem = new CommandItem();
            // GNSS.STATIC holds the combined value that getStaticCommands writes as one
            // pipe-separated string in this dialect; this item uses waitMode 0.
            commandItem.command = "#SIC,,GET,GNSS.STATIC";
            commandItem.responseHeader = "SIC,,GET,GNSS.STATIC,OK,";
            commandItem.sendMode = 3;
            commandItem.waitMode = 0;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
            commandList.add(commandItem);
        }

        return commandList;
    }

    /**
     * 清除卫星屏蔽
     */
    public ArrayList<CommandItem> buildCleanSatelliteCommands()
    {
        // Returns null, not an empty list, when hasPpkInterval() is false, which here means
        // isNewProtocol() is false, so callers must check for null before iterating. No
        // description is assigned to the single item.
        if (!hasPpkInterval()) {
            return null;
        }

        ArrayList<CommandItem> commandList = new ArrayList<>();

        CommandItem commandItem = new CommandItem();
        commandItem.command = "#SIC,,SET,GNSS.CLEAN_SATELLITE";
        commandItem.responseHeader = "SIC,,SET,GNSS.CLEAN_SATELLITE,OK";
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandList.add(commandItem);

        return commandList;
    }


    /**
     * 星座定义列表
     */
    @Override
    public ArrayList<CommandItem> getOptionCommands(OptionFlags optionFlags)
    {
        // Builds one enable or disable item per satellite system from OptionFlags: active for GPS,
        // visible for GLONASS, isLevelOne() for SBAS, locked for QZSS, isModeOne() for BDS and
        // reverse for Galileo. The QZSS item is added only when the singleton's isRoverSupported()
        // is true, and the Galileo item only when isAutoStartSupported() is true, so the list
        // holds four to six items in this fixed order.
        ArrayList<CommandItem> commandList = new ArrayList<>();

        CommandItem commandItem = new CommandItem();
        // Each system gets ENABLE or DISABLE with ALL; for GPS, GLONASS, SBAS, QZSS and BDS the
        // reply header stops at the system name, leaving the rest of the reply open.
        if (optionFlags.active)
        {
            commandItem.command = "#SIC,,SET,GNSS.SATELLITE.ENABLE.GPS,ALL";
            commandItem.responseHeader = "SIC,,SET,GNSS.SATELLITE.ENABLE.GPS";
        }
        else {
            commandItem.command = "#SIC,,SET,GNSS.SATELLITE.DISABLE.GPS,ALL";
            commandItem.responseHeader = "SIC,,SET,GNSS.SATELLITE.DISABLE.GPS";
        }
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_used_gps);
        commandList.add(commandItem);

        commandItem = new CommandItem();
        if (optionFlags.visible)
        {
            commandItem.command = "#SIC,,SET,GNSS.SATELLITE.ENABLE.GLONASS,ALL";
            commandItem.responseHeader = "SIC,,SET,GNSS.SATELLITE.ENABLE.GLONASS";
        }
        else {
            commandItem.command = "#SIC,,SET,GNSS.SATELLITE.DISABLE.GLONASS,ALL";
            commandItem.responseHeader = "SIC,,SET,GNSS.SATELLITE.DISABLE.GLONASS";
        }
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_used_glonass);
        commandList.add(commandItem);

        // SBAS
        commandItem = new CommandItem();
        if (optionFlags.isLevelOne())
        {
            commandItem.command = "#SIC,,SET,GNSS.SATELLITE.ENABLE.sbas,ALL";
            commandItem.responseHeader = "SIC,,SET,GNSS.SATELLITE.ENABLE.SBAS";
        }
        else {
            commandItem.command = "#SIC,,SET,GNSS.SATELLITE.DISABLE.SBAS,ALL";
            commandItem.responseHeader = "SIC,,SET,GNSS.SATELLITE.DISABLE.SBAS";
        }
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_used_sbas);
        commandList.add(commandItem);

        // QZSS
        if (DeviceCommandBase.getInstance().isRoverSupported())
        {
            commandItem = new CommandItem();
            if (optionFlags.locked)
            {
                commandItem.command = "#SIC,,SET,GNSS.SATELLITE.ENABLE.QZSS,ALL";
                commandItem.responseHeader = "SIC,,SET,GNSS.SATELLITE.ENABLE.QZSS";
            }
            else {
                commandItem.command = "#SIC,,SET,GNSS.SATELLITE.DISABLE.QZSS,ALL";
                commandItem.responseHeader = "SIC,,SET,GNSS.SATELLITE.DISABLE.QZSS";
            }
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_used_sbas);
            commandList.add(commandItem);
        }

        // 北斗
        commandItem = new CommandItem();
        if (optionFlags.isModeOne())
        {
            commandItem.command = "#SIC,,SET,GNSS.SATELLITE.ENABLE.BDS,ALL";
            commandItem.responseHeader = "SIC,,SET,GNSS.SATELLITE.ENABLE.BDS";
        }
        else {
            commandItem.command = "#SIC,,SET,GNSS.SATELLITE.DISABLE.BDS,ALL";
            commandItem.responseHeader = "SIC,,SET,GNSS.SATELLITE.DISABLE.BDS";
        }
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_used_beidou);
        commandList.add(commandItem);

        // 伽利略
        if (DeviceCommandBase.getInstance().isAutoStartSupported())
        {
            commandItem = new CommandItem();
            if (optionFlags.reverse)
            {
                commandItem.command = "#SIC,,SET,GNSS.SATELLITE.ENABLE.GALILEO,ALL";
                // Unlike the other systems, Galileo's header spells out the full ,ALL,OK
                // acknowledgement.
                commandItem.responseHeader = "SIC,,SET,GNSS.SATELLITE.ENABLE.GALILEO,ALL,OK";
            }
            else {
                commandItem.command = "#SIC,,SET,GNSS.SATELLITE.DISABLE.GALILEO,ALL";
                commandItem.responseHeader = "SIC,,SET,GNSS.SATELLITE.DISABLE.GALILEO,ALL,OK";
            }
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_used_galileo);
            commandList.add(commandItem);
        }

        return commandList;
    }


    @Override
    public ArrayList<CommandItem> getStaticCommands(RadioConfig radioConfig)
    {
        // Configures static recording. Under isNewProtocol(): point name (set, then read back),
        // STATIC system mode, recording interval, cut-off angle, PDOP and antenna height, each in
        // its own item. The older dialect sends the point name, STATIC mode and one combined
        // GNSS.STATIC value. Both end with the auto-record switch driven by radioConfig.autoRetry.
        ArrayList<CommandItem> commandList = new ArrayList<>();

        if (isNewProtocol()) {
            CommandItem commandItem = new CommandItem();
            // The point name goes in verbatim from radioConfig.pin and is read back in the same
            // item; the header stops at the comma before the echoed name.
            commandItem.command = TextFormat.format2("#SIC,,SET,DEVICE.RECORD.POINT_NAME,%s\r\n#SIC,,GET,DEVICE.RECORD.POINT_NAME", radioConfig.pin);
            commandItem.responseHeader = "SIC,,SET,DEVICE.RECORD.POINT_NAME,";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_point_name);
            commandList.add(commandItem);

            commandItem = new CommandItem();
            commandItem.command = "#SIC,,SET,DEVICE.CUR_SYSMODE,STATIC";
            commandItem.responseHeader = "SIC,,SET,DEVICE.CUR_SYSMODE,";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_static_mode_output);
            commandList.add(commandItem);

            // timeout is in milliseconds: 5000 gives 5000 / 1000.0 = 5.0 seconds, which is
            // formatted and sent as INTERVAL.
            String time = TextFormat.formatWithPrecision(radioConfig.timeout / 1000.0, true);
            commandItem = new CommandItem();
            commandItem.command = TextFormat.format2("#SIC,,SET,DEVICE.RECORD.INTERVAL,%s", time);
            commandItem.responseHeader = "SIC,,SET,DEVICE.RECORD.INTERVAL";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_static_mode_output);
            commandList.add(commandItem);

            commandItem = new CommandItem();
            // reconnectTimes is the value sent as GNSS.CUTANGLE, formatted as an integer.
            commandItem.command = TextFormat.format2("#SIC,,SET,GNSS.CUTANGLE,%d", radioConfig.reconnectTimes);
            commandItem.responseHeader = "SIC,,SET,GNSS.CUTANGLE,";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_static_mode_output);
            commandList.add(commandItem);

            // radioConfig.interval is the value sent as GNSS.PDOP, formatted through
            // formatDefault.
            String spacingText = TextFormat.formatDefault(radioConfig.interval);
            commandItem = new CommandItem();
            commandItem.command = TextFormat.format2("#SIC,,SET,GNSS.PDOP,%s", spacingText);
            commandItem.responseHeader = "SIC,,SET,GNSS.PDOP,";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_static_mode_output);
            commandList.add(commandItem);

            // Antenna height comes last in this branch, taken from radioConfig.antenna;
            // getAntennaCommands yields an item here because isNewProtocol() is already true.
            commandList.addAll(getAntennaCommands(radioConfig.antenna.getMeasureMode(), radioConfig.antenna.getHeight(), radioConfig.antenna.getCurrentHeight()));
        } else {
            CommandItem commandItem = new CommandItem();
            commandItem.command = TextFormat.format2("#SIC,,SET,DEVICE.RECORD.POINTNAME,%s", radioConfig.pin);
            commandItem.responseHeader = "SIC,,SET,DEVICE.RECORD.POINTNAME";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_point_name);
            commandList.add(commandItem);

            commandItem = new CommandItem();
            commandItem.command = "#SIC,,SET,DEVICE.SYS_MODE,STATIC";
            commandItem.responseHeader = "SIC,,SET,DEVICE.SYS_MODE";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_static_mode_output);
            commandList.add(commandItem);

            // 静态参数
            String queryTimeText = TextFormat.format2("%.1f", radioConfig.timeout / 1000.0);
            // Builds four fields for GNSS.STATIC: timeout in seconds with one decimal (15000 ms
            // gives 15.0), reconnectTimes as an integer, interval with five decimals (2.5 gives
            // 2.50000), and the current antenna height in millimetres, padded to at least four
            // digits by %04d (0.5 m gives 500, sent as 0500; 1.234 m gives 1234).
            String selectNumberText = TextFormat.format2("%d", radioConfig.reconnectTimes);
            String heightText = TextFormat.format2("%04d", (int) Math.round(radioConfig.antenna.getCurrentHeight()*1000.0));
            String spacingText = TextFormat.format2("%.5f", radioConfig.interval);

            commandItem = new CommandItem();
            // The fields go out as reconnectTimes, timeout, interval, height, not in the order the
            // strings are declared, and a trailing pipe closes the value; changing this order
            // changes what each position carries.
            commandItem.command = TextFormat.format2("#SIC,,SET,GNSS.STATIC,%s|%s|%s|%s|", selectNumberText, queryTimeText, spacingText, heightText);
            commandItem.responseHeader = "SIC,,SET,GNSS.STATIC";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.title_static_setting);
            commandList.add(commandItem);
        }

        // 断电记录
        CommandItem commandItem = new CommandItem();
        // Auto-record is set in both dialects: ON when radioConfig.autoRetry is true, OFF
        // otherwise.
        commandItem.command = TextFormat.format2("#SIC,,SET,DEVICE.RECORD.AUTO_REC,%s", (radioConfig.autoRetry ? "ON" : "OFF"));
        commandItem.responseHeader = "SIC,,SET,DEVICE.RECORD.AUTO_REC";
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_auto_record);
        commandList.add(commandItem);

        return commandList;
    }


    @Override
    public ArrayList<CommandItem> getStopBaseCommands()
    {
        // Stops base operation with GNSS.BASE.STOP_BASE under isNewProtocol() or DEVICE.STOPBASE
        // otherwise; either way a single item whose expected reply ends in OK.
        ArrayList<CommandItem> commands = new ArrayList<>();

        if(isNewProtocol())
        {
            CommandItem commandItem = new CommandItem();
            commandItem.command = "#SIC,,SET,GNSS.BASE.STOP_BASE";
            commandItem.responseHeader = "SIC,,SET,GNSS.BASE.STOP_BASE,OK";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_base_stop);
            commands.add(commandItem);
        }
        else
        {
            CommandItem commandItem = new CommandItem();
            commandItem.command = "#SIC,,SET,DEVICE.STOPBASE";
            commandItem.responseHeader = "SIC,,SET,DEVICE.STOPBASE,OK";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_base_stop);
            commands.add(commandItem);
        }

        return commands;
    }

    public ArrayList<CommandItem> buildRoverModeCommands()
    {
        // Switches the system mode to ROVER and nothing else, with no cut angle, recording or data
        // link items; getRoverCommands is the full rover setup.
        ArrayList<CommandItem> commands = new ArrayList<>();

        if(isNewProtocol())
        {
            CommandItem commandItem = new CommandItem();
            commandItem.command = "#SIC,,SET,DEVICE.CUR_SYSMODE,ROVER";
            commandItem.responseHeader = "SIC,,SET,DEVICE.CUR_SYSMODE";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
            commands.add(commandItem);
        }
        else
        {
            CommandItem commandItem = new CommandItem();
            commandItem.command = "#SIC,,SET,DEVICE.SYS_MODE,ROVER";
            commandItem.responseHeader = "SIC,,SET,DEVICE.SYS_MODE";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
            commands.add(commandItem);
        }

        return commands;
    }

    private ArrayList<CommandItem> buildGnssSatelliteQueryCommands()
    {
        // Reads the enable state of six satellite systems in one item under isNewProtocol(); in
        // the older dialect the list is empty, so buildDataOutputCommands adds nothing from here.
        ArrayList<CommandItem> commands = new ArrayList<>();

        if(isNewProtocol())
        {
            CommandItem commandItem = new CommandItem();
            commandItem.command = "#SIC,,GET,GNSS.SATELLITE.ENABLE.GPS\r\n#SIC,,GET,GNSS.SATELLITE.ENABLE.GLONASS\r\n#SIC,,GET,GNSS.SATELLITE.ENABLE.BDS\r\n#SIC,,GET,GNSS.SATELLITE.ENABLE.GALILEO\r\n#SIC,,GET,GNSS.SATELLITE.ENABLE.SBAS\r\n#SIC,,GET,GNSS.SATELLITE.ENABLE.QZSS";
            commandItem.responseHeader = "SIC,,GET,GNSS.SATELLITE.ENABLE.GPS";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
            commands.add(commandItem);
        }

        return commands;
    }

    @Override
    public ArrayList<CommandItem> getConnectCommands(NtripConfig ntripSetting, ThreeFieldSetting apn, CommandContext context)
    {
        // Prepares the receiver's cellular NTRIP link and requests the caster's source table.
        // Under isNewProtocol() it selects CELLULAR_NET, rewrites the APN only when it differs
        // from the stored one, sets the NTRIP work parameters and asks for the encoded source
        // table. The older dialect selects NETWORK, writes one NETWORK.ALLPARA value and asks for
        // NETWORK.SOURCETABLE.
        ArrayList<CommandItem> commandList = new ArrayList<>();
        if (isNewProtocol()) {
            CommandItem commandItem = new CommandItem();
            commandItem.command = "#SIC,,SET,DEVICE.CUR_DATALINK,CELLULAR_NET";
            commandItem.responseHeader = "SIC,,SET,DEVICE.CUR_DATALINK";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_network);
            commandList.add(commandItem);

            // APN有变化时才重新设置
            CommandContext currentApn = DeviceCommandBase.getInstance().workState.connection.networkConfig.apn;
            // The APN fields are compared case-insensitively with
            // workState.connection.networkConfig.apn. If name, user and password all match, the
            // four APN items, including the cellular reset, are skipped. A null field in the
            // requested apn counts as different, because equalsIgnoreCase(null) returns false, so
            // the APN is rewritten.
            if (!currentApn.first.equalsIgnoreCase(apn.first) || !currentApn.second.equalsIgnoreCase(apn.second) || !currentApn.third.equalsIgnoreCase(apn.third))
            {
                commandItem = new CommandItem();
                commandItem.command = TextFormat.format2("#SIC,,SET,NETWORK.CELLULAR_NET.APN,%s\r\n#SIC,,GET,NETWORK.CELLULAR_NET.APN", apn.first);
                commandItem.responseHeader = "SIC,,SET,NETWORK.CELLULAR_NET.APN,";
                commandItem.sendMode = 3;
                commandItem.waitMode = 9;
                commandItem.description = AppUtils.getStringRes(R.string.command_function_set_apn_name);
                commandList.add(commandItem);

                commandItem = new CommandItem();
                commandItem.command = TextFormat.format2("#SIC,,SET,NETWORK.CELLULAR_NET.APN_USER,%s\r\n#SIC,,GET,NETWORK.CELLULAR_NET.APN_USER", apn.second);
                commandItem.responseHeader = "SIC,,SET,NETWORK.CELLULAR_NET.APN_USER,";
                commandItem.sendMode = 3;
                commandItem.waitMode = 9;
                commandItem.description = AppUtils.getStringRes(R.string.command_function_set_apn_user);
                commandList.add(commandItem);

                commandItem = new CommandItem();
                commandItem.command = TextFormat.format2("#SIC,,SET,NETWORK.CELLULAR_NET.APN_PASSWORD,%s\r\n#SIC,,GET,NETWORK.CELLULAR_NET.APN_PASSWORD", apn.third);
                commandItem.responseHeader = "SIC,,SET,NETWORK.CELLULAR_NET.APN_PASSWORD,";
                commandItem.sendMode = 3;
                commandItem.waitMode = 9;
                commandItem.description = AppUtils.getStringRes(R.string.command_function_set_apn_password);
                commandList.add(commandItem);

                commandItem = new CommandItem();
                // The cellular reset follows the three APN writes; the four items are added or
                // skipped together.
                commandItem.command = "#SIC,,SET,NETWORK.CELLULAR_NET.RESET";
                commandItem.responseHeader = "SIC,,SET,NETWORK.CELLULAR_NET.RESET";
                commandItem.sendMode = 3;
                commandItem.waitMode = 9;
                commandItem.description = AppUtils.getStringRes(R.string.command_function_set_network_reset);
                commandList.add(commandItem);
            }

            commandItem = new CommandItem();
            // Six pipe-separated fields: the literal NTRIP, the caster address, the port as an
            // integer, user name, password and mount point, followed by a read of the same key in
            // the same item. A pipe inside any of these strings would shift the fields after it.
            commandItem.command = TextFormat.format2("#SIC,,SET,TRANSPORTATION.NTRIP.WORKPARA,%s|%s|%d|%s|%s|%s\r\n#SIC,,GET,TRANSPORTATION.NTRIP.WORKPARA",
                    "NTRIP", ntripSetting.address, ntripSetting.port, ntripSetting.userName, ntripSetting.password, ntripSetting.mountpoint);
            commandItem.responseHeader = "SIC,,SET,TRANSPORTATION.NTRIP.WORKPARA,";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_network_param);
            commandList.add(commandItem);

            commandItem = new CommandItem();
            commandItem.command = TextFormat.format2("#SIC,,GET,TRANSPORTATION.NTRIP.SOURCETABLE_ENCODE");
            commandItem.responseHeader = "";
            commandItem.responseHeader = "SIC,,GET,TRANSPORTATION.NTRIP.SOURCETABLE_ENCODE,OK";
            // Fetching the source table uses 60 and 180 in place of the 3 and 9 pair used by most
            // items.
            commandItem.sendMode = 60;
            commandItem.waitMode = 180;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_start_get_mount_point);
            commandList.add(commandItem);
        } else {
            CommandItem commandItem = new CommandItem();
            // The older dialect names the link NETWORK instead of CELLULAR_NET and makes no APN
            // comparison, so the APN is part of every ALLPARA write.
            commandItem.command = "#SIC,,SET,DEVICE.CUR_DATALINK,NETWORK";
            commandItem.responseHeader = "SIC,,SET,DEVICE.CUR_DATALINK,";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_network);
            commandList.add(commandItem);

            // ALLPARA packs 19 arguments into 18 pipe-separated fields, because user name and
            // password share one field as user:password. Rover layout: four empty fields,
            // MODEGPRS, MODENTRIP, address, port (%d), mount point, user:password, APN name, user
            // and password, two empty fields, OFF and two empty fields.
            // buildNetworkDataLinkCommands builds the same rover layout.
            String command = TextFormat.format2("#SIC,,SET,NETWORK.ALLPARA,%s",
                    TextFormat.format2("%s|%s|%s|%s|%s|%s|%s|%d|%s|%s:%s|%s|%s|%s|%s|%s|%s|%s|%s", "", "", "", "",
                            "MODEGPRS", "MODENTRIP", ntripSetting.address, ntripSetting.port, ntripSetting.mountpoint, ntripSetting.userName, ntripSetting.password,
                            apn.first, apn.second, apn.third, "", "", "OFF", "", ""));
            commandItem = new CommandItem();
            commandItem.command = command;
            commandItem.responseHeader = "SIC,,SET,NETWORK.ALLPARA";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_datalink_network_parmater);
            commandList.add(commandItem);

            commandItem = new CommandItem();
            commandItem.command = TextFormat.format2("#SIC,,GET,NETWORK.SOURCETABLE");
            commandItem.responseHeader = "";
            // The step completes on an ENDSOURCETABLE line rather than on a SIC reply.
            commandItem.responseHeader = "ENDSOURCETABLE";
            commandItem.sendMode = 60;
            commandItem.waitMode = 180;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_start_get_mount_point);
            commandList.add(commandItem);
        }
        return commandList;
    }

    @Override
    public ArrayList<CommandItem> getRoverCommands(AntennaHeightSettings roverSettings, RadioSettings radio)
    {
        // Sets the receiver up as a rover, then appends the data link items with isBase false.
        // Under isNewProtocol(): ROVER mode, cut angle from roverSettings.precision, then
        // recording started or stopped depending on roverSettings.enabled. The older dialect sends
        // ROVER mode only when workState.workMode is not already Rover, then a rover-specific cut
        // angle key.
        ArrayList<CommandItem> commandList = new ArrayList<>();
        if (isNewProtocol()) {
            CommandItem commandItem = new CommandItem();
            commandItem.command = "#SIC,,SET,DEVICE.CUR_SYSMODE,ROVER";
            commandItem.responseHeader = "SIC,,SET,DEVICE.CUR_SYSMODE";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
            commandList.add(commandItem);

            commandItem = new CommandItem();
            commandItem.command = TextFormat.format2("#SIC,,SET,GNSS.CUTANGLE,%d", roverSettings.precision);
            commandItem.responseHeader = "SIC,,SET,GNSS.CUTANGLE";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_cut_off_angle);
            commandList.add(commandItem);

            // When enabled, recording is configured before it is started: point name from
            // roverSettings.code, interval from duration, RTK_RECORD ON, and START_RECORD placed
            // after the settings it uses.
            if (roverSettings.enabled)
            {
                commandItem = new CommandItem();
                commandItem.command = TextFormat.format2("#SIC,,SET,DEVICE.RECORD.POINT_NAME,%s\r\n#SIC,,GET,DEVICE.RECORD.POINT_NAME", roverSettings.code);
                commandItem.responseHeader = "SIC,,SET,DEVICE.RECORD.POINT_NAME";
                commandItem.sendMode = 3;
                commandItem.waitMode = 9;
                commandItem.description = AppUtils.getStringRes(R.string.command_function_set_point_name);
                commandList.add(commandItem);

                // duration is in milliseconds: 1000 gives 1.0 seconds before formatting.
                String time = TextFormat.formatWithPrecision(roverSettings.duration / 1000.0, true);
                commandItem = new CommandItem();
                commandItem.command = TextFormat.format2("#SIC,,SET,DEVICE.RECORD.INTERVAL,%s", time);
                commandItem.responseHeader = "SIC,,SET,DEVICE.RECORD.INTERVAL";
                commandItem.sendMode = 3;
                commandItem.waitMode = 9;
                commandItem.description = AppUtils.getStringRes(R.string.command_function_set_static_mode_output);
                commandList.add(commandItem);

                commandItem = new CommandItem();
                commandItem.command = "#SIC,,SET,DEVICE.RECORD.RTK_RECORD,ON";
                commandItem.responseHeader = "SIC,,SET,DEVICE.RECORD.RTK_RECORD";
                commandItem.sendMode = 3;
                commandItem.waitMode = 9;
                commandItem.description = AppUtils.getStringRes(R.string.command_function_set_network_reset);
                commandList.add(commandItem);

                commandItem = new CommandItem();
                commandItem.command = "#SIC,,SET,DEVICE.RECORD.START_RECORD";
                commandItem.responseHeader = "SIC,,SET,DEVICE.RECORD.START_RECORD";
                commandItem.sendMode = 3;
                commandItem.waitMode = 9;
                commandItem.description = AppUtils.getStringRes(R.string.command_function_set_start_record);
                commandList.add(commandItem);
            }
            else
            {
                commandItem = new CommandItem();
                // When disabled, recording is stopped first and RTK recording is turned off after,
                // the reverse of the enable order.
                commandItem.command = "#SIC,,SET,DEVICE.RECORD.STOP_RECORD";
                commandItem.responseHeader = "SIC,,SET,DEVICE.RECORD.STOP_RECORD";
                commandItem.sendMode = 3;
                commandItem.waitMode = 9;
                commandItem.description = AppUtils.getStringRes(R.string.command_function_south_unlog_raw_data);
                commandList.add(commandItem);

                commandItem = new CommandItem();
                commandItem.command = "#SIC,,SET,DEVICE.RECORD.RTK_RECORD,OFF";
                commandItem.responseHeader = "SIC,,SET,DEVICE.RECORD.RTK_RECORD";
                commandItem.sendMode = 3;
                commandItem.waitMode = 9;
                commandItem.description = AppUtils.getStringRes(R.string.command_function_set_network_reset);
                commandList.add(commandItem);
            }
        } else {
            // Skipped when workState.workMode is already Rover, so a repeated rover setup in this
            // dialect sends only the cut angle and link items; the check relies on workState being
            // current.
            if (DeviceCommandBase.getInstance().workState.workMode != WorkMode2.Rover)
            {
                CommandItem commandItem = new CommandItem();
                commandItem.command = "#SIC,,SET,DEVICE.SYS_MODE,ROVER";
                commandItem.responseHeader = "SIC,,SET,DEVICE.SYS_MODE";
                commandItem.sendMode = 3;
                commandItem.waitMode = 9;
                commandItem.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
                commandList.add(commandItem);
            }

            CommandItem commandItem = new CommandItem();
            // The older dialect has its own GNSS.ROVER.CUTANGLE key; precision is sent as an
            // integer, as in the other branch.
            commandItem.command = TextFormat.format2("#SIC,,SET,GNSS.ROVER.CUTANGLE,%d", roverSettings.precision);
            commandItem.responseHeader = "SIC,,SET,GNSS.ROVER.CUTANGLE";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_cut_off_angle);
            commandList.add(commandItem);
        }

        // Both dialects end with the data link items. isBase false selects the rover mount point
        // for network links and leaves out the UHF power item.
        commandList.addAll(buildDataLinkCommands(radio, false));
        return commandList;
    }

    @Override
    public ArrayList<CommandItem> getBaseCommands(BaseSettings baseSettings, RadioSettings radio)
    {
        // Sets the receiver up as a base station. The isNewProtocol() order is BASE mode, cut
        // angle, recording on or off, start mode, then for REPEAT the antenna height and known
        // position, then delay, differential format, PDOP and site id in one item, and START_BASE
        // after all base settings. The older dialect sets BASE mode, a POSITION mode and each base
        // parameter as its own item, plus STARTBASE with coordinates for REPEAT. Data link items
        // follow in both.
        ArrayList<CommandItem> commandList = new ArrayList<>();
        if (isNewProtocol()) {

            //设置为基准站
            CommandItem commandItem = new CommandItem();
            commandItem.command = "#SIC,,SET,DEVICE.CUR_SYSMODE,BASE";
            commandItem.responseHeader = "SIC,,SET,DEVICE.CUR_SYSMODE";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
            commandList.add(commandItem);

            commandItem = new CommandItem();
            // baseSettings.interval is the value sent as the cut angle, as an integer.
            commandItem.command = TextFormat.format2("#SIC,,SET,GNSS.CUTANGLE,%d", baseSettings.interval);
            commandItem.responseHeader = "SIC,,SET,GNSS.CUTANGLE";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_cut_off_angle);
            commandList.add(commandItem);

            // repeatEnabled alone decides whether recording is started; the point name comes from
            // baseSettings.password and the interval from sampleRate in milliseconds, so 1000
            // gives 1.0.
            if (baseSettings.repeatEnabled)
            {
                commandItem = new CommandItem();
                commandItem.command = TextFormat.format2("#SIC,,SET,DEVICE.RECORD.POINT_NAME,%s\r\n#SIC,,GET,DEVICE.RECORD.POINT_NAME", baseSettings.password);
                commandItem.responseHeader = "SIC,,SET,DEVICE.RECORD.POINT_NAME";
                commandItem.sendMode = 3;
                commandItem.waitMode = 9;
                commandItem.description = AppUtils.getStringRes(R.string.command_function_set_point_name);
                commandList.add(commandItem);

                String time = TextFormat.formatWithPrecision(baseSettings.sampleRate / 1000.0, true);
                commandItem = new CommandItem();
                commandItem.command = TextFormat.format2("#SIC,,SET,DEVICE.RECORD.INTERVAL,%s", time);
                commandItem.responseHeader = "SIC,,SET,DEVICE.RECORD.INTERVAL";
                commandItem.sendMode = 3;
                commandItem.waitMode = 9;
                commandItem.description = AppUtils.getStringRes(R.string.command_function_set_static_mode_output);
                commandList.add(commandItem);

                commandItem = new CommandItem();
                commandItem.command = "#SIC,,SET,DEVICE.RECORD.RTK_RECORD,ON";
                commandItem.responseHeader = "SIC,,SET,DEVICE.RECORD.RTK_RECORD";
                commandItem.sendMode = 3;
                commandItem.waitMode = 9;
                commandItem.description = AppUtils.getStringRes(R.string.command_function_set_network_reset);
                commandList.add(commandItem);

                commandItem = new CommandItem();
                commandItem.command = "#SIC,,SET,DEVICE.RECORD.START_RECORD";
                commandItem.responseHeader = "SIC,,SET,DEVICE.RECORD.START_RECORD";
                commandItem.sendMode = 3;
                commandItem.waitMode = 9;
                commandItem.description = AppUtils.getStringRes(R.string.command_function_set_start_record);
                commandList.add(commandItem);
            }
            else
            {
                commandItem = new CommandItem();
                commandItem.command = "#SIC,,SET,DEVICE.RECORD.STOP_RECORD";
                commandItem.responseHeader = "SIC,,SET,DEVICE.RECORD.STOP_RECORD";
                commandItem.sendMode = 3;
                commandItem.waitMode = 9;
                commandItem.description = AppUtils.getStringRes(R.string.command_function_south_unlog_raw_data);
                commandList.add(commandItem);

                commandItem = new CommandItem();
                commandItem.command = "#SIC,,SET,DEVICE.RECORD.RTK_RECORD,OFF";
                commandItem.responseHeader = "SIC,,SET,DEVICE.RECORD.RTK_RECORD";
                commandItem.sendMode = 3;
                commandItem.waitMode = 9;
                commandItem.description = AppUtils.getStringRes(R.string.command_function_set_network_reset);
                commandList.add(commandItem);
            }

            commandItem = new CommandItem();
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            // REPEAT maps to START_MODE REPEAT; every other BaseStartMode value falls through to
            // SINGLE.
            switch (baseSettings.mode)
            {
                case REPEAT:
                    commandItem.command = "#SIC,,SET,GNSS.BASE.START_MODE,REPEAT";
                    commandItem.responseHeader = "SIC,,SET,GNSS.BASE.START_MODE";
                    break;

                default:
                    commandItem.command = "#SIC,,SET,GNSS.BASE.START_MODE,SINGLE";
                    commandItem.responseHeader = "SIC,,SET,GNSS.BASE.START_MODE";
                    break;
            }
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
            commandList.add(commandItem);

            // Only REPEAT sends the antenna height and the fixed start position; SINGLE sends
            // neither.
            if(baseSettings.mode ==  BaseStartMode.REPEAT)
            {
                commandList.addAll(getAntennaCommands(baseSettings.antenna.getMeasureModeType(), baseSettings.antenna.getHeight(), baseSettings.antenna.getCorrectedHeight()));

                commandItem = new CommandItem();

                // Coordinates go out as fixed-point text, latitude and longitude with ten decimals
                // and height with four: a latitude of 30.5 becomes 30.5000000000 and a height of
                // 12.3 becomes 12.3000.
                commandItem.command = TextFormat.format2("#SIC,,SET,GNSS.BASE.START_POSITION,%.10f|%.10f|%.4f", baseSettings.baseCoord.getLatitude(), baseSettings.baseCoord.getLongitude(), baseSettings.baseCoord.getHeight());
                commandItem.responseHeader = "SIC,,SET,GNSS.BASE.START_POSITION";
                commandItem.sendMode = 3;
                commandItem.waitMode = 9;
                commandItem.description = AppUtils.getStringRes(R.string.command_function_set_base_delay_start);
                commandList.add(commandItem);
            }

            commandItem = new CommandItem();

            // Four settings in one item: azimuthLimit as the integer delay, the chooseFormat()
            // string as DIFFTYPE, minSpacing as PDOP with two decimals (2 gives 2.00) and
            // stationName as SITE_ID. Only the DELAY_START reply is awaited.
            commandItem.command = TextFormat.format2("#SIC,,SET,GNSS.BASE.DELAY_START,%d\r\n"
                                    + "#SIC,,SET,GNSS.BASE.DIFFTYPE,%s\r\n"
                                    + "#SIC,,SET,GNSS.BASE.PDOP,%.2f\r\n"
                                    + "#SIC,,SET,GNSS.BASE.SITE_ID,%s",
                    baseSettings.azimuthLimit,
                    baseSettings.chooseFormat(),
                    baseSettings.minSpacing,
                    baseSettings.stationName);
            commandItem.responseHeader = "SIC,,SET,GNSS.BASE.DELAY_START";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
            commandList.add(commandItem);

            //开始
            commandItem = new CommandItem();
            // START_BASE follows every base parameter; the data link items are appended after it.
            commandItem.command = "#SIC,,SET,GNSS.BASE.START_BASE";
            commandItem.responseHeader = "SIC,,SET,GNSS.BASE.START_BASE";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
            commandList.add(commandItem);

        } else {
            //设置为基准站
            CommandItem commandItem = new CommandItem();
            commandItem.command = "#SIC,,SET,DEVICE.SYS_MODE,BASE";
            commandItem.responseHeader = "SIC,,SET,DEVICE.SYS_MODE";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
            commandList.add(commandItem);

            commandItem = new CommandItem();
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            // The older dialect selects REPEAT or SINGLE on GNSS.BASE.POSITION instead of
            // START_MODE, with the same fall-through to SINGLE.
            switch (baseSettings.mode)
            {
                case REPEAT:
                    commandItem.command = "#SIC,,SET,GNSS.BASE.POSITION,REPEAT";
                    commandItem.responseHeader = "SIC,,SET,GNSS.BASE.POSITION";
                    break;

                default:
                    commandItem.command = "#SIC,,SET,GNSS.BASE.POSITION,SINGLE";
                    commandItem.responseHeader = "SIC,,SET,GNSS.BASE.POSITION";
                    break;
            }
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
            commandList.add(commandItem);

            commandItem = new CommandItem();
            commandItem.command = TextFormat.format2("#SIC,,SET,GNSS.BASE.DELAY_START,%d", baseSettings.azimuthLimit);
            commandItem.responseHeader = "SIC,,SET,GNSS.BASE.DELAY_START";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_base_delay_start);
            commandList.add(commandItem);

            //差分格式
            commandItem = new CommandItem();
            // The key is spelled DIFF_TYPE in this dialect and DIFFTYPE in the other.
            commandItem.command = TextFormat.format2("#SIC,,SET,GNSS.BASE.DIFF_TYPE,%s", baseSettings.chooseFormat());
            commandItem.responseHeader = "SIC,,SET,GNSS.BASE.DIFF_TYPE";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_diff_mode);
            commandList.add(commandItem);

            //PDOP值
            commandItem = new CommandItem();
            // minSpacing with two decimals, the same value that the other dialect sends inside its
            // combined item.
            commandItem.command = TextFormat.format2("#SIC,,SET,GNSS.BASE.PDOP,%.2f", baseSettings.minSpacing);
            commandItem.responseHeader = "SIC,,SET,GNSS.BASE.PDOP";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_diff_mode);
            commandList.add(commandItem);

            //站号
            commandItem = new CommandItem();
            commandItem.command = TextFormat.format2("#SIC,,SET,GNSS.BASE.SITE_ID,%s", baseSettings.stationName);
            commandItem.responseHeader = "SIC,,SET,GNSS.BASE.SITE_ID";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_diff_mode);
            commandList.add(commandItem);

            if(baseSettings.mode ==  BaseStartMode.REPEAT) {
                commandItem = new CommandItem();
                // For REPEAT the coordinates go to DEVICE.STARTBASE in the same ten, ten and four
                // decimal layout. This dialect has no separate start item and sends no antenna
                // height here.
                commandItem.command = TextFormat.format2("#SIC,,SET,DEVICE.STARTBASE,%.10f|%.10f|%.4f", baseSettings.baseCoord.getLatitude(), baseSettings.baseCoord.getLongitude(), baseSettings.baseCoord.getHeight());
                commandItem.responseHeader = "SIC,,SET,DEVICE.STARTBASE";
                commandItem.sendMode = 3;
                commandItem.waitMode = 9;
                commandItem.description = AppUtils.getStringRes(R.string.command_function_set_base_delay_start);
                commandList.add(commandItem);
            }
        }

        // isBase true selects the base mount point for network links and allows the UHF power
        // item.
        commandList.addAll(buildDataLinkCommands(radio, true));
        return commandList;
    }

    /**
     * Selects the Bluetooth link in one item; the only difference between the dialects is the
     * value, BLUETOOTH or BLUE.
     */
    private ArrayList<CommandItem> buildBluetoothDataLinkCommands(boolean isBase)
    {
        ArrayList<CommandItem> commandList = new ArrayList<>();

        CommandItem commandItem = new CommandItem();
        if (isNewProtocol()) {
            commandItem.command = "#SIC,,SET,DEVICE.CUR_DATALINK,BLUETOOTH";
        } else {
            commandItem.command = "#SIC,,SET,DEVICE.CUR_DATALINK,BLUE";
        }
        commandItem.responseHeader = "SIC,,SET,DEVICE.CUR_DATALINK";
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_blue);
        commandList.add(commandItem);

        return commandList;
    }

    /**
     * Selects the EXT link in one item; the command is the same in both dialects.
     */
    private ArrayList<CommandItem> buildExtendSerialDataLinkCommands(SerialConfig serialConfig)
    {
        ArrayList<CommandItem> commandList = new ArrayList<>();

        CommandItem commandItem = new CommandItem();
        commandItem.command = "#SIC,,SET,DEVICE.CUR_DATALINK,EXT";
        commandItem.responseHeader = "SIC,,SET,DEVICE.CUR_DATALINK";
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_cur_datalink_ext);
        commandList.add(commandItem);

        return commandList;
    }

    /**
     * Connects the receiver through the cellular network to an NTRIP caster. isBase picks the
     * mount point: getBaseMountPoint() for a base, mountpoint for a rover. Under isNewProtocol()
     * each step is a separate SET on TRANSPORTATION.NTRIP or NETWORK.CELLULAR_NET keys. The older
     * dialect writes one NETWORK.ALLPARA value and then NETWORK.INIT.
     */
    private ArrayList<CommandItem> buildNetworkDataLinkCommands(NtripConfig networkConfig, boolean isBase)
    {
        ArrayList<CommandItem> commandList = new ArrayList<>();

        // Order matters. The NTRIP link is stopped before the APN is changed, the cellular module
        // is reset so the new APN takes effect, and only then is the caster set and the connection
        // restarted. In this path the APN is always resent, unlike in getConnectCommands.
        if (isNewProtocol()) {
            CommandItem commandItem = new CommandItem();
            commandItem.command = "#SIC,,SET,DEVICE.CUR_DATALINK,CELLULAR_NET";
            commandItem.responseHeader = "SIC,,SET,DEVICE.CUR_DATALINK";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_network);
            commandList.add(commandItem);

            commandItem = new CommandItem();
            commandItem.command = "#SIC,,SET,TRANSPORTATION.NTRIP.STOP_CONNECT";
            commandItem.responseHeader = "SIC,,SET,TRANSPORTATION.NTRIP.STOP_CONNECT";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_disconnect_network);
            commandList.add(commandItem);

            commandItem = new CommandItem();
            commandItem.command = TextFormat.format2("#SIC,,SET,NETWORK.CELLULAR_NET.APN,%s\r\n#SIC,,GET,NETWORK.CELLULAR_NET.APN", networkConfig.apn.name);
            commandItem.responseHeader = "SIC,,SET,NETWORK.CELLULAR_NET.APN,";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_apn_name);
            commandList.add(commandItem);

            commandItem = new CommandItem();
            commandItem.command = TextFormat.format2("#SIC,,SET,NETWORK.CELLULAR_NET.APN_USER,%s\r\n#SIC,,GET,NETWORK.CELLULAR_NET.APN_USER", networkConfig.apn.user);
            commandItem.responseHeader = "SIC,,SET,NETWORK.CELLULAR_NET.APN_USER,";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_apn_user);
            commandList.add(commandItem);

            commandItem = new CommandItem();
            commandItem.command = TextFormat.format2("#SIC,,SET,NETWORK.CELLULAR_NET.APN_PASSWORD,%s\r\n#SIC,,GET,NETWORK.CELLULAR_NET.APN_PASSWORD", networkConfig.apn.password);
            commandItem.responseHeader = "SIC,,SET,NETWORK.CELLULAR_NET.APN_PASSWORD,";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_apn_password);
            commandList.add(commandItem);

            commandItem = new CommandItem();
            commandItem.command = "#SIC,,SET,NETWORK.CELLULAR_NET.RESET";
            commandItem.responseHeader = "SIC,,SET,NETWORK.CELLULAR_NET.RESET";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_network_reset);
            commandList.add(commandItem);

            commandItem = new CommandItem();
            // Same six-field layout as in getConnectCommands; only the mount point depends on
            // isBase.
            commandItem.command = TextFormat.format2("#SIC,,SET,TRANSPORTATION.NTRIP.WORKPARA,%s|%s|%d|%s|%s|%s\r\n#SIC,,GET,TRANSPORTATION.NTRIP.WORKPARA",
                    "NTRIP", networkConfig.address, networkConfig.port, networkConfig.userName, networkConfig.password,
                    isBase ? networkConfig.getBaseMountPoint() : networkConfig.mountpoint);
            commandItem.responseHeader = "SIC,,SET,TRANSPORTATION.NTRIP.WORKPARA,";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_network_param);
            commandList.add(commandItem);

            commandItem = new CommandItem();
            commandItem.command = "#SIC,,SET,TRANSPORTATION.NTRIP.START_CONNECT";
            commandItem.responseHeader = "SIC,,SET,TRANSPORTATION.NTRIP.START_CONNECT";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_reconnect_network);
            commandList.add(commandItem);
        } else {
            // The link switch is sent only when workState shows a link type other than Network,
            // and this item uses 10 and 30 as its timing values.
            if (DeviceCommandBase.getInstance().workState.connection.linkType != DataLinkType.Network)
            {
                CommandItem commandItem = new CommandItem();
                commandItem.command = "#SIC,,SET,DEVICE.CUR_DATALINK,NETWORK";
                commandItem.responseHeader = "SIC,,SET,DEVICE.CUR_DATALINK";
                commandItem.sendMode = 10;
                commandItem.waitMode = 30;
                commandItem.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_network);
                commandList.add(commandItem);
            }

            String parameter;
            if (isBase) {
                Object[] args = new Object[19];
                // The chained assignment puts mountpoint into both args[0] and args[1]. The base
                // layout differs from the rover layout in these two slots, in args[5], in args[8]
                // taking getBaseMountPoint(), and in args[14] to args[16] being OFF, ON, OFF
                // instead of empty, empty, OFF.
                args[1] = args[0] = networkConfig.mountpoint;
                args[2] = "";
                args[3] = "";
                args[4] = "MODEGPRS";
                args[5] = "MODESOUTH";
                args[6] = networkConfig.address;
                args[7] = networkConfig.port;
                args[8] = networkConfig.getBaseMountPoint();
                args[9] = networkConfig.userName;
                args[10] = networkConfig.password;
                CommandContext apn = networkConfig.apn;
                args[11] = apn.first;
                args[12] = apn.second;
                args[13] = apn.third;
                args[14] = "OFF";
                args[15] = "ON";
                args[16] = "OFF";
                args[17] = "";
                args[18] = "";
                // 19 arguments fill 18 fields because args[9] and args[10] are joined as
                // user:password; args[7] must hold an integral port for the %d specifier.
                parameter = TextFormat.format2("%s|%s|%s|%s|%s|%s|%s|%d|%s|%s:%s|%s|%s|%s|%s|%s|%s|%s|%s", args);
            } else {
                Object[] args = new Object[19];
                args[0] = "";
                args[1] = "";
                args[2] = "";
                args[3] = "";
                args[4] = "MODEGPRS";
                args[5] = "MODENTRIP";
                args[6] = networkConfig.address;
                args[7] = networkConfig.port;
                args[8] = networkConfig.mountpoint;
                args[9] = networkConfig.userName;
                args[10] = networkConfig.password;
                CommandContext apn = networkConfig.apn;
                args[11] = apn.first;
                args[12] = apn.second;
                args[13] = apn.third;
                args[14] = "";
                args[15] = "";
                args[16] = "OFF";
                args[17] = "";
                args[18] = "";
                parameter = TextFormat.format2("%s|%s|%s|%s|%s|%s|%s|%d|%s|%s:%s|%s|%s|%s|%s|%s|%s|%s|%s", args);
            }

            CommandItem commandItem = new CommandItem();
            commandItem.command = TextFormat.format2("#SIC,,SET,NETWORK.ALLPARA,%s", parameter);
            commandItem.responseHeader = "SIC,,SET,NETWORK.ALLPARA";
            // The ALLPARA write uses 15 and 45, and the NETWORK.INIT item that follows uses 60 and
            // 180, instead of the usual 3 and 9. INIT is placed after the parameter write.
            commandItem.sendMode = 15;
            commandItem.waitMode = 45;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_datalink_network_parmater);
            commandList.add(commandItem);

            commandItem = new CommandItem();
            commandItem.command = "#SIC,,SET,NETWORK.INIT";
            commandItem.responseHeader = "SIC,,SET,NETWORK.INIT";
            commandItem.sendMode = 60;
            commandItem.waitMode = 180;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_reconnect_network);
            commandList.add(commandItem);
        }

        return commandList;
    }

    /**
     * Maps radio.linkType to a link builder: Network to the network items, ExtendSerialPort to
     * EXT, ExtendSource to the Bluetooth link, SLINK to one inline item, UHF to the radio items,
     * and any other value to NO_DATALINK. isBase is passed on only to the network and UHF
     * builders.
     */
    private ArrayList<CommandItem> buildDataLinkCommands(RadioSettings radio, boolean isBase)
    {
        ArrayList<CommandItem> commandList = new ArrayList<>();

        switch (radio.linkType)
        {
            case Network:
                commandList.addAll(buildNetworkDataLinkCommands(radio.networkConfig, isBase));
                break;

            case ExtendSerialPort:
                commandList.addAll(buildExtendSerialDataLinkCommands(radio.serialConfig));
                break;

            case ExtendSource:
                commandList.addAll(buildBluetoothDataLinkCommands(false));
                break;

            // The SLINK and default cases build their item inline, and their reply header includes
            // the full value and OK.
            case SLINK:
            {
                CommandItem commandItem = new CommandItem();
                commandItem.command = "#SIC,,SET,DEVICE.CUR_DATALINK,SLINK";
                commandItem.responseHeader = "SIC,,SET,DEVICE.CUR_DATALINK,SLINK,OK";
                commandItem.sendMode = 3;
                commandItem.waitMode = 9;
                commandItem.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink) + "[SLINK]";
                commandList.add(commandItem);
                break;
            }

            case UHF:
                commandList.addAll(buildUhfDataLinkCommands(radio.protocolConfig, isBase));
                break;

            default:
            {
                CommandItem commandItem = new CommandItem();
                commandItem.command = "#SIC,,SET,DEVICE.CUR_DATALINK,NO_DATALINK";
                commandItem.responseHeader = "SIC,,SET,DEVICE.CUR_DATALINK,NO_DATALINK,OK";
                commandItem.sendMode = 3;
                commandItem.waitMode = 9;
                commandItem.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink) + "[SLINK]";
                commandList.add(commandItem);
                break;
            }
        }

        return commandList;
    }

    /**
     * Selects the UHF link and configures the radio. Under isNewProtocol(): protocol, frequency if
     * changed, channel, and for a base with more than one power level, the transmit power. The
     * older dialect uses RADIO.* keys for protocol, frequency and channel and sets no power.
     */
    private ArrayList<CommandItem> buildUhfDataLinkCommands(RadioConfig2 radioConfig, boolean isBase)
    {
        ArrayList<CommandItem> commandList = new ArrayList<>();

        CommandItem commandItem = new CommandItem();
        commandItem.command = "#SIC,,SET,DEVICE.CUR_DATALINK,UHF";
        commandItem.responseHeader = "SIC,,SET,DEVICE.CUR_DATALINK";
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_uhf);
        commandList.add(commandItem);

        if (isNewProtocol()) {
            commandItem = new CommandItem();
            commandItem.command = TextFormat.format2("#SIC,,SET,UHF.PROTOCOL,%s", radioConfig.getProtocol().getCommandName());
            commandItem.responseHeader = "SIC,,SET,UHF.PROTOCOL";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_radio_mode);
            commandList.add(commandItem);

            // 频率有变化时才重新设置
            if (Math.abs(radioConfig.getFrequency() - radioConfig.getFrequencyOrDefault()) > 1e-05) {
                radioConfig.setFrequency(radioConfig.getFrequencyOrDefault());
                String frequencies = radioConfig.formatFrequencies();
                commandItem = new CommandItem();
                commandItem.command = TextFormat.format2("#SIC,,SET,UHF.FREQUENCY,%s", frequencies);
                // The expected reply repeats the formatted frequency list and OK, so the echo must
                // match the text sent.
                commandItem.responseHeader = TextFormat.format2("SIC,,SET,UHF.FREQUENCY,%s,OK", frequencies);
                commandItem.sendMode = 3;
                commandItem.waitMode = 9;
                commandItem.description = AppUtils.getStringRes(R.string.command_function_set_radio_frequency);
                commandList.add(commandItem);
            }

            commandItem = new CommandItem();
            // The channel number goes into the command and, in brackets, onto the description:
            // channel 3 appends [3].
            commandItem.command = TextFormat.format2("#SIC,,SET,UHF.CUR_CHANNEL,%d", radioConfig.channel);
            commandItem.responseHeader = "SIC,,SET,UHF.CUR_CHANNEL";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_radio_channel);
            commandItem.description = commandItem.description + TextFormat.format2("[%d]", radioConfig.channel);
            commandList.add(commandItem);

            // Power is set only for a base, and only when the singleton reports more than one
            // radio power level. High maps to HIGH, Low to LOW, and any other PowerLevel2 value to
            // MIDDLE.
            if (isBase && DeviceCommandBase.getInstance().getRadioPowerLevels().size() > 1) {
                commandItem = new CommandItem();
                if (radioConfig.getPower() == PowerLevel2.High) {
                    commandItem.command = "#SIC,,SET,UHF.POWER,HIGH";
                } else if (radioConfig.getPower() == PowerLevel2.Low) {
                    commandItem.command = "#SIC,,SET,UHF.POWER,LOW";
                } else {
                    commandItem.command = "#SIC,,SET,UHF.POWER,MIDDLE";
                }
                commandItem.responseHeader = "SIC,,SET,UHF.POWER";
                commandItem.sendMode = 3;
                commandItem.waitMode = 9;
                commandItem.description = AppUtils.getStringRes(R.string.command_function_set_radio_power);
                commandList.add(commandItem);
            }
        } else {
            // Same steps with RADIO.* keys; the same frequency check and setFrequency side effect
            // apply here.
            commandItem = new CommandItem();
            commandItem.command = TextFormat.format2("#SIC,,SET,RADIO.PROTOCOL,%s", radioConfig.getProtocol().getCommandName());
            commandItem.responseHeader = "SIC,,SET,RADIO.PROTOCOL";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_radio_mode);
            commandList.add(commandItem);

            if (Math.abs(radioConfig.getFrequency() - radioConfig.getFrequencyOrDefault()) > 1e-05) {
                radioConfig.setFrequency(radioConfig.getFrequencyOrDefault());
                String frequencies = radioConfig.formatFrequencies();
                commandItem = new CommandItem();
                commandItem.command = TextFormat.format2("#SIC,,SET,RADIO.FREQUENCY,%s", frequencies);
                commandItem.responseHeader = TextFormat.format2("SIC,,SET,RADIO.FREQUENCY,%s,OK", frequencies);
                commandItem.sendMode = 3;
                commandItem.waitMode = 9;
                commandItem.description = AppUtils.getStringRes(R.string.command_function_set_radio_frequency);
                commandList.add(commandItem);
            }

            commandItem = new CommandItem();
            commandItem.command = TextFormat.format2("#SIC,,SET,RADIO.CUR_CHANNEL,%d", radioConfig.channel);
            commandItem.responseHeader = "SIC,,SET,RADIO.CUR_CHANNEL";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_radio_channel);
            commandItem.description = commandItem.description + TextFormat.format2("[%d]", radioConfig.channel);
            commandList.add(commandItem);
        }

        return commandList;
    }

    /**
     * Capability flags: this one, supportsDialCommand, supportsMarkWithHeight and
     * supportsStaticFileList return true in both dialects. The radio, NTRIP, antenna height, log
     * format, PPK interval, static folder and record flags follow isNewProtocol().
     */
    public boolean supportsCodeInCoordinateLog()
    {
        return true;
    }

    public boolean supportsRadioConfig()
    {
        return isNewProtocol();
    }

    public boolean supportsNtripConfig()
    {
        return isNewProtocol();
    }

    public boolean supportsAntennaHeightConfig()
    {
        return isNewProtocol();
    }

    public boolean usesNewLogFormat()
    {
        return isNewProtocol();
    }

    /**
     * Also gates buildCleanSatelliteCommands, which returns null when this is false.
     */
    @Override
    public boolean hasPpkInterval()
    {
        return isNewProtocol();
    }

    public boolean supportsDialCommand()
    {
        return true;
    }

    public boolean supportsMarkWithHeight()
    {
        return true;
    }

    public boolean supportsClearStaticFolder()
    {
        return isNewProtocol();
    }

    public boolean supportsStaticFileList()
    {
        return true;
    }

    public boolean supportsRecordCommands()
    {
        return isNewProtocol();
    }

    /**
     * 天线高设置命令
     */
    @Override
    public ArrayList<CommandItem> getAntennaCommands(HeightMeasureMode measureMode, double tapeHeight, double atnennaHeight)
    {
        // Used by buildDataOutputCommands, getStaticCommands, getBaseCommands (REPEAT only) and
        // getListJ, so none of them gets an antenna item under the older dialect.
        ArrayList<CommandItem> commandList = new ArrayList<>();

        if (isNewProtocol())
        {
            CommandItem commandItem = new CommandItem();
            // The height is sent in whole millimetres, rounded to the nearest (1.6789 m becomes
            // 1679), followed by the method flag. Nothing is produced under the old protocol, so
            // the returned list may be empty.
            commandItem.command = TextFormat.format2("#SIC,,SET,ANTENNA.MEASUREMENT.HEIGHT,%d\r\n#SIC,,SET,ANTENNA.MEASUREMENT.METHOD,%d", (int) Math.round(tapeHeight * 1000.0), measureMode.getFlag());
            commandItem.responseHeader = "SIC,,SET,ANTENNA.MEASUREMENT.HEIGHT";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_ant_height);
            commandList.add(commandItem);
        }

        return commandList;
    }


    @Override
    public ArrayList<CommandItem> getListJ(RadioConfig radioConfig) {
        // Starts a static recording session with POINT_NAME-style keys and no dialect check on its
        // own items: point name from radioConfig.pin, then interval, cut angle and PDOP batched in
        // one item, then the antenna height, then START_RECORD last. Unlike getStaticCommands it
        // sets neither STATIC mode nor auto-record. Under the older dialect getAntennaCommands
        // adds nothing, so the list holds three items instead of four.
        ArrayList<CommandItem> commandList = new ArrayList<>();

        CommandItem commandItem = new CommandItem();
        commandItem.command = TextFormat.format2("#SIC,,SET,DEVICE.RECORD.POINT_NAME,%s\r\n#SIC,,GET,DEVICE.RECORD.POINT_NAME", radioConfig.pin);
        commandItem.responseHeader = "SIC,,SET,DEVICE.RECORD.POINT_NAME,";
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_point_name);
        commandList.add(commandItem);

        // Same conversions as getStaticCommands: timeout in milliseconds to seconds (2000 gives
        // 2.0), reconnectTimes as the cut angle, and interval as PDOP through formatDefault.
        String time = TextFormat.formatWithPrecision(radioConfig.timeout / 1000.0, true);
        commandItem = new CommandItem();
        commandItem.command = TextFormat.format2("#SIC,,SET,DEVICE.RECORD.INTERVAL,%s\r\n#SIC,,SET,GNSS.CUTANGLE,%d\r\n#SIC,,SET,GNSS.PDOP,%s",
                time,
                radioConfig.reconnectTimes,
                TextFormat.formatDefault(radioConfig.interval));
        commandItem.responseHeader = "SIC,,SET,DEVICE.RECORD.INTERVAL";
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_static_mode_output);
        commandList.add(commandItem);

        commandList.addAll(getAntennaCommands(radioConfig.antenna.getMeasureMode(), radioConfig.antenna.getHeight(), radioConfig.antenna.getCurrentHeight()));

        commandItem = new CommandItem();
        commandItem.command = "#SIC,,SET,DEVICE.RECORD.START_RECORD";
        commandItem.responseHeader = "SIC,,SET,DEVICE.RECORD.START_RECORD";
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_start_record);
        commandList.add(commandItem);

        return commandList;
    }

    @Override
    public ArrayList<CommandItem> getStopRecordingCommands() {
        // Stops recording in one item with no dialect check; it is the same STOP_RECORD command
        // that getRoverCommands and getBaseCommands send when recording is off.
        ArrayList<CommandItem> commandList = new ArrayList<>();

        CommandItem commandItem = new CommandItem();
        commandItem.command = "#SIC,,SET,DEVICE.RECORD.STOP_RECORD";
        commandItem.responseHeader = "SIC,,SET,DEVICE.RECORD.STOP_RECORD";
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_stop_record);
        commandList.add(commandItem);

        return commandList;
    }



    @Override
    public ArrayList<CommandItem> getRadioFrequencyCommands(RadioConfig2 radioConfig) {
        // Writes the formatted frequency list unconditionally. Unlike buildUhfDataLinkCommands it
        // makes no change check and does not call setFrequency, and the header stops at the key
        // instead of echoing the values.
        ArrayList<CommandItem> commandList = new ArrayList<>();

        if (isNewProtocol())
        {
            CommandItem commandItem = new CommandItem();
            commandItem.command = TextFormat.format2("#SIC,,SET,UHF.FREQUENCY,%s", radioConfig.formatFrequencies());
            commandItem.responseHeader = "SIC,,SET,UHF.FREQUENCY";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_radio_frequency);
            commandList.add(commandItem);
        }
        else
        {
            CommandItem commandItem = new CommandItem();
            commandItem.command = TextFormat.format2("#SIC,,SET,RADIO.FREQUENCY,%s", radioConfig.formatFrequencies());
            commandItem.responseHeader = "SIC,,SET,RADIO.FREQUENCY";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_radio_frequency);
            commandList.add(commandItem);
        }

        return commandList;
    }

    @Override
    public String getInfoCommand(String commandParameter, String mountPoint, int dataLink) {
        // Returns a MARK command string rather than a list, with off in its last field. It is
        // empty unless isNewProtocol() is true and workState.roverSetting.enabled is set. The
        // fields are commandParameter, AntennaConfig's corrected height in millimetres (1.8 m
        // gives 1800) and dataLink, joined by pipes and ended with \r\n.
        String command = "";

        if (isNewProtocol() && DeviceCommandBase.getInstance().workState.roverSetting.enabled)
        {
            command += TextFormat.format2("#SIC,,SET,DEVICE.RECORD.MARK,%s|%d|%d|off\r\n"
                    , commandParameter
                    , (int) Math.round(AntennaConfig.getInstance().getCorrectedHeight() * 1000.0)
                    , dataLink);
        }

        return command;
    }

    @Override
    public String getStartCommand(int no, String commandParameter, String mountPoint, int dataLink) {
        // Like getInfoCommand, but with on in the last MARK field and preceded by antenna height
        // and method lines, each ended with \r\n. The result is empty unless isNewProtocol() and
        // rover recording are both true.
        String command = "";

        if (isNewProtocol() && DeviceCommandBase.getInstance().workState.roverSetting.enabled)
        {
            // 测绘板天线高信息
            command += TextFormat.format2("#SIC,,SET,ANTENNA.MEASUREMENT.HEIGHT,%d\r\n", (int) Math.round(AntennaConfig.getInstance().getAdjustedHeight() * 1000.0));
            // The HEIGHT line above uses AntennaConfig's adjusted height, while the MARK line
            // below uses the corrected height, both rounded to millimetres: an adjusted 1.5 m is
            // sent as 1500. The method flag comes from the same AntennaConfig measure mode.
            command += TextFormat.format2("#SIC,,SET,ANTENNA.MEASUREMENT.METHOD,%d\r\n", AntennaConfig.getInstance().getMeasureModeType().getFlag());

            // 采集命令
            command += TextFormat.format2("#SIC,,SET,DEVICE.RECORD.MARK,%s|%d|%d|on\r\n"
                    , commandParameter
                    , (int) Math.round(AntennaConfig.getInstance().getCorrectedHeight() * 1000.0)
                    , dataLink);
        }

        return command;
    }

    @Override
    public String getPrefix()
    {
        // Returns a DEVICE.POWEROFF command already ended with \r\n, the same in both dialects.
        return "#SIC,,SET,DEVICE.POWEROFF\r\n";
    }
}
