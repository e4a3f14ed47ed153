/*
 * Keeps the parent's device-info behaviour but reports the Pentax parse type. After the parent
 * defaults have run, it turns tilt off and overwrites the antenna geometry with fixed values.
 */
package com.melvilor.device.command;

import app.device.config.TiltSensorType;

public class PentaxCommand2 extends FoifDeviceInfoCommand {

    @Override
    public ParseType getParseType() {
        return ParseType.PARSE_TYPE_PENTAX;
    }

    @Override
	public void initDefaults() {
		super.initDefaults();

		 deviceInfo.tiltSensor = TiltSensorType.None;
		 DeviceConnectionManager.getInstance().setTiltSurveyMode(false);
		 	
		 deviceInfo.antenna.name = "Pentax G5";
		 deviceInfo.antenna.height = 0.08600000000000001D;
		 deviceInfo.antenna.accuracy = 0.09D;
		 deviceInfo.antenna.longitude = 0.056D;
		 deviceInfo.antenna.latitude = 0.097D;
    }
}
