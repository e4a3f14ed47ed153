/*
 * Configures a receiver on top of UnknownReceiverCommand. initDefaults replaces the identity, base
 * position, and source and output lists after the inherited defaults, while sendCommand ignores
 * its input. getSensorTypes extends the inherited list, and tilt capability depends on the
 * globally active command set.
 */
package com.melvilor.device.command;

import app.device.config.NamedOption;
import app.device.config.NamedOption2;
import app.device.config.NamedPosition;
import com.melvilor.software.SoftwareLicense;

import java.util.ArrayList;

public class T8ProCommand extends UnknownReceiverCommand
{

	@Override
	public ParseType getParseType()
	{
		return ParseType.PARSE_TYPE_T8PRO;
	}

	@Override
	public void sendCommand(String sContent)
	{}

	@Override
	public void initDefaults()
	{
		super.initDefaults();

		deviceInfo.receiverSerial = "T8Pro";
		deviceInfo.stationName = SoftwareLicense.getInstance().getProductName();
		deviceInfo.basePosition.name = "SA180";
		deviceInfo.basePosition.height = 0.0202;
		deviceInfo.basePosition.accuracy = 0.0202;
		deviceInfo.basePosition.longitude = 0.017;
		deviceInfo.basePosition.latitude = 0.022;

		sourceList.clear();
		sourceList.add(new NamedOption("B2b", 0x01));
		sourceList.add(new NamedOption("E6-has", 0x2));

		// The list is cleared first, so only these eight entries remain, coded 0x00 to 0x07 in
		// list order.
		outputList.clear();
		outputList.add(new NamedOption2("DISABLE", 0x00));
		outputList.add(new NamedOption2("AUTO", 0x01));
		outputList.add(new NamedOption2("WAAS", 0x02));
		outputList.add(new NamedOption2("GAGAN", 0x03));
		outputList.add(new NamedOption2("MSAS", 0x04));
		outputList.add(new NamedOption2("EGNOS", 0x05));
		outputList.add(new NamedOption2("SDCM", 0x06));
		outputList.add(new NamedOption2("BDS", 0x07));
	}

	@Override
	public ArrayList<NamedPosition> getSensorTypes()
	{
		// The extra entry, id 255, is appended after whatever the inherited list holds, on every
		// call.
		ArrayList<NamedPosition> list = super.getSensorTypes();

		NamedPosition e = new NamedPosition();
		e.id = 255;
		e.name = "SA100";
		e.height = 0.0224;
		e.accuracy = 0.0230;
		e.longitude = 0.0300;
		e.latitude = 0.0760;
		list.add(e);
		return list;
	}

	@Override
	public boolean isTiltCapable()
	{
		// This checks the globally active command set, not this object: tilt is reported only when
		// that set has the T8 Pro command type and its isEnabledT returns true.
		if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_SINGULAR_T8PRO)
		{
			return DeviceCommand2.getInstance().isEnabledT();
		} else
		{
			return false;
		}
	}
}
