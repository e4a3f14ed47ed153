/*
 * Builds command frames for a receiver that uses "$$"-prefixed binary frames, returned as
 * space-separated hex text, and wraps outgoing correction data in the same framing. Each such
 * frame is a two-character command, a little-endian payload length, the payload, an XOR checksum
 * and CR LF; buildFrame assembles it, while the network, radio and auth builders only prepare
 * payloads for it. The base, rover and connect lists also rewrite the shared workState on
 * DeviceCommandBase, and base and rover persist it, so building a list changes state before any
 * command is sent. encodeCommand keeps unframed bytes in dataBuffer between calls.
 */
package com.melvilor.device.command;

import android.util.Base64;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.device.ntrip.NtripConnectType;
import com.melvilor.device.setting.DeviceConfigManager;
import com.melvilor.software.settings.CorsParamConfig;

import app.device.config.AntennaHeightSettings;
import app.device.config.BaseSettings;
import app.device.config.CommandContext;
import app.device.config.DataLinkType;
import app.device.config.NtripConfig;
import app.device.config.OptionFlags;
import app.device.config.PowerLevel2;
import app.device.config.RadioConfig;
import app.device.config.RadioConfig2;
import app.device.config.RadioSettings;
import app.device.config.ReceiverProfile;
import app.device.config.ThreeFieldSetting;
import app.device.config.WorkMode2;

import java.util.ArrayList;

public abstract class NtripCommand extends DeviceCommand2
{
  /**
   * Holds data passed to encodeCommand that has not yet been framed; it persists across calls.
   */
  protected ByteBufferReader dataBuffer = new ByteBufferReader();

  @Override
  public ArrayList<CommandItem> getStartCommands() {
    ArrayList<CommandItem> list = new ArrayList<>();
    CommandItem command;
    command = new CommandItem();
    command.command = buildFrame("SV", "");
    command.sendMode = 3;
    command.waitMode = 120;
    command.responseHeader = "@GESV";
    command.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
    list.add(command);
    command = new CommandItem();
    command.command = buildFrame("SI", "");
    command.sendMode = 3;
    command.waitMode = 5;
    command.responseHeader = "@GESI";
    command.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
    list.add(command);
    command = new CommandItem();
    command.command = buildFrame("VC", "");
    command.sendMode = 3;
    command.waitMode = 60;
    command.responseHeader = "@GEVC";
    command.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
    list.add(command);
    command = new CommandItem();
    command.command = buildFrame("GC", "");
    command.sendMode = 3;
    command.waitMode = 60;
    command.responseHeader = "@GEGC";
    command.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
    list.add(command);
    command = new CommandItem();
    command.command = buildFrame("GA", "");
    command.sendMode = 3;
    command.waitMode = 9;
    command.responseHeader = "@GEGA";
    command.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
    list.add(command);
    return list;
  }

  @Override
  public ArrayList<CommandItem> getBaseCommands(BaseSettings baseSetting, RadioSettings radioSetting) {
    ArrayList<CommandItem> list = new ArrayList<>();
    CommandItem command;
    command = new CommandItem();
    // Channel type 0 is used for the base list; the rover and connect lists pass 1.
    command.command = buildVcCommand(0, radioSetting);

    command.sendMode = 3;
    command.waitMode = 120;
    command.responseHeader = "@GEVC";
    command.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
    list.add(command);
    // Network config and credentials are queued only for a network link; any other link type gets
    // just the VC frame here.
    if (radioSetting.linkType == DataLinkType.Network) {
      command = new CommandItem();
      command.command = buildNetworkConfig(radioSetting);

      command.sendMode = 3;
      command.waitMode = 30;
      command.responseHeader = "@GEGC";
      command.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
      list.add(command);
      command = new CommandItem();
      command.command =
          buildAuthCommand(
              radioSetting.defaultRadio.mountInfo.second, radioSetting.defaultRadio.mountInfo.third);

      command.sendMode = 3;
      command.waitMode = 30;
      command.responseHeader = "@GEGA";
      command.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
      list.add(command);
    }

    // The profile is merged on a copy and written back, so the shared workState changes as soon as
    // this list is built, not when the receiver answers, and it is saved under the current device
    // code.
    ReceiverProfile workState = new ReceiverProfile();
    workState.copyFrom(DeviceCommandBase.getInstance().workState);
    workState.workMode = WorkMode2.Base;
    workState.baseSetting.copyFrom(baseSetting);
    workState.connection.copyFrom(radioSetting);
    DeviceCommandBase.getInstance().workState.copyFrom(workState);

    DeviceConfigManager.getInstance().saveGeoConfig(DeviceCommandBase.getInstance().deviceInfo.deviceCode, workState);

    return list;
  }

  @Override
  public ArrayList<CommandItem> getRoverCommands(AntennaHeightSettings antennaSetting, RadioSettings radioSetting) {
    ArrayList<CommandItem> list = new ArrayList<>();
    CommandItem command;
    command = new CommandItem();
    command.command = buildVcCommand(1, radioSetting);
    command.sendMode = 3;
    command.waitMode = 120;
    command.responseHeader = "@GEVC";
    command.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
    list.add(command);

    if (radioSetting.linkType == DataLinkType.Network) {
      command = new CommandItem();
      command.command = buildNetworkConfig(radioSetting);
      command.sendMode = 3;
      command.waitMode = 30;
      command.responseHeader = "@GEGC";
      command.description = AppUtils.getStringRes(R.string.command_function_set_network_mode);
      list.add(command);
      command = new CommandItem();
      command.command =
          buildAuthCommand(
              radioSetting.defaultRadio.mountInfo.second, radioSetting.defaultRadio.mountInfo.third);
      command.sendMode = 3;
      command.waitMode = 30;
      command.responseHeader = "@GEGA";
      command.description = AppUtils.getStringRes(R.string.command_function_set_network_mode);
      list.add(command);
    }

    // FS is always queued last, after any network frames.
    command = new CommandItem();
    command.command = buildFrame("FS", "");
    command.sendMode = 3;
    command.waitMode = 9;
    command.responseHeader = "@GEFS";
    command.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
    list.add(command);

    ReceiverProfile workState = new ReceiverProfile();
    workState.copyFrom(DeviceCommandBase.getInstance().workState);
    workState.workMode = WorkMode2.Rover;
    workState.roverSetting.copyFrom(antennaSetting);
    workState.connection.copyFrom(radioSetting);
    DeviceCommandBase.getInstance().workState.copyFrom(workState);
    // Unlike the base list, the rover list also stores the link type in the CORS settings and
    // saves them.
    CorsParamConfig.getInstance().setDataLinkType(radioSetting.linkType);
    CorsParamConfig.getInstance().saveDefault();
    DeviceConfigManager.getInstance().saveGeoConfig(DeviceCommandBase.getInstance().deviceInfo.deviceCode, workState);

    return list;
  }

  @Override
  public ArrayList<CommandItem> getRadioFrequencyCommands(RadioConfig2 config) {
    return new ArrayList<>();
  }

  @Override
  public ArrayList<CommandItem> getConnectCommands(
      NtripConfig param, ThreeFieldSetting misc, CommandContext context) {
    ArrayList<CommandItem> list = new ArrayList<>();
    CommandItem command;
    RadioSettings radioSetting = new RadioSettings();
    radioSetting.copyFrom(DeviceCommandBase.getInstance().workState.connection);
    radioSetting.linkType = DataLinkType.Network;
    // ntripConfig is radioSetting's own default radio object, so these assignments shape the
    // frames built below without touching the shared workState until the checks that follow.
    NtripConfig ntripConfig = radioSetting.defaultRadio;
    ntripConfig.mode = NtripConnectType.NTRIP;
    ntripConfig.host = param.host;
    ntripConfig.port = param.port;

    // switch to rover mode.
    if (DeviceCommandBase.getInstance().workState.workMode != WorkMode2.Rover
        || DeviceCommandBase.getInstance().workState.connection.linkType != DataLinkType.Network) {
      // The VC frame is queued only when the receiver is not already a network rover; the shared
      // link type is updated at once, so a repeat call skips it.
      DeviceCommandBase.getInstance().workState.connection.linkType = DataLinkType.Network;

      command = new CommandItem();
      command.command = buildVcCommand(1, radioSetting);

      command.sendMode = 3;
      command.waitMode = 120;
      command.responseHeader = "@GEVC";
      command.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
      list.add(command);
    }

    // network config
    if (DeviceCommandBase.getInstance().workState.connection.defaultRadio.mode != NtripConnectType.NTRIP
        || !DeviceCommandBase.getInstance()
        .workState
        .connection
        .defaultRadio
        .host
        .equals(param.host)
        || DeviceCommandBase.getInstance().workState.connection.defaultRadio.port != param.port) {
      // Mode, host and port were compared with the shared state; only a change queues a GC frame,
      // and updating the shared state here makes a repeat call with the same param skip it.
      DeviceCommandBase.getInstance().workState.connection.defaultRadio.mode = NtripConnectType.NTRIP;
      DeviceCommandBase.getInstance().workState.connection.defaultRadio.host = param.host;
      DeviceCommandBase.getInstance().workState.connection.defaultRadio.port = param.port;

      command = new CommandItem();
      command.command = buildNetworkConfig(radioSetting);
      command.sendMode = 3;
      command.waitMode = 30;
      command.responseHeader = "@GEGC";
      command.description = AppUtils.getStringRes(R.string.command_function_set_network_mode);
      list.add(command);
    }

    // start get source table.
    command = new CommandItem();
    // The source-table request is always queued last, and its reply is matched by the end-of-table
    // marker instead of an "@GE" header.
    command.command = buildFrame("GB", "");
    command.sendMode = 30;
    command.waitMode = 90;
    command.responseHeader = "ENDSOURCETABLE";
    command.description =
        AppUtils.getStringRes(R.string.command_function_set_start_get_mount_point);
    list.add(command);
    return list;
  }

  @Override
  public boolean isEnabledN() {
    return true;
  }

  @Override
  public String getTitle() {
    return buildFrame("SI", "");
  }

  @Override
  public boolean hasBaseStartDelay() {
    return false;
  }

  @Override
  public boolean hasApn() {
    return true;
  }

  @Override
  public boolean hasBasePdopLimit() {
    return false;
  }

  @Override
  public boolean isEnabledX() {
    return true;
  }

  @Override
  public ArrayList<CommandItem> getStaticCommands(RadioConfig config) {
    return new ArrayList<>();
  }

  @Override
  public String getPrefix() {
    return buildFrame("SG", "");
  }

  @Override
  public ArrayList<CommandItem> getEmptyCommands() {
    return new ArrayList<>();
  }

  /**
   * Returns "" unless the command is exactly two bytes. Example: buildFrame("SV", "") gives 24 24
   * 53 56 00 00 05 0D 0A, where 05 is the XOR of 24, 24, 53, 56, 00 and 00.
   */
  protected String buildFrame(String sCommand, String sDataHex) {
    String sCmdHex = "";

    // 去掉分隔符
    sDataHex = sDataHex.replace(" ", "");

    byte[] byCommand = sCommand.getBytes();
    if (byCommand == null || byCommand.length != 2) {
      return "";
    }

    // Layout: two marker bytes, two command bytes, two length bytes low byte first, nLength
    // payload bytes, one checksum byte and CR LF, hence nLength + 9; an odd trailing hex digit is
    // dropped.
    int nLength = sDataHex.length() / 2;
    byte[] buffer = new byte[nLength + 9];

    buffer[0] = '$';
    buffer[1] = '$';
    buffer[2] = byCommand[0];
    buffer[3] = byCommand[1];
    buffer[4] = (byte) (nLength & 0xff);
    buffer[5] = (byte) ((nLength >> 8) & 0xff);

    // Consumes the hex text two digits at a time, each pair becoming one payload byte from index 6
    // on.
    for (int i = 0; sDataHex.length() >= 2; i++) {
      String sCmdSub = sDataHex.substring(0, 2);
      sDataHex = sDataHex.substring(2);
      buffer[i + 6] = Integer.valueOf(sCmdSub, 16).byteValue();
    }

    // The checksum XORs every byte before it, including the "$$" marker and the header.
    buffer[6 + nLength] = xorChecksum(buffer, 6 + nLength);

    buffer[buffer.length - 2] = 0x0D;
    buffer[buffer.length - 1] = 0x0A;

    for (int i = 0; i < buffer.length; ++i) {
      sCmdHex += TextFormat.format2("%02X ", buffer[i]);
    }

    return sCmdHex.trim();
  }

  /**
   * XOR of the first len bytes; 0 when len is 0.
   */
  private byte xorChecksum(byte[] data, int len) {
    byte calc = 0;
    for (int i = 0; i < len; ++i) {
      calc ^= data[i];
    }

    return calc;
  }

  /**
   * Second framing: 0x02, 0x00, a one-byte command, a one-byte length keeping only the low 8 bits,
   * the payload, a sum checksum and 0x03, hence nLength + 6.
   */
  protected String buildHexFrame(byte sCommmand, String sDataHex) {
    String sCmdHex = "";

    // 去掉分隔符
    sDataHex = sDataHex.replace(" ", "");

    int nLength = sDataHex.length() / 2;
    byte[] buffer = new byte[nLength + 6];

    buffer[0] = 0x02;
    buffer[1] = (byte) 0;
    buffer[2] = sCommmand;
    buffer[3] = (byte) (nLength & 0xff);

    for (int i = 0; sDataHex.length() >= 2; i++) {
      String sCmdSub = sDataHex.substring(0, 2);
      sDataHex = sDataHex.substring(2);
      buffer[i + 4] = Integer.valueOf(sCmdSub, 16).byteValue();
    }

    // With len = nLength + 6 the sum covers bytes 1 to nLength + 3, that is the 0x00, command,
    // length and payload. Example: command 0x10 with no payload gives 02 00 10 00 10 03.
    buffer[buffer.length - 2] = (byte) (sumChecksum(buffer, 4 + nLength + 2) & 0xff);
    buffer[buffer.length - 1] = 0x03;

    for (int i = 0; i < buffer.length; ++i) {
      sCmdHex += TextFormat.format2("%02X ", buffer[i]);
    }

    return sCmdHex.trim();
  }

  int sumChecksum(byte[] pbyBuffer, int len) {
    int calc = 0;

    // Skips the first byte and the last two, keeping the running sum to 8 bits after each add.
    for (int i = 1; i < len - 2; ++i) {
      calc += (pbyBuffer[i] & 0xff);
      calc = calc & 0xff;
    }

    return calc;
  }

  /**
   * Builds the GC payload from the default radio: host octets, port and either numeric or Base64
   * credentials, followed by fixed-width text fields and zero fill.
   */
  protected String buildNetworkConfig(RadioSettings radioConfig) {
    int nPort = 0;
    int v1 = 0;
    int v2 = 0;
    int v3 = 0;
    int v4 = 0;

    // A host with fewer than four dot-separated parts ends in the catch; octets parsed before that
    // stay, the rest stay 0, and the port is already set.
    String[] ips = radioConfig.defaultRadio.host.split("\\.");
    try {
      nPort = radioConfig.defaultRadio.port;
      v1 = GeoMath.parseInt(ips[0]);
      v2 = GeoMath.parseInt(ips[1]);
      v3 = GeoMath.parseInt(ips[2]);
      v4 = GeoMath.parseInt(ips[3]);
    } catch (Exception e) {
    }

    int user = 0;
    int pwd = 0;
    int mountpoint = 0;
    String username = "";
    String password = "";
    // In CUSTOM2 mode the first four characters of the secret give user, the rest give pwd, and
    // mountpoint is read as a number; an exception leaves any value not yet set at 0.
    if (radioConfig.defaultRadio.mode == NtripConnectType.CUSTOM2) {
      try {
        user = GeoMath.parseInt(radioConfig.defaultRadio.secret.substring(0, 4));
        pwd = GeoMath.parseInt(radioConfig.defaultRadio.secret.substring(4));
        mountpoint = GeoMath.parseInt(radioConfig.defaultRadio.mountpoint);
      } catch (Exception e) {

      }

    } else {
      // Otherwise the username field carries Base64 of "mountpoint:user" without line breaks, and
      // the secret goes out as plain text.
      username = TextFormat.format2("%s:%s", radioConfig.defaultRadio.mountpoint, radioConfig.defaultRadio.user);
      username = Base64.encodeToString(username.getBytes(), Base64.NO_WRAP);

      password = radioConfig.defaultRadio.secret;
    }

    // The fixed head is 13 bytes: mode flag, 00, user high and low, the low bytes of pwd and
    // mountpoint, the four octets, the port high byte first, then 00. Example: port 2101 (0x0835)
    // is written 08 35.
    String sCmdHex =
        TextFormat.format2(
            "%02X 00 %02X %02X %02X %02X %02X %02X %02X %02X %02X %02X 00 ",
            radioConfig.defaultRadio.mode == NtripConnectType.CUSTOM2 ? 0x01 : 0x00,
            (user & 0xff00) >> 8,
            user & 0xff,
            pwd & 0xff,
            mountpoint & 0xff,
            v1,
            v2,
            v3,
            v4,
            ((nPort & 0xff00) >> 8),
            nPort & 0xFF);

    sCmdHex += "00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 ";

    // Each character is cut to one byte. mountInfo.first and the password are written in full and
    // zero-padded only when shorter than 30; the username is capped at 30.
    for (int i = 0;
         (radioConfig.defaultRadio.mountInfo.first != null) && i < radioConfig.defaultRadio.mountInfo.first.length();
         ++i) {
      sCmdHex +=
          TextFormat.format2("%02X ", (byte) radioConfig.defaultRadio.mountInfo.first.charAt(i));
    }
    // pad each text field to 30 bytes
    for (int j = (radioConfig.defaultRadio.mountInfo.first == null ? 0 : radioConfig.defaultRadio.mountInfo.first.length());
         j < 30; ++j) {
      sCmdHex += "00 ";
    }

    for (int i = 0; username != null && i < username.length() && i < 30; ++i) {
      sCmdHex += TextFormat.format2("%02X ", (byte) username.charAt(i));
    }
    for (int j = (username == null ? 0 : username.length()); j < 30; ++j) {
      sCmdHex += "00 ";
    }

    for (int i = 0; password != null && i < password.length(); ++i) {
      sCmdHex += TextFormat.format2("%02X ", (byte) password.charAt(i));
    }
    for (int j = (password == null ? 0 : password.length()); j < 30; ++j) {
      sCmdHex += "00 ";
    }

    sCmdHex +=
        "00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00";
    return buildFrame("GC", sCmdHex);
  }

  /**
   * The link type maps to channel code 1, 2 or 4, any other type to 0. Example: a network rover at
   * medium power gives 01 01 01, the channel index, 81, the channel, then 01.
   */
  protected String buildVcCommand(int channelType, RadioSettings radioConfig) {
    int channelCode = 0;
    switch (radioConfig.linkType) {
      case Network:
        channelCode = 1;
        break;
      case ExtendSerialPort:
        channelCode = 2;
        break;
      case ExtendSource:
        channelCode = 4;
        break;
      default:
        break;
    }

    // Low and Medium map to 0x80 and 0x81; any other level, including null, maps to 0x82.
    int workPower = 0;
    if (PowerLevel2.Low == radioConfig.protocolConfig.getPower()) {
      workPower = 0x80;
    } else if (PowerLevel2.Medium == radioConfig.protocolConfig.getPower()) {
      workPower = 0x81;
    } else {
      workPower = 0x82;
    }

    String strHost2 =
        TextFormat.format2("%02X %02X 01 %02X %02X %02X 01", channelType, channelCode,
            radioConfig.protocolConfig.channelIndex, workPower, radioConfig.protocolConfig.getChannel());
    return buildFrame("VC", strHost2);
  }

  protected String buildVrCommand(RadioSettings radioConfig) {
    int workPower = 0;
    if (PowerLevel2.Low == radioConfig.protocolConfig.getPower()) {
      workPower = 0x80;
    } else if (PowerLevel2.Medium == radioConfig.protocolConfig.getPower()) {
      workPower = 0x81;
    } else {
      workPower = 0x82;
    }

    // Channel, protocol code, channel index and power are written in two blocks, the first
    // prefixed with 00 01, and fixed bytes close the payload inside the frame.
    String strHost2 = TextFormat.format2("00 01 %02X 01 %02X %02X %02X 00 00 00 00 %02X 01 %02X %02X %02X 00 00 00 00 31 0D 0A",
        radioConfig.protocolConfig.getChannel(), radioConfig.protocolConfig.getProtocol().getCode(),
        radioConfig.protocolConfig.channelIndex, workPower, radioConfig.protocolConfig.getChannel(),
        radioConfig.protocolConfig.getProtocol().getCode(), radioConfig.protocolConfig.channelIndex, workPower);

    return buildFrame("Vr", strHost2);
  }

  /**
   * Each string is written one byte per character and zero-padded to 50 bytes; longer strings are
   * not cut, so the payload is at least 100 bytes.
   */
  protected String buildAuthCommand(String user, String pwd) {
    String sCmdHex = "";

    if (user != null) {
      for (int i = 0; i < user.length(); ++i) {
        sCmdHex += TextFormat.format2("%02X ", (byte) user.charAt(i));
      }
    }
    for (int j = (user == null ? 0 : user.length()); j < 50; ++j) {
      sCmdHex += "00 ";
    }

    if (pwd != null) {
      for (int i = 0; i < pwd.length(); ++i) {
        sCmdHex += TextFormat.format2("%02X ", (byte) pwd.charAt(i));
      }
    }
    for (int j = (pwd == null ? 0 : pwd.length()); j < 50; ++j) {
      sCmdHex += "00 ";
    }

    return buildFrame("GA", sCmdHex);
  }

  @Override
  public byte[] encodeCommand(byte[] data, int nLength) {
    // A length of 0 or less adds nothing, so such a call only drains what is already buffered.
    if (nLength > 0) {
      dataBuffer.append(data, nLength);
    }

    if (dataBuffer.available() > 0) {
      int nAvailableData = dataBuffer.available();
      // At most 246 data bytes go into one frame, which with 10 bytes of framing makes 256; the
      // rest waits for later calls. Example: 600 buffered bytes leave as frames carrying 246, 246
      // and 108 bytes over three calls.
      if (nAvailableData >= 246) {
        nAvailableData = 246;
      }

      byte[] buffer = new byte[nAvailableData];
      if (dataBuffer.readBytes(buffer, nAvailableData) > 0) {
        return wrapFrame(buffer, nAvailableData);
      }
    }

    // Nothing buffered, or a failed read, yields an empty array rather than null.
    return new byte[0];
  }

  protected byte[] wrapFrame(byte[] data, int nLength) {
    if (data != null && nLength > 0) {
      byte[] buffer = new byte[nLength + 10];

      buffer[0] = '$';
      buffer[1] = '$';
      buffer[2] = 'G';
      buffer[3] = 'I';
      // The length counts the 0x02 type byte as well as the data, so 246 data bytes give F7 00.
      buffer[4] = (byte) ((nLength + 1) & 0xff);
      buffer[5] = (byte) (((nLength + 1) >> 8) & 0xff);
      buffer[6] = (byte) 0x02;

      System.arraycopy(data, 0, buffer, 7, nLength);
      // XOR over every byte before the checksum, header and type byte included.
      buffer[nLength + 7] = xorChecksum(buffer, nLength + 7);

      buffer[nLength + 8] = 0x0D;
      buffer[nLength + 9] = 0x0A;

      return buffer;
    }

    // Null data or a non-positive length returns null.
    return null;
  }

  @Override
  public ArrayList<CommandItem> getOptionCommands(OptionFlags flags) {
    return new ArrayList<>();
  }
}
