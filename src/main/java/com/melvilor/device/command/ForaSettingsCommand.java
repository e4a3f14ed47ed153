/*
 * Builds the command lists for a receiver driven by comma-separated "SET,<key>,<value>" text
 * commands whose replies start with "@GNSS,". Each list method fills CommandItems in the order
 * they are appended. Each SET item carries the reply header derived from its own command text plus
 * ",OK", and a description string resource. The rover and base lists share one sequence: role and
 * general options, then link-specific items chosen by radioSettings.linkType, then the RTCM
 * channel, save, reset and a final GETALL read-back. The boolean capability flags tell callers
 * which features apply. Several operations return empty lists or null, and the radio-frequency
 * operation updates app state instead of sending anything.
 */
package com.melvilor.device.command;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.software.settings.SoftwareSettings;
import app.device.control.EventDispatcher;
import app.device.config.AntennaHeightSettings;
import app.device.config.BaseSettings;
import app.device.config.BaseStartMode;
import app.device.config.CommandContext;
import app.device.config.DataLinkType;
import app.device.config.HeightMeasureMode;
import app.device.config.NtripConfig;
import app.device.config.OptionFlags;
import app.device.config.RadioConfig;
import app.device.config.RadioConfig2;
import app.device.config.RadioSettings;
import app.device.config.ThreeFieldSetting;

import java.util.ArrayList;

/**
 * Each list method except getEmptyCommands builds a fresh ArrayList on every call, so a caller may
 * append to or reorder the returned list without affecting later calls.
 */
public class ForaSettingsCommand extends DeviceCommand2 {
    @Override
    public CommandType getType() {
        return CommandType.TYPE_COMMAND_FORA;
    }

    @Override
    public String getTitle() {
        // Returns null for the title and, below, for the prefix, so callers reading either must
        // handle null.
        return null;
    }

    @Override
    public String getPrefix() {
        return null;
    }

    @Override
    public String getDescription() {
        // The returned text is the start shared by every reply header built in this class, such as
        // "@GNSS,SET,BASE.FIX_MODE,FIXED,OK" or "@GNSS,GETALL".
        return "@GNSS,";
    }

    @Override
    public boolean hasBasePdopLimit() {
        // Four capabilities are reported false: base PDOP limit, PPK interval, PPK point name and
        // base start delay. None of them has a matching command anywhere in this class.
        return false;
    }

    @Override
    public boolean hasPpkInterval() {
        return false;
    }

    @Override
    public boolean hasPpkPointName() {
        return false;
    }

    @Override
    public boolean hasBaseStartDelay() {
        return false;
    }

    @Override
    public boolean hasMinSignal() {
        // Reported true, consistent with the GENERAL.MIN_SIGNAL item that both getRoverCommands
        // and getBaseCommands add.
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
    public boolean isEnabledK() {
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
    public ArrayList<CommandItem> getStartCommands() {
        // Only a GETALL query is built at start. Its header is the fixed string "@GNSS,GETALL"
        // with no ",OK" suffix, unlike every SET item.
        ArrayList<CommandItem> cmdItemList = new ArrayList<>();
        CommandItem item2 = new CommandItem();
        item2.command = "GETALL";
        item2.responseHeader = "@GNSS,GETALL";
        // sendMode is 3 here, but 5 for the first rover item and for the closing GETALL in the
        // rover and base lists. A change to one of these values should be weighed against the
        // others.
        item2.sendMode = 3;
        item2.waitMode = 9;
        item2.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        cmdItemList.add(item2);
        return cmdItemList;
    }

    @Override
    public ArrayList<CommandItem> getRoverCommands(AntennaHeightSettings antennaHeightSettings, RadioSettings radioSettings) {
        // Items are appended in this order: device role, raw recording, elevation mask and minimum
        // signal; then link items chosen by radioSettings.linkType; then the RTCM channel, save,
        // reset and a final GETALL.
        ArrayList<CommandItem> cmdItemList = new ArrayList<>();
        CommandItem item = new CommandItem();
        item.command = "SET,GENERAL.DEVICE_TYPE,ROVER";
        // Each SET item expects a reply of the form "@GNSS,<command>,OK". For this item the header
        // is "@GNSS,SET,GENERAL.DEVICE_TYPE,ROVER,OK".
        item.responseHeader = com.melvilor.base.TextFormat.format2("@GNSS,%s,OK", item.command);
        item.sendMode = 5;
        item.waitMode = 9;
        item.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
        cmdItemList.add(item);
        CommandItem item2 = new CommandItem();
        // The raw-data flag comes from antennaHeightSettings.enabled, mapped true to 1 and false
        // to 0. With enabled true the command reads "SET,GENERAL.WRITE_RAW_GNSS_DATA_TO_FILE,1".
        item2.command = com.melvilor.base.TextFormat.format2("SET,GENERAL.WRITE_RAW_GNSS_DATA_TO_FILE,%d", antennaHeightSettings.enabled ? 1 : 0);
        item2.responseHeader = com.melvilor.base.TextFormat.format2("@GNSS,%s,OK", item2.command);
        item2.sendMode = 3;
        item2.waitMode = 9;
        item2.description = AppUtils.getStringRes(R.string.command_function_set_record_raw);
        cmdItemList.add(item2);
        CommandItem item3 = new CommandItem();
        // MIN_ELEVATION takes antennaHeightSettings.precision and MIN_SIGNAL below takes
        // antennaHeightSettings.delay, each through %d. For example, precision 10 yields
        // "SET,GENERAL.MIN_ELEVATION,10" and the header "@GNSS,SET,GENERAL.MIN_ELEVATION,10,OK".
        item3.command = com.melvilor.base.TextFormat.format2("SET,GENERAL.MIN_ELEVATION,%d", antennaHeightSettings.precision);
        item3.responseHeader = com.melvilor.base.TextFormat.format2("@GNSS,%s,OK", item3.command);
        item3.sendMode = 3;
        item3.waitMode = 9;
        item3.description = AppUtils.getStringRes(R.string.command_function_set_cut_off_angle);
        cmdItemList.add(item3);
        CommandItem item32 = new CommandItem();
        item32.command = com.melvilor.base.TextFormat.format2("SET,GENERAL.MIN_SIGNAL,%d", antennaHeightSettings.delay);
        item32.responseHeader = com.melvilor.base.TextFormat.format2("@GNSS,%s,OK", item32.command);
        item32.sendMode = 3;
        item32.waitMode = 9;
        item32.description = AppUtils.getStringRes(R.string.command_function_set_cut_off_angle);
        cmdItemList.add(item32);
        // Stays "DISABLED" when linkType is none of UHF, ExtendSource or Network. In that case no
        // link items are added and the channel item reads "SET,ROVER.RTCM_CHANNEL,DISABLED".
        String RTCM_CHANNEL_NAME = "DISABLED";
        if (radioSettings.linkType == DataLinkType.UHF) {
            RTCM_CHANNEL_NAME = "LORA";
            // The LORA.MODULE value is the protocol's name from getName(). Only "Lora", matched in
            // any letter case, is replaced; any other name is sent exactly as returned.
            String strProtocolName = radioSettings.protocolConfig.getProtocol().getName();
            // The receiver expects the Lora module under the name GEOBOX
            if (strProtocolName.equalsIgnoreCase("Lora"))
                strProtocolName = "GEOBOX";
            CommandItem item4 = new CommandItem();
            item4.command = com.melvilor.base.TextFormat.format2("SET,LORA.MODULE,%s", strProtocolName);
            item4.responseHeader = com.melvilor.base.TextFormat.format2("@GNSS,%s,OK", item4.command);
            item4.sendMode = 3;
            item4.waitMode = 9;
            item4.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink);
            cmdItemList.add(item4);
            CommandItem item5 = new CommandItem();
            // The frequency comes from getFrequencyOrDefault and is rendered by
            // TextFormat.formatDecimals with arguments 6 and true before being embedded, so the
            // expected reply header repeats that exact text.
            item5.command = com.melvilor.base.TextFormat.format2("SET,LORA.FREQUENCY,%s", com.melvilor.base.TextFormat.formatDecimals(radioSettings.protocolConfig.getFrequencyOrDefault(), 6, true));
            item5.responseHeader = com.melvilor.base.TextFormat.format2("@GNSS,%s,OK", item5.command);
            item5.sendMode = 3;
            item5.waitMode = 9;
            item5.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink);
            cmdItemList.add(item5);
        } else if (radioSettings.linkType == DataLinkType.ExtendSource) {
            RTCM_CHANNEL_NAME = "BLUETOOTH";
        } else if (radioSettings.linkType == DataLinkType.Network) {
            // Network links send the caster host, port, login, password and mount point from
            // radioSettings.defaultRadio, in that order, before the channel item. The port is
            // formatted with %d and the other fields with %s.
            RTCM_CHANNEL_NAME = "NTRIPUART2_XS6";
            CommandItem item6 = new CommandItem();
            item6.command = com.melvilor.base.TextFormat.format2("SET,RTCM.NTRIP_CASTER_IP,%s", radioSettings.defaultRadio.host);
            item6.responseHeader = com.melvilor.base.TextFormat.format2("@GNSS,%s,OK", item6.command);
            item6.sendMode = 3;
            item6.waitMode = 9;
            item6.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink);
            cmdItemList.add(item6);
            CommandItem item7 = new CommandItem();
            item7.command = com.melvilor.base.TextFormat.format2("SET,RTCM.NTRIP_CASTER_PORT,%d", radioSettings.defaultRadio.port);
            item7.responseHeader = com.melvilor.base.TextFormat.format2("@GNSS,%s,OK", item7.command);
            item7.sendMode = 3;
            item7.waitMode = 9;
            item7.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink);
            cmdItemList.add(item7);
            CommandItem item8 = new CommandItem();
            item8.command = com.melvilor.base.TextFormat.format2("SET,RTCM.NTRIP_CASTER_LOGIN,%s", radioSettings.defaultRadio.user);
            item8.responseHeader = com.melvilor.base.TextFormat.format2("@GNSS,%s,OK", item8.command);
            item8.sendMode = 3;
            item8.waitMode = 9;
            item8.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink);
            cmdItemList.add(item8);
            CommandItem item9 = new CommandItem();
            item9.command = com.melvilor.base.TextFormat.format2("SET,RTCM.NTRIP_CASTER_PASSWORD,%s", radioSettings.defaultRadio.secret);
            item9.responseHeader = com.melvilor.base.TextFormat.format2("@GNSS,%s,OK", item9.command);
            item9.sendMode = 3;
            item9.waitMode = 9;
            item9.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink);
            cmdItemList.add(item9);
            CommandItem item10 = new CommandItem();
            item10.command = com.melvilor.base.TextFormat.format2("SET,RTCM.NTRIP_CASTER_MOUNT_POINT,%s", radioSettings.defaultRadio.mountpoint);
            item10.responseHeader = com.melvilor.base.TextFormat.format2("@GNSS,%s,OK", item10.command);
            item10.sendMode = 3;
            item10.waitMode = 9;
            item10.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink);
            cmdItemList.add(item10);
        }
        CommandItem item11 = new CommandItem();
        // Sent for every link type and always after any link items, so the channel is named only
        // once its parameters have been queued.
        item11.command = com.melvilor.base.TextFormat.format2("SET,ROVER.RTCM_CHANNEL,%s", RTCM_CHANNEL_NAME);
        item11.responseHeader = com.melvilor.base.TextFormat.format2("@GNSS,%s,OK", item11.command);
        item11.sendMode = 3;
        item11.waitMode = 9;
        item11.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink);
        cmdItemList.add(item11);
        CommandItem item12 = new CommandItem();
        // Save and reset come after every SET item, so the save covers all changes queued above;
        // getBaseCommands keeps the same order.
        item12.command = com.melvilor.base.TextFormat.format2("SET,DEVICE.SAVE_CONFIGURATION_CHANGES,%d", 1);
        item12.responseHeader = com.melvilor.base.TextFormat.format2("@GNSS,%s,OK", item12.command);
        item12.sendMode = 3;
        item12.waitMode = 9;
        item12.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink);
        cmdItemList.add(item12);
        CommandItem item13 = new CommandItem();
        item13.command = com.melvilor.base.TextFormat.format2("SET,DEVICE.RESET,%d", 1);
        item13.responseHeader = com.melvilor.base.TextFormat.format2("@GNSS,%s,OK", item13.command);
        item13.sendMode = 3;
        item13.waitMode = 9;
        item13.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink);
        cmdItemList.add(item13);
        CommandItem item14 = new CommandItem();
        item14.command = "GETALL";
        item14.responseHeader = "@GNSS,GETALL";
        // The closing GETALL uses sendMode 5, like the first ROVER item, while every other item in
        // this list uses 3. It stays last, after the reset.
        item14.sendMode = 5;
        item14.waitMode = 9;
        item14.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        cmdItemList.add(item14);
        return cmdItemList;
    }

    @Override
    public ArrayList<CommandItem> getBaseCommands(BaseSettings baseSettings, RadioSettings radioSettings) {
        // Built in the same shape as getRoverCommands, but the list opens with the position items
        // and fix mode before the device role. General options, link items, channel, save, reset
        // and GETALL follow.
        ArrayList<CommandItem> cmdItemList = new ArrayList<>();
        String RTCM_CHANNEL_NAME = "DISABLED";
        String BASE_ANTENNA_TYPE = "";
        // REPEAT and FIXED both send latitude, longitude and altitude from baseSettings.baseCoord
        // and set BASE.FIX_MODE to FIXED. Every other mode takes the SURVEY_IN branch instead.
        if (baseSettings.mode == BaseStartMode.REPEAT || baseSettings.mode == BaseStartMode.FIXED) {
            BASE_ANTENNA_TYPE = "FIXED";
            CommandItem item1 = new CommandItem();
            // The %.9f pattern asks for nine fractional digits, so a latitude of 55.75 gives
            // "SET,BASE.POSITION_LATITUDE,55.750000000" and a matching reply header. No range
            // check is made here.
            item1.command = TextFormat.format2("SET,BASE.POSITION_LATITUDE,%.9f", baseSettings.baseCoord.getLatitude());
            item1.responseHeader = TextFormat.format2("@GNSS,%s,OK", item1.command);
            item1.sendMode = 3;
            item1.waitMode = 9;
            item1.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
            cmdItemList.add(item1);
            CommandItem item2 = new CommandItem();
            item2.command = TextFormat.format2("SET,BASE.POSITION_LONGITUDE,%.9f", baseSettings.baseCoord.getLongitude());
            item2.responseHeader = TextFormat.format2("@GNSS,%s,OK", item2.command);
            item2.sendMode = 3;
            item2.waitMode = 9;
            item2.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
            cmdItemList.add(item2);
            CommandItem item3 = new CommandItem();
            item3.command = TextFormat.format2("SET,BASE.POSITION_ALTITUDE,%.9f", baseSettings.baseCoord.getAltitude());
            item3.responseHeader = TextFormat.format2("@GNSS,%s,OK", item3.command);
            item3.sendMode = 3;
            item3.waitMode = 9;
            item3.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
            cmdItemList.add(item3);
        } else {
            BASE_ANTENNA_TYPE = "SURVEY_IN";
            CommandItem item4 = new CommandItem();
            // Survey-in sends only the averaging time, taken from baseSettings.sequence through
            // %d. baseCoord is not read in this branch.
            item4.command = TextFormat.format2("SET,BASE.AVERAGING_TIME,%d", baseSettings.sequence);
            item4.responseHeader = TextFormat.format2("@GNSS,%s,OK", item4.command);
            item4.sendMode = 3;
            item4.waitMode = 9;
            item4.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
            cmdItemList.add(item4);
        }
        CommandItem item5 = new CommandItem();
        // BASE_ANTENNA_TYPE is assigned in both branches above, so it is FIXED or SURVEY_IN here,
        // and the fix mode follows the position or averaging items.
        item5.command = TextFormat.format2("SET,BASE.FIX_MODE,%s", BASE_ANTENNA_TYPE);
        item5.responseHeader = TextFormat.format2("@GNSS,%s,OK", item5.command);
        item5.sendMode = 3;
        item5.waitMode = 9;
        item5.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
        cmdItemList.add(item5);
        CommandItem item6 = new CommandItem();
        // The device role is set to BASE only after the fix mode, whereas the rover list sets
        // ROVER as its very first item.
        item6.command = com.melvilor.base.TextFormat.format2("SET,GENERAL.DEVICE_TYPE,BASE");
        item6.responseHeader = TextFormat.format2("@GNSS,%s,OK", item6.command);
        item6.sendMode = 3;
        item6.waitMode = 9;
        item6.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
        cmdItemList.add(item6);
        CommandItem item7 = new CommandItem();
        // These are the base counterparts of the rover options: raw recording comes from
        // baseSettings.repeatEnabled, minimum elevation from baseSettings.interval and minimum
        // signal from baseSettings.timeout, each formatted as in getRoverCommands.
        item7.command = com.melvilor.base.TextFormat.format2("SET,GENERAL.WRITE_RAW_GNSS_DATA_TO_FILE,%d", baseSettings.repeatEnabled ? 1 : 0);
        item7.responseHeader = TextFormat.format2("@GNSS,%s,OK", item7.command);
        item7.sendMode = 3;
        item7.waitMode = 9;
        item7.description = AppUtils.getStringRes(R.string.command_function_set_record_raw);
        cmdItemList.add(item7);
        CommandItem item8 = new CommandItem();
        item8.command = com.melvilor.base.TextFormat.format2("SET,GENERAL.MIN_ELEVATION,%d", baseSettings.interval);
        item8.responseHeader = TextFormat.format2("@GNSS,%s,OK", item8.command);
        item8.sendMode = 3;
        item8.waitMode = 9;
        item8.description = AppUtils.getStringRes(R.string.command_function_set_cut_off_angle);
        cmdItemList.add(item8);
        CommandItem item9 = new CommandItem();
        item9.command = com.melvilor.base.TextFormat.format2("SET,GENERAL.MIN_SIGNAL,%d", baseSettings.timeout);
        item9.responseHeader = TextFormat.format2("@GNSS,%s,OK", item9.command);
        item9.sendMode = 3;
        item9.waitMode = 9;
        item9.description = AppUtils.getStringRes(R.string.command_function_set_cut_off_angle);
        cmdItemList.add(item9);
        // Link handling mirrors getRoverCommands, including the "Lora" rename and the DISABLED
        // default. Changing channel names or NTRIP fields therefore means changing both methods.
        if (radioSettings.linkType == DataLinkType.UHF) {
            RTCM_CHANNEL_NAME = "LORA";
            String strProtocolName = radioSettings.protocolConfig.getProtocol().getName();
            // The receiver expects the Lora module under the name GEOBOX
            if (strProtocolName.equalsIgnoreCase("Lora"))
                strProtocolName = "GEOBOX";
            CommandItem item10 = new CommandItem();
            item10.command = com.melvilor.base.TextFormat.format2("SET,LORA.MODULE,%s", strProtocolName);
            item10.responseHeader = com.melvilor.base.TextFormat.format2("@GNSS,%s,OK", item10.command);
            item10.sendMode = 3;
            item10.waitMode = 9;
            item10.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink);
            cmdItemList.add(item10);
            CommandItem item11 = new CommandItem();
            item11.command = com.melvilor.base.TextFormat.format2("SET,LORA.FREQUENCY,%s", com.melvilor.base.TextFormat.formatDecimals(radioSettings.protocolConfig.getFrequencyOrDefault(), 6, true));
            item11.responseHeader = com.melvilor.base.TextFormat.format2("@GNSS,%s,OK", item11.command);
            item11.sendMode = 3;
            item11.waitMode = 9;
            item11.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink);
            cmdItemList.add(item11);
        } else if (radioSettings.linkType == DataLinkType.ExtendSource) {
            RTCM_CHANNEL_NAME = "BLUETOOTH";
        } else if (radioSettings.linkType == DataLinkType.Network) {
            RTCM_CHANNEL_NAME = "NTRIPUART2_XS6";
            CommandItem item12 = new CommandItem();
            item12.command = com.melvilor.base.TextFormat.format2("SET,RTCM.NTRIP_CASTER_IP,%s", radioSettings.defaultRadio.host);
            item12.responseHeader = com.melvilor.base.TextFormat.format2("@GNSS,%s,OK", item12.command);
            item12.sendMode = 3;
            item12.waitMode = 9;
            item12.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink);
            cmdItemList.add(item12);
            CommandItem item13 = new CommandItem();
            item13.command = com.melvilor.base.TextFormat.format2("SET,RTCM.NTRIP_CASTER_PORT,%d", radioSettings.defaultRadio.port);
            item13.responseHeader = com.melvilor.base.TextFormat.format2("@GNSS,%s,OK", item13.command);
            item13.sendMode = 3;
            item13.waitMode = 9;
            item13.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink);
            cmdItemList.add(item13);
            CommandItem item14 = new CommandItem();
            item14.command = com.melvilor.base.TextFormat.format2("SET,RTCM.NTRIP_CASTER_LOGIN,%s", radioSettings.defaultRadio.user);
            item14.responseHeader = com.melvilor.base.TextFormat.format2("@GNSS,%s,OK", item14.command);
            item14.sendMode = 3;
            item14.waitMode = 9;
            item14.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink);
            cmdItemList.add(item14);
            CommandItem item15 = new CommandItem();
            item15.command = com.melvilor.base.TextFormat.format2("SET,RTCM.NTRIP_CASTER_PASSWORD,%s", radioSettings.defaultRadio.secret);
            item15.responseHeader = com.melvilor.base.TextFormat.format2("@GNSS,%s,OK", item15.command);
            item15.sendMode = 3;
            item15.waitMode = 9;
            item15.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink);
            cmdItemList.add(item15);
            CommandItem item16 = new CommandItem();
            // The base list reads the mount point through getMountPoint(), whereas the rover list
            // reads the mountpoint field directly.
            item16.command = com.melvilor.base.TextFormat.format2("SET,RTCM.NTRIP_CASTER_MOUNT_POINT,%s", radioSettings.defaultRadio.getMountPoint());
            item16.responseHeader = com.melvilor.base.TextFormat.format2("@GNSS,%s,OK", item16.command);
            item16.sendMode = 3;
            item16.waitMode = 9;
            item16.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink);
            cmdItemList.add(item16);
        }
        CommandItem item17 = new CommandItem();
        // The channel key here is BASE.RTCM_CHANNEL, whereas the rover list uses
        // ROVER.RTCM_CHANNEL.
        item17.command = TextFormat.format2("SET,BASE.RTCM_CHANNEL,%s", RTCM_CHANNEL_NAME);
        item17.responseHeader = TextFormat.format2("@GNSS,%s,OK", item17.command);
        item17.sendMode = 3;
        item17.waitMode = 9;
        item17.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink);
        cmdItemList.add(item17);
        CommandItem item18 = new CommandItem();
        // Save, reset and the final GETALL follow in the same order as in getRoverCommands.
        item18.command = TextFormat.format2("SET,DEVICE.SAVE_CONFIGURATION_CHANGES,%d", 1);
        item18.responseHeader = com.melvilor.base.TextFormat.format2("@GNSS,%s,OK", item18.command);
        item18.sendMode = 3;
        item18.waitMode = 9;
        item18.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink);
        cmdItemList.add(item18);
        CommandItem item19 = new CommandItem();
        item19.command = TextFormat.format2("SET,DEVICE.RESET,%d", 1);
        item19.responseHeader = TextFormat.format2("@GNSS,%s,OK", item19.command);
        item19.sendMode = 3;
        item19.waitMode = 9;
        item19.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink);
        cmdItemList.add(item19);
        CommandItem item20 = new CommandItem();
        // This is the final read-back after the reset, sent with sendMode 5 and matched by the
        // fixed header "@GNSS,GETALL".
        item20.command = "GETALL";
        item20.responseHeader = "@GNSS,GETALL";
        item20.sendMode = 5;
        item20.waitMode = 9;
        item20.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        cmdItemList.add(item20);
        return cmdItemList;
    }

    @Override
    public ArrayList<CommandItem> getRtkResetCommands() {
        // Builds a single DEVICE.RESET item. Unlike the rover and base lists, it sets no
        // description, sends no save first and adds no GETALL read-back.
        ArrayList<CommandItem> cmdItemList = new ArrayList<>();
        CommandItem item = new CommandItem();
        item.command = TextFormat.format2("SET,DEVICE.RESET,%d", 1);
        item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
        item.sendMode = 3;
        item.waitMode = 9;
        cmdItemList.add(item);
        return cmdItemList;
    }

    @Override
    public ArrayList<CommandItem> getRadioFrequencyCommands(RadioConfig2 settingsInfo) {
        ArrayList<CommandItem> cmdItemList = new ArrayList<>();

        // Sends nothing to the receiver: the frequencies are formatted once and applied to app
        // state instead, and the returned list stays empty.
        String RTCM_FREQUENCY = settingsInfo.formatFrequencies();
        // The steps run in a fixed order: update the live connection's protocolConfig, store the
        // same string as the default frequency, persist the settings, then post the connected
        // event so listeners run after the state is updated.
        AppContext2.getInstance().workState.connection.protocolConfig.parse(RTCM_FREQUENCY);
        SoftwareSettings.getInstance().setDefaultFrequencyString(RTCM_FREQUENCY);
        SoftwareSettings.getInstance().saveConfig();
        EventDispatcher.postConnected();

        return cmdItemList;
    }

    @Override
    public ArrayList<CommandItem> getListJ(RadioConfig settings) {
        // The returned list is always empty; no command is built from RadioConfig.
        ArrayList<CommandItem> cmdItemList = new ArrayList<>();
        CommandItem item = new CommandItem();
        return cmdItemList;
    }

    @Override
    public ArrayList<CommandItem> getConnectCommands(NtripConfig caster, ThreeFieldSetting threeField, CommandContext context) {
        // No connect commands are produced. Caster settings reach the device only through the
        // Network branch of the rover and base lists.
        return new ArrayList<>();
    }

    @Override
    public ArrayList<CommandItem> getStopBaseCommands() {
        // Stopping the base produces no commands.
        return new ArrayList<>();
    }

    @Override
    public ArrayList<CommandItem> getOptionCommands(OptionFlags option) {
        ArrayList<CommandItem> cmdItemList = new ArrayList<>();
        CommandItem item = new CommandItem();
        // Each constellation is set to 1 or 0 from one OptionFlags member: active for GPS, reverse
        // for Galileo, isModeOne() for BeiDou, visible for GLONASS, isLevelOne() for SBAS and
        // locked for QZSS. All six are sent on every call.
        item.command = com.melvilor.base.TextFormat.format2("SET,GENERAL.CONSTELLATION.GPS,%d", option.active ? 1 : 0);
        item.responseHeader = com.melvilor.base.TextFormat.format2("@GNSS,%s,OK", item.command);
        item.sendMode = 3;
        item.waitMode = 9;
        item.description = AppUtils.getStringRes(R.string.command_function_set_used_gps);
        cmdItemList.add(item);
        CommandItem item2 = new CommandItem();
        item2.command = com.melvilor.base.TextFormat.format2("SET,GENERAL.CONSTELLATION.GALILEO,%d", option.reverse ? 1 : 0);
        item2.responseHeader = com.melvilor.base.TextFormat.format2("@GNSS,%s,OK", item2.command);
        item2.sendMode = 3;
        item2.waitMode = 9;
        item2.description = AppUtils.getStringRes(R.string.command_function_set_used_galileo);
        cmdItemList.add(item2);
        CommandItem item3 = new CommandItem();
        item3.command = com.melvilor.base.TextFormat.format2("SET,GENERAL.CONSTELLATION.BEIDOU,%d", option.isModeOne() ? 1 : 0);
        item3.responseHeader = com.melvilor.base.TextFormat.format2("@GNSS,%s,OK", item3.command);
        item3.sendMode = 3;
        item3.waitMode = 9;
        item3.description = AppUtils.getStringRes(R.string.command_function_set_used_beidou);
        cmdItemList.add(item3);
        CommandItem item4 = new CommandItem();
        item4.command = com.melvilor.base.TextFormat.format2("SET,GENERAL.CONSTELLATION.GLONASS,%d", option.visible ? 1 : 0);
        item4.responseHeader = com.melvilor.base.TextFormat.format2("@GNSS,%s,OK", item4.command);
        item4.sendMode = 3;
        item4.waitMode = 9;
        item4.description = AppUtils.getStringRes(R.string.command_function_set_used_glonass);
        cmdItemList.add(item4);
        CommandItem item5 = new CommandItem();
        item5.command = com.melvilor.base.TextFormat.format2("SET,GENERAL.CONSTELLATION.SBAS,%d", option.isLevelOne() ? 1 : 0);
        item5.responseHeader = com.melvilor.base.TextFormat.format2("@GNSS,%s,OK", item5.command);
        item5.sendMode = 3;
        item5.waitMode = 9;
        item5.description = AppUtils.getStringRes(R.string.command_function_set_used_sbas);
        cmdItemList.add(item5);
        CommandItem item6 = new CommandItem();
        item6.command = com.melvilor.base.TextFormat.format2("SET,GENERAL.CONSTELLATION.QZSS,%d", option.locked ? 1 : 0);
        item6.responseHeader = com.melvilor.base.TextFormat.format2("@GNSS,%s,OK", item6.command);
        item6.sendMode = 3;
        item6.waitMode = 9;
        item6.description = AppUtils.getStringRes(R.string.command_function_set_used_qzss);
        cmdItemList.add(item6);
        // Settings are saved after the six constellation items, but unlike the rover and base
        // lists no reset follows.
        CommandItem item10 = new CommandItem();
        item10.command = com.melvilor.base.TextFormat.format2("SET,DEVICE.SAVE_CONFIGURATION_CHANGES,%d", 1);
        item10.responseHeader = com.melvilor.base.TextFormat.format2("@GNSS,%s,OK", item10.command);
        item10.sendMode = 3;
        item10.waitMode = 9;
        item10.description = AppUtils.getStringRes(R.string.command_function_save_config);
        cmdItemList.add(item10);
        CommandItem item11 = new CommandItem();
        item11.command = "GETALL";
        item11.responseHeader = "@GNSS,GETALL";
        // This read-back GETALL uses sendMode 3, like getStartCommands, rather than the 5 used at
        // the end of the rover and base lists.
        item11.sendMode = 3;
        item11.waitMode = 9;
        item11.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        cmdItemList.add(item11);
        return cmdItemList;
    }

    @Override
    public ArrayList<CommandItem> getStaticCommands(RadioConfig settings) {
        // Static recording here and antenna height below produce no commands.
        return new ArrayList<>();
    }

    @Override
    public ArrayList<CommandItem> getAntennaCommands(HeightMeasureMode measureMode, double dHeight, double dOffect) {
        return new ArrayList<>();
    }

    @Override
    public ArrayList<CommandItem> getEmptyCommands() {
        // Returns null rather than an empty list, so a caller iterating the result must check for
        // null first.
        return null;
    }

    public ArrayList<CommandItem> getSilentItems() {
        return new ArrayList<>();
    }
}
