/*
 * Describes a command set whose generators produce no device commands. Start, rover, base and
 * base-option methods return new empty lists, while the connect, option, static and
 * radio-frequency methods return null, so callers must handle both. It reports type
 * TYPE_COMMAND_HUACE, zero retries and an empty title.
 */
package com.melvilor.device.command;

import app.device.config.AntennaHeightSettings;
import app.device.config.BaseSettings;
import app.device.config.CommandContext;
import app.device.config.NtripConfig;
import app.device.config.OptionFlags;
import app.device.config.RadioConfig;
import app.device.config.RadioConfig2;
import app.device.config.RadioSettings;
import app.device.config.ThreeFieldSetting;

import java.util.ArrayList;

// 华测设备命令
public class HuaceCommand extends DeviceCommand2 {

  @Override
  public ArrayList<CommandItem> getRoverCommands(
      AntennaHeightSettings antenna, RadioSettings link
  ) {
    return new ArrayList<>();
  }

  public ArrayList<CommandItem> getBaseOptions() {
    return new ArrayList<>();
  }

  @Override
  public CommandType getType() {
    return CommandType.TYPE_COMMAND_HUACE;
  }

  @Override
  public ArrayList<CommandItem> getStartCommands() {
    return new ArrayList<>();
  }

  @Override
  public ArrayList<CommandItem> getBaseCommands(BaseSettings base, RadioSettings link) {
    return new ArrayList<>();
  }

  /**
   * Unlike the list getters above, this returns null instead of an empty list, so a caller that
   * iterates the result must check for null first.
   */
  @Override
  public ArrayList<CommandItem> getConnectCommands(NtripConfig ntripConfig,
      ThreeFieldSetting threeFieldSetting, CommandContext context) {
    return null;
  }

  /**
   * Zero retries, where the QXWZ command set allows 15.
   */
  @Override
  public int getMaxRetries() {
    return 0;
  }

  @Override
  public ArrayList<CommandItem> getOptionCommands(OptionFlags options) {
    return null;
  }

  @Override
  public ArrayList<CommandItem> getStaticCommands(RadioConfig config) {
    return null;
  }

  @Override
  public String getTitle() {
    return "";
  }

  @Override
  public ArrayList<CommandItem> getRadioFrequencyCommands(RadioConfig2 config) {
    return null;
  }
}
