/*
 * Builds ordered lists of CommandItem that configure an OEM receiver board, choosing plain-text
 * commands or framed hex commands according to deviceType. setOemType changes deviceType and also
 * tells the listener which sentence parser to switch to, so it has to run before the lists are
 * built; until then deviceType is TYPE_OEM_NOVATEL. getRoverCommands and getBaseCommands append to
 * the list returned by the NtripCommand parent, while getStartCommands and
 * getBestPosOutputCommands start from empty lists. Each item carries the command text, sendMode,
 * waitMode, the response header to wait for and a localized description.
 */
package com.melvilor.device.command;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.nmeaparse.NmeaMessage;
import app.device.config.AntennaHeightSettings;
import app.device.config.BaseSettings;
import app.device.config.OemType;
import app.device.config.RadioSettings;

import java.util.ArrayList;

// OEM板卡指令
public class OemReceiverCommands extends NtripCommand {
    /**
     * Selects the branch taken by getRoverCommands, getBaseCommands and getBestPosOutputCommands.
     * For any value other than TYPE_OEM_NOVATEL or TYPE_OEM_TRIMBLE, the rover and base lists hold
     * only the parent's items and the best-position list stays empty.
     */
    protected OemType deviceType = OemType.TYPE_OEM_NOVATEL;

	//设置当前接收机类型，并切换对应的解析类型
    @Override
    public void setOemType(OemType deviceType) {
    	// The field is stored before the switch, so later builders see the new type even when
    	// listener is null or the type has no case. In those situations the parser is simply not
    	// switched.
    	this.deviceType = deviceType;
    	switch (deviceType)
    	{
		case TYPE_OEM_NOVATEL:{
	    	if (null != listener)
	    		listener.onSentence(NmeaMessage.GNSS_PARSE_BINARY_NOVATEL);
	    	break;
		}
		case TYPE_OEM_TRIMBLE:
	    	if (null != listener)
	    		listener.onSentence(NmeaMessage.GNSS_PARSE_ASCII_ZHD);
			break;
		default:
			break;
    	}
	}
    
    //不同厂家的rover 初始化指令
    @Override
    public ArrayList<CommandItem> getRoverCommands(AntennaHeightSettings antennaHeight, RadioSettings radioSettings) {

    	// Starts from the parent's rover list, so its items keep their place at the front and the
    	// board-specific items below are sent after them.
    	ArrayList<CommandItem> commandItemArray = super.getRoverCommands(antennaHeight, radioSettings);

		// Appends eight plain-text commands, each expecting "@GEOK". The cutoff uses
		// antennaHeight.precision; a precision of 10 gives the text "ecutoff 10".
		if(deviceType == OemType.TYPE_OEM_NOVATEL)
		{
			
			CommandItem item1 = new CommandItem();
			item1.command = "unlogall com2";
			item1.sendMode = 3;
			item1.waitMode = 5;
			item1.responseHeader = "@GEOK";
			item1.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
			commandItemArray.add(item1);

			CommandItem item2 = new CommandItem();
			item2.command = "datum wgs84";
			item2.sendMode = 3;
			item2.waitMode = 2;
			item2.responseHeader = "@GEOK";
			item2.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
			commandItemArray.add(item2);

			CommandItem item3 = new CommandItem();
			item3.command = "undulation table";
			item3.sendMode = 3;
			item3.waitMode = 2;
			item3.responseHeader = "@GEOK";
			item3.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
			commandItemArray.add(item3);

			CommandItem item4 = new CommandItem();
			item4.command = TextFormat.format2("ecutoff %d", antennaHeight.precision);
			item4.sendMode = 3;
			item4.waitMode = 5;
			item4.responseHeader = "@GEOK";
			item4.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
			commandItemArray.add(item4);

			CommandItem item5 = new CommandItem();
			item5.command = "fix none";
			item5.sendMode = 3;
			item5.waitMode = 9;
			item5.responseHeader = "@GEOK";
			item5.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
			commandItemArray.add(item5);

			CommandItem item6 = new CommandItem();
			item6.command = "interfacemode com2 auto novatel";
			item6.sendMode = 3;
			item6.waitMode = 9;
			item6.responseHeader = "@GEOK";
			item6.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
			commandItemArray.add(item6);

			CommandItem item7 = new CommandItem();
			item7.command = "nmeatalker gp";
			item7.sendMode = 3;
			item7.waitMode = 2;
			item7.responseHeader = "@GEOK";
			item7.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
			commandItemArray.add(item7);

			CommandItem item8 = new CommandItem();
			item8.command = "log com1 refstationb ontime 1";
			item8.sendMode = 3;
			item8.waitMode = 5;
			item8.responseHeader = "@GEOK";
			item8.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
			commandItemArray.add(item8);



		}
		else if(deviceType == OemType.TYPE_OEM_TRIMBLE)
		{
			CommandItem item1 = new CommandItem();
			// The FJ payload is "0A " followed by precision as two uppercase hex digits, so a
			// precision of 15 gives "0A 0F ". The reply is matched on "@GEFJ" instead of "@GEOK".
			item1.command = buildFrame("FJ", TextFormat.format2("0A %02X ", antennaHeight.precision));
			item1.sendMode = 3;
			item1.waitMode = 9;
			item1.responseHeader = "@GEFJ";
			item1.description = AppUtils.getStringRes(R.string.command_function_set_cut_off_angle);
			commandItemArray.add(item1);

			// 板卡输出配置（十六进制帧内容）
			String commandBuffer = "";
			commandBuffer += "07 08 FF 01 00 00 00 00 00 00 ";
			commandBuffer += "01 08 05 00 63 00 00 01 00 00 ";
			commandBuffer += "02 06 01 04 00 00 00 00 ";
			commandBuffer += "17 04 00 00 00 00 ";
			commandBuffer +=  "08 0C 00 00 00 00 00 00 00 00 00 00 00 00 ";

			CommandItem item2 = new CommandItem();
			// Each frame passes 100 cast to byte, which fits in the signed byte range, plus the
			// same fixed seven-byte prefix ahead of the buffer. The other frames in this class use
			// the same type and prefix.
			item2.command = buildHexFrame((byte) 100, "00 00 00 03 00 01 00 " + commandBuffer);
			item2.sendMode = 3;
			item2.waitMode = 30;
			item2.responseHeader = "@GEOK";
			item2.description = AppUtils.getStringRes(R.string.command_function_set_bestPosa_output);
			commandItemArray.add(item2);


			// The buffer is reset so the next frame carries only the lines below. These eight
			// lines are byte-for-byte the same as those in the TRIMBLE branch of
			// getBestPosOutputCommands, so a change to one set should be matched in the other.
			commandBuffer = "";
			commandBuffer += "07 08 FF 00 00 00 00 00 00 00 ";
			commandBuffer += "07 08 06 00 03 00 00 00 00 00 ";
			commandBuffer += "07 08 08 00 03 00 00 00 00 00 ";
			commandBuffer += "07 08 12 00 05 00 00 00 00 00 ";
			commandBuffer += "07 08 26 00 03 00 00 00 00 00 ";
			commandBuffer += "07 08 0D 00 03 00 00 00 00 00 ";
			commandBuffer += "07 08 0C 00 03 00 00 00 00 00 ";
			commandBuffer += "07 08 29 00 03 00 00 00 00 00 ";

			CommandItem item3 = new CommandItem();
			item3.command = buildHexFrame((byte) 100, "00 00 00 03 00 01 00 " + commandBuffer);
			item3.sendMode = 3;
			item3.waitMode = 9;
			item3.responseHeader = "@GEOK";
			item3.description = AppUtils.getStringRes(R.string.command_function_set_bestPosa_output);
			commandItemArray.add(item3);
		}

		

        return commandItemArray;
    }

	//TS3对接
	@Override
	public CommandType getType() {
		// Returns the same CommandType whatever deviceType is.
		return CommandType.TYPE_COMMAND_ZHD_TS3;
	}

	//获取接收机信息
	@Override
    public ArrayList<CommandItem> getStartCommands() {

		// Builds three query frames, SV, VC and IB, each with an empty payload. Each waits for its
		// own header ("@GESV", "@GEVC", "@GEIB") with a different waitMode (120, 60, 9). The list
		// does not depend on deviceType, so it is the same before and after setOemType.
		ArrayList<CommandItem> commandItemArray = new ArrayList<>();

		CommandItem cmdItem = new CommandItem();
		cmdItem.command = buildFrame("SV", "");
		cmdItem.sendMode = 3;
		cmdItem.waitMode = 120;
		cmdItem.responseHeader = "@GESV";
		cmdItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		commandItemArray.add(cmdItem);

		CommandItem cmdItem1 = new CommandItem();
		cmdItem1.command = buildFrame("VC", "");
		cmdItem1.sendMode = 3;
		cmdItem1.waitMode = 60;
		cmdItem1.responseHeader = "@GEVC";
		cmdItem1.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		commandItemArray.add(cmdItem1);

		CommandItem cmdItem2 = new CommandItem();
		cmdItem2.command = buildFrame("IB", "");
		cmdItem2.sendMode = 3;
		cmdItem2.waitMode = 9;
		cmdItem2.responseHeader = "@GEIB";
		cmdItem2.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		commandItemArray.add(cmdItem2);



		return commandItemArray;
    }
    
    @Override
    public String getTitle() {
    	// Builds the same empty-payload VC frame as the second start command.
    	return buildFrame("VC", "");
    }


	//不同的厂家 base 初始化指令
    @Override
    public ArrayList<CommandItem> getBaseCommands(BaseSettings baseSettings, RadioSettings radioSettings) {

    	// As in getRoverCommands, the parent's base items come first and the board-specific items
    	// are appended after them.
    	ArrayList<CommandItem> commandItemArray = super.getBaseCommands(baseSettings, radioSettings);

		//各个厂家设置 高度截止角、设置定位、波特率、固定base点坐标
    	if(deviceType == OemType.TYPE_OEM_NOVATEL)
		{
			CommandItem item1 = new CommandItem();
			item1.command = "fix none";
			item1.sendMode = 3;
			item1.waitMode = 5;
			item1.responseHeader = "@GEOK";
			item1.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
			commandItemArray.add(item1);

			CommandItem item2 = new CommandItem();
			item2.command = "unlogall com2";
			item2.sendMode = 3;
			item2.waitMode = 5;
			item2.responseHeader = "@GEOK";
			item2.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
			commandItemArray.add(item2);

			CommandItem item3 = new CommandItem();
			item3.command = "datum wgs84";
			item3.sendMode = 3;
			item3.waitMode = 2;
			item3.responseHeader = "@GEOK";
			item3.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
			commandItemArray.add(item3);

			CommandItem item4 = new CommandItem();
			item4.command = "undulation table";
			item4.sendMode = 3;
			item4.waitMode = 2;
			item4.responseHeader = "@GEOK";
			item4.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
			commandItemArray.add(item4);

			CommandItem item5 = new CommandItem();
			item5.command = TextFormat.format2("ecutoff %d", baseSettings.interval);
			item5.sendMode = 3;
			item5.waitMode = 5;
			item5.responseHeader = "@GEOK";
			item5.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
			commandItemArray.add(item5);

			CommandItem item6 = new CommandItem();
			item6.command = "com com2 115200";
			item6.sendMode = 3;
			item6.waitMode = 5;
			item6.responseHeader = "@GEOK";
			item6.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
			commandItemArray.add(item6);

			CommandItem item7 = new CommandItem();
			// Latitude and longitude are written with ten decimals and altitude with four. For
			// example, 31.5, 121.25 and 12.3 give "fix position 31.5000000000 121.2500000000
			// 12.3000". baseSettings.baseCoord must be non-null here.
			item7.command = TextFormat.format2("fix position %.10f %.10f %.4f", baseSettings.baseCoord.getLatitude(),baseSettings.baseCoord.getLongitude(), baseSettings.baseCoord.getAltitude());
			item7.sendMode = 3;
			item7.waitMode = 5;
			item7.responseHeader = "@GEOK";
			item7.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
			commandItemArray.add(item7);

			// dataFormat is compared without regard to case and must be non-null, since
			// equalsIgnoreCase is called on it. "cmr" therefore takes this branch, and any string
			// other than the three named formats falls through to the final else.
			if (baseSettings.dataFormat.equalsIgnoreCase("CMR")) {
				//CMR
				CommandItem item8 = new CommandItem();
				// The CMR group has four logs: the first two at ontime 1 and the last two at
				// ontime 10.
				item8.command = "log com2 cmrobs ontime 1";
				item8.sendMode = 3;
				item8.waitMode = 5;
				item8.responseHeader = "@GEOK";
				item8.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
				commandItemArray.add(item8);

				CommandItem item9 = new CommandItem();
				item9.command = "log com2 cmrgloobs ontime 1";
				item9.sendMode = 3;
				item9.waitMode = 5;
				item9.responseHeader = "@GEOK";
				item9.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
				commandItemArray.add(item9);

				CommandItem item10 = new CommandItem();
				item10.command = "log com2 cmrref ontime 10";
				item10.sendMode = 3;
				item10.waitMode = 5;
				item10.responseHeader = "@GEOK";
				item10.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
				commandItemArray.add(item10);

				CommandItem item11 = new CommandItem();
				item11.command = "log com2 cmrddesc ontime 10";
				item11.sendMode = 3;
				item11.waitMode = 5;
				item11.responseHeader = "@GEOK";
				item11.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
				commandItemArray.add(item11);
			}
			else if (baseSettings.dataFormat.equalsIgnoreCase("RTCM23")) {
				// RTCM2.x


				CommandItem item8 = new CommandItem();
				// The RTCM23 group is the shortest, with two logs: one at ontime 1 and one at
				// ontime 10.
				item8.command = "log com2 rtcm1819 ontime 1";
				item8.sendMode = 3;
				item8.waitMode = 5;
				item8.responseHeader = "@GEOK";
				item8.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
				commandItemArray.add(item8);


				CommandItem item11 = new CommandItem();
				item11.command = "log com2 rtcm24 ontime 10";
				item11.sendMode = 3;
				item11.waitMode = 5;
				item11.responseHeader = "@GEOK";
				item11.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
				commandItemArray.add(item11);

			}
			else if (baseSettings.dataFormat.equalsIgnoreCase("RTCM30")) {
				//RTCM3.0

				CommandItem item8 = new CommandItem();
				// The RTCM30 group has four logs: two at ontime 1 followed by two at ontime 10.
				item8.command = "log com2 rtcm1004 ontime 1";
				item8.sendMode = 3;
				item8.waitMode = 5;
				item8.responseHeader = "@GEOK";
				item8.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
				commandItemArray.add(item8);

				CommandItem item9 = new CommandItem();
				item9.command = "log com2 rtcm1012 ontime 1";
				item9.sendMode = 3;
				item9.waitMode = 5;
				item9.responseHeader = "@GEOK";
				item9.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
				commandItemArray.add(item9);

				CommandItem item10 = new CommandItem();
				item10.command = "log com2 rtcm1006 ontime 10";
				item10.sendMode = 3;
				item10.waitMode = 5;
				item10.responseHeader = "@GEOK";
				item10.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
				commandItemArray.add(item10);

				CommandItem item11 = new CommandItem();
				item11.command = "log com2 rtcm1008 ontime 10";
				item11.sendMode = 3;
				item11.waitMode = 5;
				item11.responseHeader = "@GEOK";
				item11.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
				commandItemArray.add(item11);

			}
			else{
				//RTCM3.x
				CommandItem item8 = new CommandItem();
				// The fallback group has five logs, three at ontime 1 and two at ontime 10. It
				// covers every dataFormat not matched above, including an empty string.
				item8.command = "log com2 rtcm1074 ontime 1";
				item8.sendMode = 3;
				item8.waitMode = 5;
				item8.responseHeader = "@GEOK";
				item8.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
				commandItemArray.add(item8);

				CommandItem item9 = new CommandItem();
				item9.command = "log com2 rtcm1084 ontime 1";
				item9.sendMode = 3;
				item9.waitMode = 5;
				item9.responseHeader = "@GEOK";
				item9.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
				commandItemArray.add(item9);

				CommandItem item10 = new CommandItem();
				item10.command = "log com2 rtcm1124 ontime 1";
				item10.sendMode = 3;
				item10.waitMode = 5;
				item10.responseHeader = "@GEOK";
				item10.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
				commandItemArray.add(item10);

				CommandItem item11 = new CommandItem();
				item11.command = "log com2 rtcm1006 ontime 10";
				item11.sendMode = 3;
				item11.waitMode = 5;
				item11.responseHeader = "@GEOK";
				item11.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
				commandItemArray.add(item11);

				CommandItem item12 = new CommandItem();
				item12.command = "log com2 rtcm1008 ontime 10";
				item12.sendMode = 3;
				item12.waitMode = 5;
				item12.responseHeader = "@GEOK";
				item12.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
				commandItemArray.add(item12);

			}
		}
		else if(deviceType == OemType.TYPE_OEM_TRIMBLE)
		{
			CommandItem item = new CommandItem();
			// Same payload shape as the rover FJ frame, but the value comes from baseSettings. A
			// value of 10 gives "0A 0A ".
			item.command = buildFrame("FJ", TextFormat.format2("0A %02X ", baseSettings.interval));
			item.sendMode = 3;
			item.waitMode = 9;
			item.responseHeader = "@GEFJ";
			item.description = AppUtils.getStringRes(R.string.command_function_set_cut_off_angle);
			commandItemArray.add(item);

			// 按差分格式选择输出配置
			String commandBuffer = "";
			// Each format adds two lines, and the first line is the same in all four. Only the
			// second line differs, and the final else again covers any unmatched format.
			if (baseSettings.dataFormat.equalsIgnoreCase("CMR")) {
				commandBuffer += "07 08 FF 01 00 00 00 00 00 00 ";
				commandBuffer += "07 08 02 01 03 00 02 00 00 00 ";
			}
			else if (baseSettings.dataFormat.equalsIgnoreCase("RTCM23")) {
				commandBuffer += "07 08 FF 01 00 00 00 00 00 00 ";
				commandBuffer += "07 08 03 01 03 00 09 00 00 00 ";
			}
			else if (baseSettings.dataFormat.equalsIgnoreCase("RTCM30")) {
				commandBuffer += "07 08 FF 01 00 00 00 00 00 00 ";
				commandBuffer += "07 08 03 01 03 00 21 00 00 00 ";
			}
			else {
				commandBuffer += "07 08 FF 01 00 00 00 00 00 00 ";
				commandBuffer += "07 0C 03 01 03 00 31 00 00 00 ";
			}
			// This line and everything after it are shared by all formats.
			commandBuffer += "03 25 00 00 00 00 00 00 00 00 00 00 ";

			// 基准站坐标：纬度、经度（弧度）和高程，各8字节
			byte[] floatByte = new byte[8];
			// Latitude is converted from degrees to radians before encoding. For example, 30°
			// becomes 30·π/180 ≈ 0.5236 rad, which is written as an eight-byte double.
			ByteUtils.writeDoubleBE(baseSettings.baseCoord.getLatitude() * Math.PI / 180, floatByte, 0);
			for(int i = 0; i < 8; i++)
				commandBuffer += TextFormat.format2("%02X ", floatByte[i]);

			// Longitude gets the same degree-to-radian conversion as latitude.
			ByteUtils.writeDoubleBE(baseSettings.baseCoord.getLongitude() * Math.PI / 180, floatByte, 0);
			for(int i = 0; i < 8; i++)
				commandBuffer += TextFormat.format2("%02X ", floatByte[i]);

			// Altitude is encoded unchanged, without the conversion applied to latitude and
			// longitude.
			ByteUtils.writeDoubleBE(baseSettings.baseCoord.getAltitude(), floatByte, 0);
			for(int i = 0; i < 8; i++)
				commandBuffer += TextFormat.format2("%02X ", floatByte[i]);

			// Three zero bytes follow the 24 coordinate bytes.
			commandBuffer += "00 00 00 ";

			commandBuffer += "01 08 0A 00 63 00 00 01 00 00 ";
			commandBuffer += "02 06 01 04 00 00 00 00 ";
			commandBuffer += "17 04 00 00 00 01";
			commandBuffer +=  "08 0C 00 00 00 00 00 00 00 00 00 00 00 00 ";

			CommandItem item1 = new CommandItem();
			// Everything goes into one frame with the same type byte and prefix as the rover
			// frames. waitMode is 30 here, as for the first rover hex frame, not 9.
			item1.command = buildHexFrame((byte) 100, "00 00 00 03 00 01 00 " + commandBuffer);
			item1.sendMode = 3;
			item1.waitMode = 30;
			item1.responseHeader = "@GEOK";
			item1.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
			commandItemArray.add(item1);




		}

    	
        return commandItemArray;
    }

	// 定位及卫星数据输出指令
    public ArrayList<CommandItem> getBestPosOutputCommands() {
		// Starts from an empty list, with no parent items. For a deviceType other than the two
		// handled types, the result stays empty.
		ArrayList<CommandItem> cmdItemArray = new ArrayList<>();

		// Appends seven text commands in a fixed order, with "unlogall com1" placed first so it
		// runs before the log requests that follow it on com1.
		if(deviceType == OemType.TYPE_OEM_NOVATEL)
		{

			CommandItem item1 = new CommandItem();
			item1.command = "unlogall com1";
			item1.sendMode = 3;
			item1.waitMode = 9;
			item1.responseHeader = "@GEOK";
			item1.description = AppUtils.getStringRes(R.string.command_function_set_bestPosa_output);
			cmdItemArray.add(item1);

			CommandItem item2 = new CommandItem();
			item2.command = "log ecutoff";
			item2.sendMode = 3;
			item2.waitMode = 9;
			item2.responseHeader = "@GEOK";
			item2.description = AppUtils.getStringRes(R.string.command_function_set_bestPosa_output);
			cmdItemArray.add(item2);

			CommandItem item3 = new CommandItem();
			item3.command = "log com1 bestposb ontime 1";
			item3.sendMode = 3;
			item3.waitMode = 9;
			item3.responseHeader = "@GEOK";
			item3.description = AppUtils.getStringRes(R.string.command_function_set_bestPosa_output);
			cmdItemArray.add(item3);

			CommandItem item4 = new CommandItem();
			item4.command = "log com1 psrdopb ontime 1";
			item4.sendMode = 3;
			item4.waitMode = 5;
			item4.responseHeader = "@GEOK";
			item4.description = AppUtils.getStringRes(R.string.command_function_set_bestPosa_output);
			cmdItemArray.add(item4);

			CommandItem item6 = new CommandItem();
			item6.command = "log com1 rangecmpb ontime 1";
			item6.sendMode = 3;
			item6.waitMode = 9;
			item6.responseHeader = "@GEOK";
			item6.description = AppUtils.getStringRes(R.string.command_function_set_bestPosa_output);
			cmdItemArray.add(item6);

			CommandItem item7 = new CommandItem();
			// Unlike the binary logs around it, which use ontime 1, this one is requested at
			// ontime 5.
			item7.command = "log com1 gpgsv ontime 5";
			item7.sendMode = 3;
			item7.waitMode = 9;
			item7.responseHeader = "@GEOK";
			item7.description = AppUtils.getStringRes(R.string.command_function_set_bestPosa_output);
			cmdItemArray.add(item7);

			CommandItem item8 = new CommandItem();
			item8.command = "log com1 refstationb ontime 1";
			item8.sendMode = 3;
			item8.waitMode = 5;
			item8.responseHeader = "@GEOK";
			item8.description = AppUtils.getStringRes(R.string.command_function_set_bestPosa_output);
			cmdItemArray.add(item8);


		}
		else if(deviceType == OemType.TYPE_OEM_TRIMBLE)
		{
			// This FJ frame has an empty payload, unlike the rover and base FJ frames, which carry
			// "0A" and a value. Its reply is matched on "@GEFJ".
			CommandItem cmdItem = new CommandItem();
			cmdItem.command = buildFrame("FJ", "");
			cmdItem.sendMode = 3;
			cmdItem.waitMode = 9;
			cmdItem.responseHeader = "@GEFJ";
			cmdItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
			cmdItemArray.add(cmdItem);

			String commandBuffer = "";
			commandBuffer += "07 08 FF 00 00 00 00 00 00 00 ";
			commandBuffer += "07 08 06 00 03 00 00 00 00 00 ";
			commandBuffer += "07 08 08 00 03 00 00 00 00 00 ";
			commandBuffer += "07 08 12 00 05 00 00 00 00 00 ";
			commandBuffer += "07 08 26 00 03 00 00 00 00 00 ";
			commandBuffer += "07 08 0D 00 03 00 00 00 00 00 ";
			commandBuffer += "07 08 0C 00 03 00 00 00 00 00 ";
			commandBuffer += "07 08 29 00 03 00 00 00 00 00 ";


			CommandItem item1 = new CommandItem();
			// The buffer and framing are the same as the second TRIMBLE frame in getRoverCommands,
			// with the same waitMode of 9.
			item1.command = buildHexFrame((byte) 100, "00 00 00 03 00 01 00 " + commandBuffer);
			item1.sendMode = 3;
			item1.waitMode = 9;
			item1.responseHeader = "@GEOK";
			item1.description = AppUtils.getStringRes(R.string.command_function_set_bestPosa_output);
			cmdItemArray.add(item1);


		}

		

		// Returns the FJ frame followed by the hex frame for TRIMBLE, seven text commands for
		// NOVATEL, or an empty list for any other type.
		return cmdItemArray;
    }

}
