/*
 * Implements the command layer for a receiver that talks in comma-separated "@GNSS" text frames
 * ending in an XOR checksum. getParameterValue answers GET, SET and LOG request lines from a
 * name-to-value map that onParameters seeds with defaults, and it writes SET values back into that
 * map. sendCommand goes the other way: it strips the checksum from a reply frame, splits it into
 * the shared AppData.tokens record and copies an acknowledged value into deviceInfo, workState,
 * modeSetting or the software settings. The other overrides report fixed capability lists and
 * build the device-detail table from the state sendCommand fills in.
 */
package com.melvilor.device.command;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.software.SoftwareLicense;
import com.melvilor.software.settings.SoftwareSettings;
import app.device.config.BaseStartMode;
import app.device.config.DataLinkType;
import app.device.config.PowerLevel2;
import app.device.config.ProtocolInfo;
import app.device.config.WorkMode2;
import app.device.control.EventDispatcher;

import java.util.ArrayList;
import java.util.Map;

/**
 * The state this class reads and writes (deviceInfo, workState, modeSetting, channelList) is not
 * declared here, so it is inherited through DeviceCommandBase.
 */
public class ForaCommand extends DeviceCommandBase {

    // XOR of every byte after the leading character, appended as "*HH\r\n"
    private String appendChecksum(String line)
    {
        byte nCheckSum = 0;
        byte[] chars = line.getBytes();
        // The line must hold at least two bytes, or this index throws. Starting at index 1 leaves
        // the leading '@' out of the checksum.
        nCheckSum = chars[1];
        for (int i = 2; i < chars.length; ++i)
        {
            nCheckSum ^= chars[i];
        }
        // Example: for "@AB", 0x41 ^ 0x42 = 0x03, so the result is "@AB*03\r\n".
        line += TextFormat.format2("*%02X\r\n", nCheckSum);

        return line;
    }

    @Override
    public String getParameterValue(Map<String, String> parameterList, String line)
    {
        String dataFrame = "";
        DelimitedRecord rec = new DelimitedRecord();

        // nResult is the number of comma-separated fields, and it decides which reply shape is
        // built below.
        int nResult = rec.split(line, ",");
        if(nResult == 1)
        {
            // A single-field line has no verb, so it is echoed whole as "@GNSS,<line>,OK".
            dataFrame = TextFormat.format2("@GNSS,%s,OK", line);
            dataFrame = appendChecksum(dataFrame);
            return dataFrame;
        }
        else if(rec.getString(0).equals("GET"))
        {
            // A GET answers with whatever is currently stored under the parameter name; a name
            // missing from the map gets no reply.
            if(!parameterList.containsKey(rec.getString(1)))
                return "";
            dataFrame = TextFormat.format2("@GNSS,GET,%s,OK,%s", rec.getString(1), parameterList.get(rec.getString(1)));
            dataFrame = appendChecksum(dataFrame);
            return dataFrame;
        }
        else if(rec.getString(0).equals("SET"))
        {
            String lineFormat = "";
            String value = "";
            // A SET with only a name stores an empty value. A SET with four fields joins fields 2
            // and 3 back into one "a,b" value. Any other count keeps field 2 alone, so anything
            // past a third field is dropped.
            if(nResult == 2)
                lineFormat = "@GNSS,SET,%s,OK";
            else if(nResult == 4)
            {
                lineFormat = "@GNSS,SET,%s,%s,OK";
                value = TextFormat.format2("%s,%s", rec.getString(2), rec.getString(3));
            }
            else
            {
                lineFormat = "@GNSS,SET,%s,%s,OK";
                value = rec.getString(2);
            }

            // Example: "SET,LORA.FREQUENCY,868" gives "@GNSS,SET,LORA.FREQUENCY,868,OK" plus the
            // checksum, and stores "868".
            dataFrame = TextFormat.format2(lineFormat, rec.getString(1), value);
            dataFrame = appendChecksum(dataFrame);

            // The map is updated after the reply is built, so a later GET for the same name
            // returns this value.
            parameterList.put(rec.getString(1), value);
            return dataFrame;
        }
        else if(rec.getString(0).equals("LOG"))
        {
            dataFrame = TextFormat.format2("@GNSS,%s,OK", line);
            dataFrame = appendChecksum(dataFrame);
            return dataFrame;
        }

        // Any verb other than GET, SET or LOG falls through to an empty reply.
        return dataFrame;
    }

    @Override
    public void onParameters(Map<String, String> parameterList) {
        // Seeds the defaults that GET requests read back. Existing keys are overwritten, so
        // calling this again resets any values that SET requests stored.
        parameterList.put("DEVICE.SERIAL_NUMBER", SoftwareLicense.getInstance().getProductName());
        parameterList.put("DEVICE.MODEL", "Fora");
        parameterList.put("GENERAL.DEVICE_TYPE", "ROVER");
        parameterList.put("DEVICE.HARDWARE_VERSION", "0.1.155");
        parameterList.put("DEVICE.FIRMWARE_VERSION", "1.3.5");
        parameterList.put("DEVICE.GNSS_FIRMWARE_VERSION", "0.3.2");
        parameterList.put("DEVICE.BATTERY_LEVEL", "80");

        parameterList.put("GENERAL.MIN_ELEVATION", "8");
        parameterList.put("GENERAL.MIN_SIGNAL", "10");

        parameterList.put("ROVER.RTCM_CHANNEL", "LORA");
        parameterList.put("BASE.RTCM_CHANNEL", "LORA");

        parameterList.put("LORA.MODULE", "GEOBOX");
        parameterList.put("LORA.FREQUENCY", "864");

        parameterList.put("BASE.FIX_MODE", "FIXED");
        parameterList.put("BASE.POSITION_LATITUDE", "23.2155412");
        parameterList.put("BASE.POSITION_LONGITUDE", "113.35155412");
        parameterList.put("BASE.POSITION_ALTITUDE", "27.651");
        parameterList.put("BASE.AVERAGING_TIME", "1");

        parameterList.put("RTCM.NTRIP_CASTER_IP", "203.0.113.25");
        parameterList.put("RTCM.NTRIP_CASTER_PORT", "6060");
        parameterList.put("RTCM.NTRIP_CASTER_LOGIN", "test");
        parameterList.put("RTCM.NTRIP_CASTER_PASSWORD", "YOUR_PASSWORD");
        parameterList.put("RTCM.NTRIP_CASTER_MOUNT_POINT", "debug");

        parameterList.put("GENERAL.CONSTELLATION.GPS", "1");
        parameterList.put("GENERAL.CONSTELLATION.BEIDOU", "1");
        parameterList.put("GENERAL.CONSTELLATION.GALILEO", "1");
        parameterList.put("GENERAL.CONSTELLATION.QZSS", "1");
        parameterList.put("GENERAL.CONSTELLATION.SBAS", "1");
        parameterList.put("GENERAL.CONSTELLATION.GLONASS", "1");


        parameterList.put("ROVER.NMEA_MSG_RATE.GGA", "1Hz");
        parameterList.put("ROVER.NMEA_MSG_RATE.GSA", "1Hz");
        parameterList.put("ROVER.NMEA_MSG_RATE.GSV", "0.2Hz");
        parameterList.put("ROVER.NMEA_MSG_RATE.GST", "1Hz");
        parameterList.put("ROVER.NMEA_MSG_RATE.RMC", "1Hz");
        parameterList.put("ROVER.NMEA_MSG_RATE.ZDA", "1Hz");
        parameterList.put("ROVER.NMEA_MSG_RATE.VTG", "Off");
    }

    @Override
    public void sendCommand(String command) {

        // The checksum suffix is cut at the last '*', so a '*' inside a value survives only if a
        // later '*' follows it.
        int nIndex = command.indexOf('*');
        if(nIndex > 0)
        {
            command = command.substring(0, command.lastIndexOf('*'));
        }

        // AppData.tokens is a shared record, and its contents are replaced on every call. Token 0
        // holds the "@GNSS" prefix and token 1 the verb.
        AppData.tokens.split(command, ",");

        boolean bGet = AppData.tokens.getString(1).equals("GET");
        if(!bGet && !AppData.tokens.getString(1).equals("SET"))
            return;

        String parameter = AppData.tokens.getString(2);

        String value = "";

        boolean bOK = false;
        if(bGet)
        {
            // A GET reply reads "@GNSS,GET,name,OK,value", so the status comes before the value.
            bOK = AppData.tokens.getString(3).equals("OK");
            value = AppData.tokens.getString(4);
        }
        else
        {
            value = AppData.tokens.getString(3);
            // A SET reply puts the value before "OK". A two-part value such as "a,b" pushes "OK"
            // to token 5, and only its first part "a" is kept as the value.
            bOK = AppData.tokens.getString(4).equals("OK") || AppData.tokens.getString(5).equals("OK");
        }

        // Replies that are not acknowledged change nothing.
        if (!bOK)
        {
            return;
        }
        else if (parameter.equals("DEVICE.SERIAL_NUMBER"))
        {
            deviceInfo.serialNumber = value;
        }
        else if (parameter.equals("DEVICE.MODEL"))
        {
            deviceInfo.model = value;
        }
        else if (parameter.equals("DEVICE.HARDWARE_VERSION"))
        {
            deviceInfo.hardwareVersion = value;
        }
        else if (parameter.equals("DEVICE.FIRMWARE_VERSION"))
        {
            deviceInfo.firmwareVersion = value;
        }
        else if (parameter.equals("DEVICE.GNSS_FIRMWARE_VERSION"))
        {
            deviceInfo.gnss.version = value;
        }
        else if (parameter.equals("DEVICE.BATTERY_LEVEL"))
        {
            deviceInfo.batteryLevel = value;
        }
        else if (parameter.equals("GENERAL.WRITE_RAW_GNSS_DATA_TO_FILE"))
        {
            // One flag drives two settings: the base repeat switch and the rover enable switch
            // both become true only when the value is exactly 1.
            workState.baseSetting.repeatEnabled = GeoMath.parseInt(value) == 1;
            workState.roverSetting.enabled = GeoMath.parseInt(value) == 1;
        }
        else if (parameter.equals("ROVER.NMEA_MSG_RATE.GGA"))
        {
            // The "Hz" suffix is removed case-insensitively before parsing. Example: "0.2Hz"
            // becomes 0.2, which sets a GGA interval of 1000 / 0.2 = 5000. Rates at or below 0.01
            // leave the setting unchanged, which keeps the division away from zero.
            float frequency = (float) GeoMath.parseDouble(value.toUpperCase().replace("HZ", ""));
            if(frequency > 1.E-2)
                SoftwareSettings.getInstance().setGgaFrequency((int) (1000.0F / frequency));
        }
        else if (parameter.equals("GENERAL.DEVICE_TYPE"))
        {
            // Values other than Rover or Base leave workMode as it was.
            if(value.equalsIgnoreCase("Rover"))
                workState.workMode = WorkMode2.Rover;
            else if(value.equalsIgnoreCase("Base"))
                workState.workMode = WorkMode2.Base;
        }
        else if (parameter.equals("GENERAL.MIN_ELEVATION"))
        {
            // The same integer is written to a rover field and a base field. The MIN_SIGNAL branch
            // below does the same with its own pair of fields.
            workState.roverSetting.precision = GeoMath.parseInt(value);

            workState.baseSetting.interval = GeoMath.parseInt(value);
        }
        else if (parameter.equals("GENERAL.MIN_SIGNAL"))
        {
            workState.roverSetting.delay = GeoMath.parseInt(value);

            workState.baseSetting.timeout = GeoMath.parseInt(value);
        }
        else if (parameter.equals("DEVICE.STATUS"))
        {
            deviceInfo.status = value;
        }
        else if (parameter.equals("BASE.FIX_MODE"))
        {
            // Any value other than FIXED, in any case, selects SURVEY_IN.
            workState.baseSetting.mode = value.equalsIgnoreCase("FIXED") ? BaseStartMode.FIXED : BaseStartMode.SURVEY_IN;
        }
        else if (parameter.equals("BASE.POSITION_LATITUDE"))
        {
            workState.baseSetting.position.setLatitude(GeoMath.parseDouble(value));
        }
        else if (parameter.equals("BASE.POSITION_LONGITUDE"))
        {
            workState.baseSetting.position.setLongitude(GeoMath.parseDouble(value));
        }
        else if (parameter.equals("BASE.POSITION_ALTITUDE"))
        {
            workState.baseSetting.position.setAltitude(GeoMath.parseDouble(value));
        }
        else if (parameter.equals("BASE.AVERAGING_TIME"))
        {
            workState.baseSetting.sequence = GeoMath.parseInt(value);
        }
        else if (parameter.equals("ROVER.RTCM_CHANNEL"))
        {
            // The rover channel takes effect only while the current mode is Rover, and the base
            // channel only while it is Base. This makes GENERAL.DEVICE_TYPE's arrival order
            // matter. "LORA" maps to UHF and every other value maps to ExtendSource.
            if (workState.workMode == WorkMode2.Rover)
            {
                workState.connection.linkType = value.equalsIgnoreCase("LORA") ? DataLinkType.UHF : DataLinkType.ExtendSource;
            }
        }
        else if (parameter.equals("BASE.RTCM_CHANNEL"))
        {
            if (workState.workMode == WorkMode2.Base)
            {
                workState.connection.linkType = value.equalsIgnoreCase("LORA") ? DataLinkType.UHF : DataLinkType.ExtendSource;
            }
        }
        else if (parameter.equals("LORA.MODULE"))
        {
            // "GEOBOX" in any case sets channel 2, and every other module name sets channel 1.
            workState.connection.protocolConfig.channel = value.equalsIgnoreCase("GEOBOX") ? 2 : 1;
        }
        else if (parameter.equals("LORA.FREQUENCY"))
        {
            workState.connection.protocolConfig.setFrequency(GeoMath.parseDouble(value));
        }
        else if (parameter.equals("RTCM.NTRIP_CASTER_IP"))
        {
            workState.connection.defaultRadio.host = value;
        }
        else if (parameter.equals("RTCM.NTRIP_CASTER_PORT"))
        {
            workState.connection.defaultRadio.port = GeoMath.parseInt(value);
        }
        else if (parameter.equals("RTCM.NTRIP_CASTER_LOGIN"))
        {
            workState.connection.defaultRadio.user = value;
        }
        else if (parameter.equals("RTCM.NTRIP_CASTER_PASSWORD"))
        {
            workState.connection.defaultRadio.secret = value;
        }
        else if (parameter.equals("RTCM.NTRIP_CASTER_MOUNT_POINT"))
        {
            workState.connection.defaultRadio.mountpoint = value;
        }
        else if (parameter.equals("GENERAL.CONSTELLATION.GPS"))
        {
            modeSetting.gpsEnabled = GeoMath.parseInt(value) == 1;
        }
        else if (parameter.equals("GENERAL.CONSTELLATION.GLONASS"))
        {
            modeSetting.glonassEnabled = GeoMath.parseInt(value) == 1;
        }
        else if (parameter.equals("GENERAL.CONSTELLATION.BEIDOU"))
        {
            // Beidou and SBAS keep the raw integer, while the other constellations are reduced to
            // a true-only-when-1 flag.
            modeSetting.beidouMode = GeoMath.parseInt(value);
        }
        else if (parameter.equals("GENERAL.CONSTELLATION.GALILEO"))
        {
            modeSetting.galileoEnabled = GeoMath.parseInt(value) == 1;
        }
        else if (parameter.equals("GENERAL.CONSTELLATION.QZSS"))
        {
            modeSetting.qzssEnabled = GeoMath.parseInt(value) == 1;
        }
        else if (parameter.equals("GENERAL.CONSTELLATION.SBAS"))
        {
            modeSetting.sbasMode = GeoMath.parseInt(value);
        }
        else if (parameter.indexOf("ROVER.NMEA_MSG_RATE") >= 0)
        {
            EventDispatcher.postConfig(0, command);
        }
    }

    @Override
    public ParseType getParseType() {
        return ParseType.PARSE_TYPE_FORA;
    }

    @Override
    public void initDefaults()
    {
        // The base defaults are applied first, so the values set below override them.
        super.initDefaults();

        deviceInfo.gnss.updateRate = 20;

        // The candidate frequencies are passed as one '|'-separated string.
        workState.connection.protocolConfig.setFrequencyList("869|868|864|863");

        //通道列表
        ArrayList<Integer> baudRate = new ArrayList();
        baudRate.add(4560);
        baudRate.add(9110);
        baudRate.add(18230);

        baudRate.clear();
        baudRate.add(19200);

        // The "Lora" entry is added with a list that, after the clear, holds only 19200.
        channelList.add(new ProtocolInfo("Lora", 2, baudRate));
    }

    @Override
    public ArrayList<DataLinkType> getLinkTypes(WorkMode2 workMode) {
        // The workMode argument is not consulted, so both modes get UHF and ExtendSource.
        ArrayList<DataLinkType> selectLinkTypeList = new ArrayList<>();
        selectLinkTypeList.add(DataLinkType.UHF);
        selectLinkTypeList.add(DataLinkType.ExtendSource);
        return selectLinkTypeList;
    }

    @Override
    public ArrayList<PowerLevel2> getRadioPowerLevels() {
        // An empty list means no radio power levels are offered.
        return new ArrayList<>();
    }
    @Override
    public ArrayList<BaseStartMode> getSurveyModes() {
        // SURVEY_POINT is offered here, but a BASE.FIX_MODE reply can only set FIXED or SURVEY_IN.
        ArrayList<BaseStartMode> surveyModes = new ArrayList<>();
        surveyModes.add(BaseStartMode.SURVEY_IN);
        surveyModes.add(BaseStartMode.FIXED);
        surveyModes.add(BaseStartMode.SURVEY_POINT);
        return surveyModes;
    }

    @Override
    public boolean fillDeviceDetails(ArrayList<String> deviceInfoKeyList, ArrayList<String> deviceInfoValueList)
    {
        // The two lists are cleared and then filled in step, so a label and its value share the
        // same index. The method returns true unconditionally.
        deviceInfoKeyList.clear();
        deviceInfoValueList.clear();

        deviceInfoKeyList.add(AppUtils.getStringRes(R.string.label_detail_device_info_serial));
        deviceInfoValueList.add((deviceInfo.serialNumber));

        deviceInfoKeyList.add(AppUtils.getStringRes(R.string.label_detail_device_info_model));
        deviceInfoValueList.add((deviceInfo.model));

        deviceInfoKeyList.add(AppUtils.getStringRes(R.string.label_detail_device_info_firmware_version));
        deviceInfoValueList.add((deviceInfo.firmwareVersion));

        deviceInfoKeyList.add(AppUtils.getStringRes(R.string.label_detail_device_info_hardware_version));
        deviceInfoValueList.add((deviceInfo.hardwareVersion));

        deviceInfoKeyList.add(AppUtils.getStringRes(R.string.label_detail_device_info_oem_version));
        deviceInfoValueList.add((deviceInfo.gnss.version));

        deviceInfoKeyList.add(AppUtils.getStringRes(R.string.label_detail_device_info_current_datalink));
        // workState.connection.linkType must be set before this call, because its label is read
        // directly.
        deviceInfoValueList.add((workState.connection.linkType.getLabel()));

        deviceInfoKeyList.add(AppUtils.getStringRes(R.string.label_detail_device_info_battery_power));
        deviceInfoValueList.add((getBatteryLevelText()));

        return true;
    }
}
