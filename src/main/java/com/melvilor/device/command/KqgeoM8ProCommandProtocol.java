/*
 * Builds the lists of CommandItem objects that query a receiver at startup and configure it as a
 * base or a rover, adding to the shared command set inherited from SingularBaseCommands. Each
 * payload is a string of hex bytes, each followed by a space, built field by field and passed to
 * buildCommand with a one-byte command code. Text fields go in one byte per character and are cut
 * or zero-padded to a fixed width, so every later field keeps a fixed offset. Each item also
 * carries the response prefix to wait for, a send mode, a wait mode and a localized description.
 * In the base and rover lists, each configuration command is followed by a query item.
 */
package com.melvilor.device.command;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.device.ntrip.NtripConnectType;

import app.device.config.AntennaHeightSettings;
import app.device.config.BaseSettings;
import app.device.config.DataLinkType;
import app.device.config.PowerLevel2;
import app.device.config.RadioSettings;

import java.util.ArrayList;

/**
 * Keeps no fields of its own. The rover commands read shared state from the DeviceCommandBase
 * instance, namely the stored base data format and the device serial number.
 */
public class KqgeoM8ProCommandProtocol extends SingularBaseCommands {

  @Override
  public CommandType getType() {
    return CommandType.TYPE_COMMAND_KQGEO_M8Pro;
  }

  @Override
  public ArrayList<CommandItem> getStartCommands() {

    ArrayList<CommandItem> commandItemList = new ArrayList<>();
    commandItemList.addAll(super.getStartCommands());

    CommandItem commandItem0 = new CommandItem();
    commandItem0.command = buildCommand((byte) 0x86, "");
    commandItem0.sendMode = 3;
    commandItem0.waitMode = 1;
    commandItem0.responseHeader = "@GEKQ135;";
    commandItem0.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
    commandItemList.add(commandItem0);

    CommandItem commandItem1 = new CommandItem();
    commandItem1.command = buildCommand((byte) 0xC9, "");
    commandItem1.sendMode = 3;
    commandItem1.waitMode = 9;
    commandItem1.responseHeader = "@GEKQ201;";
    commandItem1.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
    commandItemList.add(commandItem1);

    return commandItemList;
  }

  /**
   * Returns a new empty list on each call, so a caller that adds to it does not affect later
   * calls.
   */
  public ArrayList<CommandItem> getIdleCommands() {
    return new ArrayList<>();
  }

  /**
   * Returns the same payload-less 0xC9 command string that getStartCommands sends as its second
   * query.
   */
  @Override
  public String getTitle() {
    return buildCommand((byte) 0xC9, "");
  }

  /**
   * Returns four items when repeatEnabled is set: the point-name command 0x80, its 0x81 query, the
   * base setup 0x69 and the 0xD2 query. Otherwise it returns only the last two.
   */
  @Override
  public ArrayList<CommandItem> getBaseCommands(BaseSettings baseSettings, RadioSettings radioSettings) {
    ArrayList<CommandItem> commandItemList = new ArrayList<>();

    // 摇操点名
    if (baseSettings.repeatEnabled) {
      // The point-name payload is 33 bytes: 32 bytes taken from baseSettings.password, then one
      // byte from sampleRate. For example, "P1" becomes "50 31 " followed by thirty "00 " bytes.
      String command = "";

      for (int i = 0; i < baseSettings.password.length() && i < 32; ++i) {
        command += TextFormat.format2("%02X ", (int) baseSettings.password.charAt(i));
      }
      for (int i = baseSettings.password.length(); i < 32; ++i) {
        command += "00 ";
      }
      // Masking with 0xFF keeps only the low 8 bits, so a sampleRate of 300 is sent as 2C.
      command += TextFormat.format2("%02X ", (byte) (baseSettings.sampleRate & 0xFF));
      CommandItem commandItem = new CommandItem();
      commandItem.command = buildCommand((byte) 0x80, command);
      commandItem.sendMode = 3;
      commandItem.waitMode = 9;
      commandItem.responseHeader = "@GEKQ128;";
      commandItem.description = AppUtils.getStringRes(R.string.command_function_set_point_name);
      commandItemList.add(commandItem);

      CommandItem commandItem1 = new CommandItem();
      commandItem1.command = buildCommand((byte) 0x81, "");
      commandItem1.sendMode = 3;
      commandItem1.waitMode = 9;
      commandItem1.responseHeader = "@GEKQ129;";
      commandItem1.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
      commandItemList.add(commandItem1);
    }

    // 基站设置
    String command = "";

    // The base payload opens with six one-byte fields in a fixed order: protocol code, interval,
    // repeat flag, baud flag, connect mode and a zero data-interface byte.
    command += TextFormat.format2("%02X ", radioSettings.protocolConfig.getProtocol().getCode()); // 格式
    command += TextFormat.format2("%02x ", (byte) baseSettings.interval); // interval 更新率
    command += ((baseSettings.repeatEnabled) ? "01 " : "00 ");
    // Only a baud rate of exactly 19200 gives 1. Any other rate, such as 9600 or 115200, gives 0.
    command += TextFormat.format2("%02X ", (radioSettings.protocolConfig.baudRate == 19200) ? 1 : 0);
    // A connectMode of 0 maps to 1. Any other value maps to 2.
    command += TextFormat.format2("%02X ", (radioSettings.defaultRadio.connectMode == 0) ? 1 : 2);
    command += "00 "; // 数据接口

    // base position, each value as 8 bytes written in reverse order
    byte[] bytes = new byte[8];
    // One 8-byte buffer serves all three coordinates, and each writeDoubleBE call overwrites it
    // before the loop reads it. The result is 24 position bytes: latitude, then longitude, then
    // altitude.
    ByteUtils.writeDoubleBE(baseSettings.position.getLatitude(), bytes, 0);
    for (int i = 7; i >= 0; --i) {
      command += TextFormat.format2("%02X ", bytes[i]);
    }
    ByteUtils.writeDoubleBE(baseSettings.position.getLongitude(), bytes, 0);
    for (int i = 7; i >= 0; --i) {
      command += TextFormat.format2("%02X ", bytes[i]);
    }
    ByteUtils.writeDoubleBE(baseSettings.position.getAltitude(), bytes, 0);
    for (int i = 7; i >= 0; --i) {
      command += TextFormat.format2("%02X ", bytes[i]);
    }

    // 根据不同的接收机型号 输出差分格式代码
    // 卫星分类 格式
    command += rtcmTypeCode(baseSettings.dataFormat);

    // 电台类型
    if (radioSettings.linkType == DataLinkType.UHF) {
      // UHF is coded 01 and ExtendSerialPort is coded 02. Every other link type, including
      // Network, falls through to 00.
      command += "01 ";
    } else if (radioSettings.linkType == DataLinkType.ExtendSerialPort) {
      command += "02 ";
    }
    else {
      command += "00 ";
    }

    // The channel value is written as it stands, with no cast or mask.
    command += TextFormat.format2("%02X ", radioSettings.protocolConfig.channel); // channel

    // High power maps to 0x68 and Medium maps to 0x6D. Any other power level gets 0x6C.
    if (radioSettings.protocolConfig.getPower() == PowerLevel2.High) {
      command += TextFormat.format2("%02X ", (byte) 0x68);
    } else if (radioSettings.protocolConfig.getPower() == PowerLevel2.Medium) {
      command += TextFormat.format2("%02X ", (byte) 0x6D);
    } else {
      command += TextFormat.format2("%02X ", (byte) 0x6c);
    }

    // The mount point is cut or zero-padded to exactly 31 bytes. The host below is fixed at
    // 16 bytes the same way.
    for (int i = 0; i < radioSettings.defaultRadio.mountpoint.length() && i < 31; ++i) {
      command += TextFormat.format2("%02X ", (int) radioSettings.defaultRadio.mountpoint.charAt(i));
    }
    for (int i = radioSettings.defaultRadio.mountpoint.length(); i < 31; ++i) {
      command += "00 ";
    }

    // A host longer than 16 characters is cut off, so a 20-character host loses its last 4
    // characters.
    for (int i = 0; i < radioSettings.defaultRadio.host.length() && i < 16; ++i) {
      command += TextFormat.format2("%02X ", (int) radioSettings.defaultRadio.host.charAt(i));
    }
    for (int i = radioSettings.defaultRadio.host.length(); i < 16; ++i) {
      command += "00 ";
    }

    // deviceId is written as two bytes, low byte first, and any bits above 16 are dropped. For
    // example, 0x1234 becomes "34 12".
    command += TextFormat.format2("%02X %02X ", (byte) (radioSettings.defaultRadio.deviceId & 0xff), (byte) ((radioSettings.defaultRadio.deviceId >> 8) & 0xff));

    // An empty username is replaced with "NO USR", and an empty secret below is replaced with "NO
    // PWD", so neither 21-byte field goes out as all zeros. Because isEmpty is called on each
    // value, a null value throws NullPointerException.
    String radarModel = radioSettings.defaultRadio.username;
    if (radarModel.isEmpty()) {
      radarModel = "NO USR";
    }

    for (int i = 0; i < radarModel.length() && i < 21; ++i) {
      command += TextFormat.format2("%02X ", (int) radarModel.charAt(i));
    }
    for (int i = radarModel.length(); i < 21; ++i) {
      command += "00 ";
    }

    String string130Modulation = radioSettings.defaultRadio.secret;
    if (string130Modulation.isEmpty()) {
      string130Modulation = "NO PWD";
    }
    for (int i = 0; i < string130Modulation.length() && i < 21; ++i) {
      command += TextFormat.format2("%02X ", (int) string130Modulation.charAt(i));
    }
    for (int i = string130Modulation.length(); i < 21; ++i) {
      command += "00 ";
    }
    command += "00 "; // 中继参数

    CommandItem commandItem0 = new CommandItem();
    // The base setup uses code 0x69 and is matched on "@GEKQ105;OK;". The 0xD2 query after it
    // expects "@GEKQ210;".
    commandItem0.command = buildCommand((byte) 0x69, command);
    commandItem0.sendMode = 3;
    commandItem0.waitMode = 9;
    commandItem0.responseHeader = "@GEKQ105;OK;";
    commandItem0.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
    commandItemList.add(commandItem0);

    CommandItem commandItemx1 = new CommandItem();
    commandItemx1.command = buildCommand((byte) 0xD2, "");
    commandItemx1.sendMode = 3;
    commandItemx1.waitMode = 9;
    commandItemx1.responseHeader = "@GEKQ210;";
    commandItemx1.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
    commandItemList.add(commandItemx1);

    return commandItemList;
  }

  /**
   * Returns the optional point-name pair, then exactly one rover setup item whose command code
   * depends on the link type, then the 0xD2 query.
   */
  @Override
  public ArrayList<CommandItem> getRoverCommands(AntennaHeightSettings antennaSettings,
      RadioSettings radioSettings) {
    ArrayList<CommandItem> commandItemList = new ArrayList<>();

    // 杆高点名
    if (antennaSettings.enabled) {
      // Lays out the same 33-byte point-name payload as the base path, but the name comes from
      // antennaSettings.code and the count byte from duration.
      String command = "";

      // This loop is capped at 32 characters. The padding loop below adds nothing once the code is 32
      // characters or longer.
      for (int i = 0; i < antennaSettings.code.length() && i < 32; ++i) {
        command += TextFormat.format2("%02X ", (int) antennaSettings.code.charAt(i));
      }
      for (int i = antennaSettings.code.length(); i < 32; ++i) {
        command += "00 ";
      }
      // Masking keeps the low 8 bits of duration, so a duration of 260 is sent as 04.
      command += TextFormat.format2("%02X ", (byte) (antennaSettings.duration & 0xFF));
      CommandItem commandItem = new CommandItem();
      commandItem.command = buildCommand((byte) 0x80, command);
      commandItem.sendMode = 3;
      commandItem.waitMode = 9;
      commandItem.responseHeader = "@GEKQ128;";
      commandItem.description = AppUtils.getStringRes(R.string.command_function_set_point_name);
      commandItemList.add(commandItem);

      CommandItem commandItem1 = new CommandItem();
      commandItem1.command = buildCommand((byte) 0x81, "");
      commandItem1.sendMode = 3;
      commandItem1.waitMode = 9;
      commandItem1.responseHeader = "@GEKQ129;";
      commandItem1.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
      commandItemList.add(commandItem1);
    }

    // 流动站设置
    CommandItem commandItem = new CommandItem();

    // UHF, ExtendSerialPort, ExtendSource, L_Band, or Network with the TCP connect type checked
    // here select the long 0x6A command. Network with NTRIP selects 0x68. Any other combination,
    // such as Network with a different mode, gets the short 0x65 command.
    if (radioSettings.linkType == DataLinkType.UHF || radioSettings.linkType == DataLinkType.ExtendSerialPort
        || radioSettings.linkType == DataLinkType.ExtendSource || radioSettings.linkType == DataLinkType.L_Band
        || (radioSettings.linkType == DataLinkType.Network
            && radioSettings.defaultRadio.mode == NtripConnectType.TCP_KQGEO)) {
      // Follows the base payload layout without the position bytes, and adds a receiver serial
      // field before the username. The data format comes from the stored base setting in the
      // shared work state, not from the arguments, so it reflects whatever base configuration is
      // stored there.
      String command = "";

      command += TextFormat.format2("%02X ", radioSettings.protocolConfig.getProtocol().getCode()); // 格式
      // The second byte is antennaSettings.precision, cast to a byte, where the base payload has
      // its interval.
      command += TextFormat.format2("%02x ", (byte) antennaSettings.precision);
      command += ((antennaSettings.enabled) ? "01 " : "00 ");
      command += TextFormat.format2("%02X ", (radioSettings.protocolConfig.baudRate == 19200) ? 1 : 0);
      command += TextFormat.format2("%02X ", (radioSettings.defaultRadio.connectMode == 0) ? 1 : 2);
      command += "00 "; // 数据接口

      // 根据不同的接收机型号 输出差分格式代码
      // 卫星分类 格式
      command += rtcmTypeCode(DeviceCommandBase.getInstance().workState.baseSetting.dataFormat);

      // 电台类型
      if (radioSettings.linkType == DataLinkType.UHF) {
        // The rover adds ExtendSource as 03 and L_Band as 04 to the base codes. A Network link
        // reaching this branch is written as 00.
        command += "01 ";
      } else if (radioSettings.linkType == DataLinkType.ExtendSerialPort) {
        command += "02 ";
      } else if (radioSettings.linkType == DataLinkType.ExtendSource) {
        command += "03 ";
      } else if (radioSettings.linkType == DataLinkType.L_Band) {
        command += "04 ";
      }
      else {
        command += "00 ";
      }

      command += TextFormat.format2("%02X ", radioSettings.protocolConfig.channel); // channel

      if (radioSettings.protocolConfig.getPower() == PowerLevel2.High) {
        command += TextFormat.format2("%02X ", (byte) 0x68);
      } else if (radioSettings.protocolConfig.getPower() == PowerLevel2.Medium) {
        command += TextFormat.format2("%02X ", (byte) 0x6D);
      } else {
        command += TextFormat.format2("%02X ", (byte) 0x6c);
      }

      for (int i = 0; i < radioSettings.defaultRadio.mountpoint.length() && i < 31; ++i) {
        command += TextFormat.format2("%02X ", (int) radioSettings.defaultRadio.mountpoint.charAt(i));
      }
      for (int i = radioSettings.defaultRadio.mountpoint.length(); i < 31; ++i) {
        command += "00 ";
      }

      for (int i = 0; i < radioSettings.defaultRadio.host.length() && i < 16; ++i) {
        command += TextFormat.format2("%02X ", (int) radioSettings.defaultRadio.host.charAt(i));
      }
      for (int i = radioSettings.defaultRadio.host.length(); i < 16; ++i) {
        command += "00 ";
      }

      command += TextFormat.format2("%02X %02X ", (byte) (radioSettings.defaultRadio.deviceId & 0xff),
          (byte) ((radioSettings.defaultRadio.deviceId >> 8) & 0xff));

      // receiverSerial gets no default text, so an empty serial leaves this field as 21 zero
      // bytes.
      String string126SerialNumber = radioSettings.defaultRadio.receiverSerial;
      for (int i = 0; i < string126SerialNumber.length() && i < 21; ++i) {
        command += TextFormat.format2("%02X ", (int) string126SerialNumber.charAt(i));
      }
      for (int i = string126SerialNumber.length(); i < 21; ++i) {
        command += "00 ";
      }

      String radarModel = radioSettings.defaultRadio.username;
      if (radarModel.isEmpty()) {
        radarModel = "NO USR";
      }

      for (int i = 0; i < radarModel.length() && i < 21; ++i) {
        command += TextFormat.format2("%02X ", (int) radarModel.charAt(i));
      }
      for (int i = radarModel.length(); i < 21; ++i) {
        command += "00 ";
      }

      String string130Modulation = radioSettings.defaultRadio.secret;
      if (string130Modulation.isEmpty()) {
        string130Modulation = "NO PWD";
      }
      for (int i = 0; i < string130Modulation.length() && i < 21; ++i) {
        command += TextFormat.format2("%02X ", (int) string130Modulation.charAt(i));
      }
      for (int i = string130Modulation.length(); i < 21; ++i) {
        command += "00 ";
      }
      command += "00 "; // 中继参数

      // Adds one more byte, 01, after the relay byte. The 0x68 path adds 00 in the same place.
      commandItem.command = buildCommand((byte) 0x6A, command + "01 ");
      commandItem.responseHeader = "@GEKQ106;OK;";
    } else if (radioSettings.linkType == DataLinkType.Network
        && radioSettings.defaultRadio.mode == NtripConnectType.NTRIP) {
      // The NTRIP payload starts with a zero format byte instead of the protocol code, and its
      // baud byte is fixed at 00.
      String command = "00 ";

      command += TextFormat.format2("%02x ", (byte) antennaSettings.precision);
      command += ((antennaSettings.enabled) ? "01 " : "00 ");
      command += "00 ";
      command += TextFormat.format2("%02X ", (radioSettings.defaultRadio.connectMode == 0) ? 1 : 2);
      command += "00 ";
      if (radioSettings.linkType == DataLinkType.ExtendSource) {
        command += "03 ";
      }
      command += "00 ";

      for (int i = 0; i < radioSettings.defaultRadio.mountpoint.length() && i < 31; ++i) {
        command += TextFormat.format2("%02X ", (int) radioSettings.defaultRadio.mountpoint.charAt(i));
      }
      for (int i = radioSettings.defaultRadio.mountpoint.length(); i < 31; ++i) {
        command += "00 ";
      }

      for (int i = 0; i < radioSettings.defaultRadio.host.length() && i < 16; ++i) {
        command += TextFormat.format2("%02X ", (int) radioSettings.defaultRadio.host.charAt(i));
      }
      for (int i = radioSettings.defaultRadio.host.length(); i < 16; ++i) {
        command += "00 ";
      }

      command += TextFormat.format2("%02X %02X ", (byte) (radioSettings.defaultRadio.deviceId & 0xff),
          (byte) ((radioSettings.defaultRadio.deviceId >> 8) & 0xff));

      // Six 21-byte text fields follow in this order: address, device serial number, APN, port
      // text, username and secret.
      String address = radioSettings.defaultRadio.address;
      for (int i = 0; i < address.length() && i < 21; ++i) {
        command += TextFormat.format2("%02X ", (int) address.charAt(i));
      }
      for (int i = address.length(); i < 21; ++i) {
        command += "00 ";
      }

      // The serial number comes from the shared DeviceCommandBase instance rather than from the
      // arguments.
      String deviceId = DeviceCommandBase.getInstance().deviceInfo.serialNumber;
      for (int i = 0; i < deviceId.length() && i < 21; ++i) {
        command += TextFormat.format2("%02X ", (int) deviceId.charAt(i));
      }
      for (int i = deviceId.length(); i < 21; ++i) {
        command += "00 ";
      }

      // Only the first element of the apn pair is sent.
      String apn = radioSettings.defaultRadio.apn.first;
      for (int i = 0; i < apn.length() && i < 21; ++i) {
        command += TextFormat.format2("%02X ", (int) apn.charAt(i));
      }
      for (int i = apn.length(); i < 21; ++i) {
        command += "00 ";
      }

      // The port is turned into text by TextFormat.formatInt and then written one byte per
      // character, like the other text fields.
      String port = TextFormat.formatInt(radioSettings.defaultRadio.port);
      for (int i = 0; i < port.length() && i < 21; ++i) {
        command += TextFormat.format2("%02X ", (int) port.charAt(i));
      }
      for (int i = port.length(); i < 21; ++i) {
        command += "00 ";
      }

      String radarModel = radioSettings.defaultRadio.username;
      if (radarModel.isEmpty()) {
        radarModel = "NO USR";
      }
      for (int i = 0; i < radarModel.length() && i < 21; ++i) {
        command += TextFormat.format2("%02X ", (int) radarModel.charAt(i));
      }
      for (int i = radarModel.length(); i < 21; ++i) {
        command += "00 ";
      }

      String string130Modulation = radioSettings.defaultRadio.secret;
      if (string130Modulation.isEmpty()) {
        string130Modulation = "NO PWD";
      }
      for (int i = 0; i < string130Modulation.length() && i < 21; ++i) {
        command += TextFormat.format2("%02X ", (int) string130Modulation.charAt(i));
      }
      for (int i = string130Modulation.length(); i < 21; ++i) {
        command += "00 ";
      }

      // Matched on "@GEKQ104;OK;". The trailing 00 byte is added here, outside the built payload.
      commandItem.command = buildCommand((byte) 0x68, command + "00 ");
      commandItem.responseHeader = "@GEKQ104;OK;";
    } else {
      // The fallback payload is six bytes: 00, the precision, the enabled flag and three zero
      // bytes. It is sent with code 0x65 and expects "@GEKQ101;OK;".
      String command = "00 ";

      command += TextFormat.format2("%02x ", (byte) antennaSettings.precision);
      command += ((antennaSettings.enabled) ? "01 " : "00 ");

      command += "00 00 00 ";

      commandItem.command = buildCommand((byte) 0x65, command);
      commandItem.responseHeader = "@GEKQ101;OK;";
    }
    // These fields are set after the branches, so the rover setup item gets the same send mode,
    // wait mode and description whichever branch built it.
    commandItem.sendMode = 3;
    commandItem.waitMode = 9;
    commandItem.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
    commandItemList.add(commandItem);

    CommandItem commandItem1 = new CommandItem();
    // Closes the rover list with the same 0xD2 query that ends the base list.
    commandItem1.command = buildCommand((byte) 0xD2, "");
    commandItem1.sendMode = 3;
    commandItem1.waitMode = 9;
    commandItem1.responseHeader = "@GEKQ210;";
    commandItem1.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
    commandItemList.add(commandItem1);

    return commandItemList;
  }

}
