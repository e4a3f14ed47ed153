/*
 * Builds the text commands this app sends to one family of GNSS receivers: single CR LF terminated
 * strings for power, battery and PPK markers, and ordered lists of CommandItem for mode changes,
 * data links, logging, static recording and registration. Each item pairs a comma-separated SET,
 * GET or LOG line with the # reply header to wait for. Raw bytes passed to encodeCommand take a
 * separate path: they collect in receiveBuffer and leave in slices of up to 512 bytes as hex
 * frames with an XOR checksum. Many builders read and write the shared DeviceCommandBase workState
 * and SoftwareSettings singletons, so results depend on call order; the rover and base builders
 * compare the requested PPK setting against workState before overwriting it for internal-pad
 * connections. getBaseCommands and getRoverCommands end by appending getDataLinkCommands, and
 * every stop builder sends SET,MODE,ROVER.
 */
package com.melvilor.device.command;

import android.util.Base64;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.TextFormat;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.device.ntrip.NtripConnectType;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.software.settings.AntennaConfig;
import com.melvilor.software.settings.MeasureMode2;
import com.melvilor.software.settings.SoftwareSettings;

import app.device.config.OptionFlags;
import app.device.config.AntennaHeightSettings;
import app.device.config.BaseSettings;
import app.device.config.BaseStartMode;
import app.device.config.CommandContext;
import app.device.config.DataLinkType;
import app.device.config.HeightMeasureMode;
import app.device.config.NetworkType;
import app.device.config.NtripConfig;
import app.device.config.PowerLevel2;
import app.device.config.RadioConfig;
import app.device.config.RadioConfig2;
import app.device.config.RadioSettings;
import app.device.config.ReceiverProfile;
import app.device.config.TiltSensorType;
import app.device.config.ThreeFieldSetting;
import app.device.config.WifiWorkMode;
import app.device.config.WorkMode2;

import java.util.ArrayList;

/**
 * Command set for one receiver family. Every builder returns either a text line ending in CR LF or
 * a list of CommandItem entries, each holding a command string, the reply header the sender waits
 * for, sendMode, waitMode and a localized description. Most SET items are followed by a GET of the
 * same setting, so each list reads back what it has just written.
 */
public class ZxDeviceCommand2 extends DeviceCommand2 {
    /**
     * Holds raw bytes handed to encodeCommand until they are framed. It persists between calls, so
     * bytes beyond the 512-byte slice taken in one call wait for a later call.
     */
    protected ByteBufferReader receiveBuffer = new ByteBufferReader();

    /**
     * Turns the first length bytes of data into uppercase two-digit hex, XORs the ASCII codes of
     * those hex characters into one checksum, and returns the frame
     * INPUT,DIFFERENCE,<hex>*<checksum> followed by CR LF, as bytes. For data {0x01, 0xAB} the hex
     * is 01AB; the XOR runs 0x30^0x31 = 0x01, ^0x41 = 0x40, ^0x42 = 0x02, so the frame is
     * INPUT,DIFFERENCE,01AB*02 plus CR LF.
     */
    private byte[] wrapWithChecksum(byte[] data, int length) {
        // Null data or a non-positive length yields null rather than an empty frame. encodeCommand
        // only calls this with bytesToRead above zero, because that value is the smaller of a
        // positive available count and 512.
        if (data == null || length <= 0) {
            return null;
        }

        // The & 0xFF removes the sign, so bytes above 0x7F print as two hex digits: (byte)0xAB
        // becomes AB, not a negative number.
        StringBuffer hexBuilder = new StringBuffer();
        for (int i = 0; i < length; i++) {
            hexBuilder.append(TextFormat.format2("%02X", data[i] & 0xFF));
        }
        String hexPayload = hexBuilder.toString();
        // The hex text is pure ASCII, so payloadBytes holds exactly two bytes per input byte, 2 *
        // length in all.
        byte[] payloadBytes = hexPayload.getBytes();
        int checksum = 0;
        // Seeding with the first byte when i == 0 gives the same result as starting from zero,
        // since x ^ 0 == x. The checksum covers the hex text, not the raw input bytes.
        for (int i = 0; i < payloadBytes.length; i++) {
            checksum = (i == 0) ? payloadBytes[i] : (checksum ^ payloadBytes[i]);
        }

        StringBuilder frameBuilder = new StringBuilder();
        // Every hex character is below 0x80, so their XOR stays below 0x80. The & 0xFF and %02X
        // keep the printed checksum at exactly two hex digits, e.g. 0x02 prints as 02.
        frameBuilder.append(TextFormat.format2("INPUT,DIFFERENCE,%s*%02X\r\n", hexPayload, checksum & 0xFF));
        return frameBuilder.toString().getBytes();
    }

    /**
     * Appends any new input to receiveBuffer, then frames at most 512 of the buffered bytes per
     * call through wrapWithChecksum. If 1300 bytes arrive at once, the first call returns a frame
     * carrying 512 bytes (1024 hex characters). Later calls with length 0 add nothing and frame
     * what is still available: 512, then 276 if each read removes the bytes it returns, and after
     * that an empty array.
     */
    @Override
    public byte[] encodeCommand(byte[] data, int length) {
        if (length > 0) {
            receiveBuffer.append(data, length);
        }

        if (receiveBuffer.available() > 0) {
            // Caps the slice at 512 bytes, so a single frame never carries more than 1024 hex
            // characters of payload.
            int bytesToRead = (receiveBuffer.available() < 512) ? receiveBuffer.available() : 512;
            byte[] buffer = new byte[bytesToRead];
            // A read that returns zero or less falls through to the empty array below, instead of
            // framing a buffer that was never filled.
            if (receiveBuffer.readBytes(buffer, bytesToRead) > 0) {
                return wrapWithChecksum(buffer, bytesToRead);
            }
        }
        // An empty array, not null, is returned when nothing was buffered or nothing could be
        // read.
        return new byte[0];
    }

    /**
     * Returns the same "#" that begins every responseHeader built in this class.
     */
    @Override
    public String getDescription() {
        return "#";
    }

    /**
     * A single power-off line, ending in CR LF like the other text commands returned as strings
     * here.
     */
    @Override
    public String getPrefix() {
        StringBuilder builder = new StringBuilder();
        builder.append("SET,POWEROFF\r\n");
        return builder.toString();
    }

    /**
     * Two queries joined into one string, power source first and battery level second, each ending
     * in CR LF.
     */
    @Override
    public String getTitle() {
        StringBuilder builder = new StringBuilder();
        builder.append("GET,POWER.SOURCE\r\n");
        builder.append("GET,POWER.BATTERYLEVEL\r\n");
        return builder.toString();
    }

    /**
     * Builds the full set of periodic LOG requests as one CR LF separated string. getStartCommands
     * queues the same LOG lines at the same rates as separate items; this string also adds
     * INS.NAVI during tilt surveys.
     */
    @Override
    public String getExtra() {
        StringBuilder builder = new StringBuilder();
        // Only 200 ms is kept; any other GGA setting, including 0 or 500, is forced to 1000 ms.
        // Dividing by 1000.0 then gives an interval of 0.2 for 200 and 1.0 for everything else,
        // which formatWithPrecision turns into text.
        int ggaFrequency = SoftwareSettings.getInstance().getGgaFrequency();
        if (ggaFrequency != 200) {
            ggaFrequency = 1000;
        }
        builder.append(TextFormat.format2("LOG,BESTPOS,ONTIME,%s\r\n", TextFormat.formatWithPrecision((double)ggaFrequency / 1000.0, true)));
        builder.append("LOG,GSA,ONTIME,1\r\n");
        builder.append("LOG,SAV,ONTIME,5\r\n");
        // SAU output is requested only while the isEnableUGypsophila setting is off.
        if (!SoftwareSettings.getInstance().isEnableUGypsophila()) {
            builder.append("LOG,SAU,ONTIME,1\r\n");
        }
        builder.append("LOG,REFSTATION,ONTIME,5\r\n");
        builder.append("LOG,BASEINFO,ONTIME,5\r\n");
        builder.append("LOG,SNR,ONTIME,5\r\n");
        builder.append("LOG,VTG,ONTIME,1\r\n");

        // During tilt surveys the INS.NAVI interval is the reciprocal of the INS frequency: 10
        // gives 0.1 and 5 gives 0.2. A frequency of 0 would give an infinite interval, because the
        // division is done in double arithmetic.
        if (DeviceCommandBase.getInstance().getSurveyType() == TiltSensorType.TiltSurvey)
            builder.append(TextFormat.format2("LOG,INS.NAVI,ONTIME,%s\r\n", TextFormat.formatWithPrecision(1.0 / SoftwareSettings.getInstance().getInsFrequency(), true)));

        return builder.toString();
    }

    /**
     * Builds the commands that move the receiver to the link in settings.linkType. Link-specific
     * setup and read-back come first, then SET,DATALINK with the chosen keyword, then
     * SET,MOBILE,DISABLE if a Wi-Fi station was configured, and GET,DATALINK last. isBase changes
     * only the radio power field and the network mode field. A linkType that matches no branch
     * leaves dataLink empty, so the list holds only SET,DATALINK with an empty value and
     * GET,DATALINK.
     */
    protected ArrayList<CommandItem> getDataLinkCommands(RadioSettings settings, boolean isBase) {
        ArrayList<CommandItem> list = new ArrayList<>();
        CommandItem item;
        String dataLink = "";
        // Set only by the Wi-Fi station branches of Network, FIXLINK and XLINK. It decides whether
        // mobile data is turned off after SET,DATALINK.
        boolean setWifiStation = false;

        if (DataLinkType.UHF == settings.linkType) {
            // The frequency is re-synced when it differs from getFrequencyOrDefault by more than
            // 0.00001, a tolerance for floating-point rounding. The setter writes into the
            // caller's settings object, so the correction lasts beyond this call.
            if (Math.abs(settings.protocolConfig.getFrequency() - settings.protocolConfig.getFrequencyOrDefault()) > 0.00001) {
                settings.protocolConfig.setFrequency(settings.protocolConfig.getFrequencyOrDefault());

                item = new CommandItem();
                // This reply is matched on the fixed prefix #SET,RADIO_CHANNEL, rather than on the
                // full echoed command used by most items here.
                item.command = TextFormat.format2("SET,RADIO_CHANNEL,%s", settings.protocolConfig.formatFrequencies());
                item.responseHeader = "#SET,RADIO_CHANNEL,";
                item.sendMode = 3;
                item.waitMode = 9;
                item.description = AppUtils.getStringRes(R.string.command_function_set_radio_frequency);
                list.add(item);
            }

            item = new CommandItem();
            // Only a base sends a power field: Medium maps to MIDDLE, High to HIGH, and any other
            // value to LOW. For channel 3, protocol code 1 and High power, the command is
            // SET,RADIO,3,1,HIGH and the expected reply is #SET,RADIO,3,1,HIGH,OK.
            if (isBase)
                item.command = TextFormat.format2("SET,RADIO,%d,%d,%s",
                        settings.protocolConfig.channelIndex,
                        settings.protocolConfig.getProtocol().getCode(),
                        (settings.protocolConfig.getPower() == PowerLevel2.Medium ? "MIDDLE" : (settings.protocolConfig.getPower() == PowerLevel2.High ? "HIGH" : "LOW")));
            else
                item.command = TextFormat.format2("SET,RADIO,%d,%d",
                        settings.protocolConfig.channelIndex,
                        settings.protocolConfig.getProtocol().getCode());
            // The expected reply is the command echoed after # with ,OK appended. Most SET items
            // in this class use the same pattern, while GET items expect only # plus the command.
            item.responseHeader = TextFormat.format2("#%s,OK", item.command);
            item.sendMode = 3;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_uhf);
            list.add(item);

            item = new CommandItem();
            item.command = TextFormat.format2("GET,RADIO");
            item.responseHeader = TextFormat.format2("#%s", item.command);
            item.sendMode = 3;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
            list.add(item);

            dataLink = "RADIO";

        } else if (DataLinkType.Network == settings.linkType) {
            // The Wi-Fi choice comes from the requested settings, but the else-if below reads the
            // receiver's current work state instead. A device now in Wi-Fi client mode is switched
            // back to AP when the requested simType is not Wi-Fi.
            if (settings.defaultRadio.simType == NetworkType.TYPE_WIFI) {
                item = new CommandItem();
                item.command = TextFormat.format2("SET,WLAN0,STATION,%s,%s", settings.defaultRadio.serverInfo.ssid, settings.defaultRadio.serverInfo.password);
                item.responseHeader = TextFormat.format2("#%s,OK", item.command);
                item.waitMode = 3;
                item.sendMode = 9;
                item.description = AppUtils.getStringRes(R.string.command_function_set_wifi);
                list.add(item);

                item = new CommandItem();
                item.command = "GET,WLAN0";
                item.responseHeader = TextFormat.format2("#%s", item.command);
                item.waitMode = 3;
                item.sendMode = 5;
                item.description = AppUtils.getStringRes(R.string.command_function_set_wifi);
                list.add(item);

                // Recorded so that SET,MOBILE,DISABLE is queued after SET,DATALINK near the end of
                // the list.
                setWifiStation = true;

            } else if (DeviceCommandBase.getInstance().workState.connection.defaultRadio.serverInfo.wifiMode == WifiWorkMode.TYPE_CLIENT){
                item = new CommandItem();
                item.command = "SET,WLAN0,AP";
                item.responseHeader = TextFormat.format2("#%s,OK", item.command);
                item.waitMode = 3;
                item.sendMode = 9;
                item.description = AppUtils.getStringRes(R.string.command_function_set_wifi);
                list.add(item);

                item = new CommandItem();
                item.command = "GET,WLAN0";
                item.responseHeader = TextFormat.format2("#%s", item.command);
                item.waitMode = 3;
                item.sendMode = 5;
                item.description = AppUtils.getStringRes(R.string.command_function_set_wifi);
                list.add(item);
            }

            //设置网络配置信息
            item = new CommandItem();
            // Nine fields in a fixed order: link mode, host, port, secret, mountpoint, user, then
            // the three mountInfo values. The mode is TCPCLIENT only for a rover whose mode is
            // TCP_CLIENT; a base always sends NTRIP, whatever its mode.
            item.command = TextFormat.format2("SET,NETWORK,%s,%s,%d,%s,%s,%s,%s,%s,%s",
                    ((!isBase && settings.defaultRadio.mode == NtripConnectType.TCP_CLIENT) ? "TCPCLIENT" : "NTRIP"),
                    settings.defaultRadio.host,
                    settings.defaultRadio.port,
                    settings.defaultRadio.secret,
                    settings.defaultRadio.mountpoint,
                    settings.defaultRadio.user,
                    settings.defaultRadio.mountInfo.first,
                    settings.defaultRadio.mountInfo.second,
                    settings.defaultRadio.mountInfo.third);
            item.responseHeader = TextFormat.format2("#%s,OK", item.command);
            item.sendMode = 3;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_network);
            list.add(item);

            item = new CommandItem();
            item.command = TextFormat.format2("GET,NETWORK");
            item.responseHeader = TextFormat.format2("#%s", item.command);
            item.sendMode = 3;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
            list.add(item);

            dataLink = "NETWORK";

        } else if (DataLinkType.ExtendSerialPort == settings.linkType) {
            item = new CommandItem();
            item.command = TextFormat.format2("SET,EXTEND,%d", settings.serialConfig.baudRate);
            item.responseHeader = TextFormat.format2("#%s,OK", item.command);
            item.sendMode = 3;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_cur_datalink_ext);
            list.add(item);

            item = new CommandItem();
            item.command = TextFormat.format2("GET,EXTEND");
            item.responseHeader = TextFormat.format2("#%s", item.command);
            item.sendMode = 3;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
            list.add(item);

            dataLink = "EXTEND";

        } else if (DataLinkType.ExtendSource == settings.linkType) {
            // This branch adds no setup commands. The keyword follows the app's own connection:
            // WIFI when that connection is Wi-Fi, BLUETOOTH otherwise.
            dataLink = (DeviceConnectionManager.getInstance().getConnectionType().isWifi() ? "WIFI" : "BLUETOOTH");

        } else if (DataLinkType.FIXLINK == settings.linkType) {
            if (settings.defaultRadio.simType == NetworkType.TYPE_WIFI) {
                item = new CommandItem();
                item.command = TextFormat.format2("SET,WLAN0,STATION,%s,%s", settings.defaultRadio.serverInfo.ssid, settings.defaultRadio.serverInfo.password);
                item.responseHeader = TextFormat.format2("#%s,OK", item.command);
                item.waitMode = 3;
                item.sendMode = 9;
                item.description = AppUtils.getStringRes(R.string.command_function_set_wifi);
                list.add(item);

                item = new CommandItem();
                item.command = "GET,WLAN0";
                item.responseHeader = TextFormat.format2("#%s", item.command);
                item.waitMode = 3;
                item.sendMode = 5;
                item.description = AppUtils.getStringRes(R.string.command_function_set_wifi);
                list.add(item);

                setWifiStation = true;

            } else if (DeviceCommandBase.getInstance().workState.connection.defaultRadio.serverInfo.wifiMode == WifiWorkMode.TYPE_CLIENT){
                item = new CommandItem();
                item.command = "SET,WLAN0,AP";
                item.responseHeader = TextFormat.format2("#%s,OK", item.command);
                item.waitMode = 3;
                item.sendMode = 9;
                item.description = AppUtils.getStringRes(R.string.command_function_set_wifi);
                list.add(item);

                item = new CommandItem();
                item.command = "GET,WLAN0";
                item.responseHeader = TextFormat.format2("#%s", item.command);
                item.waitMode = 3;
                item.sendMode = 5;
                item.description = AppUtils.getStringRes(R.string.command_function_set_wifi);
                list.add(item);
            }

            item = new CommandItem();
            // FIXLINK carries five fields: the three mountInfo values, then the output coordinate
            // name and the coordinate system name.
            item.command = TextFormat.format2("SET,FIXLINK,%s,%s,%s,%s,%s",
                    settings.defaultRadio.mountInfo.first,
                    settings.defaultRadio.mountInfo.second,
                    settings.defaultRadio.mountInfo.third,
                    settings.outputConfig.coordinateName,
                    settings.outputConfig.coordinateSystem.getName());
            item.responseHeader = TextFormat.format2("#%s,OK", item.command);
            item.sendMode = 3;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink);
            list.add(item);

            // built but not queued
            item = new CommandItem();
            item.command = TextFormat.format2("GET,FIXLINK");
            item.responseHeader = TextFormat.format2("#%s", item.command);
            item.sendMode = 3;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);

            dataLink = "FIXLINK";

        } else if (DataLinkType.XLINK == settings.linkType) {
            if (settings.defaultRadio.simType == NetworkType.TYPE_WIFI) {
                item = new CommandItem();
                item.command = TextFormat.format2("SET,WLAN0,STATION,%s,%s", settings.defaultRadio.serverInfo.ssid, settings.defaultRadio.serverInfo.password);
                item.responseHeader = TextFormat.format2("#%s,OK", item.command);
                item.waitMode = 3;
                item.sendMode = 9;
                item.description = AppUtils.getStringRes(R.string.command_function_set_wifi);
                list.add(item);

                item = new CommandItem();
                item.command = "GET,WLAN0";
                item.responseHeader = TextFormat.format2("#%s", item.command);
                item.waitMode = 3;
                item.sendMode = 5;
                item.description = AppUtils.getStringRes(R.string.command_function_set_wifi);
                list.add(item);

                setWifiStation = true;

            } else if (DeviceCommandBase.getInstance().workState.connection.defaultRadio.serverInfo.wifiMode == WifiWorkMode.TYPE_CLIENT){
                item = new CommandItem();
                item.command = "SET,WLAN0,AP";
                item.responseHeader = TextFormat.format2("#%s,OK", item.command);
                item.waitMode = 3;
                item.sendMode = 9;
                item.description = AppUtils.getStringRes(R.string.command_function_set_wifi);
                list.add(item);

                item = new CommandItem();
                item.command = "GET,WLAN0";
                item.responseHeader = TextFormat.format2("#%s", item.command);
                item.waitMode = 3;
                item.sendMode = 5;
                item.description = AppUtils.getStringRes(R.string.command_function_set_wifi);
                list.add(item);
            }

            item = new CommandItem();
            // XLINK carries only the three mountInfo values.
            item.command = TextFormat.format2("SET,XLINK,%s,%s,%s",
                    settings.defaultRadio.mountInfo.first,
                    settings.defaultRadio.mountInfo.second,
                    settings.defaultRadio.mountInfo.third);
            item.responseHeader = TextFormat.format2("#%s,OK", item.command);
            item.sendMode = 3;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink);
            list.add(item);

            // built but not queued
            item = new CommandItem();
            item.command = TextFormat.format2("GET,XLINK");
            item.responseHeader = TextFormat.format2("#%s", item.command);
            item.sendMode = 3;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);

            dataLink = "XLINK";

        } else if (DataLinkType.PPP == settings.linkType) {
            item = new CommandItem();
            // PPP sends the name of the entry that ntripConfig.findSelected returns.
            item.command = TextFormat.format2("SET,PPP,%s", settings.ntripConfig.findSelected().getName());
            item.responseHeader = TextFormat.format2("#%s,OK", item.command);
            item.sendMode = 3;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink);
            list.add(item);

            item = new CommandItem();
            item.command = TextFormat.format2("GET,PPP");
            item.responseHeader = TextFormat.format2("#%s", item.command);
            item.sendMode = 3;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
            list.add(item);

            dataLink = "PPP";
        }

        item = new CommandItem();
        // Queued for every link type, after the link-specific setup items. The description gets
        // the keyword appended in brackets, e.g. [NETWORK].
        item.command = TextFormat.format2("SET,DATALINK,%s", dataLink);
        item.responseHeader = TextFormat.format2("#%s,OK", item.command);
        item.sendMode = 3;
        item.waitMode = 9;
        item.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink);
        item.description += TextFormat.format2("[%s]", dataLink);
        list.add(item);

        if (setWifiStation) {
            // 使用WiFi时关闭移动网络
            item = new CommandItem();
            // The three mountInfo values go with the DISABLE request. This item follows
            // SET,DATALINK, so the link change is already in the list before mobile data is turned
            // off.
            item.command = TextFormat.format2("SET,MOBILE,DISABLE,%s,%s,%s",
                    settings.defaultRadio.mountInfo.first,
                    settings.defaultRadio.mountInfo.second,
                    settings.defaultRadio.mountInfo.third);
            item.responseHeader = TextFormat.format2("#%s,OK", item.command);
            item.waitMode = 3;
            item.sendMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_network_param);
            list.add(item);
        }

        item = new CommandItem();
        // Every list from this method ends with this read-back of the data link.
        item.command = TextFormat.format2("GET,DATALINK");
        item.responseHeader = TextFormat.format2("#%s", item.command);
        item.sendMode = 3;
        item.waitMode = 9;
        item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        list.add(item);

        return list;
    }

    /**
     * Queues an IMEI query when the connection supports a network link. During tilt surveys it
     * also queues the INS.NAVI log and, while the INS sensor mode is still in effect, the INS
     * antenna height from getAntennaCommands. It writes to SoftwareSettings, so calling it can
     * change the coordinate sensor mode that later code reads.
     */
    @Override
    public ArrayList<CommandItem> getSensorCommands() {
        ArrayList<CommandItem> list = new ArrayList<>();
        CommandItem item;

        // 获取IMEI
        if (DeviceCommandBase.getInstance().workState.connection.supportedLinks.contains(DataLinkType.Network)) {
            item = new CommandItem();
            item.command = TextFormat.format2("GET,IMEI");
            item.responseHeader = TextFormat.format2("#GET,IMEI");
            item.sendMode = 3;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
            list.add(item);
        }

        if (DeviceCommandBase.getInstance().getSurveyType() == TiltSensorType.TiltSurvey) {
            //add log INS.NAVI.
            item = new CommandItem();
            // The INS.NAVI rate is 1.0 divided by the INS frequency, e.g. 20 gives 0.05. This item
            // uses waitMode 5 rather than 9.
            item.command = TextFormat.format2("LOG,INS.NAVI,ONTIME,%s", TextFormat.formatWithPrecision(1.0 / SoftwareSettings.getInstance().getInsFrequency(), true));
            item.responseHeader = TextFormat.format2("#%s,OK", item.command);
            item.sendMode = 3;
            item.waitMode = 5;
            item.description = AppUtils.getStringRes(R.string.command_function_set_data_output);
            list.add(item);

            // Outside rover mode, the coordinate sensor mode is cleared to MODE_SENSOR_NULL before
            // the INS check below, so that check reads the setting after the clearing.
            if (DeviceCommandBase.getInstance().workState.workMode != WorkMode2.Rover) {
                SoftwareSettings.getInstance().setCoordinateSensorMode(MeasureMode2.MODE_SENSOR_NULL);
            }

            // set ins antenna height.
            if (SoftwareSettings.getInstance().getValidCoordinateSensorMode() == MeasureMode2.MODE_SENSOR_INS) {
                // The heights come from AntennaConfig, not from this method's arguments.
                // getAntennaCommands emits nothing unless the valid mode is still MODE_SENSOR_INS.
                list.addAll(getAntennaCommands(AntennaConfig.getInstance().getMeasureModeType(),
                        AntennaConfig.getInstance().getMeasuredHeight(),
                        AntennaConfig.getInstance().getCorrectedHeight()));
            }
        }

        return list;
    }

    /**
     * Builds the base start sequence: mode switch, base parameters and their read-backs, an
     * optional marker name, a PPK toggle queued only when the setting changes, and the data link
     * list with isBase true. For an internal-pad connection it also writes the new base state into
     * the shared workState, after the PPK comparison has read the old value.
     */
    @Override
    public ArrayList<CommandItem> getBaseCommands(BaseSettings baseSettings, RadioSettings radioSettings) {
        ArrayList<CommandItem> list = new ArrayList<>();
        CommandItem item;

        item = new CommandItem();
        item.command = TextFormat.format2("SET,MODE,BASE");
        item.responseHeader = TextFormat.format2("#%s,OK", item.command);
        item.sendMode = 3;
        item.waitMode = 9;
        item.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
        list.add(item);

        item = new CommandItem();
        // Latitude and longitude use ten decimals and height uses four, joined by |; 30.5, 114.25
        // and 20 give 30.5000000000|114.2500000000|20.0000. The start mode is REPEAT only for
        // BaseStartMode.REPEAT; any other mode sends AUTO. The command ends with a trailing comma.
        item.command = TextFormat.format2("SET,BASE,%s,%d,%.4f,%.10f|%.10f|%.4f,%s,%s,",
                baseSettings.stationName,
                baseSettings.index,
                baseSettings.minSpacing,
                baseSettings.baseCoord.getLatitude(), baseSettings.baseCoord.getLongitude(), baseSettings.baseCoord.getHeight(),
                baseSettings.getAntennaInfo(), (baseSettings.mode == BaseStartMode.REPEAT ? "REPEAT" : "AUTO"));

        // Matched on the fixed prefix only, not on the full command with its formatted numbers.
        item.responseHeader = TextFormat.format2("#SET,BASE,");
        item.sendMode = 3;
        item.waitMode = 9;
        item.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
        list.add(item);

        item = new CommandItem();
        item.command = TextFormat.format2("GET,MODE");
        item.responseHeader = TextFormat.format2("#%s", item.command);
        item.sendMode = 3;
        item.waitMode = 9;
        item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        list.add(item);

        item = new CommandItem();
        item.command = TextFormat.format2("GET,BASE");
        item.responseHeader = TextFormat.format2("#%s", item.command);
        item.sendMode = 3;
        item.waitMode = 9;
        item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        list.add(item);

        if (baseSettings.repeatEnabled) {
            // Inside this branch repeatEnabled is true, so the condition always selects
            // baseSettings.password as the marker name.
            String markerName = (baseSettings.repeatEnabled ||
                    DeviceCommandBase.getInstance().isRtkEnabled() ?
                    baseSettings.password : DeviceCommandBase.getInstance().deviceInfo.serialNumber);
            item = new CommandItem();
            item.command = TextFormat.format2("SET,MARKER_NAME,%s", markerName);
            item.responseHeader = TextFormat.format2("#%s", item.command);
            item.sendMode = 3;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
            list.add(item);
        }

        // The PPK toggle is queued only when RTK is enabled and the requested repeatEnabled
        // differs from the value in workState. For internal-pad connections this comparison must
        // run before the update below copies the new setting into workState; after that copy, the
        // two would always match.
        if (DeviceCommandBase.getInstance().isRtkEnabled() &&
                baseSettings.repeatEnabled != DeviceCommandBase.getInstance().workState.baseSetting.repeatEnabled) {
            item = new CommandItem();
            item.command = TextFormat.format2("SET,PPK,%s", (baseSettings.repeatEnabled ? "ENABLE" : "DISABLE"));
            item.responseHeader = TextFormat.format2("#%s", item.command);
            item.sendMode = 3;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(baseSettings.repeatEnabled ?
                    R.string.string_setting_ppk_enable : R.string.string_setting_ppk_disable);
            list.add(item);

            item = new CommandItem();
            item.command = TextFormat.format2("GET,PPK");
            item.responseHeader = TextFormat.format2("#%s", item.command);
            item.sendMode = 3;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
            list.add(item);
        }

        // GET,MARKER_NAME is queued under the same condition as SET,MARKER_NAME, so it appears
        // only for repeat-enabled bases.
        if (baseSettings.repeatEnabled) {
            item = new CommandItem();
            item.command = TextFormat.format2("GET,MARKER_NAME");
            item.responseHeader = TextFormat.format2("#%s", item.command);
            item.sendMode = 3;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
            list.add(item);
        }

        // The data link commands come after all base items, so SET,DATALINK and GET,DATALINK close
        // the list.
        list.addAll(getDataLinkCommands(radioSettings, true));

        // Only internal-pad connections update workState here. A ReceiverProfile copy of the
        // current state gets the Base work mode, the new base settings and the new connection, and
        // is then copied back in one step.
        if (DeviceConnectionManager.getInstance().getConnectionType().isInternalPad()) {
            ReceiverProfile connectionData = new ReceiverProfile();
            connectionData.copyFrom(DeviceCommandBase.getInstance().workState);
            connectionData.workMode = WorkMode2.Base;
            connectionData.baseSetting.copyFrom(baseSettings);
            connectionData.connection.copyFrom(radioSettings);

            DeviceCommandBase.getInstance().workState.copyFrom(connectionData);
        }

        return list;
    }

    /**
     * Writes the whole frequency table from formatFrequencies, then reads it back. The write is
     * matched on the #SET,RADIO_CHANNEL, prefix only.
     */
    @Override
    public ArrayList<CommandItem> getRadioFrequencyCommands(RadioConfig2 radioSetting) {
        ArrayList<CommandItem> list = new ArrayList<>();
        CommandItem item;

        item = new CommandItem();
        item.command = TextFormat.format2("SET,RADIO_CHANNEL,%s", radioSetting.formatFrequencies());
        item.responseHeader = "#SET,RADIO_CHANNEL,";
        item.sendMode = 3;
        item.waitMode = 9;
        item.description = AppUtils.getStringRes(R.string.command_function_set_radio_frequency);
        list.add(item);

        item = new CommandItem();
        item.command = TextFormat.format2("GET,RADIO_CHANNEL");
        item.responseHeader = TextFormat.format2("#%s", item.command);
        item.sendMode = 3;
        item.waitMode = 9;
        item.description = AppUtils.getStringRes(R.string.command_function_set_radio_frequency);
        list.add(item);

        return list;
    }

    /**
     * Builds the rover start sequence: mode switch, an early SET,DATALINK for the current link,
     * rover parameters, an optional PPK toggle, read-backs, and finally the getDataLinkCommands
     * list. That list sends a second SET,DATALINK for the link in connectionSettings. For
     * internal-pad connections, workState is updated last, after the PPK comparison.
     */
    @Override
    public ArrayList<CommandItem> getRoverCommands(AntennaHeightSettings roverSettings,
                                                   RadioSettings connectionSettings) {

        ArrayList<CommandItem> list = new ArrayList<>();
        CommandItem item;

        item = new CommandItem();
        item.command = TextFormat.format2("SET,MODE,ROVER");
        item.responseHeader = TextFormat.format2("#%s,OK", item.command);
        item.sendMode = 3;
        item.waitMode = 9;
        item.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
        list.add(item);

        String dataLink = "";
        // The early link is read from workState, not from the requested connectionSettings, and
        // only UHF, Network, ExtendSerialPort and ExtendSource are mapped; any other link skips
        // this SET,DATALINK. Here ExtendSource always maps to BLUETOOTH, while getDataLinkCommands
        // and getRoverModeCommands choose WIFI on a Wi-Fi connection.
        if (DataLinkType.UHF == DeviceCommandBase.getInstance().workState.connection.linkType)
            dataLink = "RADIO";
        else if (DataLinkType.Network == DeviceCommandBase.getInstance().workState.connection.linkType)
            dataLink = "NETWORK";
        else if (DataLinkType.ExtendSerialPort == DeviceCommandBase.getInstance().workState.connection.linkType)
            dataLink = "EXTEND";
        else if (DataLinkType.ExtendSource == DeviceCommandBase.getInstance().workState.connection.linkType)
            dataLink = "BLUETOOTH";

        if (!dataLink.isEmpty()) {
            item = new CommandItem();
            item.command = TextFormat.format2("SET,DATALINK,%s", dataLink);
            item.responseHeader = TextFormat.format2("#%s,OK", item.command);
            item.sendMode = 3;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink);
            item.description += TextFormat.format2("[%s]", dataLink);
            list.add(item);
        }

        // The serial number becomes the marker name only when both rover PPK and RTK are off;
        // otherwise roverSettings.code is used.
        String markerName = (!roverSettings.enabled && !DeviceCommandBase.getInstance().isRtkEnabled()) ?
                DeviceCommandBase.getInstance().deviceInfo.serialNumber : roverSettings.code;
        item = new CommandItem();
        // Precision and interval are sent as integers in that order, followed by the marker name.
        item.command = TextFormat.format2("SET,ROVER,%d,%d,%s",
                roverSettings.precision,
                roverSettings.interval,
                markerName);
        item.responseHeader = TextFormat.format2("#%s,OK", item.command);
        item.sendMode = 3;
        item.waitMode = 9;
        item.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
        list.add(item);

        // As in getBaseCommands, PPK is toggled only when RTK is enabled and roverSettings.enabled
        // differs from workState, which still holds the old value at this point.
        if (DeviceCommandBase.getInstance().isRtkEnabled() &&
                roverSettings.enabled != DeviceCommandBase.getInstance().workState.roverSetting.enabled) {
            item = new CommandItem();
            item.command = TextFormat.format2("SET,PPK,%s", (roverSettings.enabled ? "ENABLE" : "DISABLE"));
            item.responseHeader = TextFormat.format2("#%s", item.command);
            item.sendMode = 3;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(roverSettings.enabled ?
                    R.string.string_setting_ppk_enable : R.string.string_setting_ppk_disable);
            list.add(item);

            item = new CommandItem();
            item.command = TextFormat.format2("GET,PPK");
            item.responseHeader = TextFormat.format2("#%s", item.command);
            item.sendMode = 3;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
            list.add(item);
        }

        // The mode and rover settings are read back after the PPK items and before the data link
        // list.
        item = new CommandItem();
        item.command = TextFormat.format2("GET,MODE");
        item.responseHeader = TextFormat.format2("#%s", item.command);
        item.sendMode = 3;
        item.waitMode = 9;
        item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        list.add(item);

        item = new CommandItem();
        item.command = TextFormat.format2("GET,ROVER");
        item.responseHeader = TextFormat.format2("#%s", item.command);
        item.sendMode = 3;
        item.waitMode = 9;
        item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        list.add(item);

        // With isBase false, radio commands omit the power field, and a TCP_CLIENT network mode is
        // sent as TCPCLIENT.
        list.addAll(getDataLinkCommands(connectionSettings, false));

        // Same internal-pad update as getBaseCommands, with the Rover work mode and the rover
        // settings.
        if (DeviceConnectionManager.getInstance().getConnectionType().isInternalPad()) {
            ReceiverProfile connectionData = new ReceiverProfile();
            connectionData.copyFrom(DeviceCommandBase.getInstance().workState);
            connectionData.workMode = WorkMode2.Rover;
            connectionData.roverSetting.copyFrom(roverSettings);
            connectionData.connection.copyFrom(connectionSettings);

            DeviceCommandBase.getInstance().workState.copyFrom(connectionData);
        }
        return list;
    }

    /**
     * A single GNSS reset item, with waitMode -1 and no description set.
     */
    @Override
    public ArrayList<CommandItem> getRtkResetCommands() {
        ArrayList<CommandItem> list = new ArrayList<>();
        CommandItem item;

        item = new CommandItem();
        item.command = TextFormat.format2("SET,RESET,GNSS");
        item.responseHeader = TextFormat.format2("#%s,OK", item.command);
        item.sendMode = 3;
        item.waitMode = -1;
        list.add(item);

        return list;
    }

    /**
     * Sends seven satellite system fields followed by a trailing comma: GPS, GLONASS, BDS,
     * Galileo, QZSS, IRNSS and the SBAS code, then reads the setting back.
     */
    @Override
    public ArrayList<CommandItem> getOptionCommands(OptionFlags systemConfig) {
        ArrayList<CommandItem> list = new ArrayList<>();
        CommandItem item;

        // empty when the receiver does not support this system
        String irnssState = "ENABLE";
        // IRNSS gets a value only when isRestartRequired is true: ENABLE unless irnssEnabled is
        // false. When no restart is required the field is left empty, producing ,, at that
        // position, e.g. ...,DISABLE,,<sbas code>,.
        if (DeviceCommandBase.getInstance().isRestartRequired()) {
            if (!systemConfig.irnssEnabled)
                irnssState = "DISABLE";
        } else {
            irnssState = "";
        }

        item = new CommandItem();
        item.command = TextFormat.format2("SET,SATELLITESYSTEM,%s,%s,%s,%s,%s,%s,%s,",
                systemConfig.gpsEnabled ? "ENABLE" : "DISABLE",
                systemConfig.glonassEnabled ? "ENABLE" : "DISABLE",
                systemConfig.isBdsEnabled() ? "ENABLE" : "DISABLE",
                systemConfig.galileoEnabled ? "ENABLE" : "DISABLE",
                systemConfig.qzssEnabled ? "ENABLE" : "DISABLE",
                irnssState,
                systemConfig.getSbasSystem().getCode());
        // Matched on the fixed prefix only, not on the full echoed command.
        item.responseHeader = TextFormat.format2("#SET,SATELLITESYSTEM,");
        item.sendMode = 3;
        item.waitMode = 9;
        item.description = AppUtils.getStringRes(R.string.command_function_set_used_sate);
        list.add(item);

        item = new CommandItem();
        item.command = TextFormat.format2("GET,SATELLITESYSTEM");
        item.responseHeader = TextFormat.format2("#%s", item.command);
        item.sendMode = 3;
        item.waitMode = 9;
        item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        list.add(item);

        return list;
    }

    /**
     * Clears all logs, sends the 60 heartbeat setting unless heartbeats are disabled, and requests
     * BESTPOS again at the GGA-derived interval. Every item here uses waitMode -1, and the BESTPOS
     * item sets no responseHeader.
     */
    public ArrayList<CommandItem> getPollCommands() {
        ArrayList<CommandItem> list = new ArrayList<>();
        CommandItem item;

        item = new CommandItem();
        item.command = "UNLOG,ALL";
        item.responseHeader = TextFormat.format2("#%s,OK", item.command);
        item.sendMode = 3;
        item.waitMode = -1;
        item.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);
        list.add(item);

        if (!AppUtils.getInstance().isHeartbeatDisabled()) {
            // send heart package
            item = new CommandItem();
            item.command = "SET,HEART,60";
            item.responseHeader = TextFormat.format2("#%s,OK", item.command);
            item.sendMode = 3;
            item.waitMode = -1;
            item.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);
            list.add(item);
        }

        // Same rule as getExtra: 200 is kept and any other value becomes 1000, which gives an
        // interval of 0.2 or 1.0.
        int ggaFrequency = SoftwareSettings.getInstance().getGgaFrequency();
        if (ggaFrequency != 200)
            ggaFrequency = 1000;

        item = new CommandItem();
        item.command = "LOG,BESTPOS,ONTIME,1";
        item.command = TextFormat.format2("LOG,BESTPOS,ONTIME,%s", TextFormat.formatWithPrecision((double)ggaFrequency / 1000.0, true));
        item.sendMode = 3;
        item.waitMode = -1;
        item.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);
        list.add(item);

        return list;
    }

    /**
     * Sequence sent when starting: full status query, optional heartbeat, UNLOG,ALL, then each
     * periodic log as its own item. UNLOG,ALL comes before the LOG items, so the logs are
     * requested only after every log has been cleared.
     */
    @Override
    public ArrayList<CommandItem> getStartCommands() {
        ArrayList<CommandItem> list = new ArrayList<>();
        CommandItem item;

        item = new CommandItem();
        item.command = "GET,ALL";
        // The GET,ALL reply is recognized by its #GET,MODE header, not by an echo of GET,ALL.
        item.responseHeader = TextFormat.format2("#GET,MODE");
        item.sendMode = 3;
        item.waitMode = 9;
        item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        list.add(item);

        if (!AppUtils.getInstance().isHeartbeatDisabled()) {
            // send heart package
            item = new CommandItem();
            item.command = "SET,HEART,60";
            item.responseHeader = TextFormat.format2("#%s,OK", item.command);
            item.sendMode = 3;
            item.waitMode = -1;
            item.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);
            list.add(item);
        }

        item = new CommandItem();
        // This item uses waitMode 9, while getPollCommands sends UNLOG,ALL with -1.
        item.command = "UNLOG,ALL";
        item.responseHeader = TextFormat.format2("#%s,OK", item.command);
        item.sendMode = 3;
        item.waitMode = 9;
        item.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);
        list.add(item);

        int ggaFrequency = SoftwareSettings.getInstance().getGgaFrequency();
        if (ggaFrequency != 200)
            ggaFrequency = 1000;

        item = new CommandItem();
        item.command = TextFormat.format2("LOG,BESTPOS,ONTIME,%s", TextFormat.formatWithPrecision((double)ggaFrequency / 1000.0, true));
        item.responseHeader = TextFormat.format2("#%s,OK", item.command);
        item.sendMode = 3;
        item.waitMode = 9;
        item.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);
        list.add(item);

        item = new CommandItem();
        item.command = TextFormat.format2("LOG,GSA,ONTIME,1");
        item.responseHeader = TextFormat.format2("#%s,OK", item.command);
        item.sendMode = 3;
        item.waitMode = 9;
        item.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);
        list.add(item);

        item = new CommandItem();
        item.command = TextFormat.format2("LOG,SAV,ONTIME,5");
        item.responseHeader = TextFormat.format2("#%s,OK", item.command);
        item.sendMode = 3;
        item.waitMode = 9;
        item.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);
        list.add(item);

        if (!SoftwareSettings.getInstance().isEnableUGypsophila()) {
            item = new CommandItem();
            item.command = "LOG,SAU,ONTIME,1";
            item.responseHeader = TextFormat.format2("#%s,OK", item.command);
            item.sendMode = 3;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);
            list.add(item);
        }

        item = new CommandItem();
        item.command = "LOG,REFSTATION,ONTIME,5";
        item.responseHeader = TextFormat.format2("#%s,OK", item.command);
        item.sendMode = 3;
        item.waitMode = 9;
        item.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);
        list.add(item);

        item = new CommandItem();
        item.command = "LOG,BASEINFO,ONTIME,5";
        item.responseHeader = TextFormat.format2("#%s,OK", item.command);
        item.sendMode = 3;
        // BASEINFO uses waitMode -1, while the neighbouring LOG items use 9.
        item.waitMode = -1;
        item.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);
        list.add(item);

        item = new CommandItem();
        item.command = "LOG,SNR,ONTIME,5";
        item.responseHeader = TextFormat.format2("#%s,OK", item.command);
        item.sendMode = 3;
        item.waitMode = 9;
        item.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);
        list.add(item);

        item = new CommandItem();
        item.command = "LOG,VTG,ONTIME,1";
        item.responseHeader = TextFormat.format2("#%s,OK", item.command);
        item.sendMode = 3;
        item.waitMode = 9;
        item.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);
        list.add(item);

        return list;
    }

    /**
     * Emits SET,INS.ANTHEIGHT with correctedHeight only while the valid coordinate sensor mode is
     * MODE_SENSOR_INS; otherwise the list is empty.
     */
    @Override
    public ArrayList<CommandItem> getAntennaCommands(HeightMeasureMode heightMeasureMode, double antennaHeight, double correctedHeight) {
        ArrayList<CommandItem> list = new ArrayList<>();
        CommandItem item;

        if (SoftwareSettings.getInstance().getValidCoordinateSensorMode() == MeasureMode2.MODE_SENSOR_INS) {
            item = new CommandItem();
            item.command = TextFormat.format2("SET,INS.ANTHEIGHT,%s", TextFormat.formatWithPrecision(correctedHeight, true));
            item.responseHeader = TextFormat.format2("#%s,OK", item.command);
            item.sendMode = 3;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_ant_height);
            list.add(item);
        }
        return list;
    }

    /**
     * Stopping a recording and stopping static mode both reach getRoverModeCommands, directly here
     * or through getStopStaticCommands.
     */
    public ArrayList<CommandItem> getStopRecordCommands() {
        return getRoverModeCommands();
    }

    public ArrayList<CommandItem> getStopStaticCommands() {
        return getStopRecordCommands();
    }

    /**
     * Switches back to rover and re-selects the link stored in workState, covering all seven link
     * types; ExtendSource follows the connection type, WIFI or BLUETOOTH. A link that matches none
     * of them skips SET,DATALINK. For an internal-pad connection only workMode is set to Rover,
     * and the link in workState stays as it is.
     */
    public ArrayList<CommandItem> getRoverModeCommands() {
        ArrayList<CommandItem> list = new ArrayList<>();
        CommandItem item;

        item = new CommandItem();
        item.command = TextFormat.format2("SET,MODE,ROVER");
        item.responseHeader = TextFormat.format2("#%s,OK", item.command);
        item.sendMode = 3;
        item.waitMode = 9;
        item.description = AppUtils.getStringRes(R.string.command_function_set_static_mode_output);
        list.add(item);

        String dataLink = "";
        if (DataLinkType.UHF == DeviceCommandBase.getInstance().workState.connection.linkType)
            dataLink = "RADIO";
        else if (DataLinkType.Network == DeviceCommandBase.getInstance().workState.connection.linkType)
            dataLink = "NETWORK";
        else if (DataLinkType.ExtendSerialPort == DeviceCommandBase.getInstance().workState.connection.linkType)
            dataLink = "EXTEND";
        else if (DataLinkType.ExtendSource == DeviceCommandBase.getInstance().workState.connection.linkType)
            dataLink = (DeviceConnectionManager.getInstance().getConnectionType().isWifi() ? "WIFI" : "BLUETOOTH");
        else if (DataLinkType.FIXLINK == DeviceCommandBase.getInstance().workState.connection.linkType)
            dataLink = "FIXLINK";
        else if (DataLinkType.XLINK == DeviceCommandBase.getInstance().workState.connection.linkType)
            dataLink = "XLINK";
        else if (DataLinkType.PPP == DeviceCommandBase.getInstance().workState.connection.linkType)
            dataLink = "PPP";

        if (!dataLink.isEmpty()) {
            item = new CommandItem();
            item.command = TextFormat.format2("SET,DATALINK,%s", dataLink);
            item.responseHeader = TextFormat.format2("#%s,OK", item.command);
            item.sendMode = 3;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink);
            item.description += TextFormat.format2("[%s]", dataLink);
            list.add(item);
        }

        item = new CommandItem();
        item.command = TextFormat.format2("GET,MODE");
        item.responseHeader = TextFormat.format2("#%s", item.command);
        item.sendMode = 3;
        item.waitMode = 9;
        item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        list.add(item);

        if (DeviceConnectionManager.getInstance().getConnectionType().isInternalPad()) {
            DeviceCommandBase.getInstance().workState.workMode = WorkMode2.Rover;
        }

        return list;
    }

    /**
     * Stops a base by switching to rover mode and reading the mode back. Unlike
     * getRoverModeCommands, it sends no SET,DATALINK.
     */
    @Override
    public ArrayList<CommandItem> getStopBaseCommands() {
        ArrayList<CommandItem> list = new ArrayList<>();
        CommandItem item;

        item = new CommandItem();
        item.command = TextFormat.format2("SET,MODE,ROVER");
        item.responseHeader = TextFormat.format2("#%s,OK", item.command);
        item.sendMode = 3;
        item.waitMode = 9;
        item.description = AppUtils.getStringRes(R.string.command_function_set_base_stop);
        list.add(item);

        item = new CommandItem();
        item.command = TextFormat.format2("GET,MODE");
        item.responseHeader = TextFormat.format2("#%s", item.command);
        item.sendMode = 3;
        item.waitMode = 9;
        item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        list.add(item);

        //停止rtk Base
        if (DeviceConnectionManager.getInstance().getConnectionType().isInternalPad()) {
            DeviceCommandBase.getInstance().workState.workMode = WorkMode2.Rover;
        }

        return list;
    }

    /**
     * Rover mode using the app's own connection as the data link, WIFI or BLUETOOTH. Internal-pad
     * connections also record Rover and ExtendSource in workState, so a later getRoverModeCommands
     * call selects the same link.
     */
    @Override
    public ArrayList<CommandItem> getSingleRoverList() {
        ArrayList<CommandItem> list = new ArrayList<>();
        CommandItem item;

        item = new CommandItem();
        item.command = TextFormat.format2("SET,MODE,ROVER");
        item.responseHeader = TextFormat.format2("#%s,OK", item.command);
        item.sendMode = 3;
        item.waitMode = 9;
        item.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
        list.add(item);

        item = new CommandItem();
        item.command = TextFormat.format2("SET,DATALINK,%s", (DeviceConnectionManager.getInstance().getConnectionType().isWifi() ? "WIFI" : "BLUETOOTH"));
        item.responseHeader = TextFormat.format2("#%s,OK", item.command);
        item.sendMode = 3;
        item.waitMode = 9;
        item.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink);
        list.add(item);

        //停止rtk Base
        if (DeviceConnectionManager.getInstance().getConnectionType().isInternalPad()) {
            DeviceCommandBase.getInstance().workState.workMode = WorkMode2.Rover;
            DeviceCommandBase.getInstance().workState.connection.linkType = DataLinkType.ExtendSource;
        }
        return list;
    }

    /**
     * Prepares a network link and requests the mount point list from config.host. With wifiConfig,
     * the receiver joins that Wi-Fi network and mobile data is disabled; without it, mobile data
     * is enabled. The three mountInfo values go with either SET,MOBILE command.
     */
    @Override
    public ArrayList<CommandItem> getConnectCommands(NtripConfig config, ThreeFieldSetting mountInfo, CommandContext wifiConfig) {
        ArrayList<CommandItem> list = new ArrayList<>();
        CommandItem item;

        item = new CommandItem();
        item.command = TextFormat.format2("SET,DATALINK,NETWORK");
        // The expected reply is the command after # without ,OK, unlike the SET,DATALINK items
        // elsewhere.
        item.responseHeader = TextFormat.format2("#SET,DATALINK,NETWORK");
        item.sendMode = 3;
        item.waitMode = 9;
        item.description = AppUtils.getStringRes(R.string.command_function_set_start_get_mount_point);
        list.add(item);

        if (wifiConfig != null) {
            item = new CommandItem();
            item.command = TextFormat.format2("SET,WLAN0,STATION,%s,%s", wifiConfig.ssid, wifiConfig.password);
            item.responseHeader = TextFormat.format2("#%s,OK", item.command);
            item.waitMode = 3;
            item.sendMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_wifi);
            list.add(item);

            item = new CommandItem();
            item.command = "GET,WLAN0";
            item.responseHeader = TextFormat.format2("#%s", item.command);
            item.waitMode = 3;
            item.sendMode = 5;
            item.description = AppUtils.getStringRes(R.string.command_function_set_wifi);
            list.add(item);

            item = new CommandItem();
            item.command = TextFormat.format2("SET,MOBILE,DISABLE,%s,%s,%s", mountInfo.first, mountInfo.second, mountInfo.third);
            item.responseHeader = TextFormat.format2("#%s,OK", item.command);
            item.waitMode = 3;
            item.sendMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_network_param);
            list.add(item);
        } else {
            item = new CommandItem();
            item.command = TextFormat.format2("SET,MOBILE,ENABLE,%s,%s,%s", mountInfo.first, mountInfo.second, mountInfo.third);
            item.responseHeader = TextFormat.format2("#%s,OK", item.command);
            item.waitMode = 3;
            item.sendMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_network_param);
            list.add(item);
        }

        item = new CommandItem();
        // Host, port, mountpoint and user, in that order. This item uses sendMode 30 and waitMode
        // 90 instead of the 3 and 9 used elsewhere, and its reply is matched on the
        // #GET,MOUNTPOINTLIST prefix.
        item.command = TextFormat.format2("GET,MOUNTPOINTLIST,%s,%d,%s,%s", config.host, config.port, config.mountpoint, config.user);
        item.responseHeader = TextFormat.format2("#GET,MOUNTPOINTLIST");
        item.sendMode = 30;
        item.waitMode = 90;
        item.description = AppUtils.getStringRes(R.string.command_function_set_start_get_mount_point);
        list.add(item);

        return list;
    }

    /**
     * Returns an empty string whatever the arguments.
     */
    @Override
    public String getInfoCommand(String userName, String password, int index) {
        return "";
    }

    /**
     * Sends the registration code, then queries the expiry date, so the expiry query always comes
     * after the registration.
     */
    @Override
    public ArrayList<CommandItem> getCommands(String register) {
        ArrayList<CommandItem> list = new ArrayList<>();
        CommandItem item;

        item = new CommandItem();
        item.command = TextFormat.format2("SET,REGISTER,%s", register);
        item.responseHeader = TextFormat.format2("#%s,OK", item.command);
        item.sendMode = 3;
        item.waitMode = 9;
        item.description = AppUtils.getStringRes(R.string.title_instrument_register);
        list.add(item);

        item = new CommandItem();
        item.command = "GET,EXPIREDATE";
        item.responseHeader = TextFormat.format2("#%s", item.command);
        item.sendMode = 3;
        item.waitMode = 9;
        item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        list.add(item);

        return list;
    }

    /**
     * Builds the static recording sequence: mode switch, SET,STATIC with the recording parameters,
     * a Base64-encoded schedule, and read-backs of the mode and static settings. It also stores
     * radioConfig.frequency in workState, even when it is 0.
     */
    @Override
    public ArrayList<CommandItem> getStaticCommands(RadioConfig radioConfig) {
        ArrayList<CommandItem> list = new ArrayList<>();
        CommandItem item;

        item = new CommandItem();
        item.command = "SET,MODE,STATIC";
        item.responseHeader = TextFormat.format2("#%s,OK", item.command);
        item.sendMode = 3;
        item.waitMode = 9;
        item.description = AppUtils.getStringRes(R.string.command_function_set_static_mode_output);
        list.add(item);

        double antennaHeight = radioConfig.antenna.getHeight();
        String antennaRefpoint = "PHASE";
        // PHASE_CENTER and the slanting-line, upright-line and device-bottom types keep
        // antenna.getHeight, labelled PHASE, SLOPE, VERTICAL and BOTTOM. Any other type keeps the
        // PHASE label but sends getCurrentHeight instead.
        if (radioConfig.antenna.getType() != HeightMeasureMode.PHASE_CENTER) {
            if (radioConfig.antenna.getType() == HeightMeasureMode.SLANTING_FORM_MEASEURING_LINE)
                antennaRefpoint = "SLOPE";
            else if (radioConfig.antenna.getType() == HeightMeasureMode.UPRIGHT_FORM_MEASEURING_LINE)
                antennaRefpoint = "VERTICAL";
            else if (radioConfig.antenna.getType() == HeightMeasureMode.UPRIGHT_DEVICE_BOTTON)
                antennaRefpoint = "BOTTOM";
            else
                antennaHeight = radioConfig.antenna.getCurrentHeight();
        }

        String antennaPhoto = "";
        // The remark is split on |, and radioConfig.mode picks one piece. With remark a|b|c, mode
        // 1 gives b, while mode 3 or a negative mode leaves the field empty. split drops trailing
        // empty pieces, so a|| yields a single piece.
        String[] photoList = DeviceCommandBase.getInstance().workState.staticSetting.remark.split("\\|");
        if (photoList != null && radioConfig.mode >= 0 && radioConfig.mode < photoList.length) {
            antennaPhoto = photoList[radioConfig.mode];
        }

        item = new CommandItem();
        // Seven fields: reconnectTimes, interval with four decimals, timeout, pin, reference
        // point, height with four decimals, and the selected remark piece.
        item.command = TextFormat.format2("SET,STATIC,%d,%.4f,%d,%s,%s,%.4f,%s",
                radioConfig.reconnectTimes,
                radioConfig.interval,
                radioConfig.timeout,
                radioConfig.pin,
                antennaRefpoint,
                antennaHeight,
                antennaPhoto);
        item.responseHeader = TextFormat.format2("#%s,OK", item.command);
        item.sendMode = 3;
        item.waitMode = 9;
        item.description = AppUtils.getStringRes(R.string.command_function_set_static_mode_output);
        list.add(item);

        String schemeLine = "";
        // A positive frequency is a delay in seconds and produces a schedule: the time from
        // LocationManager2 as YYYYMMDD-hhmmss, then the delay in hours, minutes and seconds. For
        // 3725: 3725/3600 = 1, (3725%3600)/60 = 125/60 = 2, and 3725%60 = 5, giving delay,1h2m5s;.
        if (radioConfig.frequency > 0) {
            tagDateTime systemTime = LocationManager2.getInstance().getDateTime();
            schemeLine = TextFormat.format2("utc,%04d%02d%02d-%02d%02d%02d;delay,%dh%dm%ds;",
                    systemTime.getYear(), systemTime.getMonth(), systemTime.getDay(),
                    systemTime.getHour(), systemTime.getMinute(), systemTime.getSecond(),
                    radioConfig.frequency / 3600, (radioConfig.frequency % 3600) / 60, (radioConfig.frequency % 60));

            // Group 0 appends shutdown, group 2 appends mode,rover and then shutdown, and any
            // other group appends only mode,rover.
            if (radioConfig.group == 0)
                schemeLine += "shutdown;";
            else if (radioConfig.group == 2) {
                schemeLine += "mode,rover;";
                schemeLine += "shutdown;";
            } else {
                schemeLine += "mode,rover;";
            }
        }
        // Stored whether or not a schedule was built, so a frequency of 0 also overwrites the
        // saved value.
        DeviceCommandBase.getInstance().workState.staticSetting.frequency = radioConfig.frequency;

        item = new CommandItem();
        // The schedule is sent Base64-encoded without line breaks. With frequency 0 the schedule
        // is empty and so is its encoding, leaving SET,SCHEME, with nothing after the comma.
        item.command = TextFormat.format2("SET,SCHEME,%s", Base64.encodeToString(schemeLine.getBytes(), Base64.NO_WRAP));
        item.responseHeader = TextFormat.format2("#%s", item.command);
        item.sendMode = 3;
        item.waitMode = 9;
        item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        list.add(item);

        item = new CommandItem();
        item.command = "GET,MODE";
        item.responseHeader = TextFormat.format2("#%s", item.command);
        item.sendMode = 3;
        item.waitMode = 9;
        item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        list.add(item);

        item = new CommandItem();
        item.command = "GET,STATIC";
        item.responseHeader = TextFormat.format2("#%s", item.command);
        item.sendMode = 3;
        item.waitMode = 9;
        item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        list.add(item);

        return list;
    }

    /**
     * Same as getStaticCommands, but run on a fresh copy with frequency forced to 0, so no
     * schedule is built and workState's static frequency becomes 0. The frequency in the caller's
     * radioConfig is not changed.
     */
    public ArrayList<CommandItem> getStaticModeCommands(RadioConfig radioConfig) {
        RadioConfig config = new RadioConfig();
        config.copyFrom(radioConfig);
        config.frequency = 0;
        return getStaticCommands(config);
    }

    /**
     * This flag and the eleven after it, through supportsFixLink, each return true with no
     * condition.
     */
    public boolean supportsStaticScheme() {
        return true;
    }

    public boolean supportsPpkMarker() {
        return true;
    }

    public boolean supportsRadioChannel() {
        return true;
    }

    public boolean supportsMountPointList() {
        return true;
    }

    public boolean supportsSatelliteSystem() {
        return true;
    }

    public boolean supportsXLink() {
        return true;
    }

    public boolean supportsWifiStation() {
        return true;
    }

    public boolean supportsPowerOff() {
        return true;
    }

    public boolean supportsRegistration() {
        return true;
    }

    public boolean supportsGnssReset() {
        return true;
    }

    public boolean supportsBatteryQuery() {
        return true;
    }

    public boolean supportsFixLink() {
        return true;
    }

    @Override
    public CommandType getType() {
        return CommandType.TYPE_COMMAND_ZX;
    }

    /**
     * Returns a PPK marker start line only while rover PPK is enabled in workState, and an empty
     * string otherwise. The antenna label and height come from AntennaConfig, using the same
     * mapping as getStaticCommands. For remark P1, time 60, VERTICAL, height 1.8 and code 2, it
     * returns PPK,MARKER-START,P1,60,VERTICAL,1.800,2,1000 plus CR LF; the last field is always
     * 1000.
     */
    @Override
    public String getStartCommand(int time, String remark, String diff, int code) {
        String strResult = "";

        if (DeviceCommandBase.getInstance().workState.roverSetting.enabled) {
            double antennaHeight = AntennaConfig.getInstance().getHeight();
            String antennaModeString = "PHASE";
            if (AntennaConfig.getInstance().getMeasureModeType() != HeightMeasureMode.PHASE_CENTER) {
                if (AntennaConfig.getInstance().getMeasureModeType() == HeightMeasureMode.SLANTING_FORM_MEASEURING_LINE)
                    antennaModeString = "SLOPE";
                else if (AntennaConfig.getInstance().getMeasureModeType() == HeightMeasureMode.UPRIGHT_FORM_MEASEURING_LINE)
                    antennaModeString = "VERTICAL";
                else if (AntennaConfig.getInstance().getMeasureModeType() == HeightMeasureMode.UPRIGHT_DEVICE_BOTTON)
                    antennaModeString = "BOTTOM";
                else
                    antennaHeight = AntennaConfig.getInstance().getCorrectedHeight();
            }

            // The height is printed with three decimals here, against four in SET,STATIC.
            String commandContent = TextFormat.format2("MARKER-START,%s,%d,%s,%.3f,%d,%d", remark, time, antennaModeString, antennaHeight, code, 1000);
            strResult = TextFormat.format2("PPK,%s\r\n", commandContent);
        }

        return strResult;
    }

    /**
     * The matching stop line, PPK,MARKER-STOP with CR LF, under the same rover PPK condition; an
     * empty string otherwise.
     */
    public String getPpkStopCommand() {
        String strResult = "";

        if (DeviceCommandBase.getInstance().workState.roverSetting.enabled) {
            String commandContent = TextFormat.format2("MARKER-STOP");
            strResult = TextFormat.format2("PPK,%s\r\n", commandContent);
        }

        return strResult;
    }

    @Override
    public boolean hasPpkInterval() {
        return false;
    }
}
