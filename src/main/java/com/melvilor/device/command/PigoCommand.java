/*
 * Parses semicolon-separated receiver replies keyed on their first field. A model reply fills the
 * model. A version reply fills the versions and serial number, then loads the configuration stored
 * for that serial into the work state and mode setting. Defaults put the receiver in rover mode
 * with no tilt sensor, take the link type from the CORS settings, and list three named sources.
 * ExtendSource is the only link type offered, and no parameters are reported.
 */
package com.melvilor.device.command;

import app.device.config.DataLinkType;
import app.device.config.NamedOption;
import app.device.config.ReceiverProfile;
import app.device.config.TiltSensorType;
import app.device.config.WorkMode2;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.device.setting.DeviceConfigManager;
import com.melvilor.software.settings.CorsParamConfig;

import java.util.ArrayList;
import java.util.Map;

public class PigoCommand extends DeviceCommandBase {
	@Override
	public void sendCommand(String strSerialCommandString) {
		// split returns the field count. Replies with fewer than three fields are ignored.
		if(AppData.tokens.split(strSerialCommandString, ";") < 3)
		{
			return;
		}

		String strTitle = AppData.tokens.getString(0);
		
		if (strTitle.equals("@GECNSI"))
		{
			deviceInfo.model = AppData.tokens.getString(2);
		}
		else if (strTitle.equals("@GECNVB"))
		{
			deviceInfo.hardwareVersion = AppData.tokens.getString(4);
			deviceInfo.firmwareVersion = AppData.tokens.getString(5);
			deviceInfo.biosVersion = AppData.tokens.getString(6);
			// The serial number from field 3 keys both configuration loads below, so it has to be
			// stored before they run.
			if (deviceInfo.serialNumber.isEmpty() || !deviceInfo.serialNumber.equals(AppData.tokens.getString(3)))
			{
				deviceInfo.serialNumber = AppData.tokens.getString(3);
			}

			// The stored profile supplies the rover settings and connection. The satellite
			// configuration for the same serial then replaces the mode setting.
			ReceiverProfile model = DeviceConfigManager.getInstance().loadGeoConfig(deviceInfo.serialNumber);
			workState.roverSetting.copyFrom(model.roverSetting);
			workState.connection.copyFrom(model.connection);

			modeSetting.copyFrom(DeviceConfigManager.getInstance().loadSateConfig(deviceInfo.serialNumber));
		}
	}

	@Override
	public ParseType getParseType() {
		return ParseType.PARSE_TYPE_PIGO;
	}

	@Override
	public void onParameters(Map<String, String> parameters) {
		// Clears the caller's map, so this receiver never reports any parameters.
		parameters.clear();

	}

    @Override
    public String getParameterValue(Map<String, String> parameters, String strKey) {
        return "";
    }

	@Override
	public void initDefaults() {
		super.initDefaults();

		deviceInfo.tiltSensor = TiltSensorType.None;
		DeviceConnectionManager.getInstance().setTiltSurveyMode(false);

		workState.workMode = WorkMode2.Rover;

		workState.connection.linkType = CorsParamConfig.getInstance().getDataLinkType();

		deviceInfo.antenna.name = "PiGO";
		deviceInfo.antenna.height = 0.08D;
		deviceInfo.antenna.accuracy = 0.08D;
		deviceInfo.antenna.longitude = 0.0D;
		deviceInfo.antenna.latitude = 0.0D;

		// The list is cleared first so that calling initDefaults again does not duplicate the
		// three sources (values 0 to 2).
		sourceList.clear();

        sourceList.add(new NamedOption("bhs", 0));
        sourceList.add(new NamedOption("b2b", 1));
        sourceList.add(new NamedOption("has", 2));
	}


    @Override
    public ArrayList<DataLinkType> getLinkTypes(WorkMode2 workMode) {
        ArrayList<DataLinkType> linkTypeList = new ArrayList<>();
        linkTypeList.add(DataLinkType.ExtendSource);

        return linkTypeList;
    }

	@Override
	public boolean fillDeviceDetails(ArrayList<String> listTitle, ArrayList<String> listContent){
		listTitle.clear();
		listContent.clear();

		listTitle.add(AppUtils.getStringRes(R.string.label_detail_device_info_serial));
		listContent.add(deviceInfo.serialNumber);

		listTitle.add(AppUtils.getStringRes(R.string.label_detail_device_info_model));
		listContent.add(deviceInfo.model);

		listTitle.add(AppUtils.getStringRes(R.string.label_detail_device_info_hardware_version));
		listContent.add(deviceInfo.hardwareVersion);

		listTitle.add(AppUtils.getStringRes(R.string.label_detail_device_info_firmware_version));
		listContent.add(deviceInfo.firmwareVersion);

		listTitle.add(AppUtils.getStringRes(R.string.label_detail_device_info_bios_version));
		listContent.add(deviceInfo.biosVersion);

		return true;
	}

    @Override
    public boolean isTiltCapable() {
        return true;
    }
}
