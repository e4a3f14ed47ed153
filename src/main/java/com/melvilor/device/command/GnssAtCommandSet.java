/*
 * Builds the AT-style command queues that configure a GNSS receiver as base, rover or static
 * station, read back its state and set which satellite systems it tracks. Each public method
 * returns an ordered list of CommandItem objects and does not send anything itself. The base,
 * rover and option builders also write the chosen settings into the shared DeviceCommandBase
 * singleton (workState, or modeSetting plus a saved config) while the list is being built, so that
 * state changes whether or not the device later accepts the commands. Option items use plain
 * MASK/CONFIG text with a common response header, unlike the AT+ items.
 */
package com.melvilor.device.command;

import app.device.config.AntennaHeightSettings;
import app.device.config.CommandContext;
import app.device.config.DataLinkType;
import app.device.config.NtripConfig;
import app.device.config.NtripSetting;
import app.device.config.OptionFlags;
import app.device.config.RadioConfig;
import app.device.config.RadioConfig2;
import app.device.config.RadioSettings;
import app.device.config.ReceiverProfile;
import app.device.config.ThreeFieldSetting;
import app.device.config.WorkMode2;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.device.ntrip.NtripConnectType;

import java.util.ArrayList;

public class GnssAtCommandSet extends DeviceCommand2 {

  @Override
  public CommandType getType() {
    return CommandType.TYPE_COMMAND_MJ;
  }

  @Override
  public String getTitle() {
    return null;
  }

  @Override
  public String getDescription() {
    return "AT+";
  }

  /**
   * These capability overrides are constants: APN support and isEnabledT report true, while cut
   * angle, base PDOP limit and base start delay report false.
   */
  @Override
  public boolean hasApn() {
    return true;
  }

  @Override
  public boolean isEnabledT() {
    return true;
  }

  @Override
  public boolean hasCutAngle() {
    return false;
  }

  @Override
  public boolean hasBasePdopLimit() {
    return false;
  }

  @Override
  public boolean hasBaseStartDelay() {
    return false;
  }

  @Override
  public ArrayList<CommandItem> getStartCommands() {
    ArrayList<CommandItem> list = new ArrayList<>();

    CommandItem commandItem = new CommandItem();
    commandItem.command = "AT+DEVINFO=GET";
    commandItem.responseHeader = "AT+DEVINFO=GET";
    commandItem.sendMode = 3;
    commandItem.waitMode = 9;
    commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
    list.add(commandItem);

    commandItem = new CommandItem();
    commandItem.command = "AT+VERSION=GET";
    commandItem.responseHeader = "AT+VERSION=GET";
    commandItem.sendMode = 3;
    commandItem.waitMode = 9;
    commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
    list.add(commandItem);

    commandItem = new CommandItem();
    commandItem.command = "AT+APN=GET";
    commandItem.responseHeader = "AT+APN=GET";
    commandItem.sendMode = 3;
    commandItem.waitMode = 9;
    commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
    list.add(commandItem);

    commandItem = new CommandItem();
    commandItem.command = "AT+DEVICESN=GET";
    commandItem.responseHeader = "AT+DEVICESN=GET";
    commandItem.sendMode = 3;
    commandItem.waitMode = 9;
    commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
    list.add(commandItem);

    commandItem = new CommandItem();
    commandItem.command = "AT+GNSS_MODE=GET";
    commandItem.responseHeader = "AT+GNSS_MODE=GET";
    commandItem.sendMode = 3;
    commandItem.waitMode = 9;
    commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
    list.add(commandItem);

    commandItem = new CommandItem();
    commandItem.command = "AT+ROVER_PARM=GET";
    commandItem.responseHeader = "AT+ROVER_PARM=GET";
    commandItem.sendMode = 3;
    commandItem.waitMode = 9;
    commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
    list.add(commandItem);

    commandItem = new CommandItem();
    commandItem.command = "AT+BASEPOSITION=GET";
    commandItem.responseHeader = "AT+BASEPOSITION=GET";
    commandItem.sendMode = 3;
    commandItem.waitMode = 9;
    commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
    list.add(commandItem);

    commandItem = new CommandItem();
    commandItem.command = "AT+BASE_PARM=GET";
    commandItem.responseHeader = "AT+BASE_PARM=GET";
    commandItem.sendMode = 3;
    commandItem.waitMode = 9;
    commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
    list.add(commandItem);

    return list;
  }

  /**
   * Not an override: sets GNSS mode 0 and then queries the mode. Mode 0 is the same value
   * getRoverCommands sends under the rover-mode description.
   */
  public ArrayList<CommandItem> buildModeSetCommands() {
    ArrayList<CommandItem> list = new ArrayList<>();

    CommandItem commandItem = new CommandItem();
    commandItem.command = TextFormat.format2("AT+GNSS_MODE=SET,%d", 0);
    commandItem.responseHeader = "AT+GNSS_MODE=SET";
    commandItem.sendMode = 3;
    commandItem.waitMode = 9;
    commandItem.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
    list.add(commandItem);

    // 查询一下状态
    commandItem = new CommandItem();
    commandItem.command = "AT+GNSS_MODE=GET";
    commandItem.responseHeader = "AT+GNSS_MODE=GET";
    commandItem.sendMode = 3;
    commandItem.waitMode = 9;
    commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
    list.add(commandItem);

    return list;
  }

  @Override
  public ArrayList<CommandItem> getBaseCommands(
      app.device.config.BaseSettings baseSetting,
      app.device.config.RadioSettings radioSettings) {
    ArrayList<CommandItem> list = new ArrayList<>();

    CommandItem commandItem = new CommandItem();
    // Only REPEAT mode sends stored coordinates, with latitude and longitude at nine decimals and
    // height at four; any other mode sends the flag 0 with no coordinates.
    if (baseSetting.mode == app.device.config.BaseStartMode.REPEAT) {
      commandItem.command =
          TextFormat.format2(
              "AT+BASEPOSITION=SET,1,%.9f,%.9f,%.4f",
              baseSetting.baseCoord.getLatitude(),
              baseSetting.baseCoord.getLongitude(),
              baseSetting.baseCoord.getHeight());
    } else {
      commandItem.command = TextFormat.format2("AT+BASEPOSITION=SET,0");
    }
    commandItem.responseHeader = "AT+BASEPOSITION=SET";
    commandItem.sendMode = 3;
    commandItem.waitMode = 9;
    commandItem.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
    list.add(commandItem);

    // APN and base-parameter items are added only for a network link; otherwise the list holds
    // just the base-position item and the mode switch.
    if (radioSettings.linkType == DataLinkType.Network) {
      // 设置APN
      commandItem = new CommandItem();
      // The first field is inverted from the flag: an active APN is sent as 0 and an inactive one
      // as 1. The three text fields go out unquoted, so a value containing a comma would add
      // fields to the command.
      commandItem.command =
          TextFormat.format2(
              "AT+APN=SET,%d,%s,%s,%s",
              radioSettings.defaultRadio.apn.active ? 0 : 1,
              radioSettings.defaultRadio.apn.first,
              radioSettings.defaultRadio.apn.second,
              radioSettings.defaultRadio.apn.third);
      commandItem.responseHeader = "AT+APN=SET";
      commandItem.sendMode = 3;
      commandItem.waitMode = 9;
      commandItem.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
      list.add(commandItem);

      // 设置Base网络对象
      NtripSetting ntripSetting = radioSettings.getEffectiveRadio();
      commandItem = new CommandItem();
      // Type 0 (NTRIP) sends host, port, remark, mountpoint and user; type 1 (TCP_CLIENT) sends
      // only host and port. Only these two connect types assign a command string, yet the item is
      // added in every case.
      if (ntripSetting.mode == NtripConnectType.NTRIP) {
        commandItem.command =
            TextFormat.format2(
                "AT+BASE_PARM=SET,%d,%s,%d,%s,%s,%s",
                0,
                ntripSetting.host,
                ntripSetting.port,
                ntripSetting.getRemark(),
                ntripSetting.mountpoint,
                ntripSetting.user);
      } else if (ntripSetting.mode == NtripConnectType.TCP_CLIENT) {
        commandItem.command =
            TextFormat.format2(
                "AT+BASE_PARM=SET,%d,%s,%d", 1, ntripSetting.host, ntripSetting.port);
      }
      commandItem.responseHeader = "AT+BASE_PARM=SET";
      commandItem.sendMode = 3;
      commandItem.waitMode = 9;
      commandItem.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
      list.add(commandItem);
    }

    // Mode 1 is queued after the position and network parameters, so the receiver gets its
    // parameters before the switch.
    commandItem = new CommandItem();
    commandItem.command = TextFormat.format2("AT+GNSS_MODE=SET,%d", 1);
    commandItem.responseHeader = "AT+GNSS_MODE=SET";
    commandItem.sendMode = 3;
    commandItem.waitMode = 9;
    commandItem.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
    list.add(commandItem);

    // The current workState is copied into a fresh profile, the base fields are overlaid, and the
    // result is copied back, so fields this method does not touch keep their earlier values.
    ReceiverProfile deviceProfile = new ReceiverProfile();
    deviceProfile.copyFrom(DeviceCommandBase.getInstance().workState);
    deviceProfile.workMode = WorkMode2.Base;
    deviceProfile.baseSetting.copyFrom(baseSetting);
    deviceProfile.connection.copyFrom(radioSettings);

    DeviceCommandBase.getInstance().workState.copyFrom(deviceProfile);

    return list;
  }

  @Override
  public ArrayList<CommandItem> getRoverCommands(
      AntennaHeightSettings antennaHeightSetting, RadioSettings radioSettings) {
    ArrayList<CommandItem> list = new ArrayList<>();

    // 设置网络参数
    int nMode = 2;
    if (radioSettings.linkType == DataLinkType.Network) {
      nMode = (radioSettings.defaultRadio.mode == NtripConnectType.TCP_CLIENT) ? 1 : 0;
      // This APN item is queued ahead of the rover parameters, so in rover mode the APN is also
      // sent to the receiver.
      CommandItem commandItem = new CommandItem();
      // Uses the same inverted active flag as the base APN item: active becomes 0, inactive
      // becomes 1.
      commandItem.command =
          TextFormat.format2(
              "AT+APN=SET,%d,%s,%s,%s",
              radioSettings.defaultRadio.apn.active ? 0 : 1,
              radioSettings.defaultRadio.apn.first,
              radioSettings.defaultRadio.apn.second,
              radioSettings.defaultRadio.apn.third);
      commandItem.responseHeader = "AT+APN=SET";
      commandItem.sendMode = 3;
      commandItem.waitMode = 9;
      commandItem.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
      list.add(commandItem);
    }

    // 设置Rove网络对象
    CommandItem commandItem = new CommandItem();
    // ROVER_PARM is sent for every link type with all defaultRadio fields, and its fourth field is
    // secret, where the base command sends getRemark().
    commandItem.command =
        TextFormat.format2(
            "AT+ROVER_PARM=SET,%d,%s,%d,%s,%s,%s",
            nMode,
            radioSettings.defaultRadio.host,
            radioSettings.defaultRadio.port,
            radioSettings.defaultRadio.secret,
            radioSettings.defaultRadio.mountpoint,
            radioSettings.defaultRadio.user);
    commandItem.responseHeader = "AT+ROVER_PARM=SET";
    commandItem.sendMode = 3;
    commandItem.waitMode = 9;
    commandItem.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
    list.add(commandItem);

    // 设置为移动站
    commandItem = new CommandItem();
    // GNSS mode 0 goes last, after the rover parameters.
    commandItem.command = TextFormat.format2("AT+GNSS_MODE=SET,%d", 0);
    commandItem.responseHeader = "AT+GNSS_MODE=SET";
    commandItem.sendMode = 3;
    commandItem.waitMode = 9;
    commandItem.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
    list.add(commandItem);

    // Same merge as in getBaseCommands, but it sets workMode to Rover and overlays the
    // antenna-height settings into roverSetting.
    app.device.config.ReceiverProfile deviceProfile =
        new app.device.config.ReceiverProfile();
    deviceProfile.copyFrom(DeviceCommandBase.getInstance().workState);
    deviceProfile.workMode = WorkMode2.Rover;
    deviceProfile.roverSetting.copyFrom(antennaHeightSetting);
    deviceProfile.connection.copyFrom(radioSettings);

    DeviceCommandBase.getInstance().workState.copyFrom(deviceProfile);

    return list;
  }

  @Override
  public ArrayList<CommandItem> getStaticCommands(RadioConfig radioConfig) {
    ArrayList<CommandItem> list = new ArrayList<>();

    // 设置静态模式
    CommandItem commandItem = new CommandItem();
    commandItem.command = TextFormat.format2("AT+GNSS_MODE=SET,%d", 2);
    commandItem.responseHeader = "AT+GNSS_MODE=SET";
    commandItem.sendMode = 3;
    commandItem.waitMode = 9;
    commandItem.description = AppUtils.getStringRes(R.string.command_function_set_static_parameter);
    list.add(commandItem);

    // 查询一下状态
    commandItem = new CommandItem();
    commandItem.command = "AT+GNSS_MODE=GET";
    commandItem.responseHeader = "AT+GNSS_MODE=GET";
    commandItem.sendMode = 3;
    commandItem.waitMode = 9;
    commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
    list.add(commandItem);

    return list;
  }

  @Override
  public ArrayList<CommandItem> getRadioFrequencyCommands(RadioConfig2 radioConfig2) {
    // Returns null, not an empty list.
    return null;
  }

  @Override
  public ArrayList<CommandItem> getOptionCommands(OptionFlags gnssMaskSetting) {
    ArrayList<CommandItem> list = new ArrayList<>();

    // gps卫星
    CommandItem commandItem = new CommandItem();
    commandItem.command = (gnssMaskSetting.active ? "UNMASK" : "MASK") + " GPS";
    commandItem.responseHeader = "@GEAN00;";
    commandItem.sendMode = 3;
    commandItem.waitMode = -1;
    commandItem.description = AppUtils.getStringRes(R.string.command_function_set_used_gps);
    list.add(commandItem);

    // 北斗卫星
    commandItem = new CommandItem();
    commandItem.command = (gnssMaskSetting.isModeOne() ? "UNMASK" : "MASK") + " BDS";
    commandItem.responseHeader = "@GEAN00;";
    commandItem.sendMode = 3;
    commandItem.waitMode = -1;
    commandItem.description = AppUtils.getStringRes(R.string.command_function_set_used_beidou);
    list.add(commandItem);

    // glonass卫星
    commandItem = new CommandItem();
    commandItem.command = (gnssMaskSetting.visible ? "UNMASK" : "MASK") + " GLO";
    commandItem.responseHeader = "@GEAN00;";
    commandItem.sendMode = 3;
    commandItem.waitMode = -1;
    commandItem.description = AppUtils.getStringRes(R.string.command_function_set_used_glonass);
    list.add(commandItem);

    // galileo卫星
    commandItem = new CommandItem();
    commandItem.command = (gnssMaskSetting.reverse ? "UNMASK" : "MASK") + " GAL";
    commandItem.responseHeader = "@GEAN00;";
    commandItem.sendMode = 3;
    commandItem.waitMode = -1;
    commandItem.description = AppUtils.getStringRes(R.string.command_function_set_used_galileo);
    list.add(commandItem);

    // qzss卫星
    commandItem = new CommandItem();
    commandItem.command = (gnssMaskSetting.locked ? "UNMASK" : "MASK") + " QZSS";
    commandItem.responseHeader = "@GEAN00;";
    commandItem.sendMode = 3;
    commandItem.waitMode = -1;
    commandItem.description = AppUtils.getStringRes(R.string.command_function_set_used_qzss);
    list.add(commandItem);

    // SBAS卫星
    commandItem = new CommandItem();
    // The SBAS syntax depends on whether the shared output list has entries. If it does, a
    // non-zero level sends "ENABLE" plus the name from resolveItem(). If it does not, only
    // isLevelOne() enables, and it sends "AUTO". Example: level 0 with a non-empty list gives
    // "CONFIG SBAS DISABLE".
    if (DeviceCommandBase.getInstance().getOutputList().size() > 0) {
      commandItem.command =
          TextFormat.format2(
              "CONFIG SBAS %s",
              ((gnssMaskSetting.level != 0)
                  ? TextFormat.format2(
                      "ENABLE %s", gnssMaskSetting.resolveItem().getName())
                  : "DISABLE"));
    } else {
      commandItem.command =
          TextFormat.format2(
              "CONFIG SBAS %s", (gnssMaskSetting.isLevelOne() ? "ENABLE AUTO" : "DISABLE"));
    }
    commandItem.responseHeader = "@GEAN00;";
    commandItem.sendMode = 3;
    commandItem.waitMode = -1;
    commandItem.description = AppUtils.getStringRes(R.string.command_function_set_used_sbas);
    list.add(commandItem);

    // 保存配置
    commandItem = new CommandItem();
    // SAVECONFIG is queued last, after all mask and SBAS items.
    commandItem.command = "SAVECONFIG";
    commandItem.responseHeader = "@GEAN00;";
    commandItem.sendMode = 3;
    commandItem.waitMode = -1;
    commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output);
    list.add(commandItem);

    // The mask settings are stored in the singleton's modeSetting and saved under the current
    // device name when the list is built, before any item is sent.
    DeviceCommandBase.getInstance().modeSetting.copyFrom(gnssMaskSetting);
    com.melvilor.device.setting.DeviceConfigManager.getInstance()
        .saveSateConfig(
            DeviceCommandBase.getInstance().deviceInfo.name, gnssMaskSetting);

    return list;
  }

  @Override
  public ArrayList<CommandItem> getConnectCommands(
      NtripConfig ntripSetting, ThreeFieldSetting apnSetting, CommandContext commandContext) {
    // Returns null; this command set builds no connect commands.
    return null;
  }
}
