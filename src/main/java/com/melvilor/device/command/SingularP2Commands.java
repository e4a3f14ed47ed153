/*
 * Builds the binary command sequences for the Singular P2 receiver, each wrapped in a CommandItem
 * that names the response header expected back. getStartCommands clears all outputs and the record
 * rate, then enables position output at the configured rate plus three fixed outputs and a
 * 5-second record rate. getRoverCommands puts the receiver in rover mode, adds a PPP/RTK choice on
 * tilt-capable receivers, and records the chosen link in the shared parser state and the CORS
 * config. getSensorCommands produces tilt-sensor output and antenna settings only in TiltSurvey
 * mode.
 */
package com.melvilor.device.command;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.software.settings.AntennaConfig;
import com.melvilor.software.settings.CorsParamConfig;
import com.melvilor.software.settings.SoftwareSettings;
import app.device.config.AntennaHeightSettings;
import app.device.config.DataLinkType;
import app.device.config.RadioSettings;
import app.device.config.TiltSensorType;
import app.device.config.WorkMode2;

import java.util.ArrayList;

public class SingularP2Commands extends CommandPacketBuilder {
  @Override
  public CommandType getType() {
    return CommandType.TYPE_COMMAND_SINGULAR_P2;
  }

  public boolean isDataLinkRequired() {
    return false;
  }

  @Override
  public ArrayList<CommandItem> getStartCommands() {
    // 清除输出及记录频率
    reset();

    // This single zeroed buffer is reused for every packet in the start sequence.
    byte[] buffer = new byte[2];
    buffer[0] = 0;

    ArrayList<CommandItem> commandItemArrayList = new ArrayList<>();
    // 清除所有输出
    CommandItem commandItem = new CommandItem();
    // Each response header echoes the packet code, for example 0x01 answers with "@GECN01;".
    commandItem.command = buildPacket((short) 0x01, buffer, 0, 0);
    commandItem.responseHeader = "@GECN01;";
    commandItem.sendMode = 3;
    commandItem.waitMode = 9;
    commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
    commandItemArrayList.add(commandItem);

    commandItem = new CommandItem();
    commandItem.command = buildPacket((short) 0x02, buffer, 0, 0);
    commandItem.responseHeader = "@GECN02;";
    commandItem.sendMode = 3;
    commandItem.waitMode = 9;
    commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
    commandItemArrayList.add(commandItem);

    // 清除记录频率
    commandItem = new CommandItem();
    commandItem.command = buildPacket((short) 0x28, buffer, 0, 0);
    commandItem.responseHeader = "@GECN28;";
    commandItem.sendMode = 3;
    commandItem.waitMode = -1;
    commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
    commandItemArrayList.add(commandItem);

    // 接收机输出后两位， GGA等经纬度结果
    int ggaFrequency;

    // 如果间隔大于1000，改用秒率
    if (SoftwareSettings.getInstance().getGgaFrequency() > 1000) {
      ggaFrequency = -(SoftwareSettings.getInstance().getGgaFrequency() / 1000);
    } else {
      ggaFrequency = 1000 / SoftwareSettings.getInstance().getGgaFrequency();
    }

    commandItem = new CommandItem();
    commandItem.command = buildPacket((short) 0x04, buffer, 0, ggaFrequency);
    commandItem.responseHeader = "@GECN04;";
    commandItem.sendMode = 3;
    commandItem.waitMode = 9;
    commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output);
    commandItemArrayList.add(commandItem);

    commandItem = new CommandItem();
    commandItem.command = buildPacket((short) 0x21, buffer, 0, 1);
    commandItem.responseHeader = "@GECN21;";
    commandItem.sendMode = 3;
    commandItem.waitMode = 9;
    commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output);
    commandItemArrayList.add(commandItem);

    commandItem = new CommandItem();
    commandItem.command = buildPacket((short) 0x22, buffer, 0, 1);
    commandItem.responseHeader = "@GECN22;";
    commandItem.sendMode = 3;
    commandItem.waitMode = 9;
    commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output);
    commandItemArrayList.add(commandItem);

    commandItem = new CommandItem();
    commandItem.command = buildPacket((short) 0x23, buffer, 0, 1);
    commandItem.responseHeader = "@GECN23;";
    commandItem.sendMode = 3;
    commandItem.waitMode = 9;
    commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output);
    commandItemArrayList.add(commandItem);

    // 设定记录频率, 5秒
    commandItem = new CommandItem();
    // A negative value again means seconds, so -5 sets the 5-second recording rate.
    commandItem.command = buildPacket((short) 0x29, buffer, 0, -5);
    commandItem.responseHeader = "@GECN29;";
    commandItem.sendMode = 3;
    commandItem.waitMode = -1;
    commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output);
    commandItemArrayList.add(commandItem);

    return commandItemArrayList;
  }

  @Override
  public ArrayList<CommandItem> getRoverCommands(
      final AntennaHeightSettings antennaHeightSettings, final RadioSettings radioSettings) {
    ArrayList<CommandItem> commandItemArrayList = new ArrayList<>();

    // 设置为移动站模式
    byte[] buffer = new byte[4];
    // ExtendSource selects mode value 1; every other link type, PPP included, selects 2.
    buffer[0] =
        (byte)
            (radioSettings.linkType == DataLinkType.ExtendSource
                ? 0x01
                : 0x02);

    CommandItem commandItem = new CommandItem();
    commandItem.command = buildPacket((short) 0x27, buffer, 2, 0);
    commandItem.responseHeader = "@GECN27;";
    commandItem.sendMode = 3;
    commandItem.waitMode = 9;
    commandItem.description =
        AppUtils.getStringRes(R.string.command_function_set_rover_mode); // 移动站模式功能设置
    commandItemArrayList.add(commandItem);

    if (DeviceCommandBase.getInstance().isTiltCapable()) {
      buffer = new byte[4];
      // Only tilt-capable receivers get this PPP/RTK selection, followed by a second 0x33 packet
      // built from an empty two-byte buffer.
      buffer[0] = (byte) (radioSettings.linkType == DataLinkType.PPP ? 0x01 : 0x0); // PPP : RTK
      commandItem = new CommandItem();
      commandItem.command = buildPacket((short) 0x33, buffer, 2, 0);
      commandItem.responseHeader = "@GECN33;";
      commandItem.sendMode = 3;
      commandItem.waitMode = 9;
      commandItem.description =
          AppUtils.getStringRes(R.string.command_function_set_rover_mode); // 移动站模式功能设置
      commandItemArrayList.add(commandItem);

      buffer = new byte[2];
      commandItem = new CommandItem();
      commandItem.command = buildPacket((short) 0x33, buffer, 0, 0);
      commandItem.responseHeader = "@GECN33;";
      commandItem.sendMode = 3;
      commandItem.waitMode = 9;
      commandItem.description =
          AppUtils.getStringRes(R.string.command_function_set_getall_output);
      commandItemArrayList.add(commandItem);
    }

    // The shared parser state and the saved CORS link type change when this list is built, before
    // any command is sent or answered.
    DeviceCommandBase.getInstance().workState.workMode = WorkMode2.Rover;
    DeviceCommandBase.getInstance().workState.connection.linkType = radioSettings.linkType;

    CorsParamConfig.getInstance().setDataLinkType(radioSettings.linkType);
    CorsParamConfig.getInstance().saveDefault();

    return commandItemArrayList;
  }

  @Override
  public ArrayList<CommandItem> getSensorCommands() {
    ArrayList<CommandItem> commandItemArrayList = new ArrayList<>();

    byte[] buffer = new byte[2];
    buffer[0] = 0;

    // Any survey type other than TiltSurvey yields an empty list.
    if (DeviceCommandBase.getInstance().getSurveyType() == TiltSensorType.TiltSurvey) {
      CommandItem commandItem = new CommandItem();
      commandItem.command = buildPacket((short) 0x25, buffer, 0, 5);
      commandItem.responseHeader = "@GECN25;";
      commandItem.sendMode = 3;
      commandItem.waitMode = 9;
      commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output);
      commandItemArrayList.add(commandItem);

      // The antenna commands use the measure mode, height and offset saved in AntennaConfig, not
      // values passed in.
      commandItemArrayList.addAll(
          getAntennaCommands(
              AntennaConfig.getInstance().getMeasureModeType(),
              AntennaConfig.getInstance().getHeight(),
              AntennaConfig.getInstance().getAntennaOffset()));
    }

    return commandItemArrayList;
  }

  public boolean isSinglePort() {
    return true;
  }
}
