/*
 * Builds ordered lists of text commands for a receiver that speaks a "#sic,,verb,key,value"
 * protocol. Each CommandItem pairs the outgoing line with the reply text expected back, two
 * numeric mode values and a localized description. The public entry points (start, rover, base,
 * static, NTRIP connect, registration) append items in a fixed order, then reuse shared helpers:
 * buildDatalinkCommands picks a datalink sub-sequence by link type, and the two query builders
 * append read-back commands at the end. Some paths read the shared AppContext2 work state to skip
 * re-sending a mode or link that is already active, and some change their arguments (NTRIP mode,
 * radio frequency) before formatting them.
 */
package com.melvilor.device.command;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.device.ntrip.NtripConnectType;
import com.melvilor.software.settings.SoftwareSettings;
import app.device.config.AntennaHeightSettings;
import app.device.config.BaseSettings;
import app.device.config.BaseStartMode;
import app.device.config.CommandContext;
import app.device.config.DataLinkType;
import app.device.config.NtripConfig;
import app.device.config.NtripSetting;
import app.device.config.OptionFlags;
import app.device.config.RadioConfig;
import app.device.config.RadioConfig2;
import app.device.config.RadioSettings;
import app.device.config.SerialConfig;
import app.device.config.ThreeFieldSetting;
import app.device.config.WorkMode2;
import app.device.control.EventDispatcher;

import java.util.ArrayList;

/**
 * Fills in DeviceCommand2's hooks for this protocol; every method returns a new list built on each
 * call, so callers may modify the result freely.
 */
public class SicCommandBuilder extends DeviceCommand2 {

    /**
     * Returns a one-item list that switches the current datalink to "blue"; it needs no input, and
     * buildDatalinkCommands uses it for the ExtendSource link type.
     */
    private ArrayList<CommandItem> buildBlueDatalinkCommands() {
        ArrayList<CommandItem> result = new ArrayList();
        CommandItem cmd = new CommandItem();
        cmd.command = "#sic,,set,device.cur_datalink,blue";
        cmd.responseHeader = "SIC,,SET,DEVICE.CUR_DATALINK,BLUE,OK";
        cmd.sendMode = 3;
        cmd.waitMode = 9;
        cmd.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_blue);
        result.add(cmd);
        return result;
    }

    /**
     * Returns a one-item list that switches the current datalink to "ext"; the command is fixed
     * text, so the result is the same for any serialConfig passed in.
     */
    private ArrayList<CommandItem> buildExtSerialDatalinkCommands(SerialConfig serialConfig) {
        ArrayList<CommandItem> result = new ArrayList();
        CommandItem cmd = new CommandItem();
        cmd.command = "#sic,,set,device.cur_datalink,ext";
        cmd.responseHeader = "SIC,,SET,DEVICE.CUR_DATALINK,EXT,OK";
        cmd.sendMode = 3;
        cmd.waitMode = 9;
        cmd.description = AppUtils.getStringRes(R.string.command_function_set_cur_datalink_ext);
        result.add(cmd);
        return result;
    }

    /**
     * Builds the network datalink sequence in three steps: an optional link switch, the combined
     * network.allpara setting, and network.init. fullParams is false from getRoverCommands and
     * true from getBaseCommands.
     */
    private ArrayList<CommandItem> buildNetworkDatalinkCommands(NtripSetting ntrip, boolean fullParams) {
        ArrayList<CommandItem> result = new ArrayList();
        CommandItem linkCmd = new CommandItem();
        // The link switch is added only when the shared work state does not already report a
        // Network link, so a receiver that is already on network gets just the parameter and init
        // commands.
        if (AppContext2.getInstance().workState.connection.linkType != DataLinkType.Network) {
            linkCmd.command = "#sic,,set,device.cur_datalink,network";
            linkCmd.responseHeader = "SIC,,SET,DEVICE.CUR_DATALINK,NETWORK,OK";
            linkCmd.sendMode = 10;
            linkCmd.waitMode = 30;
            linkCmd.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_network);
            result.add(linkCmd);
        }
        // Callers set ntrip.mode before this runs: getBaseCommands sets PPP, which gives
        // MODESOUTH, and getRoverCommands sets NTRIP, which gives MODENTRIP.
        String connectMode = ntrip.mode == NtripConnectType.PPP ? "MODESOUTH" : "MODENTRIP";

        String params;
        // Both branches fill the same 19 slots. The full form also places ntrip.secret in slots 0
        // and 1 and puts "OFF"/"ON" in slots 14 and 15; the short form leaves all four empty. Slot
        // 16 is "OFF" in both.
        if (fullParams) {
            Object[] objArr2 = new Object[19];
            objArr2[0] = ntrip.secret;
            objArr2[1] = ntrip.secret;
            objArr2[2] = "";
            objArr2[3] = "";
            objArr2[4] = "MODEGPRS";
            objArr2[5] = connectMode;
            objArr2[6] = ntrip.host;
            objArr2[7] = ntrip.port;
            objArr2[8] = ntrip.secret;
            objArr2[9] = ntrip.mountpoint;
            objArr2[10] = ntrip.user;
            objArr2[11] = ntrip.mountInfo.first;
            objArr2[12] = ntrip.mountInfo.second;
            objArr2[13] = ntrip.mountInfo.third;
            objArr2[14] = "OFF";
            objArr2[15] = "ON";
            objArr2[16] = "OFF";
            objArr2[17] = "";
            objArr2[18] = "";
            // The format joins the slots with '|', except that mountpoint and user are joined by
            // ':'. Port goes into the %d slot. With host "h", port 2101, secret "s", mountpoint
            // "m", user "u", mountInfo a/b/c and the short form, the result is
            // "||||MODEGPRS|MODENTRIP|h|2101|s|m:u|a|b|c|||OFF||".
            params = TextFormat.format2("%s|%s|%s|%s|%s|%s|%s|%d|%s|%s:%s|%s|%s|%s|%s|%s|%s|%s|%s", objArr2);
        } else {
            Object[] objArr3 = new Object[19];
            objArr3[0] = "";
            objArr3[1] = "";
            objArr3[2] = "";
            objArr3[3] = "";
            objArr3[4] = "MODEGPRS";
            objArr3[5] = connectMode;
            objArr3[6] = ntrip.host;
            objArr3[7] = ntrip.port;
            objArr3[8] = ntrip.secret;
            objArr3[9] = ntrip.mountpoint;
            objArr3[10] = ntrip.user;
            objArr3[11] = ntrip.mountInfo.first;
            objArr3[12] = ntrip.mountInfo.second;
            objArr3[13] = ntrip.mountInfo.third;
            objArr3[14] = "";
            objArr3[15] = "";
            objArr3[16] = "OFF";
            objArr3[17] = "";
            objArr3[18] = "";
            params = TextFormat.format2("%s|%s|%s|%s|%s|%s|%s|%d|%s|%s:%s|%s|%s|%s|%s|%s|%s|%s|%s", objArr3);
        }
        CommandItem allParaCmd2 = new CommandItem();
        // Unlike most commands here, the allpara line ends with CRLF. The expected reply is the
        // whole echo upper-cased, so lower-case host, user or mountpoint text still matches once
        // it is upper-cased.
        allParaCmd2.command = TextFormat.format2("#sic,,set,network.allpara,%s\r\n", params);
        allParaCmd2.responseHeader = TextFormat.format2("SIC,,SET,NETWORK.ALLPARA,%s,OK", params).toUpperCase();
        // These mode values (15/45) are larger than the 3/9 used by most items, and init below
        // uses 60/180.
        allParaCmd2.sendMode = 15;
        allParaCmd2.waitMode = 45;
        allParaCmd2.description = AppUtils.getStringRes(R.string.command_function_set_datalink_network_parmater);
        result.add(allParaCmd2);
        // init comes after allpara so that the receiver reconnects with the parameters that were
        // just set.
        CommandItem initCmd = new CommandItem();
        initCmd.command = "#sic,,set,network.init";
        initCmd.responseHeader = "SIC,,SET,NETWORK.INIT,OK";
        initCmd.sendMode = 60;
        initCmd.waitMode = 180;
        initCmd.description = AppUtils.getStringRes(R.string.command_function_set_reconnect_network);
        result.add(initCmd);
        return result;
    }

    /**
     * Chooses the datalink sequence from settings.linkType. Every type not listed, UHF included,
     * falls to the default branch. Switching on a null linkType throws NullPointerException.
     */
    private ArrayList<CommandItem> buildDatalinkCommands(RadioSettings settings, boolean fullParams) {
        ArrayList<CommandItem> result = new ArrayList();
        switch (settings.linkType) {
            case Network:
                // The network branch reads settings.defaultRadio, whose mode the calling method
                // has already set.
                result.addAll(buildNetworkDatalinkCommands(settings.defaultRadio, fullParams));
                break;
            case ExtendSerialPort:
                result.addAll(buildExtSerialDatalinkCommands(settings.serialConfig));
                break;
            case ExtendSource:
                result.addAll(buildBlueDatalinkCommands());
                break;
            // SLINK adds nothing, so the caller's list simply continues with its next commands.
            case SLINK:
                // no datalink commands for SLINK
                break;
            default:
                result.addAll(buildUhfDatalinkCommands(settings.protocolConfig, fullParams));
                break;
        }
        return result;
    }

    /**
     * Switches the link to UHF, sets the radio protocol, sets the frequency only when needed, then
     * sets the channel. config may be changed as a side effect.
     */
    private ArrayList<CommandItem> buildUhfDatalinkCommands(RadioConfig2 config, boolean fullParams) {
        ArrayList<CommandItem> result = new ArrayList();
        CommandItem datalinkCmd = new CommandItem();
        datalinkCmd.command = "#sic,,set,device.cur_datalink,uhf";
        datalinkCmd.responseHeader = "SIC,,SET,DEVICE.CUR_DATALINK,uhfParameter,OK";
        datalinkCmd.sendMode = 3;
        datalinkCmd.waitMode = 9;
        datalinkCmd.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_uhf);
        result.add(datalinkCmd);
        // The protocol name is sent as given but expected back upper-cased; for example, a name
        // "trimtalk" expects the reply "SIC,,SET,RADIO.PROTOCOL,TRIMTALK,OK".
        String radioMode = config.getProtocol().getName();
        CommandItem modeCmd = new CommandItem();
        modeCmd.command = TextFormat.format2("#sic,,set,radio.protocol,%s", radioMode);
        modeCmd.responseHeader = TextFormat.format2("SIC,,SET,RADIO.PROTOCOL,%s,OK", radioMode.toUpperCase());
        modeCmd.sendMode = 3;
        modeCmd.waitMode = 9;
        modeCmd.description = AppUtils.getStringRes(R.string.command_function_set_radio_mode);
        modeCmd.description = modeCmd.description + "<" + radioMode + ">";
        result.add(modeCmd);
        // The current frequency counts as equal to the default when they differ by no more than
        // 0.00001. For example, 463.125 against a default of 464.5 differs by 1.375, so the
        // default is copied into config and a frequency command is queued; 464.5 against 464.5
        // queues none.
        if (Math.abs(config.getFrequency() - config.getFrequencyOrDefault()) > 0.00001d) {
            config.setFrequency(config.getFrequencyOrDefault());
            // The string is formatted after setFrequency, so the command carries the default value
            // just written into config.
            String frequency = config.formatFrequencies();
            CommandItem freqCmd = new CommandItem();
            freqCmd.command = TextFormat.format2("#sic,,set,radio.frequency,%s", frequency);
            freqCmd.responseHeader = TextFormat.format2("SIC,,SET,RADIO.FREQUENCY,%s,OK", frequency);
            freqCmd.sendMode = 3;
            freqCmd.waitMode = 9;
            freqCmd.description = AppUtils.getStringRes(R.string.command_function_set_radio_frequency);
            result.add(freqCmd);
        }
        CommandItem channelCmd = new CommandItem();
        // The channel index is sent as a whole number and appended to the description in brackets,
        // e.g. "[3]".
        channelCmd.command = TextFormat.format2("#sic,,set,radio.cur_channel,%d", config.channelIndex);
        channelCmd.responseHeader = TextFormat.format2("SIC,,SET,RADIO.CUR_CHANNEL,%d,OK", config.channelIndex);
        channelCmd.sendMode = 3;
        channelCmd.waitMode = 9;
        channelCmd.description = AppUtils.getStringRes(R.string.command_function_set_radio_channel);
        channelCmd.description = channelCmd.description + TextFormat.format2("[%d]", config.channelIndex);
        result.add(channelCmd);
        return result;
    }

    /**
     * Builds the NTRIP connect sequence: link switch, network parameters, then a source-table
     * request. Unlike the network datalink builder, it always sends the link switch and does not
     * check the work state.
     */
    @Override
    public ArrayList<CommandItem> getConnectCommands(NtripConfig config, ThreeFieldSetting third, CommandContext context) {
        ArrayList<CommandItem> result = new ArrayList();
        CommandItem linkCmd = new CommandItem();
        linkCmd.command = "#sic,,set,device.cur_datalink,network";
        linkCmd.responseHeader = "SIC,,SET,DEVICE.CUR_DATALINK,NETWORK,OK";
        linkCmd.sendMode = 3;
        linkCmd.waitMode = 9;
        linkCmd.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_network);
        result.add(linkCmd);
        // The same 19-slot short layout as buildNetworkDatalinkCommands, with the mode fixed to
        // MODENTRIP and slots 11 to 13 taken from third instead of mountInfo.
        Object[] objArr = new Object[19];
        objArr[0] = "";
        objArr[1] = "";
        objArr[2] = "";
        objArr[3] = "";
        objArr[4] = "MODEGPRS";
        objArr[5] = "MODENTRIP";
        objArr[6] = config.host;
        objArr[7] = config.port;
        objArr[8] = config.secret;
        objArr[9] = config.mountpoint;
        objArr[10] = config.user;
        objArr[11] = third.first;
        objArr[12] = third.second;
        objArr[13] = third.third;
        objArr[14] = "";
        objArr[15] = "";
        objArr[16] = "OFF";
        objArr[17] = "";
        objArr[18] = "";
        String params = TextFormat.format2("%s|%s|%s|%s|%s|%s|%s|%d|%s|%s:%s|%s|%s|%s|%s|%s|%s|%s|%s", objArr);
        CommandItem allParaCmd = new CommandItem();
        allParaCmd.command = TextFormat.format2("#sic,,set,network.allpara,%s\r\n", params);
        allParaCmd.responseHeader = TextFormat.format2("SIC,,SET,NETWORK.ALLPARA,%s,OK", params).toUpperCase();
        allParaCmd.sendMode = 3;
        allParaCmd.waitMode = 9;
        allParaCmd.description = AppUtils.getStringRes(R.string.command_function_set_datalink_network_parmater);
        result.add(allParaCmd);
        // The reply to wait for is the source-table end marker rather than an echo, so this step
        // completes only once the whole mount-point list has arrived.
        CommandItem sourceCmd = new CommandItem();
        sourceCmd.command = TextFormat.format2("#sic,,get,network.sourcetable\r\n", new Object[0]);
        sourceCmd.responseHeader = "ENDSOURCETABLE".toUpperCase();
        sourceCmd.sendMode = 60;
        sourceCmd.waitMode = 180;
        sourceCmd.description = AppUtils.getStringRes(R.string.command_function_set_start_get_mount_point);
        result.add(sourceCmd);
        return result;
    }

    /**
     * Builds the rover sequence: optional mode switch, datalink, cut-off angle, a protocol
     * read-back, then the shared datalink queries.
     */
    @Override
    public ArrayList<CommandItem> getRoverCommands(AntennaHeightSettings antennaSettings, RadioSettings radioSettings) {
        ArrayList<CommandItem> commands = new ArrayList();
        // The rover mode command is skipped when the shared work state already reports Rover.
        if (AppContext2.getInstance().workState.workMode != WorkMode2.Rover) {
            CommandItem modeCmd = new CommandItem();
            modeCmd.command = "#sic,,set,device.sys_mode,rover";
            modeCmd.responseHeader = "SIC,,SET,DEVICE.SYS_MODE,ROVER,OK";
            modeCmd.sendMode = 3;
            modeCmd.waitMode = 9;
            modeCmd.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
            commands.add(modeCmd);
        }
        // This writes NTRIP into the caller's defaultRadio, so the network builder picks
        // MODENTRIP; the change stays on the caller's object after return.
        if (radioSettings.linkType == DataLinkType.Network) {
            radioSettings.defaultRadio.mode = NtripConnectType.NTRIP;
        }
        // Rover sends the short parameter form (fullParams false).
        commands.addAll(buildDatalinkCommands(radioSettings, false));
        CommandItem cutAngleCmd = new CommandItem();
        // The cut-off angle comes from antennaSettings.precision; its reply text has no ",OK"
        // suffix and it uses waitMode 0.
        cutAngleCmd.command = TextFormat.format2("#sic,,set,gnss.rover.cutangle,%d", antennaSettings.precision);
        cutAngleCmd.responseHeader = TextFormat.format2("SIC,,SET,GNSS.ROVER.CUTANGLE,%d", antennaSettings.precision);
        cutAngleCmd.sendMode = 3;
        cutAngleCmd.waitMode = 0;
        cutAngleCmd.description = AppUtils.getStringRes(R.string.command_function_set_cut_off_angle);
        cutAngleCmd.description = cutAngleCmd.description + TextFormat.format2("[%d]", antennaSettings.precision);
        commands.add(cutAngleCmd);
        CommandItem radioProtocolGet = new CommandItem();
        radioProtocolGet.command = "#sic,,get,radio.protocol";
        radioProtocolGet.responseHeader = "SIC,,GET,RADIO.PROTOCOL,";
        radioProtocolGet.sendMode = 3;
        radioProtocolGet.waitMode = 9;
        radioProtocolGet.description = AppUtils.getStringRes(R.string.command_function_get_uhf_protocol);
        commands.add(radioProtocolGet);
        commands.addAll(buildDatalinkQueryCommands());
        return commands;
    }

    /**
     * Ignores flags and returns an empty list, so the caller sends no option commands.
     */
    @Override
    public ArrayList<CommandItem> getOptionCommands(OptionFlags flags) {
        return new ArrayList();
    }

    /**
     * Builds the static-survey sequence: point name, static mode, recording parameters,
     * auto-record switch, then the shared datalink queries.
     */
    @Override
    public ArrayList<CommandItem> getStaticCommands(RadioConfig config) {
        ArrayList<CommandItem> result = new ArrayList();
        CommandItem pointNameCmd = new CommandItem();
        pointNameCmd.command = TextFormat.format2("#sic,,set,device.record.pointname,%s", config.pin);
        // Only the expected reply is upper-cased; the command keeps config.pin as entered.
        pointNameCmd.responseHeader = TextFormat.format2("SIC,,SET,DEVICE.RECORD.POINTNAME,%s,OK", config.pin).toUpperCase();
        pointNameCmd.sendMode = 3;
        pointNameCmd.waitMode = 9;
        pointNameCmd.description = AppUtils.getStringRes(R.string.command_function_set_point_name);
        result.add(pointNameCmd);
        CommandItem sysModeCmd = new CommandItem();
        sysModeCmd.command = "#sic,,set,device.sys_mode,static";
        sysModeCmd.responseHeader = "SIC,,SET,DEVICE.SYS_MODE,STATIC,OK";
        sysModeCmd.sendMode = 3;
        sysModeCmd.waitMode = 9;
        sysModeCmd.description = AppUtils.getStringRes(R.string.command_function_set_static_mode_output);
        result.add(sysModeCmd);
        // timeout is divided by 1000 with one decimal, e.g. 5000 becomes "5.0". The antenna height
        // is multiplied by 1000, cut to an int (dropping fractions toward zero) and zero-padded to
        // four digits, e.g. 1.5 becomes "1500", 0.05 becomes "0050" and 1.2345 becomes "1234". The
        // interval gets five decimals.
        String timeoutStr = TextFormat.format2("%.1f", config.timeout / 1000.0d);
        String reconnectStr = TextFormat.format2("%d", config.reconnectTimes);
        String heightStr = TextFormat.format2("%04d", (int) (config.antenna.getAntennaHeight() * 1000.0d));
        String intervalStr = TextFormat.format2("%.5f", config.interval);
        CommandItem staticConfigCmd = new CommandItem();
        // params repeats the same four values with a trailing '|', so the expected reply echoes
        // exactly the command's argument list.
        String params = String.format("%s|%s|%s|%s|", new Object[]{reconnectStr, timeoutStr, intervalStr, heightStr});
        staticConfigCmd.command = TextFormat.format2("#sic,,set,gnss.static,%s|%s|%s|%s|", reconnectStr, timeoutStr, intervalStr, heightStr);
        staticConfigCmd.responseHeader = "SIC,,SET,GNSS.STATIC," + params + ",OK";
        staticConfigCmd.sendMode = 3;
        staticConfigCmd.waitMode = 9;
        staticConfigCmd.description = AppUtils.getStringRes(R.string.title_static_setting);
        result.add(staticConfigCmd);
        CommandItem autoRetryCmd = new CommandItem();
        // autoRetry maps to "on"/"off" in the command and to "ON"/"OFF" in the expected reply.
        String retry = config.autoRetry ? "on" : "off";
        autoRetryCmd.command = TextFormat.format2("#sic,,set,device.record.auto_rec,%s", retry);
        autoRetryCmd.responseHeader = TextFormat.format2("SIC,,SET,DEVICE.RECORD.AUTO_REC,%s,OK", retry.toUpperCase());
        autoRetryCmd.sendMode = 3;
        autoRetryCmd.waitMode = 9;
        autoRetryCmd.description = AppUtils.getStringRes(R.string.command_function_set_auto_record);
        autoRetryCmd.description = autoRetryCmd.description + TextFormat.format2("[%s]", retry);
        result.add(autoRetryCmd);
        result.addAll(buildDatalinkQueryCommands());
        return result;
    }

    /**
     * Appends three read-backs (current datalink, auto-record state, and the gpxxx log request) to
     * the end of the rover, static and start sequences.
     */
    protected ArrayList<CommandItem> buildDatalinkQueryCommands() {
        ArrayList<CommandItem> commands = new ArrayList();
        CommandItem datalinkCmd = new CommandItem();
        datalinkCmd.command = "#sic,,get,device.cur_datalink";
        // This expected reply starts with '@', unlike the other reply strings in this class.
        datalinkCmd.responseHeader = "@SIC,,GET,DEVICE.CUR_DATALINK,OK,";
        datalinkCmd.sendMode = 3;
        datalinkCmd.waitMode = 0;
        datalinkCmd.description = AppUtils.getStringRes(R.string.command_function_get_data_link);
        commands.add(datalinkCmd);
        CommandItem autoRetryCmd = new CommandItem();
        autoRetryCmd.command = "#sic,,get,device.record.auto_rec";
        autoRetryCmd.responseHeader = "SIC,,GET,DEVICE.RECORD.AUTO_REC,";
        autoRetryCmd.sendMode = 3;
        autoRetryCmd.waitMode = 9;
        autoRetryCmd.description = AppUtils.getStringRes(R.string.command_function_set_auto_record);
        commands.add(autoRetryCmd);
        // The reply is matched only on "GPXXX", not on an echo of the command.
        CommandItem logQueryCmd = new CommandItem();
        logQueryCmd.command = "#sic,,log,gpxxx";
        logQueryCmd.responseHeader = "GPXXX";
        logQueryCmd.sendMode = 3;
        logQueryCmd.waitMode = 9;
        logQueryCmd.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commands.add(logQueryCmd);
        return commands;
    }

    /**
     * Reads back channel, protocol, frequency and network parameters; getStartCommands and
     * getBaseCommands append these to their lists.
     */
    public ArrayList<CommandItem> buildRadioQueryCommands() {
        ArrayList<CommandItem> commands = new ArrayList();
        CommandItem channelCmd = new CommandItem();
        channelCmd.command = "#sic,,get,radio.cur_channel";
        channelCmd.responseHeader = "SIC,,GET,RADIO.CUR_CHANNEL,";
        channelCmd.sendMode = 3;
        channelCmd.waitMode = 9;
        channelCmd.description = AppUtils.getStringRes(R.string.command_function_get_uhf_channel);
        commands.add(channelCmd);
        CommandItem protocolCmd = new CommandItem();
        protocolCmd.command = "#sic,,get,radio.protocol";
        protocolCmd.responseHeader = "SIC,,GET,RADIO.PROTOCOL,";
        protocolCmd.sendMode = 3;
        protocolCmd.waitMode = 9;
        protocolCmd.description = AppUtils.getStringRes(R.string.command_function_get_uhf_protocol);
        commands.add(protocolCmd);
        CommandItem frequencyCmd = new CommandItem();
        frequencyCmd.command = "#sic,,get,radio.frequency";
        frequencyCmd.responseHeader = "SIC,,GET,RADIO.FREQUENCY,";
        frequencyCmd.sendMode = 3;
        frequencyCmd.waitMode = 9;
        frequencyCmd.description = AppUtils.getStringRes(R.string.command_function_get_uhf_frequency);
        commands.add(frequencyCmd);
        CommandItem netParamCmd = new CommandItem();
        // As with the set form, the allpara query ends with CRLF.
        netParamCmd.command = "#sic,,get,network.allpara\r\n";
        netParamCmd.responseHeader = "SIC,,GET,NETWORK.ALLPARA,OK,";
        netParamCmd.sendMode = 3;
        netParamCmd.waitMode = 9;
        netParamCmd.description = AppUtils.getStringRes(R.string.command_function_get_netWork_parameter);
        commands.add(netParamCmd);
        return commands;
    }

    /**
     * Always returns an empty list.
     */
    public ArrayList<CommandItem> getExtraCommands() {
        return new ArrayList();
    }

    /**
     * Identifies this builder as the TYPE_COMMAND_SOUTH_SIC variant.
     */
    @Override
    public CommandType getType() {
        return CommandType.TYPE_COMMAND_SOUTH_SIC;
    }

    /**
     * Sends param as the device.regi value and expects it echoed unchanged, with no upper-casing,
     * then requests the gpxxx log.
     */
    @Override
    public ArrayList<CommandItem> getCommands(String param) {
        ArrayList<CommandItem> result = new ArrayList();
        CommandItem regiCmd = new CommandItem();
        regiCmd.command = TextFormat.format2("#sic,,set,device.regi,%s", param);
        regiCmd.responseHeader = TextFormat.format2("SIC,,SET,DEVICE.REGI,%s,OK", param);
        regiCmd.sendMode = 3;
        regiCmd.waitMode = 9;
        regiCmd.description = AppUtils.getStringRes(R.string.title_instrument_register);
        result.add(regiCmd);
        // This copy of the gpxxx request ends with CRLF; the one in buildDatalinkQueryCommands
        // does not.
        CommandItem gpxxxCmd = new CommandItem();
        gpxxxCmd.command = "#sic,,log,gpxxx\r\n";
        gpxxxCmd.responseHeader = "GPXXX";
        gpxxxCmd.sendMode = 3;
        gpxxxCmd.waitMode = 9;
        gpxxxCmd.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        result.add(gpxxxCmd);
        return result;
    }

    /**
     * Builds the start-up sequence: stop raw data, turn on the position and status outputs, then
     * read back the radio and datalink state.
     */
    @Override
    public ArrayList<CommandItem> getStartCommands() {
        ArrayList<CommandItem> commands = new ArrayList();
        // Raw data output is stopped before any other output is turned on.
        CommandItem unlogRaw = new CommandItem();
        unlogRaw.command = "#sic,,unlog,rawdata";
        unlogRaw.responseHeader = "SIC,,UNLOG,RAWDATA,OK";
        unlogRaw.sendMode = 3;
        unlogRaw.waitMode = 9;
        unlogRaw.description = AppUtils.getStringRes(R.string.command_function_south_unlog_raw_data);
        commands.add(unlogRaw);
        // GGA, GSA, ZDA and GST are logged "ontime,1"; GSV and BPQ further down use 5 and 10.
        CommandItem ggaCmd = new CommandItem();
        ggaCmd.command = "#sic,,log,gga,ontime,1";
        ggaCmd.responseHeader = "SIC,,LOG,GGA,ONTIME,1,OK";
        ggaCmd.sendMode = 3;
        ggaCmd.waitMode = 9;
        ggaCmd.description = AppUtils.getStringRes(R.string.command_function_set_data_output);
        commands.add(ggaCmd);
        CommandItem gsaCmd = new CommandItem();
        gsaCmd.command = "#sic,,log,gsa,ontime,1";
        gsaCmd.responseHeader = "SIC,,LOG,GSA,ONTIME,1,OK";
        gsaCmd.sendMode = 3;
        gsaCmd.waitMode = 9;
        gsaCmd.description = AppUtils.getStringRes(R.string.command_function_set_data_output);
        commands.add(gsaCmd);
        CommandItem zdaCmd = new CommandItem();
        zdaCmd.command = "#sic,,log,zda,ontime,1";
        zdaCmd.responseHeader = "SIC,,LOG,ZDA,ONTIME,1,OK";
        zdaCmd.sendMode = 3;
        zdaCmd.waitMode = 9;
        zdaCmd.description = AppUtils.getStringRes(R.string.command_function_set_data_output);
        commands.add(zdaCmd);
        CommandItem gstCmd = new CommandItem();
        gstCmd.command = "#sic,,log,gst,ontime,1";
        gstCmd.responseHeader = "SIC,,LOG,GST,ONTIME,1,OK";
        gstCmd.sendMode = 3;
        // GST is the one output in this sequence with waitMode 0.
        gstCmd.waitMode = 0;
        gstCmd.description = AppUtils.getStringRes(R.string.command_function_set_data_output);
        commands.add(gstCmd);
        CommandItem gsvCmd = new CommandItem();
        gsvCmd.command = "#sic,,log,gsv,ontime,5";
        gsvCmd.responseHeader = "SIC,,LOG,GSV,ONTIME,5,OK";
        gsvCmd.sendMode = 3;
        gsvCmd.waitMode = 9;
        gsvCmd.description = AppUtils.getStringRes(R.string.command_function_set_data_output);
        commands.add(gsvCmd);
        CommandItem bpqCmd = new CommandItem();
        bpqCmd.command = "#sic,,log,bpq,ontime,10";
        bpqCmd.responseHeader = "SIC,,LOG,BPQ,ONTIME,10,OK";
        bpqCmd.sendMode = 3;
        bpqCmd.waitMode = 9;
        bpqCmd.description = AppUtils.getStringRes(R.string.command_function_set_data_output);
        commands.add(bpqCmd);
        // The radio queries run before the datalink queries, so the full read-back ends with the
        // gpxxx request.
        commands.addAll(buildRadioQueryCommands());
        commands.addAll(buildDatalinkQueryCommands());
        return commands;
    }

    /**
     * Builds the base sequence: base mode, cut-off angle, delay start, base parameters, a
     * start-with-coordinates step only in repeat mode, then the datalink and radio read-backs.
     */
    @Override
    public ArrayList<CommandItem> getBaseCommands(BaseSettings baseSettings, RadioSettings radioSettings) {
        ArrayList<CommandItem> commands = new ArrayList();
        CommandItem baseModeCmd = new CommandItem();
        baseModeCmd.command = "#sic,,set,device.sys_mode,base";
        baseModeCmd.responseHeader = "SIC,,SET,DEVICE.SYS_MODE,BASE,OK";
        baseModeCmd.sendMode = 3;
        baseModeCmd.waitMode = 9;
        baseModeCmd.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
        commands.add(baseModeCmd);
        CommandItem cutAngleCmd = new CommandItem();
        cutAngleCmd.command = TextFormat.format2("#sic,,set,gnss.rover.cutangle,%d", baseSettings.interval);
        cutAngleCmd.responseHeader = TextFormat.format2("SIC,,SET,GNSS.ROVER.CUTANGLE,%d", baseSettings.interval);
        cutAngleCmd.sendMode = 3;
        cutAngleCmd.waitMode = 0;
        cutAngleCmd.description = AppUtils.getStringRes(R.string.command_function_set_cut_off_angle);
        cutAngleCmd.description = cutAngleCmd.description + TextFormat.format2("[%d]", baseSettings.interval);
        commands.add(cutAngleCmd);
        CommandItem delayStartCmd = new CommandItem();
        delayStartCmd.command = TextFormat.format2("#sic,,set,gnss.base.delay_start,%d", baseSettings.azimuthLimit);
        delayStartCmd.responseHeader = TextFormat.format2("SIC,,SET,GNSS.BASE.DELAY_START,%d,OK", baseSettings.azimuthLimit);
        delayStartCmd.sendMode = 3;
        delayStartCmd.waitMode = 9;
        delayStartCmd.description = AppUtils.getStringRes(R.string.command_function_set_base_delay_start);
        commands.add(delayStartCmd);
        // Latitude and longitude get ten decimals, e.g. 30.5 becomes "30.5000000000"; the height
        // uses TextFormat's default formatting.
        String latStr = TextFormat.format2("%.10f", baseSettings.baseCoord.getLatitude());
        String lonStr = TextFormat.format2("%.10f", baseSettings.baseCoord.getLongitude());
        String heightStr = TextFormat.formatDefault(baseSettings.baseCoord.getHeight());
        // Every mode other than REPEAT is sent as "single".
        String modeStr = baseSettings.mode == BaseStartMode.REPEAT ? "repeat" : "single";
        // The base parameters are mode, "rtk", format, a fixed 1, interval (%.3f), station name
        // and minSpacing (%.3f), and the command ends with '|'. interval is passed as a floating
        // value here and as a whole number in the cut-off command above, so each format matches
        // its argument. The expected reply upper-cases everything, including the
        // station name.
        String fullParams = TextFormat.format2("#sic,,set,gnss.base,%s|%s|%s|%d|%.3f|%s|%.3f|", new Object[]{modeStr, "rtk", baseSettings.chooseFormat(), Integer.valueOf(1), (double) baseSettings.interval, baseSettings.stationName, baseSettings.minSpacing});
        CommandItem startCmd = new CommandItem();
        startCmd.command = fullParams;
        startCmd.responseHeader = TextFormat.format2("SIC,,SET,GNSS.BASE,%s|%s|%s|%d|%.3f|%s|%.3f|,OK", new Object[]{modeStr, "RTK", baseSettings.chooseFormat(), Integer.valueOf(1), (double) baseSettings.interval, baseSettings.stationName, baseSettings.minSpacing}).toUpperCase();
        startCmd.sendMode = 3;
        startCmd.waitMode = 9;
        startCmd.description = AppUtils.getStringRes(R.string.command_function_set_base_start);
        commands.add(startCmd);
        // Only repeat mode adds device.startbase with the formatted latitude, longitude and
        // height; single mode sends no coordinates.
        if (baseSettings.mode == BaseStartMode.REPEAT) {
            CommandItem repeatStartCmd = new CommandItem();
            repeatStartCmd.command = TextFormat.format2("#sic,,set,device.startbase,%s|%s|%s", new Object[]{latStr, lonStr, heightStr});
            repeatStartCmd.responseHeader = TextFormat.format2("SIC,,SET,DEVICE.STARTBASE,%s|%s|%s,OK", new Object[]{latStr, lonStr, heightStr});
            repeatStartCmd.sendMode = 3;
            repeatStartCmd.waitMode = 9;
            repeatStartCmd.description = AppUtils.getStringRes(R.string.command_function_set_base_start);
            commands.add(repeatStartCmd);
        }
        // This writes PPP into the caller's defaultRadio, so the network builder sends MODESOUTH;
        // the change stays on the caller's object.
        if (radioSettings.linkType == DataLinkType.Network) {
            radioSettings.defaultRadio.mode = NtripConnectType.PPP;
        }
        // Base sends the full parameter form and ends with the radio queries rather than the
        // datalink queries used by rover and static.
        commands.addAll(buildDatalinkCommands(radioSettings, true));
        commands.addAll(buildRadioQueryCommands());
        return commands;
    }

    /**
     * Returns an empty list and applies the frequencies on the phone side instead: they are parsed
     * into the shared connection's protocolConfig, stored as the default frequency string, saved,
     * and then a connected event is posted.
     */
    @Override
    public ArrayList<CommandItem> getRadioFrequencyCommands(RadioConfig2 config) {
        ArrayList<CommandItem> commands = new ArrayList();
        String freqStr = config.formatFrequencies();
        // The same formatted string goes into both the live protocol config and the saved
        // settings, so the two hold the same value.
        AppContext2.getInstance().workState.connection.protocolConfig.parseFrequencies(freqStr);
        SoftwareSettings.getInstance().setDefaultFrequencyString(freqStr);
        SoftwareSettings.getInstance().saveConfig();
        // The event is posted only after saveConfig has run.
        EventDispatcher.postConnected();
        return commands;
    }

    /**
     * Returns 0 retries.
     */
    @Override
    public int getMaxRetries() {
        return 0;
    }

    /**
     * Returns an empty title.
     */
    @Override
    public String getTitle() {
        return "";
    }

    public boolean isEnabled() {
        return true;
    }

    /**
     * Returns the power-off command text, terminated by CRLF.
     */
    @Override
    public String getPrefix() {
        return "#sic,,set,device.poweroff\r\n";
    }
}
