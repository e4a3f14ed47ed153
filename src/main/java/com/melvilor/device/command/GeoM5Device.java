/*
 * Adapts the generic GNSS receiver command handler to one receiver model. It reports its own parse
 * type and seeds model, data-link and correction-format defaults on top of the parent's. It builds
 * paired title and value rows for a detail screen and fills a parameter map with fixed literal
 * values. initDefaults must call the parent first so that its own assignments take precedence.
 * parseModel refines the model name and then hands the same reply on to the parent. Both defaults
 * and parsed values live in the inherited deviceInfo and workState objects.
 */
package com.melvilor.device.command;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.software.SoftwareLicense;

import app.device.config.DataLinkType;
import app.device.config.WorkMode2;

import java.util.ArrayList;
import java.util.Map;

public class GeoM5Device extends  GnssReceiverCommandHandler
{
    @Override
    public ParseType getParseType()
    {
        return ParseType.PARSE_TYPE_GEO_M5;
    }

    @Override
    public void initDefaults()
    {
        // The parent defaults run first, so every assignment below overrides or extends what the
        // parent set rather than being overwritten by it.
        super.initDefaults();

        // This name is kept whenever parseModel later finds no valid name in a reply; height,
        // accuracy and coordinates start at zero.
        deviceInfo.modelInfo.name = "M5";
        deviceInfo.modelInfo.height = 0.0;
        deviceInfo.modelInfo.accuracy = 0.0;
        deviceInfo.modelInfo.longitude = 0.0;
        deviceInfo.modelInfo.latitude = 0.0;

        // A fresh list replaces whatever the parent assigned, so exactly three link types are
        // offered: None, Network and ExtendSource.
        workState.connection.supportedLinks = new ArrayList<DataLinkType>();
        workState.connection.supportedLinks.add(DataLinkType.None);
        workState.connection.supportedLinks.add(DataLinkType.Network);
        workState.connection.supportedLinks.add(DataLinkType.ExtendSource);

        ntripTypeNames = "NTRIP";
        // The shared list is cleared before refilling, so repeated calls leave exactly five
        // entries instead of piling up duplicates.
        AppContext2.rtcmTypeList.clear();
        // The pipe is escaped because split takes a regular expression, and a bare | would split
        // between every character; the result is RTCM30, RTCM32, RTCM23, CMR+ and DGPS.
        String[] text_buffer = "RTCM30|RTCM32|RTCM23|CMR+|DGPS".toUpperCase().trim().split("\\|");
        for (int j = 0; j < text_buffer.length; j++)
        {
            AppContext2.rtcmTypeList.add(text_buffer[j]);
        }

        workState.connection.defaultRadio.mountpoint = "";
    }

    @Override
    public boolean fillDeviceDetails(ArrayList<String> titleList, ArrayList<String> contentList)
    {
        // Both lists are cleared and then grown in lockstep, so index i of titleList always labels
        // index i of contentList. The result has five rows, plus one in Base or Rover mode and one
        // more when the link is Network. The method always returns true.
        titleList.clear();
        contentList.clear();
        titleList.add(AppUtils.getStringRes(R.string.label_detail_device_info_serial));
        contentList.add(deviceInfo.serial);
        titleList.add(AppUtils.getStringRes(R.string.label_detail_device_info_firmware_version));
        contentList.add(deviceInfo.firmwareVersion);
        titleList.add(AppUtils.getStringRes(R.string.label_detail_device_info_oem_serial));
        contentList.add(deviceInfo.oemInfo.serial);
        titleList.add(AppUtils.getStringRes(R.string.label_detail_device_info_oem_version));
        contentList.add(deviceInfo.oemInfo.version);
        // The current-link row is left out in any mode other than Base or Rover.
        if (workState.workMode == WorkMode2.Base || workState.workMode == WorkMode2.Rover)
        {
            titleList.add(AppUtils.getStringRes(R.string.label_detail_device_info_current_datalink));
            contentList.add(workState.connection.linkType.getLabel());
        }
        // This check is independent of the mode check, so the network status row appears whenever
        // the link is Network, even in a mode that hid the link row.
        if (workState.connection.linkType == DataLinkType.Network)
        {
            titleList.add(AppUtils.getStringRes(R.string.label_detail_network_info_status_code));
            contentList.add(workState.connection.defaultRadio.networkState);
        }
        titleList.add(AppUtils.getStringRes(R.string.label_detail_device_info_battery_power));
        contentList.add(getBatteryLevelText());

        return true;
    }

    @Override
    public void onParameters(Map<String, String> map)
    {
        // The map is cleared and refilled only with literals; nothing here reads deviceInfo or
        // workState, so the values do not follow the connected device. A key put twice keeps its
        // later value.
        map.clear();
        map.put("DEVICE.INFO.SERIAL",           SoftwareLicense.getInstance().getProductName());
        map.put("DEVICE.INFO.MODEL",            "M5II");
        map.put("DEVICE.INFO.HARDWARE_VER",     "M2II-V1.0");
        map.put("DEVICE.AVAILABLE_SYS_MODE",    "ROVER|BASE");

        map.put("DEVICE.INFO.FIRMWARE_VER",     "1.0.20190412");
        map.put("DEVICE.INFO.HARDWARE_VER",     "M2II-V1.0");
        map.put("DEVICE.POWER_LEVEL",           "52");
        map.put("DEVICE.POWER_SOURCE",          "BATTERY");
        map.put("DEVICE.SYS_MODE",              "ROVER");
        map.put("DEVICE.CUR_DATALINK",          "NETWORK");
        map.put("DEVICE.TIMEZONE",              "8");
        map.put("DEVICE.POS_PRECISION",         "HIGH");

        // 网络模式
        map.put("DEVICE.WIFI.MODE",             "MASTER");
        map.put("DEVICE.WIFI.SSID",             "Survey_office");
        map.put("DEVICE.WIFI.LIST",             "");
        map.put("DEVICE.WIFI.PASS",             "WIFI_PASSWORD");
        map.put("DEVICE.WIFI.DHCP",             "0");
        map.put("DEVICE.WIFI.IP",               "");
        map.put("DEVICE.WIFI.MASK",             "");
        map.put("DEVICE.WIFI.GATEWAY",          "");

        map.put("NETWORK.APN",                  "CMNET");
        map.put("NETWORK.APNUSER",              "");
        map.put("NETWORK.APNPASS",              "");
        map.put("NETWORK.ADDR",                 "203.0.113.10");
        map.put("NETWORK.PORT",                 "6070");
        map.put("NETWORK.MOUNTPOINT",           "M220451800033");
        map.put("NETWORK.MOUNTPOINTUSERPASS",   "USERNAME|PASSWORD");
        map.put("NETWORK.STATUS",               "0434");
        map.put("NETWORK.SIGNAL_LEVEL",         "034");
        map.put("NETWORK.UPLOADGGA",            "10");

        map.put("PORTS.REMOTE.ENABLED",         "0");
        map.put("PORTS.REMOTE.ADDR",            "192.168.10.1");
        map.put("PORTS.REMOTE.PORT",            "2015");
        map.put("PORTS.REMOTE.ACCOUNT",         "test");
        map.put("PORTS.REMOTE.PASSWORD",        "");
        map.put("PORTS.REMOTE.UPLOAD",          "0");

        //GPS Info
        map.put("GPS.INFO.SERIAL",              "2310409000020-GH1201182502371");
        map.put("GPS.INFO.HARDWARE_VER",        "UM4B0");
        map.put("GPS.INFO.FIRMWARE_VER",        "R2.00Build");
        map.put("GPS.BASE.POSITION",            "SINGLE");
        map.put("GPS.BASE.DIFF_TYPE",           "RTCM32");
        map.put("GPS.GPS",                      "ENABLE");
        map.put("GPS.BEIDOU",                   "ENABLE");
        map.put("GPS.GLONASS",                  "ENABLE");
        map.put("GPS.GALILEO",                  "ENABLE");
        map.put("GPS.OBSERVE",                  "ENABLE");
    }

    @Override
    protected boolean parseModel(final String modelText)
    {
        // The model name is field 4 of the comma separated reply; it is used only when valid,
        // otherwise the name set in initDefaults stays.
        String text = splitField(modelText, 4, ",");
        if(isValidText(text))
        {
            deviceInfo.modelInfo.name = text;
        }

        // The parent receives the full reply text, not the extracted field.
        return super.parseModel(modelText);
    }
}
