/*
 * Builds ordered lists of CommandItem objects for a GNSS receiver that is driven by text commands:
 * registration, startup and extra queries, then rover, base, static, tilt and constellation
 * settings. Each item holds the command text, the response header it waits for, sendMode and
 * waitMode codes, and a description from string resources, and each method returns its items in
 * the order it appends them. Set commands expect "OK", while queries expect the echoed "+NAME"
 * header. The rover, base, static and option builders also update the shared AppContext2 state and
 * save it through DeviceConfigManager when the list is built, before any command is sent. Because
 * supportsRecordSettings() returns true, the record-oriented branches (point name, record
 * frequency, duration, PPK) run instead of the AT+STATIC and AT+RADIO paths.
 */
package com.melvilor.device.command;

import com.singular.survey.R;
import com.melvilor.base.AppId;
import com.melvilor.base.AppUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.device.setting.DeviceConfigManager;
import com.melvilor.software.SoftwareLicense;
import com.melvilor.software.settings.AntennaConfig;
import com.melvilor.software.settings.CorsParamConfig;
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
import app.device.config.RadioConfig;
import app.device.config.RadioConfig2;
import app.device.config.RadioSettings;
import app.device.config.ReceiverProfile;
import app.device.config.ThreeFieldSetting;
import app.device.config.WorkMode2;
import app.device.control.EventDispatcher;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Command set whose capability getters return fixed values; the list builders below read most of
 * their inputs from their arguments and from the AppContext2, SoftwareSettings and AntennaConfig
 * singletons.
 */
public class IcegpsNewCommandSet extends DeviceCommand2 {

  @Override
  public CommandType getType() {
    return CommandType.TYPE_COMMAND_ICEGPS_NEW;
  }

  @Override
  public String getTitle() {
    return "AT+DEVICEALLSTATUS=?\r\n";
  }

  @Override
  public String getDescription() {
    return "+";
  }

  @Override
  public boolean hasBaseStartDelay() {
    return false;
  }

  @Override
  public boolean isEnabledK() {
    return true;
  }

  /**
   * Always the inverse of supportsRecordSettings(), so with that method returning true this one
   * returns false.
   */
  public boolean supportsStaticCommand() {
    return !supportsRecordSettings();
  }

  @Override
  public boolean isEnabledH() {
    return true;
  }

  /**
   * Returning true selects the record branches in getStartCommands, getRoverCommands,
   * getBaseCommands and getStaticCommands; changing it switches all four to the AT+STATIC/AT+RADIO
   * style at once.
   */
  public boolean supportsRecordSettings() {
    return true;
  }

  @Override
  public ArrayList<CommandItem> getCommands(String registerCode) {
    ArrayList<CommandItem> commandList = new ArrayList<>();

    CommandItem commandItem = new CommandItem();
    // The offset is divided by 1000 and then by 60, so it comes out in whole minutes when
    // timeZoneOffset returns milliseconds; west-of-UTC zones give a negative value.
    int min = GeoMath.timeZoneOffset(Calendar.getInstance()) / 1000 / 60;
    // 获取UTC时区的日历实例
    Calendar utcCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

    // 获取当前时间
    Date currentTime = utcCalendar.getTime();
    // The offset suffix is the sign followed by hours and the remaining minutes, which is abs(min)
    // % 60 written out. Examples: min = 330 gives "+05:30", and min = -300 gives "-05:00".
    commandItem.command = TextFormat.format2("AT+DTIME=%s,%s%02d:%02d", TextFormat.formatDate("yyyy-MM-dd HH:mm:ss", currentTime), (min >= 0 ? "+" : "-"), Math.abs(min) / 60, Math.abs(min) - Math.abs(min) / 60 * 60);
    commandItem.responseHeader = "OK";
    // This first item uses sendMode 3 and waitMode 2, unlike the 10/9 pair on the two AUTH items
    // that follow.
    commandItem.sendMode = 3;
    commandItem.waitMode = 2;
    commandItem.description = AppUtils.getStringRes(R.string.title_instrument_register);
    commandList.add(commandItem);


    commandItem = new CommandItem();
    // The register code is inserted into the command exactly as passed in.
    commandItem.command = TextFormat.format2("AT+AUTH=%s", registerCode);
    commandItem.responseHeader = "OK";
    commandItem.sendMode = 10;
    commandItem.waitMode = 9;
    commandItem.description = AppUtils.getStringRes(R.string.title_instrument_register);
    commandList.add(commandItem);

    CommandItem commandItem3 = new CommandItem();
    commandItem3.command = "AT+AUTH=?";
    commandItem3.responseHeader = "+AUTH";
    commandItem3.sendMode = 10;
    commandItem3.waitMode = 9;
    commandItem3.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
    commandList.add(commandItem3);
    return commandList;
  }

  /**
   * Returns null rather than an empty list, so any caller must check for null before iterating.
   */
  public ArrayList<CommandItem> getInitCommands() {
    return null;
  }

  @Override
  public int getMaxRetries() {
    return 60;
  }

  @Override
  public ArrayList<CommandItem> getStartCommands() {
    ArrayList<CommandItem> commandList = new ArrayList<>();

    CommandItem commandItem3 = new CommandItem();
    commandItem3.command = "AT+VER=?";
    commandItem3.responseHeader = "+VER";
    commandItem3.sendMode = 10;
    commandItem3.waitMode = 9;
    commandItem3.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
    commandList.add(commandItem3);

    commandItem3 = new CommandItem();
    commandItem3.command = "AT+DTYPE=?";
    commandItem3.responseHeader = "+DTYPE";
    commandItem3.sendMode = 10;
    commandItem3.waitMode = 9;
    commandItem3.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
    commandList.add(commandItem3);

    commandItem3 = new CommandItem();
    commandItem3.command = "AT+PHASECENTEROFFSET=?";
    commandItem3.responseHeader = "+PHASECENTEROFFSET";
    commandItem3.sendMode = 10;
    // Some queries use waitMode -1 and others use 9; each value is stored on the item unchanged.
    commandItem3.waitMode = -1;
    commandItem3.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
    commandList.add(commandItem3);

    commandItem3 = new CommandItem();
    commandItem3.command = "AT+MODE=?";
    commandItem3.responseHeader = "+MODE";
    commandItem3.sendMode = 10;
    commandItem3.waitMode = 9;
    commandItem3.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
    commandList.add(commandItem3);

    commandItem3 = new CommandItem();
    commandItem3.command = "AT+LINK=?";
    commandItem3.responseHeader = "+LINK";
    commandItem3.sendMode = 10;
    commandItem3.waitMode = 9;
    commandItem3.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
    commandList.add(commandItem3);

    commandItem3 = new CommandItem();
    commandItem3.command = "AT+BASEPOS=?";
    commandItem3.responseHeader = "+BASEPOS";
    commandItem3.sendMode = 10;
    commandItem3.waitMode = 9;
    commandItem3.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
    commandList.add(commandItem3);

    commandItem3 = new CommandItem();
    commandItem3.command = "AT+RADIOMODULE=?";
    commandItem3.responseHeader = "+RADIOMODULE";
    commandItem3.sendMode = 10;
    commandItem3.waitMode = -1;
    commandItem3.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
    commandList.add(commandItem3);

    commandItem3 = new CommandItem();
    commandItem3.command = "AT+WIFI=?";
    commandItem3.responseHeader = "+WIFI";
    commandItem3.sendMode = 10;
    commandItem3.waitMode = 9;
    commandItem3.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
    commandList.add(commandItem3);

    commandItem3 = new CommandItem();
    commandItem3.command = "AT+NTRIP=?";
    commandItem3.responseHeader = "+NTRIP";
    commandItem3.sendMode = 10;
    commandItem3.waitMode = 9;
    commandItem3.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
    commandList.add(commandItem3);


    // Not taken while supportsRecordSettings() returns true; this path queries STATIC and RADIO
    // and sets the NMEA GGA output.
    if (!supportsRecordSettings()) {
      commandItem3 = new CommandItem();
      commandItem3.command = "AT+STATIC=?";
      commandItem3.responseHeader = "+STATIC";
      commandItem3.sendMode = 10;
      commandItem3.waitMode = -1;
      commandItem3.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
      commandList.add(commandItem3);

      commandItem3 = new CommandItem();
      commandItem3.command = "AT+RADIO=?";
      commandItem3.responseHeader = "+RADIO";
      commandItem3.sendMode = 10;
      commandItem3.waitMode = -1;
      commandItem3.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
      commandList.add(commandItem3);

      commandItem3 = new CommandItem();
      // The GGA setting is divided by 1000 here. Example: a value of 500 gives "0.5", and 1000
      // gives "1.0".
      commandItem3.command = TextFormat.format2("AT+NMEAGGA=%s", TextFormat.formatWithPrecision(1.0 * SoftwareSettings.getInstance().getGgaFrequency() / 1000.0, true));
      commandItem3.responseHeader = "OK";
      commandItem3.sendMode = 10;
      commandItem3.waitMode = 9;
      commandItem3.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);
      commandList.add(commandItem3);

    } else {

      // Record-mode queries: elevation mask, antenna measure point and height, PPK, point name,
      // PDOP threshold, record frequency and duration.
      commandItem3 = new CommandItem();
      commandItem3.command = "AT+ELEMASK=?";
      commandItem3.responseHeader = "+ELEMASK";
      commandItem3.sendMode = 10;
      commandItem3.waitMode = -1;
      commandItem3.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
      commandList.add(commandItem3);

      commandItem3 = new CommandItem();
      commandItem3.command = "AT+ANTMEASURE=?";
      commandItem3.responseHeader = "+ANTMEASURE";
      commandItem3.sendMode = 10;
      commandItem3.waitMode = -1;
      commandItem3.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
      commandList.add(commandItem3);

      commandItem3 = new CommandItem();
      commandItem3.command = "AT+ANTHEIGHT=?";
      commandItem3.responseHeader = "+ANTHEIGHT";
      commandItem3.sendMode = 10;
      commandItem3.waitMode = -1;
      commandItem3.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
      commandList.add(commandItem3);

      commandItem3 = new CommandItem();
      commandItem3.command = "AT+PPK=?";
      commandItem3.responseHeader = "+PPK";
      commandItem3.sendMode = 10;
      commandItem3.waitMode = -1;
      commandItem3.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
      commandList.add(commandItem3);

      commandItem3 = new CommandItem();
      commandItem3.command = "AT+POINTNAME=?";
      commandItem3.responseHeader = "+POINTNAME";
      commandItem3.sendMode = 10;
      commandItem3.waitMode = -1;
      commandItem3.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
      commandList.add(commandItem3);

      commandItem3 = new CommandItem();
      commandItem3.command = "AT+PDOPTHRESHOLD=?";
      commandItem3.responseHeader = "+PDOPTHRESHOLD";
      commandItem3.sendMode = 10;
      commandItem3.waitMode = -1;
      commandItem3.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
      commandList.add(commandItem3);

      commandItem3 = new CommandItem();
      commandItem3.command = "AT+RECORDFREQUENCY=?";
      commandItem3.responseHeader = "+RECORDFREQUENCY";
      commandItem3.sendMode = 10;
      commandItem3.waitMode = -1;
      commandItem3.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
      commandList.add(commandItem3);

      commandItem3 = new CommandItem();
      commandItem3.command = "AT+RECORDDURATION=?";
      commandItem3.responseHeader = "+RECORDDURATION";
      commandItem3.sendMode = 10;
      commandItem3.waitMode = -1;
      commandItem3.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
      commandList.add(commandItem3);

      commandItem3 = new CommandItem();
      // This path uses the reciprocal of the other branch, 1000 / setting: 500 gives "2.0" and
      // 1000 gives "1.0". A setting of 0 gives Infinity through double division and does not
      // throw.
      commandItem3.command = TextFormat.format2("AT+GGA=1,%s", TextFormat.formatWithPrecision(1000.0 / SoftwareSettings.getInstance().getGgaFrequency(), true));
      commandItem3.responseHeader = "OK";
      commandItem3.sendMode = 10;
      commandItem3.waitMode = -1;
      commandItem3.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);
      commandList.add(commandItem3);

    }


    commandItem3 = new CommandItem();
    commandItem3.command = "AT+CAMERASETUP=?";
    commandItem3.responseHeader = "+CAMERASETUP";
    commandItem3.sendMode = 10;
    commandItem3.waitMode = -1;
    commandItem3.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
    commandList.add(commandItem3);

    commandItem3 = new CommandItem();
    // Sent last, with the same query text getTitle returns but without CRLF.
    commandItem3.command = "AT+DEVICEALLSTATUS=?";
    commandItem3.responseHeader = "+DEVICEALLSTATUS";
    commandItem3.sendMode = 10;
    commandItem3.waitMode = -1;
    commandItem3.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
    commandList.add(commandItem3);
    return commandList;
  }

  /**
   * Adds optional queries that depend on the connected device. Every test calls equals on
   * AppContext2 deviceInfo fields, so radioModule and modelName must be non-null, or a
   * NullPointerException is thrown.
   */
  public ArrayList<CommandItem> getExtraQueryCommands() {
    ArrayList<CommandItem> commandList = new ArrayList<>();

    // 查询设备当前频率
    if (AppContext2.getInstance().deviceInfo.satelliteSettings.radioModule.equals("HX")) {
      CommandItem commandItem3 = new CommandItem();
      commandItem3.command = "AT+RADIOHX=?";
      commandItem3.responseHeader = "+RADIOHX";
      commandItem3.sendMode = 10;
      commandItem3.waitMode = 9;
      commandItem3.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
      commandList.add(commandItem3);
    }

    // The model name must match one of three exact, case-sensitive names for the AUTH query to be
    // added.
    if (AppContext2.getInstance().deviceInfo.modelName.equals("M10") || AppContext2.getInstance().deviceInfo.modelName.equals("C10") || AppContext2.getInstance().deviceInfo.modelName.equals("VR14")) {
      // 查询设备注册码
      CommandItem commandItem3 = new CommandItem();
      commandItem3.command = "AT+AUTH=?";
      commandItem3.responseHeader = "+AUTH";
      commandItem3.sendMode = 10;
      commandItem3.waitMode = 9;
      commandItem3.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
      commandList.add(commandItem3);
    }

    // The AR camera query depends on the device type, and the laser camera query below depends on
    // the protocol type, so a device can get both, one or neither. Both use sendMode 3.
    if (AppContext2.getInstance().getDeviceType() == DeviceType.TYPE_FMI) {
      // 查询AR相机外参
      CommandItem commandItem3 = new CommandItem();
      commandItem3.command = "AT+ARCAMERAEXTRINSIC=?";
      commandItem3.responseHeader = "+ARCAMERAEXTRINSIC";
      commandItem3.sendMode = 3;
      commandItem3.waitMode = -1;
      commandItem3.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
      commandList.add(commandItem3);
    }

    if (AppContext2.getInstance().getProtocolType().isFmiCapable()) {
      // 查询激光相机外参
      CommandItem commandItem3 = new CommandItem();
      commandItem3.command = "AT+LASERCAMERAEXTRINSIC=?";
      commandItem3.responseHeader = "+LASERCAMERAEXTRINSIC";
      commandItem3.sendMode = 3;
      commandItem3.waitMode = -1;
      commandItem3.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
      commandList.add(commandItem3);
    }

    // The factory calibration app skips the camera parameter queries and the tilt refresh below;
    // every other app ID gets them when the device and work-mode conditions match.
    if (AppUtils.getAppId() != AppId.APP_ID_FACTORY_CALIBRATION) {
      if (AppContext2.getInstance().getDeviceType() == DeviceType.TYPE_FMI) {
        // 查询AR相机参数
        CommandItem commandItem3 = new CommandItem();
        commandItem3.command = "AT+ARCAMERAPARAM=?";
        commandItem3.responseHeader = "+ARCAMERAPARAM";
        commandItem3.sendMode = 10;
        commandItem3.waitMode = 9;
        commandItem3.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commandList.add(commandItem3);
      }

      if (AppContext2.getInstance().getProtocolType().isFmiCapable()) {
        // 查询激光相机参数
        CommandItem commandItem3 = new CommandItem();
        commandItem3.command = "AT+LASERCAMERAPARAM=?";
        commandItem3.responseHeader = "+LASERCAMERAPARAM";
        commandItem3.sendMode = 10;
        commandItem3.waitMode = 9;
        commandItem3.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commandList.add(commandItem3);
      }

      // Only in Rover work mode are the tilt commands appended, so the device's tilt settings are
      // refreshed.
      if (AppContext2.getInstance().workState.workMode == WorkMode2.Rover) {
        //设置倾斜安置参数
        ArrayList<CommandItem> antennaCommandItems = getAntennaCommands(AntennaConfig.getInstance().getMeasureModeType(), AntennaConfig.getInstance().getCorrectedHeight(), AntennaConfig.getInstance().getHeight());
        commandList.addAll(antennaCommandItems);
      }
    }
    return commandList;
  }

  @Override
  public ArrayList<CommandItem> getConnectCommands(NtripConfig ntripConfig, ThreeFieldSetting threeFiledRbs, CommandContext commandContext) {
    return null;
  }

  @Override
  public ArrayList<CommandItem> getRoverCommands(AntennaHeightSettings roverSettings, RadioSettings connection) {
    ArrayList<CommandItem> commandList = new ArrayList<>();

    CommandItem commandItem = new CommandItem();
    // The elevation mask comes from roverSettings.precision and is formatted with %d, so the field
    // must be an integral type.
    commandItem.command = TextFormat.format2("AT+ELEMASK=%d", roverSettings.precision);
    commandItem.responseHeader = "OK";
    commandItem.sendMode = 10;
    commandItem.waitMode = 9;
    commandItem.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
    commandList.add(commandItem);

    /**
     * Source link type
     */
    int nLink = 0;
    // For any link type other than PPP, Network or UHF, LINK=0 is sent and PROTOCOL is left out,
    // because nProtocol stays -1.
    int nProtocol = -1;
    // PPP sets only the link number; it sends no NTRIP or radio command and no PROTOCOL.
    if (connection.linkType == DataLinkType.PPP) {
      // PPP uses link 7 when ntripConfig.second is 2 and link 6 for every other value.
      if (connection.ntripConfig.second == 2) {
        nLink = 7;
      } else {
        nLink = 6;
      }
    } else if (connection.linkType == DataLinkType.Network) {
      // Over Wi-Fi, the SSID and password are taken from serverInfo and the link is 2; any other
      // network type uses link 1. Both cases then use protocol 4 and send NTRIP.
      if (connection.defaultRadio.simType == NetworkType.TYPE_WIFI) {
        // AT+WIFI=ssid,password\r\n
        commandItem = new CommandItem();
        commandItem.command =
            TextFormat.format2("AT+WIFI=%s,%s", connection.defaultRadio.serverInfo.userName, connection.defaultRadio.serverInfo.password);
        commandItem.responseHeader = "OK";
        commandItem.sendMode = 10;
        commandItem.waitMode = -1;
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
        commandList.add(commandItem);

        nLink = 2;
      } else {
        nLink = 1;
      }
      nProtocol = 4;

      // AT+NTRIP=1,8083,mountpoint,user,password\r\n
      commandItem = new CommandItem();
      // NTRIP fields in order: mode, port, mountpoint, user and secret. The base builder sends
      // getRemark() in the last field instead.
      commandItem.command =
          TextFormat.format2("AT+NTRIP=%s,%d,%s,%s,%s", connection.defaultRadio.mode, connection.defaultRadio.port, connection.defaultRadio.mountpoint,
              connection.defaultRadio.user, connection.defaultRadio.secret);
      commandItem.responseHeader = "OK";
      commandItem.sendMode = 10;
      commandItem.waitMode = 9;
      commandItem.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
      commandList.add(commandItem);

    } else if (connection.linkType == DataLinkType.UHF) {
      nLink = 5;
      nProtocol = 6;

      if (AppContext2.getInstance().deviceInfo.satelliteSettings.radioModule.equals("HX")) {
        // 空中波特率转换为档位编号
        int nBand = 2;
        switch (connection.protocolConfig.baudRate) {
          case 4800:
            nBand = 0;
            break;
          case 9600:
            nBand = 2;
            break;
          case 19200:
            nBand = 4;
            break;
          case 11000:
            nBand = 5;
            break;
          case 12000:
            nBand = 6;
            break;
          case 15000:
            nBand = 7;
            break;
          case 18000:
            nBand = 8;
            break;
        }

        commandItem = new CommandItem();
        // HX radio fields: channel index, frequency to 5 decimals, 0, band and 2. The base builder
        // sends 1 in the last field.
        commandItem.command = TextFormat.format2("AT+RADIOHX=%s,%s,%d,%d,%d", connection.protocolConfig.getChannelIndex(),
            TextFormat.formatDecimals(connection.protocolConfig.getFrequency(), 5, true), 0, nBand, 2);
        commandItem.responseHeader = "OK";
        commandItem.sendMode = 10;
        commandItem.waitMode = 9;
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
        commandList.add(commandItem);

      } else {
        // AT+RADIO=439.200,2\r\n
        commandItem = new CommandItem();
        // Non-HX radios get the frequency to 5 decimals together with the configured dataRate.
        commandItem.command = TextFormat.format2("AT+RADIO=%s,%d", TextFormat.formatDecimals(connection.protocolConfig.getFrequency(), 5, true),
            connection.protocolConfig.dataRate);
        commandItem.responseHeader = "OK";
        commandItem.sendMode = 10;
        commandItem.waitMode = 9;
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
        commandList.add(commandItem);
      }
    }
    commandItem = new CommandItem();
    // LINK is sent after the link-specific setup, whichever branch ran, carrying the nLink value
    // chosen above.
    commandItem.command = TextFormat.format2("AT+LINK=%d", nLink);
    commandItem.responseHeader = "OK";
    commandItem.sendMode = 10;
    commandItem.waitMode = 9;
    commandItem.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
    commandList.add(commandItem);

    // Only Network (4) and UHF (6) set nProtocol, so only those link types send AT+PROTOCOL.
    if (nProtocol >= 0) {
      commandItem = new CommandItem();
      commandItem.command = TextFormat.format2("AT+PROTOCOL=%d", nProtocol);
      commandItem.responseHeader = "OK";
      commandItem.sendMode = 10;
      commandItem.waitMode = 9;
      commandItem.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
      commandList.add(commandItem);
    }

    if (supportsRecordSettings()) {
      // With recording enabled, the point name comes from roverSettings.code and the record
      // frequency is 1000 / duration. Examples: duration 200 gives "5.0" and 1000 gives "1.0"; 0
      // gives Infinity. The record duration is set to 0.
      if (roverSettings.enabled) {
        commandItem = new CommandItem();
        commandItem.command = TextFormat.format2("AT+POINTNAME=%s", roverSettings.code);
        commandItem.responseHeader = "OK";
        commandItem.sendMode = 10;
        commandItem.waitMode = 9;
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
        commandList.add(commandItem);

        commandItem = new CommandItem();
        commandItem.command = TextFormat.format2("AT+RECORDFREQUENCY=%s", TextFormat.formatWithPrecision(1000.0 / roverSettings.duration, true));
        commandItem.responseHeader = "OK";
        commandItem.sendMode = 10;
        commandItem.waitMode = 9;
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
        commandList.add(commandItem);

        commandItem = new CommandItem();
        commandItem.command = "AT+RECORDDURATION=0";
        commandItem.responseHeader = "OK";
        commandItem.sendMode = 10;
        commandItem.waitMode = 9;
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
        commandList.add(commandItem);

      }

      //是否启用PPK
      commandItem = new CommandItem();
      // PPK is sent whether recording is on or off; it carries the enabled flag as 1 or 0.
      commandItem.command = TextFormat.format2("AT+PPK=%d", (roverSettings.enabled ? 1 : 0));
      commandItem.responseHeader = "OK";
      commandItem.sendMode = 10;
      commandItem.waitMode = 9;
      commandItem.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
      commandList.add(commandItem);
    }

    // 倾斜模式时需要刷新天线高
    if (SoftwareSettings.getInstance().getValidCoordinateSensorMode() == MeasureMode2.MODE_SENSOR_INS) {
      //设置倾斜安置参数
      ArrayList<CommandItem> antennaCommandItems = getAntennaCommands(AntennaConfig.getInstance().getMeasureModeType(), AntennaConfig.getInstance().getCorrectedHeight(), AntennaConfig.getInstance().getHeight());
      commandList.addAll(antennaCommandItems);
    }

    commandItem = new CommandItem();
    // Rover mode is 0 and is appended after every parameter command.
    commandItem.command = TextFormat.format2("AT+MODE=%d", 0);
    commandItem.responseHeader = "OK";
    commandItem.sendMode = 10;
    commandItem.waitMode = 9;
    commandItem.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
    commandList.add(commandItem);


    // The link type is saved to the CORS config while the list is built, whether or not the
    // commands later succeed.
    CorsParamConfig.getInstance().setDataLinkType(connection.linkType);
    CorsParamConfig.getInstance().saveDefault();

    // The new profile starts as a copy of the current workState, so base and static settings carry
    // over; only the work mode, rover settings and connection are replaced. It is then copied back
    // into workState and saved under the product name.
    ReceiverProfile receiverProfile = new ReceiverProfile();
    receiverProfile.copyFrom(AppContext2.getInstance().workState);
    receiverProfile.workMode = WorkMode2.Rover;
    receiverProfile.roverSetting.copyFrom(roverSettings);
    receiverProfile.connection.copyFrom(connection);

    AppContext2.getInstance().workState.copyFrom(receiverProfile);
    DeviceConfigManager.getInstance().saveGeoConfig(SoftwareLicense.getInstance().getProductName(), receiverProfile);

    return commandList;
  }

  @Override
  public ArrayList<CommandItem> getAntennaCommands(HeightMeasureMode measureMode, double correctedHeight, double oldHeight) {
    ArrayList<CommandItem> commandList = new ArrayList<>();

    CommandItem commandItem = new CommandItem();
    commandItem.command = TextFormat.format2("AT+TILT=%d,%d", (SoftwareSettings.getInstance().getValidCoordinateSensorMode() == MeasureMode2.MODE_SENSOR_INS ? 1 : 0),
        (int) Math.round(AntennaConfig.getInstance().getHeight() * 1000));
    commandItem.responseHeader = "OK";
    commandItem.sendMode = 10;
    commandItem.waitMode = 9;
    commandItem.description = AppUtils.getStringRes(R.string.command_function_set_ant_height);
    commandList.add(commandItem);

    return commandList;
  }

  @Override
  public ArrayList<CommandItem> getBaseCommands(BaseSettings baseSettings, RadioSettings connection) {
    ArrayList<CommandItem> commandList = new ArrayList<>();
    CommandItem commandItem = new CommandItem();

    // Only REPEAT mode sends a fixed position: latitude and longitude to 9 decimals and height to
    // 4. This item waits for the "+BASEPOS" header, not "OK".
    if (baseSettings.mode == BaseStartMode.REPEAT) {
      commandItem.command = TextFormat.format2("AT+BASEPOS=%.9f,%.9f,%.4f",
          baseSettings.baseCoord.getLatitude(),
          baseSettings.baseCoord.getLongitude(),
          baseSettings.baseCoord.getHeight());
      commandItem.responseHeader = "+BASEPOS";
      commandItem.sendMode = 10;
      commandItem.waitMode = 9;
      commandItem.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
      commandList.add(commandItem);
    }

    commandItem = new CommandItem();
    // The PDOP threshold is taken from baseSettings.minSpacing, and the elevation mask below from
    // baseSettings.interval.
    commandItem.command = TextFormat.format2("AT+PDOPTHRESHOLD=%s", TextFormat.formatWithPrecision(baseSettings.minSpacing, true));
    commandItem.responseHeader = "OK";
    commandItem.sendMode = 10;
    commandItem.waitMode = 9;
    commandItem.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
    commandList.add(commandItem);

    commandItem = new CommandItem();
    commandItem.command = TextFormat.format2("AT+ELEMASK=%d", baseSettings.interval);
    commandItem.responseHeader = "OK";
    commandItem.sendMode = 10;
    commandItem.waitMode = 9;
    commandItem.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
    commandList.add(commandItem);

    /**
     * Source link type
     */
    int nLink = 1;
    int nProtocol = -1;
    if (connection.linkType == DataLinkType.Network) {
      if (connection.defaultRadio.simType == NetworkType.TYPE_WIFI) {
        // AT+WIFI=ssid,password\r\n
        commandItem = new CommandItem();
        commandItem.command =
            TextFormat.format2("AT+WIFI=%s,%s", connection.defaultRadio.serverInfo.userName, connection.defaultRadio.serverInfo.password);
        commandItem.responseHeader = "OK";
        commandItem.sendMode = 10;
        commandItem.waitMode = 9;
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
        commandList.add(commandItem);

        nLink = 2;
      } else {
        nLink = 1;
      }
      nProtocol = 4;

      // AT+NTRIP=0,8081,mountpoint,user,password\r\n
      commandItem = new CommandItem();
      // The last NTRIP field is connection.defaultRadio.getRemark(), where the rover builder uses
      // secret.
      commandItem.command = TextFormat.format2("AT+NTRIP=%s,%d,%s,%s,%s", connection.defaultRadio.mode, connection.defaultRadio.port, connection.defaultRadio.mountpoint,
          connection.defaultRadio.user, connection.defaultRadio.getRemark());
      commandItem.responseHeader = "OK";
      commandItem.sendMode = 10;
      commandItem.waitMode = 9;
      commandItem.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
      commandList.add(commandItem);

    } else if (connection.linkType == DataLinkType.UHF) {
      nLink = 5;
      nProtocol = 6;

      if (AppContext2.getInstance().deviceInfo.satelliteSettings.radioModule.equals("HX")) {
        // 空中波特率转换为档位编号
        int nBand = 2;
        switch (connection.protocolConfig.baudRate) {
          case 4800:
            nBand = 0;
            break;
          case 9600:
            nBand = 2;
            break;
          case 19200:
            nBand = 4;
            break;
          case 11000:
            nBand = 5;
            break;
          case 12000:
            nBand = 6;
            break;
          case 15000:
            nBand = 7;
            break;
          case 18000:
            nBand = 8;
            break;
        }

        commandItem = new CommandItem();
        commandItem.command = TextFormat.format2("AT+RADIOHX=%s,%s,%d,%d,%d", connection.protocolConfig.getChannelIndex(),
            TextFormat.formatDecimals(connection.protocolConfig.getFrequency(), 5, true), 0, nBand, 1);
        commandItem.responseHeader = "OK";
        commandItem.sendMode = 10;
        commandItem.waitMode = 9;
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
        commandList.add(commandItem);

      } else {
        // AT+RADIO=439.200,2\r\n
        commandItem = new CommandItem();
        commandItem.command = TextFormat.format2("AT+RADIO=%s,%d", TextFormat.formatDecimals(connection.protocolConfig.getFrequency(), 5, true),
            connection.protocolConfig.dataRate);
        commandItem.responseHeader = "OK";
        commandItem.sendMode = 10;
        commandItem.waitMode = 9;
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
        commandList.add(commandItem);

      }
    }

    commandItem = new CommandItem();
    commandItem.command = TextFormat.format2("AT+LINK=%d", nLink);
    commandItem.responseHeader = "OK";
    commandItem.sendMode = 10;
    commandItem.waitMode = 9;
    commandItem.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
    commandList.add(commandItem);

    if (nProtocol >= 0) {
      commandItem = new CommandItem();
      commandItem.command = TextFormat.format2("AT+PROTOCOL=%d", nProtocol);
      commandItem.responseHeader = "OK";
      commandItem.sendMode = 10;
      commandItem.waitMode = 9;
      commandItem.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
      commandList.add(commandItem);
    }


    if (supportsRecordSettings()) {
      // repeatEnabled controls recording here. The point name comes from baseSettings.password and
      // the frequency is 1000 / sampleRate; for example, a sampleRate of 1000 gives "1.0".
      if (baseSettings.repeatEnabled) {
        commandItem = new CommandItem();
        commandItem.command = TextFormat.format2("AT+POINTNAME=%s", baseSettings.password);
        commandItem.responseHeader = "OK";
        commandItem.sendMode = 10;
        commandItem.waitMode = 9;
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
        commandList.add(commandItem);

        commandItem = new CommandItem();
        commandItem.command = TextFormat.format2("AT+RECORDFREQUENCY=%s", TextFormat.formatWithPrecision(1000.0 / baseSettings.sampleRate, true));
        commandItem.responseHeader = "OK";
        commandItem.sendMode = 10;
        commandItem.waitMode = 9;
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
        commandList.add(commandItem);

        commandItem = new CommandItem();
        commandItem.command = "AT+RECORDDURATION=0";
        commandItem.responseHeader = "OK";
        commandItem.sendMode = 10;
        commandItem.waitMode = 9;
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
        commandList.add(commandItem);

      }

      commandItem = new CommandItem();
      commandItem.command = TextFormat.format2("AT+PPK=%d", (baseSettings.repeatEnabled ? 1 : 0));
      commandItem.responseHeader = "OK";
      commandItem.sendMode = 10;
      commandItem.waitMode = 9;
      commandItem.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
      commandList.add(commandItem);

    }

    commandItem = new CommandItem();
    // DYNAMIC and REPEAT both map to mode 2, and every other start mode maps to 1.
    commandItem.command = TextFormat.format2("AT+MODE=%d", (baseSettings.mode == BaseStartMode.DYNAMIC || baseSettings.mode == BaseStartMode.REPEAT ? 2 : 1));
    commandItem.responseHeader = "OK";
    commandItem.sendMode = 10;
    commandItem.waitMode = 9;
    commandItem.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
    commandList.add(commandItem);

    // Unlike the rover builder, this one does not update CorsParamConfig. Only the work mode, base
    // settings and connection replace the values copied from workState.
    ReceiverProfile receiverProfile = new ReceiverProfile();
    receiverProfile.copyFrom(AppContext2.getInstance().workState);
    receiverProfile.workMode = WorkMode2.Base;
    receiverProfile.baseSetting.copyFrom(baseSettings);
    receiverProfile.connection.copyFrom(connection);

    AppContext2.getInstance().workState.copyFrom(receiverProfile);
    DeviceConfigManager.getInstance().saveGeoConfig(SoftwareLicense.getInstance().getProductName(), receiverProfile);

    return commandList;
  }

  @Override
  public ArrayList<CommandItem> getRadioFrequencyCommands(RadioConfig2 radioConfig2) {
    ArrayList<CommandItem> commandList = new ArrayList<>();

    String stationName = radioConfig2.formatFrequencies();
    AppContext2.getInstance().workState.connection.protocolConfig.parseFrequencies(stationName);
    SoftwareSettings.getInstance().setDefaultFrequencyString(stationName);
    SoftwareSettings.getInstance().saveConfig();
    EventDispatcher.postConnected();
    return commandList;
  }

  @Override
  public ArrayList<CommandItem> getStaticCommands(RadioConfig config2) {
    ArrayList<CommandItem> commandList = new ArrayList<>();

    // 设置静态配置
    if (!supportsRecordSettings()) {
      CommandItem commandItem3 = new CommandItem();
      commandItem3.command = TextFormat.format2("AT+STATIC=%s,%s", config2.pin, TextFormat.formatWithPrecision(1000 / config2.timeout, true));
      commandItem3.responseHeader = "OK";
      commandItem3.sendMode = 10;
      commandItem3.waitMode = 9;
      commandItem3.description = AppUtils.getStringRes(R.string.command_function_set_static_mode_output);
      commandList.add(commandItem3);

    } else {

      // 点名, Eg:"A1"
      CommandItem commandItem3 = new CommandItem();
      // The point name is taken from config2.pin.
      commandItem3.command = TextFormat.format2("AT+POINTNAME=%s", config2.pin);
      commandItem3.responseHeader = "OK";
      commandItem3.sendMode = 10;
      commandItem3.waitMode = 9;
      commandItem3.description = AppUtils.getStringRes(R.string.command_function_set_static_mode_output);
      commandList.add(commandItem3);

      // 记录历元间隔, Eg:"1"
      commandItem3 = new CommandItem();
      // The record frequency is 1000 / config2.timeout. Examples: a timeout of 1000 gives "1.0"
      // and 200 gives "5.0".
      commandItem3.command = TextFormat.format2("AT+RECORDFREQUENCY=%s", TextFormat.formatWithPrecision(1000.0 / config2.timeout, true));
      commandItem3.responseHeader = "OK";
      commandItem3.sendMode = 10;
      commandItem3.waitMode = 9;
      commandItem3.description = AppUtils.getStringRes(R.string.command_function_set_static_mode_output);
      commandList.add(commandItem3);

      // PDOP门限, Eg:"1.0"
      commandItem3 = new CommandItem();
      // The PDOP threshold comes from config2.interval, the record duration below from
      // config2.frequency, and the elevation mask from config2.reconnectTimes.
      commandItem3.command = TextFormat.format2("AT+PDOPTHRESHOLD=%s", TextFormat.formatWithPrecision(config2.interval, true));
      commandItem3.responseHeader = "OK";
      commandItem3.sendMode = 10;
      commandItem3.waitMode = 9;
      commandItem3.description = AppUtils.getStringRes(R.string.command_function_set_static_mode_output);
      commandList.add(commandItem3);

      // 记录时长
      commandItem3 = new CommandItem();
      commandItem3.command = TextFormat.format2("AT+RECORDDURATION=%d", config2.frequency);
      commandItem3.responseHeader = "OK";
      commandItem3.sendMode = 10;
      commandItem3.waitMode = 9;
      commandItem3.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
      commandList.add(commandItem3);

      // 卫星截至高度角, Eg:"10"
      commandItem3 = new CommandItem();
      commandItem3.command = TextFormat.format2("AT+ELEMASK=%d", config2.reconnectTimes);
      commandItem3.responseHeader = "OK";
      commandItem3.sendMode = 10;
      commandItem3.waitMode = 9;
      commandItem3.description = AppUtils.getStringRes(R.string.command_function_set_static_mode_output);
      commandList.add(commandItem3);

      // 天线量测位置, 相位中心为"1", 其他为"0"
      commandItem3 = new CommandItem();
      // Only the PHASE_CENTER measure mode sends 1; every other mode sends 0.
      commandItem3.command =
        TextFormat.format2("AT+ANTMEASURE=%d", (config2.antenna.getType() == HeightMeasureMode.PHASE_CENTER ? 1 : 0));
      commandItem3.responseHeader = "OK";
      commandItem3.sendMode = 10;
      commandItem3.waitMode = 9;
      commandItem3.description = AppUtils.getStringRes(R.string.command_function_set_static_mode_output);
      commandList.add(commandItem3);

      // 天线高, 单位毫米
      commandItem3 = new CommandItem();
      // Antenna height is sent rounded to whole millimetres: 2.03 m becomes 2030.
      commandItem3.command = TextFormat.format2("AT+ANTHEIGHT=%d", (int) Math.round(config2.antenna.getHeight() * 1000));
      commandItem3.responseHeader = "OK";
      commandItem3.sendMode = 10;
      commandItem3.waitMode = 9;
      commandItem3.description = AppUtils.getStringRes(R.string.command_function_set_static_mode_output);
      commandList.add(commandItem3);
    }

    // Static mode
    CommandItem commandItem = new CommandItem();
    // Static mode is 4 and is sent after the parameters in either branch.
    commandItem.command = TextFormat.format2("AT+MODE=%d", 4);
    commandItem.responseHeader = "OK";
    commandItem.sendMode = 10;
    commandItem.waitMode = 9;
    commandItem.description = AppUtils.getStringRes(R.string.command_function_set_static_mode_output);
    commandList.add(commandItem);

    // Only the work mode and static settings replace the values copied from workState; the
    // existing connection and rover and base settings are kept.
    ReceiverProfile receiverProfile = new ReceiverProfile();
    receiverProfile.copyFrom(AppContext2.getInstance().workState);
    receiverProfile.workMode = WorkMode2.Static;
    receiverProfile.staticSetting.copyFrom(config2);

    AppContext2.getInstance().workState.copyFrom(receiverProfile);
    DeviceConfigManager.getInstance().saveGeoConfig(SoftwareLicense.getInstance().getProductName(), receiverProfile);

    return commandList;
  }

  @Override
  public ArrayList<CommandItem> getOptionCommands(OptionFlags gnssFlags) {
    ArrayList<CommandItem> list = new ArrayList<>();
    CommandItem commandItem = new CommandItem();
    commandItem.command = TextFormat.format2("GNSSGP %d", (gnssFlags.active ? 1 : 0));
    commandItem.responseHeader = "OK";
    commandItem.sendMode = 3;
    commandItem.waitMode = 9;
    commandItem.description = AppUtils.getStringRes(R.string.command_function_set_used_gps);
    list.add(commandItem);

    commandItem = new CommandItem();
    commandItem.command = TextFormat.format2("GNSSBD %d", (gnssFlags.isModeOne() ? 1 : 0));
    commandItem.responseHeader = "OK";
    commandItem.sendMode = 3;
    commandItem.waitMode = 9;
    commandItem.description = AppUtils.getStringRes(R.string.command_function_set_used_beidou);
    list.add(commandItem);

    commandItem = new CommandItem();
    commandItem.command = TextFormat.format2("GNSSGL %d", (gnssFlags.visible ? 1 : 0));
    commandItem.responseHeader = "OK";
    commandItem.sendMode = 3;
    commandItem.waitMode = 9;
    commandItem.description = AppUtils.getStringRes(R.string.command_function_set_used_glonass);
    list.add(commandItem);

    commandItem = new CommandItem();
    commandItem.command = TextFormat.format2("GNSSGA %d", (gnssFlags.reverse ? 1 : 0));
    commandItem.responseHeader = "OK";
    commandItem.sendMode = 3;
    commandItem.waitMode = 9;
    commandItem.description = AppUtils.getStringRes(R.string.command_function_set_used_galileo);
    list.add(commandItem);

    commandItem = new CommandItem();
    commandItem.command = TextFormat.format2("GNSSQZ %d", (gnssFlags.locked ? 1 : 0));
    commandItem.responseHeader = "OK";
    commandItem.sendMode = 3;
    commandItem.waitMode = 9;
    commandItem.description = AppUtils.getStringRes(R.string.command_function_set_used_qzss);
    list.add(commandItem);

    commandItem = new CommandItem();
    commandItem.command = TextFormat.format2("GNSSSB %d", (gnssFlags.isLevelOne() ? 1 : 0));
    commandItem.responseHeader = "OK";
    commandItem.sendMode = 3;
    commandItem.waitMode = 9;
    commandItem.description = AppUtils.getStringRes(R.string.command_function_set_used_sbas);
    list.add(commandItem);

    // The flags are copied into the shared mode setting and saved under the device code before the
    // list is returned.
    AppContext2.getInstance().modeSetting.copyFrom(gnssFlags);
    DeviceConfigManager.getInstance().saveSateConfig(AppContext2.getInstance().deviceInfo.deviceCode, gnssFlags);
    return list;
  }

}
