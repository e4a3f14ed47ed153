/*
 * Builds the text command lists for a GEO_M5 receiver: start-up, base setup, rover setup, and an
 * identity and status read. Each builder returns a new ArrayList of CommandItem objects in the
 * order they are to be sent. Each item pairs a command string with the reply header expected for
 * it, a send mode, a wait mode and a localized description. Most reply headers wrap the command as
 * "@GNSS,<command>,OK", so changing a command string also changes the reply it waits for. The base
 * and rover lists both use buildNetworkCommands2 for network links and both end with a
 * GET,GPS.OBSERVE check and a GETALL read. The rover list also reads the shared DeviceCommandBase
 * work state to decide whether to switch the system mode.
 */
package com.melvilor.device.command;

import com.singular.survey.R;

import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;

import app.device.config.AntennaHeightSettings;
import app.device.config.BaseSettings;
import app.device.config.BaseStartMode;
import app.device.config.DataLinkType;
import app.device.config.NtripSetting;
import app.device.config.RadioSettings;

import java.util.ArrayList;

public class GeoM5Command extends GnssCommandBuilder
{
    @Override
    public CommandType getType() {
        return CommandType.TYPE_COMMAND_GEO_M5;
    }

    @Override
    public boolean isEnabledR() {
        return false;
    }

    @Override
    public ArrayList<CommandItem> getStartCommands() {
        // The start sequence has two items, a query of the raw-observation state and then LOGALL,
        // and reads no settings.
        ArrayList<CommandItem> commandList = new ArrayList<>();

        CommandItem commandItem;

        // Get Record State
        commandItem = new CommandItem();
        commandItem.command = TextFormat.format2("GET,GPS.OBSERVE");
        // The header wraps the command, so this item expects "@GNSS,GET,GPS.OBSERVE,OK"; most
        // items in this class build their header the same way.
        commandItem.responseHeader = TextFormat.format2("@GNSS,%s,OK", commandItem.command);
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commandList.add(commandItem);

        // LOGALL
        commandItem = new CommandItem();
        // LOGALL follows the observe query, with the same send and wait modes and the same
        // description.
        commandItem.command = TextFormat.format2("LOGALL");
        commandItem.responseHeader = TextFormat.format2("@GNSS,%s,OK", commandItem.command);
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commandList.add(commandItem);

        return commandList;
    }


    @Override
    public ArrayList<CommandItem> getBaseCommands(BaseSettings baseSettings, RadioSettings radioSettings)
    {
        // The base order is: differential format, site position, raw recording, system mode BASE,
        // data link, then two read-backs. Only the data-link step varies in how many items it
        // adds.
        ArrayList<CommandItem> commandList = new ArrayList<>();

        CommandItem commandItem;

        commandItem = new CommandItem();
        // The differential type is the text returned by baseSettings.chooseFormat(), and the reply
        // header echoes that same text.
        commandItem.command = TextFormat.format2("SET,GPS.BASE.DIFF_TYPE,%s", baseSettings.chooseFormat());
        commandItem.responseHeader = TextFormat.format2("@GNSS,%s,OK", commandItem.command);
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_diff_mode);
        commandList.add(commandItem);

        // set Site Position
        commandItem = new CommandItem();

        // Only REPEAT sends a fixed site position. Every other start mode takes the else branch,
        // which sends SINGLE.
        if (baseSettings.mode == BaseStartMode.REPEAT) {
            // The coordinates go longitude, then latitude, then height, joined by '|', with ten
            // decimals for the angles and four for the height. Longitude 116.3, latitude 39.9 and
            // height 50 give "SET,GPS.BASE.POSITION,REPEAT,116.3000000000|39.9000000000|50.0000".
            commandItem.command = TextFormat.format2("SET,GPS.BASE.POSITION,REPEAT,%.10f|%.10f|%.4f", baseSettings.baseCoord.getLongitude(), baseSettings.baseCoord.getLatitude(), baseSettings.baseCoord.getHeight());
            commandItem.responseHeader = TextFormat.format2("@GNSS,%s,OK", commandItem.command);
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_base_repart_mode);
            // The description shows the same point in brackets: both angles go through
            // FORMAT_ANGLE_DU_FEN_MIAO_UNIT with their hemisphere modes, and the height has four
            // decimals.
            commandItem.description += TextFormat.format2("[%s|%s|%.4f]", AngleFormat2.FORMAT_ANGLE_DU_FEN_MIAO_UNIT.formatWithMode(
                            baseSettings.baseCoord.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE),
                    AngleFormat2.FORMAT_ANGLE_DU_FEN_MIAO_UNIT.formatWithMode(baseSettings.baseCoord.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE),
                    baseSettings.baseCoord.getHeight());
        }
        else
        {
            // SINGLE carries no coordinates, so this path does not read baseCoord.
            commandItem.command = "SET,GPS.BASE.POSITION,SINGLE";
            commandItem.responseHeader = TextFormat.format2("@GNSS,%s,OK", commandItem.command);
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_base_single_mode);
        }
        // Both branches fill the one item created above, so exactly one position command is added
        // to the list.
        commandList.add(commandItem);

        // ENABLE RAW Data
        String strOption = baseSettings.repeatEnabled ? "ENABLE" : "DISABLE";

        // For a base, raw recording follows baseSettings.repeatEnabled. True sends
        // "SET,GPS.OBSERVE,ENABLE" and false sends "DISABLE", and the description repeats the
        // choice in brackets.
        commandItem = new CommandItem();
        commandItem.command = TextFormat.format2("SET,GPS.OBSERVE,%s", strOption);
        commandItem.responseHeader = TextFormat.format2("@GNSS,%s,OK", commandItem.command);
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_record_raw);
        commandItem.description += TextFormat.format2("[%s]", strOption);
        commandList.add(commandItem);

        // 主机模式
        commandItem = new CommandItem();
        // Switching the system mode to BASE uses send mode 5, while the items before it use 3.
        commandItem.command = "SET,DEVICE.SYS_MODE,BASE";
        commandItem.responseHeader = TextFormat.format2("@GNSS,%s,OK", commandItem.command);
        commandItem.sendMode = 5;
        commandItem.waitMode = 9;
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
        commandList.add(commandItem);

        // 电台模式
        if (radioSettings.linkType == DataLinkType.Network) {
            // The true flag makes buildNetworkCommands2 leave out the GGA upload period. A base
            // therefore gets the link, address, port, mount point, credentials and reconnect
            // items.
            commandList.addAll(buildNetworkCommands2(radioSettings.defaultRadio, true));
        } else {
            // Every non-network link type sets the data link to NONE for a base; the base list has
            // no ExtendSource case.
            commandItem = new CommandItem();
            commandItem.command = TextFormat.format2("SET,DEVICE.CUR_DATALINK,%s", "NONE");
            commandItem.responseHeader = TextFormat.format2("@GNSS,%s,OK", commandItem.command);
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_sbas_diff_mode);
            commandItem.description += TextFormat.format2("[%s]", "NONE");
            commandList.add(commandItem);
        }

        // Check Output Observe
        commandItem = new CommandItem();
        // The observe state is read again after all the settings, as the last query before GETALL.
        commandItem.command = TextFormat.format2("GET,GPS.OBSERVE");
        commandItem.responseHeader = TextFormat.format2("@GNSS,%s,OK", commandItem.command);
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commandList.add(commandItem);

        //读取所有输出
        commandItem = new CommandItem();
        // GETALL closes the list. Its expected header is the CUR_DATALINK reply line
        // "@GNSS,GET,DEVICE.CUR_DATALINK" with no OK, not the echoed command.
        commandItem.command = TextFormat.format2("GETALL");
        commandItem.responseHeader = TextFormat.format2("@GNSS,GET,DEVICE.CUR_DATALINK");
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commandList.add(commandItem);


        return commandList;
    }

    @Override
    public ArrayList<CommandItem> getRoverCommands(AntennaHeightSettings antennaHeightSettings, RadioSettings radioSettings)
    {
        // The rover order is: an optional system mode ROVER, raw recording, data link, then the
        // same two read-backs as the base list.
        ArrayList<CommandItem> commandList = new ArrayList<>();

        CommandItem commandItem;

        // ROVER mode is sent only when the cached work state's extraConfig (the system modes the
        // receiver reported) is non-empty. With an empty profile the receiver's current system
        // mode is left as it is.
        if (!DeviceCommandBase.getInstance().workState.extraConfig.isEmpty()) {
            // Rover mode
            commandItem = new CommandItem();
            // This uses send mode 5, like the BASE switch in getBaseCommands.
            commandItem.command = "SET,DEVICE.SYS_MODE,ROVER";
            commandItem.responseHeader = TextFormat.format2("@GNSS,%s,OK", commandItem.command);
            commandItem.sendMode = 5;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);

            commandList.add(commandItem);

        }

        // For a rover the raw-recording switch comes from antennaHeightSettings.enabled, not from
        // a base setting; true gives "SET,GPS.OBSERVE,ENABLE".
        String strOption = antennaHeightSettings.enabled ? "ENABLE" : "DISABLE";

        // Raw data recording
        commandItem = new CommandItem();
        commandItem.command = TextFormat.format2("SET,GPS.OBSERVE,%s", strOption);
        commandItem.responseHeader = TextFormat.format2("@GNSS,%s,OK", commandItem.command);
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_record_raw);
        commandItem.description += TextFormat.format2("[%s]", strOption);
        commandList.add(commandItem);

        // 接收机电台模式处理
        if (radioSettings.linkType == DataLinkType.Network) {
            // The false flag keeps the GGA upload period in the network sequence, so a rover sends
            // it between the credentials and the reconnect.
            commandList.addAll(buildNetworkCommands2(radioSettings.defaultRadio, false));

        } else if (radioSettings.linkType == DataLinkType.ExtendSource){
            commandItem = new CommandItem();
            // ExtendSource links set the data link to BLUE. The base list has no such branch.
            commandItem.command = "SET,DEVICE.CUR_DATALINK,BLUE";
            commandItem.responseHeader = TextFormat.format2("@GNSS,%s,OK", commandItem.command);
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_blue);
            commandList.add(commandItem);
        } else {
            commandItem = new CommandItem();
            // Any other link type sets the data link to NONE, the same item the base list builds.
            commandItem.command = TextFormat.format2("SET,DEVICE.CUR_DATALINK,%s", "NONE");
            commandItem.responseHeader = TextFormat.format2("@GNSS,%s,OK", commandItem.command);
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_sbas_diff_mode);
            commandItem.description += TextFormat.format2("[%s]", "NONE");
            commandList.add(commandItem);
        }

        // Check Output Observe
        commandItem = new CommandItem();
        // This is the same observe read-back as in the base list, placed after the data-link step.
        commandItem.command = TextFormat.format2("GET,GPS.OBSERVE");
        commandItem.responseHeader = TextFormat.format2("@GNSS,%s,OK", commandItem.command);
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commandList.add(commandItem);

        //读取所有输出
        commandItem = new CommandItem();
        // This is the same closing GETALL as in the base list, matched on the CUR_DATALINK reply
        // header.
        commandItem.command = TextFormat.format2("GETALL");
        commandItem.responseHeader = TextFormat.format2("@GNSS,GET,DEVICE.CUR_DATALINK");
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commandList.add(commandItem);


        return commandList;
    }

    @Override
    public ArrayList<CommandItem> buildRtkStatusCommands()
    {
        // This list only reads and sends no SET command. It reads the device serial, firmware
        // version, current data link, GPS serial and hardware version, then runs GETALL.
        ArrayList<CommandItem> commandList = new ArrayList<>();

        CommandItem commandItem;

        commandItem = new CommandItem();
        commandItem.command = TextFormat.format2("GET,DEVICE.INFO.SERIAL");
        commandItem.responseHeader = TextFormat.format2("@GNSS,%s,OK", commandItem.command);
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commandList.add(commandItem);

        commandItem = new CommandItem();
        commandItem.command = TextFormat.format2("GET,DEVICE.INFO.FIRMWARE_VER");
        commandItem.responseHeader = TextFormat.format2("@GNSS,%s,OK", commandItem.command);
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commandList.add(commandItem);

        //Check Cur Datalink
        commandItem = new CommandItem();
        commandItem.command = TextFormat.format2("GET,DEVICE.CUR_DATALINK");
        commandItem.responseHeader = TextFormat.format2("@GNSS,%s,OK", commandItem.command);
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output);
        commandList.add(commandItem);

        commandItem = new CommandItem();
        commandItem.command = TextFormat.format2("GET,GPS.INFO.SERIAL");
        commandItem.responseHeader = TextFormat.format2("@GNSS,%s,OK", commandItem.command);
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commandList.add(commandItem);

        commandItem = new CommandItem();
        commandItem.command = TextFormat.format2("GET,GPS.INFO.HARDWARE_VER");
        // This header ends at the comma after the command with no "OK", unlike the other queries
        // in this list.
        commandItem.responseHeader = TextFormat.format2("@GNSS,%s,", commandItem.command);
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commandList.add(commandItem);

        //读取所有输出
        commandItem = new CommandItem();
        commandItem.command = TextFormat.format2("GETALL");
        commandItem.responseHeader = TextFormat.format2("@GNSS,GET,DEVICE.CUR_DATALINK");
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commandList.add(commandItem);


        return commandList;
    }


    /**
     * Builds the network data-link sequence that the base and rover lists add in the middle of
     * their own. bAutoSetWorkMode only decides whether the GGA upload period is included: false
     * includes it, true leaves it out.
     */
    private ArrayList<CommandItem> buildNetworkCommands2(NtripSetting ntripRTK, boolean bAutoSetWorkMode)
    {
        ArrayList<CommandItem> commandList = new ArrayList<>();

        CommandItem commandItem;

        // Network data link
        commandItem = new CommandItem();
        // The data link is switched to NETWORK before any network parameter is sent.
        commandItem.command = "SET,DEVICE.CUR_DATALINK,NETWORK";
        commandItem.responseHeader = TextFormat.format2("@GNSS,%s,OK", commandItem.command);
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_network);
        commandList.add(commandItem);

        //地址
        commandItem = new CommandItem();
        // The host is inserted as text and repeated in brackets in the description.
        commandItem.command = TextFormat.format2("SET,NETWORK.ADDR,%s", ntripRTK.host);
        commandItem.responseHeader = TextFormat.format2("@GNSS,%s,OK", commandItem.command);
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_cors_address);
        commandItem.description += TextFormat.format2("[%s]", ntripRTK.host);
        commandList.add(commandItem);

        //端口
        commandItem = new CommandItem();
        // The port is formatted as an integer; port 2101 gives "SET,NETWORK.PORT,2101".
        commandItem.command = TextFormat.format2("SET,NETWORK.PORT,%d", ntripRTK.port);
        commandItem.responseHeader = TextFormat.format2("@GNSS,%s,OK", commandItem.command);
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_cors_port);
        commandItem.description += TextFormat.format2("[%d]", ntripRTK.port);
        commandList.add(commandItem);

        // 挂接点
        commandItem = new CommandItem();
        commandItem.command = TextFormat.format2("SET,NETWORK.MOUNTPOINT,%s", ntripRTK.mountpoint);
        commandItem.responseHeader = TextFormat.format2("@GNSS,%s,OK", commandItem.command);
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_cors_mountpoint);
        commandItem.description += TextFormat.format2("[%s]", ntripRTK.mountpoint);
        commandList.add(commandItem);

        // 账号/密码
        commandItem = new CommandItem();
        // User and secret share one field, joined by '|'; user "u1" and secret "p1" give
        // "SET,NETWORK.MOUNTPOINTUSERPASS,u1|p1". The description appends only the user.
        commandItem.command = TextFormat.format2("SET,NETWORK.MOUNTPOINTUSERPASS,%s", TextFormat.format2("%s|%s", ntripRTK.user, ntripRTK.secret));
        commandItem.responseHeader = TextFormat.format2("@GNSS,%s,OK", commandItem.command);
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_cors_user);
        commandItem.description += TextFormat.format2("[%s]", ntripRTK.user);
        commandList.add(commandItem);

        if(!bAutoSetWorkMode)
        {
            //设置GGA发送周期 s
            commandItem = new CommandItem();
            // maxAge is sent as the GGA upload value; maxAge 5 gives "SET,NETWORK.UPLOADGGA,5" and
            // shows "[5]" in the description.
            commandItem.command = TextFormat.format2("SET,NETWORK.UPLOADGGA,%d", ntripRTK.maxAge);
            commandItem.responseHeader = TextFormat.format2("@GNSS,%s,OK", commandItem.command);
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_upload_gga_interval);
            commandItem.description += TextFormat.format2("[%d]", ntripRTK.maxAge);
            commandList.add(commandItem);
        }

        // Reconnect network
        commandItem = new CommandItem();
        // The reconnect comes last, after the address, port, mount point and credentials. It is
        // the only item here that uses send mode 6.
        commandItem.command = TextFormat.format2("SET,NETWORK.RECONNECT");
        commandItem.responseHeader = TextFormat.format2("@GNSS,%s,OK", commandItem.command);
        commandItem.sendMode = 6;
        commandItem.waitMode = 9;
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_reconnect_network);
        commandList.add(commandItem);

        return commandList;
    }

}
