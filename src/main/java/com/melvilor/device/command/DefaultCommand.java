package com.melvilor.device.command;

import app.device.config.AntennaHeightSettings;
import app.device.config.BaseSettings;
import app.device.config.CommandContext;
import app.device.config.NtripConfig;
import app.device.config.OptionFlags;
import app.device.config.RadioConfig;
import app.device.config.RadioConfig2;
import app.device.config.RadioSettings;
import app.device.config.ThreeFieldSetting;
import com.melvilor.software.settings.DirectionType;

import java.util.ArrayList;

/**
 * The command set of a receiver that takes no setting commands (an unknown receiver or a plain
 * NMEA source): every list is empty. Command sets that only add a few commands extend it.
 */
public class DefaultCommand extends DeviceCommand2
{
	@Override
	public CommandType getType()
	{
		return CommandType.TYPE_COMMAND_UNKNOWN;
	}

	@Override
	public ArrayList<DirectionType> getOptions()
	{
		return new ArrayList<DirectionType>();
	}

	@Override
	public ArrayList<CommandItem> getCommands(String params)
	{
		return new ArrayList<CommandItem>();
	}

	@Override
	public ArrayList<CommandItem> getStartCommands()
	{
		return new ArrayList<CommandItem>();
	}

	@Override
	public String getTitle()
	{
		return "";
	}

	@Override
	public String getPrefix()
	{
		return "";
	}

	@Override
	public ArrayList<CommandItem> getConnectCommands(NtripConfig n, ThreeFieldSetting s, CommandContext e)
	{
		return new ArrayList<CommandItem>();
	}

	@Override
	public ArrayList<CommandItem> getBaseCommands(BaseSettings b, RadioSettings r)
	{
		return new ArrayList<CommandItem>();
	}

	@Override
	public ArrayList<CommandItem> getRoverCommands(AntennaHeightSettings r, RadioSettings radio)
	{
		return new ArrayList<CommandItem>();
	}

	@Override
	public ArrayList<CommandItem> getStaticCommands(RadioConfig radio)
	{
		return new ArrayList<CommandItem>();
	}

	@Override
	public ArrayList<CommandItem> getRadioFrequencyCommands(RadioConfig2 radio)
	{
		return new ArrayList<CommandItem>();
	}

	@Override
	public ArrayList<CommandItem> getOptionCommands(OptionFlags flags)
	{
		return new ArrayList<CommandItem>();
	}

	@Override
	public ArrayList<CommandItem> getEmptyCommands()
	{
		return new ArrayList<CommandItem>();
	}
}
