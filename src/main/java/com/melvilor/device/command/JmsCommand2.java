/*
 * Builds the checksummed ASCII command lines that query and configure a receiver speaking the JMS
 * text protocol, and answers a few capability questions for the DeviceCommand2 base. Every line
 * passes through addChecksum, which wraps it as #body*XX, and each CommandItem pairs that line
 * with the '@'-prefixed header expected back. getRoverCommands and getBaseCommands each put their
 * own mode lines ahead of the shared networkAndRadioCommands list. While building the list, they
 * also store the data link type and write an updated ReceiverProfile into AppContext2's shared
 * workState and into DeviceConfigManager. Antenna commands depend on the software's current sensor
 * mode and come out empty outside INS mode.
 */
package com.melvilor.device.command;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.software.settings.CorsParamConfig;
import com.melvilor.software.settings.MeasureMode2;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.software.settings.AntennaConfig;
import com.melvilor.software.SoftwareLicense;
import com.melvilor.device.setting.DeviceConfigManager;
import app.device.config.AntennaHeightSettings;
import app.device.config.BaseSettings;
import app.device.config.BaseStartMode;
import app.device.config.CommandContext;
import app.device.config.DataLinkType;
import app.device.config.HeightMeasureMode;
import app.device.config.NtripConfig;
import app.device.config.OptionFlags;
import app.device.config.RadioConfig;
import app.device.config.RadioConfig2;
import app.device.config.RadioSettings;
import app.device.config.ReceiverProfile;
import app.device.config.ThreeFieldSetting;
import app.device.config.WorkMode2;

import java.util.ArrayList;

public class JmsCommand2 extends DeviceCommand2 {
   @Override
   public CommandType getType() {
      return CommandType.TYPE_COMMAND_JMS;
   }

   @Override
   public ArrayList<CommandItem> getStartCommands() {
      // Five read-only GET queries in a fixed order. The expected response header is the query
      // text prefixed with '@', whereas the sent line is wrapped by addChecksum with a leading
      // '#'.
      ArrayList<CommandItem> list = new ArrayList<>();

      {
         CommandItem item = new CommandItem();
         item.command = addChecksum("JMS,GET,BASE");
         item.responseHeader = "@JMS,GET,BASE";
         // All five queries use send mode 3 and wait mode 9, while the SET commands built
         // elsewhere in this class mostly use send mode 5.
         item.sendMode = 3;
         item.waitMode = 9;
         item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
         list.add(item);
      }

      {
         CommandItem item = new CommandItem();
         item.command = addChecksum("JMS,GET,GNSS");
         item.responseHeader = "@JMS,GET,GNSS";
         item.sendMode = 3;
         item.waitMode = 9;
         item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
         list.add(item);
      }

      {
         CommandItem item = new CommandItem();
         item.command = addChecksum("JMS,GET,GPRS");
         item.responseHeader = "@JMS,GET,GPRS";
         item.sendMode = 3;
         item.waitMode = 9;
         item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
         list.add(item);
      }

      {
         CommandItem item = new CommandItem();
         item.command = addChecksum("JMS,GET,RADIO");
         item.responseHeader = "@JMS,GET,RADIO";
         item.sendMode = 3;
         item.waitMode = 9;
         item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
         list.add(item);
      }

      {
         CommandItem item2 = new CommandItem();
         item2.command = addChecksum("JMS,GET,GNSS.IMU.LEVERAMGNSS");
         item2.responseHeader = "@JMS,GET,GNSS.IMU.LEVERAMGNSS";
         item2.sendMode = 3;
         item2.waitMode = 9;
         item2.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
         list.add(item2);
      }

      return list;
   }

   @Override
   public String getTitle() {
      // Returns the checksummed battery-level query with a trailing CRLF, which the CommandItem
      // lines built in this class do not carry.
      return addChecksum("JMS,GET,BASE.BATTERY_LEVEL") + "\r\n";
   }

   @Override
   public String getPrefix() {
      // Returns the checksummed power-off command, also terminated with CRLF.
      return addChecksum("JMS,SET,BASE.POWEROFF") + "\r\n";
   }

   @Override
   public boolean isEnabledT() {
      return true;
   }

   @Override
   public boolean hasApn() {
      return true;
   }

   @Override
   public boolean hasBasePdopLimit() {
      return false;
   }

   /**
    * Re-sends only the antenna settings, read from the AntennaConfig singleton at call time.
    * Because getAntennaCommands emits nothing unless the software is in INS sensor mode, the
    * result is an empty list in every other mode.
    */
   public ArrayList<CommandItem> currentCommands() {
      ArrayList<CommandItem> list = new ArrayList<>();

      // 发射/接收机高
      list.addAll(getAntennaCommands(AntennaConfig.getInstance().getMeasureModeType(), AntennaConfig.getInstance().getHeight(), AntennaConfig.getInstance().getCorrectedHeight()));

      return list;	 
   }

   @Override
   public ArrayList<CommandItem> getStaticCommands(RadioConfig radioConfig) {
      // Returns null rather than an empty list, as do pendingCommands, getRadioFrequencyCommands
      // and getConnectCommands, so callers must check for null before iterating.
      return null;
   }

   public ArrayList<CommandItem> pendingCommands() {
      return null;
   }

   @Override
   public ArrayList<CommandItem> getRadioFrequencyCommands(RadioConfig2 type) {
      return null;
   }

   @Override
   public ArrayList<CommandItem> getConnectCommands(NtripConfig ntrip, ThreeFieldSetting istFieldsettings, CommandContext context) {
      return null;
   }

   @Override
   public int getMaxRetries() {
      // Zero retries are requested for this device.
      return 0;
   }

   @Override
   public ArrayList<CommandItem> getOptionCommands(OptionFlags optionFlags) {
      ArrayList<CommandItem> list = new ArrayList<>();

      // Each of the six systems lands in exactly one of two '|'-separated lists: enabled ones in
      // sActiveSatellite, disabled ones in sUnlockedSatelliteList. A separator is added only when
      // the list already has an entry, so neither list starts or ends with '|'.
      String sActiveSatellite = "";
      String sUnlockedSatelliteList = "";

      // logic test for GPS
      if (optionFlags.active) {
         // GPS is decided by optionFlags.active. The later systems come from bit 0 and bit 1 of
         // optionFlags.mode and then from the visible, reverse and locked flags, in that order.
         sActiveSatellite += "GPS";
      }
      else {
         sUnlockedSatelliteList += "GPS";
      }

      // Bit test on mode: 0x03 enables both BD2 and BD3, 0x02 enables only BD3, and 0x00 puts both
      // in the lockout list.
      if ((optionFlags.mode & 0x01) > 0) {
         if (!sActiveSatellite.isEmpty()) {
            sActiveSatellite += "|";
         }

         sActiveSatellite += "BD2";
      }
      else {
         if (!sUnlockedSatelliteList.isEmpty()) {
            sUnlockedSatelliteList += "|";
         }

         sUnlockedSatelliteList += "BD2";
      }

      if ((optionFlags.mode & 0x02) > 0) {
         if (!sActiveSatellite.isEmpty()) {
            sActiveSatellite += "|";
         }

         sActiveSatellite += "BD3";
      }
      else {
         if (!sUnlockedSatelliteList.isEmpty()) {
            sUnlockedSatelliteList += "|";
         }

         sUnlockedSatelliteList += "BD3";
      }

      if (optionFlags.visible) {
         if (!sActiveSatellite.isEmpty()) {
            sActiveSatellite += "|";
         }

         sActiveSatellite += "GLONASS";
      }
      else {
         if (!sUnlockedSatelliteList.isEmpty()) {
            sUnlockedSatelliteList += "|";
         }

         sUnlockedSatelliteList += "GLONASS";
      }

      if (optionFlags.reverse) {
         if (!sActiveSatellite.isEmpty()) {
            sActiveSatellite += "|";
         }

         sActiveSatellite += "GALILEO";
      }
      else {
         if (!sUnlockedSatelliteList.isEmpty()) {
            sUnlockedSatelliteList += "|";
         }

         sUnlockedSatelliteList += "GALILEO";
      }

      if (optionFlags.locked) {
         if (!sActiveSatellite.isEmpty()) {
            sActiveSatellite += "|";
         }

         sActiveSatellite += "QZSS";
      }
      else {
         if (!sUnlockedSatelliteList.isEmpty()) {
            sUnlockedSatelliteList += "|";
         }

         sUnlockedSatelliteList += "QZSS";
      }

      // Example: active true, mode 0x01, visible false, reverse true and locked false give active
      // "GPS|BD2|GALILEO" and unlocked "BD3|GLONASS|QZSS", so both commands are emitted, the
      // lockout first. When all six settings agree, one list stays empty and its command is
      // skipped.
      if (!sUnlockedSatelliteList.isEmpty()) {
         CommandItem item = new CommandItem();
         item.command = addChecksum(TextFormat.format2("JMS,SET,GNSS.LOCKOUT_SYS,%s", sUnlockedSatelliteList));
         item.responseHeader = "@JMS,SET,GNSS.LOCKOUT_SYS";
         item.sendMode = 5;
         item.waitMode = 9;
         item.description = AppUtils.getStringRes(R.string.command_function_set_used_sate);
         list.add(item);
      }

      // Since every system is in one list or the other, at least one of these two commands is
      // produced on every call.
      if (!sActiveSatellite.isEmpty()) {
         CommandItem item = new CommandItem();
         item.command = addChecksum(TextFormat.format2("JMS,SET,GNSS.UNLOCKOUT_SYS,%s", sActiveSatellite));
         item.responseHeader = "@JMS,SET,GNSS.UNLOCKOUT_SYS";
         item.sendMode = 5;
         item.waitMode = 9;
         item.description = AppUtils.getStringRes(R.string.command_function_set_used_sate);
         list.add(item);
      }

      return list;
   }

   @Override
   public ArrayList<CommandItem> getRoverCommands(AntennaHeightSettings antennaHeightSettings, RadioSettings radioSettings) {
      ArrayList<CommandItem> list = new ArrayList<>();

      // 卫星高度角
      {
         CommandItem item = new CommandItem();
         // The cutoff value sent to the receiver is taken from antennaHeightSettings.precision and
         // formatted with %d.
         item.command = addChecksum(TextFormat.format2("JMS,SET,GNSS.CUTOFF,%d", antennaHeightSettings.precision));
         item.responseHeader = "@JMS,SET,GNSS.CUTOFF";
         item.sendMode = 5;
         item.waitMode = 9;
         item.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
         list.add(item);
      }

      // 移动站
      {
         CommandItem item = new CommandItem();
         // Puts the receiver in MOVE mode before the data link lines that follow.
         item.command = addChecksum(TextFormat.format2("JMS,SET,GNSS.MODE,%s", "MOVE"));
         item.responseHeader = "@JMS,SET,GNSS.MODE";
         item.sendMode = 5;
         item.waitMode = 9;
         item.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
         list.add(item);
      }

      // isTx false makes the radio work as RX and takes the NTRIP mount point from the mountpoint
      // field.
      list.addAll(networkAndRadioCommands(radioSettings, false));

      // These persistence steps run while the list is built, before any of the returned commands
      // has been sent.
      CorsParamConfig.getInstance().setDataLinkType(radioSettings.linkType);
      CorsParamConfig.getInstance().saveDefault();

      // Copies the whole current workState first so its other fields are kept, then overrides only
      // workMode. Writing it back to workState and saving it under the license config key keeps
      // the in-memory and stored profiles the same.
      ReceiverProfile info = new ReceiverProfile();
      info.copyFrom(AppContext2.getInstance().workState);
      info.workMode = WorkMode2.Rover;
      // 更新当前配置
      AppContext2.getInstance().workState.copyFrom(info);
      // 另外保存一份配置
      DeviceConfigManager.getInstance().saveGeoConfig(SoftwareLicense.getInstance().getConfigKey(), info);
      return list;
   }

   /**
    * Shared by rover and base setup; isTx selects transmitter behaviour. The GPRS and RADIO enable
    * lines are always emitted, each ON only for its own link type, so choosing one link switches
    * the other off. The detailed parameters follow only for the selected type, so any other link
    * type yields just the two OFF lines.
    */
   protected ArrayList<CommandItem> networkAndRadioCommands(RadioSettings radioSettings, boolean isTx) {
      ArrayList<CommandItem> list = new ArrayList<>();

      {
         CommandItem item = new CommandItem();
         // ON only when the link type is Network; UHF and other types send OFF here.
         item.command = addChecksum(TextFormat.format2("JMS,SET,GPRS.ENABLE,%s", (radioSettings.linkType == DataLinkType.Network) ? "ON" : "OFF"));
         item.responseHeader = "@JMS,SET,GPRS.ENABLE";
         item.sendMode = 5;
         item.waitMode = 9;
         item.description = AppUtils.getStringRes(R.string.command_function_set_datalink_network_parmater);
         list.add(item);
      }

      if (radioSettings.linkType == DataLinkType.Network) {
         {
            CommandItem item = new CommandItem();
            // The APN name, user and password come from defaultRadio.apn and are inserted directly
            // after the comma without escaping, so a value containing a comma would add a field.
            item.command = addChecksum(TextFormat.format2("JMS,SET,GPRS.APN_NAME,%s", radioSettings.defaultRadio.apn.name));
            item.responseHeader = "@JMS,SET,GPRS.APN_NAME";
            item.sendMode = 5;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_apn_name);
            list.add(item);
         }

         {
            CommandItem item = new CommandItem();
            item.command = addChecksum(TextFormat.format2("JMS,SET,GPRS.APN_USER,%s", radioSettings.defaultRadio.apn.user));
            item.responseHeader = "@JMS,SET,GPRS.APN_USER";
            item.sendMode = 5;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_apn_user);
            list.add(item);
         }

         {
            CommandItem item = new CommandItem();
            item.command = addChecksum(TextFormat.format2("JMS,SET,GPRS.APN_PASS,%s", radioSettings.defaultRadio.apn.password));
            item.responseHeader = "@JMS,SET,GPRS.APN_PASS";
            item.sendMode = 5;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_apn_password);
            list.add(item);
         }

         {
            CommandItem item = new CommandItem();
            // Inside this branch linkType is always Network, so this line always sends ON.
            item.command = addChecksum(TextFormat.format2("JMS,SET,GPRS.NTRIP.ENABLE,%s", (radioSettings.linkType == DataLinkType.Network) ? "ON" : "OFF"));
            item.responseHeader = "@JMS,SET,GPRS.NTRIP.ENABLE";
            item.sendMode = 5;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_datalink_network_parmater);
            list.add(item);
         }

         {
            CommandItem item = new CommandItem();
            // Host and port go into a single field as host:port; for example, port 2101 produces
            // "GPRS.NTRIP.IP,<host>:2101".
            item.command = addChecksum(TextFormat.format2("JMS,SET,GPRS.NTRIP.IP,%s:%d", radioSettings.defaultRadio.host, radioSettings.defaultRadio.port));
            item.responseHeader = "@JMS,SET,GPRS.NTRIP.IP";
            item.sendMode = 5;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_datalink_network_parmater);
            list.add(item);
         }

         {
            CommandItem item = new CommandItem();
            // The NTRIP account and password come from defaultRadio.user and defaultRadio.secret,
            // not from the APN credentials sent above.
            item.command = addChecksum(TextFormat.format2("JMS,SET,GPRS.NTRIP.ACCOUNT,%s", radioSettings.defaultRadio.user));
            item.responseHeader = "@JMS,SET,GPRS.NTRIP.ACCOUNT";
            item.sendMode = 5;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_datalink_network_parmater);
            list.add(item);
         }

         {
            CommandItem item = new CommandItem();
            item.command = addChecksum(TextFormat.format2("JMS,SET,GPRS.NTRIP.PASSWORD,%s", radioSettings.defaultRadio.secret));
            item.responseHeader = "@JMS,SET,GPRS.NTRIP.PASSWORD";
            item.sendMode = 5;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_datalink_network_parmater);
            list.add(item);
         }

         {
            CommandItem item = new CommandItem();
            item.command = addChecksum(TextFormat.format2("JMS,SET,GPRS.NTRIP.MOUNT_POINT,%s", isTx ? radioSettings.defaultRadio.getRemark() : radioSettings.defaultRadio.mountpoint));  // 基站用remark, 移动站用挂载点
            item.responseHeader = "@JMS,SET,GPRS.NTRIP.MOUNT_POINT";
            item.sendMode = 5;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_datalink_network_parmater);
            list.add(item);
         }
      }

      // radio
      {
         CommandItem item = new CommandItem();
         // ON only for UHF, so a Network link turns the radio off.
         item.command = addChecksum(TextFormat.format2("JMS,SET,RADIO.ENABLE,%s", radioSettings.linkType == DataLinkType.UHF ? "ON" : "OFF"));
         item.responseHeader = "@JMS,SET,RADIO.ENABLE";
         item.sendMode = 5;
         item.waitMode = 9;
         item.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_uhf);
         list.add(item);
      }

      if (radioSettings.linkType == DataLinkType.UHF) {
         {
            CommandItem item = new CommandItem();
            // Protocol codes above 256 select LORA, and every other code selects FSK. The protocol
            // name line below is sent only for codes under 256, so a code of exactly 256 gets FSK
            // with no protocol line.
            item.command = addChecksum(TextFormat.format2("JMS,SET,RADIO.MODULATION,%s", radioSettings.protocolConfig.getProtocol().getCode() > 256 ? "LORA" : "FSK"));
            item.responseHeader = "@JMS,SET,RADIO.MODULATION";
            item.sendMode = 5;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_radio_mode);
            list.add(item);
         }

         if (radioSettings.protocolConfig.getProtocol().getCode() < 256) {
            CommandItem item = new CommandItem();
            item.command = addChecksum(TextFormat.format2("JMS,SET,RADIO.PROTOCOL,%s", radioSettings.protocolConfig.getProtocol().getName()));
            item.responseHeader = "@JMS,SET,RADIO.PROTOCOL";
            item.sendMode = 5;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_radio_mode);
            list.add(item);
         }

         {
            CommandItem item = new CommandItem();
            // The air baud rate from protocolConfig is sent as an integer.
            item.command = addChecksum(TextFormat.format2("JMS,SET,RADIO.AIR_BAUDRATE,%d", radioSettings.protocolConfig.baudRate));
            item.responseHeader = "@JMS,SET,RADIO.AIR_BAUDRATE";
            item.sendMode = 5;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_radio_info);
            list.add(item);
         }

         {
            CommandItem item = new CommandItem();
            // The frequency is written with five decimals; for example, 463.125 becomes
            // "463.12500".
            item.command = addChecksum(TextFormat.format2("JMS,SET,RADIO.FREQUENCY,%.5f", radioSettings.protocolConfig.getFrequency()));
            item.responseHeader = "@JMS,SET,RADIO.FREQUENCY";
            item.sendMode = 5;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_radio_info);
            list.add(item);
         }

         {
            CommandItem item = new CommandItem();
            // TX for the base path and RX for the rover path.
            item.command = addChecksum(TextFormat.format2("JMS,SET,RADIO.WORKMODE,%s", isTx ? "TX" : "RX"));
            item.responseHeader = "@JMS,SET,RADIO.WORKMODE";
            item.sendMode = 5;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_radio_info);
            list.add(item);
         }
      }

      return list;
   }

   @Override
   public ArrayList<CommandItem> getBaseCommands(BaseSettings baseSettings, RadioSettings radioSettings) {
      ArrayList<CommandItem> list = new ArrayList<>();

      // 卫星高度角
      {
         CommandItem item = new CommandItem();
         // The base cutoff value is taken from baseSettings.interval.
         item.command = addChecksum(TextFormat.format2("JMS,SET,GNSS.CUTOFF,%d", baseSettings.interval));
         item.responseHeader = "@JMS,SET,GNSS.CUTOFF";
         item.sendMode = 5;
         item.waitMode = 9;
         item.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
         list.add(item);
      }

      // 设置模式
      {
         CommandItem item = new CommandItem();
         item.command = addChecksum(TextFormat.format2("JMS,SET,GNSS.MODE,%s", "BASE"));
         item.responseHeader = "@JMS,SET,GNSS.MODE";
         item.sendMode = 5;
         item.waitMode = 9;
         item.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
         list.add(item);
      }

      // 基站ID
      {
         CommandItem item = new CommandItem();
         // stationName is sent as the base ID exactly as stored.
         item.command = addChecksum(TextFormat.format2("JMS,SET,GNSS.BASE.ID,%s", baseSettings.stationName));
         item.responseHeader = "@JMS,SET,GNSS.BASE.ID";
         item.sendMode = 5;
         item.waitMode = 9;
         item.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
         list.add(item);
      }

      // In REPEAT mode, the stored base coordinate goes out as latitude, longitude and height with
      // ten decimal places each. Any other start mode sends GNSS.BASE.POSAVE,OFF instead, with
      // wait mode -1, which no other item in this class uses.
      if (BaseStartMode.REPEAT == baseSettings.mode) {
         // 基站坐标
         {
            CommandItem item = new CommandItem();
            item.command = addChecksum(TextFormat.format2("JMS,SET,GNSS.BASE.LATITUDE,%.10f", baseSettings.baseCoord.getLatitude()));
            item.responseHeader = "@JMS,SET,GNSS.BASE.LATITUDE";
            item.sendMode = 5;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
            list.add(item);
         }

         {
            CommandItem item = new CommandItem();
            item.command = addChecksum(TextFormat.format2("JMS,SET,GNSS.BASE.LONGITUDE,%.10f", baseSettings.baseCoord.getLongitude()));
            item.responseHeader = "@JMS,SET,GNSS.BASE.LONGITUDE";
            item.sendMode = 5;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
            list.add(item);
         }

         {
            CommandItem item = new CommandItem();
            item.command = addChecksum(TextFormat.format2("JMS,SET,GNSS.BASE.ALTITUDE,%.10f", baseSettings.baseCoord.getHeight()));
            item.responseHeader = "@JMS,SET,GNSS.BASE.ALTITUDE";
            item.sendMode = 5;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
            list.add(item);
         }
      } else {
         {
            CommandItem item = new CommandItem();
            item.command = addChecksum(TextFormat.format2("JMS,SET,GNSS.BASE.POSAVE,%s", "OFF"));
            item.responseHeader = "@JMS,SET,GNSS.BASE.POSAVE";
            item.sendMode = 5;
            item.waitMode = -1;
            item.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
            list.add(item);
         }
      }

      // 基站启动模式
      {
         CommandItem item = new CommandItem();
         // Maps REPEAT to 1 and every other start mode to 0, matching the branch above.
         item.command = addChecksum(TextFormat.format2("JMS,SET,GNSS.BASE.MODE,%d", BaseStartMode.REPEAT == baseSettings.mode ? 1 : 0));
         item.responseHeader = "@JMS,SET,GNSS.BASE.MODE";
         item.sendMode = 5;
         item.waitMode = 9;
         item.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
         list.add(item);
      }

      // isTx true puts the radio in TX mode after the base lines.
      list.addAll(networkAndRadioCommands(radioSettings, true));

      CorsParamConfig.getInstance().setDataLinkType(radioSettings.linkType);
      CorsParamConfig.getInstance().saveDefault();

      // Same persistence as the rover path. The profile also receives a copy of baseSettings, so
      // the stored state records the base parameters just encoded.
      ReceiverProfile info = new ReceiverProfile();
      info.copyFrom(AppContext2.getInstance().workState);
      info.workMode = WorkMode2.Base;
      info.baseSetting.copyFrom(baseSettings);
      // 更新当前配置
      AppContext2.getInstance().workState.copyFrom(info);
      // 另外保存一份配置
      DeviceConfigManager.getInstance().saveGeoConfig(SoftwareLicense.getInstance().getConfigKey(), info);

      return list;
   }

   @Override
   public ArrayList<CommandItem> getAntennaCommands(HeightMeasureMode mode, double other, double maxOther) {
      ArrayList<CommandItem> list = new ArrayList<>();

      // The sensor mode is read from SoftwareSettings. Outside MODE_SENSOR_INS nothing is emitted,
      // so the mode and maxOther arguments are not used in that case.
      MeasureMode2 measureMode2 = SoftwareSettings.getInstance().getValidCoordinateSensorMode();  // 软件的测量模式
      if (measureMode2 == MeasureMode2.MODE_SENSOR_INS) {
         // 发射/接收机高
         {
            CommandItem item = new CommandItem();
            // The rod length is the 'other' argument, which currentCommands fills with the antenna
            // height, formatted by TextFormat.formatDefault.
            item.command = addChecksum(TextFormat.format2("JMS,SET,GNSS.IMU.RODLENGTH,%s", TextFormat.formatDefault(other)));
            item.responseHeader = "@JMS,SET,GNSS.IMU.RODLENGTH";
            item.sendMode = 3;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_ant_height);
            list.add(item);
         }

         {
            CommandItem item = new CommandItem();
            if (SoftwareSettings.getInstance().getValidCoordinateSensorMode() == MeasureMode2.MODE_SENSOR_INS) {
               item.command = addChecksum("JMS,SET,GNSS.IMU.ENABLE");
            } else {
               item.command = addChecksum("JMS,SET,GNSS.IMU.RESET");
            }

            // The header stops at "GNSS.IMU." and is the same for both command variants. This item
            // sets no description, unlike the others.
            item.responseHeader = "@JMS,SET,GNSS.IMU.";
            item.sendMode = 3;
            item.waitMode = 9;
            list.add(item);
         }
      }

      return list;
   }

   // 格式为 #<内容>*<XOR校验>
   public static String addChecksum(String dataline) {
      // The checksum is the XOR of the body's bytes only; the leading '#' and the '*' are not
      // included. getBytes uses the platform default charset.
      byte[] bytes = dataline.getBytes();
      int iCS = 0;
      for (int i = 0; i < bytes.length; i++) {
         // Masking each byte with 0xff keeps iCS within 0..255, so %02X always gives exactly two
         // uppercase hex digits.
         iCS = iCS ^ (bytes[i] & 0xff);
      }

      // Example: "AB" gives 0x41 ^ 0x42 = 0x03, so the result is "#AB*03".
      return TextFormat.format2("#%s*%02X", dataline, iCS);
   }
}
