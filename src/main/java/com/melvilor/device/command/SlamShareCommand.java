/*
 * Sets the rover mode for this device through a service call instead of queued sentences. When the
 * current device IO is a BaseUnicoreCommand, it calls /rtk_agent/mode_set. It then always saves
 * the link type to CorsParamConfig and the work state, and returns an empty list, so nothing is
 * queued.
 */
package com.melvilor.device.command;

import app.device.config.AntennaHeightSettings;
import app.device.config.DataLinkType;
import app.device.config.RadioSettings;
import com.google.gson.JsonObject;
import com.melvilor.device.io.AbstractDeviceIo;
import com.melvilor.device.io.BaseUnicoreCommand;
import com.melvilor.software.settings.CorsParamConfig;

import java.util.ArrayList;

public class SlamShareCommand extends DefaultCommand
{
	@Override
	public CommandType getType()
	{
		return CommandType.TYPE_COMMAND_SLAM_SHARE;
	}

	@Override
	public ArrayList<CommandItem> getRoverCommands(AntennaHeightSettings antennaHeightSettings, RadioSettings radioSettings)
	{
		final AbstractDeviceIo device = DeviceConnectionManager.getInstance().getDeviceIo();

		if (device != null && device instanceof BaseUnicoreCommand) {
			JsonObject jsonObject = new JsonObject();
			// rtk_mode is 1 for an ExtendSource link and 2 for any other link type.
			jsonObject.addProperty("rtk_mode", radioSettings.linkType == DataLinkType.ExtendSource ? 1 : 2);
			((BaseUnicoreCommand)device).callService("/rtk_agent/mode_set", "rtk_agent/RtkModeSrv", jsonObject);
		}

		CorsParamConfig.getInstance().setDataLinkType(radioSettings.linkType);
		CorsParamConfig.getInstance().saveDefault();

		DeviceCommandBase.getInstance().workState.connection.linkType = radioSettings.linkType;

		return new ArrayList<CommandItem>();
	}

}
