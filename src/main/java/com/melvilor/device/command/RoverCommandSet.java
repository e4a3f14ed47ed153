/*
 * Builds the ordered command lists used to configure the receiver: start-up queries, rover setup,
 * base setup and message output setup. Each entry is a CommandItem holding the frame, send and
 * wait settings, the expected reply header and a display label. Frames come from buildFrame,
 * buildHexFrame and helpers such as buildVcCommand, while buildBaseSettingCommand encodes the base
 * coordinate into an IB frame. The rover and base builders also write the resulting profile back
 * into the shared workState and save it under the device serial, so building a list changes stored
 * state. oemType, set through setOemType, chooses which output frames are added and which parse
 * mode the listener is told to use.
 */
package com.melvilor.device.command;

import com.singular.survey.R;

import app.device.config.AntennaHeightSettings;
import app.device.config.BaseSettings;
import app.device.config.DataLinkType;
import app.device.config.OemType;
import app.device.config.RadioSettings;
import app.device.config.ReceiverProfile;
import app.device.config.WorkMode2;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.device.setting.DeviceConfigManager;
import com.melvilor.nmeaparse.NmeaMessage;
import com.melvilor.software.settings.CorsParamConfig;

import java.util.ArrayList;

public class RoverCommandSet extends NtripCommand {
  
  /**
   * Defaults to Trimble, so Trimble output frames are produced until setOemType picks another
   * type.
   */
  protected OemType oemType = OemType.TYPE_OEM_TRIMBLE;
  
  @Override
  public void setOemType(OemType type) {
    this.oemType = type;
    switch (oemType) {
      case TYPE_OEM_TRIMBLE: 
        if(listener != null){
          listener.onSentence(NmeaMessage.GNSS_PARSE_ASCII_ZHD);
        }
        
        break;
      case TYPE_OEM_NOVATEL:      
      
        if(listener != null){
        listener.onSentence(NmeaMessage.GNSS_PARSE_BINARY_NOVATEL);
        }
        
        break;
      default:
        break;
    }
  }
  
  @Override
  public ArrayList<CommandItem> getRoverCommands(AntennaHeightSettings antennaHeight, RadioSettings defaultRadio){
    ArrayList<CommandItem> commandList = new ArrayList<>();

    CommandItem item1 = new CommandItem();
    // The first argument is 1 here and 0 in getBaseCommands.
    item1.command = buildVcCommand(1, defaultRadio);
    item1.sendMode = 3;
    item1.waitMode = 120;
    item1.responseHeader = "@GEVC";
    item1.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
    commandList.add(item1);
    
    CommandItem item2 = new CommandItem();   
    // The precision is written as two hex digits after the fixed 0A byte, so a precision of 15
    // gives the payload 0A 0F.
    item2.command = buildFrame("FJ", TextFormat.format2("0A %02X ", antennaHeight.precision));
    item2.sendMode = 3;
    item2.waitMode = 9;
    item2.responseHeader = "@GEFJ";
    item2.description = AppUtils.getStringRes(R.string.command_function_set_cut_off_angle);
    commandList.add(item2);     
    
    if (defaultRadio.linkType == DataLinkType.Network) {     
      CommandItem item3 = new CommandItem();
      item3.command = buildNetworkConfig(defaultRadio);
      item3.sendMode = 3;
      item3.waitMode = 30;
      item3.responseHeader = "@GEGC";
      item3.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
      commandList.add(item3);
      
      CommandItem item4 = new CommandItem();
      // The auth frame takes the second and third mount info strings of the nested default radio.
      item4.command = buildAuthCommand(defaultRadio.defaultRadio.mountInfo.second, defaultRadio.defaultRadio.mountInfo.third);
      item4.sendMode = 3;
      item4.waitMode = 30;
      item4.responseHeader = "@GEGA";
      item4.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
      commandList.add(item4);
    }
    
    CommandItem item5 = new CommandItem();
    item5.command = buildFrame("FS", "");
    item5.sendMode = 3;
    item5.waitMode = 9;
    item5.responseHeader = "@GEFS";
    item5.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
    commandList.add(item5);   
    
    // This reads the work mode before it is overwritten with Rover further down, so the base
    // output frames are added only when switching from Base. Moving the state update above this
    // check would drop them.
    if(DeviceCommandBase.getInstance().workState.workMode == WorkMode2.Base){
      
      CommandItem baseCommandItem7 = new CommandItem();
      // Passing null makes buildBaseSettingCommand use the stored base setting with a leading 00
      // flag instead of 01.
      baseCommandItem7.command = buildBaseSettingCommand(null);
      baseCommandItem7.sendMode = 3;
      baseCommandItem7.waitMode = 30;
      baseCommandItem7.responseHeader = "@GEIB";
      baseCommandItem7.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
      commandList.add(baseCommandItem7);    
      
      // Nothing is added for Novatel; only Trimble gets the two 0x64 frames below.
      if(oemType == OemType.TYPE_OEM_NOVATEL){
      }else if(oemType == OemType.TYPE_OEM_TRIMBLE){
        // message output configuration blocks
        String msg = "07 08 FF 01 00 00 00 00 00 00 ";    
        
        msg += "01 08 05 00 63 00 00 01 00 00 ";
        
        msg += "02 06 01 04 00 00 00 00 ";
        
        msg += "17 04 00 00 00 00 ";
        
        msg += "08 0C 00 00 00 00 00 00 00 00 00 00 00 00 ";

        CommandItem commandItem = new CommandItem();
        commandItem.command = buildHexFrame((byte) 0x64, "00 00 00 03 00 01 00 " + msg);              
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.responseHeader = "@GEOK";
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_bestPosa_output);
        commandList.add(commandItem);
       
        CommandItem item6 = new CommandItem();
        // The same byte sequence is sent by getOutputCommands for Trimble.
        String cmrOutput = "07 08 FF 00 00 00 00 00 00 00 ";
        cmrOutput += "07 08 06 00 03 00 00 00 00 00 ";
        cmrOutput += "07 08 08 00 03 00 00 00 00 00 ";
        cmrOutput += "07 08 12 00 05 00 00 00 00 00 ";
        cmrOutput += "07 08 26 00 03 00 00 00 00 00 ";
        cmrOutput += "07 08 0D 00 03 00 00 00 00 00 ";
        cmrOutput += "07 08 0C 00 03 00 00 00 00 00 ";
        cmrOutput += "07 08 29 00 03 00 00 00 00 00 ";
        item6.command = buildHexFrame((byte) 0x64, "00 00 00 03 00 01 00 " + cmrOutput);
        item6.sendMode = 3;
        item6.waitMode = 9;
        item6.responseHeader = "@GEOK";
        item6.description = AppUtils.getStringRes(R.string.command_function_set_bestPosa_output);
        commandList.add(item6);
       
      }
    }

    // The new profile starts as a copy of the current work state, so any field not set here keeps
    // its present value. It is then copied back into workState before being saved.
    ReceiverProfile deviceConfig = new ReceiverProfile ();
    deviceConfig.copyFrom(DeviceCommandBase.getInstance().workState);
    deviceConfig.workMode = WorkMode2.Rover;
    deviceConfig.roverSetting.copyFrom(antennaHeight);
    deviceConfig.connection.copyFrom(defaultRadio);
    DeviceCommandBase.getInstance().workState.copyFrom(deviceConfig);

    // The data link type is also saved as the CORS default, which getBaseCommands does not do.
    CorsParamConfig.getInstance().setDataLinkType(defaultRadio.linkType);
    CorsParamConfig.getInstance().saveDefault();

    // The profile is saved under the current serial before the list is returned, so before any of
    // its commands can be sent.
    DeviceConfigManager.getInstance().saveGeoConfig(DeviceCommandBase.getInstance().deviceInfo.serialNumber, deviceConfig);
    
    return commandList;
  }
  
  /**
   * 生成基准站配置指令
   * 
   * @param baseSettings 设置
   * @return 基准站配置指令
   */
  protected String buildBaseSettingCommand(BaseSettings baseSettings) {
    // setting records whether explicit settings were passed in. It becomes the first payload byte:
    // 01 for given settings, 00 when falling back to the stored base setting.
    boolean setting = true;
    if (baseSettings == null) {
      setting = false;
      baseSettings = DeviceCommandBase.getInstance().workState.baseSetting;
    }

    // Format names match case-insensitively: RTCM23 gives 1, RTCM30 gives 2, CMR gives 3, RTCM32
    // gives 7, and any other name leaves 0.
    int formatConfig = 0;
    if (baseSettings.dataFormat.equalsIgnoreCase("RTCM30")) {
      formatConfig = 2;
    } else if (baseSettings.dataFormat.equalsIgnoreCase("CMR")) {
      formatConfig = 3;
    } else if (baseSettings.dataFormat.equalsIgnoreCase("RTCM23")) {
      formatConfig = 1;
    }
    else if (baseSettings.dataFormat.equalsIgnoreCase("RTCM32")) {
      formatConfig = 7;
    }
    
    // The header is the flag, 00, the format code, the precision, then 2F 00. The precision comes
    // from the stored rover setting rather than baseSettings. For example, explicit RTCM30
    // settings with precision 10 give 01 00 02 0A 2F 00.
    String value = TextFormat.format2("%02X 00 %02X %02X 2F 00 ", setting ? 1 : 0, formatConfig, DeviceCommandBase.getInstance().workState.roverSetting.precision);      

    // One buffer is reused for each of the five doubles. Each is written big-endian and then
    // emitted from index 7 down to 0, so the payload carries it in little-endian order.
    byte[] data = new byte[8];
    // Latitude and longitude are converted from degrees to radians first, so 90 degrees becomes
    // about 1.5708.
    ByteUtils.writeDoubleBE(baseSettings.baseCoord.getLatitude() * Math.PI / 180.0, data, 0);
    // Emitting backwards turns the big-endian bytes of 2.0, which are 40 00 00 00 00 00 00 00,
    // into 00 00 00 00 00 00 00 40.
    for (int i = 7; i >= 0; --i) {
      value += TextFormat.format2("%02X ", data[i]);
    }
    
    ByteUtils.writeDoubleBE(baseSettings.baseCoord.getLongitude() * Math.PI / 180.0, data, 0);
    for (int i = 7; i >= 0; --i) {
      value += TextFormat.format2("%02X ", data[i]);
    }
    
    // Height is written in its stored unit, without conversion.
    ByteUtils.writeDoubleBE(baseSettings.baseCoord.getHeight(), data, 0);
    for (int i = 7; i >= 0; --i) {
      value += TextFormat.format2("%02X ", data[i]);
    }
    
    // A zero double fills the fourth slot, between the height and the antenna height.
    ByteUtils.writeDoubleBE(0.0, data, 0);
    for (int i = 7; i >= 0; --i) {
      value += TextFormat.format2("%02X ", data[i]);
    }
    
    ByteUtils.writeDoubleBE(baseSettings.antenna.getHeight(), data, 0);
    for (int i = 7; i >= 0; --i) {
      value += TextFormat.format2("%02X ", data[i]);
    }
    
    // A fixed tail of 15 zero bytes and a final FF ends the payload.
    value += "00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 FF";
    
    return buildFrame("IB", value);
  }
  
  /**
   * 指令类型
   * 
   * @return 指令类型
   */
  @Override
  public CommandType getType() {
    return CommandType.TYPE_COMMAND_ZHD_V90;
  }

  /**
   * 开始时指令
   * 
   * @return 指令列表
   */
  @Override
  public ArrayList<CommandItem> getStartCommands() {
    // Builds seven frames with empty payloads, sent in the order SV, SI, VC, GC, GA, FJ, IB. Each
    // expects the reply header formed from @GE and its two-letter code. Unlike the rover and base
    // builders, this method changes no stored state.
    ArrayList<CommandItem> commandList = new ArrayList<>();

    CommandItem startCommandItem1 = new CommandItem();
    startCommandItem1.command = buildFrame("SV", "");
    startCommandItem1.sendMode = 3;
    startCommandItem1.waitMode = 120;
    startCommandItem1.responseHeader = "@GESV";
    startCommandItem1.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
    commandList.add(startCommandItem1);

    CommandItem item2 = new CommandItem();
    item2.command = buildFrame("SI", "");
    item2.sendMode = 3;
    item2.waitMode = 30;
    item2.responseHeader = "@GESI";
    item2.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
    commandList.add(item2);

    CommandItem startCommandItem2 = new CommandItem();
    startCommandItem2.command = buildFrame("VC", "");
    startCommandItem2.sendMode = 3;
    startCommandItem2.waitMode = 30;
    startCommandItem2.responseHeader = "@GEVC";
    startCommandItem2.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
    commandList.add(startCommandItem2);

    CommandItem startCommandItem3 = new CommandItem();
    startCommandItem3.command = buildFrame("GC", "");
    startCommandItem3.sendMode = 3;
    startCommandItem3.waitMode = 30;
    startCommandItem3.responseHeader = "@GEGC";
    startCommandItem3.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
    commandList.add(startCommandItem3);

    CommandItem startCommandItem4 = new CommandItem();
    startCommandItem4.command = buildFrame("GA", "");
    startCommandItem4.sendMode = 3;
    startCommandItem4.waitMode = 9;
    startCommandItem4.responseHeader = "@GEGA";
    startCommandItem4.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
    commandList.add(startCommandItem4);
    
    CommandItem startCommandItem5 = new CommandItem();
    startCommandItem5.command = buildFrame("FJ", "");
    startCommandItem5.sendMode = 3;
    startCommandItem5.waitMode = 9;
    startCommandItem5.responseHeader = "@GEFJ";
    startCommandItem5.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
    commandList.add(startCommandItem5);
    
    CommandItem item7 = new CommandItem();
    item7.command = buildFrame("IB", "");
    item7.sendMode = 3;
    item7.waitMode = 9;
    item7.responseHeader = "@GEIB";
    item7.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
    commandList.add(item7);

    return commandList;
  }

  /**
   * 基准命令
   * 
   * @param baseSettings 基准配置
   * @return 指令列表
   */
  @Override
  public ArrayList<CommandItem> getBaseCommands(BaseSettings baseSettings,
      RadioSettings defaultRadio) {
    // Follows the same order as getRoverCommands up to the network frames, with three differences.
    // VC takes 0, FJ carries the base interval, and an IB frame with the given settings replaces
    // FS and the output frames.
    ArrayList<CommandItem> commandList = new ArrayList<CommandItem>();

    CommandItem commandItem1 = new CommandItem();
    commandItem1.command = buildVcCommand(0, defaultRadio);
    commandItem1.sendMode = 3;
    commandItem1.waitMode = 120;
    commandItem1.responseHeader = "@GEVC";
    commandItem1.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
    commandList.add(commandItem1);

    CommandItem commandItem2 = new CommandItem();
    // interval goes in the FJ slot where the rover list writes the antenna precision, so an
    // interval of 5 gives 0A 05.
    commandItem2.command = buildFrame("FJ", TextFormat.format2("0A %02X ", baseSettings.interval));
    commandItem2.sendMode = 3;
    commandItem2.waitMode = 9;
    commandItem2.responseHeader = "@GEFJ";
    commandItem2.description = AppUtils.getStringRes(R.string.command_function_set_cut_off_angle);
    commandList.add(commandItem2);
    
    if (defaultRadio.linkType == DataLinkType.Network) {   
      CommandItem commandItem3 = new CommandItem();
      commandItem3.command = buildNetworkConfig(defaultRadio);
      commandItem3.sendMode = 3;
      commandItem3.waitMode = 30;
      commandItem3.responseHeader = "@GEGC";
      commandItem3.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
      commandList.add(commandItem3);
      
      CommandItem commandItem4 = new CommandItem();
      commandItem4.command = buildAuthCommand(defaultRadio.defaultRadio.mountInfo.second, defaultRadio.defaultRadio.mountInfo.third);
      commandItem4.sendMode = 3;
      commandItem4.waitMode = 30;
      commandItem4.responseHeader = "@GEGA";
      commandItem4.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
      commandList.add(commandItem4);
    }
    
    CommandItem commandItem5 = new CommandItem();
    // Explicit settings make the IB payload start with 01 and use these coordinates and this
    // format.
    commandItem5.command = buildBaseSettingCommand(baseSettings);   
    commandItem5.sendMode = 3;
    commandItem5.waitMode = 30;
    commandItem5.responseHeader = "@GEIB";
    commandItem5.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
    commandList.add(commandItem5);
    
    // The profile is built, written back to workState as Base and saved under the serial, the same
    // way as in getRoverCommands.
    ReceiverProfile deviceConfig = new ReceiverProfile ();
    deviceConfig.copyFrom(DeviceCommandBase.getInstance().workState);
    deviceConfig.workMode = WorkMode2.Base;
    deviceConfig.baseSetting.copyFrom(baseSettings);
    deviceConfig.connection.copyFrom(defaultRadio);
    DeviceCommandBase.getInstance().workState.copyFrom(deviceConfig);

    DeviceConfigManager.getInstance().saveGeoConfig(DeviceCommandBase.getInstance().deviceInfo.serialNumber, deviceConfig);
    
    return commandList;
  }

  /**
   * 输出命令列表
   * 
   * @return 指令列表
   */
  public ArrayList<CommandItem> getOutputCommands() {
    // Returns six plain-text log commands for Novatel, one 0x64 hex frame for Trimble, and an
    // empty list for any other type. Every item expects @GEOK.
    ArrayList<CommandItem> commandList = new ArrayList<>();
    
    if(oemType == OemType.TYPE_OEM_NOVATEL){
      CommandItem c1 = new CommandItem();
      // The Novatel commands are plain text and are not wrapped by buildFrame or buildHexFrame.
      c1.command = "unlogall com1";
      c1.sendMode = 3;
      c1.waitMode = 9;
      c1.responseHeader = "@GEOK";
      c1.description = AppUtils.getStringRes(R.string.command_function_set_bestPosa_output);
      commandList.add(c1);
      
      CommandItem c2 = new CommandItem();
      c2.command = "log com1 bestposb ontime 1";
      c2.sendMode = 3;
      c2.waitMode = 9;
      c2.responseHeader = "@GEOK";
      c2.description = AppUtils.getStringRes(R.string.command_function_set_bestPosa_output);
      commandList.add(c2);
      
      CommandItem c3 = new CommandItem();
      c3.command = "log com1 psrdopb ontime 1";
      c3.sendMode = 3;
      c3.waitMode = 5;
      c3.responseHeader = "@GEOK";
      c3.description = AppUtils.getStringRes(R.string.command_function_set_bestPosa_output);
      commandList.add(c3);
      
      CommandItem c4 = new CommandItem();
      c4.command = "log com1 rangecmpb ontime 1";
      c4.sendMode = 3;
      c4.waitMode = 9;
      c4.responseHeader = "@GEOK";
      c4.description = AppUtils.getStringRes(R.string.command_function_set_bestPosa_output);
      commandList.add(c4);
      
      CommandItem c5 = new CommandItem();
      c5.command = "log com1 gpgsv ontime 5";
      c5.sendMode = 3;
      c5.waitMode = 9;
      c5.responseHeader = "@GEOK";
      c5.description = AppUtils.getStringRes(R.string.command_function_set_bestPosa_output);
      commandList.add(c5);
      
      CommandItem c6 = new CommandItem();
      c6.command = "log com1 refstationb ontime 1";
      c6.sendMode = 3;
      c6.waitMode = 5;  
      c6.responseHeader = "@GEOK";
      c6.description = AppUtils.getStringRes(R.string.command_function_set_bestPosa_output);
      commandList.add(c6);
    }else if(oemType == OemType.TYPE_OEM_TRIMBLE){
      CommandItem c1 = new CommandItem();
      // message output configuration blocks
      String msg = "07 08 FF 00 00 00 00 00 00 00 ";    
      msg += "07 08 06 00 03 00 00 00 00 00 ";
      msg += "07 08 08 00 03 00 00 00 00 00 ";
      msg += "07 08 12 00 05 00 00 00 00 00 ";
      msg += "07 08 26 00 03 00 00 00 00 00 ";
      msg += "07 08 0D 00 03 00 00 00 00 00 ";
      msg += "07 08 0C 00 03 00 00 00 00 00 ";
      msg += "07 08 29 00 03 00 00 00 00 00 ";
      // Uses the same header bytes and blocks as the second Trimble frame in getRoverCommands.
      c1.command = buildHexFrame((byte) 0x64, "00 00 00 03 00 01 00 " + msg);
      c1.sendMode = 3;
      c1.waitMode = 9;
      c1.responseHeader = "@GEOK";
      c1.description = AppUtils.getStringRes(R.string.command_function_set_bestPosa_output);
      commandList.add(c1);
    }
        
    return commandList;
  }
}
