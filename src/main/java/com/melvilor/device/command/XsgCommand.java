/*
 * Handles a receiver whose configuration arrives as one comma-separated "$XSGCFG,GET,..." reply.
 * sendCommand splits that reply through the shared AppData.tokens, copies its fields by fixed
 * index into the inherited workState, and relays five trailing fields as an "$XSGNMEA,GET,..."
 * config event. getLinkTypes offers UHF and ExtendSource, the same two link types the parser can
 * set. fillDeviceDetails turns deviceInfo and workState into parallel label and value lists, and
 * initDefaults switches tilt settings on top of the base defaults.
 */
package com.melvilor.device.command;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.TextFormat;

import app.device.config.BaseStartMode;
import app.device.config.DataLinkType;
import app.device.config.TiltSensorType;
import app.device.config.WorkMode2;
import app.device.control.EventDispatcher;

import com.melvilor.software.settings.MeasureMode2;
import com.melvilor.software.settings.SoftwareSettings;

import java.util.ArrayList;

public class XsgCommand extends DeviceCommandBase {

    protected ByteBufferReader splitter = new ByteBufferReader();

    // Reads a "$XSGCFG,GET,..." reply into the current work state.
    @Override
    public void sendCommand(String description) {
        // Any text that lacks "$XSGCFG" anywhere is ignored; the match does not have to be at the
        // start.
        if (description.indexOf("$XSGCFG") < 0) {
            return;
        }
        // AppData.tokens is shared, so this split replaces its contents; token 0 is the header,
        // and the fields below are read by fixed position.
        AppData.tokens.split(description, ",");
        if (AppData.tokens.get(1).equalsIgnoreCase("GET")) {
            String baseModeDescription = AppData.tokens.get(2);
            // BASEAUTO gives Base with SINGLE start, and BASELLH gives Base with REPEAT. Any other
            // value means Rover and leaves baseSetting.mode as it was.
            if (baseModeDescription.equalsIgnoreCase("BASEAUTO")) {
                workState.workMode = WorkMode2.Base;
                workState.baseSetting.mode = BaseStartMode.SINGLE;
            } else if (baseModeDescription.equalsIgnoreCase("BASELLH")) {
                workState.workMode = WorkMode2.Base;
                workState.baseSetting.mode = BaseStartMode.REPEAT;
            } else {
                workState.workMode = WorkMode2.Rover;
            }

            // The base coordinate is stored even when the reply means Rover.
            workState.baseSetting.baseCoord.setLatitude(AppData.tokens.getDouble(3));
            workState.baseSetting.baseCoord.setLongitude(AppData.tokens.getDouble(4));
            workState.baseSetting.baseCoord.setHeight(AppData.tokens.getDouble(5));

            // Only "LORA", in any case, maps to UHF; every other link name becomes ExtendSource.
            if (AppData.tokens.get(6).equalsIgnoreCase("LORA"))
                workState.connection.linkType = DataLinkType.UHF;
            else
                workState.connection.linkType = DataLinkType.ExtendSource;
            workState.connection.defaultRadio.host = AppData.tokens.get(7);
            workState.connection.defaultRadio.port = AppData.tokens.getInt(8);
            workState.connection.defaultRadio.mountpoint = AppData.tokens.get(9);
            workState.connection.defaultRadio.user = AppData.tokens.get(10);
            workState.connection.defaultRadio.secret = AppData.tokens.get(11);
            workState.baseSetting.interval = AppData.tokens.getInt(12);
            workState.roverSetting.precision = AppData.tokens.getInt(12);
            workState.connection.protocolConfig.channelIndex = AppData.tokens.getInt(14);

            // Token 15 is a rate, and the GGA frequency becomes 1000 divided by it, truncated: 5
            // gives 200 and 3 gives 333. A zero or negative rate leaves the setting unchanged.
            double dRate = AppData.tokens.getDouble(15);
            if (dRate > 0.0)
                SoftwareSettings.getInstance().setGgaFrequency((int) (1000.0 / dRate));

            // Tokens 15 to 19 are forwarded, so token 15 feeds both the rate above and this event.
            EventDispatcher.postConfig(0, TextFormat.format2("$XSGNMEA,GET,%s,%s,%s,%s,%s",
                    AppData.tokens.get(15), AppData.tokens.get(16), AppData.tokens.get(17), AppData.tokens.get(18), AppData.tokens.get(19)));
        }
    }
    @Override
    public ParseType getParseType() { return ParseType.PARSE_TYPE_XSG; }

    @Override
    public void initDefaults() {
        // Base defaults are applied first, and the tilt settings below are then set on top of
        // them.
        super.initDefaults();
        deviceInfo.tiltSensorType = TiltSensorType.TiltSurvey;
        // Tilt survey mode is turned on only when the valid coordinate sensor mode is
        // MODE_SENSOR_INS.
        DeviceConnectionManager.getInstance().setTiltSurveyMode(SoftwareSettings.getInstance().getValidCoordinateSensorMode() == MeasureMode2.MODE_SENSOR_INS);
    }

    @Override
    public ArrayList<DataLinkType> getLinkTypes(WorkMode2 mode) {
        // Returns the same two options for every work mode; the mode argument is not read.
        ArrayList<DataLinkType> options = new ArrayList<>();
        options.add(DataLinkType.UHF);
        options.add(DataLinkType.ExtendSource);
        return options;
    }

    @Override
    public boolean fillDeviceDetails(ArrayList<String> names, ArrayList<String> values) {
        // Both lists are cleared and then filled in step, so index i of names labels index i of
        // values.
        names.clear();
        values.clear();

        names.add(AppUtils.getStringRes(R.string.label_detail_device_info_serial));
        values.add(deviceInfo.serialNumber);

        names.add(AppUtils.getStringRes(R.string.label_device_board));
        values.add(deviceInfo.boardName);

        names.add(AppUtils.getStringRes(R.string.label_detail_device_info_hardware_version));
        values.add(deviceInfo.hardwareVersion);

        names.add(AppUtils.getStringRes(R.string.label_detail_device_info_firmware_version));
        values.add(deviceInfo.firmwareVersion);

        // The current data link row is added only in Base or Rover mode.
        if (workState.workMode == WorkMode2.Base ||
                workState.workMode == WorkMode2.Rover) {
            names.add(AppUtils.getStringRes(R.string.label_detail_device_info_current_datalink));
            values.add(workState.connection.linkType.getLabel());
        }

        names.add(AppUtils.getStringRes(R.string.label_detail_device_info_battery_power));
        values.add(getBatteryLevelText());

        // Returns true after every fill.
        return true;
    }
}
