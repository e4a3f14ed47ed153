/*
 * Supplies an AT-style command set for one receiver type. It provides a start-up sequence that
 * reads the parameters and turns on four outputs, an empty antenna list and a single warm-reset
 * command. Each CommandItem pairs the text to send with the reply header expected back.
 */
package com.melvilor.device.command;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;

import app.device.config.HeightMeasureMode;

import java.util.ArrayList;

public class NmeaFmiCommands extends BaseCommand2
{

	@Override
	public CommandType getType()
	{
		return CommandType.TYPE_COMMAND_NMEA_FMI;
		
	}
	

	@Override
	public boolean canRestart()
	{
		return true;
	}
	
	// 初始化设备时发送的命令序列
	@Override
	public ArrayList<CommandItem> getStartCommands()
	{
		// Items are sent in list order. The parameter read comes first and is matched against
		// Version, while each of the four enable commands that follow expects OK.
		ArrayList<CommandItem> listCmd = new ArrayList<CommandItem>();		
		
		// 获取全部输出状态
		CommandItem item = new CommandItem();
		item.command = "AT+READ_PARA";
		item.responseHeader = "Version"; 
		item.sendMode = 3;
		item.waitMode = -1;
		item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		listCmd.add(item);
				
		item = new CommandItem();
		item.command = "AT+GPGGA=1";
		item.responseHeader = "OK"; 
		item.sendMode = 3;
		item.waitMode = -1;
		item.description = AppUtils.getStringRes(R.string.command_function_set_data_output);
		listCmd.add(item);	

		item = new CommandItem();
		item.command = "AT+GPGST=1";
		item.responseHeader = "OK"; 
		item.sendMode = 3;
		item.waitMode = -1;
		item.description = AppUtils.getStringRes(R.string.command_function_set_data_output);
		listCmd.add(item);

		item = new CommandItem();
		item.command = "AT+GPZDA=1";
		item.responseHeader = "OK"; 
		item.sendMode = 3;
		item.waitMode = -1;
		item.description = AppUtils.getStringRes(R.string.command_function_set_data_output);
		listCmd.add(item);

		item = new CommandItem();
		item.command = "AT+GPSAT=1";
		item.responseHeader = "OK"; 
		item.sendMode = 3;
		item.waitMode = -1;
		item.description = AppUtils.getStringRes(R.string.command_function_set_data_output);
		listCmd.add(item);
						
		return listCmd;
	}

	@Override
	public ArrayList<CommandItem> getAntennaCommands(HeightMeasureMode heightMode, double offset_x, double offset_y)
	{
		// The height mode and both offsets are ignored, and a fresh empty list is returned
		// whatever the arguments.
		return new ArrayList<CommandItem>();
	}

	@Override
	public ArrayList<CommandItem> getRtkResetCommands()
	{
		ArrayList<CommandItem> listCommand = new ArrayList<CommandItem>();
		
		CommandItem item;
		
		// Unlike the start-up items, the reset item sets no description.
		item = new CommandItem();
		item.command = "AT+WARM_RESET";
		item.responseHeader = "OK"; 
		item.sendMode = 3;
		item.waitMode = -1;						
		listCommand.add(item);
		
		return listCommand;
	}
}
