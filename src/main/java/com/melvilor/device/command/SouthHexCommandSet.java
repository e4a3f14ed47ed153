/*
 * Builds ordered lists of CommandItem steps that a GNSS receiver is sent, mixing framed hex
 * packets, fixed hex strings and plain-text lines. Framed packets come from buildHexCommand, which
 * turns a space-separated token string into a packet closed by an XOR check byte and returns it as
 * uppercase hex text. The base and rover builders both pull in buildDataLinkCommands, which fans
 * out to the UHF, network, external-port and Bluetooth step groups. protocolType, set through
 * setOemType, picks the receiver dialect that getBaseCommands emits. Several methods also write
 * shared singleton state or saved settings while they build, before any step is sent.
 */
package com.melvilor.device.command;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteUtils;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.device.ntrip.NtripConnectType;
import com.melvilor.device.setting.DeviceConfigManager;
import com.melvilor.software.settings.SoftwareSettings;
import app.device.config.AntennaHeightSettings;
import app.device.config.BaseSettings;
import app.device.config.BaseStartMode;
import app.device.config.CommandContext;
import app.device.config.DataLinkType;
import app.device.config.NtripConfig;
import app.device.config.OemType;
import app.device.config.OptionFlags;
import app.device.config.RadioConfig;
import app.device.config.RadioConfig2;
import app.device.config.RadioSettings;
import app.device.config.SerialConfig;
import app.device.config.ThreeFieldSetting;
import app.device.control.EventDispatcher;

import java.util.ArrayList;

/**
 * 十六进制协议命令集，生成带校验的二进制命令。
 */
public class SouthHexCommandSet extends CommandBase {

    /**
     * Read only by getBaseCommands to pick its dialect block, NovAtel unless setOemType replaces
     * it. Any value other than the NovAtel, Trimble and Compass types skips the dialect block
     * entirely, so no COM2 setup is emitted and the position strings used by repeat mode stay
     * empty.
     */
    protected OemType protocolType = OemType.TYPE_OEM_NOVATEL;

    /**
     * Returns one step that switches the current link to Bluetooth, framed under id 0x3b. Traced
     * through buildHexCommand, the token C6 becomes data byte 06, and the packet reads 24 3B C4 01
     * 00 06 DC: start byte, id, id complement, length 01 00, data, and the XOR of all of these.
     * buildDataLinkCommands reaches it only for the ExtendSource link type.
     */
    private ArrayList<CommandItem> buildBlueDataLinkCommands() {
        ArrayList<CommandItem> commands = new ArrayList<>();

        CommandItem item = new CommandItem();
        item.command = buildHexCommand((byte)0x3b, "C6");
        item.sendMode = 5;
        item.waitMode = 20;
        item.responseHeader = "NAK";
        item.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_blue);
        commands.add(item);

        return commands;
    }

    /**
     * Returns one step that selects the external link, framed under id 0x3b like the Bluetooth
     * step. Here the token C5 becomes data byte 05. buildDataLinkCommands adds it for the
     * ExtendSerialPort and DUAL link types, after any UHF and network steps.
     */
    private ArrayList<CommandItem> buildExtendDataLinkCommands(SerialConfig settings) {
        ArrayList<CommandItem> commands = new ArrayList<>();

        CommandItem item = new CommandItem();
        item.command = buildHexCommand((byte)0x3b, "C5");
        item.sendMode = 5;
        item.waitMode = 20;
        item.responseHeader = "NAK";
        item.description = AppUtils.getStringRes(R.string.command_function_set_cur_datalink_ext);
        commands.add(item);

        return commands;
    }

    /**
     * Maps the link type onto four flags, in the order UHF, network, external port and Bluetooth,
     * then appends each enabled group in that order. A DUAL link therefore yields the UHF steps,
     * then the network steps, then the external-port step, and never the Bluetooth one. The
     * network group reads host, port, mountpoint, user, secret, APN and mode from
     * radioSettings.defaultRadio. Callers therefore set defaultRadio.mode before calling to choose
     * between the PPP and NTRIP branches.
     */
    private ArrayList<CommandItem> buildDataLinkCommands(RadioSettings radioSettings, boolean isBaseMode) {
        ArrayList<CommandItem> commands = new ArrayList<>();
        boolean isEnableList[] = {false, false, false, false};
        if (radioSettings.linkType == DataLinkType.None || radioSettings.linkType == DataLinkType.UHF) {
            isEnableList[0] = true;
        } else if (radioSettings.linkType == DataLinkType.Network) {
            isEnableList[1] = true;
        } else if (radioSettings.linkType == DataLinkType.ExtendSerialPort) {
            isEnableList[2] = true;
        } else if (radioSettings.linkType == DataLinkType.ExtendSource) {
            isEnableList[3] = true;
        } else if (radioSettings.linkType == DataLinkType.DUAL) {
            isEnableList[0] = true;
            isEnableList[1] = true;
            isEnableList[2] = true;
        } else {
            isEnableList[0] = true;
        }

        if (isEnableList[0]) {
            // UHF模式
            commands.addAll(buildUhfCommands(radioSettings.protocolConfig));
        }

        // Order matters here. The group selects the network link and opens the board channel, then
        // closes any network session and picks GPRS and then PPP or NTRIP. It turns DNS off,
        // writes the server, credentials and APN, saves, resets, and releases the board channel.
        // Saving comes before the reset so the written values are stored before the module is
        // reset. The board-release packet closes the sequence that the board-connect packet
        // opened.
        if (isEnableList[1]) {
            {
                ///< 切换当前数据链为网络
                CommandItem item = new CommandItem();
                item.command = buildHexCommand((byte)0x3b, "C4");
                item.sendMode = 5;
                item.waitMode = 20;
                item.responseHeader = "NAK";
                item.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_network);
                commands.add(item);
            }

            {
                ///< 连接board
                CommandItem item = new CommandItem();
                item.command = "24 35 CA 01 00 02 D8";
                item.sendMode = 4;
                item.waitMode = 20;
                item.responseHeader = "NAK";
                item.description = AppUtils.getStringRes(R.string.command_function_south_connect_board);
                commands.add(item);
            }

            {
                CommandItem item = new CommandItem();
                item.command = "SOUTH,CLOSE,\r\n";
                item.responseHeader = "NAK";
                item.sendMode = 3;
                item.waitMode = 9;
                item.description = AppUtils.getStringRes(R.string.command_function_south_close_network);
                commands.add(item);
            }

            {
                CommandItem item = new CommandItem();
                item.command = "SOUTH,MODEGPRS\r\n";
                item.responseHeader = "SOUTH,MODEGPRS,OK";
                item.sendMode = 3;
                item.waitMode = 9;
                item.description = AppUtils.getStringRes(R.string.command_function_south_set_network_gprs);
                commands.add(item);
            }

            // PPP, which getBaseCommands forces for a network base, sends the MODESOUTH text
            // followed by a SETGPRS line built from defaultRadio.secret. Every other mode,
            // including the NTRIP value forced by getRoverCommands, takes the MODENTRIP branch and
            // adds no second step.
            if (radioSettings.defaultRadio.mode == NtripConnectType.PPP) {
                {
                    CommandItem item = new CommandItem();
                    item.command = "SOUTH,MODESOUTH\r\n";
                    item.responseHeader = "SOUTH,MODESOUTH,OK";
                    item.sendMode = 3;
                    item.waitMode = 9;
                    item.description = AppUtils.getStringRes(R.string.command_function_south_set_network_ppp);
                    commands.add(item);
                }

                {
                    CommandItem item = new CommandItem();
                    item.command = TextFormat.format2("SOUTH,SETGPRS,%s,%s\r\n", radioSettings.defaultRadio.secret, radioSettings.defaultRadio.secret);
                    item.responseHeader = "SOUTH,SETGPRS,OK";
                    item.sendMode = 3;
                    item.waitMode = 9;
                    item.description = AppUtils.getStringRes(R.string.command_function_south_set_mountpoint);
                    commands.add(item);
                }
            } else {
                {
                    CommandItem item = new CommandItem();
                    item.command = "SOUTH,MODENTRIP\r\n";
                    item.responseHeader = "SOUTH,MODENTRIP,OK";
                    item.sendMode = 3;
                    item.waitMode = 9;
                    item.description = AppUtils.getStringRes(R.string.command_function_south_set_network_ntrip);
                    commands.add(item);
                }
            }

            {
                CommandItem item = new CommandItem();
                item.command = "SOUTH,USEDNS,OFF,\r\n";
                item.responseHeader = "SOUTH,USEDNS,OFF,OK";
                item.sendMode = 3;
                item.waitMode = 9;
                item.description = AppUtils.getStringRes(R.string.command_function_south_disable_dns);
                commands.add(item);
            }

            {
                NtripConfig ntripSetting = radioSettings.defaultRadio;

                {
                    CommandItem item = new CommandItem();
                    // The port is formatted with %d and the secret fills the third field. For port
                    // 2101 the line is SOUTH,IPSET, then the host, 2101 and the secret, ending in
                    // CRLF.
                    item.command = TextFormat.format2("SOUTH,IPSET,%s,%d,%s\r\n", ntripSetting.host, ntripSetting.port, radioSettings.defaultRadio.secret);
                    item.responseHeader = "SOUTH,IPSET,OK";
                    item.sendMode = 3;
                    item.waitMode = 9;
                    item.description = AppUtils.getStringRes(R.string.command_function_south_set_cors);

                    commands.add(item);
                }

                {
                    CommandItem item = new CommandItem();
                    // Mountpoint and user travel in one field joined by a colon. Mountpoint M1
                    // with user u gives SOUTH,USER,M1:u followed by CRLF.
                    item.command = TextFormat.format2("SOUTH,USER,%s:%s\r\n", ntripSetting.mountpoint, ntripSetting.user);
                    item.responseHeader = "SOUTH,USER,OK";
                    item.sendMode = 3;
                    item.waitMode = 9;
                    item.description = AppUtils.getStringRes(R.string.command_function_south_set_cors_user);
                    commands.add(item);
                }
            }

            {
                CommandItem item = new CommandItem();
                // The three APN parts are written in order, each followed by a comma. The response
                // header is only the SOUTH,APN, prefix, unlike the full ...,OK headers on the
                // neighbouring text steps.
                item.command = TextFormat.format2("SOUTH,APN,%s,%s,%s,\r\n", radioSettings.defaultRadio.apn.first, radioSettings.defaultRadio.apn.second, radioSettings.defaultRadio.apn.third);
                item.responseHeader = "SOUTH,APN,";
                item.sendMode = 3;
                item.waitMode = 9;
                item.description = AppUtils.getStringRes(R.string.command_function_set_apn);
                commands.add(item);
            }

            {
                CommandItem item = new CommandItem();
                item.command = "SOUTH,SAVECONFIG,\r\n";
                item.responseHeader = "SOUTH,SAVECONFIG";
                item.sendMode = 3;
                item.waitMode = 9;
                item.description = AppUtils.getStringRes(R.string.command_function_save_config);
                commands.add(item);
            }

            {
                CommandItem item = new CommandItem();
                // The reset step waits for CONNECT. It carries sendMode 0x50 and waitMode 0xf0,
                // far larger than the 3 and 9 used by the surrounding text steps.
                item.command = "SOUTH,RESET,ON\r\n";
                item.responseHeader = "CONNECT";
                item.sendMode = 0x50;
                item.waitMode = 0xf0;
                item.description = AppUtils.getStringRes(R.string.command_function_set_reconnect_network);
                commands.add(item);
            }

            {
                ///< board 断开
                CommandItem item = new CommandItem();
                item.command = "24 35 CA 01 00 00 DA";
                item.responseHeader = "NAK";
                item.sendMode = 3;
                item.waitMode = 9;
                item.description = AppUtils.getStringRes(R.string.command_function_south_disconnect_board);
                commands.add(item);
            }
        }

        // The external-port and Bluetooth groups come after any network group, so a DUAL link ends
        // with the external-port select step.
        if (isEnableList[2]) {
            // 连接外部数据源
            commands.addAll(buildExtendDataLinkCommands(radioSettings.serialConfig));
        }
        if (isEnableList[3]) {
            // 切换当前数据链为蓝牙
            commands.addAll(buildBlueDataLinkCommands());
        }

        return commands;
    }

    /**
     * Always four steps: select UHF as the current link, open the board channel, write the radio
     * channel, close the board channel. The first step goes through buildHexCommand, where token
     * C3 becomes data byte 03. Only config2.channelIndex is read from the argument.
     */
    private ArrayList<CommandItem> buildUhfCommands(RadioConfig2 config2) {
        ArrayList<CommandItem> commands = new ArrayList<>();

        {
            //切换当前数据链为uhf
            CommandItem item = new CommandItem();
            item.command = buildHexCommand((byte)0x3b, "C3");
            item.sendMode = 3;
            item.waitMode = 9;
            item.responseHeader = "NAK";
            item.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_uhf);
            commands.add(item);
        }

        {
            //连接board
            CommandItem item = new CommandItem();
            item.command = "24 35 CA 01 00 01 DB";
            item.sendMode = 4;
            item.waitMode = 20;
            item.responseHeader = "NAK";
            item.description = AppUtils.getStringRes(R.string.command_function_south_connect_board);
            commands.add(item);
        }

        {
            //设置电台通道
            CommandItem item = new CommandItem();
            // loadIndex is one less than the channel, so the last byte of the packet is 14 plus
            // loadIndex, which is 13 plus the channel number.
            int loadIndex = config2.channelIndex - 1;
            // Traced: channel 3 gives 55 AA 06 07 03 00 00 00 00 10, since 13 plus 3 is 16, which
            // is 0x10. Channel 5 ends in 05 and 12 in the same way. Both values are formatted with
            // %02x and are not masked to one byte here.
            item.command = TextFormat.format2("55 AA 06 07 %02x 00 00 00 00 %02x", config2.channelIndex, (14 + loadIndex));
            item.sendMode = 3;
            item.waitMode = 9;
            item.responseHeader = "NAK";
            item.description = AppUtils.getStringRes(R.string.command_function_set_radio_channel);
            commands.add(item);
        }

        {
            //关闭board
            CommandItem item = new CommandItem();
            item.command = "24 35 CA 01 00 00 DA";
            item.sendMode = 3;
            item.waitMode = 9;
            item.responseHeader = "NAK";
            item.description = AppUtils.getStringRes(R.string.command_function_south_disconnect_board);
            commands.add(item);
        }
        return commands;
    }

    /**
     * Packet layout: 0x24, the command id, the id XORed with 0xFF, a two-byte data length with the
     * low byte first, the data bytes, and one XOR byte over everything before it. Data comes from
     * space-separated tokens whose first letter picks the encoding and whose remaining characters
     * carry the value. Tokens shorter than two characters, or starting with any other letter, add
     * nothing. Id 0x3b with C6 gives 24 3B C4 01 00 06 DC. Id 0x34 with the lone token 0 gives no
     * data: 24 34 CB 00 00 DB.
     */
    private String buildHexCommand(byte cmdID, String strSend) {
        // 命令头
        final int cmdLegnth = 20;
        byte byteCmdSend[] = new byte[strSend.length() + cmdLegnth];
        byte bCommandCode = cmdID;
        byteCmdSend[0] = 0x24; // $
        byteCmdSend[1] = bCommandCode;
        // The third byte is the bitwise complement of the id, so 0x3b gives 0xC4, 0x3a gives 0xC5,
        // 0x29 gives 0xD6 and 0x34 gives 0xCB.
        byteCmdSend[2] = (byte)(byteCmdSend[1] ^ 0xff);

        // 数据从第5字节开始：A/a 字符，C/c 单字节，I/i 两字节，L/l 四字节
        int iDataLength = 0;
        DelimitedRecord tokenList = new DelimitedRecord();
        int count = tokenList.split(strSend, " ");
        for (int i = 0; i < count; i++) {
            byte[] temp = tokenList.getString(i).getBytes();
            // This drops one-character tokens, such as the bare 0 from buildGetAllOutputCommands,
            // and the empty tokens left by doubled spaces. Because of this, an a-token whose
            // character is a space cannot be expressed.
            if (temp == null || temp.length <= 1) {
                continue;
            }

            byte code = temp[0];

            switch (code) {
                case 'A':
                case 'a':
                    iDataLength++;
                    // Only the first character after the letter is stored, as its raw byte. aXY
                    // stores X and ignores Y.
                    byteCmdSend[4 + iDataLength] = temp[1];
                    break;
                case 'c':
                case 'C':
                    iDataLength++;
                    // The parsed value is cast to its low byte, so a value of 300 stores 0x2C and
                    // a value of 6 stores 0x06.
                    byteCmdSend[4 + iDataLength] = (byte)GeoMath.parseInt(new String(temp, 1, temp.length - 1));
                    break;
                case 'i':
                case 'I': {
                    int value = GeoMath.parseInt(new String(temp, 1, temp.length - 1));
                    // The low byte is written first. 1500, the antenna height 1.5 times 1000 from
                    // getStaticCommands, becomes DC 05. Values of 65536 or more do not fit in
                    // these two bytes.
                    byteCmdSend[4 + (++iDataLength)] = (byte)(value % 256);
                    byteCmdSend[4 + (++iDataLength)] = (byte)(value / 256);
                    break;
                }
                case 'l':
                case 'L': {
                    int value = GeoMath.parseInt(new String(temp, 1, temp.length - 1));
                    // The value is split into 16-bit halves. The low half is written high byte
                    // first, then the high half high byte first. For 70000, high is 1 and low is
                    // 4464, giving 11 70 00 01.
                    int high = value / 65536;
                    int low = value - high * 256 * 256;
                    byteCmdSend[4 + (++iDataLength)] = (byte)(low / 256);
                    byteCmdSend[4 + (++iDataLength)] = (byte)(low % 256);
                    byteCmdSend[4 + (++iDataLength)] = (byte)(high / 256);
                    byteCmdSend[4 + (++iDataLength)] = (byte)(high % 256);
                    break;
                }
                default:
                    break;
            }
        }

        // The length is known only after every token is parsed, so bytes 3 and 4 are filled last,
        // low byte first. Three data bytes give 03 00.
        byteCmdSend[3] = (byte)(iDataLength % 256);
        byteCmdSend[4] = (byte)(iDataLength / 256);

        // The XOR runs from the 0x24 start byte through the last data byte, so it covers the id,
        // its complement and both length bytes. It is placed directly after the data, and only
        // that many plus one bytes are rendered. The spare bytes at the end of the buffer are
        // never output.
        byte byteCheckSum = byteCmdSend[0];
        for (int i = 1; i < iDataLength + 5; ++i) {
            byteCheckSum ^= byteCmdSend[i];
        }

        byteCmdSend[iDataLength + 5] = byteCheckSum; // 校验和

        StringBuilder result = new StringBuilder("");
        for (int i = 0; i < iDataLength + 6; i++) {
            if (i != 0) {
                result.append(" ");
            }

            // Masking with 0xff turns a negative byte such as (byte)0xC4 into 196, so the hex text
            // is the unsigned value. Single-digit results get a leading zero before the whole
            // string is uppercased.
            String temp = Integer.toHexString(byteCmdSend[i] & 0xff);
            if (temp.length() < 2) {
                result.append(0);
            }
            result.append(temp);
        }
        return result.toString().toUpperCase();
    }

    @Override
    public ArrayList<CommandItem> getConnectCommands(NtripConfig ntripSetting, ThreeFieldSetting apnSetting, CommandContext context) {
        ArrayList<CommandItem> commands = new ArrayList<>();

        {
            ///< 连接board
            CommandItem item = new CommandItem();
            item.command = "24 35 CA 01 00 02 D8";
            item.sendMode = 4;
            item.waitMode = 20;
            item.responseHeader = "NAK";
            item.description = AppUtils.getStringRes(R.string.command_function_south_connect_board);
            commands.add(item);
        }

        {
            CommandItem item = new CommandItem();
            item.command = "SOUTH,CLOSE,\r\n";
            item.responseHeader = "NAK";
            item.sendMode = 3;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_south_close_network);
            commands.add(item);
        }

        {
            CommandItem item = new CommandItem();
            item.command = "SOUTH,MODEGPRS\r\n";
            item.responseHeader = "SOUTH,MODEGPRS,OK";
            item.sendMode = 3;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_south_set_network_gprs);
            commands.add(item);
        }

        {
            CommandItem item = new CommandItem();
            item.command = "SOUTH,MODENTRIP\r\n";
            item.responseHeader = "SOUTH,MODENTRIP,OK";
            item.sendMode = 3;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_south_set_network_ntrip);
            commands.add(item);
        }

        {
            CommandItem item = new CommandItem();
            item.command = "SOUTH,USEDNS,OFF,\r\n";
            item.responseHeader = "SOUTH,USEDNS,OFF,OK";
            item.sendMode = 3;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_south_disable_dns);
            commands.add(item);
        }

        {
            // 不指定挂载点，用于获取源列表
            CommandItem item = new CommandItem();
            item.command = TextFormat.format2("SOUTH,IPSET,%s,%d,*\r\n", ntripSetting.host, ntripSetting.port);
            item.responseHeader = "SOUTH,IPSET,OK";
            item.sendMode = 3;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_south_set_cors);
            commands.add(item);
        }

        {
            CommandItem item = new CommandItem();
            item.command = TextFormat.format2("SOUTH,USER,%s:%s\r\n", ntripSetting.mountpoint, ntripSetting.user);
            item.responseHeader = "SOUTH,USER,OK";
            item.sendMode = 3;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_south_set_cors_user);
            commands.add(item);
        }

        {
            CommandItem item = new CommandItem();
            item.command = "SOUTH,SAVECONFIG,\r\n";
            item.responseHeader = "SOUTH,SAVECONFIG";
            item.sendMode = 3;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_save_config);
            commands.add(item);
        }

        {
            CommandItem item = new CommandItem();
            // NTRIP casters end a source table with ENDSOURCETABLE, so this step waits for that
            // marker. It uses sendMode 60 and waitMode 180, against 3 and 9 for the other text
            // steps.
            item.command = "SOUTH,OPEN,\r\n";
            item.responseHeader = "ENDSOURCETABLE";
            item.sendMode = 60;
            item.waitMode = 180;
            item.description = AppUtils.getStringRes(R.string.command_function_set_start_get_mount_point);
            commands.add(item);
        }

        {
            CommandItem item = new CommandItem();
            // The second IPSET replaces the wildcard with ntripSetting.secret, and the second save
            // stores it. The configuration left on the module at the end carries that value rather
            // than the wildcard.
            item.command = TextFormat.format2("SOUTH,IPSET,%s,%d,%s\r\n", ntripSetting.host, ntripSetting.port, ntripSetting.secret);
            item.responseHeader = "SOUTH,IPSET,OK";
            item.sendMode = 3;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_south_set_cors);
            commands.add(item);
        }

        {
            CommandItem item = new CommandItem();
            item.command = "SOUTH,SAVECONFIG,\r\n";
            item.responseHeader = "SOUTH,SAVECONFIG";
            item.sendMode = 3;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_save_config);
            commands.add(item);
        }

        {
            ///< board 断开
            CommandItem item = new CommandItem();
            item.command = "24 35 CA 01 00 00 DA";
            item.sendMode = 3;
            item.waitMode = 9;
            item.responseHeader = "NAK";
            item.description = AppUtils.getStringRes(R.string.command_function_south_disconnect_board);
            commands.add(item);
        }

        return commands;
    }

    /**
     * Creates a new list on every call, so a caller can add to it without affecting other callers.
     */
    public ArrayList<CommandItem> emptyCommands() {
        return new ArrayList<>();
    }

    @Override
    public CommandType getType() {
        return CommandType.TYPE_COMMAND_SOUTH_HEX;
    }

    @Override
    public String getTitle() {
        // Callers get null rather than a title string.
        return null;
    }

    @Override
    public ArrayList<CommandItem> getStartCommands() {
        // The start sequence is only the get-all-output packet, 24 34 CB 00 00 DB.
        return buildGetAllOutputCommands();
    }

    @Override
    public ArrayList<CommandItem> getBaseCommands(BaseSettings settings, RadioSettings radioSettings) {
        ArrayList<CommandItem> commands = new ArrayList<>();
        {
            //基站模式
            CommandItem item = new CommandItem();
            item.command = "24 3D C2 01 00 01 DB";
            item.sendMode = 5;
            item.waitMode = 20;
            item.responseHeader = "NAK";
            item.description = AppUtils.getStringRes(R.string.command_function_set_south_base_mode);
            commands.add(item);
        }

        {
            //设置数据链
            RadioSettings temp = radioSettings;
            // temp and radioSettings are the same object, so PPP is written into the caller's
            // settings. buildDataLinkCommands then takes its PPP branch, and the caller sees the
            // changed mode afterwards.
            if (radioSettings.linkType == DataLinkType.Network) {
                radioSettings.defaultRadio.mode = NtripConnectType.PPP;
            }
            commands.addAll(buildDataLinkCommands(temp, true));
        }

        {
            CommandItem item = new CommandItem();
            // The cutoff line and the bracketed description suffix both use settings.interval. A
            // value of 10 gives ecutoff,10 and a description ending in [10].
            item.command = TextFormat.format2("ecutoff,%d", settings.interval);
            item.responseHeader = "NAK";
            item.sendMode = 3;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_cut_off_angle);
            item.description += TextFormat.format2("[%d]", settings.interval);
            commands.add(item);
        }

        String latitude = "";
        String longitude = "";
        String altitude = "";

        if (protocolType == OemType.TYPE_OEM_NOVATEL) {
            {
                CommandItem item = new CommandItem();
                item.command = "unlogall,com2\r\n";
                item.responseHeader = "NAK";
                item.sendMode = 3;
                item.waitMode = 9;
                item.description = "unlogall com2";
                commands.add(item);
            }

            String interface_config = "";
            String dgpstxid_config = "";
            // Formats are matched case-insensitively to a dgpstxid type and an interfacemode
            // output type. Any unlisted format falls back to rtcmv3, including rtd and scmrx,
            // which do have their own log branches below.
            if (settings.dataFormat.equalsIgnoreCase("rtca")) {
                dgpstxid_config = "dgpstxid,rtca," + settings.stationName + "\r\n";
                interface_config = "interfacemode,com2,none,rtca,off\r\n";
            } else if (settings.dataFormat.equalsIgnoreCase("rtcm23")) {
                dgpstxid_config = "dgpstxid,rtcm," + settings.stationName + "\r\n";
                interface_config = "interfacemode,com2,none,rtcm,off\r\n";
            } else if (settings.dataFormat.equalsIgnoreCase("cmr")) {
                dgpstxid_config = "dgpstxid,cmr," + settings.stationName + "\r\n";
                interface_config = "interfacemode,com2,none,cmr,off\r\n";
            } else if (settings.dataFormat.equalsIgnoreCase("rtcm30")) {
                dgpstxid_config = "dgpstxid,rtcmv3," + settings.stationName + "\r\n";
                interface_config = "interfacemode,com2,none,rtcmv3,off\r\n";
            } else if (settings.dataFormat.equalsIgnoreCase("rtcm32")) {
                dgpstxid_config = "dgpstxid,rtcmv32," + settings.stationName + "\r\n";
                interface_config = "interfacemode,com2,none,rtcmv32,off\r\n";
            } else if (settings.dataFormat.equalsIgnoreCase("novatelx")) {
                dgpstxid_config = "dgpstxid,novatelx," + settings.stationName + "\r\n";
                interface_config = "interfacemode,com2,none,novatelxobs,off\r\n";
            } else {
                dgpstxid_config = "dgpstxid,rtcmv3," + settings.stationName + "\r\n";
                interface_config = "interfacemode,com2,none,rtcmv3,off\r\n";
            }
            {
                CommandItem item = new CommandItem();
                item.command = interface_config;
                item.responseHeader = "NAK";
                item.sendMode = 3;
                item.waitMode = 9;
                item.description = AppUtils.getStringRes(R.string.command_function_set_diff_mode);
                commands.add(item);
            }

            {
                CommandItem item = new CommandItem();
                item.command = dgpstxid_config;
                item.responseHeader = "NAK";
                item.sendMode = 3;
                item.waitMode = 9;
                commands.add(item);
                item.description = AppUtils.getStringRes(R.string.command_function_set_base_id);
                item.description += TextFormat.format2("[%s]", settings.stationName);
                commands.add(item);
            }

            // Coordinates are written as the baseCoord getters return them, with ten fractional
            // digits, so 30.5 becomes 30.5000000000. The same strings feed the repeat-mode fix
            // line at the end.
            latitude = TextFormat.format2("%.10f", settings.baseCoord.getLatitude());
            longitude = TextFormat.format2("%.10f", settings.baseCoord.getLongitude());
            altitude = TextFormat.formatDefault(settings.baseCoord.getAltitude());

            String fix = "fix,position," + latitude + "," + longitude + "," + altitude + "\r\n";            ///< 设置基站参数
            {
                CommandItem item = new CommandItem();
                item.command = fix;
                item.responseHeader = "OK";
                item.sendMode = 3;
                item.waitMode = 9;
                item.description = AppUtils.getStringRes(R.string.command_function_set_base_start);
                commands.add(item);
            }

            // The log set is chosen separately from the interface mapping above. rtca, rtcm23,
            // rtd, cmr, rtcm30, scmrx and novatelx each get their own set. Any other format gets
            // the same five messages as rtcm30. Each line ends in an ontime value of either 1 or
            // 10.
            if (settings.dataFormat.equalsIgnoreCase("rtca")) {
                {
                    ///< 初始化设置
                    CommandItem item = new CommandItem();
                    item.sendMode = 3;
                    item.waitMode = 9;
                    item.command = "log,com2,rtcaobs2,ontime,1\r\n";
                    item.responseHeader = "NAK";
                    commands.add(item);
                }

                {
                    ///< 初始化设置
                    CommandItem item = new CommandItem();
                    item.sendMode = 3;
                    item.waitMode = 9;
                    item.command = "log,com2,rtcaref,ontime,10\r\n";
                    item.responseHeader = "NAK";
                    commands.add(item);
                }

                {
                    ///< 初始化设置
                    CommandItem item = new CommandItem();
                    item.sendMode = 3;
                    item.waitMode = 9;
                    item.command = "log,com2,rtca1,ontime,1\r\n";
                    item.responseHeader = "NAK";
                    commands.add(item);
                }

                {
                    ///< 初始化设置
                    CommandItem item = new CommandItem();
                    item.sendMode = 3;
                    item.waitMode = 9;
                    item.command = "log,com2,rtcaobs,ontime,1\r\n";
                    item.responseHeader = "NAK";
                    commands.add(item);
                }
            } else if (settings.dataFormat.equalsIgnoreCase("rtcm23")) {
                {
                    ///< 初始化设置
                    CommandItem item = new CommandItem();
                    item.sendMode = 3;
                    item.waitMode = 9;
                    item.command = "log,com2,rtcm3,ontime,10\r\n";
                    item.responseHeader = "NAK";
                    commands.add(item);
                }

                {
                    ///< 初始化设置
                    CommandItem item = new CommandItem();
                    item.sendMode = 3;
                    item.waitMode = 9;
                    item.command = "log,com2,rtcm22,ontime,10\r\n";
                    item.responseHeader = "NAK";
                    commands.add(item);
                }

                {
                    ///< 初始化设置
                    CommandItem item = new CommandItem();
                    item.sendMode = 3;
                    item.waitMode = 9;
                    item.command = "log,com2,rtcm1819,ontime,1\r\n";
                    item.responseHeader = "NAK";
                    commands.add(item);
                }

                {
                    ///< 初始化设置
                    CommandItem item = new CommandItem();
                    item.sendMode = 3;
                    item.waitMode = 9;
                    item.command = "log,com2,rtcm1007,ontime,10\r\n";
                    item.responseHeader = "NAK";
                    commands.add(item);
                }

                {
                    ///< 初始化设置
                    CommandItem item = new CommandItem();
                    item.sendMode = 3;
                    item.waitMode = 9;
                    item.command = "log,com2,rtcm1033,ontime,10\r\n";
                    item.responseHeader = "NAK";
                    commands.add(item);
                }
            } else if (settings.dataFormat.equalsIgnoreCase("rtd")) {
                {
                    ///< 初始化设置
                    CommandItem item = new CommandItem();
                    item.sendMode = 3;
                    item.waitMode = 9;
                    item.command = "log,com2,rtcm3,ontime,10\r\n";
                    item.responseHeader = "NAK";
                    commands.add(item);
                }

                {
                    ///< 初始化设置
                    CommandItem item = new CommandItem();
                    item.sendMode = 3;
                    item.waitMode = 9;
                    item.command = "log,com2,rtcm22,ontime,10\r\n";
                    item.responseHeader = "NAK";
                    commands.add(item);
                }

                {
                    ///< 初始化设置
                    CommandItem item = new CommandItem();
                    item.sendMode = 3;
                    item.waitMode = 9;
                    item.command = "log,com2,rtcm1,ontime,1\r\n";
                    item.responseHeader = "NAK";
                    commands.add(item);
                }

                {
                    ///< 初始化设置
                    CommandItem item = new CommandItem();
                    item.sendMode = 3;
                    item.waitMode = 9;
                    item.command = "log,com2,rtcm1007,ontime,10\r\n";
                    item.responseHeader = "NAK";
                    commands.add(item);
                }

                {
                    ///< 初始化设置
                    CommandItem item = new CommandItem();
                    item.sendMode = 3;
                    item.waitMode = 9;
                    item.command = "log,com2,rtcm1033,ontime,10\r\n";
                    item.responseHeader = "NAK";
                    commands.add(item);
                }
            } else if (settings.dataFormat.equalsIgnoreCase("cmr")) {
                {
                    ///< 初始化设置
                    CommandItem item = new CommandItem();
                    item.sendMode = 3;
                    item.waitMode = 9;
                    item.command = "log,com2,cmrobs,ontime,1\r\n";
                    item.responseHeader = "NAK";
                    commands.add(item);
                }

                {
                    ///< 初始化设置
                    CommandItem item = new CommandItem();
                    item.sendMode = 3;
                    item.waitMode = 9;
                    item.command = "log,com2,cmrref,ontime,10\r\n";
                    item.responseHeader = "NAK";
                    commands.add(item);
                }

                {
                    ///< 初始化设置
                    CommandItem item = new CommandItem();
                    item.sendMode = 3;
                    item.waitMode = 9;
                    item.command = "log,com2,CMRGLOOBS,ontime,1\r\n";
                    item.responseHeader = "NAK";
                    commands.add(item);
                }
            } else if (settings.dataFormat.equalsIgnoreCase("rtcm30")) {
                {
                    ///< 初始化设置
                    CommandItem item = new CommandItem();
                    item.sendMode = 3;
                    item.waitMode = 9;
                    item.command = "log,com2,rtcm1004,ontime,1\r\n";
                    item.responseHeader = "NAK";
                    commands.add(item);
                }

                {
                    ///< 初始化设置
                    CommandItem item = new CommandItem();
                    item.sendMode = 3;
                    item.waitMode = 9;
                    item.command = "log,com2,rtcm1012,ontime,1\r\n";
                    item.responseHeader = "NAK";
                    commands.add(item);
                }

                {
                    ///< 初始化设置
                    CommandItem item = new CommandItem();
                    item.sendMode = 3;
                    item.waitMode = 9;
                    item.command = "log,com2,rtcm1006,ontime,10\r\n";
                    item.responseHeader = "NAK";
                    commands.add(item);
                }

                {
                    ///< 初始化设置
                    CommandItem item = new CommandItem();
                    item.sendMode = 3;
                    item.waitMode = 9;
                    item.command = "log,com2,rtcm1008,ontime,10\r\n";
                    item.responseHeader = "NAK";
                    commands.add(item);
                }

                {
                    ///< 初始化设置
                    CommandItem item = new CommandItem();
                    item.sendMode = 3;
                    item.waitMode = 9;
                    item.command = "log,com2,rtcm1033,ontime,10\r\n";
                    item.responseHeader = "NAK";
                    commands.add(item);
                }
            } else if (settings.dataFormat.equalsIgnoreCase("scmrx")) {
                {
                    ///< 初始化设置
                    CommandItem item = new CommandItem();
                    item.sendMode = 3;
                    item.waitMode = 9;
                    item.command = "log,com2,CMRx,ontime,1\r\n";
                    item.responseHeader = "NAK";
                    commands.add(item);
                }
            } else if (settings.dataFormat.equalsIgnoreCase("novatelx")) {
                {
                    ///< 初始化设置
                    CommandItem item = new CommandItem();
                    item.sendMode = 3;
                    item.waitMode = 9;
                    item.command = "log,com2,novatelxobs,ontime,1\r\n";
                    item.responseHeader = "NAK";
                    commands.add(item);
                }
            } else {
                {
                    ///< 初始化设置
                    CommandItem item = new CommandItem();
                    item.sendMode = 3;
                    item.waitMode = 9;
                    item.command = "log,com2,rtcm1004,ontime,1\r\n";
                    item.responseHeader = "NAK";
                    commands.add(item);
                }

                {
                    ///< 初始化设置
                    CommandItem item = new CommandItem();
                    item.sendMode = 3;
                    item.waitMode = 9;
                    item.command = "log,com2,rtcm1012,ontime,1\r\n";
                    item.responseHeader = "NAK";
                    commands.add(item);
                }

                {
                    ///< 初始化设置
                    CommandItem item = new CommandItem();
                    item.sendMode = 3;
                    item.waitMode = 9;
                    item.command = "log,com2,rtcm1006,ontime,10\r\n";
                    item.responseHeader = "NAK";
                    commands.add(item);
                }

                {
                    ///< 初始化设置
                    CommandItem item = new CommandItem();
                    item.sendMode = 3;
                    item.waitMode = 9;
                    item.command = "log,com2,rtcm1008,ontime,10\r\n";
                    item.responseHeader = "NAK";
                    commands.add(item);
                }

                {
                    ///< 初始化设置
                    CommandItem item = new CommandItem();
                    item.sendMode = 3;
                    item.waitMode = 9;
                    item.command = "log,com2,rtcm1033,ontime,10\r\n";
                    item.responseHeader = "NAK";
                    commands.add(item);
                }
            }

            {
                CommandItem item = new CommandItem();
                // This closes the NovAtel block. Unlike the log lines before it, it expects an OK
                // reply and carries a description.
                item.command = "log,gpzda\r\n";
                item.responseHeader = "OK";
                item.sendMode = 3;
                item.waitMode = 9;
                item.description = AppUtils.getStringRes(R.string.command_function_get_base_diff_mode);
                commands.add(item);
            }

        } else if (protocolType == OemType.TYPE_OEM_TRIMBLE) {
            {
                CommandItem item = new CommandItem();
                // Trimble receivers get binary packets written as hex text. A fixed packet comes
                // first, then a text interfacemode line, then one assembled packet carrying
                // interval, spacing, position, station data and output type.
                item.command = "02 00 64 11 00 00 00 03 00 01 00 07 08 FF 01 00 00 00 00 00 00 88 03";
                item.sendMode = 3;
                item.waitMode = 9;
                item.responseHeader = "NAK";
                item.description = "unlogall com2...";
                commands.add(item);
            }

            // Interval and minSpacing are each reduced modulo 256 to fit one byte. An interval of
            // 1 and a spacing of 300 give 01 and 2c.
            String output = TextFormat.format2("01 08 %02x 01 %02x 00 00 01 00 00", (settings.interval % 256), ((int)settings.minSpacing % 256));
            String expand = "03 25 00 00 43 52 45 46 30 30 30 31 ";
            byte[] temp = new byte[8];
            // Latitude and longitude are converted from degrees to radians before writeDoubleBE
            // fills eight bytes. Those bytes are then listed from the last index to the first,
            // each as two hex digits and a space. Altitude goes through the same listing without
            // conversion.
            ByteUtils.writeDoubleBE(settings.baseCoord.getLatitude() * Math.PI / 180.0, temp, 0);
            for (int j = 0; j < temp.length; j++) {
                latitude = latitude + TextFormat.format2("%02x ", temp[temp.length - 1 - j]);
            }

            temp = new byte[8];
            ByteUtils.writeDoubleBE(settings.baseCoord.getLongitude() * Math.PI / 180.0, temp, 0);
            for (int j = 0; j < temp.length; j++) {
                longitude = longitude + TextFormat.format2("%02x ", temp[temp.length - 1 - j]);
            }

            temp = new byte[8];
            ByteUtils.writeDoubleBE(settings.baseCoord.getAltitude(), temp, 0);
            for (int j = 0; j < temp.length; j++) {
                altitude = altitude + TextFormat.format2("%02x ", temp[temp.length - 1 - j]);
            }

            int stationId = 0;
            // The station name must parse as a short. A null or empty name, non-numeric text or a
            // value outside the short range leaves stationId at 0.
            try {
                stationId = Short.parseShort(settings.stationName);
            } catch (Exception e) {
            }
            // The id modulo 32, for example 45 gives 13, feeds the one-byte smrType used only by
            // the cmr layout. A negative id gives a negative remainder.
            int ModStationId  = stationId % 32;
            temp = new byte[2];
            ByteUtils.writeShortLE((short)stationId, temp, 0);
            String stationID = "";
            // stationID lists temp[1] before temp[0], two bytes, while smrType lists only temp[0],
            // one byte. If writeShortLE puts the low byte in temp[0], id 45 yields 00 2d and 0d.
            for (int j = 0; j < 2; j++) {
                stationID = stationID + TextFormat.format2("%02x ", temp[1 - j]);
            }

            temp = new byte[2];
            ByteUtils.writeShortLE((short)ModStationId, temp, 0);
            String smrType = "";
            for (int j = 0; j < 1; j++) {
                smrType = smrType + TextFormat.format2("%02x ", temp[0 - j]);
            }
            String outputType;
            // rtcm23 and the default RTCM3 path append position and the two-byte station id. cmr
            // appends position, two zero bytes and the one-byte modulo id. scmrx keeps the bare
            // prefix with no position.
            if (settings.dataFormat.equalsIgnoreCase("rtcm23")) {
                expand = "03 25 00 00 43 52 45 46 30 30 30 31 " + latitude + longitude + altitude + stationID + "00 ";
                outputType = "07 06 03 01 03 00 03 00 ";
            } else if (settings.dataFormat.equalsIgnoreCase("cmr")) {
                expand = "03 25 00 00 43 52 45 46 30 30 30 31 " + latitude + longitude + altitude + "00 00 " + smrType;
                outputType = "07 06 02 01 03 00 00 00 ";
            } else if (settings.dataFormat.equalsIgnoreCase("scmrx")) {
                outputType = "07 08 02 01 03 00 03 00 00 00 ";
            } else {   /// RTCM3
                expand = "03 25 00 00 43 52 45 46 30 30 30 31 " + latitude + longitude + altitude + stationID + "00 ";
                outputType = "07 06 03 01 03 00 21 00 ";
            }

            String interface_config = "";
            // This text line uses the Trimble path's own format names, including scmrx and
            // novatelx, and defaults to rtcm3.
            if (settings.dataFormat.equalsIgnoreCase("rtcm23")) {
                interface_config = "interfacemode,com2,none,rtcm,off\r\n";
            } else if (settings.dataFormat.equalsIgnoreCase("cmr")) {
                interface_config = "interfacemode,com2,none,cmr,off\r\n";
            } else if (settings.dataFormat.equalsIgnoreCase("scmrx")) {
                interface_config = "interfacemode,com2,none,scmrx,off\r\n";
            } else if (settings.dataFormat.equalsIgnoreCase("novatelx")) {
                interface_config = "interfacemode,com2,none,novatelx,off\r\n";
            } else {
                interface_config = "interfacemode,com2,none,rtcm3,off\r\n";
            }

            {
                CommandItem item = new CommandItem();
                item.command = interface_config;
                item.responseHeader = "NAK";
                item.sendMode = 3;
                item.waitMode = 9;
                item.description = "";
                commands.add(item);
            }

            output += expand;
            output += outputType;
            // The byte count is the header text length divided by three, since each byte is meant
            // to occupy two hex digits and a space. The count byte sits right after the 02 00 64
            // prefix.
            String header = "00 00 00 03 00 01 00 " + output;
            output = "02 00 64 " + TextFormat.format2("%02x ", header.length() / 3) + header;
            // Checksum input starts after the leading 02 and its space, with all spaces removed.
            // It therefore covers 00 64, the count byte and the whole header.
            String outputLine = output.substring(3, output.length());
            outputLine = outputLine.replace(" ", "");

            // 计算校验码 trimble
            int checkSum = 0;
            int st = 0;
            int ed = 2;
            int length = outputLine.length();
            // Two hex digits at a time are summed, and 256 is subtracted whenever the running sum
            // passes 255. The checksum and a closing 03 are then appended.
            for (int i = 0; i < length / 2; i++) {
                byte value = (byte)(Integer.parseInt(outputLine.substring(st, ed), 16));
                checkSum += value;
                if (checkSum > 255) {
                    checkSum -= 256;
                }
                st = ed;
                ed += 2;
            }

            output += TextFormat.format2("%02x ", checkSum);
            output += "03 ";

            {
                CommandItem item = new CommandItem();
                item.command = output;
                item.responseHeader = "NAK";
                item.sendMode = 3;
                item.waitMode = 9;
                item.description = AppUtils.getStringRes(R.string.command_function_set_base_start);
                commands.add(item);
            }

            // Until here the position strings held hex bytes. They are rewritten as decimal
            // radians with ten digits so the repeat-mode fix line has numeric fields; 30 degrees
            // becomes 0.5235987756.
            latitude = TextFormat.format2("%.10f", settings.baseCoord.getLatitude() * Math.PI / 180.0);
            longitude = TextFormat.format2("%.10f", settings.baseCoord.getLongitude() * Math.PI / 180.0);
            altitude = TextFormat.formatDefault(settings.baseCoord.getAltitude());
        } else if (protocolType == OemType.TYPE_OEM_COMPASS) {
            {
                CommandItem item = new CommandItem();
                // Same sequence as the NovAtel block, but the commands are space-separated and
                // interfacemode ends in on rather than off. The format list is shorter: anything
                // other than rtca, rtcm23 and cmr maps to rtcmv3.
                item.command = "unlogall,com2\r\n";
                item.responseHeader = "NAK";
                item.sendMode = 3;
                item.waitMode = 9;
                item.description = "unlogall com2";
                commands.add(item);
            }

            String interface_config = "";
            String dgpstxid_config = "";
            if (settings.dataFormat.equalsIgnoreCase("rtca")) {
                dgpstxid_config = "dgpstxid rtca " + settings.stationName + "\r\n";
                interface_config = "interfacemode com2 none rtca on\r\n";
            } else if (settings.dataFormat.equalsIgnoreCase("rtcm23")) {
                dgpstxid_config = "dgpstxid rtcm " + settings.stationName + "\r\n";
                interface_config = "interfacemode com2 none rtcm on\r\n";
            } else if (settings.dataFormat.equalsIgnoreCase("cmr")) {
                dgpstxid_config = "dgpstxid cmr " + settings.stationName + "\r\n";
                interface_config = "interfacemode com2 none cmr on\r\n";
            } else {
                dgpstxid_config = "dgpstxid rtcmv3 " + settings.stationName + "\r\n";
                interface_config = "interfacemode com2 none rtcmv3 on\r\n";
            }

            {

                CommandItem item = new CommandItem();
                item.command = interface_config;
                item.responseHeader = "NAK";
                item.sendMode = 3;
                item.waitMode = 9;
                item.description = AppUtils.getStringRes(R.string.command_function_set_diff_mode);
                commands.add(item);
            }
            {
                CommandItem item = new CommandItem();
                item.command = dgpstxid_config;
                item.responseHeader = "NAK";
                item.sendMode = 3;
                item.waitMode = 9;
                item.description = AppUtils.getStringRes(R.string.command_function_set_base_id);
                item.description += TextFormat.format2("[%s]", settings.stationName);
                commands.add(item);
            }

            // Compass keeps degrees like NovAtel, and the fix line stays comma-separated even
            // though the other Compass commands use spaces.
            latitude = TextFormat.format2("%.10f", settings.baseCoord.getLatitude());
            longitude = TextFormat.format2("%.10f", settings.baseCoord.getLongitude());
            altitude = TextFormat.formatDefault(settings.baseCoord.getAltitude());


            String fix = "fix,position," + latitude + "," + longitude + "," + altitude + "\r\n";            ///< 设置基站参数
            {
                CommandItem item = new CommandItem();
                item.command = fix;
                item.responseHeader = "OK";
                item.sendMode = 3;
                item.waitMode = 9;
                item.description = AppUtils.getStringRes(R.string.command_function_set_base_start);
                commands.add(item);
            }

            // rtcm23 gets two messages and cmr three. Every other format, rtca included, gets the
            // five upper-case RTCM messages below.
            if (settings.dataFormat.equalsIgnoreCase("rtcm23")) {
                ///< rtcm
                {
                    ///< 初始化设置
                    CommandItem item = new CommandItem();
                    item.sendMode = 3;
                    item.waitMode = 9;
                    item.command = "log com2 rtcm3b ontime 5\r\n";
                    item.responseHeader = "NAK";
                    commands.add(item);
                }

                {
                    ///< 初始化设置
                    CommandItem item = new CommandItem();
                    item.sendMode = 3;
                    item.waitMode = 9;
                    item.command = "log com2 rtcm1819b ontime 1\r\n";
                    item.responseHeader = "NAK";
                    commands.add(item);
                }
            } else if (settings.dataFormat.equalsIgnoreCase("cmr")) {
                {
                    ///< 初始化设置
                    CommandItem item = new CommandItem();
                    item.sendMode = 3;
                    item.waitMode = 9;
                    item.command = "log com2 cmrrefb ontime 5\r\n";
                    item.responseHeader = "NAK";
                    commands.add(item);
                }

                {
                    ///< 初始化设置
                    CommandItem item = new CommandItem();
                    item.sendMode = 3;
                    item.waitMode = 9;
                    item.command = "log com2 cmrobsb ontime 1\r\n";
                    item.responseHeader = "NAK";
                    commands.add(item);
                }

                {
                    ///< 初始化设置
                    CommandItem item = new CommandItem();
                    item.sendMode = 3;
                    item.waitMode = 9;
                    item.command = "log com2 CMRGLOOBS ontime 1\r\n";
                    item.responseHeader = "NAK";
                    commands.add(item);
                }
            } else {
                {
                    ///< 初始化设置
                    CommandItem item = new CommandItem();
                    item.sendMode = 3;
                    item.waitMode = 9;
                    item.command = "LOG com2 RTCM1005B ONTIME 5\r\n";
                    item.responseHeader = "NAK";
                    commands.add(item);
                }

                {
                    ///< 初始化设置
                    CommandItem item = new CommandItem();
                    item.sendMode = 3;
                    item.waitMode = 9;
                    item.command = "LOG com2 RTCM1004B ONTIME 1\r\n";
                    item.responseHeader = "NAK";
                    commands.add(item);
                }

                {
                    ///< 初始化设置
                    CommandItem item = new CommandItem();
                    item.sendMode = 3;
                    item.waitMode = 9;
                    item.command = "LOG com2 RTCM1104B ONTIME 1\r\n";
                    item.responseHeader = "NAK";
                    commands.add(item);
                }

                {
                    ///< 初始化设置
                    CommandItem item = new CommandItem();
                    item.sendMode = 3;
                    item.waitMode = 9;
                    item.command = "LOG com2 RTCM1033B ONTIME 10\r\n";
                    item.responseHeader = "NAK";
                    commands.add(item);
                }

                {
                    ///< 初始化设置
                    CommandItem item = new CommandItem();
                    item.sendMode = 3;
                    item.waitMode = 9;
                    item.command = "LOG com2 RTCM1007B ONTIME 10\r\n";
                    item.responseHeader = "NAK";
                    commands.add(item);
                }
            }

            {
                CommandItem item = new CommandItem();
                item.command = "log,gpzda\r\n";
                item.responseHeader = "OK";
                item.sendMode = 3;
                item.waitMode = 9;
                item.description = AppUtils.getStringRes(R.string.command_function_get_base_diff_mode);
                commands.add(item);
            }
        }

        // Repeat mode sends the whole fix text as a-tokens under id 0x3a. Any other mode sends id
        // 0x3a with token C0, which buildHexCommand turns into a single zero data byte. For a
        // dialect outside the three handled above, the coordinates are still empty and the text is
        // fix,position,,, followed by CRLF.
        if (settings.mode == BaseStartMode.REPEAT) {
            {   //设置基站重复发送坐标
                String pos = "";
                String fix = "fix,position," + latitude + "," + longitude + "," + altitude + "\r\n";
                // Each character becomes its own a-token, so a 40-character fix line yields 40
                // data bytes. The line holds commas but no spaces, which buildHexCommand could not
                // carry.
                for (int i = 0; i < fix.length(); i++) {
                    pos += "a" + fix.charAt(i) + " ";
                }

                CommandItem item = new CommandItem();
                item.command = buildHexCommand((byte)0x3a, pos);
                item.sendMode = 3;
                item.waitMode = 9;
                item.responseHeader = "NAK";
                item.description = AppUtils.getStringRes(R.string.command_function_set_base_repart_mode);
                commands.add(item);
            }
        } else {

            {
                CommandItem item = new CommandItem();
                item.command = buildHexCommand((byte)0x3a, "C0");
                item.sendMode = 3;
                item.waitMode = 9;
                item.responseHeader = "NAK";
                item.description = AppUtils.getStringRes(R.string.command_function_set_base_single_mode);
                commands.add(item);
            }
        }


        return commands;
    }

    @Override
    public ArrayList<CommandItem> getRoverCommands(AntennaHeightSettings antennaSettings, RadioSettings radioSettings) {
        ArrayList<CommandItem> commands = new ArrayList<>();
        {
            //流动站模式
            CommandItem item = new CommandItem();
            item.command = "24 3D C2 01 00 01 DB";
            item.sendMode = 5;
            item.waitMode = 20;
            item.responseHeader = "NAK";
            item.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
            commands.add(item);
        }

        {
            CommandItem item = new CommandItem();
            item.command = "24 1E E1 01 00 01 DB";
            item.sendMode = 3;
            item.waitMode = 9;
            item.responseHeader = "NAK";
            item.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
            commands.add(item);
        }

        {
            //设置数据链
            RadioSettings temp = radioSettings;
            // As in getBaseCommands, the shared RadioSettings object is changed. Here the mode
            // becomes NTRIP, so a network link takes the MODENTRIP branch and the caller keeps the
            // new mode.
            if (radioSettings.linkType == DataLinkType.Network) {
                radioSettings.defaultRadio.mode = NtripConnectType.NTRIP;
            }
            commands.addAll(buildDataLinkCommands(temp, false));
        }

        {
            //设置截止角
            CommandItem item = new CommandItem();
            item.command = TextFormat.format2("ecutoff,%d", antennaSettings.precision);
            item.responseHeader = "NAK";
            item.sendMode = 3;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_cut_off_angle);
            item.description += TextFormat.format2("[%d]", antennaSettings.precision);
            commands.add(item);
        }

        return commands;
    }

    @Override
    public ArrayList<CommandItem> getOptionCommands(OptionFlags options) {
        ArrayList<CommandItem> commands = new ArrayList<>();
        {
            CommandItem item = new CommandItem();
            // active drives GPS, visible drives GLONASS, isLevelOne drives SBAS and isModeOne
            // drives COMPASS. A true flag gives the assignall form and a false one the unassignall
            // form.
            String command = options.active ? "assignall GPS, idle" : "unassignall GPS";
            item.command = command;
            item.responseHeader = "NAK";
            item.sendMode = 3;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_used_gps);
            TextFormat.format2("[%s]", command);
            item.description += TextFormat.format2("[%s]", command);
            commands.add(item);
        }

        {
            String command = options.visible ? "assignall GLOL1L2, idle" : "unassignall GLOL1L2";
            CommandItem item = new CommandItem();
            item.command = command;
            item.responseHeader = "NAK";
            item.sendMode = 3;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_used_glonass);
            item.description += TextFormat.format2("[%s]", command);
            commands.add(item);
        }

        {
            String command = options.isLevelOne() ? "sbascontrol enable" : "sbascontrol disable";
            CommandItem item = new CommandItem();
            item.command = command;
            item.responseHeader = "NAK";
            item.sendMode = 3;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_used_sbas);
            item.description += TextFormat.format2("[%s]", command);
            commands.add(item);
            command = options.isModeOne() ? "assignall COMPASS, idle" : "unassignall COMPASS";
            item = new CommandItem();
            item.command = command;
            item.responseHeader = "NAK";
            item.sendMode = 3;
            item.waitMode = 9;
            item.description = AppUtils.getStringRes(R.string.command_function_set_used_beidou);
            item.description += TextFormat.format2("[%s]", command);
            commands.add(item);
        }

        // deviceInfo is read from the same singleton, so it has to be set before this method runs,
        // or the save has no device id to use.
        DeviceCommandBase.getInstance().modeSetting.setSatelliteOptions(options);
        DeviceConfigManager.getInstance().saveSateConfig(DeviceCommandBase.getInstance().deviceInfo.deviceId, options);

        return commands;
    }

    /**
     * Query steps are chosen from the link type recorded on the DeviceCommandBase singleton, not
     * from an argument. Network reads all network settings between a board connect and disconnect,
     * UHF reads the radio channel in the same way, and any other type adds nothing. The
     * get-all-output packet is appended in every case, so the list is never empty.
     */
    public ArrayList<CommandItem> buildDataLinkQueryCommands() {
        ArrayList<CommandItem> commands = new ArrayList<>();

        if (DeviceCommandBase.getInstance().workState.connection.linkType == DataLinkType.Network) {
            ///< 网络模式
            {
                ///< 连接board
                CommandItem item = new CommandItem();
                item.command = "24 35 CA 01 00 02 D8";
                item.sendMode = 4;
                item.waitMode = 20;
                item.responseHeader = "NAK";
                item.description = AppUtils.getStringRes(R.string.command_function_south_connect_board);
                commands.add(item);
            }

            {
                CommandItem item = new CommandItem();
                item.command = "SOUTH,CLOSE,\r\n";
                item.responseHeader = "NAK";
                item.sendMode = 3;
                item.waitMode = 9;
                item.description = AppUtils.getStringRes(R.string.command_function_south_close_network);
                commands.add(item);
            }

            {
                CommandItem item = new CommandItem();
                // READALL waits for a reply starting with SOUTH,ALL, and uses sendMode 5 and
                // waitMode 15 instead of the 3 and 9 used for CLOSE.
                item.command = "SOUTH,READALL,\r\n";
                item.responseHeader = "SOUTH,ALL,";
                item.sendMode = 5;
                item.waitMode = 15;
                item.description = AppUtils.getStringRes(R.string.command_function_get_datalink_netWork_parmater);
                commands.add(item);
            }
            {
                ///< board 断开
                CommandItem item = new CommandItem();
                item.command = "24 35 CA 01 00 00 DA";
                item.sendMode = 5;
                item.waitMode = 20;
                item.responseHeader = "NAK";
                item.description = AppUtils.getStringRes(R.string.command_function_south_disconnect_board);
                commands.add(item);
            }
        } else if (DeviceCommandBase.getInstance().workState.connection.linkType == DataLinkType.UHF) {
            {
                ///< 连接board
                CommandItem item = new CommandItem();
                item.command = "24 35 CA 01 00 01 DB";
                item.sendMode = 4;
                item.waitMode = 20;
                item.responseHeader = "NAK";
                item.description = AppUtils.getStringRes(R.string.command_function_south_connect_board);
                commands.add(item);
            }

            {
                ///< 读取电台通道
                CommandItem item = new CommandItem();
                item.command = "55 AA 03 24 00 00 27";
                item.sendMode = 3;
                item.waitMode = 9;
                item.responseHeader = "NAK";
                                item.description = AppUtils.getStringRes(R.string.command_function_get_datalink_radio_channel);
                commands.add(item);
            }

            {
                //关闭主板
                CommandItem item = new CommandItem();
                item.command = "24 35 CA 01 00 00 DA";
                item.sendMode = 5;
                item.waitMode = 20;
                item.responseHeader = "NAK";
                item.description = AppUtils.getStringRes(R.string.command_function_south_disconnect_board);
                commands.add(item);
            }
        }
        commands.addAll(buildGetAllOutputCommands());
        return commands;
    }

    @Override
    public ArrayList<CommandItem> getStaticCommands(RadioConfig settings) {
        ArrayList<CommandItem> commands = new ArrayList<>();
        String pin = "";
        for (int i = 0; i < settings.pin.length(); i++) {
            pin += "a" + settings.pin.charAt(i) + " ";
        }

        // Height is rounded to the nearest thousandth, but the interval is truncated after
        // multiplying by ten, so 0.55 becomes 5. Timeouts, counts or scaled intervals above 255
        // keep only their low byte.
        int stafes = (int) Math.round(settings.antenna.getHeight() * 1000);
        int interval = (int)(settings.interval * 10);
        pin += TextFormat.format2("i%d c%d c%d c%d", stafes, settings.timeout, settings.reconnectTimes, interval);

        {
            CommandItem item = new CommandItem();
            item.command = buildHexCommand((byte)0x29, pin);
            item.sendMode = 3;
            item.waitMode = 9;
            item.responseHeader = "NAK";
            item.description = AppUtils.getStringRes(R.string.command_function_set_static_parameter);
            commands.add(item);
        }

        {
            ///< 初始化设置
            CommandItem item = new CommandItem();
            item.command = "24 3D C2 01 00 04 DE";
            item.sendMode = 3;
            item.waitMode = 9;
            item.responseHeader = "NAK";
                        item.description = AppUtils.getStringRes(R.string.command_function_set_static_parameter);
            commands.add(item);
        }

        {
            ///< 初始化设置
            CommandItem item = new CommandItem();
            item.command = "24 1E E1 01 00 04 DE";
            item.sendMode = 3;
            item.waitMode = 9;
            item.responseHeader = "NAK";
                        item.description = AppUtils.getStringRes(R.string.command_function_set_static_parameter);
            commands.add(item);
        }

        return commands;
    }

    /**
     * Used by getStartCommands and at the end of every query list. The token 0 is a single
     * character, so buildHexCommand drops it and the packet has no data bytes. The reply is
     * matched against GPXXX.
     */
    protected ArrayList<CommandItem> buildGetAllOutputCommands() {
        ArrayList<CommandItem> commands = new ArrayList<>();
        {
            CommandItem item = new CommandItem();
            item.command = buildHexCommand((byte)0x34, "0");
            item.sendMode = 3;
            item.waitMode = 9;
            item.responseHeader = "GPXXX";
            item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
            commands.add(item);
        }
        return  commands;
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    public boolean isEnabled() {
        return true;
    }

    @Override
    public ArrayList<CommandItem> getRadioFrequencyCommands(RadioConfig2 protocolInfo) {
        ArrayList<CommandItem> commands = new ArrayList<>();
        String frequencies = protocolInfo.formatFrequencies();
        DeviceCommandBase.getInstance().workState.connection.protocolConfig.parseFrequencies(frequencies);
        SoftwareSettings.getInstance().setDefaultFrequencyString(frequencies);
        SoftwareSettings.getInstance().saveConfig();

        EventDispatcher.postConnected();
        return commands;
    }

    @Override
    public int getMaxRetries() {
        // Reports zero as the retry count for every step of this set.
        return 0;
    }

    @Override
    public void setOemType(OemType oem) {
        // Takes effect on the next getBaseCommands call, the only method here that reads
        // protocolType. Lists already built keep the dialect they were built with.
        protocolType = oem;
    }
}
