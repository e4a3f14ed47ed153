/*
 * Describes one device type to the wider command layer and turns its semicolon-separated replies
 * into device and work-state fields. The getters report fixed link, sensor, parse and mode
 * choices. initDefaults runs the parent defaults and then loads message formats, frequencies and
 * radio protocols into inherited lists. sendCommand reads each reply through the factory-wide
 * split buffer and writes the inherited deviceInfo and workState. linkInfo is the one field this
 * class owns: only an @GS0145 reply fills it, and getLinkInfo reads it back.
 */
package com.melvilor.device.command;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.software.settings.MeasureMode2;
import com.melvilor.software.settings.SoftwareSettings;
import app.device.config.BaseStartMode;
import app.device.config.DataLinkType;
import app.device.config.HeightMeasureMode;
import app.device.config.PowerLevel2;
import app.device.config.ProtocolInfo;
import app.device.config.TiltSensorType;
import app.device.config.WorkMode2;

import java.util.ArrayList;

/**
 * Settings and reply parsing for this device type. linkInfo is reset both in the constructor and
 * in initDefaults.
 */
public class GeosunSettingsCommand extends DeviceCommandBase {
    public GeosunSettingsCommand() {
        linkInfo = "";
    }

    private String linkInfo;

    @Override
    public DeviceType getPrimaryLinkType() {
        return DeviceType.TYPE_GEOSUN;
    }
    @Override
    public DeviceType getSecondaryLinkType() {
        return DeviceType.TYPE_GEOSUN;
    }
    @Override
    public CommandType2 getSensorType() {
        return CommandType2.TYPE_GEOSUN;
    }
    @Override
    public ArrayList<PowerLevel2> getRadioPowerLevels(){
        // The order is ascending, and @GS0185 replies map power codes 0, 1 and 2 onto these same
        // three levels, so the list covers every level the parser can set.
        ArrayList<PowerLevel2> dataList = new ArrayList<>();
        dataList.add(PowerLevel2.Low);
        dataList.add(PowerLevel2.Medium);
        dataList.add(PowerLevel2.High);
        return dataList;
    }
    @Override
    public DeviceType3 getFmiType(){
        return DeviceType3.TYPE_GREEN;
    }
    @Override
    public ParseType getParseType() {
        return ParseType.PARSE_TYPE_GEOSUN;
    }
    @Override
    public void initDefaults() {
        // The parent defaults run first, so the fields assigned below take precedence over
        // whatever the parent put there.
        super.initDefaults();

        linkInfo = "";

        deviceInfo.sensorType = TiltSensorType.IMU_GEOSUN;
        // Tilt survey mode is on only when the configured sensor mode's code is at least that of
        // MODE_GEOSUN_IMU, so the result depends on how the enum codes are ordered.
        DeviceConnectionManager.getInstance().setTiltSurveyMode(SoftwareSettings.getInstance().getValidCoordinateSensorMode().getCode() >= MeasureMode2.MODE_GEOSUN_IMU.getCode());

        /// 默认RTCM数据格式
        messageList.clear();
        // Splitting the literal gives two entries, RTCM then CMR; the pipe must be escaped because
        // split takes a regex, and a bare | would split between every character.
        String[] stringArray = "RTCM|CMR".toUpperCase().trim().split("\\|");
        for (int i = 0; i < stringArray.length; i++)
        {
            messageList.add(stringArray[i]);
        }

        String defaultFrequency = SoftwareSettings.getInstance().getDefaultFrequencyString();
        // A stored default frequency string wins; only an empty setting falls back to the eight
        // built-in values, and either one goes to parseFrequencies unchanged.
        if (defaultFrequency.isEmpty()) {
            defaultFrequency = "451.125|452.125|453.125|454.125|455.125|456.125|457.125|458.125";
        }
        workState.connection.protocolConfig.parseFrequencies(defaultFrequency);

        // One baud list object is built and handed to all seven protocol entries below, each
        // offering 9600 to 115200.
        ArrayList<Integer> arrayBaud = new ArrayList<>();
        arrayBaud.add(9600);
        arrayBaud.add(19200);
        arrayBaud.add(38400);
        arrayBaud.add(115200);

        // 0-HI-TARGET
        // 1-TRIMTALK 450S
        // 2-TRIMMARK III
        // 3-TRANSEOT
        // 4-SOUTH
        // 5-CHC
        // 6-SATE
        channelList.clear();
        // Protocol ids 0 to 6 follow the table in the comment above, and the list is cleared first
        // so repeated initDefaults calls don't add duplicates.
        channelList.add(new ProtocolInfo("HI TARGET", 0, arrayBaud));
        channelList.add(new ProtocolInfo("TRIMTALK450S", 1, arrayBaud));
        channelList.add(new ProtocolInfo("TRIMMARK III", 2, arrayBaud));
        channelList.add(new ProtocolInfo("TRANSEOT", 3, arrayBaud));
        channelList.add(new ProtocolInfo("SOUTH", 4, arrayBaud));
        channelList.add(new ProtocolInfo("CHC", 5, arrayBaud));
        channelList.add(new ProtocolInfo("SATE", 6, arrayBaud));
    }

    @Override
    public ArrayList<DataLinkType> getLinkTypes(WorkMode2 workMode) {
        // Returns the same two link types for any work mode; the parameter is not read.
        ArrayList<DataLinkType> dataList = new ArrayList<>();
        dataList.add(DataLinkType.UHF);
        dataList.add(DataLinkType.ExtendSource);
        return dataList;
    }

    @Override
    public ArrayList<MeasureMode2> getSensorModes() {
        ArrayList<MeasureMode2> dataList = new ArrayList<>();
        dataList.add(MeasureMode2.MODE_GEOSUN_GNSS);
        dataList.add(MeasureMode2.MODE_GEOSUN_IMU);
        dataList.add(MeasureMode2.MODE_GEOSUN_IMU_SLAM);
        dataList.add(MeasureMode2.MODE_GEOSUN_LASER);
        return dataList;
    }

    @Override
    public ArrayList<BaseStartMode> getSurveyModes() {
        ArrayList<BaseStartMode> dataList = new ArrayList<>();
        dataList.add(BaseStartMode.SINGLE);
        dataList.add(BaseStartMode.REPEAT);
        dataList.add(BaseStartMode.SURVEY_POINT);
        return dataList;
    }

    public String getLinkInfo() {
        return linkInfo;
    }

    @Override
    public boolean fillDeviceDetails(ArrayList<String> labelList, ArrayList<String> valueList) {
        // Both lists are cleared and then filled in step, so labelList index i names valueList
        // index i; four pairs are always added, and true is returned whatever the fields hold.
        labelList.clear();
        valueList.clear();
        labelList.add(AppUtils.getStringRes(R.string.label_detail_device_info_serial));
        valueList.add(deviceInfo.serialNumber);
        labelList.add(AppUtils.getStringRes(R.string.label_detail_device_info_hardware_version));
        valueList.add(deviceInfo.hardwareVersion);
        labelList.add(AppUtils.getStringRes(R.string.label_detail_device_info_firmware_version));
        valueList.add(deviceInfo.firmwareVersion);
        labelList.add(AppUtils.getStringRes(R.string.label_detail_device_info_battery_power));
        valueList.add(getBatteryLevelText());
        return true;
    }

    @Override
    public float getAngleLimit(int index) {
        // Returns 0 for every index.
        return 0.0F;
    }

    @Override
    public void sendCommand(String sMsg) {
        // Despite the name, this parses an incoming reply. The text is split on semicolons into
        // the factory-wide shared buffer, field 0 picks the message type, and every later
        // getString, getInt and getDouble reads that buffer. Nothing else may split into it until
        // this method returns.
        DeviceCommandFactory.sharedState.split(sMsg, ";");

        String type = DeviceCommandFactory.sharedState.getString(0);
        if (type.equals("@GS0101")) {
            deviceInfo.hardwareVersion = DeviceCommandFactory.sharedState.getString(3);
            deviceInfo.serialNumber = DeviceCommandFactory.sharedState.getString(4);
            deviceInfo.model = DeviceCommandFactory.sharedState.getString(5);
        } else if (type.equals("@GS0102")) {
            deviceInfo.firmwareVersion = DeviceCommandFactory.sharedState.getString(2);
        } else if (type.equals("@GS0103")) {
        } else if (type.equals("@GS0104")) {
        } else if (type.equals("@GS0141")) {
        } else if (type.equals("@GS0142")) {
        } else if (type.equals("@GS0145")) {
            // Joins field 3 and the integer in field 4 with a colon; for example, fields "caster"
            // and 2101 give "caster:2101".
            linkInfo = TextFormat.format2("%s:%d", DeviceCommandFactory.sharedState.getString(3), DeviceCommandFactory.sharedState.getInt(4));
        } else if (type.equals("@GS0162")) {
            deviceInfo.productCode = DeviceCommandFactory.sharedState.getString(5);
            // Any positive integer in field 6 counts as enabled; zero or a negative value does
            // not.
            deviceInfo.enabled = (DeviceCommandFactory.sharedState.getInt(6) > 0);
        } else if (type.equals("@GS0181")) {
        } else if (type.equals("@GS0182")) {
            deviceInfo.position.name = DeviceCommandFactory.sharedState.getString(3);
            deviceInfo.position.latitude = DeviceCommandFactory.sharedState.getDouble(4);
            deviceInfo.position.longitude = DeviceCommandFactory.sharedState.getDouble(5);
            deviceInfo.position.height = DeviceCommandFactory.sharedState.getDouble(6);
            deviceInfo.position.accuracy = deviceInfo.position.height;
        } else if (type.equals("@GS0185")) {
            // Field 2 equal to 1 selects UHF; any other value, including 0, selects ExtendSource.
            workState.connection.linkType = (DeviceCommandFactory.sharedState.getInt(2) == 1 ? DataLinkType.UHF : DataLinkType.ExtendSource);

            // Field 3 is the work mode code: 4 means static, 1 or 3 means base, and anything else
            // means rover.
            int wm = DeviceCommandFactory.sharedState.getInt(3);
            if (wm == 4) { // static

                workState.workMode = WorkMode2.Static;

                // The int cast truncates toward zero, so an offset of 2.9 becomes 2.
                workState.staticSetting.offset = (int) DeviceCommandFactory.sharedState.getDouble(11);
                workState.staticSetting.recordCount = DeviceCommandFactory.sharedState.getInt(14);
                // Field 15 is divided into 1000 and truncated: 5 gives 200 and 3 gives 333. A 0
                // gives Infinity, which the int cast turns into Integer.MAX_VALUE.
                workState.staticSetting.interval = (int) (1000.0 / DeviceCommandFactory.sharedState.getDouble(15));

                // Height mode code 1 means slant, 0 means upright, and any other value means phase
                // centre; field 17 then supplies the height.
                if (DeviceCommandFactory.sharedState.getInt(16) == 1)
                    workState.staticSetting.antenna.setMeasureMode(HeightMeasureMode.SLANTING_FORM_MEASEURING_LINE);
                else if (DeviceCommandFactory.sharedState.getInt(16) == 0)
                    workState.staticSetting.antenna.setMeasureMode(HeightMeasureMode.UPRIGHT_DEVICE_BOTTON);
                else
                    workState.staticSetting.antenna.setMeasureMode(HeightMeasureMode.PHASE_CENTER);

                workState.staticSetting.antenna.setHeight(DeviceCommandFactory.sharedState.getDouble(17));
            } else {
                if (wm == 3 || wm == 1) { // base

                    workState.workMode = WorkMode2.Base;

                    // Code 3 marks repeat use and code 1 does not.
                    workState.baseSetting.repeatEnabled = (wm == 3);

                    double dx = DeviceCommandFactory.sharedState.getDouble(8);
                    double dy = DeviceCommandFactory.sharedState.getDouble(9);
                    double dz = DeviceCommandFactory.sharedState.getDouble(10);
                    // Coordinates whose absolute values sum below 1e-6 count as unset. For
                    // example, 0, 0, 0 gives SINGLE and leaves baseCoord as it was, while any
                    // larger value gives REPEAT and stores fields 8 to 10 as latitude, longitude
                    // and height.
                    if ((Math.abs(dx) + Math.abs(dy) + Math.abs(dz)) < 0.000001) {
                        workState.baseSetting.mode = BaseStartMode.SINGLE;
                    } else {
                        workState.baseSetting.mode = BaseStartMode.REPEAT;
                        workState.baseSetting.baseCoord.setLatitude(dx);
                        workState.baseSetting.baseCoord.setLongitude(dy);
                        workState.baseSetting.baseCoord.setHeight(dz);
                    }

                    workState.baseSetting.minSpacing = DeviceCommandFactory.sharedState.getDouble(11);
                    workState.baseSetting.azimuthLimit = DeviceCommandFactory.sharedState.getInt(12);
                    // Code 1 means CMR; every other code falls back to RTCM, the first format
                    // initDefaults puts in messageList.
                    workState.baseSetting.dataFormat = (DeviceCommandFactory.sharedState.getInt(13) == 1 ? "CMR" : "RTCM");

                    workState.baseSetting.interval = DeviceCommandFactory.sharedState.getInt(14);

                    // Starting at PHASE_CENTER means codes other than 0 and 1 keep it. The two
                    // checks below use the static branch's mapping but store the mode through
                    // getFormType.
                    HeightMeasureMode heightMeasureMode = HeightMeasureMode.PHASE_CENTER;

                    if (DeviceCommandFactory.sharedState.getInt(16) == 1)
                        heightMeasureMode = HeightMeasureMode.SLANTING_FORM_MEASEURING_LINE;  // use slant height

                    if (DeviceCommandFactory.sharedState.getInt(16) == 0)
                        heightMeasureMode = HeightMeasureMode.UPRIGHT_DEVICE_BOTTON;

                    workState.baseSetting.antenna.setMeasureMode(heightMeasureMode.getFormType());
                    workState.baseSetting.antenna.setHeight(DeviceCommandFactory.sharedState.getDouble(17));
                } else { // rover

                    workState.workMode = WorkMode2.Rover;
                    workState.roverSetting.enabled = (wm == 1);
                    workState.roverSetting.precision = DeviceCommandFactory.sharedState.getInt(14);
                }

                // Radio fields 4 to 7 are read only for base and rover replies; a static reply
                // leaves the earlier baud, frequency, power and channel as they were.
                workState.connection.protocolConfig.baudRate = DeviceCommandFactory.sharedState.getInt(4);
                workState.connection.protocolConfig.selectFrequency(DeviceCommandFactory.sharedState.getDouble(5));
                // Any power code other than 1 or 2, negatives included, maps to Low.
                workState.connection.protocolConfig.power = (DeviceCommandFactory.sharedState.getInt(6) == 2 ? PowerLevel2.High : (DeviceCommandFactory.sharedState.getInt(6) == 1 ? PowerLevel2.Medium : PowerLevel2.Low));  // 0 - Low; 1 - Medium; 2 - High;
                workState.connection.protocolConfig.channel = DeviceCommandFactory.sharedState.getInt(7);
            }
        }
    }
}
