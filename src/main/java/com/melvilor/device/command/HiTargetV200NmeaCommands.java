/*
 * Builds the text command sequences for a receiver driven by HSET (set) and HLOG (query) strings.
 * Each getter returns an ordered list of CommandItem objects. Each item pairs a command with the
 * reply prefix to wait for ("<SET " or "<LOG "), send and wait modes, and a localized description.
 * Most groups of settings are followed by an HLOG of the same area, so the receiver reports back
 * the state it now holds. Base and rover setup both insert the output of getDataLinkCommands, and
 * several methods read work state, rate and frequency from the DeviceCommandBase singleton. Raw
 * outgoing bytes go through the buffer field in encodeCommand, and buildFrame wraps a payload in a
 * checksummed binary frame.
 */
package com.melvilor.device.command;

import com.singular.survey.R;

import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.TextFormat;
import com.melvilor.device.ntrip.NtripConnectType;
import com.melvilor.software.settings.SoftwareSettings;

import app.device.config.AntennaHeightSettings;
import app.device.config.BaseSettings;
import app.device.config.CommandContext;
import app.device.config.DataLinkType;
import app.device.config.HeightMeasureMode;
import app.device.config.NtripConfig;
import app.device.config.OptionFlags;
import app.device.config.RadioConfig;
import app.device.config.RadioConfig2;
import app.device.config.WorkMode2;
import app.device.control.EventDispatcher;

import java.util.ArrayList;

public class HiTargetV200NmeaCommands extends DeviceCommand2 {
   /**
    * Pending outgoing bytes that persist across encodeCommand calls; because it is an instance
    * field, every caller of this object shares one queue.
    */
   protected ByteBufferReader buffer = new ByteBufferReader();

   /**
    * XORs the first length bytes of data into one byte, so a zero length yields 0x00. For example,
    * 0x24 ^ 0x24 gives 0x00, and XOR with 0x47 then gives 0x47. buildFrame uses it to compute the
    * byte placed just before the trailing CR LF.
    */
   private byte xorChecksum(byte[] data, int length) {
      byte checksum = 0x00;
      for (int i = 0; i < length; i++) {
         checksum ^= data[i];
      }
      return checksum;
   }

   @Override
   public CommandType getType() {
      return CommandType.TYPE_COMMAND_HI_TARGET_V200_NMEA;
   }

   /**
    * Produces a single pole-height setting from antennaHeight, formatted by
    * TextFormat.formatWithPrecision with its flag set to true. The reply is matched on the "<SET "
    * prefix.
    */
   @Override
   public ArrayList<CommandItem> getAntennaCommands(HeightMeasureMode measureMode, double antennaHeight, double antennaHeightCorr) {
      ArrayList<CommandItem> commandList = new ArrayList<>();

      // 1. 设置天线高
      CommandItem cmd = new CommandItem();
      cmd.command = TextFormat.format2("HSET PARAMETER POLEHEIGHT %s", TextFormat.formatWithPrecision(antennaHeight, true));
      cmd.responseHeader = "<SET ";
      cmd.sendMode = 3;
      cmd.waitMode = 9;
      cmd.description = AppUtils.getStringRes(R.string.command_function_set_ant_height);
      commandList.add(cmd);

      return commandList;
   }

   /**
    * Registration runs in two steps: the caller's id is sent in an HSET REG HTB NULL command, then
    * HLOG DEV INFO queries the device. Both items carry the same registering description, so the
    * user sees one step while both replies are awaited.
    */
   @Override
   public ArrayList<CommandItem> getCommands(String id) {
      ArrayList<CommandItem> commandList = new ArrayList<>();
      CommandItem cmd = new CommandItem();
      cmd.command = TextFormat.format2("HSET REG HTB NULL %s", id);
      cmd.responseHeader = "<SET ";
      cmd.waitMode = 9;
      cmd.sendMode = 3;
      cmd.description = AppUtils.getStringRes(R.string.command_function_instrument_registering);

      commandList.add(cmd);

      CommandItem cmd2 = new CommandItem();
      cmd2.command = "HLOG DEV INFO";
      cmd2.sendMode = 3;
      cmd2.waitMode = 9;
      cmd2.responseHeader = "<LOG ";
      cmd2.description = AppUtils.getStringRes(R.string.command_function_instrument_registering);

      commandList.add(cmd2);

      return commandList;
   }

   /**
    * The capability flags below are fixed constants for this receiver. Base and rover PDOP limits
    * and the base start delay report false; restart, PPK, APN, tilt and the lettered options
    * report true.
    */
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
   public boolean canRestart() {
      return true;
   }

   @Override
   public boolean isEnabledK() {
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
   public boolean isEnabledT() {
      return true;
   }

   @Override
   public boolean hasPdopLimit() {
      return false;
   }

   @Override
   public boolean hasApn() {
      return true;
   }

   @Override
   public boolean isTiltEnabled() {
      return true;
   }

   /**
    * Startup sequence of read-only HLOG queries covering device info, board, radio, elevation
    * mask, power, mode, data link, GNSS antenna, tracking, APN and PPK. All of them use the same
    * "<LOG " reply prefix and description. The list order is the order the queries are sent.
    */
   @Override
   public ArrayList<CommandItem> getStartCommands() {
      ArrayList<CommandItem> commandList = new ArrayList<>();

      // 0.Log INFO
      CommandItem cmd = new CommandItem();
      cmd.command = "HLOG DEV INFO";
      cmd.responseHeader = "<LOG ";
      cmd.sendMode = 3;
      cmd.waitMode = 9;
      cmd.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
      commandList.add(cmd);

      // 1.Log BRD
      CommandItem cmd1 = new CommandItem();
      cmd1.command = "HLOG DEV BRD";
      cmd1.sendMode = 3;
      cmd1.waitMode = 9;
      cmd1.responseHeader = "<LOG ";
      cmd1.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
      commandList.add(cmd1);

      // 2.LOG RADIO
      CommandItem cmd2 = new CommandItem();
      cmd2.command = "HLOG DEV RDO";
      cmd2.sendMode = 3;
      cmd2.waitMode = 9;
      cmd2.responseHeader = "<LOG ";
      cmd2.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
      commandList.add(cmd2);

      // 3.LOG ELM
      CommandItem cmd3 = new CommandItem();
      cmd3.command = "HLOG ELM";
      cmd3.sendMode = 3;
      cmd3.waitMode = 9;
      cmd3.responseHeader = "<LOG ";
      cmd3.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
      commandList.add(cmd3);

      // 4.LOG PWR
      CommandItem cmd7 = new CommandItem();
      cmd7.command = "HLOG PWR";
      cmd7.sendMode = 3;
      cmd7.waitMode = 9;
      cmd7.responseHeader = "<LOG ";
      cmd7.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
      commandList.add(cmd7);

      // 5.LOG MODE
      CommandItem cmd4 = new CommandItem();
      cmd4.command = "HLOG MODE";
      cmd4.sendMode = 3;
      cmd4.waitMode = 9;
      cmd4.responseHeader = "<LOG ";
      cmd4.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
      commandList.add(cmd4);

      // 6.LOG DLK
      CommandItem cmd5 = new CommandItem();
      cmd5.command = "HLOG DLK";
      cmd5.sendMode = 3;
      cmd5.waitMode = 9;
      cmd5.responseHeader = "<LOG ";
      cmd5.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
      commandList.add(cmd5);

      // 7.LOG ANT
      CommandItem cmd6 = new CommandItem();
      cmd6.command = "HLOG ANT GNSS";
      cmd6.sendMode = 3;
      cmd6.waitMode = 9;
      cmd6.responseHeader = "<LOG ";
      cmd6.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
      commandList.add(cmd6);

      // 8.LOG TRACK
      CommandItem cmd15 = new CommandItem();
      cmd15.command = "HLOG TRACK";
      cmd15.sendMode = 3;
      cmd15.waitMode = 9;
      cmd15.responseHeader = "<LOG ";
      cmd15.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
      commandList.add(cmd15);

      // 9.LOG APN
      CommandItem cmd17 = new CommandItem();
      cmd17.command = "HLOG APN";
      cmd17.sendMode = 3;
      cmd17.waitMode = 9;
      cmd17.responseHeader = "<LOG ";
      cmd17.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
      commandList.add(cmd17);

      // 10.LOG PPK
      CommandItem cmd18 = new CommandItem();
      cmd18.command = "HLOG PPK";
      cmd18.sendMode = 3;
      cmd18.waitMode = 9;
      cmd18.responseHeader = "<LOG ";
      cmd18.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
      commandList.add(cmd18);

      // 11.Output position
      CommandItem cmd16 = new CommandItem();
      // The port is passed in as the constant "COM1", which produces "HLOG COM1 GNPOS 0". This is
      // the only start item that names a port.
      cmd16.command = TextFormat.format2("HLOG %s GNPOS 0", "COM1");
      cmd16.sendMode = 3;
      cmd16.waitMode = 9;
      cmd16.responseHeader = "<LOG ";
      cmd16.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
      commandList.add(cmd16);

      return commandList;
   }

   /**
    * Each constellation is switched with its own flag from antennaModeSetting: active for GPS,
    * isModeOne() for BDS, visible for GLO, reverse for GAL, isSbasEnabled() for SBAS and
    * qzssEnabled for QZSS. A true flag becomes "ON" and a false flag becomes "OFF". A closing HLOG
    * TRACK asks for the resulting tracking set.
    */
   @Override
   public ArrayList<CommandItem> getOptionCommands(OptionFlags antennaModeSetting) {
      ArrayList<CommandItem> commandList = new ArrayList<>();

      // 1.GPS
      CommandItem cmd = new CommandItem();
      cmd.command = TextFormat.format2("HSET TRACK GPS %s", antennaModeSetting.active ? "ON" : "OFF");

      cmd.responseHeader = "<SET ";
      cmd.sendMode = 3;
      cmd.waitMode = 9;
      cmd.description = AppUtils.getStringRes(R.string.command_function_set_used_gps);
      commandList.add(cmd);

      // 2.BDS
      CommandItem cmd2 = new CommandItem();
      cmd2.command = TextFormat.format2("HSET TRACK BDS %s", antennaModeSetting.isModeOne() ? "ON" : "OFF");
      cmd2.responseHeader = "<SET ";
      cmd2.sendMode = 3;
      cmd2.waitMode = 9;
      cmd2.description = AppUtils.getStringRes(R.string.command_function_set_used_beidou);
      commandList.add(cmd2);

      // 3.GLONASS
      CommandItem cmd3 = new CommandItem();
      cmd3.command = TextFormat.format2("HSET TRACK GLO %s", antennaModeSetting.visible ? "ON" : "OFF");
      cmd3.responseHeader = "<SET ";
      cmd3.sendMode = 3;
      cmd3.waitMode = 9;
      cmd3.description = AppUtils.getStringRes(R.string.command_function_set_used_glonass);
      commandList.add(cmd3);

      // 4.Galileo
      CommandItem cmd4 = new CommandItem();
      cmd4.command = TextFormat.format2("HSET TRACK GAL %s", antennaModeSetting.reverse ? "ON" : "OFF");
      cmd4.responseHeader = "<SET ";
      cmd4.sendMode = 3;
      cmd4.waitMode = 9;
      cmd4.description = AppUtils.getStringRes(R.string.command_function_set_used_galileo);
      commandList.add(cmd4);

      // 5.SBAS
      CommandItem cmd5 = new CommandItem();
      cmd5.command = TextFormat.format2("HSET TRACK SBAS %s", antennaModeSetting.isSbasEnabled() ? "ON" : "OFF");
      cmd5.responseHeader = "<SET ";
      cmd5.sendMode = 3;
      cmd5.waitMode = 9;
      cmd5.description = AppUtils.getStringRes(R.string.command_function_set_used_sbas);
      commandList.add(cmd5);

      // 6.QZSS
      CommandItem cmd6 = new CommandItem();
      cmd6.command = TextFormat.format2("HSET TRACK QZSS %s", antennaModeSetting.qzssEnabled ? "ON" : "OFF");
      cmd6.responseHeader = "<SET ";
      cmd6.sendMode = 3;
      cmd6.waitMode = 9;
      cmd6.description = AppUtils.getStringRes(R.string.command_function_set_used_qzss);
      commandList.add(cmd6);

      // 7.get config
      CommandItem cmd10 = new CommandItem();
      cmd10.command = "HLOG TRACK";
      cmd10.sendMode = 3;
      cmd10.waitMode = 9;
      cmd10.responseHeader = "<LOG ";
      cmd10.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
      commandList.add(cmd10);

      return commandList;
   }

   /**
    * Sends nothing to the receiver; the returned list is always empty. The formatted frequency
    * string is parsed into the current connection's protocolConfig and saved as the default
    * frequency in SoftwareSettings. A connected event is then posted. These three side effects run
    * in order on every call.
    */
   @Override
   public ArrayList<CommandItem> getRadioFrequencyCommands(RadioConfig2 radioConfig) {
      ArrayList<CommandItem> commandList = new ArrayList<>();

      String frequecy = radioConfig.formatFrequencies();
      DeviceCommandBase.getInstance().workState.connection.protocolConfig.parseFrequencies(frequecy);

      SoftwareSettings.getInstance().setDefaultFrequencyString(frequecy);
      SoftwareSettings.getInstance().saveConfig();

      EventDispatcher.postConnected();

      return commandList;
   }

   /**
    * Chooses commands by radioConfig.linkType. UHF, Network, ExtendSerialPort, ExtendSource and
    * PPP each have a branch. Any other link type returns an empty list. isBase changes the power
    * and mode arguments for UHF and the credential and mount point for Network, so base and rover
    * callers get different strings from the same settings.
    */
   public ArrayList<CommandItem> getDataLinkCommands(app.device.config.RadioSettings radioConfig, boolean isBase) {
      ArrayList<CommandItem> commandList = new ArrayList<>();

      // 0.Set data out
      if (DataLinkType.UHF == radioConfig.linkType) {
         // 100 is the fallback rate, used only when the singleton is not a HiTargetCommand. The
         // same rate feeds both the DLK UHF line and the CFG FRQ lines below.
         int rate = 100;
         if (DeviceCommandBase.getInstance() instanceof HiTargetCommand)
            rate = ((HiTargetCommand) DeviceCommandBase.getInstance()).getRate();

         CommandItem cmd0 = new CommandItem();
         // The argument order is rate, protocol value, power code, the literal "OFF", and a final
         // field. A base sends its configured power code and "OFF" as the final field; a rover
         // sends "AUTO" in both places.
         cmd0.command = TextFormat.format2("HSET DLK UHF %d %d %s %s %s",
                 rate,
                 radioConfig.protocolConfig.getProtocol().getValue(),
                 isBase ? radioConfig.protocolConfig.getPower().getCode() : "AUTO",
                 "OFF",
                 isBase ? "OFF" : "AUTO");
         cmd0.responseHeader = "<SET ";
         cmd0.sendMode = 3;
         cmd0.waitMode = 9;
         cmd0.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_uhf);
         commandList.add(cmd0);

         // The current frequency is -1.0 unless the singleton is a HiTargetCommand. The frequency
         // commands are queued only when the configured value differs from the current one by more
         // than 0.00001. For example, 463.125 against 463.125 is skipped, while any configured
         // value against -1.0 is sent.
         double frequecy = DeviceCommandBase.getInstance() instanceof HiTargetCommand ? ((HiTargetCommand) DeviceCommandBase.getInstance()).getFrequency() : -1.0;
         if (Math.abs(radioConfig.protocolConfig.getFrequencyOrDefault() - frequecy) > 0.00001) {
            CommandItem cmd1 = new CommandItem();
            // The frequency is written with five decimals after the rate and before a trailing 0.
            // This item uses sendMode 7 and waitMode 13 rather than the 3 and 9 used elsewhere.
            // The HLOG CFG FRQ that follows reads the value back for the same rate.
            cmd1.command = TextFormat.format2("HSET CFG FRQ %d %.5f 0", rate,  radioConfig.protocolConfig.getFrequencyOrDefault());
            cmd1.responseHeader = "<SET ";
            cmd1.sendMode = 7;
            cmd1.waitMode = 13;
            cmd1.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_uhf);
            commandList.add(cmd1);

            CommandItem cmd2 = new CommandItem();
            cmd2.command = TextFormat.format2("HLOG CFG FRQ %d", rate);
            cmd2.responseHeader = "<LOG ";
            cmd2.sendMode = 3;
            cmd2.waitMode = 9;
            cmd2.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
            commandList.add(cmd2);
         }
      } else if (DataLinkType.Network == radioConfig.linkType) {
         CommandItem cmd1 = new CommandItem();

         // The CMCC_HI_TARGET mode sends only the coordinate-system and node-type codes. It sends
         // no host, port or credentials.
         if (radioConfig.defaultRadio.mode == NtripConnectType.CMCC_HI_TARGET) {
            cmd1.command = TextFormat.format2("HSET DLK SVRS CMCC %s %s", radioConfig.defaultRadio.coordSystem.getCode(), radioConfig.defaultRadio.nodeType.getCode());
            cmd1.responseHeader = "<SET ";
            cmd1.sendMode = 3;
            cmd1.waitMode = 9;
            cmd1.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_network);
            commandList.add(cmd1);
         } else {
            // For a base, an empty mount point is replaced with "base" before formatting. A
            // rover's empty mount point is passed through unchanged.
            String mountPoint = radioConfig.defaultRadio.mountpoint;
            //差分服务器
            if (mountPoint.isEmpty() && isBase)
               mountPoint = "base";

            // The field order is host, port, credential, mount point, user. A base puts
            // getRemark() in the credential slot, where a rover puts secret.
            cmd1.command = TextFormat.format2("HSET DLK VRS %s %d %s %s %s",
                    radioConfig.defaultRadio.host,
                    radioConfig.defaultRadio.port,
                    isBase ? radioConfig.defaultRadio.getRemark() : radioConfig.defaultRadio.secret,
                    mountPoint,
                    radioConfig.defaultRadio.user);

            cmd1.responseHeader = "<SET ";
            cmd1.sendMode = 3;
            cmd1.waitMode = 9;
            cmd1.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_network);
            commandList.add(cmd1);
         }

         // The APN setting and its HLOG APN readback are queued after either network branch, so
         // both CMCC and VRS connections get them.
         CommandItem cmd2 = new CommandItem();
         cmd2.command = TextFormat.format2("HSET APN %s %s %s",
                 radioConfig.defaultRadio.apn.first,
                 radioConfig.defaultRadio.apn.second,
                 radioConfig.defaultRadio.apn.third);
         cmd2.responseHeader = "<SET ";
         cmd2.sendMode = 3;
         cmd2.waitMode = 9;
         cmd2.description = AppUtils.getStringRes(R.string.command_function_set_apn);
         commandList.add(cmd2);

         // 2.LOG DLK APN
         CommandItem cmd7 = new CommandItem();
         cmd7.command = "HLOG APN";
         cmd7.responseHeader = "<LOG ";
         cmd7.sendMode = 3;
         cmd7.waitMode = 9;
         cmd7.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
         commandList.add(cmd7);
      } else if (DataLinkType.ExtendSerialPort == radioConfig.linkType) {
         // An external serial-port link needs only the fixed DLK ETL switch, with no parameters.
         CommandItem cmd1 = new CommandItem();
         cmd1.command = "HSET DLK ETL";
         cmd1.responseHeader = "<SET ";
         cmd1.sendMode = 3;
         cmd1.waitMode = 9;
         cmd1.description = AppUtils.getStringRes(R.string.command_function_set_cur_datalink_ext);
         commandList.add(cmd1);
      } else if (DataLinkType.ExtendSource == radioConfig.linkType) {
         // ExtendSource maps to the fixed DLK HPC switch, with no parameters.
         CommandItem cmd1 = new CommandItem();
         cmd1.command = "HSET DLK HPC";
         cmd1.responseHeader = "<SET ";
         cmd1.sendMode = 3;
         cmd1.waitMode = 9;
         cmd1.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_network);
         commandList.add(cmd1);
      } else if (DataLinkType.PPP == radioConfig.linkType) {
         // The PPP link is set with the fixed string "HSET DLK PPP SAT".
         CommandItem cmd1 = new CommandItem();
         cmd1.command = "HSET DLK PPP SAT";
         cmd1.responseHeader = "<SET ";
         cmd1.sendMode = 3;
         cmd1.waitMode = 9;
         cmd1.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_network);
         commandList.add(cmd1);
      }

      return commandList;
   }

   /**
    * APN is set first, then HLOG MTP asks the receiver for the mount-point list of the given host
    * and port.
    */
   @Override
   public ArrayList<CommandItem> getConnectCommands(NtripConfig ntripSetting, app.device.config.ThreeFieldSetting apnSetting, CommandContext context) {
      ArrayList<CommandItem> commandList = new ArrayList<>();

      // 0. 设置 APN
      CommandItem cmd = new CommandItem();
      cmd.command = TextFormat.format2("HSET APN %s %s %s", apnSetting.first, apnSetting.second, apnSetting.third);
      cmd.responseHeader = "<SET ";
      cmd.sendMode = 3;
      cmd.waitMode = 9;
      cmd.description = AppUtils.getStringRes(R.string.command_function_set_apn);
      commandList.add(cmd);

      // 3. 设置开始获取挂载点列表
      CommandItem cmd2 = new CommandItem();
      // This item uses sendMode 30 and waitMode 90, far above the 3 and 9 used elsewhere. Its
      // expected header "<LOG" has no trailing space, unlike the other HLOG items.
      cmd2.command = TextFormat.format2("HLOG MTP %s %d", ntripSetting.host, ntripSetting.port);
      cmd2.sendMode = 30;
      cmd2.waitMode = 90;
      cmd2.responseHeader = "<LOG";
      cmd2.description = AppUtils.getStringRes(R.string.command_function_set_start_get_mount_point);
      commandList.add(cmd2);

      return commandList;
   }

   /**
    * Order matters: elevation mask and readback, base position, data link (with isBase true), PPK
    * recording, then HLOG MODE BASE and a data-link readback. The PPK antenna values come from the
    * singleton's staticSetting, not from baseSettings.
    */
   @Override
   public ArrayList<CommandItem> getBaseCommands(BaseSettings baseSettings, app.device.config.RadioSettings radioConfig) {
      ArrayList<CommandItem> commandList = new ArrayList<>();

      //1. 高度掩码角
      CommandItem cmd3 = new CommandItem();
      // The elevation value sent is baseSettings.interval, formatted as an integer.
      cmd3.command = TextFormat.format2("HSET ELM %d", baseSettings.interval);
      cmd3.sendMode = 3;
      cmd3.waitMode = 9;
      cmd3.responseHeader = "<SET ";
      cmd3.description = AppUtils.getStringRes(R.string.command_function_set_cut_off_angle);
      commandList.add(cmd3);
      // LOG ELM
      CommandItem cmd4 = new CommandItem();
      cmd4.command = "HLOG ELM";
      cmd4.sendMode = 3;
      cmd4.waitMode = 9;
      cmd4.responseHeader = "<LOG ";
      cmd4.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
      commandList.add(cmd4);

      // 2. 观测墩
      double latitude = baseSettings.baseCoord.getLatitude() * 3.1415926535897932384626433 / 180.0;
      // Latitude and longitude are converted from degrees to radians with a literal pi. For
      // example, 30° becomes 30 × π / 180 ≈ 0.5235987756. Both are then printed with ten decimals.
      double longitude = baseSettings.baseCoord.getLongitude() * 3.1415926535897932384626433 / 180.0;

      CommandItem cmd = new CommandItem();
      // Height is printed with four decimals. The final field is whatever
      // baseSettings.chooseFormat() returns.
      cmd.command = TextFormat.format2("HSET MODE BASE %.10f %.10f %.4f %s", latitude, longitude, baseSettings.baseCoord.getHeight(), baseSettings.chooseFormat());
      cmd.sendMode = 3;
      cmd.waitMode = 9;
      cmd.responseHeader = "<SET ";
      cmd.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
      commandList.add(cmd);

      // 2. 设置数据链
      commandList.addAll(getDataLinkCommands(radioConfig, true));

      // The PPK antenna height and measure-mode short name are read from workState.staticSetting
      // on the shared singleton. That object must already be populated when this runs.
      RadioConfig radio = DeviceCommandBase.getInstance().workState.staticSetting;
      CommandItem cmd22 = new CommandItem();
      // When repeatEnabled is false, the command is just "HSET PPK OFF" with no parameters.
      if (baseSettings.repeatEnabled) {
         // The code from password is normalized: empty becomes "AUTO", and longer than four
         // characters is cut to its first four. For example, "ABCDEF" becomes "ABCD" and "AB"
         // stays "AB".
         String freqCode = baseSettings.password;
         if (freqCode.isEmpty())
            freqCode = "AUTO";
         else if (freqCode.length() > 4)
            freqCode = freqCode.substring(0, 4);
         // sampleRate is divided by 1000.0 before formatting, so 5000 becomes 5.0 and 500 becomes
         // 0.5 before TextFormat.formatWithPrecision. Height is printed with four decimals.
         cmd22.command = TextFormat.format2("HSET PPK %s %s %.4f %s",
                 TextFormat.formatWithPrecision(baseSettings.sampleRate / 1000.0, true),
                 freqCode,
                 radio.antenna.getHeightValue(),
                 radio.antenna.getMeasureMode().getShortName());
      } else {
         cmd22.command = TextFormat.format2("HSET PPK OFF");
      }
      // The PPK item uses sendMode 5 where its neighbours use 3, and the same choice appears in
      // getRoverCommands.
      cmd22.sendMode = 5;
      cmd22.waitMode = 9;
      cmd22.responseHeader = "<SET ";
      cmd22.description = AppUtils.getStringRes(R.string.command_function_set_static_mode_output);
      commandList.add(cmd22);

      // LOG get config
      CommandItem cmd20 = new CommandItem();
      cmd20.command = "HLOG MODE BASE";
      cmd20.sendMode = 3;
      cmd20.waitMode = 9;
      cmd20.responseHeader = "<LOG ";
      cmd20.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
      commandList.add(cmd20);

      CommandItem cmd13 = new CommandItem();
      // The VRS-specific readback is chosen only for a Network link in NTRIP mode. CMCC and every
      // non-network link fall back to plain HLOG DLK.
      if (radioConfig.linkType == DataLinkType.Network && radioConfig.defaultRadio.mode == NtripConnectType.NTRIP)
         cmd13.command = "HLOG DLK VRS";
      else
         cmd13.command = "HLOG DLK";

      cmd13.sendMode = 3;
      cmd13.waitMode = 9;
      cmd13.responseHeader = "<LOG ";
      cmd13.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
      commandList.add(cmd13);

      return commandList;
   }

   /**
    * Same structure as getBaseCommands, but HSET MODE ROVER is sent in place of a base position,
    * and the data link is built with isBase false. The ELM value comes from
    * antennaHeightSettings.precision; the PPK switch, code and duration come from enabled, code
    * and duration.
    */
   @Override
   public ArrayList<CommandItem> getRoverCommands(AntennaHeightSettings antennaHeightSettings, app.device.config.RadioSettings radioConfig) {
      ArrayList<CommandItem> commandList = new ArrayList<>();

      //0. 高度掩码角
      CommandItem cmd3 = new CommandItem();
      cmd3.command = TextFormat.format2("HSET ELM %d", antennaHeightSettings.precision);
      cmd3.sendMode = 3;
      cmd3.waitMode = 9;
      cmd3.responseHeader = "<SET ";
      cmd3.description = AppUtils.getStringRes(R.string.command_function_set_cut_off_angle);
      commandList.add(cmd3);
      CommandItem cmd33 = new CommandItem();
      cmd33.command = "HLOG ELM";
      cmd33.sendMode = 3;
      cmd33.waitMode = 9;
      cmd33.responseHeader = "<LOG ";
      cmd33.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
      commandList.add(cmd33);

      // 1. 设置 rover
      CommandItem cmd2 = new CommandItem();
      cmd2.command = "HSET MODE ROVER";
      cmd2.sendMode = 3;
      cmd2.waitMode = 9;
      cmd2.responseHeader = "<SET ";
      cmd2.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
      commandList.add(cmd2);

      // 2. 设置数据链
      commandList.addAll(getDataLinkCommands(radioConfig, false));

      RadioConfig radio = DeviceCommandBase.getInstance().workState.staticSetting;
      CommandItem cmd22 = new CommandItem();
      // The code is normalized the same way as on the base side: empty becomes "AUTO" and longer
      // codes keep only four characters. duration is divided by 1000.0, so 1000 becomes 1.0.
      if (antennaHeightSettings.enabled) {
         String freqCode = antennaHeightSettings.code;
         if (freqCode.isEmpty())
            freqCode = "AUTO";
         else if (freqCode.length() > 4)
            freqCode = freqCode.substring(0, 4);
         cmd22.command = TextFormat.format2("HSET PPK %s %s %.4f %s",
                 TextFormat.formatWithPrecision(antennaHeightSettings.duration / 1000.0, true),
                 freqCode,
                 radio.antenna.getHeightValue(),
                 radio.antenna.getMeasureMode().getShortName());
      } else {
         cmd22.command = TextFormat.format2("HSET PPK OFF");
      }
      cmd22.sendMode = 5;
      cmd22.waitMode = 9;
      cmd22.responseHeader = "<SET ";
      cmd22.description = AppUtils.getStringRes(R.string.command_function_set_static_mode_output);
      commandList.add(cmd22);

      // LOG get config
      CommandItem cmd20 = new CommandItem();
      cmd20.command = "HLOG MODE";
      cmd20.sendMode = 3;
      cmd20.waitMode = 9;
      cmd20.responseHeader = "<LOG ";
      cmd20.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
      commandList.add(cmd20);

      CommandItem cmd13 = new CommandItem();
      if (radioConfig.linkType == DataLinkType.Network && radioConfig.defaultRadio.mode == NtripConnectType.NTRIP)
         cmd13.command = "HLOG DLK VRS";
      else
         cmd13.command = "HLOG DLK";
      cmd13.sendMode = 3;
      cmd13.waitMode = 9;
      cmd13.responseHeader = "<LOG ";
      cmd13.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
      commandList.add(cmd13);

      // Only the rover list ends with an extra HLOG PPK readback after the data-link query.
      CommandItem cmd33333 = new CommandItem();
      cmd33333.command = "HLOG PPK";
      cmd33333.sendMode = 3;
      cmd33333.waitMode = 9;
      cmd33333.responseHeader = "<LOG ";
      cmd33333.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
      commandList.add(cmd33333);

      return commandList;
   }

   /**
    * Sends the elevation mask from y.reconnectTimes, then one HSET MODE STC line followed by its
    * HLOG MODE STC readback. The STC fields are timeout/1000, a normalized code, an interval
    * field, antenna height and measure mode, all taken from y.
    */
   @Override
   public ArrayList<CommandItem> getStaticCommands(RadioConfig y) {
      ArrayList<CommandItem> commandList = new ArrayList<>();

      CommandItem cmd3 = new CommandItem();
      cmd3.command = TextFormat.format2("HSET ELM %d", y.reconnectTimes);
      cmd3.sendMode = 3;
      cmd3.waitMode = 9;
      cmd3.responseHeader = "<SET ";
      cmd3.description = AppUtils.getStringRes(R.string.command_function_set_cut_off_angle);
      commandList.add(cmd3);

      CommandItem cmd33 = new CommandItem();
      cmd33.command = "HLOG ELM";
      cmd33.sendMode = 3;
      cmd33.waitMode = 9;
      cmd33.responseHeader = "<LOG ";
      cmd33.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
      commandList.add(cmd33);

      // The pin code is normalized like the PPK codes: empty becomes "AUTO", and longer than four
      // characters keeps only its first four characters.
      String freqCode = y.pin;
      if (freqCode.isEmpty())
         freqCode = "AUTO";
      else if (freqCode.length() > 4)
         freqCode = freqCode.substring(0, 4);

      double frequecy = y.antenna.getHeightValue();
      String channel = y.antenna.getMeasureMode().getShortName();
      // When the measure mode has an empty short name, the height falls back to getCurrentHeight()
      // and the mode text to "Vertical". This keeps the last field from being blank.
      if (channel.isEmpty()) {
         frequecy = y.antenna.getCurrentHeight();
         channel = "Vertical";
      }

      CommandItem cmd2 = new CommandItem();
      // y.frequency is integer-divided by 60, so 3600 gives 60 and 90 gives 1. A zero or negative
      // value sends the word "NULL" instead. The height is printed with four decimals.
      cmd2.command = TextFormat.format2("HSET MODE STC %s %s %s %.4f %s",
              TextFormat.formatWithPrecision(y.timeout / 1000.0, true),
              freqCode,
              y.frequency <= 0 ? "NULL" : TextFormat.formatInt(y.frequency / 60),
              frequecy,
              channel
              );
      cmd2.sendMode = 3;
      cmd2.waitMode = 9;
      cmd2.responseHeader = "<SET ";
      cmd2.description = AppUtils.getStringRes(R.string.command_function_set_static_mode_output);
      commandList.add(cmd2);

      CommandItem cmd22 = new CommandItem();
      cmd22.command = "HLOG MODE STC";
      cmd22.sendMode = 3;
      cmd22.waitMode = 9;
      cmd22.responseHeader = "<LOG ";
      cmd22.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);

      commandList.add(cmd22);
      return commandList;
   }

   /**
    * Builds a status refresh from the singleton's work state. A Base mode adds HLOG MODE BASE and
    * a Static mode adds HLOG MODE STC; any other mode adds neither. A VRS query is added for a
    * Network NTRIP link. The CFG FRQ query for the current rate is always added last.
    */
   public ArrayList<CommandItem> getLogStatusCommands() {
      ArrayList<CommandItem> commandList = new ArrayList<>();

      if (DeviceCommandBase.getInstance().workState.workMode == WorkMode2.Base) {
         CommandItem cmd3 = new CommandItem();
         cmd3.command = "HLOG MODE BASE";
         cmd3.sendMode = 3;
         cmd3.waitMode = 9;
         cmd3.responseHeader = "<LOG ";
         cmd3.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
         commandList.add(cmd3);
      } else if (DeviceCommandBase.getInstance().workState.workMode == WorkMode2.Static) {
         CommandItem cmd3 = new CommandItem();
         cmd3.command = "HLOG MODE STC";
         cmd3.sendMode = 3;
         cmd3.waitMode = 9;
         cmd3.responseHeader = "<LOG ";
         cmd3.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
         commandList.add(cmd3);
      }

      if (DeviceCommandBase.getInstance().workState.connection.linkType == DataLinkType.Network && DeviceCommandBase.getInstance().workState.connection.defaultRadio.mode == NtripConnectType.NTRIP) {
         CommandItem cmd3 = new CommandItem();
         cmd3.command = "HLOG DLK VRS";
         cmd3.sendMode = 3;
         cmd3.waitMode = 9;
         cmd3.responseHeader = "<LOG ";
         cmd3.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
         commandList.add(cmd3);
      }

      // The rate defaults to 100, the same fallback and source as the UHF branch of
      // getDataLinkCommands, so the query targets the rate that branch configured.
      int rate = 100;
      if (DeviceCommandBase.getInstance() instanceof HiTargetCommand)
         rate = ((HiTargetCommand) DeviceCommandBase.getInstance()).getRate();

      CommandItem cmd = new CommandItem();
      cmd.command = TextFormat.format2("HLOG CFG FRQ %d", rate);
      cmd.responseHeader = "<LOG ";
      cmd.sendMode = 3;
      cmd.waitMode = 9;
      cmd.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
      commandList.add(cmd);

      return commandList;
   }

   /**
    * The reset command uses waitMode -1, unlike every other item here. It is followed by GGA and
    * ZDA output requests on COM1.
    */
   @Override
   public ArrayList<CommandItem> getRtkResetCommands() {
      ArrayList<CommandItem> commandList = new ArrayList<>();
      CommandItem cmd = new CommandItem();
      cmd.command = "HSET RST CSD";
      cmd.sendMode = 3;
      cmd.waitMode = -1;
      cmd.responseHeader = "<LOG ";
      cmd.description = AppUtils.getStringRes(R.string.main_menu_device_reset);
      commandList.add(cmd);

      // 2.设置NMEA输出GGA
      CommandItem cmd9 = new CommandItem();
      // GGA and ZDA share one rate, taken from getGgaFrequency() divided by 1000.0. For example, a
      // setting of 1000 gives 1.0 and 200 gives 0.2 before formatting.
      cmd9.command = TextFormat.format2("HLOG %s GGA %s", "COM1", TextFormat.formatWithPrecision(SoftwareSettings.getInstance().getGgaFrequency() / 1000.0, true));

      cmd9.sendMode = 3;
      cmd9.waitMode = 9;
      cmd9.responseHeader = "<LOG ";
      cmd9.description = AppUtils.getStringRes(R.string.command_function_set_data_output);
      commandList.add(cmd9);

      // 2.设置NMEA输出ZDA
      CommandItem cmd10 = new CommandItem();
      cmd10.command = TextFormat.format2("HLOG %s ZDA %s", "COM1", TextFormat.formatWithPrecision(SoftwareSettings.getInstance().getGgaFrequency() / 1000.0, true));

      cmd10.sendMode = 3;
      cmd10.waitMode = 9;
      cmd10.responseHeader = "<LOG ";
      cmd10.description = AppUtils.getStringRes(R.string.command_function_set_data_output);
      commandList.add(cmd10);

      return commandList;
   }

   /**
    * Switches the receiver to rover mode, then reads back the mode. The description labels this
    * item as a base stop.
    */
   public ArrayList<CommandItem> getRoverStopCommands() {
      ArrayList<CommandItem> commandList = new ArrayList<>();

      CommandItem cmd = new CommandItem();
      cmd.command = "HSET MODE ROVER";
      cmd.sendMode = 3;
      cmd.waitMode = 9;
      cmd.responseHeader = "<SET ";
      cmd.description = AppUtils.getStringRes(R.string.command_function_set_base_stop);
      commandList.add(cmd);

      CommandItem cmd13 = new CommandItem();
      cmd13.command = "HLOG MODE";
      cmd13.sendMode = 3;
      cmd13.waitMode = 9;
      cmd13.responseHeader = "<LOG ";
      cmd13.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
      commandList.add(cmd13);

      return commandList;
   }

   /**
    * Static recording is stopped with the single command "HSET MODE STC OFF".
    */
   @Override
   public ArrayList<CommandItem> getStopRecordingCommands() {
      ArrayList<CommandItem> commandList = new ArrayList<>();
      CommandItem cmd = new CommandItem();
      cmd.command = "HSET MODE STC OFF";
      cmd.sendMode = 3;
      cmd.waitMode = 9;
      cmd.responseHeader = "<SET ";
      cmd.description = AppUtils.getStringRes(R.string.command_function_set_stop_record);
      commandList.add(cmd);
      return commandList;
   }

   /**
    * Returns the fixed string "<LOG", with no trailing space, matching the header used by the
    * mount-point request.
    */
   @Override
   public String getDescription() {
      return "<LOG";
   }

   /**
    * A fixed command string already ending in CR LF, unlike the CommandItem strings, which carry
    * no line ending here.
    */
   @Override
   public String getPrefix() {
      return "HSET DEV HTB OFF\r\n";
   }

   /**
    * Returns the power query as a raw command string terminated by CR LF.
    */
   @Override
   public String getTitle() {
      return "HLOG PWR\r\n";
   }

   /**
    * Appends incoming bytes only when iLength is positive, then hands back at most 800 of the
    * buffered bytes. For example, with 1000 bytes pending the returned array holds 800 bytes. An
    * empty array, not null, comes back when nothing is available or readBytes returns zero or
    * less.
    */
   @Override
   public byte[] encodeCommand(byte[] newData, int iLength) {
      if (iLength > 0)
         buffer.append(newData, iLength);

      if (buffer.available() > 0) {
         // The 800-byte cap sets the size of the returned array; smaller backlogs are returned at
         // their own size.
         int length = (buffer.available() < 800 ? buffer.available() : 800);
         byte[] data = new byte[length];
         if (buffer.readBytes(data, length) > 0)
            return data;
      }

      return new byte[0];
   }

   /**
    * Wraps a payload as '$' '$' 'G' 'I', a two-byte little-endian length of payload plus one, a
    * fixed 0x02 byte, the payload, one XOR checksum byte and CR LF. It returns null for a null
    * array or a length of zero or less.
    */
   protected byte[] buildFrame(byte[] data, int length) {
      if (null == data || length <= 0)
         return null;

      // The 10 extra bytes are 7 header bytes, 1 checksum byte and 2 line-ending bytes. A 5-byte
      // payload therefore yields a 15-byte frame.
      byte[] frameCode = new byte[10 + length];
      int i = 0;
      frameCode[i++] = '$';
      frameCode[i++] = '$';
      frameCode[i++] = 'G';
      frameCode[i++] = 'I';
      // The length field counts the 0x02 byte plus the payload, low byte first. A 5-byte payload
      // writes 0x06 then 0x00; a 300-byte payload writes 301 as 0x2D then 0x01.
      frameCode[i++] = (byte) ((1 + length) & 0x000000FF);
      frameCode[i++] = (byte) (((1 + length) >> 8) & 0x000000FF);
      frameCode[i++] = 0x02;

      System.arraycopy(data, 0, frameCode, i, length);
      i += length;

      // 校验
      frameCode[i] = xorChecksum(frameCode, i);
      // The checksum just written at index i is the XOR of every earlier byte, header and length
      // included. Changing any header byte therefore changes the checksum.
      i++;

      // CR LF closes the frame, and i ends equal to 10 + length, so every slot of the array is
      // filled.
      frameCode[i++] = 0x0D;
      frameCode[i++] = 0x0A;

      return frameCode;
   }
}
