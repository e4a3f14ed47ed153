/*
 * Builds the command sequences that configure this receiver at start-up and in rover and base
 * modes. Each command is made by the inherited buildCommand from a one-byte opcode and a parameter
 * string of space-separated two-digit hex bytes. It is then wrapped in a CommandItem naming the
 * reply prefix to wait for, which is "@GEKQ" followed by the opcode in decimal, so 0x6A gives 106.
 * Rover and base share one layout: an optional 32-byte text field command with its 0x81 follow-up,
 * a mode command carrying link and radio fields, then a closing 0xD2 command.
 */
package com.melvilor.device.command;

import com.singular.survey.R;

import app.device.config.AntennaHeightSettings;
import app.device.config.BaseSettings;
import app.device.config.CommandContext;
import app.device.config.DataLinkType;
import app.device.config.NtripConfig;
import app.device.config.PowerLevel2;
import app.device.config.RadioSettings;
import app.device.config.ThreeFieldSetting;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteUtils;
import com.melvilor.base.TextFormat;

import java.util.ArrayList;

public class KqgeoM8miniCommand extends SingularBaseCommands
{

  @Override
  public ArrayList<CommandItem> getConnectCommands(NtripConfig ntripSetting, ThreeFieldSetting threeFieldSetting, CommandContext context)
  {
    // No connect commands are sent, and callers receive an empty list they can add to.
    return new ArrayList<>();
  }

  @Override
  public ArrayList<CommandItem> getRoverCommands(AntennaHeightSettings antennaHeightSettings, RadioSettings radioSettings)
  {
    ArrayList<CommandItem> commandItemList = new ArrayList<>();
    
    CommandItem commandItem = null;
    
    // The text field and its follow-up 0x81 command are sent only when antenna height is enabled.
    if (antennaHeightSettings.enabled)
    {
      // 32 字节代码（不足补 00），后跟 1 字节时长
      String strParam = "";
      {
        // Each character becomes one hex byte, and the field is cut or padded with 00 to 32
        // entries so the duration byte follows at entry 32. For example, code "AB" gives 41 42,
        // then thirty 00 bytes, then the duration.
        String code = antennaHeightSettings.code;
        int nIndex = 0;
        for (; nIndex < code.length() && nIndex < 32; ++nIndex)
          strParam += TextFormat.format2("%02X ", (int) code.charAt(nIndex));
        
        for (; nIndex < 32; ++nIndex)
          strParam += "00 ";
        
        // Only the low eight bits of the duration are kept, so 300 is sent as 2C.
        strParam += TextFormat.format2("%02X ", (byte) (antennaHeightSettings.duration & 0xff));
      }

      commandItem = new CommandItem();
      commandItem.command = buildCommand((byte) 0x80, strParam);
      commandItem.sendMode = 3;
      commandItem.waitMode = 9;
      commandItem.responseHeader = "@GEKQ128;";
      commandItem.description = AppUtils.getStringRes(R.string.command_function_set_point_name);
      commandItemList.add(commandItem);
      
      
      commandItem = new CommandItem();
      commandItem.command = buildCommand((byte) 0x81, "");
      commandItem.sendMode = 3;
      commandItem.waitMode = 9;
      commandItem.responseHeader = "@GEKQ129;";
      commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
      commandItemList.add(commandItem);
    }
    
    // 高度截止角,定位精度,是否端点差分(端点时间|0/1),数据距 离截止(km|0),信号截止信 噪比(dB|0),卫星截止仰 角(deg|0)
    String strParam = "00 " + TextFormat.format2("%02x ", (byte) antennaHeightSettings.precision);
    strParam += antennaHeightSettings.enabled ? "01 " : "00 ";
    strParam += "00 " + "00 " + "00 ";
    
    // 链路模式 协议 电台
    commandItem = new CommandItem();
    // Links other than UHF, the extended serial port, the extended source and L-Band send only
    // these six bytes under opcode 0x65. Those four links add the data format and radio fields
    // under opcode 0x6A.
    if (radioSettings.linkType != DataLinkType.UHF && radioSettings.linkType != DataLinkType.ExtendSerialPort && radioSettings.linkType != DataLinkType.ExtendSource && radioSettings.linkType != DataLinkType.L_Band)
    {
      commandItem.command = buildCommand((byte) 0x65, strParam);
      commandItem.responseHeader = "@GEKQ101;OK;";
    }
    else
    {
      // The data format is read from the shared work state's base setting rather than from the
      // arguments.
      strParam += rtcmTypeCode(DeviceCommandBase.getInstance().workState.baseSetting.dataFormat);
      // Link byte: UHF 03, extended serial port 02, extended source 01, L-Band 04.
      if (radioSettings.linkType == DataLinkType.UHF)
      {
        strParam += "03 ";
      }
      else if (radioSettings.linkType == DataLinkType.ExtendSerialPort)
      {
        strParam += "02 ";
      }
      else if (radioSettings.linkType == DataLinkType.ExtendSource)
      {
        strParam += "01 ";
      }
      else if (radioSettings.linkType == DataLinkType.L_Band)
      {
        strParam += "04 ";
      }
      else
      {
        strParam += "00 ";
      }
      
      strParam += "00 ";
      
      // Channel, power, radio format and baud rate follow in that order. The baud byte is 1 only
      // for exactly 19200 and 0 for any other rate.
      strParam += TextFormat.format2("%02X ", radioSettings.protocolConfig.channel);

      // High power is sent as 68, medium as 6D, and anything else as 6C.
      if (radioSettings.protocolConfig.getPower() == PowerLevel2.High)
        strParam += TextFormat.format2("%02X ", (byte) 0x68);
      else if (radioSettings.protocolConfig.getPower() == PowerLevel2.Medium)
        strParam += TextFormat.format2("%02X ", (byte) 0x6D);
      else
        strParam += TextFormat.format2("%02X ", (byte) 0x6C);

      // 电台格式
      strParam += TextFormat.format2("%02X ", radioSettings.protocolConfig.getProtocol().getCode());
      
      // 电台波特率
      strParam += TextFormat.format2("%02X ", radioSettings.protocolConfig.baudRate == 19200?1:0);
      
      // A fixed 01 closes the 0x6A parameters; the base mode command has no such byte.
      strParam += TextFormat.format2("%02X ", 0x01);

      commandItem.command = buildCommand((byte) 0x6A, strParam);
      commandItem.responseHeader = "@GEKQ106;OK;";
    }
    // Send and wait modes are set after the branch so both mode command variants receive them.
    commandItem.sendMode = 3;
    commandItem.waitMode = 9;
    commandItem.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
    commandItemList.add(commandItem);
    

    // The 0xD2 command ends the rover sequence whichever mode command precedes it.
    commandItem = new CommandItem();
    commandItem.command = buildCommand((byte) 0xD2, "");
    commandItem.sendMode = 3;
    commandItem.waitMode = 9;
    commandItem.responseHeader = "@GEKQ210;";
    commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
    commandItemList.add(commandItem);
    
    return commandItemList;
  }

  /**
   * Returns an empty list, so no extra commands are sent.
   */
  public ArrayList<CommandItem> getExtraCommands()
  {
    return new ArrayList<>();
  }

  @Override
  public CommandType getType()
  {
    return CommandType.TYPE_COMMAND_KQGEO_M8mini;
  }
  
  @Override
  public ArrayList<CommandItem> getStartCommands()
  {
    ArrayList<CommandItem> commandItemList = new ArrayList<>();

    CommandItem commandItem = null;

    commandItem = new CommandItem();
    
    // 0x86 with parameter 01 goes first, and it and 0x87 use wait mode 1 where the other commands
    // use 9.
    commandItem.command = buildCommand((byte) 0x86, "01");
    commandItem.sendMode = 3;
    commandItem.waitMode = 1;
    commandItem.responseHeader = "@GEKQ134;";
    commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
    commandItemList.add(commandItem);
    
    // The inherited start commands are placed between 0x86 and 0x87, so their position in the
    // sequence depends on this call's order.
    commandItemList.addAll(super.getStartCommands());
    
    commandItem = new CommandItem();
    
    commandItem.command = buildCommand((byte) 0x87, "");
    commandItem.sendMode = 3;
    commandItem.waitMode = 1;
    commandItem.responseHeader = "@GEKQ135;";
    commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
    commandItemList.add(commandItem);

    commandItem = new CommandItem();
    commandItem.command = buildCommand((byte) 0xDD, "");
    commandItem.sendMode = 3;
    commandItem.waitMode = 9;
    commandItem.responseHeader = "@GEKQ221;";
    commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
    commandItemList.add(commandItem);
    
    return commandItemList;
  }

  @Override
  public ArrayList<CommandItem> getBaseCommands(BaseSettings baseSettings, RadioSettings radioSettings)
  {
    ArrayList<CommandItem> commandItemList = new ArrayList<>();

    CommandItem commandItem = null;
    
    // With repeat enabled, the password is sent first in the same 32-entry padded layout as the
    // rover's code field, followed by the low byte of the sample rate and then the 0x81 follow-up.
    if (baseSettings.repeatEnabled)
    {
      // 密码字节（不足 32 补 00），后跟 1 字节采样率
      String strParam = "";
      {
        String code = baseSettings.password;
        int nIndex = 0;
        // As with the rover code, only the first 32 characters of the password are sent, so the
        // field stays 32 bytes and every later field keeps its position.
        for (; nIndex < code.length() && nIndex < 32; ++nIndex)
          strParam += TextFormat.format2("%02X ", (int) code.charAt(nIndex));

        for (; nIndex < 32; ++nIndex)
          strParam += "00 ";
        
        strParam += TextFormat.format2("%02X ", (byte) (baseSettings.sampleRate & 0xff));
      }
      
      commandItem = new CommandItem();
      commandItem.command = buildCommand((byte) 0x80, strParam);
      commandItem.sendMode = 3;
      commandItem.waitMode = 9;
      commandItem.responseHeader = "@GEKQ128;";
      commandItem.description = AppUtils.getStringRes(R.string.command_function_set_point_name);
      commandItemList.add(commandItem);
      
      commandItem = new CommandItem();
      commandItem.command = buildCommand((byte) 0x81, "");
      commandItem.sendMode = 3;
      commandItem.waitMode = 9;
      commandItem.responseHeader = "@GEKQ129;";
      commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
      commandItemList.add(commandItem);
    }

    // 高度截止角,定位精度,是否端点差分(端点时间|0/1),数据距 离截止(km|0),信号截止信 噪比(dB|0),卫星截止仰 角(deg|0)
    String strParam = "00 " + TextFormat.format2("%02x ", (byte) baseSettings.height);
    strParam += baseSettings.repeatEnabled ? "01 " : "00 ";
    strParam += "00 " + "00 " + "00 ";
    
    // 基站坐标 X/Y/Z，各 8 字节，逆序输出
    byte[] bytes    = new byte[8];
    // Each loop emits the buffer from index 7 down to 0, reversing the order it was written in. A
    // double written big-endian as 3F F0 00 00 00 00 00 00 (1.0) is sent as 00 00 00 00 00 00 F0
    // 3F. One buffer is reused for latitude, longitude and altitude in turn.
    ByteUtils.writeDoubleBE(baseSettings.baseCoord.getLatitude(), bytes, 0);
    for (int nIndex = 7; nIndex >= 0; --nIndex)
    {
      strParam += TextFormat.format2("%02X ", bytes[nIndex]);
    }
    ByteUtils.writeDoubleBE(baseSettings.baseCoord.getLongitude(), bytes, 0);
    for (int nIndex = 7; nIndex >= 0; --nIndex)
    {
      strParam += TextFormat.format2("%02X ", bytes[nIndex]);
    }
    ByteUtils.writeDoubleBE(baseSettings.baseCoord.getAltitude(), bytes, 0);
    for (int nIndex = 7; nIndex >= 0; --nIndex)
    {
      strParam += TextFormat.format2("%02X ", bytes[nIndex]);
    }
    
    // Unlike in rover mode, the data format here comes from the baseSettings argument.
    strParam += rtcmTypeCode(baseSettings.dataFormat);
    
    // Only UHF (03) and the extended serial port (02) get their own link code here. Every other
    // link, including the extended source and L-Band, is sent as 00, and no reserved 00 byte
    // follows.
    if (radioSettings.linkType == DataLinkType.UHF)
    {
      strParam += "03 ";
    }
    else if (radioSettings.linkType == DataLinkType.ExtendSerialPort)
    {
      strParam += "02 ";
    }
    else
    {
      strParam += "00 ";
    }

    // 差分协议码
    strParam += TextFormat.format2("%02X ", radioSettings.protocolConfig.channel);

    if (radioSettings.protocolConfig.getPower() == PowerLevel2.High)
      strParam += TextFormat.format2("%02X ", (byte) 0x68);
    else if (radioSettings.protocolConfig.getPower() == PowerLevel2.Medium)
      strParam += TextFormat.format2("%02X ", (byte) 0x6D);
    else
      strParam += TextFormat.format2("%02X ", (byte) 0x6C);

    // 电台格式
    strParam += TextFormat.format2("%02X ", radioSettings.protocolConfig.getProtocol().getCode());

    // 电台波特率
    strParam += TextFormat.format2("%02X ", radioSettings.protocolConfig.baudRate == 19200 ? 1 : 0);
    
    commandItem = new CommandItem();
    commandItem.command = buildCommand((byte) 0x69, strParam);
    commandItem.sendMode = 3;
    commandItem.waitMode = 9;
    commandItem.responseHeader = "@GEKQ105;OK;";
    commandItem.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
    commandItemList.add(commandItem);
    
    // As in rover mode, 0xD2 closes the sequence.
    commandItem = new CommandItem();
    commandItem.command = buildCommand((byte) 0xD2, "");
    commandItem.sendMode = 3;
    commandItem.waitMode = 9;
    commandItem.responseHeader = "@GEKQ210;";
    commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
    commandItemList.add(commandItem);
    
    return commandItemList;
  }  
}
