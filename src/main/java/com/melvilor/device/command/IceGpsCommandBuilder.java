/*
 * Builds text AT command lists for one receiver family: a start query of the stored vector, an
 * antenna height update, and base or rover setup that can include network correction settings.
 * Each builder returns CommandItem objects for a separate sender to run in list order and sends
 * nothing itself. The base and rover builders also write shared state while building: they save
 * the chosen data link type, set the work mode in the shared work state and persist that profile
 * under the product name. Calling them therefore changes stored configuration even if the commands
 * are never sent. The antenna builder relies on vector text already held in the shared device
 * info.
 */
package com.melvilor.device.command;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.TextFormat;
import com.melvilor.device.setting.DeviceConfigManager;
import com.melvilor.software.SoftwareLicense;
import com.melvilor.software.settings.AntennaConfig;
import com.melvilor.software.settings.CorsParamConfig;

import app.device.config.AntennaHeightSettings;
import app.device.config.BaseSettings;
import app.device.config.BaseStartMode;
import app.device.config.DataLinkType;
import app.device.config.HeightMeasureMode;
import app.device.config.NetworkType;
import app.device.config.RadioSettings;
import app.device.config.ReceiverProfile;
import app.device.config.WorkMode2;

import java.util.ArrayList;

/**
 * Overrides the type, start, antenna, base and rover builders of DefaultCommand; all other
 * behaviour comes from the parent.
 */
public class IceGpsCommandBuilder extends DefaultCommand {
    @Override
    public CommandType getType() {
        return CommandType.TYPE_COMMAND_ICEGPS;
    }

    /**
     * Returns a single query whose reply is matched on +ICE_VECTOR. CommandItem's notes list wait
     * mode 9 as a delay for the timeout, and a timeout left at 0.0 falls back to the equipment
     * wait time.
     */
    @Override
    public ArrayList<CommandItem> getStartCommands() {
        ArrayList<CommandItem> commandList = new ArrayList<>();
        CommandItem commandItem;
        commandItem = new CommandItem();
        commandItem.command = "AT+ICE_VECTOR";
        commandItem.responseHeader = "+ICE_VECTOR";
        // Send mode 3 equals CommandItem.DEVICE_COMMAND_SEND_BOTH, and every item built in this
        // class uses it.
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commandList.add(commandItem);

        return commandList;
    }

    @Override
    public ArrayList<CommandItem> getAntennaCommands(
            HeightMeasureMode measureMode, double antennaHeight, double slantHeight) {
        ArrayList<CommandItem> commandList = new ArrayList<>();

        CommandItem commandItem;
        // The first five vector fields come from the last stored device reply, so nothing is sent
        // until that text is known; an empty iceVector yields an empty list.
        if (!AppContext2.getInstance().deviceInfo.iceVector.isEmpty()) {
            // Splits the stored comma-separated reply; fields 0 to 4 are copied into the new
            // command unchanged.
            DelimitedRecord strings = new DelimitedRecord();
            strings.split(AppContext2.getInstance().deviceInfo.iceVector, ",");
            commandItem = new CommandItem();
            // For a stored vector 1,2,3,4,5,9 and a slant height of 1.8, the command is
            // AT+ICE_VECTOR=1,2,3,4,5, followed by 1.8 as formatted by formatWithPrecision, so
            // only the sixth field changes.
            commandItem.command =
                    TextFormat.format2(
                            "AT+ICE_VECTOR=%s,%s,%s,%s,%s,%s",
                            strings.getString(0),
                            strings.getString(1),
                            strings.getString(2),
                            strings.getString(3),
                            strings.getString(4),
                            TextFormat.formatWithPrecision(slantHeight, true));
            commandItem.responseHeader = "+AT+ICE_VECTOR";
            commandItem.sendMode = 3;
            commandItem.waitMode = -1;
            commandItem.description =
                    AppUtils.getStringRes(R.string.command_function_set_ant_height);
            commandList.add(commandItem);
        }

        return commandList;
    }

    /**
     * Builds base setup in this order: a position or work-mode command chosen by the start mode,
     * then the network block for a Network link, then the shared configuration is updated and
     * saved.
     */
    @Override
    public ArrayList<CommandItem> getBaseCommands(BaseSettings baseSettings, RadioSettings settings) {
        ArrayList<CommandItem> commandList = new ArrayList<>();

        CommandItem commandItem;
        commandItem = new CommandItem();
        // A REPEAT start sends the stored base coordinate. Any other mode sends AT+ICE_WKMD=1, the
        // same command getRoverCommands sends with 0.
        if (baseSettings.mode == BaseStartMode.REPEAT) {
            // The pattern gives nine decimals for latitude and longitude and four for height, so
            // 30.5, 114.25 and 20 become 30.500000000,114.250000000,20.0000.
            commandItem.command =
                    TextFormat.format2(
                            "AT+BASEPOS=%.9f,%.9f,%.4f",
                            baseSettings.baseCoord.getLatitude(),
                            baseSettings.baseCoord.getLongitude(),
                            baseSettings.baseCoord.getHeight());
            commandItem.responseHeader = "+AT+BASEPOS";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description =
                    AppUtils.getStringRes(R.string.command_function_set_base_mode);
            commandList.add(commandItem);
        }
        else
        {
            commandItem.command =
                    TextFormat.format2("AT+ICE_WKMD=%d", 1);
            commandItem.responseHeader = "+AT+ICE_WKMD";
            commandItem.sendMode = 3;
            commandItem.waitMode = -1;
            commandItem.description =
                    AppUtils.getStringRes(R.string.command_function_set_base_mode);
            commandList.add(commandItem);
        }

        // Only a Network link adds this block; for any other link the list holds just the first
        // command.
        if (settings.linkType == DataLinkType.Network) {
            commandItem = new CommandItem();
            commandItem.command = TextFormat.format2("AT+ICE_CORS=0,%d", 0);
            commandItem.responseHeader = "+AT+ICE_WKMD";
            commandItem.sendMode = 3;
            commandItem.waitMode = -1;
            commandItem.description =
                    AppUtils.getStringRes(R.string.command_function_set_base_mode);
            commandList.add(commandItem);

            commandItem = new CommandItem();
            commandItem.command = TextFormat.format2("AT+ICE_CORS=0,%d", 0);
            commandItem.responseHeader = "+AT+ICE_CORS";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description =
                    AppUtils.getStringRes(R.string.command_function_set_rover_mode);
            commandList.add(commandItem);

            commandItem = new CommandItem();
            // Network mode is 2 for a Wi-Fi network type and 1 for every other type, so a
            // TYPE_WIFI radio yields AT+ICE_NETMODE=2.
            commandItem.command = TextFormat.format2("AT+ICE_NETMODE=%d",
                    settings.defaultRadio.networkType == NetworkType.TYPE_WIFI ? 2 : 1);
            commandItem.responseHeader = "+AT+ICE_NETMODE";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description =
                    AppUtils.getStringRes(R.string.command_function_set_rover_mode);
            commandList.add(commandItem);

            // Wi-Fi credentials are added only for a Wi-Fi network type. They sit after the
            // network mode command, so the sender runs them in that order.
            if (settings.defaultRadio.networkType == NetworkType.TYPE_WIFI) {
                commandItem = new CommandItem();
                commandItem.command =
                        TextFormat.format2("AT+ICE_WIFI=%s,%s",
                                settings.defaultRadio.wifiConfig.ssid,
                                settings.defaultRadio.wifiConfig.password);
                commandItem.responseHeader = "+AT+ICE_WIFI";
                commandItem.sendMode = 3;
                commandItem.waitMode = 9;
                commandItem.description =
                        AppUtils.getStringRes(R.string.command_function_set_rover_mode);
                commandList.add(commandItem);
            }

            // The caster login is added last, after the network mode and any Wi-Fi settings; host,
            // port, mountpoint, user and secret are inserted exactly as stored.
            commandItem = new CommandItem();
            commandItem.command =
                    TextFormat.format2(
                            "AT+ICE_NTRIP=0,%s,%d,%s,%s,%s",
                            settings.defaultRadio.host,
                            settings.defaultRadio.port,
                            settings.defaultRadio.mountpoint,
                            settings.defaultRadio.user,
                            settings.defaultRadio.secret);
            commandItem.responseHeader = "+AT+ICE_NTRIP";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description =
                    AppUtils.getStringRes(R.string.command_function_set_rover_mode);
            commandList.add(commandItem);
        }

        // 记录参数
        CorsParamConfig.getInstance().setDataLinkType(settings.linkType);
        // Follows setDataLinkType, so the newly chosen link type is what gets saved.
        CorsParamConfig.getInstance().saveDefault();

        // The profile starts as a copy of the shared work state, so every other field keeps its
        // current value. Only the work mode and base settings are replaced before the profile is
        // copied back and saved under the product name.
        ReceiverProfile newProfile = new ReceiverProfile();
        newProfile.copyFrom(AppContext2.getInstance().workState);
        newProfile.workMode = WorkMode2.Base;
        newProfile.baseSetting.copyFrom(baseSettings);
        // From this point, any reader of the shared work state sees Base mode, even before a
        // command from the returned list has been sent.
        AppContext2.getInstance().workState.copyFrom(newProfile);
        DeviceConfigManager.getInstance()
                .saveGeoConfig(SoftwareLicense.getInstance().getProductName(), newProfile);

        return commandList;
    }

    /**
     * Builds rover setup with work mode 0 first. A Network link then adds the correction-source,
     * network mode, optional Wi-Fi and caster commands also used by the base builder. An
     * ExtendSource link adds one correction-source command instead, and any other link type gets
     * only the work mode command.
     */
    @Override
    public ArrayList<CommandItem> getRoverCommands(AntennaHeightSettings antennaHeightSettings, RadioSettings settings) {
        ArrayList<CommandItem> commandList = new ArrayList<>();

        CommandItem commandItem;
        commandItem = new CommandItem();
        commandItem.command = TextFormat.format2("AT+ICE_WKMD=%d", 0);
        commandItem.responseHeader = "+AT+ICE_WKMD";
        commandItem.sendMode = 3;
        commandItem.waitMode = -1;
        commandItem.description =
                AppUtils.getStringRes(R.string.command_function_set_rover_mode);
        commandList.add(commandItem);

        if (settings.linkType == DataLinkType.Network) {
            commandItem = new CommandItem();
            commandItem.command = TextFormat.format2("AT+ICE_CORS=0,%d", 0);
            commandItem.responseHeader = "+AT+ICE_CORS";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description =
                    AppUtils.getStringRes(R.string.command_function_set_rover_mode);
            commandList.add(commandItem);

            commandItem = new CommandItem();
            commandItem.command = TextFormat.format2("AT+ICE_NETMODE=%d",
                    settings.defaultRadio.networkType == NetworkType.TYPE_WIFI ? 2 : 1);
            commandItem.responseHeader = "+AT+ICE_NETMODE";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description =
                    AppUtils.getStringRes(R.string.command_function_set_rover_mode);
            commandList.add(commandItem);

            if (settings.defaultRadio.networkType == NetworkType.TYPE_WIFI) {
                commandItem = new CommandItem();
                commandItem.command =
                        TextFormat.format2("AT+ICE_WIFI=%s,%s",
                                settings.defaultRadio.wifiConfig.ssid,
                                settings.defaultRadio.wifiConfig.password);
                commandItem.responseHeader = "+AT+ICE_WIFI";
                commandItem.sendMode = 3;
                commandItem.waitMode = 9;
                commandItem.description =
                        AppUtils.getStringRes(R.string.command_function_set_rover_mode);
                commandList.add(commandItem);
            }

            commandItem = new CommandItem();
            commandItem.command =
                    TextFormat.format2(
                            "AT+ICE_NTRIP=0,%s,%d,%s,%s,%s",
                            settings.defaultRadio.host,
                            settings.defaultRadio.port,
                            settings.defaultRadio.mountpoint,
                            settings.defaultRadio.user,
                            settings.defaultRadio.secret);
            commandItem.responseHeader = "+AT+ICE_NTRIP";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description =
                    AppUtils.getStringRes(R.string.command_function_set_rover_mode);
            commandList.add(commandItem);
        }
        else if (settings.linkType == DataLinkType.ExtendSource) {
            commandItem = new CommandItem();
            // Extended-source links send AT+ICE_CORS=0,2 with the constructor's wait mode, while
            // network links send 0,0 with wait mode 9.
            commandItem.command = TextFormat.format2("AT+ICE_CORS=0,%d", 2);
            commandItem.responseHeader = "+AT+ICE_CORS";
            commandItem.sendMode = 3;
            commandItem.waitMode = -1;
            commandItem.description =
                    AppUtils.getStringRes(R.string.command_function_set_rover_mode);
            commandList.add(commandItem);
        }

        // 记录参数
        CorsParamConfig.getInstance().setDataLinkType(settings.linkType);
        CorsParamConfig.getInstance().saveDefault();

        // Uses the same copy, modify and copy-back pattern as the base builder, but only the work
        // mode changes; the stored base settings are left as they were.
        ReceiverProfile newProfile = new ReceiverProfile();
        newProfile.copyFrom(AppContext2.getInstance().workState);
        newProfile.workMode = WorkMode2.Rover;
        AppContext2.getInstance().workState.copyFrom(newProfile);
        DeviceConfigManager.getInstance()
                .saveGeoConfig(SoftwareLicense.getInstance().getProductName(), newProfile);

        return commandList;
    }

    /**
     * Reads the current antenna configuration and returns its antenna commands in a new list. The
     * configured height is passed as both the vertical and the slant argument, so the slant value
     * written is that height. The list is empty while the stored vector text is empty.
     */
    public ArrayList<CommandItem> buildCurrentAntennaCommands() {
        ArrayList<CommandItem> list = new ArrayList<>();
        list.addAll(
                                getAntennaCommands(
                                        AntennaConfig.getInstance().getMeasureModeType(),
                                        AntennaConfig.getInstance().getHeight(),
                                        AntennaConfig.getInstance().getHeight()));


        return list;
    }
}
