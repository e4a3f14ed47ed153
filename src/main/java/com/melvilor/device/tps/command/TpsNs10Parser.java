/*
 * Parses replies from the NS10 instrument. Incoming bytes are buffered, cut into lines that start
 * with '%', and each "%R1P," reply with return code 0 is read according to the static
 * lastRequestCode. buildRequest sets that code whenever TpsSouthNs10Command builds a request, so a
 * reply is always read as an answer to the most recently built request. Code 2107 yields angles
 * only, and code 2167 yields a full Observation that is posted and then handed back to
 * TpsSurveyController.updateMode.
 */
package com.melvilor.device.tps.command;

import app.device.control.EventDispatcher;
import app.survey.model.Observation;
import app.survey.model.VerticalAngleMode;
import com.melvilor.base.TextFormat;
import com.melvilor.device.command.ParseType;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.software.settings.TpsAntennaConfig;

public class TpsNs10Parser extends TpsCommand {
    @Override
    public void parseBytes(byte[] buffer, int length) {
        // Bytes from this call are added after any partial line left by earlier calls.
        lineReader.append(buffer, length);

        while (lineReader.available() > 0) {
            // Check prefix
            if (lineReader.byteAt(0) != '%') {
                lineReader.skip(1);
                continue;
            }

            final int BUFF_SIZE = 4096;
            byte[] lineData = new byte[BUFF_SIZE];
            int nReadDataLength = lineReader.readLineInto(lineData, false);
            // A negative length ends the loop, and the remaining bytes wait for the next call.
            if (nReadDataLength < 0) {
                break;
            }

            parseLine(new String(lineData, 0 , nReadDataLength));
        }
    }

    @Override
    public void parseLine(String szLine) {
        // Only lines that begin with "%R1P," are handled.
        if (szLine.indexOf("%R1P,") != 0) {
            return;
        }

        // The text after ':' is split on ',' so field 0 holds the return code. For
        // "%R1P,0,0:0,1.5708,1.5708", field 1 gives H = 90° and field 2 gives V = 90°. Any
        // non-zero return code drops the line.
        sharedState.split(szLine, ":");
        szLine = sharedState.getString(1);
        sharedState.split(szLine, ",");

        if (sharedState.getInt(0) != 0) {
            return;
        }

        // Replies carry no request code of their own, so the last request built decides how the
        // fields are read.
        switch (lastRequestCode) {
            case 2107:
                {
                    double dV = sharedState.getDouble(2) * 180.0 / Math.PI;
                    double dH = sharedState.getDouble(1) * 180.0 / Math.PI;

                    // With sides swapped, V is mirrored: 80° becomes 280°.
                    if (SoftwareSettings.getInstance().isTpsSwapSides()) {
                        dV = 360.0 - dV;
                    }

                    horizontalAngle = dH;
                    verticalAngle = dV;
                    EventDispatcher.postAngles(dV, dH);
                }
                break;
            case 2167:
                // 測量
                {
                    // Vertical Angle
                    double dV = sharedState.getDouble(2) * 180.0 / Math.PI;

                    // Horizontal Angle
                    double dH = sharedState.getDouble(1) * 180.0 / Math.PI;
                    // For a measurement, V is first converted by the vertical angle mode setting
                    // and only then mirrored.
                    double dD = SoftwareSettings.getInstance().getVerticalAngleMode().toDisplayAngle(dV);

                    if (SoftwareSettings.getInstance().isTpsSwapSides()) {
                        dD = 360.0 - dD;
                    }

                    // Slope distance
                    double dS = sharedState.getDouble(7);

                    Observation observation = new Observation();

                    observation.targetSettings.copyFrom(TpsAntennaConfig.getInstance());

                    // The angle mode is always TYPE_VERTICAL, because the zenith has already been
                    // converted above.
                    observation.angleMode = VerticalAngleMode.TYPE_VERTICAL;
                    observation.slopeDistance = dS;
                    observation.horizontalAngle = dH;
                    observation.zenithAngle = dD;

                    // The offsets are the sine and cosine parts of the slope distance: with a
                    // displayed zenith of 90° and S = 100, eastOffset = 100 and northOffset ≈ 0.
                    double dRadDisplayZenith = observation.getDisplayZenith() * Math.PI / 180.0;
                    observation.eastOffset = Math.abs(Math.sin(dRadDisplayZenith)) * dS;
                    observation.northOffset = Math.cos(dRadDisplayZenith) * dS;

                    observation.scale = ProjectManager.getInstance().getLengthScaleFactor();
                    observation.earthCurvature = SoftwareSettings.getInstance().isVerticalCorrection();
                    observation.heightOffset = 0.0;

                    EventDispatcher.postPointInfo(observation);
                    // After the point is posted, the controller can leave a single-shot distance
                    // mode.
                    TpsSurveyController.getInstance().updateMode();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public ParseType getParseType() {
        return ParseType.PARSE_TYPE_TPS_SOUTH_NS10;
    }

    /**
     * The value starts at -1, so no reply is parsed until some request has been built.
     */
    private static int lastRequestCode = -1;

    public static String buildRequest(int iCommandCode, String szParameter) {
        // buildRequest(2107, "0") gives "%R1Q,2107,0:0", with no line ending added here.
        String szCommand = "%R1Q," + TextFormat.format2("%d,%d:%s", iCommandCode, 0, szParameter);

        lastRequestCode = iCommandCode;

        return szCommand;
    }
}
