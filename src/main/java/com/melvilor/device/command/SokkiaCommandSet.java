/*
 * Builds ordered lists of CommandItem records, each holding a text command with a %tag% prefix,
 * the header expected in the reply and a description, for start-up, base and rover setup,
 * satellite-system choice and NTRIP caster access. The public builders such as getBaseCommands and
 * getRoverCommands add a fixed run of items. They then splice in lists from private helpers chosen
 * by the connection's link type, so helper output lands inside the caller's sequence. Several
 * builders read the DeviceCommandBase singleton for work state or device model. The only field
 * declared here, frameReader, lets encodeCommand collect raw bytes and wrap each 128-byte chunk in
 * a hex-counted, checksummed frame.
 */
package com.melvilor.device.command;

import com.singular.survey.R;

import app.device.config.AntennaHeightSettings;
import app.device.config.BaseSettings;
import app.device.config.CommandContext;
import app.device.config.DataLinkType;
import app.device.config.NtripConfig;
import app.device.config.NtripSetting;
import app.device.config.OptionFlags;
import app.device.config.RadioConfig;
import app.device.config.RadioConfig2;
import app.device.config.RadioSettings;
import app.device.config.ThreeFieldSetting;
import app.device.config.WorkMode2;
import app.device.control.EventDispatcher;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.Checksum;
import com.melvilor.base.TextFormat;
import com.melvilor.software.settings.SoftwareSettings;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * Sokkia 接收机命令集合
 */
public class SokkiaCommandSet extends DeviceCommand2 {
	/**
	 * Holds bytes passed to encodeCommand until at least 128 have built up. Anything left after a
	 * frame is cut stays here for the next call, so bytes from separate callers on the same
	 * instance would be mixed into the same frames.
	 */
	protected ByteBufferReader frameReader = new ByteBufferReader();

	/**
	 * Builds the link-specific tail of the base setup. For UHF it first adds the whole radio
	 * sequence from getRadioCommands in base mode, then rebuilds the output list on /dev/modem/a.
	 * For LONGLINK it turns UHF power off and does the same on /dev/btsvc/a. Any other link type
	 * adds nothing from the switch, so only the three NTRIP-off items after it come back.
	 * getBaseCommands calls it after the station text items.
	 */
	private ArrayList<CommandItem> getBaseModeCommands(RadioSettings settings) {
		ArrayList<CommandItem> commandList = new ArrayList<>();
		switch (settings.linkType) {
			case UHF: {
				// Passing true makes getRadioCommands send mprot as timeoutMs unchanged and add an
				// lpower line chosen from the power setting. The radio items therefore come before
				// the dm item below, not after it.
				commandList.addAll(getRadioCommands(settings.protocolConfig, true));

				CommandItem commandItem;
				commandItem = new CommandItem();
				// The dm item comes before the em items on the same port. The rover LONGLINK
				// branch describes the same dm command as clearing the port, so moving it after
				// the em items would drop the messages they add.
				commandItem.command = "%CTrSERBASE0%" + "dm,/dev/modem/a";
				commandItem.responseHeader = "%CTrSERBASE0%";
				commandItem.waitMode = 9;
				commandItem.sendMode = 3;
				commandItem.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
				commandList.add(commandItem);

				commandItem = new CommandItem();
				// The message set is split over several em items on one port. Each adds more rtcm3
				// message numbers with a 1.00 value, and only the first and last of the group
				// carry a named tag.
				commandItem.command = "%CTrSERBASE2RTCM_MSM1%" + "em,/dev/modem/a,rtcm3/{1073:1.00,1083:1.00}";
				commandItem.responseHeader = "%CTrSERBASE2RTCM_MSM1%";
				commandItem.waitMode = 9;
				commandItem.sendMode = 3;
				commandItem.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
				commandList.add(commandItem);

				commandItem = new CommandItem();
				// The empty %% tag pairs with a NAK responseHeader, unlike the tagged items around
				// it, whose header repeats their own tag.
				commandItem.command = "%%" + "em,/dev/modem/a,rtcm3/{1093:1.00,1103:1.00}";
				commandItem.responseHeader = "NAK";
				commandItem.waitMode = 9;
				commandItem.sendMode = 3;
				commandItem.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
				commandList.add(commandItem);

				commandItem = new CommandItem();
				commandItem.command = "%%" + "em,/dev/modem/a,rtcm3/{1113:1.00,1123:1.00}";
				commandItem.responseHeader = "NAK";
				commandItem.waitMode = 9;
				commandItem.sendMode = 3;
				commandItem.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
				commandList.add(commandItem);

				commandItem = new CommandItem();
				// Unlike the earlier em items, each message number here gets a pair of values in
				// braces instead of a single 1.00.
				commandItem.command = "%CTrSERBASE2RTCM_MSM2%" + "em,/dev/modem/a,rtcm3/{1006:{10.0,0.8},1008:{10.0,1.8},4091t:{10.0,2.8},1033:{10.0,3.8}}";
				commandItem.responseHeader = "%CTrSERBASE2RTCM_MSM2%";
				commandItem.waitMode = 9;
				commandItem.sendMode = 3;
				commandItem.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
				commandList.add(commandItem);

				commandItem = new CommandItem();
				// UHF sets the Bluetooth service type to none, while the LONGLINK branch sets it
				// to sb. The same %set_bt_type% tag therefore carries different values depending
				// on the link.
				commandItem.command = "%set_bt_type%" + "set,/par/bt/svc/a/type,none";
				commandItem.responseHeader = "%set_bt_type%";
				commandItem.waitMode = 9;
				commandItem.sendMode = 3;
				commandItem.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
				commandList.add(commandItem);
			}
			break;
			// LONGLINK sends base output through /dev/btsvc/a instead of the modem. UHF power is
			// switched off first, and no radio sequence is added.
			case LONGLINK: {
				CommandItem commandItem;
				commandItem = new CommandItem();
				commandItem.command = "%set_uhf_off%" + "set,pwr/pb/r2/mode,off";
				commandItem.responseHeader = "%set_uhf_off%";
				commandItem.waitMode = 9;
				commandItem.sendMode = 3;
				commandItem.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
				commandList.add(commandItem);


				commandItem = new CommandItem();
				commandItem.command = "%CTrSERBASE0%" + "dm,/dev/btsvc/a";
				commandItem.responseHeader = "%CTrSERBASE0%";
				commandItem.waitMode = 9;
				commandItem.sendMode = 3;
				commandItem.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
				commandList.add(commandItem);

				commandItem = new CommandItem();
				commandItem.command = "%CTrSERBASE2RTCM_MSM1%" + "em,/dev/btsvc/a,rtcm3/{1073:1.00,1083:1.00}";
				commandItem.responseHeader = "%CTrSERBASE2RTCM_MSM1%";
				commandItem.waitMode = 9;
				commandItem.sendMode = 3;
				commandItem.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
				commandList.add(commandItem);

				commandItem = new CommandItem();
				commandItem.command = "%%" + "em,/dev/btsvc/a,rtcm3/{1093:1.00,1103:1.00}";
				commandItem.responseHeader = "NAK";
				commandItem.waitMode = 9;
				commandItem.sendMode = 3;
				commandItem.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
				commandList.add(commandItem);

				commandItem = new CommandItem();
				commandItem.command = "%%" + "em,/dev/btsvc/a,rtcm3/{1113:1.00,1123:1.00}";
				commandItem.responseHeader = "NAK";
				commandItem.waitMode = 9;
				commandItem.sendMode = 3;
				commandItem.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
				commandList.add(commandItem);

				commandItem = new CommandItem();
				// The tag %CTrSET2RTCM3_MSM2% differs from %CTrSERBASE2RTCM_MSM2% in the UHF
				// branch. The em payload is otherwise the same apart from the port.
				commandItem.command = "%CTrSET2RTCM3_MSM2%" + "em,/dev/btsvc/a,rtcm3/{1006:{10.0,0.8},1008:{10.0,1.8},4091t:{10.0,2.8},1033:{10.0,3.8}}";
				commandItem.responseHeader = "%CTrSET2RTCM3_MSM2%";
				commandItem.waitMode = 9;
				commandItem.sendMode = 3;
				commandItem.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
				commandList.add(commandItem);

				commandItem = new CommandItem();
				commandItem.command = "%set_bt_type%" + "set,/par/bt/svc/a/type,sb";
				commandItem.responseHeader = "%set_bt_type%";
				commandItem.waitMode = 9;
				commandItem.sendMode = 3;
				commandItem.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
				commandList.add(commandItem);
			}
			break;
		}

		// These three items are added after the switch for every link type, including unlisted
		// ones. A base list therefore always ends by setting both com/c mode and ntrip mode to off
		// and ntrip input mode to cmd.
		CommandItem commandItem;
		commandItem = new CommandItem();
		commandItem.command = "%set_ntrip_off%" + "set,/par/com/c/mode,off";
		commandItem.responseHeader = "%set_ntrip_off%";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
		commandList.add(commandItem);

		commandItem = new CommandItem();
		// The empty %% tag is written straight into the literal here instead of being
		// concatenated. The resulting text has the same form as the other %% items.
		commandItem.command = "%%set,/par/ntrip/mode,off";
		commandItem.responseHeader = "NAK";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
		commandList.add(commandItem);


		commandItem = new CommandItem();
		commandItem.command = "%set_ntrip_imode%" + "set,dev/ntrip/a/imode,cmd";
		commandItem.responseHeader = "%set_ntrip_imode%";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
		commandList.add(commandItem);

		return commandList;
	}

	/**
	 * Wraps length payload bytes in an ASCII frame: two '>' bytes, three uppercase hex digits of
	 * length+3, the letter 'c', the payload, two hex digits of a checksum over everything before
	 * them, and a newline. For length 128 the count is 131 = 0x083, so the frame starts ">>083c"
	 * and is 6 + 128 + 3 = 137 bytes long. The three-digit field holds at most 0xFFF, so length
	 * must stay at or below 4092; encodeCommand always passes 128.
	 */
	private byte[] buildFrame(byte[] data, int length) {
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

		// 定义 Buffer 和初始写入参数
		final byte[] DataBuffer = new byte[10 + length];
		// dataLen is the payload length plus three. That equals the 'c' byte plus the two checksum
		// digits that follow the payload; the trailing newline is not counted.
		int dataLen = 3 + length, i = 0, j = 0;

		// 写入头部字节: ">>" + 三位十六进制长度 + 'c'
		DataBuffer[i++] = '>';
		DataBuffer[i++] = '>';
		// Each header digit is one nibble of dataLen, taken from high to low. dataLen 131 (0x083)
		// yields 0, then 8, then 3.
		int dataLength = (dataLen & 0xf00) >> 8;
		// format2 with %X renders a value from 0 to 15 as one uppercase hex character, and
		// charAt(0) turns that character into the byte.
		DataBuffer[i++] = (byte)TextFormat.format2("%X", dataLength).charAt(0);
		dataLength = (dataLen & 0xf0) >> 4;
		DataBuffer[i++] = (byte)TextFormat.format2("%X", dataLength).charAt(0);
		dataLength = (dataLen & 0xf);
		DataBuffer[i++] = (byte)TextFormat.format2("%X", dataLength).charAt(0);
		DataBuffer[i++] = 'c';

		// Only the six header bytes of DataBuffer go out here. i is reset further down so the same
		// array can then hold the three trailer bytes.
		byteArrayOutputStream.write(DataBuffer, 0, i );
		// j stays 0, so the payload is copied from the start of data.
		byteArrayOutputStream.write(data, j, length);

		// dataLen + 3 equals length + 6, which is exactly the header plus the payload already in
		// the stream. The checksum therefore covers ">>", the hex count, 'c' and the data, but not
		// the checksum digits or the newline. The sum is cut to one byte before it is printed.
		byte bCheck = (byte) Checksum.sum(byteArrayOutputStream.toByteArray(), 0, dataLen + 3);

		// 两位十六进制校验值 + 换行
		i = 0;

		// bCheck is a signed byte, but masking with 0xf0 and shifting by 4 keeps the high nibble
		// in 0..15. A checksum byte of 0xA7 yields the digits 'A' and then '7'.
		DataBuffer[i++] = (byte)TextFormat.format2("%X", ((bCheck & 0xf0) >> 4)).charAt(0);
		DataBuffer[i++] = (byte)TextFormat.format2("%X", (bCheck & 0xf)).charAt(0);
		DataBuffer[i++] = '\n';

		// The stream now holds the header, the payload and the three trailer bytes, and all of it
		// is returned as one new array.
		byteArrayOutputStream.write(DataBuffer, 0, i );
		return byteArrayOutputStream.toByteArray();
	}

	/**
	 * Builds the rover NTRIP client sequence from an NtripSetting. It turns the client off and
	 * sets its port to cmd input, writes the caster protocol, host, port, user, password, data
	 * port and mount point, then switches the port to rtcm3 input and finally turns the client on.
	 * The numbered tags %0% to %10% each expect their own tag back, except %8%, whose header is
	 * NAK. getRoverModeCommands calls it for the Network link type.
	 */
	private ArrayList<CommandItem> getNetworkCommands(NtripSetting setting, boolean bounded) {
		ArrayList<CommandItem> commandList = new ArrayList<>();

		CommandItem commandItem = new CommandItem();
		// The first item sends only the %TEST% tag with no command body, expects NAK, and carries
		// no description.
		commandItem.command = "%TEST%";
		commandItem.responseHeader = "NAK";
		commandItem.waitMode = 9;
		commandItem.sendMode = 3;
		commandList.add(commandItem);

		commandItem = new CommandItem();
		// The client is switched off here and switched on again only by the final item, so every
		// caster field below is written while it is off.
		commandItem.command = "%%set,/par/ntrip/mode,off";
		commandItem.responseHeader = "NAK";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_datalink_network_parmater);
		commandList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = "%%set,dev/ntrip/a/imode,cmd";
		commandItem.responseHeader = "NAK";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_datalink_network_parmater);
		commandList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = "%%set,/par/ntrip/debug,off";
		commandItem.responseHeader = "NAK";
		commandItem.waitMode = 9;
		commandItem.sendMode = 3;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_datalink_network_parmater);
		commandList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = "%0%" + "set,/par/ntrip/caster/protocol,\"auto\"";
		commandItem.responseHeader = "%0%";
		commandItem.waitMode = 9;
		commandItem.sendMode = 3;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_datalink_network_parmater);
		commandList.add(commandItem);

		commandItem = new CommandItem();
		// Host, user, password and mount point are each wrapped in double quotes by format2, as
		// given. The port is concatenated without quotes.
		commandItem.command = "%1%" + "set,/par/ntrip/caster/addr," + TextFormat.format2("\"%s\"", setting.host);
		commandItem.responseHeader = "%1%";
		commandItem.waitMode = 9;
		commandItem.sendMode = 3;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_datalink_network_parmater);
		commandList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = "%2%" + "set,/par/ntrip/caster/port," + setting.port;
		commandItem.responseHeader = "%2%";
		commandItem.waitMode = 9;
		commandItem.sendMode = 3;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_datalink_network_parmater);
		commandList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = "%3%" + "set,/par/ntrip/caster/user," + TextFormat.format2("\"%s\"", setting.user);
		commandItem.responseHeader = "%3%";
		commandItem.waitMode = 9;
		commandItem.sendMode = 3;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_datalink_network_parmater);
		commandList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = "%4%" + "set,/par/ntrip/caster/passwd," + TextFormat.format2("\"%s\"", setting.secret);
		commandItem.responseHeader = "%4%";
		commandItem.waitMode = 9;
		commandItem.sendMode = 3;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_datalink_network_parmater);
		commandList.add(commandItem);

		commandItem = new CommandItem();
		// Caster data is directed to /dev/ntrip/a, the same port whose input mode %9% later
		// switches to rtcm3.
		commandItem.command = "%5%" + "set,/par/ntrip/data/port,/dev/ntrip/a";
		commandItem.responseHeader = "%5%";
		commandItem.waitMode = 9;
		commandItem.sendMode = 3;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_datalink_network_parmater);
		commandList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = "%6%" + "set,/par/ntrip/caster/mountpt," + TextFormat.format2("\"%s\"", setting.mountpoint);
		commandItem.responseHeader = "%6%";
		commandItem.waitMode = 9;
		commandItem.sendMode = 3;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_datalink_network_parmater);
		commandList.add(commandItem);

		commandItem = new CommandItem();
		// The caster nmea value is set to -1 here, while the next item separately asks for GGA on
		// /dev/ntrip/a with a value of 10 and expects NAK.
		commandItem.command = "%7%" + "set,/par/ntrip/caster/nmea,-1";
		commandItem.responseHeader = "%7%";
		commandItem.waitMode = 9;
		commandItem.sendMode = 3;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_datalink_network_parmater);
		commandList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = "%8%" + "em,/dev/ntrip/a,nmea/GGA:10";
		commandItem.responseHeader = "NAK";
		commandItem.waitMode = 9;
		commandItem.sendMode = 3;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_datalink_network_parmater);
		commandList.add(commandItem);

		commandItem = new CommandItem();
		// Input mode moves from cmd, set near the start, to rtcm3 only after all caster fields are
		// in place.
		commandItem.command = "%9%" + "set,dev/ntrip/a/imode,rtcm3";
		commandItem.responseHeader = "%9%";
		commandItem.waitMode = 9;
		commandItem.sendMode = 3;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_datalink_network_parmater);
		commandList.add(commandItem);

		commandItem = new CommandItem();
		// Sets rover/base/ant/cur to got. getRoverCommands separately sets rover/base/pos/cur to
		// the same value.
		commandItem.command = "%10%" + "set,/par/rover/base/ant/cur,got";
		commandItem.responseHeader = "%10%";
		commandItem.waitMode = 9;
		commandItem.sendMode = 3;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_datalink_network_parmater);
		commandList.add(commandItem);

		commandItem = new CommandItem();
		// This is the last item: the client is switched on only after every setting above. The
		// list is then appended after the Bluetooth and UHF off items in getRoverModeCommands.
		commandItem.command = " %%set,/par/ntrip/mode,on";
		commandItem.responseHeader = "NAK";
		commandItem.waitMode = 9;
		commandItem.sendMode = 3;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_datalink_network_parmater);
		commandList.add(commandItem);
		return commandList;
	}

	/**
	 * Builds the radio-modem setup used by a base (radioBaseMode true) and by a UHF rover (false).
	 * It powers the UHF module and sets the modem and current terminal to imode echo, with each
	 * one's echo pointing at the other. It then sends a multi-line block of modem settings built
	 * from radioConfig, and finally returns both sides to cmd input, with echo to /dev/null and
	 * rtscts off. Fields are used as named: depth feeds scr, regionCode feeds fec or slfec,
	 * channelIndex feeds chtx, stopBits feeds type and timeoutMs feeds mprot.
	 */
	private ArrayList<CommandItem> getRadioCommands(RadioConfig2 radioConfig, boolean radioBaseMode) {
		ArrayList<CommandItem> commandList = new ArrayList<>();

		CommandItem commandItem;
		commandItem = new CommandItem();
		// UHF power is turned on first. The base LONGLINK branch and every rover branch except UHF
		// send the opposite pwr/pb/r2/mode,off.
		commandItem.command = "%set_uhf_on%" + "set,pwr/pb/r2/mode,on";
		commandItem.responseHeader = "%set_uhf_on%";
		commandItem.waitMode = 9;
		commandItem.sendMode = 3;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_radio_info);
		commandList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = "%TEST%";
		commandItem.responseHeader = "NAK";
		commandItem.waitMode = 9;
		commandItem.sendMode = 3;
		commandList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = "%setrtscts%" + "set,/par/dev/modem/a/rtscts,off";
		commandItem.responseHeader = "%setrtscts%";
		commandItem.waitMode = 9;
		commandItem.sendMode = 3;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_radio_info);
		commandList.add(commandItem);


		commandItem = new CommandItem();
		// eoff is set to the string #MOFF#, the same marker that is later written into the block
		// items after ATO.
		commandItem.command = "%%" + "set,cur/term/eoff,\"#MOFF#\"";
		commandItem.responseHeader = "NAK";
		commandItem.waitMode = 9;
		commandItem.sendMode = 3;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_radio_info);
		commandList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = "%%" + "set,cur/term/echo,/dev/null";
		commandItem.responseHeader = "NAK";
		commandItem.waitMode = 9;
		commandItem.sendMode = 3;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_radio_info);
		commandList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = "%%" + "set,cur/term/imode,cmd";
		commandItem.responseHeader = "NAK";
		commandItem.waitMode = 9;
		commandItem.sendMode = 3;
		commandItem.description = "set imode cmd";
		commandList.add(commandItem);

		commandItem = new CommandItem();
		// dm on the modem port comes before its ewrap, echo and imode changes. Its tag is empty,
		// so the item expects NAK.
		commandItem.command = "%%" + "dm,/dev/modem/a";
		commandItem.responseHeader = "NAK";
		commandItem.waitMode = 9;
		commandItem.sendMode = 3;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_radio_info);
		commandList.add(commandItem);

		commandItem = new CommandItem();
		// Steps %1% to %6% run in this order: the modem's echo first goes to /dev/null, then its
		// imode becomes echo and its echo points at /cur/term. Last, the current terminal gets
		// imode echo with its echo pointed at /dev/modem/a.
		commandItem.command = "%1%" + "set,/par/dev/modem/a/ewrap,off";
		commandItem.responseHeader = "%1%";
		commandItem.waitMode = 9;
		commandItem.sendMode = 3;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_radio_info);
		commandList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = "%2%" + "set,/par/dev/modem/a/echo,/dev/null";
		commandItem.responseHeader = "%2%";
		commandItem.waitMode = 9;
		commandItem.sendMode = 3;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_radio_info);
		commandList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = "%3%" + "set,/par/dev/modem/a/imode,echo";
		commandItem.responseHeader = "%3%";
		commandItem.waitMode = 9;
		commandItem.sendMode = 3;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_radio_info);
		commandList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = "%4%" + "set,/par/dev/modem/a/echo,/cur/term";
		commandItem.responseHeader = "%4%";
		commandItem.waitMode = 9;
		commandItem.sendMode = 3;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_radio_info);
		commandList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = "%5%" + "set,/par/cur/term/imode,echo";
		commandItem.responseHeader = "%5%";
		commandItem.waitMode = 9;
		commandItem.sendMode = 3;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_radio_info);
		commandList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = "%6%" + "set,/par/cur/term/echo,/dev/modem/a";
		commandItem.responseHeader = "%6%";
		commandItem.waitMode = 9;
		commandItem.sendMode = 3;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_radio_info);
		commandList.add(commandItem);

		// The block starts with ++++ and a line setting spacing to 0, and every later line ends in
		// \r\n. Example, base mode with depth 2, regionCode 1, timeoutMs 16, channelIndex 3 and
		// stopBits 0: scr,2, then slfec,1, chtx,3, type,0, mprot,16 and an lpower line. In rover
		// mode the same input gives mprot,15 and no lpower line.
		String sRadioCommand = "++++\r\nset,modem/uhf/spacing,0\r\n";

		// A depth of -1 skips the scr line entirely. Any other value, including 0, is written.
		if(-1 != radioConfig.depth) {
			sRadioCommand += TextFormat.format2("set,modem/uhf/scr,%d\r\n", radioConfig.depth);
		}

		if(-1 != radioConfig.regionCode) {
			// The choice between slfec and fec depends on timeoutMs, not on the mode: 16 selects
			// slfec and any other value selects fec. In rover mode, timeoutMs 16 still picks slfec
			// even though mprot is then sent as 15.
			if(16 == radioConfig.timeoutMs) {
				sRadioCommand += TextFormat.format2("set,modem/uhf/slfec,%d\r\n", radioConfig.regionCode);
			}
			else {
				sRadioCommand += TextFormat.format2("set,modem/uhf/fec,%d\r\n", radioConfig.regionCode);
			}
		}

		sRadioCommand += TextFormat.format2("set,modem/uhf/chtx,%d\r\n", radioConfig.channelIndex);
		sRadioCommand += TextFormat.format2("set,modem/uhf/type,%d\r\n", radioConfig.stopBits);
		// Base mode sends timeoutMs unchanged and rover mode sends one less. timeoutMs 16 becomes
		// mprot,16 for a base and mprot,15 for a rover, and timeoutMs 0 would be sent as -1.
		sRadioCommand += TextFormat.format2("set,modem/uhf/mprot,%d\r\n", (radioBaseMode ? radioConfig.timeoutMs : radioConfig.timeoutMs - 1));
		if (radioBaseMode) { //电台功率档位
			// Any power value other than the three listed cases falls to lpower 1. The level rises
			// as the named power drops, from 2 for TopCon_500 to 4 for TopCon_100.
			switch (radioConfig.getPower()) {
				case TopCon_500:
					sRadioCommand += "set,modem/uhf/lpower,2\r\n";
					break;

				case TopCon_250:
					sRadioCommand += "set,modem/uhf/lpower,3\r\n";
					break;

				case TopCon_100:
					sRadioCommand += "set,modem/uhf/lpower,4\r\n";
					break;

				default:
					sRadioCommand += "set,modem/uhf/lpower,1\r\n";
					break;
			}
		}


		// The first block item carries only the settings lines, without ATO or the closing
		// markers.
		commandItem = new CommandItem();
		commandItem.command = sRadioCommand;
		commandItem.responseHeader = "NAK";
		commandItem.waitMode = 9;
		commandItem.sendMode = 3;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_radio_info);
		commandList.add(commandItem);

		// sRadioCommand keeps growing: the second item repeats the whole settings block, then adds
		// ATO and the three #...# lines. The %%#MOFF# line places an empty tag inside the block
		// text.
		sRadioCommand += "ATO\r\n";
		sRadioCommand += "%%#MOFF#\r\n";
		sRadioCommand += "#OFF#\r\n";
		sRadioCommand += "#EOFF#\r\n";
		commandItem = new CommandItem();
		commandItem.command = sRadioCommand;
		commandItem.responseHeader = "NAK";
		commandItem.waitMode = 9;
		commandItem.sendMode = 3;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_radio_info);
		commandList.add(commandItem);

		commandItem = new CommandItem();
		// These two items end with \r\n inside the command text itself, unlike the tagged items in
		// this method.
		commandItem.command = "%%set,/par/dev/modem/a/echo,/dev/null\r\n";
		commandItem.responseHeader = "NAK";
		commandItem.waitMode = 9;
		commandItem.sendMode = 3;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_radio_info);
		commandList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = "%%set,/par/dev/modem/a/imode,cmd\r\n";
		commandItem.responseHeader = "NAK";
		commandItem.waitMode = 9;
		commandItem.sendMode = 3;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_radio_info);
		commandList.add(commandItem);

		// Appending again means the third block item holds the settings block, ATO, the three
		// closing lines, and then the same three closing lines a second time. Editing any earlier
		// append changes every later block item.
		sRadioCommand += "%%#MOFF#\r\n";
		sRadioCommand += "#OFF#\r\n";
		sRadioCommand += "#EOFF#\r\n";

		commandItem = new CommandItem();
		commandItem.command = sRadioCommand;
		commandItem.responseHeader = "NAK";
		commandItem.waitMode = 9;
		commandItem.sendMode = 3;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_radio_info);
		commandList.add(commandItem);

		commandItem = new CommandItem();
		// After the block items, the current terminal's echo goes to /dev/null and its input
		// returns to cmd. This reverses what steps %5% and %6% set.
		commandItem.command = "%%" + "set,/par/cur/term/echo,/dev/null";
		commandItem.responseHeader = "NAK";
		commandItem.waitMode = 9;
		commandItem.sendMode = 3;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_radio_info);
		commandList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = "%%" + "set,cur/term/imode,cmd";
		commandItem.responseHeader = "NAK";
		commandItem.waitMode = 9;
		commandItem.sendMode = 3;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_radio_info);
		commandList.add(commandItem);

		commandItem = new CommandItem();
		// The modem port also returns to cmd input, and rtscts is set off again, the same value
		// %setrtscts% sent near the start.
		commandItem.command = "%setcmd%" + "set,/par/dev/modem/a/imode,cmd";
		commandItem.responseHeader = "%setcmd%";
		commandItem.waitMode = 9;
		commandItem.sendMode = 3;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_radio_info);
		commandList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = "%setflw%" + "set,/par/dev/modem/a/rtscts,off";
		commandItem.responseHeader = "%setflw%";
		commandItem.waitMode = 9;
		commandItem.sendMode = 3;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_radio_info);
		commandList.add(commandItem);

		return commandList;
	}

	/**
	 * Sends one value, settings.precision, to five elm paths: position, RTK position, lock,
	 * terminal output and log output. It also adds one lock/notvis,off item. The value is
	 * concatenated into each command as text and formatted with %d into each description, so a
	 * precision of 10 gives set,pos/elm,10 and a description ending in [10]. It is private, and
	 * only getRoverCommands calls it.
	 */
	private ArrayList<CommandItem> getCutOffAngleCommands(AntennaHeightSettings settings) {
		ArrayList<CommandItem> commandList = new ArrayList<>();
		CommandItem commandItem;

		commandItem = new CommandItem();
		commandItem.command = "%CTrMASK1%" + "set,pos/elm," + settings.precision;
		commandItem.responseHeader = "%CTrMASK1%";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_cut_off_angle);
		commandItem.description += TextFormat.format2("[%d]", settings.precision);
		commandList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = "%CTrMASK2%" + "set,out/elm/cur/term," + settings.precision;
		commandItem.responseHeader = "%CTrMASK2%";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_cut_off_angle);
		commandItem.description += TextFormat.format2("[%d]", settings.precision);
		commandList.add(commandItem);


		commandItem = new CommandItem();
		commandItem.command = "%CTrMASK3%" + "set,lock/elm," + settings.precision;
		commandItem.responseHeader = "%CTrMASK3%";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_cut_off_angle);
		commandItem.description += TextFormat.format2("[%d]", settings.precision);
		commandList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = "%CTrMASK4%" + "set,pos/rtk/elm," + settings.precision;
		commandItem.responseHeader = "%CTrMASK4%";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_cut_off_angle);
		commandItem.description += TextFormat.format2("[%d]", settings.precision);
		commandList.add(commandItem);

		commandItem = new CommandItem();
		// This item sends no angle, but its description still appends the precision like the
		// others.
		commandItem.command = "%CTrMASK5%" + "set,lock/notvis,off";
		commandItem.responseHeader = "%CTrMASK5%";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_cut_off_angle);
		commandItem.description += TextFormat.format2("[%d]", settings.precision);
		commandList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = "%CTrMASK6%" + "set,out/elm/cur/log," + settings.precision;
		commandItem.responseHeader = "%CTrMASK6%";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_cut_off_angle);
		commandItem.description += TextFormat.format2("[%d]", settings.precision);
		commandList.add(commandItem);

		return commandList;
	}

	/**
	 * Builds the link-specific tail of the rover setup. ExtendSource turns the Bluetooth client,
	 * UHF power and NTRIP off, clears /dev/ntrip/a, gives it rtcm3 input and writes a jps entry on
	 * the current terminal naming that port. Network turns the Bluetooth client and UHF power off,
	 * then appends getNetworkCommands. LONGLINK sets up the Bluetooth client and /dev/btc/a. UHF
	 * appends the rover radio sequence and sets /dev/modem/a to rtcm3. Any other link type returns
	 * an empty list.
	 */
	private ArrayList<CommandItem> getRoverModeCommands(RadioSettings settings) {
		ArrayList<CommandItem> commandList = new ArrayList<>();

		CommandItem commandItem;

		switch (settings.linkType) {
			case ExtendSource:
				commandItem = new CommandItem();
				commandItem.command = "%set_bt_client%" + "set,bt/client/enable,off";
				commandItem.responseHeader = "%set_bt_client%";
				commandItem.sendMode = 3;
				commandItem.waitMode = 9;
				commandItem.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
				commandList.add(commandItem);

				commandItem = new CommandItem();
				commandItem.command = "%set_uhf_off%" + "set,pwr/pb/r2/mode,off";
				commandItem.responseHeader = "%set_uhf_off%";
				commandItem.waitMode = 9;
				commandItem.sendMode = 3;
				commandItem.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
				commandList.add(commandItem);

				commandItem = new CommandItem();
				commandItem.command = "%set_ntrip_off%" + "set,/par/com/c/mode,off";
				commandItem.responseHeader = "%set_ntrip_off%";
				commandItem.sendMode = 3;
				commandItem.waitMode = 9;
				commandItem.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
				commandList.add(commandItem);

				commandItem = new CommandItem();
				commandItem.command = "%%set,/par/ntrip/mode,off";
				commandItem.responseHeader = "NAK";
				commandItem.sendMode = 3;
				commandItem.waitMode = 9;
				commandItem.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
				commandList.add(commandItem);

				commandItem = new CommandItem();
				commandItem.command = "%dm_ntrip_a%" + "dm,/dev/ntrip/a";
				commandItem.responseHeader = "%dm_ntrip_a%";
				commandItem.sendMode = 3;
				commandItem.waitMode = 9;
				commandItem.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
				commandList.add(commandItem);

				commandItem = new CommandItem();
				commandItem.command = "%set_ntrip_imode%" + "set,dev/ntrip/a/imode,rtcm3";
				commandItem.responseHeader = "%set_ntrip_imode%";
				commandItem.sendMode = 3;
				commandItem.waitMode = 9;
				commandItem.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
				commandList.add(commandItem);

				commandItem = new CommandItem();
				// The elm value for /dev/ntrip/a output is a fixed 5 here, not the precision that
				// getCutOffAngleCommands uses.
				commandItem.command = "%set_elm_dev_ntrip%" + "set,out/elm/dev/ntrip/a," + 5;
				commandItem.responseHeader = "%set_elm_dev_ntrip%";
				commandItem.sendMode = 3;
				commandItem.waitMode = 9;
				commandItem.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
				commandList.add(commandItem);

				commandItem = new CommandItem();
				// The current terminal goes to cmd input before the jps entry is written and to
				// jps input right after it. Both items share the tag %set_cur_term_imode%.
				commandItem.command = "%set_cur_term_imode%" + "set,cur/term/imode,cmd";
				commandItem.responseHeader = "%set_cur_term_imode%";
				commandItem.sendMode = 3;
				commandItem.waitMode = 9;
				commandItem.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
				commandList.add(commandItem);

				commandItem = new CommandItem();
				commandItem.command = "%set_cur_term_jps%" + "set,cur/term/jps/1,{rtcm3,-1,y,/dev/ntrip/a}";
				commandItem.responseHeader = "%set_cur_term_jps%";
				commandItem.sendMode = 3;
				commandItem.waitMode = 9;
				commandItem.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
				commandList.add(commandItem);

				commandItem = new CommandItem();
				commandItem.command = "%set_cur_term_imode%" + "set,cur/term/imode,jps";
				commandItem.responseHeader = "%set_cur_term_imode%";
				commandItem.sendMode = 3;
				commandItem.waitMode = 9;
				commandItem.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
				commandList.add(commandItem);
				break;

			case Network: {
				commandItem = new CommandItem();
				commandItem.command = "%set_bt_client%" + "set,bt/client/enable,off";
				commandItem.responseHeader = "%set_bt_client%";
				commandItem.sendMode = 3;
				commandItem.waitMode = 9;
				commandItem.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
				commandList.add(commandItem);

				commandItem = new CommandItem();
				commandItem.command = "%set_uhf_off%" + "set,pwr/pb/r2/mode,off";
				commandItem.responseHeader = "%set_uhf_off%";
				commandItem.waitMode = 9;
				commandItem.sendMode = 3;
				commandItem.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
				commandList.add(commandItem);

				// The NTRIP caster fields for the Network link come from settings.defaultRadio.
				ArrayList<CommandItem> commandNetworkList = getNetworkCommands(settings.defaultRadio, false);
				commandList.addAll(commandNetworkList);
			}
			break;

			case LONGLINK: {
				commandItem = new CommandItem();
				commandItem.command = "%set_uhf_off%" + "set,pwr/pb/r2/mode,off";
				commandItem.responseHeader = "%set_uhf_off%";
				commandItem.waitMode = 9;
				commandItem.sendMode = 3;
				commandItem.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
				commandList.add(commandItem);

				commandItem = new CommandItem();
				commandItem.command = "%set_ntrip_off%" + "set,/par/com/c/mode,off";
				commandItem.responseHeader = "%set_ntrip_off%";
				commandItem.sendMode = 3;
				commandItem.waitMode = 9;
				commandItem.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
				commandList.add(commandItem);

				commandItem = new CommandItem();
				commandItem.command = "%%set,/par/ntrip/mode,off";
				commandItem.responseHeader = "NAK";
				commandItem.sendMode = 3;
				commandItem.waitMode = 9;
				commandItem.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
				commandList.add(commandItem);

				commandItem = new CommandItem();
				commandItem.command = "%set_ntrip_imode%" + "set,dev/ntrip/a/imode,cmd";
				commandItem.responseHeader = "%set_ntrip_imode%";
				commandItem.sendMode = 3;
				commandItem.waitMode = 9;
				commandItem.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
				commandList.add(commandItem);

				commandItem = new CommandItem();
				// With NTRIP off, the Bluetooth service port is cleared first. The client is then
				// turned off and given its mode, type, address and pin, and it is enabled only
				// after all of these. The tag %set_client_off% is used on two different items in
				// this sequence.
				commandItem.command = "%CTrSERRVR0%" + "dm,/dev/btsvc/a";
				commandItem.responseHeader = "%CTrSERRVR0%";
				commandItem.waitMode = 9;
				commandItem.sendMode = 3;
				commandItem.description = "clear bt server a ";
				commandList.add(commandItem);

				commandItem = new CommandItem();
				commandItem.command = "%set_client_off%" + "set,bt/client/enable,off";
				commandItem.responseHeader = "%set_client_off%";
				commandItem.waitMode = 9;
				commandItem.sendMode = 3;
				commandItem.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
				commandList.add(commandItem);

				commandItem = new CommandItem();
				commandItem.command = "%%set,bt/client/mode,svc";
				commandItem.responseHeader = "NAK";
				commandItem.waitMode = 9;
				commandItem.sendMode = 3;
				commandItem.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
				commandList.add(commandItem);

				commandItem = new CommandItem();
				commandItem.command = "%set_client_off%" + "set,bt/client/svc/type,sb";
				commandItem.responseHeader = "%set_client_off%";
				commandItem.waitMode = 9;
				commandItem.sendMode = 3;
				commandItem.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
				commandList.add(commandItem);

				commandItem = new CommandItem();
				// ntripAccount.first is used as the client address and ntripAccount.second as the
				// pin code, each wrapped in double quotes.
				commandItem.command = "%set_bt_client_addr%" + "set,bt/client/addr,\"" + settings.ntripAccount.first + "\"";
				commandItem.responseHeader = "%set_bt_client_addr%";
				commandItem.sendMode = 3;
				commandItem.waitMode = 9;
				commandItem.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
				commandList.add(commandItem);

				commandItem = new CommandItem();
				commandItem.command = "%set_bt_client_pin%" + "set,bt/client/pincode,\"" + settings.ntripAccount.second + "\"";
				commandItem.responseHeader = "%set_bt_client_pin%";
				commandItem.sendMode = 3;
				commandItem.waitMode = 9;
				commandItem.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
				commandList.add(commandItem);

				commandItem = new CommandItem();
				commandItem.command = "%set_bt_client%" + "set,bt/client/enable,on";
				commandItem.responseHeader = "%set_bt_client%";
				commandItem.sendMode = 3;
				commandItem.waitMode = 9;
				commandItem.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
				commandList.add(commandItem);

				commandItem = new CommandItem();
				// Once the client is on, /dev/btc/a gets rtcm3 input, ewrap off and echo to
				// /dev/null. The UHF branch sets the same three on /dev/modem/a.
				commandItem.command = "%set_btc_input_rtcm3x%" + "set,dev/btc/a/imode,rtcm3";
				commandItem.responseHeader = "%set_btc_input_rtcm3x%";
				commandItem.sendMode = 3;
				commandItem.waitMode = 9;
				commandItem.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
				commandList.add(commandItem);

				commandItem = new CommandItem();
				commandItem.command = "%%set,dev/btc/a/ewrap,off";
				commandItem.responseHeader = "NAK";
				commandItem.sendMode = 3;
				commandItem.waitMode = 9;
				commandItem.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
				commandList.add(commandItem);

				commandItem = new CommandItem();
				commandItem.command = "%%set,dev/btc/a/echo,/dev/null";
				commandItem.responseHeader = "NAK";
				commandItem.sendMode = 3;
				commandItem.waitMode = 9;
				commandItem.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
				commandList.add(commandItem);
			}
			break;

			case UHF: {
				commandItem = new CommandItem();
				// UHF turns the Bluetooth client and both NTRIP paths off before the radio setup.
				// It never sends UHF power off, because getRadioCommands turns it on as its first
				// item.
				commandItem.command = "%set_client_off%" + "set,bt/client/enable,off";
				commandItem.responseHeader = "%set_client_off%";
				commandItem.waitMode = 9;
				commandItem.sendMode = 3;
				commandItem.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
				commandList.add(commandItem);

				commandItem = new CommandItem();
				commandItem.command = "%set_ntrip_off%" + "set,/par/com/c/mode,off";
				commandItem.responseHeader = "%set_ntrip_off%";
				commandItem.sendMode = 3;
				commandItem.waitMode = 9;
				commandItem.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
				commandList.add(commandItem);

				commandItem = new CommandItem();
				commandItem.command = "%%set,/par/ntrip/mode,off";
				commandItem.responseHeader = "NAK";
				commandItem.sendMode = 3;
				commandItem.waitMode = 9;
				commandItem.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
				commandList.add(commandItem);

				commandItem = new CommandItem();
				commandItem.command = "%set_ntrip_imode%" + "set,dev/ntrip/a/imode,cmd";
				commandItem.responseHeader = "%set_ntrip_imode%";
				commandItem.sendMode = 3;
				commandItem.waitMode = 9;
				commandItem.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
				commandList.add(commandItem);

				// The radio setup is built with radioBaseMode false for a rover, so mprot gets
				// timeoutMs minus one and no power level is sent.
				ArrayList<CommandItem> commandRadioList = getRadioCommands(settings.protocolConfig, false);
				commandList.addAll(commandRadioList);

				commandItem = new CommandItem();
				// The dm on /dev/modem/a follows the whole radio sequence. The port's input is
				// then set to rtcm3, with ewrap off and echo to /dev/null.
				commandItem.command = "%CTrSERRVR0%" + "dm,/dev/modem/a";
				commandItem.responseHeader = "%CTrSERRVR0%";
				commandItem.waitMode = 9;
				commandItem.sendMode = 3;
				commandItem.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
				commandList.add(commandItem);

				commandItem = new CommandItem();
				commandItem.command = "%CTrSERRVR2RTCMv3%" + "set,dev/modem/a/imode,rtcm3";
				commandItem.responseHeader = "%CTrSERRVR2RTCMv3%";
				commandItem.waitMode = 9;
				commandItem.sendMode = 3;
				commandItem.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
				commandList.add(commandItem);

				commandItem = new CommandItem();
				commandItem.command = "%%set,dev/modem/a/ewrap,off";
				commandItem.responseHeader = "NAK";
				commandItem.sendMode = 3;
				commandItem.waitMode = 9;
				commandItem.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
				commandList.add(commandItem);

				commandItem = new CommandItem();
				commandItem.command = "%%set,dev/modem/a/echo,/dev/null";
				commandItem.responseHeader = "NAK";
				commandItem.sendMode = 3;
				commandItem.waitMode = 9;
				commandItem.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
				commandList.add(commandItem);
			}
			break;

			default:
				break;
		}

		return commandList;
	}

	public ArrayList<CommandItem> getInitCommands() {
		return new ArrayList<>();
	}


	/**
	 * Builds the start-up list. It opens with dm and no port, sets /dev/btsp/a to cmd input, and
	 * asks for GGA, ZDA, GST and VTG on that port with a value of 1. It then asks the current
	 * terminal for several jps messages and ends with print queries: versions, serial numbers,
	 * model, battery, modes, reference position, elevation mask, Bluetooth client, navigation
	 * systems, UHF power and network state. Every item's responseHeader repeats its own tag.
	 */
	@Override
	public ArrayList<CommandItem> getStartCommands() {
		ArrayList<CommandItem> commandList = new ArrayList<>();

		CommandItem commandItem;
		commandItem = new CommandItem();
		commandItem.command = "%UNLOGALL%" + "dm";
		commandItem.responseHeader = "%UNLOGALL%";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		commandList.add(commandItem);

		commandItem = new CommandItem();
		// /dev/btsp/a is put into cmd input before the four NMEA em items that target the same
		// port.
		commandItem.command = "%SET_BTSP_A_CMD%" + "set,dev/btsp/a/imode,cmd";
		commandItem.responseHeader = "%SET_BTSP_A_CMD%";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		commandList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = "%LOG_GGA%" + "em,/dev/btsp/a,nmea/GGA:1";
		commandItem.responseHeader = "%LOG_GGA%";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output) + "[GGA]";
		commandList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = "%LOG_ZDA%" + "em,/dev/btsp/a,nmea/ZDA:1";
		commandItem.responseHeader = "%LOG_ZDA%";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output) + "[ZDA]";
		commandList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = "%LOG_GST%" + "em,/dev/btsp/a,nmea/GST:1";
		commandItem.responseHeader = "%LOG_GST%";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output) + "[GST]";
		commandList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = "%LOG_VTG%" + "em,/dev/btsp/a,nmea/VTG:1";
		commandItem.responseHeader = "%LOG_VTG%";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output) + "[VTG]";
		commandList.add(commandItem);

		commandItem = new CommandItem();
		// The jps messages go to /cur/term, whereas the NMEA sentences above go to /dev/btsp/a.
		commandItem.command = "%GPS_GSV%" + "em,/cur/term,jps/GS";
		commandItem.responseHeader = "%GPS_GSV%";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output) + "[GPS GSV]";
		commandList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = "%GLO_GSV%" + "em,/cur/term,jps/NS";
		commandItem.responseHeader = "%GLO_GSV%";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output) + "[GLO GSV]";
		commandList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = "%SBAS_GSV%" + "em,/cur/term,jps/WS";
		commandItem.responseHeader = "%SBAS_GSV%";
		commandItem.sendMode = 3;
		// The items from %SBAS_GSV% through %JPS_AB% use waitMode 0, where the rest of this list
		// uses 9.
		commandItem.waitMode = 0;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output) + "[GSS GSV]";
		commandList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = "%GBD_GSV%" + "em,/cur/term,jps/BS";
		commandItem.responseHeader = "%GBD_GSV%";
		commandItem.sendMode = 3;
		commandItem.waitMode = 0;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output) + "[GDB GSV]";
		commandList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = "%GLL_GSV%" + "em,/cur/term,jps/LS";
		commandItem.responseHeader = "%GLL_GSV%";
		commandItem.sendMode = 3;
		commandItem.waitMode = 0;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output) + "[GLL GSV]";
		commandList.add(commandItem);


		commandItem = new CommandItem();
		commandItem.command = "%JPS_AB%" + "em,/cur/term,jps/AB";
		commandItem.responseHeader = "%JPS_AB%";
		commandItem.sendMode = 3;
		commandItem.waitMode = 0;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output) + "[JPS AB]";
		commandList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = "%rcv_ver_main%" + "print,/par/rcv/ver/main";
		commandItem.responseHeader = "%rcv_ver_main%";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		commandList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = "%rcv_ver_boot%" + "print,/par/rcv/ver/boot";
		commandItem.responseHeader = "%rcv_ver_boot%";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		commandList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = "%rcv_ver_hardware%" + "print,/par/rcv/ver/hw";
		commandItem.responseHeader = "%rcv_ver_hardware%";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		commandList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = "%device_sn%" + "print,/par/rcv/sn";
		commandItem.responseHeader = "%device_sn%";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		commandList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = "%gnss_sn%" + "print,/par/rcv/id";
		commandItem.responseHeader = "%gnss_sn%";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		commandList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = "%gnss_ver%" + "print,/par/rcv/ver/board";
		commandItem.responseHeader = "%gnss_ver%";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		commandList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = "%device_model%" + "print,/par/rcv/model";
		commandItem.responseHeader = "%device_model%";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		commandList.add(commandItem);

		commandItem = new CommandItem();
		// getTitle reuses this same %power_level% tag and path as its raw command line.
		commandItem.command = "%power_level%" + "print,pwr/pb/bat/a/cap";
		commandItem.responseHeader = "%power_level%";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		commandList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = "%get_position_mode%" + "print,/par/pos/mode/cur";
		commandItem.responseHeader = "%get_position_mode%";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		commandList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = "%get_base_mode%" + "print,/par/base/mode";
		commandItem.responseHeader = "%get_base_mode%";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		commandList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = "%get_rtcm3_base_stid%" + "print,/par/rtcm3/base/stid";
		commandItem.responseHeader = "%get_rtcm3_base_stid%";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		commandList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = "%get_ref_pos_geo%" + "print,/par/ref/pos/gps/geo";
		commandItem.responseHeader = "%get_ref_pos_geo%";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		commandList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = "%get_pos_elm%" + "print,/par/pos/elm";
		commandItem.responseHeader = "%get_pos_elm%";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		commandList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = "%get_bt_clint_addr%" + "print,/par/bt/client/addr";
		commandItem.responseHeader = "%get_bt_clint_addr%";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		commandList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = "%get_bt_clint_pin%" + "print,/par/bt/client/pincode";
		commandItem.responseHeader = "%get_bt_clint_pin%";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		commandList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = "%get_pos_navsys_gps%" + "print,/par/pos/navsys/gps";
		commandItem.responseHeader = "%get_pos_navsys_gps%";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		commandList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = "%get_pos_navsys_gln%" + "print,/par/pos/navsys/gln";
		commandItem.responseHeader = "%get_pos_navsys_gln%";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		commandList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = "%get_pos_navsys_sbas%" + "print,/par/pos/navsys/sbas";
		commandItem.responseHeader = "%get_pos_navsys_sbas%";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		commandList.add(commandItem);

		//询问蓝牙客户端的状态
		commandItem = new CommandItem();
		commandItem.command = "%get_bt_client_enable%" + "print,/par/bt/client/enable";
		commandItem.responseHeader = "%get_bt_client_enable%";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		commandList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = "%get_uhf_mode%" + "print,pwr/pb/r2/mode";
		commandItem.responseHeader = "%get_uhf_mode%";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		commandList.add(commandItem);

		//查询网络连接状态信息
		commandItem = new CommandItem();
		commandItem.command = "%get_network_state%" + "print,com/c/cur/report";
		commandItem.responseHeader = "%get_network_state%";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		commandList.add(commandItem);

		//查询网络模式
		commandItem = new CommandItem();
		commandItem.command = "%get_network_mode%" + "print,/par/com/c/mode";
		commandItem.responseHeader = "%get_network_mode%";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		commandList.add(commandItem);

		//查询网络当前输入模式
		commandItem = new CommandItem();
		commandItem.command = "%get_ntrip_imode%" + "print,dev/ntrip/a/imode";
		commandItem.responseHeader = "%get_ntrip_imode%";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		commandList.add(commandItem);

		return commandList;
	}

	/**
	 * Returns one raw command line ending in \r\n, the same text as the %power_level% item in
	 * getStartCommands. The DeviceCommandBase singleton's work state is read on every call, and
	 * the only other result is the empty string below.
	 */
	@Override
	public String getTitle() {
		// 流动站使用外部差分源时不查询电量
		if (DeviceCommandBase.getInstance().workState.workMode == WorkMode2.Rover
				&& DeviceCommandBase.getInstance().workState.connection.linkType == DataLinkType.ExtendSource) {
			return "";
		}
		return "%power_level%print,pwr/pb/bat/a/cap\r\n";
	}

	/**
	 * Returns a new empty list whatever radioConfig holds.
	 */
	@Override
	public ArrayList<CommandItem> getStaticCommands(RadioConfig radioConfig) {
		return new ArrayList<>();
	}

	/**
	 * Builds the list used to fetch a caster table. After a %TEST% probe and a print of /cur/term,
	 * it turns the ntrip client off and prints its state, then sets cmd input and debug off. It
	 * writes the protocol, host, port, user, password and data port from ntripConfig and ends by
	 * printing /par/ntrip/caster/table. Unlike getNetworkCommands, it writes no mount point and
	 * never turns the client back on.
	 */
	@Override
	public ArrayList<CommandItem> getConnectCommands(NtripConfig ntripConfig, ThreeFieldSetting setting, CommandContext commandContext) {
		ArrayList<CommandItem> commandList = new ArrayList<>();

		CommandItem commandItem;

		commandItem = new CommandItem();
		// As in getNetworkCommands, the list opens with a bare %TEST% item that expects NAK, but
		// this one has a description.
		commandItem.command = "%TEST%";
		commandItem.responseHeader = "NAK";
		commandItem.waitMode = 9;
		commandItem.sendMode = 3;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_start_get_mount_point);
		commandList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = "%GET_CUR_TERM%" + "print,/cur/term";
		commandItem.responseHeader = "%GET_CUR_TERM%";
		commandItem.waitMode = 9;
		commandItem.sendMode = 3;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_start_get_mount_point);
		commandList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = "%%set,/par/ntrip/mode,off";
		commandItem.responseHeader = "NAK";
		commandItem.waitMode = 9;
		commandItem.sendMode = 3;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_start_get_mount_point);
		commandList.add(commandItem);

		commandItem = new CommandItem();
		// The ntrip state is printed right after the client is turned off and before any caster
		// field is written.
		commandItem.command = "%NTRIPSTATUS%" + "print,/par/ntrip/state";
		commandItem.responseHeader = "%NTRIPSTATUS%";
		commandItem.waitMode = 9;
		commandItem.sendMode = 3;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_start_get_mount_point);
		commandList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = "%%set,dev/ntrip/a/imode,cmd";
		commandItem.responseHeader = "NAK";
		commandItem.waitMode = 9;
		commandItem.sendMode = 3;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_start_get_mount_point);
		commandList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = "%%set,/par/ntrip/debug,off";
		commandItem.responseHeader = "NAK";
		commandItem.waitMode = 9;
		commandItem.sendMode = 3;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_start_get_mount_point);
		commandList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = "%0%" + "set,/par/ntrip/caster/protocol,\"auto\"";
		commandItem.responseHeader = "%0%";
		commandItem.waitMode = 9;
		commandItem.sendMode = 3;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_start_get_mount_point);
		commandList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = "%1%" + "set,/par/ntrip/caster/addr," + TextFormat.format2("\"%s\"", ntripConfig.host);
		commandItem.responseHeader = "%1%";
		commandItem.waitMode = 9;
		commandItem.sendMode = 3;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_start_get_mount_point);
		commandList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = "%2%" + "set,/par/ntrip/caster/port," + ntripConfig.port;
		commandItem.responseHeader = "%2%";
		commandItem.waitMode = 9;
		commandItem.sendMode = 3;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_start_get_mount_point);
		commandList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = "%3%" + "set,/par/ntrip/caster/user," + TextFormat.format2("\"%s\"", ntripConfig.user);
		commandItem.responseHeader = "%3%";
		commandItem.waitMode = 9;
		commandItem.sendMode = 3;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_start_get_mount_point);
		commandList.add(commandItem);

		commandItem = new CommandItem();
		// The password comes from ntripConfig.password here, whereas getNetworkCommands reads
		// setting.secret from an NtripSetting.
		commandItem.command = "%4%" + "set,/par/ntrip/caster/passwd," + TextFormat.format2("\"%s\"", ntripConfig.password);
		commandItem.responseHeader = "%4%";
		commandItem.waitMode = 9;
		commandItem.sendMode = 3;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_start_get_mount_point);
		commandList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = "%5%" + "set,/par/ntrip/data/port,/dev/ntrip/a";
		commandItem.responseHeader = "%5%";
		commandItem.waitMode = 9;
		commandItem.sendMode = 3;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_start_get_mount_point);
		commandList.add(commandItem);

		commandItem = new CommandItem();
		// The table query comes last, after the caster address, port and credentials have been
		// written.
		commandItem.command = "%CASTER_TABLE%" + "print,/par/ntrip/caster/table";
		commandItem.responseHeader = "%CASTER_TABLE%";
		commandItem.waitMode = 9;
		commandItem.sendMode = 3;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_start_get_mount_point);
		commandList.add(commandItem);

		return commandList;
	}

	/**
	 * Sends nothing to the receiver. It formats radioConfig's frequencies into one string, parses
	 * that string into the current connection's protocolConfig, stores it as the default frequency
	 * string, saves the settings and posts a connected event, then returns an empty list. The
	 * string is built once, so all three consumers get the same text.
	 */
	@Override
	public ArrayList<CommandItem> getRadioFrequencyCommands(RadioConfig2 radioConfig) {
		ArrayList<CommandItem> commandList = new ArrayList<>();

		final String sFrequencyList = radioConfig.formatFrequencies();

		// The parse targets the protocolConfig of the singleton's current connection, not the
		// radioConfig argument.
		DeviceCommandBase.getInstance().workState.connection.protocolConfig.parseFrequencies(sFrequencyList);

		SoftwareSettings.getInstance().setDefaultFrequencyString(sFrequencyList);

		SoftwareSettings.getInstance().saveConfig();

		EventDispatcher.postConnected();

		return commandList;
	}

	/**
	 * Returns a constant true with no checks; isOptionEnabled below does the same.
	 */
	public boolean isFeatureEnabled() {
		return true;
	}

	public boolean isOptionEnabled() {
		return true;
	}

	/**
	 * Builds a 256-byte table in which indexes 0 to 127 hold 2 and indexes 128 to 255 hold 1. It
	 * passes the table straight to DeviceConnectionManager.sendBytes with a first argument of 1,
	 * rather than returning a CommandItem.
	 */
	public void sendByteTable() {
		byte[] bytes = new byte[256];
		for(int i = 0; i < 256; i++) {
			if(i < 128) {
				bytes[i] = 2;
			}
			else {
				bytes[i] = 1;
			}
		}

		DeviceConnectionManager.getInstance().sendBytes(1, bytes);
	}

	/**
	 * Builds the satellite-system selection from OptionFlags, read as named: active drives GPS,
	 * visible GLONASS, isLevelOne() SBAS, isModeOne() BeiDou and reverse Galileo. It first sends
	 * on or off for each system, then two fixed correction items, then one group of lock and pos
	 * items for each enabled system. For a device model named GCX2 (case-insensitive), the BeiDou
	 * and Galileo toggles are left out and the flags object is changed, as the else branch shows.
	 */
	@Override
	public ArrayList<CommandItem> getOptionCommands(OptionFlags optionFlags) {
		ArrayList<CommandItem> commandList = new ArrayList<>();
		CommandItem commandItem;

		commandItem = new CommandItem();
		// Each toggle turns its flag into on or off in the command and ENABLE or DISABLE in the
		// description. For example, active true gives set,pos/navsys/gps,on and a description
		// ending in ENABLE.
		commandItem.command = "%set_sate_gps%" + "set,pos/navsys/gps," + (optionFlags.active?"on":"off");
		commandItem.responseHeader = "%set_sate_gps%";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_used_gps)  + (optionFlags.active?"ENABLE":"DISABLE");
		commandList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = "%set_sate_gln%" + "set,pos/navsys/gln," + (optionFlags.visible?"on":"off");
		commandItem.responseHeader = "%set_sate_gln%";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_used_glonass)  + (optionFlags.visible?"ENABLE":"DISABLE");
		commandList.add(commandItem);

		commandItem = new CommandItem();
		// isLevelOne() controls SBAS here and also decides later whether the SBAS group near the
		// end is added.
		commandItem.command = "%set_sate_sbas%" + "set,pos/navsys/sbas," + (optionFlags.isLevelOne()?"on":"off");
		commandItem.responseHeader = "%set_sate_sbas%";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_used_sbas) + (optionFlags.isLevelOne()?"ENABLE":"DISABLE");
		commandList.add(commandItem);

		// The model name is read from the DeviceCommandBase singleton on each call, and a null
		// modelName would throw here.
		if(!DeviceCommandBase.getInstance().deviceInfo.modelName.equalsIgnoreCase("GCX2")) {
			commandItem = new CommandItem();
			// isModeOne() controls both this BeiDou toggle and the later BeiDou group.
			commandItem.command = "%set_sate_beidou%" + "set,pos/navsys/beidou," + (optionFlags.isModeOne()?"on":"off");
			commandItem.responseHeader = "%set_sate_beidou%";
			commandItem.sendMode = 3;
			commandItem.waitMode = 9;
			commandItem.description = AppUtils.getStringRes(R.string.command_function_set_used_beidou)  + (optionFlags.isModeOne()?"ENABLE":"DISABLE");
			commandList.add(commandItem);

			commandItem = new CommandItem();
			commandItem.command = "%set_sate_galileo%" + "set,pos/navsys/galileo," + (optionFlags.reverse?"on":"off");
			commandItem.responseHeader = "%set_sate_galileo%";
			commandItem.sendMode = 3;
			commandItem.waitMode = 9;
			commandItem.description = AppUtils.getStringRes(R.string.command_function_set_used_galileo)  + (optionFlags.reverse?"ENABLE":"DISABLE");
			commandList.add(commandItem);
		}
		else {
			// This writes into the caller's OptionFlags: mode becomes 0 and reverse becomes false.
			// The Galileo group further down is therefore skipped for GCX2, and the caller sees
			// both changes after the call returns.
			optionFlags.mode = 0;
			optionFlags.reverse = false;
		}

		commandItem = new CommandItem();
		// These two items are added regardless of the flags, with fixed English descriptions
		// rather than string resources.
		commandItem.command = "%CTrMPRCODE%" + "set,/par/raw/corr/ca/code,mpnew";
		commandItem.responseHeader = "%CTrMPRCODE%";
		commandItem.waitMode = 9;
		commandItem.sendMode = 3;
		commandItem.description = "Setting Adv c/a code...";
		commandList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = "%CTrMPRCARRIER%" + "set,/par/raw/corr/ca/carrier,mpnew";
		commandItem.responseHeader = "%CTrMPRCARRIER%";
		commandItem.waitMode = 9;
		commandItem.sendMode = 3;
		commandItem.description = "Setting Adv c/a carrier...";
		commandList.add(commandItem);

		// The GPS group lists satellite numbers 1 to 32 as y for both lock and pos. pcode and l2c
		// get {on,on}, while l5 gets {off,on}.
		if(optionFlags.active) {

			commandItem = new CommandItem();
			commandItem.command = "%set_gps_pcode%" + "set,lock/gps/pcode,{on,on}";
			commandItem.responseHeader = "%set_gps_pcode%";
			commandItem.sendMode = 3;
			commandItem.waitMode = 9;
			commandItem.description = AppUtils.getStringRes(R.string.command_function_set_used_gps);
			commandList.add(commandItem);

			commandItem = new CommandItem();
			commandItem.command = "%set_gps_l2c%" + "set,lock/gps/l2c,{on,on}";
			commandItem.responseHeader = "%set_gps_l2c%";
			commandItem.sendMode = 3;
			commandItem.waitMode = 9;
			commandItem.description = AppUtils.getStringRes(R.string.command_function_set_used_gps);
			commandList.add(commandItem);

			commandItem = new CommandItem();
			commandItem.command = "%set_gps_l5%" + "set,lock/gps/l5,{off,on}";
			commandItem.responseHeader = "%set_gps_l5%";
			commandItem.sendMode = 3;
			commandItem.waitMode = 9;
			commandItem.description = AppUtils.getStringRes(R.string.command_function_set_used_gps);
			commandList.add(commandItem);

			commandItem = new CommandItem();
			commandItem.command = "%set_lock_gps%" + "set,lock/gps/sat,{1=y,2=y,3=y,4=y,5=y,6=y,7=y,8=y,9=y,10=y,11=y,12=y,13=y,14=y,15=y,16=y,17=y,18=y,19=y,20=y,21=y,22=y,23=y,24=y,25=y,26=y,27=y,28=y,29=y,30=y,31=y,32=y}";
			commandItem.responseHeader = "%set_lock_gps%";
			commandItem.sendMode = 3;
			commandItem.waitMode = 9;
			commandItem.description = AppUtils.getStringRes(R.string.command_function_set_used_gps);
			commandList.add(commandItem);

			commandItem = new CommandItem();
			commandItem.command = "%set_pos_gps%" + "set,pos/gps/sat,{1=y,2=y,3=y,4=y,5=y,6=y,7=y,8=y,9=y,10=y,11=y,12=y,13=y,14=y,15=y,16=y,17=y,18=y,19=y,20=y,21=y,22=y,23=y,24=y,25=y,26=y,27=y,28=y,29=y,30=y,31=y,32=y}";
			commandItem.responseHeader = "%set_pos_gps%";
			commandItem.sendMode = 3;
			commandItem.waitMode = 9;
			commandItem.description = AppUtils.getStringRes(R.string.command_function_set_used_gps);
			commandList.add(commandItem);
		}

		// The GLONASS group lists fcn values -7 to 13 for both lock and pos, instead of satellite
		// numbers.
		if(optionFlags.visible) {

			commandItem = new CommandItem();
			commandItem.command = "%set_glo_pcode%" + "set,lock/glo/pcode,{on,on}";
			commandItem.responseHeader = "%set_glo_pcode%";
			commandItem.sendMode = 3;
			commandItem.waitMode = 9;
			commandItem.description = AppUtils.getStringRes(R.string.command_function_set_used_glonass);
			commandList.add(commandItem);

			commandItem = new CommandItem();
			commandItem.command = "%set_glo_l2c%" + "set,lock/glo/l2c,on";
			commandItem.responseHeader = "%set_glo_l2c%";
			commandItem.sendMode = 3;
			commandItem.waitMode = 9;
			commandItem.description = AppUtils.getStringRes(R.string.command_function_set_used_glonass);
			commandList.add(commandItem);

			commandItem = new CommandItem();
			commandItem.command = "%set_lock_glo%" + "set,lock/glo/fcn,{-7=y,-6=y,-5=y,-4=y,-3=y,-2=y,-1=y,0=y,1=y,2=y,3=y,4=y,5=y,6=y,7=y,8=y,9=y,10=y,11=y,12=y,13=y}";
			commandItem.responseHeader = "%set_lock_glo%";
			commandItem.sendMode = 3;
			commandItem.waitMode = 9;
			commandItem.description = AppUtils.getStringRes(R.string.command_function_set_used_glonass);
			commandList.add(commandItem);

			commandItem = new CommandItem();
			commandItem.command = "%set_pos_glo%" + "set,pos/glo/fcn,{-7=y,-6=y,-5=y,-4=y,-3=y,-2=y,-1=y,0=y,1=y,2=y,3=y,4=y,5=y,6=y,7=y,8=y,9=y,10=y,11=y,12=y,13=y}";
			commandItem.responseHeader = "%set_pos_glo%";
			commandItem.sendMode = 3;
			commandItem.waitMode = 9;
			commandItem.description = AppUtils.getStringRes(R.string.command_function_set_used_glonass);
			commandList.add(commandItem);
		}

		// Two of the Galileo items expect NAK even though their commands carry named tags; only
		// %set_pos_galileo% expects its own tag. Satellites 1 to 30 are listed.
		if(optionFlags.reverse) {

			commandItem = new CommandItem();
			commandItem.command = "%set_galileo_e5%" + "set,lock/galileo/E5,{on,on,on}";
			commandItem.responseHeader = "NAK";
			commandItem.sendMode = 3;
			commandItem.waitMode = 9;
			commandItem.description = AppUtils.getStringRes(R.string.command_function_set_used_galileo);
			commandList.add(commandItem);

			commandItem = new CommandItem();
			commandItem.command = "%set_lock_galileo%" + "set,lock/galileo/sat,{1=y,2=y,3=y,4=y,5=y,6=y,7=y,8=y,9=y,10=y,11=y,12=y,13=y,14=y,15=y,16=y,17=y,18=y,19=y,20=y,21=y,22=y,23=y,24=y,25=y,26=y,27=y,28=y,29=y,30=y}";
			commandItem.responseHeader = "NAK";
			commandItem.sendMode = 3;
			commandItem.waitMode = 9;
			commandItem.description = AppUtils.getStringRes(R.string.command_function_set_used_galileo);
			commandList.add(commandItem);

			commandItem = new CommandItem();
			commandItem.command = "%set_pos_galileo%" + "set,pos/galileo/sat,{1=y,2=y,3=y,4=y,5=y,6=y,7=y,8=y,9=y,10=y,11=y,12=y,13=y,14=y,15=y,16=y,17=y,18=y,19=y,20=y,21=y,22=y,23=y,24=y,25=y,26=y,27=y,28=y,29=y,30=y}";
			commandItem.responseHeader = "%set_pos_galileo%";
			commandItem.sendMode = 3;
			commandItem.waitMode = 9;
			commandItem.description = AppUtils.getStringRes(R.string.command_function_set_used_galileo);
			commandList.add(commandItem);
		}

		// The BeiDou group uses the tags %set_lock_beidou_sat% and %set_pos_beidou_meo_sat% twice
		// each, with different bodies: first a plain on, later an explicit satellite list. The geo
		// list names 1 to 5, and the meo list starts at 6.
		if(optionFlags.isModeOne()) {
			commandItem = new CommandItem();
			commandItem.command = "%set_pos_beidou_geo_sat%" + "set,pos/beidou/geo/sat,on";
			commandItem.responseHeader = "%set_pos_beidou_geo_sat%";
			commandItem.sendMode = 3;
			commandItem.waitMode = 9;
			commandItem.description = AppUtils.getStringRes(R.string.command_function_set_used_beidou);
			commandList.add(commandItem);

			commandItem = new CommandItem();
			commandItem.command = "%set_pos_beidou_meo_sat%" + "set,pos/beidou/meo/sat,on";
			commandItem.responseHeader = "%set_pos_beidou_meo_sat%";
			commandItem.sendMode = 3;
			commandItem.waitMode = 9;
			commandItem.description = AppUtils.getStringRes(R.string.command_function_set_used_beidou);
			commandList.add(commandItem);

			commandItem = new CommandItem();
			commandItem.command = "%set_lock_beidou_sat%" + "set,/par/lock/beidou/sat,on";
			commandItem.responseHeader = "%set_lock_beidou_sat%";
			commandItem.sendMode = 3;
			commandItem.waitMode = 9;
			commandItem.description = AppUtils.getStringRes(R.string.command_function_set_used_beidou);
			commandList.add(commandItem);

			commandItem = new CommandItem();
			commandItem.command = "%set_lock_beidou_b2%" + "set,/par/lock/beidou/b2,on";
			commandItem.responseHeader = "%set_lock_beidou_b2%";
			commandItem.sendMode = 3;
			commandItem.waitMode = 9;
			commandItem.description = AppUtils.getStringRes(R.string.command_function_set_used_beidou);
			commandList.add(commandItem);

			commandItem = new CommandItem();
			commandItem.command = "%set_lock_beidou_sat%" + "set,lock/beidou/sat,{1=y,2=y,3=y,4=y,5=y,6=y,7=y,8=y,9=y,10=y,11=y,12=y,13=y,14=y,15=y,16=y,17=y,18=y,19=y,20=y,21=y,22=y,23=y,24=y,25=y,26=y,27=y,28=y,29=y,30=y,31=y,32=y,33=y,34=y,35=y,36=y,37=y}";
			commandItem.responseHeader = "%set_lock_beidou_sat%";
			commandItem.sendMode = 3;
			commandItem.waitMode = 9;
			commandItem.description = AppUtils.getStringRes(R.string.command_function_set_used_beidou);
			commandList.add(commandItem);

			commandItem = new CommandItem();
			commandItem.command = "%set_pos_beidou_sat%" + "set,pos/beidou/geo/sat,{1=y,2=y,3=y,4=y,5=y}";
			commandItem.responseHeader = "%set_pos_beidou_sat%";
			commandItem.sendMode = 3;
			commandItem.waitMode = 9;
			commandItem.description = AppUtils.getStringRes(R.string.command_function_set_used_beidou);
			commandList.add(commandItem);

			commandItem = new CommandItem();
			commandItem.command = "%set_pos_beidou_meo_sat%" + "set,pos/beidou/meo/sat,{6=y,7=y,8=y,9=y,10=y,11=y,12=y,13=y,14=y,15=y,16=y,17=y,18=y,19=y,20=y,21=y,22=y,23=y,24=y,25=y,26=y,27=y,28=y,29=y,30=y,31=y,32=y,34=y,35=y,36=y,37=y}";
			commandItem.responseHeader = "%set_pos_beidou_meo_sat%";
			commandItem.sendMode = 3;
			commandItem.waitMode = 9;
			commandItem.description = AppUtils.getStringRes(R.string.command_function_set_used_beidou);
			commandList.add(commandItem);
		}

		// The SBAS group also covers the qzss l2c lock. All three items use waitMode 0, and the
		// lists name satellite numbers 120 to 138.
		if(optionFlags.isLevelOne()) {
			commandItem = new CommandItem();
			commandItem.command = "%set_lock_qzss_l2c%" + "set,lock/qzss/l2c,{on,on}";
			commandItem.responseHeader = "%set_lock_qzss_l2c%";
			commandItem.sendMode = 3;
			commandItem.waitMode = 0;
			commandItem.description = AppUtils.getStringRes(R.string.command_function_set_used_sbas);
			commandList.add(commandItem);

			commandItem = new CommandItem();
			commandItem.command = "%set_lock_waas_sat%" + "set,lock/waas/sat,{120=y,121=y,122=y,123=y,124=y,125=y,126=y,127=y,128=y,129=y,130=y,131=y,132=y,133=y,134=y,135=y,136=y,137=y,138=y}";
			commandItem.responseHeader = "%set_lock_waas_sat%";
			commandItem.sendMode = 3;
			commandItem.waitMode = 0;
			commandItem.description = AppUtils.getStringRes(R.string.command_function_set_used_sbas);
			commandList.add(commandItem);

			commandItem = new CommandItem();
			commandItem.command = "%set_pos_sbas_sat%" + "set,pos/sbas/sat,{120=y,121=y,122=y,123=y,124=y,125=y,126=y,127=y,128=y,129=y,130=y,131=y,132=y,133=y,134=y,135=y,136=y,137=y,138=y}";
			commandItem.responseHeader = "%set_pos_sbas_sat%";
			commandItem.sendMode = 3;
			commandItem.waitMode = 0;
			commandItem.description = AppUtils.getStringRes(R.string.command_function_set_used_sbas);
			commandList.add(commandItem);
		}

		return commandList;
	}

	/**
	 * Returns the Sokkia value of CommandType for this set.
	 */
	@Override
	public CommandType getType() {
		return CommandType.TYPE_COMMAND_SOKKIA;
	}

	/**
	 * Builds the full base setup in this order: rover and base modes off, pos/mode/cur sp, fixpos
	 * off, PDOP 30, charger auto, clp qll off, maxsat -1, raw and position intervals of 100, and
	 * dion off. Next come the base coordinates three times, then the station id, text and comment.
	 * The link-specific list from getBaseModeCommands follows, and it ends with rtcm3 glo l2c on,
	 * svm 0 and maxsat -1 once more.
	 */
	@Override
	public ArrayList<CommandItem> getBaseCommands(BaseSettings baseSettings, RadioSettings settings) {
		ArrayList<CommandItem> commandList = new ArrayList<>();

		CommandItem commandItem;

		commandItem = new CommandItem();
		commandItem.command = "%set_rover_mode_off%" + "set,rover/mode/,off";
		commandItem.responseHeader = "%set_rover_mode_off%";
		commandItem.waitMode = 9;
		commandItem.sendMode = 3;
		commandItem.description = "Set rover mode off";
		commandList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = "%set_base_mode_off%" + "set,base/mode/,off";
		commandItem.responseHeader = "%set_base_mode_off%";
		commandItem.waitMode = 9;
		commandItem.sendMode = 3;
		commandItem.description = "Set base mode off";
		commandList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = "%set_pos_mode_cur%" + "set,pos/mode/cur,sp";
		commandItem.responseHeader = "%set_pos_mode_cur%";
		commandItem.waitMode = 9;
		commandItem.sendMode = 3;
		commandItem.description = "Set base sp mode";
		commandList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = "%set_pd_FixPos_off%" + "set,pos/pd/fixpos,off";
		commandItem.responseHeader = "%set_pd_FixPos_off%";
		commandItem.waitMode = 9;
		commandItem.sendMode = 3;
		commandItem.description = "Set FixPos off";
		commandList.add(commandItem);

		commandItem = new CommandItem();
		// %CTrMASK0% sets pos/pdop. The numbered CTrMASK items in getCutOffAngleCommands start
		// from 1.
		commandItem.command = "%CTrMASK0%" + "set,pos/pdop,30.000000";
		commandItem.responseHeader = "%CTrMASK0%";
		commandItem.waitMode = 9;
		commandItem.sendMode = 3;
		commandItem.description = "Set Base Pdop";
		commandList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = "%set_charger_mode%" + "set,pwr/charge/bat,auto";
		commandItem.responseHeader = "%set_charger_mode%";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = "set charger mode";
		commandList.add(commandItem);

		commandItem = new CommandItem();
		// The tag is %set_clp_qll_off%, but the expected header is NAK.
		commandItem.command = "%set_clp_qll_off%" + "set,raw/clp/qll,off";
		commandItem.responseHeader = "NAK";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = "set clp qll off";
		commandList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = "%set_max_sat_init%" + "set,pos/sp/maxsat,-1";
		commandItem.responseHeader = "%set_max_sat_init%";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = "set max sat init";
		commandList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = "%set_raw_rate%" + "set,raw/msint,100";
		commandItem.responseHeader = "%set_raw_rate%";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = "set raw rate";
		commandList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = "%set_pos_rate%" + "set,pos/msint,100";
		commandItem.responseHeader = "%set_pos_rate%";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = "set pos rate";
		commandList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = "%%" + "set,pos/dion/mode,off";
		commandItem.responseHeader = "NAK";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = "set dion mode";
		commandList.add(commandItem);

		// Latitude and longitude are formatted once with FORMAT_ANGLE_DU_FEN_MIAO_dms in
		// hemisphere mode. The same two strings, with the height at %.4f, feed three items, so ref
		// pos, ref arp and the Bluetooth service mark point always carry identical coordinates; a
		// height of 12.3 is sent as 12.3000.
		AngleFormat2 angleFormat = AngleFormat2.FORMAT_ANGLE_DU_FEN_MIAO_dms;
		String strCoordX = angleFormat.formatWithMode(baseSettings.baseCoord.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE);
		String strCoordY = angleFormat.formatWithMode(baseSettings.baseCoord.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE);

		//基站WGS-84坐标
		commandItem = new CommandItem();
		commandItem.command = "%set_ref_pos_geo%" + TextFormat.format2("set,ref/pos//geo,{W84,%s,%s,%.4f}", strCoordX, strCoordY, baseSettings.baseCoord.getHeight());
		commandItem.responseHeader = "nak";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = "set ref pos...";
		commandList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = "%set_ref_arp_geo%" + TextFormat.format2("set,/par/ref/arp//geo,{W84,%s,%s,%.4f}", strCoordX, strCoordY, baseSettings.baseCoord.getHeight());
		commandItem.responseHeader = "%set_ref_arp_geo%";
		commandItem.waitMode = 9;
		commandItem.sendMode = 3;
		commandItem.description = "Set ref arp...";
		commandList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = "%CTrBASEMARKPOINT%" + TextFormat.format2("set,bt/svc/a/pos/geo,{W84,%s,%s,%.4f}", strCoordX, strCoordY, baseSettings.baseCoord.getHeight());
		commandItem.responseHeader = "%CTrBASEMARKPOINT%";
		commandItem.waitMode = 9;
		commandItem.sendMode = 3;
		commandItem.description = "set ref mark point";
		commandList.add(commandItem);


		commandItem = new CommandItem();
		commandItem.command = "%set_client_off%" + "set,bt/client/enable,off";
		commandItem.responseHeader = "%set_client_off%";
		commandItem.waitMode = 9;
		commandItem.sendMode = 3;
		commandItem.description = "set bt client off";
		commandList.add(commandItem);

		commandItem = new CommandItem();
		// stationName is appended raw as the station id, and the next items reuse it inside the
		// quoted text S:1,C:,L:<name>. A name of BASE1 yields "S:1,C:,L:BASE1".
		commandItem.command = "%CTrBASERTCM3x1%" + "set,rtcm3/base/stid," + baseSettings.stationName;
		commandItem.responseHeader = "%CTrBASERTCM3x1%";
		commandItem.waitMode = 9;
		commandItem.sendMode = 3;
		commandItem.description = "set base id";
		commandList.add(commandItem);

		final String strNtripBaseStationName = TextFormat.format2("\"S:1,C:,L:%s\"", baseSettings.stationName);

		commandItem = new CommandItem();
		commandItem.command = "%CTrBASERTCM3x2%" + "set,rtcm3/base/text," + strNtripBaseStationName;
		commandItem.responseHeader = "%CTrBASERTCM3x2%";
		commandItem.waitMode = 9;
		commandItem.sendMode = 3;
		commandItem.description = "Set Base text";
		commandList.add(commandItem);

		commandItem = new CommandItem();
		// The same quoted text goes to both the base rtcm3 text and the Bluetooth service comment.
		commandItem.command = "%CTrCOMMENT%" + "set,bt/svc/a/comment," + strNtripBaseStationName;
		commandItem.responseHeader = "%CTrCOMMENT%";
		commandItem.waitMode = 9;
		commandItem.sendMode = 3;
		commandItem.description = "set base comment";
		commandList.add(commandItem);

		// The link-specific items sit between the station items and the final three items, so they
		// follow the coordinate and station settings in the list.
		ArrayList<CommandItem> commandRadioList = getBaseModeCommands(settings);
		commandList.addAll(commandRadioList);

		commandItem = new CommandItem();
		commandItem.command = "%%" + "set,rtcm3/base/glo/l2c,on";
		commandItem.responseHeader = "NAK";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = "set rtcm3 glo l2c";
		commandList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = "%max_sat_set%" + "set,rtcm3/base/svm,0";
		commandItem.responseHeader = "%max_sat_set%";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = "set max sat svm";
		commandList.add(commandItem);

		commandItem = new CommandItem();
		// pos/sp/maxsat,-1 was already sent near the top with the same tag; this repeat comes
		// after the link-specific items.
		commandItem.command = "%set_max_sat_init%" + "set,pos/sp/maxsat,-1";
		commandItem.responseHeader = "%set_max_sat_init%";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = "set max sat init";
		commandList.add(commandItem);

		return commandList;
	}

	/**
	 * Builds the full rover setup. It sends modes off, fixpos off, PDOP 30, the cut-off angle
	 * items, charger, clp, maxsat, intervals of 100, rtcm rover reset and dion off. It then sets
	 * pos mode pd with env open, base position got and dynamics 1, sets the Bluetooth service type
	 * to none, turns netrtk, vrs and fkp off, and sets extrap with textr 10 and periods of 1.00.
	 * The link-specific items from getRoverModeCommands come last.
	 */
	@Override
	public ArrayList<CommandItem> getRoverCommands(AntennaHeightSettings settings, RadioSettings radioSettings) {
		ArrayList<CommandItem> commandList = new ArrayList<>();

		CommandItem commandItem;

		commandItem = new CommandItem();
		commandItem.command = "%set_rover_mode_off%" + "set,rover/mode/,off";
		commandItem.responseHeader = "%set_rover_mode_off%";
		commandItem.waitMode = 9;
		commandItem.sendMode = 3;
		commandItem.description = "Set rover mode off";
		commandList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = "%set_base_mode_off%" + "set,base/mode/,off";
		commandItem.responseHeader = "%set_base_mode_off%";
		commandItem.waitMode = 9;
		commandItem.sendMode = 3;
		commandItem.description = "Set base mode off";
		commandList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = "%set_pos_fix_off%" + "set,pos/pd/fixpos,off";
		commandItem.responseHeader = "%set_pos_fix_off%";
		commandItem.waitMode = 9;
		commandItem.sendMode = 3;
		commandItem.description = "set pos fixpos off";
		commandList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = "%CTrMASK0%" + "set,pos/pdop,30.000000";
		commandItem.responseHeader = "%CTrMASK0%";
		commandItem.waitMode = 9;
		commandItem.sendMode = 3;
		commandItem.description = "set rover pdop";
		commandList.add(commandItem);

		// The cut-off angle items use settings.precision and follow directly after the PDOP item.
		ArrayList<CommandItem> cutOffAngleCommands = getCutOffAngleCommands(settings);
		commandList.addAll(cutOffAngleCommands);

		commandItem = new CommandItem();
		commandItem.command = "%set_charger_mode%" + "set,pwr/charge/bat,auto";
		commandItem.responseHeader = "%set_charger_mode%";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = "set charger mode";
		commandList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = "%set_clp_qll_off%" + "set,raw/clp/qll,off";
		commandItem.responseHeader = "NAK";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = "set clp qll off";
		commandList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = "%set_max_sat_init%" + "set,pos/sp/maxsat,-1";
		commandItem.responseHeader = "%set_max_sat_init%";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = "set max sat init";
		commandList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = "%set_raw_rate%" + "set,raw/msint,100";
		commandItem.responseHeader = "%set_raw_rate%";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = "set raw rate";
		commandList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = "%set_pos_rate%" + "set,pos/msint,100";
		commandItem.responseHeader = "%set_pos_rate%";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = "set pos rate";
		commandList.add(commandItem);

		commandItem = new CommandItem();
		// The rtcm rover reset comes before pos mode is switched to pd further down.
		commandItem.command = "%%" + "set,rtcm/rover/reset,y";
		commandItem.responseHeader = "NAK";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = "reset rtcm";
		commandList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = "%%" + "set,pos/dion/mode,off";
		commandItem.responseHeader = "NAK";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = "set dion mode";
		commandList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = "%set_pos_mode%" + "set,pos/mode/cur,pd";
		commandItem.responseHeader = "%set_pos_mode%";
		commandItem.waitMode = 9;
		commandItem.sendMode = 3;
		commandItem.description = "setting rover pd mode...";
		commandList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = "%%" + "set,pos/pd/env,open";
		commandItem.responseHeader = "NAK";
		commandItem.waitMode = 9;
		commandItem.sendMode = 3;
		commandItem.description = "set env open";
		commandList.add(commandItem);

		//设置流动站引用基站坐标模式
		commandItem = new CommandItem();
		commandItem.command = "%CTrROVERMODE1%" + "set,rover/base/pos/cur,got";
		commandItem.responseHeader = "%CTrROVERMODE1%";
		commandItem.waitMode = 9;
		commandItem.sendMode = 3;
		commandItem.description = "pos cur got";
		commandList.add(commandItem);

		//设置流动站动态模式
		commandItem = new CommandItem();
		commandItem.command = "%set_par_pas_pd_dyn%" + "set,/par/pos/pd/dyn,1";
		commandItem.responseHeader = "%set_par_pas_pd_dyn%";
		commandItem.waitMode = 9;
		commandItem.sendMode = 3;
		commandItem.description = "setting RTK Dynamics";
		commandList.add(commandItem);

		//设置蓝牙服务类型为 none
		commandItem = new CommandItem();
		commandItem.command = "%set_bt_svc_a_type%" + "set,bt/svc/a/type,none";
		commandItem.responseHeader = "%set_bt_svc_a_type%";
		commandItem.waitMode = 9;
		commandItem.sendMode = 3;
		commandItem.description = "setting bt svc none";
		commandList.add(commandItem);

		commandItem = new CommandItem();
		// The three SETUPVRSMODE items turn netrtk, vrs and fkp off; the last two share the
		// description "setting vrs off".
		commandItem.command = "%SETUPVRSMODE0%" + "set,pos/pd/netrtk,off";
		commandItem.responseHeader = "%SETUPVRSMODE0%";
		commandItem.waitMode = 9;
		commandItem.sendMode = 3;
		commandItem.description = "setting netrtk off";
		commandList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = "%SETUPVRSMODE1%" + "set,pos/pd/vrs,off";
		commandItem.responseHeader = "%SETUPVRSMODE1%";
		commandItem.waitMode = 9;
		commandItem.sendMode = 3;
		commandItem.description = "setting vrs off";
		commandList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = "%SETUPVRSMODE2%" + "set,pos/pd/fkp,off";
		commandItem.responseHeader = "%SETUPVRSMODE2%";
		commandItem.waitMode = 9;
		commandItem.sendMode = 3;
		commandItem.description = "setting vrs off";
		commandList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = "%set_pos_pd_mode%" + "set,/par/pos/pd/mode,extrap";
		commandItem.responseHeader = "%set_pos_pd_mode%";
		commandItem.waitMode = 9;
		commandItem.sendMode = 3;
		commandItem.description = "setting RTK extrapolation";
		commandList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = "%CTrRTKRVR5%" + "set,pos/pd/textr,10";
		commandItem.responseHeader = "%CTrRTKRVR5%";
		commandItem.waitMode = 9;
		commandItem.sendMode = 3;
		commandItem.description = "setting textr 10";
		commandList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = "%%" + "set,pos/pd/period,1.00";
		commandItem.responseHeader = "NAK";
		commandItem.waitMode = 9;
		commandItem.sendMode = 3;
		commandItem.description = "setting period 1.0";
		commandList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = "%%" + "set,pos/pd/afperiod,1.00";
		commandItem.responseHeader = "NAK";
		commandItem.waitMode = 9;
		commandItem.sendMode = 3;
		commandItem.description = "setting afperiod 1.0";
		commandList.add(commandItem);

		// Link-specific items go after every positioning setting. For the Network link they
		// include the NTRIP sequence that ends by turning the client on.
		ArrayList<CommandItem> commandRoverModeList = getRoverModeCommands(radioSettings);
		commandList.addAll(commandRoverModeList);

		return commandList;
	}

	/**
	 * Collects raw bytes and returns at most one framed chunk per call. New bytes are appended
	 * when newLength is positive. If 128 or more are then buffered, exactly 128 are read and
	 * passed to buildFrame; otherwise an empty array is returned and the bytes wait. Example:
	 * three calls of 50 bytes return empty, empty, then a 137-byte frame, leaving 22 buffered.
	 * Calling with newLength 0 only checks the buffer, so a backlog above 128 drains one frame per
	 * call.
	 */
	@Override
	public byte[] encodeCommand(byte[] newData, int newLength) {
		if (newLength > 0) {
			frameReader.append(newData, newLength);
		}

		// 缓存达到 128 字节时打包一帧
		if (frameReader.available() >= 128) {
			// Inside this branch available() is already at least 128, so nLen is always 128.
			final int nLen = (frameReader.available() < 128)?frameReader.available():128;

			byte[] buffer = new byte[nLen];

			// If readBytes returns zero or less, no frame is built and the empty array below is
			// returned.
			if (frameReader.readBytes(buffer, nLen) > 0) {
				return buildFrame(buffer, nLen);
			}
		}
		return new byte[0];
	}

	/**
	 * Returns print queries for the BeiDou and Galileo navsys settings, both with waitMode 0,
	 * unless the model is GCX2, in which case the list is empty. This matches getOptionCommands,
	 * which also leaves out those two systems' toggles for GCX2.
	 */
	public ArrayList<CommandItem> getNavSysQueryCommands() {
		ArrayList<CommandItem> commandList = new ArrayList<>();

		CommandItem commandItem;
		if(!DeviceCommandBase.getInstance().deviceInfo.modelName.equalsIgnoreCase("GCX2")) {
			commandItem = new CommandItem();
			commandItem.command = "%get_pos_navsys_beidou%" + "print,/par/pos/navsys/beidou";
			commandItem.responseHeader = "%get_pos_navsys_beidou%";
			commandItem.sendMode = 3;
			commandItem.waitMode = 0;
			commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
			commandList.add(commandItem);


			commandItem = new CommandItem();
			commandItem.command = "%get_pos_navsys_galileo%" + "print,/par/pos/navsys/galileo";
			commandItem.responseHeader = "%get_pos_navsys_galileo%";
			commandItem.sendMode = 3;
			commandItem.waitMode = 0;
			commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
			commandList.add(commandItem);
		}

		return commandList;
	}
}
