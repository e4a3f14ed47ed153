/*
 * Builds the text command lists a host sends to a GNSS receiver and hands out buffered inbound
 * bytes in bounded chunks. Each list holds CommandItem objects that share the reply header
 * "@GEAN00;" and send mode 3, and most use wait mode 9. isConfigurable, which needs a Bluetooth
 * link and a device code not marked "096", gates most of the start, rover and sync lists. Building
 * the rover and option lists also writes the given settings into the DeviceCommandBase singleton
 * and saves them through DeviceConfigManager, so calling those methods changes stored
 * configuration even if the commands are never sent.
 */
package com.melvilor.device.command;

import com.singular.survey.R;
import com.melvilor.base.AppId;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.TextFormat;
import com.melvilor.device.setting.DeviceConfigManager;
import com.melvilor.software.settings.AntennaConfig;
import com.melvilor.software.settings.CorsParamConfig;
import com.melvilor.software.settings.MeasureMode2;
import com.melvilor.software.settings.SoftwareSettings;
import app.device.config.AntennaHeightSettings;
import app.device.config.CommandContext;
import app.device.config.DataLinkType;
import app.device.config.NtripConfig;
import app.device.config.OptionFlags;
import app.device.config.RadioConfig;
import app.device.config.RadioSettings;
import app.device.config.ReceiverProfile;
import app.device.config.ThreeFieldSetting;
import app.device.config.TiltSensorType;

import java.util.ArrayList;

/**
 * Command set whose capability flags mostly report false, so callers see a receiver with only
 * mask, PPP, constellation, SBAS, tilt and recording commands.
 */
public class AllynavR10Command extends GeanCommandSet {
  //读取缓存
  protected ByteBufferReader inputBuffer = new ByteBufferReader();
  /**
   * Reused output array for getPacket; the same object is returned and overwritten on the next
   * call, so the caller must consume it before calling again.
   */
  private byte[]           readBuffer  = null;

  @Override
  public CommandType getType() {
    return CommandType.TYPE_COMMAND_ALLYNAV_R10;
  }

  @Override
  public String getPrefix() {
    // A prefix is sent only over a Bluetooth link; any other connection type gets null.
    if (DeviceManager.getInstance().getConnectionType() == DeviceLinkType.BLUETOOTH) {
      return "SHUTDOWN\r\n";
    }
    return null;
  }

  @Override
  public byte[] getPacket(int nLength) {
    if (inputBuffer.available() > 0) {
      // Chunk size is the smaller of what is buffered and what was asked for: with 300 bytes
      // buffered and nLength 128, this returns 128 bytes and leaves 172.
      int nLength2 = Math.min(inputBuffer.available(), nLength);
      // The array is reallocated only when the chunk size changes, so reads of 128, 128 and then
      // 44 bytes allocate twice.
      if (null == readBuffer || readBuffer.length != nLength2) {
        readBuffer = new byte[nLength2];
      }

      inputBuffer.readBytes(readBuffer, readBuffer.length);
      return readBuffer;
    }

    // No buffered bytes gives null rather than an empty array.
    return null;
  }

  @Override
  public void clearInputBuffer() {
    // Drops every buffered byte, so a later getPacket returns null until more data arrives.
    inputBuffer.reset();
  }

  @Override
  public boolean isSupported() {
    // Reports support only while inbound bytes are waiting in the buffer, so the answer changes as
    // getPacket drains it.
    return (inputBuffer.available() > 0);
  }

  @Override
  public byte[] encodeCommand(byte[] dataBuffer, int nSize) {
    // Returns null for any input; this set applies no binary encoding to outgoing data.
    return null;
  }

  public boolean isConfigurable() {
    if (DeviceManager.getInstance().getConnectionType() != DeviceLinkType.BLUETOOTH) {
      return false;
    }

    // The device code carries a three-character marker at positions 4 to 6; the length check
    // guards substring(4, 7), and a code of exactly 8 characters skips the check and counts as
    // configurable.
    final String deviceCode = DeviceCommandBase.getInstance().deviceInfo.deviceCode;
    if (deviceCode.length() > 8) {
      if ("096".equals(deviceCode.substring(4, 7))) {
        return false;
      }
    }

    return true;
  }

  @Override
  public ArrayList<CommandItem> getStartCommands() {
    // 延时
    try {
      // Blocks the calling thread for one second before the list is built; an interrupt is only
      // printed, and the list is still returned.
      Thread.sleep(1000);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }

    ArrayList<CommandItem> commandList = new ArrayList<CommandItem>();

    // 保存配置表
    {
      CommandItem command = new CommandItem();
      // SAVE LIST uses wait mode 2, unlike the 9 used by most items here.
      command.command = "SAVE LIST";
      command.responseHeader = "@GEAN00;";
      command.sendMode = 3;
      command.waitMode = 2;
      command.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);

      commandList.add(command);
    }

    // ROVER mode
    {
      CommandItem command = new CommandItem();
      command.command = "MODE ROVER";
      command.responseHeader = "@GEAN00;";
      command.sendMode = 3;
      // MODE ROVER is the only item in this list with wait mode -1.
      command.waitMode = -1;
      command.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);

      commandList.add(command);
    }

    // Without a configurable link the start list ends here with just the two items above.
    if (isConfigurable()) {
      // OUTPUT setting
      {
        CommandItem command = new CommandItem();
        command.command = "CONFIG NMEA0183 V41";
        command.responseHeader = "@GEAN00;";
        command.sendMode = 3;
        command.waitMode = 9;
        command.description = AppUtils.getStringRes(R.string.command_function_set_data_output);

        commandList.add(command);
      }

      // 停止记录
      {
        CommandItem command = new CommandItem();
        command.command = "UNLOGALL";
        command.responseHeader = "@GEAN00;";
        command.sendMode = 3;
        command.waitMode = 9;
        command.description = AppUtils.getStringRes(R.string.command_function_set_data_output);

        commandList.add(command);
      }

      // 输出GGA
      {
        CommandItem command = new CommandItem();
        // isGgaFrequencySupported returns false in this class, so the fixed 1-second GGA command
        // is used unless an override returns true; a configured frequency of 500 is divided by
        // 1000.0 to give 0.5 before formatting.
        if (isGgaFrequencySupported()) {
          String nmeaFrequency = TextFormat.format2("LOG GPGGA ONTIME %s", TextFormat.formatWithPrecision(SoftwareSettings.getInstance().getGgaFrequency() / 1000.0, true));
          command.command = nmeaFrequency;
        } else {
          command.command = "LOG GPGGA ONTIME 1";
        }
        command.responseHeader = "@GEAN00;";
        command.sendMode = 3;
        command.waitMode = 9;
        command.description = AppUtils.getStringRes(R.string.command_function_set_data_output);

        commandList.add(command);
      }

      // 输出GSA
      {
        CommandItem command = new CommandItem();
        command.command = "LOG GNGSA ONTIME 1";
        command.responseHeader = "@GEAN00;";
        command.sendMode = 3;
        command.waitMode = 9;
        command.description = AppUtils.getStringRes(R.string.command_function_set_data_output);

        commandList.add(command);
      }

      // 输出VTG
      {
        CommandItem command0 = new CommandItem();
        command0.command = "GPVTG 1";
        command0.responseHeader = "@GEAN00;";
        command0.sendMode = 3;
        command0.waitMode = 9;
        command0.description = AppUtils.getStringRes(R.string.command_function_set_data_output);

        commandList.add(command0);
      }

      // 输出GST
      {

        CommandItem command1 = new CommandItem();
        command1.command = "GPGST 1";
        command1.responseHeader = "@GEAN00;";
        command1.sendMode = 3;
        command1.waitMode = 9;
        command1.description = AppUtils.getStringRes(R.string.command_function_set_data_output);

        commandList.add(command1);

        // SingularPad-family apps also request RTKDATAA output.
        if (AppUtils.getAppId().isSingularPadFamily()) {
          CommandItem command = new CommandItem();
          command.command = "RTKDATAA 1";
          command.responseHeader = "@GEAN00;";
          command.sendMode = 3;
          command.waitMode = 9;
          command.description = AppUtils.getStringRes(R.string.command_function_set_data_output);

          commandList.add(command);
        }
      }

      // 输出卫星状态
      {
        final String deviceCode = DeviceCommandBase.getInstance().deviceInfo.deviceCode;
        CommandItem command4 = new CommandItem();
        if (AppUtils.getAppId().isSingularPadFamily()) {
          // Device codes whose positions 4 to 6 are 081, 079, 096 or 086 get the short command
          // form; others get the LOG ... ONTIME form. The app family picks between the GSV and
          // SATINFO variants, and both use a 5-second interval.
          if ((deviceCode.length() > 8)
              && (("081".equals(deviceCode.substring(4, 7))) || ("079".equals(deviceCode.substring(4, 7))) || ("096".equals(deviceCode.substring(4, 7))) || ("086".equals(deviceCode.substring(4, 7))))) {
            command4.command = "GSV 5";
          } else {
            command4.command = "LOG GPGSV ONTIME 5";
          }
        } else {
          if ((deviceCode.length() > 8)
              && (("081".equals(deviceCode.substring(4, 7))) || ("079".equals(deviceCode.substring(4, 7))) || ("096".equals(deviceCode.substring(4, 7))) || ("086".equals(deviceCode.substring(4, 7))))) {
            command4.command = "SATSINFOB 5";
          } else {
            command4.command = "LOG SATINFOB ONTIME 5";
          }
        }
        command4.responseHeader = "@GEAN00;";
        command4.sendMode = 3;
        command4.waitMode = 9;
        command4.description = AppUtils.getStringRes(R.string.command_function_set_data_output);

        commandList.add(command4);
      }

      // ZDA
      {
        CommandItem command2 = new CommandItem();
        command2.command = "LOG GPZDA ONTIME 1";
        command2.responseHeader = "@GEAN00;";
        command2.sendMode = 3;
        command2.waitMode = 9;
        command2.description = AppUtils.getStringRes(R.string.command_function_set_data_output);

        commandList.add(command2);
      }

    }

    return commandList;
  }

  @Override
  public ArrayList<CommandItem> getExtraCommands() {
    return new ArrayList<CommandItem>();
  }

  @Override
  public ArrayList<CommandItem> getConnectCommands(NtripConfig ntripConfig, ThreeFieldSetting threeField, CommandContext config) {
    return new ArrayList<CommandItem>();
  }

  @Override
  public ArrayList<CommandItem> getRoverCommands(AntennaHeightSettings antennaHeight, RadioSettings radio) {
    ArrayList<CommandItem> commandList = new ArrayList<CommandItem>();
    if (isConfigurable()) {
      {
        // 卫星截止角
        CommandItem maskCommand = new CommandItem();
        // The mask angle comes from antennaHeight.precision, so a precision of 15 sends "MASK 15".
        maskCommand.command = TextFormat.format2("MASK %d", antennaHeight.precision);
        maskCommand.responseHeader = "@GEAN00;";
        maskCommand.sendMode = 3;
        maskCommand.waitMode = 9;
        maskCommand.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);

        commandList.add(maskCommand);
      }

      // The PPP link type enables PPP with a signal group and convergence settings; any other link
      // type sends only CONFIG PPP DISABLE.
      if (radio.linkType == DataLinkType.PPP) {

        {
          // SIGNALGROUP
          CommandItem command = new CommandItem();
          // A selected NTRIP option value of 1 picks the B2b signal group and B2b-PPP service
          // below; any other value picks group 2 and E6-HAS, so these two commands must stay
          // paired.
          if (radio.ntripConfig.findSelected().getValue() == 1) {
            command.command = "CONFIG SIGNALGROUP 3 6";
          } else {
            command.command = "CONFIG SIGNALGROUP 2";
          }
          command.responseHeader = "@GEAN00;";

          command.sendMode = 3;
          command.waitMode = 9;
          command.description = AppUtils.getStringRes(R.string.command_function_south_set_network_ppp);

          commandList.add(command);
        }
        {
          // 开启 PPP
          CommandItem command = new CommandItem();
          if (radio.ntripConfig.findSelected().getValue() == 1) {
            command.command = "CONFIG PPP ENABLE B2b-PPP";
          } else {
            command.command = "CONFIG PPP ENABLE E6-HAS";
          }
          command.responseHeader = "@GEAN00;";

          command.sendMode = 3;
          command.waitMode = 9;
          command.description = AppUtils.getStringRes(R.string.command_function_south_set_network_ppp);

          commandList.add(command);
        }

        {
          // PPP 收敛条件
          CommandItem command = new CommandItem();
          command.command = "CONFIG PPP CONVERGE 15 25";
          command.responseHeader = "@GEAN00;";

          command.sendMode = 3;
          command.waitMode = 9;
          command.description = AppUtils.getStringRes(R.string.command_function_south_set_network_ppp);

          commandList.add(command);
        }
      } else {
        {
          // 关闭 PPP
          CommandItem command = new CommandItem();
          command.command = "CONFIG PPP DISABLE";
          command.responseHeader = "@GEAN00;";

          command.sendMode = 3;
          command.waitMode = 9;
          command.description = AppUtils.getStringRes(R.string.command_function_south_set_network_ppp);

          commandList.add(command);
        }
      }

      {
        CommandItem command = new CommandItem();
        // SAVECONFIG follows the mask and PPP items so that it is sent after them.
        command.command = "SAVECONFIG";
        command.responseHeader = "@GEAN00;";
        command.sendMode = 3;
        command.waitMode = 9;
        command.description = AppUtils.getStringRes(R.string.command_function_set_data_output);

        commandList.add(command);
      }
    }

    {
      // Runs whether or not the receiver is configurable: the current work state is copied,
      // overlaid with the rover and connection settings, and written back. The link type and the
      // full profile are then saved, keyed by the device serial number.
      ReceiverProfile config = new ReceiverProfile();
      config.copyFrom(DeviceCommandBase.getInstance().workState);
      config.roverSetting.copyFrom(antennaHeight);
      config.connection.copyFrom(radio);

      DeviceCommandBase.getInstance().workState.copyFrom(config);

      //save
      CorsParamConfig.getInstance().setDataLinkType(radio.linkType);
      CorsParamConfig.getInstance().saveDefault();
      DeviceConfigManager.getInstance().saveGeoConfig(DeviceCommandBase.getInstance().deviceInfo.serialNumber, config);
    }

    return commandList;
  }

  @Override
  public ArrayList<CommandItem> getRtkResetCommands() {
    return new ArrayList<CommandItem>();
  }

  @Override
  public ArrayList<CommandItem> getStopRecordingCommands() {
    // Stops all logging first, then restarts fixed 1-second GGA, GSA, GST, GSV and ZDA output;
    // unlike the start list, VTG is not requested and GSV runs at 1 second instead of 5.
    ArrayList<CommandItem> commandList = new ArrayList<CommandItem>();

    // 停止记录
    {
      CommandItem command = new CommandItem();
      command.command = "UNLOGALL";
      command.responseHeader = "@GEAN00;";
      command.sendMode = 3;
      command.waitMode = 9;
      command.description = AppUtils.getStringRes(R.string.command_function_set_stop_record);

      commandList.add(command);
    }

    // 输出GGA
    {
      CommandItem command = new CommandItem();
      command.command = "LOG GPGGA ONTIME 1";
      command.responseHeader = "@GEAN00;";
      command.sendMode = 3;
      command.waitMode = 9;
      command.description = AppUtils.getStringRes(R.string.command_function_set_stop_record);

      commandList.add(command);
    }

    // 输出GSA
    {
      CommandItem command = new CommandItem();
      command.command = "LOG GNGSA ONTIME 1";
      command.responseHeader = "@GEAN00;";
      command.sendMode = 3;
      command.waitMode = 9;
      command.description = AppUtils.getStringRes(R.string.command_function_set_stop_record);

      commandList.add(command);
    }

    // 输出GST
    {

      CommandItem command1 = new CommandItem();
      command1.command = "GPGST 1";
      command1.responseHeader = "@GEAN00;";
      command1.sendMode = 3;
      command1.waitMode = 9;
      command1.description = AppUtils.getStringRes(R.string.command_function_set_stop_record);

      commandList.add(command1);
    }

    // 输出卫星状态
    {
      CommandItem command4 = new CommandItem();
      command4.command = "LOG GPGSV ONTIME 1";
      command4.responseHeader = "@GEAN00;";
      command4.sendMode = 3;
      command4.waitMode = 9;
      command4.description = AppUtils.getStringRes(R.string.command_function_set_stop_record);

      commandList.add(command4);
    }

    // ZDA
    {
      CommandItem command2 = new CommandItem();
      command2.command = "LOG GPZDA ONTIME 1";
      command2.responseHeader = "@GEAN00;";
      command2.sendMode = 3;
      command2.waitMode = 9;
      command2.description = AppUtils.getStringRes(R.string.command_function_set_stop_record);

      commandList.add(command2);
    }

    return commandList;
  }

  @Override
  public boolean isTiltEnabled() {
    // Tilt support is reported as off for this command set.
    return false;
  }

  @Override
  public ArrayList<CommandItem> getOptionCommands(OptionFlags options) {
    ArrayList<CommandItem> commands = new ArrayList<CommandItem>();
    // GPS
    {
      CommandItem command = new CommandItem();
      // UNMASK turns a constellation on and MASK turns it off; each constellation gets one command
      // from its own flag, whether true or false.
      command.command = (options.gpsEnabled ? "UNMASK" : "MASK") + " GPS";
      command.responseHeader = "@GEAN00;";
      command.sendMode = 3;
      command.waitMode = 9;
      command.description = AppUtils.getStringRes(R.string.command_function_set_used_gps);

      commands.add(command);
    }

    // BDS
    {
      CommandItem command = new CommandItem();
      command.command = (options.isBdsEnabled() ? "UNMASK" : "MASK") + " BDS";
      command.responseHeader = "@GEAN00;";
      command.sendMode = 3;
      command.waitMode = 9;
      command.description = AppUtils.getStringRes(R.string.command_function_set_used_beidou);

      commands.add(command);
    }

    // GLONASS
    {
      CommandItem command = new CommandItem();
      command.command = (options.glonassEnabled ? "UNMASK" : "MASK") + " GLO";
      command.responseHeader = "@GEAN00;";
      command.sendMode = 3;
      command.waitMode = 9;
      command.description = AppUtils.getStringRes(R.string.command_function_set_used_glonass);

      commands.add(command);
    }

    // GALILEO
    {
      CommandItem command = new CommandItem();
      command.command = (options.galileoEnabled ? "UNMASK" : "MASK") + " GAL";
      command.responseHeader = "@GEAN00;";
      command.sendMode = 3;
      command.waitMode = 9;
      command.description = AppUtils.getStringRes(R.string.command_function_set_used_galileo);

      commands.add(command);
    }

    // QZSS
    {
      CommandItem command = new CommandItem();
      command.command = (options.qzssEnabled ? "UNMASK" : "MASK") + " QZSS";
      command.responseHeader = "@GEAN00;";
      command.sendMode = 3;
      command.waitMode = 9;
      command.description = AppUtils.getStringRes(R.string.command_function_set_used_qzss);

      commands.add(command);
    }

    // SBAS
    {
      CommandItem command = new CommandItem();
      // With a non-empty output list, an sbasMode other than 0 names the exact SBAS system, and 0
      // gives "CONFIG SBAS DISABLE". Without outputs, the command falls back to "ENABLE AUTO" or
      // "DISABLE" from isSbasEnabled.
      if (DeviceCommandBase.getInstance().getOutputList().size() > 0) {
        String subCommand = "DISABLE";
        if (options.sbasMode != 0) {
          subCommand = TextFormat.format2("ENABLE %s", options.getSbasSystem().getName());
        }
        command.command = TextFormat.format2("CONFIG SBAS %s", subCommand);
      } else {
        command.command = TextFormat.format2("CONFIG SBAS %s", options.isSbasEnabled() ? "ENABLE AUTO" : "DISABLE");
      }
      command.responseHeader = "@GEAN00;";
      command.sendMode = 3;
      command.waitMode = 9;
      command.description = AppUtils.getStringRes(R.string.command_function_set_used_sbas);

      commands.add(command);
    }

    // 保存配置
    {
      CommandItem command = new CommandItem();
      // SAVECONFIG comes after every constellation and SBAS item so it is sent last.
      command.command = "SAVECONFIG";
      command.responseHeader = "@GEAN00;";
      command.sendMode = 3;
      command.waitMode = 9;
      command.description = AppUtils.getStringRes(R.string.command_function_set_data_output);

      commands.add(command);
    }

    {
      //save
      DeviceCommandBase.getInstance().modeSetting.copyFrom(options);

      //save
      DeviceConfigManager.getInstance().saveSateConfig(DeviceCommandBase.getInstance().deviceInfo.serialNumber, options);
    }

    // Before returning, the options are copied into the shared modeSetting and saved under the
    // device serial number, so the stored choice changes as soon as this list is built.
    return commands;
  }

  @Override
  public ArrayList<CommandItem> getStaticCommands(RadioConfig radioConfig) {
    // Not gated by isConfigurable: the static recording list is built for any link.
    ArrayList<CommandItem> commandList = new ArrayList<CommandItem>();

    // 停止记录
    {
      CommandItem command = new CommandItem();
      command.command = "UNLOGALL";
      command.responseHeader = "@GEAN00;";
      command.sendMode = 3;
      command.waitMode = 9;
      command.description = AppUtils.getStringRes(R.string.command_function_set_start_record);

      commandList.add(command);
    }

    // 观测数据及星历
    {
      {
        CommandItem command = new CommandItem();
        // The observation interval is radioConfig.timeout divided by 1000.0, so 1000 becomes 1.0
        // before formatting.
        command.command = TextFormat.format2("OBSVMB %s", TextFormat.formatWithPrecision(radioConfig.timeout / 1000.0, true));
        command.responseHeader = "@GEAN00;";
        command.sendMode = 3;
        command.waitMode = 9;
        command.description = AppUtils.getStringRes(R.string.command_function_set_start_record);

        commandList.add(command);
      }

      {
        CommandItem command = new CommandItem();
        // The GPS, BDS, GLONASS and Galileo ephemerides are requested with ONCHANGED rather than
        // on a fixed interval.
        command.command = "GPSEPHB ONCHANGED";
        command.responseHeader = "@GEAN00;";
        command.sendMode = 3;
        command.waitMode = 9;
        command.description = AppUtils.getStringRes(R.string.command_function_set_start_record);

        commandList.add(command);
      }

      {
        CommandItem command = new CommandItem();
        command.command = "BDSEPHB ONCHANGED";
        command.responseHeader = "@GEAN00;";
        command.sendMode = 3;
        command.waitMode = 9;
        command.description = AppUtils.getStringRes(R.string.command_function_set_start_record);

        commandList.add(command);
      }

      {
        CommandItem command = new CommandItem();
        command.command = "GLOEPHB ONCHANGED";
        command.responseHeader = "@GEAN00;";
        command.sendMode = 3;
        command.waitMode = 9;
        command.description = AppUtils.getStringRes(R.string.command_function_set_start_record);

        commandList.add(command);
      }

      {
        CommandItem command = new CommandItem();
        command.command = "GALEPHB ONCHANGED";
        command.responseHeader = "@GEAN00;";
        command.sendMode = 3;
        command.waitMode = 9;
        command.description = AppUtils.getStringRes(R.string.command_function_set_start_record);

        commandList.add(command);
      }

    }

    return commandList;
  }

  public boolean isSyncSupported() {
    // Sync support follows the same Bluetooth and device-code rule as the start and rover lists.
    return isConfigurable();
  }

  @Override
  public ArrayList<CommandItem> getSyncCommands() {
    ArrayList<CommandItem> arrayListSync = new ArrayList<CommandItem>();

    if (isSyncSupported()) {
      // For the exact SingularPad app id, the shared work state's precision is overwritten with 15
      // before it is sent; the unbraced if governs only that assignment, not the block below.
      if (AppId.APP_ID_SURVEY_SINGULAR_PAD == AppUtils.getAppId())
        DeviceCommandBase.getInstance().workState.roverSetting.precision = 15;
      {
        //掩码角
        {
          CommandItem command = new CommandItem();
          command.command = TextFormat.format2("MASK %d", DeviceCommandBase.getInstance().workState.roverSetting.precision);
          command.responseHeader = "@GEAN00;";
          command.sendMode = 3;
          command.waitMode = 9;
          command.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);

          arrayListSync.add(command);
        }
      }
    }

    final String deviceCode = DeviceCommandBase.getInstance().deviceInfo.deviceCode;
    //倾斜测量类型
    if (DeviceCommandBase.getInstance().getSurveyType() == TiltSensorType.TiltSurvey) {
      // In tilt survey mode, the coordinate sensor mode is reset to none before any tilt command
      // is chosen.
      SoftwareSettings.getInstance().setCoordinateSensorMode(MeasureMode2.MODE_SENSOR_NULL);

      // INS tilt mode adds UART setup, MODE4, CTRL0 and SAVE LIST, in that order, ahead of the
      // per-type command below.
      if (SoftwareSettings.getInstance().getTiltSensorMode() == MeasureMode2.MODE_SENSOR_INS) {
        {
          CommandItem command = new CommandItem();
          command.command = "SET UART CONFIG";
          command.responseHeader = "@GEAN00;";
          command.sendMode = 3;
          command.waitMode = 9;
          command.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);

          arrayListSync.add(command);
        }

        {
          CommandItem command = new CommandItem();
          command.command = TextFormat.format2("MODE%d", 4);
          command.responseHeader = "@GEAN00;";
          command.sendMode = 3;
          command.waitMode = 9;
          command.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);

          arrayListSync.add(command);
        }

        {
          CommandItem command = new CommandItem();
          command.command = "CTRL0";
          command.responseHeader = "@GEAN00;";
          command.sendMode = 3;
          command.waitMode = 9;
          command.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);

          arrayListSync.add(command);
        }

        // 保存配置表
        {
          CommandItem command = new CommandItem();
          command.command = "SAVE LIST";
          command.responseHeader = "@GEAN00;";
          command.sendMode = 3;
          command.waitMode = 2;
          command.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);

          arrayListSync.add(command);
        }

      }

      // Exactly one branch of this chain adds commands, chosen by the module type; a type outside
      // POLE, ALLYNAV, UNICORE and FMI adds no tilt command here.
      if (DeviceCommandBase.getInstance().getFmiType() == DeviceType3.TYPE_POLE) {
        {
          CommandItem command = new CommandItem();
          if (SoftwareSettings.getInstance().getTiltSensorMode() == MeasureMode2.MODE_SENSOR_INS) {
            command.command = "AT+SETSURVEY";
          } else {
            command.command = "AT+SET_SURVEY=OFF";
          }
          command.responseHeader = "@GEAN00;";
          command.sendMode = 3;
          command.waitMode = 9;
          command.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);

          arrayListSync.add(command);
        }
      } else if (DeviceCommandBase.getInstance().getFmiType() == DeviceType3.TYPE_ALLYNAV) {
        {
          CommandItem command = new CommandItem();
          if (SoftwareSettings.getInstance().getTiltSensorMode() == MeasureMode2.MODE_SENSOR_INS) {
            command.command = "SET GYRO START";
          } else {
            command.command = "SET GYRO STOP";
          }
          command.responseHeader = "@GEAN00;";
          command.sendMode = 3;
          command.waitMode = 9;
          command.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);

          arrayListSync.add(command);
        }
      } else if (DeviceCommandBase.getInstance().getFmiType() == DeviceType3.TYPE_UNICORE) {
        CommandItem command = new CommandItem();
        if (SoftwareSettings.getInstance().getTiltSensorMode() == MeasureMode2.MODE_SENSOR_INS) {
          command.command = "CONFIG INS SLANTMEAS";
        } else {
          command.command = "CONFIG INS DISABLE";
        }
        command.responseHeader = "@GEAN00;";
        command.sendMode = 3;
        command.waitMode = 9;
        command.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);

        arrayListSync.add(command);
      } else if (DeviceCommandBase.getInstance().getFmiType() == DeviceType3.TYPE_FMI) {
        if (SoftwareSettings.getInstance().getTiltSensorMode() == MeasureMode2.MODE_SENSOR_INS) {
          //使能快速模式
          CommandItem command = new CommandItem();
          command.sendMode = 3;
          // FMI fast mode uses wait mode 5 and is added only in INS mode, before the filter
          // command.
          command.waitMode = 5;
          command.command = "AT+FAST_MODE=ENABLE";
          command.responseHeader = "@GEAN00;";
          command.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);

          arrayListSync.add(command);
        }

        {
          CommandItem command = new CommandItem();
          if (SoftwareSettings.getInstance().getTiltSensorMode() == MeasureMode2.MODE_SENSOR_INS) {
            // With INS, the filter stop is disabled so solving continues; otherwise it is enabled
            // to halt the solving task.
            command.command = "AT+FILTER_STOP=DISABLE";
          } else {
            //停止解算任务
            command.command = "AT+FILTER_STOP=ENABLE";
          }
          command.responseHeader = "@GEAN00;";
          command.sendMode = 3;
          command.waitMode = 9;
          command.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);

          arrayListSync.add(command);
        }
      }

      // Antenna commands built from the stored measure mode, offset and height are appended last,
      // only in tilt survey mode.
      arrayListSync.addAll(getAntennaCommands(AntennaConfig.getInstance().getMeasureModeType(), AntennaConfig.getInstance().getAntennaOffset(), AntennaConfig.getInstance().getHeight()));
    }

    return arrayListSync;
  }

  public boolean isSatelliteSettingSupported() {
    return false;
  }

  public boolean isRadioSettingSupported() {
    return false;
  }

  public boolean isNetworkSettingSupported() {
    return false;
  }

  @Override
  public boolean isGgaFrequencySupported() {
    // Returning false makes getStartCommands always send the fixed 1-second GGA command.
    return false;
  }

  public boolean isStaticSettingSupported() {
    return false;
  }

}
