/*
 * Encodes JSON requests for one receiver family into hex-text frames and relays queued binary data
 * to it in the same frame layout. Each command builder serialises a small JSON object with a cmd
 * field and an optional data object, then wraps it in a type 0x01 frame with encodeCommand. It
 * pairs the frame with the reply header the sender should match, and mode-setting requests are
 * followed by a getworkmodeinfo query that reads the mode back. Separately, appendReceived queues
 * raw bytes in dataBuffer and getPacket drains them in size-limited chunks framed as type 0x03.
 * isSupported reports whether any bytes are pending, and resetState discards them.
 */
package com.melvilor.device.command;

import com.google.gson.JsonObject;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.TextFormat;
import com.melvilor.software.settings.AntennaConfig;
import com.melvilor.software.settings.MeasureMode2;
import com.melvilor.software.settings.SoftwareSettings;

import app.device.config.AntennaHeightSettings;
import app.device.config.BaseSettings;
import app.device.config.BaseStartMode;
import app.device.config.CommandContext;
import app.device.config.DataLinkType;
import app.device.config.HeightMeasureMode;
import app.device.config.NtripConfig;
import app.device.config.OptionFlags;
import app.device.config.PowerLevel2;
import app.device.config.RadioConfig;
import app.device.config.RadioConfig2;
import app.device.config.RadioSettings;
import app.device.config.ThreeFieldSetting;
import app.device.control.EventDispatcher;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * The two fields below hold all per-instance state: bytes waiting to be framed, and a scratch
 * array for getPacket.
 */
public class ZvCommandBuilder extends DeviceCommand2 {
    protected ByteBufferReader dataBuffer = new ByteBufferReader();
    /**
     * Grows to the largest chunk size requested and never shrinks, so it can be longer than the
     * current chunk; this is why getPacket passes commandSize to packFrame separately.
     */
    private byte[] streamBuffer = null;

    /**
     * Lays out commandSize+9 bytes: bytes 0-1 hold commandSize+7 low byte first, bytes 2-3 the
     * constant FE FB, byte 4 the type, bytes 5-6 commandSize low byte first, then the payload and
     * two zero bytes. A 20-byte payload gives 29 bytes starting 1B 00 FE FB, the type, then 14 00.
     * Each length field keeps only 16 bits, so larger sizes wrap.
     */
    private static byte[] packFrame(byte cmdType, byte[] commandData, int commandSize) {
        byte[] szBuffer = new byte[commandSize + 9];
        szBuffer[0] = (byte) (commandSize + 7);
        szBuffer[1] = (byte) ((commandSize + 7) >> 8);
        szBuffer[2] = (byte) 0xfe;
        szBuffer[3] = (byte) 0xfb;
        szBuffer[4] = cmdType;
        szBuffer[5] = (byte) (commandSize);
        szBuffer[6] = (byte) (commandSize >> 8);

        // Copies only the first commandSize bytes, so a longer reused array adds no stale tail to
        // the frame.
        System.arraycopy(commandData, 0, szBuffer, 7, commandSize);
        szBuffer[commandSize + 7] = (byte) 0;
        szBuffer[commandSize + 8] = (byte) 0;

        return szBuffer;
    }

    /**
     * Returns the frame as uppercase hex byte pairs separated by single spaces; this text becomes
     * CommandItem.command. For example, {"cmd":"getdevinfo"} is 20 UTF-8 bytes and encodes to 1B
     * 00 FE FB 01 14 00 7B 22 and so on, ending 00 00.
     */
    public static String encodeCommand(byte cmdType, String commandString) {
        String commandHeader = "";
        byte[] szCommandData;
        try {
            szCommandData = commandString.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            // The Java platform must support UTF-8, so this null return is not reached in
            // practice.
            return null;
        }

        byte[] szBuffer = packFrame(cmdType, szCommandData, szCommandData.length);
        // The first byte has no leading space and every later byte gets one, so the string has no
        // trailing separator.
        for (int index = 0; index < szBuffer.length; ++index) {
            if (0 == index) {
                commandHeader += TextFormat.format2("%02X", szBuffer[index]);
            } else {
                commandHeader += TextFormat.format2(" %02X", szBuffer[index]);
            }
        }

        return commandHeader;
    }

    /**
     * True only while queued bytes remain, so the answer changes as getPacket drains dataBuffer
     * and after resetState.
     */
    @Override
    public boolean isSupported() {
        return this.dataBuffer.available() > 0;
    }

    /**
     * No prefix is defined, and getTitle below likewise returns null, so callers of either must
     * handle null.
     */
    @Override
    public String getPrefix() {
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }

    /**
     * Queues the first iDataSize bytes for later framing; a zero or negative size queues nothing.
     * The return value is always an empty array.
     */
    public byte[] appendReceived(byte[] dataReceiveBuffer, int iDataSize) {
        // 数据添加到缓冲中
        if (iDataSize > 0) {
            dataBuffer.append(dataReceiveBuffer, iDataSize);
        }

        return new byte[0];
    }

    /**
     * Builds five steps in order: read device info, read the work mode, set the clock, switch tilt
     * survey on or off, then the antenna commands for the configured height. Each JSON body is
     * built fresh before encoding.
     */
    @Override
    public ArrayList<CommandItem> getStartCommands() {
        ArrayList<CommandItem> list = new ArrayList<CommandItem>();
        JsonObject contentObject = new JsonObject();
        contentObject.addProperty("cmd", "getdevinfo");

        CommandItem commandItem;
        commandItem = new CommandItem();
        commandItem.command = encodeCommand((byte)0x01, contentObject.toString());
        commandItem.responseHeader = "@ZVDEV,";
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.description =
                AppUtils.getStringRes(R.string.command_function_set_getall_output);
        list.add(commandItem);

        contentObject = new JsonObject();
        contentObject.addProperty("cmd", "getworkmodeinfo");

        commandItem = new CommandItem();
        commandItem.command = encodeCommand((byte)0x01, contentObject.toString());
        commandItem.responseHeader = "@ZVMODE,";
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.description =
                AppUtils.getStringRes(R.string.command_function_set_getall_output);
        list.add(commandItem);

        contentObject = new JsonObject();
        // The time is the local clock when the list is built, not when the command is sent, so any
        // wait before sending puts the device behind by that delay.
        contentObject.addProperty("cmd", "set_time");
        contentObject.add("data", new JsonObject());
        contentObject.getAsJsonObject("data").addProperty(
                "ISO_8601_time",
                TextFormat.formatDate("yyyy-MM-dd HH:mm:ss",
                        Calendar.getInstance().getTime()));

        commandItem = new CommandItem();
        commandItem.command = encodeCommand((byte)0x01, contentObject.toString());
        commandItem.responseHeader = "@ZVSET,";
        commandItem.sendMode = 3;
        commandItem.waitMode = -1;
        commandItem.description =
                AppUtils.getStringRes(R.string.command_function_set_getall_output);
        list.add(commandItem);

        contentObject = new JsonObject();
        // 倾斜测量状态切换
        if (SoftwareSettings.getInstance().getValidCoordinateSensorMode() == MeasureMode2.MODE_SENSOR_INS) {
            contentObject.addProperty("cmd", "tilt_survey");
        } else {
            contentObject.addProperty("cmd", "tilt_survey_end");
        }

        commandItem = new CommandItem();
        commandItem.command = encodeCommand((byte) 0x01, contentObject.toString());
        commandItem.responseHeader = "@ZVSET,";
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.description =
                AppUtils.getStringRes(R.string.command_function_set_getall_output);
        list.add(commandItem);

        // The configured height goes in as both antenna and slant height; only the slant value
        // appears in the set_rod_long body.
        list.addAll(getAntennaCommands(
                AntennaConfig.getInstance().getMeasureModeType(),
                AntennaConfig.getInstance().getHeight(),
                AntennaConfig.getInstance().getHeight()));

        return list;
    }

    /**
     * Returns null rather than an empty list, so a caller must check for null before iterating.
     */
    public ArrayList<CommandItem> getExtraCommands() {
        return null;
    }

    /**
     * Reads the next chunk of queued bytes and frames it as type 0x03, or returns null when
     * nothing is queued.
     */
    @Override
    public byte[] getPacket(int maxLength) {
        if (dataBuffer.available() > 0) {
            // A positive maxLength limits the whole frame, so the nine framing bytes are
            // subtracted from it; otherwise the payload cap is 1400. With 3000 bytes queued and
            // maxLength 1024, 1015 bytes are taken and the frame is exactly 1024 bytes; with
            // maxLength 0 the frame is 1409 bytes.
            final int commandSize = Math.min(dataBuffer.available(), (maxLength > 0) ? (maxLength - 9) : 1400);
            // 复用缓冲区,不能异步调用本函数
            if (null == streamBuffer || streamBuffer.length < commandSize) {
                streamBuffer = new byte[commandSize];
            }
            dataBuffer.readBytes(streamBuffer, commandSize);

            return packFrame((byte)0x03, streamBuffer, commandSize);
        }

        return null;
    }

    @Override
    public CommandType getType() {
        return CommandType.TYPE_COMMAND_ZV_NAV;
    }

    public void resetState() {
        dataBuffer.reset();
    }

    /**
     * Capability answers are fixed for this type: F, H, cut angle and base height at ARP are true;
     * base PDOP limit, PDOP limit and base start delay are false.
     */
    public boolean isEnabledF() {
        return true;
    }

    @Override
    public boolean hasCutAngle() {
        return true;
    }

    @Override
    public boolean isEnabledH() {
        return true;
    }

    @Override
    public boolean hasBasePdopLimit() {
        return false;
    }

    @Override
    public boolean isBaseHeightAtArp() {
        return true;
    }

    @Override
    public boolean hasPdopLimit() {
        return false;
    }

    @Override
    public boolean hasBaseStartDelay() {
        return false;
    }

    /**
     * Sends nothing to the device. It formats the chosen frequencies, loads them into the shared
     * work state's protocol config, saves them as the software default, posts a connected event
     * and returns an empty list.
     */
    @Override
    public ArrayList<CommandItem> getRadioFrequencyCommands(RadioConfig2 settings) {
        ArrayList<CommandItem> list = new ArrayList<CommandItem>();

        String defaultFrequencyString = settings.formatFrequencies();
        AppContext2.getInstance().workState.connection.protocolConfig.parseFrequencies(defaultFrequencyString);
        SoftwareSettings.getInstance().setDefaultFrequencyString(defaultFrequencyString);
        SoftwareSettings.getInstance().saveConfig();
        EventDispatcher.postConnected();

        return list;
    }

    /**
     * Returns a new empty list for any input.
     */
    @Override
    public ArrayList<CommandItem> getConnectCommands(NtripConfig radio, ThreeFieldSetting settings, CommandContext commandContext) {
        return new ArrayList<CommandItem>();
    }

    @Override
    public ArrayList<CommandItem> getCommands(String activationCode) {
        ArrayList<CommandItem> list = new ArrayList<CommandItem>();

        CommandItem commandItem;

        {
            JsonObject contentObject = new JsonObject();
            contentObject.addProperty("activation_code", activationCode);

            JsonObject packetData = new JsonObject();
            packetData.addProperty("cmd", "device_activation");
            packetData.add("data", contentObject);

            commandItem = new CommandItem();
            commandItem.command = encodeCommand((byte)0x01, packetData.toString());
            commandItem.responseHeader = "@ZVREG,";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description =
                    AppUtils.getStringRes(R.string.title_instrument_register);
            list.add(commandItem);
        }

        {
            JsonObject packetData = new JsonObject();
            packetData.addProperty("cmd", "getdevinfo");

            commandItem = new CommandItem();
            commandItem.command = encodeCommand((byte)0x01, packetData.toString());
            commandItem.responseHeader = "@ZVDEV,";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description =
                    AppUtils.getStringRes(R.string.command_function_set_getall_output);
            list.add(commandItem);
        }

        return list;
    }

    /**
     * Sets work mode 2 with rover options, then reads the mode back. elevation_mask_deg is taken
     * from antennaHeightSettings.precision, which the 1.0 factor makes a double.
     */
    @Override
    public ArrayList<CommandItem> getRoverCommands(
            AntennaHeightSettings antennaHeightSettings, RadioSettings settings) {
        ArrayList<CommandItem> list = new ArrayList<CommandItem>();

        CommandItem commandItem;

        {
            JsonObject contentObject = new JsonObject();
            contentObject.addProperty("work_mode", 2);
            contentObject.addProperty("elevation_mask_deg", 1.0 * antennaHeightSettings.precision);
            // diff_mode is 1 for a UHF link and 0 for every other link. The four radio fields are
            // present only for UHF.
            contentObject.addProperty("diff_mode", settings.linkType == DataLinkType.UHF ? 1 : 0);
            if (settings.linkType == DataLinkType.UHF) {
                contentObject.addProperty("radio_protocol", settings.protocolConfig.getProtocol().getCode());
                contentObject.addProperty("radio_channel", settings.protocolConfig.getChannelIndex());
                contentObject.addProperty("radio_frequency", settings.protocolConfig.getFrequencyOrDefault());
                contentObject.addProperty("radio_baud_rate", settings.protocolConfig.getChannel());
            }

            JsonObject packetData = new JsonObject();
            packetData.addProperty("cmd", "setworkmodeinfo");
            packetData.add("data", contentObject);

            commandItem = new CommandItem();
            commandItem.command = encodeCommand((byte)0x01, packetData.toString());
            commandItem.responseHeader = "@ZVSET,";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description =
                    AppUtils.getStringRes(R.string.command_function_set_rover_mode);
            list.add(commandItem);
        }

        {
            JsonObject packetData = new JsonObject();
            packetData.addProperty("cmd", "getworkmodeinfo");

            commandItem = new CommandItem();
            commandItem.command = encodeCommand((byte)0x01, packetData.toString());
            commandItem.responseHeader = "@ZVMODE,";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description =
                    AppUtils.getStringRes(R.string.command_function_set_getall_output);
            list.add(commandItem);
        }

        return list;
    }

    /**
     * Sets work mode 1 with base options, then reads the mode back; here elevation_mask_deg comes
     * from baseSettings.interval.
     */
    @Override
    public ArrayList<CommandItem> getBaseCommands(BaseSettings baseSettings, RadioSettings settings) {
        ArrayList<CommandItem> list = new ArrayList<CommandItem>();
        CommandItem commandItem;

        {
            JsonObject contentObject = new JsonObject();
            contentObject.addProperty("work_mode", 1);
            contentObject.addProperty("elevation_mask_deg", 1.0 * baseSettings.interval);
            // enabled_mode is 1 for a REPEAT start, and only then are the stored coordinate and
            // the antenna slant height included.
            contentObject.addProperty("enabled_mode", baseSettings.mode == BaseStartMode.REPEAT ? 1 : 0);
            // NMEA maps to 2, RTCM3 to 1 and any other format to 0. The match is case-sensitive
            // and calls equals on dataFormat, so a null format throws NullPointerException.
            contentObject.addProperty("diff_format",
                    baseSettings.dataFormat.equals("NMEA") ? 2 : baseSettings.dataFormat.equals("RTCM3") ? 1 : 0);
            if (baseSettings.mode == BaseStartMode.REPEAT) {
                contentObject.addProperty("northing", baseSettings.baseCoord.getLatitude());
                contentObject.addProperty("easting", baseSettings.baseCoord.getLongitude());
                contentObject.addProperty("elevation", baseSettings.baseCoord.getHeight());
                contentObject.addProperty("antenna_slant_height", baseSettings.antenna.getHeight());
            }
            contentObject.addProperty("diff_mode", settings.linkType == DataLinkType.UHF ? 1 : 0);
            if (settings.linkType == DataLinkType.UHF) {
                // op_mode is 0 only at High power and 1 at every other power level.
                contentObject.addProperty("op_mode", settings.protocolConfig.power != PowerLevel2.High ? 1 : 0);
                contentObject.addProperty("radio_protocol", settings.protocolConfig.getProtocol().getCode());
                contentObject.addProperty("radio_channel", settings.protocolConfig.getChannelIndex());
                contentObject.addProperty("radio_frequency", settings.protocolConfig.getFrequencyOrDefault());
                contentObject.addProperty("radio_baud_rate", settings.protocolConfig.getChannel());
            }

            JsonObject packetData = new JsonObject();
            packetData.addProperty("cmd", "setworkmodeinfo");
            packetData.add("data", contentObject);

            commandItem = new CommandItem();
            commandItem.command = encodeCommand((byte)0x01, packetData.toString());
            commandItem.responseHeader = "@ZVSET,";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description =
                    AppUtils.getStringRes(R.string.command_function_set_rover_mode);
            list.add(commandItem);
        }

        {
            JsonObject packetData = new JsonObject();
            packetData.addProperty("cmd", "getworkmodeinfo");

            commandItem = new CommandItem();
            commandItem.command = encodeCommand((byte)0x01, packetData.toString());
            commandItem.responseHeader = "@ZVMODE,";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description =
                    AppUtils.getStringRes(R.string.command_function_set_getall_output);
            list.add(commandItem);
        }

        return list;
    }

    /**
     * Sets work mode 3 with point name from pin, record time from frequency, sample interval from
     * timeout divided by 1000, and the antenna height type code and height, then reads the mode
     * back.
     */
    @Override
    public ArrayList<CommandItem> getStaticCommands(RadioConfig settings) {
        ArrayList<CommandItem> list = new ArrayList<CommandItem>();

        CommandItem commandItem;

        {
            JsonObject contentObject = new JsonObject();
            contentObject.addProperty("work_mode", 3);
            contentObject.addProperty("point_name", settings.pin);
            contentObject.addProperty("record_time", settings.frequency);
            contentObject.addProperty("sample_inv", settings.timeout / 1000);
            contentObject.addProperty("height_type",settings.antenna.getType().getCode());
            contentObject.addProperty("antenna_height", settings.antenna.getAntennaHeight());

            JsonObject packetData = new JsonObject();
            packetData.addProperty("cmd", "setworkmodeinfo");
            packetData.add("data", contentObject);

            commandItem = new CommandItem();
            commandItem.command = encodeCommand((byte)0x01, packetData.toString());
            commandItem.responseHeader = "@ZVSET,";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description =
                    AppUtils.getStringRes(R.string.command_function_set_rover_mode);
            list.add(commandItem);
        }

        {
            JsonObject packetData = new JsonObject();
            packetData.addProperty("cmd", "getworkmodeinfo");

            commandItem = new CommandItem();
            commandItem.command = encodeCommand((byte)0x01, packetData.toString());
            commandItem.responseHeader = "@ZVMODE,";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description =
                    AppUtils.getStringRes(R.string.command_function_set_getall_output);
            list.add(commandItem);
        }

        return list;
    }

    /**
     * Produces one set_rod_long request carrying slantHeight; for example, 1.8 gives the body
     * {"cmd":"set_rod_long","data":{"rod_long":1.8}} before framing.
     */
    @Override
    public ArrayList<CommandItem> getAntennaCommands(
            HeightMeasureMode measureMode, double antennaHeight, double slantHeight) {
        ArrayList<CommandItem> list = new ArrayList<CommandItem>();

        CommandItem commandItem;

        {
            JsonObject contentObject = new JsonObject();
            contentObject.addProperty("rod_long", slantHeight);

            JsonObject packetData = new JsonObject();
            packetData.addProperty("cmd", "set_rod_long");
            packetData.add("data", contentObject);

            commandItem = new CommandItem();
            commandItem.command = encodeCommand((byte)0x01, packetData.toString());
            commandItem.responseHeader = "@ZVSET,";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description =
                    AppUtils.getStringRes(R.string.command_function_set_ant_height);
            list.add(commandItem);
        }

        return list;
    }

    /**
     * Returns a new empty list for any options.
     */
    @Override
    public ArrayList<CommandItem> getOptionCommands(OptionFlags options) {
        return new ArrayList<CommandItem>();
    }
}
