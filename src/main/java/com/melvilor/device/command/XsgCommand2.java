/*
 * Builds "$XSGCFG" text commands for the XSG receiver type: a config read at start, and base or
 * rover setups that set the mode, the ANGLE value, the input and, for UHF links, the channel, then
 * save and read back. Every setting item expects "$XSGCFG,OK" and every read expects
 * "$XSGCFG,GET". When the connection type is an internal pad, the base and rover builders also
 * write the requested settings into the shared DeviceCommandBase work state while the list is
 * built. Several overrides return null or an empty list instead of commands.
 */
package com.melvilor.device.command;

import com.singular.survey.R;

import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;

import app.device.config.AntennaHeightSettings;
import app.device.config.BaseSettings;
import app.device.config.BaseStartMode;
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

public class XsgCommand2 extends DeviceCommand2
{
    @Override
    public int getMode() {
        return 83;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getPrefix() {
        // The prefix ends with CR LF. None of the command strings in this class carries a line
        // ending.
        return "$XSGCFG,OFF\r\n";
    }

    @Override
    public boolean isEnabledK() {
        return true;
    }

    @Override
    public ArrayList<CommandItem> getStaticCommands(RadioConfig radioConfig)
    {
        // This returns an empty list. getConnectCommands, getOptionCommands and
        // getRadioFrequencyCommands return null instead, so callers must check those for null
        // before iterating.
        return new ArrayList<>();
    }

    @Override
    public CommandType getType() {
        return CommandType.TYPE_COMMAND_XSG;
    }

    @Override
    public ArrayList<CommandItem> getConnectCommands(NtripConfig ntripConfig, ThreeFieldSetting heightMeasureMode, CommandContext context)
    {
        return null;
    }

    @Override
    public ArrayList<CommandItem> getOptionCommands(OptionFlags flag)
    {
        return null;
    }

    @Override
    public ArrayList<CommandItem> getStartCommands() {
        ArrayList<CommandItem> commandList = new ArrayList<>();

        CommandItem commandItem = new CommandItem();
        // The start sequence is a single config read whose expected reply header is the command
        // itself.
        commandItem.command = "$XSGCFG,GET";
        commandItem.responseHeader = "$XSGCFG,GET";
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commandList.add(commandItem);

        return commandList;
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public boolean hasBaseStartDelay() {
        return false;
    }

    @Override
    public boolean hasBasePdopLimit() {
        return false;
    }

    public ArrayList<CommandItem> buildUnusedO() {
        return null;
    }

    @Override
    public ArrayList<CommandItem> getRoverCommands(AntennaHeightSettings antennaHeightSettings, RadioSettings radioSettings)
    {
        ArrayList<CommandItem> commandList = new ArrayList<>();

        // This first instance is filled by the rover-mode block. Each later step creates its own
        // item, so items already in the list are not overwritten.
        CommandItem commandItem = new CommandItem();

        // Rover Mode
        {
            commandItem.command = "$XSGCFG,MODE,ROVER";
            commandItem.responseHeader = "$XSGCFG,OK";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
            commandList.add(commandItem);
        }

        // Set angle
        {
            commandItem = new CommandItem();
            // The rover ANGLE value is antennaHeightSettings.precision as an integer; precision 2
            // gives "$XSGCFG,ANGLE,2".
            commandItem.command = TextFormat.format2("$XSGCFG,ANGLE,%d", antennaHeightSettings.precision);
            commandItem.responseHeader = "$XSGCFG,OK";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
            commandList.add(commandItem);
        }

        // Both branches below set this, and the INPUT command after them sends it.
        String strInput;

        // Set Channel ID
        if(radioSettings.linkType == DataLinkType.UHF)
        {
            // The source name "LORA" is sent as is inside the INPUT command.
            strInput = "LORA";

            commandItem = new CommandItem();
            // Only a UHF link sends a channel, taken from protocolConfig.channelIndex; index 3
            // gives "$XSGCFG,CHANNEL,3".
            commandItem.command = TextFormat.format2("$XSGCFG,CHANNEL,%d", radioSettings.protocolConfig.channelIndex);
            commandItem.responseHeader = "$XSGCFG,OK";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
            commandList.add(commandItem);
        }
        else
        {
            // Every non-UHF link type, network included, selects BLUETOOTH and sends no channel.
            strInput = "BLUETOOTH";
        }

        commandItem = new CommandItem();
        commandItem.command = TextFormat.format2("$XSGCFG,INPUT,%s", strInput);
        commandItem.responseHeader = "$XSGCFG,OK";
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
        commandList.add(commandItem);

        // Save Config
        {
            commandItem = new CommandItem();
            // SAVE is sent after every setting and before the final config read.
            commandItem.command = "$XSGCFG,SAVE";
            commandItem.responseHeader = "$XSGCFG,OK";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_save_config);
            commandList.add(commandItem);
        }

        // Read Config
        {
            commandItem = new CommandItem();
            commandItem.command = "$XSGCFG,GET";
            commandItem.responseHeader = "$XSGCFG,GET";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
            commandList.add(commandItem);
        }
        
        // 同步配置回缓存
        if(DeviceConnectionManager.getInstance().getConnectionType().isInternalPad()) {
            // A copy is built from the current cache, edited, then copied back into the same
            // cached object, so fields not set here keep their cached values. This runs while the
            // list is built, before any command is sent.
            ReceiverProfile workState = new ReceiverProfile();
            workState.copyFrom(DeviceCommandBase.getInstance().workState);
            workState.workMode = WorkMode2.Rover;
            workState.roverSetting.copyFrom(antennaHeightSettings);
            workState.connection.copyFrom(radioSettings);
            DeviceCommandBase.getInstance().workState.copyFrom(workState);
        }

        return commandList;
    }


    @Override
    public ArrayList<CommandItem> getBaseCommands(BaseSettings baseSetting, RadioSettings radioSettings)
    {
        ArrayList<CommandItem> commandList = new ArrayList<>();

        CommandItem commandItem = new CommandItem();

        // Base Mode
        {
            if (baseSetting.mode == BaseStartMode.REPEAT) {
                // A REPEAT base sends latitude first, then longitude, with nine decimals each and
                // four for the height. Latitude 39.9, longitude 116.3 and height 50 give
                // "$XSGCFG,MODE,BASELLH,39.900000000,116.300000000,50.0000". Any other start mode
                // sends BASEAUTO with no coordinates.
                commandItem.command = TextFormat.format2("$XSGCFG,MODE,BASELLH,%.9f,%.9f,%.4f", baseSetting.baseCoord.getLatitude(), baseSetting.baseCoord.getLongitude(), baseSetting.baseCoord.getHeight());
            }
            else
            {
                commandItem.command = "$XSGCFG,MODE,BASEAUTO";
            }
            commandItem.responseHeader = "$XSGCFG,OK";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
            commandList.add(commandItem);
        }

        // Set angle
        {
            commandItem = new CommandItem();
            // For a base the ANGLE value is baseSetting.interval, not the precision value used for
            // a rover.
            commandItem.command = TextFormat.format2("$XSGCFG,ANGLE,%d", baseSetting.interval);
            commandItem.responseHeader = "$XSGCFG,OK";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
            commandList.add(commandItem);
        }

        // Set Channel ID
        String strInput;

        if(radioSettings.linkType == DataLinkType.UHF)
        {
            // The link rule matches the rover list: UHF sends the channel and the LORA input, and
            // every other link type gets BLUETOOTH.
            strInput = "LORA";

            commandItem = new CommandItem();
            commandItem.command = TextFormat.format2("$XSGCFG,CHANNEL,%d", radioSettings.protocolConfig.channelIndex);
            commandItem.responseHeader = "$XSGCFG,OK";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
            commandList.add(commandItem);
        }
        else
        {
            strInput = "BLUETOOTH";
        }

        commandItem = new CommandItem();
        commandItem.command = TextFormat.format2("$XSGCFG,INPUT,%s", strInput);
        commandItem.responseHeader = "$XSGCFG,OK";
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
        commandList.add(commandItem);

        // Save Config
        {
            commandItem = new CommandItem();
            // As in the rover list, SAVE comes after the mode, angle, channel and input items and
            // before the read-back.
            commandItem.command = "$XSGCFG,SAVE";
            commandItem.responseHeader = "$XSGCFG,OK";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_save_config);
            commandList.add(commandItem);
        }

        // Read Config
        {
            commandItem = new CommandItem();
            commandItem.command = "$XSGCFG,GET";
            commandItem.responseHeader = "$XSGCFG,GET";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
            commandList.add(commandItem);
        }

        // 同步配置回缓存
        if(DeviceConnectionManager.getInstance().getConnectionType().isInternalPad()) {
            ReceiverProfile workState = new ReceiverProfile();
            workState.copyFrom(DeviceCommandBase.getInstance().workState);
            // The base path sets the cached work mode to Base and copies baseSetting, where the
            // rover path copies roverSetting. Both copy the radio settings into connection.
            workState.workMode = WorkMode2.Base;
            workState.baseSetting.copyFrom(baseSetting);
            workState.connection.copyFrom(radioSettings);
            DeviceCommandBase.getInstance().workState.copyFrom(workState);
        }

        return commandList;
    }

    @Override
    public ArrayList<CommandItem> getRadioFrequencyCommands(RadioConfig2 radioSettings)
    {
        return null;
    }
}
