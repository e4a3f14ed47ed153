/*
 * Adds version-reply parsing, tilt support, a parse type, default correction sources and a short
 * details view on top of its parent receiver command set. sendCommand copies fields of a version
 * reply into deviceInfo. fillDeviceDetails later shows three of those fields, so they keep their
 * prior values until such a reply has been handled.
 */
package com.melvilor.device.command;

import com.singular.survey.R;
import com.melvilor.base.AppId;
import com.melvilor.base.AppUtils;
import com.melvilor.software.settings.CorsParamConfig;
import app.device.config.NamedOption;

import java.util.ArrayList;

// Unicore命令集
public class UnicoreCommand extends UnknownReceiverCommand {

    @Override
    // 自动捕捉接收机返回参数信息
    public void sendCommand(String command)
    {
        // indexOf(...) == 0 means the reply starts with the header; any other command string is
        // ignored here.
        if(command.indexOf("#VERSIONA") == 0)
        {
            // 解析#VERSIONA应答
            sharedState.split(command, ";");
            // Item 1, the part after the first ';', is kept in key before the second split reuses
            // sharedState and replaces these items.
            String key = sharedState.getItem(1);
            // Quotes are stripped and the body is split at commas; items 0, 1, 3 and 4 are read
            // below.
            sharedState.split(key.replace("\"", ""), ",");

            deviceInfo.dataFormat = sharedState.getItem(1);

            String strValue = sharedState.getItem(3);
            // Item 3 is divided at its first dash only when the dash comes after position 0. For
            // example, "AB-CD-1" gives receiverType "AB" and stationName "CD-1"; otherwise both
            // fields keep their values.
            if (strValue.indexOf('-') > 0) {
                deviceInfo.receiverType = strValue.substring(0, strValue.indexOf('-'));
                deviceInfo.stationName = strValue.substring(strValue.indexOf('-') + 1);
            }

            deviceInfo.outputSettings.oemModel = sharedState.getItem(0);
            deviceInfo.outputSettings.oemSerial = sharedState.getItem(4);
        }
    }

    @Override
    // 获取原始数据电文解析类型
    public ParseType getParseType() {
        return ParseType.PARSE_TYPE_UNICORE;
    }

    @Override
    public boolean isTiltCapable() {
        return true;
    }

    @Override
    public void initDefaults() {
        super.initDefaults();

        if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_PING_GIS) {
            // The CORS address, port and mount point are rewritten only when the address or port
            // differs, so a custom mount point with the expected address and port is kept.
            if (!CorsParamConfig.getInstance().getIp().equals("sdk.pnt.10086.cn") || CorsParamConfig.getInstance().getPort() != 8001) {
                CorsParamConfig.getInstance().setIp("sdk.pnt.10086.cn");
                CorsParamConfig.getInstance().setPort(8001);
                CorsParamConfig.getInstance().setMountPoint("RTCM33_GRCEJ");
            }
        }

        // Cleared first so that repeated calls leave exactly two sources, with ids 1 and 2.
        sourceList.clear();
        sourceList.add(new NamedOption("B2b", 1));
        sourceList.add(new NamedOption("E6-has", 2));
    }

    @Override
    // 接收机基本信息的显示
    public boolean fillDeviceDetails(ArrayList<String> arrayListParaName, ArrayList<String> arrayListParaValue) {
        arrayListParaName.clear();
        arrayListParaValue.clear();

        arrayListParaName.add(AppUtils.getStringRes(R.string.label_detail_device_info_serial));
        arrayListParaValue.add(deviceInfo.stationName);

        // This label is a literal rather than a string resource.
        arrayListParaName.add("PN");
        arrayListParaValue.add(deviceInfo.receiverType);

        arrayListParaName.add(AppUtils.getStringRes(R.string.label_detail_device_info_firmware_version));
        arrayListParaValue.add(deviceInfo.dataFormat);

        return true;
    }

}
