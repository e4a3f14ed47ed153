/*
 * Builds ordered lists of CommandItem objects for a receiver board driven by numbered KQ commands.
 * Each command's parameters are a string of two-digit hex byte values separated by spaces, and
 * buildKqCommand wraps that string together with the command number. Base setup sends KQ105, then
 * KQ099 when repeat is enabled, then KQ210. Rover setup chooses KQ106 or KQ104 from the link type
 * and connect type, then always appends KQ210. Several builders blank frequency.second and
 * frequency.third on the RadioSettings passed in, so the caller's object is changed, and those
 * empty fields are later sent as "NO USR" and "NO PWD".
 */
package com.melvilor.device.command;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteConverter;
import com.melvilor.base.NumberUtils;
import com.melvilor.base.StringFormatter;
import com.melvilor.device.ntrip.NtripConnectType;

import java.util.ArrayList;

import app.device.config.AntennaHeightSettings;
import app.device.config.BaseSettings;
import app.device.config.BaseStartMode;
import app.device.config.OptionFlags;
import app.device.config.RadioConfig;
import app.device.config.RadioSettings;

/**
 * KQGEO M8 板卡命令实现类
 */
public class KqGeoM8Command extends GnssBaseCommands {

    /**
     * 构建基准站设置指令集
     */
    @Override
    public ArrayList<CommandItem> buildBaseModeCommands(BaseSettings baseSettings, RadioSettings radioSettings) {
        // The list is returned in send order: KQ105 first, KQ099 only when repeatEnabled is true,
        // and KQ210 last.
        ArrayList<CommandItem> commandList = new ArrayList<>();
        
        // KQ105: 基准站模式
        CommandItem cmd105 = new CommandItem();
        // Every byte is appended as two hex digits followed by a space. The first parameter byte
        // of KQ105 is always 00.
        String params105 = "00 ";
        // The cast to byte keeps only the low 8 bits, so a height of 300 becomes 44 (300 - 256)
        // and is written as "2c ".
        params105 += StringFormatter.format("%02x ", (byte) baseSettings.height);
        params105 += baseSettings.repeatEnabled ? "01 " : "00 ";
        params105 += "00 ";
        params105 += StringFormatter.format("%02x ", (byte) radioSettings.defaultRadio.group);
        // This byte is 01 only when mode equals BaseStartMode.REPEAT. It does not depend on the
        // repeatEnabled flag written two bytes earlier.
        params105 += (baseSettings.mode == BaseStartMode.REPEAT) ? "01 " : "00 ";
        
        // 坐标信息：纬度(8字节)、经度(8字节)、高度(8字节)，逆序输出
        byte[] latBytes = new byte[8];
        // Each coordinate is written into its own 8-byte buffer at offset 0. The loops below then
        // emit the buffer from index 7 down to index 0, the reverse of the order writeDoubleLE
        // filled it, giving 24 bytes for latitude, longitude and height.
        ByteConverter.writeDoubleLE(baseSettings.baseCoord.getLatitude(), latBytes, 0);
        byte[] lonBytes = new byte[8];
        ByteConverter.writeDoubleLE(baseSettings.baseCoord.getLongitude(), lonBytes, 0);
        byte[] altBytes = new byte[8];
        ByteConverter.writeDoubleLE(baseSettings.baseCoord.getHeight(), altBytes, 0);
        
        for (int i = 7; i >= 0; --i) {
            params105 += StringFormatter.format("%02x ", latBytes[i]);
        }
        for (int i = 7; i >= 0; --i) {
            params105 += StringFormatter.format("%02x ", lonBytes[i]);
        }
        for (int i = 7; i >= 0; --i) {
            params105 += StringFormatter.format("%02x ", altBytes[i]);
        }
        
        // 输出协议
        params105 += rtcmTypeCode(baseSettings.dataFormat);
        
        // 数据链类型
        switch (radioSettings.linkType) {
            // UHF, extended serial port and extended source write 01, 02 and 03. They also blank
            // the APN and password on the caller's RadioSettings, so the network fields below fall
            // back to "NO USR" and "NO PWD". Any other link type writes 00 and keeps both fields
            // as they are.
            case UHF:
                params105 += "01 ";
                radioSettings.defaultRadio.frequency.second = "";
                radioSettings.defaultRadio.frequency.third = "";
                break;
            case ExtendSerialPort:
                params105 += "02 ";
                radioSettings.defaultRadio.frequency.second = "";
                radioSettings.defaultRadio.frequency.third = "";
                break;
            case ExtendSource:
                params105 += "03 ";
                radioSettings.defaultRadio.frequency.second = "";
                radioSettings.defaultRadio.frequency.third = "";
                break;
            default:
                params105 += "00 ";
                break;
        }
        
        // 协议版本
        params105 += StringFormatter.format("%02x ", (byte) radioSettings.protocolConfig.protocolVersion);
        
        // 速率等级
        switch (radioSettings.protocolConfig.getSpeedLevel()) {
            // Only the Low speed level produces 6C; every other level produces 68.
            case Low:
                params105 += "6C ";
                break;
            default:
                params105 += "68 ";
                break;
        }
        
        // 31 字节
        String freq = radioSettings.defaultRadio.frequency.first;
        // The frequency text fills a fixed 31-byte field with one hex value per character and 00
        // padding. "438.125" gives 7 character bytes followed by 24 zero bytes, and characters
        // past index 30 are dropped.
        for (int i = 0; i < 31; ++i) {
            if (i < freq.length()) {
                params105 += StringFormatter.format("%02X ", (int) freq.charAt(i));
            } else {
                params105 += "00 ";
            }
        }
        
        // 16 字节
        String reconnect = radioSettings.defaultRadio.reconnectTimes;
        // The reconnect text uses the same fixed-width scheme, 16 bytes long. If the string is
        // null, length() throws a NullPointerException before any byte is added.
        for (int i = 0; i < 16; ++i) {
            if (i < reconnect.length()) {
                params105 += StringFormatter.format("%02X ", (int) reconnect.charAt(i));
            } else {
                params105 += "00 ";
            }
        }
        
        // 设备 ID (2 字节)
        byte[] deviceId = new byte[2];
        // The device id is narrowed to short, so only its low 16 bits are sent. The two bytes go
        // out in buffer order, index 0 then 1, unlike the reversed coordinate bytes.
        ByteConverter.writeShortLE((short) radioSettings.defaultRadio.deviceId, deviceId, 0);
        for (int i = 0; i < 2; ++i) {
            params105 += StringFormatter.format("%02x ", deviceId[i]);
        }
        
        // 网络配置
        String apn = radioSettings.defaultRadio.frequency.second;
        // An empty APN is replaced by "NO USR", which fills 6 of the 21 bytes and leaves 15 zero
        // bytes after it. A longer APN is cut at 21 characters.
        if (apn.isEmpty()) {
            apn = "NO USR";
        }
        for (int i = 0; i < 21; ++i) {
            if (i < apn.length()) {
                params105 += StringFormatter.format("%02X ", (int) apn.charAt(i));
            } else {
                params105 += "00 ";
            }
        }
        
        // The password gets the same rule: empty becomes "NO PWD" (6 bytes plus 15 zeros), and
        // anything past 21 characters is dropped.
        String password = radioSettings.defaultRadio.frequency.third;
        if (password.isEmpty()) {
            password = "NO PWD";
        }
        for (int i = 0; i < 21; ++i) {
            if (i < password.length()) {
                params105 += StringFormatter.format("%02X ", (int) password.charAt(i));
            } else {
                params105 += "00 ";
            }
        }
        
        // 时长编码
        switch (baseSettings.duration) {
            // Only the exact values 5000, 10000 and 15000 map to codes 01, 02 and 03. Any other
            // value, such as 7500 or 0, is sent as 00.
            case 5000:
                params105 += "01 ";
                break;
            case 10000:
                params105 += "02 ";
                break;
            case 15000:
                params105 += "03 ";
                break;
            default:
                params105 += "00 ";
                break;
        }
        
        // 基站 ID (2 字节)
        byte[] stationId = new byte[2];
        // stationId is converted by NumberUtils.toInt and narrowed to 16 bits, so a value of 70000
        // keeps only 4464 (70000 - 65536). Its bytes go out in buffer order.
        ByteConverter.writeShortLE((short) NumberUtils.toInt(baseSettings.stationId), stationId, 0);
        for (int i = 0; i < 2; ++i) {
            params105 += StringFormatter.format("%02x ", stationId[i]);
        }
        
        // buildKqCommand receives the command number as a byte, and 105 fits a signed byte
        // unchanged. The response header tells the sender which reply belongs to this item.
        cmd105.command = buildKqCommand((byte) 105, params105);
        cmd105.sendMode = 3;
        cmd105.waitMode = 9;
        cmd105.responseHeader = "@GEKQ105;";
        cmd105.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
        commandList.add(cmd105);
        
        // KQ099: 如果启用中继，设置点名
        if (baseSettings.repeatEnabled) {
            // The base password is sent as one unpadded hex value per character, so the parameter
            // length follows the text. An empty password yields an empty parameter string.
            String regCode = baseSettings.password;
            String regHex = "";
            for (int i = 0; i < regCode.length(); ++i) {
                regHex += StringFormatter.format("%02X ", (int) regCode.charAt(i));
            }
            
            CommandItem cmd099 = new CommandItem();
            cmd099.command = buildKqCommand((byte) 99, regHex);
            // This KQ099 uses sendMode 5 and waitMode 15, while the other KQ099 items built in
            // this class use 3 and 9.
            cmd099.sendMode = 5;
            cmd099.waitMode = 15;
            cmd099.responseHeader = "@GEKQ099;";
            cmd099.description = AppUtils.getStringRes(R.string.command_function_set_point_name);
            commandList.add(cmd099);
        }
        
        // KQ210: 获取所有输出
        CommandItem cmd210 = new CommandItem();
        // Command numbers above 127 are passed as negative bytes. Here -46 read unsigned is 210
        // (256 - 46), which matches the @GEKQ210; response header.
        cmd210.command = buildKqCommand((byte) -46, "");
        cmd210.sendMode = 3;
        cmd210.waitMode = 9;
        cmd210.responseHeader = "@GEKQ210;";
        cmd210.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commandList.add(cmd210);
        
        return commandList;
    }
    
    /**
     * 启动命令
     */
    @Override
    public ArrayList<CommandItem> getStartCommands() {
        // Three items with empty parameter strings, sent as KQ203, KQ210, KQ221 in that order. All
        // three reuse the same description resource.
        ArrayList<CommandItem> commandList = new ArrayList<>();
        
        // KQ203
        CommandItem cmd203 = new CommandItem();
        // -53 read as an unsigned byte is 203 (256 - 53), which matches @GEKQ203;.
        cmd203.command = buildKqCommand((byte) -53, "");
        cmd203.sendMode = 3;
        cmd203.waitMode = 9;
        cmd203.responseHeader = "@GEKQ203;";
        cmd203.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commandList.add(cmd203);
        
        // KQ210: 获取所有输出
        CommandItem cmd210 = new CommandItem();
        cmd210.command = buildKqCommand((byte) -46, "");
        cmd210.sendMode = 3;
        cmd210.waitMode = 9;
        cmd210.responseHeader = "@GEKQ210;";
        cmd210.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commandList.add(cmd210);
        
        // KQ221
        CommandItem cmd221 = new CommandItem();
        // -35 read as an unsigned byte is 221 (256 - 35), which matches @GEKQ221;.
        cmd221.command = buildKqCommand((byte) -35, "");
        cmd221.sendMode = 3;
        cmd221.waitMode = 9;
        cmd221.responseHeader = "@GEKQ221;";
        cmd221.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commandList.add(cmd221);
        
        return commandList;
    }
    
    /**
     * 构建静态参数指令集
     */
    @Override
    public ArrayList<CommandItem> buildStaticParameterCommands(RadioConfig radioConfig) {
        // The order is KQ100, KQ099, KQ210. Unlike the base builder, KQ099 is always included
        // here, even when the pin is empty and its parameter string is therefore empty.
        ArrayList<CommandItem> commandList = new ArrayList<>();
        
        // KQ100: 静态参数配置
        CommandItem cmd100 = new CommandItem();
        String params100 = "00 ";
        // reconnectTimes is narrowed to one byte, so values above 255 keep only their low 8 bits.
        params100 += StringFormatter.format("%02x ", (byte) radioConfig.reconnectTimes);
        
        // 天线高 (4 字节，逆序输出)
        byte[] heightBytes = new byte[4];
        // The antenna height is converted to a 4-byte float. It is emitted from index 3 down to 0,
        // reversing the order writeFloatLE stored, the same way KQ105 treats its coordinates.
        ByteConverter.writeFloatLE((float) radioConfig.antenna.getHeight(), heightBytes, 0);
        for (int i = 3; i >= 0; --i) {
            params100 += StringFormatter.format("%02X ", heightBytes[i]);
        }
        
        // 超时时间
        switch (radioConfig.timeout) {
            // The timeout uses the same coding as the KQ105 duration: 5000, 10000 and 15000 become
            // 01, 02 and 03, and anything else becomes 00.
            case 5000:
                params100 += "01 ";
                break;
            case 10000:
                params100 += "02 ";
                break;
            case 15000:
                params100 += "03 ";
                break;
            default:
                params100 += "00 ";
                break;
        }
        
        // 选项标志
        OptionFlags optionFlags = DeviceCommandManager.getInstance().optionFlags;
        params100 += optionFlags.isModeOne() ? "01 " : "00 ";
        params100 += optionFlags.active ? "01 " : "00 ";
        params100 += optionFlags.reverse ? "01 " : "00 ";
        // The last flag ends the parameter string and is written without a trailing space.
        params100 += optionFlags.visible ? "01" : "00";
        
        cmd100.command = buildKqCommand((byte) 100, params100);
        cmd100.sendMode = 3;
        cmd100.waitMode = 9;
        cmd100.responseHeader = "@GEKQ100;";
        cmd100.description = AppUtils.getStringRes(R.string.command_function_set_static_parameter);
        commandList.add(cmd100);
        
        // KQ099: 点名
        String pinCode = radioConfig.pin;
        String pinHex = "";
        // Each pin character becomes one hex value, with no fixed width and no padding.
        for (int i = 0; i < pinCode.length(); ++i) {
            pinHex += StringFormatter.format("%02X ", (int) pinCode.charAt(i));
        }
        
        CommandItem cmd099 = new CommandItem();
        cmd099.command = buildKqCommand((byte) 99, pinHex);
        cmd099.sendMode = 3;
        cmd099.waitMode = 9;
        cmd099.responseHeader = "@GEKQ099;";
        cmd099.description = AppUtils.getStringRes(R.string.command_function_set_point_name);
        commandList.add(cmd099);
        
        // KQ210: 获取所有输出
        CommandItem cmd210 = new CommandItem();
        cmd210.command = buildKqCommand((byte) -46, "");
        cmd210.sendMode = 3;
        cmd210.waitMode = 9;
        cmd210.responseHeader = "@GEKQ210;";
        cmd210.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commandList.add(cmd210);
        
        return commandList;
    }
    
    /**
     * 构建输出启用指令集
     */
    @Override
    public ArrayList<CommandItem> buildOutputEnableCommands() {
        // Returns a single KQ098 item with the one parameter byte 01. Unlike the other items here,
        // it gets no description.
        ArrayList<CommandItem> commandList = new ArrayList<>();
        
        // KQ098: 启用输出
        CommandItem cmd098 = new CommandItem();
        String params098 = "01";
        cmd098.command = buildKqCommand((byte) 98, params098);
        cmd098.sendMode = 3;
        cmd098.waitMode = 9;
        cmd098.responseHeader = "@GEKQ098;";
        commandList.add(cmd098);
        
        return commandList;
    }
    
    /**
     * 构建流动站配置指令集
     */
    @Override
    public ArrayList<CommandItem> getConfigCommands(AntennaHeightSettings antennaConfig, RadioSettings radioConfig) {
        // The link type picks the device-specific block, and KQ210 is always appended after it.
        // UHF, extended serial port and any unlisted type use KQ106. Network uses KQ104 with mode
        // 0 only when connectType is NTRIP, and KQ106 otherwise. ExtendSource uses KQ104 with mode
        // 3.
        ArrayList<CommandItem> commandList = new ArrayList<>();
        
        // 根据不同链类型生成不同的流程
        switch (radioConfig.linkType) {
            case UHF:
            case ExtendSerialPort:
                // KQ106 (+ KQ099)
                commandList.addAll(buildOutputConfigCommands(antennaConfig, radioConfig));
                break;
                
            case Network:
                if (radioConfig.defaultRadio.connectType == NtripConnectType.NTRIP) {
                    // NTRIP 模式：KQ104
                    commandList.addAll(buildRoverModeCommands(antennaConfig, radioConfig, 0));
                } else {
                    // 其他网络模式：KQ106 (+ KQ099)
                    commandList.addAll(buildOutputConfigCommands(antennaConfig, radioConfig));
                }
                break;
                
            case ExtendSource:
                // 外部数据源模式：KQ104
                commandList.addAll(buildRoverModeCommands(antennaConfig, radioConfig, 3));
                break;
                
            default:
                commandList.addAll(buildOutputConfigCommands(antennaConfig, radioConfig));
                break;
        }
        
        // KQ210: 获取所有输出
        CommandItem cmd210 = new CommandItem();
        cmd210.command = buildKqCommand((byte) -46, "");
        cmd210.sendMode = 3;
        cmd210.waitMode = 9;
        cmd210.responseHeader = "@GEKQ210;";
        cmd210.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commandList.add(cmd210);
        
        return commandList;
    }
    
    /**
     * 构建输出配置指令集 (KQ106)
     */
    private ArrayList<CommandItem> buildOutputConfigCommands(AntennaHeightSettings antennaConfig, RadioSettings radioConfig) {
        // Returns KQ106, followed by KQ099 only when antennaConfig.enabled is true, which is the
        // same flag written as the third parameter byte.
        ArrayList<CommandItem> commandList = new ArrayList<>();
        
        // KQ106: 输出配置
        CommandItem cmd106 = new CommandItem();
        // The fixed leading bytes are 00, the low byte of precision, the enabled flag, 00, the low
        // byte of the radio group, and two further 00 bytes.
        String params106 = "00 ";
        params106 += StringFormatter.format("%02x ", (byte) antennaConfig.precision);
        params106 += antennaConfig.enabled ? "01 " : "00 ";
        params106 += "00 ";
        params106 += StringFormatter.format("%02x ", (byte) radioConfig.defaultRadio.group);
        params106 += "00 ";
        params106 += "00 ";
        
        // 数据链类型
        switch (radioConfig.linkType) {
            // Network writes 00 and keeps the APN and password. UHF writes 01 and extended serial
            // port writes 02. Every other type also writes 01. All non-network cases blank the APN
            // and password on the caller's settings.
            case UHF:
                params106 += "01 ";
                radioConfig.defaultRadio.frequency.second = "";
                radioConfig.defaultRadio.frequency.third = "";
                break;
            case ExtendSerialPort:
                params106 += "02 ";
                radioConfig.defaultRadio.frequency.second = "";
                radioConfig.defaultRadio.frequency.third = "";
                break;
            case Network:
                params106 += "00 ";
                break;
            default:
                params106 += "01 ";
                radioConfig.defaultRadio.frequency.second = "";
                radioConfig.defaultRadio.frequency.third = "";
                break;
        }
        
        // The protocol version is narrowed to one byte, like the group and precision values above.
        params106 += StringFormatter.format("%02x ", (byte) radioConfig.protocolConfig.protocolVersion);
        
        // 速率等级
        switch (radioConfig.protocolConfig.getSpeedLevel()) {
            case Low:
                params106 += "6C ";
                break;
            default:
                params106 += "68 ";
                break;
        }
        
        // 31 字节
        String freqStr = radioConfig.defaultRadio.frequency.first;
        for (int i = 0; i < 31; ++i) {
            if (i < freqStr.length()) {
                params106 += StringFormatter.format("%02X ", (int) freqStr.charAt(i));
            } else {
                params106 += "00 ";
            }
        }
        
        // 16 字节
        String reconnect = radioConfig.defaultRadio.reconnectTimes;
        for (int i = 0; i < 16; ++i) {
            if (i < reconnect.length()) {
                params106 += StringFormatter.format("%02X ", (int) reconnect.charAt(i));
            } else {
                params106 += "00 ";
            }
        }
        
        // 设备 ID (2 字节)
        byte[] deviceId = new byte[2];
        ByteConverter.writeShortLE((short) radioConfig.defaultRadio.deviceId, deviceId, 0);
        for (int i = 0; i < 2; ++i) {
            params106 += StringFormatter.format("%02x ", deviceId[i]);
        }
        
        // label (13 字节)
        String label = radioConfig.defaultRadio.label;
        // The label fills a 13-byte field with the same truncate-or-pad rule as the other text
        // fields. KQ105 and KQ104 carry no such field.
        for (int i = 0; i < 13; ++i) {
            if (i < label.length()) {
                params106 += StringFormatter.format("%02X ", (int) label.charAt(i));
            } else {
                params106 += "00 ";
            }
        }
        
        // 网络配置
        String apn = radioConfig.defaultRadio.frequency.second;
        if (apn.isEmpty()) {
            apn = "NO USR";
        }
        // After the blanking above, non-network links always send "NO USR" here, and only Network
        // can send a real APN.
        for (int i = 0; i < 21; ++i) {
            if (i < apn.length()) {
                params106 += StringFormatter.format("%02X ", (int) apn.charAt(i));
            } else {
                params106 += "00 ";
            }
        }
        
        String password = radioConfig.defaultRadio.frequency.third;
        if (password.isEmpty()) {
            password = "NO PWD";
        }
        for (int i = 0; i < 21; ++i) {
            if (i < password.length()) {
                params106 += StringFormatter.format("%02X ", (int) password.charAt(i));
            } else {
                params106 += "00 ";
            }
        }
        
        // 设备波特率
        switch (radioConfig.serialConfig.baudRate) {
            // Only 19200, 38400 and 115200 have codes 01, 02 and 03. Any other rate, such as 9600,
            // is sent as 00.
            case 19200:
                params106 += "01";
                break;
            case 38400:
                params106 += "02";
                break;
            case 115200:
                params106 += "03";
                break;
            default:
                params106 += "00";
                break;
        }
        
        // 时长编码
        int debugTimeCode = 0;
        // antennaConfig.duration is coded like the base duration. For example, 10000 gives
        // debugTimeCode 2, which is appended as "02 ".
        switch (antennaConfig.duration) {
            case 5000:
                debugTimeCode = 1;
                break;
            case 10000:
                debugTimeCode = 2;
                break;
            case 15000:
                debugTimeCode = 3;
                break;
            default:
                debugTimeCode = 0;
                break;
        }
        params106 += StringFormatter.format("%02x ", (byte) debugTimeCode);
        
        cmd106.command = buildKqCommand((byte) 106, params106);
        // KQ106 and KQ104 use sendMode 10 and waitMode 30, larger than the 3 and 9 used by most
        // items in this class.
        cmd106.sendMode = 10;
        cmd106.waitMode = 30;
        cmd106.responseHeader = "@GEKQ106;";
        cmd106.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
        commandList.add(cmd106);
        
        // KQ099: 启用时设置点名
        if (antennaConfig.enabled) {
            // The point name comes from antennaConfig.code, one hex value per character with no
            // padding.
            String cmName = antennaConfig.code;
            String cmHex = "";
            for (int i = 0; i < cmName.length(); ++i) {
                cmHex += StringFormatter.format("%02X ", (int) cmName.charAt(i));
            }
            
            CommandItem cmd099 = new CommandItem();
            cmd099.command = buildKqCommand((byte) 99, cmHex);
            cmd099.sendMode = 3;
            cmd099.waitMode = 9;
            cmd099.responseHeader = "@GEKQ099;";
            cmd099.description = AppUtils.getStringRes(R.string.command_function_set_point_name);
            commandList.add(cmd099);
        }
        
        return commandList;
    }
    
    /**
     * 构建流动站模式指令集 (KQ104)
     * @param mode 模式编号: 0 = NTRIP 网络, 3 = 外部数据源
     */
    private ArrayList<CommandItem> buildRoverModeCommands(AntennaHeightSettings antennaConfig, RadioSettings radioConfig, int mode) {
        // Builds a single KQ104 item. The mode byte follows the fixed leading bytes, and
        // getConfigCommands passes 0 for NTRIP network and 3 for ExtendSource.
        ArrayList<CommandItem> commandList = new ArrayList<>();
        
        // KQ104: 流动站模式配置
        CommandItem cmd104 = new CommandItem();
        // The leading bytes are 00, the low byte of precision, the fixed sequence 01 01 01 00, and
        // then the mode.
        String params104 = "00 ";
        params104 += StringFormatter.format("%02x ", (byte) antennaConfig.precision);
        params104 += "01 01 01 00 ";
        params104 += StringFormatter.format("%02x ", (byte) mode);
        
        // 31 字节
        String freqStr = radioConfig.defaultRadio.frequency.first;
        for (int i = 0; i < 31; ++i) {
            if (i < freqStr.length()) {
                params104 += StringFormatter.format("%02X ", (int) freqStr.charAt(i));
            } else {
                params104 += "00 ";
            }
        }
        
        // 16 字节
        String reconnect = radioConfig.defaultRadio.reconnectTimes;
        for (int i = 0; i < 16; ++i) {
            if (i < reconnect.length()) {
                params104 += StringFormatter.format("%02X ", (int) reconnect.charAt(i));
            } else {
                params104 += "00 ";
            }
        }
        
        // 设备 ID (2 字节)
        byte[] deviceId = new byte[2];
        ByteConverter.writeShortLE((short) radioConfig.defaultRadio.deviceId, deviceId, 0);
        for (int i = 0; i < 2; ++i) {
            params104 += StringFormatter.format("%02x ", deviceId[i]);
        }
        
        // 21 字节
        String radioLabel = radioConfig.defaultRadio.autoRetry;
        // autoRetry fills a 21-byte field; longer text is truncated and shorter text is
        // zero-padded.
        for (int i = 0; i < 21; ++i) {
            if (i < radioLabel.length()) {
                params104 += StringFormatter.format("%02X ", (int) radioLabel.charAt(i));
            } else {
                params104 += "00 ";
            }
        }
        
        // 21 字节，固定为空
        String netLabel = "";
        // netLabel is empty, so the loop always writes 21 zero bytes here.
        for (int i = 0; i < 21; ++i) {
            if (i < netLabel.length()) {
                params104 += StringFormatter.format("%02X ", (int) netLabel.charAt(i));
            } else {
                params104 += "00 ";
            }
        }
        
        // 21 字节
        String serialLabel = radioConfig.defaultRadio.pin;
        // The pin text fills the next 21-byte field under the same rule.
        for (int i = 0; i < 21; ++i) {
            if (i < serialLabel.length()) {
                params104 += StringFormatter.format("%02X ", (int) serialLabel.charAt(i));
            } else {
                params104 += "00 ";
            }
        }
        
        // 21 字节
        String toolLabel = radioConfig.defaultRadio.timeout;
        // The timeout text is sent as characters in a 21-byte field, not coded like the numeric
        // durations elsewhere.
        for (int i = 0; i < 21; ++i) {
            if (i < toolLabel.length()) {
                params104 += StringFormatter.format("%02X ", (int) toolLabel.charAt(i));
            } else {
                params104 += "00 ";
            }
        }
        
        // 21 字节
        String apn = radioConfig.defaultRadio.frequency.second;
        // This builder never blanks the APN or password itself. The values sent are whatever the
        // caller's settings hold, including fields already blanked by an earlier builder call on
        // the same object, which then appear as "NO USR" and "NO PWD".
        if (apn.isEmpty()) {
            apn = "NO USR";
        }
        for (int i = 0; i < 21; ++i) {
            if (i < apn.length()) {
                params104 += StringFormatter.format("%02X ", (int) apn.charAt(i));
            } else {
                params104 += "00 ";
            }
        }
        
        // password (21 字节)
        String password = radioConfig.defaultRadio.frequency.third;
        if (password.isEmpty()) {
            password = "NO PWD";
        }
        for (int i = 0; i < 21; ++i) {
            if (i < password.length()) {
                params104 += StringFormatter.format("%02X ", (int) password.charAt(i));
            } else {
                params104 += "00 ";
            }
        }
        
        // 设备波特率
        switch (radioConfig.serialConfig.baudRate) {
            // The baud rate coding matches KQ106: 19200, 38400 and 115200 become 01, 02 and 03,
            // and any other value becomes 00.
            case 19200:
                params104 += "01";
                break;
            case 38400:
                params104 += "02";
                break;
            case 115200:
                params104 += "03";
                break;
            default:
                params104 += "00";
                break;
        }
        
        cmd104.command = buildKqCommand((byte) 104, params104);
        cmd104.sendMode = 10;
        cmd104.waitMode = 30;
        cmd104.responseHeader = "@GEKQ104;";
        cmd104.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
        commandList.add(cmd104);
        
        return commandList;
    }
    
    /**
     * Always returns true for this board type.
     */
    @Override
    public boolean isEnabledJ() {
        return true;
    }

    /**
     * Reports TYPE_COMMAND_KQGEO_M8 as the command type these builders produce.
     */
    @Override
    public CommandType getType() {
        return CommandType.TYPE_COMMAND_KQGEO_M8;
    }
}
