/*
 * Builds the command sequences that configure a receiver speaking a "#SIC,,SET|GET,KEY,value" text
 * protocol for rover, base, static, network and constellation setups. Each public builder returns
 * an ordered ArrayList of CommandItem objects, and the order within a list is the order in which
 * the steps are meant to reach the device. Each item holds the command text, the response header
 * to wait for, send and wait modes and a localized description. The rover and base builders share
 * buildDatalinkCommands for the link section, and the rover, static, base and start builders all
 * reuse getAntennaCommands for antenna height. Several builders read shared singleton state from
 * AppContext2, AntennaConfig and SoftwareSettings, buildDatalinkCommands can write a frequency
 * back into the caller's settings, and getStartCommands sends requests straight through
 * ReceiverControl before it returns its items.
 */
package com.melvilor.device.command;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.device.location.ReceiverControl;
import com.melvilor.software.settings.AntennaConfig;
import com.melvilor.software.settings.MeasureMode2;
import com.melvilor.software.settings.SoftwareSettings;

import app.device.config.AntennaHeightSettings;
import app.device.config.BaseSettings;
import app.device.config.BaseStartMode;
import app.device.config.CommandContext;
import app.device.config.DataLinkType;
import app.device.config.HeightMeasureMode;
import app.device.config.NetworkType;
import app.device.config.NtripConfig;
import app.device.config.OptionFlags;
import app.device.config.PowerLevel2;
import app.device.config.RadioConfig;
import app.device.config.RadioConfig2;
import app.device.config.RadioSettings;
import app.device.config.ThreeFieldSetting;

import java.util.ArrayList;

/**
 * Overrides the DeviceCommand2 hooks with this protocol's commands. It declares no fields, so each
 * call builds fresh lists from its arguments and the singletons it reads. The boolean hooks at the
 * end return fixed answers, except isEnabledK, which depends on ReceiverControl.
 */
public class SouthSdkCommands extends DeviceCommand2 {

    /**
     * Builds the link section shared by getRoverCommands, which passes includePpp false, and
     * getBaseCommands, which passes true. Each switch branch picks the value later sent as
     * DEVICE.CUR_DATALINK, and the Network and UHF branches first add that link's own settings.
     * The CUR_DATALINK item is always added last, after the link is configured. Link types without
     * a case, DataLinkType.PPP among them, fall to default and send NO_DATALINK. So with
     * hasPdopLimit true, a PPP choice yields BDSPPP_ENABLE ON followed by CUR_DATALINK
     * NO_DATALINK.
     */
    private ArrayList<CommandItem> buildDatalinkCommands(RadioSettings settings, boolean includePpp) {
        ArrayList<CommandItem> commands = new ArrayList<>();
        String dataLink;
        switch (settings.linkType) {
            // SLINK, ExtendSource and ExtendSerialPort add no setup items of their own and differ
            // only in the link name. Their list therefore holds at most the PPP item and the
            // CUR_DATALINK item.
            case SLINK:
                dataLink = "SLINK";
                break;
            case ExtendSource:
                dataLink = "BLUETOOTH";
                break;
            case Network:
                // The Network branch runs in the order stop, configure, set NTRIP, start. The
                // NTRIP connection is stopped first, so the Wi-Fi or cellular settings and the
                // NTRIP parameters change while no session is up, and START_CONNECT comes last.
                CommandItem stopItem = new CommandItem();
                stopItem.command = "#SIC,,SET,TRANSPORTATION.NTRIP.STOP_CONNECT";
                stopItem.responseHeader = "SIC,,SET,TRANSPORTATION.NTRIP.STOP_CONNECT";
                stopItem.sendMode = 3;
                stopItem.waitMode = 0x09;
                stopItem.description = AppUtils.getStringRes(R.string.command_function_set_disconnect_network);
                commands.add(stopItem);

                // Wi-Fi is used only when defaultRadio.networkType is TYPE_WIFI. Any other network
                // type takes the cellular path, which reads all three fields of defaultRadio.apn,
                // so that object must be set.
                if (settings.defaultRadio.networkType == NetworkType.TYPE_WIFI) {
                    dataLink = "WIFI";
                    CommandItem wifiItem = new CommandItem();
                    // The Wi-Fi command carries seven pipe-separated fields, and only the fifth
                    // and sixth (ssid and password) come from the settings; the rest are fixed
                    // text. A GET of the same key follows after CRLF inside the same command, so
                    // the device reports back the stored values.
                    wifiItem.command = TextFormat.format2("#SIC,,SET,NETWORK.WIFI.CLIENT.WORKPARA,%s|%s|%s|%s|%s|%s|%s\r\n#SIC,,GET,NETWORK.WIFI.CLIENT.WORKPARA", "OFF", "", "255.255.255.0", "0.0.0.0", settings.defaultRadio.wifiConfig.ssid, settings.defaultRadio.wifiConfig.password, "ON");
                    // The expected header stops at the comma after the key and leaves out the
                    // field values.
                    wifiItem.responseHeader = "SIC,,SET,NETWORK.WIFI.CLIENT.WORKPARA,";
                    wifiItem.sendMode = 3;
                    wifiItem.waitMode = 0x09;
                    wifiItem.description = AppUtils.getStringRes(R.string.command_function_set_wifi);
                    commands.add(wifiItem);
                } else {
                    dataLink = "CELLULAR_NET";
                    CommandItem apnNameItem = new CommandItem();
                    // The APN name, user and password each go in a separate item, one per field
                    // (first, second, third), and each SET is paired with a GET of the same key.
                    apnNameItem.command = TextFormat.format2("#SIC,,SET,NETWORK.CELLULAR_NET.APN,%s\r\n#SIC,,GET,NETWORK.CELLULAR_NET.APN", settings.defaultRadio.apn.first);
                    apnNameItem.responseHeader = "SIC,,SET,NETWORK.CELLULAR_NET.APN,";
                    apnNameItem.sendMode = 3;
                    apnNameItem.waitMode = 0x09;
                    apnNameItem.description = AppUtils.getStringRes(R.string.command_function_set_apn_name);
                    commands.add(apnNameItem);

                    CommandItem apnUserItem = new CommandItem();
                    apnUserItem.command = TextFormat.format2("#SIC,,SET,NETWORK.CELLULAR_NET.APN_USER,%s\r\n#SIC,,GET,NETWORK.CELLULAR_NET.APN_USER", settings.defaultRadio.apn.second);
                    apnUserItem.responseHeader = "SIC,,SET,NETWORK.CELLULAR_NET.APN_USER,";
                    apnUserItem.sendMode = 3;
                    apnUserItem.waitMode = 0x09;
                    apnUserItem.description = AppUtils.getStringRes(R.string.command_function_set_apn_user);
                    commands.add(apnUserItem);

                    CommandItem apnPasswordItem = new CommandItem();
                    apnPasswordItem.command = TextFormat.format2("#SIC,,SET,NETWORK.CELLULAR_NET.APN_PASSWORD,%s\r\n#SIC,,GET,NETWORK.CELLULAR_NET.APN_PASSWORD", settings.defaultRadio.apn.third);
                    apnPasswordItem.responseHeader = "SIC,,SET,NETWORK.CELLULAR_NET.APN_PASSWORD,";
                    apnPasswordItem.sendMode = 3;
                    apnPasswordItem.waitMode = 0x09;
                    apnPasswordItem.description = AppUtils.getStringRes(R.string.command_function_set_apn_password);
                    commands.add(apnPasswordItem);

                    CommandItem resetItem = new CommandItem();
                    // The reset is placed after all three APN items, so it runs once the complete
                    // APN has been written.
                    resetItem.command = "#SIC,,SET,NETWORK.CELLULAR_NET.RESET";
                    resetItem.responseHeader = "SIC,,SET,NETWORK.CELLULAR_NET.RESET";
                    resetItem.sendMode = 3;
                    resetItem.waitMode = 0x09;
                    resetItem.description = AppUtils.getStringRes(R.string.command_function_set_network_reset);
                    commands.add(resetItem);
                }

                CommandItem ntripItem = new CommandItem();
                // The six fields are the fixed text NTRIP, then host, port, mountpoint and user,
                // then a last field. That last field is defaultRadio.getRemark() on the base path
                // and defaultRadio.secret on the rover path. For example, host h, port 2101,
                // mountpoint M and user u on the rover path give NTRIP|h|2101|M|u followed by the
                // secret.
                ntripItem.command = TextFormat.format2("#SIC,,SET,TRANSPORTATION.NTRIP.WORKPARA,%s|%s|%d|%s|%s|%s\r\n#SIC,,GET,TRANSPORTATION.NTRIP.WORKPARA", "NTRIP", settings.defaultRadio.host, settings.defaultRadio.port, settings.defaultRadio.mountpoint, settings.defaultRadio.user, includePpp ? settings.defaultRadio.getRemark() : settings.defaultRadio.secret);
                ntripItem.responseHeader = "SIC,,SET,TRANSPORTATION.NTRIP.WORKPARA,";
                ntripItem.sendMode = 3;
                ntripItem.waitMode = 0x09;
                ntripItem.description = AppUtils.getStringRes(R.string.command_function_set_apn_password);
                commands.add(ntripItem);

                // START_CONNECT is added after the NTRIP parameters, so the connection is opened
                // with the values just written.
                CommandItem connectItem = new CommandItem();
                connectItem.command = "#SIC,,SET,TRANSPORTATION.NTRIP.START_CONNECT";
                connectItem.responseHeader = "SIC,,SET,TRANSPORTATION.NTRIP.START_CONNECT";
                connectItem.sendMode = 3;
                connectItem.waitMode = 0x09;
                connectItem.description = AppUtils.getStringRes(R.string.command_function_set_reconnect_network);
                commands.add(connectItem);
                break;
            case ExtendSerialPort:
                dataLink = "EXT";
                break;
            // The UHF branch sets the protocol first, then the band frequency if needed, the air
            // baud rate, the channel, a read-back of that channel's frequency and, optionally, the
            // power. dataLink is assigned UHF only after these items are added.
            case UHF:
                CommandItem protocolItem = new CommandItem();
                protocolItem.command = TextFormat.format2("#SIC,,SET,UHF.PROTOCOL,%s", settings.protocolConfig.getProtocol().getValue());
                protocolItem.responseHeader = "SIC,,SET,UHF.PROTOCOL";
                protocolItem.sendMode = 3;
                protocolItem.waitMode = 0x09;
                protocolItem.description = AppUtils.getStringRes(R.string.command_function_set_radio_mode);
                commands.add(protocolItem);

                // The band frequency is sent only when the configured frequency differs from
                // getFrequencyOrDefault() by more than 0.00001, a tolerance that absorbs
                // floating-point noise. For example, a frequency of 0 with a default of 463.125
                // differs by 463.125, so the frequency is overwritten with the default and the
                // formatted list is sent. Values equal within the tolerance add no item.
                if (Math.abs(settings.protocolConfig.getFrequency() - settings.protocolConfig.getFrequencyOrDefault()) > 0.00001) {
                    // This writes into the caller's RadioSettings, so the replaced frequency stays
                    // in that object after the method returns. formatFrequencies is called after
                    // the write, so the list reflects the new value.
                    settings.protocolConfig.setFrequency(settings.protocolConfig.getFrequencyOrDefault());
                    String frequencyList = settings.protocolConfig.formatFrequencies();

                    CommandItem frequencyBandItem = new CommandItem();
                    frequencyBandItem.command = TextFormat.format2("#SIC,,SET,UHF.BAND_FREQUENCY,1|%s", frequencyList);
                    // Unlike the protocol item, this expected header repeats the sent frequency
                    // list and ends in ,OK.
                    frequencyBandItem.responseHeader = TextFormat.format2("SIC,,SET,UHF.BAND_FREQUENCY,1|%s,OK", frequencyList);
                    frequencyBandItem.sendMode = 3;
                    frequencyBandItem.waitMode = 0x09;
                    frequencyBandItem.description = AppUtils.getStringRes(R.string.command_function_set_radio_frequency);
                    commands.add(frequencyBandItem);
                }

                CommandItem airBandItem = new CommandItem();
                // The air baud rate is taken from protocolConfig.getChannel(), while the channel
                // items below use the channelIndex field; these are two separate values.
                airBandItem.command = TextFormat.format2("#SIC,,SET,UHF.BAUDRATE.AIR,%d", settings.protocolConfig.getChannel());
                airBandItem.responseHeader = TextFormat.format2("SIC,,SET,UHF.BAUDRATE.AIR,%d,OK", settings.protocolConfig.getChannel());
                airBandItem.sendMode = 3;
                airBandItem.waitMode = 0x09;
                airBandItem.description = AppUtils.getStringRes(R.string.command_function_set_radio_frequency);
                commands.add(airBandItem);

                CommandItem channelItem = new CommandItem();
                // channelIndex selects the current channel, and the GET that follows queries the
                // frequency of that same index, so both items use the same value.
                channelItem.command = TextFormat.format2("#SIC,,SET,UHF.CUR_CHANNEL,%d", settings.protocolConfig.channelIndex);
                channelItem.responseHeader = "SIC,,SET,UHF.CUR_CHANNEL";
                channelItem.sendMode = 3;
                channelItem.waitMode = 0x09;
                channelItem.description = AppUtils.getStringRes(R.string.command_function_set_radio_channel);
                commands.add(channelItem);

                CommandItem channelFreqItem = new CommandItem();
                channelFreqItem.command = TextFormat.format2("#SIC,,GET,UHF.CH_FREQUENCY,%d", settings.protocolConfig.channelIndex);
                channelFreqItem.responseHeader = "SIC,,GET,UHF.CH_FREQUENCY";
                channelFreqItem.sendMode = 3;
                channelFreqItem.waitMode = 0x09;
                channelFreqItem.description = AppUtils.getStringRes(R.string.command_function_set_radio_channel);
                commands.add(channelFreqItem);

                // The power level is sent only on the base path, and only when the receiver offers
                // more than one power level. Any power other than High or Medium maps to LOW.
                if (includePpp && AppContext2.getInstance().getRadioPowerLevels().size() > 1) {
                    CommandItem pppPowerItem = new CommandItem();
                    if (settings.protocolConfig.power == PowerLevel2.High) {
                        pppPowerItem.command = "#SIC,,SET,UHF.POWER,HIGH";
                    } else if (settings.protocolConfig.power == PowerLevel2.Medium) {
                        pppPowerItem.command = "#SIC,,SET,UHF.POWER,MIDDLE";
                    } else {
                        pppPowerItem.command = "#SIC,,SET,UHF.POWER,LOW";
                    }
                    pppPowerItem.responseHeader = "SIC,,SET,UHF.POWER";
                    pppPowerItem.sendMode = 3;
                    pppPowerItem.waitMode = 0x09;
                    pppPowerItem.description = AppUtils.getStringRes(R.string.command_function_set_radio_power);
                    commands.add(pppPowerItem);
                }

                dataLink = "UHF";
                break;
            default:
                dataLink = "NO_DATALINK";
                break;
        }

        // The check calls hasPdopLimit on the instance from DeviceCommand2.getInstance(), not on
        // this object. This class's own hasPdopLimit returning true therefore does not by itself
        // decide whether the item is added.
        if (DeviceCommand2.getInstance().hasPdopLimit()) {
            CommandItem pppItem = new CommandItem();
            // PPP is turned ON only when the link type is PPP, and it is sent OFF for every other
            // type. The item is added whenever AppContext2 reports hasPdopLimit, whichever link was
            // chosen.
            pppItem.command = TextFormat.format2("#SIC,,SET,GNSS.BDSPPP_ENABLE,%s", settings.linkType == DataLinkType.PPP ? "ON" : "OFF");
            pppItem.responseHeader = TextFormat.format2("SIC,,SET,GNSS.BDSPPP_ENABLE,%s,OK", settings.linkType == DataLinkType.PPP ? "ON" : "OFF");
            pppItem.sendMode = 3;
            pppItem.waitMode = 0x09;
            pppItem.description = AppUtils.getStringRes(R.string.command_function_south_set_network_ppp);
            commands.add(pppItem);
        }

        // CUR_DATALINK comes after every branch's items and after the PPP switch. Its header
        // includes the chosen value and ,OK, for example SIC,,SET,DEVICE.CUR_DATALINK,UHF,OK for a
        // UHF link.
        CommandItem currentLinkItem = new CommandItem();
        currentLinkItem.command = TextFormat.format2("#SIC,,SET,DEVICE.CUR_DATALINK,%s", dataLink);
        currentLinkItem.responseHeader = TextFormat.format2("SIC,,SET,DEVICE.CUR_DATALINK,%s,OK", dataLink);
        currentLinkItem.sendMode = 3;
        currentLinkItem.waitMode = 0x09;
        currentLinkItem.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink);
        commands.add(currentLinkItem);

        return commands;
    }

    /**
     * Returns a one-item list that stops base operation; its expected header ends with ,OK after
     * the key.
     */
    @Override
    public ArrayList<CommandItem> getStopBaseCommands() {
        ArrayList<CommandItem> commands = new ArrayList<>();
        CommandItem baseItem = new CommandItem();
        baseItem.command = "#SIC,,SET,GNSS.BASE.STOP_BASE";
        baseItem.responseHeader = "SIC,,SET,GNSS.BASE.STOP_BASE,OK";
        baseItem.sendMode = 3;
        baseItem.waitMode = 0x09;
        baseItem.description = AppUtils.getStringRes(R.string.command_function_set_base_stop);
        commands.add(baseItem);
        return commands;
    }

    /**
     * Builds a network connect sequence from explicit arguments instead of RadioSettings. The link
     * starts as CELLULAR_NET, becomes WIFI when wifiContext is non-null, and returns to
     * CELLULAR_NET when apn is non-null and differs from the stored APN, so a changed APN wins
     * over Wi-Fi. Unlike buildDatalinkCommands, it sends no STOP_CONNECT or START_CONNECT, sets
     * CUR_DATALINK before the NTRIP parameters, and ends by requesting the encoded source table.
     * ntripConfig is always dereferenced, so it must not be null.
     */
    @Override
    public ArrayList<CommandItem> getConnectCommands(NtripConfig ntripConfig, ThreeFieldSetting apn, CommandContext wifiContext) {
        ArrayList<CommandItem> commandItemList = new ArrayList<>();

        String dataLink = "CELLULAR_NET";

        if (wifiContext != null) {
            dataLink = "WIFI";
            CommandItem itemWIFI = new CommandItem();
            itemWIFI.command = TextFormat.format2("#SIC,,SET,NETWORK.WIFI.CLIENT.WORKPARA,%s|%s|%s|%s|%s|%s|%s\r\n#SIC,,GET,NETWORK.WIFI.CLIENT.WORKPARA", "OFF", "", "255.255.255.0", "0.0.0.0", wifiContext.ssid, wifiContext.password, "ON");
            itemWIFI.responseHeader = "SIC,,SET,NETWORK.WIFI.CLIENT.WORKPARA,";
            itemWIFI.sendMode = 3;
            itemWIFI.waitMode = 9;
            itemWIFI.description = AppUtils.getStringRes(R.string.command_function_set_wifi);
            commandItemList.add(itemWIFI);
        }

        // The stored APN comes from AppContext2's work state. When apn is non-null, apnPrev and
        // all three of its fields are dereferenced for the comparison.
        CommandContext apnPrev = AppContext2.getInstance().workState.connection.networkConfig.apn;

        // Fields are compared case-insensitively, so an APN that differs only in letter case
        // counts as unchanged and sends nothing. For example, stored (internet, a, b) against new
        // (INTERNET, a, b) adds no APN items, while (internet, a, c) adds all four, including the
        // reset.
        if (apn != null && (!apnPrev.first.equalsIgnoreCase(apn.first) || !apnPrev.second.equalsIgnoreCase(apn.second) || !apnPrev.third.equalsIgnoreCase(apn.third))) {
            // a changed APN switches the link to the cellular network
            dataLink = "CELLULAR_NET";
            CommandItem itemApn = new CommandItem();
            itemApn.command = TextFormat.format2("#SIC,,SET,NETWORK.CELLULAR_NET.APN,%s\r\n#SIC,,GET,NETWORK.CELLULAR_NET.APN", apn.first);
            itemApn.responseHeader = "SIC,,SET,NETWORK.CELLULAR_NET.APN,";
            itemApn.sendMode = 3;
            itemApn.waitMode = 9;
            itemApn.description = AppUtils.getStringRes(R.string.command_function_set_apn_name);
            commandItemList.add(itemApn);

            CommandItem itemApnUser = new CommandItem();
            itemApnUser.command = TextFormat.format2("#SIC,,SET,NETWORK.CELLULAR_NET.APN_USER,%s\r\n#SIC,,GET,NETWORK.CELLULAR_NET.APN_USER", apn.second);
            itemApnUser.responseHeader = "SIC,,SET,NETWORK.CELLULAR_NET.APN_USER,";
            itemApnUser.sendMode = 3;
            itemApnUser.waitMode = 9;
            itemApnUser.description = AppUtils.getStringRes(R.string.command_function_set_apn_user);
            commandItemList.add(itemApnUser);

            CommandItem itemApnPassword = new CommandItem();
            itemApnPassword.command = TextFormat.format2("#SIC,,SET,NETWORK.CELLULAR_NET.APN_PASSWORD,%s\r\n#SIC,,GET,NETWORK.CELLULAR_NET.APN_PASSWORD", apn.third);
            itemApnPassword.responseHeader = "SIC,,SET,NETWORK.CELLULAR_NET.APN_PASSWORD,";
            itemApnPassword.sendMode = 3;
            itemApnPassword.waitMode = 9;
            itemApnPassword.description = AppUtils.getStringRes(R.string.command_function_set_apn_password);
            commandItemList.add(itemApnPassword);

            CommandItem itemApnReset = new CommandItem();
            itemApnReset.command = "#SIC,,SET,NETWORK.CELLULAR_NET.RESET";
            itemApnReset.responseHeader = "SIC,,SET,NETWORK.CELLULAR_NET.RESET";
            itemApnReset.sendMode = 3;
            itemApnReset.waitMode = 9;
            itemApnReset.description = AppUtils.getStringRes(R.string.command_function_set_network_reset);
            commandItemList.add(itemApnReset);
        }

        // This header stops at the key, with no value or ,OK, unlike the CUR_DATALINK item in
        // buildDatalinkCommands.
        CommandItem itemDataLink = new CommandItem();
        itemDataLink.command = TextFormat.format2("#SIC,,SET,DEVICE.CUR_DATALINK,%s", dataLink);
        itemDataLink.responseHeader = "SIC,,SET,DEVICE.CUR_DATALINK";
        itemDataLink.sendMode = 3;
        itemDataLink.waitMode = 9;
        itemDataLink.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_network);
        commandItemList.add(itemDataLink);

        CommandItem itemNtrip = new CommandItem();
        // The last field here is always ntripConfig.secret; the getRemark alternative appears only
        // in buildDatalinkCommands.
        itemNtrip.command = TextFormat.format2("#SIC,,SET,TRANSPORTATION.NTRIP.WORKPARA,%s|%s|%d|%s|%s|%s\r\n#SIC,,GET,TRANSPORTATION.NTRIP.WORKPARA", "NTRIP", ntripConfig.host, ntripConfig.port, ntripConfig.mountpoint, ntripConfig.user, ntripConfig.secret);
        itemNtrip.responseHeader = "SIC,,SET,TRANSPORTATION.NTRIP.WORKPARA,";
        itemNtrip.sendMode = 3;
        itemNtrip.waitMode = 9;
        itemNtrip.description = AppUtils.getStringRes(R.string.command_function_set_apn_password);
        commandItemList.add(itemNtrip);

        CommandItem itemNtripList = new CommandItem();
        itemNtripList.command = TextFormat.format2("#SIC,,GET,TRANSPORTATION.NTRIP.SOURCETABLE_ENCODE");
        itemNtripList.responseHeader = "";
        itemNtripList.responseHeader = "SIC,,GET,TRANSPORTATION.NTRIP.SOURCETABLE_ENCODE,OK";
        // The source-table query uses 10 * 6 = 60 and 10 * 18 = 180 for its modes, far above the 3
        // and 9 used by most items in this class.
        itemNtripList.sendMode = 10 * 6;
        itemNtripList.waitMode = 10 * 18;
        itemNtripList.description = AppUtils.getStringRes(R.string.command_function_set_start_get_mount_point);
        commandItemList.add(itemNtripList);
        return commandItemList;
    }

    /**
     * Switches the receiver to rover mode, sets its cut angle, configures the data link through
     * buildDatalinkCommands with includePpp false, and finally turns recording on or off.
     * Recording follows antennaHeightSettings.enabled. When it is true, RTK_RECORD ON precedes
     * START_RECORD. When it is false, the order reverses: STOP_RECORD precedes RTK_RECORD OFF, the
     * same order as getStopRecordingCommands.
     */
    @Override
    public ArrayList<CommandItem> getRoverCommands(AntennaHeightSettings antennaHeightSettings, RadioSettings radioSettings) {
        ArrayList<CommandItem> itemList = new ArrayList<>();

        // set sys mode to "ROVER"
        CommandItem itemSetRoverMode = new CommandItem();
        // This header leaves out the mode value, and the static and base builders use the same
        // string.
        itemSetRoverMode.command = "#SIC,,SET,DEVICE.CUR_SYSMODE,ROVER";
        itemSetRoverMode.responseHeader = "SIC,,SET,DEVICE.CUR_SYSMODE,";
        itemSetRoverMode.sendMode = 3;
        itemSetRoverMode.waitMode = 9;
        itemSetRoverMode.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
        itemList.add(itemSetRoverMode);

        CommandItem itemSatellite = new CommandItem();
        // The cut angle is antennaHeightSettings.precision, formatted with %d. The datalink items
        // are appended right after this item.
        itemSatellite.command = TextFormat.format2("#SIC,,SET,GNSS.CUTANGLE,%d", antennaHeightSettings.precision);
        itemSatellite.responseHeader = "SIC,,SET,GNSS.CUTANGLE,";
        itemSatellite.sendMode = 3;
        itemSatellite.waitMode = 9;
        itemSatellite.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
        itemList.add(itemSatellite);

        //datalink
        itemList.addAll(buildDatalinkCommands(radioSettings, false));

        if (antennaHeightSettings.enabled) {
            CommandItem itemSetRTKRecord = new CommandItem();
            itemSetRTKRecord.command = "#SIC,,SET,DEVICE.RECORD.RTK_RECORD,ON";
            itemSetRTKRecord.responseHeader = "SIC,,SET,DEVICE.RECORD.RTK_RECORD";
            itemSetRTKRecord.sendMode = 3;
            itemSetRTKRecord.waitMode = 9;
            itemSetRTKRecord.description = AppUtils.getStringRes(R.string.command_function_south_unlog_raw_data);
            itemList.add(itemSetRTKRecord);

            CommandItem itemStartRecord = new CommandItem();
            itemStartRecord.command = "#SIC,,SET,DEVICE.RECORD.START_RECORD";
            itemStartRecord.responseHeader = "SIC,,SET,DEVICE.RECORD.START_RECORD";
            itemStartRecord.sendMode = 3;
            itemStartRecord.waitMode = 9;
            itemStartRecord.description = AppUtils.getStringRes(R.string.command_function_set_start_record);
            itemList.add(itemStartRecord);
        } else {
            CommandItem itemSetRTKRecord = new CommandItem();
            itemSetRTKRecord.command = "#SIC,,SET,DEVICE.RECORD.STOP_RECORD";
            itemSetRTKRecord.responseHeader = "SIC,,SET,DEVICE.RECORD.STOP_RECORD";
            itemSetRTKRecord.sendMode = 3;
            itemSetRTKRecord.waitMode = 9;
            itemSetRTKRecord.description = AppUtils.getStringRes(R.string.command_function_south_unlog_raw_data);
            itemList.add(itemSetRTKRecord);

            CommandItem itemStartRecord = new CommandItem();
            itemStartRecord.command = "#SIC,,SET,DEVICE.RECORD.RTK_RECORD,OFF";
            itemStartRecord.responseHeader = "SIC,,SET,DEVICE.RECORD.RTK_RECORD";
            itemStartRecord.sendMode = 3;
            itemStartRecord.waitMode = 9;
            itemStartRecord.description = AppUtils.getStringRes(R.string.command_function_south_unlog_raw_data);
            itemList.add(itemStartRecord);
        }
        return itemList;
    }

    /**
     * Returns a single item that clears the satellite state. Unlike the other builders, it sets no
     * description on the item.
     */
    public ArrayList<CommandItem> getCleanCommands() {
        ArrayList<CommandItem> commandItemList = new ArrayList<>();

        CommandItem commandItem = new CommandItem();
        commandItem.command = "#SIC,,SET,GNSS.CLEAN_SATELLITE";
        commandItem.responseHeader = "SIC,,SET,GNSS.CLEAN_SATELLITE,OK";
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItemList.add(commandItem);
        return commandItemList;
    }

    /**
     * Adds one ENABLE or DISABLE item per constellation, always with the ALL argument. GPS,
     * GLONASS, SBAS and BDS are always present and follow active, visible, isLevelOne() and
     * isModeOne(). Galileo and QZSS follow reverse and locked, and are added only when the
     * DeviceCommand2.getInstance() instance reports isEnabledA() or isEnabledE() respectively. The
     * list therefore holds four to six items.
     */
    @Override
    public ArrayList<CommandItem> getOptionCommands(OptionFlags satelliteConfig) {
        ArrayList<CommandItem> itemList = new ArrayList<>();

        // set GPS use
        CommandItem itemGPS = new CommandItem();
        if (satelliteConfig.active) {
            itemGPS.command = "#SIC,,SET,GNSS.SATELLITE.ENABLE.GPS,ALL";
            itemGPS.responseHeader = "SIC,,SET,GNSS.SATELLITE.ENABLE.GPS";
        } else {
            itemGPS.command = "#SIC,,SET,GNSS.SATELLITE.DISABLE.GPS,ALL";
            itemGPS.responseHeader = "SIC,,SET,GNSS.SATELLITE.DISABLE.GPS";
        }
        itemGPS.sendMode = 3;
        itemGPS.waitMode = 9;
        itemGPS.description = AppUtils.getStringRes(R.string.command_function_set_used_gps);
        itemList.add(itemGPS);

        // set GLONASS use
        CommandItem itemGlonass = new CommandItem();
        if (satelliteConfig.visible) {
            itemGlonass.command = "#SIC,,SET,GNSS.SATELLITE.ENABLE.GLONASS,ALL";
            itemGlonass.responseHeader = "SIC,,SET,GNSS.SATELLITE.ENABLE.GLONASS";
        } else {
            itemGlonass.command = "#SIC,,SET,GNSS.SATELLITE.DISABLE.GLONASS,ALL";
            itemGlonass.responseHeader = "SIC,,SET,GNSS.SATELLITE.DISABLE.GLONASS";
        }
        itemGlonass.sendMode = 3;
        itemGlonass.waitMode = 9;
        itemGlonass.description = AppUtils.getStringRes(R.string.command_function_set_used_glonass);
        itemList.add(itemGlonass);

        // set SBAS use
        CommandItem itemSBAS = new CommandItem();
        if (satelliteConfig.isLevelOne()) {
            itemSBAS.command = "#SIC,,SET,GNSS.SATELLITE.ENABLE.SBAS,ALL";
            itemSBAS.responseHeader = "SIC,,SET,GNSS.SATELLITE.ENABLE.SBAS";
        } else {
            itemSBAS.command = "#SIC,,SET,GNSS.SATELLITE.DISABLE.SBAS,ALL";
            itemSBAS.responseHeader = "SIC,,SET,GNSS.SATELLITE.DISABLE.SBAS";
        }
        itemSBAS.sendMode = 3;
        itemSBAS.waitMode = 9;
        itemSBAS.description = AppUtils.getStringRes(R.string.command_function_set_used_sbas);
        itemList.add(itemSBAS);

        // set BDS use
        CommandItem itemBDS = new CommandItem();
        if (satelliteConfig.isModeOne()) {
            itemBDS.command = "#SIC,,SET,GNSS.SATELLITE.ENABLE.BDS,ALL";
            itemBDS.responseHeader = "SIC,,SET,GNSS.SATELLITE.ENABLE.BDS";
        } else {
            itemBDS.command = "#SIC,,SET,GNSS.SATELLITE.DISABLE.BDS,ALL";
            itemBDS.responseHeader = "SIC,,SET,GNSS.SATELLITE.DISABLE.BDS";
        }
        itemBDS.sendMode = 3;
        itemBDS.waitMode = 9;
        itemBDS.description = AppUtils.getStringRes(R.string.command_function_set_used_beidou);
        itemList.add(itemBDS);

        // This uses the shared instance's isEnabledA(), not this class's own override, which
        // returns false.
        if (DeviceCommand2.getInstance().isEnabledA()) {
            // set galileo use
            CommandItem itemGalileo = new CommandItem();
            if (satelliteConfig.reverse) {
                itemGalileo.command = "#SIC,,SET,GNSS.SATELLITE.ENABLE.GALILEO,ALL";
                // The Galileo and QZSS headers include ,ALL,OK, while the four always-sent items
                // expect only the key.
                itemGalileo.responseHeader = "SIC,,SET,GNSS.SATELLITE.ENABLE.GALILEO,ALL,OK";
            } else {
                itemGalileo.command = "#SIC,,SET,GNSS.SATELLITE.DISABLE.GALILEO,ALL";
                itemGalileo.responseHeader = "SIC,,SET,GNSS.SATELLITE.DISABLE.GALILEO,ALL,OK";
            }
            itemGalileo.sendMode = 3;
            itemGalileo.waitMode = 9;
            itemGalileo.description = AppUtils.getStringRes(R.string.command_function_set_used_galileo);
            itemList.add(itemGalileo);
        }

        if (DeviceCommand2.getInstance().isEnabledE()) {
            // set QZSS use
            CommandItem itemQZSS = new CommandItem();
            if (satelliteConfig.locked) {
                itemQZSS.command = "#SIC,,SET,GNSS.SATELLITE.ENABLE.QZSS,ALL";
                itemQZSS.responseHeader = "SIC,,SET,GNSS.SATELLITE.ENABLE.QZSS,ALL,OK";
            } else {
                itemQZSS.command = "#SIC,,SET,GNSS.SATELLITE.DISABLE.QZSS,ALL";
                itemQZSS.responseHeader = "SIC,,SET,GNSS.SATELLITE.DISABLE.QZSS,ALL,OK";
            }
            itemQZSS.sendMode = 3;
            itemQZSS.waitMode = 9;
            itemQZSS.description = AppUtils.getStringRes(R.string.command_function_set_used_qzss);
            itemList.add(itemQZSS);
        }

        return itemList;
    }

    /**
     * Reports true exactly when ReceiverControl has no session, so its answer can change between
     * calls.
     */
    @Override
    public boolean isEnabledK() {
        return !ReceiverControl.hasSession();
    }

    /**
     * Returns two items in fixed order: the antenna height, then the measurement method code from
     * mode.getFlag().
     */
    @Override
    public ArrayList<CommandItem> getAntennaCommands(HeightMeasureMode mode, double height, double reserved) {
        ArrayList<CommandItem> itemList = new ArrayList<>();

        CommandItem itemSetAntHeight = new CommandItem();
        // The height is sent in whole millimetres, rounded to the nearest. For example, 1.8237 m
        // becomes 1824. A value above about 2,147,483 m overflows int.
        itemSetAntHeight.command = TextFormat.format2("#SIC,,SET,ANTENNA.MEASUREMENT.HEIGHT,%d", (int) Math.round(height * 1000.0));
        itemSetAntHeight.responseHeader = "SIC,,SET,ANTENNA.MEASUREMENT.HEIGHT";
        itemSetAntHeight.sendMode = 3;
        itemSetAntHeight.waitMode = 9;
        itemSetAntHeight.description = AppUtils.getStringRes(R.string.command_function_set_ant_height);
        itemList.add(itemSetAntHeight);

        // set pole height measure mode
        CommandItem itemSetAntMeasure = new CommandItem();
        itemSetAntMeasure.command = TextFormat.format2("#SIC,,SET,ANTENNA.MEASUREMENT.METHOD,%d", mode.getFlag());
        itemSetAntMeasure.responseHeader = "SIC,,SET,ANTENNA.MEASUREMENT.METHOD";
        itemSetAntMeasure.sendMode = 3;
        itemSetAntMeasure.waitMode = 9;
        itemSetAntMeasure.description = AppUtils.getStringRes(R.string.command_function_set_ant_measure);
        itemList.add(itemSetAntMeasure);
        return itemList;
    }

    /**
     * Builds the static-survey sequence. The order is STATIC mode, point name, an optional record
     * interval, cut angle, PDOP, antenna height and method, auto-record, then RTK record ON and
     * START_RECORD last, so recording starts only after every setting above has been sent. Field
     * roles follow the code, not the names: timeout feeds the interval, reconnectTimes the cut
     * angle, interval the PDOP, pin the point name and autoRetry the auto-record switch. The
     * antenna call passes straggleBase.antenna.getHeight() both as the height and as the third
     * argument.
     */
    @Override
    public ArrayList<CommandItem> getStaticCommands(RadioConfig straggleBase) {
        ArrayList<CommandItem> itemList = new ArrayList<>();

        // set sys mode to "STATIC"
        CommandItem itemSetStaticMode = new CommandItem();
        itemSetStaticMode.command = "#SIC,,SET,DEVICE.CUR_SYSMODE,STATIC";
        itemSetStaticMode.responseHeader = "SIC,,SET,DEVICE.CUR_SYSMODE,";
        itemSetStaticMode.sendMode = 3;
        itemSetStaticMode.waitMode = 9;
        itemSetStaticMode.description = AppUtils.getStringRes(R.string.command_function_set_static_mode_output);
        itemList.add(itemSetStaticMode);

        // set point name
        CommandItem itemSetPathName = new CommandItem();
        // The point-name SET is paired with a GET of the same key, and the expected header stops
        // after the key's comma.
        itemSetPathName.command = TextFormat.format2("#SIC,,SET,DEVICE.RECORD.POINT_NAME,%s\r\n#SIC,,GET,DEVICE.RECORD.POINT_NAME", straggleBase.pin);
        itemSetPathName.responseHeader = "SIC,,SET,DEVICE.RECORD.POINT_NAME,";
        itemSetPathName.sendMode = 3;
        itemSetPathName.waitMode = 9;
        itemSetPathName.description = AppUtils.getStringRes(R.string.command_function_set_point_name);
        itemList.add(itemSetPathName); // point name

        // The interval item is skipped when AppContext2's stored static interval already equals
        // straggleBase.timeout, so an unchanged value sends nothing.
        if (AppContext2.getInstance().workState.staticSetting.interval != straggleBase.timeout) {
            // set interval
            CommandItem itemSetInterval = new CommandItem();
            // The value is divided by 1000.0 before formatting, so a timeout of 5000 gives 5.0 and
            // 500 gives 0.5, which TextFormat.formatWithPrecision then renders.
            itemSetInterval.command = TextFormat.format2("#SIC,,SET,DEVICE.RECORD.INTERVAL,%s", TextFormat.formatWithPrecision(straggleBase.timeout / 1000.0, true));
            itemSetInterval.responseHeader = "SIC,,SET,DEVICE.RECORD.INTERVAL";
            itemSetInterval.sendMode = 3;
            itemSetInterval.waitMode = 9;
            itemSetInterval.description = AppUtils.getStringRes(R.string.command_function_set_static_mode_output);
            itemList.add(itemSetInterval);// interval
        }

        // set cut angle
        CommandItem itemSatellite = new CommandItem();
        // The static cut angle is straggleBase.reconnectTimes, formatted with %d.
        itemSatellite.command = TextFormat.format2("#SIC,,SET,GNSS.CUTANGLE,%d", straggleBase.reconnectTimes);
        itemSatellite.responseHeader = "SIC,,SET,GNSS.CUTANGLE,";
        itemSatellite.sendMode = 3;
        itemSatellite.waitMode = 9;
        itemSatellite.description = AppUtils.getStringRes(R.string.command_function_set_static_mode_output);
        itemList.add(itemSatellite);

        itemSatellite = new CommandItem();
        // PDOP is straggleBase.interval passed to TextFormat.formatFixed with 1 as its precision
        // argument, sent to GNSS.PDOP.
        itemSatellite.command = TextFormat.format2("#SIC,,SET,GNSS.PDOP,%s", TextFormat.formatFixed(straggleBase.interval, 1));
        itemSatellite.responseHeader = "SIC,,SET,GNSS.PDOP,";
        itemSatellite.sendMode = 3;
        itemSatellite.waitMode = 9;
        itemSatellite.description = AppUtils.getStringRes(R.string.command_function_set_static_mode_output);
        itemList.add(itemSatellite);

        // ant height ,in meters
        itemList.addAll(getAntennaCommands(straggleBase.antenna.getMeasureMode(), straggleBase.antenna.getHeight(), straggleBase.antenna.getHeight()));

        // AUTO_REC is ON when straggleBase.autoRetry is true and OFF otherwise.
        CommandItem itemAuto = new CommandItem();
        itemAuto.command = TextFormat.format2("#SIC,,SET,DEVICE.RECORD.AUTO_REC,%s", straggleBase.autoRetry ? "ON" : "OFF");
        itemAuto.responseHeader = "SIC,,SET,DEVICE.RECORD.AUTO_REC";
        itemAuto.sendMode = 3;
        itemAuto.waitMode = 9;
        itemAuto.description = AppUtils.getStringRes(R.string.command_function_set_auto_record);
        itemList.add(itemAuto);

        //自主差分记录
        CommandItem itemRtkRecord = new CommandItem();
        itemRtkRecord.command = "#SIC,,SET,DEVICE.RECORD.RTK_RECORD,ON";
        itemRtkRecord.responseHeader = "SIC,,SET,DEVICE.RECORD.RTK_RECORD";
        itemRtkRecord.sendMode = 3;
        itemRtkRecord.waitMode = 9;
        itemRtkRecord.description = AppUtils.getStringRes(R.string.command_function_set_start_record);
        itemList.add(itemRtkRecord);

        // START_RECORD is the final item, so recording begins after RTK recording has been
        // switched on.
        CommandItem itemRecord = new CommandItem();
        itemRecord.command = "#SIC,,SET,DEVICE.RECORD.START_RECORD";
        itemRecord.responseHeader = "SIC,,SET,DEVICE.RECORD.START_RECORD";
        itemRecord.sendMode = 3;
        itemRecord.waitMode = 9;
        itemRecord.description = AppUtils.getStringRes(R.string.command_function_set_start_record);
        itemList.add(itemRecord); // start record

        return itemList;
    }

    /**
     * Returns an empty string, sending nothing, unless the rover setting in AppContext2's work
     * state is enabled. Otherwise it returns one CRLF-terminated MARK command as raw text rather
     * than CommandItems, with pointName unchanged as the first field and antennaHeight as the
     * third.
     */
    @Override
    public String getInfoCommand(String pointName, String address, int antennaHeight) {
        if (!AppContext2.getInstance().workState.roverSetting.enabled) {
            return "";
        }
        String command = "";
        // The antenna distance is sent in millimetres, rounded: 0.1 m becomes 100. The trailing
        // "off" ends the mark.
        command += TextFormat.format2("#SIC,,SET,DEVICE.RECORD.MARK,%s|%d|%d|off\r\n", pointName, (int) Math.round(AntennaConfig.getInstance().getCorrectedHeight() * 1000.0), antennaHeight);
        return command;
    }

    /**
     * Like getInfoCommand, returns an empty string when the rover setting is disabled. Otherwise
     * it concatenates three CRLF-terminated commands into one string: antenna height, measurement
     * method, then a MARK that ends with on instead of off. The height and method are therefore
     * set before the mark is sent.
     */
    @Override
    public String getStartCommand(int markPoint, String pointName, String address, int antennaHeight) {
        if (!AppContext2.getInstance().workState.roverSetting.enabled) {
            return "";
        }
        String command = "";
        // Heights are converted to rounded millimetres, so 1.5 m becomes 1500 and 1.2346 m becomes
        // 1235. This line uses getAntennaHeight, while the MARK below uses getCorrectedHeight.
        command += TextFormat.format2("#SIC,,SET,ANTENNA.MEASUREMENT.HEIGHT,%d\r\n", (int) Math.round(AntennaConfig.getInstance().getAntennaHeight() * 1000.0));
        command += TextFormat.format2("#SIC,,SET,ANTENNA.MEASUREMENT.METHOD,%d\r\n", AntennaConfig.getInstance().getHeightMeasureMode().getFlag());
        command += TextFormat.format2("#SIC,,SET,DEVICE.RECORD.MARK,%s|%d|%d|on\r\n", pointName, (int) Math.round(AntennaConfig.getInstance().getCorrectedHeight() * 1000.0), antennaHeight);
        return command;
    }

    /**
     * Stops recording first and only then switches RTK recording OFF, the reverse of the start
     * order in getStaticCommands.
     */
    @Override
    public ArrayList<CommandItem> getStopRecordingCommands() {
        ArrayList<CommandItem> commandItemList = new ArrayList<>();

        CommandItem itemStopRecord = new CommandItem();
        itemStopRecord.command = "#SIC,,SET,DEVICE.RECORD.STOP_RECORD";
        itemStopRecord.responseHeader = "SIC,,SET,DEVICE.RECORD.STOP_RECORD";
        itemStopRecord.sendMode = 3;
        itemStopRecord.waitMode = 9;
        itemStopRecord.description = AppUtils.getStringRes(R.string.command_function_set_stop_record);
        commandItemList.add(itemStopRecord);

        CommandItem itemRtkRecord = new CommandItem();
        itemRtkRecord.command = "#SIC,,SET,DEVICE.RECORD.RTK_RECORD,OFF";
        itemRtkRecord.responseHeader = "SIC,,SET,DEVICE.RECORD.RTK_RECORD";
        itemRtkRecord.sendMode = 3;
        itemRtkRecord.waitMode = 9;
        itemRtkRecord.description = AppUtils.getStringRes(R.string.command_function_set_stop_record);
        commandItemList.add(itemRtkRecord);

        return commandItemList;
    }

    /**
     * Identifies this command set by a fixed enum constant.
     */
    @Override
    public CommandType getType() {
        return CommandType.TYPE_COMMAND_SOUTH_SDK;
    }

    /**
     * Returns a fixed CRLF-terminated query of DEVICE.POWER_FREE.
     */
    @Override
    public String getTitle() {
        return "#SIC,,GET,DEVICE.POWER_FREE\r\n";
    }

    /**
     * Always returns an empty string.
     */
    public String getSuffix() {
        return "";
    }

    /**
     * Returns null whatever arguments are passed.
     */
    @Override
    public byte[] encodeCommand(byte[] bytes, int i) {
        return null;
    }

    /**
     * Sends text as the DEVICE.REGI value, with an expected header that echoes the same text
     * followed by ,OK, then queries DEVICE.EXPIRE_DATE. For example, text ABC yields the command
     * #SIC,,SET,DEVICE.REGI,ABC and the header SIC,,SET,DEVICE.REGI,ABC,OK.
     */
    @Override
    public ArrayList<CommandItem> getCommands(String text) {
        ArrayList<CommandItem> commandItemList = new ArrayList<>();

        CommandItem commandItem = new CommandItem();
        commandItem.command = TextFormat.format2("#SIC,,SET,DEVICE.REGI,%s", text);
        commandItem.responseHeader = TextFormat.format2("SIC,,SET,DEVICE.REGI,%s,OK", text);
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.description = AppUtils.getStringRes(R.string.title_instrument_register);
        commandItemList.add(commandItem);

        CommandItem commandItemCheck = new CommandItem();
        commandItemCheck.command = TextFormat.format2("#SIC,,GET,DEVICE.EXPIRE_DATE");
        commandItemCheck.responseHeader = TextFormat.format2("SIC,,GET,DEVICE.EXPIRE_DATE,OK");
        commandItemCheck.sendMode = 3;
        commandItemCheck.waitMode = 9;
        commandItemCheck.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);

        commandItemList.add(commandItemCheck);
        return commandItemList;
    }

    /**
     * Unlike the other builders, this method has side effects. It first sends SET and GET requests
     * directly through ReceiverControl, in order: NMEA output off, the PSIC settings, then queries
     * of mode, link, identity, power, base, recording, UHF, network and constellation keys. It
     * then blocks the calling thread for 500 ms before building its returned items. The returned
     * list holds the sensor output item followed by the two antenna items built from
     * AntennaConfig.
     */
    @Override
    public ArrayList<CommandItem> getStartCommands() {
        ArrayList<CommandItem> itemList = new ArrayList<>();
        // NMEA output is switched off before any other request is sent.
        ReceiverControl.setParameter("GNSS.NMEA.ALL", "OFF");

        ReceiverControl.setParameter("GNSS.PSIC.SICPST", "1");
        ReceiverControl.setParameter("GNSS.PSIC.SICGSI", "5");
        ReceiverControl.setParameter("GNSS.PSIC.SICBSI", "5");
        ReceiverControl.queryParameter("GNSS.PSIC.SICAAT");

        ReceiverControl.queryParameter("DEVICE.CUR_SYSMODE");
        ReceiverControl.queryParameter("DEVICE.AVAILABLE_FUNCTION");
        ReceiverControl.queryParameter("DEVICE.AVAILABLE_DATALINK");
        ReceiverControl.queryParameter("DEVICE.CUR_DATALINK");
        ReceiverControl.queryParameter("GNSS.BDSPPP_ENABLE");

        ReceiverControl.queryParameter("DEVICE.INFO.SN");
        ReceiverControl.queryParameter("DEVICE.INFO.APP_VER");
        ReceiverControl.queryParameter("DEVICE.EXPIRE_DATE");
        ReceiverControl.queryParameter("ANTENNA.INFO");
        ReceiverControl.queryParameter("GNSS.INFO.SN");
        ReceiverControl.queryParameter("GNSS.INFO.FIRMWARE_VER");
        ReceiverControl.queryParameter("UHF.INFO.MODEL");

        ReceiverControl.queryParameter("DEVICE.POWER_FREE");
        ReceiverControl.queryParameter("DEVICE.VOICE_ENABLE");
        ReceiverControl.queryParameter("NETWORK.WIFI.ENABLE");
        ReceiverControl.queryParameter("NETWORK.WIFI.WORKMODE");
        ReceiverControl.queryParameter("GNSS.CUTANGLE");

        ReceiverControl.queryParameter("GNSS.AVAILABLE_DIFFTYPE");
        ReceiverControl.queryParameter("GNSS.BASE.DIFFTYPE");
        ReceiverControl.queryParameter("GNSS.BASE.INTERVAL");
        ReceiverControl.queryParameter("GNSS.BASE.PDOP");
        ReceiverControl.queryParameter("GNSS.BASE.START_MODE");
        ReceiverControl.queryParameter("GNSS.BASE.START_POSITION");

        ReceiverControl.queryParameter("GNSS.PDOP");
        ReceiverControl.queryParameter("DEVICE.RECORD.POINT_NAME");
        ReceiverControl.queryParameter("DEVICE.RECORD.INTERVAL");
        ReceiverControl.queryParameter("DEVICE.RECORD.AUTO_REC");
        ReceiverControl.queryParameter("DEVICE.RECORD.RTK_RECORD");
        ReceiverControl.queryParameter("DEVICE.RECORD.AVAILABLE_INTERVAL");

        ReceiverControl.queryParameter("UHF.AVAILABLE_PROTOCOL");
        ReceiverControl.queryParameter("UHF.POWER");
        ReceiverControl.queryParameter("UHF.PROTOCOL");
        ReceiverControl.queryParameter("UHF.CUR_CHANNEL");
        ReceiverControl.queryParameter("UHF.BAUDRATE.AIR");

        ReceiverControl.queryParameter("NETWORK.CELLULAR_NET.APN");
        ReceiverControl.queryParameter("NETWORK.CELLULAR_NET.APN_USER");
        ReceiverControl.queryParameter("NETWORK.CELLULAR_NET.APN_PASSWORD");
        ReceiverControl.queryParameter("TRANSPORTATION.NTRIP.WORKPARA");
        ReceiverControl.queryParameter("NETWORK.WIFI.CLIENT.WORKPARA");

        ReceiverControl.queryParameter("GNSS.SATELLITE.ENABLE.GPS");
        ReceiverControl.queryParameter("GNSS.SATELLITE.ENABLE.GLONASS");
        ReceiverControl.queryParameter("GNSS.SATELLITE.ENABLE.BDS");

        ReceiverControl.queryParameter("GNSS.SATELLITE.ENABLE.GALILEO");
        ReceiverControl.queryParameter("GNSS.SATELLITE.ENABLE.SBAS");
        ReceiverControl.queryParameter("GNSS.SATELLITE.ENABLE.QZSS");

        // Pauses 500 ms between the direct requests and the building of the returned items. An
        // interruption is caught and printed, and building continues.
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }


        CommandItem commandItemSensor = new CommandItem();
        // SICTCM is OFF when the valid coordinate sensor mode is MODE_SENSOR_NULL and 1 otherwise.
        // getValidCoordinateSensorMode() is called separately for the command and for the header.
        commandItemSensor.command = "#SIC,,SET,GNSS.PSIC.SICTCM," + (SoftwareSettings.getInstance().getValidCoordinateSensorMode() == MeasureMode2.MODE_SENSOR_NULL ? "OFF" : "1");
        // This header starts with @ and ends with ,OK, unlike most headers in this class, and the
        // item uses sendMode 5 and waitMode 3 rather than 3 and 9.
        commandItemSensor.responseHeader = "@SIC,,SET,GNSS.PSIC.SICTCM," + (SoftwareSettings.getInstance().getValidCoordinateSensorMode() == MeasureMode2.MODE_SENSOR_NULL ? "OFF" : "1") + ",OK";
        commandItemSensor.waitMode = 3;
        commandItemSensor.sendMode = 5;
        commandItemSensor.description = AppUtils.getStringRes(R.string.command_function_set_data_output);
        itemList.add(commandItemSensor);

        // ant height ,in meters
        itemList.addAll(getAntennaCommands(AntennaConfig.getInstance().getHeightMeasureMode(), AntennaConfig.getInstance().getAntennaHeight(), AntennaConfig.getInstance().getCorrectedHeight()));

        return itemList;
    }

    /**
     * Builds the base-station sequence in this order: BASE mode, cut angle, base PDOP,
     * differential type, the start position and antenna for REPEAT only, the start mode, the data
     * link with includePpp true, recording on or off by repeatEnabled, and START_BASE last. The
     * base is therefore started only after everything else has been configured.
     */
    @Override
    public ArrayList<CommandItem> getBaseCommands(BaseSettings baseSettings, RadioSettings radioSettings) {
        ArrayList<CommandItem> itemList = new ArrayList<>();

        // set sys mode to "BASE"
        CommandItem itemSetRoverMode = new CommandItem();
        itemSetRoverMode.command = "#SIC,,SET,DEVICE.CUR_SYSMODE,BASE";
        itemSetRoverMode.responseHeader = "SIC,,SET,DEVICE.CUR_SYSMODE,";
        itemSetRoverMode.sendMode = 3;
        itemSetRoverMode.waitMode = 9;
        itemSetRoverMode.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
        itemList.add(itemSetRoverMode); // base mode

        // set cut
        CommandItem itemSetCut = new CommandItem();
        // The base cut angle comes from baseSettings.interval, formatted with %d.
        itemSetCut.command = TextFormat.format2("#SIC,,SET,GNSS.CUTANGLE,%d", baseSettings.interval);
        itemSetCut.responseHeader = "SIC,,SET,GNSS.CUTANGLE,";
        itemSetCut.sendMode = 3;
        itemSetCut.waitMode = 9;
        itemSetCut.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
        itemList.add(itemSetCut);// base mode

        // set pdop
        CommandItem itemSetPdop = new CommandItem();
        // Base PDOP is baseSettings.minSpacing passed to TextFormat.formatFixed with precision
        // argument 1. It goes to GNSS.BASE.PDOP rather than the GNSS.PDOP key used in static mode.
        itemSetPdop.command = TextFormat.format2("#SIC,,SET,GNSS.BASE.PDOP,%s", TextFormat.formatFixed(baseSettings.minSpacing, 1));
        itemSetPdop.responseHeader = "SIC,,SET,GNSS.BASE.PDOP,";
        itemSetPdop.sendMode = 3;
        itemSetPdop.waitMode = 9;
        itemSetPdop.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
        itemList.add(itemSetPdop); // set pdop

        // set diff type
        CommandItem itemSetDiffType = new CommandItem();
        // chooseFormat() supplies the differential type text unchanged.
        itemSetDiffType.command = TextFormat.format2("#SIC,,SET,GNSS.BASE.DIFFTYPE,%s", baseSettings.chooseFormat());
        itemSetDiffType.responseHeader = "SIC,,SET,GNSS.BASE.DIFFTYPE";
        itemSetDiffType.sendMode = 3;
        itemSetDiffType.waitMode = 9;
        itemSetDiffType.description = AppUtils.getStringRes(R.string.command_function_set_diff_mode);
        itemList.add(itemSetDiffType); // diff type

        if (baseSettings.mode == BaseStartMode.REPEAT) {
            CommandItem itemSetStartPos = new CommandItem();
            // Latitude and longitude use ten decimals and height four, per the %.10f and %.4f
            // patterns, separated by pipes.
            itemSetStartPos.command = TextFormat.format2("#SIC,,SET,GNSS.BASE.START_POSITION,%.10f|%.10f|%.4f", baseSettings.baseCoord.getLatitude(), baseSettings.baseCoord.getLongitude(), baseSettings.baseCoord.getHeight());
            itemSetStartPos.responseHeader = "SIC,,SET,GNSS.BASE.START_POSITION";
            itemSetStartPos.sendMode = 3;
            itemSetStartPos.waitMode = 9;
            itemSetStartPos.description = AppUtils.getStringRes(R.string.command_function_set_base_repart_mode);
            itemList.add(itemSetStartPos); // start position

            // ant height ,in meters
            itemList.addAll(getAntennaCommands(baseSettings.antenna.getMeasureModeType(), baseSettings.antenna.getHeight(), baseSettings.antenna.getHeightType()));
        }

        CommandItem itemSetStartMode = new CommandItem();
        itemSetStartMode.sendMode = 3;
        itemSetStartMode.waitMode = 9;
        // REPEAT maps to MANUAL only when baseSettings.enabled is true and isEnabledA() is true.
        // That call is on this object, whose isEnabledA returns false in this class, so here
        // REPEAT always sends REPEAT. Every mode other than REPEAT sends SINGLE.
        switch (baseSettings.mode) {
            case REPEAT:
                if (baseSettings.enabled && isEnabledA()) {
                    itemSetStartMode.command = "#SIC,,SET,GNSS.BASE.START_MODE,MANUAL";
                } else {
                    itemSetStartMode.command = "#SIC,,SET,GNSS.BASE.START_MODE,REPEAT";
                }
                break;
            default:
                itemSetStartMode.command = "#SIC,,SET,GNSS.BASE.START_MODE,SINGLE";
                break;
        }
        itemSetStartMode.responseHeader = "SIC,,SET,GNSS.BASE.START_MODE";
        itemSetStartMode.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
        itemList.add(itemSetStartMode);

        //datalink
        itemList.addAll(buildDatalinkCommands(radioSettings, true));

        // Recording follows repeatEnabled with the same two orders as getRoverCommands: RTK_RECORD
        // ON then START_RECORD, or STOP_RECORD then RTK_RECORD OFF.
        if (baseSettings.repeatEnabled) {
            CommandItem itemSetRTKRecord = new CommandItem();
            itemSetRTKRecord.command = "#SIC,,SET,DEVICE.RECORD.RTK_RECORD,ON";
            itemSetRTKRecord.responseHeader = "SIC,,SET,DEVICE.RECORD.RTK_RECORD";
            itemSetRTKRecord.sendMode = 3;
            itemSetRTKRecord.waitMode = 9;
            itemSetRTKRecord.description = AppUtils.getStringRes(R.string.command_function_south_unlog_raw_data);
            itemList.add(itemSetRTKRecord);

            CommandItem itemStartRecord = new CommandItem();
            itemStartRecord.command = "#SIC,,SET,DEVICE.RECORD.START_RECORD";
            itemStartRecord.responseHeader = "SIC,,SET,DEVICE.RECORD.START_RECORD";
            itemStartRecord.sendMode = 3;
            itemStartRecord.waitMode = 9;
            itemStartRecord.description = AppUtils.getStringRes(R.string.command_function_set_start_record);
            itemList.add(itemStartRecord);
        } else {
            CommandItem itemSetRTKRecord = new CommandItem();
            itemSetRTKRecord.command = "#SIC,,SET,DEVICE.RECORD.STOP_RECORD";
            itemSetRTKRecord.responseHeader = "SIC,,SET,DEVICE.RECORD.STOP_RECORD";
            itemSetRTKRecord.sendMode = 3;
            itemSetRTKRecord.waitMode = 9;
            itemSetRTKRecord.description = AppUtils.getStringRes(R.string.command_function_south_unlog_raw_data);
            itemList.add(itemSetRTKRecord);

            CommandItem itemStartRecord = new CommandItem();
            itemStartRecord.command = "#SIC,,SET,DEVICE.RECORD.RTK_RECORD,OFF";
            itemStartRecord.responseHeader = "SIC,,SET,DEVICE.RECORD.RTK_RECORD";
            itemStartRecord.sendMode = 3;
            itemStartRecord.waitMode = 9;
            itemStartRecord.description = AppUtils.getStringRes(R.string.command_function_south_unlog_raw_data);
            itemList.add(itemStartRecord);
        }

        // start base mode
        CommandItem itemStartBase = new CommandItem();
        itemStartBase.command = "#SIC,,SET,GNSS.BASE.START_BASE";
        itemStartBase.responseHeader = "SIC,,SET,GNSS.BASE.START_BASE";
        itemStartBase.sendMode = 3;
        itemStartBase.waitMode = 9;
        itemStartBase.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
        itemList.add(itemStartBase); // start base mode

        return itemList;
    }

    /**
     * Returns a single band-frequency item built like the one in buildDatalinkCommands, but added
     * unconditionally and from a RadioConfig2. Its header repeats the frequency list and ends with
     * ,OK.
     */
    @Override
    public ArrayList<CommandItem> getRadioFrequencyCommands(RadioConfig2 radio) {
        ArrayList<CommandItem> commandItemList = new ArrayList<>();

        String frequencyList = radio.formatFrequencies();

        CommandItem frequencyBandItem = new CommandItem();
        frequencyBandItem.command = TextFormat.format2("#SIC,,SET,UHF.BAND_FREQUENCY,1|%s", frequencyList);
        frequencyBandItem.responseHeader = TextFormat.format2("SIC,,SET,UHF.BAND_FREQUENCY,1|%s,OK", frequencyList);
        frequencyBandItem.sendMode = 3;
        frequencyBandItem.waitMode = 0x09;
        frequencyBandItem.description = AppUtils.getStringRes(R.string.command_function_set_radio_frequency);
        commandItemList.add(frequencyBandItem);

        return commandItemList;
    }

    /**
     * Returns a new, empty list regardless of deviceName.
     */
    public ArrayList<CommandItem> buildEmptyCommands(String deviceName) {
        return new ArrayList<>();
    }

    /**
     * Fixed retry limit of 15 for this command set.
     */
    @Override
    public int getMaxRetries() {
        return 15;
    }

    /**
     * Returns a fixed CRLF-terminated DEVICE.POWEROFF command.
     */
    @Override
    public String getPrefix() {
        return "#SIC,,SET,DEVICE.POWEROFF\r\n";
    }

    /**
     * The capability hooks from here to the end return constants, so callers get the same answer
     * on every call. hasBasePdopLimit, isTiltEnabled, hasApn, isBaseHeightAtArp, isEnabledH,
     * canRestart, hasPpk, isEnabledT, hasAutoRecord and hasPdopLimit are true. hasPpkInterval,
     * hasPpkPointName, hasBaseStartDelay, isEnabledA and hasBaseId are false.
     */
    @Override
    public boolean hasPpkInterval() {
        return false;
    }


    @Override
    public boolean hasPpkPointName() {
        return false;
    }

    @Override
    public boolean hasBasePdopLimit() {
        return true;
    }

    @Override
    public boolean hasBaseStartDelay() {
        return false;
    }

    @Override
    public boolean isTiltEnabled() {
        return true;
    }

    /**
     * Returning false makes getBaseCommands send REPEAT rather than MANUAL. The checks in
     * getOptionCommands go through DeviceCommand2.getInstance() instead and do not read this value
     * directly.
     */
    @Override
    public boolean isEnabledA() {
        return false;
    }

    @Override
    public boolean hasBaseId() {
        return false;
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
    public boolean isEnabledH() {
        return true;
    }

    @Override
    public boolean canRestart() {
        return true;
    }

    @Override
    public boolean hasPpk() {
        return true;
    }

    @Override
    public boolean isEnabledT() {
        return true;
    }

    @Override
    public boolean hasAutoRecord() {
        return true;
    }

    /**
     * buildDatalinkCommands does not read this override directly; it asks the
     * DeviceCommand2.getInstance() instance.
     */
    @Override
    public boolean hasPdopLimit() {
        return true;
    }
}
