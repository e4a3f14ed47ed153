/*
 * Drives a receiver through direct QxDeviceController calls rather than through returned command
 * items, so nearly every generator returns an empty list after calling the controller. The rover,
 * base and static methods then follow one pattern. Each copies the shared workState into a fresh
 * ReceiverProfile, sets the work mode and the settings it was given, copies the profile back into
 * workState, and saves it through DeviceConfigManager under the device's stationName. The antenna
 * height from AntennaConfig is pushed through getAntennaCommands both at start and when starting a
 * rover.
 */
package com.melvilor.device.command;

import com.melvilor.device.location.QxDeviceController;
import com.melvilor.device.ntrip.NtripConnectType;
import com.melvilor.device.setting.DeviceConfigManager;
import com.melvilor.software.settings.AntennaConfig;
import com.melvilor.software.settings.SoftwareSettings;

import app.device.config.AntennaHeightSettings;
import app.device.config.BaseSettings;
import app.device.config.CommandContext;
import app.device.config.HeightMeasureMode;
import app.device.config.NtripConfig;
import app.device.config.OptionFlags;
import app.device.config.RadioConfig;
import app.device.config.RadioConfig2;
import app.device.config.RadioSettings;
import app.device.config.ReceiverProfile;
import app.device.config.ThreeFieldSetting;
import app.device.config.WorkMode2;
import app.device.control.EventDispatcher;

import java.util.ArrayList;

// 千寻位置设备命令
public class QxwzCommand extends DeviceCommand2 {

  @Override
  public ArrayList<CommandItem> getConnectCommands(
      NtripConfig ntripConfig, ThreeFieldSetting extraSettings, CommandContext context
  ) {
    return new ArrayList<>();
  }

  @Override
  public ArrayList<CommandItem> getRoverCommands(
      AntennaHeightSettings antennaSettings, RadioSettings connectionSettings
  ) {
    // The rover is started on the controller first. The profile below is then built and saved from
    // the same arguments.
    QxDeviceController.startMovingStation(antennaSettings, connectionSettings);

    ArrayList<CommandItem> cmdList = new ArrayList<>();
    // a. 设置天线高
    cmdList.addAll(getAntennaCommands(
        AntennaConfig.getInstance().getMeasureModeType(),
        AntennaConfig.getInstance().getHeight(),
        AntennaConfig.getInstance().getCorrectedHeight()
    ));

    // b. 连接
    ReceiverProfile connectionMode = new ReceiverProfile();
    // Copying the current workState first keeps every field this method does not overwrite, such
    // as the base and static settings.
    connectionMode.copyFrom(DeviceCommandBase.getInstance().workState);
    connectionMode.workMode = WorkMode2.Rover;
    
    // In CMCC cloud-map mode, the caller's host, port, mountpoint and user are replaced with the
    // values already in workState. This changes the caller's connectionSettings object itself, and
    // those four fields come through the copy below unchanged.
    if (connectionSettings.networkConfig.mode == NtripConnectType.CORS_CONNECT_MODE_CMCC_COLUD_MAP) {
      connectionSettings.networkConfig.host      = connectionMode.connection.networkConfig.host;
      connectionSettings.networkConfig.port      = connectionMode.connection.networkConfig.port;
      connectionSettings.networkConfig.mountpoint = connectionMode.connection.networkConfig.mountpoint;
      connectionSettings.networkConfig.user      = connectionMode.connection.networkConfig.user;
    }
    
    connectionMode.roverSetting.copyFrom(antennaSettings);
    connectionMode.connection.copyFrom(connectionSettings);

    // 更新内存中的工作状态
    DeviceCommandBase.getInstance().workState.copyFrom(connectionMode);
    // 保存配置
    DeviceConfigManager.getInstance()
        .saveGeoConfig(DeviceCommandBase.getInstance().deviceInfo.stationName, connectionMode);

    return cmdList;
  }

  @Override
  public ArrayList<CommandItem> getOptionCommands(OptionFlags options) {
    return new ArrayList<>();
  }

  @Override
  public ArrayList<CommandItem> getStaticCommands(RadioConfig settings) {
    // Static mode replaces only staticSetting; the connection and rover settings stay as they were
    // in workState.
    QxDeviceController.startStaticStation(settings);
    ReceiverProfile connectionMode = new ReceiverProfile();
    connectionMode.copyFrom(DeviceCommandBase.getInstance().workState);
    connectionMode.workMode = WorkMode2.Static;
    connectionMode.staticSetting.copyFrom(settings);

    // 更新内存中的工作状态
    DeviceCommandBase.getInstance().workState.copyFrom(connectionMode);
    // 保存配置
    DeviceConfigManager.getInstance()
        .saveGeoConfig(DeviceCommandBase.getInstance().deviceInfo.stationName, connectionMode);
    return new ArrayList<>();
  }

  public ArrayList<CommandItem> getBaseOptions() {
    return new ArrayList<>();
  }

  @Override
  public CommandType getType() {
    return CommandType.TYPE_COMMAND_QXWZ;
  }

  @Override
  public ArrayList<CommandItem> getStartCommands() {
    // Only the antenna height is sent, and because getAntennaCommands returns an empty list, the
    // returned list is empty too.
    ArrayList<CommandItem> cmdList = new ArrayList<>();
    // a. 设置天线高
    cmdList.addAll(getAntennaCommands(
        AntennaConfig.getInstance().getMeasureModeType(),
        AntennaConfig.getInstance().getHeight(),
        AntennaConfig.getInstance().getCorrectedHeight()));
    return cmdList;
  }

  @Override
  public String getTitle() {
    // Called for its side effect of asking the controller for the battery level; the title itself
    // is null.
    QxDeviceController.queryBattery();
    return null;
  }

  @Override
  public ArrayList<CommandItem> getAntennaCommands(
      HeightMeasureMode heightMode, double height, double heightCorrection) {
    // 设置天线高
    QxDeviceController.setAntennaHeight(heightMode, height);
    // The height mode and height go straight to the controller, and no command items are produced.
    return new ArrayList<>();
  }

  @Override
  public ArrayList<CommandItem> getBaseCommands(
      BaseSettings baseSettings, RadioSettings connectionSettings
  ) {
    // 调用 QxDeviceController 执行基站启动
    QxDeviceController.startReferenceStation(baseSettings, connectionSettings);

    // Base mode replaces both baseSetting and the connection, unlike static mode, which keeps the
    // current connection.
    ReceiverProfile connectionMode = new ReceiverProfile();
    connectionMode.copyFrom(DeviceCommandBase.getInstance().workState);
    connectionMode.workMode = WorkMode2.Base;
    connectionMode.baseSetting.copyFrom(baseSettings);
    connectionMode.connection.copyFrom(connectionSettings);

    // 更新内存中的工作状态
    DeviceCommandBase.getInstance().workState.copyFrom(connectionMode);

    // 保存配置
    DeviceConfigManager.getInstance()
        .saveGeoConfig(DeviceCommandBase.getInstance().deviceInfo.stationName, connectionMode);
    return new ArrayList<>();
  }

  @Override
  public ArrayList<CommandItem> getRadioFrequencyCommands(RadioConfig2 settings) {
    ArrayList<CommandItem> commands = new ArrayList<>();
    // The formatted string is applied to the live protocol config and stored as the software's
    // default frequency string, the same value ZvDeviceCommand.initDefaults reads when it sets up
    // frequencies. A connected event is then posted, and the returned list stays empty.
    String frequencyString = settings.formatFrequencies();
    DeviceCommandBase.getInstance().workState.connection.protocolConfig.parseFrequencies(frequencyString);
    SoftwareSettings.getInstance().setDefaultFrequencyString(frequencyString);
    SoftwareSettings.getInstance().saveConfig();
    // 发送刷新事件
    EventDispatcher.postConnected();
    return commands;
  }

  @Override
  public int getMaxRetries() {
    return 15;
  }

  /**
   * Capability flags: tilt and isEnabledH are true, the base height is not at the ARP, and base
   * ID, PDOP limits and base start delay are not offered.
   */
  @Override
  public boolean isTiltEnabled() {
    return true;
  }

  @Override
  public boolean isBaseHeightAtArp() {
    return false;
  }

  @Override
  public boolean hasBaseId() {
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
  public boolean isEnabledH() {
    return true;
  }

  @Override
  public String getPrefix() {
    return "";
  }

  @Override
  public boolean hasPdopLimit() {
    return false;
  }
}
