/*
 * Extends an NTRIP command set with command items for start, rover and base setup. Each method
 * takes the list from its superclass and appends items. Each item holds a framed command, a wait
 * mode, a timeout, the expected reply header and a display label. Payloads are built as
 * space-separated hex-byte strings and framed by buildFrame or buildHexFrame. getBaseCommands also
 * writes the chosen base configuration into the shared work state and saves it.
 */
package com.melvilor.device.command;

import app.device.config.AntennaHeightSettings;
import app.device.config.BaseSettings;
import app.device.config.RadioSettings;
import app.device.config.ReceiverProfile;
import app.device.config.WorkMode2;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.device.setting.DeviceConfigManager;

import java.util.ArrayList;

// A8命令集
public class ZhdA8Command extends NtripCommand {

    @Override
    // 获取流动站命令集
    public ArrayList<CommandItem> getRoverCommands(AntennaHeightSettings antennaHeightSetting, RadioSettings radioSetting) {
        // Starts from the superclass's rover list, so these three items come after its items.
        ArrayList<CommandItem> receiverCommandArrayList = super.getRoverCommands(antennaHeightSetting, radioSetting);

        CommandItem commandItem1 = new CommandItem();
        // precision is written as two upper-case hex digits after a fixed 0A byte; for example,
        // precision 15 gives "0A 0F ".
        String strInputValue = TextFormat.format2("0A %02X ", antennaHeightSetting.precision);
        commandItem1.command = buildFrame("FJ", strInputValue);
        commandItem1.waitMode = 3;
        commandItem1.timeout = 9;
        commandItem1.responseHeader = "@GEFJ";
        commandItem1.description = AppUtils.getStringRes(R.string.command_function_set_cut_off_angle);
        receiverCommandArrayList.add(commandItem1);

        // 电文输出配置
        strInputValue = "07 08 FF 01 00 00 00 00 00 00 ";
        strInputValue += "01 08 05 00 63 00 00 01 00 00 ";
        strInputValue += "02 06 01 04 00 00 00 00 ";
        strInputValue += "17 04 00 00 00 00 ";
        strInputValue += "08 0C 00 00 00 00 00 00 00 00 00 00 00 00 ";


        CommandItem commandItem2 = new CommandItem();
        // Uses frame type 100 with a fixed seven-byte prefix. This item allows a timeout of 30,
        // while the other items here use 9.
        commandItem2.command = buildHexFrame((byte) 100, "00 00 00 03 00 01 00 " + strInputValue);
        commandItem2.waitMode = 3;
        commandItem2.timeout = 30;
        commandItem2.responseHeader = "@GEOK";
        commandItem2.description = AppUtils.getStringRes(R.string.command_function_set_bestPosa_output);
        receiverCommandArrayList.add(commandItem2);

        CommandItem commandItem3 = new CommandItem();
        // 电文输出配置
        strInputValue = "07 08 FF 00 00 00 00 00 00 00 ";
        strInputValue += "07 08 06 00 03 00 00 00 00 00 ";
        strInputValue += "07 08 08 00 03 00 00 00 00 00 ";
        strInputValue += "07 08 12 00 05 00 00 00 00 00 ";
        strInputValue += "07 08 26 00 03 00 00 00 00 00 ";
        strInputValue += "07 08 0D 00 03 00 00 00 00 00 ";
        strInputValue += "07 08 0C 00 03 00 00 00 00 00 ";
        strInputValue += "07 08 29 00 03 00 00 00 00 00 ";

        // Same frame type and prefix as the previous item but a different output table, identical
        // to the one sent by getStartCommands.
        commandItem3.command = buildHexFrame((byte) 100, "00 00 00 03 00 01 00 " + strInputValue);
        commandItem3.waitMode = 3;
        commandItem3.timeout = 9;
        commandItem3.responseHeader = "@GEOK";
        commandItem3.description = AppUtils.getStringRes(R.string.command_function_set_bestPosa_output);
        receiverCommandArrayList.add(commandItem3);


        return receiverCommandArrayList;
    }

    @Override
    // 获取该类命令集的标示类型
    public CommandType getType() {
        return CommandType.TYPE_COMMAND_ZHD_A8;
    }

    @Override
    // 获取启动命令集
    public ArrayList<CommandItem> getStartCommands() {
        // Appends an FJ frame with an empty payload, then the same output table as the last rover
        // item, both after the superclass's start items.
        ArrayList<CommandItem> receiverCommandArrayList = super.getStartCommands();

        CommandItem commandItem1 = new CommandItem();
        commandItem1.command = buildFrame("FJ", "");
        commandItem1.waitMode = 3;
        commandItem1.timeout = 9;
        commandItem1.responseHeader = "@GEFJ";
        commandItem1.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        receiverCommandArrayList.add(commandItem1);


        CommandItem commandItem2 = new CommandItem();
        // 电文输出配置
        String strInputValue = "07 08 FF 00 00 00 00 00 00 00 ";
        strInputValue += "07 08 06 00 03 00 00 00 00 00 ";
        strInputValue += "07 08 08 00 03 00 00 00 00 00 ";
        strInputValue += "07 08 12 00 05 00 00 00 00 00 ";
        strInputValue += "07 08 26 00 03 00 00 00 00 00 ";
        strInputValue += "07 08 0D 00 03 00 00 00 00 00 ";
        strInputValue += "07 08 0C 00 03 00 00 00 00 00 ";
        strInputValue += "07 08 29 00 03 00 00 00 00 00 ";

        commandItem2.command = buildHexFrame((byte) 100, "00 00 00 03 00 01 00 " + strInputValue);
        commandItem2.waitMode = 3;
        commandItem2.timeout = 9;
        commandItem2.responseHeader = "@GEOK";
        commandItem2.description = AppUtils.getStringRes(R.string.command_function_set_bestPosa_output);
        receiverCommandArrayList.add(commandItem2);

        return receiverCommandArrayList;
    }

    @Override
    // 获取基准站命令集
    public ArrayList<CommandItem> getBaseCommands(BaseSettings baseSetting, RadioSettings radioSetting) {
        ArrayList<CommandItem> receiverCommandArrayList = super.getBaseCommands(baseSetting, radioSetting);

        // 按数据格式选择电文配置
        String strInputValue = baseSetting.dataFormat.equalsIgnoreCase("CMR") ?
                "07 08 FF 01 00 00 00 00 00 00 07 08 02 01 03 00 02 00 00 00 " : baseSetting.dataFormat.equalsIgnoreCase("RTCM23") ?
                "07 08 FF 01 00 00 00 00 00 00 07 08 03 01 03 00 09 00 00 00 " : baseSetting.dataFormat.equalsIgnoreCase("RTCM30") ?
                "07 08 FF 01 00 00 00 00 00 00 07 08 03 01 03 00 21 00 00 00 " : "07 08 FF 01 00 00 00 00 00 00 07 0C 03 01 03 00 31 00 00 00 ";

        strInputValue += "03 25 00 00 00 00 00 00 00 00 00 00 ";
        // 基准站坐标，经纬度转为弧度
        byte[] buffer = new byte[8];
        // Latitude and longitude are converted from degrees to radians (30 degrees becomes about
        // 0.5236). Each is then written as an 8-byte big-endian double and appended as hex pairs.
        ByteUtils.writeDoubleBE(baseSetting.baseCoord.getLatitude() * Math.PI / 180.0, buffer, 0);
        for (int i = 0; i < 8; ++i)
            strInputValue += TextFormat.format2("%02X ", buffer[i]);
        ByteUtils.writeDoubleBE(baseSetting.baseCoord.getLongitude() * Math.PI / 180.0, buffer, 0);
        for (int i = 0; i < 8; ++i)
            strInputValue += TextFormat.format2("%02X ", buffer[i]);
        // Altitude goes in unconverted. buffer is reused, but each write fills all 8 bytes, so
        // nothing from the previous coordinate remains.
        ByteUtils.writeDoubleBE(baseSetting.baseCoord.getAltitude(), buffer, 0);
        for (int i = 0; i < 8; ++i)
            strInputValue += TextFormat.format2("%02X ", buffer[i]);
        strInputValue += "00 00 00 ";

        strInputValue += "01 08 0A 00 63 00 00 01 00 00 ";
        strInputValue += "02 06 01 04 00 00 00 00 ";
        strInputValue += "17 04 00 00 00 01 ";
        strInputValue += "08 0C 00 00 00 00 00 00 00 00 00 00 00 00 ";


        CommandItem commandItem1 = new CommandItem();
        // The whole base payload goes in one frame, with the longer timeout of 30.
        commandItem1.command = buildHexFrame((byte) 100, "00 00 00 03 00 01 00 " + strInputValue);
        commandItem1.waitMode = 3;
        commandItem1.timeout = 30;
        commandItem1.responseHeader = "@GEOK";
        commandItem1.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
        receiverCommandArrayList.add(commandItem1);

        // 根据目前输入的配置充实接收机描述信息
        ReceiverProfile profile = new ReceiverProfile();
        // The profile starts as a copy of the shared work state, so any field not set below keeps
        // its current value.
        profile.copyFrom(DeviceCommandBase.getInstance().workState);
        // The mode is forced to Base, and the base and radio settings replace the copied ones. The
        // result then overwrites the shared work state and is saved under the current station
        // name, so building this list alone changes and persists state.
        profile.workMode = WorkMode2.Base;
        profile.baseSetting.copyFrom(baseSetting);
        profile.connection.copyFrom(radioSetting);

        // 记录当前工作状态
        DeviceCommandBase.getInstance().workState.copyFrom(profile);

        // 保存最终配置
        DeviceConfigManager.getInstance().saveGeoConfig(DeviceCommandBase.getInstance().deviceInfo.stationName, profile);

        // The returned list holds the superclass's base items followed by the single base-mode
        // frame.
        return receiverCommandArrayList;
    }

}
