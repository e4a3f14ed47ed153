/*
 * Turns line-based replies from an instrument driven with "USER," commands into acknowledgements,
 * battery readings, angle events and point observations. parseBytes passes each complete,
 * non-empty line to parseLine. parseLine keeps only lines containing "USER," or "%F1P," and splits
 * the text after the first colon into comma fields in the shared state of DeviceCommandFactory.
 * Successful "USER,0,0" replies are told apart by field count and content. In distance mode, one
 * with no other data triggers a GETMEA request.
 */
package com.melvilor.device.tps.command;

import app.device.control.EventDispatcher;
import app.survey.model.Observation;
import app.survey.model.VerticalAngleMode;
import com.melvilor.base.TextFormat;
import com.melvilor.device.command.DeviceCommandFactory;
import com.melvilor.device.command.ParseType;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.software.settings.TpsAntennaConfig;

public class GeomaxTpsResponseParser extends TpsCommand {

    public GeomaxTpsResponseParser() {
    }

    @Override
    public void parseBytes(byte[] buffer, int nLength) {

        lineReader.append(buffer, nLength);

        // readLine returns null when no complete line is buffered, which ends the loop until more
        // bytes arrive. Empty lines are skipped.
        while (true) {
            String strResult = lineReader.readLine(false);
            if (strResult == null) {
                break;
            } else if (strResult.isEmpty()) {
                continue;
            }
            parseLine(strResult);
        }
    }

    @Override
    public void parseLine(String strLine) {
        if (strLine.indexOf("USER,") < 0 && strLine.indexOf("%F1P,") < 0) {
            return;
        }

        // The message is copied out before the second split because each split replaces the shared
        // fields. For example, "USER,0,0:0,1.2,1.5,25.3" yields the fields 0, 1.2, 1.5 and 25.3.
        DeviceCommandFactory.sharedState.split(strLine, ":");
        String strMessage = DeviceCommandFactory.sharedState.getString(1);
        DeviceCommandFactory.sharedState.split(strMessage, ",");


        if (strLine.indexOf("%F1P,0,0") >= 0) {
            // A "%F1P,0,0" reply only acknowledges, and a nonzero return code returns without
            // acknowledging.
            if (DeviceCommandFactory.sharedState.getInt(0) != 0) {
                return;
            }

            TpsCommandManager.getInstance().handleResponse("@TPOK;");
        } else if (strLine.indexOf("USER,0,0") >= 0) {
            if (DeviceCommandFactory.sharedState.getInt(0) != 0) {
                // A failed reply during a single, non-continuous distance measurement posts a null
                // point in place of an observation and updates the controller mode. Any other
                // failure is dropped and never reaches handleResponse.
                if (TpsSurveyController.getInstance().isDistanceMode() && !TpsSurveyController.getInstance().getMode().isContinuous()) {
                    EventDispatcher.postPointInfo(null);

                    TpsSurveyController.getInstance().updateMode();
                }
                return;
            }

            if (DeviceCommandFactory.sharedState.getCount() > 3) { // 获取距离
                // More than three fields means a return code, then horizontal and vertical angles
                // in radians, then the slope distance. For example, "0,1.5708,1.5708,25.3" gives
                // 90, 90 and 25.3 m.
                double horizontalAngle = DeviceCommandFactory.sharedState.getDouble(1) * 180.0 / Math.PI;
                double verticalAngle = DeviceCommandFactory.sharedState.getDouble(2) * 180.0 / Math.PI;
                double slopeDistance = DeviceCommandFactory.sharedState.getDouble(3);

                // The vertical angle is first mapped through the configured vertical angle mode,
                // then mirrored when swap sides is on.
                verticalAngle = SoftwareSettings.getInstance().getVerticalAngleMode().toDisplayAngle(verticalAngle);
                if (SoftwareSettings.getInstance().isTpsSwapSides()) {
                    verticalAngle = 360.0 - verticalAngle;
                }

                Observation observation = new Observation();
                observation.targetSettings.copyFrom(TpsAntennaConfig.getInstance());
                // Distance Measure
                observation.angleMode = VerticalAngleMode.TYPE_VERTICAL;
                observation.slopeDistance = slopeDistance;
                observation.horizontalAngle = horizontalAngle;
                observation.zenithAngle = verticalAngle;

                // Uses the same offset formula as the other parsers: a zenith of 60 and 10 m give
                // an eastOffset of about 8.660 and a northOffset of 5.0.
                double dRad = observation.getDisplayZenith() * Math.PI / 180.0;
                observation.eastOffset = Math.abs(Math.sin(dRad)) * slopeDistance;
                observation.northOffset = Math.cos(dRad) * slopeDistance;

                // 比例尺
                observation.scale = ProjectManager.getInstance().getLengthScaleFactor();
                observation.earthCurvature = SoftwareSettings.getInstance().isVerticalCorrection();
                // Height offset is always 0 here, whatever the target type.
                observation.heightOffset = 0.0;

                EventDispatcher.postPointInfo(observation);

                TpsSurveyController.getInstance().updateMode();
            } else if (DeviceCommandFactory.sharedState.getInt(1) > 0) {
                // With three or fewer fields, a positive second field is read as battery: "0,85"
                // stores "85%" in the tpsData of TpsCommand.getInstance().
                TpsCommand.getInstance().tpsData.batteryLevel = TextFormat.formatInt(DeviceCommandFactory.sharedState.getInt(1)) + "%";
            } else {
                // Any other successful reply sends a GETMEA request and updates the mode, but only
                // in distance mode.
                if (TpsSurveyController.getInstance().isDistanceMode()) {
                    TpsDeviceManager.getInstance().sendString("USER,GETMEA:\r\n");

                    TpsSurveyController.getInstance().updateMode();
                }
            }

            // Every successful "USER,0,0" reply reaches the command manager after the branch
            // above, including measurement and battery replies.
            TpsCommandManager.getInstance().handleResponse(strLine);
        } else if (strLine.indexOf("USER,ANGLE:") >= 0) {
            // Angle lines carry no return code, so the radian angles start at field 0.
            double horizontalAngle = DeviceCommandFactory.sharedState.getDouble(0) * 180.0 / Math.PI;
            double verticalAngle = DeviceCommandFactory.sharedState.getDouble(1) * 180.0 / Math.PI;

            verticalAngle = SoftwareSettings.getInstance().getVerticalAngleMode().toDisplayAngle(verticalAngle);

            if (SoftwareSettings.getInstance().isTpsSwapSides()) {
                verticalAngle = 360.0 - verticalAngle;
            }

            this.horizontalAngle = horizontalAngle;
            this.verticalAngle = verticalAngle;

            EventDispatcher.postAngles(verticalAngle, horizontalAngle);
        }

    }

    @Override
    public ParseType getParseType() {
        return ParseType.PARSE_TYPE_TPS_GEOMAX;
    }

    @Override
    public int getProtocolVersion() {
        return 4;
    }

}
