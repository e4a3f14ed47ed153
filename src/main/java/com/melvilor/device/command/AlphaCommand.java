/*
 * Turns static, rover and base settings into ordered lists of CommandItem text commands for a GNSS
 * receiver, each paired with the reply header expected back (usually "@GNSS," plus the command
 * plus ",OK"). The static, rover and base builders also copy the chosen settings into the shared
 * DeviceCommandBase work state and save them through DeviceConfigManager under the device key.
 * That saving happens while the list is built, not when the receiver answers. The rover and base
 * builders share buildDataLinkCommands, which adds radio, network and APN commands by link type,
 * while other builders cover options, queries, stopping and network connection. Separately, raw
 * bytes passed to encodeCommand are queued in an internal buffer and drained by getPacket as "$RM"
 * frames with length, packet type, XOR checksum and CR LF.
 */
package com.melvilor.device.command;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.TextFormat;
import com.melvilor.device.ntrip.NtripConnectType;
import com.melvilor.device.setting.DeviceConfigManager;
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
import app.device.config.NtripConfig;
import app.device.config.NtripSetting;
import app.device.config.OptionFlags;
import app.device.config.PowerLevel2;
import app.device.config.RadioConfig;
import app.device.config.RadioConfig2;
import app.device.config.RadioSettings;
import app.device.config.ReceiverProfile;
import app.device.config.ThreeFieldSetting;
import app.device.config.WorkMode2;
import app.device.control.EventDispatcher;

import java.util.ArrayList;

/**
 * Command set reported as CommandType.TYPE_COMMAND_ALPHA. The instance's own state is only buffer
 * and cachedBytes; mode, model and link details come from the DeviceCommandBase singleton. Methods
 * that compare deviceInfo.model or read workState therefore need those fields set before they run.
 */
public class AlphaCommand extends DeviceCommand2 {
   /**
    * Outbound byte queue shared by four methods: encodeCommand appends to it, getPacket reads
    * frame-sized pieces from it, isSupported reports whether it holds data, and clearInputBuffer
    * resets it.
    */
   protected ByteBufferReader         buffer      = new ByteBufferReader();

   /**
    * Queues the bytes instead of encoding them. The empty array returned means nothing goes out
    * now; the data leaves later as frames from getPacket. A zero or negative nLength appends
    * nothing.
    */
   @Override
   public byte[] encodeCommand(byte[] byteBuffer, int nLength) {
      if (nLength > 0) {
         buffer.append(byteBuffer, nLength);
      }

      return new byte[0];
   }

   @Override
   public ArrayList<CommandItem> getRtkResetCommands() {
      ArrayList<CommandItem> listCommand = new ArrayList<>();

      CommandItem command = new CommandItem();
      command.command = TextFormat.format2("A3,OEM,RESET");
      command.responseHeader = TextFormat.format2("#%s,OK", command.command);
      command.sendMode = 3;
      command.waitMode = -1;

      listCommand.add(command);

      return listCommand;
   }

   /**
    * Static-recording sequence: switch to STATIC, set recording parameters, then STARTRECORD last
    * so logging is requested only after every setting is queued. Several receiver values come from
    * RadioConfig fields with other names: reconnectTimes is sent as the cut-off angle, interval as
    * the PDOP threshold, autoRetry as the auto-record flag, timeout as the record interval and
    * frequency as the record time.
    */
   @Override
   public ArrayList<CommandItem> getStaticCommands(RadioConfig config) {
      ArrayList<CommandItem> listCommand = new ArrayList<>();

      CommandItem command = new CommandItem();

      {
         command.command = "SET,DEVICE.SYS_MODE,STATIC";
         command.responseHeader = TextFormat.format2("@GNSS,%s,OK", command.command);
         command.sendMode = 5;
         command.waitMode = 9;
         command.description = AppUtils.getStringRes(R.string.command_function_set_static_mode_output); // 设置静态模式
                                                                                                       // 测量数据
         listCommand.add(command);
      }

      {
         // Each block assigns a fresh CommandItem before filling it. Filling the previous object
         // again would change an item already added to the list.
         command = new CommandItem();

         command.command = TextFormat.format2("SET,DEVICE.RECORD.CUTANGLE,%d", config.reconnectTimes);
         command.responseHeader = TextFormat.format2("@GNSS,%s,OK", command.command);
         command.sendMode = 3;
         command.waitMode = 9;
         command.description = AppUtils.getStringRes(R.string.command_function_set_cut_off_angle); // 设置卫星截止角

         listCommand.add(command);
      }

      {
         command = new CommandItem();

         command.command = TextFormat.format2("SET,GPS.BASE.PDOP_THRESHOLD,%s",
                                              TextFormat.formatDefault(config.interval));
         command.responseHeader = TextFormat.format2("@GNSS,%s,OK", command.command);
         command.sendMode = 3;
         command.waitMode = -1;
         command.description = AppUtils.getStringRes(R.string.command_function_set_cut_off_angle); // 设置卫星截止角

         listCommand.add(command);
      }

      {
         command = new CommandItem();

         command.command = TextFormat.format2("SET,DEVICE.RECORD.AUTO_REC,%s", config.autoRetry ? "YES" : "NO");
         command.responseHeader = TextFormat.format2("@GNSS,%s,OK", command.command);
         command.sendMode = 3;
         command.waitMode = 9;
         command.description = AppUtils.getStringRes(R.string.command_function_set_auto_record); // 自动静态模式

         listCommand.add(command);
      }

      {
         command = new CommandItem();

         // With autoRetry set, the point name is the fixed "1234" from the trailing comment;
         // otherwise config.pin is sent.
         command.command = TextFormat.format2("SET,DEVICE.RECORD.POINTNAME,%s",
                                              config.autoRetry ? "1234" : config.pin); // @"SET,DEVICE.RECORD.POINTNAME,1234\r\n";
         command.responseHeader = TextFormat.format2("@GNSS,%s,OK", command.command);
         command.sendMode = 3;
         command.waitMode = 9;
         command.description = AppUtils.getStringRes(R.string.command_function_set_point_name); // 采集点点名

         listCommand.add(command);
      }

      {
         command = new CommandItem();

         // @"SET,DEVICE.MEASURE.HEIGHT,1.8214";
         command.command = TextFormat.format2("SET,DEVICE.MEASURE.HEIGHT,%s",
                                              TextFormat.formatDefault(config.antenna.getHeight()));
         command.responseHeader = TextFormat.format2("@GNSS,%s,OK", command.command);
         command.sendMode = 3;
         command.waitMode = 5;
         command.description = AppUtils.getStringRes(R.string.command_function_set_ant_height);

         listCommand.add(command);
      }

      {
         // The measure type is sent as the numeric code of the antenna's measure mode, e.g. code 0
         // gives "SET,DEVICE.MEASURE.TYPE,0".
         command = new CommandItem();

         // SET,DEVICE.MEASURE.TYPE 0
         command.command = TextFormat.format2("SET,DEVICE.MEASURE.TYPE,%d", config.antenna.getMeasureMode().getCode());
         command.responseHeader = TextFormat.format2("@GNSS,%s,OK", command.command);
         command.sendMode = 3;
         command.waitMode = 5;
         command.description = AppUtils.getStringRes(R.string.command_function_set_ant_height);

         listCommand.add(command);
      }

      {
         // The interval is stored in milliseconds and sent in whole seconds by integer division,
         // with a floor of one: 5000 gives 5, 2500 gives 2, and 500 or 0 gives 1.
         command = new CommandItem();

         // SET,DEVICE.RECORD.INTERVAL,1
         command.command = TextFormat.format2("SET,DEVICE.RECORD.INTERVAL,%s",
                                              config.timeout >= 1000 ? config.timeout / 1000 : 1);
         command.responseHeader = TextFormat.format2("@GNSS,%s,OK", command.command);
         command.sendMode = 3;
         command.waitMode = 9;
         command.description = AppUtils.getStringRes(R.string.command_function_set_record_interval); // 设置采集采样(数据采集采样时间)

         listCommand.add(command);
      }

      {
         // SET,DEVICE.RECORD.TIME,1
         if (config.frequency >= 0) {
            // Reached only when frequency is zero or more; a negative value sends no record time
            // at all. Zero is replaced by 9999, so frequency 0 sends RECORD.TIME,9999 and
            // frequency 30 sends RECORD.TIME,30.
            command = new CommandItem();

            command.command = TextFormat.format2("SET,DEVICE.RECORD.TIME,%d", config.frequency == 0 ? 9999 : config.frequency);
            command.responseHeader = TextFormat.format2("@GNSS,%s,OK", command.command);
            command.sendMode = 3;
            command.waitMode = 9;
            command.description = AppUtils.getStringRes(R.string.command_function_set_cut_off_angle); // 设置卫星截止角

            listCommand.add(command);
         }
      }

      {
         command = new CommandItem();

         // SET,DEVICE.RECORD.STARTRECORD
         command.command = TextFormat.format2("SET,DEVICE.RECORD.STARTRECORD");
         command.responseHeader = TextFormat.format2("@GNSS,%s,OK", command.command);
         command.sendMode = 3;
         command.waitMode = 9;
         command.description = AppUtils.getStringRes(R.string.command_function_set_start_record);

         listCommand.add(command);
      }

      // save geoTrans file to config
      {
         // Copies the current work state first so fields outside static mode carry over, then
         // overwrites the mode and staticSetting. The result is written back into the shared work
         // state and saved under the device key, before any of the listed commands is sent.
         ReceiverProfile geoTransConfig = new ReceiverProfile();
         geoTransConfig.copyFrom(DeviceCommandBase.getInstance().workState);
         geoTransConfig.workMode = WorkMode2.Static;
         geoTransConfig.staticSetting.copyFrom(config);

         DeviceCommandBase.getInstance().workState.copyFrom(geoTransConfig);

         DeviceConfigManager.getInstance().saveGeoConfig(DeviceCommandBase.getInstance().deviceInfo.deviceKey, geoTransConfig);
      }

      return listCommand;
   }

   /**
    * Rover sequence: stop static recording if active, ROVER mode, log output rates, elevation
    * mask, PPK raw recording with its point name, interval and start when enabled, an optional RTK
    * timeout, then the data-link commands with bAsBase false. At the end the rover settings and
    * link are stored in the shared work state, CorsParamConfig and device config.
    */
   @Override
   public ArrayList<CommandItem> getRoverCommands(AntennaHeightSettings settings, RadioSettings linkSettings) {
      ArrayList<CommandItem> listCommand = new ArrayList<>();

      // The body ends in break, so it runs at most once and acts as a conditional: STOPRECORD is
      // queued only when the stored work mode is Static.
      while(DeviceCommandBase.getInstance().workState.workMode == WorkMode2.Static) {
         CommandItem stopRecord = new CommandItem();

         // SET,DEVICE.RECORD.STOPRECORD
         stopRecord.command = TextFormat.format2("SET,DEVICE.RECORD.STOPRECORD");
         stopRecord.responseHeader = TextFormat.format2("@GNSS,%s,OK", stopRecord.command);
         stopRecord.sendMode = 3;
         stopRecord.waitMode = 9;
         stopRecord.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);

         listCommand.add(stopRecord);
         break;
      }

      {
         // SET,DEVICE.SYS_MODE,ROVER
         CommandItem command = new CommandItem();
         command.command = "SET,DEVICE.SYS_MODE,ROVER";
         command.responseHeader = TextFormat.format2("@GNSS,%s,OK", command.command);
         command.sendMode = 5;
         command.waitMode = 9;
         command.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);

         listCommand.add(command);
      }

      {
         // SET,DEVICE.LOGLIST,BESTNAVB:1|BESTSATB:1000|STADOPB:1000|SATSINFOB:5000|BASEINFOB:5000
         CommandItem command = new CommandItem();
         // Only the BESTNAVB rate is variable, taken from the GGA frequency setting; the other log
         // rates are fixed in the format string.
         command.command = TextFormat.format2("SET,DEVICE.LOGLIST,BESTNAVB:%d|BESTSATB:1000|STADOPB:1000|SATSINFOB:5000|BASEINFOB:5000",
                                              SoftwareSettings.getInstance().getGgaFrequency());
         command.responseHeader = TextFormat.format2("@GNSS,%s,OK", command.command);
         command.sendMode = 3;
         command.waitMode = 9;
         command.description = AppUtils.getStringRes(R.string.command_function_set_data_output); // 设置数据输出频率

         listCommand.add(command);
      }

      {
         // settings.precision is the value sent as the elevation mask.
         CommandItem command = new CommandItem();

         // SET,GPS.ELE_MASK,5
         command.command = TextFormat.format2("SET,GPS.ELE_MASK,%d", settings.precision);
         command.responseHeader = TextFormat.format2("@GNSS,%s,OK", command.command);
         command.sendMode = 3;
         command.waitMode = 9;
         command.description = AppUtils.getStringRes(R.string.command_function_set_cut_off_angle); // 设置卫星截止角

         listCommand.add(command);
      }

      {
         // SET,DEVICE.RTK.PPK,DISABLE
         CommandItem command = new CommandItem();
         command.command = TextFormat.format2("SET,DEVICE.RTK.PPK,%s", settings.enabled ? "ENABLE" : "DISABLE");
         command.responseHeader = TextFormat.format2("@GNSS,%s,OK", command.command);
         command.sendMode = 3;
         command.waitMode = -1;
         command.description = AppUtils.getStringRes(R.string.command_function_set_record_raw); // 原始观测值

         listCommand.add(command);
      }

      // This and the next two blocks test settings.enabled, the same flag that chose ENABLE for
      // PPK above. Point name, interval and STARTRECORD are therefore queued only when raw
      // recording is on, and in that order, so recording starts after its name and interval.
      if (settings.enabled) {
         CommandItem command = new CommandItem();

         // SET,DEVICE.RECORD.POINTNAME,1234\r\n
         command.command = TextFormat.format2("SET,DEVICE.RECORD.POINTNAME,%s", settings.code);
         command.responseHeader = TextFormat.format2("@GNSS,%s,OK", command.command);
         command.sendMode = 3;
         command.waitMode = 9;
         command.description = AppUtils.getStringRes(R.string.command_function_set_point_name); // 采集点点名

         listCommand.add(command);
      }

      if (settings.enabled) {
         // duration in milliseconds becomes whole seconds with a minimum of one, e.g. 3000 gives 3
         // and 999 gives 1.
         CommandItem command = new CommandItem();

         // SET,DEVICE.RECORD.INTERVAL,1
         int nSeconds = (settings.duration >= 1000) ? (settings.duration / 1000) : 1;
         command.command = TextFormat.format2("SET,DEVICE.RECORD.INTERVAL,%s", nSeconds);
         command.responseHeader = TextFormat.format2("@GNSS,%s,OK", command.command);
         command.sendMode = 3;
         command.waitMode = 9;
         command.description = AppUtils.getStringRes(R.string.command_function_set_record_interval); // 设置采集采样(数据采集采样时间)

         listCommand.add(command);
      }

      if (settings.enabled) {
         CommandItem command = new CommandItem();

         // SET,DEVICE.RECORD.STARTRECORD
         command.command = TextFormat.format2("SET,DEVICE.RECORD.STARTRECORD");
         command.responseHeader = TextFormat.format2("@GNSS,%s,OK", command.command);
         command.sendMode = 3;
         command.waitMode = 9;
         command.description = AppUtils.getStringRes(R.string.command_function_set_start_record);

         listCommand.add(command);
      }

      // hasDiffAgeLimit reads workState.roverSetting.interval, and this method overwrites the work
      // state only at its end. The check therefore uses the previously stored rover settings,
      // while the timeout value sent comes from settings.interval.
      if (hasDiffAgeLimit()) {
         CommandItem command = new CommandItem();

         // SET,RTK.TIMEOUT,60
         command.command = TextFormat.format2("SET,RTK.TIMEOUT,%d", settings.interval);
         command.responseHeader = TextFormat.format2("@GNSS,%s,OK", command.command);
         command.sendMode = 3;
         command.waitMode = 9;
         command.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);

         listCommand.add(command);
      }

      {
         // With bAsBase false the radio gets no power command, split-frequency models set only the
         // RX frequency, and NTRIP sends the literal mount point rather than the remark.
         listCommand.addAll(buildDataLinkCommands(linkSettings, false));
      }

      // save geoTrans file to config
      {
         // Same copy, modify, write back and save order as the static builder. In addition the
         // link type is stored in CorsParamConfig and saved as its default.
         ReceiverProfile geoTransConfig = new ReceiverProfile();
         geoTransConfig.copyFrom(DeviceCommandBase.getInstance().workState);
         geoTransConfig.workMode = WorkMode2.Rover;
         geoTransConfig.roverSetting.copyFrom(settings);
         geoTransConfig.connection.copyFrom(linkSettings);

         DeviceCommandBase.getInstance().workState.copyFrom(geoTransConfig);
         CorsParamConfig.getInstance().setDataLinkType(linkSettings.linkType);
         CorsParamConfig.getInstance().saveDefault();

         DeviceConfigManager.getInstance().saveGeoConfig(DeviceCommandBase.getInstance().deviceInfo.deviceKey, geoTransConfig);
      }

      return listCommand;
   }

   /**
    * XOR of the first nLength bytes, starting from 0: bytes 0x01, 0x02, 0x04 give 0x07, and
    * nLength 0 gives 0. buildFrame applies it to the payload only, not to the "$RM", length or
    * type bytes.
    */
   private static byte checksum(byte[] buffer, int nLength) {
      byte cChecksum = (byte) 0;
      for (int i = 0; i < nLength; ++i) {
         cChecksum ^= buffer[i];
      }

      return cChecksum;
   }

   /**
    * Sends first, second and third of the setting as APN name, APN user and APN password, in that
    * order.
    */
   private ArrayList<CommandItem> buildApnCommands(ThreeFieldSetting apnMountPoint) {
      ArrayList<CommandItem> listResult = new ArrayList<>();

      {
         CommandItem command = new CommandItem();

         // SET,NETWORK.APN,vrs
         command.command = TextFormat.format2("SET,NETWORK.APN,%s", apnMountPoint.first);
         command.responseHeader = TextFormat.format2("@GNSS,%s,OK", command.command);
         command.sendMode = 3;
         command.waitMode = 9;
         command.description = AppUtils.getStringRes(R.string.command_function_set_apn_name); // APN名称

         listResult.add(command);
      }

      {
         CommandItem command = new CommandItem();

         // SET,NETWORK.APNUSER,user
         command.command = TextFormat.format2("SET,NETWORK.APNUSER,%s", apnMountPoint.second);
         command.responseHeader = TextFormat.format2("@GNSS,%s,OK", command.command);
         command.sendMode = 3;
         command.waitMode = 9;
         command.description = AppUtils.getStringRes(R.string.command_function_set_apn_user); // APN用户名

         listResult.add(command);
      }

      {
         CommandItem command = new CommandItem();

         // SET,NETWORK.APNPASS,password
         command.command = TextFormat.format2("SET,NETWORK.APNPASS,%s", apnMountPoint.third);
         command.responseHeader = TextFormat.format2("@GNSS,%s,OK", command.command);
         command.sendMode = 3;
         command.waitMode = 9;
         command.description = AppUtils.getStringRes(R.string.command_function_set_apn_password); // APN密码

         listResult.add(command);
      }

      return listResult;
   }

   /**
    * Chooses NETWORK.MODE from the connection type and adds server details. CMCC_ALPHA yields just
    * the mode command with ONECLICKFIX: no APN, address, port or reconnect. TCP_CLIENT sends mode
    * PPP with APN, address and port but no mount-point fields. Every other type sends mode NTRIP,
    * and only NTRIP adds mount point, user and password. bUseRemark, true when called for a base,
    * swaps the mount point for getRemark().
    */
   private ArrayList<CommandItem> buildNetworkCommands(NtripSetting mountInfo, boolean bUseRemark) {
      ArrayList<CommandItem> listResult = new ArrayList<>();

      if (mountInfo.mode != NtripConnectType.CMCC_ALPHA) {
         listResult.addAll(buildApnCommands(mountInfo.mountInfo));
      }

      {
         String networkMode = "NTRIP";
         if (mountInfo.mode == NtripConnectType.TCP_CLIENT) {
            networkMode = "PPP";
         }
         else if (mountInfo.mode == NtripConnectType.CMCC_ALPHA) {
            networkMode = "ONECLICKFIX";
         }

         CommandItem command = new CommandItem();

         // SET,NETWORK.MODE,NTRIP
         command.command = TextFormat.format2("SET,NETWORK.MODE,%s", networkMode);
         command.responseHeader = TextFormat.format2("@GNSS,%s,OK", command.command);
         command.sendMode = 5;
         command.waitMode = -1;
         command.description = AppUtils.getStringRes(R.string.command_function_set_network_mode);

         listResult.add(command);
      }

      if (mountInfo.mode != NtripConnectType.CMCC_ALPHA) {
         {
            CommandItem command = new CommandItem();

            // SET,NETWORK.ADDR,host
            command.command = TextFormat.format2("SET,NETWORK.ADDR,%s", mountInfo.host);
            command.responseHeader = TextFormat.format2("@GNSS,%s,OK", command.command);
            command.sendMode = 5;
            command.waitMode = 9;
            command.description = AppUtils.getStringRes(R.string.command_function_set_network_param);

            listResult.add(command);
         }

         {
            CommandItem command = new CommandItem();

            // SET,NETWORK.PORT,port
            command.command = TextFormat.format2("SET,NETWORK.PORT,%d", mountInfo.port);
            command.responseHeader = TextFormat.format2("@GNSS,%s,OK", command.command);
            command.sendMode = 5;
            command.waitMode = 9;
            command.description = AppUtils.getStringRes(R.string.command_function_set_network_param);

            listResult.add(command);
         }

         if (mountInfo.mode == NtripConnectType.NTRIP) {
            {
               CommandItem command = new CommandItem();

               // SET,NETWORK.MOUNTPOINT,AUTO
               command.command = TextFormat.format2("SET,NETWORK.MOUNTPOINT,%s", bUseRemark ? mountInfo.getRemark() : mountInfo.mountpoint);
               command.responseHeader = TextFormat.format2("@GNSS,%s,OK", command.command);
               command.sendMode = 5;
               command.waitMode = 9;
               command.description = AppUtils.getStringRes(R.string.command_function_set_network_param);

               listResult.add(command);
            }

            {
               CommandItem command = new CommandItem();

               // SET,NETWORK.MOUNTPOINTUSER,user
               command.command = TextFormat.format2("SET,NETWORK.MOUNTPOINTUSER,%s", mountInfo.mountUser);
               command.responseHeader = TextFormat.format2("@GNSS,%s,OK", command.command);
               command.sendMode = 5;
               command.waitMode = 9;
               command.description = AppUtils.getStringRes(R.string.command_function_set_network_param);

               listResult.add(command);
            }

            {
               CommandItem command = new CommandItem();

               // SET,NETWORK.MOUNTPOINTPASS,password
               command.command = TextFormat.format2("SET,NETWORK.MOUNTPOINTPASS,%s", mountInfo.mountPassword);
               command.responseHeader = TextFormat.format2("@GNSS,%s,OK", command.command);
               command.sendMode = 5;
               command.waitMode = 9;
               command.description = AppUtils.getStringRes(R.string.command_function_set_network_param);

               listResult.add(command);
            }
         }

         // Writes secure on the caller's NtripSetting object, so AUTO_CONNECT always goes out as
         // YES here and the object keeps secure true after the call.
         mountInfo.secure = true;
         {
            // SET,NETWORK.AUTO_CONNECT,YES
            CommandItem command = new CommandItem();
            command.command = TextFormat.format2("SET,NETWORK.AUTO_CONNECT,%s", mountInfo.secure ? "YES" : "NO");
            command.responseHeader = TextFormat.format2("@GNSS,%s,OK", command.command);
            command.sendMode = 5;
            command.waitMode = 9;
            command.description = AppUtils.getStringRes(R.string.command_function_set_network_param);

            listResult.add(command);
         }
         {
            // SET,NETWORK.RECONNECT
            CommandItem command = new CommandItem();
            // RECONNECT carries no value and comes after every address and credential command in
            // this branch.
            command.command = TextFormat.format2("SET,NETWORK.RECONNECT");
            command.responseHeader = TextFormat.format2("@GNSS,%s,OK", command.command);
            command.sendMode = 5;
            command.waitMode = 9;
            command.description = AppUtils.getStringRes(R.string.command_function_set_network_param);

            listResult.add(command);
         }
      }

      return listResult;
   }

   /**
    * Radio commands: mode, then power only for a base, then either one TX or RX frequency on
    * split-frequency models or a shared frequency plus channel on all others.
    */
   private ArrayList<CommandItem> buildRadioCommands(RadioConfig2 radioConfig, boolean bAsBase) {
      ArrayList<CommandItem> listResult = new ArrayList<>();

      {
         // The mode code is masked to its low byte, so a code of -1 would be sent as 255.
         CommandItem command = new CommandItem();

         // SET,RADIO.MODE,0
         command.command = TextFormat.format2("SET,RADIO.MODE,%d",
                                              radioConfig.getProtocol().getModeCode() & 0XFF); // @"SET,RADIO.MODE,%d\r\n";
         command.responseHeader = TextFormat.format2("@GNSS,%s,OK", command.command);
         command.sendMode = 5;
         command.waitMode = 9;
         command.description = AppUtils.getStringRes(R.string.command_function_set_radio_mode); // 电台工作模式

         listResult.add(command);
      }

      if (bAsBase) {
         // Any power level other than PowerLevel2.High is sent as LOW.
         CommandItem command = new CommandItem();

         // SET,RADIO.POWER,HIGH \r\n
         if (radioConfig.getPower() == PowerLevel2.High) {
            command.command = "SET,RADIO.POWER,HIGH";
         }
         else {
            command.command = "SET,RADIO.POWER,LOW";
         }
         command.responseHeader = TextFormat.format2("@GNSS,%s,OK", command.command);
         command.sendMode = 3;
         command.waitMode = 9;
         command.description = AppUtils.getStringRes(R.string.command_function_set_radio_power); // 电台功率

         listResult.add(command);
      }

      // deviceInfo.model is compared with equals on the model string itself, so it has to be
      // non-null here.
      String devcoreModelName = DeviceCommandBase.getInstance().deviceInfo.model;
      // These exact model strings decide between split TX/RX frequency and one shared frequency
      // plus channel. hasAutoRecord checks a shorter list of models.
      boolean bSupportRadioTRFrequency = (devcoreModelName.equals("Alpha 5S") ||
                                          devcoreModelName.equals("Alpha 5W") ||
                                          devcoreModelName.equals("TJ01"));
      // On split-frequency models a base sets only its transmit frequency and a rover only its
      // receive frequency. getFrequencyOrDefault supplies the number and formatDecimals gives it
      // five decimals, as in 446.50625 from the trailing comment.
      if (bSupportRadioTRFrequency) {
         CommandItem command = new CommandItem();

         // SET,RADIO.FREQUENCY.TX,446.50625 \r\n
         if (bAsBase) {
            command.command = TextFormat.format2("SET,RADIO.FREQUENCY.TX,%s", TextFormat.formatDecimals(radioConfig.getFrequencyOrDefault(), 5, true));
         }
         else {
            command.command = TextFormat.format2("SET,RADIO.FREQUENCY.RX,%s", TextFormat.formatDecimals(radioConfig.getFrequencyOrDefault(), 5, true));
         }

         command.responseHeader = TextFormat.format2("@GNSS,%s,OK", command.command);
         command.sendMode = 3;
         command.waitMode = 9;
         command.description = AppUtils.getStringRes(R.string.command_function_set_radio_frequency); // 电台频率设置

         listResult.add(command);
      }
      else {
         {
            CommandItem command = new CommandItem();

            // SET,RADIO.FREQUENCY,446.50625 \r\n
            command.command = TextFormat.format2("SET,RADIO.FREQUENCY,%s", TextFormat.formatDecimals(radioConfig.getFrequencyOrDefault(), 5, true));
            command.responseHeader = TextFormat.format2("@GNSS,%s,OK", command.command);
            command.sendMode = 3;
            command.waitMode = 9;
            command.description = AppUtils.getStringRes(R.string.command_function_set_radio_frequency); // 电台频率设置

            listResult.add(command);
         }

         {
            // The channel is always 1; the frequency command before it carries the user's setting.
            CommandItem command = new CommandItem();

            // SET,RADIO.CHANNEL,1
            command.command = TextFormat.format2("SET,RADIO.CHANNEL,%d", 1);
            command.responseHeader = TextFormat.format2("@GNSS,%s,OK", command.command);
            command.sendMode = 3;
            command.waitMode = 9;
            command.description = AppUtils.getStringRes(R.string.command_function_set_radio_channel); // 电台通道

            listResult.add(command);
         }
      }

      return listResult;
   }

   /**
    * Starts with CUR_DATALINK, then adds radio commands when the link type reports a radio link,
    * network commands when it reports a network link, and a PPP correction service for PPP. The
    * two link checks are independent, so what follows CUR_DATALINK depends on what each
    * DataLinkType reports. bAsBase is passed on as the base flag for radio and as bUseRemark for
    * network.
    */
   protected ArrayList<CommandItem> buildDataLinkCommands(RadioSettings linkSettings, boolean bAsBase) {
      ArrayList<CommandItem> listResult = new ArrayList<>();

      {
         CommandItem command = new CommandItem();

         // SET,DEVICE.CUR_DATALINK,INTUHF
         String dataLinkType = linkSettings.linkType.toString();

         // Most link types are sent by their enum toString; PPP and ExtendSerialPort are replaced
         // by the receiver tokens "PPP" and "EXTUHF".
         if(linkSettings.linkType == DataLinkType.PPP){
            dataLinkType = "PPP";
         }
         else if (linkSettings.linkType == DataLinkType.ExtendSerialPort) {
            dataLinkType = "EXTUHF";
         }

         command.command = TextFormat.format2("SET,DEVICE.CUR_DATALINK,%s", dataLinkType);
         command.responseHeader = TextFormat.format2("@GNSS,%s,OK", command.command);
         command.sendMode = 3;
         command.waitMode = 9;
         command.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink); // 源

         listResult.add(command);
      }

      if (linkSettings.linkType.usesRadioLink()) {
         listResult.addAll(buildRadioCommands(linkSettings.protocolConfig, bAsBase));
      }

      if (linkSettings.linkType.isNetworkLink()) {
         listResult.addAll(buildNetworkCommands(linkSettings.defaultRadio, bAsBase));
      }

      if (linkSettings.linkType == DataLinkType.PPP) {
         // The selected NTRIP config entry picks the PPP service: value 1 enables B2B, 2 enables
         // HAS, and any other value adds nothing after CUR_DATALINK. findSelected is called again
         // for the second test.
         if (linkSettings.ntripConfig.findSelected().getValue() == 1) {
            {
               CommandItem command = new CommandItem();

               // SET,PPP.B2B,ENABLE
               command.command = TextFormat.format2("SET,PPP.B2B,%s", "ENABLE");
               command.responseHeader = TextFormat.format2("@GNSS,%s,OK", command.command);
               command.sendMode = 3;
               command.waitMode = 9;
               command.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink); // 源

               listResult.add(command);
            }
         }else if (linkSettings.ntripConfig.findSelected().getValue() == 2) {
            {
               CommandItem command = new CommandItem();

               // SET,PPP.HAS,ENABLE
               command.command = TextFormat.format2("SET,PPP.HAS,%s", "ENABLE");
               command.responseHeader = TextFormat.format2("@GNSS,%s,OK", command.command);
               command.sendMode = 3;
               command.waitMode = 9;
               command.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink); // 源

               listResult.add(command);
            }
         }
      }

      return listResult;
   }

   /**
    * Base-station sequence in fixed order: correction format and RTCM version, optional RTCM
    * interval, stop static recording, BASE mode, PPK raw recording with its point name, interval
    * and start, an optional OEM command, base position, PDOP, delayed start, site id, auto-start,
    * elevation mask, data link, and STARTBASE last. Afterwards the base settings and link go into
    * the shared work state, CorsParamConfig and device config.
    */
   @Override
   public ArrayList<CommandItem> getBaseCommands(BaseSettings baseSettings, RadioSettings linkSettings) {
      ArrayList<CommandItem> listResult = new ArrayList<>();
      // chooseFormat is read once and reused for DIFF_TYPE and RTCM.FORMAT so both commands
      // describe the same format.
      String dataFormat = baseSettings.chooseFormat();

      {
         CommandItem command = new CommandItem();

         // SET,GPS.BASE.DIFF_TYPE,RTCM30
         command.command = TextFormat.format2("SET,GPS.BASE.DIFF_TYPE,%s", dataFormat);
         command.responseHeader = TextFormat.format2("@GNSS,%s,OK", command.command);
         command.sendMode = 3;
         command.waitMode = 9;
         command.description = AppUtils.getStringRes(R.string.command_function_set_diff_mode); // 差分模式

         listResult.add(command);
      }

      {
         // RTCM.FORMAT takes a version number: "RTCM30" is sent as 3.0, "RTCM32" as 3.2, and any
         // other format string is passed through unchanged.
         CommandItem command = new CommandItem();

         // SET,DEVICE.RTCM.FORMAT,3.0
         command.command = TextFormat.format2("SET,DEVICE.RTCM.FORMAT,%s", dataFormat.equals("RTCM30") ? "3.0" : (dataFormat.equals("RTCM32") ? "3.2" : dataFormat));
         command.responseHeader = TextFormat.format2("@GNSS,%s,OK", command.command);
         command.sendMode = 5;
         command.waitMode = -1;
         command.description = AppUtils.getStringRes(R.string.command_function_set_base_mode); // 设置基准站模式

         listResult.add(command);
      }

      // An index of 0 or below sends no RTCM interval command; index 5 sends RTCM.INTERVAL,5.
      if (baseSettings.index > 0) {
         CommandItem command = new CommandItem();

         // SET,RTCM.INTERVAL,5
         command.command = TextFormat.format2("SET,RTCM.INTERVAL,%d", baseSettings.index);
         command.responseHeader = TextFormat.format2("@GNSS,%s,OK", command.command);
         command.sendMode = 3;
         command.waitMode = 5;
         command.description = AppUtils.getStringRes(R.string.command_function_set_base_mode); // 设置基准站模式

         listResult.add(command);
      }

      // Recording is stopped before the switch to BASE only when the stored mode is Static. This
      // method replaces the stored mode only at its end, so the test sees the mode from before
      // this call.
      if(DeviceCommandBase.getInstance().workState.workMode == WorkMode2.Static){
         CommandItem command2 = new CommandItem();

         // SET,DEVICE.RECORD.STOPRECORD
         command2.command = TextFormat.format2("SET,DEVICE.RECORD.STOPRECORD");
         command2.responseHeader = TextFormat.format2("@GNSS,%s,OK", command2.command);
         command2.sendMode = 3;
         command2.waitMode = 9;
         command2.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);

         listResult.add(command2);
      }

      {
         CommandItem command1 = new CommandItem();

         // 专设置机器模式，GPS.BASE.POSITION 设置 基准/移动站模式
         // SET,DEVICE.SYS_MODE,BASE
         command1.command = "SET,DEVICE.SYS_MODE,BASE";
         command1.responseHeader = TextFormat.format2("@GNSS,%s,OK", command1.command);
         command1.sendMode = 5;
         command1.waitMode = 9;
         command1.description = AppUtils.getStringRes(R.string.command_function_set_base_mode); // 设置基准站模式

         listResult.add(command1);
      }

      {
         CommandItem command1 = new CommandItem();

         // SET,DEVICE.RTK.PPK,DISABLE
         command1.command = TextFormat.format2("SET,DEVICE.RTK.PPK,%s", baseSettings.repeatEnabled ? "ENABLE" : "DISABLE");
         command1.responseHeader = TextFormat.format2("@GNSS,%s,OK", command1.command);
         command1.sendMode = 3;
         command1.waitMode = -1;
         command1.description = AppUtils.getStringRes(R.string.command_function_set_record_raw); // 原始观测值

         listResult.add(command1);
      }

      // This and the next two blocks test repeatEnabled, which also chose ENABLE for PPK: point
      // name from baseSettings.password, interval from sampleRate in milliseconds (4000 gives 4,
      // anything under 1000 gives 1), then STARTRECORD.
      if (baseSettings.repeatEnabled) {
         CommandItem command = new CommandItem();

         // SET,DEVICE.RECORD.POINTNAME,1234\r\n
         command.command = TextFormat.format2("SET,DEVICE.RECORD.POINTNAME,%s", baseSettings.password);
         command.responseHeader = TextFormat.format2("@GNSS,%s,OK", command.command);
         command.sendMode = 3;
         command.waitMode = 9;
         command.description = AppUtils.getStringRes(R.string.command_function_set_point_name); // 采集点点名

         listResult.add(command);
      }

      if (baseSettings.repeatEnabled) {
         CommandItem command = new CommandItem();

         // SET,DEVICE.RECORD.INTERVAL,1
         int nSeconds = (baseSettings.sampleRate >= 1000) ? (baseSettings.sampleRate / 1000) : 1;
         command.command = TextFormat.format2("SET,DEVICE.RECORD.INTERVAL,%s", nSeconds);
         command.responseHeader = TextFormat.format2("@GNSS,%s,OK", command.command);
         command.sendMode = 3;
         command.waitMode = 9;
         command.description = AppUtils.getStringRes(R.string.command_function_set_record_interval); // 设置采集采样(数据采集采样时间)

         listResult.add(command);
      }

      if (baseSettings.repeatEnabled) {
         CommandItem command = new CommandItem();
         // SET,DEVICE.RECORD.STARTRECORD
         command.command = TextFormat.format2("SET,DEVICE.RECORD.STARTRECORD");
         command.responseHeader = TextFormat.format2("@GNSS,%s,OK", command.command);
         command.sendMode = 3;
         command.waitMode = 9;
         command.description = AppUtils.getStringRes(R.string.command_function_set_start_record);

         listResult.add(command);
      }

      // Only in REPEAT mode and only for the exact models "Alpha 3" and "Alpha 4i" is this raw OEM
      // command queued. Its expected reply is just "A3" rather than the "@GNSS," form.
      if (baseSettings.mode == BaseStartMode.REPEAT) {
         if (DeviceCommandBase.getInstance().deviceInfo.model.equals("Alpha 3") || DeviceCommandBase.getInstance().deviceInfo.model.equals("Alpha 4i")) {
            CommandItem command1 = new CommandItem();

            // A3,OEM,CONFIG UNDULATION 0
            command1.command = "A3,OEM,CONFIG UNDULATION 0";
            command1.responseHeader = "A3";
            command1.sendMode = 3;
            command1.waitMode = -1;
            command1.description = AppUtils.getStringRes(R.string.command_function_set_base_mode); // 设置基准站模式

            listResult.add(command1);
         }
      }

      {
         // sendMode and waitMode are set before the switch because both positions use the same
         // values; only command text differs.
         CommandItem command = new CommandItem();
         command.sendMode = 3;
         command.waitMode = 9;

         // SET,GPS.BASE.POSITION,SINGLE\r\n
         switch(baseSettings.mode){
            // REPEAT sends the stored coordinate as latitude, longitude and height separated by
            // '|', with ten, ten and four decimals. Every mode other than REPEAT falls to SINGLE.
            case REPEAT:{
               command.command = TextFormat.format2("SET,GPS.BASE.POSITION,REPEAT,%.10f|%.10f|%.4f",
                     baseSettings.baseCoord.getLatitude(),
                     baseSettings.baseCoord.getLongitude(),
                     baseSettings.baseCoord.getHeight());
               command.description = AppUtils.getStringRes(R.string.command_function_set_base_mode); // 设置基准站模式
            }
            break;

            default:
               command.command = "SET,GPS.BASE.POSITION,SINGLE";
               command.description = AppUtils.getStringRes(R.string.command_function_set_base_mode); // 设置基准站模式
               break;
         }

         command.responseHeader = TextFormat.format2("@GNSS,%s,OK", command.command);

         listResult.add(command);
      }

      {
         // minSpacing is sent as the PDOP threshold with two decimals, e.g. 2 becomes 2.00 as in
         // the trailing comment.
         CommandItem command = new CommandItem();

         // SET,GPS.BASE.PDOP_THRESHOLD,2.00
         command.command = TextFormat.format2("SET,GPS.BASE.PDOP_THRESHOLD,%.2f", baseSettings.minSpacing);
         command.responseHeader = TextFormat.format2("@GNSS,%s,OK", command.command);
         command.sendMode = 3;
         command.waitMode = 9;
         command.description = AppUtils.getStringRes(R.string.command_function_set_pdop_limit); // PDOP限值

         listResult.add(command);
      }

      {
         // azimuthLimit is the value sent as the delayed-start setting.
         CommandItem command = new CommandItem();

         // SET,GPS.BASE.DELAY_START,10
         command.command = TextFormat.format2("SET,GPS.BASE.DELAY_START,%d", baseSettings.azimuthLimit);
         command.responseHeader = TextFormat.format2("@GNSS,%s,OK", command.command);
         command.sendMode = 3;
         command.waitMode = 9;
         command.description = AppUtils.getStringRes(R.string.command_function_set_base_delay_start); // 基准站延时启动

         listResult.add(command);
      }

      {
         // SET,GPS.BASE.SITE_ID,1234
         CommandItem command = new CommandItem();
         command.command = TextFormat.format2("SET,GPS.BASE.SITE_ID,%s", baseSettings.stationName);
         command.responseHeader = TextFormat.format2("@GNSS,%s,OK", command.command);
         command.sendMode = 3;
         command.waitMode = 9;
         command.description = AppUtils.getStringRes(R.string.command_function_set_base_id); // 基准站名

         listResult.add(command);
      }

      {
         // baseSettings.enabled chooses YES or NO for automatic base start.
         CommandItem command = new CommandItem();
         // SET,GPS.BASE.AUTO_BASE,YES
         command.command = TextFormat.format2("SET,GPS.BASE.AUTO_BASE,%s", baseSettings.enabled ? "YES" : "NO");
         command.responseHeader = TextFormat.format2("@GNSS,%s,OK", command.command);
         command.sendMode = 3;
         command.waitMode = 9;
         command.description = AppUtils.getStringRes(R.string.command_function_set_base_auto_start);

         listResult.add(command);
      }

      {
         // baseSettings.interval is the value sent as the elevation mask.
         CommandItem command = new CommandItem();

         // SET,GPS.ELE_MASK,5
         command.command = TextFormat.format2("SET,GPS.ELE_MASK,%d", baseSettings.interval);
         command.responseHeader = TextFormat.format2("@GNSS,%s,OK", command.command);
         command.sendMode = 3;
         command.waitMode = 9;
         command.description = AppUtils.getStringRes(R.string.command_function_set_cut_off_angle); // 设置卫星截止角

         listResult.add(command);
      }

      {
         // With bAsBase true the radio gets a power command, split-frequency models set the TX
         // frequency, and NTRIP sends the mount-point remark.
         listResult.addAll(buildDataLinkCommands(linkSettings, true));
      }

      {
         // STARTBASE comes last so it follows every base and link setting, and its wait value of
         // 15 is the largest in this list.
         CommandItem command = new CommandItem();
         // SET,DEVICE.STARTBASE
         command.command = TextFormat.format2("SET,DEVICE.STARTBASE");
         command.responseHeader = TextFormat.format2("@GNSS,%s,OK", command.command);
         command.sendMode = 5;
         command.waitMode = 15;
         command.description = AppUtils.getStringRes(R.string.command_function_set_base_start);

         listResult.add(command);
      }

      // save geoTrans file to config
      {
         // Same copy, modify, write back and save order as the rover builder, storing baseSetting
         // and the link instead of roverSetting.
         ReceiverProfile baseStationConfig = new ReceiverProfile();
         baseStationConfig.copyFrom(DeviceCommandBase.getInstance().workState);
         // The saved work mode is written as Base along with the stored base settings.
         baseStationConfig.workMode = WorkMode2.Base;
         baseStationConfig.baseSetting.copyFrom(baseSettings);
         baseStationConfig.connection.copyFrom(linkSettings);

         DeviceCommandBase.getInstance().workState.copyFrom(baseStationConfig);
         CorsParamConfig.getInstance().setDataLinkType(linkSettings.linkType);
         CorsParamConfig.getInstance().saveDefault();

         DeviceConfigManager.getInstance().saveGeoConfig(DeviceCommandBase.getInstance().deviceInfo.deviceKey, baseStationConfig);
      }

      return listResult;
   }

   /**
    * Leaves base mode by switching to ROVER and restoring the standard log list. Unlike the rover
    * builder it adds no data-link commands and does not change the stored work state.
    */
   @Override
   public ArrayList<CommandItem> getStopBaseCommands() {
      ArrayList<CommandItem> listResult = new ArrayList<>();

      {
         // SET,DEVICE.SYS_MODE,ROVER
         CommandItem command1 = new CommandItem();
         command1.command = "SET,DEVICE.SYS_MODE,ROVER";
         command1.responseHeader = TextFormat.format2("@GNSS,%s,OK", command1.command);
         command1.sendMode = 5;
         command1.waitMode = 9;
         command1.description = AppUtils.getStringRes(R.string.command_function_set_base_stop); // 停止关闭基准站模式

         listResult.add(command1);
      }

      {
         // SET,DEVICE.LOGLIST,BESTNAVB:1|BESTSATB:1000|STADOPB:1000|SATSINFOB:5000|BASEINFOB:5000
         CommandItem command = new CommandItem();
         command.command = TextFormat.format2("SET,DEVICE.LOGLIST,BESTNAVB:%d|BESTSATB:1000|STADOPB:1000|SATSINFOB:5000|BASEINFOB:5000",
                                              SoftwareSettings.getInstance().getGgaFrequency());
         command.responseHeader = TextFormat.format2("@GNSS,%s,OK", command.command);
         command.sendMode = 3;
         command.waitMode = 9;
         command.description = AppUtils.getStringRes(R.string.command_function_set_data_output); // 设置数据输出频率

         listResult.add(command);
      }

      return listResult;
   }

   /**
    * Builds STOPRECORD items only; the stored work mode is neither read nor changed.
    */
   @Override
   public ArrayList<CommandItem> getStopRecordingCommands() {
      ArrayList<CommandItem> listResult = new ArrayList<>();

      {
         CommandItem command = new CommandItem();

         // SET,DEVICE.RECORD.STOPRECORD
         command.command = TextFormat.format2("SET,DEVICE.RECORD.STOPRECORD");
         command.responseHeader = TextFormat.format2("@GNSS,%s,OK", command.command);
         command.sendMode = 3;
         command.waitMode = 9;
         command.description = AppUtils.getStringRes(R.string.command_function_set_stop_record);

         listResult.add(command);
      }

      {
         CommandItem command = new CommandItem();

         // SET,DEVICE.RECORD.STOPRECORD
         command.command = TextFormat.format2("SET,DEVICE.RECORD.STOPRECORD");
         command.responseHeader = TextFormat.format2("@GNSS,%s,OK", command.command);
         command.sendMode = 3;
         command.waitMode = 9;
         command.description = AppUtils.getStringRes(R.string.command_function_set_stop_record);

         listResult.add(command);
      }

      return listResult;
   }

   /**
    * GPS and GLONASS switches are always sent. SBAS, BeiDou, Galileo and QZSS are each added only
    * when the matching DeviceCommandBase check passes. Each maps one OptionFlags value to ENABLE
    * or DISABLE: active for GPS, visible for GLONASS, isLevelOne for SBAS, isModeOne for BeiDou,
    * reverse for Galileo and locked for QZSS.
    */
   @Override
   public ArrayList<CommandItem> getOptionCommands(OptionFlags data) {
      ArrayList<CommandItem> listResult = new ArrayList<>();

      {
         CommandItem command = new CommandItem();
         command.command = TextFormat.format2("SET,GPS.GPS,%s", (data.active) ? "ENABLE" : "DISABLE");
         command.responseHeader = TextFormat.format2("@GNSS,%s,OK", command.command);
         command.sendMode = 3;
         command.waitMode = 9;
         command.description = AppUtils.getStringRes(R.string.command_function_set_used_gps); // 使用GPS

         listResult.add(command);
      }

      {
         CommandItem command = new CommandItem();
         command.command = TextFormat.format2("SET,GPS.GLONASS,%s", (data.visible) ? "ENABLE" : "DISABLE");
         command.responseHeader = TextFormat.format2("@GNSS,%s,OK", command.command);
         command.sendMode = 3;
         command.waitMode = 9;
         command.description = AppUtils.getStringRes(R.string.command_function_set_used_glonass); // 使用GLONASS

         listResult.add(command);
      }

      if (DeviceCommandBase.getInstance().isDynamicSupported()) {
         CommandItem command = new CommandItem();
         command.command = TextFormat.format2("SET,GPS.SBAS,%s", data.isLevelOne() ? "ENABLE" : "DISABLE");
         command.responseHeader = TextFormat.format2("@GNSS,%s,OK", command.command);
         command.sendMode = 3;
         command.waitMode = 9;
         command.description = AppUtils.getStringRes(R.string.command_function_set_used_sbas); // 使用SBAS

         listResult.add(command);
      }

      if (DeviceCommandBase.getInstance().isReadyToRead()) {
         CommandItem command = new CommandItem();
         command.command = TextFormat.format2("SET,GPS.BEIDOU,%s", data.isModeOne() ? "ENABLE" : "DISABLE");
         command.responseHeader = TextFormat.format2("@GNSS,%s,OK", command.command);
         command.sendMode = 3;
         command.waitMode = 9;
         command.description = AppUtils.getStringRes(R.string.command_function_set_used_beidou); // 使用北斗

         listResult.add(command);
      }

      if (DeviceCommandBase.getInstance().isAutoStartSupported()) {
         CommandItem command = new CommandItem();
         command.command = TextFormat.format2("SET,GPS.GALILEO,%s", data.reverse ? "ENABLE" : "DISABLE");
         command.responseHeader = TextFormat.format2("@GNSS,%s,OK", command.command);
         command.sendMode = 3;
         command.waitMode = 9;
         command.description = AppUtils.getStringRes(R.string.command_function_set_used_galileo); // 使用GALILEO

         listResult.add(command);
      }

      if (DeviceCommandBase.getInstance().isRoverSupported()) {
         CommandItem command = new CommandItem();
         command.command = TextFormat.format2("SET,GPS.QZSS,%s", data.locked ? "ENABLE" : "DISABLE");
         command.responseHeader = TextFormat.format2("@GNSS,%s,OK", command.command);
         command.sendMode = 3;
         command.waitMode = 9;
         command.description = AppUtils.getStringRes(R.string.command_function_set_used_qzss); // 使用QZSS

         listResult.add(command);
      }

      return listResult;
   }

   @Override
   public CommandType getType() {
      return CommandType.TYPE_COMMAND_ALPHA;
   }

   /**
    * Sends the license key first, then GETALL, so the settings dump is requested after
    * registration. szKey is inserted unchanged, and the expected reply echoes the whole license
    * command.
    */
   @Override
   public ArrayList<CommandItem> getCommands(String szKey) {
      ArrayList<CommandItem> listResult = new ArrayList<>();
      CommandItem					command;

      // 设备授权注册
      command = new CommandItem();
      command.command = TextFormat.format2("SET,DEVICE.LICENSE,%s", szKey);
      command.responseHeader = TextFormat.format2("@GNSS,%s,OK", command.command);
      command.sendMode = 3;
      command.waitMode = 9;
      command.description = AppUtils.getStringRes(R.string.title_instrument_register);
      listResult.add(command);

      // GETALL is matched by the "@GNSS,GET,DEVICE.CUR_DATALINK" line of its reply rather than by
      // an OK echo of the command.
      command = new CommandItem();
      command.command = "GETALL";
      command.responseHeader = "@GNSS,GET,DEVICE.CUR_DATALINK";
      command.sendMode = 3;
      command.waitMode = 9;
      command.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
      listResult.add(command);

      return listResult;
   }

   /**
    * Start-up queries: GETALL, matched on its CUR_DATALINK line, then the power-level query with
    * waitMode -1, the value also used for RESET, PPK and NETWORK.MODE items.
    */
   @Override
   public ArrayList<CommandItem> getStartCommands() {
      ArrayList<CommandItem> listResult = new ArrayList<>();
      CommandItem					command;

      command = new CommandItem();
      command.command = "GETALL";
      command.responseHeader = "@GNSS,GET,DEVICE.CUR_DATALINK";
      command.sendMode = 3;
      command.waitMode = 9;
      command.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
      listResult.add(command);

      command = new CommandItem();
      command.command = "GET,DEVICE.POWER_LEVEL";
      command.responseHeader = "@GNSS,GET,DEVICE.POWER_LEVEL";
      command.sendMode = 3;
      command.waitMode = -1;
      command.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
      listResult.add(command);

      return listResult;
   }

   /**
    * Switches to ROVER and sets the data link to ExtendSource, sent by its enum toString. Nothing
    * is saved to the work state or config.
    */
   @Override
   public ArrayList<CommandItem> getSingleRoverList() {
      ArrayList<CommandItem> listResult = new ArrayList<>();

      {
         // SET,DEVICE.SYS_MODE,ROVER
         CommandItem command = new CommandItem();
         command.command = "SET,DEVICE.SYS_MODE,ROVER";
         command.responseHeader = TextFormat.format2("@GNSS,%s,OK", command.command);
         command.sendMode = 5;
         command.waitMode = 9;
         command.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);

         listResult.add(command);
      }

      {
         CommandItem command = new CommandItem();

         // SET,DEVICE.CUR_DATALINK,<ExtendSource>
         command.command = TextFormat.format2("SET,DEVICE.CUR_DATALINK,%s", DataLinkType.ExtendSource.toString());
         command.responseHeader = TextFormat.format2("@GNSS,%s,OK", command.command);
         command.sendMode = 3;
         command.waitMode = 9;
         command.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink); // 源

         listResult.add(command);
      }

      return listResult;
   }

   /**
    * True while encodeCommand has queued bytes that getPacket has not yet read.
    */
   @Override
   public boolean isSupported() {
      return buffer.available() > 0 ? true : false;
   }

   /**
    * Largest frame when getPacket gets no limit: 9 framing bytes ("$RM", two length bytes, type,
    * checksum, CR, LF) plus 500 data bytes.
    */
   private final static int MAX_FILE_PACKET_SIZE = 500 + 9;

   /**
    * Payload scratch array reused across getPacket calls. It only grows, and buildFrame copies
    * just nLength bytes, so leftover bytes past that count are never sent.
    */
   private byte[] cachedBytes = null;

   /**
    * Reads the next piece of queued data and wraps it in a frame, or returns null when nothing is
    * queued; the caller repeats until null. With no limit (nMaxByteSize 0 or below) each payload
    * is at most 500 bytes, so 1200 queued bytes leave as 500, 500 and 200, marked type 1, 1 and 0.
    * A positive limit reserves 9 bytes for framing, so a limit of 64 carries 55 data bytes.
    */
   @Override
   public byte[] getPacket(int nMaxByteSize) {
      if (buffer.available() > 0) {
         // $RM(3B)[Length(2B)][ID(1B)][Data][Check(1B)][CR(1B)][LF(1B)]
         int nTransportSize = Math.min(buffer.available(), nMaxByteSize > 0 ? (nMaxByteSize - 9) : (MAX_FILE_PACKET_SIZE - 9));

         if (cachedBytes == null || cachedBytes.length < nTransportSize) {
            cachedBytes = new byte[nTransportSize];
         }

         buffer.readBytes(cachedBytes, nTransportSize);

         // packet type: 1 while more data remains, 0 for the last packet
         int nPacketType = 0X00;
         // The type is decided after the read, so the frame marked 0 is the one that empties the
         // queue.
         if (buffer.available() > 0) {
            nPacketType = 0X01;
         }

         return buildFrame(cachedBytes, nTransportSize, nPacketType);
      }

      return null;
   }

   /**
    * Frame layout: "$RM", payload length as two little-endian bytes, packet type, payload, XOR
    * checksum of the payload, CR, LF. For 500 bytes the length bytes are 0xF4 then 0x01 and the
    * frame is 509 bytes long. Only the low 16 bits of nLength are stored. A null buffer or
    * non-positive length gives null.
    */
   private byte[] buildFrame(byte[] buffer, int nLength, int nPacketType) {
      if ((buffer == null) || (nLength <= 0)) {
         return null;
      }

      byte[] frame = new byte[nLength + 9];
      frame[0] = (byte) '$';
      frame[1] = (byte) 'R';
      frame[2] = (byte) 'M';

      frame[3] = (byte) (nLength & 0XFF);
      frame[4] = (byte) ((nLength >> 8) & 0XFF);
      frame[5] = (byte) (nPacketType);

      System.arraycopy(buffer, 0, frame, 6, nLength);
      frame[6 + nLength] = checksum(buffer, nLength);
      frame[6 + nLength + 1] = (byte) '\r';
      frame[6 + nLength + 2] = (byte) '\n';

      return frame;
   }

   /**
    * Returns the power-off command with its CR LF terminator already attached, unlike the
    * CommandItem command strings built in this class.
    */
   @Override
   public String getPrefix() {
      return "SET,DEVICE.POWEROFF\r\n";
   }

   /**
    * Returns the power-level query with CR LF attached, the same query getStartCommands sends
    * without it.
    */
   @Override
   public String getTitle() {
      return "GET,DEVICE.POWER_LEVEL\r\n";
   }

   /**
    * Returns false only for the exact models "Alpha 5S" and "Alpha 5W"; every other model,
    * including "TJ01", gives true.
    */
   @Override
   public boolean hasAutoRecord() {
      String devcoreModelName = DeviceCommandBase.getInstance().deviceInfo.model;
      boolean bSupportRadioTRFrequency = (devcoreModelName.equals("Alpha 5S") || devcoreModelName.equals("Alpha 5W"));
      return !bSupportRadioTRFrequency;
   }

   @Override
	public boolean hasBaseId() {
		return true;
	}

	/**
	 * Adds POLE_HEIGHT only when the coordinate sensor mode is INS; in any other mode the list is
	 * empty. The command carries dAntennaHeight formatted by TextFormat.formatWithPrecision.
	 */
	@Override
	public ArrayList<CommandItem> getAntennaCommands(HeightMeasureMode measureSensor, double dAntennaHeight, double dDifferenceValue) {
		ArrayList<CommandItem> listResult = new ArrayList<>();

		// 儀器高
		if (SoftwareSettings.getInstance().getValidCoordinateSensorMode() == MeasureMode2.MODE_SENSOR_INS) {
			CommandItem command = new CommandItem();
         command.command = TextFormat.format2("SET,DEVICE.POLE_HEIGHT,%s", TextFormat.formatWithPrecision(dAntennaHeight, true));
			command.responseHeader = TextFormat.format2("@GNSS,%s,OK", command.command);
			command.sendMode = 3;
			command.waitMode = 5;
			command.description = AppUtils.getStringRes(R.string.command_function_set_ant_height);
			listResult.add(command);
		}

		return listResult;
	}

	/**
	 * This and the following capability queries return a constant true for this command set.
	 */
	@Override
	public boolean isEnabledN() {
		return true;
	}

	@Override
	public boolean isEnabledK() {
		return true;
	}

	@Override
	public boolean isEnabledT() {
		return true;
	}

	@Override
	public boolean hasPpk() {
		return true;
	}

	@Override
	public boolean isTiltEnabled() {
		return true;
	}

	public boolean supportsFeatureA0() {
		return true;
	}

	@Override
	public boolean hasPpkInterval() {
		return true;
	}

	@Override
	public boolean hasPpkPointName() {
		return true;
	}

	public boolean isFeatureEnabled() {
		return true;
	}

	/**
	 * Assembles follow-up queries from the connected hardware: log rates for a rover, camera,
	 * structure and laser parameter queries chosen by link, protocol and sensor types, then tilt
	 * output and pole height for a rover in INS sensor mode.
	 */
	public ArrayList<CommandItem> buildQueryAllCommands() {
		ArrayList<CommandItem> listResult = new ArrayList<>();

		if (DeviceCommandBase.getInstance().workState.workMode == WorkMode2.Rover) {
			CommandItem command = new CommandItem();

			// SET,DEVICE.LOGLIST,BESTNAVB:1|BESTSATB:1000|STADOPB:1000|SATSINFOB:5000|BASEINFOB:5000
			command.command = TextFormat.format2("SET,DEVICE.LOGLIST,BESTNAVB:%d|BESTSATB:1000|STADOPB:1000|SATSINFOB:5000|BASEINFOB:5000",
					SoftwareSettings.getInstance().getGgaFrequency());
			command.responseHeader = TextFormat.format2("@GNSS,%s,OK", command.command);
			command.sendMode = 3;
			command.waitMode = 9;
			command.description = AppUtils.getStringRes(R.string.command_function_set_data_output); // 设置数据输出频率

			listResult.add(command);
		}

      // A primary link of FMI or ALPHA adds the AR camera query; only ALPHA also adds ARSTRUCTURE.
      if (DeviceCommandBase.getInstance().getPrimaryLinkType() == DeviceType.TYPE_FMI ||
            DeviceCommandBase.getInstance().getPrimaryLinkType() == DeviceType.TYPE_ALPHA) {
         {
            CommandItem command = new CommandItem();

            // GET,ARCAMERA.PARA\r\n
            command.command = "GET,ARCAMERA.PARA";
            command.responseHeader = TextFormat.format2("@GNSS,%s,OK", command.command);
            command.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
            command.sendMode = 3;
            command.waitMode = 9;

            listResult.add(command);
         }

         if (DeviceCommandBase.getInstance().getPrimaryLinkType() == DeviceType.TYPE_ALPHA) {
            CommandItem command = new CommandItem();

            // GET,ARSTRUCTURE.PARA\r\n
            command.command = "GET,ARSTRUCTURE.PARA";
            command.responseHeader = TextFormat.format2("@GNSS,%s,OK", command.command);
            command.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
            command.sendMode = 3;
            command.waitMode = 9;

            listResult.add(command);
         }
      }

      // Either combined protocol type or either secondary link type adds the small-camera query;
      // SMALLSTRUCTURE also needs a secondary ALPHA link.
      if (DeviceCommandBase.getInstance().getProtocolType() == DeviceType4.TYPE_FMI_ALPHA || DeviceCommandBase.getInstance().getProtocolType() == DeviceType4.TYPE_ALPHA_FMI
            || DeviceCommandBase.getInstance().getSecondaryLinkType() == DeviceType.TYPE_ALPHA
            || DeviceCommandBase.getInstance().getSecondaryLinkType() == DeviceType.TYPE_FMI) {
         {
            CommandItem command = new CommandItem();

            // GET,SMALLCAMERA.PARA\r\n
            command.command = "GET,SMALLCAMERA.PARA";
            command.responseHeader = TextFormat.format2("@GNSS,%s,OK", command.command);
            command.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
            command.sendMode = 3;
            command.waitMode = 9;

            listResult.add(command);
         }

         if(DeviceCommandBase.getInstance().getSecondaryLinkType() == DeviceType.TYPE_ALPHA){
            CommandItem command = new CommandItem();

            // GET,SMALLSTRUCTURE.PARA\r\n
            command.command = "GET,SMALLSTRUCTURE.PARA";
            command.responseHeader = TextFormat.format2("@GNSS,%s,OK", command.command);
            command.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
            command.sendMode = 3;
            command.waitMode = 9;

            listResult.add(command);
         }

         // TYPE_ALPHA_POLE differs from the two protocol values tested above, so here it matches
         // only when the branch was entered through a secondary link type. The else-if below
         // covers the other case, so LASER.PARA is queued at most once.
         if (DeviceCommandBase.getInstance().getProtocolType() == DeviceType4.TYPE_ALPHA_POLE) {
            CommandItem command = new CommandItem();

            // LASER.PARA\r\n
            command.command = "GET,LASER.PARA";
            command.responseHeader = TextFormat.format2("@GNSS,%s,OK", command.command);
            command.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
            command.sendMode = 3;
            command.waitMode = 9;

            listResult.add(command);
         }
      }
      else if (DeviceCommandBase.getInstance().getProtocolType() == DeviceType4.TYPE_ALPHA_POLE) {
         CommandItem command = new CommandItem();

         // LASER.PARA\r\n
         command.command = "GET,LASER.PARA";
         command.responseHeader = TextFormat.format2("@GNSS,%s,OK", command.command);
         command.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
         command.sendMode = 3;
         command.waitMode = 9;

         listResult.add(command);
      }

      // Sensor type FMI adds the BIGCAMERA query regardless of the link and protocol checks above.
      if (DeviceCommandBase.getInstance().getSensorType() == CommandType2.TYPE_FMI) {
         CommandItem command = new CommandItem();

         // BIGCAMERA.PARA\r\n
         command.command = "GET,BIGCAMERA.PARA";
         command.responseHeader = TextFormat.format2("@GNSS,%s,OK", command.command);
         command.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
         command.sendMode = 3;
         command.waitMode = 9;

         listResult.add(command);
      }

      if (DeviceCommandBase.getInstance().workState.workMode == WorkMode2.Rover) {
         // 移动站
         if (SoftwareSettings.getInstance()
                  .getValidCoordinateSensorMode() == MeasureMode2.MODE_SENSOR_INS) {
            // Tilt output depends on the FMI type: UNICORE gets SLANTSTATUSB logging at 1 Hz plus
            // SLANTAPB, POLE gets SLANTAPB, FMI gets IMU.NAVI. Any other type gets none of these
            // but still receives the pole height below.
            if (DeviceCommandBase.getInstance().getFmiType() == DeviceType3.TYPE_UNICORE) {
               {
                  // LOG,SLANTSTATUSB,ONTIME,1HZ
                  CommandItem command = new CommandItem();
                  command.command = "LOG,SLANTSTATUSB,ONTIME,1HZ";
                  // This reply header names the LOG command rather than echoing it with OK.
                  command.responseHeader = "@GNSS,LOG,SLANTSTATUSB";
                  command.sendMode = 3;
                  command.waitMode = 9;
                  command.description = AppUtils.getStringRes(R.string.command_function_set_data_output);

                  listResult.add(command);
               }

               {
                  // SET,IMU.SLANTAPB,ON
                  CommandItem command = new CommandItem();
                  command.command = "SET,IMU.SLANTAPB,ON";
                  command.responseHeader = TextFormat.format2("@GNSS,%s,OK", command.command);
                  command.sendMode = 3;
                  command.waitMode = 9;
                  command.description = AppUtils.getStringRes(R.string.command_function_set_data_output);

                  listResult.add(command);
               }
            }
            else if(DeviceCommandBase.getInstance().getFmiType() == DeviceType3.TYPE_POLE){
               CommandItem command = new CommandItem();
               // Re-reads the sensor mode already tested as INS above, so this normally sends ON.
               boolean tiltOn = SoftwareSettings.getInstance()
                                                .getValidCoordinateSensorMode() == MeasureMode2.MODE_SENSOR_INS;

               // SET,IMU.SLANTAPB,ON\r\n
               command.command = TextFormat.format2("SET,IMU.SLANTAPB,%s", tiltOn ? "ON" : "OFF");
               command.responseHeader = TextFormat.format2("@GNSS,%s,OK", command.command);
               command.sendMode = 3;
               command.waitMode = 5;
               command.description = AppUtils.getStringRes(R.string.command_function_set_data_output);

               listResult.add(command);
            }
            else if (DeviceCommandBase.getInstance().getFmiType() == DeviceType3.TYPE_FMI) {
               CommandItem command = new CommandItem();

               // IMU.NAVI\r\n
               command.command = TextFormat.format2("SET,IMU.NAVI,%s", SoftwareSettings.getInstance().getValidCoordinateSensorMode() == MeasureMode2.MODE_SENSOR_INS ? "ON" : "OFF");
               command.responseHeader = TextFormat.format2("@GNSS,%s,OK", command.command);
               command.description = AppUtils.getStringRes(R.string.command_function_set_data_output);
               command.sendMode = 3;
               command.waitMode = 9;

               listResult.add(command);
            }

            // getAntennaCommands repeats the INS check, so POLE_HEIGHT with AntennaConfig's height
            // is appended here.
            listResult.addAll(getAntennaCommands(AntennaConfig.getInstance().getMeasureModeType(),
                  AntennaConfig.getInstance().getHeight(),
                  AntennaConfig.getInstance().getCorrectedHeight()));
         }
      }

      return listResult;
   }

	/**
	 * Sets up an NTRIP network link and asks for the caster's mount-point list: network data link,
	 * APN, mode NTRIP, address, port and credential, then GET,NETWORK.MOUNTPOINTLIST last. That
	 * query uses the largest send and wait values in this class, 30 and 90.
	 */
	@Override
	public ArrayList<CommandItem> getConnectCommands(NtripConfig networkDataLink, ThreeFieldSetting apnConfig, CommandContext context) {
		ArrayList<CommandItem> listResult = new ArrayList<>();

		{
			CommandItem command = new CommandItem();

			// SET,DEVICE.CUR_DATALINK,NETWORK\r\n
			command.command = "SET,DEVICE.CUR_DATALINK,NETWORK";
			command.responseHeader = TextFormat.format2("@GNSS,%s,OK", command.command);
			command.sendMode = 3;
			command.waitMode = 9;
			command.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_network);

			listResult.add(command);
		}

		{
			listResult.addAll(buildApnCommands(apnConfig));
		}

		{
			// NETWORK.MODE is fixed to NTRIP here whatever the config holds, unlike
			// buildNetworkCommands, which derives it from the connection type.
			CommandItem command = new CommandItem();

			// SET,NETWORK.MODE,NTRIP\r\n
			command.command = "SET,NETWORK.MODE,NTRIP";
			command.responseHeader = TextFormat.format2("@GNSS,%s,OK", command.command);
			command.sendMode = 3;
			command.waitMode = 9;
			command.description = AppUtils.getStringRes(R.string.command_function_set_network_mode);

			listResult.add(command);
		}

		{
			CommandItem command = new CommandItem();
			// SET,NETWORK.ADDR,host\r\n
			command.command = TextFormat.format2("SET,NETWORK.ADDR,%s", networkDataLink.host);
			command.responseHeader = TextFormat.format2("@GNSS,%s,OK", command.command);
			command.sendMode = 5;
			command.waitMode = 9;
			command.description = AppUtils.getStringRes(R.string.command_function_set_network_param);

			listResult.add(command);
		}

		{
			CommandItem command = new CommandItem();
			// SET,NETWORK.PORT,port\r\n
			command.command = TextFormat.format2("SET,NETWORK.PORT,%d", networkDataLink.port);
			command.responseHeader = TextFormat.format2("@GNSS,%s,OK", command.command);
			command.sendMode = 5;
			command.waitMode = 9;
			command.description = AppUtils.getStringRes(R.string.command_function_set_network_param);

			listResult.add(command);
		}

		{
         // The value sent as MOUNTPOINTPASS is networkDataLink.user. No mount point or mount user
         // is set before the list query.
         CommandItem command = new CommandItem();
         // SET,NETWORK.MOUNTPOINTPASS,AAAAA\r\n
         command.command = TextFormat.format2("SET,NETWORK.MOUNTPOINTPASS,%s", networkDataLink.user);
         command.responseHeader = TextFormat.format2("@GNSS,%s,OK", command.command);
         command.sendMode = 5;
         command.waitMode = 9;
         command.description = AppUtils.getStringRes(R.string.command_function_set_network_param);

         listResult.add(command);
		}

		{
			CommandItem command = new CommandItem();
			// NETWORK.MOUNTPOINTLIST\r\n
			command.command = "GET,NETWORK.MOUNTPOINTLIST";
			command.responseHeader = TextFormat.format2("@GNSS,%s,OK", command.command);
			command.sendMode = 30;
			command.waitMode = 90;
			command.description = AppUtils.getStringRes(R.string.command_function_set_start_get_mount_point);
			
			listResult.add(command);
		}

		return listResult;
	}

   /**
    * Returns an empty list, so nothing is sent to the receiver. Instead the frequencies from
    * radioConfig are formatted once, parsed into the work state's radio settings, stored as the
    * default frequency string and saved. The connected event is posted only after the save.
    */
   @Override
   public ArrayList<CommandItem> getRadioFrequencyCommands(RadioConfig2 radioConfig) {
      ArrayList<CommandItem> listResult = new ArrayList<>();

      String pszFreuqncyChannel = radioConfig.formatFrequencies();
      DeviceCommandBase.getInstance().workState.connection.protocolConfig.parseFrequencies(pszFreuqncyChannel);

      SoftwareSettings.getInstance().setDefaultFrequencyString(pszFreuqncyChannel);
      SoftwareSettings.getInstance().saveConfig();

      EventDispatcher.postConnected();

      return listResult;
   }

   /**
    * Returns the prefix shared by most reply headers built here; the OEM reset and undulation
    * replies start differently.
    */
   @Override
   public String getDescription() {
      return "@GNSS,";
   }

   /**
    * Calls reset on the queue that encodeCommand fills and getPacket drains, discarding bytes not
    * yet framed.
    */
   @Override
   public void clearInputBuffer() {
      buffer.reset();
   }

   @Override
   public boolean isEnabledH() {
      return true;
   }

   /**
    * True when the stored rover interval is positive. It reads the shared work state, not settings
    * passed to a builder.
    */
   @Override
   public boolean hasDiffAgeLimit() {
      return DeviceCommandBase.getInstance().workState.roverSetting.interval > 0;
   }

   /**
    * Maps the model string to a firmware family name by exact match or prefix. Checks run top to
    * bottom, and an unmatched model returns the empty string. For example "A40X" starts with "A40"
    * and gives "Firmware_Alpha30", while "Alpha 50" and "A500" give the empty string explicitly.
    */
   @Override
   public String getFirmwareFamily(){
      String szAntDescription = "";

      String deviceName = DeviceCommandBase.getInstance().deviceInfo.model;

      if( deviceName.equals("A5S") || deviceName.equals("A5W")) {
         szAntDescription = "Firmware_Alpha5";
      }else if( deviceName.equals("Alpha 50") ||  deviceName.equals("A500")){
         szAntDescription = "";
      }
      else if (deviceName.equals("Alpha 30") || deviceName.indexOf("A30") == 0 || deviceName.indexOf("A40") == 0|| deviceName.equals("K30")) {
         // indexOf(...) == 0 is a prefix test: any model beginning with "A30" or "A40" matches.
         szAntDescription = "Firmware_Alpha30";
      }
      else if (deviceName.equals("GZG-3") ||
                  deviceName.equals("TJ1") ||
                  deviceName.equals("Alpha 3")||
                  deviceName.equals("Alpha 4i")){
         szAntDescription = "Firmware_Alpha3";
      }

      return szAntDescription;
   }
}
