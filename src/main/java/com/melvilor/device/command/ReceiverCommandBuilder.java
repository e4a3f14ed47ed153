/*
 * Builds the text commands that configure and query a GNSS receiver, and turns raw correction
 * bytes into checksummed text lines for it. Most list methods return CommandItem objects in send
 * order: usually a SET followed by a GET that reads the value back. Each item holds the command
 * text, the reply prefix to match, send and wait values, and a description from string resources.
 * Rover and base setup both call getDataLinkCommands, and a push flag separates the two. When the
 * connection is an internal pad, several builders also update the shared workState on
 * DeviceCommandBase while they build the list.
 */
package com.melvilor.device.command;

import android.util.Base64;

import com.singular.survey.R;
import com.melvilor.base.AppId;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.TextFormat;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.device.ntrip.NtripConnectType;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.software.settings.AntennaConfig;
import com.melvilor.software.settings.MeasureMode2;
import com.melvilor.software.settings.SoftwareSettings;

import app.device.config.AntennaHeightSettings;
import app.device.config.BaseSettings;
import app.device.config.BaseStartMode;
import app.device.config.CommandContext;
import app.device.config.DataLinkType;
import app.device.config.HeightMeasureMode;
import app.device.config.NetworkType;
import app.device.config.NtripConfig;
import app.device.config.OptionFlags;
import app.device.config.PowerLevel2;
import app.device.config.ProtocolInfo;
import app.device.config.RadioConfig;
import app.device.config.RadioConfig2;
import app.device.config.RadioSettings;
import app.device.config.ReceiverProfile;
import app.device.config.ThreeFieldSetting;
import app.device.config.TiltSensorType;
import app.device.config.WorkMode2;

import java.util.ArrayList;

/**
 * Implements the receiver dialect of DeviceCommand2: capability flags, fixed command strings,
 * CommandItem lists for each work mode, and the hex wrapping of correction data. No builder sends
 * anything itself. Each one returns a fresh ArrayList, and the caller runs the items in list
 * order.
 */
public class ReceiverCommandBuilder extends DeviceCommand2 {

  /**
   * Holds received correction bytes between encodeCommand calls. Each call appends its input here
   * and then reads at most 1000 bytes back out, so data from one call can be sent by the next.
   */
  protected ByteBufferReader buffer = new ByteBufferReader();

  @Override
  public CommandType getType() {
    // Marks this builder as a transmit-command type to whoever dispatches on CommandType.
    return CommandType.TYPE_COMMAND_TX;
  }

  @Override
  public String getTitle() {
    // Three query lines, each ending in CRLF, returned as one string: power source, battery level
    // and base info.
    return "GET,POWER.SOURCE\r\n"
        + "GET,POWER.BATTERYLEVEL\r\n"
        + "GET,STATE,BASE_INFO\r\n";
  }

  @Override
  public String getPrefix() {
    // The power-off command, with its CRLF terminator.
    return "SET,POWEROFF\r\n";
  }

  @Override
  public String getDescription() {
    // A single '#' character. Every reply header built in this class also starts with it.
    return "#";
  }

  public String getSelfCheckCommand() {
    // Lower-case "#car" syntax, separate from the upper-case GET/SET family used elsewhere. The
    // same syntax appears in the GGA and GST setup inside getStartCommands.
    return "#car,,set,self_check.all\r\n";
  }

  @Override
  public String getInfoCommand(String name, String description, int interval) {
    // Returns an empty string whatever arguments are passed, so this builder issues no info
    // command.
    return "";
  }

  @Override
  public boolean hasAutoRecord() {
    // Depends only on the running app id. getStaticCommands reads it to decide whether to add the
    // SET,PPK and GET,PPK pair.
    return AppUtils.getAppId().supportsPpk();
  }

  @Override
  public boolean hasSeparatePpp() {
    // Chooses between two ways of switching PPP. When true, getRoverCommands turns PPP on from
    // ntripConfig.second. When false, it turns PPP on from the PPP link type, and
    // getDataLinkCommands sends PPP.TYPE.
    switch (AppUtils.getAppId()) {
      case APP_ID_SURVEY_ART_GEO:
      case APP_ID_SURVEY_FOR_GEO:
        return true;
      case APP_ID_SURVEY_INFI_SURVEY:
      case APP_ID_SURVEY_TX_INFI_SURVEY:
      case APP_ID_SURVEY_TX_APEK_SURVEY:
      case APP_ID_SURVEY_MERIDIAN_PRECISE:
        return false;
      default:
        // Among ids not listed above, an app that requires a link code gets false. Any other id
        // breaks out of the switch and reaches the final true.
        if (AppUtils.getAppId().requiresLinkCode()) {
          return false;
        }
        break;
    }

    // Reached by the default branch for every app id not listed that does not require a link code.
    return true;
  }

  @Override
  public boolean isEnabledL() {
    // Depends on the shared survey type. Only TiltSurvey enables it.
    return (DeviceCommandBase.getInstance().getSurveyType() == TiltSensorType.TiltSurvey);
  }

  @Override
  public boolean isEnabledX() {
    // This flag and the capability getters below return constants, so this builder reports them
    // all as supported.
    return true;
  }

  @Override
  public boolean hasApn() {
    return true;
  }

  @Override
  public boolean isEnabledN() {
    return true;
  }

  @Override
  public boolean hasPpk() {
    return true;
  }

  @Override
  public boolean isEnabledR() {
    return true;
  }

  @Override
  public boolean canRestart() {
    return true;
  }

  @Override
  public boolean isEnabledJ() {
    return true;
  }

  @Override
  public boolean isEnabledK() {
    return true;
  }

  @Override
  public boolean hasRecordStatus() {
    return true;
  }

  @Override
  public boolean isEnabledT() {
    return true;
  }

  @Override
  public boolean hasDiffAgeLimit() {
    return true;
  }

  @Override
  public boolean isEnabledH() {
    return true;
  }

  @Override
  public boolean hasPpkInterval() {
    return true;
  }


  @Override
  public ArrayList<CommandItem> getEmptyCommands() {
    // A new empty list on every call, so a caller may add to it without affecting other callers.
    return new ArrayList<>();
  }

  @Override
  public ArrayList<CommandItem> getRoverCommands(
      AntennaHeightSettings antennaHeightSetting, RadioSettings dataLink) {
    // Rover setup order: enter rover mode, rover parameters, optional record interval, PPK switch,
    // read-backs, data link, PPP (only when a restart is required), then the work-state save.
    ArrayList<CommandItem> commands = new ArrayList<>();

    // set rover mode
    {
      CommandItem command = new CommandItem();
      // Passing a constant through format2 leaves it as is. The string is kept as command text so
      // the reply header below can echo it.
      command.command = TextFormat.format2("SET,MODE,ROVER");
      // The expected reply echoes the command after '#' and adds ",OK". Here that gives
      // "#SET,MODE,ROVER,OK".
      command.responseHeader = TextFormat.format2("#%s,OK", command.command);
      command.sendMode = 3;
      command.waitMode = 9;
      command.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
      commands.add(command);
    }

    // rover command
    if (true) {
      CommandItem command = new CommandItem();
      String code = antennaHeightSetting.code;
      // Carries precision and interval as integers and the code string as it stands. For example,
      // precision 2, interval 1 and code "A" produce "SET,ROVER,2,1,A".
      command.command = TextFormat.format2(
          "SET,ROVER,%d,%d,%s", antennaHeightSetting.precision, antennaHeightSetting.interval, code);
      command.responseHeader = TextFormat.format2("#%s,OK", command.command);
      command.sendMode = 3;
      command.waitMode = 9;
      command.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
      commands.add(command);
    }

    // record interval
    if (antennaHeightSetting.enabled) {
      // Sent only when antennaHeightSetting.enabled is true. That flag also drives the PPK switch
      // below, so the record interval is set only when PPK is being enabled.
      CommandItem command = new CommandItem();
      command.command = TextFormat.format2("SET,RECORD_INTERVAL,%d", antennaHeightSetting.duration);
      command.responseHeader = TextFormat.format2("#%s", command.command);
      command.sendMode = 3;
      command.waitMode = 9;
      command.description = AppUtils.getStringRes(R.string.command_function_set_record_interval);
      commands.add(command);
    }

    // PPK
    if (true) {
      CommandItem command = new CommandItem();
      // Always sent, so a disabled setting actively turns PPK off instead of leaving the
      // receiver's previous state in place.
      command.command = TextFormat.format2("SET,PPK,%s", antennaHeightSetting.enabled ? "ENABLE" : "DISABLE");
      command.responseHeader = TextFormat.format2("#%s", command.command);
      command.sendMode = 3;
      command.waitMode = 9;
      command.description = AppUtils.getStringRes(antennaHeightSetting.enabled ? R.string.string_setting_ppk_enable : R.string.string_setting_ppk_disable);
      commands.add(command);
    }

    // PPK
    if (true) {
      CommandItem command = new CommandItem();
      // The read-backs use a header without ",OK". The reply only has to start with "#GET,PPK",
      // whatever value follows.
      command.command = TextFormat.format2("GET,PPK");
      command.responseHeader = TextFormat.format2("#%s", command.command);
      command.sendMode = 3;
      command.waitMode = 9;
      command.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
      commands.add(command);
    }

    // record interval
    if (antennaHeightSetting.enabled) {
      // Matches the SET,RECORD_INTERVAL above and uses the same enabled condition.
      CommandItem command = new CommandItem();
      command.command = TextFormat.format2("GET,RECORD_INTERVAL");
      command.responseHeader = TextFormat.format2("#%s", command.command);
      command.sendMode = 3;
      command.waitMode = 9;
      command.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
      commands.add(command);
    }

    // rover command
    if (true) {
      CommandItem command = new CommandItem();
      command.command = TextFormat.format2("GET,MODE");
      command.responseHeader = TextFormat.format2("#%s", command.command);
      command.sendMode = 3;
      command.waitMode = 9;
      command.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
      commands.add(command);
    }

    // rover command
    if (true) {
      CommandItem command = new CommandItem();
      command.command = TextFormat.format2("GET,ROVER");
      command.responseHeader = TextFormat.format2("#%s", command.command);
      command.sendMode = 3;
      command.waitMode = 9;
      command.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
      commands.add(command);
    }

    // data link
    {
      boolean push = false;
      // push is false for the rover, so getDataLinkCommands leaves the radio power field out of
      // SET,RADIO. It may also add NETWORK.CONNECTTYPE commands, and it sends TCPCLIENT when the
      // mode is TCP_CLIENT.
      commands.addAll(getDataLinkCommands(dataLink, push));
    }


    // PPP commands are added only when a restart is required. With hasSeparatePpp, PPP is switched by
    // the NTRIP config index; otherwise it is switched by the PPP link type.
    if (DeviceCommandBase.getInstance().isRestartRequired()) {
      {
        CommandItem command = new CommandItem();
        // Example: with hasSeparatePpp true and ntripConfig.second equal to 2, the command is
        // "SET,PPP,ENABLE" whatever the link type. With hasSeparatePpp false and a UHF link, it is
        // "SET,PPP,DISABLE".
        if (hasSeparatePpp()) {
          command.command = TextFormat.format2(
              "SET,PPP,%s", dataLink.ntripConfig.second != 0 ? "ENABLE" : "DISABLE");
        } else {
          command.command = TextFormat.format2(
              "SET,PPP,%s", dataLink.linkType == DataLinkType.PPP ? "ENABLE" : "DISABLE");
        }

        command.responseHeader = TextFormat.format2("#%s,OK", command.command);
        command.sendMode = 3;
        command.waitMode = 9;
        command.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
        commands.add(command);
      }

      // GET PPP
      if (true) {
        CommandItem command = new CommandItem();
        command.command = TextFormat.format2("GET,PPP");
        command.responseHeader = TextFormat.format2("#%s", command.command);
        command.sendMode = 3;
        command.waitMode = 9;
        command.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commands.add(command);
      }

      // PPP.TYPE is sent here only when both hold: ntripConfig.second is nonzero and
      // hasSeparatePpp is true. In the other case getDataLinkCommands sends it, but only for the
      // PPP link type.
      if (0 != dataLink.ntripConfig.second) {
        if (hasSeparatePpp()) {
        {
          CommandItem command = new CommandItem();
          // The value comes from the selected entry of ntripConfig. The code assumes findSelected
          // returns an entry whenever second is nonzero.
          command.command = TextFormat.format2("SET,PPP.TYPE,%s", dataLink.ntripConfig.findSelected().getValue());
          command.responseHeader = TextFormat.format2("#%s,OK", command.command);
          command.sendMode = 3;
          command.waitMode = 9;
          command.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
          commands.add(command);
        }

        // GET PPP TYPE
        if (true) {
          CommandItem command = new CommandItem();
          command.command = TextFormat.format2("GET,PPP.TYPE");
          command.responseHeader = TextFormat.format2("#%s", command.command);
          command.sendMode = 3;
          command.waitMode = 9;
          command.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
          commands.add(command);
        }
        }
      }
    }

    // save as current work state
    if (DeviceConnectionManager.getInstance().getConnectionType().isInternalPad()) {
      // Copies the whole current workState into a fresh profile, replaces only mode, rover
      // settings and connection, and copies the result back. Every other field of workState keeps
      // its value.
      final ReceiverProfile state = new ReceiverProfile();
      state.copyFrom(DeviceCommandBase.getInstance().workState);
      state.workMode = WorkMode2.Rover;
      state.roverSetting.copyFrom(antennaHeightSetting);
      state.connection.copyFrom(dataLink);

      // The shared state changes while the list is being built, before any of these commands has
      // been sent or acknowledged.
      DeviceCommandBase.getInstance().workState.copyFrom(state);
    }

    return commands;
  }

  @Override
  public ArrayList<CommandItem> getOptionCommands(OptionFlags optionFlags) {
    ArrayList<CommandItem> commands = new ArrayList<>();

    // SET, USED SATELLITE
    {
      CommandItem command = new CommandItem();

      // Seven fields, each ENABLE or DISABLE, plus a trailing comma. When no restart is required
      // the sixth field is empty, for example
      // "SET,SATELLITESYSTEM,ENABLE,ENABLE,DISABLE,DISABLE,ENABLE,,ENABLE,".
      command.command = TextFormat.format2("SET,SATELLITESYSTEM,%s,%s,%s,%s,%s,%s,%s,",
          optionFlags.active ? "ENABLE" : "DISABLE",
          optionFlags.visible ? "ENABLE" : "DISABLE",
          optionFlags.isModeOne() ? "ENABLE" : "DISABLE",
          optionFlags.reverse ? "ENABLE" : "DISABLE",
          optionFlags.locked ? "ENABLE" : "DISABLE",
          DeviceCommandBase.getInstance().isRestartRequired() ? (optionFlags.alarm ? "ENABLE" : "DISABLE") : "",
          optionFlags.isLevelOne() ? "ENABLE" : "DISABLE");

      // Matched on the fixed prefix only, so the reply is accepted whatever field values the
      // receiver echoes.
      command.responseHeader = TextFormat.format2("#SET,SATELLITESYSTEM,");
      command.sendMode = 3;
      command.waitMode = 9;
      command.description = AppUtils.getStringRes(R.string.command_function_set_used_sate);
      commands.add(command);
    }

    if (true) {
      CommandItem command = new CommandItem();
      command.command = TextFormat.format2("GET,SATELLITESYSTEM");
      command.responseHeader = TextFormat.format2("#%s", command.command);
      command.sendMode = 3;
      command.waitMode = 9;
      command.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
      commands.add(command);
    }

    return commands;
  }

  public ArrayList<CommandItem> getBaseStopCommands() {
    ArrayList<CommandItem> commands = new ArrayList<>();

    // Set as Rover
    if (true) {
      // Stopping a base is done by switching the receiver back to rover mode. Nothing
      // base-specific is turned off here.
      CommandItem command = new CommandItem();
      command.command = TextFormat.format2("SET,MODE,ROVER");
      command.responseHeader = TextFormat.format2("#%s,OK", command.command);
      command.sendMode = 3;
      command.waitMode = 9;
      command.description = AppUtils.getStringRes(R.string.command_function_set_base_stop);
      commands.add(command);
    }

    // rover command
    if (true) {
      CommandItem command = new CommandItem();
      command.command = TextFormat.format2("GET,MODE");
      command.responseHeader = TextFormat.format2("#%s", command.command);
      command.sendMode = 3;
      command.waitMode = 9;
      command.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
      commands.add(command);
    }


    //save as current mode
    if (DeviceConnectionManager.getInstance().getConnectionType().isInternalPad()) {
      // Sets only the mode field of the shared work state. Its base settings and connection stay
      // as they were.
      DeviceCommandBase.getInstance().workState.workMode = WorkMode2.Rover;
    }

    return commands;
  }

  @Override
  public String getStartCommand(int markerIndex, String name, String description, int interval) {
    // Without PPK the method returns an empty string, which means no marker command at all.
    if (DeviceCommandBase.getInstance().workState.roverSetting.enabled) {
      String measHeightType = "";
      double dHeight = 0.0;
      // Maps the antenna measure mode to the receiver's height-type keyword. PHASE_CENTER,
      // slanting, upright-line and bottom modes send the raw height from getHeight.
      HeightMeasureMode modeAntenna = AntennaConfig.getInstance().getMeasureModeType();
      double dAntennaHeight = AntennaConfig.getInstance().getHeight();
      if (HeightMeasureMode.PHASE_CENTER == modeAntenna) {
        measHeightType = "PHASE";
        dHeight = dAntennaHeight;
      } else {
        if (HeightMeasureMode.SLANTING_FORM_MEASEURING_LINE == modeAntenna) {
          measHeightType = "SLOPE";
          dHeight = dAntennaHeight;
        } else if (HeightMeasureMode.UPRIGHT_FORM_MEASEURING_LINE == modeAntenna) {
          measHeightType = "VERTICAL";
          dHeight = dAntennaHeight;
        } else if (HeightMeasureMode.UPRIGHT_DEVICE_BOTTON == modeAntenna) {
          measHeightType = "BOTTOM";
          dHeight = dAntennaHeight;
        } else {
          measHeightType = "PHASE";
          // For any other mode the corrected height is sent, labelled as PHASE.
          dHeight = AntennaConfig.getInstance().getCorrectedHeight();
        }
      }


      // Example: name "P1", markerIndex 3, mode SLOPE, height 1.5 and interval 5 give
      // "PPK,MARKER-START,P1,3,SLOPE,1.500,5,1000\r\n". The height always has three decimals.
      return TextFormat.format2("PPK,MARKER-START,%s,%d,%s,%.3f,%d,1000\r\n", name, markerIndex, measHeightType, dHeight, interval);
    }

    return "";
  }

  public String getPpkMarkerStopCommand() {
    // Uses the same PPK condition as getStartCommand, so a stop is produced only when a start
    // would have been.
    if (DeviceCommandBase.getInstance().workState.roverSetting.enabled) {
      return TextFormat.format2("PPK,MARKER-STOP\r\n");
    }

    return "";
  }

  @Override
  public int getMaxRetries() {
    return 30;
  }

  @Override
  public ArrayList<CommandItem> getStopRecordingCommands() {
    // Ending a recording has the same effect as the rover-mode list: the receiver is set back to
    // rover mode.
    return getRoverModeCommands();
  }

  /**
   * Both getStopRecordingCommands and getStopBaseCommands delegate here, so a change to this list affects both of them.
   */
  public ArrayList<CommandItem> getRoverModeCommands() {
    // Same two commands as getBaseStopCommands apart from the description resource on the SET.
    ArrayList<CommandItem> commands = new ArrayList<>();

    // switch back to rover mode
    {
      CommandItem command = new CommandItem();
      command.command = TextFormat.format2("SET,MODE,ROVER");
      command.responseHeader = TextFormat.format2("#%s,OK", command.command);
      command.sendMode = 3;
      command.waitMode = 9;
      command.description = AppUtils.getStringRes(R.string.command_function_set_static_mode_output);
      commands.add(command);
    }

    // rover command
    if (true) {
      CommandItem command = new CommandItem();
      command.command = TextFormat.format2("GET,MODE");
      command.responseHeader = TextFormat.format2("#%s", command.command);
      command.sendMode = 3;
      command.waitMode = 9;
      command.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
      commands.add(command);
    }


    //save as current mode
    if (DeviceConnectionManager.getInstance().getConnectionType().isInternalPad()) {
      // As in getBaseStopCommands, only the mode field of the shared state changes, and only for
      // an internal pad connection.
      DeviceCommandBase.getInstance().workState.workMode = WorkMode2.Rover;
    }

    return commands;
  }

  @Override
  public ArrayList<CommandItem> getSingleRoverList() {
    ArrayList<CommandItem> commands = new ArrayList<>();

    // set rover mode
    if (true) {
      CommandItem command = new CommandItem();
      command.command = TextFormat.format2("SET,MODE,ROVER");
      command.responseHeader = TextFormat.format2("#%s,OK", command.command);
      command.sendMode = 3;
      command.waitMode = 9;
      command.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
      commands.add(command);
    }

    if (true) {
      CommandItem command = new CommandItem();

      {
        // Always Bluetooth, with no further link settings. getSingleRoverList does not call
        // getDataLinkCommands.
        command.command = TextFormat.format2("SET,DATALINK,BLUETOOTH");
      }
      command.responseHeader = TextFormat.format2("#%s,OK", command.command);
      command.sendMode = 3;
      command.waitMode = 9;
      command.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink);
      commands.add(command);
    }

    //save as current mode
    if (DeviceConnectionManager.getInstance().getConnectionType().isInternalPad()) {
      DeviceCommandBase.getInstance().workState.workMode = WorkMode2.Rover;
      // Records ExtendSource as the link type. getDataLinkCommands gives ExtendSource no
      // SET,DATALINK mapping of its own, so it sends "BLUETOOTH", the same link sent here.
      DeviceCommandBase.getInstance().workState.connection.linkType = DataLinkType.ExtendSource;
    }

    return commands;
  }


  @Override
  public ArrayList<CommandItem> getStopBaseCommands() {
    // Chains through getStopRecordingCommands to getRoverModeCommands, so all three return the
    // same list.
    return getStopRecordingCommands();
  }

  @Override
  public byte[] encodeCommand(byte[] receiveData, int receiveLength) {
    // Zero or negative lengths skip the append, so a call with no new data can still flush bytes
    // already in the buffer.
    if (receiveLength > 0) {
      buffer.append(receiveData, receiveLength);
    }

    if (buffer.available() > 0) {
      int iReadSize = buffer.available();
      // Caps one output line at 1000 input bytes. With 2500 bytes available, this call takes 1000,
      // which become 2000 hex characters.
      if (iReadSize >= 1000) {
        iReadSize = 1000;
      }

      byte[] byRequestBuffer = new byte[iReadSize];

      // If readBytes yields nothing, the method falls through to an empty array instead of
      // wrapping a zero-length block.
      if (buffer.readBytes(byRequestBuffer, iReadSize) > 0) {
        return wrapWithChecksum(byRequestBuffer, iReadSize);
      }
    }

    // An empty array, not null, when there is nothing to send. wrapWithChecksum itself returns
    // null for empty input, but it is never called that way from here.
    return new byte[0];
  }

  /**
   * 字节数据转化为ASCII码表示，并加上校验信息
   */
  protected byte[] wrapWithChecksum(final byte[] byData, final int iLength) {
    if (null != byData && iLength > 0) {

      // Each byte becomes two upper-case hex digits after masking to 0..255. For example 0x0A and
      // 0xFF become "0AFF", so the payload is twice the input length.
      StringBuffer szData = new StringBuffer();
      for (int i = 0; i < iLength; i++) {
        szData.append(TextFormat.format2("%02X", (int) (byData[i] & 0xFF)));
      }

      String sz = szData.toString();

      // 计算checksum
      int iChecksum = 0;
      // The checksum covers the ASCII hex text, not the raw bytes. getBytes uses the platform
      // charset, which leaves plain hex digits unchanged.
      byte[] checks = sz.getBytes();
      for (int i = 0; i < checks.length; i++) {
        // Starting from the first byte and XOR-ing the rest gives the same value as XOR-ing every
        // byte into zero.
        if (0 == i) {
          iChecksum = checks[i];
        } else {
          iChecksum ^= checks[i];
        }
      }
      // Example: input {0x01} becomes "01". XOR of '0' (0x30) and '1' (0x31) is 0x01, so the
      // checksum text is "01".
      String szChecksum = TextFormat.format2("%02X", (iChecksum & 0xFF));

      // Continuing the example, the line is "INPUT,DIFFERENCE,01*01\r\n": hex payload, '*',
      // two-digit checksum, then CRLF.
      String szCommandValue = TextFormat.format2("INPUT,DIFFERENCE,%s*%s\r\n", sz, szChecksum);

      return szCommandValue.getBytes();
    }

    // Returned for a null array or a non-positive length.
    return null;
  }

  public ArrayList<CommandItem> getPollCommands() {
    ArrayList<CommandItem> commands = new ArrayList<>();

    // antenna height setting
    if (SoftwareSettings.getInstance().getValidCoordinateSensorMode() == MeasureMode2.MODE_SENSOR_INS) {
      // getAntennaCommands places only its third argument into the command, so polling sends the
      // corrected height. It also repeats the INS check, so this list gets the height command only
      // in INS mode.
      ArrayList<CommandItem> heightCommands = getAntennaCommands(
          AntennaConfig.getInstance().getMeasureModeType(),
          AntennaConfig.getInstance().getAdjustedHeight(),
          AntennaConfig.getInstance().getCorrectedHeight());

      commands.addAll(heightCommands);
    }

    // check if Device info have been loaded
    if (DeviceCommandBase.getInstance().deviceInfo.entries.isEmpty()) {
      {
        // Identity queries are sent only while deviceInfo has no entries. Once replies fill it,
        // later polls skip these three commands.
        CommandItem command = new CommandItem();
        command.command = "GET,PID";
        command.responseHeader = TextFormat.format2("#%s", command.command);
        command.sendMode = 3;
        command.waitMode = 5;
        command.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commands.add(command);
      }

      {
        CommandItem command = new CommandItem();
        command.command = "GET,REGISTER";
        command.responseHeader = TextFormat.format2("#%s", command.command);
        command.sendMode = 3;
        command.waitMode = 5;
        command.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commands.add(command);
      }

      {
        CommandItem command = new CommandItem();
        command.command = TextFormat.format2("GET,FUNCTION");
        command.responseHeader = TextFormat.format2("#%s", command.command);
        command.sendMode = 3;
        // The FUNCTION query and several queries below use a wait value of -1, which differs from
        // the other queries in this list.
        command.waitMode = -1;
        command.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commands.add(command);
      }
    }

    //GET ALL DEVICE INFO
    if (AppUtils.getAppId().requiresLinkCode()) {
      // GET bluetooth link code
      {
        // Only apps that require a link code ask for the Bluetooth link code.
        CommandItem command = new CommandItem();
        command.command = TextFormat.format2("GET,DEVICE,LINKCODE,BLUETOOTH");
        command.responseHeader = TextFormat.format2("#%s", command.command);
        command.sendMode = 3;
        command.waitMode = -1;
        command.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commands.add(command);
      }
    }

    //GET ALL PPK INFO
    {
      // GET PPK
      if (true) {
        CommandItem command = new CommandItem();
        command.command = TextFormat.format2("GET,PPK");
        command.responseHeader = TextFormat.format2("#%s", command.command);
        command.sendMode = 3;
        command.waitMode = 9;
        command.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commands.add(command);
      }

      // GET RECORD
      if (DeviceCommandBase.getInstance().workState.workMode == WorkMode2.Base) {
        // Recording status is polled only while the shared work state says the receiver is a base.
        // PPK status is polled in every mode.
        CommandItem command = new CommandItem();
        command.command = TextFormat.format2("GET,RECORD");
        command.responseHeader = TextFormat.format2("#%s", command.command);
        command.sendMode = 3;
        command.waitMode = 9;
        command.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commands.add(command);
      }
    }

    // Camera parameter queries depend on the primary link type not being TYPE_NULL. The AIM
    // correction and video queries below use a separate protocol-type check.
    if (DeviceCommandBase.getInstance().getPrimaryLinkType() != DeviceType.TYPE_NULL) {
      // GET STAKEOUT camera
      {
        CommandItem command = new CommandItem();
        command.command = TextFormat.format2("GET,CAMERA,STAKEOUT,EXTRINSICPARA");
        command.responseHeader = TextFormat.format2("#%s", command.command);
        command.sendMode = 3;
        command.waitMode = 9;
        command.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commands.add(command);
      }

      // GET AIM camera
      {
        CommandItem command = new CommandItem();
        command.command = TextFormat.format2("GET,CAMERA,AIM,INTRINSICPARA");
        command.responseHeader = TextFormat.format2("#%s", command.command);
        command.sendMode = 3;
        command.waitMode = 9;
        command.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commands.add(command);
      }

      // GET AIM camera EXTRINSICPARA
      {
        CommandItem command = new CommandItem();
        command.command = TextFormat.format2("GET,CAMERA,AIM,EXTRINSICPARA");
        command.responseHeader = TextFormat.format2("#%s", command.command);
        command.sendMode = 3;
        command.waitMode = 9;
        command.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commands.add(command);
      }
    }

    // Checks the protocol type against DeviceType4.TYPE_NULL, which is a different enum from the
    // DeviceType check above.
    if (DeviceCommandBase.getInstance().getProtocolType() != DeviceType4.TYPE_NULL) {
      // GET AIM CORRECTION
      {
        CommandItem command = new CommandItem();
        command.command = TextFormat.format2("GET,CAMERA,AIM,CORRECTION");
        command.responseHeader = TextFormat.format2("#%s", command.command);
        command.sendMode = 3;
        command.waitMode = 9;
        command.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commands.add(command);
      }

      // GET DEVICE
      {
        CommandItem command = new CommandItem();
        command.command = TextFormat.format2("GET,DEVICE,LINKCODE");
        command.responseHeader = TextFormat.format2("#%s", command.command);
        command.sendMode = 3;
        command.waitMode = 9;
        command.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commands.add(command);
      }

      // GET video survey parameters
      {
        CommandItem command = new CommandItem();
        command.command = TextFormat.format2("GET,VIDEO,SURVEYPARA");
        command.responseHeader = TextFormat.format2("#%s", command.command);
        command.sendMode = 3;
        command.waitMode = 9;
        command.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commands.add(command);
      }
    }

    return commands;
  }

  @Override
  public ArrayList<CommandItem> getRadioFrequencyCommands(RadioConfig2 radioConfig2) {
    ArrayList<CommandItem> commands = new ArrayList<>();

    // set default Frequency
    {
      CommandItem command = new CommandItem();
      // formatFrequencies on the given config supplies the whole channel list after the keyword.
      command.command = TextFormat.format2("SET,RADIO_CHANNEL,%s", radioConfig2.formatFrequencies());
      // Matched on the prefix alone, since the echoed frequency list can vary.
      command.responseHeader = "#SET,RADIO_CHANNEL,";
      command.sendMode = 3;
      command.waitMode = 9;
      command.description = AppUtils.getStringRes(R.string.command_function_set_radio_frequency);
      commands.add(command);
    }

    // get Frequency
    {
      CommandItem command = new CommandItem();
      command.command = TextFormat.format2("GET,RADIO_CHANNEL");
      command.responseHeader = TextFormat.format2("#%s", command.command);
      command.sendMode = 3;
      command.waitMode = 9;
      command.description = AppUtils.getStringRes(R.string.command_function_set_radio_frequency);
      commands.add(command);
    }

    return commands;
  }

  @Override
  public ArrayList<CommandItem> getBaseCommands(BaseSettings baseSetting, RadioSettings dataLink) {
    ArrayList<CommandItem> commands = new ArrayList<>();

    // Set as Base Mode
    if (true) {
      CommandItem command = new CommandItem();
      // Base setup order: base mode, optional transmit interval, base parameters, read-backs,
      // optional recording setup, record switch, data link (push), then the work-state save.
      command.command = TextFormat.format2("SET,MODE,BASE");
      command.responseHeader = TextFormat.format2("#%s,OK", command.command);
      command.sendMode = 3;
      command.waitMode = 9;
      command.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
      commands.add(command);
    }


    // set transmit interval
    if (baseSetting.index > 0) {
      // Sent only for a positive index. Zero or a negative index leaves the receiver's transmit
      // interval unchanged and skips the matching GET below.
      CommandItem command = new CommandItem();
      command.command = TextFormat.format2(
          "SET,BASE,TRANSMIT_INTERVAL,%d", baseSetting.index);
      command.responseHeader = "#SET,BASE,TRANSMIT_INTERVAL";
      command.sendMode = 3;
      command.waitMode = 5;
      command.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
      commands.add(command);
    }


    // set base parameters
    if (true) {
      CommandItem command = new CommandItem();
      // Example: name "B1", height 10, minSpacing 0.5, latitude 30.5, longitude 114.25, ellipsoid
      // height 25 and AUTO give
      // "SET,BASE,B1,10,0.5000,30.5000000000|114.2500000000|25.0000,<format>,AUTO,". The three
      // coordinates are joined with '|' and the line ends in a comma.
      String stationCode = TextFormat.format2(
          "SET,BASE,%s,%d,%.4f,%.10f|%.10f|%.4f,%s,%s,",
          baseSetting.stationName,
          baseSetting.height,
          baseSetting.minSpacing,
          baseSetting.baseCoord.getLatitude(), baseSetting.baseCoord.getLongitude(), baseSetting.baseCoord.getHeight(),
          baseSetting.chooseFormat(),
          baseSetting.mode == BaseStartMode.REPEAT ? "REPEAT" : "AUTO");
      command.command = stationCode;
      // Matched on the prefix only, because the echoed base parameters can differ in formatting
      // from what was sent.
      command.responseHeader = TextFormat.format2("#SET,BASE,");
      command.sendMode = 3;
      command.waitMode = 9;
      command.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
      commands.add(command);
    }


    // get mode
    {
      CommandItem command = new CommandItem();
      command.command = TextFormat.format2("GET,MODE");
      command.responseHeader = TextFormat.format2("#%s", command.command);
      command.sendMode = 3;
      command.waitMode = 9;
      command.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
      commands.add(command);
    }

    // get base
    {
      CommandItem command = new CommandItem();
      command.command = TextFormat.format2("GET,BASE");
      command.responseHeader = TextFormat.format2("#%s", command.command);
      command.sendMode = 3;
      command.waitMode = 9;
      command.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
      commands.add(command);
    }

    // get transmit interval
    if (baseSetting.index > 0) {
      CommandItem command = new CommandItem();
      command.command = TextFormat.format2("GET,BASE,TRANSMIT_INTERVAL");
      command.responseHeader = TextFormat.format2("#%s", command.command);
      command.sendMode = 3;
      command.waitMode = 9;
      command.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
      commands.add(command);
    }

    // set marker name, record interval and antenna height
    if (baseSetting.repeatEnabled) {

      // The marker name sent to the receiver is the settings' password field, taken as it stands.
      String szPin = baseSetting.password;

      if (true) {
        CommandItem command = new CommandItem();
        command.command = TextFormat.format2("SET,MARKER_NAME,%s", szPin);
        command.responseHeader = TextFormat.format2("#%s", command.command);
        command.sendMode = 3;
        command.waitMode = 9;
        command.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
        commands.add(command);
      }

      if (true) {
        CommandItem command = new CommandItem();
        command.command = TextFormat.format2("SET,RECORD_INTERVAL,%d", baseSetting.sampleRate);
        command.responseHeader = TextFormat.format2("#%s", command.command);
        command.sendMode = 3;
        command.waitMode = 9;
        command.description = AppUtils.getStringRes(R.string.command_function_set_record_interval);
        commands.add(command);
      }

      {
        CommandItem command = new CommandItem();
        // The antenna height comes from baseSetting.antenna, formatted by formatWithPrecision.
        // This differs from the INS height sent by getAntennaCommands, which uses the sensor-mode
        // check.
        command.command = TextFormat.format2("SET,INS.ANTHEIGHT,%s",
            TextFormat.formatWithPrecision(baseSetting.antenna.getHeightType(), true));
        command.responseHeader = TextFormat.format2("#%s,OK", command.command);
        command.sendMode = 3;
        command.waitMode = 9;
        command.description = AppUtils.getStringRes(R.string.command_function_set_ant_height);
        commands.add(command);
      }
    }

    //record
    if (true) {
      CommandItem command = new CommandItem();
      // Always sent, so turning repeatEnabled off actively disables recording. The marker,
      // interval and height commands above are sent only when it is on.
      command.command = TextFormat.format2(
          "SET,RECORD,%s", baseSetting.repeatEnabled ? "ENABLE" : "DISABLE");
      command.responseHeader = TextFormat.format2("#%s", command.command);
      command.sendMode = 3;
      command.waitMode = 9;
      command.description = AppUtils.getStringRes(baseSetting.repeatEnabled ? R.string.string_setting_ppk_enable : R.string.string_setting_ppk_disable);
      commands.add(command);
    }

    if (true) {
      CommandItem command = new CommandItem();
      command.command = TextFormat.format2("GET,RECORD");
      command.responseHeader = TextFormat.format2("#%s", command.command);
      command.sendMode = 3;
      command.waitMode = 9;
      command.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
      commands.add(command);
    }

    if (baseSetting.repeatEnabled) {
      {
        CommandItem command = new CommandItem();
        command.command = TextFormat.format2("GET,MARKER_NAME");
        command.responseHeader = TextFormat.format2("#%s", command.command);
        command.sendMode = 3;
        command.waitMode = 9;
        command.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
        commands.add(command);
      }

      {
        CommandItem command = new CommandItem();
        command.command = TextFormat.format2("GET,RECORD_INTERVAL");
        command.responseHeader = TextFormat.format2("#%s", command.command);
        command.sendMode = 3;
        command.waitMode = 9;
        command.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
        commands.add(command);
      }
    }

    // datalink
    {
      // push is true for the base. SET,RADIO then carries a HIGH or LOW power field, and the
      // network part sends no NETWORK.CONNECTTYPE commands and never TCPCLIENT.
      commands.addAll(getDataLinkCommands(dataLink, true));
    }


    if (DeviceConnectionManager.getInstance().getConnectionType().isInternalPad()) {
      // Same copy, replace and copy-back pattern as the rover, but it stores mode Base and the
      // base settings.
      final ReceiverProfile state = new ReceiverProfile();
      state.copyFrom(DeviceCommandBase.getInstance().workState);
      state.workMode = WorkMode2.Base;
      state.baseSetting.copyFrom(baseSetting);
      state.connection.copyFrom(dataLink);

      DeviceCommandBase.getInstance().workState.copyFrom(state);
    }

    return commands;
  }

  @Override
  public ArrayList<CommandItem> getStartCommands() {
    ArrayList<CommandItem> commands = new ArrayList<>();

    if (true) {
      CommandItem command = new CommandItem();
      // The GET,ALL reply is matched on a "#GET,MODE" line, not an echo of the command.
      command.command = "GET,ALL";
      command.responseHeader = "#GET,MODE";
      command.sendMode = 3;
      command.waitMode = 9;
      command.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);

      commands.add(command);
    }

    // The NMEA output setup applies only to GNSS devices. SLAM and other types go straight on to
    // the common queries.
    switch (SoftwareSettings.getInstance().getValidDeviceType()) {
      case TYPE_GNSS:
        // Turn off BESTPOS
        if (true) {
          CommandItem command = new CommandItem();
          command.command = "UNLOG,BESTPOS";
          command.responseHeader = TextFormat.format2("#%s,OK", command.command);
          command.sendMode = 3;
          command.waitMode = -1;
          command.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);
          commands.add(command);
        }

        // GGA
        {
          CommandItem command = new CommandItem();
          // The rate is getGgaFrequency divided by 1000.0 and formatted by formatWithPrecision.
          // For example, 500 becomes 0.5 and 2000 becomes 2.
          command.command = TextFormat.format2("#car,,set,gnss.nmea.gga,%s",
              TextFormat.formatWithPrecision(SoftwareSettings.getInstance().getGgaFrequency() / 1000.0, true));
          // Replies to the "#car" commands come back upper-case with a leading '@', so the header
          // is written out in full rather than derived from the command.
          command.responseHeader = "@CAR,,SET,GNSS.NMEA.GGA";
          command.sendMode = 3;
          command.waitMode = 9;
          command.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);
          commands.add(command);
        }

        // GST
        {
          CommandItem command = new CommandItem();
          command.command = "#car,,set,gnss.nmea.gst,1";
          command.responseHeader = "@CAR,,SET,GNSS.NMEA.GST";
          command.sendMode = 3;
          command.waitMode = 9;
          command.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);
          commands.add(command);
        }

        break;
      case TYPE_SLAM:
        break;
      default:
        break;
    }

    // SAU output
    if (true) {
      CommandItem command = new CommandItem();
      // The SAU stream is switched off when isEnableUGypsophila is set and logged once per second
      // otherwise. The reply header follows whichever command was chosen.
      if (SoftwareSettings.getInstance().isEnableUGypsophila()) {
        command.command = "UNLOG,SAU";
      } else {
        command.command = "LOG,SAU,ONTIME,1";
      }
      command.responseHeader = TextFormat.format2("#%s,OK", command.command);
      command.sendMode = 3;
      command.waitMode = -1;
      command.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);
      commands.add(command);
    }

    // GET camera
    {
      CommandItem command = new CommandItem();
      command.command = TextFormat.format2("GET,CAMERA,STAKEOUT,INTRINSICPARA");
      command.responseHeader = TextFormat.format2("#%s", command.command);
      command.sendMode = 3;
      command.waitMode = -1;
      command.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
      commands.add(command);
    }

    // GET laser EXTRINSICPARA
    {
      CommandItem command = new CommandItem();
      command.command = TextFormat.format2("GET,LASER,EXTRINSICPARA");
      command.responseHeader = TextFormat.format2("#%s", command.command);
      command.sendMode = 3;
      command.waitMode = -1;
      command.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
      commands.add(command);
    }

    // GET IMEI
    {
      CommandItem command = new CommandItem();
      command.command = "GET,IMEI";
      command.responseHeader = "#GET,IMEI";
      command.sendMode = 3;
      command.waitMode = 9;
      command.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
      commands.add(command);
    }

    if (true) {
      CommandItem command = new CommandItem();
      command.command = TextFormat.format2("GET,INS.INFO");
      command.responseHeader = TextFormat.format2("#%s", command.command);
      command.sendMode = 3;
      command.waitMode = -1;
      command.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
      commands.add(command);
    }

    return commands;
  }

  @Override
  public ArrayList<CommandItem> getAntennaCommands(
      HeightMeasureMode modeMeasurePos,
      double dAjustAntennaHeight,
      double dAntennaHeight) {
    ArrayList<CommandItem> commands = new ArrayList<>();

    // Returns an empty list outside INS sensor mode, whatever heights are passed.
    if (SoftwareSettings.getInstance().getValidCoordinateSensorMode() == MeasureMode2.MODE_SENSOR_INS) {
      if (true) {
        CommandItem command = new CommandItem();
        // Only dAntennaHeight reaches the command. The measure mode and adjusted height are not
        // part of it.
        command.command = TextFormat.format2("SET,INS.ANTHEIGHT,%s",
            TextFormat.formatWithPrecision(dAntennaHeight, true));
        command.responseHeader = TextFormat.format2("#%s,OK", command.command);
        command.sendMode = 3;
        command.waitMode = 9;
        command.description = AppUtils.getStringRes(R.string.command_function_set_ant_height);
        commands.add(command);
      }
    }

    return commands;
  }

  @Override
  public ArrayList<CommandItem> getRtkResetCommands() {
    ArrayList<CommandItem> commands = new ArrayList<>();

    // factory reset GNSS
    if (true) {
      // This item sets no description, so it keeps whatever default CommandItem gives.
      CommandItem command = new CommandItem();
      command.command = TextFormat.format2("SET,FRESET,GNSS");
      command.responseHeader = TextFormat.format2("#%s,OK", command.command);
      command.sendMode = 3;
      command.waitMode = -1;
      commands.add(command);
    }

    return commands;
  }

  @Override
  public ArrayList<CommandItem> getConnectCommands(NtripConfig ntripConfig, ThreeFieldSetting threeFieldSetting, CommandContext context) {
    ArrayList<CommandItem> commands = new ArrayList<>();

    if (true) {
      CommandItem command = new CommandItem();
      command.command = "SET,DATALINK,NETWORK";
      command.responseHeader = TextFormat.format2("#%s", command.command);
      command.sendMode = 3;
      command.waitMode = 9;
      command.description = AppUtils.getStringRes(R.string.command_function_set_start_get_mount_point);
      commands.add(command);
    }

    {
      CommandItem command = new CommandItem();
      // The query carries host, port, mountpoint and user from ntripConfig, in that order.
      command.command = TextFormat.format2("GET,MOUNTPOINTLIST,%s,%d,%s,%s",
          ntripConfig.host, ntripConfig.port, ntripConfig.mountpoint, ntripConfig.user);
      command.responseHeader = TextFormat.format2("#GET,MOUNTPOINTLIST");
      // The send and wait values here are larger than the 3 and 9 used by other commands in this
      // class.
      command.sendMode = 30;
      command.waitMode = 90;
      command.description = AppUtils.getStringRes(R.string.command_function_set_start_get_mount_point);
      commands.add(command);
    }

    return commands;
  }

  @Override
  public ArrayList<CommandItem> getStaticCommands(RadioConfig radioConfig) {
    ArrayList<CommandItem> commands = new ArrayList<>();

    // ppk
    if (hasAutoRecord()) {
      CommandItem command = new CommandItem();
      // The PPK switch follows radioConfig.autoRetry, and it is added only when the app supports
      // auto record.
      command.command = TextFormat.format2("SET,PPK,%s", radioConfig.autoRetry ? "ENABLE" : "DISABLE");
      command.responseHeader = TextFormat.format2("#%s", command.command);
      command.sendMode = 3;
      command.waitMode = 9;
      command.description = AppUtils.getStringRes(R.string.command_function_set_auto_record);
      commands.add(command);
    }

    // start static survey
    if (true) {
      CommandItem command = new CommandItem();
      command.command = TextFormat.format2("SET,MODE,STATIC");
      command.responseHeader = TextFormat.format2("#%s,OK", command.command);
      command.sendMode = 3;
      command.waitMode = 9;
      command.description = AppUtils.getStringRes(R.string.command_function_set_static_mode_output);
      commands.add(command);
    }


    // antenna height type
    double dAntennaHeight = radioConfig.antenna.getHeightValue();
    // Height and type start as the value from getHeightValue with PHASE. The recognised modes
    // below change only the type.
    String pinType = "PHASE";
    if (radioConfig.antenna.getMeasureType() == HeightMeasureMode.PHASE_CENTER) {
      pinType = "PHASE";
    } else {
      if (radioConfig.antenna.getMeasureType() == HeightMeasureMode.SLANTING_FORM_MEASEURING_LINE) {
        pinType = "SLOPE";
      } else if (radioConfig.antenna.getMeasureType() == HeightMeasureMode.UPRIGHT_FORM_MEASEURING_LINE) {
        pinType = "VERTICAL";
      } else if (radioConfig.antenna.getMeasureType() == HeightMeasureMode.UPRIGHT_DEVICE_BOTTON) {
        pinType = "BOTTOM";
      } else {
        // A measure mode outside the four recognised ones keeps PHASE but switches to the raw
        // getHeight value.
        dAntennaHeight = radioConfig.antenna.getHeight();
      }
    }

    if (true) {
      CommandItem command = new CommandItem();
      // Example: reconnectTimes 5, interval 1.0, timeout 30, pin "P", SLOPE and height 1.5 give
      // "SET,STATIC,5,1.0000,30,P,SLOPE,1.5000". Both decimal values have four places.
      command.command = TextFormat.format2("SET,STATIC,%d,%.4f,%d,%s,%s,%.4f",
          radioConfig.reconnectTimes, radioConfig.interval, radioConfig.timeout, radioConfig.pin, pinType, dAntennaHeight);
      command.responseHeader = TextFormat.format2("#%s,OK", command.command);
      command.sendMode = 3;
      command.waitMode = 9;
      command.description = AppUtils.getStringRes(R.string.command_function_set_static_mode_output);
      commands.add(command);
    }

    {
      String sCommand = "";
      // A non-positive frequency leaves the scheme text empty, so SET,SCHEME carries no timing and
      // no actions.
      if (radioConfig.frequency > 0) {
        final tagDateTime dataTime = LocationManager2.getInstance().getDateTime();
        // frequency is split into hours, minutes and seconds. For example, 3725 gives 1h2m5s. The
        // start time is the current receiver UTC from LocationManager2, with zero-padded fields.
        sCommand = TextFormat.format2("utc,%04d%02d%02d-%02d%02d%02d;delay,%dh%dm%ds;",
            dataTime.getYear(),
            dataTime.getMonth(),
            dataTime.getDay(),
            dataTime.getHour(),
            dataTime.getMinute(),
            dataTime.getSecond(),
            (radioConfig.frequency / 3600), (radioConfig.frequency % 3600) / 60, radioConfig.frequency % 60);

        // group picks the action after the delay: 0 adds "shutdown;", 2 adds
        // "mode,rover;shutdown;", and any other value adds "mode,rover;".
        if (0 == radioConfig.group) {
          sCommand += "shutdown;";
        } else {
          if (2 == radioConfig.group) {
            sCommand += "mode,rover;shutdown;";
          } else {
            sCommand += "mode,rover;";
          }
        }
      }

      // The shared static setting keeps the frequency even when it is zero, and even when the
      // connection is not an internal pad.
      DeviceCommandBase.getInstance().workState.staticSetting.frequency = radioConfig.frequency;

      if (true) {
        CommandItem command = new CommandItem();
        // The scheme text is sent Base64-encoded with NO_WRAP, so the encoded value contains no
        // line breaks that would split the command.
        command.command = TextFormat.format2("SET,SCHEME,%s",
            Base64.encodeToString(sCommand.getBytes(), Base64.NO_WRAP));
        command.responseHeader = TextFormat.format2("#%s", command.command);
        command.sendMode = 3;
        command.waitMode = 9;
        command.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commands.add(command);
      }
    }

    // ppk
    if (hasAutoRecord()) {
      CommandItem command = new CommandItem();
      command.command = TextFormat.format2("GET,PPK");
      command.responseHeader = TextFormat.format2("#%s", command.command);
      command.sendMode = 3;
      command.waitMode = 9;
      command.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
      commands.add(command);
    }

    // get mode
    if (true) {
      CommandItem command = new CommandItem();
      command.command = TextFormat.format2("GET,MODE");
      command.responseHeader = TextFormat.format2("#%s", command.command);
      command.sendMode = 3;
      command.waitMode = 9;
      command.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
      commands.add(command);
    }

    // GET STATIC
    if (true) {
      CommandItem command = new CommandItem();
      command.command = TextFormat.format2("GET,STATIC");
      command.responseHeader = TextFormat.format2("#%s", command.command);
      command.sendMode = 3;
      command.waitMode = 9;
      command.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
      commands.add(command);
    }

    return commands;
  }

  @Override
  public ArrayList<CommandItem> getListJ(RadioConfig radioConfig) {

    // Works on a copy so the caller's config keeps its frequency. With frequency 0,
    // getStaticCommands sends an empty scheme and stores 0 in the shared static setting.
    RadioConfig radioConfig2 = new RadioConfig();
    radioConfig2.copyFrom(radioConfig);
    radioConfig2.frequency = 0;

    return getStaticCommands(radioConfig2);
  }

  @Override
  public ArrayList<CommandItem> getCommands(String sData) {
    ArrayList<CommandItem> commands = new ArrayList<>();

    // indexOf equal to 0 means sData starts with "FUN". Any other text, including an empty string,
    // is treated as a register code. A null sData throws.
    if (sData.indexOf("FUN") == 0) {
      //Function Code
      {
        CommandItem command = new CommandItem();
        // The whole string, prefix included, is sent. For example "FUN123" gives
        // "SET,FUNCTION,FUN123".
        command.command = TextFormat.format2("SET,FUNCTION,%s", sData);
        command.responseHeader = TextFormat.format2("#%s,OK", command.command);
        command.sendMode = 3;
        command.waitMode = 9;
        command.description = AppUtils.getStringRes(R.string.title_instrument_register);
        commands.add(command);
      }

      {
        CommandItem command = new CommandItem();
        command.command = TextFormat.format2("GET,FUNCTION");
        command.responseHeader = TextFormat.format2("#%s", command.command);
        command.sendMode = 3;
        command.waitMode = 9;
        command.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commands.add(command);
      }

      {
        CommandItem command = new CommandItem();
        command.command = TextFormat.format2("GET,FEATURES");
        command.responseHeader = TextFormat.format2("#%s", command.command);
        command.sendMode = 3;
        command.waitMode = 9;
        command.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commands.add(command);
      }
    } else {
      //Register Code
      {
        CommandItem command = new CommandItem();
        // A register code is followed by an expiry-date query. A function code is followed instead
        // by the FUNCTION and FEATURES queries above.
        command.command = TextFormat.format2("SET,REGISTER,%s", sData);
        command.responseHeader = TextFormat.format2("#%s,OK", command.command);
        command.sendMode = 3;
        command.waitMode = 9;
        command.description = AppUtils.getStringRes(R.string.title_instrument_register);
        commands.add(command);
      }

      {
        CommandItem command = new CommandItem();
        command.command = TextFormat.format2("GET,EXPIREDATE");
        command.responseHeader = TextFormat.format2("#%s", command.command);
        command.sendMode = 3;
        command.waitMode = 9;
        command.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commands.add(command);
      }
    }

    return commands;
  }

  protected ArrayList<CommandItem> getDataLinkCommands(RadioSettings dataLink, boolean bPush) {
    ArrayList<CommandItem> commands = new ArrayList<>();

    // The radio block applies to every link type whose usesRadioLink is true. If the current
    // frequency differs from getFrequencyOrDefault by more than 0.00001, it first writes the
    // default back into the caller's protocolConfig and then sends it.
    if (dataLink.linkType.usesRadioLink()) {
      // set radio frequency
      if (Math.abs(dataLink.protocolConfig.getFrequency() - dataLink.protocolConfig.getFrequencyOrDefault()) > 0.00001) {
        // set default Frequency
        dataLink.protocolConfig.setFrequency(dataLink.protocolConfig.getFrequencyOrDefault());

        CommandItem command = new CommandItem();
        command.command = TextFormat.format2("SET,RADIO_CHANNEL,%s", dataLink.protocolConfig.formatFrequencies());
        command.responseHeader = "#SET,RADIO_CHANNEL,";
        command.sendMode = 3;
        command.waitMode = 9;
        command.description = AppUtils.getStringRes(R.string.command_function_set_radio_frequency);
        commands.add(command);
      }

      // set radio FEC
      if (dataLink.protocolConfig.regionCode >= 0) {
        // A negative regionCode skips FEC entirely. A value of 1 sends ON, and 0 or anything above
        // 1 sends OFF.
        CommandItem command = new CommandItem();
        command.command = TextFormat.format2("SET,RADIO_SATEL_FEC,%s", dataLink.protocolConfig.regionCode == 1 ? "ON" : "OFF");
        command.responseHeader = "#SET,RADIO_SATEL_FEC,";
        command.sendMode = 3;
        command.waitMode = 5;
        command.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_uhf);
        commands.add(command);
      }

      // The protocol id decides the SET,RADIO value, whether the ident commands are sent and,
      // through its channels, whether the air-baud pair is sent.
      ProtocolInfo protocolInfo = dataLink.protocolConfig.getProtocol();

      // set radio
      if (true) {
        CommandItem command = new CommandItem();

        if (bPush) {
          // Only the low byte of the protocol id is sent. For example, id 513 goes out as 1, while
          // the ident check below still sees 513.
          command.command = TextFormat.format2("SET,RADIO,%d,%d,%s",
              dataLink.protocolConfig.channelIndex, (protocolInfo.getId() & 0xFF),
              dataLink.protocolConfig.getPower() == PowerLevel2.High ? "HIGH" : "LOW");
        } else {
          command.command = TextFormat.format2("SET,RADIO,%d,%d",
              dataLink.protocolConfig.channelIndex, (protocolInfo.getId() & 0xFF));
        }
        command.responseHeader = TextFormat.format2("#%s,OK", command.command);
        command.sendMode = 3;
        command.waitMode = 9;
        command.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_uhf);
        commands.add(command);
      }

      // get radio
      if (true) {
        CommandItem command = new CommandItem();
        command.command = TextFormat.format2("GET,RADIO");
        command.responseHeader = TextFormat.format2("#%s", command.command);
        command.sendMode = 3;
        command.waitMode = 9;
        command.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commands.add(command);
      }

      // set Data Radio Baudrate
      if (protocolInfo.getChannels().size() >= 1) {
        // Sent only when the protocol lists at least one channel. The switch then maps the baud
        // rate to the receiver's code.
        int iAirBaudrate = 3;
        {
          // Mapping: 4800 gives 0, 9600 gives 2, 19200 gives 4, 11000 gives 5, 12000 gives 6,
          // 15000 gives 7 and 18000 gives 8.
          switch (dataLink.protocolConfig.baudRate) {
            default:
            // default is placed just above case 9600 and falls through into it, so any unlisted
            // rate, such as 38400, is sent as code 2.
            case 9600: {
              iAirBaudrate = 2;
            }
            break;
            case 4800: {
              iAirBaudrate = 0;
            }
            break;
            case 19200: {
              iAirBaudrate = 4;
            }
            break;
            case 11000: {
              iAirBaudrate = 5;
            }
            break;
            case 12000: {
              iAirBaudrate = 6;
            }
            break;
            case 15000: {
              iAirBaudrate = 7;
            }
            break;
            case 18000: {
              iAirBaudrate = 8;
            }
            break;
          }
        }

        // set default baudrate
        if (true) {
          CommandItem command = new CommandItem();
          command.command = TextFormat.format2("SET,RADIO_AIRBAUD,%d", iAirBaudrate);
          command.responseHeader = TextFormat.format2("#%s,OK", command.command);
          command.sendMode = 3;
          command.waitMode = 9;
          command.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_uhf);
          commands.add(command);
        }

        // get baudrate
        if (true) {
          CommandItem command = new CommandItem();
          command.command = TextFormat.format2("GET,RADIO_AIRBAUD");
          command.responseHeader = TextFormat.format2("#%s", command.command);
          command.sendMode = 3;
          command.waitMode = 9;
          command.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
          commands.add(command);
        }
      }

      // Radio ident is set and read back only for protocol ids of 512 or more. The full id is
      // compared here, not the masked byte.
      if (protocolInfo.getId() >= 512) {
        // set radio ident
        if (true) {
          CommandItem command = new CommandItem();
          command.command = TextFormat.format2("SET,RADIO_IDENT,%s", dataLink.protocolConfig.label);
          command.responseHeader = TextFormat.format2("#%s,OK", command.command);
          command.sendMode = 3;
          command.waitMode = 9;
          command.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_uhf);
          commands.add(command);
        }

        // get radio ident
        if (true) {
          CommandItem command = new CommandItem();
          command.command = TextFormat.format2("GET,RADIO_IDENT");
          command.responseHeader = TextFormat.format2("#%s", command.command);
          command.sendMode = 3;
          command.waitMode = 9;
          command.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
          commands.add(command);
        }
      }
    }

    // WiFi commands are sent only when the two low bits of the static
    // CommandContext.capabilityFlags are both set. A WIFI SIM type sends the SSID and password,
    // and any other type turns WLAN1 off.
    if (dataLink.linkType.isNetworkLink()) {
      // WiFi settings, only when both capability bits are set
      if ((CommandContext.capabilityFlags & 3) == 3) {
        // set WiFI
        if (dataLink.defaultRadio.simType == NetworkType.TYPE_WIFI) {
          CommandItem command = new CommandItem();
          command.command = TextFormat.format2("SET,WLAN1,AP+STA,%s,%s,WPA2,AUTO,10",
              dataLink.defaultRadio.serverInfo.ssid, dataLink.defaultRadio.serverInfo.password);
          command.responseHeader = TextFormat.format2("#%s,OK", command.command);
          command.waitMode = 3;
          command.sendMode = 9;
          command.description = AppUtils.getStringRes(R.string.command_function_set_wifi);
          commands.add(command);
        } else {
          CommandItem command = new CommandItem();
          command.command = "SET,WLAN1,DISABLE";
          command.responseHeader = TextFormat.format2("#%s,OK", command.command);
          command.waitMode = 3;
          command.sendMode = 9;
          command.description = AppUtils.getStringRes(R.string.command_function_set_wifi);
          commands.add(command);
        }

        // get WiFI
        {
          CommandItem command = new CommandItem();
          command.command = "GET,WLAN1";
          command.responseHeader = TextFormat.format2("#%s", command.command);
          command.waitMode = 3;
          command.sendMode = 5;
          command.description = AppUtils.getStringRes(R.string.command_function_set_wifi);
          commands.add(command);
        }
      }

      // These two keywords are the values the network block sends in its NETWORK.CONNECTTYPE
      // commands.
      final String netConnectTypeLocal = "LOCAL";
      final String netConnectTypeCloud = "CLOUD";

      // Set/Get KPL network type
      if (!bPush && AppId.APP_ID_SURVEY_JALREZA_KPL == AppUtils.getAppId()) {
        {
          // KPL app, rover only: the connect type is KWAPPS for KPL_KWAPPS mode and LOCAL
          // otherwise. CMCC_JALREZA mode also queries the cloud CORS time.
          CommandItem command = new CommandItem();
          String szNetType = netConnectTypeLocal;
          if (dataLink.defaultRadio.mode == NtripConnectType.KPL_KWAPPS) {
            szNetType = "KWAPPS";
          }

          command.command = TextFormat.format2("SET,NETWORK.CONNECTTYPE,%s", szNetType);
          command.responseHeader = TextFormat.format2("#%s,OK", command.command);
          command.sendMode = 3;
          command.waitMode = 9;
          command.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_network);
          commands.add(command);
        }

        // get Data Link Mode
        if (true) {
          CommandItem command = new CommandItem();
          command.command = TextFormat.format2("GET,NETWORK.CONNECTTYPE");
          command.responseHeader = TextFormat.format2("#%s", command.command);
          command.sendMode = 3;
          command.waitMode = 9;
          command.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
          commands.add(command);
        }

        if (NtripConnectType.CMCC_JALREZA == dataLink.defaultRadio.mode) {
          // GET CORRECT TIME
          if (true) {
            CommandItem command = new CommandItem();
            command.command = TextFormat.format2("GET,NETWORK.CLOUD.CORSTIME");
            command.responseHeader = TextFormat.format2("#%s", command.command);
            command.sendMode = 3;
            command.waitMode = 9;
            command.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
            commands.add(command);
          }
        }
      } else if (!bPush && AppUtils.getAppId().supportsCloudConnect() && AppUtils.isNetworkAvailable()) {
        // 设置网络接入方式
        {
          // Other cloud-capable apps, rover only, and only while the network is available:
          // CMCC_JALREZA mode selects CLOUD and every other mode selects LOCAL.
          CommandItem command = new CommandItem();
          command.command = TextFormat.format2("SET,NETWORK.CONNECTTYPE,%s",
              (NtripConnectType.CMCC_JALREZA == dataLink.defaultRadio.mode) ? netConnectTypeCloud : netConnectTypeLocal);
          command.responseHeader = TextFormat.format2("#%s,OK", command.command);
          command.sendMode = 3;
          command.waitMode = 9;
          command.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_network);
          commands.add(command);
        }

        // get Data Link Mode
        if (true) {
          CommandItem command = new CommandItem();
          command.command = TextFormat.format2("GET,NETWORK.CONNECTTYPE");
          command.responseHeader = TextFormat.format2("#%s", command.command);
          command.sendMode = 3;
          command.waitMode = 9;
          command.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
          commands.add(command);
        }

        if (NtripConnectType.CMCC_JALREZA == dataLink.defaultRadio.mode) {
          // GET CORRECT TIME
          if (true) {
            CommandItem command = new CommandItem();
            command.command = TextFormat.format2("GET,NETWORK.CLOUD.CORSTIME");
            command.responseHeader = TextFormat.format2("#%s", command.command);
            command.sendMode = 3;
            command.waitMode = 9;
            command.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
            commands.add(command);
          }
        }
      }

      // The two cloud-style modes get no NTRIP server settings. Every other network mode sends
      // host, port, secret, mountpoint, user and the three mountInfo fields.
      if (dataLink.defaultRadio.mode != NtripConnectType.CMCC_JALREZA
          && dataLink.defaultRadio.mode != NtripConnectType.KPL_KWAPPS) {
        // set internet ntrip
        if (true) {

          String sNetwork = "NTRIP";

          // TCPCLIENT replaces NTRIP only for a rover in TCP_CLIENT mode. A base always sends
          // NTRIP.
          if (!bPush && dataLink.defaultRadio.mode == NtripConnectType.TCP_CLIENT) {
            sNetwork = "TCPCLIENT";
          }

          CommandItem command = new CommandItem();
          // Nine comma-separated fields follow the keyword. Port is an integer, and the other
          // fields are inserted as they stand.
          command.command = TextFormat.format2("SET,NETWORK,%s,%s,%d,%s,%s,%s,%s,%s,%s",
              sNetwork,
              dataLink.defaultRadio.host, dataLink.defaultRadio.port, dataLink.defaultRadio.secret,
              dataLink.defaultRadio.mountpoint, dataLink.defaultRadio.user,
              dataLink.defaultRadio.mountInfo.first, dataLink.defaultRadio.mountInfo.second, dataLink.defaultRadio.mountInfo.third);
          command.responseHeader = TextFormat.format2("#%s,OK", command.command);
          command.sendMode = 3;
          command.waitMode = 9;
          command.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_network);
          commands.add(command);
        }

        // get Data Link Mode
        if (true) {
          CommandItem command = new CommandItem();
          command.command = TextFormat.format2("GET,NETWORK");
          command.responseHeader = TextFormat.format2("#%s", command.command);
          command.sendMode = 3;
          command.waitMode = 9;
          command.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
          commands.add(command);
        }
      }
    }

    // set data link
    if (true) {

      // Link-type keyword: UHF sends RADIO, Network sends NETWORK, UHF_Network sends DUAL and
      // ExtendSerialPort sends EXTEND. ExtendSource, and PPP when hasSeparatePpp is false, keep
      // BLUETOOTH.
      String szDataLink = "BLUETOOTH";
      if (dataLink.linkType == DataLinkType.UHF) {
        szDataLink = "RADIO";
      } else if (dataLink.linkType == DataLinkType.Network) {
        szDataLink = "NETWORK";
      } else if (dataLink.linkType == DataLinkType.UHF_Network) {
        szDataLink = "DUAL";
      } else if (dataLink.linkType == DataLinkType.ExtendSerialPort) {
        szDataLink = "EXTEND";

        // set extend serial port
        if (true) {
          CommandItem command = new CommandItem();
          // The extended serial port's channel is set before the SET,DATALINK,EXTEND that follows.
          command.command = TextFormat.format2("SET,EXTEND,%d", dataLink.serialConfig.channel);
          command.responseHeader = TextFormat.format2("#%s,OK", command.command);
          command.sendMode = 3;
          command.waitMode = 9;
          command.description = AppUtils.getStringRes(R.string.command_function_set_cur_datalink_ext);
          commands.add(command);
        }

        // get extend serial port
        if (true) {
          CommandItem command = new CommandItem();
          command.command = TextFormat.format2("GET,EXTEND");
          command.responseHeader = TextFormat.format2("#%s", command.command);
          command.sendMode = 3;
          command.waitMode = 9;
          command.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
          commands.add(command);
        }
      } else if (dataLink.linkType != DataLinkType.ExtendSource) {
        // PPP sets the PPP type here only when hasSeparatePpp is false. When it is true, the PPP type
        // is handled in getSettingsCommands instead.
        if (dataLink.linkType == DataLinkType.PPP && !hasSeparatePpp()) {
          {
            // PPP.TYPE goes out here for a PPP link when hasSeparatePpp is false. The data-link
            // keyword stays BLUETOOTH in this case.
            CommandItem command = new CommandItem();
            command.command = TextFormat.format2("SET,PPP.TYPE,%s", dataLink.ntripConfig.findSelected().getValue());
            command.responseHeader = TextFormat.format2("#%s,OK", command.command);
            command.sendMode = 3;
            command.waitMode = 9;
            command.description = AppUtils.getStringRes(R.string.command_function_set_cur_datalink_ext);
            commands.add(command);
          }

          // get PPP type
          if (true) {
            CommandItem command = new CommandItem();
            command.command = TextFormat.format2("GET,PPP.TYPE");
            command.responseHeader = TextFormat.format2("#%s", command.command);
            command.sendMode = 3;
            command.waitMode = 9;
            command.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
            commands.add(command);
          }
        } else {
          // Every remaining type, including PPP when hasSeparatePpp is true, gets an empty
          // keyword, so the line sent is "SET,DATALINK,".
          szDataLink = "";
        }
      }

      //CurrentDataLink
      {
        CommandItem command = new CommandItem();
        // Sent last in the link block, after the radio, network, extend or PPP settings it depends
        // on.
        command.command = TextFormat.format2("SET,DATALINK,%s", szDataLink);
        command.responseHeader = TextFormat.format2("#%s,OK", command.command);
        command.sendMode = 3;
        command.waitMode = -1;
        // The keyword is added to the description in brackets, for example "[RADIO]". An empty
        // keyword shows as "[]".
        command.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink)
            + TextFormat.format2("[%s]", szDataLink);
        commands.add(command);
      }
    }

    //get current data link
    if (true) {
      CommandItem command = new CommandItem();
      // Always added, so every data-link list ends by reading back the active link.
      command.command = TextFormat.format2("GET,DATALINK");
      command.responseHeader = TextFormat.format2("#%s", command.command);
      command.sendMode = 3;
      command.waitMode = 9;
      command.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
      commands.add(command);
    }

    return commands;
  }
}
