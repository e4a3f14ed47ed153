/*
 * Sets up a receiver profile that always works as a rover. Frequencies come from settings or a
 * built-in list, and the stored geo config is loaded by product name. The link is limited to UHF
 * or an external source, and the shared channel list is replaced with two protocol entries.
 */
package com.melvilor.device.command;

import com.melvilor.device.setting.DeviceConfigManager;
import com.melvilor.software.SoftwareLicense;
import com.melvilor.software.settings.SoftwareSettings;
import app.device.config.DataLinkType;
import app.device.config.ProtocolInfo;
import app.device.config.WorkMode2;

import java.util.ArrayList;

public class SunnavT200Command2 extends DeviceCommandBase
{


	@Override
	public ParseType getParseType()
	{
		return ParseType.PARSE_TYPE_SUNNAV_T200;
	}


	@Override
	public
	void	initDefaults()
	{
		super.initDefaults();

		String sDefaultFrequency = SoftwareSettings.getInstance().getDefaultFrequencyString();

		// An empty setting falls back to the built-in pipe-separated list of eight frequencies, so
		// parseFrequencies always gets text to parse.
		if (sDefaultFrequency.isEmpty())
		{
			sDefaultFrequency = "460.0125|461.0125|462.0125|463.0125|464.0125|465.0125|466.0125|467.0125";
		}
		this.workState.connection.protocolConfig.parseFrequencies(sDefaultFrequency);

		deviceInfo.stationName = SoftwareLicense.getInstance().getProductName();

		// This runs before the link-type test below, so that test sees the link type in effect
		// after the stored config is applied.
		this.workState.applyConfig(DeviceConfigManager.getInstance().loadGeoConfig(SoftwareLicense.getInstance().getProductName()));

		this.workState.workMode = WorkMode2.Rover;
		// Any link type other than UHF is coerced to ExtendSource, which keeps the state within
		// the two choices getLinkTypes offers.
		if (this.workState.connection.linkType != DataLinkType.UHF)
		{
			this.workState.connection.linkType = DataLinkType.ExtendSource;
		}

		// channelList is static on DeviceCommandBase, so clearing it replaces the entries seen by
		// every command instance.
		DeviceCommandBase.channelList.clear();
		DeviceCommandBase.channelList.add(new ProtocolInfo("TRIMTALK", 0));
		DeviceCommandBase.channelList.add(new ProtocolInfo("TRANSEOT", 1));

	}

	@Override
	public	void sendCommand(String sCom)
	{
	}


	@Override
	public ArrayList<DataLinkType> getLinkTypes(WorkMode2 workMode)
	{
		// The same two link types are returned whatever workMode is passed.
		ArrayList<DataLinkType> linkTypeList = new ArrayList<DataLinkType>();
		linkTypeList.add(DataLinkType.UHF);	//设定为UHF
		linkTypeList.add(DataLinkType.ExtendSource);	//设定为自定义源

		return linkTypeList;
	}

}
