/*
 * Interprets tagged text replies from a receiver, one reply per sendCommand call, and stores
 * device identity, antenna geometry, base or rover mode, radio and network link details and
 * satellite system settings into the inherited deviceInfo, workState and modeSetting. Each reply
 * is routed by the first tag it contains. Some branches send further command batches through
 * DeviceConnectionManager, and the tagged answers to those batches come back through sendCommand.
 * Three capability flags are reset by initDefaults, raised by model or constellation replies, and
 * read by the capability overrides. Several branches read state left by earlier replies, so the
 * position mode, network state and network mode answers must arrive before the UHF mode and NTRIP
 * mode answers for the follow-up logic to see them.
 */
package com.melvilor.device.command;

import com.singular.survey.R;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.device.ntrip.NtripSourceTable;
import com.melvilor.software.settings.SoftwareSettings;
import app.device.config.DataLinkType;
import app.device.config.PowerLevel2;
import app.device.config.WorkMode2;
import app.device.control.EventDispatcher;

import java.util.ArrayList;

public class SokkiaInfoCommand extends DeviceCommandBase
{
	/**
	 * Raised when the model reply is GCX3 or HiPer VR, or when the receiver answers the BeiDou
	 * query; isReadyToRead returns it.
	 */
	private boolean beidouEnabled = false;
	/**
	 * Raised by the GCX3 and HiPer VR models or by any Galileo reply, whatever its ON/OFF value;
	 * isAutoStartSupported returns it.
	 */
	private boolean galileoEnabled = false;
	/**
	 * Only the SBAS reply raises it; no model branch touches it, so it stays false after
	 * initDefaults until that reply arrives.
	 */
	private boolean sbasEnabled = false;
	
	@Override
	public ParseType getParseType()
	{
		return ParseType.PARSE_TYPE_SOKKIA;
	}

	@Override
	public boolean isAutoStartSupported()
	{
		return galileoEnabled;
	}

	@Override
	public boolean isDynamicSupported()
	{
		return sbasEnabled;
	}
	
	@Override
	public void initDefaults() {
		// The base defaults run first, then the flags and the GCX2 antenna geometry are applied,
		// so a session counts as GCX2 until a model reply says otherwise.
		super.initDefaults();
		
		beidouEnabled = false;
		galileoEnabled = false;
		sbasEnabled = false;
		
		deviceInfo.position.name = "GCX2";
		deviceInfo.position.heightOffset = 0.0;
		// heightOffset was just set to zero, so each phase offset keeps its constant unchanged,
		// e.g. 0.1518 - 0.0 = 0.1518 for phaseOffset1.
		deviceInfo.position.phaseOffset1 = 0.15180000000000002 - deviceInfo.position.heightOffset;
		deviceInfo.position.phaseOffset2 = 0.1524 - deviceInfo.position.heightOffset;
		deviceInfo.position.radius = 0.100;
	}

	@Override
	public boolean isReadyToRead()
	{
		return beidouEnabled;
	}

	@Override
	public void sendCommand(String strResponse)
	{
		// The value is whatever follows the first space; e.g. "%power_level% 85" gives "85". With
		// no space, a space at index 0, or a space as the last character, the value stays empty.
		String strResultData = "";
		int nIndex = strResponse.indexOf(" ");
		if(nIndex > 0 && nIndex + 1 < strResponse.length())
		{
			strResultData = strResponse.substring(nIndex + 1);
		}
		
		// Tags are tested in this fixed order with contains, so a reply holding several tags is
		// handled only by the first branch that matches, and a reply with no known tag changes
		// nothing.
		if (strResponse.contains("%power_level%"))
		{
			deviceInfo.powerLevel = strResultData;
		}
		else if (strResponse.contains("%rcv_ver_main%"))
		{
			deviceInfo.firmwareVersion = strResultData;
		}
		else if (strResponse.contains("%rcv_ver_boot%"))
		{
			deviceInfo.biosVersion = strResultData;
		}
		else if (strResponse.contains("%rcv_ver_hardware"))
		{
			deviceInfo.hardwareVersion = strResultData;
		}
		else if (strResponse.contains("%device_model%"))
		{
			deviceInfo.model = strResultData;
			
			// Matching ignores case, so "gcx3" also selects this geometry; any unknown model falls
			// through to the final branch, which clears the name, zeroes all offsets and the
			// radius, and lowers both flags.
			if (deviceInfo.model.equalsIgnoreCase("GCX3"))
			{
				deviceInfo.position.name = "GCX3";
				deviceInfo.position.heightOffset = 0.0;
				deviceInfo.position.phaseOffset1 = 0.15669999999999998 - deviceInfo.position.heightOffset;
				deviceInfo.position.phaseOffset2 = 0.1546 - deviceInfo.position.heightOffset;
				deviceInfo.position.radius = 0.100;
				
				galileoEnabled = true;
				beidouEnabled = true;
			}
			else if (deviceInfo.model.equalsIgnoreCase("GCX2"))
			{
				deviceInfo.position.name = "GCX2";
				deviceInfo.position.heightOffset = 0.0;
				deviceInfo.position.phaseOffset1 = 0.15180000000000002 - deviceInfo.position.heightOffset;
				deviceInfo.position.phaseOffset2 = 0.1524 - deviceInfo.position.heightOffset;
				deviceInfo.position.radius = 0.100;
				
				galileoEnabled = false;
				beidouEnabled = false;
			}
			else if (deviceInfo.model.equalsIgnoreCase("HiPer VR"))
			{
				deviceInfo.position.name = "HiPer VR";
				// The L1 offset is computed before measureHeight is reset, so it subtracts
				// whatever measureHeight held from the previous model or initDefaults.
				deviceInfo.position.phaseOffset1 = 0.0587 - deviceInfo.position.heightOffset;
				deviceInfo.position.heightOffset = 0.0;
				deviceInfo.position.phaseOffset2 = 0.0528 - deviceInfo.position.heightOffset;
				deviceInfo.position.radius = 0.100;
				
				// Choosing this model also overwrites the radio settings with fixed values,
				// including TopCon_1000 power, until later UHF replies replace them.
				this.workState.connection.protocolConfig.channelIndex = 1;
				this.workState.connection.protocolConfig.channel = 1;
				this.workState.connection.protocolConfig.stopBits = 2;
				this.workState.connection.protocolConfig.stopBits = 13;
				this.workState.connection.protocolConfig.power = PowerLevel2.TopCon_1000;
				
				// The frequency list comes from the app settings; the built-in pipe-separated list
				// is parsed only when that string is empty.
				String strFrequencyList = SoftwareSettings.getInstance().getDefaultFrequencyString();
				if(strFrequencyList.isEmpty())
				{
					 strFrequencyList = "451.55|453.55|455.55|457.55|459.55|461.55|463.55|465.55|467.55|469.55";
				}
				
				this.workState.connection.protocolConfig.parseFrequencies(strFrequencyList);
				
				galileoEnabled = true;
				beidouEnabled = true;
			}
			else
			{
				deviceInfo.position.name = "";
				deviceInfo.position.heightOffset = 0.0;
				deviceInfo.position.phaseOffset1 = 0.0 - deviceInfo.position.heightOffset;
				deviceInfo.position.phaseOffset2 = 0.0 - deviceInfo.position.heightOffset;
				deviceInfo.position.radius = 0.000;
				
				galileoEnabled = false;
				beidouEnabled = false;
			}
		}
		else if (strResponse.contains("%device_sn%"))
		{
			// The device serial and the GNSS board serial and version are stored exactly as the
			// space-split value gives them.
			deviceInfo.serialNumber = strResultData;
		}
		else if (strResponse.contains("%gnss_sn%"))
		{
			deviceInfo.oem.serial = strResultData;
		}
		else if (strResponse.contains("%gnss_ver%"))
		{
			deviceInfo.oem.version = strResultData;
		}
		else if (strResponse.contains("%get_position_mode%"))
		{
			// Only the exact lowercase value "sp" selects Base and forces the long-link type;
			// anything else, including an empty value, means Rover. sendModemSetup reads this mode
			// later.
			if(strResultData.equals("sp"))
			{
				this.workState.workMode = WorkMode2.Base;	
				this.workState.connection.linkType = DataLinkType.LONGLINK;
			}
			else
			{
				this.workState.workMode = WorkMode2.Rover;				
			}
		}
		else if (strResponse.contains("%get_ref_pos_geo%"))
		{
			// {37.000000,113.000000,300.000,
			nIndex = strResponse.indexOf("{");
			// If no "{" is found, or it sits first or last, the space-split value from above is
			// kept and split instead.
			if (nIndex > 0 && nIndex + 1 < strResponse.length())
			{
				strResultData = strResponse.substring(nIndex + 1);
			}
			
			// Fields 1 and 2 of the comma-separated text are parsed as degree-minute-second angles
			// and field 3 as the height, as in the sample above.
			double lfLatitude = AngleFormat2.FORMAT_ANGLE_DU_FEN_MIAO_dms.parse(splitField(strResultData, 1, ","));
			double lfLongitude = AngleFormat2.FORMAT_ANGLE_DU_FEN_MIAO_dms.parse(splitField(strResultData, 2, ","));
			
			String strHeight = splitField(strResultData, 3, ",");
			int nPos = strHeight.indexOf("}");
			if (nPos > 0)
			{
				// The end index is nPos, so only the brace and what follows it are dropped;
				// this cut only happens when "}" is not the first character.
				strHeight = strHeight.substring(0, nPos);					
			}
			double lfHeight = GeoMath.parseDouble(strHeight);
			
			this.workState.baseSetting.refPosition.setLatitude(lfLatitude);
			this.workState.baseSetting.refPosition.setLongitude(lfLongitude);
			this.workState.baseSetting.refPosition.setHeight(lfHeight);
		}
		else if (strResponse.contains("%get_rtcm3_base_stid%"))
		{
			this.workState.baseSetting.stationId = strResultData;
		}
		else if (strResponse.contains("%get_pos_elm%"))
		{
			// The same integer is stored both as the rover precision and as the base elevation
			// mask.
			this.workState.roverSetting.precision = GeoMath.parseInt(strResultData);
			this.workState.baseSetting.elevationMask = GeoMath.parseInt(strResultData);
		}
		else if (strResponse.contains("%get_bt_clint_addr%"))
		{
			// The address is taken by splitting on the tag itself rather than on a space; an
			// all-zero address is treated as no address, and quotes are stripped afterwards.
			String bluetoothAddress = splitField(strResponse, 1, "%get_bt_clint_addr%");
			if (bluetoothAddress.contains("00:00:00:00:00:00"))
			{
				bluetoothAddress = "";
			}

			workState.connection.ntripAccount.first = bluetoothAddress.replace("\"", "");
		}
		else if (strResponse.contains("%get_bt_clint_pin%"))
		{
			// The reply content is ignored; the second account field is always set to "0000".
			workState.connection.ntripAccount.second = "0000";
		}
		else if (strResponse.contains("%get_bt_client_enable%"))
		{
			// 蓝牙连接状态
			if (strResultData.equalsIgnoreCase("y"))
			{
				this.workState.connection.linkType = DataLinkType.LONGLINK;
			}
		}
		else if (strResponse.contains("%get_uhf_mode%"))
		{
			// A value of on selects the UHF link and runs the modem setup without the radio power
			// toggle; any other value runs it with the toggle and leaves linkType unchanged.
			if (strResultData.equalsIgnoreCase("on"))
			{
				this.workState.connection.linkType = DataLinkType.UHF;

				sendModemSetup(false);
			}
			else
			{
				sendModemSetup(true);
			}
		}
		else if (strResponse.contains("%get_uhf_channel%"))
		{
			// Radio replies carry their value after "=" rather than a space; if there is no "=" or
			// it is first or last, the setting is left as it was.
			nIndex = strResponse.indexOf("=");
			if (nIndex > 0 && nIndex + 1 < strResponse.length())
			{
				String strValue = strResponse.substring(nIndex + 1);
				this.workState.connection.protocolConfig.setChannelIndex(GeoMath.parseInt(strValue));
			}
		}
		else if (strResponse.contains("%get_uhf_type%"))
		{
			nIndex = strResponse.indexOf("=");
			if (nIndex > 0 && nIndex + 1 < strResponse.length())
			{
				String strValue = strResponse.substring(nIndex + 1);
				this.workState.connection.protocolConfig.stopBits = GeoMath.parseInt(strValue);
			}
		}
		else if (strResponse.contains("%get_uhf_power%"))
		{
			nIndex = strResponse.indexOf("=");
			if (nIndex > 0 && nIndex + 1 < strResponse.length())
			{
				String strValue = strResponse.substring(nIndex + 1);
				// Codes map to power levels: 4 to TopCon_100, 3 to TopCon_250, 2 to TopCon_500;
				// every other code, including whatever parseInt returns for bad text, maps to
				// TopCon_1000.
				switch (GeoMath.parseInt(strValue))
				{
				case 4:
					this.workState.connection.protocolConfig.power = PowerLevel2.TopCon_100;
					break;
				case 3:
					this.workState.connection.protocolConfig.power = PowerLevel2.TopCon_250;
					break;
				case 2:
					this.workState.connection.protocolConfig.power = PowerLevel2.TopCon_500;
					break;
				default:
					this.workState.connection.protocolConfig.power = PowerLevel2.TopCon_1000;
					break;
				}
			}
		}
		else if (strResponse.contains("%get_network_state%"))
		{
			// The state text follows "#" with quotes removed; without a usable "#", the
			// space-split value is used.
			nIndex = strResponse.indexOf("#");
			if (nIndex > 0 && nIndex + 1 < strResponse.length())
			{
				strResultData = strResponse.substring(nIndex + 1).replace("\"", "");
			}
			
			// 1: newly connected, 2: still connected, 0: not connected
			int nType = 1;
			
			// nType ends as 2 when the state matches the previous one ignoring case and contains
			// "connected", as 0 when it lacks "connected", and otherwise stays 1. E.g. a previous
			// "" then "connected" posts 1, a repeat posts 2, and an empty reply posts 0 with
			// "network closed".
			boolean bSameState = this.workState.connection.defaultRadio.networkState.equalsIgnoreCase(strResultData);
			if (bSameState || !strResultData.contains("connected"))
			{
				if (bSameState && strResultData.contains("connected"))
				{
					nType = 2;
				}
				else
				{
					if(strResultData.isEmpty())
					{
						strResultData = "network closed";
					}
					nType = 0;
				}
			}
			EventDispatcher.postNotice(nType, strResultData);
			// Storing the state after posting lets the next reply compare against it; the network
			// mode branch also reads it.
			this.workState.connection.defaultRadio.networkState = strResultData;
		}
		else if (strResponse.contains("%get_network_mode%"))
		{
			if (strResultData.equalsIgnoreCase("on"))
			{
				// The network link is chosen only if the last stored network state contains
				// "connected", so a network state reply must come before this one.
				if(this.workState.connection.defaultRadio.networkState.contains("connected"))
				{
					this.workState.connection.linkType = DataLinkType.Network;
				}
			}
		}
		else if (strResponse.contains("%get_ntrip_imode%"))
		{
			// The rtcm3 input is redirected only for a rover that is not already on the network
			// link; the three commands are joined and sent as one string.
			if (strResultData.equalsIgnoreCase("rtcm3") && this.workState.workMode == WorkMode2.Rover && this.workState.connection.linkType != DataLinkType.Network)
			{
				this.workState.connection.linkType = DataLinkType.ExtendSource;
				
				String strCommand = "";
				strCommand = "set,cur/term/imode,cmd\r\n";
				strCommand += "set,cur/term/jps/1,{rtcm3,-1,y,/dev/ntrip/a}\r\n";
				strCommand += "set,cur/term/imode,jps\r\n";
				
				DeviceConnectionManager.getInstance().sendString(strCommand);
			}
		}
		else if (strResponse.contains("%CASTER_TABLE%"))
		{
			// Each caster table line goes to the shared source table singleton as soon as it
			// arrives.
			NtripSourceTable.getInstance().parseLine(strResultData);
		}
		else if (strResponse.contains("%get_pos_navsys_gps%"))
		{
			// Only ON, in any case, enables GPS; OFF, empty or other text disables it.
			modeSetting.gpsEnabled = strResultData.equalsIgnoreCase("ON");
		}
		else if (strResponse.contains("%get_pos_navsys_gln%"))
		{
			modeSetting.glonassEnabled = strResultData.equalsIgnoreCase("ON");
		}
		else if (strResponse.contains("%get_pos_navsys_sbas%"))
		{
			modeSetting.sbasMode = strResultData.equalsIgnoreCase("ON") ? 1 : 0;
			
			// The flag records that the receiver answered the SBAS query, so it is set even when
			// the value is OFF; the BeiDou and Galileo branches below work the same way.
			sbasEnabled = true;
		}
		else if (strResponse.contains("%get_pos_navsys_beidou%"))
		{
			modeSetting.beidouMode = strResultData.equalsIgnoreCase("ON") ? 1 : 0;
			
			beidouEnabled = true;
		}
		else if (strResponse.contains("%get_pos_navsys_galileo%"))
		{
			galileoEnabled = true;
			modeSetting.galileoEnabled =  strResultData.equalsIgnoreCase("ON");
		}
	}
	
	/**
	 * Sends a fixed sequence of tagged command batches, one sendString call per batch. The lines
	 * tagged %get_uhf_channel%, %get_uhf_type% and %get_uhf_power% request values whose replies
	 * sendCommand parses. When isBaseMode is true, the sequence is bracketed by commands that
	 * switch the radio power on and off; when it is false and the stored work mode is Base, RTCM3
	 * output messages are configured on the modem afterwards.
	 */
	private void sendModemSetup(boolean isBaseMode)
	{
		String strCommand = "";
		
		if (isBaseMode)
		{
			strCommand = "%set_radio_on%set,pwr/pb/r2/mode,on\r\n";
			DeviceConnectionManager.getInstance().sendString(strCommand);
		}
		strCommand = "%TEST%\r\n";
		strCommand += "%GET_CUR_TERM%print,/cur/term\r\n";
		strCommand += "%%dm,/dev/modem/a\r\n";
		DeviceConnectionManager.getInstance().sendString(strCommand);
		strCommand = "%GET_PORT_RATE%print,/par/dev/ser/a/rate\r\n";
		strCommand += "%GET_PORT_IMODE%print,/par/dev/modem/a/imode\r\n";		
		DeviceConnectionManager.getInstance().sendString(strCommand);
		strCommand = "%setrtscts%set,/par/dev/modem/a/rtscts,off\r\n";
		strCommand += "%%set,cur/term/eoff,\"#MOFF#\"\r\n";
		DeviceConnectionManager.getInstance().sendString(strCommand);
		strCommand = "%%set,cur/term/echo,/dev/null\r\n";
		strCommand += "%%set,cur/term/imode,cmd\r\n";
		strCommand += "%%dm,/dev/modem/a\r\n";
		DeviceConnectionManager.getInstance().sendString(strCommand);
		strCommand = "%1%set,/par/dev/modem/a/ewrap,off\r\n";		
		strCommand += "%2%set,/par/dev/modem/a/echo,/dev/null\r\n";		
		strCommand += "%3%set,/par/dev/modem/a/imode,echo\r\n";		
		DeviceConnectionManager.getInstance().sendString(strCommand);
		strCommand = "%4%set,/par/dev/modem/a/echo,/cur/term\r\n";
		strCommand += "%5%set,/par/cur/term/imode,echo\r\n";		
		strCommand += "%6%set,/par/cur/term/echo,/dev/modem/a\r\n";
		DeviceConnectionManager.getInstance().sendString(strCommand);
		strCommand = "++++\r\n";
		strCommand += "%get_uhf_channel%print,modem/uhf/chtx\r\n";
		strCommand += "%get_uhf_type%print,modem/uhf/type\r\n";		
		DeviceConnectionManager.getInstance().sendString(strCommand);
		strCommand = "%get_uhf_power%print,modem/uhf/lpower\r\n";
		strCommand += "ATO\r\n";
		strCommand += "%%#MOFF#\r\n";
		strCommand += "#OFF#\r\n";
		strCommand += "#EOFF#\r\n";
		DeviceConnectionManager.getInstance().sendString(strCommand);
		strCommand = "%%set,/par/dev/modem/a/echo,/dev/null\r\n";
		strCommand += "%%set,/par/dev/modem/a/imode,cmd\r\n";
		strCommand += "%%#MOFF#\r\n";
		DeviceConnectionManager.getInstance().sendString(strCommand);
		strCommand = "%%set,/par/cur/term/echo,/dev/null\r\n";
		strCommand += "%%set,cur/term/imode,cmd\r\n";
		DeviceConnectionManager.getInstance().sendString(strCommand);
		strCommand = "%%set,/par/dev/modem/a/imode,cmd\r\n";
		strCommand += "%%set,/par/dev/modem/a/rtscts,off\r\n";
		DeviceConnectionManager.getInstance().sendString(strCommand);
		
		if (isBaseMode)
		{
			strCommand = "%set_radio_on%set,pwr/pb/r2/mode,off\r\n";
			DeviceConnectionManager.getInstance().sendString(strCommand);
		}
		else if (this.workState.workMode == WorkMode2.Base)
		{
			strCommand = "%CTrSERBASE2RTCM_MSM1%";
			strCommand += "em,/dev/modem/a,rtcm3/{1073:1.00,1083:1.00}\r\n";
			DeviceConnectionManager.getInstance().sendString(strCommand);
			strCommand = "%%em,/dev/modem/a,rtcm3/{1093:1.00,1103:1.00}\r\n";
			DeviceConnectionManager.getInstance().sendString(strCommand);
			strCommand = "%%em,/dev/modem/a,rtcm3/{1113:1.00,1123:1.00}\r\n";
			DeviceConnectionManager.getInstance().sendString(strCommand);
			strCommand = "%%em,/dev/modem/a,rtcm3/{1113:1.00,1123:1.00}\r\n";
			DeviceConnectionManager.getInstance().sendString(strCommand);
			strCommand = "%CTrSERBASE2RTCM_MSM2%";
			strCommand += "em,/dev/modem/a,rtcm3/{1006:{10.0,0.8},1008:{10.0,1.8},4091t:{10.0,2.8},1033:{10.0,3.8}}\r\n";
			DeviceConnectionManager.getInstance().sendString(strCommand);
			
		}
	}

	@Override
	public boolean fillDeviceDetails(ArrayList<String> list, ArrayList<String> listValues)
	{
		// Both lists are cleared and refilled in step, so index i of list labels index i of
		// listValues; eight pairs are added and true is always returned.
		list.clear();
		listValues.clear();
		
		list.add(AppUtils.getStringRes(R.string.label_detail_device_info_serial)); // 序列号
		listValues.add(deviceInfo.serialNumber);

		list.add(AppUtils.getStringRes(R.string.label_detail_device_info_model)); // 型号
		listValues.add(deviceInfo.model);

		list.add(AppUtils.getStringRes(R.string.label_detail_device_info_firmware_version)); // 固件版本
		listValues.add(deviceInfo.firmwareVersion);

		list.add(AppUtils.getStringRes(R.string.label_detail_device_info_hardware_version)); // 硬件版本
		listValues.add(deviceInfo.hardwareVersion);

		list.add(AppUtils.getStringRes(R.string.label_detail_device_info_bios_version)); // BIOS版本
		listValues.add(deviceInfo.biosVersion);

		list.add(AppUtils.getStringRes(R.string.label_detail_device_info_oem_serial)); // OEM序列号
		listValues.add(deviceInfo.oem.serial);

		list.add(AppUtils.getStringRes(R.string.label_detail_device_info_oem_version)); // OEM版本
		listValues.add(deviceInfo.oem.version);
		
		list.add(AppUtils.getStringRes(R.string.label_detail_device_info_battery_power)); // 电池电量
		// The battery entry comes from the inherited getBatteryLevelText rather than from
		// deviceInfo.
		listValues.add(getBatteryLevelText());

		return true;
	}
}
