/*
 * Builds text command lists for a GNSS receiver. Most getXxxCommands methods return CommandItem
 * objects holding the command text, the expected reply header, send/wait modes and a description
 * resource, and a caller sends them in list order. The single-string methods return raw
 * CRLF-terminated commands instead. Base and rover setup first queue a link command whose branch
 * picks a link keyword, and later steps reuse that keyword before recording and ecutoff commands
 * are added. Several methods also write shared state as they build: DeviceCommandBase.workState
 * and modeSetting, AntennaConfig, SoftwareSettings, and, on internal-pad connections, the geo
 * config file saved under the device name.
 */
package com.melvilor.device.command;

import android.util.Base64;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.Checksum;
import com.melvilor.base.TextFormat;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.device.ntrip.NtripConnectType;
import com.melvilor.device.ntrip.NtripServerManager;
import com.melvilor.device.setting.DeviceConfigManager;
import com.melvilor.software.settings.AntennaConfig;
import com.melvilor.software.settings.CorsParamConfig;
import com.melvilor.software.settings.DeviceConnectConfig;
import com.melvilor.software.settings.MeasureMode2;
import com.melvilor.software.settings.SoftwareSettings;
import app.device.config.AntennaHeightSettings;
import app.device.config.AntennaType2;
import app.device.config.BaseSettings;
import app.device.config.BaseStartMode;
import app.device.config.CommandContext;
import app.device.config.CoordinateSystem;
import app.device.config.DataLinkType;
import app.device.config.HeightMeasureMode;
import app.device.config.NtripConfig;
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

// TERSUS GNSS 命令生成器
public class TersusCommand extends DeviceCommand2 {
    public TersusCommand() {
    }

    @Override
    public CommandType getType() {
        return CommandType.TYPE_COMMAND_TERSUS;
    }

    @Override
    public int getCount() {
        // Returns 1 whenever isEnabledH is true, that is when the app settings are not in offline
        // mode, otherwise 0.
        return isEnabledH() ? 1 : 0;
    }

    @Override
    public boolean hasPdopLimit() {
        return false;
    }

    @Override
    public boolean isEnabledN() {
        return true;
    }

    @Override
    public boolean isEnabledJ() {
        return true;
    }

    @Override
    public boolean hasPpk() {
        return true;
    }

    @Override
    public boolean hasAutoRecord() {
        return true;
    }

    @Override
    public boolean hasApn() {
        return false;
    }

    @Override
    public boolean isEnabledT() {
        return true;
    }

    @Override
    protected boolean hasTiltHeading() {
        return true;
    }

    @Override
    public boolean canRestart() {
        return true;
    }

    @Override
    public boolean isTiltEnabled() {
        return true;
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
    public String getTitle() {
        return "";
    }

    @Override
    public String getDescription() {
        // Returns the literal "<", the same leading character used by most reply headers expected
        // in this class.
        return "<";
    }

    // 着机命令
    @Override
    public ArrayList<CommandItem> getStartCommands() {
        // Queues four read-only queries in a fixed order: VERSION carrying a checksum of the
        // connection identity, then license, devinfo and staticcfg. Every item waits for its own
        // reply header.
        ArrayList<CommandItem> instructionList = new ArrayList<>();

        // 连接信息校验码
        {
            byte[] bytesConnectInfo;
            // The identity is the Wi-Fi name when the current connection type is Wi-Fi, and
            // otherwise the Bluetooth address. The same bytes are then checksummed over their full
            // length.
            if (DeviceConnectionManager.getInstance().getConnectionType().isWifi()) {
                bytesConnectInfo = DeviceConnectConfig.getInstance().getWifiName().getBytes();
            } else {
                bytesConnectInfo = DeviceConnectConfig.getInstance().getBluetoothAddress().getBytes();
            }

            // The checksum is cast to int before %d formatting. getExtra computes the same value
            // but always from the Bluetooth address, so on a Wi-Fi connection the two VERSION
            // arguments can differ.
            int version = (int) Checksum.computeChecksum(bytesConnectInfo, 0, bytesConnectInfo.length);

            CommandItem pCommandItem = new CommandItem();
            pCommandItem.command = TextFormat.format2("VERSION %d", version);
            pCommandItem.responseHeader = "<VERSION";
            pCommandItem.sendMode = 3;
            pCommandItem.waitMode = 9;
            pCommandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
            instructionList.add(pCommandItem);
        }

        {
            String strCommand = "license";
            CommandItem pCommandItem = new CommandItem();
            pCommandItem.command = strCommand;
            // This reply header starts with "#" rather than the "<" used by the other start
            // queries.
            pCommandItem.responseHeader = "#license";
            pCommandItem.sendMode = 3;
            pCommandItem.waitMode = 9;
            pCommandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
            instructionList.add(pCommandItem);
        }

        {
            String strCommand = "devinfo";
            CommandItem pCommandItem = new CommandItem();
            pCommandItem.command = strCommand;
            pCommandItem.responseHeader = "<devinfo";
            pCommandItem.sendMode = 3;
            pCommandItem.waitMode = 9;
            pCommandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
            instructionList.add(pCommandItem);
        }

        {
            // 所有配置
            String strCommand = "staticcfg";
            CommandItem pCommandItem = new CommandItem();
            pCommandItem.command = strCommand;
            pCommandItem.responseHeader = "<staticcfg";
            pCommandItem.sendMode = 3;
            pCommandItem.waitMode = 9;
            pCommandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
            instructionList.add(pCommandItem);
        }

        return instructionList;
    }

    @Override
    public ArrayList<CommandItem> getBaseCommands(final BaseSettings base, final RadioSettings connection) {
        // The link step must run first because it sets strCommandLinkMode, which the later "mode
        // base" command appends as its last argument. strCommandLinkMode keeps its initial "radio"
        // for any link type that matches no case.
        final ArrayList<CommandItem> instructionList = new ArrayList<>();

        String strCommandLinkMode = "radio";
        String strCommand;

        // 设置数传链路
        {
            switch (connection.linkType) {
                case UHF:
                    // Maps power High to "H" and Medium to "M". Any other value, including Low,
                    // becomes "L".
                    final String strPowerType = connection.protocolConfig.getPower() == PowerLevel2.High ? "H"
                            : (connection.protocolConfig.getPower() == PowerLevel2.Medium ? "M" : "L");
                    // Because || binds before ?:, 0xFF is sent when the selected index is the last
                    // entry of the frequency table or when isEnabledH is true. For example, with a
                    // 10-entry table, index 9 always gives 0xFF, while index 3 is sent as 3 only
                    // in offline mode.
                    final int nChannel = connection.protocolConfig.getChannelIndex() == RadioConfig2.getFrequencies().length - 1
                            || isEnabledH() ? 0xFF : connection.protocolConfig.getChannelIndex(); // 当前通道号，0xFF 表示自定义频率
                    strCommandLinkMode = "radio";
                    // The fields, in order, are the channel, the power letter, the protocol's
                    // channel index, the channel number or 0xFF, and the frequency (or its
                    // default) with five decimals.
                    strCommand = TextFormat.format2("baselink radio %d %s %s %d %.5f", connection.protocolConfig.getChannel(), strPowerType,
                            connection.protocolConfig.getProtocol().getChannelIndex(), nChannel, connection.protocolConfig.getFrequencyOrDefault());
                    break;
                case Network: {
                    // This branch ignores the configured host, port and mountpoint and sends a
                    // fixed built-in server with port 2201.
                    if (connection.defaultRadio.mode == NtripConnectType.TERSUS_NET) {
                        strCommand = TextFormat.format2("baselink tersusnet %s %d", "asiacaster1.tersus-gnss.com", 2201);
                        strCommandLinkMode = "tersusnet";
                    } else {
                        // Only the password is Base64-encoded, with NO_WRAP so that no line break
                        // enters the command. The host, port and mountpoint go as plain text.
                        String strPassword64 = Base64.encodeToString(connection.defaultRadio.secret.getBytes(), Base64.NO_WRAP);
                        strCommand = TextFormat.format2("baselink cors %s %d %s %s", connection.defaultRadio.host, connection.defaultRadio.port,
                                connection.defaultRadio.mountpoint, strPassword64);
                        strCommandLinkMode = "cors";
                    }
                }
                    break;
                case ExtendSerialPort:
                    // The uart link carries only the configured baud rate.
                    final int nBoardrate = connection.serialConfig.baudRate;
                    strCommandLinkMode = "uart";
                    strCommand = TextFormat.format2("baselink uart %d", nBoardrate);
                    break;
                default:
                    // For any other link type an empty command is still queued with the
                    // "<baselink" header.
                    strCommand = "";
                    break;
            }

            final CommandItem pCommandItem = new CommandItem();
            pCommandItem.command = strCommand;
            pCommandItem.responseHeader = "<baselink";
            pCommandItem.sendMode = 3;
            pCommandItem.waitMode = 9;
            pCommandItem.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
            instructionList.add(pCommandItem);
        }

        {
            final CommandItem pCommandItem = new CommandItem();

            // 设置基站模式
            {
                // In SINGLE mode the receiver is told to fix its own position ("auto"). Any other
                // mode sends the stored base coordinate.
                if (BaseStartMode.SINGLE == base.mode) {
                    strCommand = TextFormat.format2("mode base auto %s %s", base.chooseFormat(), strCommandLinkMode);
                } else {
                    // 固定基站
                    final double dLatitude = base.baseCoord.getLatitude();
                    final double dLongitude = base.baseCoord.getLongitude();
                    // The current undulation from LocationManager2 is subtracted before sending.
                    // For example, a 52.3 altitude with a 10.1 undulation is sent as 42.2000.
                    final double dAltitude = base.baseCoord.getAltitude() - LocationManager2.getInstance().getUndulation();
                    // Latitude and longitude keep ten decimals and altitude keeps four, followed
                    // by base.chooseFormat() and the link keyword chosen above.
                    strCommand = TextFormat.format2("mode base %.10f %.10f %.4f %s %s", dLatitude, dLongitude, dAltitude,
                            base.chooseFormat(), strCommandLinkMode);
                }

                pCommandItem.command = strCommand;
                pCommandItem.responseHeader = "<mode-base";
                pCommandItem.sendMode = 3;
                pCommandItem.waitMode = 9;
                pCommandItem.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
                instructionList.add(pCommandItem);
            }

            // 设置原始数据记录
            {
                final CommandItem pCommandItemRecord = new CommandItem();
                // When repeatEnabled is set, a full staticrecd is built. Otherwise "staticrecd
                // off" is sent, so a recording item is queued in both cases.
                if (base.repeatEnabled) {
                    // 天线高量高方式
                    final int nMeasureMode = (AntennaConfig.getInstance().getMeasureModeType() == HeightMeasureMode.UPRIGHT_DEVICE_BOTTON) ? 2
                            : ((AntennaConfig.getInstance().getMeasureModeType() == HeightMeasureMode.UPRIGHT_FORM_MEASEURING_LINE) ? 1 : 0);

                    //天线斜高、天线直高/垂线方式、天线直高/基座方式 数值 - 0、1、2
                    final int nSatelliteIntervalT = 0;
                    final int referEllipsoid = 1;
                    // Reads staticSetting.mode from the stored work state, not from base. Modes 1,
                    // 2 and 3 map to the single-bit values 0x02, 0x04 and 0x08, and any other mode
                    // maps to 0.
                    final int benchmark = DeviceCommandBase.getInstance().workState.staticSetting.mode == 1 ? 0x02
                            : (DeviceCommandBase.getInstance().workState.staticSetting.mode == 2 ? 0x04 : (DeviceCommandBase.getInstance().workState.staticSetting.mode == 3 ? 0x08 : 0x00));

                    // The fields, in order, are "auto", 0 (nSatelliteIntervalT / 60 is always 0),
                    // sampleRate divided by 1000 (1000 becomes 1.0 before formatting),
                    // base.interval, the antenna height with four decimals, the measure mode, 1,
                    // the benchmark bits, and the Base64 of base.password.
                    strCommand = TextFormat.format2("staticrecd %s %d %s %d %.4f %d %d %d %s",
                            "auto", nSatelliteIntervalT / 60, TextFormat.formatWithPrecision(base.sampleRate / 1000.0, true), base.interval,
                            AntennaConfig.getInstance().getHeight(), nMeasureMode, referEllipsoid, benchmark, Base64.encodeToString(base.password.getBytes(), Base64.NO_WRAP));

                    pCommandItemRecord.command = strCommand;
                    pCommandItemRecord.responseHeader = "<staticrecd";
                } else {
                    pCommandItemRecord.command = "staticrecd off";
                    pCommandItemRecord.responseHeader = "<staticrecd";
                }

                pCommandItemRecord.sendMode = 3;
                pCommandItemRecord.waitMode = 9;
                pCommandItemRecord.description = AppUtils.getStringRes(R.string.command_function_set_record_raw);
                instructionList.add(pCommandItemRecord);

                {
                    // The ecutoff argument is base.interval, the same value sent as the fourth
                    // staticrecd field. It is queued whether or not recording is enabled.
                    strCommand = TextFormat.format2("ecutoff %d", base.interval);
                    CommandItem pCommandItem2 = new CommandItem();
                    pCommandItem2.command = strCommand;
                    pCommandItem2.responseHeader = "<ecutoff";
                    pCommandItem2.sendMode = 3;
                    pCommandItem2.waitMode = 9;
                    pCommandItem2.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
                    instructionList.add(pCommandItem2);
                }
            }

            // On internal-pad connections a copy of workState is taken first, so its other fields
            // are kept. The copy is marked Base, given this base and connection, written back into
            // workState, and saved under the device name.
            if (DeviceConnectionManager.getInstance().getConnectionType().isInternalPad()) {
                // 保存基准站起始信息
                ReceiverProfile workSettings = new ReceiverProfile();
                workSettings.copyFrom(DeviceCommandBase.getInstance().workState);
                workSettings.workMode = WorkMode2.Base;
                workSettings.baseSetting.copyFrom(base);
                workSettings.connection.copyFrom(connection);
                DeviceCommandBase.getInstance().workState.copyFrom(workSettings);

                // 保存到指定配置文件
                DeviceConfigManager.getInstance().saveGeoConfig(DeviceCommandBase.getInstance().deviceInfo.name, workSettings);
            }
        }

        return instructionList;
    }

    @Override
    public ArrayList<CommandItem> getRoverCommands(final AntennaHeightSettings roverSettings, final RadioSettings connection) {
        // Follows the same order as the base setup: the link command picks the keyword for "mode
        // rover", then ecutoff and staticrecd are added, then the optional tilt command, and
        // finally the internal-pad state save.
        final ArrayList<CommandItem> instructionList = new ArrayList<>();

        String strCommandLinkMode = "radio";
        String strCommand;
        // 设置数传链路
        {
            switch (connection.linkType) {
                case UHF:
                    // Uses the same 0xFF rule as the base link: the last table entry or a
                    // non-offline app both send 0xFF.
                    final int nChannel = connection.protocolConfig.getChannelIndex() == RadioConfig2.getFrequencies().length - 1
                            || isEnabledH() ? 0xFF : connection.protocolConfig.getChannelIndex(); // 当前通道号，0xFF 表示自定义频率
                    strCommandLinkMode = "radio";
                    // Unlike the base link, no power letter is sent. The final field is 1 when
                    // roverSettings.enabled is set, the same flag that selects the full staticrecd
                    // below.
                    strCommand = TextFormat.format2("roverlink radio %d %s %d %.5f %d", connection.protocolConfig.getChannel(),
                            connection.protocolConfig.getProtocol().getChannelIndex(), nChannel, connection.protocolConfig.getFrequencyOrDefault(),
                            roverSettings.enabled ? 1 : 0);
                    break;
                case Network: {
                    // referEllipsoid stays 0 in every network rover command, while the staticrecd
                    // commands send 1 in the same position.
                    int referEllipsoid = 0;

                    if (connection.defaultRadio.mode == NtripConnectType.TERSUS_NET) {
                        strCommand = TextFormat.format2("roverlink tersusnet %s %d %s %d", "asiacaster1.tersus-gnss.com", 2201,
                                connection.defaultRadio.mountpoint, (roverSettings.enabled ? 1 : 0));

                        strCommandLinkMode = "tersusnet";
                    } else if (connection.defaultRadio.mode == NtripConnectType.CMCC_TERSUS) {
                        // The server type is 8002 for WGS84, 8003 for ITRF2008, and 8001 for any
                        // other coordinate system.
                        int serverType = 8001;
                        if (connection.defaultRadio.coordSystem == CoordinateSystem.TYPE_WGS84) {
                            serverType = 8002;
                        } else if (connection.defaultRadio.coordSystem == CoordinateSystem.TYPE_ITRF2008) {
                            serverType = 8003;
                        }

                        // After the node name the fields are the constant 1, referEllipsoid (0)
                        // and the recording flag. The wider gap in the format string is sent as
                        // written.
                        strCommand = TextFormat.format2(
                                "roverlink cors CMCC %d %s   %d %d %d", serverType,
                                connection.defaultRadio.nodeType.getNodeName(), 1, referEllipsoid, (roverSettings.enabled ? 1 : 0));

                        strCommandLinkMode = "cors";
                    } else {
                        final String strPassword64 = Base64.encodeToString(connection.defaultRadio.secret.getBytes(), Base64.NO_WRAP);

                        // Sends 1 when NtripServerManager reports an enabled server with the same
                        // host and port as this connection, otherwise 0.
                        boolean isEnabledPda = NtripServerManager.getInstance().hasEnabledServer(connection.defaultRadio.host,
                                connection.defaultRadio.port);

                        // Unlike baselink cors, the user name is included in plain text. Only the
                        // password is Base64-encoded.
                        strCommand = TextFormat.format2("roverlink cors %s %d %s %s %s %d %d %d",
                        connection.defaultRadio.host, connection.defaultRadio.port,
                                connection.defaultRadio.mountpoint, connection.defaultRadio.user, strPassword64, (isEnabledPda ? 1 : 0), referEllipsoid, (roverSettings.enabled ? 1 : 0));

                        strCommandLinkMode = "cors";
                    }

                }
                    break;
                case TAP:
                    // The tap link has no parameters. At the end of this method, internal-pad
                    // connections enable NMEA output only for this link type.
                    strCommand = TextFormat.format2("roverlink tap");
                    strCommandLinkMode = "tap";
                    break;
                case ExtendSource: {
                    // The PDA source reads its parameters from the global CORS configuration
                    // rather than from connection.ntripConfig. The CMCC branch below also reads
                    // nodeType from the global CORS configuration.
                    final NtripConfig ntripConfig = CorsParamConfig.getInstance();
                    // In this branch CMCC always sends server type 8001, whatever the coordinate
                    // system, unlike the Network branch above.
                    if (ntripConfig.mode == NtripConnectType.CORS_CONNECT_MODE_CMCC_TERSUS) {
                        int serverType = 8001;
                        int referEllipsoid = 0;

                        strCommand = TextFormat.format2(
                                "roverlink pda CMCC %d %s   %d %d %d", serverType,
                                ntripConfig.nodeType.getNodeName(), 1, referEllipsoid, (roverSettings.enabled ? 1 : 0));
                    } else {
                        final String strPassword64 = Base64.encodeToString(ntripConfig.secret.getBytes(), Base64.NO_WRAP);

                        boolean isEnabledPda = NtripServerManager.getInstance().hasEnabledServer(ntripConfig.host, ntripConfig.port);
                        // The reference field is a literal 0 in the format string. isEnabledPda
                        // again depends on whether NtripServerManager has an enabled server for
                        // this host and port.
                        strCommand = TextFormat.format2("roverlink pda %s %d %s %s %s %d 0 %d", ntripConfig.host,
                                ntripConfig.port, ntripConfig.mountpoint, ntripConfig.user, strPassword64, (isEnabledPda ? 1 : 0), (roverSettings.enabled ? 1 : 0));
                    }

                    // Both ExtendSource variants use the "pda" keyword for the later mode command.
                    strCommandLinkMode = "pda";
                }
                    break;
                default:
                    // An empty command is queued for any other link type, and the keyword stays
                    // "radio".
                    strCommand = "";
                    break;
            }

            final CommandItem pCommandItem = new CommandItem();
            pCommandItem.command = strCommand;
            pCommandItem.responseHeader = "<roverlink";
            pCommandItem.sendMode = 3;
            pCommandItem.waitMode = 9;
            pCommandItem.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
            instructionList.add(pCommandItem);
        }

        {
            final CommandItem pCommandItem = new CommandItem();

            // 设置流动站模式
            {
                // Reuses the keyword set by the link switch, so the link and mode commands always
                // name the same transport.
                strCommand = TextFormat.format2("mode rover %s", strCommandLinkMode);
                pCommandItem.command = strCommand;
                pCommandItem.responseHeader = "<mode-rover";
                pCommandItem.sendMode = 3;
                pCommandItem.waitMode = 9;
                pCommandItem.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
                instructionList.add(pCommandItem);
            }

            {
                // The rover ecutoff value is taken from roverSettings.precision.
                strCommand = TextFormat.format2("ecutoff %d", roverSettings.precision);
                CommandItem pCommandItem2 = new CommandItem();
                pCommandItem2.command = strCommand;
                pCommandItem2.responseHeader = "<ecutoff";
                pCommandItem2.sendMode = 3;
                pCommandItem2.waitMode = 9;
                pCommandItem2.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
                instructionList.add(pCommandItem2);
            }

            // 设置原始数据记录
            {
                // Recording defaults to off. The full staticrecd command replaces it only when
                // raw recording is enabled (#staticcfg mirrors it into roverSetting.enabled).
                strCommand = "staticrecd off";
                if (roverSettings.enabled) {
                    // 天线高量高方式
                    final int nMeasureMode = (AntennaConfig.getInstance().getMeasureModeType() == HeightMeasureMode.UPRIGHT_DEVICE_BOTTON) ? 2
                            : ((AntennaConfig.getInstance().getMeasureModeType() == HeightMeasureMode.UPRIGHT_FORM_MEASEURING_LINE) ? 1 : 0);

                    //天线斜高、天线直高/垂线方式、天线直高/基座方式 数值 - 0、1、2
                    final int nSatelliteIntervalT = 0;
                    final int referEllipsoid = 1;
                    int benchmark = DeviceCommandBase.getInstance().workState.staticSetting.mode == 1 ? 0x02
                            : (DeviceCommandBase.getInstance().workState.staticSetting.mode == 2 ? 0x04 : (DeviceCommandBase.getInstance().workState.staticSetting.mode == 3 ? 0x08 : 0x00));
                    // Mirrors the base staticrecd, but the fourth field (rover precision, also the
                    // ecutoff value) and the label come from roverSettings. The sample value is
                    // roverSettings.interval divided by 1000, so 5000 becomes 5.0.
                    strCommand = TextFormat.format2("staticrecd %s %d %s %d %.4f %d %d %d %s",
                            "auto", nSatelliteIntervalT / 60, TextFormat.formatWithPrecision(roverSettings.interval / 1000.0, true), roverSettings.precision,
                            AntennaConfig.getInstance().getHeight(), nMeasureMode, referEllipsoid, benchmark, Base64.encodeToString(roverSettings.label.getBytes(), Base64.NO_WRAP));
                }

                CommandItem pCommandItem2 = new CommandItem();
                pCommandItem2.command = strCommand;
                pCommandItem2.responseHeader = "<staticrecd";
                pCommandItem2.sendMode = 3;
                pCommandItem2.waitMode = 9;
                pCommandItem2.description = AppUtils.getStringRes(R.string.command_function_set_record_raw);
                instructionList.add(pCommandItem2);
            }

            // In INS sensor mode the antenna type is forced to Pole, and saved only when it
            // differs. Then "tilt on" sends the corrected height with four decimals. This item has
            // no description.
            if (SoftwareSettings.getInstance().getValidCoordinateSensorMode() == MeasureMode2.MODE_SENSOR_INS) {
                if (AntennaConfig.getInstance().getAntennaType() != AntennaType2.Pole) {
                    AntennaConfig.getInstance().setAntennaType(AntennaType2.Pole);
                    AntennaConfig.getInstance().save();
                }
                CommandItem pCommandItem2 = new CommandItem();
                pCommandItem2.command = TextFormat.format2("tilt on %.4f", AntennaConfig.getInstance().getCorrectedHeight());
                pCommandItem2.responseHeader = "<tilt";
                pCommandItem2.sendMode = 3;
                pCommandItem2.waitMode = 9;
                instructionList.add(pCommandItem2);
            }

            if (DeviceConnectionManager.getInstance().getConnectionType().isInternalPad()) {
                // 保存流动站工作信息
                ReceiverProfile workSettings = new ReceiverProfile();
                workSettings.copyFrom(DeviceCommandBase.getInstance().workState);
                workSettings.workMode = WorkMode2.Rover;
                workSettings.roverSetting.copyFrom(roverSettings);
                workSettings.connection.copyFrom(connection);
                DeviceCommandBase.getInstance().workState.copyFrom(workSettings);

                // Only a TAP link enables NMEA output on the connection. Every other link type
                // disables it.
                DeviceConnectionManager.getInstance().setNmeaOutputEnabled((connection.linkType == DataLinkType.TAP));

                // 保存到指定配置文件
                DeviceConfigManager.getInstance().saveGeoConfig(DeviceCommandBase.getInstance().deviceInfo.name, workSettings);
            }
        }

        return instructionList;
    }

    @Override
    public ArrayList<CommandItem> getRtkResetCommands() {
        ArrayList<CommandItem> instructionList = new ArrayList<>();

        String strCommand = "rtkreset";

        // A single reset item with no description.
        CommandItem pCommandItem = new CommandItem();
        pCommandItem.command = strCommand;
        pCommandItem.responseHeader = "<rtkreset";
        pCommandItem.sendMode = 3;
        pCommandItem.waitMode = 9;

        instructionList.add(pCommandItem);
        return instructionList;
    }

    @Override
    public ArrayList<CommandItem> getOptionCommands(final OptionFlags modeSettings) {
        // Each of the five flags puts one constellation keyword in either the used list or the
        // excluded list, so every keyword lands in exactly one list. The mapping is active to gps,
        // visible to glo, reverse to gal, isModeOne() to bds, and locked to qzss.
        java.util.ArrayList<CommandItem> instructionList = new ArrayList<>();

        boolean isActiveRadio = (modeSettings.active);
        boolean isSteepRadio = (modeSettings.visible);
        boolean isBreastRadio = (modeSettings.reverse);
        boolean isLanrenRadio = (modeSettings.isModeOne());
        boolean isBatteryRadio = (modeSettings.locked);

        String strSatelliteExcepted = "";
        String strSatelliteUsed = "";

        if (isActiveRadio) {
            strSatelliteUsed += "gps";
        } else {
            strSatelliteExcepted += "gps";
        }

        if (isSteepRadio) {
            // A space is added only when the list already holds a keyword, so the lists never
            // start with a separator.
            if (!strSatelliteUsed.isEmpty()) {
                strSatelliteUsed += " ";
            }
            strSatelliteUsed += "glo";
        } else {
            if (!strSatelliteExcepted.isEmpty()) {
                strSatelliteExcepted += " ";
            }
            strSatelliteExcepted += "glo";
        }

        if (isBreastRadio) {
            if (!strSatelliteUsed.isEmpty()) {
                strSatelliteUsed += " ";
            }
            strSatelliteUsed += "gal";
        } else {
            if (!strSatelliteExcepted.isEmpty()) {
                strSatelliteExcepted += " ";
            }
            strSatelliteExcepted += "gal";
        }

        if (isLanrenRadio) {
            if (!strSatelliteUsed.isEmpty()) {
                strSatelliteUsed += " ";
            }
            strSatelliteUsed += "bds";
        } else {
            if (!strSatelliteExcepted.isEmpty()) {
                strSatelliteExcepted += " ";
            }
            strSatelliteExcepted += "bds";
        }

        if (isBatteryRadio) {
            if (!strSatelliteUsed.isEmpty()) {
                strSatelliteUsed += " ";
            }
            strSatelliteUsed += "qzss";
        } else {
            if (!strSatelliteExcepted.isEmpty()) {
                strSatelliteExcepted += " ";
            }
            strSatelliteExcepted += "qzss";
        }

        // The used list is sent with "off" and the excluded list with "on", and either item is
        // skipped when its list is empty. For example, active and reverse true with the rest false
        // gives "mask gps gal off" then "mask glo bds qzss on". All five true yields only the
        // "off" item.
        if (!strSatelliteUsed.isEmpty()) {
            String strCommand = TextFormat.format2("mask %s off", strSatelliteUsed);
            CommandItem pCommandItem = new CommandItem();
            pCommandItem.command = strCommand;
            pCommandItem.responseHeader = "#mask";
            pCommandItem.sendMode = 3;
            pCommandItem.waitMode = -1;
            pCommandItem.description = AppUtils.getStringRes(R.string.command_function_set_used_sate);
            instructionList.add(pCommandItem);
        }

        if (!strSatelliteExcepted.isEmpty()) {
            String strCommand = TextFormat.format2("mask %s on", strSatelliteExcepted);
            CommandItem pCommandItem = new CommandItem();
            pCommandItem.command = strCommand;
            pCommandItem.responseHeader = "#mask";
            pCommandItem.sendMode = 3;
            pCommandItem.waitMode = -1;
            pCommandItem.description = AppUtils.getStringRes(R.string.command_function_set_used_sate);
            instructionList.add(pCommandItem);
        }

        // The flags are copied into DeviceCommandBase.modeSetting when the list is built, before
        // any command has been sent or acknowledged.
        DeviceCommandBase.getInstance().modeSetting.copyFrom(modeSettings);

        return instructionList;
    }

    @Override
    public ArrayList<CommandItem> getStaticCommands(final RadioConfig receiverSettings) {
        // The useSerial choice is stored into workState, so later base and rover commands can read
        // it. It also selects "ARP" (true) or "L1PC" (false) for RTKANTENNA.
        ArrayList<CommandItem> instructionList = new ArrayList<>();

        // 命令：设置天线
        DeviceCommandBase.getInstance().workState.staticSetting.useSerial = receiverSettings.useSerial;
        String strCommand = TextFormat.format2("RTKANTENNA %s", (receiverSettings.useSerial ? "ARP" : "L1PC"));
        CommandItem pCommandItem = new CommandItem();
        pCommandItem.command = strCommand;
        pCommandItem.responseHeader = "<RTKANTENNA";
        pCommandItem.sendMode = 3;
        pCommandItem.waitMode = -1;
        pCommandItem.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
        instructionList.add(pCommandItem);

        // 高度测量方式
        final int nMeasureMode = (receiverSettings.antenna.getMeasureMode() == HeightMeasureMode.UPRIGHT_DEVICE_BOTTON) ? 2
                : ((receiverSettings.antenna.getMeasureMode() == HeightMeasureMode.UPRIGHT_FORM_MEASEURING_LINE) ? 1 : 0);

        //天线斜高、天线直高/垂线方式、天线直高/基座方式 数值 - 0、1、2
        int datumMode = receiverSettings.mode == 1 ? 0x02 : (receiverSettings.mode == 2 ? 0x04 : (receiverSettings.mode == 3 ? 0x08 : 0x00));
        // The record time (frequency) is sent divided by 60, for example 3600 becomes 60, and timeout is sent in
        // seconds, for example 5000 becomes 5. autoRetry selects "auto" or "manual". The reference
        // field is fixed at 1.
        String strCommandStaticParam = TextFormat.format2("staticrecd %s %d %s %d %.4f %d %d %d %s",
                receiverSettings.autoRetry ? "auto" : "manual", receiverSettings.frequency / 60, TextFormat.formatWithPrecision(receiverSettings.timeout / 1000.0, true), receiverSettings.reconnectTimes,
                receiverSettings.antenna.getHeightValue(), nMeasureMode, 1, datumMode, Base64.encodeToString(receiverSettings.pin.getBytes(), Base64.NO_WRAP));

        // A fresh object is assigned to pCommandItem, so the RTKANTENNA item already in the list
        // is unchanged. The measure mode here comes from receiverSettings.antenna, not from
        // AntennaConfig as in the base and rover setups.
        pCommandItem = new CommandItem();
        pCommandItem.command = strCommandStaticParam;
        pCommandItem.responseHeader = "<staticrecd";
        pCommandItem.sendMode = 3;
        pCommandItem.waitMode = 9;
        pCommandItem.description = AppUtils.getStringRes(R.string.command_function_set_static_parameter);
        instructionList.add(pCommandItem);

        // 所有配置
        {
            // staticcfg is queued after both settings, so its reply is read after they have been
            // sent.
            String strCommandGetAll = "staticcfg";
            CommandItem pCommandItemGetAll = new CommandItem();
            pCommandItemGetAll.command = strCommandGetAll;
            pCommandItemGetAll.responseHeader = "<staticcfg";
            pCommandItemGetAll.sendMode = 3;
            pCommandItemGetAll.waitMode = 9;
            pCommandItemGetAll.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
            instructionList.add(pCommandItemGetAll);
        }

        return instructionList;
    }

    public String getSuffix() {
        return "";
    }

    @Override
    public String getInfoCommand(final String stationName, final String strCode, final int nType) {
        final String strCommand;

        int nAntennaType = 2;
        if (AntennaConfig.getInstance().getAntennaType() == AntennaType2.Slanting) {
            nAntennaType = 0;
        } else if (AntennaConfig.getInstance().getAntennaType() == AntennaType2.Upright) {
            nAntennaType = 1;
        } else {
            nAntennaType = 2;
        }
        // Returned as one plain string, so the CRLF terminator and the height with four decimals
        // are built in here.
        strCommand = TextFormat.format2("stopgo stop %s %.4f %d\r\n", stationName, AntennaConfig.getInstance().getHeight(),
                nAntennaType);

        return strCommand;
    }

    @Override
    public String getStartCommand(final int nPrecistionThreshold, final String strCode, final String localtime, final int nType) {
        // Always the same CRLF-terminated text, whatever arguments are passed.
        return "stopgo go\r\n";
    }

    // 结束
    @Override
    public String getPrefix() {
        // Returns the CRLF-terminated shutdown command text.
        return "shutdown\r\n";
    }

    @Override
    public int getMaxRetries() {
        return 0;
    }

    // 注册仪器
    @Override
    public ArrayList<CommandItem> getCommands(String passWord) {
        // passWord is inserted into "license update" exactly as given, without encoding. This item
        // waits with mode 3 rather than the 9 used by most items.
        ArrayList<CommandItem> instructionList = new ArrayList<>();

        String strPassWord64 = passWord;
        String strCommand = TextFormat.format2("license update %s", strPassWord64);
        CommandItem pCommandItem = new CommandItem();
        pCommandItem.command = strCommand;
        pCommandItem.responseHeader = "<license";
        pCommandItem.sendMode = 3;
        pCommandItem.waitMode = 3;
        pCommandItem.description = AppUtils.getStringRes(R.string.command_function_instrument_registering);
        instructionList.add(pCommandItem);

        return instructionList;
    }

    @Override
    public boolean isEnabledH() {
        // True unless the app settings are in offline mode. This value drives getCount and forces
        // the 0xFF channel number in both radio link commands.
        return !AppUtils.getAppSettings().isOfflineMode();
    }

    // 设置传感器倾斜改正命令
    @Override
    public ArrayList<CommandItem> getAntennaCommands(final HeightMeasureMode measureMode, final double dTiltHeight, final double dAntennaHeight) {
        // Only dTiltHeight is used, and only in INS sensor mode; otherwise the list is empty.
        // Unlike getSensorCommands, this method does not change the antenna type.
        ArrayList<CommandItem> instructionList = new ArrayList<>();
        if (SoftwareSettings.getInstance().getValidCoordinateSensorMode() == MeasureMode2.MODE_SENSOR_INS) {
            String strCommand = TextFormat.format2("tilt on %.4f", dTiltHeight);
            CommandItem pCommandItem = new CommandItem();
            pCommandItem.command = strCommand;
            pCommandItem.responseHeader = "<tilt";
            pCommandItem.sendMode = 3;
            pCommandItem.waitMode = 9;
            instructionList.add(pCommandItem);
        }

        return instructionList;
    }

    /**
     * Queues "mode idle". On internal-pad connections it also sets workMode to NULL in workState
     * and in the saved geo config, keeping every other field from the copy.
     */
    public ArrayList<CommandItem> buildIdleModeCommands() {
        final ArrayList<CommandItem> instructionList = new ArrayList<>();

        {
            String strCommand = "mode idle";

            CommandItem pCommandItem = new CommandItem();
            pCommandItem.command = strCommand;
            pCommandItem.responseHeader = "<mode-idle";
            pCommandItem.sendMode = 3;
            pCommandItem.waitMode = 9;
            pCommandItem.description = AppUtils.getStringRes(R.string.command_function_set_base_stop);
            instructionList.add(pCommandItem);
        }

        if (DeviceConnectionManager.getInstance().getConnectionType().isInternalPad()) {
            // 保存工作模式信息
            ReceiverProfile workSettings = new ReceiverProfile();
            workSettings.copyFrom(DeviceCommandBase.getInstance().workState);
            workSettings.workMode = WorkMode2.NULL;

            DeviceCommandBase.getInstance().workState.copyFrom(workSettings);

            // 保存到指定配置文件
            DeviceConfigManager.getInstance().saveGeoConfig(DeviceCommandBase.getInstance().deviceInfo.name, workSettings);
        }

        return instructionList;
    }

    @Override
    public ArrayList<CommandItem> getStopRecordingCommands() {
        // Turns recording off, then queues staticcfg so the configuration is read back after the
        // stop.
        final ArrayList<CommandItem> instructionList = new ArrayList<>();

        {
            String strCommand = "staticrecd off";
            CommandItem pCommandItem = new CommandItem();
            pCommandItem.command = strCommand;
            pCommandItem.responseHeader = "<staticrecd";
            pCommandItem.sendMode = 3;
            pCommandItem.waitMode = 9;
            pCommandItem.description = AppUtils.getStringRes(R.string.command_function_set_stop_record);
            instructionList.add(pCommandItem);
        }

        {
            // 所有配置
            String strCommand = "staticcfg";
            CommandItem pCommandItem = new CommandItem();
            pCommandItem.command = strCommand;
            pCommandItem.responseHeader = "<staticcfg";
            pCommandItem.sendMode = 3;
            pCommandItem.waitMode = 9;
            pCommandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
            instructionList.add(pCommandItem);
        }

        return instructionList;
    }

    @Override
    public ArrayList<CommandItem> getRadioFrequencyCommands(final RadioConfig2 radioConfig) {
        final ArrayList<CommandItem> instructionList = new ArrayList<>();

        // Sends nothing to the receiver. The formatted frequency string is parsed into workState's
        // protocol config, stored as the default string, saved, and a connected event is posted,
        // so the list is always empty.
        String strCommand = radioConfig.formatFrequencies();

        DeviceCommandBase.getInstance().workState.connection.protocolConfig.parseFrequencies(strCommand);
        SoftwareSettings.getInstance().setDefaultFrequencyString(strCommand);
        SoftwareSettings.getInstance().saveConfig();
        EventDispatcher.postConnected();

        return instructionList;
    }

    @Override
    public ArrayList<CommandItem> getSensorCommands() {
        ArrayList<CommandItem> instructionList = new ArrayList<>();

        // Same logic as the INS block in getRoverCommands: the antenna type is forced to Pole and
        // saved if needed, then "tilt on" sends the corrected height.
        if (SoftwareSettings.getInstance().getValidCoordinateSensorMode() == MeasureMode2.MODE_SENSOR_INS) {
            if (AntennaConfig.getInstance().getAntennaType() != AntennaType2.Pole) {
                AntennaConfig.getInstance().setAntennaType(AntennaType2.Pole);
                AntennaConfig.getInstance().save();
            }
            // 设置传感器倾斜改正命令
            String strCommand = TextFormat.format2("tilt on %.4f", AntennaConfig.getInstance().getCorrectedHeight());
            CommandItem pCommandItem = new CommandItem();
            pCommandItem.command = strCommand;
            pCommandItem.responseHeader = "<tilt";
            pCommandItem.sendMode = 3;
            pCommandItem.waitMode = 9;
            instructionList.add(pCommandItem);
        }

        return instructionList;
    }

    @Override
    public ArrayList<CommandItem> getConnectCommands(final NtripConfig config, final ThreeFieldSetting workSettings, final CommandContext context) {
        final ArrayList<CommandItem> instructionList = new ArrayList<>();

        // 获取挂载点列表
        {
            // The user name and secret are joined with a colon and Base64-encoded together, unlike
            // the cors link commands, which encode only the password. The command is built from
            // config alone.
            final String strUsername64 = Base64.encodeToString(TextFormat.format2("%s:%s", config.user, config.secret).getBytes(), Base64.NO_WRAP);
            final String strCommand = TextFormat.format2("reqsrctbl %s %d %s", config.host, config.port, strUsername64);
            final CommandItem pCommandItem = new CommandItem();
            pCommandItem.command = strCommand;
            pCommandItem.responseHeader = "#ntripsrctbl";
            pCommandItem.sendMode = 30;
            pCommandItem.waitMode = 90;
            pCommandItem.description = AppUtils.getStringRes(R.string.command_function_set_start_get_mount_point);
            instructionList.add(pCommandItem);
        }

        return instructionList;
    }

    @Override
    public String getExtra() {
        // Produces the same checksum as the start VERSION query, but always over the Bluetooth
        // address, even on Wi-Fi. The result is returned as CRLF-terminated text instead of a
        // CommandItem.
        String strCommand = "";
        byte[] bytesConnectInfo = DeviceConnectConfig.getInstance().getBluetoothAddress().getBytes();

        int version = (int) Checksum.computeChecksum(bytesConnectInfo, 0, bytesConnectInfo.length);
        strCommand += TextFormat.format2("VERSION %d\r\n", version);

        return strCommand;
    }
}
