/*
 * Parses semicolon-separated device replies and copies their fields into the shared work state. It
 * also reports which NTRIP types, link types and base start modes this parser offers. sendCommand
 * splits the reply and drops it unless field 1 is zero, then branches on the tag in field 0. The
 * $SRTKMOD reply sets the work mode and radio mode. Later $CORURL, $GPURL and $CORSTR replies read
 * those modes, so how they are stored depends on whether a mode reply was handled first.
 */
package com.melvilor.device.command;

import app.device.config.BaseStartMode;
import app.device.config.DataLinkType;
import app.device.config.TiltSensorType;
import app.device.config.WorkMode2;
import com.melvilor.device.ntrip.NtripConnectType;
import java.util.ArrayList;

public class NorthCommand2 extends DeviceCommandBase
{

	@Override
	public void sendCommand(String strData)
	{
		// Replies with fewer than three fields are ignored, since the branches below read from
		// field 2 upward.
		if (sharedState.split(strData, ";") < 3)
		{
			return;
		}

		// Field 1 holds the status, so a nonzero result
		// skips the reply before any state is touched.
		if (0 != sharedState.getInt(1))
			return;

		String cmd = sharedState.getString(0);
		if (cmd.equals("$SRTKMOD"))
		{
			// The mode code sets the rover/base mode and the link type separately. For example, 7
			// gives Base over Network with AUTO_CASTER and the base setting enabled. 13 falls
			// outside 0–9, so it gives Rover with the same network settings and the base setting
			// disabled.
			int nWorkModel = sharedState.getInt(2);

			if (nWorkModel >= 0 && nWorkModel <= 2)
			{
				workState.workMode = WorkMode2.Rover;
			}
			else if (nWorkModel >= 3 && nWorkModel <= 9)
			{
				workState.workMode = WorkMode2.Base;
			}
			else
			{
				workState.workMode = WorkMode2.Rover;
			}

			// Codes 6, 10, anything above 16 and any negative code match none of these branches,
			// so the previous link type and radio mode stay in place.
			if (1 == nWorkModel || 3 == nWorkModel || 7 == nWorkModel || 9 == nWorkModel || 13 == nWorkModel || 14 == nWorkModel)
			{
				workState.connection.linkType = DataLinkType.Network;
				workState.connection.defaultRadio.mode = NtripConnectType.AUTO_CASTER;
				// Only this branch writes the base flag; every other code keeps its previous
				// value.
				workState.baseSetting.enabled = (7 == nWorkModel || 9 == nWorkModel || 14 == nWorkModel);
			}
			else if (0 == nWorkModel || 11 == nWorkModel || 12 == nWorkModel)
			{
				workState.connection.linkType = DataLinkType.Network;
				workState.connection.defaultRadio.mode = NtripConnectType.NTRIP;
			}
			else if (2 == nWorkModel || 4 == nWorkModel || 8 == nWorkModel || 15 == nWorkModel || 16 == nWorkModel)
			{
				workState.connection.linkType = DataLinkType.UHF;
			}
			else if (5 == nWorkModel)
			{
				workState.connection.linkType = DataLinkType.ExtendSerialPort;
			}
		}
		else if (cmd.equals("$GPAPN"))
		{
			workState.connection.defaultRadio.apn.name = sharedState.getString(2);
			workState.connection.defaultRadio.apn.user = sharedState.getString(3);
			workState.connection.defaultRadio.apn.password = sharedState.getString(4);
		}
		else if (cmd.equals("$CORURL"))
		{
			// The host is kept here only outside AUTO_CASTER, because under AUTO_CASTER it comes
			// from $GPURL; the port is taken in either case.
			if (workState.connection.defaultRadio.mode != NtripConnectType.AUTO_CASTER)
				workState.connection.defaultRadio.host = sharedState.getString(2);
			workState.connection.defaultRadio.port = sharedState.getInt(3);
		}
		else if (cmd.equals("$CORUSR"))
		{
			workState.connection.defaultRadio.mountpoint = sharedState.getString(2);
			workState.connection.defaultRadio.user = sharedState.getString(3);
		}
		else if (cmd.equals("$CORSTR"))
		{
			workState.connection.defaultRadio.secret = sharedState.getString(2);

			// When the work mode is Base, field 2 is also stored as the base identifier.
			if (workState.workMode == WorkMode2.Base)
				workState.connection.defaultRadio.baseId = sharedState.getString(2);
		}
		else if (cmd.equals("$GPURL"))
		{
			// This is the counterpart of the $CORURL rule: the host is taken from this reply only
			// under AUTO_CASTER.
			if (workState.connection.defaultRadio.mode == NtripConnectType.AUTO_CASTER)
				workState.connection.defaultRadio.host = sharedState.getString(2);
			workState.connection.defaultRadio.primaryPort = sharedState.getInt(3);
			workState.connection.defaultRadio.secondaryPort = sharedState.getInt(4);
		}
		else if (cmd.equals("$GPIMEI"))
		{

		}
		else if (cmd.equals("$SOSVER"))
		{

		}
	}

	@Override
	public ParseType getParseType()
	{
		return ParseType.PARSE_TYPE_NORTH;
	}

	@Override
	public void initDefaults()
	{
		super.initDefaults();

		deviceInfo.tiltSensorType = TiltSensorType.None;

		DeviceConnectionManager.getInstance().setTiltSurveyMode(false);

		// Clearing first keeps repeated calls from adding the entries twice.
		messageList.clear();

		final String strDiffType = "RTCM23|RTCM30|CMR";
		// The pipe is escaped because split takes a regex; the result is RTCM23, RTCM30 and CMR,
		// in that order.
		String cmrMountLines[] = strDiffType.toUpperCase().trim().split("\\|");
		for (int i = 0; i < cmrMountLines.length; ++i)
		{
			messageList.add(cmrMountLines[i]);
		}
	}

	@Override
	public ArrayList<NtripConnectType> getNtripTypes(WorkMode2 workMode)
	{
		ArrayList<NtripConnectType> ntripTypeList = new ArrayList<NtripConnectType>();

		// Base mode offers only AUTO_CASTER; other modes list NTRIP first, then AUTO_CASTER.
		if (workMode != WorkMode2.Base)
			ntripTypeList.add(NtripConnectType.NTRIP);
		ntripTypeList.add(NtripConnectType.AUTO_CASTER);

		return ntripTypeList;
	};

	@Override
	public ArrayList<DataLinkType> getLinkTypes(WorkMode2 workMode)
	{
		ArrayList<DataLinkType> linkTypeList = new ArrayList<DataLinkType>();

		// The same three link types are returned whatever the work mode.
		linkTypeList.add(DataLinkType.Network);
		linkTypeList.add(DataLinkType.UHF);
		linkTypeList.add(DataLinkType.ExtendSerialPort);

		return linkTypeList;
	}

	@Override
	public ArrayList<BaseStartMode> getSurveyModes()
	{
		ArrayList<BaseStartMode> surveyModeList = new ArrayList<BaseStartMode>();
		surveyModeList.add(BaseStartMode.REPEAT);
		surveyModeList.add(BaseStartMode.SURVEY_POINT);
		return surveyModeList;
	};

}
