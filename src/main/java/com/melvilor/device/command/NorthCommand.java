/*
 * Builds the text command lists for this receiver family. Each command is a comma-separated body
 * that buildSentence wraps as "$body*CS", paired with the reply header to wait for and a localized
 * description, and added in order to an ArrayList of CommandItem. getStartCommands sends a field
 * list and then a series of keyword-plus-0 commands, while getRoverCommands and getBaseCommands
 * pick a numeric link mode from the RadioSettings, emit only the link commands that mode needs,
 * and then send SRTKMOD with that mode. Both setters also write the new work mode and settings
 * into the shared DeviceCommandBase work state as soon as the list is built. The remaining list
 * builders return empty lists.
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

import app.device.config.AntennaHeightSettings;
import app.device.config.BaseSettings;
import app.device.config.CommandContext;
import app.device.config.DataLinkType;
import app.device.config.NtripConfig;
import app.device.config.OptionFlags;
import app.device.config.RadioConfig;
import app.device.config.RadioConfig2;
import app.device.config.RadioSettings;
import app.device.config.ReceiverProfile;
import app.device.config.ThreeFieldSetting;
import app.device.config.WorkMode2;

import java.util.ArrayList;

public class NorthCommand extends DeviceCommand2 {

    // Wraps the body as "$body*CS" with an XOR checksum over its bytes.
    private String buildSentence(String description) {
        // The body must hold at least one byte, because data[0] seeds the checksum; getBytes uses
        // the platform default charset. Example: body "AB" gives 0x41 ^ 0x42 = 0x03, so the result
        // is "$AB*03".
        byte[] data = description.getBytes();
        int checksum = data[0];
        for (int i = 1; i < data.length; i++) {
            checksum = checksum ^ data[i];
            // Java bytes are signed, so a byte above 0x7F sign-extends when XORed; masking after
            // each step keeps the running value in 0..255, so %02X prints two hex digits.
            checksum = checksum & 0xff;
        }
        return TextFormat.format2("$%s*%02X", description, checksum);
    }

    @Override
    public ArrayList<CommandItem> getConnectCommands(NtripConfig ntripConfig, ThreeFieldSetting apn, CommandContext context) { return new ArrayList<>(); }
    @Override
    public ArrayList<CommandItem> getRoverCommands(AntennaHeightSettings rover, RadioSettings data) {
        ArrayList<CommandItem> commands = new ArrayList<>();
        // Mode is 3 for a network link using NTRIP and 4 for a network link using AUTO_CASTER. Any
        // other network connect type, and every non-network link, gives 5. The same number is sent
        // later in SRTKMOD, so a new value added here also needs a matching branch in the switch
        // below.
        int mode = data.linkType == DataLinkType.Network
                ? (data.defaultRadio.mode == NtripConnectType.NTRIP ? 3
                : (data.defaultRadio.mode == NtripConnectType.AUTO_CASTER ? 4 : 5))
                : 5;
        switch (mode) {
            // Mode 3 sends four setters in this order: the APN from the three mountInfo fields,
            // the caster host and port, the mountpoint and user, and then the secret field. Each
            // setter expects a reply that starts with its own header.
            case 3:
                CommandItem cmdApn = new CommandItem();
                cmdApn.command = buildSentence(TextFormat.format2("GPAPN,1,%s,%s,%s",
                        data.defaultRadio.mountInfo.first, data.defaultRadio.mountInfo.second, data.defaultRadio.mountInfo.third));
                cmdApn.responseHeader = "$GPAPN";
                cmdApn.waitMode = 9;
                cmdApn.sendMode = 3;
                cmdApn.description = AppUtils.getStringRes(R.string.command_function_set_apn);
                commands.add(cmdApn);

                CommandItem cmdConnect = new CommandItem();
                cmdConnect.command = buildSentence(TextFormat.format2("CORURL,1,%s,%d", data.defaultRadio.host, data.defaultRadio.port));
                cmdConnect.responseHeader = "$CORURL";
                cmdConnect.waitMode = 9;
                cmdConnect.sendMode = 3;
                cmdConnect.description = AppUtils.getStringRes(R.string.command_function_set_datalink_network_parmater);
                commands.add(cmdConnect);

                CommandItem cmdAccount = new CommandItem();
                cmdAccount.command = buildSentence(TextFormat.format2("CORUSR,1,%s,%s", data.defaultRadio.mountpoint, data.defaultRadio.user));
                cmdAccount.responseHeader = "$CORUSR";
                cmdAccount.waitMode = 9;
                cmdAccount.sendMode = 3;
                cmdAccount.description = AppUtils.getStringRes(R.string.command_function_set_datalink_network_parmater);
                commands.add(cmdAccount);

                CommandItem cmdStream = new CommandItem();
                cmdStream.command = buildSentence(TextFormat.format2("CORSTR,1,%s,1", data.defaultRadio.secret));
                cmdStream.responseHeader = "$CORSTR";
                cmdStream.waitMode = 9;
                cmdStream.sendMode = 3;
                cmdStream.description = AppUtils.getStringRes(R.string.command_function_set_datalink_network_parmater);
                commands.add(cmdStream);
                break;
            // Mode 4 sends the APN and then a single GPURL carrying the host plus the primary and
            // secondary ports; no mountpoint, user or secret is sent.
            case 4:
                CommandItem cmdUser = new CommandItem();
                cmdUser.command = buildSentence(TextFormat.format2("GPAPN,1,%s,%s,%s",
                        data.defaultRadio.mountInfo.first, data.defaultRadio.mountInfo.second, data.defaultRadio.mountInfo.third));
                cmdUser.responseHeader = "$GPAPN";
                cmdUser.waitMode = 9;
                cmdUser.sendMode = 3;
                cmdUser.description = AppUtils.getStringRes(R.string.command_function_set_apn);
                commands.add(cmdUser);

                CommandItem cmdConnect2 = new CommandItem();
                cmdConnect2.command = buildSentence(TextFormat.format2("GPURL,1,%s,%d,%d",
                        data.defaultRadio.host,
                        data.defaultRadio.primaryPort,
                        data.defaultRadio.secondaryPort));
                cmdConnect2.responseHeader = "$GPURL";
                cmdConnect2.waitMode = 9;
                cmdConnect2.sendMode = 3;
                cmdConnect2.description = AppUtils.getStringRes(R.string.command_function_set_datalink_network_parmater);
                commands.add(cmdConnect2);
                break;
            // Mode 5 adds no link commands, so only the SRTKMOD line follows.
            default:
                break;
        }
        // Appended last for every mode, after any link settings. Example: an NTRIP network link
        // gives the body "SRTKMOD,1,3,3,1,0,1,0,0,0".
        CommandItem cmdDatalink = new CommandItem();
        cmdDatalink.command = buildSentence(TextFormat.format2("SRTKMOD,1,%d,3,1,0,1,0,0,0", mode));
        cmdDatalink.responseHeader = "$GPCOL";
        cmdDatalink.waitMode = 9;
        cmdDatalink.sendMode = 3;
        cmdDatalink.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
        commands.add(cmdDatalink);
        // The new profile starts as a copy of the shared work state, so fields not set here are
        // kept, and is then copied back in one step. The shared state therefore reports Rover as
        // soon as this list is returned, before any command is sent or acknowledged.
        ReceiverProfile config = new ReceiverProfile();
        config.copyFrom(DeviceCommandBase.getInstance().workState);
        config.workMode = WorkMode2.Rover;
        config.roverSetting.copyFrom(rover);
        config.connection.copyFrom(data);
        DeviceCommandBase.getInstance().workState.copyFrom(config);
        return commands;
    }
    @Override
    public ArrayList<CommandItem> getOptionCommands(OptionFlags data) { return new ArrayList<>(); }
    public ArrayList<CommandItem> getStaticCommands(RadioConfig config) { return new ArrayList<>(); }
    public ArrayList<CommandItem> getStartCommands2() { return new ArrayList<>(); }
    @Override
    public CommandType getType() {
        return CommandType.TYPE_COMMAND_NORTH;
    }

    @Override
    public ArrayList<CommandItem> getStartCommands() {
        // Called only for its side effect of refreshing the battery text; the returned value is
        // discarded.
        getTitle();
        ArrayList<CommandItem> commands = new ArrayList<>();

        // This first command carries a full field list. Every later command in this list sends
        // only its keyword with argument 0 and waits for a reply that has the same header.
        CommandItem cmdReportRate = new CommandItem();

        cmdReportRate.command = buildSentence(TextFormat.format2("GPCOL,1,0,1,5,3,5,4,5,5,7"));
        cmdReportRate.responseHeader = "$GPCOL";
        cmdReportRate.sendMode = 3;
        cmdReportRate.waitMode = 9;
        cmdReportRate.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);
        commands.add(cmdReportRate);

        CommandItem cmdOutput = new CommandItem();
        cmdOutput.command = buildSentence("SRTKMOD,0");
        cmdOutput.responseHeader = "$SRTKMOD";
        cmdOutput.sendMode = 3;
        cmdOutput.waitMode = 9;
        cmdOutput.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commands.add(cmdOutput);

        CommandItem cmdApnConfig = new CommandItem();
        cmdApnConfig.command = buildSentence("GPAPN,0");
        cmdApnConfig.responseHeader = "$GPAPN";
        cmdApnConfig.sendMode = 3;
        cmdApnConfig.waitMode = 9;
        cmdApnConfig.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commands.add(cmdApnConfig);

        CommandItem cmdUrlPrimaryConfig = new CommandItem();
        cmdUrlPrimaryConfig.command = buildSentence("CORURL,0");
        cmdUrlPrimaryConfig.responseHeader = "$CORURL";
        cmdUrlPrimaryConfig.sendMode = 3;
        cmdUrlPrimaryConfig.waitMode = 9;
        cmdUrlPrimaryConfig.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commands.add(cmdUrlPrimaryConfig);

        CommandItem cmdUserPrimaryConfig = new CommandItem();
        cmdUserPrimaryConfig.command = buildSentence("CORUSR,0");
        cmdUserPrimaryConfig.responseHeader = "$CORUSR";
        cmdUserPrimaryConfig.sendMode = 3;
        cmdUserPrimaryConfig.waitMode = 9;
        cmdUserPrimaryConfig.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commands.add(cmdUserPrimaryConfig);

        CommandItem cmdPasswordPrimaryConfig = new CommandItem();
        cmdPasswordPrimaryConfig.command = buildSentence("CORSTR,0");
        cmdPasswordPrimaryConfig.responseHeader = "$CORSTR";
        cmdPasswordPrimaryConfig.sendMode = 3;
        cmdPasswordPrimaryConfig.waitMode = 9;
        cmdPasswordPrimaryConfig.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commands.add(cmdPasswordPrimaryConfig);

        CommandItem cmdUrlSecondaryConfig = new CommandItem();
        cmdUrlSecondaryConfig.command = buildSentence("GPURL,0");
        cmdUrlSecondaryConfig.responseHeader = "$GPURL";
        cmdUrlSecondaryConfig.sendMode = 3;
        cmdUrlSecondaryConfig.waitMode = 9;
        cmdUrlSecondaryConfig.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commands.add(cmdUrlSecondaryConfig);

        // This command and the next use waitMode -1, while the rest of this list uses 9.
        CommandItem cmdGetImei = new CommandItem();
        cmdGetImei.command = buildSentence("GPIMEI,0");
        cmdGetImei.responseHeader = "$GPIMEI";
        cmdGetImei.sendMode = 3;
        cmdGetImei.waitMode = -1;
        cmdGetImei.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commands.add(cmdGetImei);

        CommandItem cmdGetSwVer = new CommandItem();
        cmdGetSwVer.command = buildSentence("SOSVER,0");
        cmdGetSwVer.responseHeader = "$SOSVER";
        cmdGetSwVer.sendMode = 3;
        cmdGetSwVer.waitMode = -1;
        cmdGetSwVer.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commands.add(cmdGetSwVer);

        return commands;
    }

    @Override
    public int getMaxRetries() { return 0; }

    @Override
    public String getTitle(){
        // The battery text (the handheld's own) is updated only while the built-in receiver is
        // connected. Otherwise the previous text stays as it is.
        if (DeviceManager.getInstance().getConnectionType().isLocal() && DeviceManager.getInstance().getConnectState() == IoCallback.ConnectResult.SUCCESS)
        {
            // Stays 0 before Lollipop (API 21), where the capacity property is not read, so the
            // text then ends up as the formatted 0 followed by "%".
            int nBattery = 0;
            try {
                BatteryManager bm = (BatteryManager) AppUtils.appContext.getSystemService(Context.BATTERY_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    nBattery = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            } catch (Exception e) {
                // battery level stays 0 when it cannot be read
            }

            DeviceCommandBase.getInstance().deviceInfo.batteryText = TextFormat.formatInt(nBattery) + "%";
        }

        return null;
    }
    /**
     * Of these capability flags, only APN support is reported as true.
     */
    @Override
    public boolean hasApn() { return true; }
    @Override
    public boolean hasBasePdopLimit() { return false; }
    @Override
    public boolean hasBaseStartDelay() { return false; }
    @Override
    public boolean hasCutAngle() { return false; }

    @Override
    public boolean isTiltEnabled() { return false; }

    @Override
    public ArrayList<CommandItem> getBaseCommands(BaseSettings base, RadioSettings data) {
        ArrayList<CommandItem> commands = new ArrayList<>();
        // Mode is 7 for a network link, 6 for ExtendSerialPort and 8 for every other link; only
        // mode 7 sends link commands ahead of SRTKMOD.
        int mode = data.linkType == DataLinkType.Network
                ? 7
                : (data.linkType == DataLinkType.ExtendSerialPort ? 6 : 8);
        switch (mode) {
            case 7:
                // For a network base, the APN goes out from the three mountInfo fields, followed
                // by GPURL with the host and both ports, the same pair that the mode-4 rover
                // branch sends.
                CommandItem cmdApn = new CommandItem();
                cmdApn.command = buildSentence(TextFormat.format2("GPAPN,1,%s,%s,%s",
                        data.defaultRadio.mountInfo.first, data.defaultRadio.mountInfo.second, data.defaultRadio.mountInfo.third));
                cmdApn.responseHeader = "$GPAPN";
                cmdApn.waitMode = 9;
                cmdApn.sendMode = 3;
                cmdApn.description = AppUtils.getStringRes(R.string.command_function_set_apn);
                commands.add(cmdApn);

                CommandItem cmdConnect2 = new CommandItem();
                cmdConnect2.command = buildSentence(TextFormat.format2("GPURL,1,%s,%d,%d",
                        data.defaultRadio.host,
                        data.defaultRadio.primaryPort,               data.defaultRadio.secondaryPort));
                cmdConnect2.responseHeader = "$GPURL";
                cmdConnect2.waitMode = 9;
                cmdConnect2.sendMode = 3;
                cmdConnect2.description = AppUtils.getStringRes(R.string.command_function_set_datalink_network_parmater);
                commands.add(cmdConnect2);
                break;
            default:
                break;
        }
        // The resulting list order is: any link settings, then SRTKMOD, then the GPWKP position,
        // then the GPDDF data format.
        CommandItem cmdDatalink = new CommandItem();
        cmdDatalink.command = buildSentence(TextFormat.format2("SRTKMOD,1,%d,3,1,0,1,0,0,0", mode));
        cmdDatalink.responseHeader = "$GPCOL";
        cmdDatalink.waitMode = 9;
        cmdDatalink.sendMode = 3;
        cmdDatalink.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
        commands.add(cmdDatalink);
        CommandItem cmdBase = new CommandItem();
        // Per the format pattern, latitude and longitude use ten decimal places and height uses
        // four.
        cmdBase.command = buildSentence(TextFormat.format2("GPWKP,%.10f,%.10f,%.4f", base.baseCoord.getLatitude(), base.baseCoord.getLongitude(), base.baseCoord.getHeight()));
        cmdBase.responseHeader = "$GPWKP";
        cmdBase.waitMode = 9;
        cmdBase.sendMode = 3;
        cmdBase.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
        commands.add(cmdBase);
        // dataFormat is matched case-insensitively and must not be null. "CMR" gives 2 and
        // "RTCM23" gives 1; any other name, such as "RTCM32", falls back to 0.
        int iDataFormat = 0;
        if (base.dataFormat.equalsIgnoreCase("CMR"))
            iDataFormat = 2;
        else if (base.dataFormat.equalsIgnoreCase("RTCM23"))
            iDataFormat = 1;
        CommandItem cmdDataFormat = new CommandItem();
        cmdDataFormat.command = buildSentence(TextFormat.format2("GPDDF,%d", iDataFormat));
        cmdDataFormat.responseHeader = "$GPDDF";
        cmdDataFormat.waitMode = 9;
        cmdDataFormat.sendMode = 3;
        cmdDataFormat.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
        commands.add(cmdDataFormat);

        // Follows the same pattern as the rover path: copy the shared state, set Base with these
        // base and link settings, and write the result back once the list is built.
        ReceiverProfile config = new ReceiverProfile();
        config.copyFrom(DeviceCommandBase.getInstance().workState);
        config.workMode = WorkMode2.Base;
        config.baseSetting.copyFrom(base);
        config.connection.copyFrom(data);
        DeviceCommandBase.getInstance().workState.copyFrom(config);
        return commands;
    }

    @Override
    public ArrayList<CommandItem> getRadioFrequencyCommands(RadioConfig2 data) { return new ArrayList<>(); }
}
