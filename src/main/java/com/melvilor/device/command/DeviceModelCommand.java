/*
 * Supplies device-specific answers for a receiver decoded with the QXWZ parse type. It reports
 * tilt support, seeds defaults from a receiver profile and answers the UI's queries for channel
 * protocols, link types, NTRIP types, radio power levels and detail rows. initDefaults must run
 * first: it loads the profile into the shared work state and fills channelList. getChannelList
 * returns that list, and setFrequencyChannels may replace it. setFrequencyChannels also hands a
 * pipe-separated frequency string to the protocol config.
 */
package com.melvilor.device.command;

import com.singular.survey.R;

import com.melvilor.base.AppId;
import com.melvilor.base.AppUtils;
import com.melvilor.device.ntrip.NtripConnectType;
import com.melvilor.device.setting.DeviceConfigManager;
import com.melvilor.software.SoftwareLicense;
import com.melvilor.software.settings.SoftwareSettings;

import app.device.config.DataLinkType;
import app.device.config.PowerLevel2;
import app.device.config.ProtocolInfo;
import app.device.config.ReceiverProfile;
import app.device.config.TiltSensorType;
import app.device.config.WorkMode2;

import java.util.ArrayList;

public class DeviceModelCommand extends DeviceCommandBase {

	@Override
	public ParseType getParseType() {
		return ParseType.PARSE_TYPE_QXWZ;
	}

	@Override
	public boolean isTiltCapable() {
		return true;
	}

	@Override
	public void initDefaults() {
		super.initDefaults();
		
		// The profile is looked up by the licensed product name. It is applied to the work state
		// of the DeviceCommandBase.getInstance() object, which need not be this instance.
		ReceiverProfile profile = DeviceConfigManager.getInstance().loadGeoConfig(SoftwareLicense.getInstance().getProductName());
		DeviceCommandBase.getInstance().workState.applyProfile(profile);

		deviceInfo.tiltSensorType = TiltSensorType.TiltSurvey;

		// A single empty list instance is passed to all three ProtocolInfo entries below.
		ArrayList<Integer> modulationList = new ArrayList<Integer>();

		// Clearing first keeps repeated initDefaults calls from stacking duplicate channel
		// entries.
		channelList.clear();
		channelList.add(new ProtocolInfo("TrimTalk 450S", 1, modulationList));
		channelList.add(new ProtocolInfo("TrimMark III", 2, modulationList));
		channelList.add(new ProtocolInfo("Transparent", 5, modulationList));
	}

	@Override
	public ArrayList<ProtocolInfo> getChannelList() {
		return channelList;
	}

	@Override
	public ArrayList<DataLinkType> getLinkTypes(WorkMode2 specifyRole) {
		ArrayList<DataLinkType> result = new ArrayList<DataLinkType>();
		
		// Model matching is exact and case-sensitive, and model must be non-null. A Q300 gets UHF
		// only in the Rover role, so a Q300 base gets just the two extended links. A Q600 gets UHF
		// in any role, and every other model gets Network then UHF.
		if (deviceInfo.model.equals("Q300")) {
			if (specifyRole == WorkMode2.Rover) {
				result.add(DataLinkType.UHF);
			}
		} else if (deviceInfo.model.equals("Q600")) {
			result.add(DataLinkType.UHF);
		} else {
			result.add(DataLinkType.Network);
			result.add(DataLinkType.UHF);
		}

		// Every branch ends with these two extended links, in this order.
		result.add(DataLinkType.ExtendSource);
		result.add(DataLinkType.ExtendSerialPort);
		
		return result;
	}

	public void setFrequencyChannels(ArrayList<ProtocolInfo> frequncyList) {
		// A non-empty saved default wins over the app-specific built-in lists. If it is empty and
		// the app id matches neither case, an empty string reaches parseFrequencies.
		String frequencyString = SoftwareSettings.getInstance().getDefaultFrequencyString();
		if (frequencyString.isEmpty()) {
			if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_SUNNAV_QX) {
				frequencyString = "460.0125|461.0125|462.0125|463.0125|464.0125|465.0125|466.0125|467.0125";
			} else if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_QXWZ) {
				frequencyString = "452.05|452.15|452.25|452.35|452.45|452.55|452.65|452.75";
			}
		}

		workState.connection.protocolConfig.parseFrequencies(frequencyString);

		// An empty list keeps the channels set in initDefaults.
		if (frequncyList.size() > 0) {
			channelList.clear();
			channelList.addAll(frequncyList);
		}
	}

	@Override
	public ArrayList<NtripConnectType> getNtripTypes(WorkMode2 role) {
		ArrayList<NtripConnectType> result = new ArrayList<NtripConnectType>();
		result.add(NtripConnectType.NTRIP);
		// QIANXUN is offered only for non-Base roles while the feature is enabled; a null role
		// counts as non-Base.
		if (WorkMode2.Base != role && AppUtils.isQianxunEnabled()) {
			result.add(NtripConnectType.QIANXUN);
		}
		return result;
	}

	@Override
	public ArrayList<PowerLevel2> getRadioPowerLevels() {
		ArrayList<PowerLevel2> powerlevelList = new ArrayList<PowerLevel2>();
		powerlevelList.add(PowerLevel2.Low);
		powerlevelList.add(PowerLevel2.High);
		return powerlevelList;
	}

	@Override
	public void sendCommand(String command) {
	}

	@Override
	public boolean fillDeviceDetails(ArrayList<String> titleList, ArrayList<String> valueList) {
		titleList.clear();
		valueList.clear();

		titleList.add(AppUtils.getStringRes(R.string.label_detail_device_info_serial));
		valueList.add(deviceInfo.serial);

		titleList.add("PN");
		valueList.add(deviceInfo.partNumber);

		titleList.add(AppUtils.getStringRes(R.string.label_detail_device_info_model));
		String modelValue = deviceInfo.model;
		// In the cloud map app, each occurrence of "SRmini" in the model text is shown as "MINI".
		if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_CLOUD_MAP) {
			modelValue = modelValue.replace("SRmini", "MINI");
		}
		valueList.add(modelValue);
		
		titleList.add(AppUtils.getStringRes(R.string.label_detail_device_info_firmware_version));
		valueList.add(deviceInfo.firmwareVersion);

		titleList.add(AppUtils.getStringRes(R.string.label_detail_device_info_hardware_version));
		valueList.add(deviceInfo.hardwareVersion);

		titleList.add(AppUtils.getStringRes(R.string.label_detail_device_info_oem_version));
		valueList.add(deviceInfo.oemInfo.version);

		titleList.add(AppUtils.getStringRes(R.string.label_detail_device_info_battery_power));
		valueList.add(getBatteryLevelText());

		// The activation row is left out entirely for the QXWZ app.
		if (AppUtils.getAppId() != AppId.APP_ID_SURVEY_QXWZ) {
			titleList.add(AppUtils.getStringRes(R.string.label_activate_time));
			// The sentinel check runs before the empty check, and activateDate must be non-null. A
			// value containing the sentinel shows the permanent label, an empty value shows
			// expired, and anything else is shown raw.
			if (deviceInfo.activateDate.indexOf("2999-12-31") >= 0) {
				valueList.add(AppUtils.getStringRes(R.string.string_permanent));
			} else if (deviceInfo.activateDate.isEmpty()) {
				valueList.add(AppUtils.getStringRes(R.string.string_expired));
			} else {
				valueList.add(deviceInfo.activateDate);
			}
		}

		return true;
	}
}
