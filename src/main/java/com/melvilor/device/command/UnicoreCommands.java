/*
 * Defines the start-up command sequence for a receiver driven by Unicore-style text commands, on
 * top of the shared Unicore base class. Each item's expected reply header is derived from its own
 * command text. Changing a command therefore also changes the reply it waits for.
 */
package com.melvilor.device.command;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;

import java.util.ArrayList;

public class UnicoreCommands extends BaseUnicoreCommand
{
	@Override
	public CommandType getType()
	{
		return CommandType.TYPE_COMMAND_UNICORE;
		
	}
	
	// 初始化设备时发送的命令序列
	@Override
	public ArrayList<CommandItem> getStartCommands()
	{
		// Nine items are sent in list order. They are UNLOGALL, then VERSIONA, then the NMEA 0183
		// V41 setting, then six output requests: GGA, GSA, GSV, GST, ZDA and REFSTATIONA.
		ArrayList<CommandItem> listCmd = new ArrayList<CommandItem>();		
		
		// 获取全部输出状态
		CommandItem item = new CommandItem();
		item.command = "UNLOGALL";
		// For UNLOGALL the header becomes $command,UNLOGALL, and every item below follows the same
		// pattern. The header has to be built after command is assigned, or it would not contain
		// this item's text.
		item.responseHeader = TextFormat.format2("$command,%s", item.command);
		item.sendMode = 3;
		item.waitMode = 9;
		item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		listCmd.add(item);
		
		item = new CommandItem();
		item.command = "VERSIONA";
		item.responseHeader = TextFormat.format2("$command,%s", item.command);
		item.sendMode = 3;
		item.waitMode = 9;
		item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		listCmd.add(item);
		
		// NMEA 输出 V4.1 协议
		item = new CommandItem();
		item.command = "CONFIG NMEA0183 V41";
		item.responseHeader = TextFormat.format2("$command,%s", item.command);
		item.sendMode = 3;
		item.waitMode = 9;
		item.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
		listCmd.add(item);
		
		// 输出GPGGA格式
		item = new CommandItem();
		// Unlike the other LOG lines, the interval comes from formatWithPrecision(1.0, true).
		// Because the header is formatted from item.command afterwards, it matches whatever text
		// that call produces.
		item.command = TextFormat.format2("LOG GPGGA ONTIME %s", TextFormat.formatWithPrecision(1.0, true));
		item.responseHeader = TextFormat.format2("$command,%s", item.command);
		item.sendMode = 3;
		item.waitMode = 9;
		item.description = AppUtils.getStringRes(R.string.command_function_set_data_output);
		listCmd.add(item);
				
		// 输出GNGSA格式
		item = new CommandItem();
		item.command = "LOG GNGSA ONTIME 1";
		item.responseHeader = TextFormat.format2("$command,%s", item.command);
		item.sendMode = 3;
		item.waitMode = 9;
		item.description = AppUtils.getStringRes(R.string.command_function_set_data_output);
		listCmd.add(item);

		// 输出GPGSV格式
		item = new CommandItem();
		item.command = "LOG GPGSV ONTIME 1";
		item.responseHeader = TextFormat.format2("$command,%s", item.command);
		item.sendMode = 3;
		item.waitMode = 9;
		item.description = AppUtils.getStringRes(R.string.command_function_set_stop_record);
		listCmd.add(item);
		
		// 设定NMEA-GST
		item = new CommandItem();
		item.command = "GPGST 1";
		item.responseHeader = TextFormat.format2("$command,%s", item.command);
		item.sendMode = 3;
		item.waitMode = 9;
		item.description = AppUtils.getStringRes(R.string.command_function_set_data_output);
		listCmd.add(item);		

		// 设定NMEA-ZDA
		item = new CommandItem();
		item.command = "LOG GPZDA ONTIME 1";
		item.responseHeader = TextFormat.format2("$command,%s", item.command);
		item.sendMode = 3;
		item.waitMode = 9;
		item.description = AppUtils.getStringRes(R.string.command_function_set_data_output);
		listCmd.add(item);

		// 每10秒输出基准站信息
		item = new CommandItem();
		item.command = "LOG REFSTATIONA ONTIME 10";
		item.responseHeader = TextFormat.format2("$command,%s", item.command);
		item.sendMode = 3;
		item.waitMode = 9;
		item.description = AppUtils.getStringRes(R.string.command_function_set_data_output);
		listCmd.add(item);
				
		return listCmd;
	}
}
