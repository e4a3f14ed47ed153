/*
 * Builds binary command frames, written as space-separated hex text, and groups them into ordered
 * CommandItem lists. buildCommand wraps a command byte and a hex payload in a frame whose checksum
 * comes from checksum. getStartCommands, getRoverCommands, getCutOffAngleCommands and getTitle all
 * go through buildCommand, while the option, static, radio-frequency, base, connect and power
 * hooks return empty lists. When getRoverCommands builds its list, it also records the chosen link
 * type in CorsParamConfig and in the shared DeviceCommandBase work state.
 */
package com.melvilor.device.command;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.software.settings.CorsParamConfig;
import app.device.config.AntennaHeightSettings;
import app.device.config.BaseSettings;
import app.device.config.CommandContext;
import app.device.config.DataLinkType;
import app.device.config.NtripConfig;
import app.device.config.OptionFlags;
import app.device.config.RadioConfig;
import app.device.config.RadioConfig2;
import app.device.config.RadioSettings;
import app.device.config.ThreeFieldSetting;

import java.util.ArrayList;

public class TrimbleProtocolCommand extends DeviceCommand2 {

    @Override
    public boolean canRestart() {
        return true;
    }

    @Override
    public CommandType getType() {
        return CommandType.TYPE_COMMAND_TRIMBLE;
    }

    @Override
    public ArrayList<CommandItem> getStartCommands() {

        // Items are kept in list order. Every item uses sendMode 3; waitMode and responseHeader
        // vary per item and are stored exactly as written.
        ArrayList<CommandItem> commandItemList = new ArrayList<>();

        CommandItem infoCommandItem = new CommandItem();
        // An empty payload gives a six-byte frame holding only the framing and checksum.
        infoCommandItem.command = buildCommand((byte) 111, "");
        infoCommandItem.sendMode = 3;
        infoCommandItem.waitMode = 9;
        infoCommandItem.responseHeader = "@GETB6E";
        infoCommandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commandItemList.add(infoCommandItem);

        infoCommandItem = new CommandItem();
        // Command 65 with no payload is the same frame getTitle returns.
        infoCommandItem.command = buildCommand((byte) 65, "");
        infoCommandItem.sendMode = 3;
        infoCommandItem.waitMode = -1;
        infoCommandItem.responseHeader = "@GETB41";
        infoCommandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commandItemList.add(infoCommandItem);

        infoCommandItem = new CommandItem();
        infoCommandItem.command = buildCommand((byte) 74, "");
        infoCommandItem.sendMode = 3;
        infoCommandItem.waitMode = 9;
        infoCommandItem.responseHeader = "@GETB4B";
        infoCommandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commandItemList.add(infoCommandItem);

        infoCommandItem = new CommandItem();
        infoCommandItem.command = buildCommand((byte) 6, "");
        infoCommandItem.sendMode = 3;
        infoCommandItem.waitMode = 9;
        infoCommandItem.responseHeader = "@GETB07";
        infoCommandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commandItemList.add(infoCommandItem);

        infoCommandItem = new CommandItem();
        // The payload is ten 7-byte groups after the 7-byte prefix added below, 77 bytes in all,
        // so the frame's length byte becomes 4D.
        String content = "07 05 FF 11 00 00 00 ";
        content += "07 05 0A 11 03 00 01 ";
        content += "07 05 0A 11 03 00 02 ";
        content += "07 05 0A 11 03 00 08 ";
        content += "07 05 0A 11 03 00 09 ";
        content += "07 05 0A 11 03 00 0C ";

        content += "07 05 0A 11 03 00 30 ";
        content += "07 05 0A 11 03 00 0E ";
        content += "07 05 0A 11 03 00 23 ";
        content += "07 05 0A 11 03 00 26 ";

        infoCommandItem.command = buildCommand((byte) 100, "00 00 00 03 00 01 00 " + content);
        infoCommandItem.sendMode = 3;
        infoCommandItem.waitMode = 9;
        infoCommandItem.responseHeader = "@GEOK";
        infoCommandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commandItemList.add(infoCommandItem);

        infoCommandItem = new CommandItem();
        // The 84 92 frame is sent both before and after the command 100 item below, the same
        // three-item order getRoverCommands begins with.
        infoCommandItem.command = buildCommand((byte) 132, "84 92");
        infoCommandItem.sendMode = 3;
        infoCommandItem.waitMode = 0;
        infoCommandItem.responseHeader = "@GEOK";
        infoCommandItem.description = AppUtils.getStringRes(R.string.command_function_set_radio_info);
        commandItemList.add(infoCommandItem);

        infoCommandItem = new CommandItem();
        infoCommandItem.command = buildCommand((byte) 100, "00 00 00 03 00 01 00 07 05 FF 03 00 00 00");
        infoCommandItem.sendMode = 3;
        infoCommandItem.waitMode = 0;
        infoCommandItem.responseHeader = "@GEOK";
        infoCommandItem.description = AppUtils.getStringRes(R.string.command_function_set_radio_info);
        commandItemList.add(infoCommandItem);

        infoCommandItem = new CommandItem();
        infoCommandItem.command = buildCommand((byte) 132, "84 92");
        infoCommandItem.sendMode = 3;
        infoCommandItem.waitMode = 0;
        infoCommandItem.responseHeader = "@GEOK";
        infoCommandItem.description = AppUtils.getStringRes(R.string.command_function_set_radio_info);
        commandItemList.add(infoCommandItem);

        infoCommandItem = new CommandItem();
        content = "0D"; // channel
        infoCommandItem.command = buildCommand((byte) 119, content);
        infoCommandItem.sendMode = 3;
        infoCommandItem.waitMode = 9;
        infoCommandItem.responseHeader = "@GETB77";
        infoCommandItem.description = AppUtils.getStringRes(R.string.command_function_get_uhf_channel);
        commandItemList.add(infoCommandItem);
        // Adds twenty queries, one for each index 0 to 19, each with payload 0F nn 01; for
        // example, i = 19 gives 0F 13 01. Unlike the single queries around them, these use
        // waitMode 0.
        for (int i = 0; i < 20; i++) {
            infoCommandItem = new CommandItem();
            content = TextFormat.format2("0F %02X 01", i); // frequency
            infoCommandItem.command = buildCommand((byte) 119, content);
            infoCommandItem.sendMode = 3;
            infoCommandItem.waitMode = 0;
            infoCommandItem.responseHeader = "@GETB77";
            infoCommandItem.description = AppUtils.getStringRes(R.string.command_function_get_uhf_frequency);
            commandItemList.add(infoCommandItem);
        }

        infoCommandItem = new CommandItem();
        content = "2E";
        infoCommandItem.command = buildCommand((byte) 119, content);
        infoCommandItem.sendMode = 3;
        infoCommandItem.waitMode = 9;
        infoCommandItem.responseHeader = "@GETB77";
        infoCommandItem.description = AppUtils.getStringRes(R.string.command_function_get_uhf_protocol);
        commandItemList.add(infoCommandItem);

        infoCommandItem = new CommandItem();
        content = "26";
        infoCommandItem.command = buildCommand((byte) 119, content);
        infoCommandItem.sendMode = 3;
        infoCommandItem.waitMode = 9;
        infoCommandItem.responseHeader = "@GETB77";
        infoCommandItem.description = AppUtils.getStringRes(R.string.command_function_get_uhf_protocol);
        commandItemList.add(infoCommandItem);

        return commandItemList;
    }

    @Override
    public ArrayList<CommandItem> getOptionCommands(OptionFlags option) {
        // No option commands are produced for this type; callers get a new empty ArrayList.
        return new ArrayList<>();
    }

    @Override
    public ArrayList<CommandItem> getStaticCommands(RadioConfig baseParam) {
        return new ArrayList<>();
    }

    @Override
    public ArrayList<CommandItem> getRadioFrequencyCommands(RadioConfig2 param) {
        return new ArrayList<>();
    }

    @Override
    public ArrayList<CommandItem> getBaseCommands(BaseSettings baseParam, RadioSettings radioParam) {
        return new ArrayList<>();
    }

    @Override
    public ArrayList<CommandItem> getConnectCommands(NtripConfig ntripConfig, ThreeFieldSetting threeField, CommandContext commandFlag) {
        return new ArrayList<>();
    }

    @Override
    public ArrayList<CommandItem> getRoverCommands(AntennaHeightSettings roverParam, RadioSettings radioParam) {
        ArrayList<CommandItem> commandItemList = new ArrayList<>();

        CommandItem infoCommandItem = new CommandItem();

        // The rover sequence opens with the same three frames the start sequence sends after its
        // output setup.
        String content = "84 92";
        infoCommandItem.command = buildCommand((byte) 132, content);
        infoCommandItem.sendMode = 3;
        infoCommandItem.waitMode = 0;
        infoCommandItem.responseHeader = "@GEOK";
        infoCommandItem.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink);
        commandItemList.add(infoCommandItem);

        infoCommandItem = new CommandItem();

        content = "00 00 00 03 00 01 00 07 05 FF 03 00 00 00";
        infoCommandItem.command = buildCommand((byte) 100, content);
        infoCommandItem.sendMode = 3;
        infoCommandItem.waitMode = 0;
        infoCommandItem.responseHeader = "@GEOK";
        infoCommandItem.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink);
        commandItemList.add(infoCommandItem);

        infoCommandItem = new CommandItem();

        content = "84 92";
        infoCommandItem.command = buildCommand((byte) 132, content);
        infoCommandItem.sendMode = 3;
        infoCommandItem.waitMode = 0;
        infoCommandItem.responseHeader = "@GEOK";
        infoCommandItem.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink);
        commandItemList.add(infoCommandItem);

        infoCommandItem = new CommandItem();
        content = "24"; // frequency
        infoCommandItem.command = buildCommand((byte) 119, content);
        infoCommandItem.sendMode = 3;
        infoCommandItem.waitMode = 9;
        infoCommandItem.responseHeader = "@GETB77";
        infoCommandItem.description = AppUtils.getStringRes(R.string.command_function_set_radio_frequency);
        commandItemList.add(infoCommandItem);


        // The protocol, channel-index and 25 queries are added only for a UHF link; other link
        // types go straight to the precision item.
        if (radioParam.linkType == DataLinkType.UHF) {
            infoCommandItem = new CommandItem();
            // Masking the protocol id to its low byte keeps the value in 0 to 255, so %02X always
            // prints exactly two digits.
            content = TextFormat.format2("27 %02X",  radioParam.protocolConfig.getProtocol().getId() & 0xFF);
            infoCommandItem.command = buildCommand((byte) 119, content);
            infoCommandItem.sendMode = 3;
            infoCommandItem.waitMode = 9;
            infoCommandItem.responseHeader = "@GETB77";
            infoCommandItem.description = AppUtils.getStringRes(R.string.command_function_set_radio_channel);
            commandItemList.add(infoCommandItem);

            infoCommandItem = new CommandItem();
            // channelIndex must be 0 to 255 to print as two hex digits and so stay a single
            // payload byte.
            content = TextFormat.format2("0E %02X", radioParam.protocolConfig.channelIndex); // mode
            infoCommandItem.command = buildCommand((byte) 119, content);
            infoCommandItem.sendMode = 3;
            infoCommandItem.waitMode = 9;
            infoCommandItem.responseHeader = "@GETB77";
            infoCommandItem.description = AppUtils.getStringRes(R.string.command_function_set_radio_mode);
            commandItemList.add(infoCommandItem);

            infoCommandItem = new CommandItem();
            content = "25";
            infoCommandItem.command = buildCommand((byte) 119, content);
            infoCommandItem.sendMode = 3;
            infoCommandItem.waitMode = 9;
            infoCommandItem.responseHeader = "@GETB77";
            infoCommandItem.description = AppUtils.getStringRes(R.string.command_function_set_radio_info);
            commandItemList.add(infoCommandItem);
        }

        infoCommandItem = new CommandItem();

        // roverParam.precision fills one payload byte (15 becomes 0F) and must be 0 to 255, or the
        // extra digit shifts how buildCommand pairs the digits that follow.
        content = "00 00 00 03 00 01 00 " + TextFormat.format2("01 08 %02X 00 63 00 00 01 00 ff", roverParam.precision);
        infoCommandItem.command = buildCommand((byte) 100, content);
        infoCommandItem.sendMode = 3;
        infoCommandItem.waitMode = 9;
        infoCommandItem.responseHeader = "@GEOK";
        infoCommandItem.description = AppUtils.getStringRes(R.string.command_function_set_cut_off_angle);
        commandItemList.add(infoCommandItem);

        // These writes happen when the list is built, not when its items are sent, and saveDefault
        // persists the link type.
        CorsParamConfig.getInstance().setDataLinkType(radioParam.linkType);
        CorsParamConfig.getInstance().saveDefault();
        DeviceCommandBase.getInstance().workState.connection.linkType = radioParam.linkType;

        return commandItemList;
    }

    public ArrayList<CommandItem> getPowerCommands() {
        return new ArrayList<>();
    }

    public ArrayList<CommandItem> getCutOffAngleCommands() {
        ArrayList<CommandItem> commandItemList = new ArrayList<>();
        CommandItem infoCommandItem = new CommandItem();

        // The fixed 5A payload goes out twice with different wait settings and headers, and then
        // the same layout goes out a third time with the rover precision taken from the shared
        // work state.
        String content = "00 00 00 03 00 01 00 01 08 5A 00 63 00 00 01 00 ff";
        infoCommandItem.command = buildCommand((byte) 100, content);
        infoCommandItem.sendMode = 3;
        infoCommandItem.waitMode = 9;
        infoCommandItem.responseHeader = "@GEOK";
        infoCommandItem.description = AppUtils.getStringRes(R.string.command_function_set_cut_off_angle);
        commandItemList.add(infoCommandItem);

        infoCommandItem = new CommandItem();

        content = "00 00 00 03 00 01 00 01 08 5A 00 63 00 00 01 00 ff";
        infoCommandItem.command = buildCommand((byte) 100, content);
        infoCommandItem.sendMode = 3;
        infoCommandItem.waitMode = 2;
        infoCommandItem.responseHeader = "@GETB**";
        infoCommandItem.description = AppUtils.getStringRes(R.string.command_function_set_cut_off_angle);
        commandItemList.add(infoCommandItem);

        infoCommandItem = new CommandItem();

        content = "00 00 00 03 00 01 00 " + TextFormat.format2("01 08 %02X 00 63 00 00 01 00 ff", DeviceCommandBase.getInstance().workState.roverSetting.precision);
        infoCommandItem.command = buildCommand((byte) 100, content);
        infoCommandItem.sendMode = 3;
        infoCommandItem.waitMode = 9;
        infoCommandItem.responseHeader = "@GEOK";
        infoCommandItem.description = AppUtils.getStringRes(R.string.command_function_set_cut_off_angle);
        commandItemList.add(infoCommandItem);

        return commandItemList;
    }

    /**
     * Sums the bytes at indices 1 to count - 3, which skips the leading 02 and the last two slots
     * kept for the checksum and the 03 terminator; masking after each addition keeps check within
     * 0 to 255.
     */
    int checksum(byte[] bytes, int count) {
        int check = 0;
        for (int i = 1; i < count - 2; i++) {
            int x = bytes[i] & 0xFF;
            check += x;
            check &= 0xFF;
        }

        return check;
    }

    // Frame: 02, 00, command, length, data..., checksum, 03 as space-separated hex
    String buildCommand(byte basicCommand, String hexData) {
        String s = "";
        // Spaces are stripped and the payload is read two digits at a time. An odd trailing digit
        // is dropped because size rounds down, and a non-hex pair makes Integer.valueOf throw
        // NumberFormatException.
        String hex = hexData.replace(" ", "");
        int size = hex.length() / 2;

        // Worked example: command 65 with no payload gives 02 00 41 00 41 03, because the checksum
        // is 00 + 41 + 00. Command 119 with payload 0D gives 02 00 77 01 0D 85 03, because 77 + 01
        // + 0D = 85.
        byte[] command = new byte[size + 6];
        command[0] = 0x02;
        command[1] = 0;
        command[2] = basicCommand;
        // Only the low byte of size is stored, so a 256-byte payload writes a length of 00.
        command[3] = (byte) (size & 0xFF);

        int index = 0;
        while (hex.length() >= 2) {
            String data = hex.substring(0, 2);
            hex = hex.substring(2);
            // byteValue keeps the low 8 bits, so pairs 80 to FF are stored as negative bytes with
            // the same bit pattern.
            byte data_1 = (Integer.valueOf(data, 16)).byteValue();
            command[index + 4] = data_1;
            index++;
        }

        int count = size + 4;

        // count + 2 equals the full frame length, so the sum covers indices 1 to size + 3: the
        // zero byte, the command, the length and the payload.
        int check = checksum(command, count + 2);

        command[size + 6 - 2] = (byte) (check & 0xFF);
        command[size + 6 - 1] = 0x03;

        for (int i = 0; i < size + 6; i++) {
            s += TextFormat.format2("%02X ", command[i]);
        }

        return s.trim();
    }

    @Override
    public String getTitle() {
        // The title is the framed query for command 65 with no payload, laid out by buildCommand.
        return buildCommand((byte) 65, "");
    }
}
