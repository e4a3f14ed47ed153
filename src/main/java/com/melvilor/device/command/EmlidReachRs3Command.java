/*
 * Builds on the unknown-receiver defaults, then fixes the tilt sensor type and this receiver's
 * antenna geometry. sendCommand is empty, so incoming receiver data never changes its state.
 */
package com.melvilor.device.command;

import app.device.config.TiltSensorType;
import com.melvilor.software.settings.MeasureMode2;
import com.melvilor.software.settings.SoftwareSettings;

public class EmlidReachRs3Command extends UnknownReceiverCommand {

	@Override
	public void sendCommand(String strSendData) {

	}

	@Override
	public ParseType getParseType() {
		return ParseType.PARSE_TYPE_EMLID_REACH_RS3;
	}

	@Override
	public void initDefaults() {
		super.initDefaults();

		deviceInfo.tiltSensor = TiltSensorType.TiltSurvey;

		// Tilt survey mode is switched on only when the software's valid coordinate sensor mode is
		// INS.
		DeviceConnectionManager.getInstance().setTiltSurveyMode((SoftwareSettings.getInstance().getValidCoordinateSensorMode() == MeasureMode2.MODE_SENSOR_INS));

		deviceInfo.antenna.name = "Emlid Reach RS3";
		deviceInfo.antenna.height = 0.134D;
		deviceInfo.antenna.accuracy = 0.134D;
		deviceInfo.antenna.longitude = 0.0D;
		deviceInfo.antenna.latitude = 0.0D;
	}
}
