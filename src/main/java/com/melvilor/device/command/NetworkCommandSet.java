/*
 * Builds the ordered text command lists that configure and drive a GNSS receiver, and wraps raw
 * payloads in a binary frame. Each list builder returns CommandItem records, each holding the
 * command text, the reply header expected back, send and wait values and a localized description.
 * The list order is the order the steps are meant to run. Rover, base, static and connection
 * builders share private helpers: getDataLinkCommands picks the data link and adds the network or
 * radio steps, and getAntennaCommands supplies the height and measuring-mode steps. Several
 * builders read or write the shared DeviceCommandBase, AntennaConfig and SoftwareSettings
 * singletons, and some change the settings objects passed to them.
 */
package com.melvilor.device.command;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteUtils;
import com.melvilor.base.Checksum;
import com.melvilor.base.TextFormat;
import com.melvilor.device.ntrip.NtripConnectType;
import com.melvilor.software.settings.AntennaConfig;
import com.melvilor.software.settings.MeasureMode2;
import com.melvilor.software.settings.SoftwareSettings;

import app.device.config.AntennaHeightSettings;
import app.device.config.BaseSettings;
import app.device.config.BaseStartMode;
import app.device.config.CommandContext;
import app.device.config.CoordinateSystem;
import app.device.config.DataLinkType;
import app.device.config.HeightMeasureMode;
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

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * Command set that reports itself as TYPE_COMMAND_ZKZT. Most builders end with a GETALL read-back,
 * so the app sees the receiver's state after the settings are applied.
 */
public class NetworkCommandSet extends DeviceCommand2 {
    /**
     * Builds the network data-link steps, always starting with DISCONNECT and ending with
     * RECONNECT. For CMCC_FIX only a coordinate-system step sits between them. Every other mode
     * sends mode, carrier, credentials, server address and port, the NTRIP details and
     * auto-connect. useMount receives getDataLinkCommands' setSub, so it is true when building for
     * a base; that changes the mount-point step and drops the GGA upload step.
     */
    private ArrayList<CommandItem> getNetworkSettingCommands(NtripSetting ntrip, boolean useMount) {
        ArrayList<CommandItem> commands = new ArrayList<>();

        {
            // DISCONNECT is the first item in both branches and comes before any network setting
            // is changed.
            CommandItem item = new CommandItem();
            item.command = "SET,NETWORK.DISCONNECT";
            // The reply header is built from item.command, so the command must be assigned first.
            // For example, SET,NETWORK.DISCONNECT expects @GNSS,SET,NETWORK.DISCONNECT,OK. Every
            // SET item in this class follows this pattern, so editing a command text changes its
            // expected reply as well.
            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
            item.sendMode = 3;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_disconnect_network);
            commands.add(item);
        }

        // CMCC_FIX only chooses a coordinate system. APN, WiFi, address, port, mount point and
        // auto-connect are not sent on this path.
        if (ntrip.mode == NtripConnectType.CMCC_FIX) {
            // CGCS2000 is the fallback for any coordSystem other than the three matched below.
            String str = "CGCS2000";
            if (ntrip.coordSystem == CoordinateSystem.TYPE_ITRF2008) {
                str = "ITRF2008";
            } else if (ntrip.coordSystem == CoordinateSystem.TYPE_WGS84) {
                str = "WGS84";
            } else if (ntrip.coordSystem == CoordinateSystem.TYPE_CGCS2000_2) {
                str = "PART2000";
            }

            CommandItem item = new CommandItem();
            // TYPE_WGS84 gives SET,FIX.CMCC.WGS84, TYPE_CGCS2000_2 gives SET,FIX.CMCC.PART2000,
            // and anything unmatched gives SET,FIX.CMCC.CGCS2000.
            item.command = TextFormat.format2("SET,FIX.CMCC.%s", str);
            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
            item.sendMode = 3;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_network_mode);
            commands.add(item);

        } else {
            {
                CommandItem item = new CommandItem();
                // The mode's toString text is sent unchanged, so the NtripConnectType text forms
                // are part of the wire format.
                item.command = TextFormat.format2("SET,NETWORK.MODE,%s", ntrip.mode.toString());
                item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
                item.sendMode = 3;
                item.waitMode = 9;
                item.description = AppUtils.getStringRes(R.string.command_function_set_network_mode);
                commands.add(item);
            }

            {
                CommandItem item = new CommandItem();
                // Any simType other than TYPE_WIFI is reported to the receiver as GPRS.
                item.command = TextFormat.format2("SET,DEVICE.CUR_NETWORK,%s",
                                                  ntrip.simType == NetworkType.TYPE_WIFI ? "WIFI" : "GPRS");
                item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
                item.sendMode = 3;
                item.waitMode = 9;
                item.description = AppUtils.getStringRes(R.string.command_function_set_network_mode);
                commands.add(item);
            }

            // Only TYPE_SIM gets the three APN steps, which take the name, user and password from
            // mountInfo first, second and third. Every other simType, TYPE_WIFI included, falls
            // into the WiFi branch.
            if (ntrip.simType == NetworkType.TYPE_SIM) {
                {
                    CommandItem item = new CommandItem();
                    item.command = TextFormat.format2("SET,NETWORK.APN,%s", ntrip.mountInfo.first);
                    item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
                    item.sendMode = 3;
                    item.waitMode = 9;
                    item.description = AppUtils.getStringRes(R.string.command_function_set_apn_name);
                    commands.add(item);
                }

                {
                    CommandItem item = new CommandItem();
                    item.command = TextFormat.format2("SET,NETWORK.APNUSER,%s", ntrip.mountInfo.second);
                    item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
                    item.sendMode = 3;
                    item.waitMode = 9;
                    item.description = AppUtils.getStringRes(R.string.command_function_set_apn_user);
                    commands.add(item);
                }

                {
                    CommandItem item = new CommandItem();
                    item.command = TextFormat.format2("SET,NETWORK.APNPASS,%s", ntrip.mountInfo.third);
                    item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
                    item.sendMode = 3;
                    item.waitMode = 9;
                    item.description = AppUtils.getStringRes(R.string.command_function_set_apn_password);
                    commands.add(item);
                }
            } else {
                {
                    // The WiFi SSID and password come from serverInfo second and third. After
                    // them, the receiver is put into CLIENT mode.
                    CommandItem item = new CommandItem();
                    item.command = TextFormat.format2("SET,DEVICE.WIFI.SSID,%s", ntrip.serverInfo.second);
                    item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
                    item.sendMode = 3;
                    item.waitMode = 9;
                    item.description = AppUtils.getStringRes(R.string.command_function_set_wifi);
                    commands.add(item);
                }

                {
                    CommandItem item = new CommandItem();
                    item.command = TextFormat.format2("SET,DEVICE.WIFI.PASS,%s", ntrip.serverInfo.third);
                    item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
                    item.sendMode = 3;
                    item.waitMode = 9;
                    item.description = AppUtils.getStringRes(R.string.command_function_set_wifi);
                    commands.add(item);
                }

                {
                    CommandItem item = new CommandItem();
                    item.command = TextFormat.format2("SET,DEVICE.WIFI.MODE,%s", "CLIENT");
                    item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
                    item.sendMode = 3;
                    item.waitMode = 9;
                    item.description = AppUtils.getStringRes(R.string.command_function_set_wifi);
                    commands.add(item);
                }
            }

            {
                CommandItem item = new CommandItem();
                // host is sent unchanged as the single argument after NETWORK.ADDR.
                item.command = TextFormat.format2("SET,NETWORK.ADDR,%s", ntrip.host);
                item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
                item.sendMode = 3;
                item.waitMode = 9;
                item.description = AppUtils.getStringRes(R.string.command_function_set_cors_address);
                commands.add(item);
            }

            {
                CommandItem item = new CommandItem();
                // The port is formatted with %d, so a port of 2101 gives SET,NETWORK.PORT,2101.
                item.command = TextFormat.format2("SET,NETWORK.PORT,%d", ntrip.port);
                item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
                item.sendMode = 3;
                item.waitMode = 9;
                item.description = AppUtils.getStringRes(R.string.command_function_set_cors_port);
                commands.add(item);
            }

            // Mount point, credentials and GGA upload are sent only for NTRIP. Other non-CMCC
            // modes go straight from the port step to auto-connect.
            if (ntrip.mode == NtripConnectType.NTRIP) {
                {
                    CommandItem item = new CommandItem();
                    // The null check reads the remark on the shared workState's connection, not on
                    // the ntrip argument. When it passes on a base build, the remark text of the
                    // passed ntrip is sent as MOUNTPOINT_BASE. Otherwise, including every rover
                    // build, ntrip.mountpoint is sent as MOUNTPOINT.
                    if (useMount
                        && DeviceCommandBase.getInstance().workState.connection.defaultRadio.remark != null) {
                        item.command =
                            TextFormat.format2("SET,NETWORK.MOUNTPOINT_BASE,%s", ntrip.getRemark());
                    } else {
                        item.command =
                            TextFormat.format2("SET,NETWORK.MOUNTPOINT,%s", ntrip.mountpoint);
                    }

                    item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
                    item.sendMode = 3;
                    item.waitMode = 9;
                    item.description =
                        AppUtils.getStringRes(R.string.command_function_set_cors_mountpoint);
                    commands.add(item);
                }

                {
                    CommandItem item = new CommandItem();
                    // User and secret are joined with a pipe into one argument. For example, user1
                    // and pw give SET,NETWORK.MOUNTPOINTUSERPASS,user1|pw.
                    item.command = TextFormat.format2("SET,NETWORK.MOUNTPOINTUSERPASS,%s",
                                                      TextFormat.format2("%s|%s", ntrip.user, ntrip.secret));
                    item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
                    item.sendMode = 3;
                    item.waitMode = 9;
                    item.description =
                        AppUtils.getStringRes(R.string.command_function_set_cors_user);
                    commands.add(item);
                }

                // The GGA upload interval is set only for rovers (useMount false), with maxAge
                // sent as the %d value.
                if (!useMount) {
                    CommandItem item = new CommandItem();
                    item.command = TextFormat.format2("SET,NETWORK.UPLOADGGA,%d", ntrip.maxAge);
                    item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
                    item.sendMode = 3;
                    item.waitMode = 9;
                    item.description =
                        AppUtils.getStringRes(R.string.command_function_set_upload_gga_interval);
                    commands.add(item);
                }
            }

            // secure is set to true on the caller's object before it is read. So auto-connect is
            // always sent as YES, and the NtripSetting passed in keeps secure true afterwards.
            ntrip.secure = true;

            {
                CommandItem item = new CommandItem();
                item.command = TextFormat.format2("SET,NETWORK.AUTO_CONNECT,%s",
                                                  ntrip.secure ? "YES" : "NO");
                item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
                item.sendMode = 3;
                item.waitMode = 9;
                item.description = AppUtils.getStringRes(R.string.command_function_set_auto_connect);
                commands.add(item);
            }
        }

        {
            CommandItem item = new CommandItem();
            item.command = TextFormat.format2("SET,NETWORK.RECONNECT");
            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
            // RECONNECT closes both the CMCC_FIX path and the full path. It uses sendMode 5, where
            // the setting steps use 3.
            item.sendMode = 5;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_reconnect_network);
            commands.add(item);
        }

        return commands;
    }

    /**
     * Builds the UHF radio steps. The protocol mode always comes first, power only when setSub
     * (base) is true, frequency only when a change is detected, and channel always comes last.
     */
    private ArrayList<CommandItem> getRadioSettingCommands(RadioConfig2 radio, boolean setSub) {
        ArrayList<CommandItem> commands = new ArrayList<>();

        {
            CommandItem item = new CommandItem();
            // The protocol is sent as its numeric getCode value, not as a name.
            item.command = TextFormat.format2("SET,RADIO.MODE,%d", radio.getProtocol().getCode());
            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
            item.sendMode = 5;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_radio_mode);
            commands.add(item);
        }

        if (setSub) {
            {
                CommandItem item = new CommandItem();

                // Any power level other than PowerLevel2.High is sent as LOW.
                if (radio.getPower() == PowerLevel2.High) {
                    item.command = "SET,RADIO.POWER,HIGH";
                } else {
                    item.command = "SET,RADIO.POWER,LOW";
                }
                item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
                item.sendMode = 3;
                item.waitMode = 9;
                item.description =
                    AppUtils.getStringRes(R.string.command_function_set_radio_power);
                commands.add(item);
            }
        }

        // 频率
        if (Math.abs(radio.getFrequency() - radio.getFrequencyOrDefault()) > 1e-5) {
            // The two frequencies count as equal within 1e-5, and then no frequency step is sent.
            // When they differ, the radio's frequency is overwritten with getFrequencyOrDefault
            // before formatting. So the caller's RadioConfig2 is changed, and formatFrequencies
            // reflects the new value.
            radio.setFrequency(radio.getFrequencyOrDefault());
            String frequencyString = radio.formatFrequencies();

            {
                CommandItem item = new CommandItem();
                item.command =
                    TextFormat.format2("SET,RADIO.FREQUENCY,%s", frequencyString);
                item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
                item.sendMode = 3;
                item.waitMode = 9;
                item.description =
                    AppUtils.getStringRes(R.string.command_function_set_radio_frequency);
                commands.add(item);
            }
        }

        // 信道
        {
            CommandItem item = new CommandItem();
            // channelIndex is sent as an integer every time, even when no frequency step was
            // added.
            item.command = TextFormat.format2("SET,RADIO.CHANNEL,%d", radio.channelIndex);
            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
            item.sendMode = 3;
            item.waitMode = 9;
            item.description =
                AppUtils.getStringRes(R.string.command_function_set_radio_channel);
            commands.add(item);
        }

        return commands;
    }

    /**
     * Builds the steps that point the receiver at an NTRIP caster and ask for its mount-point
     * list. The data link is switched to NETWORK first. Cellular APN steps follow when mobileInfo
     * is non-null and WiFi steps when wifiInfo is non-null; passing both sends both groups. Then
     * come mode, address, port and credentials, and the list request is last, so it runs once
     * everything else is set.
     */
    @Override
    public ArrayList<CommandItem> getConnectCommands(NtripConfig info, ThreeFieldSetting mobileInfo,
                                                          CommandContext wifiInfo) {
        ArrayList<CommandItem> commands = new ArrayList<>();

        {
            // The data link is fixed to NETWORK here, whatever linkType the saved radio settings
            // hold.
            CommandItem item = new CommandItem();
            item.command = "SET,DEVICE.CUR_DATALINK,NETWORK";
            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
            item.sendMode = 3;
            item.waitMode = 9;
            item.description =
                AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_network);
            commands.add(item);
        }

        // APN name, user and password are taken from mobileInfo first, second and third, the same
        // command texts the SIM branch of getNetworkSettingCommands sends.
        if (null != mobileInfo) {
            {
                CommandItem item = new CommandItem();
                item.command = TextFormat.format2("SET,NETWORK.APN,%s", mobileInfo.first);
                item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
                item.sendMode = 3;
                item.waitMode = 9;
                item.description = AppUtils.getStringRes(R.string.command_function_set_apn_name);
                commands.add(item);
            }

            {
                CommandItem item = new CommandItem();
                item.command = TextFormat.format2("SET,NETWORK.APNUSER,%s", mobileInfo.second);
                item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
                item.sendMode = 3;
                item.waitMode = 9;
                item.description = AppUtils.getStringRes(R.string.command_function_set_apn_user);
                commands.add(item);
            }

            {
                CommandItem item = new CommandItem();
                item.command = TextFormat.format2("SET,NETWORK.APNPASS,%s", mobileInfo.third);
                item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
                item.sendMode = 3;
                item.waitMode = 9;
                item.description =
                    AppUtils.getStringRes(R.string.command_function_set_apn_password);
                commands.add(item);
            }
        }

        // WiFi SSID and password come from wifiInfo second and third, followed by CLIENT mode,
        // mirroring the WiFi branch of getNetworkSettingCommands.
        if (null != wifiInfo) {
            {
                CommandItem item = new CommandItem();
                item.command = TextFormat.format2("SET,DEVICE.WIFI.SSID,%s", wifiInfo.second);
                item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
                item.sendMode = 3;
                item.waitMode = 9;
                item.description = AppUtils.getStringRes(R.string.command_function_set_wifi);
                commands.add(item);
            }

            {
                CommandItem item = new CommandItem();
                item.command = TextFormat.format2("SET,DEVICE.WIFI.PASS,%s", wifiInfo.third);
                item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
                item.sendMode = 3;
                item.waitMode = 9;
                item.description = AppUtils.getStringRes(R.string.command_function_set_wifi);
                commands.add(item);
            }

            {
                CommandItem item = new CommandItem();
                item.command = TextFormat.format2("SET,DEVICE.WIFI.MODE,%s", "CLIENT");
                item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
                item.sendMode = 3;
                item.waitMode = 9;
                item.description = AppUtils.getStringRes(R.string.command_function_set_wifi);
                commands.add(item);
            }
        }

        {
            CommandItem item = new CommandItem();
            // The mode is fixed to NTRIP here, unlike getNetworkSettingCommands, which sends the
            // configured mode.
            item.command = "SET,NETWORK.MODE,NTRIP";
            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
            item.sendMode = 3;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_network_mode);
            commands.add(item);
        }

        {
            CommandItem item = new CommandItem();
            item.command = TextFormat.format2("SET,NETWORK.ADDR,%s", info.host);
            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
            item.sendMode = 3;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_cors_address);
            commands.add(item);
        }

        {
            CommandItem item = new CommandItem();
            item.command = TextFormat.format2("SET,NETWORK.PORT,%d", info.port);
            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
            item.sendMode = 3;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_cors_port);
            commands.add(item);
        }

        {
            CommandItem item = new CommandItem();
            // Credentials use the same user|password joining as the rover and base path, taking
            // info.user and info.password.
            item.command = TextFormat.format2("SET,NETWORK.MOUNTPOINTUSERPASS,%s",
                                              TextFormat.format2("%s|%s", info.user, info.password));
            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
            item.sendMode = 3;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_cors_user);
            commands.add(item);
        }

        {
            CommandItem item = new CommandItem();
            item.command = "GET,NETWORK.MOUNTPOINTLIST";
            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
            // The list request uses send and wait values of 30 and 90, well above the 3 and 9 of
            // the setting steps. It adds no DISCONNECT or RECONNECT around the changes.
            item.sendMode = 30;
            item.waitMode = 90;
            item.description =
                AppUtils.getStringRes(R.string.command_function_set_start_get_mount_point);
            commands.add(item);
        }

        return commands;
    }

    /**
     * Builds the rover setup in this order: optional recording parameters, rover mode, raw
     * recording, elevation mask, the rover data-link steps and a closing GETALL.
     */
    @Override
    public ArrayList<CommandItem> getRoverCommands(AntennaHeightSettings config,
                                                         RadioSettings radio) {
        ArrayList<CommandItem> commands = new ArrayList<>();

        // config.enabled gates the PDOP, point-name and interval steps. It also decides the
        // RECORD_RAW YES or NO sent further down.
        if (config.enabled) {
            {
                CommandItem item = new CommandItem();
                // %.2f gives two decimals, so a factor of 3 is sent as 3.00 and 2.456 as 2.46.
                item.command =
                    TextFormat.format2("SET,DEVICE.RECORD.PDOP_THRESHOLD,%.2f", config.factor);
                item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
                item.sendMode = 3;
                item.waitMode = 9;
                item.description =
                    AppUtils.getStringRes(R.string.command_function_set_pdop_limit);
                commands.add(item);
            }

            {
                CommandItem item = new CommandItem();
                item.command = TextFormat.format2("SET,DEVICE.RECORD.POINTNAME,%s", config.code);
                item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
                item.sendMode = 3;
                item.waitMode = 9;
                item.description =
                    AppUtils.getStringRes(R.string.command_function_set_point_name);
                commands.add(item);
            }

            {
                // duration is in milliseconds. From 11 to 999 it becomes a rate by integer
                // division: 200 gives 5Hz and 300 gives 3Hz. Above 1000 it becomes whole seconds:
                // 5000 gives 5S and 1500 gives 1S. Exactly 1000, 10 and below, zero and negatives
                // keep 1Hz, so the division never sees zero.
                String intervalString = "1Hz";
                int duration = config.duration;

                if (duration < 1000 && duration > 10) {
                    intervalString  = TextFormat.format2("%dHz", 1000 / duration);
                } else if (duration > 1000) {
                    intervalString  = TextFormat.format2("%dS", duration / 1000);
                }

                CommandItem item = new CommandItem();
                item.command =
                    TextFormat.format2("SET,DEVICE.RECORD.INTERVAL,%s", intervalString);
                item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
                item.sendMode = 3;
                item.waitMode = 9;
                item.description =
                    AppUtils.getStringRes(R.string.command_function_set_record_interval);
                commands.add(item);
            }
        }

        {
            // Rover mode is set after the optional recording parameters, with sendMode 5 rather
            // than the 3 of the setting steps.
            CommandItem item = new CommandItem();
            item.command = "SET,DEVICE.SYS_MODE,ROVER";
            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
            item.sendMode = 5;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
            commands.add(item);
        }

        // 记录原始数据
        {
            CommandItem item = new CommandItem();
            item.command = TextFormat.format2("SET,DEVICE.RTK.RECORD_RAW,%s",
                                              config.enabled ? "YES" : "NO");
            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
            item.sendMode = 3;
            item.waitMode = 9;
            item.description =
                AppUtils.getStringRes(R.string.command_function_set_record_raw);
            commands.add(item);
        }

        {
            CommandItem item = new CommandItem();
            // config.precision is the value sent as the elevation mask, formatted with %d.
            item.command = TextFormat.format2("SET,GPS.ELE_MASK,%d", config.precision);
            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
            item.sendMode = 3;
            item.waitMode = 9;
            item.description =
                AppUtils.getStringRes(R.string.command_function_set_cut_off_angle);
            commands.add(item);
        }

        // 获取数据链配置
        commands.addAll(getDataLinkCommands(radio, false));

        // The data-link steps just added are built with setSub false, so they carry the PPP steps
        // and, for NTRIP, the GGA upload. GETALL's reply is matched on the fixed header
        // @GNSS,GET,DEVICE.CUR_DATALINK rather than on an echo of the command.
        CommandItem item = new CommandItem();
        item.command = "GETALL";
        item.responseHeader = "@GNSS,GET,DEVICE.CUR_DATALINK";
        item.sendMode = 5;
        item.waitMode = 9;
        item.description =
            AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commands.add(item);
        return commands;
    }

    /**
     * Wraps size bytes of src in a frame: an 8-byte header whose bytes 6 and 7 carry the payload
     * length, then the payload, then a 4-byte checksum over the payload only. A null src or a size
     * of zero or less returns null. size must not exceed src.length, or the stream write throws
     * IndexOutOfBoundsException. The output is always size + 12 bytes, so a 5-byte payload gives a
     * 17-byte frame.
     */
    @Override
    public byte[] encodeCommand(byte[] src, int size) {
        if (null == src || size <= 0) {
            return null;
        }

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // 帧头
        byte[] frameHeader =
            new byte[]{(byte) 0xCC, 0x33, 0x00, 0x00, 0x01, 0x00, 0x00, 0x00};
        // The cast keeps only the low 16 bits of size. A length above 65535 loses its upper bits
        // in the header, while the full payload is still written.
        ByteUtils.writeShortLE((short) size, frameHeader, 6);
        outputStream.write(frameHeader, 0, 8);

        // 数据
        outputStream.write(src, 0, size);

        // 校验位
        long checkSum = Checksum.sum(src, 0, size);
        byte[] checkBytes = new byte[4];
        // The long checksum is narrowed to its low 32 bits before it is written at offset 0 of
        // checkBytes.
        ByteUtils.writeIntLE((int) checkSum, checkBytes, 0);
        outputStream.write(checkBytes, 0, 4);

        return outputStream.toByteArray();
    }

    /**
     * 获取数据链命令
     *
     * @param radio 无线电配置
     * @param setSub 为基站设置时为 true
     * @return 命令列表
     */
    protected ArrayList<CommandItem> getDataLinkCommands(RadioSettings radio, boolean setSub) {
        // The CUR_DATALINK step always comes first. The link-specific steps chosen by linkType
        // follow. For rovers only (setSub false), the two satellite-augmentation steps close the
        // list.
        ArrayList<CommandItem> commands = new ArrayList<>();

        // The link type's toString text is the wire value unless it is replaced with NO_DATALINK
        // below.
        String dataLinkString = radio.linkType.toString();
        // PPP without PPP support (hasSeparatePpp() false) is sent as NO_DATALINK, the same as None.
        if (radio.linkType == DataLinkType.None
            || (radio.linkType == DataLinkType.PPP && !hasSeparatePpp())) {
            dataLinkString = "NO_DATALINK";
        }

        {
            CommandItem item = new CommandItem();
            item.command = TextFormat.format2("SET,DEVICE.CUR_DATALINK,%s", dataLinkString);
            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
            item.sendMode = 3;
            item.waitMode = 9;
            item.description =
                AppUtils.getStringRes(R.string.command_function_set_cur_dataLink);
            commands.add(item);
        }

        // 数传设置
        switch (radio.linkType) {
            case Network:
                // Network passes setSub on as useMount. So a base gets MOUNTPOINT_BASE when a
                // remark exists, and never the GGA upload step.
                commands.addAll(getNetworkSettingCommands(radio.defaultRadio, setSub));
                break;

            case UHF:
                // UHF uses the radio's protocolConfig. setSub also decides whether the power step
                // is included.
                commands.addAll(getRadioSettingCommands(radio.protocolConfig, setSub));
                break;

            case ExtendSerialPort:
                {
                    CommandItem item = new CommandItem();
                    // The external serial port sends only its baud rate as an integer. None, PPP
                    // and any other link type add nothing in this switch.
                    item.command = TextFormat.format2("SET,EXTERNAL.BAUD,%d",
                                                      radio.serialConfig.baudRate);
                    item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
                    item.sendMode = 3;
                    item.waitMode = 9;
                    item.description =
                        AppUtils.getStringRes(R.string.command_function_set_ext_band);
                    commands.add(item);
                }
                break;

            default:
                break;
        }

        // PPP
        if (!setSub) {
            // With hasSeparatePpp true, the augmentation choice is read from ntripConfig.second
            // alone, whatever linkType is. A value of 2 enables GALILEO_HAS, 1 enables BEIDOU_PPP,
            // and any other value sends DISABLE for both.
            if (hasSeparatePpp()) {
                CommandItem item;

                {
                    //卫星增强服务
                    item = new CommandItem();
                    item.command = TextFormat.format2("SET,GPS.GALILEO_HAS,%s",
                                                      radio.ntripConfig.second == 2 ? "ENABLE" : "DISABLE");
                    item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
                    item.sendMode = 3;
                    item.waitMode = 9;
                    item.description =
                        AppUtils.getStringRes(R.string.command_function_set_cur_dataLink);
                    commands.add(item);
                }

                {
                    //北斗P卫星增强
                    item = new CommandItem();
                    item.command = TextFormat.format2("SET,GPS.BEIDOU_PPP,%s",
                                                      radio.ntripConfig.second == 1 ? "ENABLE" : "DISABLE");
                    item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
                    item.sendMode = 3;
                    item.waitMode = 9;
                    item.description =
                        AppUtils.getStringRes(R.string.command_function_set_cur_dataLink);
                    commands.add(item);
                }

            } else {
                // Without separate PPP support both steps require linkType PPP. GALILEO_HAS is
                // enabled only for PPP with ntripConfig.second equal to 2. BEIDOU_PPP is enabled
                // for PPP with any other value, so a second of 1 or 3 enables BeiDou and disables
                // Galileo. Every non-PPP link disables both.
                CommandItem item;

                {
                    //卫星增强服务
                    item = new CommandItem();
                    item.command = TextFormat.format2("SET,GPS.GALILEO_HAS,%s",
                                                      radio.linkType == DataLinkType.PPP
                                                      && radio.ntripConfig.second == 2
                                                      ? "ENABLE" : "DISABLE");
                    item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
                    item.sendMode = 3;
                    item.waitMode = 9;
                    item.description =
                        AppUtils.getStringRes(R.string.command_function_set_cur_dataLink);
                    commands.add(item);
                }

                {
                    //北斗P卫星增强
                    item = new CommandItem();
                    // The condition is written negated with DISABLE first. ENABLE is the single
                    // case where linkType is PPP and second is not 2.
                    item.command = TextFormat.format2("SET,GPS.BEIDOU_PPP,%s",
                                                      radio.linkType != DataLinkType.PPP
                                                      || radio.ntripConfig.second == 2
                                                      ? "DISABLE" : "ENABLE");
                    item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
                    item.sendMode = 3;
                    item.waitMode = 9;
                    item.description =
                        AppUtils.getStringRes(R.string.command_function_set_cur_dataLink);
                    commands.add(item);
                }
            }
        }

        return commands;
    }

    /**
     * A single RTK reset step. Unlike the other items, it sets no description.
     */
    @Override
    public ArrayList<CommandItem> getRtkResetCommands() {
        ArrayList<CommandItem> commands = new ArrayList<>();

        {
            CommandItem item = new CommandItem();
            item.command = "SET,GPS.RTKRESET";
            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
            item.sendMode = 3;
            item.waitMode = 9;
            commands.add(item);
        }

        return commands;
    }

    /**
     * Turns each constellation on or off from OptionFlags. GPS and GLONASS are always sent. SBAS,
     * BeiDou, Galileo, QZSS and NavIC each appear only when the matching DeviceCommandBase query
     * returns true. The list therefore holds from 3 to 8 items, GETALL included.
     */
    @Override
    public ArrayList<CommandItem> getOptionCommands(OptionFlags config) {
        ArrayList<CommandItem> commands = new ArrayList<>();

        {
            CommandItem item = new CommandItem();
            // GPS follows config.active here, and GLONASS follows config.visible below.
            item.command =
                TextFormat.format2("SET,GPS.GPS,%s", config.active ? "ENABLE" : "DISABLE");
            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
            item.sendMode = 3;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_used_gps);
            commands.add(item);
        }

        {
            CommandItem item = new CommandItem();
            item.command =
                TextFormat.format2("SET,GPS.GLONASS,%s", config.visible ? "ENABLE" : "DISABLE");
            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
            item.sendMode = 3;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_used_glonass);
            commands.add(item);
        }

        // SBAS is gated by isDynamicSupported and follows config.isLevelOne().
        if (DeviceCommandBase.getInstance().isDynamicSupported()) {
            CommandItem item = new CommandItem();
            item.command =
                TextFormat.format2("SET,GPS.SBAS,%s", config.isLevelOne() ? "ENABLE" : "DISABLE");
            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
            item.sendMode = 3;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_used_sbas);
            commands.add(item);
        }

        // BeiDou is gated by isReadyToRead and follows config.isModeOne().
        if (DeviceCommandBase.getInstance().isReadyToRead()) {
            {
                CommandItem item = new CommandItem();
                item.command =
                    TextFormat.format2("SET,GPS.BEIDOU,%s", config.isModeOne() ? "ENABLE" : "DISABLE");
                item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
                item.sendMode = 3;
                item.waitMode = 9;
                item.description =
                    AppUtils.getStringRes(R.string.command_function_set_used_beidou);
                commands.add(item);
            }
        }

        // Galileo is gated by isAutoStartSupported and follows config.reverse.
        if (DeviceCommandBase.getInstance().isAutoStartSupported()) {
            {
                CommandItem item = new CommandItem();
                item.command =
                    TextFormat.format2("SET,GPS.GALILEO,%s", config.reverse ? "ENABLE" : "DISABLE");
                item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
                item.sendMode = 3;
                item.waitMode = 9;
                item.description =
                    AppUtils.getStringRes(R.string.command_function_set_used_galileo);
                commands.add(item);
            }
        }

        // QZSS is gated by isRoverSupported and follows config.locked.
        if (DeviceCommandBase.getInstance().isRoverSupported()) {
            {
                CommandItem item = new CommandItem();
                item.command =
                    TextFormat.format2("SET,GPS.QZSS,%s", config.locked ? "ENABLE" : "DISABLE");

                item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
                item.sendMode = 3;
                item.waitMode = 9;
                item.description = AppUtils.getStringRes(R.string.command_function_set_used_qzss);
                commands.add(item);
            }
        }

        // NavIC is gated by isRestartRequired and follows config.alarm. Its description uses the
        // irnss string.
        if (DeviceCommandBase.getInstance().isRestartRequired()) {
            CommandItem item = new CommandItem();
            item.command =
                TextFormat.format2("SET,GPS.NAVIC,%s", config.alarm ? "ENABLE" : "DISABLE");
            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
            item.sendMode = 3;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_used_irnss);
            commands.add(item);
        }

        {
            // 读取GNSS配置
            CommandItem item = new CommandItem();
            item.command = "GETALL";
            item.responseHeader = "@GNSS,GET,DEVICE.CUR_DATALINK";
            item.sendMode = 5;
            // This read-back waits with 15, rather than the 9 used by the rover, static and base
            // read-backs.
            item.waitMode = 15;
            item.description =
                AppUtils.getStringRes(R.string.command_function_set_getall_output);
            commands.add(item);
        }

        return commands;
    }

    /**
     * Switches the receiver to static recording. The order is: mode, elevation mask, PDOP limit,
     * point name, antenna, interval, auto-record, timer, an explicit start when auto-record is
     * off, and GETALL. For tilt-survey devices the antenna settings are also copied into the
     * shared AntennaConfig.
     */
    @Override
    public ArrayList<CommandItem> getStaticCommands(RadioConfig config) {
        ArrayList<CommandItem> commands = new ArrayList<>();

        {
            CommandItem item = new CommandItem();
            item.command = "SET,DEVICE.SYS_MODE,STATIC";
            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
            item.sendMode = 5;
            item.waitMode = 9;
            item.description =
                AppUtils.getStringRes(R.string.command_function_set_static_mode_output);
            commands.add(item);
        }

        {
            CommandItem item = new CommandItem();
            // config.reconnectTimes is the value sent as the elevation mask, and config.interval
            // as the PDOP threshold just below.
            item.command = TextFormat.format2("SET,GPS.ELE_MASK,%d", config.reconnectTimes);
            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
            item.sendMode = 3;
            item.waitMode = 9;
            item.description =
                AppUtils.getStringRes(R.string.command_function_set_cut_off_angle);
            commands.add(item);
        }

        {
            CommandItem item = new CommandItem();
            item.command =
                TextFormat.format2("SET,DEVICE.RECORD.PDOP_THRESHOLD,%.2f", config.interval);
            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
            item.sendMode = 3;
            item.waitMode = 9;
            item.description =
                AppUtils.getStringRes(R.string.command_function_set_pdop_limit);
            commands.add(item);
        }

        {
            CommandItem item = new CommandItem();
            // config.pin is the text sent as the point name.
            item.command = TextFormat.format2("SET,DEVICE.RECORD.POINTNAME,%s", config.pin);
            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
            item.sendMode = 3;
            item.waitMode = 9;
            item.description =
                AppUtils.getStringRes(R.string.command_function_set_point_name);
            commands.add(item);
        }

        // 天线高设置
        commands.addAll(getAntennaCommands(config.antenna.getMeasureMode(),
                                           config.antenna.getHeight(),
                                           config.antenna.getCurrentHeight()));

        // Only TiltSurvey devices copy the static antenna type and height into AntennaConfig.
        // getInfoCommand and getSensorCommands later read those shared values.
        if (DeviceCommandBase.getInstance().getSurveyType() == TiltSensorType.TiltSurvey) {
            AntennaConfig.getInstance().setMeasureMode(config.antenna.getTypeInfo());
            AntennaConfig.getInstance().setHeight(config.antenna.getHeight());
        }

        {
            // config.timeout follows the same millisecond-to-rate mapping as the rover builder.
            // For example, 100 gives 10Hz and 2000 gives 2S.
            String intervalString = "1Hz";
            int duration = config.timeout;
            // 静态记录间隔
            if (duration < 1000 && duration > 10) {    //10 - 1000ms
                intervalString  = TextFormat.format2("%dHz", 1000 / duration);
            } else if (duration > 1000) {
                intervalString  = TextFormat.format2("%dS", duration / 1000);
            }

            CommandItem item = new CommandItem();
            item.command =
                TextFormat.format2("SET,DEVICE.RECORD.INTERVAL,%s", intervalString);
            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
            item.sendMode = 3;
            item.waitMode = 9;
            item.description =
                AppUtils.getStringRes(R.string.command_function_set_record_interval);
            commands.add(item);
        }

        // 自动记录
        {
            CommandItem item = new CommandItem();
            // autoRetry drives AUTO_REC. It also decides below whether an explicit STARTRECORD is
            // queued.
            item.command =
                TextFormat.format2("SET,DEVICE.RECORD.AUTO_REC,%s", config.autoRetry ? "YES" : "NO");
            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
            item.sendMode = 3;
            item.waitMode = 9;
            item.description =
                AppUtils.getStringRes(R.string.command_function_set_auto_record);
            commands.add(item);
        }

        // 开始记录

        CommandItem item = new CommandItem();
        // The timer argument is three pipe-joined fields: WORK when frequency is positive, else
        // STOP; frequency divided by 60 with integer division; POWERON when group is 1, else
        // POWEROFF. For example, frequency 150 with group 1 gives SET,STATIC.TIMER,WORK|2|POWERON,
        // and frequency 0 with group 2 gives STOP|0|POWEROFF.
        item.command = TextFormat.format2("SET,STATIC.TIMER,%s|%d|%s",
                                          config.frequency > 0 ? "WORK" : "STOP",
                                          config.frequency / 60,
                                          config.group == 1 ? "POWERON" : "POWEROFF");
        item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
        item.sendMode = 3;
        // This step carries waitMode -1, where the neighbouring steps use 9.
        item.waitMode = -1;
        item.description =
            AppUtils.getStringRes(R.string.command_function_set_start_record);
        commands.add(item);

        // STARTRECORD is added only when autoRetry is false. With auto-record on, no explicit
        // start is queued.
        if (!config.autoRetry) {
            CommandItem item2 = new CommandItem();
            item2.command = TextFormat.format2("SET,DEVICE.RECORD.STARTRECORD");
            item2.responseHeader = TextFormat.format2("@GNSS,%s,OK", item2.command);
            item2.sendMode = 3;
            item2.waitMode = 9;
            item2.description =
                AppUtils.getStringRes(R.string.command_function_set_start_record);
            commands.add(item2);
        }

        {
            // 读取GNSS配置
            CommandItem item2 = new CommandItem();
            item2.command = "GETALL";
            item2.responseHeader = "@GNSS,GET,DEVICE.CUR_DATALINK";
            item2.sendMode = 5;
            item2.waitMode = 9;
            item2.description =
                AppUtils.getStringRes(R.string.command_function_set_getall_output);
            commands.add(item2);
        }

        return commands;
    }

    /**
     * Restarts static recording without changing the system mode. It sends point name, elevation
     * mask, PDOP limit, antenna, interval, an unconditional STARTRECORD and GETALL. Unlike
     * getStaticCommands, it sends no auto-record or timer step and does not touch AntennaConfig.
     */
    @Override
    public ArrayList<CommandItem> getListJ(RadioConfig config) {
        ArrayList<CommandItem> commands = new ArrayList<>();

        // The GETALL item is created here but filled in and appended only after every other step,
        // so it is still the last item in the list.
        CommandItem item = new CommandItem();

        {
            CommandItem item2 = new CommandItem();
            item2.command = TextFormat.format2("SET,DEVICE.RECORD.POINTNAME,%s", config.pin);
            item2.responseHeader = TextFormat.format2("@GNSS,%s,OK", item2.command);
            item2.sendMode = 3;
            item2.waitMode = 9;
            item2.description =
                AppUtils.getStringRes(R.string.command_function_set_point_name);
            commands.add(item2);
        }

        {
            CommandItem item2 = new CommandItem();
            item2.command = TextFormat.format2("SET,GPS.ELE_MASK,%d", config.reconnectTimes);
            item2.responseHeader = TextFormat.format2("@GNSS,%s,OK", item2.command);
            item2.sendMode = 3;
            item2.waitMode = 9;
            item2.description =
                AppUtils.getStringRes(R.string.command_function_set_cut_off_angle);
            commands.add(item2);
        }

        {
            CommandItem item2 = new CommandItem();
            item2.command =
                TextFormat.format2("SET,DEVICE.RECORD.PDOP_THRESHOLD,%.2f", config.interval);
            item2.responseHeader = TextFormat.format2("@GNSS,%s,OK", item2.command);
            item2.sendMode = 3;
            item2.waitMode = 9;
            item2.description =
                AppUtils.getStringRes(R.string.command_function_set_pdop_limit);
            commands.add(item2);
        }

        // 天线参数
        commands.addAll(getAntennaCommands(config.antenna.getMeasureMode(),
                                           config.antenna.getHeight(),
                                           config.antenna.getCurrentHeight()));

        {
            String intervalString = "1Hz";
            // config.timeout uses the same interval mapping. For example, 50 gives 20Hz, and
            // exactly 1000 keeps 1Hz.
            int duration = config.timeout;

            // 静态记录间隔
            if (duration < 1000 && duration > 10) {    //10 - 1000ms
                intervalString  = TextFormat.format2("%dHz", 1000 / duration);
            } else if (duration > 1000) {
                intervalString  = TextFormat.format2("%dS", duration / 1000);
            }

            CommandItem item2 = new CommandItem();
            item2.command =
                TextFormat.format2("SET,DEVICE.RECORD.INTERVAL,%s", intervalString);
            item2.responseHeader = TextFormat.format2("@GNSS,%s,OK", item2.command);
            item2.sendMode = 3;
            item2.waitMode = 9;
            item2.description =
                AppUtils.getStringRes(R.string.command_function_set_record_interval);
            commands.add(item2);
        }

        {
            CommandItem item2 = new CommandItem();
            item2.command = TextFormat.format2("SET,DEVICE.RECORD.STARTRECORD");
            item2.responseHeader = TextFormat.format2("@GNSS,%s,OK", item2.command);
            item2.sendMode = 3;
            item2.waitMode = 9;
            item2.description =
                AppUtils.getStringRes(R.string.command_function_set_start_record);
            commands.add(item2);
        }

        item.command = "GETALL";
        item.responseHeader = "@GNSS,GET,DEVICE.CUR_DATALINK";
        item.sendMode = 5;
        // waitMode 15 here, against 9 in the static builder's read-back.
        item.waitMode = 15;
        item.description =
            AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commands.add(item);
        return commands;
    }

    /**
     * Stopping a base only stops recording. It sends no mode change and no read-back.
     */
    @Override
    public ArrayList<CommandItem> getStopBaseCommands() {
        ArrayList<CommandItem> commands = new ArrayList<>();

        {
            CommandItem item = new CommandItem();
            item.command = TextFormat.format2("SET,DEVICE.RECORD.STOPRECORD");
            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
            item.sendMode = 3;
            item.waitMode = 9;
            item.description =
                AppUtils.getStringRes(R.string.command_function_set_stop_record);
            commands.add(item);
        }

        return commands;
    }

    /**
     * Returns a block of CRLF-terminated command lines rather than a CommandItem list. markerName
     * and factor are joined with a pipe in MARKER_INFO, and reserve is not used. The result is
     * empty when roverSetting is disabled. The antenna values are read from AntennaConfig, which
     * the static and base builders update for tilt-survey devices.
     */
    @Override
    public String getInfoCommand(String markerName, String factor, int reserve) {
        String command = "";

        if (DeviceCommandBase.getInstance().workState.roverSetting.enabled) {
            // MARKER_STOP is always the first line of a non-empty block.
            command += "SET,DEVICE.RECORD.MARKER_STOP\r\n";

            // Height is converted from metres to whole millimetres, rounded to the nearest, so
            // 2.03 m becomes 2030.
            command += TextFormat.format2("SET,DEVICE.ANT_HEIGHT,%d\r\n",
                                          (int) Math.round(AntennaConfig.getInstance().getHeight() * 1000.0));

            // Any mode not listed keeps the measure code 0; Pole maps to 4, Slanting to 1 and
            // AltimetryTablet to 3. These codes are fixed here, while getAntennaCommands sends
            // mode.getCode() instead.
            int type = 0;

            switch (AntennaConfig.getInstance().getMeasureMode()) {
                case Pole:
                    type = 4;
                    break;

                case Slanting:
                    type = 1;
                    break;

                case AltimetryTablet:
                    type = 3;
                    break;

                default:
                    break;
            }

            command += TextFormat.format2("SET,DEVICE.ANT_MEASURE,%d\r\n", type);

            // For example, marker P1 with factor 1.5 gives SET,DEVICE.RECORD.MARKER_INFO,P1|1.5
            // followed by CRLF.
            command += TextFormat.format2("SET,DEVICE.RECORD.MARKER_INFO,%s|%s\r\n",
                                          markerName,
                                          factor);
        }

        return command;
    }

    /**
     * All four parameters are ignored. The result is one MARKER_START line ending in CRLF when
     * roverSetting is enabled, otherwise an empty string.
     */
    @Override
    public String getStartCommand(int type, String desc, String factor,
                                        int interval) {
        String command = "";

        if (DeviceCommandBase.getInstance().workState.roverSetting.enabled) {
            command += "SET,DEVICE.RECORD.MARKER_START\r\n";
        }

        return command;
    }

    /**
     * Returned every time, without the roverSetting check that the marker start and info builders
     * apply.
     */
    public String getRecordMarkerCancelCommand() {
        return "SET,DEVICE.RECORD.MARKER_CANCEL\r\n";
    }

    /**
     * Gives the same steps as getRoverModeCommands, as a new list on each call.
     */
    public ArrayList<CommandItem> getModeCommands() {
        return getRoverModeCommands();
    }

    /**
     * Stops recording, then queries the record status. Both replies are matched on the echoed
     * command with OK.
     */
    @Override
    public ArrayList<CommandItem> getStopRecordingCommands() {
        ArrayList<CommandItem> commands = new ArrayList<>();

        {
            CommandItem item = new CommandItem();
            item.command = TextFormat.format2("SET,DEVICE.RECORD.STOPRECORD");
            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
            item.sendMode = 3;
            item.waitMode = 9;
            item.description =
                AppUtils.getStringRes(R.string.command_function_set_stop_record);
            commands.add(item);
        }

        {
            CommandItem item = new CommandItem();
            item.command = TextFormat.format2("GET,DEVICE.RECORD.STATUS");
            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
            item.sendMode = 3;
            item.waitMode = 9;
            item.description =
                AppUtils.getStringRes(R.string.command_function_set_getall_output);
            commands.add(item);
        }

        return commands;
    }

    /**
     * Two steps: rover mode, then the data link set to ExtendSource's toString text. No GETALL
     * follows.
     */
    @Override
    public ArrayList<CommandItem> getSingleRoverList() {
        ArrayList<CommandItem> commands = new ArrayList<>();

        // 切换为ROVER模式
        {
            CommandItem item = new CommandItem();
            item.command = "SET,DEVICE.SYS_MODE,ROVER";
            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
            item.sendMode = 5;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
            commands.add(item);
        }

        {
            CommandItem item = new CommandItem();
            item.command = TextFormat.format2("SET,DEVICE.CUR_DATALINK,%s",
                                              DataLinkType.ExtendSource.toString());
            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
            item.sendMode = 3;
            item.waitMode = 9;
            item.description =
                AppUtils.getStringRes(R.string.command_function_set_cur_dataLink);
            commands.add(item);
        }
        return commands;
    }

    /**
     * Sets rover mode and reads it back with GET,DEVICE.SYS_MODE. Both use sendMode 5.
     */
    public ArrayList<CommandItem> getRoverModeCommands() {
        ArrayList<CommandItem> commands = new ArrayList<>();

        // 切换为ROVER模式
        {
            CommandItem item = new CommandItem();
            item.command = "SET,DEVICE.SYS_MODE,ROVER";
            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
            item.sendMode = 5;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
            commands.add(item);
        }

        // 读取模式
        {
            CommandItem item = new CommandItem();
            item.command = "GET,DEVICE.SYS_MODE";
            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
            item.sendMode = 5;
            item.waitMode = 9;
            item.description =
                AppUtils.getStringRes(R.string.command_function_set_getall_output);
            commands.add(item);
        }

        return commands;
    }

    @Override
    public CommandType getType() {
        return CommandType.TYPE_COMMAND_ZKZT;
    }

    /**
     * Sends the registration code unchanged after SET,DEVICE.REGI, and follows it with a full
     * GETALL read-back that waits with 15.
     */
    @Override
    public ArrayList<CommandItem> getCommands(String code) {
        ArrayList<CommandItem> commands = new ArrayList<>();

        // Register
        {
            CommandItem item = new CommandItem();
            item.command = TextFormat.format2("SET,DEVICE.REGI,%s", code);
            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
            item.sendMode = 3;
            item.waitMode = 9;
            item.description =
                AppUtils.getStringRes(R.string.title_instrument_register);      //设置接收机注册信息
            commands.add(item);
        }

        // GETALL
        {
            CommandItem item = new CommandItem();
            item.command = "GETALL";
            item.responseHeader = "@GNSS,GET,DEVICE.CUR_DATALINK";
            item.sendMode = 5;
            item.waitMode = 15;
            item.description =
                AppUtils.getStringRes(R.string.command_function_set_getall_output);
            commands.add(item);
        }

        return commands;
    }

    /**
     * Sets the NMEA output list and then reads everything back.
     */
    @Override
    public ArrayList<CommandItem> getStartCommands() {
        ArrayList<CommandItem> commands = new ArrayList<>();

        // GPGGA输出频率
        {
            CommandItem item = new CommandItem();
            // Only the GGA rate is configurable, read from SoftwareSettings. GSA, ZDA, GST and VTG
            // are fixed at 1000, GSV at 5000, and GLL and RMC at 0. For example, a GGA frequency
            // of 200 makes the list start with GGA:200.
            item.command =
                TextFormat.format2(
                    "SET,DEVICE.LOGLIST,GGA:%d|GSA:1000|GSV:5000|ZDA:1000|GST:1000|GLL:0|RMC:0|VTG:1000",
                    SoftwareSettings.getInstance().getGgaFrequency());
            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
            item.sendMode = 5;
            item.waitMode = 15;
            item.description =
                AppUtils.getStringRes(R.string.command_function_set_data_output);
            commands.add(item);
        }

        {
            CommandItem item = new CommandItem();
            item.command = "GETALL";
            // This read-back is matched on @GNSS,GET,BLUETOOTH.MODEL, unlike the other GETALL
            // steps, which match on CUR_DATALINK.
            item.responseHeader = "@GNSS,GET,BLUETOOTH.MODEL";
            item.sendMode = 5;
            item.waitMode = 15;
            item.description =
                AppUtils.getStringRes(R.string.command_function_set_getall_output);
            commands.add(item);
        }

        return commands;
    }

    /**
     * Builds two steps shared by the static, record, base and sensor builders: the antenna height
     * in millimetres, then the measuring-mode code. Both wait with 5, shorter than the 9 used by
     * most steps.
     */
    @Override
    public ArrayList<CommandItem> getAntennaCommands(HeightMeasureMode mode, double height,
                                                     double refPoint) {
        ArrayList<CommandItem> commands = new ArrayList<>();

        {
            CommandItem item = new CommandItem();
            // Metres become whole millimetres, rounded. refPoint is not sent.
            item.command = TextFormat.format2("SET,DEVICE.ANT_HEIGHT,%d", (int) Math.round(height * 1000.0));
            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
            item.sendMode = 3;
            item.waitMode = 5;
            item.description =
                AppUtils.getStringRes(R.string.command_function_set_ant_height);
            commands.add(item);
        }

        {
            CommandItem item = new CommandItem();
            // The code comes from HeightMeasureMode.getCode, not from the fixed table in
            // getInfoCommand.
            item.command =
                TextFormat.format2("SET,DEVICE.ANT_MEASURE,%d",
                                   mode.getCode());
            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
            item.sendMode = 3;
            item.waitMode = 5;
            item.description =
                AppUtils.getStringRes(R.string.command_function_set_ant_height);
            commands.add(item);
        }

        return commands;
    }

    /**
     * Builds the full base start sequence: differential format, optional recording parameters,
     * BASE mode, position, PDOP and delay limits, site ID, raw recording, elevation mask, base
     * data-link steps, STARTBASE and a closing GETALL. repeatEnabled gates the recording
     * parameters and decides RECORD_RAW. base.mode decides whether a fixed coordinate and antenna
     * steps are sent.
     */
    @Override
    public ArrayList<CommandItem> getBaseCommands(BaseSettings base,
                                                         RadioSettings radio) {
        ArrayList<CommandItem> commands = new ArrayList<>();

        {
            CommandItem item = new CommandItem();
            // The differential format text comes from base.chooseFormat and is sent unchanged.
            item.command =
                TextFormat.format2("SET,GPS.BASE.DIFF_TYPE,%s", base.chooseFormat());
            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
            item.sendMode = 3;
            item.waitMode = 9;
            item.description =
                AppUtils.getStringRes(R.string.command_function_set_diff_mode);
            commands.add(item);
        }

        if (base.repeatEnabled) {
            // Antenna steps are sent only for REPEAT, and only inside repeatEnabled. A SINGLE base
            // with recording on gets no antenna steps.
            if (base.mode == BaseStartMode.REPEAT) {
                // 天线参数
                commands.addAll(getAntennaCommands(base.antenna.getMeasureModeType(),
                                                   base.antenna.getHeight(),
                                                   base.antenna.getCorrectedHeight()));

                // Tilt-survey devices copy the base antenna mode and height into AntennaConfig,
                // where getInfoCommand and getSensorCommands read them later.
                if (DeviceCommandBase.getInstance().getSurveyType() == TiltSensorType.TiltSurvey) {
                    AntennaConfig.getInstance().setMeasureMode(base.antenna.getMeasureMode());
                    AntennaConfig.getInstance().setHeight(base.antenna.getHeight());
                }
            }

            {
                CommandItem item = new CommandItem();
                item.command =
                    TextFormat.format2("SET,DEVICE.RECORD.PDOP_THRESHOLD,%.2f", base.height);
                item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
                item.sendMode = 3;
                item.waitMode = 9;
                item.description =
                    AppUtils.getStringRes(R.string.command_function_set_pdop_limit);
                commands.add(item);
            }

            {
                CommandItem item = new CommandItem();
                item.command =
                    TextFormat.format2("SET,DEVICE.RECORD.POINTNAME,%s", base.password);
                item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
                item.sendMode = 3;
                item.waitMode = 9;
                item.description =
                    AppUtils.getStringRes(R.string.command_function_set_point_name);
                // The point name is appended in brackets to the description. A name B01 gives the
                // point-name text followed by [B01].
                item.description += TextFormat.format2("[%s]", base.password);
                commands.add(item);
            }

            {
                String intervalString = "1Hz";
                // base.sampleRate uses the same interval mapping. For example, 250 gives 4Hz and
                // 3000 gives 3S.
                int duration = base.sampleRate;

                if (duration < 1000 && duration > 10) {
                    intervalString   = TextFormat.format2("%dHz", 1000 / duration);
                } else if (duration > 1000) {
                    intervalString  = TextFormat.format2("%dS", duration / 1000);
                }

                CommandItem item = new CommandItem();
                item.command =
                    TextFormat.format2("SET,DEVICE.RECORD.INTERVAL,%s", intervalString);
                item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
                item.sendMode = 3;
                item.waitMode = 9;
                item.description =
                    AppUtils.getStringRes(R.string.command_function_set_record_interval);
                commands.add(item);
            }
        }

        {
            // BASE mode is set after the recording parameters and before the position, limits and
            // data link, with sendMode 5.
            CommandItem item = new CommandItem();
            item.command = "SET,DEVICE.SYS_MODE,BASE";
            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
            item.sendMode = 5;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
            commands.add(item);
        }

        {
            // Send and wait values are set before the switch and the reply header after it,
            // because the command text depends on the branch taken.
            CommandItem item = new CommandItem();
            item.sendMode = 3;
            item.waitMode = 9;

            switch (base.mode) {
                case REPEAT:
                    // REPEAT sends the stored coordinate with ten decimals for latitude and
                    // longitude and four for altitude. For example, 30.5, 114.25 and 20 give
                    // REPEAT,30.5000000000|114.2500000000|20.0000.
                    item.command = TextFormat.format2("SET,GPS.BASE.POSITION,REPEAT,%.10f|%.10f|%.4f",
                                                      base.baseCoord.getLatitude(),
                                                      base.baseCoord.getLongitude(),
                                                      base.baseCoord.getAltitude());
                    item.description =
                        AppUtils.getStringRes(R.string.command_function_set_base_mode);
                    break;

                default:
                    // Every mode other than REPEAT sends SINGLE with no coordinate.
                    item.command = "SET,GPS.BASE.POSITION,SINGLE";
                    item.description =
                        AppUtils.getStringRes(R.string.command_function_set_base_mode);
                    break;
            }

            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
            commands.add(item);
        }

        {
            CommandItem item = new CommandItem();
            item.command =
                TextFormat.format2("SET,GPS.BASE.PDOP_THRESHOLD,%.2f", base.minSpacing);
            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
            item.sendMode = 3;
            item.waitMode = 9;
            item.description =
                AppUtils.getStringRes(R.string.command_function_set_pdop_limit);
            commands.add(item);
        }

        {
            CommandItem item = new CommandItem();
            item.command =
                TextFormat.format2("SET,GPS.BASE.DELAY_START,%d", base.azimuthLimit);
            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
            item.sendMode = 3;
            item.waitMode = 9;
            item.description =
                AppUtils.getStringRes(R.string.command_function_set_base_delay_start);
            commands.add(item);
        }

        {
            CommandItem item = new CommandItem();
            item.command =
                TextFormat.format2("SET,GPS.BASE.SITE_ID,%s", base.stationName);
            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
            item.sendMode = 3;
            item.waitMode = 9;
            item.description =
                AppUtils.getStringRes(R.string.command_function_set_base_id);
            commands.add(item);
        }

        {
            CommandItem item = new CommandItem();
            // Raw recording follows repeatEnabled, matching whether the recording steps above were
            // sent.
            item.command = TextFormat.format2("SET,DEVICE.RTK.RECORD_RAW,%s",
                                              base.repeatEnabled ? "YES" : "NO");
            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
            item.sendMode = 3;
            item.waitMode = 9;
            item.description =
                AppUtils.getStringRes(R.string.command_function_set_record_raw);
            commands.add(item);
        }

        {
            CommandItem item = new CommandItem();
            item.command = TextFormat.format2("SET,GPS.ELE_MASK,%d", base.threshold);
            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
            item.sendMode = 3;
            item.waitMode = 9;
            item.description =
                AppUtils.getStringRes(R.string.command_function_set_cut_off_angle);
            commands.add(item);
        }

        // 获取数据链配置
        commands.addAll(getDataLinkCommands(radio, true));

        {
            CommandItem item = new CommandItem();
            // The data-link steps before this were built with setSub true, so the radio power step
            // and the base mount point are included and the PPP steps are left out. STARTBASE
            // follows them with a wait of 15.
            item.command = TextFormat.format2("SET,DEVICE.STARTBASE");
            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
            item.sendMode = 5;
            item.waitMode = 15;
            item.description =
                AppUtils.getStringRes(R.string.command_function_set_base_start);
            commands.add(item);
        }

        {
            // 读取GNSS配置
            CommandItem item = new CommandItem();
            item.command = "GETALL";
            item.responseHeader = "@GNSS,GET,DEVICE.CUR_DATALINK";
            item.sendMode = 5;
            item.waitMode = 9;
            item.description =
                AppUtils.getStringRes(R.string.command_function_set_getall_output);
            commands.add(item);
        }

        return commands;
    }

    /**
     * Sets the radio frequency from formatFrequencies without the change check used in
     * getRadioSettingCommands and without changing the radio object. It then reads the value back
     * with GET,RADIO.FREQUENCY.
     */
    @Override
    public ArrayList<CommandItem> getRadioFrequencyCommands(RadioConfig2 radio) {
        ArrayList<CommandItem> commands = new ArrayList<>();

        String frequencyString = radio.formatFrequencies();

        {
            CommandItem item = new CommandItem();
            item.command = TextFormat.format2("SET,RADIO.FREQUENCY,%s", frequencyString);
            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
            item.sendMode = 3;
            item.waitMode = 9;
            item.description =
                AppUtils.getStringRes(R.string.command_function_set_radio_frequency);
            commands.add(item);
        }

        {
            CommandItem item = new CommandItem();
            item.command = "GET,RADIO.FREQUENCY";
            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
            item.sendMode = 5;
            item.waitMode = 9;
            item.description =
                AppUtils.getStringRes(R.string.command_function_set_getall_output);
            commands.add(item);
        }

        return commands;
    }

    /**
     * Builds the inertial-navigation and key-request steps, and may change shared settings on the
     * way. Outside Rover work mode the stored sensor mode is reset to MODE_SENSOR_NULL before it
     * is read. When the valid mode is INS, the list turns NAVI on and adds antenna steps from
     * AntennaConfig. The list can be empty.
     */
    @Override
    public ArrayList<CommandItem> getSensorCommands() {
        ArrayList<CommandItem> commands = new ArrayList<>();

        if (DeviceCommandBase.getInstance().workState.workMode != WorkMode2.Rover) {
            SoftwareSettings.getInstance().setCoordinateSensorMode(MeasureMode2.MODE_SENSOR_NULL);
        }

        if (SoftwareSettings.getInstance().getValidCoordinateSensorMode() == MeasureMode2.MODE_SENSOR_INS) {
            {
                CommandItem item = new CommandItem();
                item.command =
                    TextFormat.format2("SET,NAVI,%s", "ON");
                item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
                item.sendMode = 3;
                item.waitMode = 9;
                item.description =
                    AppUtils.getStringRes(R.string.command_function_sensor_setting);
                commands.add(item);
            }

            commands.addAll(getAntennaCommands(AntennaConfig.getInstance().getMeasureModeType(),
                                               AntennaConfig.getInstance().getHeight(),
                                               AntennaConfig.getInstance().getCorrectedHeight()));

            // The AntennaConfig height and measuring mode just sent are copied into
            // workState.staticSetting.antenna, so both hold the same values.
            DeviceCommandBase.getInstance().workState.staticSetting.antenna.setHeight(
                AntennaConfig.getInstance().getHeight());

            DeviceCommandBase.getInstance().workState.staticSetting.antenna.setMeasureMode(
                AntennaConfig.getInstance().getMeasureModeType());
        }

        // request AES Key
        if ((DeviceCommandBase.getInstance().deviceInfo.aesKey.isEmpty()
             || DeviceCommandBase.getInstance().deviceInfo.aesIv.isEmpty())
            && AppUtils.hasNetwork()) {
            {
                // Key and IV are requested together when either one is empty and
                // AppUtils.hasNetwork is true. When both are present, nothing is requested.
                // Replies are matched on the @GNSS,GET,AES.KEY and AES.IV headers without the OK
                // suffix, and both steps use waitMode -1.
                CommandItem item = new CommandItem();
                item.command = "GET,AES.KEY";
                item.responseHeader = "@GNSS,GET,AES.KEY";
                item.sendMode = 3;
                item.waitMode = -1;
                item.description =
                    AppUtils.getStringRes(R.string.command_function_set_getall_output);
                commands.add(item);
            }

            {
                CommandItem item = new CommandItem();
                item.command = "GET,AES.IV";
                item.responseHeader = "@GNSS,GET,AES.IV";
                item.sendMode = 3;
                item.waitMode = -1;
                item.description =
                    AppUtils.getStringRes(R.string.command_function_set_getall_output);
                commands.add(item);
            }
        }

        return commands;
    }

    /**
     * Returns a CRLF-terminated power-level query line, not a display title.
     */
    @Override
    public String getTitle() {
        return "GET,DEVICE.POWER_LEVEL\r\n";
    }

    @Override
    public String getDescription() {
        return "@GNSS,";
    }

    /**
     * Returns a CRLF-terminated power-off command line.
     */
    @Override
    public String getPrefix() {
        return "SET,DEVICE.POWEROFF\r\n";
    }

    /**
     * This and each capability override after it return true unconditionally for this command set.
     */
    @Override
    public boolean isEnabledH() {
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
    public boolean isEnabledN() {
        return true;
    }

    /**
     * Reports the GGA upload interval as available, in line with the UPLOADGGA step sent for NTRIP
     * rovers.
     */
    @Override
    public boolean hasGgaUploadInterval() {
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
    public boolean hasAutoRecord() {
        return true;
    }

    @Override
    public boolean isEnabledX() {
        return true;
    }

    /**
     * Reports APN support, in line with the APN steps sent for SIM networks and cellular
     * connections.
     */
    @Override
    public boolean hasApn() {
        return true;
    }
}
