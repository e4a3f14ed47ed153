/*
 * Builds framed binary commands for a receiver and wraps them in CommandItem lists, pairing each
 * frame with the reply header expected back. Each frame comes from buildCommand, which lays out a
 * fixed header, a command code, a little-endian length, the payload bytes and a 16-bit checksum
 * from checksum, and returns the frame as hex text. encodeCommand builds the same layout from raw
 * bytes but with a fixed code. Payloads are assembled as space-separated hex strings, with text
 * fields cut and zero-padded to fixed widths. Each expected reply header carries the unsigned
 * value of its code byte, so (byte)-45 pairs with 211.
 */
package com.melvilor.device.command;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.software.settings.SoftwareSettings;
import app.device.config.CommandContext;
import app.device.config.HeightMeasureMode;
import app.device.config.NtripConfig;
import app.device.config.OptionFlags;
import app.device.config.RadioConfig;
import app.device.config.RadioConfig2;
import app.device.config.ThreeFieldSetting;
import app.device.control.EventDispatcher;

import java.util.ArrayList;

public abstract class SingularBaseCommands extends DeviceCommand2 {
    /**
     * Returns the 16-bit unsigned value whose low byte is at offset and high byte at offset + 1,
     * so bytes 34 12 give 0x1234; offset + 1 must lie inside data.
     */
    private long readWordLE(byte[] data, int offset) {
        int b0 = data[offset + 1] << 8 & 0xFF00;
        int b1 = data[offset] & 0xFF;
        return b1 | b0;
    }

    /**
     * Builds a single command whose payload is a fixed-layout record: host 31 bytes, NTRIP host
     * 16, port 2, then mountpoint, password and the two remaining setting fields at 21 bytes each,
     * then one mode byte. That makes 134 bytes when the host fits in 31.
     */
    @Override
    public ArrayList<CommandItem> getConnectCommands(NtripConfig ntrip, ThreeFieldSetting field, CommandContext ctx) {
        ArrayList<CommandItem> out = new ArrayList<CommandItem>();

        // Read from the shared singleton work state; only whether it is zero matters, at the mode
        // byte below.
        int netMode = DeviceCommandBase.getInstance().workState.connection.defaultRadio.connectMode;

        String host = field.first;
        String cmd = "";
        int i = 0;
        while (i < host.length()) {
            cmd += TextFormat.format2("%02X ", (int)host.charAt(i++));
        }
        // The host is written in full, then i++ < 31 compares before incrementing, so an
        // n-character host gets exactly 31 − n zero bytes; a 10-character host gets 21 zeros.
        while (i++ < 31) {
            cmd += "00 ";
        }

        // Cut to 16 bytes and zero-padded to 16, so this field always takes exactly 16 bytes.
        String ntripHost = ntrip.host;
        int j = 0;
        while (j < ntripHost.length() && j < 16) {
            cmd += TextFormat.format2("%02X ", (int)ntripHost.charAt(j++));
        }
        while (j++ < 16) {
            cmd += "00 ";
        }

        int port = ntrip.port;
        // The port goes low byte first: 2101 is 0x0835 and is written as 35 08.
        cmd += TextFormat.format2("%02X %02X ", (byte)(port & 0xFF), (byte)(port >> 8 & 0xFF));

        String mount = ntrip.mountpoint;
        // An empty mountpoint is replaced by the text NO USR, so the field carries characters
        // rather than only padding.
        if (mount.isEmpty()) {
            mount = "NO USR";
        }
        j = 0;
        // Cut at 21 characters and padded to 21 bytes, the same width used for the password and
        // both remaining setting fields.
        while (j < mount.length() && j < 21) {
            cmd += TextFormat.format2("%02X ", (int)mount.charAt(j++));
        }
        while (j++ < 21) {
            cmd += "00 ";
        }

        String password = ntrip.password;
        // Same placeholder rule as the mountpoint: an empty password is sent as NO PWD.
        if (password.isEmpty()) {
            password = "NO PWD";
        }
        j = 0;
        while (j < password.length() && j < 21) {
            cmd += TextFormat.format2("%02X ", (int)password.charAt(j++));
        }
        while (j++ < 21) {
            cmd += "00 ";
        }

        String extra = field.second;
        j = 0;
        while (j < extra.length() && j < 21) {
            cmd += TextFormat.format2("%02X ", (int)extra.charAt(j++));
        }
        while (j++ < 21) {
            cmd += "00 ";
        }

        String third = field.third;
        j = 0;
        while (j < third.length() && j < 21) {
            cmd += TextFormat.format2("%02X ", (int)third.charAt(j++));
        }
        while (j++ < 21) {
            cmd += "00 ";
        }

        // A nonzero connection mode sends 2 and zero sends 1.
        int mode = netMode != 0 ? 2 : 1;
        cmd = cmd + TextFormat.format2("%02X ", mode);

        CommandItem item = new CommandItem();
        // (byte)-45 is 0xD3, which is 211 unsigned, matching the expected reply @GEKQ211;OK;.
        item.command = buildCommand((byte)-45, cmd);
        item.responseHeader = "@GEKQ211;OK;";
        item.sendMode = 50;
        item.waitMode = 90;
        item.description = AppUtils.getStringRes(R.string.command_function_set_start_get_mount_point);
        out.add(item);
        return out;
    }

    /**
     * Maps a format name, ignoring case, to a one-byte hex code with a trailing space, ready to
     * append to a payload. Any other name, including an empty one, gives 00, and no name maps to
     * 07.
     */
    protected String rtcmTypeCode(String rtcm) {
        String out = "";
        if (rtcm.equalsIgnoreCase("RTCM30")) {
            out = out + "01 ";
        } else if (rtcm.equalsIgnoreCase("RTCM23")) {
            out = out + "02 ";
        } else if (rtcm.equalsIgnoreCase("CMR")) {
            out = out + "03 ";
        } else if (rtcm.equalsIgnoreCase("CMR+")) {
            out = out + "04 ";
        } else if (rtcm.equalsIgnoreCase("NOVATELX")) {
            out = out + "05 ";
        } else if (rtcm.equalsIgnoreCase("sCMRx")) {
            out = out + "06 ";
        } else if (rtcm.equalsIgnoreCase("DGPS")) {
            out = out + "08 ";
        } else {
            out = out + "00 ";
        }
        return out;
    }

    /**
     * Frames size bytes of payload with byte 5 fixed at 109 instead of a caller-given code.
     * Returns null for a null payload or a size of zero or less; payload must hold at least size
     * bytes or arraycopy throws. For size 3 the frame is 13 bytes, with the checksum covering
     * bytes 0 to 10 and stored at 11 and 12.
     */
    @Override
    public byte[] encodeCommand(byte[] payload, int size) {
        if (payload == null || size <= 0) {
            return null;
        }

        // header, little-endian payload length, payload, 16-bit checksum
        int total = size + 10;
        byte[] data = new byte[total];
        data[0] = 36;
        data[1] = 36;
        data[2] = 75;
        data[3] = 81;
        data[4] = 49;
        data[5] = 109;
        data[6] = (byte)(size & 0xFF);
        data[7] = (byte)(size >> 8 & 0xFF);
        System.arraycopy(payload, 0, data, 8, size);

        // Must run after the arraycopy, because the sum spans header, length and payload; changing
        // any of those bytes afterwards would leave a wrong checksum.
        long sum = checksum(data, 0, size + 8);
        data[size + 8] = (byte)(sum & 0xFFL);
        data[size + 9] = (byte)(sum >> 8 & 0xFFL);
        return data;
    }

    // one's complement of the folded 16-bit sum of little-endian words
    protected long checksum(byte[] data, int offset, int length) {
        int i = offset;
        long sum = 0L;

        // Stops one short of the end, so readWordLE never reads past offset + length and a
        // trailing odd byte is left for the step below.
        while (i < offset + length - 1) {
            sum += readWordLE(data, i);
            i += 2;
        }

        // Only reached for odd lengths, e.g. the 33-byte point-name payload, whose 41 checksummed
        // bytes end on a lone byte; that byte is added in the high half of a word.
        if (i < offset + length) {
            sum += (data[i] & 0xFF) << 8;
        }

        // Folds carries back in until the sum fits in 16 bits, e.g. 0x1FFFE becomes 0xFFFE + 1 =
        // 0xFFFF; one pass alone could leave a new carry.
        while ((sum >> 16) > 0L) {
            sum = (sum & 0xFFFFL) + ((sum >> 16) & 0xFFFFL);
        }

        // For bytes 01 02 03 the sum is 0x0201 + 0x0300 = 0x0501, so this returns 0xFAFE.
        return (~sum) & 0xFFFFL;
    }

    /**
     * One command with code 108 and an empty payload, which is a 10-byte frame.
     */
    @Override
    public ArrayList<CommandItem> getRtkResetCommands() {
        ArrayList<CommandItem> out = new ArrayList<CommandItem>();
        CommandItem item = new CommandItem();
        item.command = buildCommand((byte)108, "");
        item.sendMode = 3;
        item.waitMode = 9;
        item.responseHeader = "@GEKQ108;";
        out.add(item);
        return out;
    }

    // builds a framed binary command and returns it as space-separated hex bytes
    protected String buildCommand(byte cmd, String args) {
        String payload = "";
        // Spaces are dropped, so spaced and unspaced hex both work, and the radix-16 parse accepts
        // either letter case. size counts whole digit pairs, so a stray final digit is left out of
        // both the length and the loop below.
        String hex = args.replace(" ", "");
        int size = hex.length() / 2;
        int total = size + 10;
        byte[] data = new byte[total];
        data[0] = 36;
        data[1] = 36;
        data[2] = 75;
        data[3] = 81;
        data[4] = 49;
        data[5] = cmd;
        data[6] = (byte)(size & 0xFF);
        data[7] = (byte)(size >> 8 & 0xFF);

        int idx = 0;
        while (hex.length() >= 2) {
            String part = hex.substring(0, 2);
            hex = hex.substring(2);
            // A pair that is not hex makes Integer.valueOf throw NumberFormatException.
            data[8 + idx++] = Integer.valueOf(part, 16).byteValue();
        }

        // Covers every byte before the two checksum bytes, which go low byte first; empty args
        // give a 10-byte frame with length 00 00.
        long sum = checksum(data, 0, total - 2);
        data[total - 2] = (byte)(sum & 0xFFL);
        data[total - 1] = (byte)(sum >> 8 & 0xFFL);

        for (int i = 0; i < total; i++) {
            payload += TextFormat.format2("%02X ", data[i]);
        }

        // trim removes the space left after the last byte.
        return payload.trim();
    }

    /**
     * Sends four flags as one byte each, in the order active, visible, isModeOne, reverse, with 1
     * for true; only active set gives 01 00 00 00. A second command, code 217, follows with no
     * payload.
     */
    @Override
    public ArrayList<CommandItem> getOptionCommands(OptionFlags flags) {
        ArrayList<CommandItem> out = new ArrayList<CommandItem>();
        String args = TextFormat.format2("%02X %02X %02X %02X", flags.active ? 1 : 0, flags.visible ? 1 : 0, flags.isModeOne() ? 1 : 0, flags.reverse ? 1 : 0);

        CommandItem item1 = new CommandItem();
        item1.command = buildCommand((byte)-38, args);
        item1.sendMode = 3;
        item1.waitMode = 9;
        item1.responseHeader = "@GEKQ218;";
        item1.description = AppUtils.getStringRes(R.string.command_function_set_used_sate);
        out.add(item1);

        item1 = new CommandItem();
        item1.command = buildCommand((byte)-39, "");
        item1.sendMode = 3;
        item1.waitMode = 9;
        item1.responseHeader = "@GEKQ217;";
        item1.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        out.add(item1);

        return out;
    }

    /**
     * Queues four commands: static parameters, a point-name record, then two empty-payload
     * commands with codes 129 and 210.
     */
    @Override
    public ArrayList<CommandItem> getStaticCommands(RadioConfig cfg) {
        ArrayList<CommandItem> out = new ArrayList<CommandItem>();

        // Ten bytes: a zero, the reconnect count as one byte, four zero bytes, then timeout as
        // four bytes low first, so a timeout of 5000 (0x1388) gives 88 13 00 00.
        String args = TextFormat.format2("00 %02X 00 00 00 00 %02X %02X %02X %02X",
                (byte)cfg.reconnectTimes,
                (byte)(cfg.timeout & 0xFF),
                (byte)(cfg.timeout >> 8 & 0xFF),
                (byte)(cfg.timeout >> 16 & 0xFF),
                (byte)(cfg.timeout >> 24 & 0xFF));

        CommandItem item = new CommandItem();
        item.command = buildCommand((byte)100, args);
        item.sendMode = 3;
        item.waitMode = 9;
        item.responseHeader = "@GEKQ100;OK;";
        item.description = AppUtils.getStringRes(R.string.command_function_set_static_parameter);
        out.add(item);

        String payload = "";
        String pn = cfg.pin;
        int i = 0;
        // The pin is cut at 32 characters and zero-padded to 32, then followed by the low byte of
        // timeout, giving 33 bytes.
        while (i < pn.length() && i < 32) {
            payload += TextFormat.format2("%02X ", (int)pn.charAt(i++));
        }
        while (i++ < 32) {
            payload += "00 ";
        }
        payload += TextFormat.format2("%02X ", (byte)(cfg.timeout & 0xFF));

        CommandItem item2 = new CommandItem();
        item2.command = buildCommand((byte)-128, payload);
        item2.sendMode = 3;
        item2.waitMode = 9;
        item2.responseHeader = "@GEKQ128;OK;";
        item2.description = AppUtils.getStringRes(R.string.command_function_set_point_name);
        out.add(item2);

        item2 = new CommandItem();
        item2.command = buildCommand((byte)-127, "");
        item2.sendMode = 3;
        item2.waitMode = 9;
        item2.responseHeader = "@GEKQ129;";
        item2.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        out.add(item2);

        item2 = new CommandItem();
        item2.command = buildCommand((byte)-46, "");
        item2.sendMode = 3;
        item2.waitMode = 9;
        item2.responseHeader = "@GEKQ210;";
        item2.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        out.add(item2);

        return out;
    }

    /**
     * The payload is the name's character count as two bytes low first, then the bytes from
     * getBytes in the platform default charset, so "AB" gives 02 00 41 42. The same payload goes
     * out under codes 205 and 206.
     */
    @Override
    public ArrayList<CommandItem> getCommands(String name) {
        ArrayList<CommandItem> out = new ArrayList<CommandItem>();
        int len = name.length();
        String hex = TextFormat.format2("%02X %02X ", (byte)(len & 0xFF), (byte)(len >> 8 & 0xFF));
        byte[] bytes = name.getBytes();
        int i = 0;
        while (i < bytes.length) {
            hex += TextFormat.format2("%02x ", bytes[i++]);
        }

        CommandItem item = new CommandItem();
        item.command = buildCommand((byte)-51, hex);
        item.sendMode = 3;
        item.waitMode = 9;
        item.responseHeader = "@GEKQ205;";
        item.description = AppUtils.getStringRes(R.string.command_function_instrument_registering);
        out.add(item);

        item = new CommandItem();
        item.command = buildCommand((byte)-50, hex);
        item.sendMode = 3;
        item.waitMode = 9;
        item.responseHeader = "@GEKQ206;";
        item.description = AppUtils.getStringRes(R.string.command_function_instrument_registering);
        out.add(item);

        return out;
    }

    /**
     * Four empty-payload commands, codes 203, 210, 217 and 129 in that order, each a 10-byte
     * frame.
     */
    @Override
    public ArrayList<CommandItem> getStartCommands() {
        ArrayList<CommandItem> out = new ArrayList<CommandItem>();

        CommandItem item1 = new CommandItem();
        item1.command = buildCommand((byte)-53, "");
        item1.sendMode = 3;
        item1.waitMode = 9;
        item1.responseHeader = "@GEKQ203;";
        item1.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        out.add(item1);

        item1 = new CommandItem();
        item1.command = buildCommand((byte)-46, "");
        item1.sendMode = 3;
        item1.waitMode = 9;
        item1.responseHeader = "@GEKQ210;";
        item1.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        out.add(item1);

        item1 = new CommandItem();
        item1.command = buildCommand((byte)-39, "");
        item1.sendMode = 3;
        item1.waitMode = 9;
        item1.responseHeader = "@GEKQ217;";
        item1.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        out.add(item1);

        item1 = new CommandItem();
        item1.command = buildCommand((byte)-127, "");
        item1.sendMode = 3;
        item1.waitMode = 9;
        item1.responseHeader = "@GEKQ129;";
        item1.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        out.add(item1);

        return out;
    }

    /**
     * Returns bare frame text for code 221 with an empty payload, not a CommandItem.
     */
    @Override
    public String getTitle() {
        return buildCommand((byte)-35, "");
    }

    /**
     * Bare frame text for code 110 with an empty payload.
     */
    @Override
    public String getPrefix() {
        return buildCommand((byte)110, "");
    }

    /**
     * h is narrowed to float, and the four bytes written by writeFloatBE are emitted in reverse
     * order, so a big-endian 1.5 (3F C0 00 00) goes out as 00 00 C0 3F.
     */
    @Override
    public ArrayList<CommandItem> getAntennaCommands(HeightMeasureMode mode, double h, double slant) {
        ArrayList<CommandItem> out = new ArrayList<CommandItem>();
        byte[] raw = new byte[4];
        double heightM = h;
        ByteUtils.writeFloatBE((float)heightM, raw, 0);

        String block = "";
        int i = 3;
        while (i >= 0) {
            block = block + TextFormat.format2("%02X ", raw[i]);
            i--;
        }

        CommandItem item = new CommandItem();
        item.command = buildCommand((byte)-125, block);
        item.sendMode = 3;
        item.waitMode = 9;
        item.description = AppUtils.getStringRes(R.string.command_function_set_ant_height);
        item.responseHeader = "@GEKQ131;";
        out.add(item);
        return out;
    }

    @Override
    public String getName() {
        return buildCommand((byte)-47, "");
    }

    /**
     * Always returns an empty list. Instead it formats the frequencies, parses them into the
     * shared work state's protocol config, and stores and saves them as the default string. Only
     * then does it post the connected event, so listeners see the updated state.
     */
    @Override
    public ArrayList<CommandItem> getRadioFrequencyCommands(RadioConfig2 cfg) {
        ArrayList<CommandItem> out = new ArrayList<CommandItem>();
        String freq = cfg.formatFrequencies();
        DeviceCommandBase.getInstance().workState.connection.protocolConfig.parse(freq);
        SoftwareSettings.getInstance().setDefaultFrequencyString(freq);
        SoftwareSettings.getInstance().saveConfig();
        EventDispatcher.postConnected();
        return out;
    }

    /**
     * Fixed capability answers that do not depend on device state.
     */
    @Override
    public boolean canRestart() {
        return true;
    }

    @Override
    public boolean hasBasePdopLimit() {
        return false;
    }

    @Override
    public boolean hasApn() {
        return true;
    }

    public boolean isEnabledI2() {
        return true;
    }

    @Override
    public boolean isEnabledN() {
        return true;
    }

    @Override
    public boolean isEnabledT() {
        return true;
    }
}
