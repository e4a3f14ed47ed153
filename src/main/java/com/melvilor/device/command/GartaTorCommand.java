/*
 * Builds the text and binary command traffic for one kind of receiver. Each text command is a
 * payload that buildSentence turns into "$payload*XX", where XX is an XOR checksum. It is stored
 * in a CommandItem together with the reply header to wait for, a send mode, a wait mode and a
 * localized description, and the builders return ordered lists of these items for the caller to
 * send. The rover, base, static and stop builders also write the chosen work mode and settings
 * into the shared DeviceCommandBase work state when the list is built, and later calls such as
 * getStopBaseCommands and getPpkStopCommand read that state back. encodeCommand instead buffers
 * raw bytes and wraps them in "$$GI" binary frames. getStartCommands also makes an asynchronous
 * HTTP request, and its reply can queue extra commands on CommandResponseHandler.
 */
package com.melvilor.device.command;

import android.content.Context;
import android.os.BatteryManager;
import android.os.Build;
import android.util.Log;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.TextFormat;
import com.melvilor.device.io.IoCallback.ConnectResult;
import com.melvilor.software.setting.AntennaConfig;
import com.melvilor.software.settings.MeasureMode2;
import com.melvilor.software.setting.SoftwareSettings;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import app.device.config.AntennaHeightSettings;
import app.device.config.BaseSettings;
import app.device.config.BaseStartMode;
import app.device.config.CommandContext;
import app.device.config.DataLinkType;
import app.device.config.HeightMeasureMode;
import app.device.config.NamedPosition;
import app.device.config.NetworkType;
import app.device.config.NtripConfig;
import app.device.config.NtripSetting;
import app.device.config.OptionFlags;
import app.device.config.PowerLevel2;
import app.device.config.RadioConfig;
import app.device.config.RadioConfig2;
import app.device.config.RadioSettings;
import app.device.config.ThreeFieldSetting;
import app.device.config.TiltSensorType;
import app.device.config.WorkMode2;
import app.device.control.EventDispatcher;

public class GartaTorCommand extends DeviceCommand2 {
    /**
     * Holds bytes appended by encodeCommand until they are read out into a frame; it is per
     * instance and is not synchronized in this class.
     */
    protected ByteBufferReader buffer = new ByteBufferReader();

    /**
     * Computes the checksum as the XOR of every byte of the payload (default charset, leading '$'
     * not included) and prints it as two uppercase hex digits. For example "AB" gives 0x41 ^ 0x42
     * = 0x03, so the result is "$AB*03". An empty payload gives "$*00".
     */
    public static String buildSentence(String payload) {
        byte[] sentenceByteArray = payload.getBytes();
        int nCorrect = 0;
        for (int i = 0; i < sentenceByteArray.length; i++) {
            // Masking with 0xFF stops negative bytes from sign-extending, so the running XOR stays
            // within 0..255 and %02X always prints exactly two digits.
            nCorrect ^= sentenceByteArray[i] & 0xFF;
        }
        return TextFormat.format2("$%s*%02X", payload, nCorrect);
    }

    /**
     * Chooses the sentences from radios.linkType, and returns an empty list for any link type not
     * handled below. bBase puts 2 (base) or 1 (rover) into the mode fields, chooses base-only
     * items, and picks which network profile and password are used. Both getRoverCommands and
     * getBaseCommands call it, after their own mode sentence.
     */
    public static ArrayList<CommandItem> buildDataLinkCommands(RadioSettings radios, boolean bBase) {
        ArrayList<CommandItem> listResult = new ArrayList<CommandItem>();
        if (radios.linkType == DataLinkType.UHF) {
            // The radio interval is sent only for a base and only when the code is positive, so a
            // code of 0 or below leaves the device setting as it was.
            if (radios.protocolConfig.code > 0 && bBase) {
                // 卫星传输间隔设置
                CommandItem commandRadioInterval = new CommandItem();
                commandRadioInterval.command = buildSentence(TextFormat.format2("set_radio_interval,%d", radios.protocolConfig.code));
                commandRadioInterval.responseHeader = "$set_radio_interval";
                commandRadioInterval.sendMode = 3;
                commandRadioInterval.waitMode = 5;
                commandRadioInterval.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_uhf);
                listResult.add(commandRadioInterval);
            }

            // The FEC setting goes to both base and rover whenever regionCode is zero or more; a
            // negative value skips the sentence.
            if (radios.protocolConfig.regionCode >= 0) {
                // 卫星FEC格式设置
                CommandItem commandRadioFec = new CommandItem();
                commandRadioFec.command = buildSentence(TextFormat.format2("set_satel_fec,%d", radios.protocolConfig.regionCode));
                commandRadioFec.responseHeader = "$set_satel_fec";
                commandRadioFec.sendMode = 3;
                commandRadioFec.waitMode = 5;
                commandRadioFec.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_uhf);
                listResult.add(commandRadioFec);
            }

            // Maps power High to 2, Medium to 1 and Low to 0. Any other value, including null,
            // keeps the starting 0.
            int powerLevel = 0;
            PowerLevel2 power = radios.protocolConfig.getPower();
            if (power == PowerLevel2.High) {
                powerLevel = 2;
            } else if (power == PowerLevel2.Medium) {
                powerLevel = 1;
            } else if (power == PowerLevel2.Low) {
                powerLevel = 0;
            }

            // 同步默认电台频率配置
            if (Math.abs(radios.protocolConfig.getFrequency() - radios.protocolConfig.getFrequencyOrDefault()) > 1e-5) {
                // Runs only when the stored frequency differs from getFrequencyOrDefault by more
                // than 1e-5, so tiny floating-point differences cause no rewrite. When it runs,
                // the default is written back and persisted through SoftwareSettings, so building
                // the list can also save configuration.
                radios.protocolConfig.setFrequency(radios.protocolConfig.getFrequencyOrDefault());
                SoftwareSettings.getInstance().setDefaultFrequencyString(radios.protocolConfig.formatFrequencies());
                SoftwareSettings.getInstance().saveConfig();
            }

            CommandItem commandRadioCommand = new CommandItem();
            // The frequency is multiplied by 1000 and cast to int, which drops any fraction; for
            // example 463.125 is sent as 463125. The first field is 2 for a base and 1 for a
            // rover.
            commandRadioCommand.command = buildSentence(TextFormat.format2("NZDT,%d,%d,%d,%d,%d", bBase ? 2 : 1, (int) (1000 * radios.protocolConfig.getFrequencyOrDefault()),
                    radios.protocolConfig.getChannel(), powerLevel, radios.protocolConfig.getProtocol().getCode()));
            commandRadioCommand.responseHeader = "$NZDT";
            commandRadioCommand.sendMode = 3;
            commandRadioCommand.waitMode = 9;
            commandRadioCommand.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_uhf);
            listResult.add(commandRadioCommand);
        } else if (radios.linkType == DataLinkType.Network) {
            // A base uses getEffectiveRadio() and a rover uses defaultRadio. The rest of this
            // branch reads from whichever profile is chosen here.
            NtripSetting network = bBase ? radios.getEffectiveRadio() : radios.defaultRadio;
            // WiFi sends a single "wifi" sentence. Any other SIM type sends three items in order:
            // APN setup, the "3G" connection, then an APN read-back.
            if (network.simType == NetworkType.TYPE_WIFI) {
                CommandItem commandCommand = new CommandItem();
                // The password slot holds getPassword() for a base and the raw secret field for a
                // rover. serverInfo credentials are appended before the trailing 1.
                commandCommand.command = buildSentence(
                        TextFormat.format2("wifi,1,%d,%s,%d,%d,%s,%s,%s,%s,%s,%d", bBase ? 2 : 1, network.host, network.port, 0,
                                bBase ? network.getPassword() : network.secret, network.mountpoint, network.user, network.serverInfo.user,
                                network.serverInfo.password, 1));
                commandCommand.responseHeader = "$wifi,1";
                // Network connection items use send mode 10 and wait mode 15 instead of the 3 and
                // 9 used by most items in this class.
                commandCommand.sendMode = 10;
                commandCommand.waitMode = 15;
                commandCommand.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_network);
                listResult.add(commandCommand);
            } else {

                CommandItem commandApn = new CommandItem();
                commandApn.command = buildSentence(
                        TextFormat.format2("hc_apn_config,1,%s,%s,%s", network.mountInfo.first, network.mountInfo.second, network.mountInfo.third));
                // This header has no leading '$', unlike most headers here; the same form is used
                // for every hc_apn_config item in this class.
                commandApn.responseHeader = "hc_apn_config";
                commandApn.sendMode = 3;
                commandApn.waitMode = 9;
                commandApn.description = AppUtils.getStringRes(R.string.command_function_set_apn_name);
                listResult.add(commandApn);

                CommandItem commandCommand = new CommandItem();
                commandCommand.command = buildSentence(
                        TextFormat.format2("3G,%d,%s,%d,%d,%s,%s,%s,%d,%d", bBase ? 2 : 1, network.host, network.port, 0,
                                bBase ? network.getPassword() : network.secret, network.mountpoint, network.user, 1, 1));
                commandCommand.responseHeader = "$3G";
                commandCommand.sendMode = 10;
                commandCommand.waitMode = 15;
                commandCommand.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_network);
                listResult.add(commandCommand);

                {

                    // The APN read-back comes after the "3G" item in list order, so its reply
                    // reflects the APN configuration written by the first item.
                    CommandItem item = new CommandItem();
                    item.command = buildSentence(TextFormat.format2("hc_apn_config,2"));
                    item.responseHeader = "hc_apn_config";
                    item.sendMode = 3;
                    item.waitMode = 9;
                    item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
                    listResult.add(item);
                }
            }
        } else if (radios.linkType == DataLinkType.ExtendSerialPort) {
            // 设置ExtendSerialPort
            CommandItem commandCommand = new CommandItem();
            // For the extended serial port the sentence has no parameters, so it is identical for
            // base and rover.
            commandCommand.command = buildSentence(TextFormat.format2("WZDT,1"));
            commandCommand.responseHeader = "$WZDT";
            commandCommand.sendMode = 3;
            commandCommand.waitMode = 9;
            commandCommand.description = AppUtils.getStringRes(R.string.command_function_set_cur_datalink_ext);
            listResult.add(commandCommand);
        } else if (radios.linkType == DataLinkType.PPP) {
            // 设置PPP
            CommandItem commandCommand = new CommandItem();
            // Sends the name of the entry that ntripConfig.findSelected() returns, then queues
            // get_PPP so the device reports the applied PPP setting.
            commandCommand.command = buildSentence(TextFormat.format2("set_PPP,1,%s", radios.ntripConfig.findSelected().getName()));
            commandCommand.responseHeader = "$set_PPP";
            commandCommand.sendMode = 3;
            commandCommand.waitMode = 9;
            commandCommand.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_network);
            listResult.add(commandCommand);

            CommandItem commandGet = new CommandItem();
            commandGet.command = buildSentence("get_PPP,");
            commandGet.responseHeader = "$get_PPP";
            commandGet.sendMode = 3;
            commandGet.waitMode = 9;
            commandGet.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
            listResult.add(commandGet);

        } else if (radios.linkType == DataLinkType.ExtendSource) {
            // 设置SRC
            CommandItem commandCommand = new CommandItem();
            // The sentence is built with its checksum and then every '$' in it is removed, so it
            // goes out as "SBCF,...*XX". The reply is still expected under "$SBCF".
            commandCommand
                    .command = buildSentence(TextFormat.format2("SBCF,%s,%d,%s,%s,%s", radios.networkConfig.host, radios.networkConfig.port,
                            radios.networkConfig.secret, radios.networkConfig.mountpoint, radios.networkConfig.user)
                            .replace("$", ""));
            commandCommand.responseHeader = "$SBCF";
            commandCommand.sendMode = 3;
            commandCommand.waitMode = 9;
            commandCommand.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_network);
            listResult.add(commandCommand);
        } else if (radios.linkType == DataLinkType.UHF_Network) {
            // Uses the same power mapping and frequency sync as the UHF branch, but puts radio and
            // network parameters into a single "sfs" sentence.
            int powerLevel = 0;
            PowerLevel2 power = radios.protocolConfig.getPower();
            if (power == PowerLevel2.High) {
                powerLevel = 2;
            } else if (power == PowerLevel2.Medium) {
                powerLevel = 1;
            } else if (power == PowerLevel2.Low) {
                powerLevel = 0;
            }

            // 同步默认电台频率配置
            if (Math.abs(radios.protocolConfig.getFrequency() - radios.protocolConfig.getFrequencyOrDefault()) > 1e-5) {
                radios.protocolConfig.setFrequency(radios.protocolConfig.getFrequencyOrDefault());
                SoftwareSettings.getInstance().setDefaultFrequencyString(radios.protocolConfig.formatFrequencies());
                SoftwareSettings.getInstance().saveConfig();
            }

            CommandItem command = new CommandItem();
            // The leading "1,2" and the trailing "1,1" are fixed, and a field between ",," is left
            // empty. Host, port, password, mountpoint and user come from defaultRadio, and secret,
            // mountpoint and user come from networkConfig.
            command.command = buildSentence(TextFormat.format2("sfs,1,2,%d,%d,%d,%d,,%s,%d,1,%s,%s,%s,1,1", (int) (1000 * radios.protocolConfig.getFrequencyOrDefault()),
                    radios.protocolConfig.getChannel(), powerLevel, radios.protocolConfig.getProtocol().getCode(), radios.defaultRadio.host,
                    radios.defaultRadio.port, radios.defaultRadio.getPassword(), radios.defaultRadio.mountpoint, radios.defaultRadio.user,
                    radios.networkConfig.secret, radios.networkConfig.mountpoint, radios.networkConfig.user));
            command.responseHeader = "$sfs";
            command.sendMode = 3;
            command.waitMode = 9;
            command.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_network);
            listResult.add(command);

        }
        return listResult;
    }

    /**
     * XORs the first length bytes of pBuf; a length of 0 gives 0. Signed bytes give the same bit
     * pattern as the masked form used in buildSentence.
     */
    private byte xorChecksum(byte[] pBuf, int length) {
        byte checksum = 0;
        for (int i = 0; i < length; i++) {
            checksum ^= pBuf[i];
        }
        return checksum;
    }

    /**
     * Builds a connection used to fetch a mount-point list. Both paths wait for "$cors_tables"
     * with the long 30/90 send and wait modes. Fields given as '+' are passed literally, and ntrip
     * supplies only host and port.
     */
    @Override
    public ArrayList<CommandItem> getConnectCommands(NtripConfig ntrip, ThreeFieldSetting apn, CommandContext getMountPoint) {
        ArrayList<CommandItem> listResult = new ArrayList<>();
        // A non-null getMountPoint selects WiFi and supplies the user and password. Without it,
        // the cellular path first sets the APN from apn and then connects with "3G" and no
        // credentials.
        if (getMountPoint != null) {
            // 设置wifi网络连接
            CommandItem commandCmd = new CommandItem();
            commandCmd.command =
                    buildSentence(TextFormat.format2("wifi,1,1,%s,%d,0,+,+,+,%s,%s,1", ntrip.host, ntrip.port, getMountPoint.user, getMountPoint.password));
            commandCmd.responseHeader = "$cors_tables";
            commandCmd.sendMode = 30;
            commandCmd.waitMode = 90;
            commandCmd.description = AppUtils.getStringRes(R.string.command_function_set_start_get_mount_point);
            listResult.add(commandCmd);
        } else {
            // 设置apn 蜂窝网络连接
            {
                CommandItem commandCmd = new CommandItem();
                commandCmd.command = buildSentence(TextFormat.format2("hc_apn_config,1,%s,%s,%s", apn.first, apn.second, apn.third));
                commandCmd.responseHeader = "hc_apn_config";
                commandCmd.sendMode = 3;
                commandCmd.waitMode = 9;
                commandCmd.description = AppUtils.getStringRes(R.string.command_function_set_apn_name);
                listResult.add(commandCmd);
            }

            CommandItem commandCmd = new CommandItem();
            commandCmd.command =
                    buildSentence(TextFormat.format2("3G,1,%s,%d,0,+,+,+,1,1", ntrip.host, ntrip.port));
            commandCmd.responseHeader = "$cors_tables";
            commandCmd.sendMode = 30;
            commandCmd.waitMode = 90;
            commandCmd.description = AppUtils.getStringRes(R.string.command_function_set_start_get_mount_point);
            listResult.add(commandCmd);

        }
        return listResult;
    }

    @Override
    public ArrayList<CommandItem> getRoverCommands(AntennaHeightSettings antennaHeight, RadioSettings radios) {
        ArrayList<CommandItem> listResult = new ArrayList<CommandItem>();

        // The first two fields come from modeSetting.isEnabled() and the separate
        // modeSetting.enabled field. Precision and a three-decimal factor follow, then a fixed 0,
        // and the last field is 1 when antennaHeight.enabled is set and 2 otherwise.
        String cmd = TextFormat.format2("rtk_rover,%d,%d,%d,%.3f,%d,%d", DeviceCommandBase.getInstance().modeSetting.isEnabled() ? 1 : 0, DeviceCommandBase.getInstance().modeSetting.enabled ? 1 : 0,
                antennaHeight.precision, antennaHeight.factor, 0, antennaHeight.enabled ? 1 : 2);
        CommandItem command = new CommandItem();
        command.command = buildSentence(cmd);
        command.responseHeader = "$rtk_rover";
        command.sendMode = 3;
        command.waitMode = 9;
        command.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
        listResult.add(command);

        // 设置超时
        CommandItem cmdTimeout = new CommandItem();
        // Sends antennaHeight.interval as the RTK timeout, with wait mode -1 instead of 9.
        cmdTimeout.command = buildSentence(TextFormat.format2("set_RTK_TIMEOUT,%d", antennaHeight.interval));
        cmdTimeout.responseHeader = "$set_RTK_TIMEOUT";
        cmdTimeout.sendMode = 3;
        cmdTimeout.waitMode = -1;
        cmdTimeout.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
        listResult.add(cmdTimeout);

        // 设置ppk name
        if (antennaHeight.enabled) {
            // The PPK name is set only when enabled, which matches the 1 written in the last
            // rtk_rover field.
            CommandItem cmdPpkName = new CommandItem();
            cmdPpkName.command = buildSentence(TextFormat.format2("set_ppk_name,%s", antennaHeight.note));
            cmdPpkName.responseHeader = "$set_ppk_name";
            cmdPpkName.sendMode = 3;
            cmdPpkName.waitMode = -1;
            cmdPpkName.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
            listResult.add(cmdPpkName);
        }

        // Data-link sentences come after the rover mode sentence and use the rover variants (bBase
        // false).
        ArrayList<CommandItem> listDataLink = buildDataLinkCommands(radios, false);
        listResult.addAll(listDataLink);

        CommandItem commandLoadParameter = new CommandItem();
        // "YQPZ,1" closes the rover, base and single-frequency static lists and also appears in
        // getStartCommands.
        commandLoadParameter.command = buildSentence("YQPZ,1");
        commandLoadParameter.responseHeader = "$YQPZ";
        commandLoadParameter.sendMode = 3;
        commandLoadParameter.waitMode = 9;
        commandLoadParameter.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        listResult.add(commandLoadParameter);

        // 同步流动站运行状态
        DeviceCommandBase.getInstance().workState.workMode = WorkMode2.Rover;
        // Records rover mode and copies both settings objects into the shared work state.
        // getStopBaseCommands, getStopRecordingCommands, getRoverModeCommands, getPpkStopCommand
        // and getStartCommand read roverSetting later.
        DeviceCommandBase.getInstance().workState.roverSetting.copyFrom(antennaHeight);
        DeviceCommandBase.getInstance().workState.connection.copyFrom(radios);

        return listResult;
    }

    /**
     * Appends nNum bytes from pData when nNum is positive, then takes up to 1014 buffered bytes
     * and wraps them with wrapFrame. It returns an empty array when nothing is buffered or nothing
     * could be read. Bytes beyond the cap stay in the buffer for a later call, which can pass nNum
     * 0 just to drain them.
     */
    @Override
    public byte[] encodeCommand(byte[] pData, int nNum) {
        if (nNum > 0) {
            buffer.append(pData, nNum);
        }

        if (buffer.available() > 0) {
            int maxLength = buffer.available();
            // The 1014-byte cap plus the 10 framing bytes added by wrapFrame keeps each frame at
            // 1024 bytes or less.
            if (maxLength >= 1014) {
                maxLength = 1014;
            }

            byte[] datas = new byte[maxLength];
            int length = buffer.readBytes(datas, maxLength);
            if (length > 0) {

                return wrapFrame(datas, maxLength);
            }
        }
        return new byte[] {};
    }

    /**
     * Frame layout: "$$GI", a two-byte little-endian length, a type byte 2, the payload from
     * offset 7, one XOR byte, then CR LF. A 3-byte payload therefore gives a 13-byte frame with
     * length bytes 0x04, 0x00. Null data or a length of zero or less returns null.
     */
    protected byte[] wrapFrame(byte[] pData, int length) {
        if (null == pData || length <= 0) {
            return null;
        }

        byte[] byteResult = new byte[length + 10];
        byteResult[0] = '$';
        byteResult[1] = '$';
        byteResult[2] = 'G';
        byteResult[3] = 'I';
        // The length counts the type byte as well as the payload; for 1014 bytes the value is 1015
        // = 0x03F7, stored as 0xF7 then 0x03.
        byteResult[4] = (byte) ((length + 1) & 0xff);
        byteResult[5] = (byte) (((length + 1) >> 8) & 0xff);

        byteResult[6] = 2;
        System.arraycopy(pData, 0, byteResult, 7, length);

        // 计算异或
        byteResult[length + 7] = xorChecksum(byteResult, length + 7);
        byteResult[length + 8] = '\r';
        byteResult[length + 9] = '\n';

        return byteResult;
    }

    /**
     * Returns one GNSS reset sentence with wait mode -1. It is the only item in this class built
     * without a description.
     */
    @Override
    public ArrayList<CommandItem> getRtkResetCommands() {
        ArrayList<CommandItem> listResult = new ArrayList<>();

        // gnss模块复位
        CommandItem commandGnssReset = new CommandItem();
        commandGnssReset.command = buildSentence("gnss_reset,start");
        commandGnssReset.responseHeader = "$gnss_reset";
        commandGnssReset.sendMode = 3;
        commandGnssReset.waitMode = -1;
        listResult.add(commandGnssReset);

        return listResult;
    }

    /**
     * Builds one on/off sentence per satellite system in a fixed order, each 1 or 0 from one flag:
     * active for GPS, isModeOne() for BeiDou, visible for GLONASS, reverse for Galileo,
     * isLevelOne() for SBAS, locked for QZSS and alarm for IRNSS. Only the IRNSS item uses wait
     * mode -1.
     */
    @Override
    public ArrayList<CommandItem> getOptionCommands(OptionFlags OptionFlags) {

        ArrayList<CommandItem> listResult = new ArrayList<>();

        CommandItem commandSetGPS = new CommandItem();
        commandSetGPS.command = buildSentence(TextFormat.format2("set_gps_on_off,%d", OptionFlags.active ? 1 : 0));
        commandSetGPS.responseHeader = "$set_gps_on_off";
        commandSetGPS.sendMode = 3;
        commandSetGPS.waitMode = 9;
        commandSetGPS.description = AppUtils.getStringRes(R.string.command_function_set_used_gps);
        listResult.add(commandSetGPS);

        CommandItem commandSetBeidou = new CommandItem();
        commandSetBeidou.command = buildSentence(TextFormat.format2("set_beidou_on_off,%d", OptionFlags.isModeOne() ? 1 : 0));
        commandSetBeidou.responseHeader = "$set_beidou_on_off";
        commandSetBeidou.sendMode = 3;
        commandSetBeidou.waitMode = 9;
        commandSetBeidou.description = AppUtils.getStringRes(R.string.command_function_set_used_beidou);
        listResult.add(commandSetBeidou);

        CommandItem commandSetGlonass = new CommandItem();
        commandSetGlonass.command = buildSentence(TextFormat.format2("set_glonass_on_off,%d", OptionFlags.visible ? 1 : 0));
        commandSetGlonass.responseHeader = "$set_glonass_on_off";
        commandSetGlonass.sendMode = 3;
        commandSetGlonass.waitMode = 9;
        commandSetGlonass.description = AppUtils.getStringRes(R.string.command_function_set_used_glonass);
        listResult.add(commandSetGlonass);

        CommandItem commandSetGalileo = new CommandItem();
        commandSetGalileo.command = buildSentence(TextFormat.format2("set_galileo_on_off,%d", OptionFlags.reverse ? 1 : 0));
        commandSetGalileo.responseHeader = "$set_galileo_on_off";
        commandSetGalileo.sendMode = 3;
        commandSetGalileo.waitMode = 9;
        commandSetGalileo.description = AppUtils.getStringRes(R.string.command_function_set_used_galileo);
        listResult.add(commandSetGalileo);

        CommandItem commandSetSBAS = new CommandItem();
        commandSetSBAS.command = buildSentence(TextFormat.format2("set_sbas_on_off,%d", OptionFlags.isLevelOne() ? 1 : 0));
        commandSetSBAS.responseHeader = "$set_sbas_on_off";
        commandSetSBAS.sendMode = 3;
        commandSetSBAS.waitMode = 9;
        commandSetSBAS.description = AppUtils.getStringRes(R.string.command_function_set_used_sbas);
        listResult.add(commandSetSBAS);

        CommandItem commandSetQZSS = new CommandItem();
        commandSetQZSS.command = buildSentence(TextFormat.format2("set_qzss_on_off,%d", OptionFlags.locked ? 1 : 0));
        commandSetQZSS.responseHeader = "$set_qzss_on_off";
        commandSetQZSS.sendMode = 3;
        commandSetQZSS.waitMode = 9;
        commandSetQZSS.description = AppUtils.getStringRes(R.string.command_function_set_used_qzss);
        listResult.add(commandSetQZSS);

        CommandItem commandSetIRNSS = new CommandItem();
        commandSetIRNSS.command = buildSentence(TextFormat.format2("set_irnss_on_off,%d", OptionFlags.alarm ? 1 : 0));
        commandSetIRNSS.responseHeader = "$set_irnss_on_off";
        commandSetIRNSS.sendMode = 3;
        commandSetIRNSS.waitMode = -1;
        commandSetIRNSS.description = AppUtils.getStringRes(R.string.command_function_set_used_irnss);
        listResult.add(commandSetIRNSS);

        return listResult;
    }

    /**
     * Dual-frequency receivers get a cut-off angle and a "bt_static" recording start, and the
     * method returns early. Single-frequency receivers get one "static" sentence and "YQPZ,1", and
     * that sentence gains a height-mode field when isConnectable() is true.
     */
    @Override
    public ArrayList<CommandItem> getStaticCommands(RadioConfig radio) {
        ArrayList<CommandItem> listResult = new ArrayList<>();

        if (!DeviceCommandBase.getInstance().isSingleFrequency()) {
            CommandItem commandCmd = new CommandItem();
            commandCmd.command = buildSentence(TextFormat.format2("gnss_cuf,%d", radio.interval));
            commandCmd.responseHeader = "$gnss_cuf";
            commandCmd.sendMode = 3;
            commandCmd.waitMode = -1;
            commandCmd.description = AppUtils.getStringRes(R.string.command_function_set_cut_off_angle);
            listResult.add(commandCmd);

            // 静态记录
            commandCmd = new CommandItem();
            // The sample interval is divided by 1000 before formatting, so 500 becomes 0.5 and
            // 1000 becomes 1.0 before formatWithPrecision renders it.
            commandCmd.command = buildSentence(TextFormat.format2("bt_static,%s", TextFormat.formatWithPrecision(radio.sampleInterval / (1000.0), true)));
            commandCmd.responseHeader = "$bt_static";
            commandCmd.sendMode = 3;
            commandCmd.waitMode = 9;
            commandCmd.description = AppUtils.getStringRes(R.string.command_function_set_start_record);
            listResult.add(commandCmd);

            return listResult;
        }

        String cmd;
        // The connectable variant sends the antenna height unchanged and appends a height mode (12
        // fields). The other variant sends 11 fields, with a height that may be recomputed below.
        if (DeviceCommandBase.getInstance().isConnectable()) {
            double antHeight = radio.antenna.getHeight();
            // Bottom-of-device maps to 1, vertical-from-line to 2 and slant-from-line to 3. Any
            // other type maps to 0 and keeps the measured height.
            int heightMode = 0;

            // 天线高计算
            if (radio.antenna.getType() == HeightMeasureMode.UPRIGHT_DEVICE_BOTTON) {
                heightMode = 1;
            } else if (radio.antenna.getType() == HeightMeasureMode.UPRIGHT_FORM_MEASEURING_LINE) {
                heightMode = 2;
            } else if (radio.antenna.getType() == HeightMeasureMode.SLANTING_FORM_MEASEURING_LINE) {
                heightMode = 3;
            } else {
                antHeight = radio.antenna.getHeight();
                heightMode = 0;
            }

            // static静态观测
            cmd = TextFormat.format2("static,%d,%d,%d,%.3f,%d,%s,1,%.3f,%s,%d,%d,%d", DeviceCommandBase.getInstance().modeSetting.isEnabled() ? 1 : 0,
                    DeviceCommandBase.getInstance().modeSetting.enabled ? 1 : 0, radio.interval, radio.factor, 0,
                    TextFormat.formatWithPrecision(radio.sampleInterval / (1000.0), true), antHeight, radio.code, radio.delay / 60, radio.sampleRate,
                    heightMode);

        } else {
            double antHeight = radio.antenna.getHeight();
            // A slant-from-line measurement is sent as given; every other type is recomputed from
            // the device position record.
            if (HeightMeasureMode.SLANTING_FORM_MEASEURING_LINE != radio.antenna.getType()) {
                NamedPosition pos = DeviceCommandBase.getInstance().deviceInfo.position;
                // Computes h = height - (pos.height + pos.accuracy) / 2 and then
                // sqrt(pos.latitude² + h²). For example, height 1.8, pos.height 0.1, accuracy 0.1
                // and latitude 0.13 give h = 1.7 and sqrt(0.0169 + 2.89), which is about 1.705.
                double h = radio.antenna.getHeight() - (pos.height + pos.accuracy) / 2.0;
                double xy = pos.latitude * pos.latitude;
                antHeight = Math.sqrt(xy + h * h);
            }

            // static静态观测
            cmd = TextFormat.format2("static,%d,%d,%d,%.3f,%d,%s,1,%.3f,%s,%d,%d", DeviceCommandBase.getInstance().modeSetting.isEnabled() ? 1 : 0,
                    DeviceCommandBase.getInstance().modeSetting.enabled ? 1 : 0, radio.interval, radio.factor, 0,
                    TextFormat.formatWithPrecision(radio.sampleInterval / (1000.0), true), antHeight, radio.code, radio.delay / 60, radio.sampleRate);
        }

        // Both single-frequency variants share this item and the "YQPZ,1" that follows.
        CommandItem commandCmd = new CommandItem();
        commandCmd.command = buildSentence(cmd);
        commandCmd.responseHeader = "$static";
        commandCmd.sendMode = 3;
        commandCmd.waitMode = 9;
        commandCmd.description = AppUtils.getStringRes(R.string.command_function_set_static_mode_output);
        listResult.add(commandCmd);

        CommandItem commandLoadParameter = new CommandItem();
        commandLoadParameter.command = buildSentence("YQPZ,1");
        commandLoadParameter.responseHeader = "$YQPZ";
        commandLoadParameter.sendMode = 3;
        commandLoadParameter.waitMode = 9;
        commandLoadParameter.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        listResult.add(commandLoadParameter);

        return listResult;
    }

    @Override
    public ArrayList<CommandItem> getListJ(RadioConfig radio) {
        // Works on a copy so that setting delay to 0 does not change the caller's RadioConfig; the
        // single-frequency path then sends 0 in the field built from delay / 60.
        RadioConfig radioTemp = new RadioConfig();
        radioTemp.copyFrom(radio);
        radioTemp.delay = 0;
        return getStaticCommands(radioTemp);
    }

    /**
     * Delegates directly, so it returns exactly the stop-recording list and has its side effects.
     */
    public ArrayList<CommandItem> buildStopCommands() {
        return getStopRecordingCommands();
    }

    /**
     * Returns a raw sentence ending in CR LF, not a CommandItem. It is non-empty only when
     * roverSetting.enabled is true, which is the case after getRoverCommands ran with PPK enabled.
     */
    public String getPpkStopCommand() {
        if (DeviceCommandBase.getInstance().workState.roverSetting.enabled) {
            return buildSentence("PPK_MARKER-STOP") + "\r\n";
        }

        return "";
    }

    /**
     * Like getPpkStopCommand, it returns a ready-to-send CR LF sentence only when
     * roverSetting.enabled is true, and an empty string otherwise. The height type word comes from
     * AntennaConfig, not from the arguments.
     */
    @Override
    public String getStartCommand(int type, String markerName, String memo, int number) {
        if (DeviceCommandBase.getInstance().workState.roverSetting.enabled) {

            // Phase center maps to PHASE, slant to SLOPE and vertical to VERTICAL. Bottom and any
            // unlisted mode map to BOTTOM.
            HeightMeasureMode measureMode = AntennaConfig.getInstance().getMeasureModeType();
            String strType = "BOTTOM";
            if (measureMode == HeightMeasureMode.PHASE_CENTER) {
                strType = "PHASE";
            } else if (measureMode == HeightMeasureMode.SLANTING_FORM_MEASEURING_LINE) {
                strType = "SLOPE";
            } else if (measureMode == HeightMeasureMode.UPRIGHT_FORM_MEASEURING_LINE) {
                strType = "VERTICAL";
            } else if (measureMode == HeightMeasureMode.UPRIGHT_DEVICE_BOTTON) {
                strType = "BOTTOM";
            }

            double antennaH = AntennaConfig.getInstance().getHeight();
            // For example marker "P1", type 2, PHASE, height 1.5 and number 7 give
            // "$PPK_MARKER-START,P1,2,PHASE,1.500,7,1000*XX" plus CR LF, where XX is the
            // buildSentence checksum.
            return buildSentence(TextFormat.format2("PPK_MARKER-START,%s,%d,%s,%.3f,%d,1000", markerName, type, strType, antennaH, number)) + "\r\n";
        }

        return "";
    }

    /**
     * Puts the device back in rover mode by resending rtk_rover from the cached roverSetting, so
     * it reuses the values from the last getRoverCommands call. It then marks the work state as
     * Rover.
     */
    @Override
    public ArrayList<CommandItem> getStopBaseCommands() {

        ArrayList<CommandItem> listResult = new ArrayList<>();

        AntennaHeightSettings heightSettings = DeviceCommandBase.getInstance().workState.roverSetting;
        String cmd = TextFormat.format2("rtk_rover,%d,%d,%d,%.3f,%d,%d", DeviceCommandBase.getInstance().modeSetting.isEnabled() ? 1 : 0, DeviceCommandBase.getInstance().modeSetting.enabled ? 1 : 0,
                heightSettings.precision, heightSettings.factor, 0, heightSettings.enabled ? 1 : 2);
        CommandItem commandRover = new CommandItem();
        commandRover.command = buildSentence(cmd);
        commandRover.responseHeader = "$rtk_rover";
        commandRover.sendMode = 3;
        commandRover.waitMode = 9;
        commandRover.description = AppUtils.getStringRes(R.string.command_function_set_base_stop);
        listResult.add(commandRover);

        DeviceCommandBase.getInstance().workState.workMode = WorkMode2.Rover;

        return listResult;
    }

    /**
     * Dual-frequency receivers only get "bt_static,0", and the work mode stays as it was.
     * Single-frequency receivers get "JTCJ,2" followed by an rtk_rover sentence from the cached
     * rover settings, and the work mode becomes Rover.
     */
    @Override
    public ArrayList<CommandItem> getStopRecordingCommands() {
        ArrayList<CommandItem> listResult = new ArrayList<>();

        if (!DeviceCommandBase.getInstance().isSingleFrequency()) {
            CommandItem commandCmd = new CommandItem();
            commandCmd.command = buildSentence("bt_static,0");
            commandCmd.responseHeader = "$bt_static";
            commandCmd.sendMode = 3;
            commandCmd.waitMode = 9;
            commandCmd.description = AppUtils.getStringRes(R.string.command_function_set_stop_record);
            listResult.add(commandCmd);

            return listResult;
        }

        String sentence = "JTCJ,2";
        CommandItem commandCommand = new CommandItem();
        commandCommand.command = buildSentence(sentence);
        // The header includes the argument, so only a "$JTCJ,2" reply matches this item.
        commandCommand.responseHeader = "$" + sentence;
        commandCommand.sendMode = 3;
        commandCommand.waitMode = 9;
        commandCommand.description = AppUtils.getStringRes(R.string.command_function_set_stop_record);
        listResult.add(commandCommand);

        String cmd = TextFormat.format2("rtk_rover,%d,%d,%d,%.3f,%d,%d", DeviceCommandBase.getInstance().modeSetting.isEnabled() ? 1 : 0, DeviceCommandBase.getInstance().modeSetting.enabled ? 1 : 0,
                DeviceCommandBase.getInstance().workState.roverSetting.precision, DeviceCommandBase.getInstance().workState.roverSetting.factor, 0,
                DeviceCommandBase.getInstance().workState.roverSetting.enabled ? 1 : 2);
        CommandItem commandRover = new CommandItem();
        commandRover.command = buildSentence(cmd);
        commandRover.responseHeader = "$rtk_rover";
        commandRover.sendMode = 3;
        commandRover.waitMode = 9;
        commandRover.description = AppUtils.getStringRes(R.string.command_function_set_stop_record);
        listResult.add(commandRover);

        DeviceCommandBase.getInstance().workState.workMode = WorkMode2.Rover;

        return listResult;
    }

    /**
     * Produces the same rtk_rover sentence and Rover state change as getStopBaseCommands; only the
     * description differs.
     */
    public ArrayList<CommandItem> getRoverModeCommands() {

        ArrayList<CommandItem> listResult = new ArrayList<>();

        AntennaHeightSettings heightSettings = DeviceCommandBase.getInstance().workState.roverSetting;
        String cmd = TextFormat.format2("rtk_rover,%d,%d,%d,%.3f,%d,%d", DeviceCommandBase.getInstance().modeSetting.isEnabled() ? 1 : 0, DeviceCommandBase.getInstance().modeSetting.enabled ? 1 : 0,
                heightSettings.precision, heightSettings.factor, 0, heightSettings.enabled ? 1 : 2);
        CommandItem commandRover = new CommandItem();
        commandRover.command = buildSentence(cmd);
        commandRover.responseHeader = "$rtk_rover";
        commandRover.sendMode = 3;
        commandRover.waitMode = 9;
        commandRover.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
        listResult.add(commandRover);

        DeviceCommandBase.getInstance().workState.workMode = WorkMode2.Rover;

        return listResult;
    }

    /**
     * getBaseCommands uses this to decide whether the antenna height is added to the base height
     * and whether a height-mode field is sent.
     */
    public boolean isAntennaHeightModeSupported() {
        return DeviceCommandBase.getInstance().isConnectable();
    }

    @Override
    public CommandType getType() {
        return CommandType.TYPE_COMMAND_GOOD_SURVEY;
    }

    /**
     * Registers the device with the given name, then queries registration status with "JSJZC,5".
     * Both items wait for the same "$JSJZC" header.
     */
    @Override
    public ArrayList<CommandItem> getCommands(String strName) {
        ArrayList<CommandItem> listResult = new ArrayList<>();

        // 设备注册
        CommandItem command = new CommandItem();
        command.command = buildSentence(TextFormat.format2("JSJZC,1,%s", strName));
        command.responseHeader = "$JSJZC";
        command.sendMode = 3;
        command.waitMode = 9;
        command.description = AppUtils.getStringRes(R.string.title_instrument_register);
        listResult.add(command);

        command = new CommandItem();
        command.command = buildSentence("JSJZC,5");
        command.responseHeader = "$JSJZC";
        command.sendMode = 3;
        command.waitMode = 9;
        command.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        listResult.add(command);

        return listResult;
    }

    /**
     * Returns a fixed sequence of read queries, most of them with wait mode -1. Before that it
     * refreshes the battery text through getTitle, and for non-demo connections it starts an HTTP
     * request. The returned list does not wait for that request; any commands from the server
     * reach CommandResponseHandler later, from the callback.
     */
    @Override
    public ArrayList<CommandItem> getStartCommands() {
        ArrayList<CommandItem> listResult = new ArrayList<>();

        // Called only for its side effect of updating deviceInfo.batteryText; the returned string
        // is not used.
        getTitle();

        {
            CommandItem commandLoadParameter = new CommandItem();
            commandLoadParameter.command = buildSentence("YQPZ,1");
            commandLoadParameter.responseHeader = "$YQPZ";
            commandLoadParameter.sendMode = 3;
            commandLoadParameter.waitMode = 9;
            commandLoadParameter.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);

            listResult.add(commandLoadParameter);
        }

        CommandItem commandCameraVersion = new CommandItem();
        commandCameraVersion.command = buildSentence("get_camera_version,");
        commandCameraVersion.responseHeader = "$get_camera_version";
        commandCameraVersion.sendMode = 3;
        commandCameraVersion.waitMode = -1;
        commandCameraVersion.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        listResult.add(commandCameraVersion);

        // 获取当前天线配置参数
        CommandItem commandGetAntennaInfo = new CommandItem();
        commandGetAntennaInfo.command = buildSentence("get_antenna,");
        commandGetAntennaInfo.responseHeader = "$get_antenna";
        commandGetAntennaInfo.sendMode = 3;
        commandGetAntennaInfo.waitMode = 9;
        commandGetAntennaInfo.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        listResult.add(commandGetAntennaInfo);

        // 获取当前天线副配置参数
        CommandItem commandGetAntennaInfo2 = new CommandItem();
        commandGetAntennaInfo2.command = buildSentence("get_antenna2,");
        commandGetAntennaInfo2.responseHeader = "$get_antenna2";
        commandGetAntennaInfo2.sendMode = 3;
        commandGetAntennaInfo2.waitMode = -1;
        commandGetAntennaInfo2.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        listResult.add(commandGetAntennaInfo2);

        CommandItem command = new CommandItem();
        // The GGA output rate is given in milliseconds and divided by 1000, so 1000 ms is sent as
        // a 1-second period.
        command.command = buildSentence(
                TextFormat.format2("hc_gnss_nmea,set,gpgga,%s", TextFormat.formatWithPrecision(SoftwareSettings.getInstance().getGgaFrequency() / 1000.0, true)));
        command.responseHeader = "$hc_gnss_nmea,set,gpgga";
        command.sendMode = 3;
        command.waitMode = 9;
        command.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);
        listResult.add(command);

        command = new CommandItem();
        command.command = buildSentence("get_beidou_on_off,0");
        command.responseHeader = "$get_beidou_on_off";
        command.sendMode = 3;
        command.waitMode = -1;
        command.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        listResult.add(command);

        command = new CommandItem();
        command.command = buildSentence("get_glonass_on_off,0");
        command.responseHeader = "$get_glonass_on_off";
        command.sendMode = 3;
        command.waitMode = -1;
        command.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        listResult.add(command);

        {
            CommandItem commandGetApnName = new CommandItem();
            commandGetApnName.command = buildSentence("hc_apn_config,2");
            commandGetApnName.responseHeader = "hc_apn_config";
            commandGetApnName.sendMode = 3;
            commandGetApnName.waitMode = 9;
            commandGetApnName.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
            listResult.add(commandGetApnName);
        }

        {

            CommandItem commandGetAll = new CommandItem();
            // Both the sentence and the expected header keep the trailing comma.
            commandGetAll.command = buildSentence("get_features,");
            commandGetAll.responseHeader = "$get_features,";
            commandGetAll.sendMode = 3;
            commandGetAll.waitMode = 9;
            commandGetAll.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
            listResult.add(commandGetAll);
        }

        // 设备注册号
        {
            CommandItem commandAuthorizationState = new CommandItem();
            commandAuthorizationState.command = buildSentence("JSJZC,5");
            commandAuthorizationState.responseHeader = "$JSJZC";
            commandAuthorizationState.sendMode = 3;
            commandAuthorizationState.waitMode = 9;
            commandAuthorizationState.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
            listResult.add(commandAuthorizationState);
        }

        {
            CommandItem CommandGPSver = new CommandItem();
            CommandGPSver.command = buildSentence("GPSver,");
            CommandGPSver.responseHeader = "$GPSver";
            CommandGPSver.sendMode = 3;
            CommandGPSver.waitMode = -1;
            CommandGPSver.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
            listResult.add(CommandGPSver);
        }

        // PPP
        {
            CommandItem commandPPPGet = new CommandItem();
            commandPPPGet.command = buildSentence("get_PPP,");
            commandPPPGet.responseHeader = "$get_PPP";
            commandPPPGet.sendMode = 3;
            commandPPPGet.waitMode = -1;
            commandPPPGet.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
            listResult.add(commandPPPGet);
        }


        {
            CommandItem commandGnss = new CommandItem();
            commandGnss.command = buildSentence("gps,ver");
            commandGnss.responseHeader = "$gps";
            commandGnss.sendMode = 3;
            commandGnss.waitMode = -1;
            commandGnss.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
            listResult.add(commandGnss);
        }

        {
            CommandItem commandIMEI = new CommandItem();
            commandIMEI.command = buildSentence("hc_get_imei");
            commandIMEI.responseHeader = "$hc_get_imei";
            commandIMEI.sendMode = 3;
            commandIMEI.waitMode = -1;
            commandIMEI.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
            listResult.add(commandIMEI);
        }

        {
        CommandItem commandTimeoutGet = new CommandItem();
        commandTimeoutGet.command = buildSentence("get_RTK_TIMEOUT,");
        commandTimeoutGet.responseHeader = "$get_RTK_TIMEOUT";
        commandTimeoutGet.sendMode = 3;
        commandTimeoutGet.waitMode = -1;
        commandTimeoutGet.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        listResult.add(commandTimeoutGet);
    }

        {
            CommandItem commandPpkNameReq = new CommandItem();
            commandPpkNameReq.command = buildSentence("get_ppk_name,");
            commandPpkNameReq.responseHeader = "$get_ppk_name";
            commandPpkNameReq.sendMode = 3;
            commandPpkNameReq.waitMode = -1;
            commandPpkNameReq.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
            listResult.add(commandPpkNameReq);
        }

        {
            CommandItem commandRadioReq = new CommandItem();
            commandRadioReq.command = buildSentence("get_radio_interval,");
            commandRadioReq.responseHeader = "$get_radio_interval";
            commandRadioReq.sendMode = 3;
            commandRadioReq.waitMode = -1;
            commandRadioReq.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
            listResult.add(commandRadioReq);
        }

        {
            CommandItem commandStaReq = new CommandItem();
            commandStaReq.command = buildSentence("get_satel_fec,");
            commandStaReq.responseHeader = "$get_satel_fec";
            commandStaReq.sendMode = 3;
            commandStaReq.waitMode = -1;
            commandStaReq.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
            listResult.add(commandStaReq);
        }

        {
        CommandItem commandUHFReq = new CommandItem();
        commandUHFReq.command = buildSentence("read_lt20_config,");
        commandUHFReq.responseHeader = "$read_lt20_config";
        commandUHFReq.sendMode = 3;
        commandUHFReq.waitMode = -1;
        commandUHFReq.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        listResult.add(commandUHFReq);
    }

        // Demo connections skip the server query, so they only get the fixed list above.
        if (!DeviceConnectionManager.getInstance().getConnectionType().isDemo()) {
            // 请求服务器命令列表
            JSONObject jsonObject = new JSONObject();
            // If building the JSON fails, the exception is dropped and the request is still sent
            // with whatever fields were added.
            try {
                jsonObject.put("deviceName", DeviceCommandBase.getInstance().deviceInfo.deviceName);
                jsonObject.put("cmdStatus", 0);
            } catch (Exception e) {
            }

            MediaType JSON = MediaType.get("application/json; charset=utf-8");

            RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
            // The request is a JSON POST carrying deviceName and cmdStatus 0, sent through a new
            // OkHttpClient on each call.
            Request request = new Request.Builder().url("http://203.0.113.10:11212/android/user/commandList" )
                    .post(requestBody)
                    .addHeader("Content-Type","application/json").build();
            OkHttpClient client = new OkHttpClient();
            // enqueue returns at once and runs the callback on an OkHttp worker thread, so this
            // method can return before any server commands exist.
            client.newCall(request).enqueue(new Callback() {
                // A network failure is ignored; the start list already returned is not affected.
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // A non-2xx reply is closed without reading, so it adds no commands.
                    if (!response.isSuccessful()) {
                        response.close();
                    } else {
                        // ResponseBody.string() reads the whole body and closes it. The JSON
                        // "code" field checked next is separate from the HTTP status.
                        String body = response.body().string();
                        try {
                            JSONObject result = new JSONObject(body);
                            int code = result.getInt("code");
                            if (code == 200) {
                                JSONArray commandList = result.getJSONArray("list");

                                // This local list shadows the outer listResult, so server commands
                                // never join the list returned by getStartCommands.
                                ArrayList<CommandItem> listResult = new ArrayList<>();

                                // 保存命令ID和排序好的列表一样
                                ArrayList<Integer> listOrderCommandId = new ArrayList<>();
                                // Each entry needs an integer "cmdID" and a string "cmdContent"; a
                                // missing field throws and ends the whole loop.
                                for (int n = 0; n < commandList.length(); ++n) {
                                    JSONObject cmdItem = commandList.getJSONObject(n);
                                    Integer cmdId = cmdItem.getInt("cmdID");
                                    String cmdContent = cmdItem.getString("cmdContent");

                                    // The header is the text before the first '*', then cut at the
                                    // first ','; "$ABC,1,2*5F" gives "$ABC". A '*' or ',' at
                                    // position 0 is not treated as a separator because the test is
                                    // > 0.
                                    String header = "";
                                    if (cmdContent.indexOf('*') > 0) {
                                        header = cmdContent.substring(0, cmdContent.indexOf('*'));
                                    } else {
                                        header = cmdContent;
                                    }

                                    if (header.indexOf(',') > 0) {
                                        header = header.substring(0, header.indexOf(','));
                                    }

                                    CommandItem command = new CommandItem();
                                    // The server's text is stored as it is, with no buildSentence
                                    // wrapping or checksum added.
                                    command.command = cmdContent;
                                    // The expected reply is "ACK,<id>,<header>", for example
                                    // "ACK,12,$ABC".
                                    command.responseHeader = TextFormat.format2("ACK,%d,%s", cmdId, header);
                                    command.sendMode = 3;
                                    command.waitMode = 5;
                                    command.description = AppUtils.getStringRes(R.string.string_input_command);

                                    // Insertion sort by cmdId in ascending order. The strict <
                                    // puts equal ids after those already placed, so ids 5, 3, 5, 1
                                    // end up as 1, 3, 5, 5 with the two 5s in arrival order.
                                    boolean bInsert = false;
                                    for (int m = 0; m < listOrderCommandId.size(); ++m) {
                                        if (cmdId < listOrderCommandId.get(m)) {
                                            listResult.add(m, command);
                                            listOrderCommandId.add(m, cmdId);
                                            bInsert = true;
                                            break;
                                        }
                                    }

                                    if (!bInsert) {
                                        listResult.add(command);
                                        listOrderCommandId.add(cmdId);
                                    }
                                }

                                // An empty or fully filtered list adds nothing to the handler.
                                if (listResult.size() > 0) {
                                    CommandResponseHandler.getInstance().addItems(listResult);
                                }
                            }
                        } catch (Exception e) {
                            // The handler is reached only after the loop finishes, so a parse
                            // error anywhere in the list discards all server commands from this
                            // reply.
                            Log.d("debugd", "Exception: " + e.toString());
                        }
                    }
                }
            });
        }

        return listResult;
    }

    /**
     * Always returns an empty string. Its work is a side effect: for a local, connected session it
     * writes the host battery percentage into deviceInfo.batteryText.
     */
    @Override
    public String getTitle() {
        if (DeviceConnectionManager.getInstance().getConnectionType().isLocal() && DeviceConnectionManager.getInstance().getConnectState() == ConnectResult.SUCCESS) {
            BatteryManager batteryManager = null;
            int batteryNum = 0;
            try {
                batteryManager = (BatteryManager) AppUtils.appContext.getSystemService(Context.BATTERY_SERVICE);
                // BATTERY_PROPERTY_CAPACITY requires API 21. On older systems, or if any call
                // throws, batteryNum stays 0 and the text becomes "0%".
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    batteryNum = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
                }
            } catch (Exception e) {
            }

            DeviceCommandBase.getInstance().deviceInfo.batteryText = TextFormat.formatInt(batteryNum) + "%";
        }
        return "";
    }

    /**
     * Raw prefix sentence with CR LF added, returned as a string instead of a CommandItem.
     */
    @Override
    public String getPrefix() {
        return buildSentence("GBJSJ,1") + "\r\n";
    }

    /**
     * No info command exists for this device type, so an empty string is returned.
     */
    @Override
    public String getInfoCommand(String imei, String strExtraParameter, int nIndex) {
        return "";
    }

    /**
     * Adds an antenna height sentence only when the coordinate sensor mode is INS, and otherwise
     * returns an empty list. It sends antennaH only, and waits for a "$setAntennaHeight" reply.
     */
    @Override
    public ArrayList<CommandItem> getAntennaCommands(HeightMeasureMode heightMeasureMode, double slantLength, double antennaH) {

        ArrayList<CommandItem> listResult = new ArrayList<>();
        if (SoftwareSettings.getInstance().getValidCoordinateSensorMode() == MeasureMode2.MODE_SENSOR_INS) {
            // 镶嵌内部陀螺仪算法
            String cmd = TextFormat.format2("set_INS_AntennaHeight,%s", TextFormat.formatWithPrecision(antennaH, true));
            CommandItem commandRoverCM = new CommandItem();
            commandRoverCM.command = buildSentence(cmd);
            commandRoverCM.responseHeader = "$setAntennaHeight";
            commandRoverCM.sendMode = 3;
            commandRoverCM.waitMode = 9;
            commandRoverCM.description = AppUtils.getStringRes(R.string.command_function_set_ant_height);
            listResult.add(commandRoverCM);
        }
        return listResult;
    }

    /**
     * Returns 0 retries for this command set.
     */
    @Override
    public int getMaxRetries() {
        return 0;
    }

    public boolean isGnssSystemSupported() {
        return true;
    }

    public boolean isGnssResetSupported() {
        return true;
    }

    /**
     * Downline, config and default-config support all depend on the receiver being
     * single-frequency.
     */
    public boolean isDownlineSupported() {
        return DeviceCommandBase.getInstance().isSingleFrequency();
    }

    public boolean isConfigSupported() {
        return DeviceCommandBase.getInstance().isSingleFrequency();
    }

    public boolean isDefault() {
        return false;
    }

    public boolean isRegisterSupported() {
        return true;
    }

    public boolean isDataLinkSupported() {
        return true;
    }

    public boolean isSerialOutputSupported() {
        return false;
    }

    @Override
    public boolean isPpkSupported() {
        return true;
    }

    public boolean isNetworkSupported() {
        return true;
    }

    @Override
    public boolean hasPpkInterval() {
        return false;
    }

    @Override
    public boolean hasPpkPointName() {
        return true;
    }

    public boolean isBatterySupported() {
        return true;
    }

    public boolean isTiltSupported() {
        return true;
    }

    public boolean isDefaultConfigSupported() {
        return DeviceCommandBase.getInstance().isSingleFrequency();
    }

    /**
     * Builds the rtk_base sentence, an optional PPK name, the base data-link sentences and
     * "YQPZ,1", and then records Base mode with copies of both settings objects in the shared work
     * state.
     */
    @Override
    public ArrayList<CommandItem> getBaseCommands(BaseSettings baseReq, RadioSettings radios) {
        ArrayList<CommandItem> listResult = new ArrayList<CommandItem>();

        // Case-insensitive format codes: CMR gives 1, sCMRx gives 2, RTCM30 gives 4, RTCM32 gives
        // 17, and any other text falls to 4.
        int format = 1;
        if (baseReq.dataFormat.equalsIgnoreCase("CMR")) {
            format = 1;
        } else if (baseReq.dataFormat.equalsIgnoreCase("sCMRx")) {
            format = 2;
        } else {
            format = 4;
        }

        if (baseReq.dataFormat.equalsIgnoreCase("RTCM30")) {
            format = 4;
        }
        if (baseReq.dataFormat.equalsIgnoreCase("RTCM32")) {
            format = 17;
        }
        // This height from getHeightType() is the one added to the base height. It is also the
        // value sent in the variant without a height mode.
        double ant_height = baseReq.antenna.getHeightType();
        double base_lon = 0;
        double base_lat = 0;
        double base_heigh = 0;
        // In SINGLE start mode the coordinates and height stay 0. Otherwise they come from
        // baseCoord, with the antenna height added to the height when height modes are supported.
        if (baseReq.mode != BaseStartMode.SINGLE) {
            base_lon = baseReq.baseCoord.getLongitude();

            base_lat = baseReq.baseCoord.getLatitude();

            base_heigh = baseReq.baseCoord.getHeight();

            if (isAntennaHeightModeSupported()) {
                base_heigh += ant_height;
            }
        }

        String cmd;

        // Heights are multiplied by 100000 and truncated to int, so 1.5 is sent as 150000.
        // Latitude and longitude use ten decimals and the height four. The order is latitude then
        // longitude.
        if (isAntennaHeightModeSupported()) {
            double antHeight = baseReq.antenna.getHeight();
            // Maps measure modes to 1, 2 and 3 as in getStaticCommands. Any other mode switches
            // the sent height to getHeightType() with mode 0.
            int heightMode = 0;

            // 天线高计算
            if (baseReq.antenna.getHeightMeasureMode() == HeightMeasureMode.UPRIGHT_DEVICE_BOTTON) {
                heightMode = 1;
            } else if (baseReq.antenna.getHeightMeasureMode() == HeightMeasureMode.UPRIGHT_FORM_MEASEURING_LINE) {
                heightMode = 2;
            } else if (baseReq.antenna.getHeightMeasureMode() == HeightMeasureMode.SLANTING_FORM_MEASEURING_LINE) {
                heightMode = 3;
            } else {
                antHeight = baseReq.antenna.getHeightType();
                heightMode = 0;
            }

            cmd = TextFormat.format2("rtk_base,%d,%d,%d,%.3f,%d,1,%d,%.10f,%.10f,%.4f,%d,%d", DeviceCommandBase.getInstance().modeSetting.isEnabled() ? 1 : 0,
                    DeviceCommandBase.getInstance().modeSetting.enabled ? 1 : 0, baseReq.interval, baseReq.minSpacing, (int) (antHeight * 100000), format, base_lat, base_lon, base_heigh,
                    baseReq.repeatEnabled ? 1 : 2, heightMode);

        } else {
            cmd = TextFormat.format2("rtk_base,%d,%d,%d,%.3f,%d,1,%d,%.10f,%.10f,%.4f,%d", DeviceCommandBase.getInstance().modeSetting.isEnabled() ? 1 : 0,
                    DeviceCommandBase.getInstance().modeSetting.enabled ? 1 : 0, baseReq.interval, baseReq.minSpacing, (int) (ant_height * 100000), format, base_lat, base_lon, base_heigh,
                    baseReq.repeatEnabled ? 1 : 2);
        }

        CommandItem commandBaseCmd = new CommandItem();
        commandBaseCmd.command = buildSentence(cmd);
        commandBaseCmd.responseHeader = "$rtk_base";
        commandBaseCmd.sendMode = 3;
        commandBaseCmd.waitMode = 9;
        commandBaseCmd.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
        listResult.add(commandBaseCmd);

        // 设置ppk name
        if (baseReq.repeatEnabled) {
            // The PPK name is taken from baseReq.password and is sent only when repeatEnabled is
            // set, which matches the 1 in the last rtk_base field.
            CommandItem cmdPpkName = new CommandItem();
            cmdPpkName.command = buildSentence(TextFormat.format2("set_ppk_name,%s", baseReq.password));
            cmdPpkName.responseHeader = "$set_ppk_name";
            cmdPpkName.sendMode = 3;
            cmdPpkName.waitMode = -1;
            cmdPpkName.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
            listResult.add(cmdPpkName);
        }

        // The base variants add the radio interval sentence and use getEffectiveRadio for network
        // links.
        ArrayList<CommandItem> listDataLink = buildDataLinkCommands(radios, true);
        listResult.addAll(listDataLink);

        CommandItem commandLoadParameter = new CommandItem();
        commandLoadParameter.command = buildSentence("YQPZ,1");
        commandLoadParameter.responseHeader = "$YQPZ";
        commandLoadParameter.sendMode = 3;
        commandLoadParameter.waitMode = 9;
        commandLoadParameter.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        listResult.add(commandLoadParameter);

        // getStopBaseCommands later switches this back to Rover.
        DeviceCommandBase.getInstance().workState.workMode = WorkMode2.Base;
        DeviceCommandBase.getInstance().workState.baseSetting.copyFrom(baseReq);
        DeviceCommandBase.getInstance().workState.connection.copyFrom(radios);

        return listResult;
    }

    /**
     * Sends nothing to the device and always returns an empty list. It parses the frequency text
     * into the cached connection, saves it as the default frequency, then posts a connected event,
     * so the default is already saved when listeners are notified.
     */
    @Override
    public ArrayList<CommandItem> getRadioFrequencyCommands(RadioConfig2 localRadioChannel) {

        ArrayList<CommandItem> listResult = new ArrayList<>();
        String frequencyText = localRadioChannel.formatFrequencies();
        DeviceCommandBase.getInstance().workState.connection.protocolConfig.parseFrequencies(frequencyText);
        // 设置默认电台频率
        SoftwareSettings.getInstance().setDefaultFrequencyString(frequencyText);
        SoftwareSettings.getInstance().saveConfig();

        EventDispatcher.postConnected();

        return listResult;
    }

    /**
     * Collects optional queries by device capability. Tilt survey adds the INS antenna height item
     * when INS mode is active. Recording adds a laser type query; otherwise the rotating model
     * adds motor position and angle queries. FMI-capable protocols add camera offset and aim
     * queries, and the sensor type picks one camera version query.
     */
    public ArrayList<CommandItem> buildOptionalSensorQueries() {
        ArrayList<CommandItem> listResult = new ArrayList<>();
        if (DeviceCommandBase.getInstance().getSurveyType() == TiltSensorType.TiltSurvey) {
            listResult.addAll(getAntennaCommands(AntennaConfig.getInstance().getMeasureModeType(), AntennaConfig.getInstance().getDeviceHeight(), AntennaConfig.getInstance().getHeight()));
        }

        // Motor queries are sent only when the device is not recording, because the two checks are
        // in one if/else-if chain.
        if (DeviceCommandBase.getInstance().isRecording()) {
            CommandItem commandLaserType = new CommandItem();
            commandLaserType.command = buildSentence("get_laser_type,");
            commandLaserType.responseHeader = "$get_laser_type";
            commandLaserType.sendMode = 3;
            commandLaserType.waitMode = 9;
            commandLaserType.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
            listResult.add(commandLaserType);

        } else if (DeviceCommandBase.getInstance().getProtocolType() == DeviceType4.TYPE_GOOD_SURVEY_ROTATE) {
            CommandItem commandMotorPosition = new CommandItem();
            commandMotorPosition.command = buildSentence("get_motor_position,");
            commandMotorPosition.responseHeader = "$get_motor_position";
            commandMotorPosition.sendMode = 3;
            commandMotorPosition.waitMode = 9;
            commandMotorPosition.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
            listResult.add(commandMotorPosition);

            CommandItem commandMotorAngle = new CommandItem();
            commandMotorAngle.command = buildSentence("get_motor_angle,");
            commandMotorAngle.responseHeader = "$get_motor_angle";
            commandMotorAngle.sendMode = 3;
            commandMotorAngle.waitMode = 9;
            commandMotorAngle.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
            listResult.add(commandMotorAngle);

        }

        if (DeviceCommandBase.getInstance().getProtocolType().isFmiCapable()) {
            CommandItem commandCameraOffset = new CommandItem();
            commandCameraOffset.command = buildSentence("get_camera_offset,");
            commandCameraOffset.responseHeader = "$get_camera_offset";
            commandCameraOffset.sendMode = 3;
            commandCameraOffset.waitMode = 5;
            commandCameraOffset.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
            listResult.add(commandCameraOffset);

            CommandItem commandLaserType = new CommandItem();
            commandLaserType.command = buildSentence("get_aim,");
            commandLaserType.responseHeader = "$get_aim";
            commandLaserType.sendMode = 3;
            commandLaserType.waitMode = -1;
            commandLaserType.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
            listResult.add(commandLaserType);
        }

        // TYPE_FMI gets "get_camera3". The own sensor type or the SDK camera protocol gets
        // "get_camera2", and any other sensor type gets neither.
        if (DeviceCommandBase.getInstance().getSensorType() == CommandType2.TYPE_FMI) {
            CommandItem commandCameraVersion = new CommandItem();
            commandCameraVersion.command = buildSentence("get_camera3,");
            commandCameraVersion.responseHeader = "$get_camera3";
            commandCameraVersion.sendMode = 3;
            commandCameraVersion.waitMode = 5;
            commandCameraVersion.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
            listResult.add(commandCameraVersion);
        } else if (DeviceCommandBase.getInstance().getSensorType() == CommandType2.TYPE_GartaTor
                || DeviceCommandBase.getInstance().getProtocolType() == DeviceType4.TYPE_GOOD_SURVEY_SDK_CAMERA) {
            CommandItem venderInstrumentCameraVersion = new CommandItem();
            venderInstrumentCameraVersion.command = buildSentence("get_camera2,");
            venderInstrumentCameraVersion.responseHeader = "$get_camera2";
            venderInstrumentCameraVersion.sendMode = 3;
            venderInstrumentCameraVersion.waitMode = 5;
            venderInstrumentCameraVersion.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
            listResult.add(venderInstrumentCameraVersion);
        }
        return listResult;
    }
}
