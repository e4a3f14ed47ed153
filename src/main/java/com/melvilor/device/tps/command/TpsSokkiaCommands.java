/*
 * Builds command strings and the start-up command list for one total-station protocol, reporting
 * its own CommandType from getType. Slash-prefixed commands carry their own CRLF, while the short
 * angle and distance codes are returned bare. Several hooks return null where this type has no
 * command. Each start item carries a responseHeader, which TpsCommandManager.handleResponse looks
 * for in reply lines to complete it.
 */
package com.melvilor.device.tps.command;

import com.singular.survey.R;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandType;
import com.melvilor.software.settings.SoftwareSettings;

import app.cad.element.PointEntity;
import app.survey.model.ReflectorType;
import app.survey.model.SurveyMode;

import java.util.ArrayList;

public class TpsSokkiaCommands extends TpsCommandBase
{
	/**
	 * 方位角设置命令
	 * @param azimuth	方位角
	 * @return			命令字符串
	 */
	@Override
	public String getAzimuthCommand(double azimuth)
	{
		// The angle is formatted with FORMAT_ANGLE_DU_FENMIAO, with no hemisphere and 0 decimals,
		// then wrapped as /Dc plus CRLF.
		return TextFormat.format2("/Dc %s\r\n", AngleFormat2.FORMAT_ANGLE_DU_FENMIAO.formatWithDecimals(azimuth, AngleFormat2.HEMISPHERE_NONE, 0));
	}
	
	@Override
	public String getStationCommand(PointEntity pointCoordinate)
	{
		// Order follows the north-first display setting: x, y, z when it is on, otherwise y, x, z.
		// z is always last, and each value goes through formatDefault.
		if (SoftwareSettings.getInstance().isDisplayNorthFirst())
		{
			return TextFormat.format2("/Da %s,%s,%s\r\n", TextFormat.formatDefault(pointCoordinate.x), TextFormat.formatDefault(pointCoordinate.y), TextFormat.formatDefault(pointCoordinate.z));
		}
		
		return TextFormat.format2("/Da %s,%s,%s\r\n", TextFormat.formatDefault(pointCoordinate.y), TextFormat.formatDefault(pointCoordinate.x), TextFormat.formatDefault(pointCoordinate.z));
	}
	
	@Override
	public String getTargetTypeCommand(ReflectorType type)
	{
		return TextFormat.format2("/C %d\r\n", type.getCode());
	}
	
	@Override
	public String getAverageDistanceCommand()
	{
		// Returns the same value as getDistanceCommand.
		return getDistanceCommand();
	}
	
	@Override
	public String getStartCommand()
	{
		// null means this type supplies no start command. The mode, mode setup and stop-angle
		// hooks below do the same.
		return null;
	}
	
	@Override
	public String getModeCommand(SurveyMode theMode)
	{
		return null;
	}
	
	@Override
	public String getModeSetupCommand(SurveyMode theMode)
	{
		return null;
	}
	
	@Override
	public String getStopAngleCommand()
	{
		return null;
	}
	
	@Override
	public String getStopDistanceCommand()
	{
		return "12H";
	}
	
	@Override
	public String getAngleCommand()
	{
		return "00H";
	}
	
	@Override
	public String getDistanceCommand()
	{
		return "11H";
	}
	
	@Override
	public String getHeaderText()
	{
		return "Da\r\n";
	}
	
	@Override
	public CommandType getType()
	{
		return CommandType.TYPE_COMMAND_TPS_SOKKIA;
	}
	
	@Override
	public ArrayList<CommandItem> getStartCommands()
	{
		ArrayList<CommandItem> commandItems = new ArrayList<CommandItem>();

		{
			// Three items in order B, C, Di. The first two complete on a line containing @TPOK;
			// and the last on one containing Di. All three share the same description text.
			CommandItem item = new CommandItem();
			item.command = "B";
			item.responseHeader = "@TPOK;";
			item.sendMode = 3;
			item.waitMode = 9;
			item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
			commandItems.add(item);
		}

		{
			CommandItem item = new CommandItem();
			item.command = "C";
			item.responseHeader = "@TPOK;";
			item.sendMode = 3;
			item.waitMode = 9;
			item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
			commandItems.add(item);
		}

		{
			CommandItem item = new CommandItem();
			item.command = "Di";
			item.responseHeader = "Di";
			item.sendMode = 3;
			item.waitMode = -1;
			item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
			commandItems.add(item);
		}
		
		return commandItems;
	}
}
