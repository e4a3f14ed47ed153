/*
 * Turns survey, datalink and recording settings into ordered lists of CommandItem objects. Each
 * item pairs a comma-separated SET, GET or LOG command with the reply header expected back (mostly
 * "@GNSS,<command>,OK"), send and wait values, and a description string from
 * AppUtils.getStringRes. The public builders for rover, base, static, connect, option and logging
 * setups append items in a fixed order. buildDatalinkCommands fans out to the APN,
 * Bluetooth/serial, network, radio and L-band helpers according to the link type and a base flag.
 * Several builders read or write the DeviceCommandBase, AntennaConfig and SoftwareSettings
 * singletons or change the settings objects passed in. A few methods return CRLF-terminated
 * strings instead, and encodeCommand wraps a binary payload in a length-prefixed, checksummed
 * frame.
 */
package com.melvilor.device.command;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteUtils;
import com.melvilor.base.Checksum;
import com.melvilor.base.TextFormat;
import com.melvilor.device.ntrip.NtripConnectType;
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

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * Overrides the DeviceCommand2 builders. Every CommandItem is created fresh inside the call that
 * returns it, so two lists returned by separate calls never hold the same item object.
 */
public class GnssCommandBuilder extends DeviceCommand2 {
    /**
     * APN values come from the three fields: first is the APN name, second the user and third the
     * password, as the commands below use them. ThreeFieldSetting.enabled is static, so it is
     * shared by every setting. When it is false, no APN_AUTO command is sent and autoApn is forced
     * false, so the manual branch always runs.
     */
    private ArrayList<CommandItem> buildApnCommands(ThreeFieldSetting apnSetting) {
        ArrayList<CommandItem> commands = new ArrayList<>();
        boolean autoApn = ThreeFieldSetting.enabled && apnSetting.active;
        // Example: enabled true and active true yield only "SET,NETWORK.APN_AUTO,AUTO". Enabled
        // true and active false yield MANUAL followed by the four manual commands. Enabled false
        // yields only the four manual commands.
        if (ThreeFieldSetting.enabled) {
            String apnMode = autoApn ? "AUTO" : "MANUAL";
            CommandItem item = new CommandItem();
            item.command = TextFormat.format2("SET,NETWORK.APN_AUTO,%s", apnMode);
            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
            item.sendMode = 3;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_apn);
            commands.add(item);
        }

        // The manual branch sends the name, user and password, then NETWORK.RESET. The reset comes
        // last so that it follows all three values.
        if (!autoApn) {
            CommandItem item = new CommandItem();
            item.command = TextFormat.format2("SET,NETWORK.APN,%s", apnSetting.first);
            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
            item.sendMode = 3;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_apn_name);
            commands.add(item);

            item = new CommandItem();
            item.command = TextFormat.format2("SET,NETWORK.APNUSER,%s", apnSetting.second);
            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
            item.sendMode = 3;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_apn_user);
            commands.add(item);

            item = new CommandItem();
            item.command = TextFormat.format2("SET,NETWORK.APNPASS,%s", apnSetting.third);
            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
            item.sendMode = 3;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_apn_password);
            commands.add(item);

            item = new CommandItem();
            item.command = TextFormat.format2("SET,NETWORK.RESET");
            // Unlike the other items in this method, this expected header ends at the comma after
            // the command and has no trailing OK.
            item.responseHeader = TextFormat.format2("@GNSS,%s,", item.command);
            item.sendMode = 3;
            item.waitMode = 5;
            item.description = AppUtils.getStringRes(R.string.command_function_set_network_reset);
            commands.add(item);
        }

        return commands;
    }

    /**
     * Chooses between two serial-side setups. When enabled, it connects Bluetooth to the address
     * held in remark and turns auto-connect on. Otherwise it only sets the external baud rate. The
     * result always has either two items or one.
     */
    private ArrayList<CommandItem> buildBluetoothCommands(SerialConfig serialSettings) {
        ArrayList<CommandItem> commands = new ArrayList<>();
        if (serialSettings.enabled) {
            CommandItem item = new CommandItem();
            item.command = TextFormat.format2("SET,DEVICE.BLUETOOTH.CONNECT,%s", serialSettings.remark);
            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
            item.sendMode = 3;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_base_bluetooth_parameter);
            commands.add(item);

            item = new CommandItem();
            // This line only runs inside the enabled branch, so the ternary always picks "YES"
            // here.
            item.command = TextFormat.format2("SET,DEVICE.BLUE.AUTO_CONNECT,%s", serialSettings.enabled ? "YES": "NO");
            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
            item.sendMode = 3;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_auto_connect);
            commands.add(item);
        } else {
            CommandItem item = new CommandItem();
            // baudRate is formatted with %d. For example, 115200 gives "SET,EXTERNAL.BAUD,115200".
            item.command = TextFormat.format2("SET,EXTERNAL.BAUD,%d", serialSettings.baudRate);
            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
            item.sendMode = 3;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_ext_band);
            commands.add(item);
        }

        return commands;
    }

    /**
     * Builds the network datalink sequence from an NtripSetting: APN commands (taken from
     * mountInfo), disconnect, mode, address and port, mountpoint and credentials chosen by mode,
     * an optional GGA upload interval, auto-connect and reconnect. update is the base flag passed
     * on by buildDatalinkCommands. It can select the base mountpoint key and suppresses the GGA
     * upload interval.
     */
    private ArrayList<CommandItem> buildNetworkCommands(NtripSetting ntripSetting, boolean update) {
        ArrayList<CommandItem> commands = new ArrayList<>();

        commands.addAll(buildApnCommands(ntripSetting.mountInfo));

        // DISCONNECT is queued before any network parameter and RECONNECT after all of them, so
        // every address, port and mountpoint change falls between the two.
        CommandItem item = new CommandItem();
        item.command = "SET,NETWORK.DISCONNECT";
        item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
        item.sendMode = 3;
        item.waitMode = 9;
        item.description = AppUtils.getStringRes(R.string.command_function_set_disconnect_network);
        commands.add(item);

        item = new CommandItem();
        // The NETWORK.MODE value is the enum constant's toString() text, so renaming a constant
        // changes the command that is sent.
        item.command = TextFormat.format2("SET,NETWORK.MODE,%s", ntripSetting.mode.toString());
        item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
        item.sendMode = 3;
        item.waitMode = 9;
        item.description = AppUtils.getStringRes(R.string.command_function_set_network_mode);
        commands.add(item);

        // The outer check excludes one connect type, which gets neither address nor port. Inside,
        // TCP_SERVER and LNTRIP skip only the address and still send the port. Example: NTRIP
        // sends ADDR then PORT, while TCP_SERVER sends only PORT.
        if (NtripConnectType.QIANXUN != ntripSetting.mode) {
            if (NtripConnectType.TCP_SERVER != ntripSetting.mode && NtripConnectType.LNTRIP != ntripSetting.mode) {
                item = new CommandItem();
                item.command = TextFormat.format2("SET,NETWORK.ADDR,%s", ntripSetting.host);
                item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
                item.sendMode = 3;
                item.waitMode = 9;
                item.description = AppUtils.getStringRes(R.string.command_function_set_cors_address);
                commands.add(item);
            }

            item = new CommandItem();
            item.command = TextFormat.format2("SET,NETWORK.PORT,%d", ntripSetting.port);
            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
            item.sendMode = 3;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_cors_port);
            commands.add(item);
        }

        // Credentials depend on mode. NTRIP, LNTRIP and CUSTOM send a mountpoint plus
        // "user|secret". CUSTOM2 sends getRemark() as the mountpoint and user alone. CUSTOM3 sends
        // only getRemark() as the mountpoint. Every other mode sends no mountpoint or credentials.
        if (NtripConnectType.NTRIP == ntripSetting.mode || NtripConnectType.LNTRIP == ntripSetting.mode || NtripConnectType.CUSTOM == ntripSetting.mode) {
            item = new CommandItem();
            // The base mountpoint key and getRemark() are used only when update is true and the
            // shared work state's default radio remark is non-null. That check reads
            // DeviceCommandBase's work state, not the ntripSetting argument. In every other case
            // the plain MOUNTPOINT key carries ntripSetting.mountpoint.
            if (update && DeviceCommandBase.getInstance().workState.connection.defaultRadio.remark != null) {
                item.command = TextFormat.format2("SET,NETWORK.MOUNTPOINT_BASE,%s", ntripSetting.getRemark());
            } else {
                item.command = TextFormat.format2("SET,NETWORK.MOUNTPOINT,%s", ntripSetting.mountpoint);
            }
            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
            item.sendMode = 3;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_cors_mountpoint);
            commands.add(item);

            item = new CommandItem();
            // The user and secret are joined with '|' into one value. For example, user "survey"
            // and secret "pw" give "SET,NETWORK.MOUNTPOINTUSERPASS,survey|pw".
            item.command = TextFormat.format2("SET,NETWORK.MOUNTPOINTUSERPASS,%s", TextFormat.format2("%s|%s", ntripSetting.user, ntripSetting.secret));
            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
            item.sendMode = 3;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_cors_user);
            commands.add(item);
        } else if (NtripConnectType.CUSTOM2 == ntripSetting.mode) {
            {
                item = new CommandItem();
                item.command = TextFormat.format2("SET,NETWORK.MOUNTPOINT,%s", ntripSetting.getRemark());
                item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
                item.sendMode = 3;
                item.waitMode = 9;
                item.description = AppUtils.getStringRes(R.string.command_function_set_cors_group);
                commands.add(item);
            }
            {
                item = new CommandItem();
                // In CUSTOM2 mode the credentials command carries only user, with no '|' and no
                // secret.
                item.command = TextFormat.format2("SET,NETWORK.MOUNTPOINTUSERPASS,%s", ntripSetting.user);
                item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
                item.sendMode = 3;
                item.waitMode = 9;
                item.description = AppUtils.getStringRes(R.string.command_function_set_cors_group_small);
                commands.add(item);
            }
        } else if (NtripConnectType.CUSTOM3 == ntripSetting.mode) {
            item = new CommandItem();
            item.command = TextFormat.format2("SET,NETWORK.MOUNTPOINT,%s", ntripSetting.getRemark());
            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
            item.sendMode = 3;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_cors_mountpoint);
            commands.add(item);
        }

        // Only the rover path (update false) sends the GGA upload interval, formatted from maxAge
        // with %d.
        if (!update) {
            item = new CommandItem();
            item.command = TextFormat.format2("SET,NETWORK.UPLOADGGA,%d", ntripSetting.maxAge);
            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
            item.sendMode = 3;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_upload_gga_interval);
            commands.add(item);
        }

        // secure is overwritten with true on the caller's NtripSetting before the command is
        // built. As a result, AUTO_CONNECT always carries YES, and the caller's object still has
        // secure set to true afterwards.
        ntripSetting.secure = true;
        item = new CommandItem();
        item.command = TextFormat.format2("SET,NETWORK.AUTO_CONNECT,%s", ntripSetting.secure ? "YES" : "NO");
        item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
        item.sendMode = 3;
        item.waitMode = 9;
        item.description = AppUtils.getStringRes(R.string.command_function_set_auto_connect);
        commands.add(item);

        item = new CommandItem();
        item.command = TextFormat.format2("SET,NETWORK.RECONNECT");
        item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
        item.sendMode = 5;
        item.waitMode = 9;
        item.description = AppUtils.getStringRes(R.string.command_function_set_reconnect_network);
        commands.add(item);

        return commands;
    }

    /**
     * Builds the UHF radio sequence. The mode code always comes first. Power is sent only when
     * update is true, which is the base path. Frequency is sent only when it has to be reset to
     * the default. The channel is always sent last.
     */
    private ArrayList<CommandItem> buildRadioCommands(RadioConfig2 radioSetting, boolean update) {
        ArrayList<CommandItem> commands = new ArrayList<>();

        CommandItem item = new CommandItem();
        item.command = TextFormat.format2("SET,RADIO.MODE,%d", radioSetting.getProtocol().getCode());
        item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
        item.sendMode = 5;
        item.waitMode = 9;
        item.description = AppUtils.getStringRes(R.string.command_function_set_radio_mode);
        commands.add(item);

        if (update) {
            PowerLevel2 powerLevel2 = radioSetting.getPower();
            item = new CommandItem();
            // High and Medium both map to HIGH, and Low maps to LOW. Each Hemisphere level sends
            // its number; for example, Hemisphere_500 gives "SET,RADIO.POWER,500".
            if (powerLevel2 == PowerLevel2.High || powerLevel2 == PowerLevel2.Medium) {
                item.command = "SET,RADIO.POWER,HIGH";
            } else if (powerLevel2 == PowerLevel2.Low) {
                item.command = "SET,RADIO.POWER,LOW";
            } else if (powerLevel2 == PowerLevel2.Hemisphere_100) {
                item.command = "SET,RADIO.POWER,100";
            } else if (powerLevel2 == PowerLevel2.Hemisphere_200) {
                item.command = "SET,RADIO.POWER,200";
            } else if (powerLevel2 == PowerLevel2.Hemisphere_500) {
                item.command = "SET,RADIO.POWER,500";
            } else if (powerLevel2 == PowerLevel2.Hemisphere_1000) {
                item.command = "SET,RADIO.POWER,1000";
            }

            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
            item.sendMode = 3;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_radio_power);
            commands.add(item);
        }

        // The frequency command is queued only when getFrequency() and getFrequencyOrDefault()
        // differ by more than 0.00001. In that case the default is first stored into radioSetting,
        // so the caller's object changes and formatFrequencies() reflects the stored value.
        // Example: 463.125 against 463.125 differs by 0, so nothing is sent. 450.0 against 463.125
        // differs by 13.125, so the default is stored and sent.
        if (Math.abs(radioSetting.getFrequency() - radioSetting.getFrequencyOrDefault()) > 0.00001) {
            radioSetting.setFrequency(radioSetting.getFrequencyOrDefault());

            String frequencyString = radioSetting.formatFrequencies();
            item = new CommandItem();
            item.command = TextFormat.format2("SET,RADIO.FREQUENCY,%s", frequencyString);
            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
            item.sendMode = 3;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_radio_frequency);
            commands.add(item);
        }

        item = new CommandItem();
        // The channel is formatted with %d and is sent whether update is true or false.
        item.command = TextFormat.format2("SET,RADIO.CHANNEL,%d", radioSetting.channel);
        item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
        item.sendMode = 3;
        item.waitMode = 9;
        item.description = AppUtils.getStringRes(R.string.command_function_set_radio_channel);
        commands.add(item);

        return commands;
    }

    /**
     * Returns a one-item list that sets a correction-service enable to YES or NO according to
     * isCurrent. The key is chosen by checking connection capabilities in a fixed order, and the
     * first true check wins: a serial connection gives DEVICE.GNSS_PPP.ENABLE, multi-channel gives
     * LBAND.ENABLE, and Wi-Fi support gives RTX.ENABLE. update only changes which description text
     * is attached.
     */
    private ArrayList<CommandItem> buildLbandCommands(boolean isCurrent, boolean update) {
        ArrayList<CommandItem> commands = new ArrayList<>();
        CommandItem item = new CommandItem();
        String onOff = isCurrent ? "YES" : "NO";
        if (DeviceCommandBase.getInstance().isSerialConnection()) {
            item.command = TextFormat.format2("SET,DEVICE.GNSS_PPP.ENABLE,%s", onOff);
            item.description = update ? AppUtils.getStringRes(R.string.command_function_set_used_lband) : AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_lband);
        } else if (DeviceCommandBase.getInstance().isMultiChannel()) {
            item.command = TextFormat.format2("SET,LBAND.ENABLE,%s", onOff);
            item.description = update ? AppUtils.getStringRes(R.string.command_function_set_used_lband) : AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_lband);
        } else if (DeviceCommandBase.getInstance().isWifiSupported()) {
            item.command = TextFormat.format2("SET,RTX.ENABLE,%s", onOff);
            item.description = update ? AppUtils.getStringRes(R.string.command_function_set_used_lband) : AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_rtx);
        }

        // The header and send/wait values are set after the branch, so they apply to whichever
        // command the branch chose.
        item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
        item.sendMode = 3;
        item.waitMode = 9;

        commands.add(item);

        return commands;
    }

    /**
     * Builds the sequence that points the receiver at a caster and requests its mountpoint list.
     * It sends the APN commands, sets the current datalink to NETWORK, forces NTRIP mode, then
     * sends the address, port and "user|password", and finally issues GET,NETWORK.MOUNTPOINTLIST.
     * Unlike buildNetworkCommands, it sets no mountpoint and sends no disconnect or reconnect. The
     * mode is always NTRIP whatever ntripConfig holds.
     */
    @Override
    public ArrayList<CommandItem> getConnectCommands(NtripConfig ntripConfig, ThreeFieldSetting apnSetting,
                                                   CommandContext ctx) {

        ArrayList<CommandItem> commandList = new ArrayList<>();

        commandList.addAll(buildApnCommands(apnSetting));

        // 发送当前的数据链
        {
            CommandItem item = new CommandItem();
            item.command = "SET,DEVICE.CUR_DATALINK,NETWORK";
            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
            item.sendMode = 3;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_network);
            commandList.add(item);
        }

        // 网络连接模式
        {
            CommandItem item = new CommandItem();
            item.command = "SET,NETWORK.MODE,NTRIP";
            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
            item.sendMode = 3;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_network_mode);
            commandList.add(item);
        }

        {
            CommandItem item = new CommandItem();
            item.command = TextFormat.format2("SET,NETWORK.ADDR,%s", ntripConfig.host);
            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
            item.sendMode = 3;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_cors_address);
            commandList.add(item);
        }

        {
            CommandItem item = new CommandItem();
            item.command = TextFormat.format2("SET,NETWORK.PORT,%d", ntripConfig.port);
            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
            item.sendMode = 3;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_cors_port);
            commandList.add(item);
        }

        {
            CommandItem item = new CommandItem();
            // The password is joined to the user with '|' in the same way as in
            // buildNetworkCommands. For example, user "a" and password "b" give "a|b".
            item.command = TextFormat.format2("SET,NETWORK.MOUNTPOINTUSERPASS,%s", TextFormat.format2("%s|%s", ntripConfig.user, ntripConfig.password));
            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
            item.sendMode = 3;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_cors_user);
            commandList.add(item);
        }

        //获取挂载点列表
        {
            CommandItem item = new CommandItem();
            item.command = "GET,NETWORK.MOUNTPOINTLIST";
            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
            // The mountpoint-list request uses send value 30 and wait value 90, larger than the 3
            // and 9 used by the SET items around it.
            item.sendMode = 30;
            item.waitMode = 90;
            item.description = AppUtils.getStringRes(R.string.command_function_set_start_get_mount_point);
            commandList.add(item);
        }

        return commandList;
    }

    /**
     * Builds the rover setup. Recording parameters are sent only when antennaSettings.enabled is
     * true. Then come the system mode ROVER, the raw-record flag, the elevation mask from
     * precision, the rover datalink sequence, and finally the RTK status query and GETALL.
     */
    @Override
    public ArrayList<CommandItem> getRoverCommands(AntennaHeightSettings antennaSettings, RadioSettings datalinkSettings) {
        ArrayList<CommandItem> commandList = new ArrayList<>();
        CommandItem item;
        if (antennaSettings.enabled) {
            item = new CommandItem();
            // factor becomes the PDOP threshold through %.2f, and code becomes the point name in
            // the next item.
            item.command = TextFormat.format2("SET,DEVICE.RECORD.PDOP_THRESHOLD,%.2f", antennaSettings.factor);
            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
            item.sendMode = 3;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_pdop_limit);
            commandList.add(item);

            item = new CommandItem();
            item.command = TextFormat.format2("SET,DEVICE.RECORD.POINTNAME,%s", antennaSettings.code);
            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
            item.sendMode = 3;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_point_name);
            commandList.add(item);

            // duration is read as milliseconds by this arithmetic. Values between 10 and 1000
            // (both exclusive) become a rate, values above 1000 become whole seconds, and
            // everything else stays "1Hz". Examples: 200 gives "5Hz", 300 gives "3Hz" (integer
            // division), 5000 gives "5S", 1500 gives "1S", and 1000 or 5 give "1Hz".
            String period = "1Hz";
            int recordInterval = antennaSettings.duration;
            if (recordInterval < 1000 && recordInterval > 10) {
                period = TextFormat.format2("%dHz", 1000 / recordInterval);
            } else if (recordInterval > 1000) {
                period = TextFormat.format2("%dS", recordInterval / 1000);
            }
            item = new CommandItem();
            item.command = TextFormat.format2("SET,DEVICE.RECORD.INTERVAL,%s", period);
            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
            item.sendMode = 3;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_record_interval);
            commandList.add(item);
        }

        item = new CommandItem();
        item.command = "SET,DEVICE.SYS_MODE,ROVER";
        item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
        item.sendMode = 5;
        item.waitMode = 9;
        item.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
        commandList.add(item);

        item = new CommandItem();
        // Raw recording follows the same enabled flag that gated the recording block above. If
        // that block was skipped, this sends NO.
        item.command = TextFormat.format2("SET,DEVICE.RTK.RECORD_RAW,%s", antennaSettings.enabled ? "YES" : "NO");
        item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
        item.sendMode = 3;
        item.waitMode = 9;
        item.description = AppUtils.getStringRes(R.string.command_function_set_record_raw);
        commandList.add(item);

        item = new CommandItem();
        item.command = TextFormat.format2("SET,GPS.ELE_MASK,%d", antennaSettings.precision);
        item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
        item.sendMode = 3;
        item.waitMode = 9;
        item.description = AppUtils.getStringRes(R.string.command_function_set_cut_off_angle);
        commandList.add(item);

        // 设置数据链并且启动
        commandList.addAll(buildDatalinkCommands(datalinkSettings, false));

        // buildRtkStatusCommands appends the RTK status query and GETALL after the datalink
        // commands, so they are the last two items in the list.
        commandList.addAll(buildRtkStatusCommands());

        return commandList;
    }

    /**
     * Frames a binary payload as an 8-byte header, the payload, and a 4-byte checksum. The output
     * length is dataLength + 12; for example, a 5-byte payload gives a 17-byte frame.
     */
    @Override
    public byte[] encodeCommand(byte[] data, int dataLength) {
        // Returns null, not an empty array, for null data or a length of zero or less. A
        // dataLength larger than data.length makes ByteArrayOutputStream.write throw
        // IndexOutOfBoundsException.
        if (data == null || dataLength <= 0) return null;

        ByteArrayOutputStream byteArrayOut = new ByteArrayOutputStream();

        // Bytes 0 to 5 are fixed constants, and bytes 6 and 7 receive the payload length through
        // ByteUtils.writeShortLE. The cast to short keeps only the low 16 bits, so a length above
        // 65535 wraps around.
        byte[] header = new byte[8];
        header[0] = (byte) 0xCC;
        header[1] = (byte) 0x33;
        header[2] = 0;
        header[3] = 0;
        header[4] = 0x01;
        header[5] = 0x00;
        ByteUtils.writeShortLE((short) dataLength, header, 6);

        byteArrayOut.write(header, 0, 8);

        byteArrayOut.write(data, 0, dataLength);

        // The checksum covers only the payload bytes, not the header. Checksum.sum returns a long,
        // and the cast to int keeps its low 32 bits before they are written as the trailing 4
        // bytes.
        long checksum = Checksum.sum(data, 0, dataLength);
        byte[] bytesCheckSum = new byte[4];
        ByteUtils.writeIntLE((int) checksum, bytesCheckSum, 0);

        byteArrayOut.write(bytesCheckSum, 0, 4);

        return byteArrayOut.toByteArray();
    }

    @Override
    public ArrayList<CommandItem> getRtkResetCommands() {
        ArrayList<CommandItem> commands = new ArrayList<>();

        CommandItem item = new CommandItem();
        item.command = "SET,GPS.RTKRESET";
        item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
        item.sendMode = 3;
        item.waitMode = 9;
        commands.add(item);

        return commands;
    }

    /**
     * Builds the datalink sequence shared by the rover path (base false) and the base path (base
     * true). It sets CUR_DATALINK first. Then it adds the Bluetooth name and address for a base on
     * UHF_BLE, and the serial, network and radio sub-sequences as the link type allows. Finally it
     * adds the rover L-band item and GELBD logging. base is passed on as the update flag of the
     * network and radio helpers.
     */
    protected ArrayList<CommandItem> buildDatalinkCommands(RadioSettings datalinkSettings, boolean base) {
        ArrayList<CommandItem> commands = new ArrayList<>();

        String dataLink = datalinkSettings.linkType.toString();
        // For a rover on L_Band or RTX, the datalink is reported as "NO_DATALINK". For these two
        // types, the L-band item queued later in this method carries the enable.
        if (!base && (datalinkSettings.linkType == DataLinkType.L_Band || datalinkSettings.linkType == DataLinkType.RTX)) {
            dataLink = "NO_DATALINK";
        }

        // For a base on UHF_BLE, the datalink name sent is ExtendSource's toString() rather than
        // UHF_BLE's.
        if (base && datalinkSettings.linkType == DataLinkType.UHF_BLE) {
            dataLink = DataLinkType.ExtendSource.toString();
        }

        CommandItem item = new CommandItem();

        // 设置数据传出模式
        item.command = TextFormat.format2("SET,DEVICE.CUR_DATALINK,%s", dataLink);
        item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
        item.sendMode = 3;
        item.waitMode = 9;
        item.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink);
        commands.add(item);

        // The Bluetooth name comes from serialConfig.note and the address from
        // serialConfig.remark.
        if (base && datalinkSettings.linkType == DataLinkType.UHF_BLE) {
            // 使用差分蓝牙模块时，需设置蓝牙名称及地址
            CommandItem commandItem = new CommandItem();
            commandItem.command = TextFormat.format2("SET,DEVICE.BLUE.USENAME,%s", datalinkSettings.serialConfig.note);
            commandItem.responseHeader = TextFormat.format2("@GNSS,%s,OK", commandItem.command);
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_base_bluetooth_parameter);
            commands.add(commandItem);

            commandItem = new CommandItem();
            commandItem.command = TextFormat.format2("SET,DEVICE.BLUE.USEADDR,%s", datalinkSettings.serialConfig.remark);
            commandItem.responseHeader = TextFormat.format2("@GNSS,%s,OK", commandItem.command);
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_base_bluetooth_parameter);
            commands.add(commandItem);
        }

        // Serial commands are added for a base on ExtendSource, or for any link type whose
        // isSerialCapable() is true in either role. A rover on ExtendSource gets them only if that
        // type reports itself as serial capable.
        if ((datalinkSettings.linkType == DataLinkType.ExtendSource && base) || datalinkSettings.linkType.isSerialCapable()) {
            commands.addAll(buildBluetoothCommands(datalinkSettings.serialConfig));
        }

        // Network and radio commands are decided independently by isNetworkLink() and
        // usesRadioLink(), so one link type could add both sub-sequences, one after the other.
        if (datalinkSettings.linkType.isNetworkLink()) {
            commands.addAll(buildNetworkCommands(datalinkSettings.defaultRadio, base));
        }

        if (datalinkSettings.linkType.usesRadioLink()) {
            commands.addAll(buildRadioCommands(datalinkSettings.protocolConfig, base));
        }

        // lbandEnable ends up true only for a rover on L_Band. RTX and every base case leave it
        // false, so the GELBD log request below is only added in that one case.
        boolean lbandEnable = false;
        if (!base && datalinkSettings.linkType == DataLinkType.L_Band) {
            lbandEnable = true;
        } else if (!base && datalinkSettings.linkType == DataLinkType.RTX) {
            lbandEnable = false;
        } else if (base) {
            lbandEnable = false;
        }

        // A rover always gets exactly one L-band item: YES for L_Band or RTX, NO for every other
        // link type. The base path handles L-band separately in getBaseCommands.
        if (!base) {
            commands.addAll(buildLbandCommands(datalinkSettings.linkType == DataLinkType.L_Band || datalinkSettings.linkType == DataLinkType.RTX, false));
        }

        if (lbandEnable) {
            CommandItem commandItem = new CommandItem();
            commandItem.command = "LOG,GELBD,ONTIME,1S";
            commandItem.responseHeader = TextFormat.format2("@GNSS,%s,OK", commandItem.command);
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_lband_output);
            commands.add(commandItem);
        }

        return commands;
    }

    /**
     * 构建卫星系统配置命令列表
     *
     * @param welriRa 卫星系统配置
     * @return 命令列表
     */
    @Override
    public ArrayList<CommandItem> getOptionCommands(OptionFlags welriRa) {
        ArrayList<CommandItem> commands = new ArrayList<>();
        CommandItem item = new CommandItem();
        // GPS follows welriRa.active and GLONASS follows welriRa.visible, and both are always
        // sent. The constellations below follow isSbas(), isBeidou(), reverse and locked
        // respectively.
        item.command = TextFormat.format2("SET,GPS.GPS,%s", welriRa.active ? "ENABLE" : "DISABLE");
        item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
        item.sendMode = 3;
        item.waitMode = 9;
        item.description = AppUtils.getStringRes(R.string.command_function_set_used_gps);
        commands.add(item);

        item = new CommandItem();
        item.command = TextFormat.format2("SET,GPS.GLONASS,%s", welriRa.visible ? "ENABLE" : "DISABLE");
        item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
        item.sendMode = 3;
        item.waitMode = 9;
        item.description = AppUtils.getStringRes(R.string.command_function_set_used_glonass);
        commands.add(item);

        // Each of SBAS, BEIDOU, GALILEO and QZSS is gated by its own DeviceCommandBase check. When
        // a check is false, the command is omitted entirely rather than sent as DISABLE.
        if (DeviceCommandBase.getInstance().isDynamicSupported()) {
            item = new CommandItem();
            item.command = TextFormat.format2("SET,GPS.SBAS,%s", welriRa.isSbas() ? "ENABLE" : "DISABLE");
            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
            item.sendMode = 3;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_used_sbas);
            commands.add(item);
        }

        if (DeviceCommandBase.getInstance().isReadyToRead()) {
            item = new CommandItem();
            item.command = TextFormat.format2("SET,GPS.BEIDOU,%s", welriRa.isBeidou() ? "ENABLE" : "DISABLE");
            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
            item.sendMode = 3;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_used_beidou);
            commands.add(item);
        }

        if (DeviceCommandBase.getInstance().isAutoStartSupported()) {
            item = new CommandItem();
            item.command = TextFormat.format2("SET,GPS.GALILEO,%s", welriRa.reverse ? "ENABLE" : "DISABLE");
            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
            item.sendMode = 3;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_used_galileo);
            commands.add(item);
        }

        if (DeviceCommandBase.getInstance().isRoverSupported()) {
            item = new CommandItem();
            item.command = TextFormat.format2("SET,GPS.QZSS,%s", welriRa.locked ? "ENABLE" : "DISABLE");
            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
            item.sendMode = 3;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_used_qzss);
            commands.add(item);
        }

        //回馈基站型号
        item = new CommandItem();
        // GETALL expects a reply starting with "@GNSS,GET,BLUETOOTH.MODEL" instead of an echo of
        // the command. Here it uses wait value 15; getStaticCommands and getBaseCommands use 9 for
        // the same query.
        item.command = "GETALL";
        item.responseHeader = "@GNSS,GET,BLUETOOTH.MODEL";
        item.sendMode = 5;
        item.waitMode = 15;
        item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commands.add(item);

        return commands;
    }

    /**
     * 构建静态测量配置命令列表
     *
     * @param staticSettings 静态测量配置
     * @return 命令列表
     */
    @Override
    public ArrayList<CommandItem> getStaticCommands(RadioConfig staticSettings) {
        ArrayList<CommandItem> commands = new ArrayList<>();
        CommandItem item = new CommandItem();
        // System mode STATIC is queued first. After it come the cut-off angle from reconnectTimes,
        // the PDOP threshold from interval, the point name from pin, the antenna items, the
        // interval, auto-record, an optional start-record, and GETALL.
        item.command = "SET,DEVICE.SYS_MODE,STATIC";
        item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
        item.sendMode = 5;
        item.waitMode = 9;
        item.description = AppUtils.getStringRes(R.string.command_function_set_static_mode_output);
        commands.add(item);

        item = new CommandItem();
        item.command = TextFormat.format2("SET,GPS.ELE_MASK,%d", staticSettings.reconnectTimes);
        item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
        item.sendMode = 3;
        item.waitMode = 9;
        item.description = AppUtils.getStringRes(R.string.command_function_set_cut_off_angle);
        commands.add(item);

        item = new CommandItem();
        item.command = TextFormat.format2("SET,DEVICE.RECORD.PDOP_THRESHOLD,%.2f", staticSettings.interval);
        item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
        item.sendMode = 3;
        item.waitMode = 9;
        item.description = AppUtils.getStringRes(R.string.command_function_set_pdop_limit);
        commands.add(item);

        item = new CommandItem();
        item.command = TextFormat.format2("SET,DEVICE.RECORD.POINTNAME,%s", staticSettings.pin);
        item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
        item.sendMode = 3;
        item.waitMode = 9;
        item.description = AppUtils.getStringRes(R.string.command_function_set_point_name);
        commands.add(item);

        // 天棒高
        commands.addAll(getAntennaCommands(staticSettings.antenna.getMeasureMode(),
                staticSettings.antenna.getHeight(), staticSettings.antenna.getCurrentHeight()));

        // Only in tilt-survey mode is the shared AntennaConfig updated with the static antenna's
        // type info and height. getInfoCommand and buildLogCommands later read height and type
        // from that singleton.
        if (DeviceCommandBase.getInstance().getSurveyType() == TiltSensorType.TiltSurvey) {
            AntennaConfig.getInstance().setMeasureMode(staticSettings.antenna.getTypeInfo());
            AntennaConfig.getInstance().setHeight(staticSettings.antenna.getHeight());
        }

        // 记录时间间隔
        String period = "1Hz";
        // timeout follows the same millisecond conversion as the rover and base intervals. For
        // example, 100 gives "10Hz" and 3000 gives "3S".
        int recordInterval = staticSettings.timeout;
        if (recordInterval < 1000 && recordInterval > 10) {
            period = TextFormat.format2("%dHz", 1000 / recordInterval);
        } else if (recordInterval > 1000) {
            period = TextFormat.format2("%dS", recordInterval / 1000);
        }
        item = new CommandItem();
        item.command = TextFormat.format2("SET,DEVICE.RECORD.INTERVAL,%s", period);
        item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
        item.sendMode = 3;
        item.waitMode = 9;
        item.description = AppUtils.getStringRes(R.string.command_function_set_record_interval);
        commands.add(item);

        // 开启自动记录
        item = new CommandItem();
        // autoRetry drives both this flag and the start-record decision below. With autoRetry
        // false, the list gets AUTO_REC,NO followed by an explicit STARTRECORD.
        item.command = TextFormat.format2("SET,DEVICE.RECORD.AUTO_REC,%s", staticSettings.autoRetry ? "YES" : "NO");
        item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
        item.sendMode = 3;
        item.waitMode = 9;
        item.description = AppUtils.getStringRes(R.string.command_function_set_auto_record);
        commands.add(item);

        // 如果没有开启自动记录，则需要发动始记录命令
        if (!staticSettings.autoRetry) {
            item = new CommandItem();
            item.command = TextFormat.format2("SET,DEVICE.RECORD.STARTRECORD");
            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
            item.sendMode = 3;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_start_record);
            commands.add(item);
        }

        // 回馈基站型号
        item = new CommandItem();
        item.command = "GETALL";
        item.responseHeader = "@GNSS,GET,BLUETOOTH.MODEL";
        item.sendMode = 5;
        item.waitMode = 9;
        item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commands.add(item);

        return commands;
    }

    @Override
    public ArrayList<CommandItem> getListJ(RadioConfig staticSettings) {
        // Builds a recording sequence without changing the system mode. It turns raw RTK recording
        // off and long file names on, then sends the point name, cut-off angle, PDOP and antenna
        // items, the interval, an unconditional start-record, and GETALL. Unlike
        // getStaticCommands, it ignores autoRetry and leaves AntennaConfig untouched.
        ArrayList<CommandItem> commands = new ArrayList<>();

        CommandItem item = new CommandItem();
        item.command = "SET,DEVICE.RTK.RECORD_RAW,NO";
        item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
        item.sendMode = 3;
        item.waitMode = 9;
        item.description = AppUtils.getStringRes(R.string.command_function_set_record_raw);
        commands.add(item);

        item = new CommandItem();
        item.command = "SET,DEVICE.RECORD.LONG_FILENAME,YES";
        item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
        item.sendMode = 3;
        item.waitMode = 9;
        // This item reuses the raw-record description text, so the long-filename step shows the
        // same description as the step before it.
        item.description = AppUtils.getStringRes(R.string.command_function_set_record_raw);
        commands.add(item);

        item = new CommandItem();
        item.command = TextFormat.format2("SET,DEVICE.RECORD.POINTNAME,%s", staticSettings.pin);
        item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
        item.sendMode = 3;
        item.waitMode = 9;
        item.description = AppUtils.getStringRes(R.string.command_function_set_point_name);
        commands.add(item);

        item = new CommandItem();
        item.command = TextFormat.format2("SET,GPS.ELE_MASK,%d", staticSettings.reconnectTimes);
        item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
        item.sendMode = 3;
        item.waitMode = 9;
        item.description = AppUtils.getStringRes(R.string.command_function_set_cut_off_angle);
        commands.add(item);

        item = new CommandItem();
        item.command = TextFormat.format2("SET,DEVICE.RECORD.PDOP_THRESHOLD,%.2f", staticSettings.interval);
        item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
        item.sendMode = 3;
        item.waitMode = 9;
        item.description = AppUtils.getStringRes(R.string.command_function_set_pdop_limit);
        commands.add(item);

        // 天棒高
        commands.addAll(getAntennaCommands(staticSettings.antenna.getMeasureMode(),
                staticSettings.antenna.getHeight(), staticSettings.antenna.getCurrentHeight()));

        // 记录时间间隔
        String period = "1Hz";
        // Same conversion rules as above. For example, 10 is not above 10 and stays "1Hz", 250
        // gives "4Hz", and 2000 gives "2S".
        int recordInterval = staticSettings.timeout;
        if (recordInterval < 1000 && recordInterval > 10) {
            period = TextFormat.format2("%dHz", 1000 / recordInterval);
        } else if (recordInterval > 1000) {
            period = TextFormat.format2("%dS", recordInterval / 1000);
        }
        item = new CommandItem();
        item.command = TextFormat.format2("SET,DEVICE.RECORD.INTERVAL,%s", period);
        item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
        item.sendMode = 3;
        item.waitMode = 9;
        item.description = AppUtils.getStringRes(R.string.command_function_set_record_interval);
        commands.add(item);

        // 开始记录
        item = new CommandItem();
        item.command = TextFormat.format2("SET,DEVICE.RECORD.STARTRECORD");
        item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
        item.sendMode = 3;
        item.waitMode = 9;
        item.description = AppUtils.getStringRes(R.string.command_function_set_start_record);
        commands.add(item);

        // 回馈基站型号
        item = new CommandItem();
        item.command = "GETALL";
        item.responseHeader = "@GNSS,GET,BLUETOOTH.MODEL";
        item.sendMode = 5;
        item.waitMode = 15;
        item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commands.add(item);

        return commands;
    }

    /**
     * Shared tail for getRoverCommands, getCommands and getStartCommands: an RTK status query
     * whose expected header is the literal "NAK", followed by GETALL. getBaseCommands builds the
     * same pair inline, and getStopBaseCommands repeats only the status query.
     */
    protected ArrayList<CommandItem> buildRtkStatusCommands() {
        ArrayList<CommandItem> commands = new ArrayList<>();

        // RTK状态
        CommandItem item = new CommandItem();
        item.command = TextFormat.format2("GET,DEVICE.RTK.STATUS");
        item.responseHeader = "NAK";
        item.sendMode = 3;
        item.waitMode = 9;
        item.description = AppUtils.getStringRes(R.string.command_function_get_rtk_state);
        commands.add(item);

        //回馈基站型号
        item = new CommandItem();
        item.command = "GETALL";
        item.responseHeader = "@GNSS,GET,BLUETOOTH.MODEL";
        item.sendMode = 5;
        item.waitMode = 15;
        item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commands.add(item);

        return commands;
    }

    /**
     * 获取静态测量模式关闭数据记录命令列表
     *
     * @return 命令列表
     */
    @Override
    public ArrayList<CommandItem> getStopRecordingCommands() {
        ArrayList<CommandItem> commands = new ArrayList<>();
        CommandItem item = new CommandItem();
        item.command = TextFormat.format2("SET,DEVICE.RECORD.STOPRECORD");
        item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
        item.sendMode = 3;
        item.waitMode = 9;
        item.description = AppUtils.getStringRes(R.string.command_function_set_stop_record);
        commands.add(item);
        return commands;
    }

    /**
     * Returns a CRLF-separated command block rather than a CommandItem list. When the work state's
     * rover setting is disabled, it returns an empty string. Otherwise the block stops the current
     * marker, sends antenna height and measure code read from AntennaConfig, and ends with the
     * marker info "point|note".
     */
    @Override
    public String getInfoCommand(String point, String note, int phase) {
        StringBuilder stringBuilder = new StringBuilder();
        if (DeviceCommandBase.getInstance().workState.roverSetting.enabled) {
            double height = AntennaConfig.getInstance().getHeight();
            int measureMode = 0;
            // Antenna types are mapped to codes here rather than through getCode(): Slanting gives
            // 1, AltimetryTablet gives 3, Pole gives 4, and any other type gives 0. A null type
            // would make the switch throw NullPointerException.
            switch (AntennaConfig.getInstance().getAntennaType()) {
                default:
                    measureMode = 0;
                    break;
                case Slanting:
                    measureMode = 1;
                    break;
                case AltimetryTablet:
                    measureMode = 3;
                    break;
                case Pole:
                    measureMode = 4;
                    break;
            }

            stringBuilder.append(TextFormat.format2("%s\r\n", "SET,DEVICE.RECORD.MARKER_STOP"));
            // The marker height is also sent in rounded millimetres. For example, 2.0 m gives
            // 2000.
            stringBuilder.append(TextFormat.format2("SET,DEVICE.ANT_HEIGHT,%d\r\n", (int) Math.round(height * 1000)));
            stringBuilder.append(TextFormat.format2("SET,DEVICE.ANT_MEASURE,%d\r\n",
                    measureMode));
            // Example: point "P1" and note "top" give "SET,DEVICE.RECORD.MARKER_INFO,P1|top\r\n"
            // as the last line of the block.
            stringBuilder.append(
                    TextFormat.format2("SET,DEVICE.RECORD.MARKER_INFO,%s|%s\r\n", point, note));
        }
        return stringBuilder.toString();
    }

    /**
     * Returns "SET,DEVICE.RECORD.MARKER_START\r\n" when the work state's rover setting is enabled,
     * and an empty string otherwise. Only that flag decides the result.
     */
    @Override
    public String getStartCommand(int distanceType, String point, String note, int code) {
        StringBuilder stringBuilder = new StringBuilder();
        if (DeviceCommandBase.getInstance().workState.roverSetting.enabled) {
            stringBuilder.append(TextFormat.format2("%s\r\n", "SET,DEVICE.RECORD.MARKER_START"));
        }
        return stringBuilder.toString();
    }

    /**
     * 获取基站停止作业命令列表
     *
     * @return 命令列表
     */
    @Override
    public ArrayList<CommandItem> getStopBaseCommands() {
        ArrayList<CommandItem> commands = new ArrayList<>();
        // STOPBASE is followed by the same "NAK"-header RTK status query used elsewhere, but
        // without the GETALL that the other status tails add.
        CommandItem item = new CommandItem();
        item.command = TextFormat.format2("SET,DEVICE.STOPBASE");
        item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
        item.sendMode = 3;
        item.waitMode = 9;
        item.description = AppUtils.getStringRes(R.string.command_function_set_base_stop);
        commands.add(item);

        item = new CommandItem();
        item.command = TextFormat.format2("GET,DEVICE.RTK.STATUS");
        item.responseHeader = "NAK";
        item.sendMode = 3;
        item.waitMode = 9;
        item.description = AppUtils.getStringRes(R.string.command_function_get_rtk_state);
        commands.add(item);

        return commands;
    }

    /**
     * 获取单机移动站模式命令列表
     *
     * @return 命令列表
     */
    @Override
    public ArrayList<CommandItem> getSingleRoverList() {
        // Switches to rover and sets the current datalink to ExtendSource's string form, with no
        // further link parameters.
        ArrayList<CommandItem> commands = new ArrayList<>();

        CommandItem item = new CommandItem();
        item.command = "SET,DEVICE.SYS_MODE,ROVER";
        item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
        item.sendMode = 5;
        item.waitMode = 9;
        item.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
        commands.add(item);

        item = new CommandItem();
        item.command = TextFormat.format2("SET,DEVICE.CUR_DATALINK,%s", DataLinkType.ExtendSource.toString());
        item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
        item.sendMode = 3;
        item.waitMode = 9;
        item.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink);
        commands.add(item);

        return commands;
    }

    /**
     * 获取流动站数据链查询模式命令列表
     *
     * @return 命令列表
     */
    public ArrayList<CommandItem> getRoverQueryCommands() {
        // Sets rover mode and then reads the system mode back. The GET expects
        // "@GNSS,GET,DEVICE.SYS_MODE,OK" because its header is built from the command in the same
        // way as the SET headers.
        ArrayList<CommandItem> commands = new ArrayList<>();

        CommandItem item = new CommandItem();
        item.command = "SET,DEVICE.SYS_MODE,ROVER";
        item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
        item.sendMode = 5;
        item.waitMode = 9;
        item.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
        commands.add(item);

        item = new CommandItem();
        item.command = "GET,DEVICE.SYS_MODE";
        item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
        item.sendMode = 5;
        item.waitMode = 9;
        item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commands.add(item);

        return commands;
    }

    /**
     * 构建设置验证密码命令列表
     *
     * @param password 验证密码
     * @return 命令列表
     */
    public ArrayList<CommandItem> buildTcpVerifyPasswordCommands(String password) {
        ArrayList<CommandItem> commands = new ArrayList<>();

        // An empty password yields an empty list and no command. A null password throws
        // NullPointerException from isEmpty().
        if (password.isEmpty()) return commands;
        CommandItem item = new CommandItem();
        item.command = TextFormat.format2("SET,DEVICE.TCPLINK.VERIFYPASSWD,%s", password);
        item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
        item.sendMode = 3;
        item.waitMode = 9;
        item.description = AppUtils.getStringRes(R.string.command_function_set_wifi_password);

        commands.add(item);

        return commands;
    }

    @Override
    public CommandType getType() {
        // The command family reported for this builder is the fixed constant TYPE_COMMAND_GEO.
        return CommandType.TYPE_COMMAND_GEO;
    }

    /**
     * 构建设备注册命令列表
     *
     * @param registerCode 注册码
     * @return 命令列表
     */
    @Override
    public ArrayList<CommandItem> getCommands(String registerCode) {
        // The registration code goes into DEVICE.REGI unchanged, and the status tail is appended
        // so the RTK state and model are queried right after registering.
        ArrayList<CommandItem> commands = new ArrayList<>();

        CommandItem item = new CommandItem();
        item.command = TextFormat.format2("SET,DEVICE.REGI,%s", registerCode);
        item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
        item.sendMode = 3;
        item.waitMode = 9;
        item.description = AppUtils.getStringRes(R.string.title_instrument_register);
        commands.add(item);

        commands.addAll(buildRtkStatusCommands());

        return commands;
    }

    /**
     * 获取开始流动站数据模式命令列表
     *
     * @return 命令列表
     */
    @Override
    public ArrayList<CommandItem> getStartCommands() {
        ArrayList<CommandItem> commands = new ArrayList<>();

        // The GGA period comes from SoftwareSettings.getGgaFrequency(), while every other sentence
        // period in the LOGLIST string is fixed. For example, a value of 200 gives "GGA:200".
        CommandItem item = new CommandItem();
        item.command = TextFormat.format2(
                "SET,DEVICE.LOGLIST,GGA:%d|GSA:1000|GSV:5000|ZDA:1000|GST:1000|GLL:0|RMC:0|VTG:1000|GEDOP:0|GEREF:5000|GESNR:5000|GEVCV:1000", SoftwareSettings.getInstance().getGgaFrequency());
        item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
        item.sendMode = 5;
        item.waitMode = 15;
        item.description = AppUtils.getStringRes(R.string.command_function_set_data_output);
        commands.add(item);

        item = new CommandItem();
        // The same setting is divided by 1000.0 for BESTPOSA ONTIME and passed through
        // TextFormat.formatDefault. For example, 200 becomes 0.2 before formatting. The command
        // string is lower-case "set,gps.command" and wraps the inner command in double quotes.
        item.command = TextFormat.format2("set,gps.command,\"LOG BESTPOSA ONTIME %s\"", TextFormat.formatDefault(SoftwareSettings.getInstance().getGgaFrequency() / 1000.0));
        item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
        item.sendMode = 3;
        item.waitMode = -1;
        item.description = AppUtils.getStringRes(R.string.command_function_set_data_output);
        commands.add(item);

        commands.addAll(buildRtkStatusCommands());

        return commands;
    }

    @Override
    public boolean isEnabledL() {
        // Unlike the constant flag overrides at the end of the class, this result depends on
        // runtime state: it is true only while the survey type is TiltSurvey.
        return DeviceCommandBase.getInstance().getSurveyType() == TiltSensorType.TiltSurvey;
    }

    /**
     * 构建天线高相关命令
     *
     * @param measureMode 天线高量取方式
     * @param height      天线高
     * @param offset      天线偏移量
     */
    @Override
    public ArrayList<CommandItem> getAntennaCommands(HeightMeasureMode measureMode, double height, double offset) {
        ArrayList<CommandItem> commands = new ArrayList<>();

        // 天棒高
        CommandItem item = new CommandItem();
        // The height is sent rounded to whole millimetres. For example, 1.8 m gives 1800, and
        // 2.03 m gives 2030.
        item.command = TextFormat.format2("SET,DEVICE.ANT_HEIGHT,%d", (int) Math.round(height * 1000));
        item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
        item.sendMode = 3;
        item.waitMode = 5;
        item.description = AppUtils.getStringRes(R.string.command_function_set_ant_height);
        commands.add(item);

        item = new CommandItem();
        // The measure mode is sent as measureMode.getCode(), so the numbers come from
        // HeightMeasureMode. getInfoCommand maps antenna types to codes on its own instead.
        item.command = TextFormat.format2("SET,DEVICE.ANT_MEASURE,%d", measureMode.getCode());
        item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
        item.sendMode = 3;
        item.waitMode = 5;
        item.description = AppUtils.getStringRes(R.string.command_function_set_ant_height);
        commands.add(item);

        return commands;
    }

    /**
     * Builds the base start sequence. It sends the differential type, an optional recording block,
     * system mode BASE, then the position mode. After that come base PDOP, start delay, site ID,
     * auto-base, raw recording and the elevation mask, then the base datalink and multi-channel
     * L-band. STARTBASE is queued only after all of these, followed by the status query and
     * GETALL.
     */
    @Override
    public ArrayList<CommandItem> getBaseCommands(BaseSettings baseSetting, RadioSettings datalinkSettings) {
        ArrayList<CommandItem> commands = new ArrayList<>();

        {
            CommandItem item = new CommandItem();
            // The differential type string comes from baseSetting.chooseFormat() and is sent
            // as-is.
            item.command = TextFormat.format2("SET,GPS.BASE.DIFF_TYPE,%s", baseSetting.chooseFormat());
            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
            item.sendMode = 3;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_diff_mode);
            commands.add(item);
        }

        // repeatEnabled gates the PDOP, point-name and interval items here and also decides
        // RECORD_RAW further down. Antenna items are added only when the start mode is REPEAT as
        // well.
        if (baseSetting.repeatEnabled) {
            if (baseSetting.mode == BaseStartMode.REPEAT) {
                commands.addAll(getAntennaCommands(baseSetting.antenna.getMeasureModeType(),
                        baseSetting.antenna.getHeight(), baseSetting.antenna.getCorrectedHeight()));

                // As in getStaticCommands, tilt-survey mode copies this antenna's measure mode and
                // height into the shared AntennaConfig.
                if (DeviceCommandBase.getInstance().getSurveyType() == TiltSensorType.TiltSurvey) {
                    AntennaConfig.getInstance().setMeasureMode(baseSetting.antenna.getMeasureMode());
                    AntennaConfig.getInstance().setHeight(baseSetting.antenna.getHeight());
                }
            }

            CommandItem item = new CommandItem();
            // The record PDOP threshold is taken from baseSetting.height through %.2f.
            item.command = TextFormat.format2("SET,DEVICE.RECORD.PDOP_THRESHOLD,%.2f", baseSetting.height);
            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
            item.sendMode = 3;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_pdop_limit);
            commands.add(item);

            CommandItem itemPin = new CommandItem();
            // The point name is taken from baseSetting.password. Its description appends the same
            // value in brackets; for example, "B001" yields a description ending in "[B001]".
            itemPin.command = TextFormat.format2("SET,DEVICE.RECORD.POINTNAME,%s", baseSetting.password);
            itemPin.responseHeader = TextFormat.format2("@GNSS,%s,OK", itemPin.command);
            itemPin.sendMode = 3;
            itemPin.waitMode = 9;
            itemPin.description = AppUtils.getStringRes(R.string.command_function_set_point_name) +
                    TextFormat.format2("[%s]", baseSetting.password);
            commands.add(itemPin);

            String period = "1Hz";
            // sampleRate uses the same conversion as the other intervals. For example, 50 gives
            // "20Hz", 1000 gives "1Hz", and 10000 gives "10S".
            int recordInterval = baseSetting.sampleRate;
            if (recordInterval < 1000 && recordInterval > 10) {
                period = TextFormat.format2("%dHz", 1000 / recordInterval);
            } else if (recordInterval > 1000) {
                period = TextFormat.format2("%dS", recordInterval / 1000);
            }
            item = new CommandItem();
            item.command = TextFormat.format2("SET,DEVICE.RECORD.INTERVAL,%s", period);
            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
            item.sendMode = 3;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_record_interval);
            commands.add(item);
        }

        {
            CommandItem item = new CommandItem();
            item.command = "SET,DEVICE.SYS_MODE,BASE";
            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
            item.sendMode = 5;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
            commands.add(item);
        }

        {
            CommandItem item = new CommandItem();

            item.sendMode = 3;
            item.waitMode = 9;

            // REPEAT sends latitude and longitude with ten decimals and altitude with four, joined
            // by '|'. SMARTBASE sends threshold with two decimals. HP and SMART_BASE_SERVICE send
            // their bare keyword. Any other mode falls through to SINGLE.
            switch (baseSetting.mode) {
                case REPEAT:
                    item.command = TextFormat.format2("SET,GPS.BASE.POSITION,REPEAT,%.10f|%.10f|%.4f",
                            baseSetting.baseCoord.getLatitude(),
                            baseSetting.baseCoord.getLongitude(),
                            baseSetting.baseCoord.getAltitude());
                    item.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
                    break;
                case SMARTBASE:
                    item.command = TextFormat.format2("SET,GPS.BASE.POSITION,SMARTBASE,%.2f",
                            baseSetting.threshold);
                    item.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
                    break;
                case HP:
                    item.command = TextFormat.format2("SET,GPS.BASE.POSITION,HP");
                    item.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
                    break;
                case SMART_BASE_SERVICE:
                    item.command = TextFormat.format2("SET,GPS.BASE.POSITION,SMART_BASE_SERVICE");
                    item.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
                    break;
                default:
                    item.command = "SET,GPS.BASE.POSITION,SINGLE";
                    item.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
                    break;
            }
            // The header is built after the switch, so it echoes whichever position command was
            // chosen.
            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);

            commands.add(item);
        }

        // 设置基站PDOP
        {
            CommandItem item = new CommandItem();
            // The base PDOP threshold comes from minSpacing through %.2f, and the next item's
            // start delay comes from azimuthLimit through %d.
            item.command = TextFormat.format2("SET,GPS.BASE.PDOP_THRESHOLD,%.2f", baseSetting.minSpacing);
            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
            item.sendMode = 3;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_pdop_limit);
            commands.add(item);
        }

        // 设置延迟
        {
            CommandItem item = new CommandItem();
            item.command = TextFormat.format2("SET,GPS.BASE.DELAY_START,%d", baseSetting.azimuthLimit);
            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
            item.sendMode = 3;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_base_delay_start);
            commands.add(item);
        }

        {
            CommandItem item = new CommandItem();
            // stationName is sent as the site ID without formatting or validation.
            item.command = TextFormat.format2("SET,GPS.BASE.SITE_ID,%s", baseSetting.stationName);
            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
            item.sendMode = 3;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_base_id);
            commands.add(item);
        }

        {
            CommandItem item = new CommandItem();
            item.command = TextFormat.format2("SET,GPS.BASE.AUTO_BASE,%s", baseSetting.enabled ? "YES" : "NO");
            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
            item.sendMode = 3;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_base_auto_start);
            commands.add(item);
        }

        //开启基站原始数据记录
        {
            CommandItem item = new CommandItem();
            // Raw recording follows repeatEnabled, the same flag that gated the recording block
            // above.
            item.command = TextFormat.format2("SET,DEVICE.RTK.RECORD_RAW,%s", baseSetting.repeatEnabled ? "YES" : "NO");
            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
            item.sendMode = 3;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_record_raw);
            commands.add(item);
        }

        {
            CommandItem item = new CommandItem();
            // The elevation mask for the base is taken from baseSetting.interval through %d.
            item.command = TextFormat.format2("SET,GPS.ELE_MASK,%d", baseSetting.interval);
            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
            item.sendMode = 3;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_cut_off_angle);
            commands.add(item);
        }

        {
            // On a multi-channel device, the base also gets an L-band enable driven by
            // secondaryFlag. When that flag is true, it adds the GELBD log request that
            // buildDatalinkCommands only adds for a rover on L_Band.
            commands.addAll(buildDatalinkCommands(datalinkSettings, true));

            if (DeviceCommandBase.getInstance().isMultiChannel()) {
                commands.addAll(buildLbandCommands(datalinkSettings.secondaryFlag, true));

                if (datalinkSettings.secondaryFlag) {
                    CommandItem commandItem = new CommandItem();
                    commandItem.command = "LOG,GELBD,ONTIME,1S";
                    commandItem.responseHeader = TextFormat.format2("@GNSS,%s,OK", commandItem.command);
                    commandItem.sendMode = 3;
                    commandItem.waitMode = 9;
                    commandItem.description = AppUtils.getStringRes(R.string.command_function_set_lband_output);
                    commands.add(commandItem);
                }
            }
        }

        {
            CommandItem item = new CommandItem();
            // STARTBASE is queued after every base and datalink setting in this list, with send
            // value 5 and wait value 15.
            item.command = TextFormat.format2("SET,DEVICE.STARTBASE");
            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
            item.sendMode = 5;
            item.waitMode = 15;
            item.description = AppUtils.getStringRes(R.string.command_function_set_base_start);
            commands.add(item);
        }

        {
            CommandItem item = new CommandItem();
            item.command = TextFormat.format2("GET,DEVICE.RTK.STATUS");
            item.responseHeader = "NAK";
            item.sendMode = 3;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_get_rtk_state);
            commands.add(item);
        }

        {
            //回馈基站型号
            CommandItem item = new CommandItem();
            item.command = "GETALL";
            item.responseHeader = "@GNSS,GET,BLUETOOTH.MODEL";
            item.sendMode = 5;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
            commands.add(item);
        }

        return commands;
    }

    public ArrayList<CommandItem> buildBluetoothVerifyPasswordCommands(String password) {
        ArrayList<CommandItem> commands = new ArrayList<>();

        // Same empty-password rule as buildTcpVerifyPasswordCommands: an empty string gives an
        // empty list, and null throws NullPointerException.
        if (password.isEmpty()) return commands;
        CommandItem item = new CommandItem();
        item.command = TextFormat.format2("SET,DEVICE.BLUETOOTH.VERIFY_PASSWD,%s", password);
        item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
        item.sendMode = 3;
        item.waitMode = 9;
        item.description = AppUtils.getStringRes(R.string.command_function_set_wifi_password);

        commands.add(item);

        return commands;
    }

    @Override
    public ArrayList<CommandItem> getRadioFrequencyCommands(RadioConfig2 config) {
        // Sets frequency and radio mode, then reads both back with GET items. Unlike
        // buildRadioCommands, the frequency here is sent as formatFrequencies() returns it, with
        // no comparison to a default and no change to config.
        ArrayList<CommandItem> commands = new ArrayList<>();
        String frequencyString = config.formatFrequencies();

        CommandItem item = new CommandItem();
        item.command = TextFormat.format2("SET,RADIO.FREQUENCY,%s", frequencyString);
        item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
        item.sendMode = 3;
        item.waitMode = 9;
        item.description = AppUtils.getStringRes(R.string.command_function_set_radio_frequency);
        commands.add(item);

        item = new CommandItem();
        item.command = TextFormat.format2("SET,RADIO.MODE,%d", config.getProtocol().getCode());
        item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
        item.sendMode = 3;
        item.waitMode = 9;
        // The mode description appends the protocol's display name in angle brackets, so the
        // displayed step names the protocol being set.
        item.description = AppUtils.getStringRes(R.string.command_function_set_radio_mode) + TextFormat.format2("<%s>", config.getProtocol().getDisplayName());
        commands.add(item);

        item = new CommandItem();
        item.command = "GET,RADIO.MODE";
        item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
        item.sendMode = 5;
        item.waitMode = 9;
        item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commands.add(item);

        item = new CommandItem();
        item.command = "GET,RADIO.FREQUENCY";
        item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
        item.sendMode = 5;
        item.waitMode = 9;
        item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commands.add(item);

        return commands;
    }

    public ArrayList<CommandItem> buildAuthCommands(String registerCode) {
        ArrayList<CommandItem> commands = new ArrayList<>();

        CommandItem item = new CommandItem();
        // The code is sent as-is with no empty check, so an empty string still produces a
        // "SET,GPS.AUTH," command.
        item.command = TextFormat.format2("SET,GPS.AUTH,%s", registerCode);
        item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
        item.sendMode = 3;
        item.waitMode = 9;
        item.description = AppUtils.getStringRes(R.string.title_instrument_register);
        commands.add(item);

        return commands;
    }

    public ArrayList<CommandItem> buildVerifyPasswordCommands(String password) {
        ArrayList<CommandItem> commands = new ArrayList<>();
        // An empty password gives an empty list. The expected header stops after the comma with no
        // OK, the same form as NETWORK.RESET in buildApnCommands.
        if (password.isEmpty()) return commands;

        CommandItem item = new CommandItem();
        item.command = TextFormat.format2("SET,DEVICE.VERIFYPASSWD,%s", password);
        item.responseHeader = TextFormat.format2("@GNSS,%s,", item.command);
        item.sendMode = 3;
        item.waitMode = 9;
        item.description = AppUtils.getStringRes(R.string.command_function_set_wifi_password);
        commands.add(item);
        return commands;
    }

    public ArrayList<CommandItem> buildLogCommands() {
        ArrayList<CommandItem> commands = new ArrayList<>();

        // Outside rover work mode, the coordinate sensor mode in SoftwareSettings is reset to
        // MODE_SENSOR_NULL before it is read. This change persists in the singleton after the
        // call.
        if (DeviceCommandBase.getInstance().workState.workMode != WorkMode2.Rover) {
            SoftwareSettings.getInstance().setCoordinateSensorMode(MeasureMode2.MODE_SENSOR_NULL);
        }

        // Only in INS sensor mode does the list get the sensor frequency and antenna items. The
        // antenna values are read from AntennaConfig, using getAntennaOffset() as the offset
        // argument.
        if (SoftwareSettings.getInstance().getValidCoordinateSensorMode() == MeasureMode2.MODE_SENSOR_INS) {
            // 设置INS频率
            CommandItem item = new CommandItem();
            item.command = TextFormat.format2("SET,SENSOR.FREQUENCY,%d", SoftwareSettings.getInstance().getInsFrequency());
            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
            item.sendMode = 3;
            item.waitMode = 5;
            item.description = AppUtils.getStringRes(R.string.command_function_sensor_setting);
            commands.add(item);

            // 天棒高
            commands.addAll(getAntennaCommands(AntennaConfig.getInstance().getMeasureModeType(),
                    AntennaConfig.getInstance().getHeight(), AntennaConfig.getInstance().getAntennaOffset()));
            // After the antenna items are built, the same height and measure mode are copied into
            // the work state's static-setting antenna, so later static commands start from these
            // values.
            DeviceCommandBase.getInstance().workState.staticSetting.antenna.setHeight(AntennaConfig.getInstance().getHeight());
            DeviceCommandBase.getInstance().workState.staticSetting.antenna.setMeasureMode(AntennaConfig.getInstance().getMeasureModeType());
        }

        {
            // 开启报文输出
            CommandItem item = new CommandItem();
            // LOGALL and the two timed logs use send value 4, which differs from the 3 and 5 used
            // elsewhere in this class.
            item.command = TextFormat.format2("LOGALL");
            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
            item.sendMode = 4;
            item.waitMode = 5;
            item.description = AppUtils.getStringRes(R.string.command_function_set_data_output);
            commands.add(item);
        }

        {
            // 开启报文输出
            CommandItem item = new CommandItem();
            // The interval is filled in with %d, so this sends "LOG,GESNR,ONTIME,5S". The next
            // item does the same for GEREF.
            item.command = TextFormat.format2("LOG,GESNR,ONTIME,%dS", 5);
            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
            item.sendMode = 4;
            item.waitMode = 5;
            item.description = AppUtils.getStringRes(R.string.command_function_set_data_output);
            commands.add(item);
        }

        {
            // 开启报文输出
            CommandItem item = new CommandItem();
            item.command = TextFormat.format2("LOG,GEREF,ONTIME,%dS", 5);
            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
            item.sendMode = 4;
            item.waitMode = 5;
            item.description = AppUtils.getStringRes(R.string.command_function_set_data_output);
            commands.add(item);
        }

        // GELBD logging is added only when DeviceCommandBase.isPowerOn() returns true.
        if (DeviceCommandBase.getInstance().isPowerOn()) {
            // 开启L-Band解码数据输出
            CommandItem item = new CommandItem();
            item.command = "LOG,GELBD,ONTIME,1S";
            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
            item.sendMode = 3;
            item.waitMode = 5;
            item.description = AppUtils.getStringRes(R.string.command_function_set_data_output);
            commands.add(item);
        }

        return commands;
    }

    public String getRemarkCommand() {
        // Returns a CRLF-terminated string rather than a CommandItem, in the same style as
        // getInfoCommand and getStartCommand.
        return "SET,DEVICE.RECORD.MARKER_CANCEL\r\n";
    }

    @Override
    public boolean isEnabledX() {
        // From here to the end, every boolean override returns a constant. Only isBaseHeightAtArp
        // returns false; all the others return true.
        return true;
    }

    @Override
    public boolean hasApn() {
        // True here, and buildApnCommands does produce APN commands for this receiver.
        return true;
    }

    @Override
    public boolean isBaseHeightAtArp() {
        // The only constant false among these flags.
        return false;
    }

    @Override
    public boolean isEnabledA() {
        return true;
    }

    @Override
    public boolean hasBaseId() {
        // getBaseCommands does send GPS.BASE.SITE_ID from stationName.
        return true;
    }

    @Override
    public String getDescription() {
        // Returns "@GNSS,", the prefix shared by every response header built in this class except
        // the "NAK" status header.
        return "@GNSS,";
    }

    @Override
    public String getTitle() {
        // Returns the power-level query as a CRLF-terminated command string, despite the method
        // name.
        return "GET,DEVICE.POWER_LEVEL\r\n";
    }

    @Override
    public boolean isEnabledH() {
        return true;
    }

    @Override
    public String getPrefix() {
        // Returns the power-off command as a CRLF-terminated string.
        return "SET,DEVICE.POWEROFF\r\n";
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
    public boolean hasGgaUploadInterval() {
        // buildNetworkCommands does send NETWORK.UPLOADGGA on the rover path.
        return true;
    }

    @Override
    public boolean isEnabledN() {
        return true;
    }

    @Override
    public boolean hasPpk() {
        return true;
    }

    @Override
    public boolean isEnabledR() {
        return true;
    }

    @Override
    public boolean isEnabledT() {
        return true;
    }

    @Override
    public boolean hasAutoRecord() {
        // getStaticCommands does send DEVICE.RECORD.AUTO_REC.
        return true;
    }

    @Override
    public boolean hasRecordStatus() {
        // The last flag override. Like the others from isEnabledX on, apart from
        // isBaseHeightAtArp, it returns true whatever the device state.
        return true;
    }
}
