/*
 * Describes the device profile reported as TYPE_GREEN with the Green Valley SLAM parse type.
 * initDefaults sets the tilt sensor, work mode and data link, and getFmiType reads the tilt sensor
 * back. getFmiType therefore reports TYPE_GREEN only while the sensor still holds the TiltSurvey
 * value set there. getLinkTypes offers a fixed pair of links, and fillDeviceDetails builds
 * matching label and value lists from deviceInfo, normalising the battery text.
 */
package com.melvilor.device.command;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.slam.project.ProjectRecord;
import com.melvilor.software.settings.CorsParamConfig;
import app.device.config.DataLinkType;
import app.device.config.TiltSensorType;
import app.device.config.WorkMode2;

import java.util.ArrayList;

public class GreenValleyCommand extends DeviceCommandBase {

    @Override
    public void sendCommand(String str) {
    }
    
    @Override
    public byte[] convertData(byte[] byteArray, int connectionType) {
        DeviceConnectionManager.getInstance().getConnectionType();
        DeviceLinkType linkType = DeviceLinkType.GREEN_VALLEY_SDK;
        return null;
    }

    @Override
    public DeviceType getPrimaryLinkType() {
        return DeviceType.TYPE_GREEN;
    }

    @Override
    public DeviceType3 getFmiType() {
        // Returns a real type only when the tilt sensor is TiltSurvey, which initDefaults assigns.
        if (deviceInfo.tiltSensorType != TiltSensorType.TiltSurvey) {
            return DeviceType3.TYPE_NULL;
        }

        return DeviceType3.TYPE_GREEN;
    }

    @Override
    public ParseType getParseType() {
        return ParseType.PARSE_TYPE_SLAM_GREEN_VALLEY;
    }

    @Override
    public void initDefaults() {
        // The base defaults run first, so the three assignments after it take precedence for those
        // fields.
        super.initDefaults();
        deviceInfo.tiltSensorType = TiltSensorType.TiltSurvey;
        workState.workMode = WorkMode2.Rover;
        // Read once from the CorsParamConfig singleton here; this method does not track later
        // config changes.
        workState.connection.linkType = CorsParamConfig.getInstance().getDataLinkType();
    }

    @Override
    public ArrayList<DataLinkType> getLinkTypes(WorkMode2 workMode) {
        // The work mode is ignored: every call returns a new list holding None and then
        // ExtendSource.
        ArrayList<DataLinkType> list = new ArrayList<DataLinkType>();
        list.add(DataLinkType.None);
        list.add(DataLinkType.ExtendSource);
        return list;
    }

    @Override
    public boolean fillDeviceDetails(ArrayList<String> named, ArrayList<String> value) {
        // Both lists are cleared and filled in step, so labels and values stay index-aligned as
        // six pairs; the method always returns true.
        named.clear();
        value.clear();

        named.add(AppUtils.getStringRes(R.string.label_detail_device_info_model));
        value.add(deviceInfo.model);

        named.add(AppUtils.getStringRes(R.string.label_detail_device_info_serial));
        value.add(deviceInfo.serial);

        named.add(AppUtils.getStringRes(R.string.label_detail_device_info_firmware_version));
        value.add(deviceInfo.firmwareVersion);

        named.add(AppUtils.getStringRes(R.string.label_detail_device_info_os_version));
        value.add(deviceInfo.osVersion);

        named.add(AppUtils.getStringRes(R.string.label_detail_device_info_mcu_version));
        value.add(deviceInfo.mcuVersion);

        named.add(AppUtils.getStringRes(R.string.label_detail_device_info_battery_power));
        String battery = deviceInfo.batteryPower;
        // A null battery string skips formatting and is added as null, which keeps the two lists
        // aligned.
        if (battery != null) {
            if (battery.contains("|")) {
                // The pipe is escaped because split takes a regex; e.g. "80|65" becomes "A: 80%|B:
                // 65%", and "80|" yields only one part, so B shows 0.
                String[] arrayBat = battery.split("\\|");
                int powerA = 0;
                if (arrayBat != null && arrayBat.length > 0) {
                    powerA = GeoMath.parseInt(arrayBat[0]);
                }

                int powerB = 0;
                if (arrayBat != null && arrayBat.length > 1) {
                    powerB = GeoMath.parseInt(arrayBat[1]);
                }

                // The percent sign is passed as an argument rather than written into the pattern,
                // where it would need escaping as %%.
                battery = TextFormat.format2("A: %d%s|B: %d%s", powerA, "%", powerB, "%");
            } else {
                // Any percent signs are stripped before one is appended, so "75" and "75%" both
                // become "75%".
                battery = TextFormat.format2("%s%s", battery.replace("%", ""), "%");
            }
        }
        value.add(battery);

        return true;
    }

    private ProjectRecord slamState = new ProjectRecord();
}
