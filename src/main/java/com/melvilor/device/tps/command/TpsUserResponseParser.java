/*
 * Turns incoming bytes into lines and handles only those containing "USER,". Replies carrying
 * "USER,0,0" become observations, battery levels, follow-up requests or error handling.
 * "USER,ANGLE:" replies update the inherited angle fields and post them. The sharedState splitter
 * is reused twice per line, so after the second split its indexes refer to the comma-separated
 * values after the first colon.
 */
package com.melvilor.device.tps.command;

import app.survey.model.Observation;
import com.melvilor.base.TextFormat;
import com.melvilor.device.command.DeviceCommandFactory;
import com.melvilor.device.command.ParseType;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.software.settings.TpsAntennaConfig;
import app.device.control.EventDispatcher;
import app.survey.model.VerticalAngleMode;

public class TpsUserResponseParser extends TpsCommand {

	@Override
	public void parseBytes(byte[] data, int len) {
		lineReader.append(data, len);

		String line = null;
		// Loops until readLine returns null, so every buffered line is handled in one call; empty
		// lines are skipped.
		while ((line = lineReader.readLine(false)) != null) {
			if (!line.isEmpty()) {
				parseLine(line);
				continue;
			}
		}
	}

	@Override
	public void parseLine(String line) {
		int pos = line.indexOf("USER,");
		if (pos < 0) {
			return;
		}
		
		sharedState.split(line, ":");
		String strValue = sharedState.getString(1);
		
		sharedState.split(strValue, ",");
		if (line.indexOf("USER,0,0") >= 0) {
			// A nonzero first value is treated as an error. Only a single, non-continuous distance
			// measurement then posts a null point and advances the mode.
			if (0 != sharedState.getInt(0)) {
				if (TpsSurveyController.getInstance().isDistanceMode() && !TpsSurveyController.getInstance().getMode().isContinuous()) {
					EventDispatcher.postPointInfo(null);
		
	    			TpsSurveyController.getInstance().updateMode();
				}
			} else {
				// More than three values mean an observation: radian angles at indexes 1 and 2 and
				// the slope distance at 3. A shorter reply is a battery level if index 1 is
				// positive; otherwise, in distance mode, it triggers a GETMEA request.
				if (sharedState.getCount() > 3) {
			
					double dbHorizontal = sharedState.getDouble(1) * 180.0f / Math.PI;
					double dbVertical = sharedState.getDouble(2) * 180.0f / Math.PI;
					double dbSlope = sharedState.getDouble(3);
					
					double dbZenith = SoftwareSettings.getInstance().getVerticalAngleMode().toDisplayAngle(dbVertical);
					
					Observation measureInfo = new Observation();
					
					measureInfo.targetSettings.copyFrom(TpsAntennaConfig.getInstance());
					measureInfo.angleMode = VerticalAngleMode.TYPE_VERTICAL;
					measureInfo.slopeDistance = dbSlope;
					measureInfo.horizontalAngle= dbHorizontal;
					measureInfo.zenithAngle = dbZenith;
					double dbV = measureInfo.getDisplayZenith() * Math.PI / 180.0f;
					// eastOffset receives the horizontal component and northOffset the vertical
					// one. At a 90 degree zenith, eastOffset equals the slope distance and
					// northOffset is 0.
					measureInfo.eastOffset = Math.abs(Math.sin(dbV)) * dbSlope;
					measureInfo.northOffset = Math.cos(dbV) * dbSlope;
					measureInfo.scale = ProjectManager.getInstance().getLengthScaleFactor();
					measureInfo.earthCurvature = SoftwareSettings.getInstance().isVerticalCorrection();
					measureInfo.heightOffset = 0.0f;
					
		        	EventDispatcher.postPointInfo(measureInfo);
		        	
		        	TpsSurveyController.getInstance().updateMode();
				} else if (sharedState.getInt(1) > 0) {
					TpsCommand.getInstance().tpsData.batteryLevel = TextFormat.formatInt(sharedState.getInt(1)) + "%";
				} else if (TpsSurveyController.getInstance().isDistanceMode()) {
					TpsDeviceManager.getInstance().sendString("USER,GETMEA:\r\n");
				}

    			// Every success reply is passed to TpsCommandManager, whichever sub-branch ran;
    			// error replies are not.
    			TpsCommandManager.getInstance().handleResponse(line);
			}
		} else if (line.indexOf("USER,ANGLE:") >= 0) {
			double dbHorizontal = sharedState.getDouble(0) * 180.0f / Math.PI;
			double dbVertical = sharedState.getDouble(1) * 180.0f / Math.PI;
			
			// 交换正反面角度
			if (SoftwareSettings.getInstance().isTpsSwapSides()) {
				dbVertical = 360.0f - dbVertical;
			}
			
			horizontalAngle = dbHorizontal;
			verticalAngle = dbVertical;
 			// The vertical angle is passed first. With swapping on, a vertical of 120 becomes 240
 			// before it is stored and posted.
 			EventDispatcher.postAngles(dbVertical, dbHorizontal);
		}
	}

	@Override
	public ParseType getParseType() {
		return ParseType.PARSE_TYPE_TPS_ZOOM;
	}

}
