/*
 * Defines one receiver type's fixed capabilities and defaults: the link, raw-data and parse types,
 * radio power levels, NTRIP and data-link choices, survey start modes, and the rows shown in its
 * device details. initDefaults runs the base defaults first and then replaces the refresh
 * settings, station name, PIN, message formats, radio frequencies and radio protocol list. Each
 * list getter builds a new list in a fixed order. getNtripTypes and getLinkTypes ignore their mode
 * argument.
 */
package com.melvilor.device.command;

import app.device.config.DataLinkType;
import app.device.config.PowerLevel2;
import app.device.config.BaseStartMode;
import app.device.config.ProtocolInfo;
import app.device.config.WorkMode2;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.device.ntrip.NtripConnectType;
import com.melvilor.software.settings.DeviceConnectConfig;
import com.melvilor.software.settings.SoftwareSettings;

import java.util.ArrayList;

public class HiTargetCommand2 extends DeviceCommandBase {
    /**
     * Both this and defaultDelay are reset in initDefaults, so any value changed at runtime is lost on
     * the next initialisation.
     */
    private int pollInterval = 100;

    private double defaultDelay = -1;

    @Override
    // 定义接收机连接类型
    public DeviceType getPrimaryLinkType() {
        return DeviceType.TYPE_HI_TARGET;
    }

    public int getPollInterval() {
        return pollInterval;
    }

    public double getDefaultDelay() {
        return defaultDelay;
    }

    @Override
    public ArrayList<PowerLevel2> getRadioPowerLevels() {
        // Builds a new list on each call, so callers may change it freely; the levels come in the
        // order Low, Medium, High.
        ArrayList<PowerLevel2> satelliteInfoList = new ArrayList<PowerLevel2>();
        satelliteInfoList.add(PowerLevel2.Low);
        satelliteInfoList.add(PowerLevel2.Medium);
        satelliteInfoList.add(PowerLevel2.High);

        return satelliteInfoList;
    }

    @Override
    // 获取原始数据接收机类型
    public DeviceType3 getFmiType() {
        return DeviceType3.TYPE_HI_TARGET;
    }

    @Override
    // 获取原始数据电文解析类型
    public ParseType getParseType() {
        return ParseType.PARSE_TYPE_HI_TARGET_SDK;
    }

    @Override
    public void initDefaults() {
        // This call must stay first: every assignment below relies on running after the base
        // defaults, so that its value is the one that remains.
        super.initDefaults();

        // The refresh settings are fixed here, after super.initDefaults(), so they override whatever the
        // base class set.
        deviceInfo.outputSettings.refreshInterval = 10;
        deviceInfo.outputSettings.refreshMode = 1;

        // The station name starts as the Bluetooth name from the connection config;
        // fillDeviceDetails shows it as the serial row.
        deviceInfo.stationName = DeviceConnectConfig.getInstance().getBluetoothName();

        this.workState.staticSetting.pin = "AUTO";

        defaultDelay = -1.0;
        pollInterval = 100;

        // Cleared first so that repeated initialisation does not append duplicate formats.
        messageList.clear();
        // split takes a regex, so the pipe is escaped; the literal yields three entries, RTCM30,
        // RTCM32 and CMR, in that order, and the upper-casing and trim leave it unchanged.
        String[] stringField = "RTCM30|RTCM32|CMR".toUpperCase().trim().split("\\|");
        for (int i = 0; i < stringField.length; ++i)
            messageList.add(stringField[i]);

        String channelListString = SoftwareSettings.getInstance().getDefaultFrequencyString();
        // An empty saved string falls back to eight built-in channels; the saved string must be
        // non-null, since isEmpty is called on it.
        if (channelListString.isEmpty()) {
            channelListString = "463.125|464.125|465.125|466.125|463.625|464.625|465.625|466.625";
        }
        // The chosen string, saved or built-in, is passed to parseFrequencies in the same
        // pipe-separated form.
        this.workState.connection.protocolConfig.parseFrequencies(channelListString);

        // Rebuilt from scratch each time; the ten radio protocols get ids 1 to 10 in list order.
        channelList.clear();
        channelList.add(new ProtocolInfo("HI_TARGET_19200", 1));
        channelList.add(new ProtocolInfo("HI_TARGET_9600", 2));
        channelList.add(new ProtocolInfo("TT450S", 3));
        channelList.add(new ProtocolInfo("TRIMTALK_450S", 4));
        channelList.add(new ProtocolInfo("TRIMMARK_3", 5));
        channelList.add(new ProtocolInfo("SOUTH_19200", 6));
        channelList.add(new ProtocolInfo("SOUTH_9600", 7));
        channelList.add(new ProtocolInfo("TRANSEOT", 8));
        channelList.add(new ProtocolInfo("SATEL_3AS_25", 9));
        channelList.add(new ProtocolInfo("SATEL_3AS_12_5", 10));
    }

    @Override
    public ArrayList<NtripConnectType> getNtripTypes(WorkMode2 mode)
    {
        // 用于获取基准站及流动站链接CORS服务器的链接协议类型
        ArrayList<NtripConnectType> ntripConnectTypes = new ArrayList<NtripConnectType>();

        // Only NTRIP is offered, whatever the mode argument is.
        ntripConnectTypes.add(NtripConnectType.NTRIP);

        return ntripConnectTypes;
    }

    @Override
    // 返回该接收机的连接类型
    // UHF：电台
    // NETWORK：网络
    public ArrayList<DataLinkType> getLinkTypes(WorkMode2 mode)
    {
        // The mode argument is not used, so base and rover get the same four link types in this
        // order.
        ArrayList<DataLinkType> dataLinkTypes = new ArrayList<DataLinkType>();

        dataLinkTypes.add(DataLinkType.Network);
        dataLinkTypes.add(DataLinkType.UHF);
        dataLinkTypes.add(DataLinkType.ExtendSerialPort);
        dataLinkTypes.add(DataLinkType.ExtendSource);

        return dataLinkTypes;
    }

    @Override
    // 仅在指定固件版本时返回true
    public boolean isBluetooth() {
        // With the feature switch off, this answers false without looking at the firmware string.
        if (!AppUtils.isFeatureEnabled()) {
            return false;
        }

        // This is an exact, case-sensitive match on the firmware string, and dataFormat must be
        // non-null here.
        return deviceInfo.dataFormat.equals("V3.0.9");
    }

    @Override
    // 获取现在RTK的启动模式
    public ArrayList<BaseStartMode> getSurveyModes()
    {
        // Only two start modes, in this order, in a new list on each call.
        ArrayList<BaseStartMode> surveyModes = new ArrayList<BaseStartMode>();

        surveyModes.add(BaseStartMode.REPEAT);
        surveyModes.add(BaseStartMode.SURVEY_POINT);

        return surveyModes;
    }

    @Override
    // 接收机基本信息的显示
    public boolean fillDeviceDetails(ArrayList<String> arrayListParaName, ArrayList<String> arrayListParaValue) {
        // Both lists are cleared and then filled in step, so the name at index i always labels the
        // value at index i.
        arrayListParaName.clear();
        arrayListParaValue.clear();

        arrayListParaName.add(AppUtils.getStringRes(R.string.label_detail_device_info_serial));
        arrayListParaValue.add(deviceInfo.stationName);

        // 接收机版本
        arrayListParaName.add(AppUtils.getStringRes(R.string.label_detail_device_info_firmware_version));
        arrayListParaValue.add(deviceInfo.dataFormat);

        // 接收机激活状态
        arrayListParaName.add(AppUtils.getStringRes(R.string.label_activate_time));
        arrayListParaValue.add(deviceInfo.antennaName);

        // OEM型号
        arrayListParaName.add(AppUtils.getStringRes(R.string.label_detail_device_info_oem_model));
        arrayListParaValue.add(deviceInfo.outputSettings.oemModel);

        // OEM序列号
        arrayListParaName.add(AppUtils.getStringRes(R.string.label_detail_device_info_oem_serial));
        arrayListParaValue.add(deviceInfo.outputSettings.oemSerial);

        // OEM版本号
        arrayListParaName.add(AppUtils.getStringRes(R.string.label_detail_device_info_oem_version));
        arrayListParaValue.add(deviceInfo.outputSettings.oemVersion);

        // 电台状态
        WorkMode2 workMode = workState.workMode;
        // The current-datalink row is added only in Base or Rover mode, so the lists hold 8 rows
        // then and 7 otherwise.
        if (workMode == WorkMode2.Base || workMode == WorkMode2.Rover) {
            arrayListParaName.add(AppUtils.getStringRes(R.string.label_detail_device_info_current_datalink));
            // linkType must be non-null in these modes, since its label is read.
            arrayListParaValue.add(workState.connection.linkType.getLabel());
        }

        arrayListParaName.add(AppUtils.getStringRes(R.string.label_detail_device_info_battery_power));
        arrayListParaValue.add(this.getBatteryLevelText());

                // Always reports success; the caller receives the rows through the two lists
                // passed in.
                return true;
    }

    @Override
    // 判断接收机是否需要重启以生效
    public boolean isRestartRequired()
    {
        return true;
    }

    @Override
    public boolean isConnected() {
        return true;
    }

    @Override
    // 匹配接收机电台及网络地址
    public String getSerialPrefix()
    {
        // A fixed host-and-port string, the same for every device of this type.
        return "192.168.20.1:8080";
    }

    @Override
    public void sendCommand(String command)
    {

    }
}
