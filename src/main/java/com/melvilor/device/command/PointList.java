/*
 * Builds binary command frames for a receiver and wraps each one as a hex string in a CommandItem,
 * together with the response header expected back. Most command methods pack a little-endian
 * payload and pass it through buildFrameHex, which nests it in buildFrameHeader's inner block,
 * adds the outer header and a CRC-16, and returns the items in send order. Most of them also write
 * the chosen mode and settings into the shared AppContext2 workState while the list is built,
 * before anything is sent. buildDataOutputCommands and the stop methods read that state back, so a
 * rover, base or static call must come first for them to see it. Several overrides send nothing:
 * they only store settings or report fixed capabilities.
 */
package com.melvilor.device.command;

import app.device.config.AntennaHeightSettings;
import app.device.config.BaseSettings;
import app.device.config.BaseStartMode;
import app.device.config.CommandContext;
import app.device.config.DataLinkType;
import app.device.config.HeightMeasureMode;
import app.device.config.NtripConfig;
import app.device.config.OptionFlags;
import app.device.config.PowerLevel2;
import app.device.config.RadioConfig;
import app.device.config.RadioConfig2;
import app.device.config.RadioSettings;
import app.device.config.ReceiverProfile;
import app.device.config.ThreeFieldSetting;
import app.device.config.TiltSensorType;
import app.device.config.WorkMode2;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.software.settings.AntennaConfig;
import com.melvilor.software.settings.MeasureMode2;
import com.melvilor.software.settings.SoftwareSettings;

import java.util.ArrayList;

public class PointList
  extends DeviceCommand2
{
  /**
   * Computes a CRC-16 with polynomial 0x1021, initial value 0xFFFF, most significant bit first and
   * no final XOR (the CCITT-FALSE parameters). It covers only the first length bytes, so the
   * caller can leave out the slots that follow. Each byte is XORed into the high 8 bits and then
   * shifted out one bit at a time. The & 0xFFFF masks keep the int within 16 bits after each left
   * shift.
   */
  private static int computeCrc16(byte[] bytes, int length)
  {
    int crc = 0xFFFF;
    for (int i = 0; i < length; ++i)
    {
      // The & 0xFF undoes sign extension, so a byte such as 0xAA adds 0xAA00 and not a negative
      // value.
      crc ^= (bytes[i] & 0xFF) << 8;
      for (int j = 0; j < 8; ++j)
      {
        if ((crc & 0x8000) > 0)
        {
          crc = ((crc << 1) ^ 0x1021) & 0xFFFF;
        }
        else
        {
          crc = (crc << 1) & 0xFFFF;
        }
      }
    }
    return crc & 0xFFFF;
  }

  // Frame layout: 12-byte header, inner payload, 2-byte tail marker, 2-byte CRC over everything before it
  public static String buildFrameHex(int messageId, byte[] btPayload)
  {
    // The inner block is id (2 bytes), length (4), a zero byte, then the payload. A 5-byte payload
    // therefore gives a 12-byte block and a frame of 12 + 12 + 4 = 28 bytes.
    final byte[] payload = PointList.buildFrameHeader(messageId, btPayload, btPayload.length);
    final int packetLength = payload.length + 12 + 4;
    final byte[] frame = new byte[packetLength];
    frame[0] = (byte) 0xAA;
    frame[1] = (byte) 0x55;
    ByteUtils.writeShortLE((short) messageId, frame, 2);
    // The field at offset 4 is 1 here; encodeCommand writes 0 in the same place.
    ByteUtils.writeShortLE((short) 1, frame, 4);
    ByteUtils.writeIntLE(packetLength, frame, 6);
    ByteUtils.writeShortLE((short) 0, frame, 10);
    System.arraycopy(payload, 0, frame, 12, payload.length);
    final int crcOffset = 12 + payload.length;
    // The tail marker is written first but lies outside the range passed to computeCrc16, which
    // covers bytes 0 to crcOffset - 1 only. In the 28-byte example the CRC spans bytes 0-23 and is
    // stored at 26-27.
    ByteUtils.writeShortLE((short) 1, frame, crcOffset);
    ByteUtils.writeShortLE((short) computeCrc16(frame, crcOffset), frame, crcOffset + 2);
    String result = "";
    // One "%02X " group is appended per frame byte, including the header, tail marker and CRC.
    for (int i = 0; i < packetLength; ++i)
    {
      result += TextFormat.format2("%02X ", frame[i]);
    }
    return result;
  }
	
	/**
	 * Copies exactly payloadLength bytes from btPayload after a 7-byte prefix. A length larger
	 * than the array makes System.arraycopy throw. Because the payload is copied, later edits to
	 * btPayload do not change the returned block.
	 */
	private static byte[] buildFrameHeader(int messageId, byte[] btPayload, int payloadLength) 
	{
    final byte[] frame = new byte[payloadLength + 7];
    ByteUtils.writeShortLE((short) messageId, frame, 0);
    ByteUtils.writeIntLE(payloadLength, frame, 2);
    frame[6] = 0;
    System.arraycopy(btPayload, 0, frame, 7, payloadLength);
    return frame;
	}

  /**
   * Sends a rover mode frame only for UHF (0x83, 54 bytes) or ExtendSource (0x84, 44 bytes); any
   * other link type gets just the 0x88 data-output frame. The antenna block sits 10 bytes later in
   * the UHF frame (44-53 instead of 34-43) because the UHF frame carries the radio fields first.
   * Bytes 11-43 stay zero for a rover.
   */
  @Override
  public ArrayList<CommandItem> getRoverCommands(AntennaHeightSettings config, RadioSettings profile)
  {
    ArrayList<CommandItem> list = new ArrayList<>();
    if (profile.linkType == DataLinkType.UHF)
    {
      final byte[] payload = new byte[54];
      // Byte 0 holds the protocol value masked to 8 bits and byte 1 holds 2 in extended mode, else
      // 0. The channel is an int at offset 2 and the frequency is narrowed to a float at offset 6.
      payload[0] = (byte) (profile.protocolConfig.getProtocol().getValue() & 0xFF);
      payload[1] = (byte) (config.extendedMode ? 2 : 0);
      ByteUtils.writeIntLE(profile.protocolConfig.getChannel(), payload, 2);
      ByteUtils.writeFloatLE((float) profile.protocolConfig.getFrequency(), payload, 6);
      PowerLevel2 powerLevel = profile.protocolConfig.power;
      // Power maps High to 2, Low to 0, and any other level, including null, to 1, since only ==
      // comparisons are made.
      payload[10] =
          (byte)
              (powerLevel == PowerLevel2.High ? 2 : (powerLevel == PowerLevel2.Low ? 0 : 1));
      double antennaHeight = AntennaConfig.getInstance().getAntennaHeight();
      // Height mode starts at 2. Upright and slanting measurement keep getAntennaHeight with modes
      // 0 and 1. Any other type switches the value to getHeight and stays at mode 2.
      int heightMode = 2;
      if (AntennaConfig.getInstance().getMeasureModeType() == HeightMeasureMode.UPRIGHT_DEVICE_BOTTON)
      {
        heightMode = 0;
      }
      else
      {
        if (AntennaConfig.getInstance().getMeasureModeType() == HeightMeasureMode.SLANTING_FORM_MEASEURING_LINE)
        {
          heightMode = 1;
        }
        else
        {
          antennaHeight = AntennaConfig.getInstance().getHeight();
        }
      }
      payload[44] = (byte) heightMode;
      ByteUtils.writeFloatLE((float) antennaHeight, payload, 45);
      payload[49] = (byte) config.precision;
      // A fixed rate of 1.0; getStaticCommands puts 1000 / recordInterval in the same slot.
      ByteUtils.writeFloatLE(1, payload, 50);
      CommandItem cmdItem = new CommandItem();
      cmdItem.command = PointList.buildFrameHex(0x83, payload);
      cmdItem.responseHeader = "@GS0183;";
      cmdItem.sendMode = 3;
      cmdItem.waitMode = 9;
      cmdItem.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
      list.add(cmdItem);
    }
    else if (profile.linkType == DataLinkType.ExtendSource)
    {
      final byte[] payload = new byte[44];
      payload[0] = (byte) (config.extendedMode ? 2 : 0);
      double antennaHeight = AntennaConfig.getInstance().getAntennaHeight();
      int heightMode = 2;
      if (AntennaConfig.getInstance().getMeasureModeType() == HeightMeasureMode.UPRIGHT_DEVICE_BOTTON)
      {
        heightMode = 0;
      }
      else
      {
        if (AntennaConfig.getInstance().getMeasureModeType() == HeightMeasureMode.SLANTING_FORM_MEASEURING_LINE)
        {
          heightMode = 1;
        }
        else
        {
          antennaHeight = AntennaConfig.getInstance().getHeight();
        }
      }
      payload[34] = (byte) heightMode;
      ByteUtils.writeFloatLE((float) antennaHeight, payload, 35);
      payload[39] = (byte) config.precision;
      ByteUtils.writeFloatLE(1, payload, 40);
      CommandItem cmdItem = new CommandItem();
      cmdItem.command = PointList.buildFrameHex(0x84, payload);
      cmdItem.responseHeader = "@GS0184;";
      cmdItem.sendMode = 3;
      cmdItem.waitMode = 9;
      cmdItem.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
      list.add(cmdItem);
    }
    // Always appended, whatever the link type. It is a 34-byte payload whose first short is 2 in
    // INS sensor mode and 1 otherwise, with the rest zero.
    byte[] payload5 = new byte[34];
    ByteUtils.writeShortLE(
        (short)
            (SoftwareSettings.getInstance().getValidCoordinateSensorMode()
                    == MeasureMode2.MODE_SENSOR_INS
                ? 2
                : 1),
        payload5,
        0);
    CommandItem cmdItem2 = new CommandItem();
    cmdItem2.command = PointList.buildFrameHex(0x88, payload5);
    cmdItem2.responseHeader = "@GS0188;";
    cmdItem2.sendMode = 3;
    cmdItem2.waitMode = 9;
    cmdItem2.description = AppUtils.getStringRes(R.string.command_function_set_data_output);
    list.add(cmdItem2);
    // The new state is built in a copy of workState and then copied back, so fields not set here,
    // such as baseSetting, keep their earlier values. This happens when the list is built, not
    // when the device replies.
    ReceiverProfile profile2 = new ReceiverProfile();
    profile2.copyFrom(AppContext2.getInstance().workState);
    profile2.workMode = WorkMode2.Rover;
    profile2.roverSetting.copyFrom(config);
    profile2.connection.copyFrom(profile);
    AppContext2.getInstance().workState.copyFrom(profile2);
    return list;
  }

  @Override
  public CommandType getType()
  {
    return CommandType.TYPE_COMMAND_GEOSUN;
  }

  @Override
  public boolean hasCutAngle()
  {
    return true;
  }

  @Override
  public boolean hasBasePdopLimit()
  {
    return true;
  }

  @Override
  public boolean hasBaseStartDelay()
  {
    return false;
  }

  @Override
  public boolean hasPpkInterval()
  {
    return false;
  }

  @Override
  public boolean hasPpkPointName() {
		return false;
	}
	
  @Override
  public boolean isEnabledX()
  {
    return true;
  }

  @Override
  public boolean hasApn()
  {
    return true;
  }

  @Override
  public boolean isBaseHeightAtArp()
  {
    return true;
  }

  @Override
  public boolean isEnabledH()
  {
    return true;
  }

  @Override
  public boolean hasPpk()
  {
    return true;
  }

  @Override
  public boolean isEnabledT()
  {
    return true;
  }

  /**
   * Uses the same outer layout as buildFrameHex but returns raw bytes rather than hex and uses the
   * fixed message id 19. It writes 0 at offset 4 and as the tail marker. A zero or negative length
   * returns an empty array before any copying.
   */
  @Override
  public byte[] encodeCommand(byte[] payload, int payloadLength)
  {
    if (payloadLength <= 0)
    {
      return new byte[0];
    }
    final int frameType = 19;
    final byte[] inner = buildFrameHeader(frameType, payload, payloadLength);
    final int packetLength = inner.length + 12 + 4;
    final byte[] frame = new byte[packetLength];
    frame[0] = (byte) 0xAA;
    frame[1] = (byte) 0x55;
    ByteUtils.writeShortLE((short) frameType, frame, 2);
    ByteUtils.writeShortLE((short) 0, frame, 4);
    ByteUtils.writeIntLE(packetLength, frame, 6);
    ByteUtils.writeShortLE((short) 0, frame, 10);
    System.arraycopy(inner, 0, frame, 12, inner.length);
    final int crcOffset = 12 + inner.length;
    ByteUtils.writeShortLE((short) 0, frame, crcOffset);
    return frame;
  }

  @Override
  public ArrayList<CommandItem> getEmptyCommands()
  {
    return new ArrayList<CommandItem>();
  }

  /**
   * getTitle, getPrefix and getVersionInfo return null rather than a string, so callers must check
   * for null.
   */
  @Override
  public String getTitle()
  {
    return null;
  }

  @Override
  public String getPrefix()
  {
    return null;
  }

  public String getVersionInfo()
  {
    return null;
  }
  
	/**
	 * Sends nothing: it only copies the flags into the shared AppContext2 modeSetting and returns
	 * an empty list.
	 */
	@Override
	public ArrayList<CommandItem> getOptionCommands(OptionFlags modeSetting)
	{
		ArrayList<CommandItem> list = new ArrayList<>();
		AppContext2.getInstance().modeSetting.copyFrom(modeSetting);
		
		return list;
	}
	
  /**
   * Static recording uses the 0x84 layout with mode byte 4. Position, station and format bytes
   * stay zero; only elevation mask, antenna block, precision and rate are filled.
   */
  @Override
  public ArrayList<CommandItem> getStaticCommands(RadioConfig state)
  {
    ArrayList<CommandItem> list = new ArrayList<>();
    byte[] payload = new byte[44];
    payload[0] = 4;
    ByteUtils.writeFloatLE((float) state.elevationMask, payload, 25);
    double antennaHeight = state.antenna.getHeight();
    // Unlike the rover path, mode defaults to 0 and the height comes from the RadioConfig's own
    // antenna. getCurrentHeight is used for types other than upright or slanting.
    int heightMode = 0;
    if (state.antenna.getType() == HeightMeasureMode.UPRIGHT_DEVICE_BOTTON)
    {
      heightMode = 0;
    }
    else
    {
      if (state.antenna.getType() == HeightMeasureMode.SLANTING_FORM_MEASEURING_LINE)
      {
        heightMode = 1;
      }
      else
      {
        antennaHeight = state.antenna.getCurrentHeight();
        heightMode = 2;
      }
    }
    payload[34] = (byte) heightMode;
    ByteUtils.writeFloatLE((float) antennaHeight, payload, 35);
    payload[39] = (byte) state.precision;
    // The rate is 1000 divided by the interval: 1000 gives 1.0 and 200 gives 5.0. The division is
    // done in double, so a zero interval yields Infinity rather than an exception.
    ByteUtils.writeFloatLE((float) (1000.0 / state.recordInterval), payload, 40);
    CommandItem cmdItem = new CommandItem();
    cmdItem.command = PointList.buildFrameHex(0x84, payload);
    cmdItem.responseHeader = "@GS0184;";
    cmdItem.sendMode = 3;
    cmdItem.waitMode = 9;
    cmdItem.description = AppUtils.getStringRes(R.string.command_function_set_start_record);
    list.add(cmdItem);
    ReceiverProfile profile2 = new ReceiverProfile();
    profile2.copyFrom(AppContext2.getInstance().workState);
    profile2.workMode = WorkMode2.Static;
    profile2.staticSetting.copyFrom(state);
    AppContext2.getInstance().workState.copyFrom(profile2);
    return list;
  }

  /**
   * Stops by resending the 0x84 frame with mode byte 0 and the current antenna settings. Precision
   * is read from the stored workState rover settings, so it reflects whatever the last state
   * update put there. workMode is then set straight to Rover, without the copy-and-merge used
   * elsewhere.
   */
  @Override
  public ArrayList<CommandItem> getStopBaseCommands()
  {
    ArrayList<CommandItem> list = new ArrayList<>();
    byte[] payload = new byte[44];
    payload[0] = 0;
    double antennaHeight = AntennaConfig.getInstance().getAntennaHeight();
    int heightMode = 2;
    if (AntennaConfig.getInstance().getMeasureModeType() == HeightMeasureMode.UPRIGHT_DEVICE_BOTTON)
    {
      heightMode = 0;
    }
    else
    {
      if (AntennaConfig.getInstance().getMeasureModeType() == HeightMeasureMode.SLANTING_FORM_MEASEURING_LINE)
      {
        heightMode = 1;
      }
      else
      {
        antennaHeight = AntennaConfig.getInstance().getHeight();
      }
    }
    payload[34] = (byte) heightMode;
    ByteUtils.writeFloatLE((float) antennaHeight, payload, 35);
    payload[39] = (byte) AppContext2.getInstance().workState.roverSetting.precision;
    ByteUtils.writeFloatLE(1, payload, 40);
    CommandItem cmdItem = new CommandItem();
    cmdItem.command = PointList.buildFrameHex(0x84, payload);
    cmdItem.responseHeader = "@GS0184;";
    cmdItem.sendMode = 3;
    cmdItem.waitMode = 9;
    cmdItem.description = AppUtils.getStringRes(R.string.command_function_set_base_stop);
    list.add(cmdItem);
    AppContext2.getInstance().workState.workMode = WorkMode2.Rover;
    return list;
  }

  /**
   * Builds the same frame as getStopBaseCommands; only the description text differs, and it also
   * leaves workState in Rover mode.
   */
  @Override
  public ArrayList<CommandItem> getStopRecordingCommands()
  {
    ArrayList<CommandItem> list = new ArrayList<>();
    byte[] payload = new byte[44];
    payload[0] = 0;
    double antennaHeight = AntennaConfig.getInstance().getAntennaHeight();
    int heightMode = 2;
    if (AntennaConfig.getInstance().getMeasureModeType() == HeightMeasureMode.UPRIGHT_DEVICE_BOTTON)
    {
      heightMode = 0;
    }
    else
    {
      if (AntennaConfig.getInstance().getMeasureModeType() == HeightMeasureMode.SLANTING_FORM_MEASEURING_LINE)
      {
        heightMode = 1;
      }
      else
      {
        antennaHeight = AntennaConfig.getInstance().getHeight();
      }
    }
    payload[34] = (byte) heightMode;
    ByteUtils.writeFloatLE((float) antennaHeight, payload, 35);
    payload[39] = (byte) AppContext2.getInstance().workState.roverSetting.precision;
    ByteUtils.writeFloatLE(1, payload, 40);
    CommandItem cmdItem = new CommandItem();
    cmdItem.command = PointList.buildFrameHex(0x84, payload);
    cmdItem.responseHeader = "@GS0184;";
    cmdItem.sendMode = 3;
    cmdItem.waitMode = 9;
    cmdItem.description = AppUtils.getStringRes(R.string.command_function_set_stop_record);
    list.add(cmdItem);
    AppContext2.getInstance().workState.workMode = WorkMode2.Rover;
    return list;
  }

  /**
   * Ignores the text and always returns a new empty list.
   */
  @Override
  public ArrayList<CommandItem> getCommands(String text)
  {
    return new ArrayList<>();
  }

  /**
   * The first five frames (ids 1, 2, 3, 0x82, 0x85) carry a zero flag and a zero float. The last
   * four set the flag to 1, each with its own float, and use waitMode -1 instead of 9.
   */
  @Override
  public ArrayList<CommandItem> getStartCommands()
  {
    ArrayList<CommandItem> list = new ArrayList();
    final byte[] payload = new byte[5];
    payload[0] = 0;
    ByteUtils.writeFloatLE(0, payload, 1);
    CommandItem cmdItem = new CommandItem();
    cmdItem.command = PointList.buildFrameHex(1, payload);
    // Response headers follow "@GS01" plus the two hex digits of the message id, so 0x85 expects
    // "@GS0185;".
    cmdItem.responseHeader = "@GS0101;";
    cmdItem.sendMode = 3;
    cmdItem.waitMode = 9;
    cmdItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
    list.add(cmdItem);
    cmdItem = new CommandItem();
    cmdItem.command = PointList.buildFrameHex(2, payload);
    cmdItem.responseHeader = "@GS0102;";
    cmdItem.sendMode = 3;
    cmdItem.waitMode = 9;
    cmdItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
    list.add(cmdItem);
    cmdItem = new CommandItem();
    cmdItem.command = PointList.buildFrameHex(3, payload);
    cmdItem.responseHeader = "@GS0103;";
    cmdItem.sendMode = 3;
    cmdItem.waitMode = 9;
    cmdItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
    list.add(cmdItem);
    cmdItem = new CommandItem();
    cmdItem.command = PointList.buildFrameHex(0x82, payload);
    cmdItem.responseHeader = "@GS0182;";
    cmdItem.sendMode = 3;
    cmdItem.waitMode = 9;
    cmdItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
    list.add(cmdItem);
    cmdItem = new CommandItem();
    cmdItem.command = PointList.buildFrameHex(0x85, payload);
    cmdItem.responseHeader = "@GS0185;";
    cmdItem.sendMode = 3;
    cmdItem.waitMode = 9;
    cmdItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
    list.add(cmdItem);
    // Reusing one 5-byte payload is sound because buildFrameHex has already copied it into each
    // earlier frame.
    payload[0] = 1;
    // The GGA frequency is scaled by 0.001, so 1000 gives 1.0.
    ByteUtils.writeFloatLE(SoftwareSettings.getInstance().getGgaFrequency() * 0.001f, payload, 1);
    cmdItem = new CommandItem();
    cmdItem.command = PointList.buildFrameHex(0x11, payload);
    cmdItem.responseHeader = "@GS0111;";
    cmdItem.sendMode = 3;
    cmdItem.waitMode = -1;
    cmdItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
    list.add(cmdItem);
    ByteUtils.writeFloatLE(5, payload, 1);
    cmdItem = new CommandItem();
    cmdItem.command = PointList.buildFrameHex(0x12, payload);
    cmdItem.responseHeader = "@GS0112;";
    cmdItem.sendMode = 3;
    cmdItem.waitMode = -1;
    cmdItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
    list.add(cmdItem);
    // The reciprocal of the INS frequency: 100 gives 0.01.
    ByteUtils.writeFloatLE(1.0f / SoftwareSettings.getInstance().getInsFrequency(), payload, 1);
    cmdItem = new CommandItem();
    cmdItem.command = PointList.buildFrameHex(0x24, payload);
    cmdItem.responseHeader = "@GS0124;";
    cmdItem.sendMode = 3;
    cmdItem.waitMode = -1;
    cmdItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
    list.add(cmdItem);
    ByteUtils.writeFloatLE(30, payload, 1);
    cmdItem = new CommandItem();
    cmdItem.command = PointList.buildFrameHex(0x62, payload);
    cmdItem.responseHeader = "@GS0162;";
    cmdItem.sendMode = 3;
    cmdItem.waitMode = -1;
    cmdItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
    list.add(cmdItem);
    return list;
  }
	
	/**
	 * Emits an 0x86 frame only when the valid sensor mode's code is at least that of
	 * MODE_GEOSUN_IMU; otherwise it returns an empty list. The 6-byte payload is a mode byte
	 * followed by a float height.
	 */
	@Override
	public ArrayList<CommandItem> getAntennaCommands(HeightMeasureMode slopeMeasureMode, double slopeHeight, double straightHeight)
	{
		ArrayList<CommandItem> list = new ArrayList<>();
		
		if (SoftwareSettings.getInstance().getValidCoordinateSensorMode().getCode() >= MeasureMode2.MODE_GEOSUN_IMU.getCode())
		{
			// 发送命令设备天线参数
			byte[] payload = new byte[6];
			
			// Upright and slanting use slopeHeight with modes 0 and 1. Any other measurement type,
			// including null, keeps mode 2 with straightHeight.
			int heightMode = 2;
			double antennaHeight = straightHeight;
			if (slopeMeasureMode == HeightMeasureMode.UPRIGHT_DEVICE_BOTTON)
			{
				heightMode = 0;
				antennaHeight = slopeHeight;
			}
			else if (slopeMeasureMode == HeightMeasureMode.SLANTING_FORM_MEASEURING_LINE)
			{
				heightMode = 1;
				antennaHeight = slopeHeight;
			}
			
			payload[0] = (byte)heightMode;
			ByteUtils.writeFloatLE((float) antennaHeight, payload, 1);
			
			CommandItem cmdItem = new CommandItem();
			cmdItem.command = PointList.buildFrameHex(0x86, payload);
			cmdItem.responseHeader = "@GS0186;";
			cmdItem.sendMode = 3;
			cmdItem.waitMode = 9;
			cmdItem.description = AppUtils.getStringRes(R.string.command_function_set_ant_height);
			list.add(cmdItem);
		}
		
		return list;
	}
	
  /**
   * Mirrors the two layouts of getRoverCommands, with mode value 1 (3 when extended) and the base
   * fields filled: position, elevation mask, station id and differential format.
   */
  @Override
  public ArrayList<CommandItem> getBaseCommands(BaseSettings state, RadioSettings profile)
  {
    ArrayList<CommandItem> list = new ArrayList<>();
    if (profile.linkType == DataLinkType.UHF)
    {
      final byte[] payload = new byte[54];
      payload[0] = (byte) (profile.protocolConfig.getProtocol().getValue() & 0xFF);
      payload[1] = (byte) (state.extendedMode ? 3 : 1);
      ByteUtils.writeIntLE(profile.protocolConfig.getChannel(), payload, 2);
      ByteUtils.writeFloatLE((float) profile.protocolConfig.getFrequency(), payload, 6);
      PowerLevel2 powerLevel = profile.protocolConfig.power;
      payload[10] =
          (byte)
              (powerLevel == PowerLevel2.High ? 2 : (powerLevel == PowerLevel2.Low ? 0 : 1));
      // Coordinates are written only for a REPEAT start; any other start mode leaves the 24
      // position bytes zero.
      if (state.startMode == BaseStartMode.REPEAT)
      {
        ByteUtils.writeDoubleLE(state.basePosition.getLatitude(), payload, 11);
        ByteUtils.writeDoubleLE(state.basePosition.getLongitude(), payload, 19);
        ByteUtils.writeDoubleLE(state.basePosition.getAltitude(), payload, 27);
      }
      ByteUtils.writeFloatLE((float) state.elevationMask, payload, 35);
      // The station id string is parsed by GeoMath.parseInt and written as a 4-byte int.
      ByteUtils.writeIntLE(GeoMath.parseInt(state.stationId), payload, 39);
      // Only the exact string "CMR" selects 1; any other format gives 0, and a null diffFormat
      // throws.
      payload[43] = (byte) (state.diffFormat.equals("CMR") ? 1 : 0);
      // Both the default and the fallback branch read state.antenna.getHeight(), so the height
      // written never depends on the measure type; only the mode byte does.
      double antennaHeight = state.antenna.getHeight();
      int heightMode = 2;
      if (state.antenna.getMeasureModeType() == HeightMeasureMode.UPRIGHT_DEVICE_BOTTON)
      {
        heightMode = 0;
      }
      else
      {
        if (state.antenna.getMeasureModeType() == HeightMeasureMode.SLANTING_FORM_MEASEURING_LINE)
        {
          heightMode = 1;
        }
        else
        {
          antennaHeight = state.antenna.getHeight();
        }
      }
      payload[44] = (byte) heightMode;
      ByteUtils.writeFloatLE((float) antennaHeight, payload, 45);
      payload[49] = (byte) state.precision;
      ByteUtils.writeFloatLE(1, payload, 50);
      CommandItem cmdItem = new CommandItem();
      cmdItem.command = PointList.buildFrameHex(0x83, payload);
      cmdItem.responseHeader = "@GS0183;";
      cmdItem.sendMode = 3;
      cmdItem.waitMode = 9;
      cmdItem.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
      list.add(cmdItem);
    }
    else if (profile.linkType == DataLinkType.ExtendSource)
    {
      final byte[] payload = new byte[44];
      payload[0] = (byte) (state.extendedMode ? 3 : 1);
      if (state.startMode == BaseStartMode.REPEAT)
      {
        ByteUtils.writeDoubleLE(state.basePosition.getLatitude(), payload, 1);
        ByteUtils.writeDoubleLE(state.basePosition.getLongitude(), payload, 9);
        ByteUtils.writeDoubleLE(state.basePosition.getAltitude(), payload, 17);
      }
      ByteUtils.writeFloatLE((float) state.elevationMask, payload, 25);
      ByteUtils.writeIntLE(GeoMath.parseInt(state.stationId), payload, 29);
      payload[33] = (byte) (state.diffFormat.equals("CMR") ? 1 : 0);
      double antennaHeight = state.antenna.getHeight();
      int heightMode = 2;
      if (state.antenna.getMeasureModeType() == HeightMeasureMode.UPRIGHT_DEVICE_BOTTON)
      {
        heightMode = 0;
      }
      else
      {
        if (state.antenna.getMeasureModeType() == HeightMeasureMode.SLANTING_FORM_MEASEURING_LINE)
        {
          heightMode = 1;
        }
        else
        {
          antennaHeight = state.antenna.getHeight();
        }
      }
      payload[34] = (byte) heightMode;
      ByteUtils.writeFloatLE((float) antennaHeight, payload, 35);
      payload[39] = (byte) state.precision;
      ByteUtils.writeFloatLE(1, payload, 40);
      CommandItem cmdItem = new CommandItem();
      cmdItem.command = PointList.buildFrameHex(0x84, payload);
      cmdItem.responseHeader = "@GS0184;";
      cmdItem.sendMode = 3;
      cmdItem.waitMode = 9;
      cmdItem.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
      list.add(cmdItem);
    }
    // 存储BASE指令参数
    ReceiverProfile profile2 = new ReceiverProfile();
    // Stored as Base through the same copy-and-merge as the rover path, before any reply arrives.
    profile2.copyFrom(AppContext2.getInstance().workState);
    profile2.workMode = WorkMode2.Base;
    profile2.baseSetting.copyFrom(state);
    profile2.connection.copyFrom(profile);
    AppContext2.getInstance().workState.copyFrom(profile2);
    return list;
  }
  
  /**
   * Sends nothing. It formats the configured frequencies into one string and stores it in the
   * working connection and as the default in SoftwareSettings. It then saves the settings with
   * saveConfig.
   */
  @Override
  public ArrayList<CommandItem> getRadioFrequencyCommands(RadioConfig2 status)
  {
    ArrayList<CommandItem> list = new ArrayList<>();
    String protocolSummary;
    protocolSummary = status.formatFrequencies();
    AppContext2.getInstance().workState.connection.protocolConfig.setFrequencyList(protocolSummary);
    SoftwareSettings.getInstance().setDefaultFrequencyString(protocolSummary);
		SoftwareSettings.getInstance().saveConfig();
    return list;
  }

  /**
   * Produces commands only for the IMU_GEOSUN survey type while workState is in Rover mode, so it
   * depends on an earlier call having set that mode. Otherwise it resets the coordinate sensor
   * mode to MODE_SENSOR_NULL and returns an empty list.
   */
  public ArrayList<CommandItem> buildDataOutputCommands()
  {
    final ArrayList<CommandItem> cmdlist = new ArrayList<>();
    if ((AppContext2.getInstance().getSurveyType()) == TiltSensorType.IMU_GEOSUN &&
        AppContext2.getInstance().workState.workMode == WorkMode2.Rover)
    {
      final byte[] payload = new byte[34];
      final MeasureMode2 mode = SoftwareSettings.getInstance().getValidCoordinateSensorMode();
      // The data type is 4 for laser, 3 for IMU SLAM, 2 for IMU and 1 for any other mode. It is
      // written as a short at offset 0 of an otherwise zero 34-byte 0x88 payload.
      int dataType = 1;
      if (mode == MeasureMode2.MODE_GEOSUN_LASER)
      {
        dataType = 4;
      }
      else if (mode == MeasureMode2.MODE_GEOSUN_IMU_SLAM)
      {
        dataType = 3;
      }
      else if (mode == MeasureMode2.MODE_GEOSUN_IMU)
      {
        dataType = 2;
      }
      ByteUtils.writeShortLE((short) dataType, payload, 0);
      CommandItem cmdItem = new CommandItem();
      cmdItem.command = PointList.buildFrameHex(0x88, payload);
      cmdItem.responseHeader = "@GS0188;";
      cmdItem.sendMode = 3;
      cmdItem.waitMode = 9;
      cmdItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output);
      cmdlist.add(cmdItem);
      // Both heights passed are getHeight, so the antenna frame carries that value whatever the
      // measure type. The frame is added only if the sensor-mode check in getAntennaCommands also
      // passes.
      cmdlist.addAll(
          getAntennaCommands(
              AntennaConfig.getInstance().getMeasureModeType(),
              AntennaConfig.getInstance().getHeight(),
              AntennaConfig.getInstance().getHeight()));
    }
    else
    {
      SoftwareSettings.getInstance().setCoordinateSensorMode(MeasureMode2.MODE_SENSOR_NULL);
    }
    return cmdlist;
  }

	/**
	 * Returns null, not an empty list, so any caller that iterates the result must check for null
	 * first.
	 */
	@Override
	public ArrayList<CommandItem> getConnectCommands(NtripConfig ntrip, ThreeFieldSetting base, CommandContext commandContext)
	{
		return null;
	}
}
